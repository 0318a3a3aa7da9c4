/*
 * Displays a grid of TvGoCategory assets taken from TvToGoActivity.starray. The grid shows either
 * the full list or only the entries whose subscribed field equals "Y", ignoring case, and the
 * choice is saved under the "filterCheck" key of the PREF_NAMES shared preferences. onCreate
 * splits the list and builds the first adapter. Tapping the options image slides the frame right,
 * lays a fade popup over the window and opens a focusable filter popup; when that popup is
 * dismissed, setGridAdapter applies the checked choice and the frame slides back. Grid taps look
 * up the position in the list that matches the stored filter, store the asset in the static
 * tvassets and open an EpisodeMoreInfo overlay, while onStop interrupts image downloads and keeps
 * the pending ones for onRestart to resume.
 */
package com.midarix.optimum2.tvtogo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.TVtoGoAssetGridAdapter;
import com.midarix.optimum2.custom.TVtoGoNetworkActivityHeaderTextView;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the assets of a TV to GO category in a grid, with an option to filter
 * to subscribed assets only.
 */
public class TvToGoCategoryDetailsActivity extends BaseActivity implements
		VodImageLoader.VodImageLoadListener, MoreInfoDismissListener {


    public static boolean isCategoryscreen = false;

	private GridView assetView;
	private TVtoGoAssetGridAdapter gAdapter;
	/**
	 * After onCreate this field holds the same list object as TvToGoActivity.starray. Grid
	 * positions index into it when no filter is stored.
	 */
	private ArrayList<TvGoCategory> assets = new ArrayList<TvGoCategory>();
	/**
	 * Holds the entries of assets whose subscribed field is "Y". setGridAdapter clears it before
	 * refilling it from assets, so repeated filtering never duplicates entries.
	 */
	private ArrayList<TvGoCategory> subscribedassets = new ArrayList<TvGoCategory>();

	// For Animation
	private Animation anim;
	private LayoutInflater inflater;
	/**
	 * Non-focusable, window-sized layer shown under the options popup. fadePopup() creates it, the
	 * dismiss listener closes it and optionsPopupCleanup drops the reference.
	 */
	private PopupWindow fadePopup;
	/**
	 * Set from the Utils device size whenever window focus changes, and used as the fade popup's
	 * width and height. Both values stay 0 until the first focus callback.
	 */
	public int windowHeight = 0;
	public int windowWidth = 0;
	/**
	 * Blocks a second options tap while the popup is open, so the frame does not slide twice and
	 * popups do not stack. The popup's dismiss listener resets it.
	 */
	private boolean isOptionPopUpAlive = false;

	/**
	 * Set by the dismiss listener from the checked option. After a dismissal with a known id it is
	 * always the opposite of nofilterOptionSelected.
	 */
	public static boolean subscribedOptionSelected;
	public static boolean nofilterOptionSelected;

	/**
	 * View id of the checked option. It can be either a checkbox id or the id of the label beside
	 * it, so every switch on it lists both.
	 */
	private int filterByFlagId;

	private float headerTextSize;

	private CheckBox nofilterchk, subscribedchk;

	private Context applicationContext;

	/**
	 * Fraction of the device width used both as the options popup width and as the distance the
	 * frame slides. For example, 1080 px gives 572 px after the int cast.
	 */
	private static final float WINDOW_WIDTH_FACTOR = 0.53F;
	/**
	 * Narrower fraction used on large screens with density above 1.5. For example, 2560 px gives
	 * 1152 px.
	 */
	private static final float NEXUS10_WINDOW_WIDTH_FACTOR = 0.45F;
    /**
     * Asset last picked from the grid. It is static, so it outlives this instance, and
     * showMoreInfoPopUp checks it for null before opening the overlay.
     */
    private static TvGoCategory tvassets;


    /**
     * Unscaled sizes chosen in onCreate by Utils.isLargeScreen. They are converted with the
     * display density only when the options popup or the empty-result message is built.
     */
    private float HEADER_TEXT_FONT_SIZE;
	private float BUTTON_TEXT_FONT_SIZE;
	private float FILTER_TEXT_FONT_SIZE;

	private String selectedFilterOption;

	private EpisodeMoreInfo episodeMore;
	private GridView g;
	/**
	 * Created during activity construction, so it posts to the UI thread's looper.
	 * handleImageLoaded and showErrorDialog rely on this.
	 */
	private Handler handler = new Handler();
	private RelativeLayout layoutError;
	private TextView totalTV;
	private String TAG = TvToGoCategoryDetailsActivity.class.getSimpleName();
	private ImageView options;
	private TVtoGoNetworkActivityHeaderTextView headerText;
	/**
	 * Copy of the stored filterCheck value. onCreate reads it to choose the first list, and
	 * releaseOptionPopup reads it again each time the popup opens.
	 */
	private boolean filterCheckFromTvtoGoHomeScreen;
	private Bitmap defaultImage;
	private ProgressBar progressBar;
	private ViewUtils vu;
	/**
	 * True between showProgressBar and hideProgressBar. onStop uses it to hide a spinner that is
	 * still showing.
	 */
	private boolean inProgress;
	private SharedPreferences.Editor editor;
	private SharedPreferences settings;
	private VodImageLoader imageLoader;
	private SharedPreferences tvgoFilterPrefs;
	private String filterOptionInCategory;
    private LayoutInflater li;
    FrameLayout screen;

    /**
     * Runnables returned by the adapter when onStop interrupts downloads. onRestart hands them
     * back to the image loader.
     */
    private List<Runnable> dwnloadsInQue;
    private Context Con;
    private TextView message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoCategoryAcessed.toString());
		settings = getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(),
				Context.MODE_PRIVATE);
		li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.tvtogo_series_screen);
         message = (TextView) findViewById(R.id.tverrortext1);

		// A single editor is kept and reused by the back button and the popup dismiss listener,
		// and each of them commits its own write.
		editor = settings.edit();
		filterCheckFromTvtoGoHomeScreen = settings.getBoolean("filterCheck",
				false);
		vu = new ViewUtils(this);
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);

		TextView backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoCategory_BackButton.toString());
                // Writes the stored filterCheck value back unchanged and commits it synchronously
                // before launching TvToGoActivity, so the started screen reads the filter this
                // screen ended with.
                boolean filtercheckStatus = settings.getBoolean("filterCheck",false);
                if(filtercheckStatus){
                    editor.putBoolean("filterCheck", true);
                }else{
                    editor.putBoolean("filterCheck", false);
                }
                editor.commit();

                // finish is not called, so this activity stays on the back stack beneath the new
                // TvToGoActivity.
                Intent tvgoDetailsIntent=new Intent(TvToGoCategoryDetailsActivity.this,TvToGoActivity.class);
                startActivity(tvgoDetailsIntent);
			}
		});

		options = (ImageView) findViewById(R.id.tvgo_option_touch_img);
		options.setOnClickListener(commonOnItemclickListener);

		String categoryName = "TV to GO";
		String subCategory = Utils.tvtogoSelectedCategoryText;


        // Replaces the empty list from the field initializer with the shared list. Every later
        // filter pass reads from this list.
        assets = TvToGoActivity.starray;

		// A missing category label falls back to "MORE", and the header shows the label
		// upper-cased.
		if (subCategory == null) {
			subCategory = "MORE";
		}
		// Large screens get each size exactly four points bigger, for example 18.75 instead of
		// 14.75 for the header.
		if (Utils.isLargeScreen) {
			HEADER_TEXT_FONT_SIZE = 18.75F;
			BUTTON_TEXT_FONT_SIZE = 14.75F;
			FILTER_TEXT_FONT_SIZE = 16.65F;
		} else {
			HEADER_TEXT_FONT_SIZE = 14.75F;
			BUTTON_TEXT_FONT_SIZE = 10.75F;
			FILTER_TEXT_FONT_SIZE = 12.65F;
		}

		headerText = (TVtoGoNetworkActivityHeaderTextView) findViewById(R.id.topBarText);
		headerText.setCategoryText(categoryName);
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);

		headerText.setSubCategoryText(subCategory.toUpperCase());
		showProgressBar();
		// sliding drawer main menu
		SlidingDrawerUtil.initialize(this,
				ModuleNameEnum.TVTOGO_PAGE.toString(), handler);
		OmnitureData.send(OmnitureData.PageNameEnum.TVToGoNetworkDetails);
		// End of sliding drawer

		ViewStub stub = (ViewStub) findViewById(R.id.list_grid_stub);

		defaultImage = vu.getVodDefaultImage();

		totalTV = (TextView) findViewById(R.id.totalTV);

		// The column count comes from a string resource so it can vary by resource qualifier.
		// Integer.parseInt throws if the string is not a number.
		int numberOfColumns = Integer.parseInt(getResources().getString(R.string.NoOfColumns));
		float rightEdge;
		// For two columns on large HD screens, the edge is a fixed 485 dp converted to pixels
		// against the 160 dpi baseline. At 320 dpi this gives 485 × 2 = 970 px.
		if (Utils.isLargeScreenHD && numberOfColumns == 2) {
			rightEdge = 485 * (vu.screenDensity / 160f);
		} else if (numberOfColumns == 3) {
			// For three columns the edge is the sum of dimension resources. For example, padding
			// 10 + 3 × column 200 + spacing 8 + margin 10 + right padding 10 gives 638 px.
			int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.horizontalSpacing);
			int columnWidth = getResources().getDimensionPixelSize(R.dimen.columnWidth);
			int paddingLeft = getResources().getDimensionPixelSize(R.dimen.paddingLeft);
			int marginRight = getResources().getDimensionPixelSize(R.dimen.marginRight);
			int paddingRight = getResources().getDimensionPixelSize(R.dimen.paddingRight);

			int value = (paddingLeft + (3 * columnWidth) + horizontalSpacing
					+ marginRight+paddingRight);
            rightEdge = value;
        } else {
			// All other layouts read the edge directly from a single dimension resource.
			rightEdge = getResources().getDimensionPixelSize(R.dimen.AssetsActivityRightEdge);
		}
        // Right-align the asset count with the right edge of the grid
        float rightPadding = (vu.windowWidth - rightEdge);
        // With a 1200 px window and a 970 px edge, the right padding is 230 px.
        totalTV.setPadding(0,0,(int)rightPadding,0);

		if (Utils.isLargeScreen){
            vu.setTVFont(totalTV,FontTypeEnum.HELVETICA_77_BOLD,Utils.calculateFontSize(16.65F),"#9498CA","0");
        }
        else{
            vu.setTVFont(totalTV,FontTypeEnum.HELVETICA_77_BOLD,Utils.calculateFontSize(10f),"#9498CA","0");
        }
        // The label stays hidden until updateAssetCountTV makes it visible a few lines below.
        totalTV.setVisibility(View.INVISIBLE);
		// This activity is passed as the loader's listener, so finished images arrive through
		// handleImageLoaded.
		imageLoader = new VodImageLoader(this,this,vu.getVodDefaultImage());
		tvgoFilterPrefs = getSharedPreferences("tvtogo_filter_prefs",
				Context.MODE_PRIVATE);
		// The layout resource has to be set before inflate. After inflation the stub is gone, so
		// the grid is found by its own id.
		stub.setLayoutResource(R.layout.tvtogo_asset_screen_grid);
		stub.inflate();
		g = (GridView) findViewById(R.id.tvtogo_asset_grid);
		assetView = g;
        // Builds the subscribed subset once for the first display. A lowercase "y" also counts,
        // and a null subscribed field would throw a NullPointerException.
        for (int i=0;i<assets.size();i++){
            if(assets.get(i).subscribed.equalsIgnoreCase("Y")){
                subscribedassets.add(assets.get(i));
            }
        }

        // The stored filter decides both the count shown and the adapter's list. The two must stay
        // paired, because showMoreInfoPopUp indexes the list chosen by the same preference.
        if(filterCheckFromTvtoGoHomeScreen){
            updateAssetCountTV(subscribedassets);
            gAdapter = new TVtoGoAssetGridAdapter(Con,this,imageLoader,subscribedassets);
        }else{
            updateAssetCountTV(assets);
            gAdapter = new TVtoGoAssetGridAdapter(Con,this,imageLoader,assets);
        }

		hideProgressBar();
		g.setAdapter(gAdapter);
		setGridListeners();
	}
	
	

    /**
     * Slides the frameLayoutnetwork frame right by the given number of pixels over 300 ms,
     * starting from its layout position. fillAfter keeps the frame drawn at the end offset, while
     * its real layout position is unchanged. The frame is stored in screen so
     * moveScreenAnimationCleanup can clear it.
     */
    private void moveScreen(float right){

        Logging.i(TAG,"translate anim","started");
        anim = new TranslateAnimation(0, right, 0, 0);
        anim.setDuration(300);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        screen = (FrameLayout) this.findViewById(R.id.frameLayoutnetwork);
        screen.startAnimation(anim);
        screen.setVisibility(View.VISIBLE);

        Logging.i(TAG,"translate anim","finished");

    }
    
    
    /**
     * Inflates the fade layout into a non-focusable popup of windowWidth by windowHeight at the
     * window's top-left corner. It therefore sits under the options popup opened right after it,
     * and the reference is kept so the dismiss listener can close it.
     */
    private void fadePopup() {

    	inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fadepopup, (ViewGroup) this.findViewById(R.id.fadePopup));

        fadePopup      = new PopupWindow(layout, windowWidth, windowHeight, false);	
       
        fadePopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

    }

    
/**
 * Builds and shows the focusable filter popup, preselecting the last committed choice. Its dismiss
 * listener applies whichever option is checked at the moment of dismissal.
 */
private void releaseOptionPopup() {
        
		filterCheckFromTvtoGoHomeScreen = settings.getBoolean("filterCheck", false);

        int width;
		// The width uses the same factor as the slide in commonOnItemclickListener, so the popup
		// fills exactly the strip the frame moved away from.
		if(Utils.isLargeScreen && Utils.deviceDensity > 1.5f){
            width = (int) (Utils.deviceWidthInPixels * NEXUS10_WINDOW_WIDTH_FACTOR);
		}else{
            width = (int) (Utils.deviceWidthInPixels * WINDOW_WIDTH_FACTOR);
        }
        int height = LayoutParams.MATCH_PARENT;

		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final float logicalDensity = dm.density;

		// Each size is scaled by the logical display density through
		// LoginConstants.calculateFontSize, then applied in sp units.
		headerTextSize = LoginConstants.calculateFontSize(
				HEADER_TEXT_FONT_SIZE, logicalDensity);
		float filterTextSize = LoginConstants.calculateFontSize(
				FILTER_TEXT_FONT_SIZE, logicalDensity);
		float filterButtonTextSize = LoginConstants.calculateFontSize(
				BUTTON_TEXT_FONT_SIZE, logicalDensity);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tvtogo_options,
				(ViewGroup) findViewById(R.id.popup_element));
		// Focusable, so it takes key and touch input before the activity. The PaintDrawable
		// background lets the popup be dismissed by a touch outside it.
		final PopupWindow pwd = new PopupWindow(layout, width, height, true);
		pwd.setBackgroundDrawable(new PaintDrawable());

		TextView optionsHeaderText = (TextView) layout
				.findViewById(R.id.optionsHdr);
		TextView filterText = (TextView) layout.findViewById(R.id.filter);
		TextView noFilterText = (TextView) layout
				.findViewById(R.id.no_filter);
		nofilterchk = (CheckBox) layout.findViewById(R.id.no_filter_chk);
        TextView subscribedText = (TextView) layout
				.findViewById(R.id.subscribed);
        subscribedchk = (CheckBox) layout.findViewById(R.id.subs_chk);


        Utils.returnView(optionsHeaderText, FontTypeEnum.HELVETICA_77_BOLD,
                "", TypedValue.COMPLEX_UNIT_SP, headerTextSize,applicationContext);
        Utils.returnView(filterText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                filterTextSize,applicationContext);
        Utils.returnView(noFilterText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                filterButtonTextSize,applicationContext);
        Utils.returnView(subscribedText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                filterButtonTextSize,applicationContext);


		// Labels and checkboxes share one listener, so tapping either one marks that option.
		// Nothing is applied until the popup is dismissed.
		nofilterchk.setOnClickListener(onFilterClickListener);
		noFilterText.setOnClickListener(onFilterClickListener);
        subscribedchk.setOnClickListener(onFilterClickListener);
        subscribedText.setOnClickListener(onFilterClickListener);


		// Checks the stored choice. When no value is stored, the unfiltered option is checked.
		if(filterCheckFromTvtoGoHomeScreen){
			filterByFlagId = R.id.subs_chk;
		}else{
            filterByFlagId = R.id.no_filter_chk;
		}
		setCheckedFilter(filterByFlagId);

		pwd.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
        Logging.i(TAG,"releastOptionPopup", "After showing the popup");
        // Dismissal is the only point where a choice takes effect. The listener saves the checked
        // option, rebuilds the count and grid, closes the fade layer and slides the frame back.
        pwd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
                Logging.i(TAG, "popup - onDismiss", ""+filterByFlagId);
                switch (filterByFlagId) {
				case R.id.no_filter:
				case R.id.no_filter_chk:
                    Logging.i(TAG,"Popup-onDismiss","Selected noFilter");
                    nofilterOptionSelected = true;
                    subscribedOptionSelected = false;
					// commit writes synchronously, so showMoreInfoPopUp, which rereads this key,
					// agrees with the adapter installed next.
					editor.putBoolean("filterCheck", false);
					editor.commit();
					updateAssetCountTV(assets);
                    setGridAdapter(false);
                    break;

				case R.id.subscribed:
				case R.id.subs_chk:
                    Logging.i(TAG,"Popup-onDismiss","Selected Subscribed");
                    subscribedOptionSelected = true;
                    nofilterOptionSelected = false;
					editor.putBoolean("filterCheck", true);
					editor.commit();
                    // The count is taken before setGridAdapter rebuilds the subset, which is fine
                    // because both come from the same assets. If the subset is empty, the count is
                    // briefly shown as 0 and then hidden by setGridAdapter.
                    updateAssetCountTV(subscribedassets);
					setGridAdapter(true);

                    break;
					
				// Any other id leaves the stored choice, the static flags and the grid unchanged.
				default:
					break;
				}
				
        		// fadePopup is non-null here because commonOnItemclickListener creates it before
        		// opening this popup.
        		fadePopup.dismiss();
        		
        		// Clears the held slide-out animation before the zero-offset animation is started.
        		moveScreenAnimationCleanup();
        		moveScreen(0);
				
				isOptionPopUpAlive = false;
				
				// This also clears the animation just started and drops the fade popup reference.
				optionsPopupCleanup();

			}
		});
    }

    /**
     * Rebuilds the subscribed subset from assets and installs a fresh adapter over the chosen
     * list. When the subscribed subset is empty, it shows the error layout with the no-results
     * string and installs an adapter over the empty list, which clears the grid.
     */
    private void setGridAdapter(boolean isSubscribed) {

		showProgressBar();
        // Clearing first stops the subset from collecting duplicates across repeated calls.
        subscribedassets.clear();
        layoutError  = (RelativeLayout) findViewById(R.id.RelLayOutTvErrortext1);
        g = (GridView) findViewById(R.id.tvtogo_asset_grid);

        // The message font is scaled by density in the same way as the popup's filter text.
        final float logicalDensity = getResources().getDisplayMetrics().density;
        float filterTextSize = LoginConstants.calculateFontSize(FILTER_TEXT_FONT_SIZE, logicalDensity);

        for (int i=0;i<assets.size();i++){
            if(assets.get(i).subscribed.equalsIgnoreCase("Y")){
                subscribedassets.add(assets.get(i));
            }
        }

        if(isSubscribed){
            if(! subscribedassets.isEmpty()){
                Logging.d(TAG,"setGridAdapter","setGridAdapter subscribed");
               layoutError.setVisibility(View.GONE);
                gAdapter = new TVtoGoAssetGridAdapter(Con,this,imageLoader,subscribedassets);
            }else{
                // Hides the count that updateAssetCountTV has just made visible, so an empty
                // result shows only the message.
                totalTV.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                message.setText(getResources().getString(R.string.no_filter_results));
                Utils.returnView(message, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, filterTextSize,this);
                gAdapter = new TVtoGoAssetGridAdapter(Con,this,imageLoader, subscribedassets);
            }
        }else{
            Logging.d(TAG,"setGridAdapter","setGridAdapter not subscribed");
            layoutError.setVisibility(View.GONE);
            gAdapter = new TVtoGoAssetGridAdapter(Con,this,imageLoader,assets);
        }

        // The new adapter is notified before it is attached; setAdapter then makes the grid read
        // it.
        gAdapter.notifyDataSetChanged();
		hideProgressBar();

		g.setAdapter(gAdapter);
		// Registers the item listener again on the grid found by id above.
		setGridListeners();
	}


    
    /**
     * Stores the device size each time focus changes, so a later fadePopup call uses the current
     * values.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		windowWidth = Utils.deviceWidthInPixels;
		windowHeight = Utils.deviceHeightInPixels;

	}
	   
	/**
	 * Each step checks for null, so a second call, as happens from the dismiss listener through
	 * optionsPopupCleanup, finds nothing left to clear.
	 */
	private void moveScreenAnimationCleanup(){

		if(screen != null){
	        screen.clearAnimation();
	        screen = null;
		}
		if(anim != null){
			anim.cancel();
			anim = null;
		}
	}
	
	private void optionsPopupCleanup(){
		moveScreenAnimationCleanup();
		fadePopup = null;
	}

	/**
	 * Unchecks both boxes, then checks the one matching the id. A known id leaves exactly one box
	 * checked, and an unknown id leaves none. Checking the subscribed option sends an analytics
	 * event every time, including the preselection when the popup opens.
	 */
	private void setCheckedFilter(int id){
		nofilterchk.setButtonDrawable(R.drawable.unchecked_icon);
        subscribedchk.setButtonDrawable(R.drawable.unchecked_icon);
		filterByFlagId = id;
		switch (filterByFlagId) {
		case R.id.no_filter:
		case R.id.no_filter_chk:
			nofilterchk.setButtonDrawable(R.drawable.checked_icon);
			break;
		case R.id.subscribed:
		case R.id.subs_chk:
            subscribedchk.setButtonDrawable(R.drawable.checked_icon);
            OmnitureData.send(OmnitureData.PageNameEnum.TVToGoSelectingSubcribedFilter);
			break;
		}
	}
	
	private void setGridListeners() {
			g.setOnItemClickListener(commonClickListener);
	}
	
	/**
	 * Opens the options in a fixed order: slide the frame, lay down the fade popup, then show the
	 * focusable popup on top. The fade popup must exist before the options popup can be dismissed.
	 */
	private View.OnClickListener commonOnItemclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		 if (!isOptionPopUpAlive) {
			 CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoCategory_FilterOptions.toString());
			 isOptionPopUpAlive = true;
			 if(Utils.isLargeScreen && Utils.deviceDensity > 1.5f){
                moveScreen(Utils.deviceWidthInPixels * NEXUS10_WINDOW_WIDTH_FACTOR);
			}else{
				moveScreen(Utils.deviceWidthInPixels * WINDOW_WIDTH_FACTOR);
			}
			fadePopup();
			releaseOptionPopup();
         }

        }
	};


	private View.OnClickListener onFilterClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			setCheckedFilter(v.getId());
			
		}
	};
	
	/**
	 * Records the tapped position in Utils.tvtoGoSubscribedListPos and the navigation path, then
	 * opens the overlay. Any exception is logged and reported, and a generic error dialog is shown
	 * instead.
	 */
	private AdapterView.OnItemClickListener commonClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            try {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoCategory_MoreInfo.toString());
                Utils.tvtoGoSubscribedListPos = position;
	        Utils.navigationPath = OmnitureData.PageNameEnum.TvToGo.toString() + " | MoreInf";

	        showMoreInfoPopUp(position);
            }catch(Exception ex){
                Logging.e(className,"commonClickListener",ex.getMessage());
                Logging.exceptionLogger("commonClickListener",ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
                showErrorDialog("This feature is currently not available. Please try again later. (Error TV102)");
                OmnitureData.send(OmnitureData.PageNameEnum.VODTitleUnavailable);
                CrashlyticsHelper.logException(ex);
            }
        }
    };

	
	/**
	 * Builds the dialog straight away but shows it through the handler, and only when the activity
	 * is not finishing at the time of the call.
	 */
	private void showErrorDialog(String errMsg){
		final ErrorDialog errDialog = new ErrorDialog(this, errMsg, PopupType.VOD,
				200, vu.windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});
		if(!isFinishing()){
			handler.post(new Runnable() {
				public void run() {
					errorDialogHolder.show();
				}
			});
		}
	}
	
	/**
	 * Picks the asset at the given position from the list that matches the stored filter. This
	 * must mirror the adapter installed for that filter. An out-of-range position throws, and
	 * commonClickListener catches it.
	 */
	private void showMoreInfoPopUp(int position) {

        boolean filtercheckStatus = settings.getBoolean("filterCheck",false);
        if(filtercheckStatus){
            if(subscribedassets!=null){
                setTvassets(subscribedassets.get(position));
            }
        }else{
            if(assets!=null){
                setTvassets(assets.get(position));
            }
        }
		if(getTvassets() != null){

            Logging.i(TAG, "Show more Info PopUp-asset logo", getTvassets().logo);
            OmnitureData.send(OmnitureData.PageNameEnum.TVToGoMoreInfoDetailsScreen);
            episodeMore = new EpisodeMoreInfo(this,this,false);
            // The asset is not passed here; it is left in the static tvassets.
            episodeMore.initialLoadTVtoGoMoreInfo(Long.valueOf(Long.parseLong("1111")), 11, ART_NAME.TVTOGO_MoreInfoOverlay.toString(), ART_NAME.TVTOGO_MoreLikeThis.toString());
        }

	}

	/**
	 * Called when the more info dialog is dismissed; refreshes the grid images
	 * if parental control was unblocked.
	 */
	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {

		// Only an unblock refreshes the grid images; dvrRefressh is not read.
		if(pcUnblocked){
            if (assetView != null && assetView.getAdapter() != null ) {
                TVtoGoAssetGridAdapter adapter = (TVtoGoAssetGridAdapter) assetView
                        .getAdapter();
                adapter.handleImageLoaded();
			}
		}
	}

    /**
     * Shows the size of the given list and makes the label visible. The parameter hides the assets
     * field inside this method.
     */
    private void updateAssetCountTV(ArrayList<TvGoCategory> assets){
        totalTV.setVisibility(View.VISIBLE);
        totalTV.setText(""+assets.size());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
	/**
	 * Also removes the touch-swallowing listener that showProgressBar installed.
	 */
	public void hideProgressBar() {
		inProgress = false;
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);
	}

    /**
     * The refresh is posted through handler, so notifyDataSetChanged runs on the UI thread
     * wherever this callback is invoked.
     */
    @Override
    public void handleImageLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
	protected void onStop() {
		super.onStop();
		// Saves network settings only when the recently visited list has entries and
		// LoadDataTVtoGoRecentlyVisited reports data and no live TV launch.
		if (!Utils.recentlyVisitedAppList.isEmpty()) {
			if(LoadDataTVtoGoRecentlyVisited.recentlyVisitedHavingData && !LoadDataTVtoGoRecentlyVisited.openLiveTv){
				SaveNetWorkSettings savesettings=new SaveNetWorkSettings();
				savesettings.save("setNetworkSettingsOthers");
			}
			
		}
		if (inProgress) {
			hideProgressBar();
		}
        // Interrupting returns the queued download runnables so onRestart can resume them. Any
        // failure is logged and reported instead of propagating out of onStop.
        try {
            if(gAdapter != null)
                dwnloadsInQue = gAdapter.interruptDownload();
        }
        catch (Exception e) {
            Logging.e(className, "exception while trying to interrupt imageloader: ", e.getMessage());
            Logging.exceptionLogger("TvtoGoCategoryScreen-onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }
	}

		public void showProgressBar() {
			// onStop reads inProgress to hide a spinner that is still showing.
			inProgress = true;
			progressBar.setVisibility(View.VISIBLE);
			
			// Swallow touches while loading
			findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	@Override
	protected void onResume() {
		super.onResume();
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoCategoryAcessed.toString());
		// The flag from TvToGoActivity is consumed once. It is reset before popingUpChannel runs,
		// so later resumes do not repeat the call.
		if (TvToGoActivity.isTvtogoMoreinfo) {
			TvToGoActivity.isTvtogoMoreinfo = false;
			TvToGoActivity.popingUpChannel(this);
		}

		Logging.d(className, "onResume", "assetView: " + assetView);
		
		// Redraws the grid cells on return, which picks up images that finished loading while the
		// activity was away.
		if (assetView != null && assetView.getAdapter() != null ){
            ((BaseAdapter) assetView.getAdapter()).notifyDataSetChanged();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoCategoryAcessed.toString());
        // Resumes the queued downloads only when the loader's executor has been shut down.
        // dwnloadsInQue holds whatever onStop saved, and stays null if onStop never stored a
        // result.
        try {
            if(imageLoader.executorService.isShutdown())
                imageLoader.resumeDownload(dwnloadsInQue);
        }
        catch (Exception e){
            Logging.e(className, "exception while trying to restart imageloader: ", e.getMessage());
            Logging.exceptionLogger("onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
            CrashlyticsHelper.logException(e);
        }
        
	}


    /**
     * Static accessors for the asset last picked in the grid. They are shared by every instance of
     * this activity.
     */
    public static TvGoCategory getTvassets() {
        return tvassets;
    }

    public static void setTvassets(TvGoCategory tvassets) {
        TvToGoCategoryDetailsActivity.tvassets = tvassets;
    }


}
