/*
 * Builds the on-demand landing screen, which has a vertical list of two fixed rows (active
 * rentals, cart) plus the top-level categories, and a circular ribbon that mixes most-popular and
 * For You assets. On a normal start, onCreate sends three requests through VODRequestHelper; each
 * reply reaches handleResponse, which parses it and routes it to the matching on...Fetch callback.
 * A shared counter hides the full-screen progress bar once all three have replied.
 * setRibbonAdapter builds the ribbon only after both ribbon sources have replied, whichever comes
 * last. Tapping a category row, or starting with an archiveCategoryId, requests that category's
 * details, and onCategoryDetailsFetch picks the next screen from the shape of the reply.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.custom.CustomScrollView;
import com.midarix.optimum2.custom.HorizontalCircularListView;
import com.midarix.optimum2.custom.MPFYTextView;
import com.midarix.optimum2.custom.RibbonAdapter;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.AssetsDetails;
import com.midarix.optimum2.pojo.Category;
import com.midarix.optimum2.pojo.CategoryDetails;
import com.midarix.optimum2.pojo.FORYOU;
import com.midarix.optimum2.pojo.ForYouDetails;
import com.midarix.optimum2.pojo.NewlyOnDemand;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;
import com.midarix.optimum2.utility.OptimumConstants.LOGGING_LEVEL;
import com.midarix.optimum2.utility.OptimumConstants.THREAD_INFO;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Display landing screen for VOD
 */
public class LandingScreenActivity extends BaseActivity implements VodCartListener, MoreInfoDismissListener {
	
	/**
	 * Issues every request of this screen and parses the raw replies that handleResponse receives.
	 */
	private VODRequestHelper vodRequestHelper;
	
	/**
	 * Full-screen overlay that swallows touches while the listener set in showProgressBar is
	 * attached.
	 */
	private View progressLayout;
	private ProgressBar progressBar;
	private TextView errorMsg;
	/**
	 * linearLayout2 is shown normally; when neither ribbon source has data it is hidden and
	 * linearLayout3, centring errorMsg, is shown in its place.
	 */
	private LinearLayout linearLayout2, linearLayout3;
	
	/**
	 * Circular ribbon whose positions repeat, so commonClickListener folds a clicked position back
	 * with a modulo.
	 */
	private HorizontalCircularListView horizontalList;
	private MPFYTextView mpfyTV;
	
	public CustomScrollView scrollView;
	public CustomSlidingDrawer drawer;
	
	/**
	 * Number of start-up replies seen so far, counted 0, 1, 2; the reply that finds it already at
	 * 2 hides the progress bar instead of incrementing it.
	 */
	private int downloadsCompleted;
	
	/**
	 * Pending image-download tasks taken from the ribbon's loader in onStop and handed back to it
	 * in onRestart.
	 */
	private List<Runnable> dwnloadQueue;

	/**
	 * Last valid top-category reply; the category row listeners index its kids by row position
	 * minus two.
	 */
	private CategoryDetails topCategories = null;
	private NewlyOnDemand mostPopularDetails = null;
	private ForYouDetails forYouDetails = null;
	
	private RibbonAdapter ribbonAdapter;
	/**
	 * Set when each ribbon source has replied, with or without data; whichever of the two arrives
	 * second builds the ribbon.
	 */
	private boolean downloadedMostPopular = false;
	private boolean downloadedForYou = false;
	/**
	 * True once the most-popular reply had no assets; it gives For You the larger ribbon share and
	 * lets onForYouFetch show the error when both sources fail.
	 */
	private boolean isMostPopularNull = false;
	
	/**
	 * Trimmed copies handed to the ribbon, marked for parental controls; empty until
	 * setRibbonAdapter runs.
	 */
	private Asset[] mostPopularAssets = new Asset[0];
	private Asset[] forYouAssets = new Asset[0];
	/**
	 * Slots each source got in setRibbonAdapter; the click listener relies on the most-popular
	 * slots coming first.
	 */
	private int mostPopularCount;
	private int foryouCount;
	/**
	 * Category to open directly, or -1 when the intent carried none; it is forwarded to the next
	 * screen only when not -1.
	 */
	private Long archiveCategoryId;

	private String artNameLevel = "category";
	private long chosenSubCategoryId;
	/**
	 * Title of the category row the user tapped; when set, the next screen receives it as the
	 * "category" extra instead of the reply title.
	 */
	private String categoryChosen;
	/**
	 * True only when the tapped row is the movies row; forwarded as the CheckBool extra.
	 */
	private boolean checkMOD;

	/**
	 * flow is 1 to 4, chosen from the tapped row's title, and level is set to 1; both are
	 * forwarded as extras to the category screens.
	 */
	private int flow;
	private int level;
	private static Context context1;
	/**
	 * Asset that onResume reopens in the more-info popup when isReloadMoreInfo is set; both are
	 * public static.
	 */
	public static long vodAssetId;
	public static boolean isReloadMoreInfo;
	
	EpisodeMoreInfo episodeMore;
	
	private final String TAG = LandingScreenActivity.class.getSimpleName();
	private Handler handler = new Handler();
	private ViewUtils viewUtils;
	private long chosenCategoryId; 
	
	public static TextView appliedFilterLabel;
	
	/*
	 * This parameter is used to check whether the User is from Cart Activity or any other screen
	 */
	public static boolean isCartActivityScreen = false ;
	public static AssetsDetails assetDetails = null;
	/**
	 * Set to true when a For You ribbon item is clicked.
	 */
	public static boolean isForYou;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_LandingScreen.toString());
		context1 = this;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		// Set the layout
		setContentView(R.layout.landing_screen_vod);
		viewUtils = new ViewUtils(this);
		vodRequestHelper = new VODRequestHelper(this, this, TAG);
		// Counts the three start-up replies; see onTopCategoriesFetch and the two ribbon
		// callbacks.
		downloadsCompleted = 0;
		
		// -1 marks that no archive category was passed; the start methods test for this value
		// before forwarding it.
		archiveCategoryId = getIntent().getLongExtra("archiveCategoryId", -1);
		pageNameEnum=PageNameEnum.VODLanding;
		errorMsg = (TextView) findViewById(R.id.errormsg);
		errorMsg.setVisibility(View.GONE);
		
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearLayout2.setVisibility(View.VISIBLE);
		
		linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
		linearLayout3.setVisibility(View.GONE);
		
		// Header text
		TextView tv = (TextView) findViewById(R.id.topBarText);
		// The header text is drawn at size 26 on large screens and 20 otherwise.
		if(Utils.isLargeScreen) {
			viewUtils.setTVFont(tv, FontTypeEnum.HELVETICA_77_BOLD, 26, "#8981fe", "ON DEMAND");
		}else{
			viewUtils.setTVFont(tv, FontTypeEnum.HELVETICA_77_BOLD, 20, "#8981fe", "ON DEMAND");
		}
		
		// Initialize the list view for most popular and for you.
		this.horizontalList = (HorizontalCircularListView) findViewById(R.id.listview);
		this.mpfyTV = (MPFYTextView) findViewById(R.id.mpfytv);
		this.progressLayout = findViewById(R.id.progressLayout);
		this.progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);

		this.drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		this.scrollView = (CustomScrollView) findViewById(R.id.scrollView1);
		this.scrollView.setOnTouchListener(scrollViewListener);
		// Blocks touches until the start-up replies arrive. On the archive path,
		// onCategoryDetailsFetch hides the progress bar instead.
		showProgressBar();
		SlidingDrawerUtil.initialize(this, ModuleNameEnum.On_DEMAND_PAGE.toString(), handler);
		horizontalList.setOnItemClickListener(commonClickListener);
		horizontalList.setMpfyTV(mpfyTV);
		
		//Fetch the archived category directly if one was passed in
		 if(getIntent().hasExtra("archiveCategoryId")){	       
			  // Only the category-details request is sent on this path, so the ribbon and the
			  // category list are not requested; the reply goes to onCategoryDetailsFetch, which
			  // opens the next screen.
			  makeCallAgain(archiveCategoryId);
		   }else{		     
		    //Need category to populate categories text, Most Popular, and For you in the top ribbon. 
			//Make three calls now, and only update the front end when all three are complete and have returned the data we need to display.
				vodRequestHelper.fetchTopCategory();
				vodRequestHelper.fetchMostPopular(0);
				vodRequestHelper.fetchForYou();
		   }


	}

	/**
	 * Shows the spinner and attaches an overlay listener that consumes every touch, so taps do not
	 * reach the views beneath it; hideProgressBar and the third start-up reply remove that
	 * listener.
	 */
	private void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		progressLayout.setOnTouchListener(new OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}
		});		
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Runs only when the ribbon was built; interruptDownload returns the tasks that were
			// still queued, which are kept for onRestart.
			if (ribbonAdapter != null) {
				/**
				 * Stop the loading of images while the activity is not visible
				 */
				dwnloadQueue = ribbonAdapter.interruptDownload();				
			}
		} catch (Exception ex) {
			Logging.e(className, "onStop", " exception while trying to interrupt imageloader ", ex);
			Logging.exceptionLogger("LandingScreenActivity-onStop", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_LandingScreen.toString());// Logging the Page Navigation
		
		if (this.ribbonAdapter != null) {
			/**
			 * Refresh the ribbon when returning to this activity
			 */
			this.ribbonAdapter.notifyDataSetChanged();
		}
		// A popup left open from before is closed unless it is about to be reloaded.
		if(episodeMore!=null&&!isReloadMoreInfo){
			episodeMore.closePopup();
			episodeMore=null;
		}
		// Reopens the more-info popup for vodAssetId, then clears the flag so that a later resume
		// does not reopen it again.
		if(isReloadMoreInfo){
			episodeMore = new EpisodeMoreInfo(LandingScreenActivity.this, LandingScreenActivity.this, LandingScreenActivity.this,false);
			episodeMore.initialLoadMoreInfo(vodAssetId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(),
					ART_NAME.VOD_MoreLikeThis.toString());
			isReloadMoreInfo=false;
		}
	}
	
	@Override
	protected void onRestart() {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_LandingScreen.toString());
		super.onRestart();
		try {
			// Resumes only if the loader's executor has been shut down, feeding it the tasks saved
			// in onStop.
			if (ribbonAdapter != null && ribbonAdapter.imageLoader != null 
					&& ribbonAdapter.imageLoader.executorService.isShutdown()) {
				ribbonAdapter.imageLoader.resumeDownload(dwnloadQueue);				
			}
		} catch (Exception ex) {
			Logging.e(className, "onRestart", " exception while trying to restart imageloader ", ex);
			Logging.exceptionLogger("LandingScreenActivity-onRestart", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(ex);
		}
	}
	/**
	 * Appends one row per entry to ll, each followed by a separator. Row 0 is active rentals, row
	 * 1 is the cart, and each row n from 2 on shows categoryTitles[n-2]. For example, three titles
	 * give five rows and five separators; with no titles only the two fixed rows are added.
	 */
	private void addCategoriesToLayout(LinearLayout ll) {
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		final int categoryTitlesLength = categoryTitles.length;
		/**
		 * setting and adding categories to layout, after the active rentals and cart entries
		 */
		 for (int counter = 0; counter < (categoryTitlesLength + 2); counter++) {

			final RelativeLayout categoryItem = (RelativeLayout) getLayoutInflater().inflate(R.layout.category_item, null);
			categoryItem.setBackgroundResource(R.drawable.vod_clickstate);
			if(Utils.isLargeScreen) {
				// The minimum row height of 67 is set only on large screens.
				categoryItem.setMinimumHeight(67);
			}

			TextView tv = (TextView) categoryItem.findViewById(R.id.categoryTV);
			if(Utils.isLargeScreen) {
				// Large screens size the font through calculateFontSize(15); other screens use a
				// fixed 21dip.
				viewUtils.setTVFont(tv, FontTypeEnum.HELVETICA_67_MEDIUM, viewUtils.calculateFontSize(15), "#acb5ef", null);
			} else {
				Typeface fontTypeface = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
				tv.setTypeface(fontTypeface);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
			}
			
			if (counter>1) 
			{
				tv.setText(categoryTitles[counter - 2].toUpperCase());
			} 
			else if(counter==0)
			{
				tv.setText("ACTIVE RENTALS");				
			}
			else
			{
				tv.setText("CART");
				
			}
			
			// Copied into a final local so that each listener keeps its own row index.
			final int counterCopy = counter;

			categoryItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
					{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_Category.toString());
						
						try 
						{
							// A category row fetches that category's details; the reply lands in
							// onCategoryDetailsFetch, which opens the next screen.
							if (counterCopy > 1) 
							{
								showProgressBar();
								/**
								 * populating and then redirecting to the activity browse screen
								 */
								chosenCategoryId = topCategories.category.kids[counterCopy - 2].id;
								// Row n maps to kids[n-2], the same index that was used to fill
								// categoryTitles.
								categoryChosen = topCategories.category.kids[counterCopy - 2].title;
								checkMOD=false;
								// Titles are compared ignoring case. Specific rows get flow 1, 2
								// or 3 and any other row gets 4; the movies row gets both checkMOD
								// and flow 1.
								if(topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("MOVIES ON DEMAND")){
									checkMOD=true;
								}
								if(topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("FREE ON DEMAND") || 
										topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("ADULT ON DEMAND-ADULT SERIES & SPECIALS") ||
										topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("MOVIES ON DEMAND")){
									flow=1;
								} else if(topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("SHOWTIME ON DEMAND") || 
										topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("CINEMAX ON DEMAND")){
									flow=2;
								} else if(topCategories.category.kids[counterCopy - 2].title.equalsIgnoreCase("ADULT ON DEMAND-PLAYBOY")){
									flow=3;
								}else {
									flow=4;
								}
								level=1;
								
								long[] categoryId = {chosenCategoryId};
								vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, categoryId);
							}
							else if(counterCopy==0)
							{
								// isCartActivityScreen records which fixed row was used: false for
								// active rentals, true for the cart.
								isCartActivityScreen=false;
								Logging.d(className, "ActiveRental Activity - addcategoriesLayout from VOD", "Is FromCartActvity screen: "+isCartActivityScreen);
								Intent i = new Intent(LandingScreenActivity.this,ActiveRentalsActivity.class);
								startActivity(i);
							}
							else{
								isCartActivityScreen=true;
								Logging.d(className, "Cart Activity - addcategoriesLayout from VOD", "Is FromCartActvity screen: "+isCartActivityScreen);
								Intent i = new Intent(LandingScreenActivity.this,CartActivity.class);
								startActivity(i);
							}
						} 
						catch (Exception e) 
						{
							Logging.i(className, "Category OnTouchListener", e.getMessage());
							com.midarix.optimum2.utility.Logging.exceptionLogger("LandingScreenActivity-OnTouch", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
							CrashlyticsHelper.logException(e);
						}
					}
				private void resetCategoryView(RelativeLayout categoryItem, TextView tv, ImageView ivArrow) {

				}
			});
			
			// ll is looked up by id and may be null, in which case the rows are built but not
			// shown.
			if (ll != null) {
				ll.addView(categoryItem);
			}

			View separator = new View(this);
			separator.setLayoutParams(linearParams);
			separator.setBackgroundResource(R.drawable.category_separator);

			if (ll != null) {
				ll.addView(separator);
			}
		}
	}

	/**
	 * Stays empty until a top-category reply has kids, so a failed first reply still leaves the
	 * two fixed rows.
	 */
	private String[] categoryTitles = new String[0];

	/**
	 * Handles the fetched top categories and adds them to the categories list
	 */
	public void onTopCategoriesFetch(CategoryDetails fetchedTopCategories) {
		
		// The counter is shared with the two ribbon callbacks. For replies arriving in the order
		// A, B, C, it goes from 0 to 1 to 2, and C sees 2 and hides the progress bar.
		try {
			if (downloadsCompleted == 2) {
				// make the progress bar gone
				progressBar.setVisibility(View.GONE);
				progressLayout.setOnTouchListener(null);
			} else {
				downloadsCompleted++;
			}
			/**
			 * Add categories to the categories listview
			 */
			LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);

			// All three levels must be present; otherwise topCategories and categoryTitles keep
			// their earlier values and error V109 is shown.
			if (fetchedTopCategories != null && fetchedTopCategories.category != null
					&& fetchedTopCategories.category.kids != null) {


				topCategories = fetchedTopCategories;

				// Titles keep the same order as kids, so one row position indexes both.
				categoryTitles = new String[fetchedTopCategories.category.kids.length];

				int i = 0;
				for (Category cat : fetchedTopCategories.category.kids) {
					categoryTitles[i] = cat.title;
					i++;
				}

			} else {
				Logging.e(className, "onTopCategoriesFetch", "TopCategoriesFetch returns null");
				Logging.exceptionLogger("LandingScreenActivity-onTopCategoriesFetch", "TopCategoriesFetch returns null", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				showErrorDialog("Unable to retrieve top categories. Please try again later. (Error V109)");
				OmnitureData.send(PageNameEnum.VODCategoryDisplayUnavailable);
			}
			
			// Runs on both the success and the failure path, so the fixed rows are added even when
			// the categories are missing.
			addCategoriesToLayout(ll);
		} catch (Exception e) {
			Logging.i(className, "OnTopCategoriesFetch", e.getMessage());
			Logging.exceptionLogger("LandingScreenActivity-onTopCategoriesFetch", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			OmnitureData.send(PageNameEnum.VODCategoryDisplayUnavailable);
			CrashlyticsHelper.logException(e);
		}
	}

	/**
	 * Builds a 200-high VOD popup as wide as the window, whose OK button dismisses it; showing it
	 * is posted to the handler and skipped when the activity is finishing.
	 */
	private void showErrorDialog(String errMsg) {
		int dialogHeight = 200;
		ErrorDialog errDialog = new ErrorDialog(this, errMsg, PopupType.VOD, dialogHeight, viewUtils.windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});	
		if(!isFinishing()){
			handler.post(new Runnable() {
				@Override
				public void run() {
					errorDialogHolder.show();
				}
			});
		}
	}
	
	
	/**
	 * Handles the fetched most popular assets
	 */
	public void onMostPopularFetch(NewlyOnDemand fetchedMostPopular) {
		
		// Uses the same shared counter as the other start-up replies.
		if (downloadsCompleted == 2) {
			// make the progress bar gone
			progressBar.setVisibility(View.GONE);
			progressLayout.setOnTouchListener(null);
		} else {
			downloadsCompleted++;
		}
		
		// Marked as downloaded even on failure, so that onForYouFetch can still build the ribbon.
		downloadedMostPopular = true;
		mostPopularDetails = fetchedMostPopular;
		
		if (fetchedMostPopular != null && fetchedMostPopular.assets != null) {
			
		} else {
			// Read by setRibbonAdapter to widen the For You share, and by onForYouFetch to show
			// the error if For You fails later.
			isMostPopularNull = true;
			Logging.e(className, "onTopCategoriesFetch", "onMostPopularFetch returns null");
			Logging.exceptionLogger("LandingScreenActivity-onMostPopularFetch", "onMostPopularFetch returns null", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			OmnitureData.send(PageNameEnum.VODMostPopUnavailable);
			
			// With For You opted out, most popular is the only ribbon source, so its absence alone
			// replaces the ribbon with the error message. The same happens when For You has already
			// arrived and failed.
			if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")
					|| (downloadedForYou && (forYouDetails == null || forYouDetails.result == null || forYouDetails.result.FORYOU == null))) {
				linearLayout2.setVisibility(View.GONE);
				linearLayout3.setVisibility(View.VISIBLE);
				linearLayout3.setGravity(Gravity.CENTER);
				errorMsg.setVisibility(View.VISIBLE);
				errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
			}
		}
		// Builds the ribbon only once both sources have replied; if For You has not arrived yet,
		// onForYouFetch builds it.
		if(downloadedForYou) {
			setRibbonAdapter();
		}
	}
	
	/**
	 * Mirrors onMostPopularFetch: it records the reply, shows V108 only when most popular has
	 * already failed, and builds the ribbon if most popular has already replied.
	 */
	public void onForYouFetch(ForYouDetails fetchedForYouDetails) {
		
		if (downloadsCompleted == 2) {
			// make the progress bar gone
			progressBar.setVisibility(View.GONE);
			progressLayout.setOnTouchListener(null);
		} else {
			downloadsCompleted++;
		}
		
		downloadedForYou = true;
		forYouDetails = fetchedForYouDetails;		
		
		if ((fetchedForYouDetails != null && fetchedForYouDetails.result != null
				&& fetchedForYouDetails.result.FORYOU != null)) {
		} else {
			// isMostPopularNull becomes true only after most popular has replied; if most popular
			// fails after this point, onMostPopularFetch shows the error instead.
			if(isMostPopularNull) {
				Logging.e(className, "onForYouFetch", "onForYouFetch returns null AssetDetails");
				Logging.exceptionLogger("LandingScreenActivity-onForYouFetch", "onForYouFetch returns null", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				
				linearLayout2.setVisibility(View.GONE);
				linearLayout3.setVisibility(View.VISIBLE);
				linearLayout3.setGravity(Gravity.CENTER);
				errorMsg.setVisibility(View.VISIBLE);
				errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
			}
		}
		
		if(downloadedMostPopular) {
			setRibbonAdapter();
		}
		
	}
		
	/**
	 * Set in handleResponse before onForYouFetch runs, so setRibbonAdapter sees it when it widens
	 * the most-popular share.
	 */
	private boolean isForYouAssetFailed = false;
	/**
	 * Caps each source, copies the assets and marks them for parental controls, then installs one
	 * RibbonAdapter. On a small screen, most popular gets 2 slots and For You 3; most popular gets
	 * 5 when For You is opted out or failed, and For You gets 5 when most popular is missing.
	 * Large screens use 4 and 4, widened to 8. For example, a phone with 10 and 6 items shows 2 +
	 * 3 = 5 slots.
	 */
	private void setRibbonAdapter() {
		try {
			// Area to set the ribbon adapter//
			// retrieve the most popular and for you lists and set them in this adapter
			mostPopularCount = 0;
			if (mostPopularDetails != null && mostPopularDetails.assets != null) {
				if(Utils.isLargeScreen) {
					mostPopularCount = mostPopularDetails.assets.length > 4 ? 4 : mostPopularDetails.assets.length; 
				} else {
					mostPopularCount = mostPopularDetails.assets.length > 2 ? 2 : mostPopularDetails.assets.length;
				}
				
				if((SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) || isForYouAssetFailed) {
					if(Utils.isLargeScreen) {
						mostPopularCount = mostPopularDetails.assets.length > 8 ? 8 : mostPopularDetails.assets.length; 
					} else {
						mostPopularCount = mostPopularDetails.assets.length > 5 ? 5: mostPopularDetails.assets.length;
					}
				}
				
				mostPopularAssets = new Asset[mostPopularCount];
				// Only the first mostPopularCount references are copied, so the isBlocked flags
				// are set on the same objects that the reply holds.
				System.arraycopy(mostPopularDetails.assets, 0, mostPopularAssets, 0, mostPopularCount);
				for (int i = 0; i < mostPopularCount; i++) {
					mostPopularAssets[i].isBlocked = ParentalControlsUtils.parentalControlBlockedStatusForMostPop(mostPopularAssets[i].rating,
							mostPopularAssets[i].advisory, mostPopularAssets[i].callSign);
				}

			}

			foryouCount = 0;
			if (forYouDetails != null && forYouDetails.result != null && forYouDetails.result.FORYOU != null) {
				if(Utils.isLargeScreen) {
					foryouCount = forYouDetails.result.FORYOU.size() > 4 ? 4 : forYouDetails.result.FORYOU.size(); 
				} else {
					foryouCount = forYouDetails.result.FORYOU.size() > 3 ? 3 : forYouDetails.result.FORYOU.size(); 
				}
				
				if(isMostPopularNull) {
					if(Utils.isLargeScreen) {
						foryouCount = forYouDetails.result.FORYOU.size() > 8 ? 8 : forYouDetails.result.FORYOU.size(); 
					} else {
						foryouCount = forYouDetails.result.FORYOU.size() > 5 ? 5 : forYouDetails.result.FORYOU.size();
					}
				}
				
				forYouAssets = new Asset[foryouCount];
				// Each For You entry becomes an Asset: the logo comes from ImgUrl, the id from the
				// first AssetList entry's AmpId, and the rating joins TVRating and MPAARating with
				// a comma when both are non-empty. For example, "A" and "B" give "A,B", and one of
				// them alone gives just that one.
				for (int i = 0; i < foryouCount; i++) {
					FORYOU foryou = forYouDetails.result.FORYOU.get(i);
					Asset asset = new Asset();
					asset.logo = foryou.ImgUrl;
					asset.id = foryou.AssetList.get(0).AmpId;
					asset.title = foryou.Title;
					StringBuilder sbCombinedRating = new StringBuilder();
					if (foryou.TVRating != null && foryou.TVRating.length() > 0) {
						sbCombinedRating.append(foryou.TVRating);
					}
					if (foryou.MPAARating != null && foryou.MPAARating.length() > 0) {
						if (sbCombinedRating.length() > 0) {
							sbCombinedRating.append(",");
						}
						sbCombinedRating.append(foryou.MPAARating);
					}
					String combinedRating = sbCombinedRating.toString();
					asset.rating = combinedRating;
					asset.advisory = foryou.TVSubRating;
					// The blocked status uses the combined rating and the sub-rating; no call sign
					// is passed.
					asset.isBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combinedRating, foryou.TVSubRating, null);
					forYouAssets[i] = asset;
				}
			}
			// decide whether the no data available logic has to be applied for mostpop and for you
			if (mostPopularCount != 0 || foryouCount != 0) {
				// decision logic for mpfy, if both mp and fy are available
				if (SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) {
					foryouCount = 0;
					forYouAssets = null;
					
					if (mostPopularCount == 0) {
						 return;
					}
					ribbonAdapter = new RibbonAdapter(this, handler, viewUtils, mostPopularAssets, null, mostPopularCount, 0);
				} else {
					ribbonAdapter = new RibbonAdapter(this, handler, viewUtils, mostPopularAssets, forYouAssets, mostPopularCount, foryouCount);
				}
				// The list and the text view receive the same counts as the adapter.
				horizontalList.setMpCount(mostPopularCount);
				horizontalList.setFyCount(foryouCount);
				mpfyTV.setMpCount(mostPopularCount);
				mpfyTV.setFyCount(foryouCount);
				horizontalList.setAdapter(ribbonAdapter);
				Logging.d(className, "setRibbonAdapter", "|most popular count= " + mostPopularCount + "|for you count= " + foryouCount);
			}
		} catch (Exception ex) {
			Logging.i(className, "Setting Ribbon Adapter", ex.getMessage());
			Logging.exceptionLogger("LandingScreenActivity-setRibbonAdapter", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(ex);
		}
	}

	/**
	 * Clears the ribbon's image cache if an adapter was built.
	 */
	@Override
	protected void onDestroy() {
		Logging.i("LandingScreenactivity","onDestroy","onDestroy called");
		super.onDestroy();
		if (ribbonAdapter != null) {
			ribbonAdapter.imageLoader.clearCache();
		}
	}

	@Override			
	public void cartUpdated(boolean flag) {
		if (ribbonAdapter != null) {
			// Lets the ribbon redraw its data after a cart change.
			ribbonAdapter.refreshAdapterData();
		}
	}

	/**
	 * Reply to a category-details request. A reply with a titled category hides the progress bar
	 * and opens the next screen; any other reply shows error V107.
	 */
	public void onCategoryDetailsFetch(CategoryDetails categoryDetails) {

		if (categoryDetails != null && categoryDetails.category != null  && categoryDetails.category.title != null) 
		{
			hideProgressBar();
			String title = categoryDetails.category.title;	
			
			chosenSubCategoryId = categoryDetails.category.id;

			// A category without kids is a leaf, and its assets go straight to AssetsActivity.
			if (categoryDetails.category.kids == null) 
			{
				startAssetsActivity(title, categoryDetails.category.assets,chosenSubCategoryId);
			} 
			else
			{	
				int seriesCounter = 0;
				int channelCounter = 0;
				// Counts kids by type. A single SERIES kid sends the user to the series screen
				// even when APP kids are present as well; with neither type, the generic category
				// screen opens.
				for (Category category : categoryDetails.category.kids) 
				{
					if ((category.type != null) && (category.type.equalsIgnoreCase("SERIES"))) 
					{
						seriesCounter++;
					}
					else if((category.type != null) && (category.type.equalsIgnoreCase("APP")))
					{
						channelCounter++;
					}
				}
				
				// Redirect to different screen based on the type.
				if (seriesCounter > 0) 
				{
					startSeriesDetailsActivity(title,chosenSubCategoryId);
				} 
				else if(channelCounter > 0)
				{
					startChannelDetailsActivity(title,chosenSubCategoryId);
				}
				else
					{
					startCategoryDetailsActivity(title,chosenSubCategoryId);
				}
			}

		} else {
			// The progress bar is hidden before the error is posted to the handler.
			hideProgressBar();
			handler.post(new Runnable() {
				@Override
				public void run() {
					showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");					
				}
			});			
			
			Logging.e(className, "", "****onCategoryDetailsToProceedFetch in channel type returns null CategoryDetails");
			com.midarix.optimum2.utility.Logging.exceptionLogger("LandingScreenActivity-onCategoryDetailsFetch", "onCategoryDetailsFetch returns null CategoryDetails", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			OmnitureData.send(PageNameEnum.VODCategoryDisplayUnavailable);
		}

	}
/**
 * Calls the next level if having channel type user will be moved to view the 
 * list of channels corresponding to the user selection
 * @param title
 * @param chosenId
 */
	private void startChannelDetailsActivity(String title,long chosenId) 
	{
		// Passes categoryId; as category, the tapped row title or else the upper-cased reply
		// title; the reply title as subCategory; CheckBool, Flow and Level; and archiveCategoryId
		// when one was given.
		isCartActivityScreen=false;
		Logging.d(className, "startChannelDetailsActivity-addcategoriesLayout from VOD", "Is FromCartActvity screen: "+isCartActivityScreen);
		Intent toChannelcategoryScreen = new Intent(this, ChannelCategoryScreen.class);
		
		toChannelcategoryScreen.putExtra("categoryId", chosenId);
		if(categoryChosen != null && categoryChosen.length()>0)
		{
			toChannelcategoryScreen.putExtra("category", categoryChosen);
		} 
		else 
		{
			toChannelcategoryScreen.putExtra("category", title.toUpperCase());
		}
		if(archiveCategoryId != -1){
			toChannelcategoryScreen.putExtra("archiveCategoryId", archiveCategoryId);
		}
		toChannelcategoryScreen.putExtra("CheckBool", checkMOD);
		toChannelcategoryScreen.putExtra("subCategory",title.toUpperCase());
		toChannelcategoryScreen.putExtra("Flow",flow);
		toChannelcategoryScreen.putExtra("Level",level	);
		startActivity(toChannelcategoryScreen);
	}

	/**
	 * Calls the next level , if user has the selection of series type. User will be moved to view the list of series corresponding to the user selection
	 *
	 *@param title
	 *@param chosenId */
	private void startSeriesDetailsActivity(String title,long chosenId) 
	{
		// Sends the same extras as startChannelDetailsActivity, this time to SeriesCategoryScreen.
		isCartActivityScreen=false;
		Logging.d(className, "startSeriesDetailsActivity - addcategoriesLayout from VOD", "Is FromCartActvity screen: "+isCartActivityScreen);
		Intent toSeriesCategoryScreen = new Intent(this, SeriesCategoryScreen.class);

		toSeriesCategoryScreen.putExtra("categoryId", chosenId);
		if(categoryChosen != null && categoryChosen.length()>0) 
		{
			toSeriesCategoryScreen.putExtra("category", categoryChosen);
		} 
		else 
		{
			toSeriesCategoryScreen.putExtra("category", title.toUpperCase());
		}
		if(archiveCategoryId != -1){
			toSeriesCategoryScreen.putExtra("archiveCategoryId", archiveCategoryId);
		}
		toSeriesCategoryScreen.putExtra("CheckBool",checkMOD);
		toSeriesCategoryScreen.putExtra("subCategory",title.toUpperCase());
		toSeriesCategoryScreen.putExtra("Flow",flow);
		toSeriesCategoryScreen.putExtra("Level",level	);
		startActivity(toSeriesCategoryScreen);
	}
	
	/**
	 *Calls the next level , if user has the selection of category type. User will be moved to view the list of 
	 *categories corresponding to the user selection
	 *
	 *@param title
	 *@param chosenId 
	 **/
	private void startCategoryDetailsActivity(String title, long chosenId) 
	{
		// Sends the same extras as startChannelDetailsActivity, this time to
		// CategoryDetailsActivity.
		isCartActivityScreen=false;
		Logging.d(className, "startCategoryDetailsActivity - addcategoriesLayout from VOD", "Is FromCartActvity screen: "+isCartActivityScreen);
		Intent toCategoryDetailsActivity = new Intent(
					this,CategoryDetailsActivity.class);
		
		toCategoryDetailsActivity.putExtra("categoryId",chosenId);
		if(categoryChosen != null && categoryChosen.length()>0) 
		{
			toCategoryDetailsActivity.putExtra("category", categoryChosen);
		} 
		else 
		{
			toCategoryDetailsActivity.putExtra("category", title.toUpperCase());
		}
		if(archiveCategoryId != -1){
			toCategoryDetailsActivity.putExtra("archiveCategoryId", archiveCategoryId);
		}
		toCategoryDetailsActivity.putExtra("subCategory",title.toUpperCase());
		toCategoryDetailsActivity.putExtra("CheckBool",checkMOD);
		toCategoryDetailsActivity.putExtra("Flow",flow);
		toCategoryDetailsActivity.putExtra("Level",level	);
		startActivity(toCategoryDetailsActivity);
	}

	/**
	 *Opens the assets screen for the chosen category
	 *
	 * @param title
	 * @param assets
	 * @param chosenId*/
	private void startAssetsActivity(String title, Asset[] assets,long chosenId) 
	{
		// Unlike the other start methods, the category fallback here is the reply title unchanged,
		// and no Flow or Level is sent.
		isCartActivityScreen=false;
		Logging.d(className, "startAssetsActivity - addcategoriesLayout from VOD", "Is FromCartActvity screen: "+isCartActivityScreen);
		ArrayList<Asset> assetsList = null;
		
		// A null asset array becomes an empty list, so AssetsActivity gets a list extra in both
		// cases.
		if (assets != null) 
		{
			// Copied into an ArrayList so that the list can be put into the intent.
			assetsList = new ArrayList<Asset>(Arrays.asList(assets));
		}
		else
		{
			assetsList = new ArrayList<Asset>();
		}

		Intent toAssetActivity = new Intent(this, AssetsActivity.class);

		toAssetActivity.putExtra("categoryId", chosenId);
		if(archiveCategoryId != -1){
			toAssetActivity.putExtra("archiveCategoryId", archiveCategoryId);
		}
		if(categoryChosen != null && categoryChosen.length()>0) 
		{
			toAssetActivity.putExtra("category", categoryChosen);
		} 
		else 
		{
			toAssetActivity.putExtra("category", title);
		}
		toAssetActivity.putExtra("CheckBool",checkMOD);
		toAssetActivity.putExtra("subCategory",title.toUpperCase());
		toAssetActivity.putExtra("assetsList", assetsList);		
		startActivity(toAssetActivity);
	}

	/**
	 * Reverses showProgressBar: it hides the spinner and lets touches through the overlay again.
	 */
	private void hideProgressBar() 
	{
		progressBar.setVisibility(View.GONE);
		progressLayout.setOnTouchListener(null);
	}
	
	/**
	 * Fetches the details of the given category again
	 */
	public void makeCallAgain(long categoryId) {

		// Used by the archive path in onCreate; the request uses the category art level, and its
		// reply goes to onCategoryDetailsFetch.
		long[] categoryIds = {categoryId};
		vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, categoryIds);
	}
	
	/**
	 * Listens when more info popup is dismissed
	 * It will refresh ribbon adapter if any parental controls are unblocked
	 */
	@Override
	public void onMoreInfoDismiss(boolean reloadPageAfterPCpassword, boolean isAssetPlaying) {
		// Redraws the ribbon only when the popup reports that the page should reload after a
		// parental-control password.
		if(ribbonAdapter != null && reloadPageAfterPCpassword) {
			ribbonAdapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * close more info episode popup 
	 */
	void closeEpisodePopup() {
		// Does nothing if no popup was opened.
		if(episodeMore != null) {
			episodeMore.closePopup();
		}
	}
	
	
	@Override
	public void handleResponse(APIName apiName, boolean isResponseSuccess, String responseFromServer) {
		// A reply is parsed only when its request succeeded; a failed request reaches the matching
		// callback as null, which the callbacks treat as missing data.
		try {
			switch(apiName) {
			case VODTOPCATEGORIES:
				CategoryDetails cd = null;

				if(isResponseSuccess) {
					cd = vodRequestHelper.parseVODResponse(responseFromServer,CategoryDetails.class);
				}
				onTopCategoriesFetch(cd);
				break;

			case VODMOSTPOPULAR:
				NewlyOnDemand vodMostpopular = null;
				if (isResponseSuccess) {
					vodMostpopular = vodRequestHelper.parseVODResponse(responseFromServer, NewlyOnDemand.class);
				}
				onMostPopularFetch(vodMostpopular);
				break;
				
			case VODFORYOU:
				ForYouDetails foryouDetails = null;
				if (isResponseSuccess) {
					foryouDetails = vodRequestHelper.parseVODResponse(responseFromServer, ForYouDetails.class);
				}
				// A For You reply without a result is treated as a failure.
				if (foryouDetails != null && foryouDetails.result == null) {
					foryouDetails = null;
				}
				// Set before onForYouFetch because that call may run setRibbonAdapter, which reads
				// the flag; on failure the helper's cache is also cleared.
				isForYouAssetFailed = (foryouDetails == null);
				if(isForYouAssetFailed){
					vodRequestHelper.clearCache();
				}
				onForYouFetch(foryouDetails);
				break;

			case VODFETCHCATEGORYDETAILS:
				CategoryDetails categoryDetails = null;
				if (isResponseSuccess) {
					categoryDetails = vodRequestHelper.parseVODResponse(responseFromServer, CategoryDetails.class);
				}
				onCategoryDetailsFetch(categoryDetails);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			// Any exception from parsing or from a callback is logged along with the raw reply and
			// is not rethrown.
			Logging.exceptionLogger(TAG, ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD, responseFromServer);
			CrashlyticsHelper.logException(ex);
		}
	}
	
	/**
	 * Maps a clicked ribbon position back to its asset and opens that asset's more-info popup.
	 */
	private OnItemClickListener commonClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_ForYou_MostPopular.toString());
			boolean isMostPopularAsset = true;
	    	int totalLoopCount = mostPopularCount + foryouCount;
			// The circular list repeats its items, so the position is folded with a modulo. For
			// example, 2 most-popular and 3 For You slots give 5; position 12 folds to 2, which is
			// past the most-popular slots, so For You index 0 opens.
			int strPosition =  (position % (totalLoopCount));
			
			if (strPosition < mostPopularCount) {
				isMostPopularAsset = true;
			} else {
				isMostPopularAsset = false;
			}
			Logging.i(className, "commonClickListener", "strPosition : " + strPosition + " mpCount=" + mostPopularCount + " fyCount="+foryouCount);
			
			if (!isMostPopularAsset) {
				isForYou = true;
				// navigationPath records the section, and the page name sent when the popup opens
				// is built from it.
				com.midarix.optimum2.utility.Utils.navigationPath = PageNameEnum.VoDForYou.toString();
				OmnitureData.send(PageNameEnum.VoDForYou, getApplicationContext(), OptimumApplication.getInstance());
			} else {
				com.midarix.optimum2.utility.Utils.navigationPath = PageNameEnum.VoDMostPopular.toString();
			}
					
			Asset selectedAsset;
			if (isMostPopularAsset) {
				selectedAsset = mostPopularAssets[strPosition];
			} else {
				selectedAsset = forYouAssets[strPosition - mostPopularCount];
			}
					
			try 
			{
				Logging.i(className, "commonClickListener", "strPosition : " + strPosition + "; mostPopularAssets[position].isBlocked : " + selectedAsset.isBlocked
						+ "; SettingsUtils.pinONOff - " + SettingsUtils.pinONOff
						+ "; SettingsUtils.hideBlockedTitles - " + SettingsUtils.hideBlockedTitles);
			
				// The asset's blocked flag is passed to the popup; a non-numeric id makes
				// Long.parseLong throw, which leads to error V102.
				episodeMore = new EpisodeMoreInfo(LandingScreenActivity.this, LandingScreenActivity.this, LandingScreenActivity.this,selectedAsset.isBlocked);
				if (episodeMore != null) {
					OmnitureData.send(Utils.navigationPath+" | MoreInf", getApplicationContext(), OptimumApplication.getInstance());
				}
				
				episodeMore.initialLoadMoreInfo(Long.parseLong(selectedAsset.id), 2,
				ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
						
			} catch (Exception ex) {
				Logging.i(className, "commonClickListener", ex.getMessage());
				showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
				Logging.exceptionLogger("LandingScreenActivity-commonClickListener", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(ex);
			}
								
			}

	};
	
	/**
	 * On each touch, sets the scroll view's bottom margin to the open drawer's height or, when the
	 * drawer is closed, to the handle's height, so that the content ends above the drawer.
	 * Returning false leaves the event unconsumed, so the scroll view still scrolls.
	 */
	private OnTouchListener scrollViewListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (drawer.isOpened()) {
			    ViewGroup.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				((MarginLayoutParams) scrollViewParams).setMargins(0, 0, 0, drawer.getHeight());
				scrollView.setLayoutParams(scrollViewParams);
			} else {
			    ViewGroup.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				Rect handleLocation = TVGridUtils.locateView(findViewById(R.id.handle));
				((MarginLayoutParams) scrollViewParams).setMargins(0, 0, 0, handleLocation.bottom - handleLocation.top);
				scrollView.setLayoutParams(scrollViewParams);
			}
			return false;
		}
	};
	
}
