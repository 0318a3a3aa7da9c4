/*
 * Builds the home screen as horizontal rows of content cards and picks which feeds fill them from
 * three facts: whether this user is new, whether usage data is opted out, and whether the device
 * is away from the home network, with screen size deciding row sizes. onCreate lays out the rows
 * and calls the show* methods, which write the row each feed uses into the static WHERE* fields
 * and send the request through requestManager. handleResponse reads those fields back to choose
 * gallery1 or gallery2, parses the reply, trims it in a filter* method and passes slices to a
 * set*Gallery method. A recently viewed channel row is rebuilt from shared preferences and opens
 * live TV after subscription, streaming and parental checks. The activity also runs the auto wifi
 * registration dialogs and a one-time search help overlay, and pauses and resumes each adapter's
 * image downloads across onStop and onRestart.
 */
package com.midarix.optimum2.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ForYouUtils;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.http.VolleyRequestManager.RequestType;
import com.midarix.optimum2.login.DialogAutoWifi;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.AutoWifiPojo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.FORYOU;
import com.midarix.optimum2.pojo.ForEvent;
import com.midarix.optimum2.pojo.ForYouDetails;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.sax.parser.AutoWifiParser;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.google.gson.Gson;
import com.obteria.drm.MediaException;
import com.obteria.drm.MediaStream;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * requestManager is built with this activity passed as both of its arguments, and every reply
 * comes back through the overridden handleResponse; more-info overlays opened from here report
 * their closing through onMoreInfoDismiss.
 */
public class HomeActivity extends BaseActivity implements
        MoreInfoDismissListener {
    private final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Consumed by onResume: when true it is reset to false and popingupchannel opens more info for
     * the static callSign, chno, eventID, startTime and endTime values.
     */
    private static boolean isHomeScreen = false;
    /**
     * This class sets it only to true, in openliveTv, just before live TV is started from a
     * recently viewed channel.
     */
    public static boolean fromHomeScreen = false;
    public static boolean tvtogo_fromHome = false;
    /**
     * Set to true just before a For You item's more-info overlay is loaded, so the flag is already
     * true while that overlay starts up.
     */
    public static boolean isForYou_fromHome = false;
    private AutoWifiParser autoWifiParser;
    /**
     * Row codes shared by every show* method, handleResponse and showErrorMsgOnRibbon: 1 is the
     * upper row (gallery1, topGalleryText, topprogress, errortext1).
     */
    private static final int SHOWINGTOP = 1;
    /**
     * 2 is the lower row (gallery2, bottomGalleryText, bottomprogress, errortext2).
     */
    private static final int SHOWINGBOTTOM = 2;
    /**
     * These four placements are static, so they outlive a single activity instance; 0 means the
     * feed was not placed, and handleResponse then resolves gallery id 0 and hides no progress
     * bar.
     */
    private static int WHEREFORYOU = 0;
    private static int WHEREMOSTWATCH = 0;
    private static int WHEREBESTBETS = 0;
    private static int WHERETVTOGO = 0;
    private TvToGoImageAdapter tvtogoAdapter1;
    private TvToGoImageAdapter tvtogoAdapter2;
    private ForYouImageAdapter forYouAdapter;
    private BestBetsImageAdapter bestBetsAdapter;
    private BestBetsImageAdapter bestBetsAdapter1;
    private RecentlyViewedAdapter recentlyViewedAdapter;
    private MostwatchedAdapter adapter1;
    private MostwatchedAdapter adapter2;
    public CustomSlidingDrawer drawer;
    public LayoutInflater li;
    /**
     * Full TV to Go list behind the visible rows; the click handler offsets positions into it, so
     * it has to hold every item, not just one row's slice.
     */
    private static List<TvGoCategory> tvgoresultSet;
    /**
     * Strings that popingupchannel parses with the pattern "yyyy EEE M/d h:mma"; a value in any
     * other shape makes the parse throw and no overlay opens.
     */
    public static String startTime, endTime;
    /**
     * Static and set when the auto wifi success or error dialog is shown at creation; while true,
     * the delayed check in onResume neither shows the registration dialog nor schedules retries.
     */
    private static boolean isContinueSel = false;
    private ProgressBar topprogress, bottomprogress;
    private Handler mHandler;
    /**
     * Final so that onPause can remove every pending callback from the same handler that onResume
     * posts to, which stops both the first delayed check and its retries.
     */
    private final Handler autoWifiHandler = new Handler();
    /**
     * True when no per-user first-time flag was stored before this creation; it also goes to
     * STBDropDown.
     */
    private boolean isFirstTimeUser = false;
    private TvGoCategory tvGoSelectedAssetinHome;
    private SharedPreferences settings;
    private EpisodeMoreInfo episodeMore;
    private Activity homeActivity;
    /**
     * Registration text from preferences, with literal backslash-n pairs turned into real line
     * breaks in onCreate.
     */
    private String message = "";
    private String usageDataOptOut;
    /**
     * Read from the "out_of_home" preference in onCreate and read again on every window focus
     * change; when true, onCreate forces usageDataOptOut to "Y".
     */
    private boolean outOfHomeFlag;
    private TextView stbPicker;
    private TextView topGalleryText;
    private TextView bottomGalleryText;
    private Typeface face;
    public PopupWindow helpOverlayPw;
    /**
     * Set at the start of HelpOverLay so later focus changes on this instance do not open the
     * overlay a second time.
     */
    private boolean shownHelpOverlay;
    private ImageView clickableImage;
    private ImageView imgStbPicker;
    /**
     * Number string of the channel last tapped in the recently viewed row; it is parsed to an int
     * before live TV opens.
     */
    private String recentlyViewedChnNumber = "";
    private boolean isChannelBlocked;
    /**
     * True only when the "CLEAR RECENTLY VIEWED CHANNELS" preference equals "N" ignoring case; the
     * empty default therefore hides the row.
     */
    private boolean showRecentlyViewedChannels;
    /**
     * At most this many real channels on a phone; the clear-button entry added after them can
     * bring the list to 9.
     */
    private final int RECENTLY_VIEWED_COUNT = 8;
    /**
     * The large-screen cap; with the trailing clear-button entry the list can reach 11.
     */
    private final int RECENTLY_VIEWED_KINDLE_COUNT = 10;
    /**
     * Newest-first channel entries followed by one entry with dummy set, which the row shows as
     * its clear button.
     */
    private List<RecentlyViewedBean> recentlyViewedBeansList = new ArrayList<RecentlyViewedBean>();
    private VolleyRequestManager requestManager;
    /**
     * Pending image-download tasks that each adapter's interruptDownload hands back in onStop;
     * onRestart passes each queue to the matching loader's resumeDownload.
     */
    private List<Runnable> downloadQueue_channel, downloadQueueforU,
    downloadQueueBestBets, downloadQueuemostWatched,
    downloadQueueBestBets1, downloadQueuemostWatched1;
    /**
     * Layout state written by onCreate and read by onResume when it adds the recently viewed row
     * later, so it can tell what already occupies the rows.
     */
    public boolean displayForYou = false;
    public boolean displayRecentlyViewed = false;
    /**
     * When true on a large screen, the filter* methods split results across the main gallery and
     * gallery3; when true on a phone with TV to Go tagged "Y", TV to Go spans gallery1 and
     * gallery2.
     */
    public boolean twoRowsDisplayFlag = false;
    /**
     * Set by any set*Gallery call that lays out a single row on a large screen; onResume then
     * hides gallery3container before showing recently viewed.
     */
    public boolean checkIsBestBetsSinglerow = false;
    /**
     * Static, so once the one-time auto wifi message is acknowledged it is not shown again while
     * the process lives.
     */
    private static boolean oneTimeMsgSel = false;
    private ViewUtils vu;
    /**
     * Reset to 0 at the end of onCreate; eventID, callSign and chno below are what popingupchannel
     * passes to the more-info overlay.
     */
    public static long vodForyouAssetId;
    public static long eventID;
    public static String callSign;
    public static int chno;
    /**
     * Value of the "WifiRegMessage" extra, 0 when absent; onCreate treats 1 as success, 2 as
     * error, and 3 or 4 as a return to the registration dialog.
     */
    private int checkvalue = 0;
    /**
     * showAutoWifiDialog shows its dialog only while this is true; onCreate (when wifi is
     * required) and onResume set it, and onPause clears it.
     */
    private boolean isActivityRunning;
    /**
     * Value of the "TVToGo" preference; only "Y" (any case) puts TV to Go on screen, and the empty
     * default is what lets For You take the top row in the away layouts.
     */
    private String tvtogoReqTag;
    /**
     * "Y" from the "WifiAutoAuth" preference turns on every auto wifi step in onCreate and
     * onResume; any other value skips them.
     */
    String wifiRequired = "N";
    public List<FORYOU> linearForYouDetail = null;
    public List<FORYOU> vodForYouDetail = null;

    /**
     * Opens live TV for a recently viewed channel; the last item of the list
     * is the clear button and is ignored here.
     */
    private AdapterView.OnItemClickListener clearRecentlyViewedItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view,
                int position, long id) {
            CrashlyticsHelper.log(CrashlyticsPageNameEnum.ClickedRecentlyViewedItem
                    .toString());
            Logging.d(TAG, "clearRecentlyViewedItemClickListener",
                    "Position :" + position);
            // The trailing dummy entry comes from populateRecentlyViewdwChannelsData; with three
            // channels the list holds four entries, positions 0 to 2 open channels and position 3
            // does nothing here.
            if (position != recentlyViewedBeansList.size() - 1) {
                RecentlyViewedBean recentlyViewedBean = recentlyViewedBeansList
                        .get(position);
                boolean settingsBlocked = false;
                // Reset on each tap so a block found for an earlier channel is not passed on to
                // this one.
                isChannelBlocked = false;
                if (recentlyViewedBean != null) {
                    String callsign = recentlyViewedBean.channelCallsign;
                   
                    // The stored number wins unless it is null, the text "null" or empty; only
                    // then is the number derived from the callsign, and if the callsign is also
                    // null the value from an earlier tap stays in place.
                    if (recentlyViewedBean.channelNumber != null && !recentlyViewedBean.channelNumber.equalsIgnoreCase("null") && recentlyViewedBean.channelNumber.length() > 0) {
                    	recentlyViewedChnNumber = recentlyViewedBean.channelNumber;
                    
                    } else {
                        if (callsign != null) {
                        	recentlyViewedChnNumber = Utils.getChNumbFromCallsign(callsign);
                            Logging.d("BLALAL",
                                    "recently Viwewd channel NUmber is",
                                    recentlyViewedChnNumber);
                        }
                    }

                    // The parental block lookup runs only when the PIN setting is "ON" in any
                    // case; otherwise isChannelBlocked stays false and live TV opens unblocked.
                    if (SettingsUtils.pinONOff != null
                            && SettingsUtils.pinONOff.equalsIgnoreCase("ON")) {
                        Logging.i(TAG, "onPostExecute LivetvAsync",
                                "Initil check of blocked...");
                        settingsBlocked = true;
                    }
                    Logging.i(TAG, "onPostExecute LivetvAsync",
                            "Parental Controls Check Starts");
                    if (settingsBlocked) {
                        Logging.i(TAG, "on click of Recently Visited Item",
                                "settingsBlocked" + settingsBlocked);
                        isChannelBlocked = ParentalControlsUtils
                                .checkChannelBlock(callsign);
                        Logging.d(
                                TAG,
                                "Recently Viewed Channels - Click",
                                "isChannelBlocked : "
                                        + isChannelBlocked);
                    }
                    Logging.d(
                            TAG,
                            "Recently Viewed Channels - Click",
                            "isChannelBlocked : "
                                    + isChannelBlocked);

                    OmnitureData
                            .send(PageNameEnum.RecentLyViewed,
                                    getApplicationContext(),
                                    OptimumApplication
                                            .getInstance());
                    // The number must be a decimal integer string at this point, because
                    // Integer.parseInt throws NumberFormatException for anything else, for example
                    // "12A".
                    openliveTv(callsign,
                            Integer.parseInt(recentlyViewedChnNumber), isChannelBlocked);
                } else {

                    // Reached when the tapped entry itself is null, so there is neither a callsign
                    // nor a number to open.
                    Utils.displayMessage(
                            "Unable to retrieve Channel Information. Please try later. (Error H102)",
                            HomeActivity.this, PopupType.BLUE);
                }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras, preferences and auto wifi dialogs are handled before super.onCreate
        // and setContentView, and the whole wifi block is skipped unless "WifiAutoAuth" is "Y".
        CrashlyticsHelper
                .log(CrashlyticsPageNameEnum.HomeScreen.toString());
        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent intent = getIntent();
        if (intent.hasExtra("WifiRegMessage")) {
            Logging.d(className, "onCreate", "inside intent for auto wifi");
            // getInt on the extras gives the stored int; the case numbers the switch below handles
            // are 1 to 4.
            checkvalue = intent.getExtras().getInt("WifiRegMessage");
        }
        autoWifiParser = new AutoWifiParser();
        // One manager per activity instance, shared by every request this screen sends; onDestroy
        // clears it.
        requestManager = new VolleyRequestManager(this, this);

        settings =
                getSharedPreferences(InitialCheckEnum.PREF_NAMES
                        .toString(), Context.MODE_PRIVATE);
        wifiRequired = settings.getString("WifiAutoAuth", "N");
        if (wifiRequired.equalsIgnoreCase("Y")) {
            message = settings.getString("WifiRegistrationMessage", "");
            // Stored text holds two-character backslash-n sequences, so "Line one\nLine two" as
            // saved becomes two displayed lines.
            if (message != null)
                message = message.replace("\\n", "\n");
            isActivityRunning = true;
            /** this part of code is for onetime autowifi popup to be shown **/
            if (checkvalue != 0) {
                Logging.d(className, "onCreate", "inside switch statement for auto wifi");
                switch (checkvalue) {
                    case 1:
                        // Marks that this launch already showed a registration result, which keeps
                        // the delayed onResume check from opening the registration dialog on top
                        // of it.
                        isContinueSel = true;
                        ErrorDialog autoWifi = new ErrorDialog(HomeActivity.this,
                                getIntent().getStringExtra("WifiRegistrationSuccess"),
                                PopupType.WIFISuccess, 100, 80, 1);
                        final Dialog autowifiDialog = autoWifi.createBlankDialog();
                        autowifiDialog.show();
                        autoWifi.popupOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashlyticsHelper
                                        .log(CrashlyticsPageNameEnum.OkForAutoWifi_Success.toString());
                                autowifiDialog.dismiss();
                                OmnitureData.send(PageNameEnum.WifiRegisterSuccess);
                                // invokeApi is raised before the WIFIAUTOAUTH confirmation
                                // request; its reply is handed to autoWifiParser in
                                // handleResponse.
                                Utils.invokeApi = true;
                                Logging.d("HomeActivity", "Auto Wifi Success onCreate",
                                        "Executing AsynTask for confirmation - Auto WIfi");
                                requestManager.sendRequest(
                                        APIName.WIFIAUTOAUTH,
                                        TAG, null,
                                        RequestType.JSONGET);
                            }
                        });
                        break;
                    case 2:
                        isContinueSel = true;
                        ErrorDialog autoWifiError = new ErrorDialog(HomeActivity.this,
                                getIntent().getStringExtra("WifiRegistrationError"),
                                PopupType.WIFISuccess, 100, 80, 1);
                        final Dialog autowifiDialogError = autoWifiError.createBlankDialog();
                        autowifiDialogError.show();
                        autoWifiError.popupOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashlyticsHelper
                                        .log(CrashlyticsPageNameEnum.OkForAutoWifi_Error.toString());
                                autowifiDialogError.dismiss();
                                // The error path sends the same confirmation request as the
                                // success path but records no registration-success analytics event
                                // first.
                                Utils.invokeApi = true;
                                Logging.d("HomeActivity", "Auto Wifi Error onCreate",
                                        "Executing AsynTask for confirmation - Auto WIfi");
                                requestManager.sendRequest(
                                        APIName.WIFIAUTOAUTH,
                                        TAG, null,
                                        RequestType.JSONGET);
                            }
                        });
                        break;
                    case 3:
                        Logging.i(TAG, "onCreate", "Back to the Auto wifi Dialog on clicking cancel in webview");
                        // isActivityRunning was set true a few lines above, so the registration
                        // dialog is shown at once rather than only built.
                        showAutoWifiDialog();
                        break;
                    case 4:
                        Logging.i(TAG, "onCreate", "Back to the Auto wifi Dialog on clicking backtoapp in webview");
                        showAutoWifiDialog();
                        break;


                }
            }

        }

        // Any exception in the layout steps below is logged and the remaining steps are skipped,
        // while the network settings request after the catch still runs.
        try {
            if (Utils.isLargeScreen) {
                // The theme is applied before super.onCreate and setContentView so the inflated
                // home layout picks it up.
                super.setTheme(R.style.fullScreenTitleActivity);
            }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.home);
            Logging.p("Home view will appear");
            homeActivity = this;
            vu = new ViewUtils(this);
            LinearLayout linearLayout;

            // On large screens the second For You row, the gallery3 row and the recently viewed
            // row start hidden; set*Gallery and the recently viewed branches make them visible
            // when there is data.
            if (Utils.isLargeScreen) {
                linearLayout = (LinearLayout) findViewById(R.id.linear4);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                linearLayout = (LinearLayout) findViewById(R.id.gallery3container);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                linearLayout = (LinearLayout) findViewById(R.id.gallery5container);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }

            }
            pageNameEnum = PageNameEnum.Home;
            // Later click handlers overwrite navigationPath with their own page names before
            // sending analytics events.
            Utils.navigationPath = pageNameEnum.toString();
            isFirstTimeUser = false;
            // the first-time flag is stored per logged-in user
            String strFirstTime = settings.getString("logged_in_username".toString(), null) + "first_time_user".toString();
            // The key joins the stored username with "first_time_user", for example
            // "u1first_time_user", or "nullfirst_time_user" when no username is stored; it is
            // committed at once so the next creation treats the user as returning.
            if (!settings.getBoolean(strFirstTime, false)) {
                isFirstTimeUser = true;
                Editor editor = settings.edit();
                editor.putBoolean(strFirstTime, true);
                editor.commit();
            }

            Logging.i("HomeActivity::", "isFirstTimeUser is ", "" + isFirstTimeUser);
            // A null opt-out value counts as "N"; being away from home then overrides it to "Y",
            // so the four branches below really test the combined result.
            usageDataOptOut = SettingsUtils.forYouOptOut;
            if (usageDataOptOut == null)
                usageDataOptOut = "N";
            outOfHomeFlag = settings.getBoolean(
                    "out_of_home", false);
            if (outOfHomeFlag) {
                usageDataOptOut = "Y";
            }
            drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
            topprogress = (ProgressBar) findViewById(R.id.progressbarforforyou);
            bottomprogress = (ProgressBar) findViewById(R.id.progressbarforbestbets);
            // The handler has to exist before SlidingDrawerUtil.initialize receives it and before
            // any adapter is built with it.
            mHandler = new Handler();
            SlidingDrawerUtil.initialize(this, "Home", mHandler);

            TextView homeTextView = (TextView) findViewById(R.id.hometext);
            if (Utils.isLargeScreen) {
                Utils.returnView(homeTextView, OptimumConstants.BOLD_FONT,
                        "HOME", TypedValue.COMPLEX_UNIT_SP, 26f, this);
            } else {
                Utils.returnView(
                        homeTextView,
                        OptimumConstants.BOLD_FONT,
                        "HOME",
                        TypedValue.COMPLEX_UNIT_SP,
                        Utils.calculateFontSize(14.5f),
                        this);
            }
            // Kept in a field because onResume applies the same typeface to the row labels again.
            face = Typefaces.get(this,
                    OptimumConstants.BOLD_FONT);

            topGalleryText = (TextView) findViewById(R.id.gallery1text);
            topGalleryText.setTypeface(face);
            topGalleryText.setTextColor(Color.parseColor("#ADBDE1"));
            if (Utils.isLargeScreen) {
                if(Utils.isLargeScreenHD){
                    topGalleryText.setTextSize(20);
                }
                else{
                    topGalleryText.setTextSize(25);
                }
            }

            bottomGalleryText = (TextView) findViewById(R.id.gallery2text);
            bottomGalleryText.setTypeface(face);
            bottomGalleryText.setTextColor(Color.parseColor("#ADBDE1"));
            if (Utils.isLargeScreen) {
                if(Utils.isLargeScreenHD){
                    bottomGalleryText.setTextSize(20);
                }
                else{
                    bottomGalleryText.setTextSize(25);
                }
            }

            TextView recentlyViewedGalleryText = null;

            // Only large screens have the separate gallery5 row; on phones this label stays null
            // and the branches below use bottomGalleryText for recently viewed instead.
            if (Utils.isLargeScreen) {
                recentlyViewedGalleryText = (TextView) findViewById(R.id.gallery5text);
                recentlyViewedGalleryText.setText("RECENTLY VIEWED");
                recentlyViewedGalleryText.setTypeface(face);
                if (Utils.isLargeScreen) {
                    if(Utils.isLargeScreenHD){
                        recentlyViewedGalleryText.setTextSize(20);
                    }
                    else{
                        recentlyViewedGalleryText.setTextSize(25);
                    }
                }
            }

            // displaySTBPicker depends on outOfHomeFlag set above, and the recently viewed list
            // must be rebuilt before the branches below read showRecentlyViewedChannels and the
            // list.
            displaySTBPicker();
            populateRecentlyViewdwChannelsData();
            Logging.d("HomeScreen", "HomeActivityXX", "isFirstTimeUser : "
                    + isFirstTimeUser + "; usageDataOptOut :"
                    + usageDataOptOut + " ;out of home : " + outOfHomeFlag);
            tvtogoReqTag = settings.getString("TVToGo", "");
                // With no network no feed is requested and the rows keep the state the layout and
                // the steps above gave them.
                if (Utils.networkStatus) {
                    // Row plan: new and not opted out puts For You on top with Most Watched below
                    // at home; away from home it puts TV to Go over For You when tagged "Y",
                    // otherwise Best Bets below. New and opted out shows one feed. Returning and
                    // not opted out adds recently viewed at home. Returning and opted out shows
                    // Most Watched with recently viewed at home, or TV to Go or Best Bets away.
                    if (isFirstTimeUser
                            && usageDataOptOut.equalsIgnoreCase("N")) {
                        if (outOfHomeFlag) {
                            twoRowsDisplayFlag = true;
                            Logging.i(
                                    TAG,
                                    "Display For You and Best Bets:isFirstTimeUser is "
                                            + isFirstTimeUser,
                                    "& usageDataOptOut is "
                                            + usageDataOptOut);

                            // For You takes the top row here only when the TV to Go preference is
                            // empty; with "N" the top row gets no feed from this branch.
                            if (TextUtils.isEmpty(tvtogoReqTag)) {
                                WHEREFORYOU = SHOWINGTOP;
                                showForyou(WHEREFORYOU);
                            }
                            if (Utils.isLargeScreen) {
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    // TV to GO in row1 and For You in row2
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 250,
                                            getResources().getDisplayMetrics());
                                    // 250 dp becomes pixels through TypedValue.applyDimension, for
                                    // example 500 px at a display density of 2.0, and sets the
                                    // height of the first row container.
                                    LinearLayout lL1 = (LinearLayout) findViewById(R.id.linear1);
                                    lL1.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));

                                    // Cleared so that TV to Go and For You each stay in one row
                                    // instead of spilling into gallery3.
                                    twoRowsDisplayFlag = false;
                                    WHERETVTOGO = SHOWINGTOP;
                                    showTVTOGO(WHERETVTOGO);
                                    WHEREFORYOU = SHOWINGBOTTOM;
                                    showForyou(WHEREFORYOU);
                                } else {
                                    WHEREBESTBETS = SHOWINGBOTTOM;
                                    showBestBets(WHEREBESTBETS);
                                }

                            } else {

                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    // TV to GO in row1 and For You in row2
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 220,
                                            getResources().getDisplayMetrics());
                                    // Phones size innerlinearLayout instead, to 220 dp, which is
                                    // 440 px at a density of 2.0.
                                    LinearLayout lL1 = (LinearLayout) findViewById(R.id.innerlinearLayout);
                                    lL1.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));

                                    twoRowsDisplayFlag = false;
                                    WHERETVTOGO = SHOWINGTOP;
                                    showTVTOGO(WHERETVTOGO);
                                    WHEREFORYOU = SHOWINGBOTTOM;
                                    showForyou(WHEREFORYOU);
                                } else {
                                    WHEREBESTBETS = SHOWINGBOTTOM;
                                    showBestBets(WHEREBESTBETS);
                                }
                            }
                            displayForYou = true;
                            displayRecentlyViewed = false;


                        }
                        // here, the user is on the home network
                        else {
                            twoRowsDisplayFlag = true;
                            Logging.i(
                                    TAG,
                                    "Display For You and Most Watched:isFirstTimeUser is "
                                            + isFirstTimeUser,
                                    "& usageDataOptOut is "
                                            + usageDataOptOut);
                            WHEREFORYOU = SHOWINGTOP;
                            showForyou(WHEREFORYOU);

                            WHEREMOSTWATCH = SHOWINGBOTTOM;
                            showMostWatch(WHEREMOSTWATCH);
                            displayForYou = true;
                            displayRecentlyViewed = false;

                        }

                    } else if (isFirstTimeUser
                            && usageDataOptOut.equalsIgnoreCase("Y")) {

                        //here, out of home flag is 'Y' i.e. outOfHomeFlag is true
                        if (outOfHomeFlag) {
                            Logging.i(
                                    "Home",
                                    "HomeActivity:",
                                    "Display Best Bets only:isFirstTimeUser is "
                                            + isFirstTimeUser
                                            + "& usageDataOptOut is "
                                            + usageDataOptOut);
                            // The phone keeps this top label; the large-screen branch below clears
                            // and hides it because only the lower row is used there.
                            topGalleryText.setText("BEST BETS");
                            topGalleryText.setVisibility(View.VISIBLE);
                            topGalleryText.setTextColor(Color
                                    .parseColor("#ADBDE1"));
                            if (Utils.isLargeScreen) {

                                // True so that a large-screen Best Bets result with more than five
                                // items is split into gallery2 and gallery3 by filterBestBetsList.
                                twoRowsDisplayFlag = true;
                                topGalleryText.setText("");
                                topGalleryText.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    //here, display TV to GO only
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 250,
                                            getResources().getDisplayMetrics());
                                    LinearLayout lL2 = (LinearLayout) findViewById(R.id.gallery2container);
                                    // The lower container is given the full row height because the
                                    // upper containers linear1 and linear4 are hidden next.
                                    lL2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));
                                    LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linear4);
                                    linearLayout2.setVisibility(View.GONE);
                                    LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linear1);
                                    linearLayout3.setVisibility(View.GONE);
                                    WHERETVTOGO = SHOWINGBOTTOM;
                                    showTVTOGO(WHERETVTOGO);
                                } else {
                                    LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linear4);
                                    linearLayout2.setVisibility(View.GONE);
                                    LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linear1);
                                    linearLayout3.setVisibility(View.GONE);
                                    WHEREBESTBETS = SHOWINGBOTTOM;
                                    showBestBets(WHEREBESTBETS);
                                }
                            } else {

                                twoRowsDisplayFlag = false;
                                // here, for mobile two rows layout
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    // On a phone this flag is raised only for TV to Go, which lets
                                    // filterTVtoGoList spread up to twelve items over gallery1 and
                                    // gallery2.
                                    twoRowsDisplayFlag = true;
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 220,
                                            getResources().getDisplayMetrics());
                                    LinearLayout lL5 = (LinearLayout) findViewById(R.id.innerlinearLayout);
                                    lL5.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));
                                    lL5.setBackgroundDrawable(null);
                                    LinearLayout lL2 = (LinearLayout) findViewById(R.id.gallery2container);
                                    lL2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));
                                    // The lower label is hidden because gallery2 carries the
                                    // second half of the same TV to Go list under the single top
                                    // label.
                                    bottomGalleryText.setVisibility(View.GONE);
                                    WHERETVTOGO = SHOWINGTOP;
                                    showTVTOGO(WHERETVTOGO);
                                } else {
                                    WHEREBESTBETS = SHOWINGTOP;
                                    showBestBets(WHEREBESTBETS);
                                }
                            }
                            displayForYou = false;
                            displayRecentlyViewed = false;


                        } else {
                            //here, most watched is needed


                            Logging.i(
                                    "Home",
                                    "HomeActivity:",
                                    "Display Mostwatched only:isFirstTimeUser is "
                                            + isFirstTimeUser
                                            + "& usageDataOptOut is "
                                            + usageDataOptOut);
                            // A large screen shows Most Watched in the lower row with gallery3 as
                            // overflow; a phone shows it alone in the top row.
                            if (Utils.isLargeScreen) {
                                twoRowsDisplayFlag = true;
                                topGalleryText.setText("");
                                topGalleryText.setVisibility(View.GONE);
                                LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linear4);
                                linearLayout2.setVisibility(View.GONE);
                                LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linear1);
                                linearLayout3.setVisibility(View.GONE);
                                WHEREMOSTWATCH = SHOWINGBOTTOM;
                                showMostWatch(WHEREMOSTWATCH);
                            } else {
                                twoRowsDisplayFlag = false;
                                WHEREMOSTWATCH = SHOWINGTOP;
                                showMostWatch(WHEREMOSTWATCH);
                            }

                            displayForYou = false;
                            displayRecentlyViewed = false;

                        }

                    } else if (!isFirstTimeUser
                            && usageDataOptOut.equalsIgnoreCase("N")) {
                        //here, out of home flag is 'Y'.That is the network is not from home.
                        if (outOfHomeFlag) {
                            Logging.i(
                                    "Home",
                                    "HomeActivity:",
                                    "Display For You and Best Bets:isFirstTimeUser is "
                                            + isFirstTimeUser
                                            + "& usageDataOptOut is "
                                            + usageDataOptOut);
                            if (TextUtils.isEmpty(tvtogoReqTag)) {
                                WHEREFORYOU = SHOWINGTOP;
                                showForyou(WHEREFORYOU);
                            }
                            // The lower label is pre-set to Best Bets; when TV to Go is tagged
                            // "Y", showForyou at the bottom writes RECOMMENDATIONS over it.
                            bottomGalleryText.setText("BEST BETS");
                            if (Utils.isLargeScreen) {
                                twoRowsDisplayFlag = true;
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    // TV to GO in row1 and For You in row2
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 250,
                                            getResources().getDisplayMetrics());
                                    LinearLayout lL2 = (LinearLayout) findViewById(R.id.linear1);
                                    lL2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));

                                    twoRowsDisplayFlag = false;
                                    WHERETVTOGO = SHOWINGTOP;
                                    showTVTOGO(WHERETVTOGO);
                                    WHEREFORYOU = SHOWINGBOTTOM;
                                    showForyou(WHEREFORYOU);
                                } else {
                                    WHEREBESTBETS = SHOWINGBOTTOM;
                                    showBestBets(WHEREBESTBETS);
                                }

                            } else {
                                twoRowsDisplayFlag = false;
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    // TV to GO in row1 and For You in row2
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 220,
                                            getResources().getDisplayMetrics());
                                    LinearLayout lL2 = (LinearLayout) findViewById(R.id.innerlinearLayout);
                                    lL2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));

                                    WHERETVTOGO = SHOWINGTOP;
                                    showTVTOGO(WHERETVTOGO);
                                    WHEREFORYOU = SHOWINGBOTTOM;
                                    showForyou(WHEREFORYOU);
                                } else {
                                    WHEREBESTBETS = SHOWINGBOTTOM;
                                    showBestBets(WHEREBESTBETS);
                                }
                            }
                            displayForYou = true;
                            displayRecentlyViewed = false;

                        } else {
                            Logging.i(
                                    "Home",
                                    "HomeActivity:",
                                    "Display For You and Recently viewed:isFirstTimeUser is "
                                            + isFirstTimeUser
                                            + "& usageDataOptOut is "
                                            + usageDataOptOut);
                            WHEREFORYOU = SHOWINGTOP;
                            showForyou(WHEREFORYOU);
                            displayForYou = true;
                            // On a large screen recently viewed gets its own gallery5 row and Most
                            // Watched still loads below; on a phone recently viewed takes
                            // gallery2, and Most Watched is requested only when there is no
                            // recently viewed data.
                            if (Utils.isLargeScreen) {
                                if (showRecentlyViewedChannels
                                        && !recentlyViewedBeansList.isEmpty()) {
                                    HorizontalListView gallery = null;
                                    recentlyViewedGalleryText
                                            .setText("RECENTLY VIEWED");
                                    recentlyViewedGalleryText
                                            .setTextColor(Color
                                                    .parseColor("#A8B8DB"));
                                    recentlyViewedGalleryText
                                            .setVisibility(View.VISIBLE);
                                    gallery = (HorizontalListView) findViewById(R.id.gallery5);
                                    LinearLayout linearLayout5 = (LinearLayout) findViewById(R.id.gallery5container);
                                    linearLayout5.setVisibility(View.VISIBLE);
                                    recentlyViewedAdapter = new RecentlyViewedAdapter(
                                            getApplicationContext(),
                                            recentlyViewedBeansList, gallery);
                                    gallery.setAdapter(recentlyViewedAdapter);
                                    // Every recently viewed row uses the same shared click
                                    // listener, whichever gallery holds it.
                                    gallery.setOnItemClickListener(clearRecentlyViewedItemClickListener);
                                    displayRecentlyViewed = true;
                                }
                                twoRowsDisplayFlag = false;
                                bottomGalleryText.setTextColor(Color.parseColor("#A8B8DB"));
                                WHEREMOSTWATCH = SHOWINGBOTTOM;
                                showMostWatch(WHEREMOSTWATCH);

                            } else {
                                if (showRecentlyViewedChannels
                                        && !recentlyViewedBeansList.isEmpty()) {
                                    displayRecentlyViewed = true;
                                    // Showing recently viewed in gallery2 here means no Most
                                    // Watched request is sent on a phone in this case.
                                    bottomGalleryText
                                            .setText("RECENTLY VIEWED");
                                    bottomGalleryText.setTextColor(Color
                                            .parseColor("#A8B8DB"));
                                    HorizontalListView gallery = (HorizontalListView) findViewById(R.id.gallery2);
                                    recentlyViewedAdapter = new RecentlyViewedAdapter(
                                            getApplicationContext(),
                                            recentlyViewedBeansList, gallery);
                                    gallery.setAdapter(recentlyViewedAdapter);
                                    gallery.setOnItemClickListener(clearRecentlyViewedItemClickListener);
                                } else {
                                    twoRowsDisplayFlag = false;
                                    WHEREMOSTWATCH = SHOWINGBOTTOM;
                                    showMostWatch(WHEREMOSTWATCH);
                                    displayRecentlyViewed = false;
                                }
                            }

                        }


                    } else if (!isFirstTimeUser
                            && usageDataOptOut.equalsIgnoreCase("Y")) {
                        if (outOfHomeFlag) {
                            Logging.i(
                                    "Home",
                                    "HomeActivity:",
                                    "Display Best Bets only:isFirstTimeUser is "
                                            + isFirstTimeUser
                                            + "& usageDataOptOut is "
                                            + usageDataOptOut);

                            if (Utils.isLargeScreen) {
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    twoRowsDisplayFlag = true;
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 250,
                                            getResources().getDisplayMetrics());
                                    LinearLayout lL2 = (LinearLayout) findViewById(R.id.gallery2container);
                                    lL2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));
                                    LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linear4);
                                    linearLayout2.setVisibility(View.GONE);
                                    LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linear1);
                                    linearLayout3.setVisibility(View.GONE);
                                    WHERETVTOGO = SHOWINGBOTTOM;
                                    showTVTOGO(WHERETVTOGO);

                                } else {
                                    LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linear4);
                                    linearLayout2.setVisibility(View.GONE);
                                    LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linear1);
                                    linearLayout3.setVisibility(View.GONE);
                                    twoRowsDisplayFlag = true;
                                    WHEREBESTBETS = SHOWINGBOTTOM;
                                    showBestBets(WHEREBESTBETS);
                                }

                            } else {

                                twoRowsDisplayFlag = false;
                                if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
                                    twoRowsDisplayFlag = true;
                                    Logging.d(
                                            "Home",
                                            "HomeActivity:",
                                            "Display TVtoGo only:isFirstTimeUser is "
                                                    + isFirstTimeUser
                                                    + "& usageDataOptOut is "
                                                    + usageDataOptOut);
                                    int height = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 220,
                                            getResources().getDisplayMetrics());
                                    bottomGalleryText.setVisibility(View.GONE);
                                    LinearLayout lL2 = (LinearLayout) findViewById(R.id.gallery2container);
                                    lL2.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));
                                    LinearLayout ll4 = (LinearLayout) findViewById(R.id.innerlinearLayout);
                                    ll4.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, height));
                                    ll4.setBackgroundDrawable(null);
                                    WHERETVTOGO = SHOWINGTOP;
                                    showTVTOGO(WHERETVTOGO);
                                } else {
                                    WHEREBESTBETS = SHOWINGTOP;
                                    showBestBets(WHEREBESTBETS);
                                }
                            }
                            displayForYou = false;
                            displayRecentlyViewed = false;


                        } else {
                            Logging.i(
                                    "Home",
                                    "HomeActivity:",
                                    "Display Most watched and Recently viewed:isFirstTimeUser is "
                                            + isFirstTimeUser
                                            + "& usageDataOptOut is "
                                            + usageDataOptOut);
                            // Most Watched is always requested in this branch; recently viewed is
                            // added only when enabled and non-empty.
                            displayForYou = false;
                            if (Utils.isLargeScreen) {
                                LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.linear4);
                                linearLayout2.setVisibility(View.GONE);
                                LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linear1);
                                linearLayout3.setVisibility(View.GONE);
                                twoRowsDisplayFlag = true;
                                WHEREMOSTWATCH = SHOWINGBOTTOM;
                                showMostWatch(WHEREMOSTWATCH);
                            } else {
                                twoRowsDisplayFlag = false;
                                WHEREMOSTWATCH = SHOWINGTOP;
                                showMostWatch(WHEREMOSTWATCH);
                            }
                            if (showRecentlyViewedChannels
                                    && !recentlyViewedBeansList.isEmpty()) {
                                displayRecentlyViewed = true;
                                HorizontalListView gallery = null;
                                // Large screens show the row in gallery5 with its own label;
                                // phones put it in gallery2 under the lower label, below Most
                                // Watched in gallery1.
                                if (Utils.isLargeScreen) {
                                    recentlyViewedGalleryText
                                            .setText("RECENTLY VIEWED");
                                    recentlyViewedGalleryText
                                            .setTextColor(Color
                                                    .parseColor("#A8B8DB"));
                                    recentlyViewedGalleryText
                                            .setVisibility(View.VISIBLE);
                                    LinearLayout linearLayout5 = (LinearLayout) findViewById(R.id.gallery5container);
                                    linearLayout5.setVisibility(View.VISIBLE);
                                    gallery = (HorizontalListView) findViewById(R.id.gallery5);
                                } else {
                                    bottomGalleryText
                                            .setText("RECENTLY VIEWED");
                                    bottomGalleryText.setTextColor(Color
                                            .parseColor("#A8B8DB"));
                                    gallery = (HorizontalListView) findViewById(R.id.gallery2);
                                }
                                recentlyViewedAdapter = new RecentlyViewedAdapter(
                                        getApplicationContext(),
                                        recentlyViewedBeansList, gallery);
                                gallery.setAdapter(recentlyViewedAdapter);
                                gallery.setOnItemClickListener(clearRecentlyViewedItemClickListener);
                            } else {
                                displayRecentlyViewed = false;
                            }


                        }


                    }
                }

        } catch (Exception e) {
            Logging.exceptionLogger("HomeActivity-OnCreate", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            Logging.e(TAG, "HomePage:onCreate:", "Error Logged",
                    e);
            CrashlyticsHelper.logException(e);
        }
        // Cleared on every creation, before any For You item is picked.
        vodForyouAssetId = 0;

        // Sent after the try block, so it goes out on every creation even when the layout steps
        // above threw.
        String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
        requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, RequestType.POSTXML);

    }

    /* False only for users whose app has no STB and who have no OOL service */
    private boolean checkWifiForOOLSTBOnlyUser() {
        String oolServiceAvailable = settings.getString("oolServiceFlagValue", "");
        String appWithoutSTB = settings.getString("OptAppHasNoSTB", "");
        Boolean oolSerAvailableBool;
        Boolean appwithoutSTBBool;

        oolSerAvailableBool = oolServiceAvailable.equals("Y");
        appwithoutSTBBool = appWithoutSTB.equals("Y");

        // Only OptAppHasNoSTB "Y" together with an oolServiceFlagValue other than "Y" gives false;
        // absent values read as "", so a device with neither preference gets true.
        if ((appwithoutSTBBool == false) || (oolSerAvailableBool == true))
            return true;
        else
            return false;
    }

    /**
     * This method shows the Auto wifi registration dialog.
     */
    private void showAutoWifiDialog() {
        // Set before the dialog is built, so later onResume calls see it and schedule no further
        // auto wifi check.
        Utils.showedAutoWfiDialog = true;
        Logging.i(className, "createDialog_Auto_wifi inside showAutoWifiDialog", getResources().getString(R.string.autoWifi).toString());

        ErrorDialog autoWifi = new ErrorDialog(HomeActivity.this, message,
                PopupType.WIFI, 200, 200);
        final Dialog autowifiDialog = autoWifi.createBlankDialog();
        // The dialog and its buttons are set up either way, but it is shown only while the
        // activity is between onCreate or onResume and onPause.
        if (isActivityRunning) {
            Logging.d(className, "showAutoWifiDialog", "Activity is running");
            autowifiDialog.show();
        }
        autoWifi.popupOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureData.send(PageNameEnum.WifiRegisterOpted);
                CrashlyticsHelper
                        .log(CrashlyticsPageNameEnum.ClickedYesforAutoWifiDialog.toString());
                // Choosing to register opens DialogAutoWifi and finishes this activity.
                Intent intent = new Intent(HomeActivity.this,
                        DialogAutoWifi.class);
                startActivity(intent);
                finish();
            }
        });
        autoWifi.popupNotNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureData.send(PageNameEnum.WifiRegisterLater);
                CrashlyticsHelper
                        .log(CrashlyticsPageNameEnum.ClickedNotNowforAutoWifiDialog.toString());
                // This flag stops the delayed onResume check from showing the registration dialog
                // or scheduling retries again.
                Utils.wifiNotAtThisTime = true;
                autowifiDialog.dismiss();
            }
        });
        autoWifi.popupNever.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureData.send(PageNameEnum.WifiRegisterDontShow);
                CrashlyticsHelper
                        .log(CrashlyticsPageNameEnum.ClickedNeverforAutoWifiDialog.toString());
                // The refusal is recorded in a flag and a network settings request goes out before
                // the dialog closes.
                Utils.isDoNotShowMeAgainClicked = true;
                Logging.i(TAG, "showAutoWifiDialog", "Inside do not show me click");
                String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
                requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, RequestType.POSTXML);
                autowifiDialog.dismiss();
            }
        });

    }

    /**
     * Rebuilds recentlyViewedBeansList from the per-user preference, newest first, skipping
     * cleared and repeated callsigns; onCreate and onResume both call it, and it must run before
     * any code reads showRecentlyViewedChannels or the list.
     */
    public void populateRecentlyViewdwChannelsData() {
        String clearedCallsigns = settings.getString(
                "CLEAR RECENTLY VIEWED CALLSIGNS",
                "");

        String clearRecentlyViewed = settings.getString(
                "CLEAR RECENTLY VIEWED CHANNELS",
                "");
        Logging.d("Home Activity", " checking cleared callsigns",
                "clearedCallsigns is   :::" + clearedCallsigns);
        Logging.d("Home Activity",
                " checking cleared recentlly viewed channels",
                "The cleared Recently Viewed Channels are   :::"
                        + clearRecentlyViewed);

        // Only the exact value "N" in any case shows the row; any other value, the empty default
        // included, takes the else branch, which wipes the stored history.
        if (clearRecentlyViewed
                .equalsIgnoreCase("N")) {
            showRecentlyViewedChannels = true;
        } else {
            showRecentlyViewedChannels = false;
        }
        if (showRecentlyViewedChannels) {
            if (recentlyViewedBeansList != null) {
                // Cleared before refilling, so a second call in onResume does not append to
                // entries from the first call.
                recentlyViewedBeansList.clear();
            }
            // Cleared callsigns are comma-separated; they go into a map used as a set so each
            // lookup in the loop is a key check.
            String[] clearCalsgn = clearedCallsigns.split(",");
            Map<String, String> clearRecentlyViewedChannels = new HashMap<String, String>();
            for (int i = 0; i < clearCalsgn.length; i++) {
                clearRecentlyViewedChannels.put(clearCalsgn[i], clearCalsgn[i]);
            }
            // the recently viewed channels are stored per logged-in user
            String recentChannelsMapping = settings.getString("logged_in_username".toString(), null) + "recent_viewed_chn".toString();
            Logging.d("Inside Home Activity ", "recently channels Mapping ", " " + recentChannelsMapping);
            String callsignList = settings.getString(recentChannelsMapping, "");
            Logging.d("Inside Home Activity ", "recently viwewd channels List ", " " + callsignList);

            Map<String, String> uniqueRecentlyViewedChannels = new HashMap<String, String>();

            Logging.d(TAG, "recentChannelsMapping", "recentChannelsMapping : "
                    + recentChannelsMapping + " caLLsignList : " + callsignList);
            if (callsignList != null
                    && !callsignList
                    .equalsIgnoreCase("")) {
                // split takes a regular expression, so the bar is escaped; the stored string is a
                // bar-separated list of "number,callsign" pairs.
                String[] calls = callsignList.split("\\|");
                int noOfCallSigns = calls.length;
                int counter = 0;

                int iCheckCount = 0;
                if (Utils.isLargeScreen)
                    iCheckCount = RECENTLY_VIEWED_KINDLE_COUNT;
                else
                    iCheckCount = RECENTLY_VIEWED_COUNT;
                // The walk starts at the last pair and counts only accepted channels; with
                // "5,AAA|7,BBB|5,AAA" it takes AAA from the last pair, then BBB, and skips the
                // first AAA as a repeat.
                for (int i = noOfCallSigns - 1; (counter < iCheckCount)
                        && (i >= 0); i--) {

                    Logging.d("Test", "XXXRemove", "noOfCallSigns" + noOfCallSigns + "; counter :" + counter + "; i:" + i);
                    String combo = calls[i];
                    // Each pair must contain a comma, since the callsign is read from index 1 and
                    // a pair without one throws ArrayIndexOutOfBoundsException.
                    String channelCallsignAndChannelNo[] = combo.split(",");
                    String chNumber = channelCallsignAndChannelNo[0];
                    String callsign = channelCallsignAndChannelNo[1];
                    if (!clearRecentlyViewedChannels.containsKey(callsign)
                            && !uniqueRecentlyViewedChannels
                            .containsKey(callsign)) {
                        counter++;
                        RecentlyViewedBean recentlyViewedBean = new RecentlyViewedBean();
                        recentlyViewedBean.channelNumber = chNumber;
                        recentlyViewedBean.channelCallsign = callsign;
                        recentlyViewedBeansList.add(recentlyViewedBean);
                        uniqueRecentlyViewedChannels.put(callsign, callsign);
                    }

                }

            }
            // The clear-button entry is appended only after at least one channel, so an empty
            // history leaves the list empty and every isEmpty check sees no row.
            if (!recentlyViewedBeansList.isEmpty()) {
                RecentlyViewedBean btnReceViewedBean = new RecentlyViewedBean();
                btnReceViewedBean.dummy = true;
                recentlyViewedBeansList.add(btnReceViewedBean);
            }

        } else {
            // the recently viewed channels are stored per logged-in user
            String recentChannelsMapping = settings.getString("logged_in_username".toString(), null) + "recent_viewed_chn".toString();
            // Storing an empty string drops the user's history, so turning the row on again starts
            // with no channels.
            Editor editor = settings.edit();
            editor.putString(recentChannelsMapping, "");
            editor.commit();
        }

    }

    /**
     * Shows the selected STB, or "Away From Home" outside the home network,
     * and enables the STB picker drop-down when more than one STB is paired.
     */
    public void displaySTBPicker() {
        Logging.d("HomeActivity", "Checking the touch event",
                "outOfHomeFlag is " + outOfHomeFlag);
        String optAppNoStb = settings.getString(
                "OptAppHasNoSTB", "");
        Logging.d("HomeActivity",
                "Checking the optimum app having STB or not",
                "optAppNoStb value " + optAppNoStb);
        try {
            // An empty value becomes "N", so the test on the next line reduces to whether the
            // stored value is "Y".
            if (TextUtils.isEmpty(optAppNoStb)) {
                optAppNoStb = "N";
            }
            if (!TextUtils.isEmpty(optAppNoStb) && optAppNoStb.equalsIgnoreCase("Y")) {
                if (outOfHomeFlag) {
                    Logging.d("HomeActivity:",
                            "not behind their home network " + outOfHomeFlag, "");
                    stbPicker = (TextView) (homeActivity
                            .findViewById(R.id.sdbpicker));
                    stbPicker.setText("Away From Home");
                    int color = Color.parseColor("#949494");
                    stbPicker.setTextColor(color);
                    if (Utils.isLargeScreen) {

                        Utils.returnView(stbPicker,
                                OptimumConstants.BOLD_FONT, "Away From Home",
                                TypedValue.COMPLEX_UNIT_SP, 23f, homeActivity);
                    } else {
                        Utils.returnView(
                                stbPicker,
                                OptimumConstants.BOLD_FONT,
                                "Away From Home",
                                TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(9.45f),
                                homeActivity);
                    }

                    imgStbPicker = (ImageView) (findViewById(R.id.sdbpickerdropdown));
                    // Away from home the arrow is only made invisible, keeping its layout space,
                    // while the no-STB home case below removes it with GONE.
                    imgStbPicker.setVisibility(View.INVISIBLE);
                } else {
                    imgStbPicker = (ImageView) (findViewById(R.id.sdbpickerdropdown));
                    imgStbPicker.setVisibility(View.GONE);
                }
            } else {
                if (outOfHomeFlag) {
                    Logging.d("HomeActivity:",
                            "not behind their home network " + outOfHomeFlag, "");
                    stbPicker = (TextView) (homeActivity
                            .findViewById(R.id.sdbpicker));
                    stbPicker.setText("Away From Home");
                    int color = Color.parseColor("#949494");
                    stbPicker.setTextColor(color);

                    if (Utils.isLargeScreen) {

                        Utils.returnView(stbPicker,
                                OptimumConstants.BOLD_FONT, "Away From Home",
                                TypedValue.COMPLEX_UNIT_SP, 23f, homeActivity);
                    } else {
                        Utils.returnView(
                                stbPicker,
                                OptimumConstants.BOLD_FONT,
                                "Away From Home",
                                TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(9.45f),
                                homeActivity);
                    }


                    imgStbPicker = (ImageView) (findViewById(R.id.sdbpickerdropdown));
                    imgStbPicker.setVisibility(View.INVISIBLE);
                } else {
                    Logging.d("HomeActivity", "XXXXRemove", "SELECTED STB:" + STBHelper.selectStb);
                    Logging.i("Home", "checking the name of the paired stb",
                            " position ::::: " + STBHelper.selectStb);

                    // selectStb of -1 means no box is selected, and the index must also be below
                    // the list size; with two boxes and selectStb 1 the second name is shown, with
                    // selectStb 2 the label is left alone.
                    if (STBHelper.stbList != null && STBHelper.selectStb != -1) {
                        if (STBHelper.stbList.size() > STBHelper.selectStb && STBHelper.stbList.get(STBHelper.selectStb) != null) {
                            String selectedSTB = STBHelper.stbList.get(STBHelper.selectStb).getText();
                            Logging.d("Checking the touch event", "XXXXRemove inside the activity", "before on touch listener1STBHelper.selectStb==>" + STBHelper.selectStb);

                            stbPicker = (TextView) (homeActivity
                                    .findViewById(R.id.sdbpicker));
                            if (selectedSTB != null) {
                                stbPicker.setText(selectedSTB);
                            }

                            Logging.i("Home", "checking the name of the paired stb",
                                    selectedSTB + " position ::::: " + STBHelper.selectStb);


                            if (Utils.isLargeScreen) {

                                Utils.returnView(stbPicker,
                                        OptimumConstants.BOLD_FONT, "",
                                        TypedValue.COMPLEX_UNIT_SP, 23f, homeActivity);
                            } else {
                                Utils.returnView(
                                        stbPicker,
                                        OptimumConstants.BOLD_FONT,
                                        "",
                                        TypedValue.COMPLEX_UNIT_SP,
                                        Utils.calculateFontSize(9.45f),
                                        homeActivity);
                            }
                        }
                    }

                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.sdbpickerlayout);
                    imgStbPicker = (ImageView) (findViewById(R.id.sdbpickerdropdown));
                    imgStbPicker.setVisibility(View.INVISIBLE);
                    // The drop-down arrow and touch handler appear only with more than one paired
                    // box; with one box the arrow stays invisible and touching does nothing.
                    if (STBHelper.stbList != null && STBHelper.stbList.size() > 1) {
                        imgStbPicker.setVisibility(View.VISIBLE);
                        STBDropDown stbDrp = new STBDropDown(this, isFirstTimeUser, layout);
                        layout.setOnTouchListener(stbDrp);
                    }
                }
            }

        } catch (Exception e) {
            Logging.exceptionLogger("HomeActivity-displaySTBPicker", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            Logging.e(TAG, "HomeActivity::displaySTBPicker", "error:"
                    + e.toString());
            CrashlyticsHelper.logException(e);

        }
    }

    @Deprecated
    void displayerrorPopup(String errDescription) {
        // Shows an EPG-style dialog whose only button closes it.
        ErrorDialog errDialog = new ErrorDialog(this, errDescription,
                PopupType.EPG, 200, 200, 1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
        errDialog.popupOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
            }
        });
    }

    public void openliveTv(String callsign, int channelNo,
                           boolean ischannelblocked) {
        long sttime = System.currentTimeMillis();

        // The subscription and streaming checks right below read ChannelInfo.subcribed and
        // ChannelInfo.streamablech right after this call for the same channel number.
        ChannelInfo.streamblechannel(channelNo);
        QuickGuideScrollView.gSelectedChannel = channelNo;

        if (ChannelInfo.subcribed) {

            if (ChannelInfo.streamablech) {
                EpisodeMoreInfo.isVideo = true;
                // Both static flags are set before LivetvpocActivity starts, so they are already
                // in place when it starts up.
                fromHomeScreen = true;
                Intent myIntent;
                myIntent = new Intent(this, LivetvpocActivity.class);
                myIntent.putExtra("isRecentlyViewedorVisited", "Yes");
                myIntent.putExtra("callSign", callsign);
                // The blocked flag travels with the intent, so the live TV screen gets the result
                // of the parental check made at tap time.
                myIntent.putExtra("Moreinfotype",
                        1);
                myIntent.putExtra("isChannelBlocked", ischannelblocked);

                startActivity(myIntent);
                // The logged time covers only this method up to the startActivity call, not the
                // live TV screen loading.
                long endt = System.currentTimeMillis();

                Logging.d(TAG, "RESPONSE TIME",
                        "response time for rotation after clicking on watchonphone"
                                + (endt - sttime) + "milliseconds");

            } else {
                // error dialog for a channel that cannot be streamed
                Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
                ErrorDialog errDialog = new ErrorDialog(
                        this,
                        "This channel is currently not viewable on this device. (Error MI111)",
                        PopupType.EPG, 200, 200, 1);
                final Dialog errorDialogHolder = errDialog
                        .createBlankDialog();
                errDialog.popupOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialogHolder.dismiss();
                    }
                });
                errorDialogHolder.show();
            }
        } else {
            // error dialog of not subscribed
            Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
            ErrorDialog errDialog = new ErrorDialog(
                    this,
                    "Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
                    PopupType.EPG, 200, 200, 1);
            final Dialog errorDialogHolder = errDialog.createBlankDialog();
            errDialog.popupOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialogHolder.dismiss();
                }
            });
            errorDialogHolder.show();
        }

    }


    /**
     * this loads the tvtogo gallery in homescreen with the list of items
     */

    public void setTvGoGallery(List<TvGoCategory> result,
                               final int galleryId, final boolean isSingleRow, List<TvGoCategory> fullResult) {

        // gallery3 gets tvtogoAdapter1 and flag 1; any other gallery gets tvtogoAdapter2 and flag
        // 0; a null slice builds no adapter but the large-screen row visibility below still
        // changes.
        int moreInfoIndicator = 1;
        if (result != null) {
            if (galleryId == R.id.gallery3) {
                tvtogoAdapter1 = new TvToGoImageAdapter(this, result, null, mHandler, moreInfoIndicator);
                setTvToGoGalleryWithFullResult(fullResult, galleryId, tvtogoAdapter1, this, 1, 1);
            } else {
                tvtogoAdapter2 = new TvToGoImageAdapter(this, result, null, mHandler, moreInfoIndicator);
                setTvToGoGalleryWithFullResult(fullResult, galleryId, tvtogoAdapter2, this, 1, 0);
            }
        }
        if (Utils.isLargeScreen) {
            // A single row hides gallery3container and gives gallery2container the divider
            // background; otherwise gallery3container is shown for the second half.
            if (isSingleRow) {
                checkIsBestBetsSinglerow = true;
                ((LinearLayout) findViewById(R.id.gallery3container))
                        .setVisibility(View.GONE);
                LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.gallery2container);
                linearLayout3
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_div_new));
            } else {
                LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.gallery3container);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTvToGoGalleryWithFullResult(final List<TvGoCategory> result,
                                               final int galleryId, TvToGoImageAdapter adapter, final Context context, int moreInfoIndicator, int flag) {
        // The click handler indexes the full list rather than the row's slice, so it is kept in
        // the static field; a null list keeps the one stored earlier.
        if (result != null) {
            tvgoresultSet = result;
        }
        HorizontalListView gallery = (HorizontalListView) ((Activity) context)
                .findViewById(galleryId);
        gallery.setAdapter(adapter);

        gallery.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int position,
                                    long id) {
                CrashlyticsHelper
                        .log(CrashlyticsPageNameEnum.Home_TvtoGo.toString());

                // the second row continues after the first six items of the full result
                if (galleryId == R.id.gallery3 && Utils.isLargeScreen) {
                    // On a large screen gallery3 shows items from index 6 on, so tapping its third
                    // card, position 2, opens item 8 of the full list.
                    position = position + 6;
                } else if (galleryId == R.id.gallery2 && Utils.isLargeScreen == false) {
                    // On a phone filterTVtoGoList puts items from index 6 on into gallery2 when it
                    // splits, so the same offset applies there.
                    position = position + 6;
                }
                HorizontalListView gallery = (HorizontalListView) ((Activity) context)
                        .findViewById(galleryId);
                Logging.d(TAG, "galleryId", "Pat" + gallery);
                // Only an entry with a logo opens more info; an exception while opening shows
                // error TV102 and sends an unavailable-title analytics event instead.
                if (result != null) {
                    if (result.get(position) != null) {
                        if (result.get(position).logo != null) {
                            try {
                                // Stores the full-list index, after the offset, for use by other
                                // screens.
                                Utils.tvtoGoSubscribedListPos = position;
                                showMoreInfoPopUpFromHome(position);
                            } catch (Exception e) {
                                showErrorDialog("This feature is currently not available. Please try again later. (Error TV102)");
                                OmnitureData
                                        .send(PageNameEnum.VODTitleUnavailable);
                            }
                        }
                    }
                }

            }

        });

    }

    /**
     * show more info for tvtogo title in home screen onclick of it
     */
    private void showMoreInfoPopUpFromHome(int position) {
        // Reads the static full list, which holds whatever setTvToGoGalleryWithFullResult stored
        // last.
        if (tvgoresultSet.get(position).logo != null) {
            tvGoSelectedAssetinHome = tvgoresultSet.get(position);
            String logoName = tvgoresultSet.get(position).logo;
            if (logoName.toString() != null) {

                // The page name gets a TV to Go suffix here, and the more-info event adds its own
                // suffix on top.
                Utils.navigationPath = OmnitureData.PageNameEnum.Home
                        .toString() + " | TVtoGoFN";
                OmnitureData.send(Utils.navigationPath + " | MoreInf",
                        getApplicationContext(),
                        OptimumApplication.getInstance());
                episodeMore = new EpisodeMoreInfo(this,
                        HomeActivity.this, false);
                String moreInfoActivity = "HomeActivity";
                // Passes fixed numeric arguments, the TV to Go overlay art name, the chosen asset
                // and "HomeActivity" as the caller name.
                episodeMore.initialLoadTVtoGoMoreInfo(Long.parseLong("1111"),
                        11,
                        ART_NAME.TVTOGO_MoreInfoOverlay.toString(),
                        tvGoSelectedAssetinHome,
                        moreInfoActivity);
            }
        }
    }

    private void showErrorDialog(String errMsg) {
        ErrorDialog errDialog = new ErrorDialog(this, errMsg,
                PopupType.VOD, 200, vu.windowWidth, 1);

        final Dialog errorDialogHolder = errDialog
                .createBlankDialog();

        errDialog.popupOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
            }
        });
        // The dialog is shown through mHandler on a later message, and only if the activity is not
        // finishing when this method runs.
        if (!isFinishing()) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    errorDialogHolder.show();
                }
            });
        }
    }

    /**
     * This method is for loading the data in for you gallery.
     */
    public void setForYouGallery(final List<FORYOU> resultData,
                                 final int galleryId, final boolean isSingleRow) {
        try {
            HorizontalListView gallery = (HorizontalListView) findViewById(galleryId);
            // With null data no new adapter is made, so the gallery keeps any forYouAdapter made
            // by an earlier call.
            if (resultData != null) {
                forYouAdapter = new ForYouImageAdapter(this,
                        resultData, mHandler);
            }
            if (gallery != null && forYouAdapter != null)
                gallery.setAdapter(forYouAdapter);


            gallery.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView parent, View v, int position,
                                        long id) {
                    CrashlyticsHelper
                            .log(CrashlyticsPageNameEnum.Home_ForYou.toString());
                    // Any absent piece, whether list, item, type or event details, or any
                    // exception while opening, ends in the same data-load error message.
                    boolean validForYou = true;
                    if (resultData != null) {
                        if (resultData.get(position) != null) {
                            if (resultData.get(position).type != null) {
                                Utils.navigationPath = OmnitureData.PageNameEnum.HomeForYou
                                        .toString();
                                OmnitureData
                                        .send(OmnitureData.PageNameEnum.HomeForYou,
                                                getApplicationContext(),
                                                OptimumApplication
                                                        .getInstance());

                                // The item's most recent event and its Duration are turned into
                                // the EventDetailsVO that the overlay is built from.
                                ForEvent forYouRecentEventColl = ForYouUtils
                                        .getRecentForYouCollection(resultData
                                                .get(position));
                                int duration = resultData.get(position).Duration;
                                EventDetailsVO evntDtls = ForYouUtils
                                        .getForYouEventDetails(
                                                forYouRecentEventColl, duration);
                                if (evntDtls != null) {
                                    try {
                                        OmnitureData
                                                .sendTrackLink(
                                                        Utils.navigationPath
                                                                + " | MoreInf",
                                                        getApplicationContext(),
                                                        OptimumApplication
                                                                .getInstance());

                                        episodeMore = new EpisodeMoreInfo(
                                                HomeActivity.this,
                                                HomeActivity.this, resultData
                                                .get(position).itemBlocked);
                                        // The input data is handed over before initialLoadMoreInfo
                                        // starts the overlay for the event id.
                                        episodeMore
                                                .getMoreInfoInitialInputData(evntDtls);

                                        isForYou_fromHome = true;
                                        episodeMore
                                                .initialLoadMoreInfo(
                                                        Long.valueOf(evntDtls
                                                                .getEventId()),
                                                        1,
                                                        ART_NAME.EPG_MoreInfoOverlay
                                                                .toString(),
                                                        ART_NAME.EPG_MoreLikeThis
                                                                .toString());

                                    } catch (Exception e) {
                                        Logging.e("FetchForYouDetail",
                                                "setOnItemClickListener", "Exception",
                                                e);
                                        Logging.exceptionLogger("HomeActivity-setOnItemClickListener", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
                                        validForYou = false;
                                        CrashlyticsHelper.logException(e);


                                    }
                                } else {
                                    validForYou = false;
                                }
                            } else {
                                validForYou = false;
                            }
                        } else {
                            validForYou = false;
                        }
                    } else {
                        validForYou = false;
                    }
                    if (!validForYou) {
                        Utils.displayMessage(
                                getResources().getString(
                                        R.string.error_msg_epg_data_load),
                                HomeActivity.this, PopupType.BLUE);
                    }

                }
            });
            if (Utils.isLargeScreen) {
                // handleResponse always passes true here, so on a large screen the linear4 row
                // stays hidden after a For You load.
                if (isSingleRow) {
                    ((LinearLayout) findViewById(R.id.linear4))
                            .setVisibility(View.GONE);
                } else {
                    ((LinearLayout) findViewById(R.id.linear4))
                            .setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logging.exceptionLogger("HomeActivity-setForYouGallery", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            Logging.e(TAG, "FetchForYouDetail::setForYouGallery",
                    "error:" + e.toString());
            CrashlyticsHelper.logException(e);
        }

    }

    /**
     * this loads the bestbets gallery in homescreen with the list of elements
     */

    public void setBestBetsGalleryInActivity(List<BestBetsBean> result,
                                             final int galleryId, final boolean isSingleRow, List<BestBetsBean> fullResult) {
        // The full list goes to BestBetsUtils along with the slice, so a click in the second row
        // can be matched to its item in the full list; gallery3 uses bestBetsAdapter1 and flag 1.
        int moreInfoIndicator = 1;
        if (result != null) {
            if (galleryId == R.id.gallery3) {
                bestBetsAdapter1 = new BestBetsImageAdapter(this, result,
                        null, mHandler, moreInfoIndicator);
                BestBetsUtils.setBestBetsGalleryWithFullResult(fullResult, galleryId, bestBetsAdapter1,
                        this, moreInfoIndicator, 1);
            } else {
                bestBetsAdapter = new BestBetsImageAdapter(this, result,
                        null, mHandler, moreInfoIndicator);
                BestBetsUtils.setBestBetsGalleryWithFullResult(fullResult, galleryId, bestBetsAdapter,
                        this, moreInfoIndicator, 0);
            }
        }
        if (Utils.isLargeScreen) {
            // Single-row large layouts hide gallery3container and record checkIsBestBetsSinglerow,
            // which onResume reads later.
            if (isSingleRow) {
                checkIsBestBetsSinglerow = true;
                ((LinearLayout) findViewById(R.id.gallery3container))
                        .setVisibility(View.GONE);
                LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.gallery2container);
                linearLayout3
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_div_new));
            } else {
                LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.gallery3container);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * this loads the mostwatched gallery in homescreen with the list of items
     */

    public void setMostWatchedGallery(List<MostWatchedBean> result,
                                      final int galleryId, final boolean isSingleRow, List<MostWatchedBean> fullResult) {
        int moreInfoIndicator = 1;
        if (result != null) {
            // gallery3 gets adapter2 and flag 1, every other gallery adapter1 and flag 0, and the
            // full list is passed through as for Best Bets.
            if (galleryId == R.id.gallery3) {
                adapter2 = new MostwatchedAdapter(this, result,
                        mHandler, moreInfoIndicator);
                BestBetsUtils.setMostWatchedGalleryWithFullResult(fullResult, galleryId, adapter2,
                        this, moreInfoIndicator, 1);
            } else {
                adapter1 = new MostwatchedAdapter(this, result,
                        mHandler, moreInfoIndicator);
                BestBetsUtils.setMostWatchedGalleryWithFullResult(fullResult, galleryId, adapter1,
                        this, moreInfoIndicator, 0);
            }
        }
        if (Utils.isLargeScreen) {
            if (isSingleRow) {
                checkIsBestBetsSinglerow = true;
                ((LinearLayout) findViewById(R.id.gallery3container))
                        .setVisibility(View.GONE);
                LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.gallery2container);
                linearLayout3
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_div_new));
            } else {
                LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.gallery3container);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A network settings request goes out on stop only when the recently visited list is
        // non-empty and has loaded data.
        if (!Utils.recentlyVisitedAppList.isEmpty() && LoadDataTVtoGoRecentlyVisited.recentlyVisitedHavingData) {
            String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
            requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, RequestType.POSTXML);
        }


        try {
            // Each interruptDownload hands back its pending tasks, which are kept so onRestart can
            // resume them; an adapter that was never built keeps its queue field unchanged.
            if (recentlyViewedAdapter != null) {
                downloadQueue_channel = recentlyViewedAdapter
                        .interruptDownload();
            }

            if (forYouAdapter != null) {
                downloadQueueforU = forYouAdapter.interruptDownload();
            }
            if (bestBetsAdapter != null) {
                downloadQueueBestBets = bestBetsAdapter.interruptDownload();
            }
            if (bestBetsAdapter1 != null) {
                downloadQueueBestBets1 = bestBetsAdapter1.interruptDownload();
            }
            if (adapter1 != null) {
                downloadQueuemostWatched = adapter1.interruptDownload();
            }
            if (adapter2 != null) {
                downloadQueuemostWatched1 = adapter2.interruptDownload();
            }

        } catch (Exception e) {
            Logging.exceptionLogger("HomeActivity-onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            Logging.e(className, "onStop",
                    " exception while trying to interrupt imageloader ", e);
            CrashlyticsHelper.logException(e);
        }

    }

    @Override
    protected void onDestroy() {
        // The help popup is closed here so it does not outlive the window it is attached to.
        if (helpOverlayPw != null && helpOverlayPw.isShowing()) {
            helpOverlayPw.dismiss();
        }
        // After clearInstance the field is set to null, so no request can be sent from this
        // instance afterwards.
        requestManager.clearInstance();
        requestManager = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logging.p("Home View did load");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CrashlyticsHelper
                .log(CrashlyticsPageNameEnum.HomeScreen.toString());
        try {
            // A loader is resumed only when its executor is shut down, which is the state
            // interruptDownload in onStop leaves it in; a running loader is left as it is.
            if (forYouAdapter != null && forYouAdapter.loader != null && forYouAdapter.loader.executorService.isShutdown()) {
                forYouAdapter.loader.resumeDownload(downloadQueueforU);
            }
            if (bestBetsAdapter != null && bestBetsAdapter.loader != null && bestBetsAdapter.loader.executorService.isShutdown()) {
                bestBetsAdapter.loader.resumeDownload(downloadQueueBestBets);
            }
            if (bestBetsAdapter1 != null && bestBetsAdapter1.loader != null && bestBetsAdapter1.loader.executorService.isShutdown()) {
                bestBetsAdapter1.loader.resumeDownload(downloadQueueBestBets1);
            }
            if (adapter1 != null && adapter1.loader != null && adapter1.loader.executorService.isShutdown()) {
                adapter1.loader
                        .resumeDownload(downloadQueuemostWatched);

            }
            if (adapter2 != null && adapter2.loader != null && adapter2.loader.executorService.isShutdown()) {
                adapter2.loader
                        .resumeDownload(downloadQueuemostWatched1);
            }
            if (recentlyViewedAdapter != null && recentlyViewedAdapter.loader != null && recentlyViewedAdapter.loader.executorService.isShutdown()) {
                recentlyViewedAdapter.loader
                        .resumeDownload(downloadQueue_channel);

            }
        } catch (Exception e) {
            Logging.exceptionLogger("HomeActivity-onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            Logging.e(className, "onRestart",
                    " exception while trying to restart imageloader ", e);
            CrashlyticsHelper.logException(e);
        }

    }

    @Override
    protected void onResume() {

        CrashlyticsHelper
                .log(CrashlyticsPageNameEnum.HomeScreen.toString());
        // Marks the activity as running before the delayed auto wifi check can show any dialog.
        isActivityRunning = true;
        getIntent();
        super.onResume();

        // Each existing adapter redraws, picking up changes made while another screen was in
        // front, such as parental settings.
        if (recentlyViewedAdapter != null) {
            recentlyViewedAdapter.notifyDataSetChanged();
        }

        if (forYouAdapter != null) {
            forYouAdapter.notifyDataSetChanged();
        }
        if (bestBetsAdapter != null) {
            bestBetsAdapter.notifyDataSetChanged();
        }
        if (bestBetsAdapter1 != null) {
            bestBetsAdapter1.notifyDataSetChanged();
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }

        // Looks up both row labels again and reapplies the cached bold typeface.
        TextView topGalleryText = (TextView) findViewById(R.id.gallery1text);
        topGalleryText.setTypeface(face);

        TextView bottomGalleryText = (TextView) findViewById(R.id.gallery2text);
        bottomGalleryText.setTypeface(face);
        // refresh the recently viewed channels after returning from live TV
        if (LivetvpocActivity.checkForAutoRefreshHomeScreen) {
            Logging.d(TAG, "onresume",
                    " Back has been pressed from live tv and recently viewed has to be shown");

            // The list is rebuilt first, then either a new recently viewed row is created when
            // none was shown, or the existing adapter gets the new list.
            populateRecentlyViewdwChannelsData();
            if (!displayRecentlyViewed) {

                if (showRecentlyViewedChannels
                        && !recentlyViewedBeansList.isEmpty()) {

                    HorizontalListView gallery = null;
                    if (Utils.isLargeScreen) {
                        // On a large two-row layout, gallery3container is hidden when For You is
                        // shown or Best Bets was laid out as one row, making room before gallery5
                        // appears.
                        if (twoRowsDisplayFlag) {
                            if (displayForYou) {
                                findViewById(R.id.gallery3container)
                                        .setVisibility(View.GONE);
                                findViewById(R.id.gallery2container)
                                        .setBackgroundDrawable(
                                                getResources().getDrawable(
                                                        R.drawable.bg_div_new));
                            } else {
                                if (checkIsBestBetsSinglerow) {
                                    findViewById(R.id.gallery3container)
                                            .setVisibility(View.GONE);
                                    findViewById(R.id.gallery2container)
                                            .setBackgroundDrawable(
                                                    getResources().getDrawable(
                                                            R.drawable.bg_div_new));
                                }
                            }

                        }

                        TextView recentlyViewedGalleryText = (TextView) findViewById(R.id.gallery5text);
                        recentlyViewedGalleryText
                                .setText("RECENTLY VIEWED");
                        recentlyViewedGalleryText.setTypeface(face);
                        // The label size is fixed at 25 here for every large screen, without the
                        // HD size of 20 that onCreate uses.
                        recentlyViewedGalleryText.setTextSize(25);
                        ((LinearLayout) findViewById(R.id.gallery5container))
                                .setVisibility(View.VISIBLE);
                        gallery = (HorizontalListView) findViewById(R.id.gallery5);
                    } else {
                        bottomGalleryText.setVisibility(View.VISIBLE);
                        bottomGalleryText.setText("RECENTLY VIEWED");
                        bottomGalleryText.setTextColor(Color
                                .parseColor("#A8B8DB"));
                        gallery = (HorizontalListView) findViewById(R.id.gallery2);
                        gallery.setVisibility(View.VISIBLE);
                    }
                    recentlyViewedAdapter = new RecentlyViewedAdapter(
                            getApplicationContext(),
                            recentlyViewedBeansList, gallery);
                    gallery.setAdapter(recentlyViewedAdapter);
                    gallery.setOnItemClickListener(clearRecentlyViewedItemClickListener);
                }
            } else {
                HorizontalListView gallery = null;
                if (Utils.isLargeScreen) {
                    ((LinearLayout) findViewById(R.id.gallery5container))
                            .setVisibility(View.VISIBLE);
                    gallery = (HorizontalListView) findViewById(R.id.gallery5);
                    gallery.setVisibility(View.VISIBLE);
                } else {
                    gallery = (HorizontalListView) findViewById(R.id.gallery2);
                    gallery.setVisibility(View.VISIBLE);
                }
                // The row was already shown, so the existing adapter is handed the rebuilt list
                // and its gallery instead of being replaced.
                if (recentlyViewedAdapter != null) {
                    recentlyViewedAdapter.updateAdapter(recentlyViewedBeansList, gallery);
                }
            }
            // Reset so the refresh happens once per return from live TV.
            LivetvpocActivity.checkForAutoRefreshHomeScreen = false;
        }

        // The flag is cleared before popingupchannel runs, so the more-info overlay opens once per
        // set.
        if (HomeActivity.isHomeScreen()) {
            HomeActivity.setIsHomeScreen(false);
            HomeActivity.this.popingupchannel(this);
        }

        // Runs only when auto wifi is required and its dialog has not been shown in this process.
        if ((wifiRequired.equalsIgnoreCase("Y"))
                && (!Utils.showedAutoWfiDialog)) {
            final Handler handle = autoWifiHandler;
            final Runnable delay = new Runnable() {
                @Override
                public void run() {
                    // The registration URL is read from preferences at run time, so a value saved
                    // after onResume is still picked up.
                    String url = settings
                            .getString(
                                    "WifiRegistrationURL", "");
                    Logging.d("HomeActivity", "AutoWifiPojo",
                            "AutoWifiPojo value in HomeActivity "
                                    + AutoWifiPojo.code
                                    + AutoWifiPojo.landingPage
                                    + AutoWifiPojo.message + " Registration Url is:"+url);
                    Logging.d("HomeActivity", "AutoWifiPojo",
                            "OneTimeMessage Value in HomeActivity "
                                    + AutoWifiPojo.oneTimeMessage);

                    // A pending one-time message takes priority; its OK button records the
                    // acknowledgement and sends the confirmation request.
                    if (!TextUtils.isEmpty(AutoWifiPojo.oneTimeMessage)
                            && !oneTimeMsgSel) {
                        Logging.d(TAG, "onresume-Onetime Message", "OneTime Message is: "
                                + AutoWifiPojo.oneTimeMessage + "  already popup displayed" + oneTimeMsgSel);
                        ErrorDialog oneTimeMsgDialog = new ErrorDialog(
                                HomeActivity.this,
                                AutoWifiPojo.oneTimeMessage, PopupType.OPTIMUM,
                                200, 200, 1);
                        final Dialog msgDlg = oneTimeMsgDialog
                                .createBlankDialog();
                        msgDlg.show();
                        oneTimeMsgDialog.popupOk
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        msgDlg.dismiss();
                                        oneTimeMsgSel = true;
                                        Utils.invokeApi = true;
                                        Logging.d("HomeActivity", "OnResume-Clicking OneTime Message Popup", "Executing AsynTask for confirmation");
                                        requestManager
                                                .sendRequest(
                                                        APIName.WIFIAUTOAUTH,
                                                        TAG, null,
                                                        RequestType.JSONGET);
                                    }
                                });
                    } else {
                        Logging.d(TAG, "OnResume", "OneTime Message is not present, hence entering to show the landingpage");
                        // The registration dialog needs a URL, code 0, a "Registration" landing
                        // page, no earlier refusal and no result dialog from this launch, and then
                        // also checkWifiForOOLSTBOnlyUser returning true.
                        if (url != null
                                && AutoWifiPojo.code == 0
                                && AutoWifiPojo.landingPage != null
                                && AutoWifiPojo.landingPage
                                .equalsIgnoreCase("Registration")
                                && Utils.wifiNotAtThisTime == false
                                && isContinueSel == false) {
                            Logging.d(TAG, "OnResume", "Showing Auto wifi dialog");
                            if (checkWifiForOOLSTBOnlyUser())
                                showAutoWifiDialog();
                        } else if (Utils.wifiNotAtThisTime == false
                                && isContinueSel == false
                                && Utils.count < 5) {
                            // retry while the auto wifi response is not yet available
                            Utils.count++;
                            Logging.d(TAG, "OnResume", "countxonxhome" + Utils.count);
                            // Each retry waits 1300 ms; with Utils.count starting at 0, at most
                            // five retries run, so the last check comes about 3000 + 5 × 1300 =
                            // 9500 ms after onResume.
                            handle.postDelayed(this, 1300);
                        }

                        // A non-zero code with a message other than "SUCCESS" shows that message,
                        // and this is checked on every run, retries included.
                        if (AutoWifiPojo.code != 0) {

                            if (AutoWifiPojo.message != null
                                    && !AutoWifiPojo.message
                                    .equalsIgnoreCase("SUCCESS")) {
                                Logging.d(TAG, "OnResume", "Showing Error Message Dialog");
                                ErrorDialog messageDialog = new ErrorDialog(
                                        HomeActivity.this,
                                        AutoWifiPojo.message, PopupType.OPTIMUM,
                                        200, 200, 1);
                                final Dialog msgDlg = messageDialog
                                        .createBlankDialog();
                                msgDlg.show();
                                messageDialog.popupOk
                                        .setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    View v) {
                                                msgDlg
                                                        .dismiss();
                                            }
                                        });
                            }
                        }

                    }

                }
            };
            // The first check runs 3000 ms after onResume; onPause cancels it if the user leaves
            // earlier.
            handle.postDelayed(delay, 3000);

        }

    }

    @Override
    protected void onPause() {
        isActivityRunning = false;
        // Passing null removes every pending callback and message on this handler, so no retry
        // fires while the activity is paused.
        autoWifiHandler.removeCallbacksAndMessages(null);

        super.onPause();
    }

    @Override
    public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
        if (stbPicker != null) {
            String selectedSTB = STBHelper.getSelectedSTBName();
            if (!TextUtils.isEmpty(selectedSTB)) {
                // Away from home the label keeps "Away From Home" instead of a box name.
                if (!outOfHomeFlag) {
                    stbPicker.setText(selectedSTB);
                }
            }
        }

        // Only a parental unblock makes every adapter redraw, so cards that were shown blocked
        // update.
        if (pcUnblocked) {
            if (recentlyViewedAdapter != null) {
                recentlyViewedAdapter.notifyDataSetChanged();
            }

            if (forYouAdapter != null) {
                forYouAdapter.notifyDataSetChanged();
            }
            if (bestBetsAdapter != null) {
                bestBetsAdapter.notifyDataSetChanged();
            }
            if (bestBetsAdapter1 != null) {
                bestBetsAdapter1.notifyDataSetChanged();
            }
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
        }

    }

    @Deprecated
    private void obteriaIVcheck() {
        // MediaStream.verifyIV runs on the main thread 600 ms later; a MediaException is logged
        // and reported, not rethrown.
        Handler handler = new Handler();

        final Runnable r = new Runnable() {
            final String tvCheck = "HomeActivity-onRestart";

            public void run() {
                try {
                    MediaStream.verifyIV(homeActivity);
                    Logging.w(TAG, "OBTERIA", "verified the IV");
                } catch (MediaException e) {
                    Logging.exceptionLogger("HomeActivity-onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
                    Logging.e(className, "obteriaIVcheck", "In Runnable", e);
                    CrashlyticsHelper.logException(e);
                }
            }

        };
        handler.postDelayed(r, 600);
    }

    public static boolean isHomeScreen() {
        return isHomeScreen;
    }

    public static void setIsHomeScreen(boolean ishomescreen) {
        isHomeScreen = ishomescreen;
    }

    /**
     * These static accessors hold the channel and time values that popingupchannel reads when
     * onResume finds isHomeScreen set.
     */
    public static String getStrttime() {
        return startTime;
    }

    public static void setStrttime(String strttime) {
        startTime = strttime;
    }

    public static String getEndtime() {
        return endTime;
    }

    public static void setEndtime(String endtime) {
        endTime = endtime;
    }

    public static int getChno() {
        return chno;
    }

    public static void setChno(int chno) {
        HomeActivity.chno = chno;
    }

    public static long getEventid() {
        return eventID;
    }

    public static void setEventid(long eventid) {
        HomeActivity.eventID = eventid;
    }

    public static String getCallsign() {
        return callSign;
    }

    public static void setCallsign(String callsign) {
        HomeActivity.callSign = callsign;

    }

    public void popingupchannel(Context context) {
        try {
            EventDetailsVO evntDetailsVO = new EventDetailsVO();
            evntDetailsVO.setCallsign(callSign);
            evntDetailsVO.setChannelNumber(chno);
            // The stored times carry the year in front; the display form drops it and the
            // recording form uses "yyyy/dd/MM HH:mm:ss" in 24-hour time.
            SimpleDateFormat inFormat = new SimpleDateFormat(
                    "yyyy EEE M/d h:mma",
                    Utils.locale);
            SimpleDateFormat strFormat = new SimpleDateFormat("EEE M/d h:mma",
                    Utils.locale);
            SimpleDateFormat recdFormat = new SimpleDateFormat(
                    "yyyy/dd/MM HH:mm:ss",
                    Utils.locale);
            if (inFormat != null & startTime != null) {
                // A time that does not match the input pattern makes parse throw ParseException,
                // caught below, so no overlay opens.
                Date reqdDate = inFormat.parse(startTime);
                evntDetailsVO.setStartTime(strFormat.format(reqdDate));
                evntDetailsVO.recStartTimeFormat = recdFormat.format(reqdDate);
            }
            if (inFormat != null & endTime != null) {
                Date reqdDate = inFormat.parse(endTime);
                evntDetailsVO.endTime = strFormat.format(reqdDate);
                evntDetailsVO.recEndTimeFormat = recdFormat.format(reqdDate);
            }

            // The overlay is built from the given context with the event details set first, then
            // loaded by the static eventID.
            episodeMore = new EpisodeMoreInfo(context);
            episodeMore.getMoreInfoInitialInputData(evntDetailsVO);
            episodeMore.initialLoadMoreInfo(eventID,
                    1,
                    ART_NAME.EPG_MoreInfoOverlay.toString(),
                    ART_NAME.EPG_MoreLikeThis.toString());

        } catch (Exception e) {
            Logging.exceptionLogger("HomeActivity-popingupchannel", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            Logging.e(EPGGRIDActivity.class.getSimpleName(), "popingupchannel", e);
            CrashlyticsHelper.logException(e);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // outOfHomeFlag is re-read on every focus change, so a network change noted in preferences
        // is taken into account before the overlay decision.
        settings.getString("TVToGo", "");
        outOfHomeFlag = settings.getBoolean(
                "out_of_home", false);
        // The overlay opens only at home, once per instance, and only while both the settings flag
        // and InitialCheckConstants say the search hint has not been shown.
        if ((outOfHomeFlag == false)
                && (shownHelpOverlay == false)
                && (SettingsUtils.searchIntroHintMsgShown == false)
                && (InitialCheckConstants.isSearchIntroHintMsgShown == false)) {
            HelpOverLay();
            Logging.i(className,
                    "Search_intro_Hint Flag Value - In home",
                    "Help Overlay called");
        }

    }

    public void HelpOverLay() {

        DisplayMetrics metrics = new DisplayMetrics();
        // Set first, so a focus change caused by the popup itself does not open a second overlay.
        shownHelpOverlay = true;
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scale = metrics.density;
        View layout = li.inflate(R.layout.help_search,
                (ViewGroup) findViewById(R.id.relativesearchhelp));
        clickableImage = (ImageView) layout.findViewById(R.id.clickableImage);
        int windowwidth = getWindowManager().getDefaultDisplay().getWidth();
        int windowheight = getWindowManager().getDefaultDisplay().getHeight();
        Logging.i(className, "height", "" + windowheight);
        Logging.i(className, "width", "" + windowwidth);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.headerLayout);
        // The header height feeds only the ypos value logged below; the popup itself is placed
        // from the screen rectangles.
        int TopLayerheight = rel.getMeasuredHeight();
        Logging.i(className, "toplayerheight", "" + TopLayerheight);


        // the overlay covers the area between the header and the bottom of the drawer
        Rect headerRect = TVGridUtils.locateView(findViewById(R.id.headerLayout));
        Rect drawerRect = TVGridUtils.locateView(findViewById(R.id.drawer));
        int ypos;

        if (Utils.isLargeScreenHD)
            ypos = windowheight - TopLayerheight;
        else
            ypos = (int) (windowheight - TopLayerheight - 25 * scale);
        Logging.i(className, "ypos", "" + ypos);


        // The popup spans the window width and the gap from the header's bottom to the drawer's
        // bottom; a header ending at 150 px and a drawer ending at 1900 px give a 1750 px tall
        // popup placed at y 150.
        helpOverlayPw = new PopupWindow(layout, windowwidth, drawerRect.bottom - headerRect.bottom, true);
        // A background drawable is set because older platform versions need one before a
        // PopupWindow reacts to outside touches and the back key.
        helpOverlayPw.setBackgroundDrawable(new BitmapDrawable());
        helpOverlayPw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, headerRect.bottom);

        LocateSearchIconInHelpPopUp();

        // Tapping the header, the swipe image or the close button each closes the overlay and
        // records that the hint was shown.
        rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                helpOverlayPw.dismiss();
                setNetworkCallForSearchIntroPopup();
            }
        });
        ImageView btnClose1 = (ImageView) layout.findViewById(R.id.searchswipe);

        btnClose1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                helpOverlayPw.dismiss();
                setNetworkCallForSearchIntroPopup();
            }
        });
        Button btnClose = (Button) layout.findViewById(R.id.imagebutton);
        btnClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                helpOverlayPw.dismiss();
                setNetworkCallForSearchIntroPopup();
            }
        });

    }

    public void setNetworkCallForSearchIntroPopup() {
        // The static flag is set before the request is sent, so later focus changes skip the
        // overlay even if the request fails.
        InitialCheckConstants.isSearchIntroHintMsgShown = true;
        String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
        requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, RequestType.POSTXML);

    }

    /**
     * Must run after HelpOverLay has assigned clickableImage and helpOverlayPw, since the listener
     * dismisses that popup.
     */
    public void LocateSearchIconInHelpPopUp() {
        // the coach mark implementation

        clickableImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the search icon dismisses the overlay, records the hint and opens
                // search.
                helpOverlayPw.dismiss();
                setNetworkCallForSearchIntroPopup();
                Intent myIntent = new Intent(HomeActivity.this,
                        SearchScreen.class);
                startActivity(myIntent);
            }
        });

    }

    /**
     * A row code other than 1 or 2 changes no label or progress bar, but the For You request is
     * still sent.
     */
    private void showForyou(int position) {
        switch (position) {
            case SHOWINGTOP:
                topGalleryText.setText("RECOMMENDATIONS");
                topGalleryText.setVisibility(View.VISIBLE);
                topprogress.setVisibility(View.VISIBLE);
                topprogress.bringToFront();
                break;

            case SHOWINGBOTTOM:
                // Only the lower For You placement also shows the gallery2Header container.
                findViewById(R.id.gallery2Header).setVisibility(View.VISIBLE);
                bottomGalleryText.setText("RECOMMENDATIONS");
                bottomGalleryText.setVisibility(View.VISIBLE);
                bottomprogress.setVisibility(View.VISIBLE);
                bottomprogress.bringToFront();
                break;

        }
        // For You is fetched with the GETHEADERS request type and the JSON reply is parsed with
        // Gson in handleResponse.
        requestManager.sendRequest(APIName.GETFORYOUDETAIL, TAG, null, RequestType.GETHEADERS);
    }

    private void showTVTOGO(int position) {
        switch (position) {
            case SHOWINGTOP:
                topGalleryText.setText("TV to GO Featured Networks");
                topGalleryText.setVisibility(View.VISIBLE);
                topprogress.setVisibility(View.VISIBLE);
                topprogress.bringToFront();
                break;

            case SHOWINGBOTTOM:
                bottomGalleryText.setText("TV to GO Featured Networks");
                bottomGalleryText.setVisibility(View.VISIBLE);
                bottomprogress.setVisibility(View.VISIBLE);
                bottomprogress.bringToFront();
                break;
        }
        // TV to Go is fetched as a plain string and parsed by TvtoGoHomeParser when it comes back.
        requestManager.sendRequest(APIName.GETHOMETVTOGO, TAG, null, RequestType.STRINGGET);
    }

    private void showMostWatch(int position) {
        switch (position) {
            case SHOWINGTOP:
                topGalleryText.setText("MOST WATCHED");
                topGalleryText.setVisibility(View.VISIBLE);
                topprogress.setVisibility(View.VISIBLE);
                topprogress.bringToFront();
                break;

            case SHOWINGBOTTOM:
                bottomGalleryText.setText("MOST WATCHED");
                bottomGalleryText.setVisibility(View.VISIBLE);
                bottomprogress.setVisibility(View.VISIBLE);
                bottomprogress.bringToFront();
                break;
        }
        // The Most Watched reply is parsed by MostwatchedParser and trimmed by
        // filterMostWatchList.
        requestManager.sendRequest(APIName.GETMOSTWATCHDETAIL, TAG, null, RequestType.JSONGET);
    }

    private void showBestBets(int position) {
        switch (position) {
            case SHOWINGTOP:
                topGalleryText.setText("BEST BETS");
                topGalleryText.setVisibility(View.VISIBLE);
                topprogress.setVisibility(View.VISIBLE);
                topprogress.bringToFront();
                break;

            case SHOWINGBOTTOM:
                bottomGalleryText.setText("BEST BETS");
                bottomGalleryText.setVisibility(View.VISIBLE);
                bottomprogress.setVisibility(View.VISIBLE);
                bottomprogress.bringToFront();
                break;
        }
        // The Best Bets reply is parsed as XML by BestBetsParser.
        requestManager.sendRequest(APIName.GETBESTBETS, TAG, null, RequestType.JSONGET);
    }

    @Override
    public void handleResponse(APIName type, boolean isSuccess, String response) {
        // Every feed reply maps its stored row code to gallery1 or gallery2, hides that row's
        // progress bar, then parses and fills the row, or shows the error text in that row on
        // failure.
        switch (type) {
            case WIFIAUTOAUTH:
                if (isSuccess) {
                    // The auto wifi reply is only parsed here; the onResume check reads the values
                    // afterwards.
                    autoWifiParser.parseAutoWifiResponse(response);
                } else {
                    Log.e(TAG, "confirm auto wifi request error!");
                }
                break;
            case GETFORYOUDETAIL:
                int foryouGalleryId = 0;
                switch (WHEREFORYOU) {
                    case SHOWINGTOP:
                        foryouGalleryId = R.id.gallery1;
                        if (topprogress != null) {
                            topprogress.setVisibility(View.GONE);
                        }
                        break;
                    case SHOWINGBOTTOM:
                        foryouGalleryId = R.id.gallery2;
                        if (bottomprogress != null) {
                            bottomprogress.setVisibility(View.GONE);
                        }
                        break;
                }
                if (isSuccess) {
                    try {
                        Gson gson = new Gson();
                        // A reply that is not valid JSON for ForYouDetails throws, and the catch
                        // below turns that into the row's error text.
                        ForYouDetails foryouResult = gson.fromJson(response, ForYouDetails.class);
                        List<FORYOU> foryouList = filterForYouList(foryouResult, WHEREFORYOU);
                        // For You is always laid out as one row, whatever twoRowsDisplayFlag says.
                        setForYouGallery(foryouList, foryouGalleryId, true);
                    } catch (Exception e) {
                        // A parse failure is printed and the row shows the error text.
                        e.printStackTrace();
                        showErrorMsgOnRibbon(WHEREFORYOU);
                    }
                } else {
                    showErrorMsgOnRibbon(WHEREFORYOU);
                }
                break;
            case GETHOMETVTOGO:
                int tvToGoGalleryId = 0;
                switch (WHERETVTOGO) {
                    case SHOWINGTOP:
                        tvToGoGalleryId = R.id.gallery1;
                        if (topprogress != null) {
                            topprogress.setVisibility(View.GONE);
                        }
                        break;
                    case SHOWINGBOTTOM:
                        tvToGoGalleryId = R.id.gallery2;
                        if (bottomprogress != null) {
                            bottomprogress.setVisibility(View.GONE);
                        }
                        break;
                }
                if (isSuccess) {
                    TvtoGoHomeParser tvtogoparser = new TvtoGoHomeParser(this);
                    ArrayList<TvGoCategory> tvToGoResult = tvtogoparser.getNetworkCategories(response);
                    // A parse that gives null reaches filterTVtoGoList, which hides the gallery
                    // and shows the no-response text.
                    filterTVtoGoList(tvToGoResult, tvToGoGalleryId);
                } else {
                    showErrorMsgOnRibbon(WHERETVTOGO);
                }
                break;
            case GETBESTBETS:
                int bestbetsGalleryId = 0;
                switch (WHEREBESTBETS) {
                    case SHOWINGTOP:
                        bestbetsGalleryId = R.id.gallery1;
                        if (topprogress != null) {
                            topprogress.setVisibility(View.GONE);
                        }
                        break;
                    case SHOWINGBOTTOM:
                        bestbetsGalleryId = R.id.gallery2;
                        if (bottomprogress != null) {
                            bottomprogress.setVisibility(View.GONE);
                        }
                        break;
                }
                if (isSuccess) {
                    BestBetsParser obj = new BestBetsParser();
                    List<BestBetsBean> bestBetsResult = obj.parseXML(response);
                    filterBestBetsList(bestBetsResult, bestbetsGalleryId);
                } else {
                    showErrorMsgOnRibbon(WHEREBESTBETS);
                }
                break;
            case GETMOSTWATCHDETAIL:
                int mostWatchGalleryId = 0;
                switch (WHEREMOSTWATCH) {
                    case SHOWINGTOP:
                        mostWatchGalleryId = R.id.gallery1;
                        if (topprogress != null) {
                            topprogress.setVisibility(View.GONE);
                        }
                        break;
                    case SHOWINGBOTTOM:
                        mostWatchGalleryId = R.id.gallery2;
                        if (bottomprogress != null) {
                            bottomprogress.setVisibility(View.GONE);
                        }
                        break;
                }
                if (isSuccess) {
                    MostwatchedParser obj = new MostwatchedParser();
                    List<MostWatchedBean> mostWatchedResult = obj.giveMostWatchedData(response);
                    filterMostWatchList(mostWatchedResult, mostWatchGalleryId);
                } else {
                    showErrorMsgOnRibbon(WHEREMOSTWATCH);
                }
                break;
        }
    }

    /**
     * Keeps up to 10 items on a large screen or 5 on a phone, skips items without events and tags
     * each kept item as "EVENT"; on a phone with 8 items where item 2 has no events, items 0, 1,
     * 3, 4 and 5 are kept.
     */
    private List<FORYOU> filterForYouList(ForYouDetails forYouDetails, Integer whereForyou) {
        List<FORYOU> forUData = new ArrayList<FORYOU>();
        try {
            if (forYouDetails != null) {
                if (forYouDetails.result != null
                        && (forYouDetails.result.FORYOU != null && forYouDetails.result.FORYOU.size() > 0)) {
                    int forUlinearcount;
                    forUlinearcount = forYouDetails.result.FORYOU.size();
                    for (int i = 0; i < forUlinearcount; i++) {
                        if (Utils.isLargeScreen) {
                            // The size check sits at the top of the loop, so the cap applies to
                            // kept items, not to items looked at.
                            if (forUData.size() == 10) {
                                break;
                            }
                        } else {
                            if (forUData.size() == 5) {
                                break;
                            }
                        }
                        if (forYouDetails != null && (forYouDetails.result != null)
                                && (forYouDetails.result.FORYOU != null)
                                && (forYouDetails.result.FORYOU.get(i) != null)) {
                            if (forYouDetails.result.FORYOU.get(i).Events == null
                                    || forYouDetails.result.FORYOU.get(i).Events.length == 0) {
                                continue;
                            }

                            // The type is written into the parsed item itself, and the For You
                            // click handler requires a non-null type before it opens anything.
                            forYouDetails.result.FORYOU.get(i).type = "EVENT";
                            forUData.add(forYouDetails.result.FORYOU.get(i));
                        }
                        Logging.e("FetchForYouDetail", "ForYouLinear::", forYouDetails.result.FORYOU.get(i).Title);
                    }
                    // An empty result shows the error text in the row but still returns the empty
                    // list, which the caller passes to setForYouGallery.
                    if (forUData.isEmpty()) {
                        showErrorMsgOnRibbon(whereForyou);
                    }
                } else {
                    showErrorMsgOnRibbon(whereForyou);
                }
            } else {
                showErrorMsgOnRibbon(whereForyou);
            }
        } catch (Exception e) {
            Logging.e("FetchForYouDetail", "Inside FilterForUList method", e);
            Logging.exceptionLogger("FetchForYouDetail-filterForYouList", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            CrashlyticsHelper.logException(e);
        }
        return forUData;
    }

    private void filterBestBetsList(List<BestBetsBean> bestBetsResult, int bestbetsGalleryId) {
        int resultdatasize = 0;
        List<BestBetsBean> bestBetsData = new ArrayList<BestBetsBean>();
        if (bestBetsResult != null) {
            // Up to five items on a phone and up to ten on a large screen; 8 results give 5 on a
            // phone and 8 on a large screen.
            if (bestBetsResult.size() > 5) {
                if (Utils.isLargeScreen) {
                    if (bestBetsResult.size() > 10) {
                        resultdatasize = 10;
                    } else {
                        resultdatasize = bestBetsResult.size();
                    }
                } else {
                    resultdatasize = 5;
                }
            } else {
                resultdatasize = bestBetsResult.size();
            }
            for (int i = 0; i < resultdatasize; i++) {
                bestBetsData.add(bestBetsResult.get(i));
            }
        } else {
            // A null result hides the gallery (and gallery3 on a large screen) and shows the
            // no-response text, then the code below runs on an empty list.
            findViewById(bestbetsGalleryId).setVisibility(View.GONE);
            if (Utils.isLargeScreen) {
                findViewById(R.id.gallery3).setVisibility(View.GONE);
            }
            TextView view = null;
            if (bestbetsGalleryId == R.id.gallery1) {
                view = (TextView) findViewById(R.id.errortext1);
            } else if (bestbetsGalleryId == R.id.gallery2) {
                view = (TextView) findViewById(R.id.errortext2);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setText(getResources().getString(R.string.no_reponse));
                Utils.returnView(view, OptimumConstants.MEDIUM_CONDENSED_67,
                        "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(
                                9.85f), this);
            }
        }
        if (Utils.isLargeScreen) {
            if (twoRowsDisplayFlag) {
                List<BestBetsBean> bestBetsdata1 = new ArrayList<BestBetsBean>();
                List<BestBetsBean> bestBetsdata2 = new ArrayList<BestBetsBean>();
                // With 8 items in a large two-row layout, gallery2 or gallery1 gets items 0 to 4
                // and gallery3 gets items 5 to 7; with 5 or fewer, gallery3 gets an empty list and
                // is marked single row.
                if (resultdatasize > 5) {
                    for (int i = 0; i < 5; i++) {
                        bestBetsdata1.add(bestBetsData.get(i));
                    }
                } else {
                    for (int i = 0; i < resultdatasize; i++) {
                        bestBetsdata1.add(bestBetsData.get(i));
                    }
                }
                if (resultdatasize > 5) {
                    for (int i = 5; i < resultdatasize; i++) {
                        bestBetsdata2.add(bestBetsData.get(i));
                    }
                }
                setBestBetsGalleryInActivity(bestBetsdata1, bestbetsGalleryId, false, bestBetsData);
                if (resultdatasize > 5) {
                    setBestBetsGalleryInActivity(bestBetsdata2, R.id.gallery3, false, bestBetsData);
                } else {
                    setBestBetsGalleryInActivity(bestBetsdata2, R.id.gallery3, true, bestBetsData);
                }
            } else {
                // A large single-row layout keeps all up to ten items in one gallery.
                setBestBetsGalleryInActivity(bestBetsData, bestbetsGalleryId, true, bestBetsData);
            }

        } else {
            setBestBetsGalleryInActivity(bestBetsData, bestbetsGalleryId, true, bestBetsData);
        }
    }

    private void filterMostWatchList(List<MostWatchedBean> mostWatchedResult, int mostWatchGalleryId) {
        int resultdatasize = 0;
        List<MostWatchedBean> mostWatchedData = new ArrayList<MostWatchedBean>();
        if (mostWatchedResult != null) {
            // Same caps as Best Bets: five on a phone, ten on a large screen.
            if (mostWatchedResult.size() > 5) {
                if (Utils.isLargeScreen) {
                    if (mostWatchedResult.size() > 10) {
                        resultdatasize = 10;
                    } else {
                        resultdatasize = mostWatchedResult.size();
                    }
                } else {
                    resultdatasize = 5;
                }
            } else {
                resultdatasize = mostWatchedResult.size();
            }

            for (int i = 0; i < resultdatasize; i++) {
                mostWatchedData.add(mostWatchedResult.get(i));
            }
        } else {
            findViewById(mostWatchGalleryId).setVisibility(View.GONE);
            if (Utils.isLargeScreen) {
                findViewById(R.id.gallery3).setVisibility(View.GONE);
            }
            TextView view = null;
            if (mostWatchGalleryId == R.id.gallery1) {
                view = (TextView) findViewById(R.id.errortext1);
            } else if (mostWatchGalleryId == R.id.gallery2) {
                view = (TextView) findViewById(R.id.errortext2);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setText(getResources().getString(R.string.no_reponse));
                Utils.returnView(view, OptimumConstants.MEDIUM_CONDENSED_67,
                        "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(
                                9.85f), this);
            }
        }
        if (Utils.isLargeScreen) {
            if (twoRowsDisplayFlag) {
                List<MostWatchedBean> mostWatchedDataSet1 = new ArrayList<MostWatchedBean>();
                List<MostWatchedBean> mostWatchedDataSet2 = new ArrayList<MostWatchedBean>();
                // The two-row split is also at five items, with the remainder in gallery3.
                if (resultdatasize > 5) {
                    for (int i = 0; i < 5; i++) {
                        mostWatchedDataSet1.add(mostWatchedData.get(i));
                    }
                } else {
                    for (int i = 0; i < resultdatasize; i++) {
                        mostWatchedDataSet1.add(mostWatchedData.get(i));
                    }
                }
                if (resultdatasize > 5) {
                    for (int i = 5; i < resultdatasize; i++) {
                        mostWatchedDataSet2.add(mostWatchedData.get(i));
                    }
                }
                setMostWatchedGallery(mostWatchedDataSet1, mostWatchGalleryId, false, mostWatchedData);
                if (resultdatasize > 5) {
                    setMostWatchedGallery(mostWatchedDataSet2, R.id.gallery3, false, mostWatchedData);
                } else {
                    setMostWatchedGallery(mostWatchedDataSet2, R.id.gallery3, true, mostWatchedData);
                }
            } else {
                setMostWatchedGallery(mostWatchedData, mostWatchGalleryId, true, mostWatchedData);
            }

        } else {
            setMostWatchedGallery(mostWatchedData, mostWatchGalleryId, true, mostWatchedData);
        }
    }

    private void filterTVtoGoList(ArrayList<TvGoCategory> tvToGoResult, int tvToGoGalleryId) {
        try {
            int resultdatasize = 0;
            List<TvGoCategory> tvToGoData = new ArrayList<TvGoCategory>();
            if (tvToGoResult != null) {

                // Up to six items on a phone in one row, up to twelve on a large screen or on a
                // phone laid out in two rows; 9 results give 6 or 9.
                if (tvToGoResult.size() > 6) {
                    if (Utils.isLargeScreen) {

                        if (tvToGoResult.size() > 12) {
                            resultdatasize = 12;
                        } else {
                            resultdatasize = tvToGoResult.size();
                        }
                    } else {
                        if (!twoRowsDisplayFlag) {
                            if (tvToGoResult.size() > 6) {
                                resultdatasize = 6;
                            } else {
                                resultdatasize = tvToGoResult.size();
                            }
                        } else {
                            if (tvToGoResult.size() > 12) {
                                resultdatasize = 12;
                            } else {
                                resultdatasize = tvToGoResult.size();
                            }
                        }
                    }

                } else {
                    resultdatasize = tvToGoResult.size();
                }
                for (int i = 0; i < resultdatasize; i++) {
                    tvToGoData.add(tvToGoResult.get(i));
                }
            } else {
                findViewById(tvToGoGalleryId).setVisibility(View.GONE);
                if (Utils.isLargeScreen) {
                    findViewById(R.id.gallery3).setVisibility(View.GONE);
                }
                TextView view = null;
                if (tvToGoGalleryId == R.id.gallery1) {
                    view = (TextView) findViewById(R.id.errortext1);
                } else if (tvToGoGalleryId == R.id.gallery2) {
                    view = (TextView) findViewById(R.id.errortext2);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(getResources().getString(R.string.no_reponse));
                    Utils.returnView(view, OptimumConstants.MEDIUM_CONDENSED_67,
                            "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(
                                    9.85f), this);
                }
            }
            if (Utils.isLargeScreen) {
                if (twoRowsDisplayFlag) {
                    List<TvGoCategory> tvToGoData1 = new ArrayList<TvGoCategory>();
                    List<TvGoCategory> tvToGoData2 = new ArrayList<TvGoCategory>();
                    // Large two-row layouts split at six, so 9 items become items 0 to 5 in the
                    // main gallery and items 6 to 8 in gallery3, matching the offset the click
                    // handler adds.
                    if (resultdatasize > 6) {
                        for (int i = 0; i < 6; i++) {
                            tvToGoData1.add(tvToGoData.get(i));
                        }
                    } else {
                        for (int i = 0; i < resultdatasize; i++) {
                            tvToGoData1.add(tvToGoData.get(i));
                        }
                    }
                    if (resultdatasize > 6) {
                        for (int i = 6; i < resultdatasize; i++) {
                            tvToGoData2.add(tvToGoData.get(i));
                        }
                    }
                    setTvGoGallery(tvToGoData1, tvToGoGalleryId, false, tvToGoData);
                    if (resultdatasize > 6) {
                        setTvGoGallery(tvToGoData2, R.id.gallery3, false, tvToGoData);
                    } else {
                        setTvGoGallery(tvToGoData2, R.id.gallery3, true, tvToGoData);
                    }
                } else {
                    setTvGoGallery(tvToGoData, tvToGoGalleryId, true, tvToGoData);
                }
            } else {
                // A phone splits only with more than six items, two rows and the "Y" tag; then
                // gallery1 gets items 0 to 5 and gallery2 the rest, matching the phone offset for
                // gallery2.
                if (resultdatasize > 6 && twoRowsDisplayFlag && tvtogoReqTag.equalsIgnoreCase("Y")) {
                    List<TvGoCategory> tvToGoData1 = new ArrayList<TvGoCategory>();
                    List<TvGoCategory> tvToGoData2 = new ArrayList<TvGoCategory>();
                    if (resultdatasize > 6) {
                        for (int i = 0; i < 6; i++) {
                            tvToGoData1.add(tvToGoData.get(i));
                        }
                    } else {
                        for (int i = 0; i < resultdatasize; i++) {
                            tvToGoData1.add(tvToGoData.get(i));
                        }
                    }
                    if (resultdatasize > 6) {
                        for (int i = 6; i < resultdatasize; i++) {
                            tvToGoData2.add(tvToGoData.get(i));
                        }
                    }
                    setTvGoGallery(tvToGoData1, tvToGoGalleryId, false, tvToGoData);
                    if (resultdatasize > 6) {
                        setTvGoGallery(tvToGoData2, R.id.gallery2, false, tvToGoData);
                    } else {
                        setTvGoGallery(tvToGoData2, R.id.gallery1, true, tvToGoData);
                    }
                } else {
                    setTvGoGallery(tvToGoData, tvToGoGalleryId, true, tvToGoData);
                }

            }
        } catch (Exception e) {
            Logging.e("GETBESTBETS DETAILS", "logging the error",
                    "error occured", e);
        }
    }

    private void showErrorMsgOnRibbon(Integer whichRibbon) {
        // Clearing the request queue's cache keeps a later request from being answered with the
        // cached reply that just failed.
        requestManager.mRequest.mRequestQueue.clearCache();
        TextView view;
        // Row code 1 uses the upper gallery and error text; any other value, 0 included, uses the
        // lower ones.
        if (whichRibbon == SHOWINGTOP) {
            findViewById(R.id.gallery1).setVisibility(View.GONE);
            view = (TextView) findViewById(R.id.errortext1);
        } else {
            findViewById(R.id.gallery2).setVisibility(View.GONE);
            view = (TextView) findViewById(R.id.errortext2);
        }
        if (Utils.isLargeScreen) {
            // Large screens also hide gallery4 whichever row failed.
            findViewById(R.id.gallery4).setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        view.setText(getResources().getString(R.string.no_reponse));
        Utils.returnView(view,
                OptimumConstants.MEDIUM_CONDENSED_67,
                "",
                TypedValue.COMPLEX_UNIT_SP,
                Utils.calculateFontSize(9.85f),
                this);
    }
}
