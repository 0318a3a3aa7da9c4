/*
 * Fetches the mini-guide XML from the base URL stored in the "optimum" preferences and turns each
 * event element into a QuickGuideChannelVO through android.sax listeners. The event start listener
 * creates the object held in quickGuideChannel, the child listeners fill it in, and the event end
 * listener marks it as channel, rating or content blocked against the SettingsUtils lists before
 * adding it to the static quickGuidesList. The listeners only fire inside Xml.parse in parse(),
 * after which the list is sorted by channel number. Callers read the result from quickGuidesList
 * once parse() returns true.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.QuickGuideChannelVO;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser to parse the xml from the quickguide api response
 */
public class QuickGuideParser extends DefaultHandler {

    /**
     * Log tag taken from the class name.
     */
    private final String TAG = QuickGuideParser.class.getSimpleName();
    private Context mContext = null;
    /**
     * The event being built. It is replaced at each event start and read by every child and end
     * listener until the next event begins.
     */
    private QuickGuideChannelVO quickGuideChannel = null;
    /**
     * Static, so every instance shares it. When a base URL is stored, parse() replaces it with a
     * new list before the request, so it holds only the latest call's events. When no base URL is
     * stored it is left unchanged.
     */
    public static List<QuickGuideChannelVO> quickGuidesList = null;
    /**
     * Set by whichever blocking check matches during one event end. It is reset after the event is
     * added so that a block does not carry over to the next event.
     */
    private boolean blocked = false;
    public static int gTurboPreviousSegment = 1;

    public QuickGuideParser(final Context context) {
        this.mContext = context;
    }

    /**
     * Calls the API and parses the string into xml elements
     * @return true if parsed successfully else false
     */
    public boolean parse() {
        final String methodName = "parse";
        boolean status = false;
        Logging.i(TAG, "QG", "starting parser");
        // Every request parameter and the base URL come from the private "optimum" preferences.
        SharedPreferences mPrefs = mContext.getSharedPreferences("optimum",
                                                                Context.MODE_PRIVATE);
        // With no stored URL, no request is made and parse() returns false.
        String baseApi = mPrefs.getString("MiniGuideAPI", null);
        StringBuilder builder = new StringBuilder();
        builder.append("?deviceType=");
        builder.append(OptimumConstants.DEVICE_TYPE);
        builder.append("&hubId=");
        builder.append(mPrefs.getString("hub_id", null));
        builder.append("&AuthToken=");
        // Only the auth token and the user name are URI-encoded; the other values are appended as
        // they are stored.
        builder.append(Uri.encode(mPrefs.getString("user_auth_token", "")));
        builder.append("&optimum_id=");
        builder.append(Uri.encode(mPrefs.getString("logged_in_username", "")));
        builder.append("&isReachable=");
        builder.append(OptimumConstants.IS_REACHABLE);
        builder.append("&");
        // Shared parameters from Utils are appended after the trailing separator.
        builder.append(Utils.requestURLParams);

        String api = null;


        // Element tree miniguide > event > fields. The listeners registered below run only while
        // Xml.parse walks the response.
        RootElement root = new RootElement("miniguide");
        Element eventEl = root.getChild("event");
        Element channelSignEl = eventEl.getChild("cs");
        Element channelNumberEl = eventEl.getChild("num");
        Element programTitleEl = eventEl.getChild("title");
        Element episodeTitleEl = eventEl.getChild("eptitle");
        Element startTimeEl = eventEl.getChild("st");
        Element durationEl = eventEl.getChild("d");
        Element tvRatingEl = eventEl.getChild("tvrating");
        Element mpaaRatingEl = eventEl.getChild("mpaa");
        Element advisoryEl = eventEl.getChild("adv");


        // This try covers listener registration only. Errors raised while parsing are caught by
        // the second try further down.
        try {
            eventEl.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    // A new object is created for each event, and its id attribute is stored first
                    // so the child fields that follow land on the right entry.
                    quickGuideChannel = new QuickGuideChannelVO();
                    quickGuideChannel.setEventId(attributes.getValue("id"));
                }
            });


            channelSignEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String callSign) {
                    quickGuideChannel.setCallSign(callSign);
                }
            });

            channelNumberEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String number) {
                    // Non-numeric text makes parseInt throw NumberFormatException. That exception
                    // is caught by the second try, so parse() returns false while the events
                    // already added stay in the list.
                    quickGuideChannel.setChannelNumber(Integer.parseInt(number));
                }
            });

            programTitleEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String programTitle) {
                    quickGuideChannel.setProgramTitle(programTitle);
                }
            });

            episodeTitleEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String episodeTitle) {
                    quickGuideChannel.setEpisodeTitle(episodeTitle);
                }
            });

            startTimeEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String startTime) {
                    // Whitespace around the start time is trimmed; the other text fields are
                    // stored exactly as received.
                    quickGuideChannel.setStartTime(startTime.trim());
                }
            });

            durationEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String duration) {
                    // Parsed as an integer in the same way as the channel number, with the same
                    // failure path.
                    quickGuideChannel.setDuration(Integer.parseInt(duration));
                }
            });

            tvRatingEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String tvRating) {
                    quickGuideChannel.setTvRating(tvRating);
                }
            });

            mpaaRatingEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String mpaaRating) {
                    quickGuideChannel.setMpaa(mpaaRating);
                }
            });

            advisoryEl.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String advisoryContent) {
                    quickGuideChannel.setAdv(advisoryContent);
                }
            });


            // At the end of each event the checks run in a fixed order: channel, then rating, then
            // content. Once a check matches, the later ones are skipped.
            eventEl.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    /*
                     * To check the list of channel is Locked or not
                     */

                    if (SettingsUtils.channelBlocked != null && SettingsUtils.channelBlocked.contains(quickGuideChannel.getCallSign())) {
                        quickGuideChannel.setChannelBlocked(true);
                        blocked = true;
                    }
                    // Detects programs with TV/MPAA ratings
                    // Check added to avoid looping through if previous
                    // condition is true
                    if (!blocked && SettingsUtils.ratingBlocked != null) {
                        // The TV rating is checked first, and the MPAA rating is checked only when
                        // the TV rating did not match. If either matches, the program is rating
                        // blocked.
                        boolean tvRating = false;
                        boolean mpaaRating = false;
                        tvRating = Utils.checkBlockedForARating(
                                                           quickGuideChannel.getTvRating(),
                                                           SettingsUtils.ratingBlocked);
                        if (!tvRating) {

                            mpaaRating = Utils.checkBlockedForARating(
                                            quickGuideChannel.getMpaa(),
                                            SettingsUtils.ratingBlocked);
                        }
                        if(tvRating || mpaaRating) {
                            quickGuideChannel.setRatingBlocked(true);
                            blocked = true;
                        }
                    }
                    // The advisory text is matched against the content list, and the result sets
                    // both the flag and the blocked state directly.
                    if (!blocked && SettingsUtils.contentBlocked != null) {
                        boolean status = Utils.checkBlockedForARating(
                                                             quickGuideChannel.getAdv(),
                                                             SettingsUtils.contentBlocked);
                        quickGuideChannel.setContentBlocked(status);
                        blocked = status;
                    }

                    // programsBlocked is the combined flag, true when any one of the three checks
                    // matched.
                    if (blocked) {
                        quickGuideChannel.setProgramsBlocked(true);
                    }

                    // Blocked programs are still added, only flagged. Resetting blocked afterwards
                    // keeps the next event's checks independent.
                    quickGuidesList.add(quickGuideChannel);
                    blocked = false;

                }
            });

            root.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    Logging.p("QuickGuide parser completed");

                }
            });

        } catch (Exception e) {
            // Registration failed, so status stays false. The request below still runs if a base
            // URL exists.
            status = false;
            Logging.p("QuickGuide parser failed");
            Logging.e(TAG, methodName, e);
            Logging.exceptionLogger(methodName, e,
                                    OptimumConstants.LOGGING_LEVEL.ERROR,
                                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                                    ModuleId.LIVE_TV);
        }

        if (baseApi != null) {
            api = baseApi + builder.toString();

            try {
                // The list is cleared before the request, so a null response or a failed parse
                // leaves it empty or partly filled.
                quickGuidesList = new ArrayList<QuickGuideChannelVO>();
                ApiToBean<BaseUrls> apiToBean = new ApiToBean<BaseUrls>(api);

                Logging.p("QuickGuide API Call started");
                String xmlResponse = null;
                long startTime = Logging.startTime(TAG);
                // Returns the raw response body as a string.
                xmlResponse = apiToBean.getXmlString();
                Logging.p("QuickGuide API Call response received and parsing started");
                // A null response skips parsing and sorting and keeps status false.
                if (xmlResponse != null) {
                    // Xml.parse runs the listeners synchronously, so the list is complete when it
                    // returns. status becomes true only if it finishes without throwing.
                    Xml.parse(xmlResponse, root.getContentHandler());
                    status = true;
                    sortByChannelNumber();
                    Logging.i(TAG, "List size QG parser", quickGuidesList.size() + "");

                }

                // Reached only when nothing threw.
                Logging.endTime(TAG, startTime);

            } catch (SAXException e) {
                Logging.e(TAG, methodName, e);
                // The logged URL has its AuthToken value, up to the next '&', replaced with *** so
                // the token is not written to the log.
                Logging.exceptionLogger(methodName, e,
                                        OptimumConstants.LOGGING_LEVEL.ERROR,
                                        OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                                        ModuleId.LIVE_TV, api.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
                status = false;
            } catch (NumberFormatException e) {
                Logging.e(TAG, methodName, e);
                Logging.exceptionLogger(methodName, e,
                                        OptimumConstants.LOGGING_LEVEL.ERROR,
                                        OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                                        ModuleId.LIVE_TV);
                status = false;
            }


        }
        Logging.i(TAG, "status in QG parser", status + "");

        return status;
    }

    /**
     * Sort by the channel number
     */
    private void sortByChannelNumber() {
        // Lists with zero or one entry need no sorting.
        if (quickGuidesList != null && quickGuidesList.size() > 1) {
            Collections.sort(quickGuidesList,
                    new Comparator<QuickGuideChannelVO>() {

                        @Override
                        public int compare(QuickGuideChannelVO object1,
                                QuickGuideChannelVO object2) {
                            // Subtraction gives ascending order. For example, channels 5 and 12
                            // give -7, so channel 5 comes first.
                            return object1.getChannelNumber() - object2.getChannelNumber();
                        }
                    });
        }
    }

}
