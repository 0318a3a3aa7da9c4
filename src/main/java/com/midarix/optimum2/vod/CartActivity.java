/*
 * Shows the user's on-demand cart as a grid and lets them remove titles by long-pressing one and
 * dragging it onto a cart target. onCreate shows the progress bar and asks vodRequestHelper for
 * the cart. The VODCARTDETAILS case in handleResponse parses the reply into a MovieCart and passes
 * it to onMovieDetailsToProceedFetch. That method either shows the empty-cart background or runs
 * FetchAssetsDetailsTask, whose onAssetsByIdFetch fills assetsId, the list CartGridAdapter also
 * reads. The long-click listener lifts a bitmap copy into cartOverlayView, and the touch listener
 * drags it and, on release over the cart, removes the asset and runs CartUpdateTask;
 * updateCartStatus puts the asset back if that fails. The static iscart and vodAssetId fields let
 * onResume reopen a more-info popup.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.CartUpdateTask;
import com.midarix.optimum2.asynctasks.FetchAssetsDetailsTask;
import com.midarix.optimum2.asynctasks.RemoveMovieCartTask;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.AssetActivityHeaderTextView;
import com.midarix.optimum2.custom.CartGridAdapter;
import com.midarix.optimum2.custom.CustomTypefaceSpan;
import com.midarix.optimum2.custom.Drag_n_DropOverlayView;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.AssestId;
import com.midarix.optimum2.pojo.AssetGridImageViewHolder;
import com.midarix.optimum2.pojo.AssetsById;
import com.midarix.optimum2.pojo.CartAssets;
import com.midarix.optimum2.pojo.CartVO;
import com.midarix.optimum2.pojo.MovieCart;
import com.midarix.optimum2.pojo.MovieCartRemove;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.sax.parser.CartUpdateParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodActivity;
import com.midarix.optimum2.utility.VodFilterOption;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.utility.VodViewOption;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the listener for its own background tasks, the image loader and the more-info popup, so
 * each of their results comes back to this one instance and changes its shared fields on arrival.
 */
public class CartActivity extends VodActivity implements FetchAssetsDetailsTask.FetchAssetsDetailsTaskListner,
		RemoveMovieCartTask.RemoveMovieTaskListener, VodCartListener, VodImageLoader.VodImageLoadListener,
		MoreInfoDismissListener {

	/**
	 * Points at the same GridView as assetGrid once onCreate finishes; cartUpdated reaches the
	 * adapter through this reference.
	 */
	private AbsListView assetView;
	private TextView backButton;
	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread; also
	 * handed to SlidingDrawerUtil.
	 */
	private Handler h = new Handler();
	private Button cartTop;

	/**
	 * True while the dragged copy is over the cart area; getCartButtonText reads it to choose
	 * black text (true) or light grey text (false).
	 */
	private boolean cartHighlighted;
	/**
	 * Y threshold in the grid's touch coordinates, set to 346 dp in pixels in onCreate; drag
	 * events below it count as over the cart.
	 */
	private int cartImageTop;

	public int cartCounter = 0;
	/**
	 * The four static item fields hold the pressed image's size and its position relative to
	 * R.id.FrameLayout, captured at long press; the move handler uses the size to keep the dragged
	 * copy centred under the finger.
	 */
	static int itemWidth;
	static int itemHeight;
	static int itemLeft;
	static int itemTop;

	/**
	 * Asset whose more-info popup onResume opens when iscart is set.
	 */
	public static long vodAssetId;

	private MovieCart details;
	/**
	 * The same list object is passed to CartGridAdapter in onCreate, so every add or remove here
	 * must be followed by an adapter refresh for the grid to match.
	 */
	private List<CartAssets> assetsId = new ArrayList<CartAssets>();
	private Long assId;
	/**
	 * Boxed ids copied from the cart reply and passed as the varargs of FetchAssetsDetailsTask.
	 */
	private Long[] assets;
	/**
	 * Shows the number of assets; it stays invisible until updateAssetCountTV first runs, so an
	 * empty cart shows no count.
	 */
	private TextView totalTV;

	/**
	 * Holds the cart image and cartTop button; visible only while a drag is active.
	 */
	public RelativeLayout cart;
	private ImageView cartImage;

	/**
	 * Popup opened by a grid tap or by onResume; onResume closes it whenever iscart is false.
	 */
	private EpisodeMoreInfo episodeMore;

	private SharedPreferences settings;

	private VODRequestHelper vodRequestHelper;
	private ViewUtils viewUtils;

	private View mainMenu;

	private final String TAG = CartActivity.class.getSimpleName();

	/**
	 * Set only once HelpOverLay runs, which is what lets onStop touch helpOverlayPw without it
	 * having been created.
	 */
	private boolean help;
	private PopupWindow helpOverlayPw;
	private float imageFontSize;
	private GridView assetGrid;

	/**
	 * True from a successful long press until the finger lifts; the touch listener consumes events
	 * only while it holds.
	 */
	private boolean overlay;
	private CartAssets chosenAsset;
	public Drag_n_DropOverlayView cartOverlayView;
	/**
	 * Set on every long press and cleared once cartTop has been made visible for that press.
	 */
	private boolean removeCheck;

	private CartGridAdapter gAdapter;

	private ProgressBar pb;
	private VodImageLoader imageLoader;
	/**
	 * Download runnables still pending when onStop interrupted the adapter's loader, handed back
	 * to resumeDownload in onRestart.
	 */
	private List<Runnable> dwnloadsInQue;

	private LinearLayout linearLayout;
	
	/**
	 * Lets onStop hide the progress bar only when it is showing.
	 */
	private boolean inProgress;

	/**
	 * When true at onResume, a more-info popup for vodAssetId is opened and the flag is cleared,
	 * so it fires once per set.
	 */
	public static boolean iscart = false;
	/**
	 * Set to true whenever a more-info popup is opened from this grid.
	 */
	public static boolean fromcart = false;
	// maintains the item id of the item which is chosen for removal
	private long chosenGridItemId = -1;
	/**
	 * Grid index of the dragged asset, passed to CartUpdateTask so updateCartStatus can reinsert
	 * the asset at the same place on failure.
	 */
	public int chosenAssetPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Records the page name in the crash log before the base class runs.
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_CartActivity.toString());
		super.onCreate(savedInstanceState);
		viewUtils = new ViewUtils(this);

		setContentView(R.layout.cart_activity);

		// Retreiving the Shared Preferences
		settings = getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), MODE_PRIVATE);
		AssetActivityHeaderTextView headerLabel = (AssetActivityHeaderTextView) findViewById(R.id.topBarText);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		headerLabel.setCategoryText("ON DEMAND");

		// Loading the progress Bar

		pb = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
		// The bar stays up until the cart reply or the asset details arrive; every path that ends
		// loading calls hideProgressBar.
		showProgressBar();
		headerLabel.setSubCategoryText("CART");

		// Clears a shared flag in Utils so a more-info popup opened here is not treated as coming
		// from the player.
		Utils.moreinfofromVodPlayerisClicked = false;
		cart = (RelativeLayout) findViewById(R.id.relativeLayout_cart);
		cartImage = (ImageView) findViewById(R.id.cart);
		cartTop = (Button) findViewById(R.id.cart_top);

		backButton = (TextView) findViewById(R.id.back_button);

		pageNameEnum = OmnitureData.PageNameEnum.Cart;
		// The helper uses this activity as its callback target, so the cart request made at the
		// end of onCreate is handled in handleResponse.
		vodRequestHelper = new VODRequestHelper(this, this, TAG);
		// Opens the landing screen without calling finish, so this activity stays on the back
		// stack.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CartActivity.this, LandingScreenActivity.class);
				startActivity(intent);
			}
		});

		float rightedge;
		int totalAssetWidth; 
		
		// NoOfColumns is a string resource parsed as an int; for three columns the grid's right
		// edge is built from dimensions, e.g. columnWidth 200, paddingLeft 10, horizontalSpacing
		// 8, marginRight 6, paddingRight 6 gives 600 + 30 = 630 px (only one spacing gap is
		// counted).
		if(Integer.parseInt(getResources().getString(R.string.NoOfColumns)) == 3)
			{
			int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.horizontalSpacing);
			int assetwidth = getResources().getDimensionPixelSize(R.dimen.columnWidth);
			int paddingLeft = getResources().getDimensionPixelSize(R.dimen.paddingLeft);
			int marginRight = getResources().getDimensionPixelSize(R.dimen.marginRight);
			int paddingRight = getResources().getDimensionPixelSize(R.dimen.paddingRight);
			
			totalAssetWidth = (assetwidth * 3) + paddingLeft+ horizontalSpacing+marginRight+paddingRight;
			
			rightedge = totalAssetWidth;
			}
		else{
			rightedge = getResources().getDimensionPixelSize(R.dimen.CartActivityRightedge);
		}
		// Right padding that makes the count text end at the grid's right edge, e.g. a 1280 px
		// wide window and a 630 px edge give 650 px of padding.
		float spaceToLeftPadding = viewUtils.windowWidth-rightedge;
		
		totalTV = (TextView) findViewById(R.id.totalTV);
		totalTV.setPadding(0, 0, (int)spaceToLeftPadding, 0);
		
		// Larger screens get 16.65 and others 10 as the base size passed to calculateFontSize.
		if(Utils.isLargeScreen){
			viewUtils.setTVFont(totalTV, FontTypeEnum.HELVETICA_77_BOLD, Utils.calculateFontSize(16.65f), "#9498CA", "0");
		}else{
			viewUtils.setTVFont(totalTV, FontTypeEnum.HELVETICA_77_BOLD, Utils.calculateFontSize(10), "#9498CA", "0");
		}
		
		// INVISIBLE rather than GONE keeps the view's space in the layout before the count is
		// known.
		totalTV.setVisibility(View.INVISIBLE);

		SlidingDrawerUtil.initialize(this,ModuleNameEnum.On_DEMAND_PAGE.toString(),h);

		cartOverlayView = (Drag_n_DropOverlayView) findViewById(R.id.spl);
		pb = (ProgressBar) findViewById(R.id.progressFullScreenVOD);

		// Image loader with caching
		imageLoader = new VodImageLoader(this, this, viewUtils.getVodDefaultImage());

		assetGrid = (GridView) findViewById(R.id.asset_grid);
		// The adapter gets the live assetsId list, not a copy, so later changes to the list show
		// in the grid once the adapter is refreshed.
		gAdapter = new CartGridAdapter(this, imageLoader, viewUtils, assetsId);
		assetGrid.setAdapter(gAdapter);
		// The long-click listener starts a drag and the touch listener moves it; because the touch
		// listener returns false while overlay is false, the grid still detects long presses and
		// taps.
		assetGrid.setOnItemLongClickListener(new GridItemLongClickListener());
		Logging.e(className, "CA", "onlcikec item long");
		assetGrid.setOnTouchListener(new AssetGridOnTouchListener());

		// Attaching a click Listener
		assetGrid.setOnItemClickListener(commonClickListener);
		// 346 dp in pixels, e.g. 692 px at density 2; used as the drop line for the cart.
		cartImageTop = (int) viewUtils.dptoPx(346);
		assetView = assetGrid;
		mainMenu = findViewById(R.id.linearlayoutforslidingdrawer);
		// Runs last so every view the reply handlers use has already been looked up.
		vodRequestHelper.fetchMovieCart();
	}

	/*************************************************************************************************************
	 * ITS CALLED WHEN THE PAGE IS OPENED FOR THE FIRST TIME TO LET THE USER KNOW ABOUT THE PAGES.
	 * 
	 ****************************************************************************************************************/
	public void HelpOverLay() {

		// Set before the popup is built so onStop knows it may check helpOverlayPw.
		help = true;
		// Larger screens get 20.65 and others 12.65 as the base size for the help text.
		if (Utils.isLargeScreen) {
			imageFontSize = 20.65f;
		} else {
			imageFontSize = 12.65f;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.help_vod, (ViewGroup) findViewById(R.id.relative));

		// Getting typeface for the text to be displayed in the help Overlay.
		TextView imageText = (TextView) layout.findViewById(R.id.imagetext);
		Typeface myTypeface = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
		imageText.setTypeface(myTypeface);
		imageText.setTextSize(Utils.calculateFontSize(imageFontSize));

		// Getting the height and width of the device
		float scale = dm.density;
		int windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		int windowheight = getWindowManager().getDefaultDisplay().getHeight();
		Logging.i(className, "height", "" + windowheight);
		Logging.i(className, "width", "" + windowwidth);

		// Getting the Top Layer height

		RelativeLayout rel = (RelativeLayout) findViewById(R.id.topBar);
		// Measured height of the top bar; this runs only after the asset details arrive, by which
		// time the bar has been laid out.
		int TopLayerheight = rel.getMeasuredHeight();
		Logging.i(className, "toplayerheight", "" + TopLayerheight);

		// Subtracting 25 dpi px pixels from the total height because we need to place a margin of 25 pixels from
		// the top.

		int ypos = (int) ((windowheight - TopLayerheight) - (25 * scale));
		Logging.i(className, "ypos", "" + ypos);

		// Popup window being launched with the width and height
		helpOverlayPw = new PopupWindow(layout, windowwidth, ypos, true);
		// A non-null background lets the focusable popup handle the back key and touches outside
		// its bounds.
		helpOverlayPw.setBackgroundDrawable(new BitmapDrawable());
		helpOverlayPw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, ypos);

		RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.relativeimagelayout);
		// Tapping the image area is the only way this code dismisses the overlay.
		rl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				helpOverlayPw.dismiss();
			}
		});

		// Down events outside the popup's bounds and ACTION_OUTSIDE events are consumed so they do
		// not dismiss it; touches inside return false and are handled as usual.
		helpOverlayPw.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= helpOverlayPw.getWidth() || y < 0 || y >= helpOverlayPw
								.getHeight())) {
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});
	}

	/********************************************************************************************************
	 * ITS THE HANDLER FOR THE UPDATED MOVIE CART DETAILS FETCHED. HANDLES SHOWING OF THE EMPTY CART IF THERE IS NO
	 * ITEM IN THE CART AND ALSO FETCHES THE DETAIL OF EACH ASET IN CART BY MAKING A REST CAll TO GET THE ASSET BY ID
	 * 
	 * 
	 */
	public void onMovieDetailsToProceedFetch(MovieCart result) {

		// Any missing level of the reply, including a null result from a failed request, leads to
		// error V105, whose OK button finishes the activity.
		if(result != null && result.result != null && result.result.cartElements != null
				&& result.result.cartElements != null){
			Logging.e(className, "details", result + "");
			details = result;

			// A non-empty cart keeps the progress bar up while details load; an empty one hides it
			// and shows the empty-cart background, leaving the count hidden.
			if (details.result.cartElements.length != 0) {
				showProgressBar();
				backButton.setVisibility(View.VISIBLE);
				Logging.e(className, "details", "" + details.result.cartElements[0].AssetId);
				Logging.e(className, "details", "" + details.error[0].StatusCode + details.error[0].StatusDescription);
				fetchAssetsDetails(details.result.cartElements);
			} else {
				hideProgressBar();
				linearLayout.setBackgroundResource(R.drawable.empty_cart);
			}

		}else{
			showErrorDialog("This feature is currently not available. Please try again later. (Error V105)");
			/********************************************************************************************************/
			OmnitureData.send(OmnitureData.PageNameEnum.VODCartUnavailable);
			/********************************************************************************************************/
		}

	}
	
	/********************************************************************************************************
	 * FETCHES THE DETAIL OF EACH ASET IN CART BY MAKING A REST CAll TO GET THE ASSET BY ID
	 * 
	 * 
	 */

	private void fetchAssetsDetails(AssestId[] assetId) {

		// Copies each entry's AssetId into a boxed array in cart order; a zero-length input gives
		// a zero-length array.
		assets = new Long[assetId.length];
		for (int i = 0; i < assetId.length; i++) {
			assets[i] = assetId[i].AssetId;
			assId = assetId[i].AssetId;

			Logging.e(className, "AssetId", "" + assId);
		}

		if (assets != null) {

			//We now fetch the assets details from the content api
			FetchAssetsDetailsTask fetchAssetsDetailsTask= new FetchAssetsDetailsTask(CartActivity.this, CartActivity.this);
			// The task is added to the inherited asyncCancelList after it starts; its result
			// arrives in onAssetsByIdFetch.
			fetchAssetsDetailsTask.execute(assets);
			asyncCancelList.add(fetchAssetsDetailsTask);
		} else {
			showErrorDialog("This feature is currently not available. Please try again later. (Error V105)");
			/********************************************************************************************************/
			OmnitureData.send(OmnitureData.PageNameEnum.VODCartUnavailable);
			/********************************************************************************************************/
		}
	}

	/**
	 * Every error path ends here, and OK both dismisses the dialog and finishes the activity, so
	 * any reported error closes the cart screen.
	 */
	private void showErrorDialog(String errorDialogContent) {

		ErrorDialog errDialog = new ErrorDialog(this, errorDialogContent, 
				PopupType.VOD, 200, viewUtils.windowWidth, 1);

		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				finish();
			}
		});
		// The show is posted through h so it runs after the current callback, and it is skipped
		// while the activity is finishing.
		if (!this.isFinishing()) { 
			h.post(new Runnable() {

				@Override
				public void run() {
					errorDialogHolder.show();
				}
			});
		}
	}

	// Dismiss the overlay and progress bar if the activity goes in background and kill the image threads
	@Override
	protected void onStop() {
		super.onStop();

		// help guards the check, because helpOverlayPw exists only once HelpOverLay has run.
		if (help && helpOverlayPw.isShowing()) {
			helpOverlayPw.dismiss();
		}

		if(inProgress){
			hideProgressBar();
		}

		// Shutting down the thread executor on the imageloader
		try {
			// The runnables still queued are kept so onRestart can resume them; a failure here is
			// logged and swallowed so onStop still completes.
			dwnloadsInQue = gAdapter.interruptDownload();
		} catch (Exception e) {
			Logging.e(className, "exception while trying to interrupt imageloader: ", e.getMessage());
			/*************************************************************************************************************************/
			Logging.exceptionLogger("onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			/*************************************************************************************************************************/
			CrashlyticsHelper.logException(e);
		}
	}

	/***********************************************************************************************************************************
	 * THIS FUNCTION CALCULATES THE DISTANCE BETWEEN THE REFERENCE POINT, FROM THE TOP AND LEFT SIDE, OF A USER SELECTED
	 * ELEMENT AND THE PARENT REFRENCE POINT WHICH IS THE TOP LEFT CORNER OF THE LAYOUT ON WHICH THE ELEMENT IS ATTACHED
	 *******************************************************************************************************************************/

	private int getAbsoluteLeft(View myView) {
		// Adds getLeft of each ancestor until it reaches the child of R.id.FrameLayout, e.g. an
		// image at 10 inside a cell at 220 inside a grid at 30 gives 260; the view must sit inside
		// that frame.
		int left;
		if (myView.getParent() == findViewById(R.id.FrameLayout))
			left = myView.getLeft();
		else
			left = myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
		return left;
	}

	private int getAbsoluteTop(View myView) {
		// Same climb as getAbsoluteLeft using getTop, giving the view's top in the frame's
		// coordinates.
		int top;
		if (myView.getParent() == findViewById(R.id.FrameLayout))
			top = myView.getTop();
		else
			top = myView.getTop() + getAbsoluteTop((View) myView.getParent());
		return top;
	}

    // calsses to handle the long click on the grid items
	class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int arg2, long arg3) {
			try {
				Logging.e(className, "Long click", "the position" + arg2);
					RelativeLayout rel = (RelativeLayout) arg1;
					removeCheck = true;
					ImageView iv = (ImageView) rel.findViewById(R.id.imageView1);
					// The adapter puts a holder tag on the image; a drag starts only once that
					// holder says the image has downloaded.
					AssetGridImageViewHolder ivholder = (AssetGridImageViewHolder) iv.getTag();
					cartOverlayView.drawX(false);
					// The id is captured here because CartUpdateTask later receives it as a
					// string.
					chosenGridItemId = assetsId.get(arg2).id;
					chosenAsset = assetsId.get(arg2);
					//store the selected asset position
					chosenAssetPosition = arg2;
					// Blocked assets never start a drag; the press is still consumed.
					if ( !chosenAsset.isBlocked) {
						
						// Logging the asset title
						Logging.e(className, "LOGO", chosenAsset.title + "");
						
						// Finding the item height and width
						if (ivholder != null && ivholder.imageDownloaded) {

							// The main menu is hidden during the drag and restored on drop, or at
							// once if no bitmap is available.
							mainMenu.setVisibility(View.GONE);

							itemHeight = iv.getHeight();
							itemWidth = iv.getWidth();
							itemLeft = getAbsoluteLeft(iv);
							itemTop = getAbsoluteTop(iv);

							// Passing found height and widht to the drag_and_drop to replicate the image
							Bitmap bit = gAdapter.getBitmapForAsset(chosenAsset);
							if (bit != null) {
								// The copy is drawn at the image's own frame position and size, so
								// it appears lifted in place.
								cartOverlayView.itemChosen(bit, itemLeft, itemTop, itemWidth, itemHeight);
								cartOverlayView.invalidate();
								// From here on the touch listener consumes the grid's events until
								// the finger lifts.
								overlay = true;
								cartTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.rem_frm_cart));
								Typeface myTypeface = Typefaces.get(CartActivity.this, FontTypeEnum.HELVETICA_77_BOLD);
								cartTop.setTypeface(myTypeface);
								cartTop.setText(getCartButtonText());
								cartTop.setTextSize(Utils.calculateFontSize(12.0f));

								cart.setVisibility(View.VISIBLE);
								if (removeCheck) {
									cartTop.setVisibility(View.VISIBLE);
									removeCheck = false;
								}
								cartImage = (ImageView) cart.findViewById(R.id.cart);
								// One cart_appear animation is shared by the cart image and the
								// button so both animate together.
								final Animation anim2 = AnimationUtils.loadAnimation(CartActivity.this, R.anim.cart_appear);
								cartImage.startAnimation(anim2);
								cartTop.startAnimation(anim2);

							} else {
								mainMenu.setVisibility(View.VISIBLE);
							}

						}

					}
			} catch (Exception e) {
				Logging.i(className, "long click for removal of assets from cart", e.getMessage());
				/*************************************************************************************************************************/
				Logging.exceptionLogger("onItemLongClick", e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				/*************************************************************************************************************************/
				CrashlyticsHelper.logException(e);
			}

			// Always true, even for blocked assets or after an exception, so the grid never
			// follows a long press with a click.
			return true;
		}
	}

	@Override
	public void onAssetsByIdFetch(AssetsById result) {
		if (result != null) {
			hideProgressBar();
			// The key joins the stored user name with the overlay flag, so the help shows once per
			// user; with no stored name the key begins with "null".
			String helpVODValue= settings.getString(InitialCheckEnum.LOGGED_IN_USERNAME.toString(), null) 
					+InitialCheckEnum.HELP_OVERLAY_VOD.toString();

			Logging.i(className, "VOD Flag Value", "" + helpVODValue);

			// commit writes the flag at once, so the help is not shown again even if the app
			// closes straight after.
			if(!settings.getBoolean(helpVODValue, false)){
				HelpOverLay();
				Logging.i(className, "VOD Flag Value", "Help Overlay called");
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(helpVODValue, true);
				editor.commit();
			}

			if (result.assets != null) {
				Logging.e(className, "Assets size", "Size" + result.assets.length);
				// Appends to whatever the list already holds, then updates the count before
				// refreshing the grid.
				assetsId.addAll(Arrays.asList(result.assets));
				updateAssetCountTV();
				gAdapter.notifyDataSetChanged();	
			} else {
				hideProgressBar();

				/********************************************************************************************************/
				OmnitureData.send(OmnitureData.PageNameEnum.VODCartUnavailable);
				/********************************************************************************************************/
				showErrorDialog("This feature is currently not available. Please try again later. (Error V105)");

			}
		}else{
			hideProgressBar();
			/********************************************************************************************************/
			OmnitureData.send(OmnitureData.PageNameEnum.VODCartUnavailable);
			/********************************************************************************************************/
			showErrorDialog("This feature is currently not available. Please try again later. (Error V105)");
		}
	}
	
	private void showProgressBar(){
		inProgress = true;
		pb.setVisibility(View.VISIBLE);
		// The listener consumes every touch on the progress layout, blocking the views under it
		// until hideProgressBar removes it.
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//disable touch event on progress bar
				return true;
			}
		});
	}

	private void hideProgressBar(){
		inProgress = false;
		pb.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);;
	}

	/**
	 * This method sets the cart button text and style
	 * @return
	 */
	private CharSequence getCartButtonText(){

		// Both spans cover the whole text; the colour depends on cartHighlighted as it is when
		// this is called.
		SpannableStringBuilder ssb = new SpannableStringBuilder("REMOVE FROM CART");

		Typeface myTypeface = Typefaces.get(this, FontTypeEnum.HELVETICA_77_BOLD);
		TypefaceSpan robotoSpan = new CustomTypefaceSpan("sans-serif", myTypeface);
		ssb.setSpan(robotoSpan, 0, ssb.length(), 0);

		if(cartHighlighted){
			ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), 0);
		}else{
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#DADADA")), 0, ssb.length(), 0);
		}
		return ssb;
	}

	/**
	 * Both option callbacks are empty, so filter and view changes have no effect on this screen.
	 */
	@Override
	public void filterOptionChanged(VodFilterOption filter) {

	}

	@Override
	public void viewOptionChanged(VodViewOption view) {

	}

	// increments the cart counter
	public void incrementCounter() {
		cartCounter = cartCounter + 1;
	}

	public void decrementCounter() {
		cartCounter = cartCounter - 1;
	}

	public void resetCounter() {
		cartCounter = 0;
	}


	/***************************************************************************************************************
	 ** Common Click Listener that handles more Info and Enter PIN to view both for DVR and Cart *
	 ***************************************************************************************************************/

	AdapterView.OnItemClickListener commonClickListener = new AdapterView.OnItemClickListener() {

		// The position indexes assetsId; an out-of-range index or any failure in the popup ends in
		// error V102, which finishes the activity.
		@Override
		public void onItemClick(AdapterView<?> gridView, View parent, int strPosition, long arg3) {

			try {
				Logging.i(className, "commonClickListener", "strPosition : " + strPosition + "; assetsId.get(strPosition).isBlocked : " + assetsId.get(strPosition).isBlocked +
						"; SettingsUtils.pinONOff - "+ SettingsUtils.pinONOff + "; SettingsUtils.hideBlockedTitles - " +SettingsUtils.hideBlockedTitles);

				showMoreInfoPopUp(strPosition);

			} catch (Exception e) {
				Logging.i(className, "commonClickListener", e.getMessage());
				showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
				/*************************************************************************************************************************/
				Logging.exceptionLogger("commonClickListener", e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				/*************************************************************************************************************************/
				CrashlyticsHelper.logException(e);
			}
		}
	};
	
	/**
	 * Opens the more-info popup for the tapped asset, passing whether it is blocked, and sets
	 * fromcart first.
	 */
	private void showMoreInfoPopUp(int position){ 
		if(assetsId != null ){
			boolean isAssetBlocked = false;
			if(assetsId.get(position) != null){
				isAssetBlocked = assetsId.get(position).isBlocked;
			}
			fromcart = true;
			episodeMore = new EpisodeMoreInfo(this, this, this, isAssetBlocked);
			episodeMore.initialLoadMoreInfo(assetsId.get(position).id, 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());

		}
	}

	// removing  from the cart and updating the details
	@Override
	public void cartUpdated(boolean updatedCart) {

		// Uses the id CartUpdateTask left in its static field; a status code of "0" removes the
		// first entry whose id matches, updates the count and clears that field.
		CartVO result = CartUpdateParser.updateCartAsset(getApplicationContext(), CartUpdateTask.removedAssetId, 2);

		if (result != null && result.statusCart.getCode().equals("0")) {
			for (int i = 0; i < assetsId.size(); i++) {

				if ( (String.valueOf(assetsId.get(i).id)).equalsIgnoreCase(CartUpdateTask.removedAssetId)) {
					assetsId.remove(i);
					updateAssetCountTV();
					CartUpdateTask.removedAssetId = null;
					break;
				}
			}
		}

		// Show the empty cart background when nothing is left
		if(assetsId.size() == 0){
			linearLayout.setBackgroundResource(R.drawable.empty_cart);
		}
		((CartGridAdapter) assetView.getAdapter()).refreshAdapterData();
	}

	@Override
	public void onRemoveMovieCart(MovieCartRemove movieCartAdd) {
		// Only logs the outcome; the cart list is not changed here.
		if(movieCartAdd.error.StatusDescription.equalsIgnoreCase("Success"))
		{
			Logging.e(className, "CA", "Asset Removed Succesfully");
		}
		else
		{
			Logging.e(className, "CA", "Some Error");
		}

	}


	// Setting the number of assets on the tv field
	private void updateAssetCountTV() {
		// Makes the count visible and writes the list size, e.g. 3 for three assets.
		totalTV.setVisibility(View.VISIBLE);
		totalTV.setText(assetsId.size() + "");
	}

	@Override
	protected void onRestart() {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_CartActivity.toString());
		super.onRestart();

		try {
			// The executor is shut down only when onStop interrupted downloads, in which case the
			// saved runnables are handed back.
			if(imageLoader.executorService.isShutdown()) {
				imageLoader.resumeDownload(dwnloadsInQue);
			}
		}catch(Exception e) {
			Logging.e(className, "exception while trying to restart imageloader: ", e.getMessage());
			/*************************************************************************************************************************/
			Logging.exceptionLogger("onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			/*************************************************************************************************************************/
			CrashlyticsHelper.logException(e);
		}
	}

	/**
	 * Interface implementation
	 * Callback when image has been loaded. Refresh adapter.
	 */
	@Override
	public void handleImageLoaded() {
		// Posted through h so the adapter refresh runs on the main thread, whatever thread the
		// loader calls back on.
		h.post(new Runnable() {
			public void run() {
				gAdapter.notifyDataSetChanged();		
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the loader's cache once the activity is destroyed.
		imageLoader.clearCache();
	}

	/**
	 * This method retrieves the response from CartUpdateParser,
	 * @param i position the asset is restored to on failure
	 * @param chosenAsset asset restored on failure
	 */
	public void updateCartStatus(CartVO result, String removedAssetId, int i, CartAssets chosenAsset){
		
		try{
			
			// The trimmed code "0" means success; success drops the id from the static
			// CartParser.cartAssetsList.
			if(result != null && result.statusCart != null && result.statusCart.getCode() != null && result.statusCart.getCode().trim().equals("0")){ //success

				if(removedAssetId != null && removedAssetId.length() > 0){
					CartParser.cartAssetsList.remove(removedAssetId);
				}
			}else{//failure
				// On failure the asset goes back at its old index, e.g. removed from index 2 of
				// [a,b,x,c] it returns there, then error V106 finishes the activity; -1 or a null
				// asset skips this.
				if(i != -1 && chosenAsset != null){
					assetsId.add(i, chosenAsset);
					gAdapter.notifyDataSetChanged();
					showErrorDialog("This feature is currently not available. Please try again later. (Error V106)");
				}
			}
		}catch(Exception e) {
			/*************************************************************************************************************************/
			Logging.exceptionLogger("updateCartStatus", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			/*************************************************************************************************************************/
			showErrorDialog("This feature is currently not available. Please try again later. (Error V106)");
			CrashlyticsHelper.logException(e);
		}
	}

	/**
	 * Handles the grid's touches only while a drag is active; otherwise it returns false so the
	 * grid scrolls and clicks as usual.
	 */
	class AssetGridOnTouchListener implements View.OnTouchListener, RemoveMovieCartTask.RemoveMovieTaskListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Logging.e(className, "Long click", "the touch event called");

			try {
				if (overlay) {

					// On release the overlay is cleared and the cart visuals reset; a release
					// above cartImageTop, or with a threshold of zero or less, cancels the drag,
					// e.g. with a 692 px threshold, y 500 cancels and y 700 removes.
					if (event.getAction() == MotionEvent.ACTION_UP && overlay) {

						cartOverlayView.setBit(null);
						cartOverlayView.setVisibility(View.GONE);
						overlay = false;
						cartHighlighted = false;
						//Used for image caching. Missing reference leads to a null pointer.
						if(cartImage != null){
							cartImage.setImageResource(R.drawable.cart);
							cartTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.rem_frm_cart));
							cartTop.setTextColor(Color.parseColor("#DADADA"));
							if (event.getY() < cartImageTop || cartImageTop <= 0) {
								if(cart != null)
									cart.setVisibility(View.GONE);
								mainMenu.setVisibility(View.VISIBLE);
							} else {
								// Removing asset from given position
								((CartGridAdapter) assetGrid.getAdapter()).removeFromCart(chosenAsset);
								
								CartUpdateTask cartUpdateTask= new CartUpdateTask(CartActivity.this, String.valueOf(chosenGridItemId),CartActivity.this,2, chosenAssetPosition, chosenAsset);
								cartUpdateTask.execute();
								asyncCancelList.add(cartUpdateTask);
								
								// The count is refreshed right away so it matches the grid without
								// waiting for the server.
								updateAssetCountTV();
								mainMenu.setVisibility(View.VISIBLE);

								// Setting Text to Default on the Button.
								cartTop.setText(getCartButtonText());

								// The cart hides and the menu returns only when the disappear
								// animation ends.
								Animation anim = AnimationUtils.loadAnimation(CartActivity.this, R.anim.cart_disappear);
								cartImage.startAnimation(anim);
								cartTop.startAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {

									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										cart.setVisibility(View.GONE);
										mainMenu.setVisibility(View.VISIBLE);

									}
								});
							} 
						}
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {

						// Centres the copy on the finger using integer halves, e.g. a 200 px wide
						// image and a finger at x 450 put its left edge at 350.
						cartOverlayView.setLocX((int) (event.getX() - (itemWidth / 2)));
						cartOverlayView.setLocY((int) (event.getY() - (itemHeight / 2)));
						cartOverlayView.invalidate();

						// Checking if the dragged item is over the cart area
						if (event.getY() > cartImageTop) {

							
							//Used as part of Image caching. cartImage was found to be null, due to which any other operation not possible.
							if(cartImage != null){
								cartImage.setImageResource(R.drawable.cart_insert);
							}
							cartOverlayView.drawX(true);
							cartTop.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.rem_frm_cart_sel));
							
							cartTop.setText(getCartButtonText());
							
							cartHighlighted = true;

						} else {
							cartOverlayView.drawX(false);
							
							// SETTING HIGHLIGHT TO FALSE & UPDATE TEXT ONLY IF HIGHLIGHTED
							if(cartHighlighted) {
								cartHighlighted=false;	
								//Used as part of Image caching. cartImage was found to be null, due to which any other operation not possible.
								if(cartImage != null){
									cartImage.setImageResource(R.drawable.cart);
								}
	
								cartTop.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.rem_frm_cart));
	
								cartTop.setText(getCartButtonText());
							}
						}

					}
					// Consumes every event during a drag so the grid does not scroll under the
					// finger.
					return true;

				}
			} catch (Exception e) { 
				Logging.e(className, "touch listener on the assets ", e.getMessage());
				/*************************************************************************************************************************/
				Logging.exceptionLogger("onTouch", e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				/*************************************************************************************************************************/
				CrashlyticsHelper.logException(e);
			}
			return false;
		}
		@Override
		public void onRemoveMovieCart(MovieCartRemove movieCartAdd) {
			// Same logging-only handling as the activity's onRemoveMovieCart.
			if(movieCartAdd.error.StatusDescription.equalsIgnoreCase("Success"))
			{
				Logging.e(className, "CA", "Asset Removed Succesfully");
			}
			else
			{
				Logging.e(className, "CA", "Some Error");
			}
		}

	}

	@Override
	public void onMoreInfoDismiss(boolean buyVal, boolean dvrVal) {
		// The grid is refreshed only when the popup reports buyVal as true.
		if (gAdapter != null && buyVal) {
			gAdapter.notifyDataSetChanged();
		}
	}


	public static boolean iscart() {
		return iscart;
	}

	@Override
	protected void onResume() {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_CartActivity.toString());
		super.onResume();

		// Refreshes the grid on every return to the screen.
		if(gAdapter != null) {
			gAdapter.notifyDataSetChanged();
		}


		if (episodeMore != null && !iscart) {
			episodeMore.closePopup();
			episodeMore = null;
		}

		// Opens a fresh popup for vodAssetId marked as not blocked, then clears the flag so later
		// resumes do not open it again.
		if ( iscart) {

			episodeMore = new EpisodeMoreInfo(this, this, this, false);
			episodeMore.initialLoadMoreInfo(vodAssetId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());

			iscart = false;

		}
		else if (episodeMore != null)
		{
			episodeMore.closePopup();
			episodeMore = null;
		}
	}

	public static void setiscart(boolean iscart) {
		CartActivity.iscart = iscart;
	}

	@Override
	public void handleResponse(APIName key, boolean isRequestSuccess, String output) {
		
		try{
			// Only the cart request is handled; a failed request passes null on, so
			// onMovieDetailsToProceedFetch shows the error, and a parse exception hides the
			// progress bar and shows V105.
			switch (key) {
			case VODCARTDETAILS:
				MovieCart vodResponse = null;
				if(isRequestSuccess){
					vodResponse = vodRequestHelper.parseVODResponse(output, MovieCart.class);
				}
				onMovieDetailsToProceedFetch(vodResponse);
				break;
			default:
				break;
			}
		}catch (Exception e) {
			/*************************************************************************************************************************/
			Logging.exceptionLogger(TAG, e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD, output);
			/*************************************************************************************************************************/
			CrashlyticsHelper.logException(e);
			hideProgressBar();
			showErrorDialog("This feature is currently not available. Please try again later. (Error V105)");
		}
	}
}
