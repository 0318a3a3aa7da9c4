package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;

import com.midarix.optimum2.common.AppendImages;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVREraseRecordingUtils;
import com.midarix.optimum2.dvr.DeleteRecordings;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class has utility methods that is used to retrieve DVR program related details
 */
public class DVRMoreInfoUtils {

    private static final String TAG_CLASS = DVRMoreInfoUtils.class.getSimpleName();

    /**
     * Two-digit year, then the time with no separators, as in "203000".
     */
    private final static String DATE_HRS_MINS_SECS = "MM-dd-yy HHmmss";

    /**
     * Shared by every call and read by the Yes listener when it is clicked.
     */
    private static String strSerialNumber = null;



    /**
     * This method is used to set the Bottom Line Details in all screens(except episode)
     * where the DVR program episode list is displayed.
     *
     * @param dvrProg    : Program details.
     * @param isRecorded : Flag to determine whether program is recorded or not .
     * @param dvrCtxt    : Context reference.
     * @return : SpannableString that needs to be displayed.
     */
    public static SpannableString retrieveLine2Data(ProgramPojo dvrProg, boolean isRecorded,
                                                    Context dvrCtxt) {
        SpannableString imgSpanTxt = null;
        Logging.d(TAG_CLASS, "EnterbindProgramData", "message");
        StringBuilder sbLine2Info = new StringBuilder();
        Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
        int imgCount = 0;
        if (dvrProg != null) {
            //Season and episode information
            String seasonNumber = dvrProg.SeasonNumber;
            String episodeNumber = dvrProg.EpisodeNumber;

            boolean line2Started = true; //Whether line 2 already has text, so that a separator is needed

            if (TextUtils.isEmpty(seasonNumber)) {
                if (TextUtils.isEmpty(episodeNumber)) {
                    line2Started = false;
                } else {
                    sbLine2Info.append("(E").append(episodeNumber).append(")");
                }
            } else {
                sbLine2Info.append("(S").append(seasonNumber);

                if (!TextUtils.isEmpty(episodeNumber)) {
                    sbLine2Info.append(" E").append(episodeNumber);
                }
                sbLine2Info.append(")");
            }

            //Run time for recorded programs, airing time otherwise
            if (isRecorded) {
                String strRunTime = DVRMoreInfoUtils.calculateRuntime(dvrProg.StartTime, dvrProg.EndTime, false);
                if (!TextUtils.isEmpty(strRunTime)) {
                    if (line2Started) {
                        sbLine2Info.append(" ");
                    } else {
                        line2Started = true;
                    }
                    sbLine2Info.append(strRunTime);
                }
            } else {
                String strAiringPeriod = DVRMoreInfoUtils.calculateProgAiringTime(dvrProg.StartTime, dvrProg.EndTime);
                if (!TextUtils.isEmpty(strAiringPeriod)) {
                    if (line2Started) {
                        sbLine2Info.append(" ");
                    } else {
                        line2Started = true;
                    }
                    sbLine2Info.append(strAiringPeriod);
                }
            }

            // Ratings are joined with ", ", while the time part follows a single space, as in "(S2
            // E5) 1h 30m, TV-PG".
            String strTVRating = dvrProg.TVRatings;
            if (!TextUtils.isEmpty(strTVRating)) {
                if (line2Started) {
                    sbLine2Info.append(", ");
                } else {
                    line2Started = true;
                }
                sbLine2Info.append(strTVRating);
            }

            String strTVSubRating = dvrProg.TVSubRating;
            if (!TextUtils.isEmpty(strTVSubRating)) {
                if (line2Started) {
                    sbLine2Info.append(", ");
                } else {
                    line2Started = true;
                }
                sbLine2Info.append("(").append(strTVSubRating).append(")");
            }

            String strMpaaRating = dvrProg.MPAARatings;
            if (!TextUtils.isEmpty(strMpaaRating)) {
                if (line2Started) {
                    // This is the last item, so line2Started is not updated.
                    sbLine2Info.append(", ");
                }
                sbLine2Info.append(strMpaaRating);
            }

            // An empty icon map with a count of 0 is passed, so only the trailing space is
            // appended.
            imgSpanTxt = EpisodeMoreInfoUtils.getSpannableText(sbLine2Info, iconMap, dvrCtxt, imgCount);
        }
        // Null when dvrProg is null.
        return imgSpanTxt;
    }

    /*
     * 	This is utility method which is used to set the HD, CC, Recorded and Parental Control icons
     *	@param dvrProg Actual DVR program
     *	@param isRecorded Flag to determine whether program is recorded or not
     *	@param dvrCtxt Context reference
     *	@return Spannabletext 
     * */

    public static SpannableString setIndicatorIcons(ProgramPojo dvrProg, boolean isRecorded, Context dvrCtxt) {
        Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
        int imgCount = 0;
        StringBuilder indicatorString = new StringBuilder();
        String strQuals = dvrProg.Qualifiers;
        if (strQuals != null) {
            // These are substring matches, so any qualifier text containing "HDTV" or "CC" adds
            // the icon.
            if (strQuals.contains("HDTV")) {
                Logging.d(TAG_CLASS, "PROGRAM_QUALIFIER_HD", "message");
                imgCount++;
                int id = AppendImages.retrieveDVRBasedIcons("HDTV");
                iconMap.put(id, id);
            }

            if (strQuals.contains("CC")) {
                imgCount++;
                int id = AppendImages.retrieveDVRBasedIcons("CC");
                iconMap.put(id, id);
            }
        }
        if (!isRecorded) {
            imgCount++;
            int id = R.drawable.moreinfo_recorded;
            iconMap.put(id, id);
        }

        boolean isBlocked = ParentalControlsUtils
                .parentalControlBlockedStatus(dvrProg.TVRatings, dvrProg.TVSubRating, dvrProg.callsign);
        // Writes the lock result back onto the program. dvrProg must not be null here.
        dvrProg.isBlocked = isBlocked;
        if (isBlocked) {
            // The lock icon shows when pinONOff is "ON" in any case. The unlock icon shows
            // otherwise, including when it is null.
            if (SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)) {
                Logging.d(TAG_CLASS, "PROGRAM_QUALIFIER_LOCK", "message");
                imgCount++;
                int id1 = AppendImages.retrieveDVRBasedIcons("PCLock");
                iconMap.put(id1, id1);
            } else {
                imgCount++;
                int id = AppendImages.retrieveDVRBasedIcons("PCUnock");
                iconMap.put(id, id);
            }
        }
        if (imgCount > 0) {
            // Only ever set to true in this method and never cleared.
            Utils.qualsCount = true;
        }
        return getSpannableText(indicatorString, iconMap, dvrCtxt, imgCount);
    }


    /*
     * 	This is utility method which is used to generate the SpannableString for the various icons
     *	@param sbLine2Info text to which the icon placeholders are appended
     *	@param iconMap Icon Map
     *	@param ctxt Context reference
     *	@param imgCount ImageCount
     *	@return Spannable String
     * */
    public static SpannableString getSpannableText(StringBuilder sbLine2Info, Map<Integer, Integer> iconMap, Context ctxt, int imgCount) {
        SpannableString imageTextSpan = null;
        if (sbLine2Info != null) {
            Logging.d(TAG_CLASS, "getSpannableText", "imgCount : " + imgCount);

            // One two-space placeholder per icon, then one trailing space, or two on large
            // screens. With imgCount 0 only the trailing space is added and no span is set.
            String appendBlankSpace = "  ";
            for (int i = 0; i < imgCount; i++) {
                sbLine2Info.append(appendBlankSpace);
            }
            if (Utils.isLargeScreen) {
                sbLine2Info.append("  ");
            } else {
                sbLine2Info.append(" ");
            }
            imageTextSpan = new SpannableString(sbLine2Info.toString());

            int dispTextLen = (sbLine2Info.toString()).length();

            // Icons come in HashMap iteration order, not the order they were put. Keys equal
            // values, so a repeated drawable id is kept once, and the loop then stops early and
            // leaves that placeholder blank.
            Iterator<Integer> itrImageVal = iconMap.values().iterator();
            // Spans are placed counting back from the end, two characters per icon, so the
            // trailing one or two spaces stay after the last icon. For example, text of length 7
            // with two icons on a small screen grows to 12 characters, count 4 covers [8,9) and
            // count 2 covers [10,11).
            for (int count = (2 * imgCount); (itrImageVal.hasNext() && count > 0); count = (count - 2)) {

                int imageId = itrImageVal.next();
                Drawable d = ctxt.getResources().getDrawable(imageId);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                // Each icon replaces one character of its two-space placeholder
                imageTextSpan.setSpan(span, (dispTextLen - count), dispTextLen - (count - 1),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Logging.d(TAG_CLASS, "getSpannableText", "Count : " + count);
            }
        }
        return imageTextSpan;
    }

    //Calculate duration / run time
    public static String calculateRuntime(String startTime, String endTime, boolean isfromDVRRecorded) {
        StringBuilder sbRuntime = new StringBuilder();
        // Inputs must be "date time" token pairs. Exceptions from these two calls happen before
        // the try and are not caught here.
        String s = returnRecordTimeFormat(startTime);
        String s1 = returnRecordTimeFormat(endTime);

        Logging.d(TAG_CLASS, "calcRuntime", "StartTIme : " + s + " endTime: " + s1);

        SimpleDateFormat df = new SimpleDateFormat(DATE_HRS_MINS_SECS, Utils.locale);

        try {
            Date dtStart = df.parse(s);
            Date dtEnd = df.parse(s1);

            Calendar calStart = Calendar.getInstance();
            calStart.setTime(dtStart);

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(dtEnd);

            long startMillis = calStart.getTimeInMillis();
            long endMillis = calEnd.getTimeInMillis();

            // Whole minutes, truncated. For example, 203000 to 220000 on the same date is 90
            // minutes, which gives "1h 30m", or "1hr 30min" when isfromDVRRecorded is set.
            int diffInMinutes = (int) ((endMillis - startMillis) / (1000 * 60));

            int hours = diffInMinutes / 60;
            int minutes = diffInMinutes % 60;
            if (hours != 0) {
                if (isfromDVRRecorded) {
                    sbRuntime.append(hours).append("hr");
                } else {
                    sbRuntime.append(hours).append("h");
                }
            }
            // Whole hours add no minute part, and a zero difference or a parse failure gives an
            // empty string. The minute part always begins with a space, even when there are no
            // hours.
            if (minutes != 0) {
                if (isfromDVRRecorded) {
                    sbRuntime.append(" ").append(minutes).append("min");
                } else {
                    sbRuntime.append(" ").append(minutes).append("m");
                }
            }
        } catch (ParseException e) {
            Logging.e(TAG_CLASS, "calculateRuntime", e);
        } catch (Exception ex) {
            Logging.e(TAG_CLASS, "calculateRuntime", ex);
        }
        return sbRuntime.toString();
    }

    /**
     * Calculate program air time.
     *
     * @param startTime
     * @param endTime
     * @return airing time
     */
    private static String calculateProgAiringTime(String startTime, String endTime) {
        String s = returnRecordTimeFormat(startTime);
        String s1 = returnRecordTimeFormat(endTime);
        StringBuilder sbAiringTime = new StringBuilder();

        // s1 is never null, since returnRecordTimeFormat always returns a string.
        if ((s != null && s.length() > 0) && (s1.length() > 0)) {

            SimpleDateFormat df = new SimpleDateFormat(DATE_HRS_MINS_SECS, Utils.locale);
            SimpleDateFormat reqdDateAndTimeFormat = new SimpleDateFormat("EEE M/d h:mma", Utils.locale);
            SimpleDateFormat reqdTimeOnlyFormat = new SimpleDateFormat("h:mma", Utils.locale);
            try {
                Date dtRecvdStart = df.parse(s);
                Date dtRecvdEnd = df.parse(s1);

                String strRetrStartTime = reqdDateAndTimeFormat.format(dtRecvdStart);
                String strStartTime = EpisodeMoreInfoUtils.displayStartAiringTime(strRetrStartTime);

                String strRetrEndTime = reqdDateAndTimeFormat.format(dtRecvdEnd);
                reqdDateAndTimeFormat = new SimpleDateFormat("EEE M/d h:mma", Utils.locale);
                // The end time is re-parsed without a year, so the parsed Date falls in 1970. Only
                // its h:mma clock time is used, so this does not change the output.
                Date dtEndDate = reqdDateAndTimeFormat.parse(strRetrEndTime);

                String strEndTime = reqdTimeOnlyFormat.format(dtEndDate);

                if (strStartTime != null && strStartTime.length() > 0 && strEndTime.length() > 0) {
                    sbAiringTime.append(strStartTime).append(" - ").append(strEndTime);
                }

            } catch (ParseException e) {
                Logging.e(TAG_CLASS, "calculateRuntime", e);
            } catch (Exception ex) {
                Logging.e(TAG_CLASS, "calculateRuntime", ex);
            }
        }
        return sbAiringTime.toString();
    }

    /**
     * This is utility method which is used to get the Program String need for Delete Request
     *
     * @param programDetails Actual Program details object
     * @return Program info of format : call sign|channel number|start time|end time
     */
    public static String getProgramStringForDelete(ProgramPojo programDetails) {
        StringBuilder sbPrgInfo = new StringBuilder();
        if (programDetails != null) {
            String startTime = returnRecordTimeFormat(programDetails.StartTime);
            String endTime = returnRecordTimeFormat(programDetails.EndTime);
            String strCallsign = programDetails.callsign;
            String strChnNumb = programDetails.ChannelNumber;

            String strStartTime = getPrgTimeFormatForDelete(startTime);
            String strEndTime = getPrgTimeFormatForDelete(endTime);
            if (!TextUtils.isEmpty(strCallsign)) {
                sbPrgInfo.append(strCallsign);
            }
            // The three separators are always written, so missing fields leave empty slots, as in
            // "callsign||start|" when the channel number is empty. A null program gives "" with no
            // separators.
            sbPrgInfo.append("|");
            if (!TextUtils.isEmpty(strChnNumb)) {
                sbPrgInfo.append(strChnNumb);
            }
            sbPrgInfo.append("|");
            if (!TextUtils.isEmpty(strStartTime)) {
                sbPrgInfo.append(strStartTime);
            }
            sbPrgInfo.append("|");
            if (!TextUtils.isEmpty(strEndTime)) {
                sbPrgInfo.append(strEndTime);
            }
        }
        return sbPrgInfo.toString();
    }

    /*
     *  This is utility method which is used to get the Program start time / end time format need for Delete Request
     *  @param Program time
     *  @return Program time need for Delete Request
     *
     */
    private static String getPrgTimeFormatForDelete(String prgTime) {
        String reqdPrgTime = null;
        if (!TextUtils.isEmpty(prgTime)) {
            try {
                // Two-digit years are resolved by SimpleDateFormat to within 80 years before and
                // 20 years after now. The output is yyyyMMddHHmmss.
                SimpleDateFormat parser = new SimpleDateFormat(DATE_HRS_MINS_SECS, Utils.locale);
                Date reqdDate = parser.parse(prgTime);
                parser = new SimpleDateFormat("yyyyMMddHHmmss", Utils.locale);
                reqdPrgTime = parser.format(reqdDate);
            } catch (ParseException e) {
                Logging.e(TAG_CLASS, "getPrgTimeFormatForDelete", e);
            }
        }
        return reqdPrgTime;
    }

    /**
     * This is utility method which is used to display the error / Alpha message popup and register the Listener for the OK button
     *
     * @param errMess   message need to be displyed
     * @param ctxt      Context reference
     * @param popupType type of the popup
     */
    public static void displayMessage(String errMess, Context ctxt, PopupType popupType) {
        // ctxt must be an Activity, or the cast throws ClassCastException.
        int windowWidth = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth();
        final ErrorDialog errDialog = new ErrorDialog(((Activity) ctxt), errMess, popupType, 200, windowWidth, 1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        if (Utils.isLargeScreen) {
            errorDialogHolder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        errorDialogHolder.show();
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
            }
        });
    }

    /**
     * This method is used to show the delete confirmation popup for a linear program recording
     * and to send the erase request when it is confirmed.
     *
     * @param dvrCtxt           : Application context.
     * @param linearEvntDetails : Details of the linear program.
     * @param emoreinfo         : Screen whose progress bar is hidden on cancel.
     * @param isRecorded        : Flag to determine whether program is recorded or scheduled.
     * @param requestManager    : Used to send the erase request.
     */
    public static void recordingUpdateLinearProgram(Context dvrCtxt, final EventDetailsVO linearEvntDetails,
                                                    final EpisodeMoreInfo emoreinfo, boolean isRecorded, final VolleyRequestManager requestManager) {

        final List<String> prgListForDelete = getStringData(linearEvntDetails);
        strSerialNumber = "";
        String startTime = "";
        Logging.i(TAG_CLASS, "is it recorded", "" + isRecorded);
        String channelNumber = "";
        try {
            channelNumber = String.valueOf(linearEvntDetails.getChannelNumber());
            // String.valueOf never returns null, so the channel number is always taken from the
            // call sign.
            if (channelNumber != null) {
                channelNumber = Utils.getChNumbFromCallsign(linearEvntDetails.getCallsign());
            }
            Logging.i(TAG_CLASS, "DVR-on click", "linearEvntDetails.getChannelNumber()" + linearEvntDetails.getChannelNumber());
            startTime = linearEvntDetails.recStartTimeFormat;
            // Converted to MM-dd-yy HHmmss for the serial number lookup. A null or unparseable
            // start time becomes an empty string.
            startTime = getRecordingFormat(startTime);
        } catch (Exception e) {
            Logging.e(TAG_CLASS, "recordingUpdateLinearProgram", e);
        }
        if (isRecorded) {
            // Stored in the shared static field that the Yes listener reads at click time, so a
            // later call made before the click replaces the serial number that gets erased.
            strSerialNumber = GridIconService.getRecordedProgSerialNumber(channelNumber, startTime);
        } else {
            strSerialNumber = GridIconService.getScheduledProgSerialNumber(channelNumber, startTime);
        }

        // Getting the Delete Popup Layout programmatically from the Custom
        // class
        final DeleteRecordings deleteRecordPopup = new DeleteRecordings(dvrCtxt, 1, isRecorded);
        // Building the Delete Recording Dialog
        final Dialog errorDialogHolder = deleteRecordPopup.createDeleteDialog();

        // Full-screen flag on large screens only, as in displayMessage.
        if (Utils.isLargeScreen) {
            errorDialogHolder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Showing the popup for the Delete Dialog
        errorDialogHolder.show();
        Logging.i(TAG_CLASS, "cancel recordings", "cacel");

        // Listener for the Yes Button
        deleteRecordPopup.popupYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
                String jsonPostBody = DVREraseRecordingUtils.getEraseMultipleRecordingsPostBody(dvrCtxt, strSerialNumber, isRecorded, prgListForDelete);
                requestManager.sendRequest(APIName.DVRERASERECORDS, TAG_CLASS, jsonPostBody, VolleyRequestManager.RequestType.POSTJSON);
            }
        });


        // Listener to dismiss the popup window. Triggered when the No button is
        // clicked
        deleteRecordPopup.popupNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the No path hides the progress bar here.
                errorDialogHolder.dismiss();
                emoreinfo.hideProgressBar();
            }
        });
    }

    /**
     * This is method is used to create the program string list of the selected program
     *
     * @param evntdetDetailsVO
     * @return string data need for delete request
     */
    public static List<String> getStringData(EventDetailsVO evntdetDetailsVO) {

        //Creating the Program string needed for Delete request.
        List<String> prgListForDelete = new ArrayList<>();

        String prgInfo = getProgramStringDeleteLinearPrograms(evntdetDetailsVO);

        prgListForDelete.add(prgInfo);
        return prgListForDelete;
    }

    /**
     * This method is used to get program info for linear programs
     *
     * @param evntDetails : Details of the linear program.
     * @return : Program info of format : call sign|channel number|start time|end time
     */
    private static String getProgramStringDeleteLinearPrograms(EventDetailsVO evntDetails) {
        StringBuilder sbPrgInfo = new StringBuilder();
        if (evntDetails != null) {
            String strCallsign = evntDetails.getCallsign();
            String strChnNumb = null;
            try {
                strChnNumb = String.valueOf(evntDetails.getChannelNumber());
            } catch (Exception e) {
                Logging.e(TAG_CLASS, "getProgramStringDeleteLinearPrograms", e);
            }
            String strStartTime = getLinearProgramRecordTime(evntDetails.recStartTimeFormat);
            String strEndTime = getLinearProgramRecordTime(evntDetails.recEndTimeFormat);
            if (!TextUtils.isEmpty(strCallsign)) {
                sbPrgInfo.append(strCallsign);
            }
            sbPrgInfo.append("|");
            if (!TextUtils.isEmpty(strChnNumb)) {
                sbPrgInfo.append(strChnNumb);
            }
            sbPrgInfo.append("|");
            if (!TextUtils.isEmpty(strStartTime)) {
                sbPrgInfo.append(strStartTime);
            }
            sbPrgInfo.append("|");
            if (!TextUtils.isEmpty(strEndTime)) {
                sbPrgInfo.append(strEndTime);
            }
        }

        return sbPrgInfo.toString();
    }

    /**
     * This is utility method which is used to get the Program start time / end time format need for Delete Request
     *
     * @param prgTime
     * @return
     */
    private static String getLinearProgramRecordTime(String prgTime) {
        String reqdPrgTime = null;
        if (!TextUtils.isEmpty(prgTime)) {
            try {
                // This pattern puts the day before the month. Null or unparseable input returns
                // null, and the caller then leaves that slot empty between the separators.
                SimpleDateFormat parser = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);
                Date reqdDate = parser.parse(prgTime);

                parser = new SimpleDateFormat("yyyyMMddHHmmss", Utils.locale);
                reqdPrgTime = parser.format(reqdDate);
            } catch (ParseException e) {
                Logging.e(TAG_CLASS, "getLinearProgramRecordTime", e);
            }
        }
        return reqdPrgTime;
    }

    /**
     * This method is used to check whether enough time is left before the program ends to record it.
     *
     * @param endTime : End time of the program (yyyy/dd/MM HH:mm:ss).
     * @param ctxt    : Application context reference.
     * @return : error message if the remaining time is too short, null otherwise.
     */
    public static String getRecordingStartStatusLinearPrograms(String endTime, Context ctxt) {

        String recErrMess = null;
        if (endTime != null) {
            Date today = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);
            String reqdTodayFormat = dateFormat.format(today);

            //Computing the time difference between current time and end time in minutes
            Date dtTodayReqd;
            try {
                // Now is formatted and re-parsed through the same pattern, so both sides drop
                // milliseconds before subtracting.
                dtTodayReqd = dateFormat.parse(reqdTodayFormat);
                Date dtEndTime = dateFormat.parse(endTime);

                long timeDifferenceInMinutes = (dtEndTime.getTime() - dtTodayReqd.getTime()) / (60 * 1000);
                Logging.d(TAG_CLASS, "getRecordingStartStatusLinearPrograms", "timeDifference" + timeDifferenceInMinutes);
                // Integer division truncates toward zero, so an end time less than a minute past
                // still counts as 0 and gets the short message. 0 to 4 minutes left gives the
                // short message and 5 to 9 gives the ten-minute one. Anything else, including
                // negative or unparseable, returns null. For example, 7 min 30 s left counts as 7.
                if (timeDifferenceInMinutes < 5 && timeDifferenceInMinutes >= 0) {
                    recErrMess = ctxt.getResources().getString(R.string.more_info_record_duration_short);
                    Logging.d(TAG_CLASS, "getRecordingStartStatusLinearPrograms", "inside time");
                } else if ((timeDifferenceInMinutes < 10 && timeDifferenceInMinutes >= 5)) {
                    recErrMess = ctxt.getResources().getString(R.string.more_info_record_duration_ten_mins);
                }
            } catch (ParseException e) {
                Logging.e(TAG_CLASS, "getRecordingStartStatusLinearPrograms", e);
            }
        }
        return recErrMess;
    }

    /*
     * This method is used to check whether the program ends within the given number of days from now.
     * @param endTime:The endtime of the program
     * @param Value Number of days to be added to the current date
     * Returns true if the end time is not after the current date plus Value days
     * */
    public static boolean checkRecordingValiditydays(String endTime, int Value) {
        boolean endsWithinDays = false;

        Calendar cal = GregorianCalendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, Value);
        Date date1 = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);

        try {
            Date dtEndTime = dateFormat.parse(endTime);
            // An end time exactly at the limit counts as within it. An unparseable one returns
            // false.
            if (!dtEndTime.after(date1)) {
                endsWithinDays = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return endsWithinDays;
    }

    /*
     * This method is used to get the message explaining why the program cannot be recorded,
     * based on DVR presence, channel subscription and the remaining time of the program.
     * */
    public static String getRecordingValidity(int channelNumber, String endTime, Context ctxt) {

        boolean recordStart = false;
        boolean isSubscribed = EpisodeMoreInfoUtils.getChannelSubscribedStatus(channelNumber);
        String message;

        // The DVR check comes before the subscription check. A subscribed channel with enough time
        // left gives null.
        if (STBHelper.stbListInDVR == null || STBHelper.stbListInDVR.size() == 0) {
            message = ctxt.getResources().getString(R.string.NO_DVR_PRESENT);
        } else {
            if (isSubscribed) {
                Logging.d(TAG_CLASS, "getRecordingValidity", "recordStart1" + recordStart);
                message = getRecordingStartStatusLinearPrograms(endTime, ctxt);
            } else {
                message = ctxt.getResources().getString(R.string.more_info_rec_unsub_channel);
            }
        }

        return message;
    }

    /**
     * This method is used to convert the dvr program time from received format to required format
     *
     * @param inputTime : Program time.
     * @return : date followed by the time padded with zeros to six digits.
     */
    private static String returnRecordTimeFormat(String inputTime) {
    	Logging.d(TAG_CLASS, inputTime, inputTime);
    	
    	StringBuilder sbReqdFormat = new StringBuilder();
    	String dateInfo = "";
    	String timeInfo = "";
    	
    	// Null input returns an empty string, which the callers' parsers reject.
    	if(inputTime != null){
	    	//Retrieving the date & time information in separate string variables by tokenizing the input data
	    	StringTokenizer st = new StringTokenizer(inputTime);
	    	while(st.hasMoreElements()){
	    		dateInfo = st.nextElement().toString().trim();
	    		timeInfo = st.nextElement().toString().trim();
	    	}
	    	
	    	//Padding the time information with zeros up to HHmmss
	    	int timeInfoLen = timeInfo.length();    		
	    	switch(timeInfoLen){
	    		case 0 : timeInfo = timeInfo + "000000";
	    		break;
	    		
	    		case 2 : timeInfo = timeInfo + "0000";
	    		break;
	    		
	    		case 4 : timeInfo = timeInfo + "00";
	    		break;
	    		
	    	}
	    	
	    	if (dateInfo != null) {
	    		sbReqdFormat.append(dateInfo);
	    	}
	    	if (timeInfo != null) {
	    		sbReqdFormat.append(" ").append(timeInfo);
	    	}
    	}
    	return sbReqdFormat.toString();
    }

    /*
     * This method is used to format the given date format to the desired date format
     *
     * @param dateString : Date to be converted.
     * @return : formatted date in format MM-dd-yy HHmm.
     */
    static String fixDateFormat(String dateString) {

        SimpleDateFormat sdfSource = new SimpleDateFormat(DATE_HRS_MINS_SECS, Utils.locale);

        Date date = null;
        try {
            date = sdfSource.parse(dateString);
        } catch (ParseException e) {
            Logging.e(TAG_CLASS, "Error occurred in date parsing", e);
        }

        if (date != null) {
            SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
            // Drops the seconds, so a time of "203015" becomes "2030". Unparseable input is
            // returned unchanged.
            dateString = sdfDestination.format(date);
        }
        return dateString;
    }

    /*
     * getting the recorded form
     * @param formatted time(yyyy/dd/MM HH:mm:ss)
     * @return formatted time (MM-dd-yy HHmmss)
     * */

    private static String getRecordingFormat(String inputTimeFormat) {
        String returnTime = "";
        if (inputTimeFormat != null) {
            try {
                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);
                Date date = sdfSource.parse(inputTimeFormat);

                SimpleDateFormat sdfDestination = new SimpleDateFormat(DATE_HRS_MINS_SECS, Utils.locale);
                // Reorders day-before-month input into MM-dd-yy HHmmss. Null or unparseable input
                // gives "".
                returnTime = sdfDestination.format(date);
            } catch (ParseException e) {
                Logging.e(TAG_CLASS, "getRecordingFormat", e);
                Logging.exceptionLogger("getRecordingFormat", e, OptimumConstants.LOGGING_LEVEL.ERROR,
                        OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
            }

        }

        return returnTime;
    }

    /*
     * This method is used to get the starring data seperated by "," and return string as the actor names
     * seperated by ", "
     *
     * @retrievedStarringData
     *
     * @return String of actor names seperated by ", "
     */
    public static String manipulatedStarringData(String retrievedStarringData) {
        String manipulatedData = "";
        String[] arrStarring = null;
        if (retrievedStarringData != null) {
            if (retrievedStarringData.trim().length() > 0) {
                // Pieces are not trimmed, so "A,B" becomes "A, B" but "A, B" becomes "A,  B".
                // Split drops trailing empty pieces, and blank or null input returns "".
                arrStarring = retrievedStarringData.split(",");
            }
        }

        if (arrStarring != null) {
            StringBuilder sbStarring = new StringBuilder();
            int endCnt = arrStarring.length;
            for (int cnt = 0; cnt < endCnt; cnt++) {
                sbStarring.append(arrStarring[cnt]);
                if (cnt != (endCnt - 1)) {
                    sbStarring.append(", ");
                }
            }
            manipulatedData = sbStarring.toString();
        }

        return manipulatedData;
    }

}
