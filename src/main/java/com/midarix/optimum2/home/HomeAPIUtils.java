/*
 * Turns a Best Bets or Most Watched item into an EventDetailsVO with channel number, call sign,
 * MPAA rating, display start and end times, recording-format times, moreInfoType 1 and event id.
 * calledFromWhere picks which bean is read and is also stored in the static fromWhere. The private
 * formatters read fromWhere to choose the input date pattern, so getMoreInfoData must set it
 * before they run, and concurrent callers share it. Parse failures are logged and leave the
 * affected fields empty or at their defaults.
 */
package com.midarix.optimum2.home;

import android.text.TextUtils;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants.LOGGING_LEVEL;
import com.midarix.optimum2.utility.OptimumConstants.THREAD_INFO;
import com.midarix.optimum2.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeAPIUtils {
	
	/**
	 * Static and overwritten by every getMoreInfoData call; the formatters depend on its current
	 * value.
	 */
	static String fromWhere;
	
	public static EventDetailsVO getMoreInfoData(
			BestBetsBean bestBetsResult, MostWatchedBean mostwatchedresult, String calledFromWhere)
	{
		 
		 fromWhere = calledFromWhere;
		 
		String tagClass = HomeAPIUtils.class
				.getSimpleName();
		
		EventDetailsVO evntDetailsVO = new EventDetailsVO();

		
		// The match ignores case; any other source returns an EventDetailsVO with nothing set.
		if (calledFromWhere.equalsIgnoreCase("Best Bets")){
			 if (bestBetsResult != null) {
		
				String strCallsign=null;
				String strChannelNumb=null;
		
					strCallsign=bestBetsResult.callsign;
					strChannelNumb=bestBetsResult.channelnumber;
					Logging.d(tagClass, "getBestBetsMoreInfoData - 1", strChannelNumb);
		
					// A blank channel number is looked up from the call sign, and a null result
					// skips setting it.
					if (TextUtils.isEmpty(strChannelNumb)) {
						strChannelNumb = EpisodeMoreInfoUtils
								.getChannelNumbFromCallsign(strCallsign);
					}
					Logging.d(tagClass, "getBestBetsMoreInfoData - 2", strChannelNumb);
		
					if (strChannelNumb != null) {
						try {
							// A non-numeric value such as "12A" is logged and leaves the channel
							// number at the VO's default.
							evntDetailsVO.setChannelNumber(Integer
									.parseInt(strChannelNumb));
						} catch (Exception ex) {
							Logging.e(tagClass, "HomeAPIUtils-getMoreInfoData", ex);
							Logging.exceptionLogger("HomeAPIUtils-getMoreInfoData", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
						}
		
					}
					evntDetailsVO.setCallsign(strCallsign);
		
					// Not a recorded program
					evntDetailsVO.isRecordedPgm = false;
					Logging.d(tagClass, "getBestBetsMoreInfoData - 2",
							"evntDetailsVO.getChannelNumber()"
									+ evntDetailsVO.getChannelNumber());
					
					//Normal Start and End Time
					String recvdStartTime = bestBetsResult.startTime;
					String strStartTime = getBestBetsTimeFormat(recvdStartTime);
					evntDetailsVO.mpaaRating = bestBetsResult.mpaa;
					evntDetailsVO.setStartTime(strStartTime);

					String strEndTime = "";
					SimpleDateFormat bestBetsDf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Utils.locale);

					// Stays "" when parsing fails, so recEndTimeFormat below also becomes ""
					// through the empty-input check.
					String calcEndTime = "";
					try {
						Date bestBetsStartDate = bestBetsDf.parse(recvdStartTime);
						Calendar calHomeBestBets = Calendar.getInstance();
						calHomeBestBets.setTime(bestBetsStartDate);
						// The duration is in minutes and added by Calendar: a 20:30:00 start with
						// "90" ends at 22:00:00, and times past midnight roll into the next day.
						int duration = Integer.parseInt(bestBetsResult.duration);
						calHomeBestBets.add(Calendar.MINUTE, duration);
						calcEndTime = bestBetsDf.format(calHomeBestBets.getTime());
						strEndTime = getBestBetsTimeFormat(calcEndTime);
					} catch (Exception ex) {
						Logging.exceptionLogger("HomeAPIUtils-getMoreInfoData", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
						Logging.e("HomeUtils", "Exception - calculateEndTime", ex);
					}
					evntDetailsVO.endTime = strEndTime;
		
					//Recording formatted Start and End Time
					evntDetailsVO.recStartTimeFormat = getBestBetsRecordTimeFormat(recvdStartTime);
					evntDetailsVO.recEndTimeFormat = getBestBetsRecordTimeFormat(calcEndTime);
					
					evntDetailsVO.moreInfoType = 1;
					evntDetailsVO.setEventId(bestBetsResult.eventId);
				}
		} else if (calledFromWhere.equalsIgnoreCase("Most Watched")){

			if (mostwatchedresult != null) {
				
				String strCallsign=null;
				String strChannelNumb=null;
				
					strCallsign=mostwatchedresult.CallSign;
					// String.valueOf never returns an empty string, so the call-sign lookup below
					// is not reached on this path.
					strChannelNumb=String.valueOf(mostwatchedresult.ChannelNumber);
					Logging.d(tagClass, "getMoreInfoData - 1", strChannelNumb);

					if (TextUtils.isEmpty(strChannelNumb)) {
						strChannelNumb = EpisodeMoreInfoUtils
								.getChannelNumbFromCallsign(strCallsign);
					}
					Logging.d(tagClass, "getMoreInfoData - 2", strChannelNumb);

					if (strChannelNumb != null) {
						try {
							evntDetailsVO.setChannelNumber(Integer
									.parseInt(strChannelNumb));
						} catch (Exception ex) {
							Logging.e(tagClass, "HomeAPIUtils-getMoreInfoData", ex);
							Logging.exceptionLogger("HomeAPIUtils-getMoreInfoData", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
						}

					}
					evntDetailsVO.setCallsign(strCallsign);

					// Not a recorded program
					evntDetailsVO.isRecordedPgm = false;
					Logging.d(tagClass, "getMoreInfoData - 2",
							"evntDetailsVO.getChannelNumber()"
									+ evntDetailsVO.getChannelNumber());
					String recvdStartTime = mostwatchedresult.StartTime;
					String strStartTime = getBestBetsTimeFormat(recvdStartTime);
					evntDetailsVO.mpaaRating = mostwatchedresult.MPAARatings;
					evntDetailsVO.setStartTime(strStartTime);

					// Most Watched supplies its own end time, so no duration arithmetic is done.
					String recvdEndTime = mostwatchedresult.EndTime;
					String strEndTime = getBestBetsTimeFormat(recvdEndTime);
					evntDetailsVO.endTime = strEndTime;
					
					//Recording formatted Start and End Time
					evntDetailsVO.recStartTimeFormat = getBestBetsRecordTimeFormat(recvdStartTime);
					evntDetailsVO.recEndTimeFormat = getBestBetsRecordTimeFormat(recvdEndTime);
					
					
					evntDetailsVO.moreInfoType = 1;
					evntDetailsVO.setEventId(String.valueOf(mostwatchedresult.EventId));
				}
		}
		return evntDetailsVO;
	}

	/**
	 * Parses with the pattern fromWhere selects, falling back to the Best Bets pattern for other
	 * sources, and reformats as "EEE M/d h:mma", so a 21:05 start shows as weekday, month/day and
	 * "9:05PM". Empty input or a ParseException yields "".
	 */
	private static String getBestBetsTimeFormat(String strTime) {

		String reqdTime = "";
		boolean empty = TextUtils.isEmpty(strTime);
		try {
			if (!empty) {
				
				Date startDate;
			
				if(fromWhere.equalsIgnoreCase("Best Bets")){
				
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Utils.locale);
				startDate = df.parse(strTime);
				
				}
				
				else if(fromWhere.equalsIgnoreCase("Most Watched")){
				
				SimpleDateFormat dfMost = new SimpleDateFormat(
						"MM-dd-yy HHmm", Utils.locale);
				startDate = dfMost.parse(strTime);
				
				}
				
				else{
					
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Utils.locale);
					startDate = df.parse(strTime);
				}
				SimpleDateFormat dfFinal = new SimpleDateFormat(
						"EEE M/d h:mma", Utils.locale);
				reqdTime = dfFinal.format(startDate);

			}
		} catch (ParseException e) {
			Logging.exceptionLogger("HomeAPIUtils-getBestBetsTimeFormat", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
			Logging.e("HOMEAPIUTILS", "getBestBetsTimeFormat",
					"error occured", e);
		}
		return reqdTime;

	}

	
	
	/**
	 * Reformats into "yyyy/dd/MM HH:mm:ss" (day before month) after parsing with the pattern for
	 * the current fromWhere. Only the two named sources set a parse pattern here, and empty input
	 * or a ParseException yields "".
	 */
	private static String getBestBetsRecordTimeFormat(String strTime) {
		String reqdTime = "";
		boolean empty = TextUtils.isEmpty(strTime);
		try {
			if (!empty) {
				Date startDate = null;
				if (fromWhere.equalsIgnoreCase("Best Bets")) {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Utils.locale);
					startDate = df.parse(strTime);
				} 
				else if (fromWhere.equalsIgnoreCase("Most Watched")) {
					SimpleDateFormat dfMost = new SimpleDateFormat(
							"MM-dd-yy HHmm", Utils.locale);
					startDate = dfMost.parse(strTime);
				}
				SimpleDateFormat dfFinal = new SimpleDateFormat(
						"yyyy/dd/MM HH:mm:ss", Utils.locale);
				reqdTime = dfFinal.format(startDate);
			}
		} catch (ParseException e) {
			Logging.exceptionLogger("HomeAPIUtils-getBestBetsRecordTimeFormat", e, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
			Logging.e("HomeAPIUtils", "getBestBetsRecordTimeFormat", e);
		}
		return reqdTime;
}
	
	 /**
	  * Parses a Best Bets style start, adds strDuration minutes and returns the end in display
	  * format; any exception is logged and gives "".
	  */
	 private static String calculateEndTime(String startTime, String strDuration){
		 
		 String strEndTime = "";
		 
		 SimpleDateFormat bestBetsDf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Utils.locale);
		    try
		    {
			Date bestBetsStartDate=bestBetsDf.parse(startTime);
			Calendar calHomeBestBets = Calendar.getInstance();
			calHomeBestBets.setTime(bestBetsStartDate);
			int duration = Integer
					.parseInt(strDuration);
			calHomeBestBets.add(Calendar.MINUTE,
					duration);
			String timeToBeFormatted = bestBetsDf
					.format(calHomeBestBets
							.getTime());
			strEndTime = getBestBetsTimeFormat(timeToBeFormatted);
		    }
		    catch (Exception ex) {
				Logging.exceptionLogger("HomeAPIUtils-calculateEndTime", ex, LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
				Logging.e("HomeUtils", "Exception - calculateEndTime", ex);
			}
		    
		    return strEndTime;
	 }
		 
	 
	 
	
}
