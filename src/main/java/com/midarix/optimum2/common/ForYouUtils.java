/*
 * Picks the event with the largest StartTime from a FORYOU feed and turns it into an
 * EventDetailsVO for display and recording. getRecentForYouCollection guards against null input,
 * then getForYouRecentEventCollection sorts a copy of the events and returns the last one.
 * getForYouEventDetails parses StartTime as "MM-dd-yy HHmm", adds the given duration in minutes to
 * get the end time, and writes both times in a display form and a record form. Parse failures are
 * logged and leave empty strings, so callers receive blank times rather than exceptions.
 */
package com.midarix.optimum2.common;

import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.FORYOU;
import com.midarix.optimum2.pojo.ForEvent;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ForYouUtils {

    /**
     * Returns null when recentEventColl is null; otherwise duration is taken as minutes.
     */
    public static EventDetailsVO getForYouEventDetails(ForEvent recentEventColl, int duration) {
        EventDetailsVO evntdetails = null;
        if(recentEventColl!=null){
            evntdetails = new EventDetailsVO();
            evntdetails.setCallsign(recentEventColl.CallSign);
            String strChannelNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(recentEventColl.CallSign);
            // The event id is set before the channel parse, so a callsign that does not resolve to
            // a number leaves only the channel number unset.
            try{
                evntdetails.setEventId(String.valueOf(recentEventColl.EventId));
                evntdetails.setChannelNumber(Integer.parseInt(strChannelNumb));
            }catch(Exception e){
                Logging.d("ForYouUtils", "getForYouEventDetails", e.getMessage());
            }
            evntdetails.setCallsign(recentEventColl.CallSign);
            String recvdStartTime = recentEventColl.StartTime;
            String strStartTime = getForYouTimeFormat(recvdStartTime);
            evntdetails.setStartTime(strStartTime);
            String strEndTime = "";
            SimpleDateFormat forYouDf = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
            String calcEndTime = "";
            // Calendar.add rolls the date, so a start of 2330 plus 45 minutes becomes 0015 on the
            // next day; if parsing fails, both end strings stay "", and the record form of "" is
            // also "".
            try {
                Date bestBetsStartDate = forYouDf.parse(recvdStartTime);
                Calendar calHomeBestBets = Calendar.getInstance();
                calHomeBestBets.setTime(bestBetsStartDate);
                calHomeBestBets.add(Calendar.MINUTE, duration);
                calcEndTime = forYouDf.format(calHomeBestBets.getTime());
                strEndTime = getForYouTimeFormat(calcEndTime);
            } catch (Exception e) {
                Logging.i("HomeUtils", "Exception - calculateEndTime", e.getMessage());
            }
            evntdetails.endTime = strEndTime;
            evntdetails.recStartTimeFormat = getForYouRecordTimeFormat(recvdStartTime);
            evntdetails.recEndTimeFormat = getForYouRecordTimeFormat(calcEndTime);
            evntdetails.moreInfoType = 1;
        }
        return evntdetails;
    }

    public static ForEvent getRecentForYouCollection(FORYOU forYouData) {
        ForEvent recentEventColl = null;
        if (forYouData != null && forYouData.Events != null  ) {
            recentEventColl = getForYouRecentEventCollection(forYouData.Events);
        }
        return recentEventColl;
    }

    /**
     * Turns "MM-dd-yy HHmm" into "EEE M/d h:mma", so 2330 becomes 11:30PM after the weekday and an
     * unpadded month/day; null or unparsable input gives "".
     */
    private static String getForYouTimeFormat(String strTime) {
        String reqdTime = "";
        if (strTime != null) {
            try {
                Date startDate = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale)
                        .parse(strTime);
                reqdTime = new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(startDate);
            } catch (ParseException e) {
                Logging.d("ForYouUtils", "getForYouTimeFormat", e.getMessage());

            }
        }
        return reqdTime;
    }

    /**
     * Writes year, then day, then month, then HH:mm:ss, so 2330 ends in "23:30:00"; null or
     * unparsable input gives "".
     */
    private static String getForYouRecordTimeFormat(String strTime) {
        String reqdTime = "";
        if (strTime != null) {
            try {
                Date startDate = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale)
                        .parse(strTime);
                reqdTime = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale)
                        .format(startDate);
            } catch (ParseException e) {
                Logging.d("ForYouUtils", "getForYouRecordTimeFormat", e.getMessage());
            }
        }
        return reqdTime;
    }

    /**
     * A null array throws in the loop below, which is why getRecentForYouCollection checks Events
     * first; an empty array returns null.
     */
    public static ForEvent getForYouRecentEventCollection(ForEvent[] eventArrForYou) {
        List<ForEvent> forYouEventList = new ArrayList<ForEvent>();
        for (ForEvent evntColl : eventArrForYou) {
            forYouEventList.add(evntColl);
        }
        ForEvent recentEvent = null;
        if (forYouEventList.size() > 0) {
            // StartTime strings are compared as text, and a pair with a null StartTime counts as
            // equal; Collections.sort is stable, so among equal largest values the last one in
            // array order is returned.
            Collections.sort(forYouEventList, new Comparator<ForEvent>() {
                @Override
                public int compare(ForEvent object1, ForEvent object2) {
                    return (object1.StartTime != null && object2.StartTime != null) ? object1.StartTime
                            .compareTo(object2.StartTime) : 0;
                }
            });
            recentEvent = forYouEventList.get(forYouEventList.size() - 1);
        }
        return recentEvent;
    }
}
