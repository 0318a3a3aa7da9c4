/*
 * Shows a video-on-demand category whose children are channels. It reads its navigation state from
 * the launching Intent, builds a two-part header from the flow and level pair, and requests the
 * category details that fill the channel grid. On large screens it also requests the most-popular
 * and for-you feeds, and it builds the circular ribbon only after both callbacks have run, because
 * each half is sized by whether the other succeeded. Every network answer arrives through
 * handleResponse, which parses it and routes it to the matching callback. moveToNextScreen asks
 * for a chosen category's details, and that answer decides which screen opens next, carrying flow
 * and level+1 forward.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.custom.AssetActivityHeaderTextView;
import com.midarix.optimum2.custom.ChannelGridAdapter;
import com.midarix.optimum2.custom.HorizontalCircularListView;
import com.midarix.optimum2.custom.MPFYTextView;
import com.midarix.optimum2.custom.RibbonAdapter;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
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
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;
import com.midarix.optimum2.utility.OptimumConstants.LOGGING_LEVEL;
import com.midarix.optimum2.utility.OptimumConstants.THREAD_INFO;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the cart and more-info listeners so that cart changes and a parental-control unblock
 * in the more-info popup can redraw the ribbon.
 */
public class ChannelCategoryScreen extends BaseActivity implements VodCartListener, MoreInfoDismissListener {

	/**
	 * Upper-cased "category" extra. In flows 2 and 3 at level 1 it is cut before "ON DEMAND". It
	 * is forwarded unchanged as "category" to the channel and series screens.
	 */
	private String category;
	private String chosenCategoryTitle;
	private long chosenCategoryId;
	/**
	 * Taken from the "subCategory" extra. It is the header's sub text at level 2 and deeper, and
	 * it is passed on to child screens as their parent title.
	 */
	private String activityTitle;
	
	/**
	 * Is -1 when the extra is absent. Any other value sends both back paths to
	 * LandingScreenActivity instead of just finishing.
	 */
	private long archiveCategoryId;
	private ProgressBar progressBar;
	private boolean checkMod;
	private VODRequestHelper vodRequestHelper;
	/**
	 * flow selects the header branch and travels to child screens. onCategoryDetailsToProceedFetch
	 * may rewrite it to 5 or 6 before a child is launched.
	 */
	private int flow;
	/**
	 * Depth in the navigation chain. Every child launch passes level + 1.
	 */
	private int level;
	/**
	 * Built while the activity is constructed. It is used to post error dialogs and is shared with
	 * the drawer and the ribbon adapter.
	 */
	private Handler handler = new Handler();
	private GridView channelGrid;
	private ChannelGridAdapter channelAdapter;
	private List<Category> channelList = new ArrayList<Category>();
	private ViewUtils vu;
	/**
	 * Starts true to match the showProgressBar call in onCreate. onStop hides the bar only while
	 * this is true.
	 */
	private boolean progressBarVisible = true;
	private String artNameLevel = "category";
	private NewlyOnDemand mostPopularDetails = null;
	private ForYouDetails forYouDetails = null;
	/**
	 * Replaced in setRibbonAdapter with an array of exactly mostPopularCount entries. The click
	 * listener indexes into it with positions below that count.
	 */
	private Asset []mostPopularAssets =new Asset[0];
	private Asset []forYouAssets =new Asset[0];
	/**
	 * This flag and downloadedForYou let each ribbon callback know whether the other feed has
	 * already answered, so the ribbon is built once, by whichever answer comes second.
	 */
	private boolean downloadedMostPopular = false;
	/**
	 * Set when the most-popular feed is missing. It widens the for-you share of the ribbon and,
	 * together with a missing for-you feed, triggers the V108 message.
	 */
	private boolean isMostPopularNull = false;
	private boolean downloadedForYou = false;
	private RibbonAdapter ribbonAdapter;
	private HorizontalCircularListView scrollList;
	private MPFYTextView mpfyTV;
	private LinearLayout linearLayout2,linearLayout3;
	private TextView errorMsg;
	/**
	 * Incremented by each ribbon callback until it reaches 2, and the bar is hidden when a
	 * callback finds it already at 2. With the two ribbon requests made in onCreate it goes 0, 1,
	 * 2. The grid callback hides the bar in any case.
	 */
	private int downloadsCompleted;
	/**
	 * mostPopularCount and foryouCount are the ribbon's slot counts. Positions below
	 * mostPopularCount are most-popular items; the rest are for-you items.
	 */
	private int mostPopularCount;
	private int foryouCount;
	private EpisodeMoreInfo episodeMore;
	private final String TAG = ChannelCategoryScreen.class.getSimpleName();
	public static AssetsDetails assetDetails = null;
	private int onSubDemandPos;
	/**
	 * Set by handleResponse before onForYouFetch runs. When true, setRibbonAdapter gives most
	 * popular the wider limit.
	 */
	private boolean isForYouAssetFailed = false;
	/**
	 * Both lists are filled by interruptDownload in onStop and handed back to resumeDownload in
	 * onRestart.
	 */
	List<Runnable> pendingForChannel = null;
	List<Runnable> pendingForRibbon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashlyticsHelper.log(CrashlyticsPageNameEnum.VOD_ChannelCategory.toString());
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Requires the "category" extra; a missing one makes toUpperCase throw before the layout
		// is set.
		category = intent.getStringExtra("category").toUpperCase();
		// Defaults to -1 when absent. It is sent both as the most-popular filter and as the single
		// id in the details request.
		long categoryId = intent.getLongExtra("categoryId", -1);
		flow = intent.getIntExtra("Flow", -1);
		level = intent.getIntExtra("Level", -1);
		String activityCategory = intent.getStringExtra("activecategory");
		activityTitle = intent.getStringExtra("subCategory");
		checkMod = intent.getBooleanExtra("CheckBool", false);
		archiveCategoryId = intent.getLongExtra("archiveCategoryId", -1);

		// Must come before every findViewById call below, which look up views in this layout.
		setContentView(R.layout.channel_screen_vod);

		Window window = getWindow();
		// The 32-bit pixel format and dithering are set on the window before any content is drawn.
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
		// Blocks touches on the progress layout until the grid's details arrive.
		showProgressBar();

		vu = new ViewUtils(this);
		
		vodRequestHelper = new VODRequestHelper(this, this, TAG);

		channelGrid = (GridView) findViewById(R.id.channel_grid);
		SlidingDrawerUtil.initialize(this, ModuleNameEnum.On_DEMAND_PAGE.toString(), handler);
		
		AssetActivityHeaderTextView headerText = (AssetActivityHeaderTextView) findViewById(R.id.topBarText);

		
		// The ribbon views are looked up only on large screens, and the ribbon feeds are requested
		// only in the matching branch further down.
		if(Utils.isLargeScreen){
			scrollList = (HorizontalCircularListView) findViewById(R.id.listview);
			mpfyTV = (MPFYTextView) findViewById(R.id.mpfytv);
			linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
			// linearLayout2 holds the ribbon and linearLayout3 holds the error text. The ribbon
			// callbacks swap their visibility when both feeds come back empty.
			linearLayout2.setVisibility(View.VISIBLE);
			linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
			linearLayout3.setVisibility(View.GONE);
		}
		
		
		
		// Example: for "KIDS ON DEMAND" the index is 5, so the trimmed header is "KIDS " with its
		// trailing space kept.
		int onDemandPos = category.indexOf("ON DEMAND");

		// At level 1 the header always reads "ON DEMAND" above the category; only flows 2 and 3
		// trim the suffix.
		if (flow == 1 && level == 1) {

			headerText.setCategoryText("ON DEMAND");
			headerText.setSubCategoryText(category);
		} else if (flow == 2 && level == 1) {
			

			headerText.setCategoryText("ON DEMAND");
			if (onDemandPos != -1)
				category = category.substring(0, onDemandPos);
			headerText.setSubCategoryText(category);
		} else if (flow == 3 && level == 1) {

			headerText.setCategoryText("ON DEMAND");
			if (onDemandPos != -1)
				category = category.substring(0, onDemandPos);
			headerText.setSubCategoryText(category);
		} else if (flow == 4 && level == 1) {

			headerText.setCategoryText("ON DEMAND");
			headerText.setSubCategoryText(category);

		} else if (flow == 1 && (level >= 2) || (flow == 1 && level >= 3)) {
		
			headerText.setCategoryText(category);
			headerText.setSubCategoryText(activityTitle);
		} else if (flow == 2 && (level >= 2) || (flow == 2 && level >= 3)) {

			Logging.e(className, "Values 2 2 ", category + chosenCategoryTitle);
			// activityCategory must be present in this flow, because indexOf is called on it. It
			// is trimmed the same way as the level-1 title.
			onSubDemandPos = activityCategory.indexOf("ON DEMAND");
			if (onSubDemandPos != -1)
				activityCategory = activityCategory.substring(0, onSubDemandPos);
			headerText.setCategoryText(activityCategory);
			headerText.setSubCategoryText(activityTitle);
		} else if ((flow == 3 && level == 2) || (flow == 3 && level == 3)) {
			
			Logging.e(className, "Values 3 2 ", category + chosenCategoryTitle);
			headerText.setCategoryText(activityCategory);
			headerText.setSubCategoryText(activityTitle);
		} else if ((flow == 4 && level == 2) || (flow == 4 && level == 3)) {

			Logging.e(className, "Values 3 2 ", category + chosenCategoryTitle);
			headerText.setCategoryText(activityCategory);
			headerText.setSubCategoryText(activityTitle);
		} else if (flow == 5 && level == 2) {
			headerText.setCategoryText(activityCategory);
			headerText.setSubCategoryText(activityTitle);
		} else if (flow == 5 && level > 2) {
			headerText.setCategoryText("PLAYBOY");
			headerText.setSubCategoryText(activityTitle);
		} else if (flow == 6 && level >= 2) {
			headerText.setCategoryText(activityCategory);
			headerText.setSubCategoryText(activityTitle);
		} else {
			headerText.setCategoryText(activityCategory);
			headerText.setSubCategoryText(activityTitle);
		}

		TextView backButton = (TextView) findViewById(R.id.back_button);
		// Makes the same archive-based choice as onBackPressed, but it leaves level unchanged and
		// does not call super.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (archiveCategoryId != -1) {
					Intent intent = new Intent(ChannelCategoryScreen.this, LandingScreenActivity.class);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
		// Both ribbon answers return through handleResponse in either order. The for-you request
		// takes no category id.
		if(Utils.isLargeScreen){
			scrollList.setOnItemClickListener(new OnChannelClickListener());
			scrollList.setMpfyTV(mpfyTV);
				vodRequestHelper.fetchMostPopular(categoryId);
				
				vodRequestHelper.fetchForYou();
		}
			// The grid request runs on every screen size, and its answer arrives as
			// VODFETCHCATEGORYDETAILS.
			long[] recommendationCategoryIdList = { categoryId };
			vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, recommendationCategoryIdList);
	}
	
	/**
	 * Stores the most-popular result and, if for-you has already answered, builds the ribbon.
	 */
	public void onMostPopularFetch(NewlyOnDemand mostPopular) {
		if (downloadsCompleted == 2) {
			progressBar.setVisibility(View.GONE);
			findViewById(R.id.progressLayout).setOnTouchListener(null);
		} else {
			downloadsCompleted++;
		}

		downloadedMostPopular = true;
		mostPopularDetails = mostPopular;
		errorMsg = (TextView)findViewById(R.id.errormsg);
		// A null result or null assets counts as empty. The V108 message appears at once when
		// for-you is opted out, or when for-you already answered with nothing. Otherwise the
		// decision waits for the for-you callback.
		if (mostPopular == null || mostPopular.assets == null) {
			isMostPopularNull = true;
			Logging.e(className, "onTopCategoriesFetch", "onMostPopularFetch returns null");
			Logging.exceptionLogger("ChannelCategoryScreen-onMostPopularFetch", "onMostPopularFetch returns null", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			// When the user has opted out of For You and most popular is empty, there is nothing
			// left for the ribbon, so the error is shown at once. The same holds when For You has
			// already arrived and failed.
			if(SettingsUtils.forYouOptOut!=null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")
					|| (downloadedForYou && (forYouDetails == null || forYouDetails.result == null || forYouDetails.result.FORYOU == null))) {
				linearLayout2.setVisibility(View.GONE);
				linearLayout3.setVisibility(View.VISIBLE);
				linearLayout3.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
				errorMsg.setVisibility(View.VISIBLE);
				errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");		
			}
		}	
		// The ribbon is built only after both feeds have answered, so the size limits can consider
		// both results.
		if (downloadedForYou) {
			setRibbonAdapter();			
		}
	}
	
	/**
	 * Mirrors onMostPopularFetch. When for-you is empty and most popular was already empty, it
	 * shows the V108 message.
	 */
	public void onForYouFetch(ForYouDetails forYou) {
		if (downloadsCompleted == 2) {
			progressBar.setVisibility(View.GONE);
			findViewById(R.id.progressLayout).setOnTouchListener(null);
		} else {
			downloadsCompleted++;
		}
		downloadedForYou = true;
		forYouDetails = forYou;
		errorMsg = (TextView)findViewById(R.id.errormsg);
		if ((forYou == null || forYou.result == null || forYou.result.FORYOU == null) && isMostPopularNull) {
				Logging.e(className, "onForYouFetch", "onForYouFetch returns null AssetDetails");
				Logging.exceptionLogger("ChannelCategoryScreen-onForYouFetch", "onForYouFetch returns null", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				linearLayout2.setVisibility(View.GONE);
				linearLayout3.setVisibility(View.VISIBLE);
				linearLayout3.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
				errorMsg.setVisibility(View.VISIBLE);
				errorMsg.setText("This feature is currently not available. Please try again later. (Error V108)");
		}
		if (downloadedMostPopular) {
			setRibbonAdapter();				
		}
	}
	
	/**
	 * Copies at most a few items from each feed into the ribbon arrays. Large screens cap each
	 * side at 4, widened to 8 when the other side is unavailable. Small screens cap most popular
	 * at 2 and for-you at 3, each widened to 5. Example on a large screen: 10 most-popular and 6
	 * for-you items give 4 and 4, and opting out gives 8 and 0.
	 */
	private void setRibbonAdapter() {
		try {
			mostPopularCount = 0;
			if (mostPopularDetails != null && mostPopularDetails.assets != null) {
				mostPopularCount = Utils.isLargeScreen ? (mostPopularDetails.assets.length>4?4:mostPopularDetails.assets.length) : (mostPopularDetails.assets.length>2?2:mostPopularDetails.assets.length);
				if (SettingsUtils.forYouOptOut!=null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y") || isForYouAssetFailed)
					mostPopularCount = Utils.isLargeScreen ? (mostPopularDetails.assets.length>8?8:mostPopularDetails.assets.length) : (mostPopularDetails.assets.length>5?5:mostPopularDetails.assets.length);
				mostPopularAssets = new Asset[mostPopularCount];
				// Copies the first mostPopularCount references, so the isBlocked values set below
				// land on the Asset objects inside mostPopularDetails.
				System.arraycopy(mostPopularDetails.assets, 0, mostPopularAssets, 0, mostPopularCount);
				for (int i=0;i<mostPopularCount;i++) {
					mostPopularAssets[i].isBlocked = ParentalControlsUtils.parentalControlBlockedStatusForMostPop(mostPopularAssets[i].rating,mostPopularAssets[i].advisory,mostPopularAssets[i].callSign);
				}
			}
	
			foryouCount = 0;
			if(forYouDetails != null && forYouDetails.result != null && forYouDetails.result.FORYOU != null) {
				foryouCount = Utils.isLargeScreen ? (forYouDetails.result.FORYOU.size()>4?4:forYouDetails.result.FORYOU.size()) : (forYouDetails.result.FORYOU.size()>3?3:forYouDetails.result.FORYOU.size());
				if (isMostPopularNull) 				
					foryouCount = Utils.isLargeScreen ? (forYouDetails.result.FORYOU.size()>8?8:forYouDetails.result.FORYOU.size()) : (forYouDetails.result.FORYOU.size()>5?5:forYouDetails.result.FORYOU.size());
				forYouAssets = new Asset[foryouCount];	
				for (int i=0;i<foryouCount;i++){
					Asset asset = new Asset();
					FORYOU fy = forYouDetails.result.FORYOU.get(i);
					asset.logo = fy.ImgUrl;
					// Uses the first entry of AssetList. An empty list throws, and the catch below
					// then leaves the ribbon unbuilt.
					asset.id = fy.AssetList.get(0).AmpId;
					asset.title = fy.Title;
					// Joins the two ratings with a comma. Example: "TV-PG" and "PG-13" give
					// "TV-PG,PG-13". A single rating has no comma, and none gives "".
					StringBuilder sbCombinedRating = new StringBuilder();
					if(fy.TVRating!=null && fy.TVRating.length()>0)
						sbCombinedRating.append(fy.TVRating);
					if(fy.MPAARating!=null && fy.MPAARating.length()>0){
						if(sbCombinedRating.length()>0)
							sbCombinedRating.append(",");
						sbCombinedRating.append(fy.MPAARating);
					}
					
					String combinedRating = sbCombinedRating.toString();
					
					asset.rating = combinedRating;
					asset.advisory = "";
					asset.isBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combinedRating,fy.TVSubRating,null);
					forYouAssets[i] = asset;
				}
			}
					
			// With nothing to show, ribbonAdapter stays as it was and the ribbon views keep their
			// old adapter.
			if(mostPopularCount == 0 && foryouCount == 0)
				return;
			else if(SettingsUtils.forYouOptOut!=null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) {
				foryouCount = 0;
				forYouAssets = null;
				if(mostPopularCount==0)
					return;
				else 	
					ribbonAdapter = new RibbonAdapter(this, handler, vu,mostPopularAssets, null, mostPopularCount, 0);
			}
			else
				ribbonAdapter = new RibbonAdapter(this, handler, vu,mostPopularAssets, forYouAssets, mostPopularCount, foryouCount);
			
			// The counts go to the list and the label before the adapter is set, so both know
			// where most popular ends and for-you begins.
			scrollList.setMpCount(mostPopularCount);
			scrollList.setFyCount(foryouCount);
			mpfyTV.setMpCount(mostPopularCount);
			mpfyTV.setFyCount(foryouCount);
			
			scrollList.setAdapter(ribbonAdapter);

			Logging.d(className, "setRibbonAdapter", "|most popular count= " + mostPopularCount + "|for you count= " + foryouCount);
	
		} catch (Exception e) {
			Logging.i(className, "Setting Ribbon Adapter", e.getMessage());
			Logging.exceptionLogger("ChannelCategoryScreen-setRibbonAdapter", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(e);
		}

	}
	
	
	@Override
	protected void onRestart() {
		CrashlyticsHelper.log(CrashlyticsPageNameEnum.VOD_ChannelCategory.toString());
		super.onRestart();

		// Hands back the downloads that onStop interrupted. The lists stay null if onStop found no
		// adapter.
		if (ribbonAdapter != null) {
			ribbonAdapter.resumeDownload(pendingForRibbon);
		}
		if (channelAdapter != null) {
			channelAdapter.resumeDownload(pendingForChannel);
		}		
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Clears a bar left up by a navigation request, because the proceed path hides it only on
		// failure.
		if (progressBarVisible) {
			hideProgressBar();
		}
		try {			
			if (ribbonAdapter != null) {
				pendingForRibbon = ribbonAdapter.interruptDownload();
			}			
			if (channelAdapter != null) {
				pendingForChannel = channelAdapter.interruptDownload();
			}
		} catch (Exception e) {
			Logging.e(className,	"exception while trying to interrupt imageloader: ", e.getMessage());
			Logging.exceptionLogger("ChannelCategoryScreen-onStop", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(e);
		}

	}

	/**
	 * Sets the flag first, so onStop knows to hide the bar. The touch listener swallows every
	 * touch while loading.
	 */
	private void showProgressBar() {
		progressBarVisible = true;
		progressBar.setVisibility(View.VISIBLE);
		// consume touches while loading
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});
	}

	private void hideProgressBar() {
		progressBarVisible = false;
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);
	}
	
	
	 /**
	  * Passes activityTitle as both "category" and "activecategory", so the child's header shows
	  * this screen's sub title as its parent.
	  */
	 private void startCategoryDetailsActivity(String chosenCategoryTitle,long categoryId){
	    	 Intent intent = new Intent(this, CategoryDetailsActivity.class);
			 intent.putExtra("categoryId", categoryId);
			 intent.putExtra("category", activityTitle);
			 intent.putExtra("activecategory", activityTitle);
			 intent.putExtra("subCategory",chosenCategoryTitle.toUpperCase());
			 intent.putExtra("Flow", flow);
			 intent.putExtra("Level", level + 1);
			 intent.putExtra("CheckBool", checkMod);
			 startActivity(intent);
	     
	     
	 }
	 
	 
	 /**
	  * The child's "category" falls back to this screen's category when activityTitle is null. No
	  * flow or level is passed to this child.
	  */
	 private void startAssetsActivity(String chosenCategoryTitle ,Asset[] assets, long categoryId) {
			Intent intent = new Intent(this, AssetsActivity.class);
			intent.putExtra("categoryId", categoryId);
			if (activityTitle != null) {
				intent.putExtra("category", activityTitle.toUpperCase());
			} else {
				intent.putExtra("category", category);
			}
			intent.putExtra("CheckBool", checkMod);
			intent.putExtra("subCategory", chosenCategoryTitle.toUpperCase());
			startActivity(intent);

		}
	



/**
 * Hides the bar in both cases. On success the children are appended to channelList and a new grid
 * adapter is built. A null message or null kids throws into handleResponse's catch, where it is
 * logged without a dialog.
 */
public void onCategoryDetailsFetch(CategoryDetails categoryDetails)

 {
	 hideProgressBar();
    	if(categoryDetails!=null && categoryDetails.message.trim().equalsIgnoreCase("OK") ){
    		channelList.addAll(Arrays.asList(categoryDetails.category.kids));
        	channelAdapter = new  ChannelGridAdapter(this, channelList); 
        
               channelGrid.setAdapter(channelAdapter);        
    	}else{
    		 // Posted through the handler so the dialog is created after the current callback
    		 // returns.
    		 handler.post(new Runnable() {
 				@Override
 				public void run() {
 					showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");
 				}
 			});
        	 Logging.e(className, "", "****"+"onCategoryDetailsTFetch in channel type returns null CategoryDetails");
        	 Logging.exceptionLogger("ChannelCategoryScreen-onCategoryDetailsFetch", "onCategoryDetailsFetch returns null CategoryDetails", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);	
        	OmnitureData.send(PageNameEnum.VODCategoryDisplayUnavailable);
 		}
    	
    }

/**
 * Routes a chosen category to its next screen. Known titles first rewrite flow, then the kind of
 * children decides the target activity.
 */
public void onCategoryDetailsToProceedFetch(CategoryDetails categoryDetails)

{
	   if(categoryDetails != null){
		   
		   // Both title checks run before the children are read, so the launched screen carries
		   // the new flow value of 6 or 5.
		   String chosenCategoryTitle=categoryDetails.category.title;
		   if(chosenCategoryTitle.equalsIgnoreCase("ADULT SERIES & SPECIALS")){  
		     changeflowONE() ;  
		   }
		   
		  if(chosenCategoryTitle.equalsIgnoreCase("PLAYBOY ON DEMAND")){  
		     changeflowTwo() ;  
		   }
	   Category []kids= categoryDetails.category.kids;
	   chosenCategoryId=categoryDetails.category.id;
	    
	   // With no children, the category holds assets directly and opens the assets screen.
	   if(kids==null){// if kids of the current object is null then the current category is actually a asset category
			  
			  Asset[] assets = categoryDetails.category.assets;
			     startAssetsActivity(chosenCategoryTitle,assets,chosenCategoryId);
		  }else{
			  int appCount=0;
			  int seriesCount=0;
			  for(Category category: kids){
				  // Kids with a null type are ignored.
				  if("SERIES".equalsIgnoreCase(category.type)){
				  seriesCount++;
				  }else if("APP".equalsIgnoreCase(category.type)){
					  appCount++;  
				  }
			  }
			  // A series child takes precedence over app children. Example: one SERIES kid and
			  // three APP kids open the series screen.
			  if(seriesCount>0){
				  startSeriesDetailsActivity(chosenCategoryTitle,chosenCategoryId);
			  }else if(appCount>0){
				  startChannelDetailsActivity(chosenCategoryTitle,chosenCategoryId);
			  }else{
			  
			  
			  // Children that are neither SERIES nor APP lead to a nested category screen.
			  startCategoryDetailsActivity(chosenCategoryTitle,chosenCategoryId);
			  
		  } 
	   }
	   }else{
   		 // On success the bar stays up while the next screen starts, and onStop clears it.
   		 hideProgressBar();
   		 handler.post(new Runnable() {
				@Override
				public void run() {
					showErrorDialog("On Demand titles for this category are currently unavailable.  Please try again later. (Error V107)");
				}
			});
    	 Logging.e(className, "", "****"+"onCategoryDetailsToProceedFetch in channel type returns null CategoryDetails");
    	 Logging.exceptionLogger("ChannelCategoryScreen-onCategoryDetailsToProceedFetch", "onCategoryDetailsToProceedFetch returns null CategoryDetails", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
    		OmnitureData.send(PageNameEnum.VODCategoryDisplayUnavailable);	
			
		}
	   
} 


/**
 * Flow 5 selects the fixed-label header branch for deeper screens.
 */
private void changeflowTwo() {
	flow = 5;
	
}

/**
 * Flow 6 selects the header branch that shows the passed category and title from level 2 on.
 */
private void changeflowONE() {
	flow = 6;
	
}


/**
 * Opens another instance of this screen one level deeper, keeping this screen's category as the
 * parent.
 */
private void startChannelDetailsActivity(String chosenCategoryTitle, long categoryId){
	Intent intent = new Intent(this, ChannelCategoryScreen.class);
	 intent.putExtra("categoryId", categoryId);
	 intent.putExtra("category", category);
	 intent.putExtra("activecategory", activityTitle);
	 intent.putExtra("subCategory",chosenCategoryTitle.toUpperCase());
	 intent.putExtra("Flow", flow);
	 intent.putExtra("Level", level + 1);
	 intent.putExtra("CheckBool", checkMod);
	 startActivity(intent);


}

/**
 * Same extras as the channel launch, sent to the series screen.
 */
private void startSeriesDetailsActivity(String chosenCategoryTitle , long categoryId){
	Intent intent = new Intent(this, SeriesCategoryScreen.class);
	 intent.putExtra("categoryId", categoryId);
	 intent.putExtra("category", category);
	 intent.putExtra("activecategory", activityTitle);
	 intent.putExtra("subCategory",chosenCategoryTitle.toUpperCase());
	 intent.putExtra("Flow", flow);
	 intent.putExtra("CheckBool", checkMod);
	 intent.putExtra("Level", level + 1);
	 startActivity(intent);

	
}
/**
 * Builds a blank VOD popup sized to the window width. OK only dismisses it. It is skipped while
 * the activity finishes, since its window is being removed.
 */
private void showErrorDialog(String errMsg) {

	ErrorDialog errDialog = new ErrorDialog(this, errMsg, PopupType.VOD, 200, vu.windowWidth, 1);
	final Dialog errorDialogHolder = errDialog.createBlankDialog();

	errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			errorDialogHolder.dismiss();
		}
	});

	if (!isFinishing())
		errorDialogHolder.show();
}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Runs after super.onBackPressed has already begun finishing this screen.
		level--;
		
		if(archiveCategoryId != -1){
		 Intent intent = new Intent(this, LandingScreenActivity.class);
		   startActivity(intent);
		}else{			 
		   finish();
		}
		
	}
	
	
	/**
	 * The bar blocks further taps until the answer arrives as VODPRODCEEDCATEGORYDETAILS.
	 */
	public void moveToNextScreen(Category currentCategory) {
		showProgressBar();
		long[] recommendationCategoryId = { currentCategory.id };
		vodRequestHelper.fetchCategoryDetails(APIName.VODPRODCEEDCATEGORYDETAILS, artNameLevel, recommendationCategoryId);
		
		
	}

	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
		if (ribbonAdapter != null) {
			if(pcUnblocked){			
				ribbonAdapter.notifyDataSetChanged();
			}
		}
		
	}
	@Override
	public void cartUpdated(boolean cartUpdated) {
		if(ribbonAdapter != null) {
			ribbonAdapter.refreshAdapterData();
		}		
	}
	
	@Override
	protected void onResume() {
		CrashlyticsHelper.log(CrashlyticsPageNameEnum.VOD_ChannelCategory.toString());
		super.onResume();
		if (ribbonAdapter != null) {
			ribbonAdapter.notifyDataSetChanged();
		}
		if(channelAdapter != null) {
			channelAdapter.notifyDataSetChanged();
		}	
		
		// A popup left open without a reload request is closed and dropped.
		if (episodeMore != null && !LandingScreenActivity.isReloadMoreInfo) {
			episodeMore.closePopup();
			episodeMore = null;
		}
		
		// Reopens more info for the stored asset id and clears the flag, so the reload happens
		// once.
		if (LandingScreenActivity.isReloadMoreInfo) {
			episodeMore = new EpisodeMoreInfo(ChannelCategoryScreen.this, ChannelCategoryScreen.this, ChannelCategoryScreen.this, false);
			episodeMore.initialLoadMoreInfo(LandingScreenActivity.vodAssetId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
			LandingScreenActivity.isReloadMoreInfo = false;
		}
		
	}
	/**
	 * Handles taps on the circular ribbon, which repeats its items. It maps each tap to an asset
	 * and opens its more-info popup.
	 */
	class OnChannelClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View container,
				int position, long id) {
			Logging.i(className, "commonClickListener", "Reached");
			// Folds repeated positions back into one cycle. Example: with 4 and 4, position 13
			// becomes 5, which is for-you index 1.
			position = position % (mostPopularCount + foryouCount);
			Logging.i(className, "commonClickListener", "strPosition : " + position + " mpCount=" + mostPopularCount + " fyCount=" +foryouCount);
			boolean isMostPopularAsset = position<mostPopularCount;
			if (!isMostPopularAsset) {
				// The for-you flag is set before the popup opens and is consumed by
				// LandingScreenActivity.
				LandingScreenActivity.isForYou = true;
				Utils.navigationPath = PageNameEnum.VoDForYou.toString();
				OmnitureData.send(PageNameEnum.VoDForYou,getApplicationContext(),OptimumApplication.getInstance());
			} else {
				Utils.navigationPath = PageNameEnum.VoDMostPopular.toString();
			}
			Asset currentAsset = (position<mostPopularCount) ? mostPopularAssets[position] : forYouAssets[position-mostPopularCount];
			try {
				Logging.i(className, "commonClickListener", "strPosition : " + position + "; mostPopularAssets[position].isBlocked : " + currentAsset.isBlocked + "; SettingsUtils.pinONOff - " + SettingsUtils.pinONOff + "; SettingsUtils.hideBlockedTitles - " + SettingsUtils.hideBlockedTitles);
					episodeMore = new EpisodeMoreInfo(ChannelCategoryScreen.this, ChannelCategoryScreen.this, ChannelCategoryScreen.this, currentAsset.isBlocked);
					if(episodeMore!=null)
						OmnitureData.send(Utils.navigationPath + " | MoreInf",getApplicationContext(),OptimumApplication.getInstance());	
					// Asset ids are parsed as longs. A non-numeric id lands in the catch and shows
					// the V102 dialog.
					episodeMore.initialLoadMoreInfo(Long.parseLong(currentAsset.id), 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
			} catch (Exception e) {
				Logging.i(className, "commonClickListener", e.getMessage());
				showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
				Logging.exceptionLogger("ChannelCategoryScreen-ItemClickListener", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(e);		
			} 
		}
	}
	
	@Override
	public void handleResponse(APIName apiName, boolean isSuccess, String respBody) {
		try {
			switch (apiName) {

				case VODMOSTPOPULAR:
					NewlyOnDemand vodMostpopularList = null;
					if (isSuccess) {
						vodMostpopularList = vodRequestHelper.parseVODResponse(respBody, NewlyOnDemand.class);
					} 
					onMostPopularFetch(vodMostpopularList);
					break;
	
				case VODFORYOU:
					ForYouDetails foryouDetails = null;
					if (isSuccess) {
						foryouDetails = vodRequestHelper.parseVODResponse(respBody, ForYouDetails.class);
					}
					// A for-you answer without a result is treated as a failed request.
					if (foryouDetails != null && foryouDetails.result == null) {
						foryouDetails = null;
					}
					
					isForYouAssetFailed = (foryouDetails == null);
					// Clears the helper's cache on a for-you failure, so the next request can
					// fetch again.
					if (isForYouAssetFailed)
						vodRequestHelper.clearCache();	
					onForYouFetch(foryouDetails);
					break;
								
				case VODFETCHCATEGORYDETAILS:
					CategoryDetails categoryDetails = null;
					if (isSuccess) {
						categoryDetails = vodRequestHelper.parseVODResponse(respBody, CategoryDetails.class);
					} 
					onCategoryDetailsFetch(categoryDetails);
					break;
				case VODPRODCEEDCATEGORYDETAILS:
					CategoryDetails categoryDetailsToProceed= null;
					if (isSuccess) {
						categoryDetailsToProceed = vodRequestHelper.parseVODResponse(respBody, CategoryDetails.class);
					} 
					onCategoryDetailsToProceedFetch(categoryDetailsToProceed);
					break;	
				default:
					break;
			}
		} catch (Exception e) {
			// Any parsing or callback error is logged along with the response body.
			Logging.exceptionLogger(TAG, e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.VOD,respBody);
			CrashlyticsHelper.logException(e);
		}
		
	}
		
}
