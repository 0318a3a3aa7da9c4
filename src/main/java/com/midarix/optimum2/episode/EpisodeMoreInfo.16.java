package com.midarix.optimum2.episode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.sax.parser.EraseMultipleRecordingsParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.CustomTouchListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import java.util.Iterator;
import java.util.Set;

/**
 * A tv-to-go more-info popup over a full-screen fade layer. It collects event details, thumbnail,
 * IP check and DVR erase callbacks, and acts on each once its preconditions have arrived.
 */
public class EpisodeMoreInfo implements HttpResponseHandler,
        ProgramSpecificRecordOptionsListener,
        EraseMultipleRecordingsListener, AssetdetailsListener,
        UserRatingsListener, ParentalControlsListener,
        ThumbnailImageListener, IPCheckListener {
    private final String TAG = EpisodeMoreInfo.class.getSimpleName();

    private View layout;
    /**
     * Static, so it is shared by every instance. initialLoadTVtoGoMoreInfo overwrites it.
     */
    public static int moreInfoClassifier;
    /**
     * Static, and handed to the dismiss listener when the popup closes.
     */
    public static boolean isDVREraseSucess = false;
    private boolean isMoreInfoPopup = true;
    public float y = 0;
    private ImageButton btnClose;
    private PopupWindow pw = null;

    private int pgmTypeVal;
    private EpisodeMoreInfo currItem;
    // sports related changes
    private SportsMoreInfoThumbnailImage thumbnailImg;
    private String pgmLogoArtName = null;
    private boolean receivedMoreEpisodes = false;
    private boolean receivedEventDetails = false;
    private boolean receivedMoreLikeThis = false;
    private boolean isProgramRefresh = false;
    private boolean pcUnblockMoreInfo = false;
    private boolean receivedIpCheckStatus;
    private boolean awaitingIPCheck;

    private EventDetailsVO evntDetailsVO;
    private ProgressBar progressFullScreen;
    private Button watchChannel_tvtoGo;
    private Button watchChannel_tvtoGo_blocked;
    public String oohCallSign;
    private LinearLayout llParentalControls;
    private boolean vodSuccessFlag;
    private boolean tvtoGoSuccessFlag ;
    private Button btnOpenApp;
    private Button btnRec;
    /**
     * Read instead of moreInfoClassifier while isProgramRefresh is true.
     */
    private int moreInfoClassifierBeforeUpdate;

    private RelativeLayout rlay;
    private PopupWindow layoutPw = null;
    private View layoutPopup;

    private TvGoCategory tvtoGoAsset;
    public String fromActivity;
    private boolean isThumbnailImageUpdated;
    private Context episodeCtxt;
    public SharedPreferences settings;
    private Bitmap thumbnailBitmap;
    private boolean isThumbnailCallbackcalled;
    private MoreInfoDismissListener moreInfoDismissListener;

    private ImageView pgmThumbnail;
    private Long startTime;

    private View.OnTouchListener commonTouchListener;
    public View.OnClickListener commonClickListener;

    // DVR RECORDING===========
    @Override
    public void onRecordingSuccess(boolean isSuccess) {
        // Greys out and disables the record button when the recording callback arrives. This does
        // nothing if the button was never bound.
        if (btnRec != null) {
            btnRec.setEnabled(false);
            btnRec.setTextColor(Color.parseColor("#808080"));
        }
    }

    private void recordButtonText() {
        if (btnRec != null) {
            if (pgmTypeVal == 3) {
                btnRec.setText(Html.fromHtml("Record"));
            } else {
                btnRec.setText(Html.fromHtml("Record"));
            }
        }
    }

    @Override
    public void updateMoreInfoThumbnail(Bitmap bitmapImage) {
        thumbnailBitmap = bitmapImage;
        // The bitmap is always kept in thumbnailBitmap. It is drawn only once event details exist.
        // Either way the callback is marked as called, so callers can tell "not yet arrived" from
        // "arrived before the details".
        if (receivedEventDetails == true) {
            Logging.d("Sports Event Thumbnail-----EMI","Inside update more info ThumbnailCallback", "Recieved Event Details is True");
            // Program type 5 builds a sports thumbnail that also uses the logo art name and the
            // event callsign. Every other type uses the plain program thumbnail.
            if (pgmTypeVal == 5) {
                String eventid = evntDetailsVO.getEventId();
               Logging.d("Sports Event Thumbnail---EMI",
                        "Inside update more info ThumbnailCallback",
                        "Program is Sports Evevnt Type");
                thumbnailImg = new SportsMoreInfoThumbnailImage(
                        layout, episodeCtxt, eventid, pgmLogoArtName, true,
                        thumbnailBitmap, evntDetailsVO.getCallsign());
                thumbnailImg.sportsImageLogos();
            } else {
                Logging.d("Sports Event Thumbnail---EMI","Inside update more info ThumbnailCallback", "program is non sports event type");
                updatethumbnail(bitmapImage);
            }
        }
        isThumbnailCallbackcalled = true;
    }

    /**
     * Synchronized, because the thumbnail can be drawn from the callback path. The updated flag is
     * set before drawing, and the image spinner stops afterwards.
     */
    private synchronized void updatethumbnail(Bitmap bitmapImage) {
        isThumbnailImageUpdated = true;
        RetrieveImageTask.updateProgramMoreInfoThumbnail(bitmapImage, layout,
                episodeCtxt);
        stopImageProgressBar();
    }

    @Override
    public void updateIPStatus() {
        String methodName = "updateIPStatus";
        receivedIpCheckStatus = true;
        Logging.
            i(TAG, methodName,
                "receivedEventDetails " + receivedEventDetails
                    + " ; receivedMoreEpisodes : "
                    + receivedMoreEpisodes + " ; receivedMoreLikeThis :"
                    + receivedMoreLikeThis + "; receivedIpCheckStatus: "
                    + receivedIpCheckStatus);

        // The entry callbacks are held back until the IP check reports in. The flag is cleared
        // before dispatch, so a second IP status callback does not run them again.
        if (awaitingIPCheck) {
            Logging.d(TAG, methodName, "IP Check received and setting callbacks");
            awaitingIPCheck = false;
            int callBackDecider;
            // During a program refresh, moreInfoClassifier may already hold the new value, so the
            // saved value decides which callback path runs.
            if (isProgramRefresh) {
                callBackDecider = moreInfoClassifierBeforeUpdate;
            } else {
                callBackDecider = moreInfoClassifier;
            }

            // Classifiers 1, 3, 6 and 8 reload from the event details; 2, 4 and 5 rebuild from the
            // stored VOD result. Any other value leaves the popup as it is.
            switch (callBackDecider) {
            case 1:
            case 3:
            case 6:
            case 8:
                episodeMoreInfo(evntDetailsVO);
                break;
            case 2:
            case 4:
            case 5:
                vodMoreInfo(vodSuccessFlag);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Set only by checkPlaybackOptions. They hold the last looked-up channel until the next
     * lookup.
     */
    boolean isHDChn = false;
    boolean chnAvailBothFormats = false;

    // check playback options for selected channel
    private void checkPlaybackOptions(String strChannelNumb) {
        // Nothing changes when the map or the channel is missing, so isHDChn and
        // chnAvailBothFormats keep their earlier values. The exact key must exist before the scan
        // runs. The scan then takes the first key that is equal when case is ignored.
        if (LoadBaseDataService.channelHDMap != null && strChannelNumb != null) {
            if (LoadBaseDataService.channelHDMap
                    .containsKey(strChannelNumb)) {
                Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
                for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                    String key = (String) i.next();
                    if (key.equalsIgnoreCase(strChannelNumb)) {
                        ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap
                                .get(key);
                            isHDChn = value.isHD;
                            String chnMapping = value.mappingSDtoHD;
                            // A non-empty SD-to-HD mapping means the channel exists in both
                            // formats.
                            if (chnMapping != null && chnMapping.length() > 0) {
                                chnAvailBothFormats = true;
                            } else {
                                chnAvailBothFormats = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * episodeCtxt must be an Activity, because it is cast to one to reach the window manager and
     * the drawer view.
     */
    public void initialLoadTVtoGoMoreInfo(long parseLong, int moreInfoTvtogo,
            String string, TvGoCategory tvGoSelectedAsset, String fromActivity) {
        this.fromActivity = fromActivity;
        // Small screens use a 45 height margin, a 20 width margin and font size 10. Large screens
        // override these with 88, 50 and 17.
        int PW_HEIGHT_ADJ = 45;
        int PW_WIDTH_ADJ = 20;
        float APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);
        tvtoGoSuccessFlag =  true;

        if (Utils.isLargeScreen) {
            PW_HEIGHT_ADJ = 88;
            PW_WIDTH_ADJ = 50;
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
        }

        tvtoGoAsset = tvGoSelectedAsset;

        currItem = this;
        pgmLogoArtName = tvGoSelectedAsset.logo;

        moreInfoClassifier = moreInfoTvtogo;

        // Mode 0 opens the "optimum" preferences as private to the app.
        settings = episodeCtxt.getSharedPreferences("optimum", 0);

        LayoutInflater inflater = (LayoutInflater) episodeCtxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflaterPopup = (LayoutInflater) episodeCtxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.tvtogo_episode_main, null);
        progressFullScreen = (ProgressBar) layout
                .findViewById(R.id.moreinfo_progressFullScreen);

        EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);

        layoutPopup = inflaterPopup
                .inflate(R.layout.fadepopup,
                        (ViewGroup) ((Activity) episodeCtxt)
                                .findViewById(R.id.fadePopup));

        int width = ((Activity) episodeCtxt).getWindowManager()
                .getDefaultDisplay().getWidth();
        int height = ((Activity) episodeCtxt).getWindowManager()
                .getDefaultDisplay().getHeight();

        // Need to modify the height of the popup window depending on current
        // drawer height

        Rect drawerRect = TVGridUtils
                .locateView(((Activity) episodeCtxt).findViewById(R.id.drawer));

        // The popup ends above the drawer's bottom edge by a scaled margin. For example, drawer
        // bottom 1200 with gScale 2 on a small screen gives 1200 - 45 * 2 = 1110.
        int heightEpisode = (int) (drawerRect.bottom - (PW_HEIGHT_ADJ * TVGridUtils.gScale));

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        btnOpenApp = (Button) layout.findViewById(R.id.more_info_tvtogo_open_app);
        btnOpenApp.setTransformationMethod(null);

        // The literal text "null" counts as absent. An app package takes priority over a website.
        // With neither, the button is hidden. A saved label overrides the default string only when
        // it is non-empty.
        if (!TextUtils.isEmpty(tvGoSelectedAsset.androidPackageName) && !tvGoSelectedAsset.androidPackageName.equalsIgnoreCase(String.valueOf("null"))) {
            if(TextUtils.isEmpty(settings.getString("TVToGoAppLabel",""))){
                btnOpenApp.setText(episodeCtxt.getResources().getString(R.string.openapplabel));
            }else
                btnOpenApp.setText(settings.getString("TVToGoAppLabel",""));
        } else if (!TextUtils.isEmpty(tvGoSelectedAsset.websiteUrl) && !tvGoSelectedAsset.websiteUrl.equalsIgnoreCase(String.valueOf("null"))) {
            if(TextUtils.isEmpty(settings.getString("TVToGoWebsiteLabel",""))){
                btnOpenApp.setText(episodeCtxt.getResources().getString(R.string.openwebsitelabel));
            }else
                btnOpenApp.setText(settings.getString("TVToGoWebsiteLabel",""));
        } else {
            btnOpenApp.setVisibility(View.GONE);
        }
        btnOpenApp.setOnTouchListener(new CustomTouchListener());
        oohCallSign = tvGoSelectedAsset.oohCallsign;
        watchChannel_tvtoGo = (Button) layout.findViewById(R.id.more_info_tvtogo_watch_channel);
        watchChannel_tvtoGo_blocked = (Button) layout.findViewById(R.id.more_info_pc_enter_pin);
        watchChannel_tvtoGo.setTransformationMethod(null);
        watchChannel_tvtoGo_blocked.setTransformationMethod(null);

        // The static callsign is cleared first, so a value left by an earlier asset cannot enable
        // Watch. The lookup result is read back from the same field.
        Utils.tvtogoCallsign = null;
        Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
        if(!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
            enableWatchChannelTvtogoMoreInfo(Utils.tvtogoCallsign);
        } else  {
            watchChannel_tvtoGo.setVisibility(View.INVISIBLE);
        }
        Utils.returnView(btnOpenApp, OptimumConstants.MEDIUM_CONDENSED_67, "", 2, APP_BUTTON_FONT_SIZE, episodeCtxt);
        btnOpenApp.setOnClickListener(commonClickListener);

        // The full-screen fade popup is shown first, so the content popup shown after it sits
        // above it. The dismiss listener removes both.
        layoutPw = new PopupWindow(layoutPopup, width, height, true);

        layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);

        pw = new PopupWindow(layout, width - PW_WIDTH_ADJ, heightEpisode,
                true );

        pw.setBackgroundDrawable(new PaintDrawable());

        pw.showAtLocation(layout, Gravity.CENTER, 0, 17);

        // Cached so the touch interceptor can compare coordinates against the popup width.
        windowWidth = pw.getWidth();

        isMoreInfoPopup = true;

        pgmThumbnail = (ImageView) layout.findViewById(R.id.optimum_initial);

        pw
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Order on dismiss: mark the popup closed, remove the fade layer, report
                        // the PIN unblock and DVR erase flags to the listener, then release state
                        // through clearup.
                        Logging.i("Program","Dismiss", "Inside Dismiss Listener");
                        isMoreInfoPopup = false;
                        layoutPw.dismiss();
                        if (moreInfoDismissListener != null) {
                            moreInfoDismissListener
                                    .onMoreInfoDismiss(pcUnblockMoreInfo,
                                            isDVREraseSucess);
                        }
                        clearup();
                    }
                });

        if (Utils.isLargeScreen) {
            rlay = (RelativeLayout) layout.findViewById(R.id.closelayout);
            rlay.setClickable(true);
            rlay.setOnClickListener(commonClickListener);
            rlay.setOnTouchListener(commonTouchListener);

        }

        // Create a handler for the close button
        btnClose = (ImageButton) layout.findViewById(R.id.close_tvprogram_more_info);
        btnClose.setOnTouchListener(commonTouchListener);
        btnClose.setOnClickListener(commonClickListener);

        llParentalControls = (LinearLayout) layout
                .findViewById(R.id.more_info_parental_controls_layout);

        // The parental controls layer is sized to the full display, not to the popup.
        ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
        pcparams.height = height;
        pcparams.width = width;
        llParentalControls.setVisibility(View.VISIBLE);

        startTime = Logging.startTime("EventDetails Start of loading More Info Layout");

        tvtogoFromHomeMoreInfo(tvGoSelectedAsset, tvtoGoSuccessFlag);

        // Consume touches outside the popup window
        pw.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A touch-down outside the popup bounds, or an ACTION_OUTSIDE event, is consumed
                // here. Returning true keeps an outside tap from reaching the focusable popup's
                // own handling. Touches inside pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= windowWidth || y < 0 || y >= pw
                                .getHeight())) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    return true;
                }
                return false;
            }
        });
    }

    private void getTvtoGomoreInfoChannelproperty(String oohCallsign) {
        float APP_BUTTON_FONT_SIZE;
        if (Utils.isLargeScreen) {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
        } else {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);
        }
        if (!TextUtils.isEmpty( oohCallsign )
                && !oohCallsign.equalsIgnoreCase(String.valueOf("null"))
                && Utils.tvtogoCallsign != null) {

            watchChannel_tvtoGo.setText(MoreInfoHelper
                    .getPlayButtonNomenclature(true));
            watchChannel_tvtoGo.setVisibility(View.VISIBLE);

            Utils.returnView(watchChannel_tvtoGo, OptimumConstants.MEDIUM_CONDENSED_67, "", 2, APP_BUTTON_FONT_SIZE, episodeCtxt) ;
            btnOpenApp.setGravity(Gravity.CENTER_VERTICAL);
            // The open-app button pads 10 on large screens and 30 on small ones when shown next to
            // Watch.
            if(Utils.isLargeScreen) {
                btnOpenApp.setPadding(10,0,0,0);
            } else {
                btnOpenApp.setPadding(30,0,0,0);
            }
        } else {
            watchChannel_tvtoGo.setVisibility(View.GONE);
        }
    }

    public void enableWatchChannelTvtogoMoreInfo(String oohCallSign) {
        boolean isChannelblocked = ParentalControlsUtils.checkChannelBlock(oohCallSign);
        TvToGoActivity.openliveTv_Tvtogo =false;
        float APP_BUTTON_FONT_SIZE;
        if (Utils.isLargeScreen) {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
        } else {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);
        }

        // Watch is replaced by the enter-PIN button only when the PIN setting is "ON" and the
        // channel is blocked. Otherwise the normal button is shown.
        if (null != SettingsUtils.pinONOff
                && "ON"
                        .equalsIgnoreCase(SettingsUtils.pinONOff)
                && isChannelblocked) {
            watchChannel_tvtoGo.setVisibility(View.GONE);
            watchChannel_tvtoGo_blocked.setVisibility(View.VISIBLE);
            btnOpenApp.setGravity(Gravity.CENTER_VERTICAL);
            if(Utils.isLargeScreen) {
                btnOpenApp.setPadding(10,0,0,0);
            } else {
                btnOpenApp.setPadding(30,0,0,0);
            }

            Utils.returnView(watchChannel_tvtoGo_blocked, OptimumConstants.MEDIUM_CONDENSED_67,"", 2, APP_BUTTON_FONT_SIZE, episodeCtxt);

            watchChannel_tvtoGo_blocked.setOnClickListener(commonClickListener);
        } else {
            watchChannel_tvtoGo.setVisibility(View.VISIBLE);
            watchChannel_tvtoGo_blocked.setVisibility(View.GONE);

            // This call can hide the Watch button again. That happens when the callsign is empty
            // or "null", or when no playable callsign was found.
            getTvtoGomoreInfoChannelproperty(oohCallSign);
            Utils.returnView(watchChannel_tvtoGo, OptimumConstants.MEDIUM_CONDENSED_67,"", 2, APP_BUTTON_FONT_SIZE, episodeCtxt);

            watchChannel_tvtoGo.setId(9);
            watchChannel_tvtoGo.setOnClickListener(commonClickListener);
        }
    }

    public void closePopup() {
        // Dismissing triggers the dismiss listener, which does the cleanup. The guard makes
        // repeated calls a no-op.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();

        }
    }

    private int windowWidth;

    @Override
    public void handleResponse(APIName type, boolean isSuccess, String response) {
        switch (type) {

        // A failed call skips parsing, so eraseRecordingStatus receives null.
        case DVRERASERECORDS:
            // Delete API Call
            Status deleteStatus = null;
            if (isSuccess) {
                deleteStatus = EraseMultipleRecordingsParser
                        .getEraseRecordingResponse(response);
            }
            eraseRecordingStatus(deleteStatus);
            break;

        // Only the erase-recordings response is handled here. Other API types are ignored.
        default:
            break;

        }
    }

    @Override
    public void handleResponseWithParam(APIName type, boolean isSuccess, String response, String param) {
    }

}
