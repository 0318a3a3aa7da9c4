/*
 * Builds Omniture AppMeasurement hits and sends them with track(). Each public send method gets an
 * Application, either passed in or taken from OptimumApplication.getInstance(), and hands a page
 * name, link or network name to one of three private builders. Each builder creates a new
 * AppMeasurement, fills the shared device and user properties from the "optimum" shared
 * preferences and from static fields, then sets the fields for its kind of hit. Pages can be
 * queued with addPendingTag and sent later by sendPendingTags through static state. SERIAL_NO and
 * APP_VER are read when each hit is built, so they must be set before sending or empty strings go
 * out.
 */
package com.midarix.optimum2.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.unity.android.OptimumApplication;
import com.omniture.android.AppMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * OMNITURE WIDGET FOR SENDING PAGE NAME TOGETHER WITH COMMON, MANDATORY DATA
 */
public final class OmnitureData {


    /**
     * Not instantiable
     */
    private OmnitureData() {
    }

    /**
     * Enum containing page name to be sent to Omniture server
     */
    public enum PageNameEnum {
        /**
         * Each constant holds the exact string sent as pageName, and toString returns it. Several
         * constants share a string, for example Home and HomeLanding both send "Home", so the
         * receiving side cannot tell them apart.
         */
        Login("AndroidHH_Login"),
        AutoLogin("AndroidHH_AutoLogin"),
        LoginHelp("AndroidHH_LoginHelp"),
        Home("Home"),
        HomeForYouNotAvailable("AndroidHH_Home_ForYou_Unavailable"),
        SettingsLanding("Settings | Landing"),
        STBNaming("AndroidHH_STBNaming"),
        MoreInfo("AndroidHH_MoreInfo"),
        StreamToSTBAction("AndroidHH_StreamToSTBAction"),
        OptionsPanel("Guide | Options"),
        QuickGuide("AndroidHH_QuickGuide"),
        LinearFullScreenPlayer("AndroidHH_LinearFullScreenPlayer"),
        ChannelChange("AndroidHH_ChannelChange"),
        VODLanding("AndroidHH_VODLanding"),
        ActiveRentals("AndroidHH_ActiveRentals"),
        Cart("AndroidHH_Cart"),
        VODFullScreenPlayer("AndroidHH_VODFullScreenPlayer"),
        NoRecordOnDVR("AndroidHH_NoRecordOnDVR"),
        NoScheduledOnDVR("AndroidHH_NotScheduledOnDVR"),
        DVRNotReachable("AndroidHH_DVRNotReachable"),
        RecordedList("AndroidHH_RecordedList"),
        SchduledList("AndroidHH_ScheduledList"),
        Groupdelete("AndroidHH_Groupdelete"),
        SetRecording("AndroidHH_SetRecording"),
        ManageDVRLanding("AndroidHH_ManageDVRLanding"),
        PowerButtonPress("AndroidHH_PowerButtonPress"),
        Search("Search"),
        SearchResults("AndroidHH_SearchResults"),
        NoNetwork("AndroidHH_NoNetwork"),
        LinearStreamingError("AndroidHH_LinearStreamingError"),
        MediaStreamResponseError("AndroidHH_MediaStreamingResponseError"),
        VODStreamingError("AndroidHH_VODStreamingError"),
        SearchError("AndroidHH_SearchError"),
        DVRBusy("AndroidHH_DVRBusy"),
        STBPairingError("AndroidHH_STBPairingError"),
        ChannelGuide("AndroidHH_ChannelGuide"),
        GuideNoData("AndroidHH_GuideData_Unavailable"),
        VODTitleUnavailable("AndroidHH_VODTitle_Unavailable"),
        VODCategoryDisplayUnavailable("AndroidHH_VODCategoryDisplay_Unavailable"),
        VODForYouUnavailable("AndroidHH_VODHome_ForYou_Unavailable"),
        VODMostPopUnavailable("AndroidHH_VOD_MostPop_Unavailable"),
        VODCartUnavailable("AndroidHH_VOD_Cart_Unavailable"),
        BestBetsMoreInfo("BestBets_More Info"),
        MoreLikeThisMoreInfo("MoreLikeThis_More Info"),
        MoreEpisodesMoreInfo("MoreEpisodes_More Info"),
        ForYouMoreInfo("ForYou_More Info"),
        MostWatchedAvailable("Most_Watched_Available"),
        RecentLyViewed("Recently_Viewed"),
        MostWatchedMoreInfo("Most_Watched_More_Info"),
        TvtoGoLanding("AndroidHH_TvToGoLanding"),
        TVToGoNetworkDetails("AndroidHH_TvToGo_NetworkDetails"),
        TVToGoMoreInfoPromotional("AndroidHH_TvToGo_MoreInfoFromRibbon"),
        TVToGoMoreInfoDetailsScreen("AndroidHH_TvToGo_MoreInfoFromDetailsScreen"),
        TVToGoClearRecentlyVisited("AndroidHH_TvToGo_ClearRecentlyVisited"),
        TVToGoSelectingSubcribedFilter("AndroidHH_TvToGo_SubscribedFilter"),
        TVToGoCancelExternal("AndroidHH_TvToGo_CancelExternal"),
        TVToGODoNotShowMeAgain("AndroidHH_TvToGo_DoNotShowAgain"),
        TVToGoWebSiteAccessedFromMoreInfo("AndroidHH_TvToGo_Website_MoreInfo"),
        TVToGoWebSiteAccessedFromRecentlyVisited("AndroidHH_TvToGo_Website_RecentlyVisited"),
        TVGOPromotionalUnavailable("AndroidHH_TVGO_Promotional_Unavailable"),
        TVGOCategoriesUnavailable("AndroidHH_TVGO_Category_Unavailable"),

        // Common for  Home
        HomeLanding("Home"),
        HomeMostWatched("Home | MostWat."),
        HomeForYou("Home | ForYou"),

        // VoD
        VoDForYou("OnDemand | ForYou"),
        VoDMostPopular("OnDemand | MostPopular"),
        VoDCategory("OnDemand | Category"),

        // Guide
        Guide("Guide"),
        GuideLanding("Guide | List"),
        GuidePicker("Guide | Picker"),
        GuideNtwrkPane("Guide | NtwkPane"),
        GuidePickerSel("Guide | Picker | DateTimeSelection"),
        /**
         * The leading space is part of the sent value, so GuideOptions sends " Guide | Options"
         * and OptionsPanel sends "Guide | Options"; these are two different strings.
         */
        GuideArchive(" Guide | Archive"),
        GuideOptions(" Guide | Options"),


        //TV to GO
        TvToGo("TVToGo"),

        // Search
        SearchLanding("Search"),
        SearchList("Search | List"),

        // Video Player
        VideoPlayer("VidPlyr"),
        VideoPlayerNavBar("VidPlyr | NavBar"),
        VideoPlayerNavBarMoreInf("VidPlyr | NavBar | MoreInf"),

        // DVR
        DVRLanding("DVR | Landing"),
        DVRMostWatched("DVR | MostWat"),
        DVRMostWatchedMoreInfo("DVR | MostWat | MoreInf"),
        DVRBestBest("DVR | BestBets"),
        DVRBestBetsMoreInfo("DVR | BestBets | MoreInf"),
        DVRRecordedList("DVR | RecList"),
        DVRRecordedListDatesort("DVR | RecList | DateSort"),
        DVRRecordedListEdit("DVR | RecList | Edit"),
        DVRRecordedListMoreInf("DVR | RecList | MoreInf"),
        DVRScheduledList("DVR | SchedList"),
        DVRScheduledListDatesort("DVR | SchedList | DateSort"),
        DVRScheduledListEdit("DVR | SchedList | Edit"),
        DVRScheduledListMoreInf("DVR | SchedList | MoreInf"),
        DVRManage("DVR | MngDVR"),
        DVRManageOverview("DVR | MngDVR | Overw"),
        DVRManageBoxNames("DVR | MngDVR | BoxNames"),
        DVRRecordingOptions("DVR | Options"),
        DVRRecordingOptionRecord("DVR | Options | Rec"),
        DVRRecordingOptionPlayback("DVR | Options | Playback"),
        DVRRecordingOptionStart("DVR | Options | Start"),
        DVRRecordingOptionStop("DVR | Options | Stop"),
        DVRRecordingOptionSaveLatest("DVR | Options | SaveLatest"),
        DVRRecordingOptionSeriesOption("DVR | Options | SeriesOption"),
        DVRRecordingOptionKeep("DVR | Options | Keep"),
        DVRBoxList("DVR | DVRList"),
        DVRModuleNoSTB("DVR No STB | Upsell Msg"),
        RemoteModuleNoSTB("Remote No STB | Upsell Msg"),

        // Search
        SearchTextBox("Search | KeywordResults"),
        SearchQuickFilter("Search | QuickFilter"),
        SearchOption("Search | Options"),
        SearchMicrophoneListener("Search | Microphone | Listener"),
        SearchMicrophoneListenerOverlay("Search | Microphone | Listener Overlay"),
        Search_First_VSResult("Search | FirstVSResults"),
        Search_Refined_SearchResult("Search | RefinedSearchResults"),

        //Popovers
        LinearMoreInfoUnavailable("AndroidHH_LinearMoreInfo_Unavailable"),
        VodMoreInfoUnavailable("AndroidHH_VODMoreInfo_Unavailable"),
        DvrMoreInfoUnavailable("AndroidHH_DVRMoreInfo_Unavailable"),
        LinearMoreLikeThisUnavailable("AndroidHH_LinearMoreInfoMLT_Unavailable"),
        DvrMoreLikeThisUnavailable("AndroidHH_DVRMoreInfoMLT_Unavailable"),
        LiveTVRequestFailure("AndroidHH_LinearPlayback_RequestFailure"),
        VodPlayerRequestFailure("AndroidHH_VODPlayback_RequestFailure"),
        VodMoreLikeThisUnavailable("AndroidHH_VODMoreInfoMLT_Unavailable"),
        LinearMoreEpisodesUnavailable("AndroidHH_LinearMoreInfoMoreEps_Unavailable"),
        VodMoreEpisodesUnavailable("AndroidHH_VODMoreInfo_MoreEps_Unavailable"),
        DvrMoreEpisodesUnavailable("AndroidHH_DVRMoreInfo_MoreEps_Unavailable"),
        ArchiveEpisodesMoreUnavailable("AndroidHH_VODArchive_EpsMore_Unavailable"),
        LinearMoreEpisodesAvailable("AndroidHH_LinearMoreInfoMoreEps_Available"),
        VodMoreEpisodesAvailable("AndroidHH_VODMoreInfo_MoreEps_Available"),
        DvrMoreEpisodesAvailable("AndroidHH_DVRMoreInfo_MoreEps_Available"),
        WifiLostVOD("AndroidHH_WifiLost_VODplayback"),
        TVtoGoMoreInfoUnavailable("AndroidHH_TVtoGOMoreInfo_Unavailable"),
        WifiLostLinear("AndroidHH_WifiLost_LinearPlayback"),
        WifiRegisterSuccess("AndroidHH_WiFiRegister_Success"),
        WifiRegisterOpted("AndroidHH_WiFiRegister_Opted"),
        WifiRegisterLater("AndroidHH_WiFiRegister_Later"),
        WifiRegisterDontShow("AndroidHH_WiFiRegister_DontShow"),

        // App remote
        Remote("Remote"),
        RemoteLanding("Remote | Landing"),
        RemoteScreen1("Remote | Screen1"),
        RemoteScreen2("Remote | Screen2"),
        RemoteScreen3("Remote | Screen3"),
        RemoteScreen4("Remote | Screen4"),
        RemoteScreen5("Remote | Screen5"),
        RemoteOnDemand("Remote | On Demand"),
        RemoteSearch("Remote | Search"),
        RemoteSettings("Remote | Settings"),
        RemoteGuide("Remote | Guide"),
        RemoteDVR("Remote | DVR"),
        RemoteOptimum("Remote | Optimum"),
        /**
         * The RemoteLS constants send bare names with no "Remote |" prefix, so RemoteLSSearch
         * sends the same "Search" as Search and SearchLanding, and RemoteLSGuide the same "Guide"
         * as Guide.
         */
        RemoteLSOnDemand("On Demand"),
        RemoteLSSearch("Search"),
        RemoteLSSettings("Settings"),
        RemoteLSGuide("Guide"),
        RemoteLSDVR("DVR"),
        RemoteLSOptimum("Optimum"),
        RemoteSTBPicker("Remote | STB Picker"),
        RemotePower("Remote | Cable Power"),


        /**
         * Remote button names are sent as plain labels. RemoteKeypad below keeps a trailing space
         * in its value.
         */
        RemoteVolUp("Vol Up"),
        RemoteVolDown("Vol Down"),
        RemoteChannelUp("Channel Up"),
        RemoteChannelDown("Channel Down"),
        RemoteMute("Mute"),
        RemoteLast("Last"),
        RemoteLive("Live"),
        RemoteFAV("FAV"),
        RemoteRewind("Rewind"),
        RemoteFF("Fast Forward"),
        RemotePlay("Play"),
        RemoteStop("Stop"),
        RemotePause("Pause"),
        RemoteRec("Record"),
        RemoteReplay("Replay"),
        RemoteA("A"),
        RemoteB("B"),
        RemoteC("C"),
        RemoteD("D"),
        RemoteInfo("Info"),
        RemoteExit("Exit"),
        RemotePageUp("Page Up"),
        RemotePageDown("Page Down"),
        RemoteNavControl("Navigation Controls"),
        RemoteSelect("Select"),
        RemoteKeypad("Keypad "),
        RemoteGuideList("Guide List"),
        // Settings
        SettingsCableBoxNames("Settings | CableBoxNames"),
        SettingsPCtrl("Settings | PCtrl"),
        SettingsPurchasePIN("Settings | PurchasePIN"),
        SettingsFvtCh("Settings | FavoriteChnls"),
        SettingsCC("Settings | CC"),
        SettingsFAQ("Settings | FAQ"),
        SettingsFeedback("Settings | Feedback"),
        SettingsSAP("Settings | VideoDesc_SAP"),
        SettingsChblocks("Settings | PCtrl | ChBlocks"),
        SettingsRAblocks("Settings | PCtrl | RatingBlocks"),
        SettingsContentblocks("Settings | PCtrl | ContentBlocks"),
        SettingsSuppotApp("Settings | SupportApp");

        /**
         * Set once by the constructor and read only through toString in the code shown.
         */
        String pageName;

        PageNameEnum(String pName) {
            this.pageName = pName;
        }

        @Override
        public String toString() {
            return pageName;
        }
    }

    // used to determine if measurement are pending and need to be sent
    private static boolean pending = false;
    /**
     * A static queue with no locking, shared by addPendingTag and sendPendingTags. It keeps
     * insertion order and allows duplicates, so a page added twice is sent twice.
     */
    private static List<PageNameEnum> pendingPages = new ArrayList<PageNameEnum>();

    /**
     * Public and mutable. They are copied into prop1 and prop2 each time a hit is built, so a
     * later change affects only hits built after it.
     */
    public static String SERIAL_NO = "";
    public static String APP_VER = "";
    /**
     * The two values prop28 can take, chosen from the stored out_of_home flag.
     */
    private static final String OUT_OF_HOME = "Away";
    private static final String IN_HOME = "Home";

    /*
    * @param context SharedPreference context
    * @param application application used for tracking
    */
    public static void sendNetworkError(Context context, Application application) {
        // Tags the NoNetwork page, using the caller's context for the preferences lookup.
        send(PageNameEnum.NoNetwork, context, application);
    }

    public static void sendNetworkError() {
        // Uses the application context of the OptimumApplication singleton for both the
        // preferences lookup and the AppMeasurement.
        Application mApplication = OptimumApplication.getInstance();
        send(PageNameEnum.NoNetwork, mApplication.getApplicationContext(), mApplication);
    }

    public static void sendPendingTags() {
        // Pages are sent in the order they were queued. The flag and list are cleared only after
        // the loop, so if a send throws, both remain set and the next call sends the earlier
        // entries again.
        if (pending) {
            for (PageNameEnum page : pendingPages) {
                send(page);
            }
            pending = false;
            pendingPages.clear();
        }
    }

    public static void addPendingTag(PageNameEnum forPage) {
        // No deduplication and no null check. A null entry reaches send(PageNameEnum, ...), which
        // skips it quietly.
        pending = true;
        pendingPages.add(forPage);
    }

    /* SEND ACTIVITY ANALYTICS AND LINK CLICKS
     * @param pageNameEnum name of the page
     */
    public static void send(PageNameEnum pageNameEnum) {
        // Uses the singleton application and goes through the null-checked three-argument
        // overload.
        Application mApplication = OptimumApplication.getInstance();
        send(pageNameEnum, mApplication.getApplicationContext(), mApplication);
    }

    /* SEND TV TO GO NETWORK NAME
      * @param NetworkName name of the network
      */
    public static void send(String NetworkName) {
        // Although it has the same name as the page overloads, this one-argument String version
        // goes to the TV to Go builder, not to send(String, Context, Application). The argument
        // becomes prop30, and pageName is fixed.
        Application mApplication = OptimumApplication.getInstance();
        sendTVtoGoNetworkName(NetworkName, mApplication.getApplicationContext(), mApplication);
    }

    /* SEND A PENDING OMNITURE TAG
      * @param pageName name of the page
      */
    public static void sendPendingNetworkOmnitureTags(String pageName) {
        Application mApplication = OptimumApplication.getInstance();
        // Uses the same builder as the page sends but has no null guard, so whatever string
        // arrives is set as pageName and tracked.
        AppMeasurement measure = frameCommonAttributes(pageName,
                mApplication.getApplicationContext(), mApplication);
        measure.track();
    }

    /**
     * Send Omniture page tag
     *
     * @param pageNameEnum -
     *                     PageNameEnum object
     * @param context      -
     *                     SharedPreference Context
     */
    public static void send(PageNameEnum pageNameEnum, Context context, Application application) {
        // A null enum is ignored and nothing is tracked.
        if (pageNameEnum != null) {
            AppMeasurement measure = frameCommonAttributes(pageNameEnum.toString(),
                    context, application);
            measure.track();
        }

    }

    /**
     * Works like the enum version but takes a raw page string, for names that have no constant. A
     * null string sends nothing.
     */
    public static void send(String pageName, Context context, Application application) {
        if (pageName != null) {
            AppMeasurement measure = frameCommonAttributes(pageName, context, application);
            measure.track();
        }

    }

    public static void sendTrackLink(String trackLink, Context context, Application application) {
        // Uses the track-link builder, which never sets pageName and puts the link in eVar1 or
        // eVar2. It is still sent with track(), like a page hit.
        if (trackLink != null) {
            AppMeasurement measure = frameTracklinkCommonAttributes(trackLink, context, application);
            measure.track();
        }

    }

    public static void sendTVtoGoNetworkName(String networkEquivalent, Context context, Application application) {
        if (networkEquivalent != null) {
            // Calling toString on a String returns the same string, so the network name goes
            // unchanged into prop30.
            AppMeasurement measure = frameCommonAttributesForTVToGo(networkEquivalent.toString(),
                    context, application);
            measure.track();
        }

    }

    /**
     * Creates the AppMeasurement object for TV to GO
     *
     * @param providerID network sent as prop30
     * @param context
     * @return the filled AppMeasurement
     */
    private static AppMeasurement frameCommonAttributesForTVToGo(String providerID,
                                                                 Context context, Application application) {
        // A new AppMeasurement is made for every hit, so no property values carry over from one
        // hit to the next. debugTracking is off and ssl is on.
        AppMeasurement measure = new AppMeasurement(application);
        measure.debugTracking = false;
        measure.ssl = true;

        // Every key below is read from the private "optimum" file. A missing key falls back to an
        // empty string, or to false for out_of_home.
        SharedPreferences pref = context.getSharedPreferences(
                "optimum", Context.MODE_PRIVATE);

        /* File the necessary details to conditionalize Omniture Variables
		 * prop1-prop6 -> Serial Number,App Version,STB/NoSTB,Device Type,Network User,OS_Ver
		 * prop10 -> Home ID
		 * prop25-prop29 -> Device Manufacturer,Device Model,OS Release Version,Home/Away,WIFI RSSI
		 * prop11,prop12-> Device Card Architectture, Device Architecture
		 * prop30 -> Provider ID
		 * */
        String userName = pref.getString("logged_in_username", "");
        String homeID = pref.getString("home_id", "");
        boolean awayStatus = pref.getBoolean("out_of_home", false);
        // The report account and data center come only from preferences. If they were never
        // stored, the hit is built with empty values.
        measure.account = pref.getString("omnitureAccount", "");
        measure.dc = pref.getString("omnitureDC", "");
        String userSTBStatus = pref.getString("OptAppHasNoSTB", "");

        measure.prop1 = SERIAL_NO;
        measure.prop2 = APP_VER;
        // prop3 is "NoSTB" only when the stored value equals Y in any case. For example, "y" gives
        // NoSTB, while "N" or a missing key gives STB.
        if (!TextUtils.isEmpty(userSTBStatus) && userSTBStatus.equalsIgnoreCase("Y")) {
            measure.prop3 = "NoSTB";
        } else {
            measure.prop3 = "STB";
        }
        measure.prop4 = Utils.deviceType;
        // The user name is Base64 encoded from the platform's default-charset bytes. The DEFAULT
        // flag adds line breaks, so the encoded value ends with a newline.
        measure.prop5 = Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
        // Build.VERSION.SDK is the API level in string form.
        measure.prop6 = android.os.Build.VERSION.SDK;

        // prop30 is set only by this builder. The page and link builders leave it unset.
        measure.prop30 = providerID;
        measure.prop10 = Base64.encodeToString(homeID.getBytes(), Base64.DEFAULT);
        measure.prop25 = android.os.Build.MANUFACTURER;
        measure.prop26 = android.os.Build.MODEL;
        measure.prop27 = android.os.Build.VERSION.RELEASE;
        // The stored flag defaults to false, so prop28 is "Home" unless out_of_home was explicitly
        // stored as true.
        if (awayStatus) {
            measure.prop28 = OUT_OF_HOME;
        } else {
            measure.prop28 = IN_HOME;
        }
        // The Wi-Fi RSSI is read when the hit is built and turned into a string.
        measure.prop29 = String.valueOf(VOCNotifier.getWifiRssi());
        measure.prop11 = Utils.arch_device;
        measure.prop12 = "arm";
        // The pageName is fixed here whatever provider is passed. The channel comes from
        // ModuleNameEnum instead of the currently selected module used by the other two builders.
        measure.pageName = "AndroidHH_TvToGo_ContinueToExternal";
        measure.channel = ModuleNameEnum.TVTOGO_PAGE.toString();

        return measure;
    }

    /**
     * url and sessionId are not used, so this behaves the same as the three-argument enum send.
     */
    public static void send(PageNameEnum pageNameEnum, Context context, Application application, String url, String sessionId) {
        if (pageNameEnum != null) {
            AppMeasurement measure = frameCommonAttributes(pageNameEnum.toString(),
                    context, application);
            measure.track();
        }
    }

    /**
     * Despite its name, the pageNameEnum parameter is a plain string. The property mapping here
     * repeats the TV to Go and track-link builders, so changing what a prop carries means editing
     * all three to keep hits consistent.
     */
    private static AppMeasurement frameCommonAttributes(String pageNameEnum,
                                                        Context context, Application application) {
        AppMeasurement measure = new AppMeasurement(application);
        measure.debugTracking = false;
        measure.ssl = true;

        SharedPreferences pref = context.getSharedPreferences(
                "optimum", Context.MODE_PRIVATE);

        /* File the necessary details to conditionalize Omniture Variables
         * prop1-prop6 -> Serial Number,App Version,STB/NoSTB,Device Type,Network User,OS_Ver
		 * prop10 -> Home ID
		 * prop25-prop29 -> Device Manufacturer,Device Model,OS Release Version,Home/Away,WIFI RSSI
		 * prop11,prop12-> Device Card Architectture, Device Architecture
		 * */
        String userName = pref.getString("logged_in_username", "");
        String homeID = pref.getString("home_id", "");
        boolean awayStatus = pref.getBoolean("out_of_home", false);
        measure.account = pref.getString("omnitureAccount", "");
        measure.dc = pref.getString("omnitureDC", "");
        String userSTBStatus = pref.getString("OptAppHasNoSTB", "");
        // Same prop1 to prop29 and prop11/prop12 mapping as the TV to Go builder, but with no
        // prop30.
        measure.prop1 = SERIAL_NO;
        measure.prop2 = APP_VER;
        if (!TextUtils.isEmpty(userSTBStatus) && userSTBStatus.equalsIgnoreCase("Y")) {
            measure.prop3 = "NoSTB";
        } else {
            measure.prop3 = "STB";
        }
        measure.prop4 = Utils.deviceType;
        measure.prop5 = Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
        measure.prop6 = android.os.Build.VERSION.SDK;
        measure.prop10 = Base64.encodeToString(homeID.getBytes(), Base64.DEFAULT);
        measure.prop25 = android.os.Build.MANUFACTURER;
        measure.prop26 = android.os.Build.MODEL;
        measure.prop27 = android.os.Build.VERSION.RELEASE;
        if (awayStatus) {
            measure.prop28 = OUT_OF_HOME;
        } else {
            measure.prop28 = IN_HOME;
        }
        measure.prop29 = String.valueOf(VOCNotifier.getWifiRssi());
        measure.prop11 = Utils.arch_device;
        measure.prop12 = "arm";

        // The channel is whatever module Utils holds at build time. A hit queued and sent later
        // gets the module current when it is sent, not when it was queued.
        measure.channel = Utils.module_CurrentSelected;
        // pageName is set last from the string given, so a call with "AndroidHH_Login" sends
        // exactly that value.
        measure.pageName = pageNameEnum;

        // Logs the page name of every page hit built through this path.
        Logging.i("Omniture data", "frameCommonAttributes - Page", pageNameEnum);
        return measure;
    }


    /**
     * Builds link-click hits. Unlike the page builder, it sets no pageName and chooses between
     * eVars using global flags in Utils.
     */
    private static AppMeasurement frameTracklinkCommonAttributes(String trackingLink,
                                                                 Context context,Application application) {
        AppMeasurement measure = new AppMeasurement(application);
        measure.debugTracking = false;
        measure.ssl = true;

        SharedPreferences pref = context.getSharedPreferences(
                "optimum", Context.MODE_PRIVATE);

        /* File the necessary details to conditionalize Omniture Variables
		 * prop1-prop6 -> Serial Number,App Version,STB/NoSTB,Device Type,Network User,OS_Ver
		 * prop10 -> Home ID
		 * prop25-prop29 -> Device Manufacturer,Device Model,OS Release Version,Home/Away,WIFI RSSI
		 * prop11,prop12-> Device Card Architectture, Device Architecture
		 *
		 * eVar1,eVar2 ,eVar3-> Tracking Link,Failure Omniture Tag Requested ,DVR Options
		 * */
        String userName = pref.getString("logged_in_username", "");
        String homeID = pref.getString("home_id", "");
        boolean awayStatus = pref.getBoolean("out_of_home", false);
        measure.account = pref.getString("omnitureAccount", "");
        measure.dc = pref.getString("omnitureDC", "");
        String userSTBStatus = pref.getString("OptAppHasNoSTB", "");

        // Same common prop mapping as the other two builders.
        measure.prop1 = SERIAL_NO;
        measure.prop2 = APP_VER;
        if (!TextUtils.isEmpty(userSTBStatus) && userSTBStatus.equalsIgnoreCase("Y")) {
            measure.prop3 = "NoSTB";
        } else {
            measure.prop3 = "STB";
        }
        measure.prop4 = Utils.deviceType;
        measure.prop5 = Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
        measure.prop6 = android.os.Build.VERSION.SDK;
        measure.prop10 = Base64.encodeToString(homeID.getBytes(), Base64.DEFAULT);
        measure.prop25 = android.os.Build.MANUFACTURER;
        measure.prop26 = android.os.Build.MODEL;
        measure.prop27 = android.os.Build.VERSION.RELEASE;
        if (awayStatus) {
            measure.prop28 = OUT_OF_HOME;
        } else {
            measure.prop28 = IN_HOME;
        }
        measure.prop29 = String.valueOf(VOCNotifier.getWifiRssi());
        measure.prop11 = Utils.arch_device;
        measure.prop12 = "arm";

        // isErrorOccured is a one-shot flag used up here. For example, with the flag true,
        // sendTrackLink("X") sets eVar2 to "X", leaves eVar1 unset and clears the flag, so the
        // next sendTrackLink("Y") sets eVar1 to "Y".
        if (Utils.isErrorOccured) {
            measure.eVar2 = trackingLink;
            Logging.i("Omniture request data",
                    "Failure Omniture Tag Requested - ", "Yes");
            Utils.isErrorOccured = false;
        } else {
            measure.eVar1 = trackingLink;
        }

        // Also one-shot, and independent of the error flag, so eVar3 can go out with either eVar1
        // or eVar2. It is reset here so the selected recording option is sent only once per
        // change.
        if (Utils.isDVROptionsModified) {
            measure.eVar3 = Utils.selectedRecordingOption;
            Logging.i("Omniture request data",
                    "Modified DVR Options Positions-> ", Utils.selectedRecordingOption);
            Utils.isDVROptionsModified = false;
        }

        // The channel comes from the module currently selected in Utils. No pageName is set on
        // link hits.
        measure.channel = Utils.module_CurrentSelected;
        // Logs the link value, whichever eVar it was placed in.
        Logging.i("Omniture data", "frameCommonTrackAttributes", trackingLink);
        return measure;
    }
}
