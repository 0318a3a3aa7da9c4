package com.midarix.optimum2.episode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.GetAssetDetailsTask;
import com.midarix.optimum2.asynctasks.GetEventDetails;
import com.midarix.optimum2.asynctasks.GetUserRatings;
import com.midarix.optimum2.asynctasks.MoreEpisodesTask;
import com.midarix.optimum2.asynctasks.MoreLikeThisTask;
import com.midarix.optimum2.asynctasks.SetUserRatings;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.dvr.DVRListViewPojo;
import com.midarix.optimum2.epg.TVGridCalculator;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.zentano.unity.mobile.R;
import java.util.List;

public class EpisodeMoreInfo implements HttpResponseHandler,
        ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener,AssetdetailsListener, UserRatingsListener, ParentalControlsListener, ThumbnailImageListener,IPCheckListener
{

    /**
     * Static, so it is shared by every instance. Its current value is passed to the dismiss
     * listener.
     */
    public static boolean isDVREraseSucess = false;
    private final String TAG = EpisodeMoreInfo.class.getSimpleName();
    private LinearLayout actionButtonsHolder;
    private ImageButton btnClose;
    private boolean isMoreInfoPopup = true;
    private LinearLayout llMainMoreInfo, llParentalControls;
    private View layout, layoutPopup;
    private RelativeLayout rlay;
    private View layoutnew;
    private Button btnEnterPin;
    private View.OnTouchListener commonTouchListener;
    public View.OnClickListener commonClickListener;
    private float scale1;
    private int buttonHeight;
    private int windowWidth;
    private int backgroundResource;
    public float y = 0;
    private ProgressBar progressFullScreen;
    private PopupWindow pw = null;
    private PopupWindow layoutPw = null;


    private boolean receivedMoreEpisodes = false;
    private boolean receivedEventDetails = false;
    private boolean receivedMoreLikeThis = false;
    private boolean availOnDemandClick = false;
    private boolean pcUnblockMoreInfo = false;
    private VolleyRequestManager requestManager;

    private List<DVRListViewPojo> scheduledDetailsListPojo;
    private DVRListViewPojo recordedProgramDetailsPojo;

    private EpisodeMoreInfo currItem;
    private EventDetailsVO evntDetailsVO;
    private GetAssetDetailsTask getAssetDetails;
    private GetEventDetails getEventDetails;
    private GetUserRatings getUserRatings;
    private MoreEpisodesTask moreEpisodes;
    private List<MoreEpisodesData> moreEpisodesData;
    private MoreLikeThisImageAdapter moreLikeThisImageAdapter;
    private MoreLikeThisTask morelikeThisTask;
    private SetUserRatings setUserRatings;
    private Context episodeCtxt;
    private VodCartListener vodCartListener;
    private MoreInfoDismissListener moreInfoDismissListener;
    private SearchScreen searchScreen;

    private Long startTime;

    /**
     * Static and overwritten by every initialLoadMoreInfo call. A dismiss listener reads whatever
     * value the most recent popup stored, not the value present when its own popup opened.
     */
    public static int moreInfoClassifier;



    private TextView tvTitleBlock, tvDescBlock;
    private ImageView imgPcTVTitleUnblock;
    private String titleBlockColor;
    /**
     * One-shot flag. The next initialLoadMoreInfo reads it to size the popup from the full screen
     * height, then resets it to false.
     */
    public static boolean isVideo;
    private Button btnEnterPinTitleUnblocked;
    private LinearLayout pcButtonLL;
    private ImageView pgmThumbnail;
    private String pgmLogoArtName;
    private String moreLikeThisImgArtName;
    public String strPgmDetailsResponse;
    public SharedPreferences settings;
    private TextView you;
    private RatingBar ratingBarSmall;
    public  static String searchString;


    public void showProgressBar() {
        if (progressFullScreen != null) {
            progressFullScreen.setVisibility(View.VISIBLE); // show progress
            progressFullScreen.bringToFront();
        }
    }

    public void hideProgressBar() {
        if (progressFullScreen != null) {
            progressFullScreen.setVisibility(View.INVISIBLE); // hide progress
        }
    }

    public static void omniture(Context context) {
        if (moreInfoClassifier != 8 && moreInfoClassifier != 7) {
        }
    }
    /**
     * Sets up the request manager and computes the button height from the screen density.
     */

    public void setButtonFont(){
        // episodeCtxt must be an Activity, because it is cast to one to read the display metrics.
        requestManager = new VolleyRequestManager(this, episodeCtxt);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scale1 = metrics.density;
        float density = episodeCtxt.getResources().getDisplayMetrics().density;
        Logging.i(TAG, "Density", Float.toString(density));
        if (Utils.isLargeScreen) {
            buttonHeight = (int) (67*density);

        }else if(density<=2.4){
            Logging.i("ButtonFont","setbuttonfont","Is density < = 2.4 trye");
            // Worked numbers: density 2.0 gives (2.0 - 0.15) * 62 = 114.7, truncated to 114.
            // Density 3.0 falls to the next branch and gives (3.0 - 0.33) * 62 = 165.54, truncated
            // to 165. On large screens, density 2.0 gives 134.
            buttonHeight = (int) ((density - 0.15f) * 62);
        }else {
            buttonHeight = (int) ((density-0.33f) * 62);
        }
    }
    public void getMoreInfoInitialInputData(EventDetailsVO evntDetailsVO ) {
        this.evntDetailsVO = evntDetailsVO;
    }
    public void setMoreInfoDVRRecData(DVRListViewPojo recProgramListPojo){
        recordedProgramDetailsPojo = recProgramListPojo;
    }
    public void setMoreInfoDVRRecDataFullList(List<DVRListViewPojo> listDVRListViewPojo){
        scheduledDetailsListPojo = listDVRListViewPojo;
    }

    public void initialLoadMoreInfo(final Long eventId, int moreInfoIndicator, final String pgmThumbnailArtName, final String moreLikeThisArtName) {
        Logging.d(TAG, "initialLoadMoreInfo", "eventId" + eventId);
        // Margins trimmed from the popup's size. Large screens use 88 for height and 50 for width
        // instead.
        int PW_HEIGHT_ADJ = 45;
        int PW_WIDTH_ADJ = 20;
        if (Utils.isLargeScreen) {
            PW_HEIGHT_ADJ = 88;
            PW_WIDTH_ADJ = 50;
        }
        currItem = this;
        pgmLogoArtName = pgmThumbnailArtName;
        moreLikeThisImgArtName = moreLikeThisArtName;
        moreInfoClassifier = moreInfoIndicator;
        // Mode 0 is Context.MODE_PRIVATE.
        settings = episodeCtxt.getSharedPreferences("optimum", 0);
        LayoutInflater inflater = (LayoutInflater) episodeCtxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflaterPopup = (LayoutInflater) episodeCtxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.episode_main, null);
        ratingBarSmall = (RatingBar) layout.findViewById(R.id.ratingbar_Small);
        you = (TextView) layout.findViewById(R.id.You);
        progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);
        layoutnew = (LinearLayout) layout.findViewById(R.id.tabContentHolder);
        EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);
        // The fade layout is inflated into the activity's fadePopup view group, so that view must
        // exist in the current activity.
        layoutPopup = inflaterPopup.inflate(R.layout.fadepopup, (ViewGroup) ((Activity) episodeCtxt).findViewById(R.id.fadePopup));
        // find the screen size

        int width = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getHeight();
        int heightEpisode;
        if(!isVideo) {

            Rect drawerRect = TVGridUtils.locateView((((Activity) episodeCtxt).findViewById(R.id.drawer)));
            // Height runs to the drawer's bottom minus a scaled margin. For example, bottom 1800,
            // adjustment 45 and gScale 2.0 give 1800 - 90 = 1710.
            heightEpisode = (int) (drawerRect.bottom - PW_HEIGHT_ADJ * TVGridUtils.gScale);

        }else{
            // Reset so the following popup is sized against the drawer again unless a caller sets
            // the flag once more.
            isVideo = false;
            heightEpisode = (int) (height - PW_HEIGHT_ADJ* TVGridUtils.gScale);

        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The full-screen fade popup is shown first so the content popup, shown after it, stacks
        // on top. Dismissing the content popup also dismisses this one.
        layoutPw = new PopupWindow(layoutPopup, width, height, true);
        layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
        pw = new PopupWindow(layout, width - PW_WIDTH_ADJ, heightEpisode, true);
        pw.showAtLocation(layout, Gravity.CENTER, 0, 17);
        // Cached for the touch interceptor's bounds check.
        windowWidth = pw.getWidth();
        isMoreInfoPopup = true;
        actionButtonsHolder = (LinearLayout) layout.findViewById(R.id.vbuttons);
        pcButtonLL = (LinearLayout) layout.findViewById(R.id.pcbutton_layout);
        pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                LandingScreenActivity.isForYou = false;
                HomeActivity.isForYou_fromHome = false;
                // Only for classifier 3 or 4 with a non-empty search string is the search re-run.
                // The string is then emptied so a later dismiss does not repeat it. searchScreen
                // must be set on this path.
                if ((moreInfoClassifier == 3|| moreInfoClassifier == 4) &&  searchString != null && searchString.length() > 0) {
                    String searchText = searchString;
                    Logging.i("Program", "Dismiss", "Search More Info Link - Click");
                    EpisodeMoreInfo.this.searchScreen.callFromMoreInfo(searchText);
                    searchString = "";
                }

                Logging.i("Program", "Dismiss", "Inside Dismiss Listener");


                isMoreInfoPopup = false;
                EpisodeMoreInfo.this.layoutPw.dismiss();
                if (availOnDemandClick) {
                    // After dismissal a fresh popup opens for the on-demand asset, with indicator
                    // 2. The flag is reset so one click opens it only once.
                    EpisodeMoreInfo launchMoreInfoNew = new EpisodeMoreInfo(episodeCtxt, vodCartListener, 1);
                    launchMoreInfoNew.initialLoadMoreInfo(evntDetailsVO.vodId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
                    availOnDemandClick = false;
                }
                if (vodCartListener != null && (pcUnblockMoreInfo || moreInfoClassifier == 2 || moreInfoClassifier == 6)) {
                    Logging.i(TAG, "Dismiss", "pcUnblockMoreInfo : " + pcUnblockMoreInfo);
                }

                if (moreInfoDismissListener != null) {
                    moreInfoDismissListener.onMoreInfoDismiss(pcUnblockMoreInfo, isDVREraseSucess);
                }
                // Must stay last. clearup() nulls evntDetailsVO, which the on-demand relaunch
                // above reads for its vodId.
                clearup();
            }



        });
        if (Utils.isLargeScreen) {
            rlay = (RelativeLayout) layout.findViewById(R.id.closelayout);
            rlay.setClickable(true);
            rlay.setOnClickListener(commonClickListener);
            rlay.setOnTouchListener(commonTouchListener);
        }
        btnClose = (ImageButton) layout.findViewById(R.id.close_program_more_info);
        btnClose.setOnTouchListener(commonTouchListener);
        btnClose.setOnClickListener(commonClickListener);
        llMainMoreInfo = (LinearLayout) layout.findViewById(R.id.more_info_layout_main);
        llParentalControls = (LinearLayout) layout.findViewById(R.id.more_info_parental_controls_layout);
        ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
        // The parental-controls panel is stretched to the full screen size, not the popup size.
        pcparams.height = height;
        pcparams.width = width;
        startTime = Logging.startTime("EventDetails Start of all asyn tasks");

        // Both panels start hidden. The parental-controls check later reveals exactly one of them.
        setBothMoreInfoLayout();
        // Must run before any parental-controls layout call, because pcLayoutStyling and
        // setMainMoreInfoLayout use the views found here.
        initialParentalControlsSetup();

        apiCalls(eventId,true, moreInfoIndicator);
        Logging.endTime("End of aync calls", TVGridCalculator.startTime);

        pw.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Returning true consumes a touch-down outside the popup's bounds, or an outside
                // event, so it never reaches the window's own outside-touch dismissal. The popup
                // then closes only through its close controls or a programmatic dismiss.
                if ((event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= windowWidth || y < 0 || y >= pw
                        .getHeight())) || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;

                } else {
                    return false;

                }
            }

        });
    }



    /**
     * Finds the parental controls views and sets up the enter PIN button.
     */
    private void initialParentalControlsSetup() {
        // Large screens use a fixed 21-point size in place of the scaled value.
        float ENTER_PIN_FONT_SIZE = Utils.calculateFontSize(13.0F);
        if (Utils.isLargeScreen) {
            ENTER_PIN_FONT_SIZE = 21.0F;
        }

        btnEnterPin = (Button) layout.findViewById(R.id.more_info_pc_enter_pin);
        // Clearing the transformation stops any all-caps or other text transform, so the label
        // shows exactly as set.
        btnEnterPin.setTransformationMethod(null);
        btnEnterPin.setOnClickListener(commonClickListener);
        btnEnterPinTitleUnblocked = (Button) layout.findViewById(R.id.more_info_title_unblock_enter_pin);
        btnEnterPinTitleUnblocked.setOnClickListener(commonClickListener);
        Utils.returnView(btnEnterPinTitleUnblocked, OptimumConstants.MEDIUM_CONDENSED_67, "", 2, ENTER_PIN_FONT_SIZE,
                episodeCtxt);

        tvTitleBlock = (TextView) layout.findViewById(R.id.tblocked);
        tvDescBlock = (TextView) layout.findViewById(R.id.dblocked);
        tvDescBlock.setTextColor(Color.parseColor("#DADADA"));
        imgPcTVTitleUnblock = (ImageView) layout.findViewById(R.id.tv_icon_prog_blocked);
    }

    /**
     * Styling for PC enter PIN layout
     */
    private void pcLayoutStyling() {

        float BUTTON_FONT_SIZE = Utils.calculateFontSize(13.0F);
        float TV_TITLE_FONT_SIZE = 14.5F;
        float TV_DESC_FONT_SIZE = 12.65F;

        // Large screens use fixed button and larger text sizes. The text sizes are still passed
        // through calculateFontSize below.
        if (Utils.isLargeScreen) {
            BUTTON_FONT_SIZE = 21.0F;
            TV_TITLE_FONT_SIZE = 16.5F;
            TV_DESC_FONT_SIZE = 14.65F;

        }

        btnEnterPin.setBackgroundResource(backgroundResource);

        // The title keeps its layout color unless a block color string has been set. That string
        // must be a format Color.parseColor accepts.
        if (titleBlockColor != null) {
            tvTitleBlock.setTextColor(Color.parseColor(titleBlockColor));

        }
        Utils.returnView(btnEnterPin, OptimumConstants.MEDIUM_CONDENSED_67, "", 2, BUTTON_FONT_SIZE, episodeCtxt);
        Utils.returnView(tvTitleBlock, OptimumConstants.BOLD_FONT, "", 2, Utils.calculateFontSize(TV_TITLE_FONT_SIZE), episodeCtxt);
        Utils.returnView(tvDescBlock, OptimumConstants.MEDIUM_CONDENSED_67, "", 2, Utils.calculateFontSize(TV_DESC_FONT_SIZE), episodeCtxt);

    }

    /**
     * PC&TV functionality for more episodes,more links,related package,offer
     * flow type.
     * @param isProgramBlocked
     *            whether the program is blocked by parental controls
     */
    private void setParentalControlsCommon(boolean isProgramBlocked) {
        // With the PIN on, hiding of blocked titles on, and a blocked program, only the PIN panel
        // is shown and the spinner stops. Every other case shows the main panel.
        if (SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                && SettingsUtils.hideBlockedTitles != null && "ON".equalsIgnoreCase(SettingsUtils.hideBlockedTitles) && isProgramBlocked) {

            if (layoutnew != null) {
                layoutnew.setVisibility(View.GONE);
            }

            setPCLayout();

            hideProgressBar();
        } else {
            if (layoutnew != null) {
                layoutnew.setVisibility(View.VISIBLE);
            }
            setMainMoreInfoLayout(isProgramBlocked);
            // The spinner stays until all three responses (event details, more episodes, more like
            // this) have arrived.
            if (!(receivedEventDetails && receivedMoreEpisodes && receivedMoreLikeThis))
                showProgressBar();
        }
    }

    /**
     * PC&TV functionality
     */
    private void setPCLayout() {
        llMainMoreInfo.setVisibility(View.INVISIBLE);
        llParentalControls.setVisibility(View.VISIBLE);
        pcLayoutStyling();
    }

    /**
     * PC&TV functionality
     * @param isProgramBlocked
     */
    private void setMainMoreInfoLayout(boolean isProgramBlocked) {
        llMainMoreInfo.setVisibility(View.VISIBLE);
        llParentalControls.setVisibility(View.GONE);
        // A failure to set the background is logged and reported, and the visibility setup below
        // still runs.
        try {
            btnEnterPinTitleUnblocked.setBackgroundResource(backgroundResource);
        } catch (Exception e) {
            Logging.e(TAG, "setMainMoreInfoLayout", e.getMessage());
            Logging.exceptionLogger("setMainMoreInfoLayout", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, 12);
            CrashlyticsHelper.logException(e);
        }
        // PIN on with blocked titles shown: the program stays visible, but its action buttons and
        // thumbnail give way to the unblock PIN button and blocked icon.
        if (isProgramBlocked && SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                && SettingsUtils.hideBlockedTitles != null && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)) {
            actionButtonsHolder.setVisibility(View.INVISIBLE);
            pcButtonLL.setVisibility(View.VISIBLE);
            pgmThumbnail.setVisibility(View.GONE);
            imgPcTVTitleUnblock.setVisibility(View.VISIBLE);
        } else {
            actionButtonsHolder.setVisibility(View.VISIBLE);
            pcButtonLL.setVisibility(View.INVISIBLE);
            imgPcTVTitleUnblock.setVisibility(View.INVISIBLE);
            pgmThumbnail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PC&TV functionality
     */
    private void setBothMoreInfoLayout() {

        llMainMoreInfo.setVisibility(View.INVISIBLE);
        llParentalControls.setVisibility(View.GONE);

    }
    /**
     * Clear up call for more info load.
     */
    private void clearup() {
        // Image-loader errors are logged and swallowed so the task cancellation and field resets
        // below always run.
        try {
            if (moreLikeThisImageAdapter != null) {

                moreLikeThisImageAdapter.imageLoader.clearCache();
                moreLikeThisImageAdapter.interruptDownload();
            }
        } catch (Exception e) {
            Logging.e(TAG, "clearup", "exception while trying to interrupt imageloader: " + e);
            Logging.exceptionLogger("clearup", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, 12);
            CrashlyticsHelper.logException(e);
        }
        EpisodeMoreInfo.this.bitmapClearup();

        // Each task is cancelled only if it was created. cancel(true) also asks a running one to
        // stop.
        if (getAssetDetails != null)
            getAssetDetails.cancel(true);
        if (moreEpisodes != null)
            moreEpisodes.cancel(true);
        if (getEventDetails != null)
            getEventDetails.cancel(true);
        if (morelikeThisTask != null)
            morelikeThisTask.cancel(true);
        if (getUserRatings != null)
            getUserRatings.cancel(true);
        if (setUserRatings != null)
            setUserRatings.cancel(true);
        // Dropping the event and response data here means this instance must be loaded again
        // before reuse.
        evntDetailsVO = null;
        strPgmDetailsResponse = null;
        TvToGoCategoryDetailsActivity.setTvassets(null);
        // The list is emptied in place, so any other holder of the same list sees it empty as
        // well.
        if (moreEpisodesData != null) {
            moreEpisodesData.clear();
        }
        outputProtectionClearup();
    }


}
