/*
 * Builds the URL that requests a DVR recording from saved preferences, event details and recording
 * defaults. It also converts event times for a grid element and maps a chosen playback label to a
 * quality string. frameRecordingRequestURL reads static state set elsewhere: the default API
 * values in DVRSetRecordingUtils and the playback labels in SetRecordingOptionsPopup. getQuality
 * sets the shared isBothRoomsRecord flag as a side effect.
 */
package com.midarix.optimum2.dvr;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.episode.SetRecordingOptionsPopup;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.RecordingDefaultsPojo;
import com.midarix.optimum2.pojo.RecordingOptionsPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecordingAPIUtils {

	/**
	 * Written only by getQuality; true only for DVR Plus options other than "All rooms in SD" and
	 * "HD TV Rooms only".
	 */
	public static boolean isBothRoomsRecord = false;

	/**
	 *  Method to frame the Recording request URL
	 *  @param isSeries
	 *  @param evntDetailsVO
	 *  @param recDefVals
	 */
	public static String frameRecordingRequestURL(Context context, boolean isSeries, EventDetailsVO evntDetailsVO, RecordingDefaultsPojo recDefVals, String recordOption)
	{

		final String TAG_CLASS = RecordingAPIUtils.class.getSimpleName();
		SharedPreferences optimumprefs = context.getSharedPreferences("optimum".toString(), Context.MODE_PRIVATE);
		// Base URL from the "DVRAPI" preference; when it is absent, the event is still processed
		// but null is returned.
		String url = optimumprefs.getString("DVRAPI", null);

		// rec_type is sent as 1 for a series and 0 for a single episode.
		int recordType = 0;
		if(isSeries)
			recordType = 1;



		String strChannelNumb = null, strCallsign = null, startTime = null, endTime = "", showEndTime = null;
		String tribId ="";

		// With no defaults given, the static series or episode API values are used instead.
		if(recDefVals == null)
		{
			if(isSeries)
				recDefVals = DVRSetRecordingUtils.seriesRecAPIVals;
			else
				recDefVals = DVRSetRecordingUtils.episodeRecAPIVals;
		}

		String strPlayback = "";
		String stbRecSerialNumb = "";

		if(recDefVals != null)
			strPlayback = recDefVals.playback;

		if(strPlayback != null)
		{
			// The serial number is the second pipe-separated field of playback, so "A|B" gives
			// "B". With fewer than two fields it stays empty.
			String[] arrPlayback = strPlayback.split("\\|");
			if(arrPlayback != null && arrPlayback.length >= 2){
				stbRecSerialNumb =  arrPlayback[1] ;
			}
		}


		if(evntDetailsVO != null)
		{
			if(evntDetailsVO.getCallsign() != null && evntDetailsVO.getCallsign().length() > 0)
			{
				strCallsign  = evntDetailsVO.getCallsign();
			}

			try
			{
				strChannelNumb = String.valueOf(evntDetailsVO.getChannelNumber());
			}catch (Exception e) {
				Logging.i("Recording API", "frameRecordingRequestURL", e.getMessage());
				Logging.exceptionLogger("frameRecordingRequestURL",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.DVR);
			}

			// When the channel number is empty or could not be read, it is looked up from the
			// callsign. This is why the callsign is URL-encoded only afterwards.
			if(strChannelNumb == null || strChannelNumb.length() == 0)
			{
				strChannelNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);


			}

			if(strCallsign != null){
				try {
					strCallsign = URLEncoder.encode(strCallsign, "UTF-8");

				} catch (UnsupportedEncodingException e) {
					Logging.e(TAG_CLASS, "frameRecordingRequestURL", e.getMessage(), e);
					e.printStackTrace();
				}
			}

			// The containsKey check needs an exact key, but the loop matches case-insensitively
			// and keeps the last match. tribId stays empty when nothing matches.
			if(LoadBaseDataService.channelHDMap != null && strChannelNumb != null && LoadBaseDataService.channelHDMap.containsKey(strChannelNumb)){
				Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
				Iterator<String> i = keys.iterator();
				while(i.hasNext()){
					String key = i.next();
					if(key.equalsIgnoreCase(strChannelNumb)){
						ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap.get(key);
						tribId = value.tribId;
					}
				}
			}

			// DVR Plus boxes take the start time through getRecordTimeFormat; other boxes use
			// getCurrentTimeFormatforDVR.
			boolean isDVRPLus = STBHelper.isSerialNumberDVRPlusForPlayback(stbRecSerialNumb);
			if(isDVRPLus){
				startTime = EpisodeMoreInfoUtils.getRecordTimeFormat(evntDetailsVO.recStartTimeFormat);
			}else{
				startTime = EpisodeMoreInfoUtils.getCurrentTimeFormatforDVR(evntDetailsVO.recStartTimeFormat);
			}

			showEndTime=EpisodeMoreInfoUtils.getRecordTimeFormat(evntDetailsVO.recEndTimeFormat);

			// The stop value comes from the defaults: null or empty counts as "0", "5" gives 5,
			// and a non-numeric value is logged and leaves 0.
			String stopCountval = null;
			int stopVal = 0;
			try
			{
				if(recDefVals != null && recDefVals.stop != null)
					stopCountval = recDefVals.stop;

				if(stopCountval == null || stopCountval.length() == 0)
					stopCountval = "0";
				stopVal = Integer.parseInt(stopCountval);

			}catch(NumberFormatException e)
			{

				Logging.e("RecordingAPIUtils", "frameRecordingRequestURL", e.getMessage(),e);
				Logging.exceptionLogger("frameRecordingRequestURL",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.DVR);
			}


			// The recording end time is derived from the show's end time and the stop value. The
			// show end time is sent on its own as well.
			endTime = EpisodeMoreInfoUtils.calculateRecordingSegment(showEndTime, stopVal);

			Logging.d("RecordingAPIUtils", "frameRecordingRequestURL", "startTime : "+ startTime + "showEndTime : " + showEndTime + " endTime : " +  endTime);

		}

		if(url != null)
		{
			StringBuilder urlbuilder = new StringBuilder();

			urlbuilder.append("?request_type=");
			urlbuilder.append("REQUEST_RECORDING");
			urlbuilder.append("&optimum_id=");
			// Username and token go through URLParamEncoder; home_id, serial number and the other
			// values are appended as they are.
			urlbuilder.append(URLParamEncoder.encode(optimumprefs.getString("logged_in_username","")));
			urlbuilder.append("&AuthToken=");
			urlbuilder.append(URLParamEncoder.encode(optimumprefs.getString("user_auth_token","")));
			urlbuilder.append("&home_id=");
			urlbuilder.append(optimumprefs.getString("home_id",""));
			urlbuilder.append("&serial_number=");
			urlbuilder.append(stbRecSerialNumb);
			urlbuilder.append("&rec_type=");
			urlbuilder.append(recordType);
			urlbuilder.append("&channel_num=");
			urlbuilder.append(strChannelNumb);
			urlbuilder.append("&start_time=");
			urlbuilder.append(startTime);
			urlbuilder.append("&end_time=");
			urlbuilder.append(endTime);
			urlbuilder.append("&showEndTime=");
			urlbuilder.append(showEndTime);
			// Episodes always send saveDays. For the three DVR Plus playback labels the value is
			// keepOptionForEpisodeDVRPlus; otherwise it is keepOption.
			if(!isSeries)
			{
				urlbuilder.append("&saveDays=");
				if(SetRecordingOptionsPopup.playbackForEpisode.equalsIgnoreCase("HD TV Rooms only") ||
						SetRecordingOptionsPopup.playbackForEpisode.equalsIgnoreCase("All rooms in SD") ||
						SetRecordingOptionsPopup.playbackForEpisode.equalsIgnoreCase("All Rooms (HD & SD)"))
				{
					urlbuilder.append(recDefVals.keepOptionForEpisodeDVRPlus);
				}
				else
					urlbuilder.append(recDefVals.keepOption);
			}

			if(isSeries)
			{
				// Series send saveDays only for the three DVR Plus playback labels, but always
				// send save_episodes and all_episodes.
				if(SetRecordingOptionsPopup.playback.equalsIgnoreCase("HD TV Rooms only") ||
						SetRecordingOptionsPopup.playback.equalsIgnoreCase("All rooms in SD") ||
						SetRecordingOptionsPopup.playback.equalsIgnoreCase("All Rooms (HD & SD)"))
				{
					urlbuilder.append("&saveDays=");
					urlbuilder.append(recDefVals.keepOption);
				}

				urlbuilder.append("&save_episodes=");
				urlbuilder.append(recDefVals.saveOption);
				urlbuilder.append("&all_episodes=");
				urlbuilder.append(recDefVals.seriesOption);
			}

			urlbuilder.append("&tribuneId=");
			urlbuilder.append(tribId);
			urlbuilder.append("&hubId=");
			urlbuilder.append(optimumprefs.getString("hub_id".toString(),""));

			urlbuilder.append("&call_sign=");
			urlbuilder.append(strCallsign);

			urlbuilder.append("&quality=");
			urlbuilder.append(recordOption);

			// The shared request parameters from Utils.requestURLParams come last, after an
			// ampersand.
			urlbuilder.append("&");
			urlbuilder.append(Utils.requestURLParams);

			url += urlbuilder.toString();
		}

		return url;
	}



	/**
	 * @param evntDtls
	 * Method to create the REC element required for Grid
	 */

	public static ProgramPojo createRecElementForGrid(EventDetailsVO evntDtls,String serialNumber)
	{
		final String TAG_CLASS = RecordingAPIUtils.class.getSimpleName();
		ProgramPojo pgmss = null;

		// A null event gives a null result. If the channel number fails, the error is logged and
		// the field stays unset while the times and serial number are still filled.
		if(evntDtls != null)
		{

			pgmss = new ProgramPojo();
			pgmss.callsign = evntDtls.getCallsign();

			try
			{
				pgmss.ChannelNumber = String.valueOf(evntDtls.getChannelNumber());
			}catch (Exception e) {
				Logging.e(TAG_CLASS, "createRecElementForGrid", e.getMessage(), e);
				Logging.exceptionLogger("createRecElementForGrid",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.DVR);
			}

			pgmss.StartTime = getRecElementDateFormat(evntDtls.recStartTimeFormat);
			pgmss.EndTime = getRecElementDateFormat(evntDtls.recEndTimeFormat);
			pgmss.strSerialNumber = serialNumber;


		}

		return pgmss;

	}

	/**
	 *
	 * Method to convert the date format to MM-dd-yy HHmmss
	 * @param pgmTime
	 */
	public static String getRecElementDateFormat(String pgmTime)
	{
		SimpleDateFormat recElementFormat;


		String reqdRecFormat = "";

		try
		{
			// The input puts the day before the month. The output puts the month first and runs
			// the time digits together without separators.
			recElementFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss",Utils.locale);
			Date prgDate = recElementFormat.parse(pgmTime);

			SimpleDateFormat requiredRecElementFormat = new SimpleDateFormat("MM-dd-yy HHmmss",Utils.locale);
			reqdRecFormat = requiredRecElementFormat.format(prgDate);
		}
		catch (Exception e)
		{
			Logging.e("RecordingAPIUtils", "getRecElementDateFormat", e.getMessage(), e);
			Logging.exceptionLogger("getRecElementDateFormat",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.DVR);

		}
		// On a parse failure the error is logged and an empty string is returned.
		return reqdRecFormat.trim();

	}
	
	public static String getQuality(String selectedPlayback, List<RecordingOptionsPojo> recOptionsPlaybackList){

		String quality = "";
		// The first option whose label matches, ignoring case, decides the result. With no match
		// or a null list, the result is "" and isBothRoomsRecord is unchanged.
		if(recOptionsPlaybackList != null)
		{
			Iterator<RecordingOptionsPojo> recitr = recOptionsPlaybackList.iterator();
			while (recitr.hasNext())
			{
				RecordingOptionsPojo recOptions = recitr.next();
				String playbackOption = recOptions.option;
				if(playbackOption.equalsIgnoreCase(selectedPlayback))
				{
					// DVR Plus options map "All rooms in SD" to SD and "HD TV Rooms only" to HD.
					// Any other label gives "HD,SD" and sets isBothRoomsRecord.
					if(recOptions.isDVRPlusOption)
					{
						if(playbackOption.equalsIgnoreCase("All rooms in SD"))
						{
							quality = "SD";
							isBothRoomsRecord = false;
						}
						else
							if(playbackOption.equalsIgnoreCase("HD TV Rooms only"))
						{
							quality = "HD";
							isBothRoomsRecord = false;
						}
							else{
							quality = "HD,SD";
							isBothRoomsRecord = true;
							}
					}
					else
					{
						// Non DVRPlus cases
						if(recOptions.isHDBox){
							quality = "HD";
							isBothRoomsRecord = false;
						}
						else
						{
							quality = "SD";
							isBothRoomsRecord = false;
						}
					}
					break;
				}
			}
		}
		return quality;
	}


}
