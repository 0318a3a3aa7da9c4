/*
 * Shows the video assets of one category as pages, either as a poster grid or as a text list, and
 * lets the user drag an asset onto a cart button to add or remove it. The stored "assetView"
 * preference picks the view; the value 1 gives the grid. Each page comes from the request helper
 * (no filter) or from a filter task. It is appended to the list that matches the view, and the
 * current adapter is then notified. A long press starts a drag, and the touch listeners finish it
 * on release. The cart counter changes at once and is put back in updateCartStatus if the server
 * reports failure.
 */
package com.midarix.optimum2.vod;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.CartUpdateTask;
import com.midarix.optimum2.asynctasks.FetchAssetsByFilterIdTask;
import com.midarix.optimum2.asynctasks.FetchFiltersTask;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.AssetActivityHeaderTextView;
import com.midarix.optimum2.custom.AssetAdapter;
import com.midarix.optimum2.custom.AssetGridAdapter;
import com.midarix.optimum2.custom.AssetListAdapter;
import com.midarix.optimum2.custom.CustomTypefaceSpan;
import com.midarix.optimum2.custom.Drag_n_DropOverlayView;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.AssetGridImageViewHolder;
import com.midarix.optimum2.pojo.CartVO;
import com.midarix.optimum2.pojo.CategoryDetails;
import com.midarix.optimum2.pojo.Filter;
import com.midarix.optimum2.pojo.FilterDetails;
import com.midarix.optimum2.pojo.VODListViewHolder;
import com.midarix.optimum2.sax.parser.CartParser;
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
import com.midarix.optimum2.utility.VodOptionsHelper;
import com.midarix.optimum2.utility.VodViewOption;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives image-load, cart-result and more-info-dismiss callbacks, so adapters, tasks and popups
 * report back into this screen.
 */
public class AssetsActivity extends VodActivity implements VodImageLoader.VodImageLoadListener, VodCartListener, MoreInfoDismissListener {

	private final String TAG = AssetsActivity.class.getSimpleName();

	/**
	 * Holds the poster-grid data. Adapter positions index this list when previousView is 1 and
	 * assetsList otherwise, so both lists must stay in step with previousView.
	 */
	private List<Asset> assets = new ArrayList<Asset>();
	private List<Asset> assetsList = new ArrayList<Asset>();
	/**
	 * Downloads still pending when the grid adapter was interrupted in onStop; onRestart hands
	 * them back to the image loader.
	 */
	private List<Runnable> dwnloadsInQue;

	private Handler handler = new Handler();
	/**
	 * Id of the asset being dragged. It is set on long press and sent with the cart task on drop.
	 */
	private String chosenGridItemId = null;
	private boolean moreAssetsAvailable = true;
	/**
	 * Every fetch sends the page number and page size; each later page is appended to the loaded
	 * lists.
	 */
	private long pageNum = 1;
	private long pageSize = 36;
	private LayoutInflater layoutInflater;
	private VodFilterOption filterChosen = VodFilterOption.NO_FILTER;
	/**
	 * -1 means no filter id is known; filterOptionChanged skips the filtered fetch in that case.
	 */
	private long filterid = -1;
	/**
	 * Whichever of gridView or listView is attached now; every notify and refresh goes through it.
	 */
	private AbsListView assetView;

	// Drag - drop
	public boolean isLongClickedAssetInCart = false;
	private RelativeLayout dndList;
	public RelativeLayout floatViewWrapper;
	public RelativeLayout.LayoutParams floatParams;
	private View mainMenu;
	/**
	 * Offset between the touch point and the dragged list row's corner, so the floating row moves
	 * without jumping under the finger.
	 */
	public int gapX, gapY;
	/**
	 * Last touch position seen by the list touch listener; the list long-press listener reads it
	 * to compute the gap.
	 */
	public float touchX, touchY;
	/**
	 * Absolute top of the asset view, added to a touch Y (relative to that view) to compare it
	 * with cartImageTop.
	 */
	private int assetViewTop;
	/**
	 * Absolute top of the cart button, taken from the first layout that gives a positive value.
	 * While it is 0 the touch listeners do no drop or highlight checks.
	 */
	private int cartImageTop;
	public ImageView cartImage;
	public RelativeLayout cart;
	private Button cartTop;
	public Drag_n_DropOverlayView cartOverlayView;
	/**
	 * True from a successful long press until the finger lifts; the touch listeners act only while
	 * it is set.
	 */
	private boolean overlay;
	private boolean cartHighlighted;
	/**
	 * Static cart count shared across screens. It stays -1 until onCreate sets it, and drops
	 * change it before the server answers.
	 */
	public static int cartCounter = -1;

	private float imageFontSize;
	/**
	 * 1 for the poster grid, anything else for the list; read from the "assetView" preference.
	 */
	private int previousView;
	private long categoryId;
	/**
	 * -1 when no archive category was passed; the back button then finishes instead of opening the
	 * landing screen.
	 */
	private long archiveCategoryId;

	private PopupWindow helpOverlayPw;
	private GridView gridView;
	private ListView listView;
	private AssetGridAdapter gAdapter;
	private AssetListAdapter lvAdapter;
	private EpisodeMoreInfo episodeMore;
	private Bitmap defaultImage;
	private ProgressBar progressBar;
	private boolean inProgress;
	/**
	 * Page number last asked for by getMoreData; reset to -1 whenever the lists are cleared, so
	 * page 2 can be asked for again.
	 */
	private long lastPageCalled = -1;
	private VodImageLoader imageLoader;
	private ViewUtils viewUtils;
	private AssetActivityHeaderTextView headerText;
	private boolean isSeries = false;
	private boolean checkMOD = false;
	/**
	 * Size and absolute position of the dragged poster, used to place and centre the drag bitmap.
	 */
	static int itemHeight, itemWidth, itemLeft, itemTop;
	private String artNameLevel = "asset";
	private TextView totalTV;
	private SharedPreferences settings;
	/**
	 * "list" or "poster" while a view switch waits for its first page; onCategoryDetailsFetch does
	 * the swap and resets it to "".
	 */
	private String currentState = "";
	private SharedPreferences vodFilterPrefs;
	private String colorWhite = "#DADADA";

	/**
	 * Total match count text from the response's index summary, shown in totalTV.
	 */
	private String assetCount;

	static int resId;

	/**
	 * True while a paging fetch is out. It is set in getMoreData and cleared by both fetch
	 * callbacks, so a scroll cannot start a second request.
	 */
	private boolean isAsyncRunning = false;

	private VODRequestHelper vodRequestHelper;

	public Asset chosenGridAsset;

	/**
	 * Resumes the image downloads saved in onStop, but only when the loader's executor has been
	 * shut down; a failure is logged so the restart goes on.
	 */
	protected void onRestart() {
		
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_AssetActivity.toString());

		super.onRestart();

		try{
			if (imageLoader.executorService.isShutdown()) {
				imageLoader.resumeDownload(dwnloadsInQue);
			}
		}

		catch (Exception e) {
			Logging.e(className, "exception while trying to restart imageloader: ", e.getMessage());
			Logging.exceptionLogger("onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(e);

		}

	}

	/**
	 * Notifies the adapter so cart or lock changes made elsewhere are drawn.
	 */
	protected void onResume() {
		
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_AssetActivity.toString());

		super.onResume();			
		
		Logging.d(className, "onResume", "assetView: " +  assetView);
		if(assetView != null && assetView.getAdapter() != null){
			((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
		}
		// An open more-info popup is closed unless the landing screen asked for it to be reloaded.
		if (episodeMore != null && !LandingScreenActivity.isReloadMoreInfo) {
			episodeMore.closePopup();
			episodeMore = null;
		}

		// Reopens more info for the asset id kept on the landing screen, then clears the flag so
		// this happens only once per request.
		if (LandingScreenActivity.isReloadMoreInfo) {
			episodeMore = new EpisodeMoreInfo(this, this, this, false);
			episodeMore.initialLoadMoreInfo(LandingScreenActivity.vodAssetId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(),
					ART_NAME.VOD_MoreLikeThis.toString());
			LandingScreenActivity.isReloadMoreInfo = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.VOD_AssetActivity.toString());
		

		super.onCreate(savedInstanceState);

		settings = getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), MODE_PRIVATE);

		// Starts the counter from the parsed cart list; a missing or empty list gives 0.
		if(CartParser.cartAssetsList!=null && CartParser.cartAssetsList.size()!=0){
		AssetsActivity.cartCounter =CartParser.cartAssetsList.size();
		}else{
		AssetsActivity.cartCounter =0;
		}
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.asset_screen_vod);
		viewUtils = new ViewUtils(this);
		vodRequestHelper = new VODRequestHelper(this, this, TAG);
		// Missing extras give category 0 and archive id -1.
		categoryId = this.getIntent().getLongExtra("categoryId", 0);
		archiveCategoryId = this.getIntent().getLongExtra("archiveCategoryId", -1);
		cartOverlayView = (Drag_n_DropOverlayView) findViewById(R.id.spl);
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
		TextView backButton = (TextView) findViewById(R.id.back_button);
		// Opened from an archive, back starts the landing screen; otherwise the activity just
		// finishes.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				if(archiveCategoryId!=-1){
					Logging.e(TAG, "backbutton", "Inside archive"+archiveCategoryId);
					Intent intent = new Intent(AssetsActivity.this,LandingScreenActivity.class);
					startActivity(intent);
				}else{
					Logging.e(TAG, "backbutton", "Not Inside archive");
					finish();
				}
				
			}
		});
		String category = this.getIntent().getStringExtra("category");
		String subCategory = this.getIntent().getStringExtra("subCategory");
		checkMOD = getIntent().getBooleanExtra("CheckBool", false);
		isSeries = getIntent().getBooleanExtra("SeriesType", false);
		// Missing extras fall back to the default header texts.
		if (category == null)
			category = "MOVIES";
		if (subCategory == null)
			subCategory = "TOP PICKS";
		headerText = (AssetActivityHeaderTextView) findViewById(R.id.topBarText);
		headerText.setCategoryText(category.toUpperCase());
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
		headerText.setSubCategoryText(subCategory.toUpperCase());
		SlidingDrawerUtil.initialize(this, ModuleNameEnum.On_DEMAND_PAGE.toString(), handler);
		new VodOptionsHelper(this, viewUtils, R.id.FrameLayout);
		ViewStub stub = (ViewStub) findViewById(R.id.list_grid_stub);
		defaultImage = viewUtils.getVodDefaultImage();
		totalTV = (TextView) findViewById(R.id.totalTV);

		// rightEdge is where the grid's right side ends, so the total-count text can line up with
		// it. On a large HD screen with two columns it is 485 scaled by screenDensity/160 (at 320
		// that is 970). With three columns it adds up the dimensions: a column width of 200 and
		// four spacings of 10 give 640.
		float rightEdge = 0;
		int noOfColumns = Integer.parseInt(getResources().getString(R.string.NoOfColumns));
		if (Utils.isLargeScreenHD && noOfColumns == 2) {
			rightEdge = (485 * (this.viewUtils.screenDensity / 160));
		} else if (noOfColumns == 3) {
			int horizontalSpacing = this.getResources().getDimensionPixelSize(R.dimen.horizontalSpacing);
			int columnWidth = this.getResources().getDimensionPixelSize(R.dimen.columnWidth);
			int paddingLeft = this.getResources().getDimensionPixelSize(R.dimen.paddingLeft);
			int marginRight = this.getResources().getDimensionPixelSize(R.dimen.marginRight);
			int paddingRight = this.getResources().getDimensionPixelSize(R.dimen.paddingRight);
			rightEdge = columnWidth * 3 + paddingLeft + horizontalSpacing + marginRight + paddingRight;
		} else {
			rightEdge = this.getResources().getDimensionPixelSize(R.dimen.AssetsActivityRightEdge);
		}

		// Right padding is the window width less that edge; with a width of 800 and an edge of 640
		// the text ends 160 px from the right.
		float rightPadding = viewUtils.windowWidth - rightEdge;
		totalTV.setPadding(0, 0, (int) rightPadding, 0);

		if (Utils.isLargeScreen) {
			viewUtils.setTVFont(totalTV, FontTypeEnum.HELVETICA_77_BOLD, Utils.calculateFontSize(16.65f), "#9498CA", "0");
		} else
			viewUtils.setTVFont(totalTV, FontTypeEnum.HELVETICA_77_BOLD, Utils.calculateFontSize(10f), "#9498CA", "0");
		// Hidden until the first page brings a total count.
		totalTV.setVisibility(View.INVISIBLE);

		imageLoader = new VodImageLoader(this, this, viewUtils.getVodDefaultImage());

		vodFilterPrefs = getSharedPreferences("vod_filter_prefs", MODE_PRIVATE);
		// No stored choice means the grid.
		previousView = vodFilterPrefs.getInt("assetView", 1);

		// The stub can be inflated only once; later switches replace the view inside its parent
		// (see viewOptionChanged).
		if (previousView == 1) {
			stub.setLayoutResource(R.layout.asset_screen_grid);
			stub.inflate();

			gridView = (GridView) findViewById(R.id.asset_grid);
			assetView = gridView;
			gAdapter = new AssetGridAdapter(this, imageLoader, assets, defaultImage, viewUtils, isSeries);
			gridView.setAdapter(gAdapter);
			setGridListeners();
		} else {
			stub.setLayoutResource(R.layout.asset_screen_list);
			stub.inflate();
			listView = (ListView) findViewById(R.id.asset_list);
			assetView = listView;
			lvAdapter = new AssetListAdapter(this, listView, assetsList, viewUtils);
			listView.setAdapter(lvAdapter);
			setListListeners();
		}

		// Parameter order is category, page, page size, view type; the answer comes back through
		// handleResponse.
		long[] params = new long[4];
		params[0] = categoryId;
		params[1] = pageNum;
		params[2] = pageSize;
		params[3] = previousView;
		vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);
		mainMenu = findViewById(R.id.linearlayoutforslidingdrawer);
		cart = (RelativeLayout) findViewById(R.id.relativeLayout_cart);

		cartTop = (Button) findViewById(R.id.cart_top);
		// Runs on every layout pass but stores only the first positive top, because drops are
		// measured against that one value.
		cartTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int cartTopPos = getAbsoluteTop(cartTop);
				if (cartTopPos > 0 && cartImageTop == 0)
					cartImageTop = cartTopPos;
				Logging.d(className, "onGlobalLayout of cartTop:", "cartTop at " + cartTopPos);
			}
		});
		Logging.d(className, "windowHeight : ", "" + viewUtils.windowHeight);
		Logging.d(className, "cartImageTop : ", "" + cartImageTop);
		// The progress bar blocks touches until the first page arrives.
		showProgressBar();
	}

	/**
	 * Does nothing while no list has been inflated.
	 */
	private void setListListeners() {
		Logging.i(className, "setListListeners", "entered");
		if (listView != null) {
			Logging.i(className, "setListListeners", "setting listeners");
			listView.setOnTouchListener(new AssetListOnTouchListener());
			listView.setOnItemLongClickListener(new ListItemLongClickListener());
			listView.setOnItemClickListener(commonClickListener);
		}
	}

	/**
	 * Result of a CartUpdateTask. It counts as success only when the trimmed status code is "0";
	 * action 1 is add and action 2 is remove.
	 */
	public void updateCartStatus(CartVO result, int cartUpdateAction) {

		try {

			if (result != null && result.statusCart != null && result.statusCart.getCode() != null && result.statusCart.getCode().trim().equals("0")) {
				switch (cartUpdateAction) {
				case 1:
					Logging.d(className, "updateCartStatus", "updating ADD to cart to adapter for assetId: " + result.assetId);
					// The grid adapter marks the shared cart list and redraws. Without a grid (a
					// screen opened in list view) the shared list that the list adapter reads is
					// marked directly.
					if (gAdapter != null) {
						gAdapter.addToCart(result.assetId);
					} else if (CartParser.cartAssetsList != null) {
						CartParser.cartAssetsList.add(result.assetId);
					}
					break;
				case 2:
					Logging.d(className, "updateCartStatus", "updating REMOVE to cart to adapter for assetId: " + result.assetId);
					if (gAdapter != null) {
						gAdapter.removeFromCart(result.assetId);
					} else if (CartParser.cartAssetsList != null) {
						CartParser.cartAssetsList.remove(result.assetId);
					}
					break;
				default: // nothing needs to be done
				}
			} else {
				switch (cartUpdateAction) {
				case 1:
					cartCounter--;
					showErrorDialog("This feature is currently not available. Please try again later. (Error V104)");
					break;
				case 2:
					cartCounter++;
					showErrorDialog("This feature is currently not available. Please try again later. (Error V106)");
					break;
				default: // nothing needs to be done
				}
			}}catch (Exception e) {
				Logging.e(className, "exception while handling the status depending whether assets are added or removed: ", e.getMessage());
				Logging.exceptionLogger("updateCartStatus", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(e);
			}

	}

	/**
	 * Both views share commonClickListener, so a tap always opens the more-info popup.
	 */
	private void setGridListeners() {
		gridView.setOnItemLongClickListener(new GridItemLongClickListener());
		gridView.setOnTouchListener(new AssetGridOnTouchListener());
		gridView.setOnItemClickListener(commonClickListener);
		// Check for Mod list
		if (checkMOD && gAdapter != null) {
			gAdapter.donShowCallSign();
		}
	}

	/**
	 * The handler was created on the thread that built the activity, so the notify runs there and
	 * not on the loader's thread.
	 */
	public void handleImageLoaded() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The preference key is the logged-in username followed by the overlay flag name, so the
		// help overlay shows once per user.
		String helpVodOverlayFlag = settings.getString(InitialCheckEnum.LOGGED_IN_USERNAME.toString(),null)+InitialCheckEnum.HELP_OVERLAY_VOD.toString();
		if (!settings.getBoolean(helpVodOverlayFlag, false)) {
			HelpOverLay();
			Logging.i(className, "VOD Flag Value", "Help Overlay called");
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(helpVodOverlayFlag, true);
			editor.commit();
		}

		// Taken again on each focus change, when the layout is in place; drop detection relies on
		// it.
		assetViewTop = getAbsoluteTop(assetView);
	}

	/**
	 * Fills the area from the top bar's bottom edge to the drawer's bottom edge with the help
	 * popup. With the bar ending at 100 and the drawer at 700, the popup is 600 px high and placed
	 * at y 100.
	 */
	public void HelpOverLay() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = dm.density;
	if (Utils.isLargeScreen )	
		imageFontSize = 20.65f;
	else 
		imageFontSize = 12.65f;
		View layout = layoutInflater.inflate(R.layout.help_vod, (ViewGroup) findViewById(R.id.relative));
		TextView text = (TextView) layout.findViewById(R.id.imagetext);
		Typeface face = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
		text.setTypeface(face);
		text.setTextSize(Utils.calculateFontSize(imageFontSize));

		final int windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		final int windowheight = getWindowManager().getDefaultDisplay().getHeight();
		Logging.i(className, "height", "" + windowheight);
		Logging.i(className, "width", "" + windowwidth);

		RelativeLayout rel = (RelativeLayout) findViewById(R.id.topBar);
		int TopLayerheight = rel.getMeasuredHeight();
		Logging.i(className, "toplayerheight", "" + TopLayerheight);
		Rect r = TVGridUtils.locateView(rel);

		Rect r1 = TVGridUtils.locateView(findViewById(R.id.drawer));
		
		// ypos is only logged.
		int ypos = (int) (windowheight - TopLayerheight - 25 * (scale));
		Logging.i(className, "ypos", "" + ypos);
		helpOverlayPw = new PopupWindow(layout, windowwidth, r1.bottom - r.bottom, true);
		helpOverlayPw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, r.bottom);

		RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.relativeimagelayout);
		// Tapping the image area or the close button dismisses the popup.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpOverlayPw.dismiss();
			}
		});

		final Button btnClose = (Button) layout.findViewById(R.id.imagebutton);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpOverlayPw.dismiss();
			}
		});

	}

	/**
	 * A progress bar left showing is hidden, and the grid's pending downloads are interrupted and
	 * kept for onRestart.
	 */
	protected void onStop() {
		super.onStop();
		if (inProgress) {
			hideProgressBar();
		}
		try{
		if ((assetView instanceof GridView)) {
			
			 dwnloadsInQue = gAdapter.interruptDownload();
		}}
		
		catch (Exception e) {
			Logging.e(className, "exception while trying to interrupt imageloader: ", e.getMessage());
			Logging.exceptionLogger("onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
			CrashlyticsHelper.logException(e);

		}

	}

	/**
	 * Builds the styled cart button label. In the normal case "CART" (characters 0 to 4) is bold
	 * and the count is condensed. Highlighted, everything is black; otherwise the count is grey
	 * and the word is light.
	 */
	private CharSequence getCartButtonText() {
		SpannableStringBuilder ssb = null;
		
		if (!isLongClickedAssetInCart) {
			ssb = new SpannableStringBuilder("CART (" + cartCounter + ")");
			Typeface myTypeface = Typefaces.get(this, FontTypeEnum.HELVETICA_77_BOLD);
			TypefaceSpan typeface = new CustomTypefaceSpan("sans-serif", myTypeface);
			ssb.setSpan(typeface, 0, 4, 0);
			
			Typeface myTypeface1 = Typefaces.get(this, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
			TypefaceSpan typeface1 = new CustomTypefaceSpan("sans-serif", myTypeface1);
			ssb.setSpan(typeface1, 4, ssb.length(), 0);
			
			if (cartHighlighted)
				ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), 0);
			else{
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#787878")), 4, ssb.length(), 0);
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor(colorWhite)), 0, 4, 0);
			}
				
		} else {
			// An asset already in the cart is shown as "REMOVE FROM CART" in one bold span.
			ssb = new SpannableStringBuilder("REMOVE FROM CART");
			Typeface myTypeface = Typefaces.get(this, FontTypeEnum.HELVETICA_77_BOLD);
			TypefaceSpan typeface = new CustomTypefaceSpan("sans-serif", myTypeface);
			ssb.setSpan(typeface, 0, ssb.length(), 0);

			if (cartHighlighted)
				ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), 0);
			else
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor(colorWhite)), 0, ssb.length(), 0);
		}
		return ssb;
	}
	
	/**
	 * Adds getLeft up the parent chain until the parent is R.id.FrameLayout, which gives a
	 * position relative to that frame. The view must sit inside that frame, because the recursion
	 * has no other stop.
	 */
	private int getAbsoluteLeft(View myView) {
		if (myView.getParent() == findViewById(R.id.FrameLayout))
			return myView.getLeft();
		else {
			return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
		}
	}

	/**
	 * Same walk as getAbsoluteLeft, using getTop.
	 */
	private int getAbsoluteTop(View myView) {
		if (myView.getParent() == findViewById(R.id.FrameLayout))
			return myView.getTop();
		else {
			return myView.getTop() + getAbsoluteTop((View) myView.getParent());
		}
	}

	/**
	 * NO_FILTER clears both lists and reloads page 1 through the category request, then returns at
	 * once.
	 */
	@Override
	public void filterOptionChanged(VodFilterOption filter) {
		filterChosen = filter;
		switch (filter) {
		case NO_FILTER:
			showProgressBar();
			assets.clear();
			assetsList.clear();
			totalTV.setVisibility(View.INVISIBLE);
			((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
			pageNum = 1;
			lastPageCalled = -1;
			setMoreAssetsAvailable(true);
			filterid = -1;
			headerText.setFilterText("");
			headerText.invalidate();
			long[] params = { categoryId, pageNum, pageSize, previousView };
			vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);
			return;
		// For the two filters only the header and id are set here; the shared reset and fetch
		// below run once an id is known.
		case LAST_CHANCE:
			headerText.setFilterText("LAST CHANCE");
			filterid = getFilterId(VodFilterOption.LAST_CHANCE);
			headerText.invalidate();
			break;
		case SUBSCRIBED:
			headerText.setFilterText("FREE/SUBSCRIBED");
			filterid = getFilterId(VodFilterOption.SUBSCRIBED);
			headerText.invalidate();
			break;
		}
		
		// A -1 id either means getFilterId has just started fetchFilters, which runs the filtered
		// fetch itself, or that no id was stored.
		if (filterid != -1) {
			showProgressBar();
			assets.clear();
			assetsList.clear();
			totalTV.setVisibility(View.INVISIBLE);
			pageNum = 1;
			lastPageCalled = -1;
			setMoreAssetsAvailable(true);
			((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
			FetchAssetsByFilterIdTask fetchAssetsByFilterIdTask = new FetchAssetsByFilterIdTask(new AssetsByFilterIdListener(), this);
			// Task arguments are category, filter id, page, page size and view type.
			fetchAssetsByFilterIdTask.execute(categoryId, filterid, pageNum, pageSize, (long) previousView);
			asyncCancelList.add(fetchAssetsByFilterIdTask);

		} else {
			Logging.e(className, filter.toString(), " getFilterId returns null");
		}

	}

	/**
	 * Reads the filter id cached in preferences once "filters_retrived" is set. Any option but
	 * LAST_CHANCE reads the SUBSCRIBED key. Before the cache exists it shows progress, starts
	 * fetchFilters and returns -1.
	 */
	private long getFilterId(VodFilterOption filter) {
		long fid = -1;
		if (vodFilterPrefs.getBoolean("filters_retrived", false)) {
			if (filter == VodFilterOption.LAST_CHANCE)
				fid = vodFilterPrefs.getLong(VodFilterOption.LAST_CHANCE.toString(), -1);
			else
				fid = vodFilterPrefs.getLong(VodFilterOption.SUBSCRIBED.toString(), -1);
		} else {
			showProgressBar();
			fetchFilters();

		}
		return fid;
	}

	/**
	 * Fetches the category's filters, caches their ids, and then runs the filtered fetch for
	 * filterChosen.
	 */
	private void fetchFilters() {
		new FetchFiltersTask(new FetchFiltersTask.FetchFiltersTaskListener() {
			long filterid = -1;

			@Override
			public void onFiltersFetch(FilterDetails details) {
				// A null or empty reply shows error V103, clears the filter header and hides
				// progress.
				if (details == null || details.filterList == null || details.filterList.filters.length == 0) {
					showErrorDialog("Unable to retrieve filters. Please try again later. (Error V103)");
					headerText.setFilterText("");
					headerText.invalidate();
					hideProgressBar();
				} else {
					SharedPreferences.Editor editor = vodFilterPrefs.edit();
					for (Filter filter : details.filterList.filters) {
						// Values are trimmed and matched case-insensitively. A value matching
						// neither name is ignored, and a key never written makes getFilterId
						// return -1 for it.
						if (filter.filterValue.trim().equalsIgnoreCase("SUBSCRIBE")) {
							filterid = filter.filterId;
							editor.putLong(VodFilterOption.SUBSCRIBED.toString(), filterid);
						} else if (filter.filterValue.trim().equalsIgnoreCase("LAST")) {
							filterid = filter.filterId;
							editor.putLong(VodFilterOption.LAST_CHANCE.toString(), filterid);
						}
					}

					// commit writes synchronously, so the getFilterId call below finds the flag
					// and the ids.
					editor.putBoolean("filters_retrived", true);
					editor.commit();
					// Sets both the listener's own filterid and the activity's field, which
					// getMoreData uses for later pages.
					filterid = AssetsActivity.this.filterid = getFilterId(filterChosen);
					assets.clear();
					assetsList.clear();
					totalTV.setVisibility(View.INVISIBLE);
					pageNum = 1;
					lastPageCalled = -1;
					setMoreAssetsAvailable(true);
					((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
					FetchAssetsByFilterIdTask fetchAssetsByFilterIdTask = new FetchAssetsByFilterIdTask(new AssetsByFilterIdListener(), AssetsActivity.this);
					fetchAssetsByFilterIdTask.execute(categoryId, filterid, pageNum, pageSize, (long) previousView);
					asyncCancelList.add(fetchAssetsByFilterIdTask);

				}
			}
		}, this).execute(String.valueOf(categoryId));

	}

	/**
	 * Result of a filtered page. The busy flag is cleared first, so the next scroll can page even
	 * if handling fails.
	 */
	class AssetsByFilterIdListener implements FetchAssetsByFilterIdTask.FetchAssetsByFilterIdTaskListener {

		@Override
		public void onAssetsByFilterIdFetch(CategoryDetails category) {
			isAsyncRunning = false;
			try{
			if (inProgress) {
				hideProgressBar();
			}
			headerText.setVisibility(View.VISIBLE);
			// A reply without assets means no more pages.
			if (category == null || category.category == null || category.category.assets == null) {
				setMoreAssetsAvailable(false);
			} else {

				// Appends to the list that matches the current view, the same rule the adapters
				// index by.
				if (previousView == 1) {
					assets.addAll(Arrays.asList(category.category.assets));
				} else {
					assetsList.addAll(Arrays.asList(category.category.assets));
				}
				assetCount = category.indexSummary.totalMatches;
				updateAssetCountTV();
			}
			((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
			
			}
			catch (Exception e) {
				Logging.e(className, "onAssetsByFilterIdFetch", e.getMessage());
				Logging.exceptionLogger("onAssetsByFilterIdFetch", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);	
				OmnitureData.send(OmnitureData.PageNameEnum.VODTitleUnavailable);
				CrashlyticsHelper.logException(e);
            }
		}

	}

	/**
	 * Switches between grid and list. pageNum goes back to 1, and previousView is not changed
	 * here.
	 */
	@Override
	public void viewOptionChanged(VodViewOption view) {
		pageNum = 1;
		switch (view) {
		case LIST_VIEW:
			currentState = "list";
			ViewGroup parent = (ViewGroup) gridView.getParent();
			int index = parent.indexOfChild(gridView);
			// With no list adapter yet, page 1 is fetched with view type 2, and currentState
			// "list" makes onCategoryDetailsFetch do the swap. Otherwise the grid is swapped at
			// once at the same child index, reusing assetsList.
			if (lvAdapter == null) {
				showProgressBar();
				Logging.d(className, "", "hitting backend");
				long[] params = { categoryId, pageNum, pageSize, 2 };
				vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);

			} else {
				Logging.d(className, "", "Just inflating");
				parent.removeView(gridView);
				listView = (ListView) getLayoutInflater().inflate(R.layout.asset_screen_list, parent, false);
				parent.addView(listView, index);
				assetView = listView;
				lvAdapter = new AssetListAdapter(this, listView, assetsList, viewUtils);
				listView.setAdapter(lvAdapter);
				setListListeners();
				currentState = "";
			}
			break;
		case POSTER_VIEW:
			currentState = "poster";
			// Same pattern for the grid: fetch with view type 1 and swap later, or swap now and
			// reuse assets.
			if (gAdapter == null) {
				showProgressBar();
				Logging.d(className, "", "hitting backend");
				long[] params = { categoryId, pageNum, pageSize, 1 };
				vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);
			} else {
				Logging.d(className, "", "Just inflating");
				parent = (ViewGroup) listView.getParent();
				index = parent.indexOfChild(listView);
				parent.removeView(listView);
				gridView = (GridView) getLayoutInflater().inflate(R.layout.asset_screen_grid, parent, false);
				parent.addView(gridView, index);
				assetView = gridView;
				setGridListeners();
				gAdapter = new AssetGridAdapter(this, imageLoader, assets, defaultImage,viewUtils, isSeries);
				gridView.setAdapter(gAdapter);
				currentState = "";
			}

			break;
		}
	}

	/**
	 * Handles a category page, or null when the request failed. previousView is read again from
	 * preferences first, so the page goes to the list of the stored view.
	 */
	public void onCategoryDetailsFetch(CategoryDetails categoryDetails) {
		isAsyncRunning = false;
		try{
		if (inProgress) {
			hideProgressBar();
		}

		vodFilterPrefs = getSharedPreferences("vod_filter_prefs", MODE_PRIVATE);
		previousView = vodFilterPrefs.getInt("assetView", 1);

		if (categoryDetails != null && categoryDetails.category != null && categoryDetails.category.assets != null) {
			
			if (previousView == 1) {
				Logging.e(className, "onCategoryDetailsFetch", "inside previousview 1" +categoryDetails.category.assets);
				
				assets.addAll(Arrays.asList(categoryDetails.category.assets));
			} else {
				Logging.e(className, "onCategoryDetailsFetch", "inside previousview 2" +categoryDetails.category.assets);
				assetsList.addAll(Arrays.asList(categoryDetails.category.assets));
			}
			assetCount = categoryDetails.indexSummary.totalMatches;
			updateAssetCountTV();
			// A waiting view switch is done only after data arrives, so the new adapter starts
			// with the page already in its list.
			if (currentState.equalsIgnoreCase("list")) {
				ViewGroup parent = (ViewGroup) gridView.getParent();
				int index = parent.indexOfChild(gridView);
				parent.removeView(gridView);
				listView = (ListView) getLayoutInflater().inflate(R.layout.asset_screen_list, parent, false);
				parent.addView(listView, index);
				assetView = listView;
				lvAdapter = new AssetListAdapter(this, listView, assetsList, viewUtils);
				listView.setAdapter(lvAdapter);
				setListListeners();

			} else if (currentState.equalsIgnoreCase("poster")) {
				ViewGroup parent = (ViewGroup) listView.getParent();
				int index = parent.indexOfChild(listView);
				index = parent.indexOfChild(listView);
				parent.removeView(listView);
				gridView = (GridView) getLayoutInflater().inflate(R.layout.asset_screen_grid, parent, false);
				parent.addView(gridView, index);
				assetView = gridView;
				setGridListeners();
				gAdapter = new AssetGridAdapter(this, imageLoader, assets, defaultImage,viewUtils, isSeries);
				gridView.setAdapter(gAdapter);

			}
			// Cleared only when assets arrived; an empty reply leaves the waiting switch in place.
			currentState = "";
		} else {
			setMoreAssetsAvailable(false);
		}

		((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();}
		catch (Exception e) {
			Logging.e(className, "onCategoryDetailsFetch", e.getMessage());
			Logging.exceptionLogger("onCategoryDetailsFetch", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);	
			OmnitureData.send(OmnitureData.PageNameEnum.VODTitleUnavailable);
			CrashlyticsHelper.logException(e);
        }
	}

	public boolean areMoreAssetsAvailable() {
		return moreAssetsAvailable;
	}

	public void setMoreAssetsAvailable(boolean moreDataAvailable) {
		moreAssetsAvailable = moreDataAvailable;
	}

	/**
	 * The touch listener returns true, so progressLayout takes every touch and the screen cannot
	 * be used until hideProgressBar removes it.
	 */
	public void showProgressBar() {
		inProgress = true;
		progressBar.setVisibility(View.VISIBLE);
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});
	}

	public void hideProgressBar() {
		inProgress = false;
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);
	}

	/**
	 * Starts a poster drag. The image view's tag holds a view holder that tells whether the poster
	 * has finished downloading.
	 */
	class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int pos, long arg3) {
			ImageView iv = (ImageView) ((LinearLayout) arg1).findViewById(R.id.imageView1);
			final AssetGridImageViewHolder ivholder = (AssetGridImageViewHolder) iv.getTag();
			final Drag_n_DropOverlayView dndView = cartOverlayView;
			dndView.drawX(false);

			// The position indexes the list that matches previousView.
			if (previousView == 1) {
				chosenGridAsset = assets.get(pos);
			}

			else {
				chosenGridAsset = assetsList.get(pos);
			}

			// Blocked assets, and posters still downloading, start no drag; the long press is
			// still taken.
			if (!chosenGridAsset.isBlocked) {
				chosenGridItemId = chosenGridAsset.id;
				if (ivholder != null && ivholder.imageDownloaded) {
					
					// The main menu is hidden so the cart can appear in its place.
					mainMenu.setVisibility(View.GONE);
					itemHeight = iv.getHeight();
					itemWidth = iv.getWidth();
					itemLeft = getAbsoluteLeft(iv);
					itemTop = getAbsoluteTop(iv);
					Bitmap bitmap;
					if (previousView == 1) {
						bitmap = gAdapter.getBitmapForAsset(assets.get(pos));
					}

					else {
						bitmap = gAdapter.getBitmapForAsset(assetsList.get(pos));
					}
					// Add or remove on drop is decided here, from the adapter's cart state.
					isLongClickedAssetInCart = gAdapter.isAssetInCart(String.valueOf(chosenGridItemId));
					// Without a bitmap no overlay is drawn, and the menu comes back.
					if (bitmap != null) {
						dndView.itemChosen(bitmap, itemLeft, itemTop, itemWidth, itemHeight);
						dndView.invalidate();
						overlay = true;
						cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_top : R.drawable.rem_frm_cart));
						Typeface myTypeface = Typefaces.get(AssetsActivity.this, FontTypeEnum.HELVETICA_77_BOLD);
						cartTop.setTypeface(myTypeface);
						cartTop.setText(getCartButtonText());
						cartTop.setTextSize(Utils.calculateFontSize(12));
						cart.setVisibility(View.VISIBLE);
						cartImage = (ImageView) cart.findViewById(R.id.cart);
						Animation cartAppear = AnimationUtils.loadAnimation(AssetsActivity.this, R.anim.cart_appear);
						cartImage.startAnimation(cartAppear);
						cartTop.startAnimation(cartAppear);
						
					} else {
						mainMenu.setVisibility(View.VISIBLE);
					}
				}
			}
			// Returning true takes the long press, so no item click follows it.
			return true;
		}
	}

	/**
	 * Opens the more-info popup for the tapped asset, passing its blocked flag. The id is parsed
	 * with Long.parseLong; a parse error reaches commonClickListener, which shows error V102.
	 */
	private void showMoreInfoPopUp(int position) {
		if (assets != null) {
			boolean isAssetBlocked = false;
			Asset chosenAsset = previousView == 1 ? assets.get(position) : assetsList.get(position);
			if (chosenAsset != null)
				isAssetBlocked = chosenAsset.isBlocked;
			episodeMore = new EpisodeMoreInfo(this, this, this, isAssetBlocked);
			Utils.navigationPath = OmnitureData.PageNameEnum.VoDCategory.toString();
			if (episodeMore != null) {				
				OmnitureData.send(Utils.navigationPath + " | MoreInf",
						this.getApplicationContext(), OptimumApplication.getInstance());
			}
			if (previousView == 1)
				episodeMore.initialLoadMoreInfo(Long.parseLong(assets.get(position).id), 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
			else
				episodeMore.initialLoadMoreInfo(Long.parseLong(assetsList.get(position).id), 2, ART_NAME.VOD_MoreInfoOverlay.toString(),ART_NAME.VOD_MoreLikeThis.toString());
			
		}
	}

	/**
	 * Drives a poster drag after a long press. While overlay is set it takes all events and
	 * returns true, so the grid does not scroll; otherwise it returns false and normal handling
	 * goes on.
	 */
	class AssetGridOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try{
			if (overlay) {
				ViewUtils.logTouchEvent(this, event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					cartOverlayView.setBit(null);
					cartOverlayView.setVisibility(View.GONE);
					overlay = false;
					cartHighlighted = false;

					if (cartImage != null) {
						cartImage.setImageResource(R.drawable.cart);
						cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_top : R.drawable.rem_frm_cart));
						cartTop.setTextColor(Color.parseColor(colorWhite));

						// The drop counts when the release point, turned into screen terms, is at
						// or below the cart's top. With assetViewTop 120 and cartImageTop 700, a
						// release at y 590 gives 710, which counts.
						if (cartImageTop > 0) {
							if ((event.getY() + assetViewTop) >= cartImageTop) {
								// The counter moves before the task answers; updateCartStatus
								// reverses it if the task fails.
								if (!isLongClickedAssetInCart) {
									CartUpdateTask cartUpdateTask = new CartUpdateTask(AssetsActivity.this, chosenGridItemId, AssetsActivity.this, 1);
									cartUpdateTask.execute();
									asyncCancelList.add(cartUpdateTask);
									cartCounter++;	
								} else {
									
									CartUpdateTask cartUpdateTask = new CartUpdateTask(AssetsActivity.this, chosenGridItemId, AssetsActivity.this, 2);
									cartUpdateTask.execute();
									asyncCancelList.add(cartUpdateTask);
									cartCounter--;
								}

								
								cartTop.setText(getCartButtonText());

								// The cart is hidden and the menu brought back only when the
								// disappear animation ends.
								Animation cartDisappear = AnimationUtils.loadAnimation(AssetsActivity.this, R.anim.cart_disappear);

								cartImage.startAnimation(cartDisappear);
								cartTop.startAnimation(cartDisappear);

								cartDisappear.setAnimationListener(new Animation.AnimationListener() {

									public void onAnimationStart(Animation animation) {

									}

									public void onAnimationRepeat(Animation animation) {

									}

									public void onAnimationEnd(Animation animation) {
										cart.setVisibility(View.GONE);
										mainMenu.setVisibility(View.VISIBLE);
									}

								});

							} else {
								if (cart != null) {
									cart.setVisibility(View.GONE);
								}
								mainMenu.setVisibility(View.VISIBLE);
							}
						}

					}
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Centres the drag bitmap on the finger: x 300 with a width of 160 puts its
					// left edge at 220.
					cartOverlayView.setLocX((int) (event.getX() - itemWidth / 2));
					cartOverlayView.setLocY((int) (event.getY() - itemHeight / 2));
					cartOverlayView.invalidate();

					if (cartImageTop > 0) {
						// Uses a strict > while moving but >= on release, so a finger exactly on
						// the edge drops without having been highlighted.
						if ((event.getY() + assetViewTop) > cartImageTop) {
							if (cartImage != null) {
								cartImage.setImageResource(R.drawable.cart_insert);

							}
							if (isLongClickedAssetInCart)
								cartOverlayView.drawX(true);
							cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_insert_top : R.drawable.rem_frm_cart_sel));
							cartTop.setText(getCartButtonText());
							cartHighlighted = true;

						} else {
							cartOverlayView.drawX(false);
							// The normal cart look is restored only on leaving a highlighted
							// state, which avoids setting the same drawables on every move.
							if (cartHighlighted) {
								cartHighlighted = false;
								if (cartImage != null) {
									cartImage.setImageResource(R.drawable.cart);
								}
								cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_top : R.drawable.rem_frm_cart));
								cartTop.setText(getCartButtonText());

							}
						}
					}

				}

				return true;

			} }catch (Exception e) {
				Logging.e(className, "exception while handling the assets on touch events with different actions: ", e.getMessage());
				Logging.exceptionLogger("OnTouch", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(e);
				return false;
			}
			return false;
		}
	}

	/**
	 * Drives a list-row drag. The touch position is stored before the overlay check because the
	 * list long-press listener needs it to compute the gap.
	 */
	class AssetListOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			try{
			touchX = event.getX();
			touchY = event.getY();

			if (overlay) {

				// Releasing hides the floating row; the drop check and cart task work as in the
				// grid listener.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					floatViewWrapper.setVisibility(View.GONE);
					overlay = false;
					cartHighlighted = false;

					if (cartImage != null) {
						cartImage.setImageResource(R.drawable.cart);
						cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_top : R.drawable.rem_frm_cart));
						cartTop.setTextColor(Color.parseColor(colorWhite));

						if (cartImageTop > 0) {
							if ((event.getY() + assetViewTop) >= cartImageTop) {
								if (!isLongClickedAssetInCart) {
									CartUpdateTask cartUpdateTask = new CartUpdateTask(AssetsActivity.this, chosenGridItemId, AssetsActivity.this, 1);
									cartUpdateTask.execute();
									asyncCancelList.add(cartUpdateTask);
									cartCounter++;	
								} else {
									
									CartUpdateTask cartUpdateTask = new CartUpdateTask(AssetsActivity.this, chosenGridItemId, AssetsActivity.this, 2);
									cartUpdateTask.execute();
									asyncCancelList.add(cartUpdateTask);
									cartCounter--;
								}

								
								cartTop.setText(getCartButtonText());

								Animation cartDisappear = AnimationUtils.loadAnimation(AssetsActivity.this, R.anim.cart_disappear);

								cartImage.startAnimation(cartDisappear);
								cartTop.startAnimation(cartDisappear);

								cartDisappear.setAnimationListener(new Animation.AnimationListener() {

									public void onAnimationStart(Animation animation) {

									}

									public void onAnimationRepeat(Animation animation) {

									}

									public void onAnimationEnd(Animation animation) {
										cart.setVisibility(View.GONE);
										mainMenu.setVisibility(View.VISIBLE);
									}

								});

							} else {
								if (cart != null) {
									cart.setVisibility(View.GONE);
								}
								mainMenu.setVisibility(View.VISIBLE);
							}
						}

					}
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Places the floating row at the touch point less the gap, plus the list's
					// absolute offset: touchY 250, gapY 40 and assetViewTop 120 give a top margin
					// of 330.
					floatParams.topMargin = (int) (touchY - gapY) + assetViewTop;
					floatParams.leftMargin = (int) (touchX - gapX) + getAbsoluteLeft(assetView);
					// The new margins take effect only after a layout request on the container.
					dndList.requestLayout();

					if (cartImageTop > 0) {
						if ((event.getY() + assetViewTop) > cartImageTop) {
							if (cartImage != null) {
								cartImage.setImageResource(R.drawable.cart_insert);

							}
							
							if (isLongClickedAssetInCart)
								cartOverlayView.drawX(true);
							cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_insert_top : R.drawable.rem_frm_cart_sel));
							cartTop.setText(getCartButtonText());
							cartHighlighted = true;

						} else {					
							cartOverlayView.drawX(false);
							if (cartHighlighted) {
								cartHighlighted = false;
								if (cartImage != null) {
									cartImage.setImageResource(R.drawable.cart);
								}
								cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_top : R.drawable.rem_frm_cart));
								cartTop.setText(getCartButtonText());
						}
						
						}
					}
				}

				return true;
			}}catch (Exception e) {
				Logging.e(className, "onTouch", "exception while accessing asset: ",e);
				Logging.exceptionLogger("OnTouch", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(e);
				return false;
			}

			return false;
		}
	}
	
	/**
	 * Starts a list-row drag by building a floating copy of the pressed row inside the dndList
	 * container.
	 */
	class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			
			Logging.i(className, "ListItemLongClickListener", "entered" );
			try{
			if (previousView == 1)
				chosenGridAsset = assets.get(pos);
			else
				chosenGridAsset = assetsList.get(pos);


			if (! chosenGridAsset.isBlocked) {	
				dndList = (RelativeLayout) findViewById(R.id.dndList);
				dndList.setVisibility(View.VISIBLE);
				// A new row is inflated, and its four texts are copied from the pressed row's
				// holder, so dragging never moves the real row.
				RelativeLayout floatView = (RelativeLayout) layoutInflater.inflate(R.layout.asset_list_item, null);
				RelativeLayout.LayoutParams fvLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				fvLP.addRule(RelativeLayout.CENTER_IN_PARENT);		
				// The 6 dp margins around the row let the wrapper's green background show as a
				// border.
				int sixDP = (int) viewUtils.dptoPx(6);
				fvLP.setMargins(sixDP, sixDP, sixDP, sixDP);
				floatViewWrapper = new RelativeLayout(getApplicationContext());
				floatViewWrapper.setBackgroundColor(ViewUtils.BRIGHT_GREEN);

				floatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The copy starts exactly over the pressed row.
				int chosenListItemTop  = getAbsoluteTop(arg1);
				int chosenListItemLeft  = getAbsoluteLeft(arg1);
				floatParams.topMargin = chosenListItemTop;
				floatParams.leftMargin = chosenListItemLeft;
				// The gap is measured from the row's corner inside the border. With touchX 150,
				// row left 0 and 6 dp at 12 px, gapX is 138.
				gapX = (int) (touchX - arg1.getLeft() - sixDP);
				gapY = (int) (touchY - arg1.getTop() - sixDP);
				Logging.d(className, "listdnd"," topMargin= "+chosenListItemTop+" leftMargin= "+ chosenListItemLeft +" gapX= "+ gapX +" gapY= "+gapY+" touchX= "+touchX+" touchY= "+touchY);
				RelativeLayout rel = (RelativeLayout) arg1;
				VODListViewHolder chosenItemHolder = (VODListViewHolder) rel.getTag();
				VODListViewHolder holder = viewUtils.createHolder((floatView));			
				holder.assetDuration.setText(chosenItemHolder.assetDuration.getText());
				holder.assetExp.setText(chosenItemHolder.assetExp.getText());
				holder.assetPrice.setText(chosenItemHolder.assetPrice.getText());
				holder.assetTitle.setText(chosenItemHolder.assetTitle.getText());
				Logging.d(className, "assetDuration",chosenItemHolder.assetDuration.getText().toString());
				Logging.d(className, "assetExp",chosenItemHolder.assetExp.getText().toString());
				Logging.d(className, "assetPrice",chosenItemHolder.assetPrice.getText().toString());
				Logging.d(className, "assetTitle",chosenItemHolder.assetTitle.getText().toString());
				chosenGridItemId = chosenGridAsset.id;
				mainMenu.setVisibility(View.GONE);
				// Cart membership comes from the list adapter here, not from the grid adapter.
				isLongClickedAssetInCart = lvAdapter.isAssetInCart(String.valueOf(chosenGridItemId));
				overlay = true;
				cartTop.setBackgroundDrawable(getResources().getDrawable(!isLongClickedAssetInCart ? R.drawable.cart_top : R.drawable.rem_frm_cart));
				Typeface myTypeface = Typefaces.get(AssetsActivity.this, FontTypeEnum.HELVETICA_77_BOLD);
				cartTop.setTypeface(myTypeface);
				cartTop.setText(getCartButtonText());
				cartTop.setTextSize(Utils.calculateFontSize(12));
				cart.setVisibility(View.VISIBLE);
				cartImage = (ImageView) cart.findViewById(R.id.cart);
				Animation cartAppear = AnimationUtils.loadAnimation(AssetsActivity.this, R.anim.cart_appear);
				cartImage.startAnimation(cartAppear);
				cartTop.startAnimation(cartAppear);
				

				floatViewWrapper.addView(floatView,fvLP);
				dndList.addView(floatViewWrapper,floatParams);}
			}
			catch (Exception e) {
				Logging.e(className, "exception while trying to add or remove asset to/from cart: ",e.getMessage());
				Logging.exceptionLogger("OnItemLongClickListener", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				CrashlyticsHelper.logException(e);

			}
			// Always takes the long press, even for a blocked asset or after an exception.
			return true;
		}
	}

	/**
	 * The image loader's cache is cleared when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logging.d(className, "onDestroy", "clearing cache");
		imageLoader.clearCache();

	}

	/**
	 * Cart callback; whichever adapter is attached is cast to AssetAdapter and reloads its data.
	 */
	public void cartUpdated(boolean cartUpdated){
		((AssetAdapter) assetView.getAdapter()).refreshAdapterData();
	}

	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh){
		if(pcUnblocked && assetView != null && assetView.getAdapter() != null){
			((AssetAdapter) assetView.getAdapter()).refreshAdapterData();	
		}
	}

	/**
	 * Only category-detail responses are handled. A failed request passes null, so
	 * onCategoryDetailsFetch marks the end of pages and hides progress.
	 */
	@Override
	public void handleResponse(APIName apiName, boolean isSuccess, String response) {
		try{
			switch (apiName) {
			case VODFETCHCATEGORYDETAILS:
				CategoryDetails categoryDetails = null;
				if(isSuccess){
					categoryDetails = vodRequestHelper.parseVODResponse(response, CategoryDetails.class);
				}				
				onCategoryDetailsFetch(categoryDetails); 
				break;
			}
		} catch (Exception e) {
			Logging.exceptionLogger(TAG, e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD, response);
			CrashlyticsHelper.logException(e);
			isAsyncRunning = false;
			if (inProgress) {
				hideProgressBar();
			}
		} 
	}
	
	/**
	 * The dialog is posted to the handler and skipped when the activity is finishing; OK only
	 * dismisses it.
	 */
	private void showErrorDialog(final String errMsg){
		ErrorDialog errDialog = new ErrorDialog(AssetsActivity.this, errMsg, PopupType.VOD, 200, this.viewUtils.windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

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
	 * Shows the total count last stored in assetCount.
	 */
	private void updateAssetCountTV(){
		totalTV.setVisibility(View.VISIBLE);
		totalTV.setText(assetCount);
	}
	
	/**
	 * Any failure while opening more info becomes error V102 and an analytics page event.
	 */
	private AdapterView.OnItemClickListener commonClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) { 
			try{
				showMoreInfoPopUp(position);
			}catch (Exception e) {
				Logging.e(className, "commonClickListener", e.getMessage());
				Logging.exceptionLogger("commonClickListener", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
				showErrorDialog("This feature is currently not available. Please try again later. (Error V102)");
				OmnitureData.send(OmnitureData.PageNameEnum.VODTitleUnavailable);
				CrashlyticsHelper.logException(e);
			}
		}
	};
	
	/**
	 * Asks for the next page unless a fetch is already out. From pageNum 1 and lastPageCalled -1
	 * it asks for page 2 and sets both to 2; calls made before the reply are ignored, and the next
	 * one asks for page 3.
	 */
	public void getMoreData() {
		if (!isAsyncRunning) {
			if (lastPageCalled != pageNum + 1) {
				isAsyncRunning = true;
				lastPageCalled = pageNum + 1;
				pageNum = lastPageCalled;
				// Unfiltered paging uses the category request; filtered paging goes through the
				// filter task with the cached filterid.
				if (filterChosen == VodFilterOption.NO_FILTER) {
					long[] params = { categoryId, lastPageCalled, pageSize, previousView };
					vodRequestHelper.fetchCategoryDetails(APIName.VODFETCHCATEGORYDETAILS, artNameLevel, params);
				} else {
					FetchAssetsByFilterIdTask fetchAssetsByFilterIdTask = new FetchAssetsByFilterIdTask(new AssetsByFilterIdListener(), this);
					fetchAssetsByFilterIdTask.execute(categoryId, filterid, pageNum, pageSize, (long) previousView);
					asyncCancelList.add(fetchAssetsByFilterIdTask);
				}
			} else if (inProgress) {
				hideProgressBar();
			}
		}
	}
}
