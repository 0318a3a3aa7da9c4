/*
 * Holds the global sizes and position state of a TV program guide grid, plus helpers for half-hour
 * slot arithmetic, daylight-saving days, a turbo-scroll segment index, GZIP strings and on-screen
 * view bounds. resetValues reads the window size and scales the cell sizes by gScale, then derives
 * row counts, day and grid widths and the swipe distance from them, so gScale and gNoOfDays must
 * be set before calling it. Days hold 48 half-hour slots; getgSlotsPerDay, getMeRelativeSlot,
 * isDSTOn and isDSTOff adjust for DST days through gDstOnIndex, gDstOffIndex and their dates.
 * initializeTurboScrollMap fills segmentToChannelMap from the channel list, and calculateSegments
 * and calculateSegmentFromTap then turn track heights and tap positions into segment indices.
 */
package com.midarix.optimum2.epg;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;

import com.midarix.optimum2.pojo.ChannelComponent;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Contains various utility functions and constants needed by TV Guide
 * components
 *
 */
public final class TVGridUtils {

    /**
     * Height of one grid row in pixels; resetValues replaces this initial value with Math.round(70
     * * gScale).
     */
    public static float gSlotHeight = 75;
    /**
     * Width of one half-hour slot in pixels; resetValues sets it to Math.round(200 * gScale), and
     * the day and grid widths are multiples of it.
     */
    public static float gSlotWidth = 300;


    /**
     * Screen width
     */
    public static int gWindowWidth = 400;
    /**
     * Window height in pixels, read from the default display by resetValues and divided by
     * gSlotHeight to size the row sets.
     */
    public static int gWindowHeight = 300;

    /**
     * Width of the channel column beside the program cells; resetValues sets it to Math.round(74 *
     * gScale).
     */
    public static float gChannelSlotWidth = 100;

    /**
     * Vertical Band where time bar is displayed
     */
    public static int gTimeBarHeight = 50;

    /**
     * LY Left layout width
     */
    public static int gLeftLayoutWidth = 600;


    /**
     * Now Ahead Height
     */
    public static int gPastNowAheadHeight = 100;


    /**
     * First slot at the top user has visited so far
     */
    public static int gFirstSlot = 0;

    public static int gSlotsPerDayForDST = 46;

    public static boolean gDstStart = false;

    public static boolean gDstOffStart = false;

    /**
     * Set by getMeRelativeSlot, only when a DST-off day is known: true while the current time is
     * not in DST, which lets slots on the DST-off day shift forward by two.
     */
    public static boolean EST_TIME_ON = false;

    public static int gDstOnFirstSlot = 45;

    public static int gDstOnSecondSlot = 46;

    public static int gDstOffFirstSlot = 48;

    public static int gDstOffSecondSlot = 49;

    public static int gInitialFirstSlot = 0;

    /**
     * Total data buffer when vertical scrolling of program guide grid in upward direction
     */
    public static int GRID_UPWARD_DATA_BUFFER = 5;


    /**
     * 1-based program day, 1 being today; getMeChannelBarCaption shows "TODAY" for 1 and a weekday
     * caption for later days.
     */
    public static int gCurDay = 1;
    public static int gCurIndex = 0;
    public static int gCurSlot = 0;
    public static int gCurChannel = 0;
    /**
     * Rows held per data set; resetValues sets it to twice gVisibleRowSetSize.
     */
    public static int gRowSetSize = 12;
    public static int gVisibleRowSetSize = 12;

    /**
     * Index of the program day on which DST starts, or -1 when none; getgSlotsPerDay compares day
     * numbers with it and isDSTOn uses it to index TVGridDBAssistant.dbStoreDst.
     */
    public static int gDstOnIndex = -1;

    public static int gPopupClicked = -1;
    /**
     * Index of the program day on which DST ends, or -1 when none; a value other than -1 also
     * makes getMeRelativeSlot update EST_TIME_ON.
     */
    public static int gDstOffIndex = -1;

    public static int gIndentifierFallBackFirst = -1;
    public static int gIndentifierFallBackSecond = -1;

    public static int gEventFirstId = 1;
    public static int gEventSecondId = 1;


    /**
     * Total no of days for which tv guide is populated.
     */
    public static int gNoOfDays = 0;

    /**
     * Turbo-scroll swipe threshold in pixels; resetValues sets it to gRowSetSize * 2 *
     * gSlotHeight, e.g. 56 rows * 2 * 70 = 7840 at scale 1.
     */
    public static float TURBOSCROLL_MIN_SWIPE_DISTANCE = 1500;

    private static final String TAG = "TVGridUtils";
    public static Date gDstOnDate;
    public static Date gDstOffDate;
    /**
     * Slots per day used by convertSlotLabel for its AM/PM split and by the width fields below;
     * resetValues sets it back to 48.
     */
    public static int gSlotsPerDay = 48;

    /**
     * Slots in a regular day.
     */
    public static final int gSlotsPerDayDST = 48;

    /**
     * Slots on the day DST starts.
     */
    public static final int gSlotsPerDayDstON = 46;

    /**
     * Slots on the day DST ends.
     */
    public static final int gSlotsPerDayDstOff = 50;

    /**
     * Static initializers run once in declaration order with the initial sizes, so this lag starts
     * at four slots (1200) and the total grid width at 0 because gNoOfDays is still 0; resetValues
     * recomputes both.
     */
    public static int gPastAheadLag = (int) TVGridUtils.gSlotWidth * 4;
    public static int gTotalWidthOfProgramsGrid = (int) (TVGridUtils.gNoOfDays * TVGridUtils.gSlotsPerDay * TVGridUtils.gSlotWidth);
    /**
     * Minutes per slot; 48 slots of 30 minutes fill 24 hours.
     */
    public static int gSlotDuration = 30;
    /**
     * Pixel width of one day: 300 * 48 = 14400 with the initial values, 200 * 48 = 9600 after
     * resetValues at scale 1.
     */
    public static int gDayWidth = (int) (TVGridUtils.gSlotWidth * TVGridUtils.gSlotsPerDay);

    public static boolean gRefreshPrevious = true;
    public static boolean gRefreshNext = true;
    public static final String ELLIPSIS = "...";

    /**
     * Number of slot columns treated as visible; resetValues sets it to 12.
     */
    public static float gVisibleSlots = 10;

    public static Map<Integer, String> filterMap = new HashMap<Integer, String>();
    public static Map<String, String> filterMap_tvgoMoreInfo = new HashMap<String, String>();



    /**
     * Allowed Genres
     */
    public static String GENRE_NEW = "NEW";
    public static String GENRE_SPORTS = "SPORTS";
    public static String GENRE_KIDS = "KIDS";
    public static String GENRE_HD = "HD";
    public static String GENRE_MOVIES = "MOVIES";
    public static String lookupForGenreSports = null;
    public static String lookupForGenreKids = null;
    public static String lookupForGenreHd = null;
    public static String lookupForGenreMovies = null;

    /**
     * Labels of the two slots around the DST-off point.
     */

    public static String dstOffTime_Slot1_Format1 = "1:00AM";
    public static String dstOffTime_Slot2_Format1 = "1:30AM";

    public static String dstOffTime_Slot1_Format2 = "1.00AM";
    public static String dstOffTime_Slot2_Format2 = "1.30AM";

    public  static  boolean visitedFuture = false;


    /**
     * Private constructor; the class is used only through its static members.
     */
    private TVGridUtils() {
    }

    /**
     * Maps channel segment numbers for sorting to channel list indices
     */
    public static HashMap<Integer, ChannelComponent> segmentToChannelMap = new HashMap<Integer, ChannelComponent>();

    /**
     * Marker text of each channel name segment
     */
    private static HashMap<Integer, String> segmentMap = new HashMap<Integer, String>();
    static {
        // Keys 0 to 9 equal the values getSegment returns, so the marker for a name segment is
        // segmentMap.get(getSegment(name)).
        segmentMap.put(0, "0-9");
        segmentMap.put(1, "A-C");
        segmentMap.put(2, "D-F");
        segmentMap.put(3, "G-I");
        segmentMap.put(4, "J-L");
        segmentMap.put(5, "M-O");
        segmentMap.put(6, "P-R");
        segmentMap.put(7, "S-U");
        segmentMap.put(8, "V-X");
        segmentMap.put(9, "Y-Z");
    }

    /* Turbo scroll state */
    public static int gTurboTrackSegments = 0;
    /**
     * Channel-number width of one turbo-scroll segment; with 100, channels 0 to 99 fall in segment
     * 0 and channel 250 in segment 2.
     */
    public static int gTurboScrollBand = 100;
    /**
     * Pixel height of one segment on the turbo track, set by calculateSegments and read by
     * calculateSegmentFromTap.
     */
    public static float gTurboTrackSegmentHeight = 62;
    public static int gTurboPreviousSegment = 0;
    /**
     * Set to true once initializeTurboScrollMap has built the map from a non-empty channel list.
     */
    public static boolean gTurboInitialized = false;
    public static int gTurboTopBuffer = 0;

    public static int handleAdjustments = 0;

    /**
     * Scale factor multiplied into every cell size in resetValues, so it has to be set before that
     * call.
     */
    public static float gScale = 1;

    public static int gCurChannelIndex = 0;
    public static int gGridIconSpacing = 3;
    public static boolean mCheckForHelpOverlay = true;


    /**
     * Resets the global members.
     *
     * @param context Must not be {@code null}.
     */
    public static void resetValues(Context context) {
        // The window size is read first because the visible row count below divides gWindowHeight
        // by the new row height.
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        TVGridUtils.gWindowHeight = window.getDefaultDisplay().getHeight();
        TVGridUtils.gWindowWidth = window.getDefaultDisplay().getWidth() ;
        // initialize grid cell bounds

        TVGridUtils.gGridIconSpacing = (int) (5 * gScale);
        TVGridUtils.gSlotWidth = Math.round(200 * gScale);
        TVGridUtils.gSlotHeight = Math.round(70 * gScale);
        TVGridUtils.gPastNowAheadHeight = Math.round(70 * gScale);
        TVGridUtils.gChannelSlotWidth = Math.round(74 * gScale);
        TVGridUtils.gTimeBarHeight = TVGridUtils.gPastNowAheadHeight;
        TVGridUtils.gFirstSlot = 0;
        TVGridUtils.gCurDay = 1;
        TVGridUtils.gCurSlot = 0;
        TVGridUtils.gCurChannel = 0;
        // One row more than fully fits, so a partly shown bottom row is included; e.g. 1920 / 70 =
        // 27, plus 1 gives 28, and gRowSetSize doubles that to 56.
        TVGridUtils.gVisibleRowSetSize = (TVGridUtils.gWindowHeight / (int) TVGridUtils.gSlotHeight) + 1;
        TVGridUtils.gRowSetSize = TVGridUtils.gVisibleRowSetSize * 2;
        TVGridUtils.gSlotsPerDay = 48;
        // After a reset the past/ahead lag is one slot width, not the four slots of the field
        // initializer.
        TVGridUtils.gPastAheadLag = (int) TVGridUtils.gSlotWidth;
        // Uses gNoOfDays, which resetValues does not set, so it must hold the guide length first;
        // e.g. 7 days * 48 * 200 = 67200 pixels.
        TVGridUtils.gTotalWidthOfProgramsGrid = (int) (TVGridUtils.gNoOfDays * TVGridUtils.gSlotsPerDay * TVGridUtils.gSlotWidth);
        TVGridUtils.gSlotDuration = 30;
        TVGridUtils.gDayWidth = (int) (TVGridUtils.gSlotWidth * TVGridUtils.gSlotsPerDay);
        TVGridUtils.gRefreshPrevious = true;
        TVGridUtils.gRefreshNext = true;
        TVGridUtils.gVisibleSlots = 12;

        TVGridUtils.inPast = false;
        TVGridUtils.positioned = false;
        // Computed last because it depends on gRowSetSize and gSlotHeight assigned above.
        TVGridUtils.TURBOSCROLL_MIN_SWIPE_DISTANCE = TVGridUtils.gRowSetSize * 2 * TVGridUtils.gSlotHeight;
    }


    /**
     * @param gCurDay2 1-based day index, 1 being today
     * @return Caption of programDay as upper case week day and date.
     */
    public static String getMeCaptionForDay(int gCurDay2) {
        // Day 1 adds zero days to the current date and day 3 adds two; "EEE M/d" gives the weekday
        // abbreviation and month/day without leading zeros, upper-cased afterwards.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE M/d", Utils.locale);
        final Calendar c = Calendar.getInstance();
        int diff = gCurDay2 - 1;
        c.add(Calendar.DATE, diff);
        String formattedDate = simpleDateFormat.format(c.getTime());
        return formattedDate.toUpperCase();
    }

    /**
     * Converts a half-hour slot index to a label such as "1:30A".
     * @param slotIndex
     * @return
     */
    public static String convertSlotLabel(int slotIndex) {
        // Two slots per hour: slot 27 gives (27 - 1) / 2 = 13, 13 % 12 = 1, minutes 30, so "1:30P"
        // when gSlotsPerDay is 48; slots 0 and 24 turn hour 0 into 12, giving "12:00A" and
        // "12:00P".
        int hours = (slotIndex - (slotIndex % 2)) / 2;
        hours = hours % 12;
        if (hours == 0) {
            hours = 12;
        }
        int mins = (slotIndex % 2) * 30;
        String label = String.format("%d:%02d", hours, mins);
        StringBuffer buffer = new StringBuffer(label);
        // The AM/PM boundary is half of gSlotsPerDay, so it moves whenever gSlotsPerDay is not 48.
        if (slotIndex < (gSlotsPerDay / 2)) {
            buffer.append("A");
        } else {
            buffer.append("P");
        }
        return buffer.toString();
    }

    /**
     * Algorithm to calculate the slot at Now page, it continuously
     * Calculates the slot which user has visited by change to tomorrow/Yesterday.
     *
     * @return int
     */
    public static int getMeRelativeSlot(int mySlot) {
        // A slot below -1 is moved one step toward zero before the offset is applied.
        if (mySlot <  - 1) {
            mySlot++;
        }

        Date d1 = new Date();
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH");
        SimpleDateFormat formatter2 = new SimpleDateFormat("mm");

        // The current slot is the hour times two, plus one from minute 30 on; at 14:45 it is 28 +
        // 1 = 29.
        int relativeSlot = Integer.parseInt(formatter1.format(d1)) * 2;
        int minutes = Integer.parseInt(formatter2.format(d1));
        if (minutes >= 30) {
            relativeSlot = relativeSlot + 1;
        }

        // The offset is added and the sum wrapped at 48; e.g. current slot 29 with offset 20 gives
        // 49 % 48 = 1.
        int askedSlot = (relativeSlot + mySlot) % 48;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Utils.locale);

        Calendar today = new GregorianCalendar();
        Date currentCaptionDate = null;
        int currentTime;
        Time today_time = new Time(Time.getCurrentTimezone());
        today_time.setToNow();

        try {
            // Formatting and re-parsing through "MM/dd/yyyy" drops the time of day, so the DST
            // dates below compare equal with compareTo on the same calendar day.
            currentCaptionDate = sdf.parse(sdf.format(today.getTime()));
            // Time.isDst is positive while DST is in effect, so EST_TIME_ON ends up true only
            // outside DST.
            currentTime = today_time.isDst;

            if (TVGridUtils.gDstOffIndex != -1) {
                if (currentTime > 0) {
                    EST_TIME_ON = false;
                } else {
                    EST_TIME_ON = true;
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        /**
         * On the DST-on day two slots are missing, on the DST-off day two
         * slots are repeated, so the slot is shifted accordingly.
         *
         */
        if (TVGridUtils.gDstOnIndex != -1) {

            try {
                String dateStr = sdf.format(TVGridUtils.gDstOnDate);
                Date dstOnDateParsed = sdf.parse(dateStr);
                // Only when today is the DST-on date: slots 0 to 3 keep their index and later ones
                // drop by 2, e.g. 10 becomes 8.
                if (dstOnDateParsed.compareTo(currentCaptionDate) == 0) {
                    if (askedSlot >= 4)
                        askedSlot = askedSlot - 2;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (TVGridUtils.gDstOffIndex != -1) {

            // This branch runs only when no DST-on day is set, so at most one of the two shifts
            // applies.
            SimpleDateFormat sdfDstOff = new SimpleDateFormat("MM/dd/yyyy",Utils.locale);
            String dateStrDstOff = sdfDstOff.format(TVGridUtils.gDstOffDate);
            try {
                Date dstOffDateParsed = sdf.parse(dateStrDstOff);
                // The forward shift needs all three: today is the DST-off date, the slot is at
                // least 2 and EST_TIME_ON is true; e.g. 5 becomes 7.
                if (dstOffDateParsed.compareTo(currentCaptionDate) == 0) {
                    if (askedSlot >= 2) {
                            if (EST_TIME_ON) {
                                askedSlot = askedSlot + 2;
                            }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return askedSlot;
    }

    /**
     * @return Caption shown in the channel bar for the current day
     */
    public static String getMeChannelBarCaption() {
        // Any gCurDay of 1 or less keeps "TODAY"; only later days get the weekday caption.
        String str = "TODAY";
        int gCurDayIn = gCurDay;
        if (gCurDayIn > 1) {
            str = getMeCaptionForDay(gCurDayIn);
        }

        Logging.d("TVGridUtils.getMeChannelBarCaption()", "TVGridUtils.getMeChannelBarCaption()", "TVGridUtils.getMeChannelBarCaption()===3" + str + " day " + gCurDayIn);
        return str;
    }

    /**
     * Calculate height of each segment
     *
     * @param trackHeight Height of turbo scroll track
     */
    public static void calculateSegments(int trackHeight) {
        // The segment count is taken from the map only while it is 0, so initializeTurboScrollMap
        // has to run first for the count to be non-zero.
        if (gTurboTrackSegments == 0) {
            gTurboTrackSegments = segmentToChannelMap.size();
        }

        // Both operands are int, so the height is truncated before being stored as float; a
        // 620-pixel track with 9 segments gives 68, not 68.9.
        gTurboTrackSegmentHeight = trackHeight / gTurboTrackSegments;
    }

    /**
     * Nearest segment to this channel number
     *
     * @param channelNumber The i/p channel
     * @return Segment index
     */
    public static int getNearestSegment(int channelNumber) {
        // Integer division by the band: channel 245 with a band of 100 gives segment 2.
        return (channelNumber) / gTurboScrollBand;
    }

    /**
     * Maps channel numbers to corresponding element indexes in the base channel array list
     *
     * @param masterList
     */
    public static void initializeTurboScrollMap(final List<Channel> masterList, final int SELECTED_SORT) {
        // Each call rebuilds the map from scratch.
        segmentToChannelMap.clear();

        boolean first = false;
        int segment = 0;
        int prevSegment = -1;

        // A result of -1 means a null or empty list; the map then stays empty and
        // gTurboInitialized is left as it was.
        int maxChannelNumber = maxChannelNumber(masterList, SELECTED_SORT);

        if (-1 != maxChannelNumber) {
            // For number sorting the last segment is the highest channel's band; for name sorting
            // it is ID_Y, the last letter group.
            int maxSegment = (SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) ? maxChannelNumber / gTurboScrollBand : ID_Y;
            int tempSegment;

            // The loop ends once segment passes maxSegment, so channels after that point are not
            // scanned.
            for (int iCount = 0; iCount < masterList.size() && segment <= maxSegment; iCount++) {
                Channel chn = masterList.get(iCount);
                int channelNumber = chn.channelNumber;
                if (SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) {
                    tempSegment = (channelNumber) / gTurboScrollBand;
                } else {
                    tempSegment = getSegment(chn.callSign);
                }

                // Only a channel whose segment differs from the last one added creates entries;
                // further channels of the same segment are passed over.
                if (prevSegment != tempSegment) {
                    // Fill skipped segments with dummy entries
                    int diff = tempSegment - segment;

                    // Skipped segments get dummy entries with channelNumber -1 so the keys run
                    // from 0 without gaps; with band 100, channels 5 then 320 give segment 0
                    // marked "5", dummies 1 and 2 marked "100" and "200", then segment 3 for
                    // channel 320.
                    if (diff >= 1) {

                        for (int dummyCount = 1; dummyCount <= diff; dummyCount++) {
                            ChannelComponent compo = new ChannelComponent();

                            if (SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) {
                                // Segment 0 is labelled with the first channel's own number rather
                                // than 0.
                                if (segment == 0) {
                                    compo.markerText = Integer.toString(channelNumber);
                                } else {
                                    compo.markerText = Integer.toString(gTurboScrollBand * segment);
                                }
                            } else { // channel name sorting
                                compo.markerText = segmentMap.get(segment);
                            }
                            compo.channelNumber = -1;
                            // A dummy points at the previous channel, or at index 0 when it is
                            // created for the first channel.
                            compo.arrayIndex = (iCount > 0) ? iCount - 1 : iCount;

                            segmentToChannelMap.put(segment, compo);

                            Logging.d(TAG, "initializeTurboScrollMap", "Adding Dummy segment: " + segment
                                    + " for channel no" + compo.channelNumber + " Text: " + compo.markerText);
                            segment++;
                        }
                    }

                    // Add titles - for e.g. 100s
                    if (!segmentToChannelMap.containsKey(segment)) {
                        // The containsKey check keeps an entry already placed from being replaced;
                        // the real channel number is stored only when the segment equals the
                        // channel's own segment.
                        ChannelComponent compo = new ChannelComponent();
                        compo.arrayIndex = iCount;
                        if (segment == tempSegment) {
                            compo.channelNumber = channelNumber;
                        } else {
                            compo.channelNumber = -1;
                        }

                        if (SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) {
                            if (segment == 0) {
                                compo.markerText = Integer.toString(channelNumber);
                            } else {
                                compo.markerText = Integer.toString(gTurboScrollBand * segment);
                            }
                        } else { // channel name sorting
                            compo.markerText = segmentMap.get(segment);
                        }

                        Logging.d(TAG, "initializeTurboScrollMap", "Adding segment: " + segment
                                + " for channel no" + channelNumber + " Text: " + compo.markerText);
                        segmentToChannelMap.put(segment, compo);
                        prevSegment = segment;
                        segment++;
                        if (first) {
                            gTurboPreviousSegment = segment;
                            first = false;
                        }
                    }
                }
            }
            // The final map size becomes the track segment count that calculateSegments divides
            // the track height by.
            gTurboTrackSegments = segmentToChannelMap.size();
            Logging.d(TAG, "initializeTurboScrollMap", "No. of segments:" + gTurboTrackSegments);
            gTurboInitialized = true;
        }
    }

    /**
     * @return maximum channel number
     */
    private static int maxChannelNumber(final List<Channel> masterList, final int SELECTED_SORT) {
        // Returns -1 for a null or empty list; with number sorting the list is taken as ascending
        // and its last entry read (0 if that entry is null), otherwise every channel is scanned
        // starting from 0, so all-negative numbers yield 0.
        int highestChannelNumber = -1;
        if (masterList != null && masterList.size() != 0) {
            // Sorted by number: the last channel has the highest number
            if (SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) {
                Channel chn = masterList.get(masterList.size() - 1);

                if (chn == null) {
                    highestChannelNumber = 0;
                } else {
                    highestChannelNumber = chn.channelNumber;
                }
            } else {
                highestChannelNumber = 0;
                for (Channel chn : masterList) {
                    int channelNumber = chn.channelNumber;
                    if (channelNumber > highestChannelNumber) {
                        highestChannelNumber = channelNumber;
                    }
                }
            }
        }

        return highestChannelNumber;
    }

    /**
     * Name-sorting segment ids, equal to the segmentMap keys; e.g. ID_D (2) is "D-F".
     */
    private static final int ID_A = 1;
    private static final int ID_D = 2;
    private static final int ID_G = 3;
    private static final int ID_J = 4;
    private static final int ID_M = 5;
    private static final int ID_P = 6;
    private static final int ID_S = 7;
    private static final int ID_V = 8;
    private static final int ID_Y = 9;
    private static final int ID_OTHERS = 0;

    /* Maps the first letter of a channel name to its alphabetic segment */
    public static int getSegment(String channelName){
        // Only the first character is checked, case-insensitively for letters; any other first
        // character, digits and punctuation included, leaves ID_OTHERS (0), null also gives 0, and
        // an empty name throws from charAt(0).
        int ret = ID_OTHERS;

        if (null != channelName) {
            char startChar = channelName.charAt(0);

            // characters with codes 0 to 9
            if ((startChar >= (char) 0 && startChar <= (char) 9)){
                ret = ID_OTHERS;
            } else if( (startChar >= 'A' && startChar <= 'C' )||
                    (startChar >= 'a' && startChar <= 'c')){
                ret = ID_A;
            } else if( ( startChar >= 'D' && startChar <= 'F' )||
                    (startChar >= 'd' && startChar <= 'f') ){
                ret = ID_D;
            } else if( ( startChar >= 'G' && startChar <= 'I' )||
                    (startChar >= 'g' && startChar <= 'i') ){
                ret = ID_G;
            } else if( ( startChar >= 'J' && startChar <= 'L' ) ||
                    (startChar >= 'j' && startChar <= 'l') ){
                ret = ID_J;
            } else if( ( startChar >= 'M' && startChar <= 'O' ) ||
                    (startChar >= 'm' && startChar <= 'o') ) {
                ret = ID_M;
            } else if( ( startChar >= 'P' && startChar <= 'R' ) ||
                    (startChar >= 'p' && startChar <= 'r') ){
                ret = ID_P;
            } else if( (startChar >= 'S' && startChar <= 'U' ) ||
                    (startChar >= 's' && startChar <= 'u') ){
                ret = ID_S;
            } else if( (startChar >= 'V' && startChar <= 'X' ) ||
                    (startChar >= 'v' && startChar <= 'x')){
                ret = ID_V;
            } else if( ( startChar >= 'Y' && startChar <= 'Z' ) ||
                    (startChar >= 'y' && startChar <= 'z') ){
                ret = ID_Y;
            }
        }

        return ret;
    }

    /**
     * For any given TurboScroll vertical coordinate, determine the corresponding segment index.
     *
     * @param yPosition Vertical position of user's press on turbo scroll view
     * @return Nearest segment
     */
    public static int calculateSegmentFromTap(float yPosition) {
        // Truncates toward zero: with a segment height of 68, a tap at y = 150 gives segment 2.
        return (int) (yPosition / gTurboTrackSegmentHeight);
    }

    /**
     * GZIP compression of UTF-8 strings.
     */
    public static class ZipString {

        /**
         * @return compressed bytes, or null for a null or empty string
         */
        public static byte[] compress(String string) throws IOException {
            // The GZIP stream is closed before toByteArray so its trailer is included in the
            // returned bytes.
            byte[] bytes;
            if (string != null && string.length() != 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(string.getBytes("UTF-8"));
                gzip.close();
                bytes = out.toByteArray();
            } else {
                bytes = null;
            }
            return bytes;
        }

        /**
         * Reads 1024-byte chunks until read returns -1 or 0, then decodes the collected bytes as
         * UTF-8; data that is not GZIP throws IOException from the constructor before the try, and
         * the finally closes the stream on both success and error.
         */
        public static String deCompress(byte[] bytes) throws IOException {
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            GZIPInputStream gzip = new GZIPInputStream(in);
            try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int len = gzip.read(buf);
                if (len <= 0) {
                    return new String(out.toByteArray(), "UTF-8");
                }
                out.write(buf, 0, len);
            }
            } finally {
                gzip.close();
            }
        }
    }

    /**
     * Pairs a slot label with its start position; startPoint is package-private while label is
     * public.
     */
    public static class TimeSlotInformation {
        public String label;
        StartPoint startPoint;
    }

    public static class BoundedRectangle {
        public float top;
        public float left;
        public float bottom;
        public float right;
    }

    public static class StartPoint {
        public double top;
        public double left;
    }

    /**
     * Locates the on-screen bounds of a given View
     *
     * @param view The view to be located
     * @return A Rect with the screen bounds of the View, empty if the view is null
     */
    public static Rect locateView(View view) {
        // getLocationOnScreen supplies the top-left corner and the view size extends it; e.g. a
        // 200 x 70 view at (74, 140) gives right 274 and bottom 210.
        Rect loc = new Rect();
        int[] location = new int[2];

        if (view == null) {
            Logging.e("TVGridUtils","locateView","View not found");
        } else {
            view.getLocationOnScreen(location);
            loc.left = location[0];
            loc.top = location[1];
            loc.right = loc.left + view.getWidth();
            loc.bottom = loc.top + view.getHeight();
        }

        return loc;
    }


    /**
     * Order matters: the DST-on day (46 slots) is checked before the DST-off day (50), and the
     * last guide day (programDay == gNoOfDays) also gets 50; every other day has 48.
     */
    public static int getgSlotsPerDay(int programDay) {

        int SlotsPerDay = gSlotsPerDayDST;

        if (gDstOnIndex == programDay) {// day where dst-on is occuring
            SlotsPerDay = gSlotsPerDayDstON;
        } else if (gDstOffIndex == programDay) {// day where dst-off is occuring
            SlotsPerDay = gSlotsPerDayDstOff;
        } else if (programDay == gNoOfDays) {
            SlotsPerDay = gSlotsPerDayDstOff;
        }

        return SlotsPerDay;
    }

    /**
     * Checks whether the given program date falls on the day DST ends.
     *
     * @param userDate , Date of current program, formatted as "EEE M/d h:mma"
     * @return boolean flag , True if the supplied date is same as Date of DST to be occuring
     */
    public static boolean isDSTOff(String userDate) {

        // "EEE M/d h:mma" carries no year, so the parsed program date lands in SimpleDateFormat's
        // default year; characters 3 to 10 of Date.toString() are the month and day, so comparing
        // them ignores that year difference.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);
        Calendar today = new GregorianCalendar();
        Date currentCaptionDate;
        boolean result = false;
        DateFormat sdfWithSec = new SimpleDateFormat("EEE M/d h:mma", Utils.locale);
        try {
            today.setTime(sdfWithSec.parse(userDate));
            // gDstOffIndex must be a valid index into dbStoreDst; -1 throws
            // ArrayIndexOutOfBoundsException, which the ParseException handler does not catch.
            Date dstOffDateParsed = sdf.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());
            currentCaptionDate = sdf.parse(sdf.format(today.getTime()));
            String dstOffDate = dstOffDateParsed.toString().substring(3, 10);
            String programDate = currentCaptionDate.toString().substring(3, 10);
            Logging.e("TVGridUtils","locateView","DST date is " + dstOffDateParsed + "Current date is " + currentCaptionDate + " Is DST date ?" + dstOffDateParsed.compareTo(currentCaptionDate));
            if (dstOffDate.compareTo(programDate) == 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Checks whether the given program date falls on the day DST starts.
     *
     * @param userDate , Date of current program, formatted as "EEE M/d h:mma"
     * @return boolean flag , True if the supplied date is same as Date of DST to be occuring
     */
    public static boolean isDSTOn(String userDate) {

        // Same month-and-day comparison as isDSTOff, made against the DST-on entry of dbStoreDst.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);
        Calendar today = new GregorianCalendar();
        Date currentCaptionDate;
        boolean result = false;
        DateFormat sdfWithSec = new SimpleDateFormat("EEE M/d h:mma", Utils.locale);
        try {
            today.setTime(sdfWithSec.parse(userDate));
            // gDstOnIndex must be a valid index here; -1 throws an exception that escapes this
            // method.
            Date dstOnDateParsed = sdf.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOnIndex].dateString.toString());
            currentCaptionDate = sdf.parse(sdf.format(today.getTime()));
            String dstOnDate = dstOnDateParsed.toString().substring(3, 10);
            String programDate = currentCaptionDate.toString().substring(3, 10);
            Logging.e("TVGridUtils","locateView","DST date is " + dstOnDateParsed + "Current date is " + currentCaptionDate + " Is DST date ?" + dstOnDateParsed.compareTo(currentCaptionDate));
            if (dstOnDate.compareTo(programDate) == 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * General purpose object representing a *very* simplified/limited TV (broadcast) channel.
     */
    public static class Channel {

        /**
         * Call sign of the channel, used for name sorting.
         */
        public String callSign;

        /**
         * The channel number, used for number sorting.
         */
        public int channelNumber;

        /**
         * Channel id.
         */
        public int channelId;

        public boolean favoritesFlag;


        public boolean hdFlag = false;
        public boolean premiumFlag;
        public boolean sportsFlag = false;
        public boolean moviesFlag = false;
        public boolean kidsFlag = false;
        public boolean subscribedFlag;
        public boolean blocked = false;
        public boolean streamingFlag;

        public Picture pic;
        public Picture selected_pic;



    }
    public static boolean archiveTapState=false;

    public static long vodAssetId=0;

    /**
     * Both flags are set back to false by resetValues.
     */
    public  static boolean inPast=false;
    public static boolean positioned = false;

    public static int swipeDistance=1;
}
