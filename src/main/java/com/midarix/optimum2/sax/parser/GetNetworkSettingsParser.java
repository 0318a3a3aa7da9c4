/*
 * Turns a settings XML response into a GetNetworkSettings result, and also into static state held
 * by SettingsUtils and DVRSetRecordingUtils. parse attaches android.sax listeners along the path
 * nbs_get_reponse/settings/setting/value. The settings start records the group's type attribute,
 * and the setting start records its name and group. Each value end then sends its text, by that
 * name, into instance fields, lists or one of two RecordingDefaultsPojo objects. When the root
 * element closes, the collected values are copied into the shared static holders, and the TOS,
 * Wi-Fi and recently visited lists go into the result. The callbacks share instance fields as
 * their state, so each value is read against whichever settings and setting element opened most
 * recently.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.os.Build;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.GetNetworkSettings;
import com.midarix.optimum2.pojo.RecordingDefaultsPojo;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Keeps all parse state in instance fields that the SAX callbacks write and read in turn. The
 * lists are created once per instance and parse never clears them. A second parse on the same
 * object therefore appends to the entries left by the first, while the GetNetworkSettings and the
 * two recording-default objects are replaced each time the root opens.
 */
public class GetNetworkSettingsParser {
    /**
     * Values that the type attribute of a settings element must match, ignoring case, before any
     * series or episode recording branch takes a setting. A setting whose name matches but which
     * sits in a settings block of another type is ignored.
     */
    private static final String EPISODE_RECORDINGS = "Episode Recordings";
    private static final String SERIES_RECORDINGS = "Series Recordings";
    /**
     * Setting names for the recording defaults, compared case-insensitively against the name
     * attribute of the current setting element.
     */
    private static final String SETTINGS_DVRPLUS_EPISODE_SAVE = "DVRPLUS_EPISODE_SAVE";
    private static final String SETTINGS_DVRPLUS_SERIES_SAVE = "DVRPLUS_SERIES_SAVE";
    private static final String SETTINGS_EPISODE_PLAYBACK = "EPISODE_PLAYBACK";
    private static final String SETTINGS_EPISODE_SAVE = "EPISODE_SAVE";
    private static final String SETTINGS_EPISODE_START = "EPISODE_START";
    private static final String SETTINGS_EPISODE_STOP = "EPISODE_STOP";
    /**
     * Same text that the recording branches reject through contains. Values such as "(null)" or
     * "x(null)y" fall back to that branch's default.
     */
    private static final String SETTINGS_RECORDING_FILTER = "(null)";
    private static final String SETTINGS_SERIES_OPTION = "SERIES_OPTION";
    private static final String SETTINGS_SERIES_PLAYBACK = "SERIES_PLAYBACK";
    private static final String SETTINGS_SERIES_SAVE_LATEST = "SERIES_SAVE_LATEST";
    private static final String SETTINGS_SERIES_START = "SERIES_START";
    private static final String SETTINGS_SERIES_STOP = "SERIES_STOP";
    /**
     * Raw text of the matching setting; the root end listener turns it into a SettingsUtils
     * boolean that is true only for "yes", ignoring case.
     */
    private String ccAlertShown;
    private Context context;
    /**
     * Public scalar fields hold the text of the last value seen for their setting. They stay null
     * when the response lacks that setting, except where a default is given below.
     */
    public String epgGuideOohHintShown;
    public String hideBlockedState;
    public String homeSearchIntroHintMsgShown;
    public String pcPin;
    public String pinOnOffState;
    public String sap_Language;
    public String searchInstructionalHintMsgShown;
    /**
     * Name attribute of the setting element currently open. It is null when the attribute is
     * missing, and then no branch in the value listener matches, because equalsIgnoreCase(null) is
     * false.
     */
    private String settingAttr;
    /**
     * Group attribute of the current setting; only the CC branch reads it.
     */
    private String settingGroup;
    private String stbRenameShown;
    /**
     * Type attribute of the enclosing settings element, forced to "" when absent. Every setting
     * inside that block is judged against it.
     */
    private String typeAttr;
    public String usageData;
    /**
     * Created by the root start listener. parse returns it only after Xml.parse has finished
     * without throwing.
     */
    private GetNetworkSettings getNwSettings = null;
    private final String TAG = GetNetworkSettingsParser.class.getSimpleName();
    /**
     * Each value element of a list setting adds one entry, in document order. A setting with three
     * value children adds three entries.
     */
    public List<String> favChnNames = new ArrayList();
    public List<String> favChnNumbs = new ArrayList();
    public List<String> tosUserList = new ArrayList();
    public List<String> channelBlockedList = new ArrayList();
    public List<String> contentBlockedList = new ArrayList();
    public List<String> ratingBlockedList = new ArrayList();
    /**
     * Start as "OFF"; the CC and SECONDARY_AUDIO_ON_OFF branches overwrite them, and put "OFF"
     * back when the text is null.
     */
    public String cc = "OFF";
    public String sap = "OFF";
    /**
     * Kept as text; at root end only "true", ignoring case, turns the matching SettingsUtils flag
     * on.
     */
    public String tvtoGoConfOpt = "false";
    public String supportAppOpt = "false";
    public List<String> autoWifiList = new ArrayList();
    public List<String> tvtoGoRecentlyvisitedList = new ArrayList();
    /**
     * Fresh objects are made when the root opens. Value listeners fill them, and the root end
     * listener publishes them to DVRSetRecordingUtils.
     */
    RecordingDefaultsPojo seriesRecordingDefaults = null;
    RecordingDefaultsPojo episodeRecordingDefaults = null;

    public GetNetworkSettingsParser(Context ctx) {
        this.context = ctx;
    }

    /**
     * Builds the listener tree, then parses strResponse synchronously. It returns the filled
     * GetNetworkSettings, or null when strResponse is null or parsing throws. All static side
     * effects happen inside Xml.parse, before this method returns.
     */
    public GetNetworkSettings parse(String strResponse) {
        GetNetworkSettings getNetworkSettings = null;
        // Listeners fire only for this exact element path. On a fresh instance, a document with
        // another root name fills nothing, and parse returns null.
        RootElement root = new RootElement("nbs_get_reponse");
        Element settingsOuterElement = root.getChild("settings");
        Element settingInnerElement = settingsOuterElement.getChild("setting");
        final Element valueElement = settingInnerElement.getChild("value");
        // Exceptions while the listeners are being attached are logged, and parsing is still
        // attempted afterwards.
        try {
            root.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attr) {
                    // Reset on every root start, so each response builds its own result and
                    // recording defaults. The lists, however, are not reset here.
                    GetNetworkSettingsParser.this.getNwSettings = new GetNetworkSettings();
                    GetNetworkSettingsParser.this.seriesRecordingDefaults = new RecordingDefaultsPojo();
                    GetNetworkSettingsParser.this.episodeRecordingDefaults = new RecordingDefaultsPojo();
                }
            });
            settingsOuterElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attr) {
                    // A settings element without a type gets "", which matches neither recording
                    // type. The recording branches therefore skip its settings, while the untyped
                    // branches still apply.
                    GetNetworkSettingsParser.this.typeAttr = attr.getValue("type");
                    if (GetNetworkSettingsParser.this.typeAttr == null) {
                        GetNetworkSettingsParser.this.typeAttr = "";
                    }
                }
            });
            settingInnerElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attr) {
                    // Both attributes stay in effect until the next setting element starts. Every
                    // value child of this setting is routed by this name.
                    GetNetworkSettingsParser.this.settingAttr = attr.getValue("name");
                    GetNetworkSettingsParser.this.settingGroup = attr.getValue("group");
                }
            });
            valueElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String strSettingVal) {
                    if ("Favorite_Callsigns".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.favChnNames.add(strSettingVal);
                    } else if ("Favorite_ChannelNumbers".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        GetNetworkSettingsParser.this.favChnNumbs.add(strSettingVal);
                    } else if ("TOS_IDS_ON_DEVICE".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings", " Val : " + strSettingVal);
                        // TOS entries, Wi-Fi opt-out entries and recently visited entries are
                        // lower-cased before they are stored; "ABC" is kept as "abc". Favorites
                        // and blocked lists keep their original case.
                        GetNetworkSettingsParser.this.tosUserList.add(strSettingVal.toLowerCase());
                    } else if ("WIFI_OPTOUT".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings in Auto Wifi", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.autoWifiList.add(strSettingVal.toLowerCase());
                    } else if ("STB_RENAME_ALERT_SHOWN".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings to show the stb message popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.stbRenameShown = strSettingVal;
                    } else if ("CC_ALERT_SHOWN".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings to show the stb message popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.ccAlertShown = strSettingVal;
                    } else if ("TVTOGO_CONFIRMATION_OPTOUT".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings in TV to GO Confirmation Pop Up", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.tvtoGoConfOpt = strSettingVal;
                    } else if ("SUPPORT_APP_DIALOG_CONFIRMATION".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings in Support App Confirmation Popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.supportAppOpt = strSettingVal;
                    } else if ("TVTOGO_RECENTLY_VISITED".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings in TVtoGo Recently Visited", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.tvtoGoRecentlyvisitedList.add(strSettingVal.toLowerCase());
                    } else if ("EPG_GUIDE_OOH_HINT_SHOWN".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings in EPG_Giide_OOH_Hint_Message popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.epgGuideOohHintShown = strSettingVal;
                    } else if ("SEARCH_INTRO_HINT_SHOWN".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "HOME_SEARCH_INTRO_HINT_MSG popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.homeSearchIntroHintMsgShown = strSettingVal;
                    } else if ("SECONDARY_AUDIO_LANG".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "HOME_SEARCH_INTRO_HINT_MSG popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.sap_Language = strSettingVal;
                    } else if ("SEARCH_INSTRUC_HINT_SHOWN".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "SEARCH_INSTRUC_HINT_MSG_SHOWN popup", " Val : " + strSettingVal);
                        GetNetworkSettingsParser.this.searchInstructionalHintMsgShown = strSettingVal;
                    } else if ("PC_PIN".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        // The pin itself is left out of the log; only the setting name is
                        // recorded.
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings parental pin", "");
                        // A null text leaves any pin already held by this instance in place
                        // instead of clearing it.
                        if (strSettingVal != null) {
                            GetNetworkSettingsParser.this.pcPin = strSettingVal;
                        }
                    } else if ("USAGE_DATA_OPT_OUT".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        GetNetworkSettingsParser.this.usageData = strSettingVal;
                    } else if ("PC_BLOCKED_CHANNELS".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i(GetNetworkSettingsParser.this.TAG, "Settings-- channel Block", "");
                        // Blocked channel, content and rating values are stored unchanged. They
                        // reach SettingsUtils by reference at root end.
                        GetNetworkSettingsParser.this.channelBlockedList.add(strSettingVal);
                    } else if ("PC_BLOCKED_BY_CONTENT".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i("GetNetworkSettingsParser", "Settings-- content Block", "");
                        GetNetworkSettingsParser.this.contentBlockedList.add(strSettingVal);
                    } else if ("PC_BLOCKED_BY_RATINGS".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i("GetNetworkSettingsParser", "Settings-- rating Block", "");
                        GetNetworkSettingsParser.this.ratingBlockedList.add(strSettingVal);
                    } else if ("PC_ON_OFF".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i("GetNetworkSettingsParser", "Settings-- on/off Block", strSettingVal);
                        GetNetworkSettingsParser.this.pinOnOffState = strSettingVal;
                    } else if ("PC_BLOCK_TITLE_ON_OFF".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i("GetNetworkSettingsParser", "Settings-- hide blocked", strSettingVal);
                        GetNetworkSettingsParser.this.hideBlockedState = strSettingVal;
                    } else if ("CC".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i("GetNetworkSettingsParser", "Settings-- Closed captioning", strSettingVal);
                        // CC takes the text as given, and null maps back to "OFF". The later check
                        // for "ON" happens elsewhere; this branch does not normalise case.
                        if (strSettingVal != null) {
                            GetNetworkSettingsParser.this.cc = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.cc = "OFF";
                        }
                        // When the CC setting belongs to the "device" group, the static
                        // Utils.isCCDeviceSepc flag is set to true. This code never sets it back
                        // to false.
                        if ("device".equalsIgnoreCase(GetNetworkSettingsParser.this.settingGroup)) {
                            Utils.isCCDeviceSepc = true;
                        }
                    } else if ("SECONDARY_AUDIO_ON_OFF".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        Logging.i("GetNetworkSettingsParser", "Settings-- Sap Video Description", strSettingVal);
                        // Same rule as CC: the text is taken as given, and null gives "OFF". At
                        // root end, sap "ON" also picks the default secondary audio language.
                        if (strSettingVal != null) {
                            GetNetworkSettingsParser.this.sap = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.sap = "OFF";
                        }
                    } else if ("USAGE_DATA_OPT_OUT".equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr)) {
                        GetNetworkSettingsParser.this.usageData = strSettingVal;
                    } else if (SETTINGS_SERIES_PLAYBACK.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && SERIES_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        String strPlaybackForSeriesOnAppLaunch = null;
                        String strSerialNumberForSeriesOnAppLaunch = null;
                        if (strSettingVal != null && strSettingVal.length() > 0) {
                            // value is "playback|serialNumber"
                            String[] strArrPlayback = strSettingVal.split("\\|");
                            if (strArrPlayback != null) {
                                if (strArrPlayback.length > 0) {
                                    String strPlaybackForSeries = strArrPlayback[0];
                                    // Text containing the escaped ampersand goes through
                                    // decodeBothRooms before it is stored.
                                    if (strPlaybackForSeries.contains("&amp;")) {
                                        strPlaybackForSeries = GetNetworkSettingsParser.decodeBothRooms(strPlaybackForSeries);
                                    }
                                    GetNetworkSettingsParser.this.seriesRecordingDefaults.playback = strPlaybackForSeries;
                                    strPlaybackForSeriesOnAppLaunch = strPlaybackForSeries;
                                }
                                if (strArrPlayback.length > 1) {
                                    String strSerialNumberForSeries = strArrPlayback[1];
                                    GetNetworkSettingsParser.this.seriesRecordingDefaults.serialNumber = strSerialNumberForSeries;
                                    strSerialNumberForSeriesOnAppLaunch = strSerialNumberForSeries;
                                }
                            }
                            // Runs after the fields above are set, so it can replace an absent
                            // serial number. When the playback value is one of the three known
                            // room options and no serial came with it, a serial comes from
                            // STBHelper.
                            GetNetworkSettingsParser.this.updatePlaybackOptions(true, strPlaybackForSeriesOnAppLaunch, strSerialNumberForSeriesOnAppLaunch);
                        }
                    } else if (SETTINGS_SERIES_START.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && SERIES_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        // Empty, null or "(null)"-containing text gives "On Time". If this setting
                        // is absent altogether, start keeps whatever a new RecordingDefaultsPojo
                        // holds.
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.start = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.start = "On Time";
                        }
                    } else if (SETTINGS_SERIES_STOP.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && SERIES_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.stop = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.stop = "On Time";
                        }
                    } else if (SETTINGS_SERIES_SAVE_LATEST.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && SERIES_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        // The default count of episodes to keep is "5 Episodes", used when the
                        // text is empty, null or contains "(null)".
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.saveOption = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.saveOption = "5 Episodes";
                        }
                    } else if (SETTINGS_DVRPLUS_SERIES_SAVE.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && SERIES_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        // The series keep option falls back to "Until space is needed" under the
                        // same empty, null or "(null)" rule.
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.keepOption = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.keepOption = "Until space is needed";
                        }
                    } else if (SETTINGS_SERIES_OPTION.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && SERIES_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        // The series option falls back to "All Episodes" when the text is
                        // unusable.
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.seriesOption = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.seriesRecordingDefaults.seriesOption = "All Episodes";
                        }
                    } else if (SETTINGS_EPISODE_PLAYBACK.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && EPISODE_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        String strPlaybackForEpisodeOnAppLaunch = null;
                        String strSerialNumberForEpisodeOnAppLaunch = null;
                        if (strSettingVal != null && strSettingVal.length() > 0) {
                            String[] strArrPlayback2 = strSettingVal.split("\\|");
                            if (strArrPlayback2 != null) {
                                if (strArrPlayback2.length > 0) {
                                    String strPlaybackForEpisode = strArrPlayback2[0];
                                    if (strPlaybackForEpisode.contains("&amp;")) {
                                        strPlaybackForEpisode = GetNetworkSettingsParser.decodeBothRooms(strPlaybackForEpisode);
                                    }
                                    GetNetworkSettingsParser.this.episodeRecordingDefaults.playback = strPlaybackForEpisode;
                                    strPlaybackForEpisodeOnAppLaunch = strPlaybackForEpisode;
                                }
                                if (strArrPlayback2.length > 1) {
                                    String strSerialNumberForEpisode = strArrPlayback2[1];
                                    GetNetworkSettingsParser.this.episodeRecordingDefaults.serialNumber = strSerialNumberForEpisode;
                                    strSerialNumberForEpisodeOnAppLaunch = strSerialNumberForEpisode;
                                }
                            }
                            // Called only when the text is non-empty. "All rooms in SD" with no
                            // pipe fills the episode serial number from STBHelper.
                            GetNetworkSettingsParser.this.updatePlaybackOptions(false, strPlaybackForEpisodeOnAppLaunch, strSerialNumberForEpisodeOnAppLaunch);
                        }
                    } else if (SETTINGS_EPISODE_START.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && EPISODE_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        // Episode start and stop both fall back to "On Time" when the text is
                        // empty, null or contains "(null)".
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.start = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.start = "On Time";
                        }
                    } else if (SETTINGS_EPISODE_STOP.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && EPISODE_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.stop = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.stop = "On Time";
                        }
                    } else if (SETTINGS_EPISODE_SAVE.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && EPISODE_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        // EPISODE_SAVE fills keepOption with a "14 Days" fallback.
                        // DVRPLUS_EPISODE_SAVE fills the separate keepOptionForEpisodeDVRPlus
                        // field, with "Until space is needed" as its fallback.
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.keepOption = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.keepOption = "14 Days";
                        }
                    } else if (SETTINGS_DVRPLUS_EPISODE_SAVE.equalsIgnoreCase(GetNetworkSettingsParser.this.settingAttr) && EPISODE_RECORDINGS.equalsIgnoreCase(GetNetworkSettingsParser.this.typeAttr)) {
                        if (strSettingVal != null && strSettingVal.length() > 0 && !strSettingVal.contains("(null)")) {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.keepOptionForEpisodeDVRPlus = strSettingVal;
                        } else {
                            GetNetworkSettingsParser.this.episodeRecordingDefaults.keepOptionForEpisodeDVRPlus = "Until space is needed";
                        }
                    }
                }
            });
            // Runs once, when the root element closes and every setting has been read. It
            // publishes the collected values to static holders and attaches the lists to the
            // result.
            root.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // The static fields receive these same objects, not copies. A later change
                    // through DVRSetRecordingUtils is visible here too, and the next parse
                    // replaces them with new objects.
                    DVRSetRecordingUtils.seriesDefaultRecOptions = GetNetworkSettingsParser.this.seriesRecordingDefaults;
                    DVRSetRecordingUtils.episodeDefaultOptions = GetNetworkSettingsParser.this.episodeRecordingDefaults;
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.seriesDefaultRecOptions.playback" + DVRSetRecordingUtils.seriesDefaultRecOptions.playback);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption" + DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption" + DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption" + DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.seriesDefaultRecOptions.start" + DVRSetRecordingUtils.seriesDefaultRecOptions.start);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.seriesDefaultRecOptions.stop" + DVRSetRecordingUtils.seriesDefaultRecOptions.stop);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.episodeDefaultOptions.playback" + DVRSetRecordingUtils.episodeDefaultOptions.playback);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.episodeDefaultOptions.keepOption" + DVRSetRecordingUtils.episodeDefaultOptions.keepOption);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.episodeDefaultOptions.seriesOption" + DVRSetRecordingUtils.episodeDefaultOptions.seriesOption);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.episodeDefaultOptions.start" + DVRSetRecordingUtils.episodeDefaultOptions.start);
                    Logging.d(GetNetworkSettingsParser.this.TAG, "endEventListener", "DVRSetRecordingUtils.episodeDefaultOptions.stop" + DVRSetRecordingUtils.episodeDefaultOptions.stop);
                    // Failures while filling SettingsUtils are logged and stop the rest of this
                    // block. The TOS, Wi-Fi and recently visited steps after it still run.
                    try {
                        // Called before any SettingsUtils field is written, so every assignment
                        // below comes after whatever it sets.
                        SettingsUtils.initialize();
                        SettingsUtils.parentalPin = GetNetworkSettingsParser.this.pcPin;
                        // The pin on/off text reaches SettingsUtils only when
                        // TvToGoActivity.settingsPinChangeRequired is true. Otherwise pinONOff
                        // keeps its earlier value, and isPinOnOff below is derived from that.
                        if (TvToGoActivity.settingsPinChangeRequired) {
                            SettingsUtils.pinONOff = GetNetworkSettingsParser.this.pinOnOffState;
                        }
                        SettingsUtils.hideBlockedTitles = GetNetworkSettingsParser.this.hideBlockedState;
                        // The blocked lists are shared by reference with this parser instance, so
                        // SettingsUtils sees any later changes made to them here.
                        SettingsUtils.channelBlocked = GetNetworkSettingsParser.this.channelBlockedList;
                        SettingsUtils.ratingBlocked = GetNetworkSettingsParser.this.ratingBlockedList;
                        SettingsUtils.contentBlocked = GetNetworkSettingsParser.this.contentBlockedList;
                        // Closed captioning is written only on API levels below KITKAT (19); on
                        // newer devices SettingsUtils.closedCaptioning is left as it was.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            SettingsUtils.closedCaptioning = GetNetworkSettingsParser.this.cc;
                        }
                        SettingsUtils.sapDescription = GetNetworkSettingsParser.this.sap;
                        // Missing or empty language text is chosen from the sap switch: sap "on"
                        // in any case gives "es", anything else gives "en". A stored "fr" is kept
                        // whatever sap is.
                        if (GetNetworkSettingsParser.this.sap_Language == null || GetNetworkSettingsParser.this.sap_Language.equalsIgnoreCase("")) {
                            if (GetNetworkSettingsParser.this.sap != null && GetNetworkSettingsParser.this.sap.equalsIgnoreCase("ON")) {
                                GetNetworkSettingsParser.this.sap_Language = "es";
                            } else {
                                GetNetworkSettingsParser.this.sap_Language = "en";
                            }
                        }
                        SettingsUtils.secondary_audio_lang = GetNetworkSettingsParser.this.sap_Language;
                        // Both confirmation flags become true only for the text "true", ignoring
                        // case. A missing setting keeps the field's initial "false", so the flag
                        // is false.
                        if (GetNetworkSettingsParser.this.tvtoGoConfOpt == null || !"true".equalsIgnoreCase(GetNetworkSettingsParser.this.tvtoGoConfOpt)) {
                            SettingsUtils.tvtoGoConfOpt = false;
                        } else {
                            SettingsUtils.tvtoGoConfOpt = true;
                        }
                        if (GetNetworkSettingsParser.this.supportAppOpt == null || !"true".equalsIgnoreCase(GetNetworkSettingsParser.this.supportAppOpt)) {
                            SettingsUtils.supportAppOpt = false;
                        } else {
                            SettingsUtils.supportAppOpt = true;
                        }
                        // The shown flags need the exact word "yes", ignoring case. "YES" gives
                        // true, while "true", "1" or a missing setting give false.
                        if (GetNetworkSettingsParser.this.stbRenameShown == null || !"yes".equalsIgnoreCase(GetNetworkSettingsParser.this.stbRenameShown)) {
                            SettingsUtils.stbPopUpShown = false;
                        } else {
                            SettingsUtils.stbPopUpShown = true;
                        }
                        if (GetNetworkSettingsParser.this.ccAlertShown == null || !"yes".equalsIgnoreCase(GetNetworkSettingsParser.this.ccAlertShown)) {
                            SettingsUtils.ccAlertShown = false;
                        } else {
                            SettingsUtils.ccAlertShown = true;
                        }
                        if (GetNetworkSettingsParser.this.epgGuideOohHintShown == null || !"yes".equalsIgnoreCase(GetNetworkSettingsParser.this.epgGuideOohHintShown)) {
                            SettingsUtils.epgGuideOohHintShown = false;
                        } else {
                            SettingsUtils.epgGuideOohHintShown = true;
                        }
                        if (GetNetworkSettingsParser.this.homeSearchIntroHintMsgShown == null || !"yes".equalsIgnoreCase(GetNetworkSettingsParser.this.homeSearchIntroHintMsgShown)) {
                            SettingsUtils.searchIntroHintMsgShown = false;
                        } else {
                            SettingsUtils.searchIntroHintMsgShown = true;
                        }
                        if (GetNetworkSettingsParser.this.searchInstructionalHintMsgShown == null || !"yes".equalsIgnoreCase(GetNetworkSettingsParser.this.searchInstructionalHintMsgShown)) {
                            SettingsUtils.searchInstructionalHintMsgShown = false;
                        } else {
                            SettingsUtils.searchInstructionalHintMsgShown = true;
                        }
                        // Run after every SettingsUtils assignment above, so they see this
                        // response's blocked values and flags.
                        ParentalControlsUtils.blockedTVRatingsList();
                        ParentalControlsUtils.blockedSubTVRatingsList();
                        Logging.i(GetNetworkSettingsParser.this.TAG, "end", " contentBlocked size - " + SettingsUtils.contentBlocked.size());
                        // When pinONOff is null, isPinOnOff keeps its earlier value instead of
                        // being set false. Only "ON", ignoring case, sets it true.
                        if (SettingsUtils.pinONOff != null) {
                            if (SettingsUtils.pinONOff.equalsIgnoreCase("ON")) {
                                SettingsUtils.isPinOnOff = true;
                            } else {
                                SettingsUtils.isPinOnOff = false;
                            }
                        }
                        // Same rule for hiding blocked titles: null leaves isHideBlockedOnOff
                        // unchanged, "ON" sets it true, and any other text sets it false.
                        if (SettingsUtils.hideBlockedTitles != null) {
                            if (SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")) {
                                SettingsUtils.isHideBlockedOnOff = true;
                            } else {
                                SettingsUtils.isHideBlockedOnOff = false;
                            }
                        }
                        // Errors while filling favorites are caught here on their own, so they do
                        // not skip the rest of the settings step.
                        try {
                            for (int i = 0; i < GetNetworkSettingsParser.this.favChnNames.size(); i++) {
                                String strChannelName = GetNetworkSettingsParser.this.favChnNames.get(i);
                                if (GetNetworkSettingsParser.this.favChnNames.get(i) != null) {
                                    // Favorite names become map keys with null values. A name
                                    // given twice yields one key, and this loop only adds to the
                                    // map, never removing keys.
                                    SettingsUtils.favoritesMap.put(strChannelName, null);
                                }
                                Logging.i(GetNetworkSettingsParser.this.TAG, "end", "Favorites Map size--" + SettingsUtils.favoritesMap.size());
                            }
                        } catch (Exception ex) {
                            Logging.e(GetNetworkSettingsParser.this.TAG, "Exception in parsing fav channels", ex.getMessage());
                        }
                    } catch (Exception ex2) {
                        Logging.e(GetNetworkSettingsParser.this.TAG, "Exception in parsing SettingsUTils settings Values", ex2.getMessage());
                    }
                    // Outside the SettingsUtils try block, so it runs even if that block threw.
                    // The list is always attached, even when empty.
                    if (GetNetworkSettingsParser.this.tosUserList != null) {
                        GetNetworkSettingsParser.this.getNwSettings.setTosUserList(GetNetworkSettingsParser.this.tosUserList);
                        for (String name : GetNetworkSettingsParser.this.getNwSettings.getTosUserList()) {
                            Logging.i(GetNetworkSettingsParser.this.TAG, "TOSUSER", "" + name);
                        }
                    }
                    // Wi-Fi opt-out entries are attached to the result on the same terms as the
                    // TOS list, even when the list is empty.
                    if (GetNetworkSettingsParser.this.autoWifiList != null) {
                        GetNetworkSettingsParser.this.getNwSettings.setAutoWifiList(GetNetworkSettingsParser.this.autoWifiList);
                        for (String autoname : GetNetworkSettingsParser.this.getNwSettings.getAutoWifiList()) {
                            Logging.i(GetNetworkSettingsParser.this.TAG, "AutoWifi", "" + autoname);
                        }
                    }
                    // The recently visited list is attached only when it has at least one entry.
                    // Otherwise the result keeps whatever GetNetworkSettings holds for it by
                    // default.
                    if (GetNetworkSettingsParser.this.tvtoGoRecentlyvisitedList != null && GetNetworkSettingsParser.this.tvtoGoRecentlyvisitedList.size() > 0) {
                        GetNetworkSettingsParser.this.getNwSettings.setRecentlyVisitedList(GetNetworkSettingsParser.this.tvtoGoRecentlyvisitedList);
                        for (String recvisName : GetNetworkSettingsParser.this.getNwSettings.getRecentlyVisitedList()) {
                            Logging.i(GetNetworkSettingsParser.this.TAG, "TVtoGo Recently Visited", "" + recvisName);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logging.e(this.TAG, "Exception while parsing", e.getMessage(), e);
            Logging.exceptionLogger("Exception While Parsing", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.SETTINGS);
        }
        try {
            long starttime = Logging.startTime(this.TAG);
            Logging.endTime(this.TAG, starttime);
            // A null response skips parsing and leaves getNetworkSettings null, so the caller gets
            // null.
            if (strResponse != null) {
                Logging.p("Network settings xml response received and sent to parser");
                // The listeners run synchronously inside this call, so the static SettingsUtils
                // and DVRSetRecordingUtils updates are done before it returns.
                Xml.parse(strResponse, root.getContentHandler());
                Logging.p("Network settings xml response parsing complete");
                // Reached only when Xml.parse completes, which is the only way a non-null result
                // comes back.
                getNetworkSettings = this.getNwSettings;
            } else {
                Logging.p("Network settings xml response failure");
            }
        } catch (Exception ex2) {
            // A failure before the root closes means the root end listener never ran, so the
            // static settings keep their earlier values. The lists of this instance may still hold
            // entries read up to the failure, and null is returned.
            Logging.p("Network settings xml response failure");
            ex2.printStackTrace();
            Logging.e(this.TAG, "Exception", ex2.getMessage() + "");
            Logging.exceptionLogger("Exception-- GetNetworkSettingsParser", ex2, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.SETTINGS);
        }
        return getNetworkSettings;
    }

    /**
     * Returns the constant "All Rooms (HD & SD)" in its fixed spelling when the argument equals it
     * ignoring case; any other argument comes back unchanged.
     */
    private static String decodeBothRooms(String paramBothRooms) {
        return paramBothRooms.equalsIgnoreCase("All Rooms (HD & SD)") ? "All Rooms (HD & SD)".replace("&amp;", "&") : paramBothRooms;
    }

    /**
     * Fills in a missing serial number for a known room option. If the playback equals "HD TV
     * Rooms only", "All rooms in SD" or "All Rooms (HD & SD)", ignoring case, and the serial is
     * null or empty, it stores the playback and takes the serial from
     * STBHelper.getPlaybackDVRPlusSerialNumber(). isSeries chooses the series or the episode
     * defaults. Any other playback, or a present serial, changes nothing.
     */
    private void updatePlaybackOptions(boolean isSeries, String retrievedPlayback, String retrievedSerialNumber) {
        if (retrievedPlayback != null && (retrievedPlayback.equalsIgnoreCase("HD TV Rooms only") || retrievedPlayback.equalsIgnoreCase("All rooms in SD") || retrievedPlayback.equalsIgnoreCase("All Rooms (HD & SD)"))) {
            // Null and "" are treated alike. "All rooms in SD" with serial "" gets the STBHelper
            // serial, while the same option with serial "1234" keeps "1234".
            if (retrievedSerialNumber == null || (retrievedSerialNumber != null && retrievedSerialNumber.length() == 0)) {
                if (isSeries) {
                    this.seriesRecordingDefaults.playback = retrievedPlayback;
                    this.seriesRecordingDefaults.serialNumber = STBHelper.getPlaybackDVRPlusSerialNumber();
                    // Returning here keeps a series call from also writing the episode defaults.
                    return;
                }
                this.episodeRecordingDefaults.playback = retrievedPlayback;
                this.episodeRecordingDefaults.serialNumber = STBHelper.getPlaybackDVRPlusSerialNumber();
            }
        }
    }
}
