package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.ScreenRotator;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for the episode more info popup. It handles its tabs and its watch, record, rate and
 * external app actions, and receives the results of the requests those actions start.
 */
public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener,
        EraseMultipleRecordingsListener, AssetdetailsListener, UserRatingsListener,
        ParentalControlsListener, ThumbnailImageListener, IPCheckListener {
    /**
     * Static, so the value set by the last popup is seen by every instance. 11 marks a TV to Go
     * launch, and 1 enables the record upsell tracking.
     */
    public static int moreInfoClassifier;

    private final String deleteRecordingText = "Delete", cancelRecordingText = "Cancel Recording";
    /**
     * Values of RECORD_INDICATOR that select the Record button's action.
     */
    private final int RECORD_PROGRAM = 1;
    private final int RECORDED_PROGRAM = 2;

    private final int SCHEDULED_PROGRAM = 3;

    private final String TAG = EpisodeMoreInfo.class.getSimpleName();

    public String fromActivity;
    public String launchFromWhere;

    private View layout;
    private View layoutnew;

    private boolean isProgBlocked = false;
    private final int BLOCK_INFO_UNAVAILABLE = 1, BLOCK_INFO_AVAILABLE = 0;

    /**
     * Block information is treated as unavailable until it has been received.
     */
    private int blockInfoAvail = BLOCK_INFO_UNAVAILABLE;


    private int recordReqCount = 0;

    /**
     * Static flag, set when watching on the phone starts, and shared with other screens.
     */
    public static boolean isVideo = false;
    private String LAST_UPDATED_REC_STATUS = "NIL";
    private final String VOD_FILMS = "Feature Film";

    private ViewFlipper vf;
    private int RECORD_INDICATOR;

    int layoutHolderBgndColor;

    private boolean isDVRVodForRefresh = false;
    private boolean outOfHomeFlag = false;
    private boolean enableWatchPhForOOHUsers = false;
    private boolean receivedIpCheckStatus = false;
    private boolean awaitingIPCheck = false;

    private boolean vodSuccessFlag = false;
    private boolean tvtoGoSuccessFlag = false;
    private boolean isThumbnailImageUpdated = false;

    private boolean showRecordButton = true;
    private boolean showRecordGreyed = false;
    private boolean recordToLDVROnly = false;

    /**
     * Static copies of the last subscription and streamability result from ChannelInfo.
     */
    public static boolean subcribed = false;
    public static boolean streamablech = false;

    private EpisodeMoreInfo currItem;
    private Drawable btnDefault, btnClicked;
    private Button btnMoreLikeThis, btnMoreEpisodes, btnOtherShowings, btnRec;
    private TvGoCategory tvtoGoAsset, selectedAsset;
    public SharedPreferences settings;
    private LoadDataTVtoGoRecentlyVisited visitedAppData;
    private EventDetailsVO evntDetailsVO;
    private Context episodeCtxt;
    private boolean isMoreInfoPopup = true;
    private PopupWindow pw = null;
    private PopupWindow layoutPw = null;
    private int pgmTypeVal;
    /**
     * Holds the names of the tabs present in the flipper. The tab handlers derive the child index
     * from it.
     */
    private List<String> viewFlipperList = new ArrayList<String>();
    private boolean availOnDemandClick = false;
    boolean chnAvailBothFormats = true;
    boolean isHDChn = true;
    private float currentRating = 0;
    private VolleyRequestManager requestManager;
    private String optAppNoStb;
    private Button watchChannel_tvtoGo;
    public String oohCallSign;


    private long selectionId = 0;

    /**
     * The context must be an Activity, because click handling casts it to Activity for analytics,
     * dialogs and launching screens.
     */
    public EpisodeMoreInfo(Context context) {
        episodeCtxt = context;
        setButtonFont();
        omniture(context);
    }

    private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {


        // Any touch dismisses the outer layout popup and, if present, the more info popup.
        // Returning false leaves the event unconsumed.
        public boolean onTouch(View v, MotionEvent event) {
            Logging.i("EpisodeMoreInfo", "XButtonClear", "onTouch");
            // layoutPw must already be shown before this listener can fire, since it is dismissed
            // without a null check.
            layoutPw.dismiss();
            if (pw != null) {
                pw.dismiss();
            }
            // Opened from the VOD player while the cart screen was active, closing returns to the
            // cart. Otherwise the popup is only marked as no longer shown.
            if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
                Logging.d("EpisodeMoreInfo", "moreinfoClickListener", "moreinfo is launched from vod activity?" + LandingScreenActivity.isCartActivityScreen);
                Intent cartAssetsIntent = new Intent(episodeCtxt,
                        CartActivity.class);
                episodeCtxt.startActivity(cartAssetsIntent);
            } else {
                isMoreInfoPopup = false;
            }
            return false;
        }
    };

    // Handles the tabs and action buttons of the more info popup
    public View.OnClickListener commonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            View backview = null;
            if (layoutnew != null) {
                backview = (LinearLayout) layoutnew
                        .findViewById(R.id.tabContentHolder);
            }
            // The tab and action buttons are matched by the literal view ids 1 to 9, so each
            // button must carry its id before this listener is attached.
            int selectedItemId = v.getId();
            // A new recently-visited loader is created on every click.
            visitedAppData = new LoadDataTVtoGoRecentlyVisited(episodeCtxt);
            switch (selectedItemId) {
                case 1: // More Like This tab
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisTabSelected
                                    .toString());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreLikeThis",
                            episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    if (btnMoreLikeThis != null)
                        btnMoreLikeThis.setBackgroundDrawable(btnClicked);
                    if (btnMoreEpisodes != null)
                        btnMoreEpisodes.setBackgroundDrawable(btnDefault);
                    if (btnOtherShowings != null)
                        btnOtherShowings.setBackgroundDrawable(btnDefault);
                    // The tab content area takes layoutHolderBgndColor whenever a tab is chosen.
                    backview.setBackgroundColor(layoutHolderBgndColor);
                    vf.setVisibility(View.VISIBLE);
                    vf.setDisplayedChild(0);
                    break;
                case 2: // More Episodes tab

                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesTabSelected
                                    .toString());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreEpisodes",
                            episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());

                    if (btnMoreLikeThis != null)
                        btnMoreLikeThis.setBackgroundDrawable(btnDefault);
                    if (btnMoreEpisodes != null)
                        btnMoreEpisodes.setBackgroundDrawable(btnClicked);
                    if (btnOtherShowings != null)
                        btnOtherShowings.setBackgroundDrawable(btnDefault);
                    vf.setVisibility(View.VISIBLE);
                    backview.setBackgroundColor(layoutHolderBgndColor);
                    // More Episodes is child 1 only when a More Like This page comes before it in
                    // the flipper. Otherwise it is the first child.
                    if (viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(1);
                    } else {
                        vf.setDisplayedChild(0);
                    }
                    break;

                case 3: // Other Showings tab
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OtherShowingsTabSelected.toString());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | OtherShowings", episodeCtxt, ((Activity) episodeCtxt).getApplication());
                    if (btnMoreLikeThis != null)
                        btnMoreLikeThis.setBackgroundDrawable(btnDefault);
                    if (btnMoreEpisodes != null)
                        btnMoreEpisodes.setBackgroundDrawable(btnDefault);
                    if (btnOtherShowings != null)
                        btnOtherShowings.setBackgroundDrawable(btnClicked);
                    vf.setVisibility(View.VISIBLE);
                    backview.setBackgroundColor(layoutHolderBgndColor);
                    // ViewFlipper children exist only for the tabs named in viewFlipperList, in
                    // the order More Like This, More Episodes, Other Showings. So Other Showings
                    // is child 2 when both other tabs are present, child 1 when exactly one is,
                    // and child 0 when neither is.
                    if (viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(2);
                    } else if (viewFlipperList.contains("MORE EPISODES") && !viewFlipperList.contains("MORE LIKE THIS")
                            || !viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(1);
                    } else {
                        vf.setDisplayedChild(0);
                    }

                    break;

                case 4: // Rate It
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Rate.toString());
                    EpisodeMoreInfoHelper.displayRateItPopup(evntDetailsVO.getTitle(), currItem,
                            currentRating, episodeCtxt, layout);
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | RateIt", episodeCtxt, ((Activity) episodeCtxt).getApplication());
                    break;

                case 5: // Watch on TV
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnTv.toString());
                    showProgressBar();
                    keyPressAPICall();
                    OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction, episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonTV", episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    break;

                case 7: // Watch on phone
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnPhone.toString());
                    // Start time for the logged delay between the tap and the player rotation.
                    long sttime = System.currentTimeMillis();
                    // streamblechannel stores its result in the static ChannelInfo.subcribed and
                    // ChannelInfo.streamablech, so they must be read right after this call and not
                    // before it.
                    ChannelInfo.streamblechannel(evntDetailsVO.getChannelNumber());
                    subcribed = ChannelInfo.subcribed;
                    streamablech = ChannelInfo.streamablech;

                    QuickGuideScrollView.gSelectedChannel =
                            evntDetailsVO.getChannelNumber();
                    // Subscription is checked before streamability, so an unsubscribed channel
                    // always shows MI110, even when it is also not streamable.
                    if (!subcribed) // Service level.
                    {
                        Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
                        displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
                                false);
                    } else if (!streamablech) // StreamableChannel Issue.
                    {
                        Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
                        displayMessage("This channel is currently not viewable on this device. (Error MI111)",
                                false);
                    } else {
                        // Set before rotation so later code can tell that video playback was
                        // started from this popup.
                        isVideo = true;
                        // getLocalClassName is matched by substring. Both TV to Go screens set
                        // moreInfoClassifier to 11 and do not count as a launch from home.
                        String fromWhichModule = ((Activity) episodeCtxt).getLocalClassName().toString();
                        if (fromWhichModule.contains("TvToGoActivity") || fromWhichModule.contains("TvToGoCategoryDetailsActivity")) {
                            moreInfoClassifier = 11;
                            HomeActivity.fromHomeScreen = false;
                        } else if (fromWhichModule.contains("HomeActivity")) {
                            HomeActivity.fromHomeScreen = true;
                        } else {
                            HomeActivity.fromHomeScreen = false;
                        }
                        ScreenRotator screenRotator = new ScreenRotator(episodeCtxt, layout, "", pw, evntDetailsVO.getCallsign());
                        screenRotator.rotate();
                        long endt = System.currentTimeMillis();
                        Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" +
                                (endt - sttime)
                                + "milliseconds");
                    }
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonDevice", episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    break;

                case 8: // Record
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record
                                    .toString());

                    // "Y" (any case) replaces recording with the DVR-disabled dialog. optAppNoStb
                    // must be set before Record is pressed, or equalsIgnoreCase throws a
                    // NullPointerException.
                    if (optAppNoStb.equalsIgnoreCase("Y")) {
                        // The upsell link is only tracked when moreInfoClassifier is 1.
                        if (moreInfoClassifier == 1) {
                            OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec| Upsell", episodeCtxt, OptimumApplication.getInstance());
                        }

                        // The dialog text comes from the "dvrDisabledMsg" preference, and its
                        // width follows the current display width.
                        ErrorDialog errDialog = new ErrorDialog((Activity) episodeCtxt, settings.getString("dvrDisabledMsg", null), PopupType.DVR_DISABLED, 200, ((Activity) episodeCtxt).getWindowManager()
                                .getDefaultDisplay().getWidth(), 1);
                        final Dialog errorDialogHolder = errDialog.createBlankDialog();
                        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                errorDialogHolder.dismiss();
                            }
                        });
                        errorDialogHolder.show();
                    } else {
                        String errMessage = null;
                        String recordBtnText = btnRec.getText().toString();
                        Logging.d(TAG, "Record - click", "recordBtnText" + recordBtnText.trim());
                        // RECORD_INDICATOR picks the action: RECORD_PROGRAM opens the recording
                        // options, RECORDED_PROGRAM deletes, SCHEDULED_PROGRAM cancels.
                        switch (RECORD_INDICATOR) {
                            case RECORD_PROGRAM:
                                CrashlyticsHelper
                                        .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record
                                                .toString());//Check for recording validity
                                if (evntDetailsVO != null)
                                    errMessage = DVRMoreInfoUtils.getRecordingValidity(evntDetailsVO.getChannelNumber(), evntDetailsVO.recEndTimeFormat, episodeCtxt);

                                // A null message means the recording is allowed. A non-null one is
                                // shown instead of the options overlay.
                                if (errMessage == null) {
                                    boolean isSeries = false;
                                    // A program type value of 3 is treated as a series, which
                                    // changes the options the overlay offers.
                                    if (pgmTypeVal == 3) {
                                        isSeries = true;
                                    }

                                    String strChannelNumb = MoreInfoHelper.getChannelNumber(evntDetailsVO);
                                    SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(episodeCtxt, 1, EpisodeMoreInfo.this, evntDetailsVO);
                                    recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb, recordToLDVROnly);
                                } else {
                                    displayMessage(errMessage, false);
                                }
                                OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec", episodeCtxt,
                                        ((Activity) episodeCtxt).getApplication());
                                break;
                            case RECORDED_PROGRAM:
                                CrashlyticsHelper
                                        .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_DeleteRecording
                                                .toString());

                                Logging.d(TAG, "delete- click", "Recorded program");
                                showProgressBar();
                                // The boolean tells the request to act on a recorded program
                                // (true) or a scheduled one (false). The progress bar is shown
                                // first because the result arrives later through this class's
                                // listener callbacks.
                                DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, true,
                                        requestManager);

                                break;
                            case SCHEDULED_PROGRAM:
                                CrashlyticsHelper
                                        .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CancelRecording
                                                .toString());

                                Logging.d(TAG, "cancel- click", "Scheduled program");
                                showProgressBar();
                                DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, false,
                                        requestManager);

                                break;
                            case R.id.closelayout:
                            case R.id.close_program_more_info:
                                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CloseIcon.toString());
                                HomeActivity.fromHomeScreen = false;
                                // close more info
                                layoutPw.dismiss();
                                if (pw != null)
                                    pw.dismiss();

                                if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
                                    Logging.d("EpisodeMoreInfo", "moreinfoClickListener", "moreinfo is launched from vod activity?" + LandingScreenActivity.isCartActivityScreen);
                                    Intent cartAssetsIntent = new Intent(episodeCtxt,
                                            CartActivity.class);
                                    episodeCtxt.startActivity(cartAssetsIntent);
                                } else {
                                    isMoreInfoPopup = false;
                                }
                                break;
                        }
                    }
                    break;
                case 9: // Watch channel (TV to Go)
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_MoreInfo_watchChannelButton.toString());

                    long sttime1 = System.currentTimeMillis();
                    String channel = watchChannel_tvtoGo.getText()
                            .toString();
                    Utils.watchChannel_tvtoGo = channel;
                    channel.split("\\s+");
                    // Cleared before the callsign-group lookup so that a callsign resolved on an
                    // earlier click is not used again. If the lookup leaves it empty, the
                    // streamable query is skipped.
                    Utils.tvtogoCallsign = null;
                    Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
                    if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
                        ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
                    }
                    // Copied from ChannelInfo whether or not the streamable query ran above.
                    subcribed = ChannelInfo.subcribed;
                    streamablech = ChannelInfo.streamablech;
                    String tempPlayingChannelNo = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(Utils.tvtogoCallsign);
                    // Only parsed when both the callsign and its channel number resolved. The
                    // number string must be numeric or parseInt throws NumberFormatException.
                    if (Utils.tvtogoCallsign != null && tempPlayingChannelNo != null)
                        QuickGuideScrollView.gSelectedChannel = Integer.parseInt(tempPlayingChannelNo);

                    if (!subcribed) // Service
                    // level.
                    {
                        Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
                        displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
                                false);
                    } else if (!streamablech) // StreamableChannel
                    // Issue.
                    {
                        Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
                        displayMessage("This channel is currently not viewable on this device. (Error MI111)",
                                false);
                    } else {
                        isVideo = true;
                        // The player only rotates into view when a playable callsign was found.
                        // Otherwise only the response time is logged.
                        if (Utils.tvtogoCallsign != null) {
                            // fromActivity is matched exactly, case included. Any other value,
                            // null included, is treated as a launch from the category details
                            // screen.
                            if (fromActivity != null && fromActivity.equals("HomeActivity")) {
                                HomeActivity.tvtogo_fromHome = true;
                                HomeActivity.fromHomeScreen = true;
                                TvToGoCategoryDetailsActivity.isCategoryscreen = false;
                            } else if (fromActivity != null && fromActivity.equals("TvtoGoActivity")) {
                                HomeActivity.tvtogo_fromHome = false;
                                HomeActivity.fromHomeScreen = false;
                                TvToGoCategoryDetailsActivity.isCategoryscreen = false;
                            } else {
                                TvToGoCategoryDetailsActivity.isCategoryscreen = true;
                                HomeActivity.fromHomeScreen = false;
                                HomeActivity.tvtogo_fromHome = false;
                            }
                            ScreenRotator screenRotator = new ScreenRotator(
                                    episodeCtxt, layout, "",
                                    pw, Utils.tvtogoCallsign);
                            screenRotator.rotate();
                        }
                        long endt = System.currentTimeMillis();
                        Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" +
                                (endt - sttime1)
                                + "milliseconds");
                    }
                    break;
                case R.id.more_info_tvtogo_open_app:
                case R.id.avaialableTvGo:
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OpenExternalApp
                                    .toString());

                    // Both ids launch the external app, but only the avaialableTvGo button sends
                    // the tracking link.
                    if (selectedItemId == R.id.avaialableTvGo) {
                        OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | TVtoGo", episodeCtxt,
                                ((Activity) episodeCtxt).getApplication());
                    }

                    // Both open-live-TV flags are cleared before launching an external app.
                    LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
                    TvToGoActivity.openliveTv_Tvtogo = false;


                    // An asset selected on the category details screen takes precedence over the
                    // asset held by this popup.
                    if (TvToGoCategoryDetailsActivity.getTvassets() != null) {
                        selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();


                    } else {
                        selectedAsset = tvtoGoAsset;

                    }
                    Logging.i(TAG, "CommonClickListener", "Entering to launch the App:");
                    try {
                        // A package name of "null" (any case) counts as absent, the same as an
                        // empty one.
                        if (!TextUtils.isEmpty(selectedAsset.androidPackageName)
                                && !selectedAsset.androidPackageName.equalsIgnoreCase("null")) {
                            launchFromWhere = "PHONE";
                            Intent intent = episodeCtxt.getPackageManager()
                                    .getLaunchIntentForPackage(selectedAsset.androidPackageName.toString());
                            Logging.i(TAG, "CommonClickListener", "Launching the App: " + selectedAsset.androidPackageName.toString());


                            // getLaunchIntentForPackage returns null when the package is not
                            // installed. That case falls back to the store listing.
                            if (intent != null) {
                                openExternalApplication(selectedAsset.androidPackageName.toString());
                            } else {
                                Logging.i(TAG, "CommonClickListener", "Launching the App: " + selectedAsset.androidStoreURL.toString());
                                launchFromWhere = "MARKET";
                                openExternalApplication();

                            }
                        } else if (!TextUtils.isEmpty(selectedAsset.websiteUrl)) {
                            Logging.d(TAG, "Launching websiteUrl", "Launching website url after clicking open app Button" + selectedAsset.websiteUrl.toString());
                            OmnitureData.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);
                            launchFromWhere = "WEBSITE";
                            openExternalApplication();
                        }
                    } catch (Exception ex) {
                        Logging.e(TAG, "CommonClickListener", "Error" + ex.getMessage());
                    }
                    break;
                case R.id.more_info_pc_enter_pin:
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_EnterPin
                                    .toString());
                    // true opens the PIN entry for the parental control block, and false opens it
                    // for a blocked title.
                    new CheckPin(episodeCtxt, EpisodeMoreInfo.this, true).inflatePinPopup();
                    break;
                case R.id.more_info_title_unblock_enter_pin:
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_TitleBlockedEnterPin
                                    .toString());
                    new CheckPin(episodeCtxt, EpisodeMoreInfo.this, false).inflatePinPopup();
                    break;
                case R.id.availableOnDemand:
                    // Records that the popup closed because On Demand was chosen, then dismisses
                    // it if present.
                    availOnDemandClick = true;
                    if (pw != null)
                        pw.dismiss();
                    break;
            }

        }
    };

}
