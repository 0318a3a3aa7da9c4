/*
 * Manages one downloaded SQLite guide database per day for the TV grid and answers channel, event,
 * rating and lookup queries from them. The constructor builds a table of days starting with
 * yesterday and loads days 0 and 1. LoadDataForTheDay starts an AsyncDBLoader that downloads a
 * gzipped database file, unpacks it into private storage, opens it in onPostExecute and tells the
 * day's guide to load its channels. The query methods read the per-day entries in dbStore and
 * reopen a closed handle through openDB first. The event query also sets static DST markers in
 * TVGridUtils that it reads and rewrites while it walks one channel's rows.
 */
package com.midarix.optimum2.epg;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.GZIPInputStream;
import com.midarix.optimum2.common.ModuleId;

public class TVGridDBAssistant {

	final String TAG = "TVGridDBAssistant";
	/**
	 * Index 0 is yesterday, index 1 today and each later index one day further, because
	 * PrepareDBStore starts its calendar one day back; the methods with a fixed index 1 therefore
	 * read today's database.
	 */
	public DBFileInfo dbStore[];
	/**
	 * Static reference to the same array as dbStore once PrepareDBStore runs, so getChannelEvents
	 * can look up the date at TVGridUtils.gDstOffIndex through it.
	 */
	public static DBFileInfo dbStoreDst[]=new DBFileInfo[TVGridUtils.gNoOfDays];
	private Context mContext;
	/**
	 * Shared by every getChannelEvents call to parse event start times, so its value is only
	 * meaningful inside one row's processing.
	 */
	private Calendar calender;
	private TVGrid mTVGrid;
	private SharedPreferences mSettings;
	/**
	 * Upper bound on day indexes: LoadDataForTheDay ignores any day equal to or above it.
	 */
	private int MAX_DAYS = TVGridUtils.gNoOfDays;
	/**
	 * Once a day's failedAttemptCount reaches this, doInBackground stops trying to download that
	 * day until a successful load resets the count to zero.
	 */
	private final int MAX_FAILED_DOWNLOAD_ATTEMPTS = 3;

	/**
	 * Per-day state: the file name, the open handle and the flags that keep one download per day
	 * at a time.
	 */
	public static class DBFileInfo {
		/**
		 * File name without extension; ".sqlite" is added for the local file and ".sqlite.gz" for
		 * the download path.
		 */
		public String dbName = "";
		/**
		 * Local midnight of the day in seconds since the epoch, or 0 if the date could not be
		 * parsed.
		 */
		public long startEpoch = 0;
		public String dateString = "";
		public boolean loaded = false;
		public SQLiteDatabase db = null;
		/**
		 * Set before a loader starts and cleared when it finishes or fails, so LoadDataForTheDay
		 * does not start a second loader for the same day.
		 */
		public boolean fetchingInProgress = false;
		/**
		 * Set when a download throws and cleared after a successful open in onPostExecute.
		 */
		public boolean fileNotFound = false;
		public int failedAttemptCount;
	}

	/**
	 * Needs the grid's context for the files directory and the "optimum" preferences, which hold
	 * the download base URL and hub id.
	 */
	public TVGridDBAssistant(TVGrid tvGrid) {
		dbStore = new DBFileInfo[TVGridUtils.gNoOfDays];
		calender = GregorianCalendar.getInstance();
		mTVGrid = tvGrid;
		mContext = mTVGrid.getContext();
		mSettings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// Runs last because it may start loaders that read mContext and mSettings.
		PrepareDBStore();
	}

	/**
	 * Rebuilds every day entry from yesterday onward, dropping any handles held by the previous
	 * entries without closing them, then requests yesterday and today.
	 */
	public void PrepareDBStore() {

		Calendar anCalender = Calendar.getInstance();
		anCalender.add(Calendar.DAY_OF_MONTH, -1);
		for (int i = 0; i < TVGridUtils.gNoOfDays; i++) {
			int tdate = anCalender.get(Calendar.DAY_OF_MONTH);
			int tmonth = anCalender.get(Calendar.MONTH) + 1;
			int tyear = anCalender.get(Calendar.YEAR);

			dbStore[i] = new DBFileInfo();

			// Zero padding keeps names sortable and fixed in length: month 3 and day 5 give a name
			// ending in "0305".
			dbStore[i].dbName = String.format("%04d%02d%02d", tyear, tmonth,
					tdate);
			dbStore[i].dateString = String.format("%02d", tmonth) + "/"
					+ String.format("%02d", tdate) + "/"
					+ String.format("%02d", tyear);
			// The seconds-based format matches the pattern in GetDateStartingEpoch, so appending
			// midnight yields that day's start.
			dbStore[i].startEpoch = GetDateStartingEpoch(dbStore[i].dateString + " 00:00:00");
			dbStore[i].loaded = false;
			dbStore[i].fetchingInProgress = false;
			dbStore[i].db = null;

			anCalender.add(Calendar.DAY_OF_MONTH, +1);
		}
		// Assignment shares the array, so later changes to dbStore entries are visible through
		// dbStoreDst.
		dbStoreDst = dbStore;
		// With currentDay 1 and loadPrevious true this loads day 0 and then day 1; loadNext is
		// false, so day 2 waits until the grid asks for it.
		this.MaintainDataBaseRepository(1, true, false);
	}

	/**
	 * Parses "MM/dd/yyyy HH:mm:ss" in the device's default time zone and divides milliseconds by
	 * 1000; any parse error is logged and 0 is returned.
	 */
	public long GetDateStartingEpoch(String date) {

		long epoch = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Utils.locale);
			Date temp = sdf.parse(date);
			epoch = temp.getTime() / 1000;
		} catch (Exception e) {
			Logging.e(TAG, "GetDateStartingEpoch", "Error: ", e);
		}
		return epoch;
	}

	/**
	 * Loads the current day and optionally its neighbours, after clamping the indexes into range.
	 */
	public synchronized void MaintainDataBaseRepository(int currentDay, boolean loadPrevious, boolean loadNext) {

		if (currentDay < 0) {
			currentDay = 0;
		}
		if (currentDay > MAX_DAYS) {
			currentDay = MAX_DAYS;
		}
		// Neighbours are clamped too: for currentDay 0 the previous day is also 0, and the
		// repeated LoadDataForTheDay call does nothing, because the first call has already set
		// fetchingInProgress.
		int nXTDay = currentDay + 1;
		int pREDay = currentDay - 1;

		if (pREDay < 0) {
			pREDay = 0;
		}

		// A day clamped to MAX_DAYS is still passed on, and LoadDataForTheDay then returns without
		// loading it.
		if (nXTDay > MAX_DAYS) {
			nXTDay = MAX_DAYS;
		}

		if (loadPrevious) {
			LoadDataForTheDay(pREDay);
		}

		LoadDataForTheDay(currentDay);

		if (loadNext) {
			LoadDataForTheDay(nXTDay);
		}
	}

	// Synchronized so that concurrent callers cannot both
	// trigger a download for the same day.
	public synchronized void LoadDataForTheDay(int day) {
		if(day>=MAX_DAYS){
			Logging.d(TAG, "LoadDataForTheDay", "exceeded max days limit");
			return;
		}
		// A loader starts only if neither the file entry nor the guide reports loaded data and no
		// loader is running; when a loader is already running and nothing is loaded, the call does
		// nothing.
		if (!(dbStore[day].loaded || mTVGrid.mCalc.guides[day].isLoaded)
				&& !dbStore[day].fetchingInProgress) {
			AsyncDBLoader adb = new AsyncDBLoader(day);
			// Set before execute so that a second call, for example from
			// MaintainDataBaseRepository with clamped indexes, sees the fetch already running.
			dbStore[day].fetchingInProgress = true;
			Logging.d(TAG, "LoadDataForTheDay", "Trying to load data for the day " + day);
			adb.execute();
		} else if (dbStore[day].loaded
				|| mTVGrid.mCalc.guides[day].isLoaded) {
			// Data already present only needs the guide to refresh the channels currently on
			// screen.
			Logging.d(TAG, "LoadDataForTheDay", "Calling LoadOnlyCurrentChannels " + day);
			mTVGrid.mCalc.guides[day].LoadOnlyCurrentChannels();
		}
	}

	/**
	 * Closes the day's handle, unloads the guide's channels and deletes the local file, so a later
	 * load downloads again; the nested finally clears loaded even if closing or deleting throws.
	 */
	public void UnloadDataForTheDay(int day) {

		if (dbStore[day].loaded) {
			try {
				dbStore[day].db.close();
				if(mTVGrid.mCalc.guides[day].isLoaded)
					mTVGrid.mCalc.guides[day].UnloadChannels();
			}catch (Exception e) {
				Logging.e(TAG, "UnloadDataForTheDay", "Exception : ", e);
			} finally {
				try {
					mContext.deleteFile(dbStore[day].dbName + ".sqlite");
				} catch (Exception e) {
					Logging.e(TAG, "UnloadDataForTheDay", "Error For day: " + day, e);
				} finally {
					// The db field keeps the closed handle, but openDB and openDBs act only on
					// loaded entries, so this one stays closed.
					dbStore[day].loaded = false;
				}
			}
		}

	}

	/**
	 * Returns an empty list when the day is not loaded or has no handle, and null when a closed
	 * handle cannot be reopened, so callers can tell "no data" from "open failed".
	 */
	public List<TVGridCalculator.ChannelDetails> getAllChannelForTheDay(int day)
			throws IOException {
		String query = "Select trib_id,channel_pos,callsign,is_hd,is_sports,is_movies,is_kids from Channel_Lineup " +
				"order by channel_pos";
		TVGridCalculator.ChannelDetails channel;
		Cursor queryResult = null;
		SQLiteDatabase db;
		List<TVGridCalculator.ChannelDetails> channelList = new ArrayList<TVGridCalculator.ChannelDetails>();

		if (dbStore[day].loaded) {
			db = dbStore[day].db;
			if (db == null) {
				return channelList;
			}
			if (!db.isOpen()) {
				if (!this.openDB(day)) {
					channelList = null;
					return channelList;
				}
				db = dbStore[day].db;
			}
			// Rows come ordered by channel position and every column is read as a string,
			// including the yes/no genre flags.
			queryResult = db.rawQuery(query, null);
			if (queryResult != null) {

				for (int i = 0; i < queryResult.getCount(); i++) {
					queryResult.moveToNext();
					channel = new TVGridCalculator.ChannelDetails();
					channel.trib_id = queryResult.getString(0);
					channel.channel_pos = queryResult.getString(1);
					channel.callsign = queryResult.getString(2);
					channel.is_hd = queryResult.getString(3);
					channel.is_sports = queryResult.getString(4);
					channel.is_movies = queryResult.getString(5);
					channel.is_kids = queryResult.getString(6);
					channelList.add(channel);
				}
				queryResult.close();
			}
		}
		return channelList;
	}

	/**
	 * Returns the channel's events for the day ordered by start time, with start times converted
	 * to minutes after midnight and DST zones set on the DST-off day; when the first event starts
	 * after midnight, the slot carried over from the previous day is prepended.
	 */
	public List<TVGridCalculator.EventDetails> getChannelEvents(int day,int channelId) throws IOException {
		String query = "select event_id,title,episode_title,start_time,duration,vod, tv_sub_rating," +
				"mpaa_rating,tv_rating,genres from guide where tms_prgsvc = ? order by start_time";
		String[] args = new String[1];
		TVGridCalculator.EventDetails eventDetails;
		Cursor queryResult = null;
		SQLiteDatabase db;
		String tmpStr;
		boolean firstSlotAvailable = true;
		List<TVGridCalculator.EventDetails> eventDetailsList = new ArrayList<TVGridCalculator.EventDetails>();
		// A day that is not loaded skips the query but still reaches the first-slot check below,
		// which leaves the list empty because firstSlotAvailable is still true.
		if (dbStore[day].loaded) {
			db = dbStore[day].db;
			if(db==null){
				return eventDetailsList;
			}
			if (!db.isOpen()) {
				if (!this.openDB(day)) {
					eventDetailsList = null;
					return eventDetailsList;
				}
				db = dbStore[day].db;
			}

			args[0] = String.valueOf(channelId);
			queryResult = db.rawQuery(query, args);

			if (queryResult != null) {
				// The markers are static and reset for each query, so they describe only the
				// channel being read; calling this concurrently for two channels would mix them.
				TVGridUtils.gIndentifierFallBackFirst = -1;
				TVGridUtils.gIndentifierFallBackSecond = -1;
				Logging.d(TAG, "DBAssisant","DBAssisant " + " queryResult "
						+ queryResult.getCount() + " channelId " + channelId);
				for (int i = 0; i < queryResult.getCount(); i++) {
					queryResult.moveToNext();
					eventDetails = new TVGridCalculator.EventDetails();
					eventDetails.event_id = queryResult.getString(0);
					eventDetails.title = queryResult.getString(1);
					eventDetails.episode_title = queryResult.getString(2);
					tmpStr = queryResult.getString(3);

					if (tmpStr != null) {
						// A timestamp such as "... 01:30:00" becomes "90"; any other value passes
						// through unchanged.
						eventDetails.start_time = determineStartTimeIfAny(tmpStr);
						// Only timestamp values are kept in startTime, which the DST branch below
						// needs to find the event's calendar date.
						if(tmpStr!=null && tmpStr.contains(":0")) {
							eventDetails.startTime = tmpStr;
						}
					}
					// The first slot of the day is missing when the first event has a
					// timestamp start time that lies after midnight; the check is only
					// applied to timestamp values, not to raw start times.
					if (i == 0 && eventDetails.start_time != null && tmpStr != null
								&& tmpStr.contains(":0")
								&& eventDetails.start_time != null
								&& Integer.valueOf(eventDetails.start_time) > 0) {
						firstSlotAvailable = false;
					}
					eventDetails.duration = queryResult.getString(4);
					eventDetails.vod = queryResult.getString(5);
					eventDetails.tv_sub_rating = queryResult.getString(6);
					eventDetails.mpaa_rating = queryResult.getString(7);
					eventDetails.tv_rating = queryResult.getString(8);
					eventDetails.genre = queryResult.getString(9);
					eventDetails.timeZone = "EEE";

					// Throws NumberFormatException if the start time is null or cannot be parsed,
					// and that is not caught by the ParseException handler below.
					int start_time = Integer.parseInt(eventDetails.start_time);

					try{
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
						SimpleDateFormat sdfWithSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.locale);

						Date currentCaptionDate = null;
						if(eventDetails.startTime!=null){
							// The event's date is reduced to midnight by formatting and reparsing
							// with "MM/dd/yyyy", so it can be compared with the DST-off day's
							// dateString.
							calender.setTime(sdfWithSec.parse(eventDetails.startTime));
							currentCaptionDate =  sdf.parse(sdf.format(calender.getTime()));
						}
						
						if(TVGridUtils.gDstOffIndex != -1){

							// gDstOffIndex indexes dbStoreDst, which shares this store's day
							// layout.
							Date  dstDate = sdf.parse(dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());

							// On the day DST ends, events between 60 and 120 minutes after
							// midnight are marked EDT or EST by comparing their event ids
							// with the events that span those slots.
							if(currentCaptionDate != null && dstDate.compareTo(currentCaptionDate) == 0)
							{
								// The first event that starts in the first 90 minutes defines the
								// markers: with start 30 and duration 60 it reaches minute 90 (60
								// >= 90 - 30) and becomes the first marker; duration 90 would also
								// reach minute 120 and set the second.
								if((start_time >= 0 && start_time < 90) && (TVGridUtils.gIndentifierFallBackFirst == -1))
								{

									if(Integer.parseInt(eventDetails.duration) >= (90 - start_time))
									{
										TVGridUtils.gIndentifierFallBackFirst = 1;
										TVGridUtils.gEventFirstId = Integer.parseInt(eventDetails.event_id);
									}

									// Checked separately from the first test because one long
									// event can span both the 90 and the 120 minute marks.
									if(Integer.parseInt(eventDetails.duration) >= (120 - start_time))
									{
										TVGridUtils.gIndentifierFallBackSecond = 1;
										TVGridUtils.gEventSecondId = Integer.parseInt(eventDetails.event_id);
									}

								}else if((start_time >= 0 && start_time < 90) && (TVGridUtils.gIndentifierFallBackFirst == 1)) {

									// Only events starting from minute 60 up to minute 89 are
									// assigned a zone here; those before minute 60 keep the
									// default "EEE".
									if((start_time >= 60) && (start_time < 90))
									{
										// An event id greater than the one that spans the 90
										// minute mark counts as the repeated, standard-time
										// occurrence.
										if(TVGridUtils.gEventFirstId < Integer.parseInt(eventDetails.event_id)){
											eventDetails.timeZone = "EST";
										}else{
											eventDetails.timeZone = "EDT";
										}
									}

								}else if((start_time >= 90) && (start_time < 120) &&(TVGridUtils.gIndentifierFallBackSecond == -1)) {

									// Set when no event before minute 90 reached minute 120, so an
									// event starting between 90 and 119 can become the second
									// marker.
									if(Integer.parseInt(eventDetails.duration) >= (120 - start_time))
									{
										TVGridUtils.gIndentifierFallBackSecond = 1;
										TVGridUtils.gEventSecondId = Integer.parseInt(eventDetails.event_id);
									}

								}else if(TVGridUtils.gIndentifierFallBackSecond == 1){

									// Once the second marker exists, the 60 to 90 window compares
									// against the first marker id, the 90 to 120 window against
									// the second, and any other start is EST.
									if((start_time >= 60) && (start_time < 90))
									{
										if(TVGridUtils.gEventFirstId < Integer.parseInt(eventDetails.event_id)){
											eventDetails.timeZone = "EST";
										}else{
											eventDetails.timeZone = "EDT";
										}
									}else if((start_time >= 90) && (start_time < 120)){

										if(TVGridUtils.gEventSecondId < Integer.parseInt(eventDetails.event_id)){
											eventDetails.timeZone = "EST";
										}else{
											eventDetails.timeZone = "EDT";
										}
									}else{
										eventDetails.timeZone = "EST";
									}

								}else if(start_time >= 120)	{

									// Events starting after the repeated hour are always EST
									eventDetails.timeZone = "EST";
								}
							}
						}

					}catch(ParseException parseEx)
					{
						Logging.e(TAG, "getChannelEvents", "Exception: ",parseEx);
					}

					// Each row is added even when date parsing failed; its zone then stays at the
					// default "EEE".
					eventDetailsList.add(eventDetails);
				}
				queryResult.close();
			}
		}
		if (!firstSlotAvailable) {
			// Uses the previous day's database for the part of its last event that runs past
			// midnight; for day 0 this gets null and nothing is added.
			eventDetails = getFirstSlot(day - 1, channelId);
			if (eventDetails != null)
				eventDetailsList.add(0, eventDetails);
		}
		return eventDetailsList;
	}

	void debugPrograms(List<TVGridCalculator.EventDetails> printList){
		Logging.w("TVGridDBAssistant", "debugPrograms", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		for(TVGridCalculator.EventDetails event : printList){
			Logging.d("TVGridDBAssistant", "Event Title: "+event.title, "Start time: "+event.start_time+" duration: "+event.duration);
		}
		Logging.w("TVGridDBAssistant", "debugPrograms", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
	}

	/**
	 * Builds the carried-over slot for a day from that day's last event on the channel, cut to the
	 * minutes after midnight and given start "0"; any exception is logged and yields null.
	 */
	private TVGridCalculator.EventDetails getFirstSlot(int day,int channelId){
		final String methodName = "getFirstSlot";
		String tmpStr, time, query;
		int startTime = 0;
		Cursor queryResult = null;
		if (day<0 || dbStore.length<=day) { // We shouldn't proceed if the day is invalid
			return null;
		}
		TVGridCalculator.EventDetails eventDetails = null;
		try{
			if (!dbStore[day].loaded) {
				return null;
			}

			SQLiteDatabase db = dbStore[day].db;
			if (db != null) {
				if (!db.isOpen()) {
					if (!this.openDB(day)) {
						return null;
					}
				}

				// Descending order makes the first row the latest event of the day.
				query = "select event_id,title,episode_title,start_time,duration,vod," +
					"tv_sub_rating,mpaa_rating, tv_rating,genres from guide where tms_prgsvc = ? " +
					"order by start_time desc";
				String[] args = new String[1];
				args[0] = String.valueOf(channelId);
				queryResult = db.rawQuery(query, args);

				if (queryResult != null && queryResult.getCount() > 0) {
					queryResult.moveToNext();
					eventDetails = new TVGridCalculator.EventDetails();

					eventDetails.event_id = queryResult.getString(0);
					eventDetails.title = queryResult.getString(1);
					eventDetails.episode_title = queryResult.getString(2);
					tmpStr = queryResult.getString(3);
					eventDetails.start_time = determineStartTimeIfAny(tmpStr);
					// Only timestamp start times are converted; a raw start time leaves the offset
					// at 0, so the full duration is kept.
					if(eventDetails.start_time != null && tmpStr.contains(":0"))	{
						startTime = Integer.valueOf(eventDetails.start_time);
						if(startTime>0){
							// Minutes left until midnight: an event starting at 23:30 is minute
							// 1410, leaving 30.
							startTime = 1440-startTime;
							if(startTime < 0){
								startTime = 0;
							}
						}
						eventDetails.start_time = "0";
					}

					time = queryResult.getString(4);

					if(time != null){
						// The remaining duration is what spills into the next day: 90 minutes
						// minus those 30 gives 60.
						startTime = Integer.valueOf(time)-startTime;
					} else {
						startTime = 0;
					}

					// An event that ends before midnight gives a negative result here, so the slot
					// is kept with duration "0".
					if(startTime < 0){
						startTime = 0;
					}

					eventDetails.duration = Integer.toString(startTime);
					eventDetails.vod = queryResult.getString(5);
					eventDetails.tv_sub_rating = queryResult.getString(6);
					eventDetails.mpaa_rating = queryResult.getString(7);
					eventDetails.tv_rating = queryResult.getString(8);
					eventDetails.genre = queryResult.getString(9);
				}
				if(queryResult != null){queryResult.close();}
			}
		}catch(Exception ex){
			Logging.e("TVGridDBAssistant", methodName, "Exception in getChannelNumber..",ex);
			Logging.exceptionLogger(methodName, ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
		}
		return eventDetails;
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into minutes after midnight; a value without ":0" or
	 * one that fails to parse is returned unchanged, and null returns null.
	 */
	private String determineStartTimeIfAny(String string){
		final String methodName = "determineStartTimeIfAny";
		String tmpStr = string;
		if(tmpStr!=null && tmpStr.contains(":0")){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.locale);
			Calendar localCal = GregorianCalendar.getInstance();
			try{
				Date date =  sdf.parse(string);
				localCal.setTime(date);
				// Hours times 60 plus minutes: 14:45 gives 885.
				int TotalMin = (localCal.get(Calendar.HOUR_OF_DAY) * 60) + localCal.get(Calendar.MINUTE);
				tmpStr = Integer.toString(TotalMin);
			}catch(ParseException exception){
				Logging.e(TAG, methodName, "Exception", exception);
			}
		}
		Logging.d(TAG, methodName, "start time: "+string+" returning "+tmpStr);
		return tmpStr;
	}

	/**
	 * Returns a cursor for one event's time, duration, episode, season and genres; the caller owns
	 * the cursor and must close it, and null is returned if any step throws.
	 */
	public Cursor getProgramInformation(long eventId, SQLiteDatabase db, int dayIndex) {
		final String methodName = "getProgramInformation";
		Cursor cursor = null;
		try{
			StringBuilder query = new StringBuilder();
			// The strftime pattern puts the day before the month, so readers must parse it as
			// year/day/month.
			query.append("select strftime('%Y/%d/%m %H:%M:%f',start_time), duration, episode_number, " +
			 	"season, genres from guide where event_id='");
			query.append(eventId);
			query.append("'");
			Logging.d(TAG, "getProgramInformation", "the program details query is .."+ query);

			cursor = db.rawQuery(query.toString(), null);

			// A slot shown at the start of a day may belong to the previous day's
			// database, so its details are looked up there when not found here.
			if((cursor != null? cursor.getCount() : 0) == 0 && dayIndex>0 && dbStore[dayIndex-1]!=null){
				Logging.d(TAG, methodName, "dayIndex : "+dayIndex);
				// The previous day's handle is used as it is, without the loaded check or
				// reopening that the other queries do.
				SQLiteDatabase db1 = dbStore[dayIndex-1].db;
				if(db1!=null){
					Logging.d(TAG, methodName, "previousDayDb : "+db1);
					if (cursor != null) {
						cursor.close();
					}
					cursor = db1.rawQuery(query.toString(), null);
					Logging.d(TAG, methodName, "pgmCursor : "+cursor);
				}
			}
		}catch(Exception ex){
			Logging.e("TVGridDBAssistant", methodName, "Exception in getChannelNumber..",ex);
			Logging.exceptionLogger(methodName, ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			cursor =null;
		}
		return cursor;

	}
	
	/**
	 * Refills the shared rating map from today's database with lookup id as an integer key and
	 * name as value; a non-numeric key throws, which is logged and leaves the map partly filled.
	 */
	public void getRatingDetails(){
		final String methodName = "getRatingDetails";
		try{
			if (!dbStore[1].loaded) {
				return;
			}

			SQLiteDatabase db = dbStore[1].db;
			if (db != null) {
				if (!db.isOpen()) {
					if (!this.openDB(1)) {
						return;
					}
				}

				String query = "select lookup_id, name, type from lookup where type in('TV-RATINGS', 'MPAA-RATING', 'TV_SUB_RATING')";
				Cursor queryResult = db.rawQuery(query, null);

				if(queryResult!=null){
					// Cleared only after today's database is available, so a missing database
					// leaves the old map in place.
					mTVGrid.gRatingLookUpMap.clear();
					for(int i=0; i<queryResult.getCount(); i++){
						queryResult.moveToNext();
						String key = queryResult.getString(0);
						String value = queryResult.getString(1);

						if(key!=null) {
							Logging.d(TAG, "getRatingDetails", "Adding lookup values: "+key+" Value: "+value);
							mTVGrid.gRatingLookUpMap.put(Integer.parseInt(key), value);
						}
					}
					queryResult.close();
				}
			}
		} catch (Exception ex) {
			Logging.e(TAG, methodName, "Exception: ", ex);
			Logging.exceptionLogger(methodName, ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
		}
	}

	/**
	 * Reads genre lookup ids from today's database and stores them by name: the "new" id on the
	 * grid instance and the sports, kids, HD and movies ids in static TVGridUtils fields.
	 */
	public void getLookupValueForNew() {
		final String methodName = "getNewLookUpValue";
		try {
			if (!dbStore[1].loaded) {
				return;
			}

			SQLiteDatabase db = dbStore[1].db;
			if (db != null) {
				if (!db.isOpen()) {
					if (!this.openDB(1)) {
						return;
					}
				}
				// Reset before the query, so a genre with no row stays null afterwards.
				TVGridUtils.lookupForGenreHd = null;
				TVGridUtils.lookupForGenreKids = null;
				TVGridUtils.lookupForGenreSports =null;

				String query = "select lookup_id, name from lookup where " +
						"type in('GENRE') and UPPER(name) in('"+TVGridUtils.GENRE_NEW+"', " +
							"'"+TVGridUtils.GENRE_SPORTS+"', " +
							"'"+TVGridUtils.GENRE_KIDS+"', " +
							"'"+TVGridUtils.GENRE_HD+"','"+TVGridUtils.GENRE_MOVIES+"')";
				
				Logging.i("TVCal", "Test metadata", "Query : " + query);
				Cursor queryResult = db.rawQuery(query, null);
				String lookupId = null;
				String lookupName = null;
				if (queryResult != null) {
					while(queryResult.moveToNext()){
						lookupId = queryResult.getString(0);
						lookupName = queryResult.getString(1);
						
						// Rows with an empty id or name are skipped, so they cannot reach the trim
						// calls below.
						if(TextUtils.isEmpty(lookupId) || TextUtils.isEmpty(lookupName)){
							continue;
						}
						
						Logging.i("TVCal", "Test metadata", "lookupId : " + lookupId +"; lookupVal : "+ lookupName);
						
						// Names match case-insensitively, and if several rows share a name, the
						// last one read wins.
						if(lookupName.equalsIgnoreCase(TVGridUtils.GENRE_NEW)){
							mTVGrid.lookupForGenreNew =  lookupId;
							if(mTVGrid.lookupForGenreNew!=null)	{
								mTVGrid.lookupForGenreNew = mTVGrid.lookupForGenreNew.trim();
							}
						}else if(lookupName.equalsIgnoreCase(TVGridUtils.GENRE_SPORTS)){
							TVGridUtils.lookupForGenreSports =  lookupId.trim();
						}else if(lookupName.equalsIgnoreCase(TVGridUtils.GENRE_KIDS)){
							TVGridUtils.lookupForGenreKids = lookupId.trim();
						}else if(lookupName.equalsIgnoreCase(TVGridUtils.GENRE_HD)){
							TVGridUtils.lookupForGenreHd = lookupId.trim();
						}else if(lookupName.equalsIgnoreCase(TVGridUtils.GENRE_MOVIES)){
							TVGridUtils.lookupForGenreMovies = lookupId.trim();
						}
					}
					queryResult.close();
				}
				Logging.i("TVCal", "Test metadata", "TVGridUtils.lookupForGenreSports  : "+TVGridUtils.lookupForGenreSports 
					+ " TVGridUtils.lookupForGenreKids : " +TVGridUtils.lookupForGenreKids
					+ " TVGridUtils.lookupForGenreHd: " +TVGridUtils.lookupForGenreHd
					+ " ; TVGridUtils.lookupForGenreMovies : " +TVGridUtils.lookupForGenreMovies); 
			}
		} catch (Exception ex) {
			Logging.e(TAG, methodName, "Exception: ", ex);
			Logging.exceptionLogger(methodName, ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
		}
	}
	
	/**
	 * Returns an open cursor over today's archived channels by position; the caller closes it, and
	 * null means today is not loaded, its handle cannot be reopened or the query failed.
	 */
	public Cursor getArchivedChannels() {
		final String methodName = "getArchivedChannels";
		Cursor cursor = null;
		if (!dbStore[1].loaded) {
			return null;
		}

		SQLiteDatabase db = dbStore[1].db;
		if (db != null) {
			if (!db.isOpen()) {
				if (!this.openDB(1)) {
					return null;
				}
			}

			String query = "select channel_pos,callsign from channel_lineup where " +
					"archived is not null order by channel_pos";
			try {
				cursor = db.rawQuery(query, null);
				return cursor;
			} catch (Exception ex) {
				Logging.e(TAG, methodName, ex);
				Logging.exceptionLogger(methodName, ex, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
				cursor = null;
			}
		}
		return cursor;
	}

	/**
	 * Closes every open handle but keeps the entries loaded and their references, so openDBs or
	 * openDB can reopen the same files later.
	 */
	public void closeDBs() {

	final	String methodName = "closeDBs";
		for (DBFileInfo dbFileInfo : dbStore) {
			if (dbFileInfo != null) {
				try {
					SQLiteDatabase db = dbFileInfo.db;
					if (db != null) {
						if(db.isOpen()){db.close();} 
					}
				} catch (Exception e) {
					Logging.e("TVGridDBAssistant", methodName, "Error while closing all DB files", e);
					Logging.exceptionLogger(methodName, "For db: " + dbFileInfo.dbName + " | "
							+ Log.getStackTraceString(e), OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
				}
			}
		}
	}

	/**
	 * Reopens closed handles of loaded days from their files; a failure for one day is logged and
	 * does not stop the others.
	 */
	public void openDBs() {

		final String methodName = "openDBs";
		String fileBasePath = mContext.getFilesDir().getAbsolutePath() + "/";

		for (DBFileInfo dbFileInfo : dbStore) {
			if (dbFileInfo != null) {
				try {
					if (dbFileInfo.db != null && dbFileInfo.loaded) {
						if (!dbFileInfo.db.isOpen()) {
							dbFileInfo.db = SQLiteDatabase.openDatabase(fileBasePath + dbFileInfo.dbName
									+ ".sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						}
					}
				} catch (Exception e) {
					Logging.e("TVGridDBAssistant", methodName,
							"Error while opening all DB files: " + dbFileInfo.dbName, e);
				}
			}
		}
	}
	
	/**
	 * Reopens a single day's closed handle and returns true only when it actually reopened it; an
	 * open handle, a null handle or an unloaded day all return false.
	 */
	private boolean openDB(int day) {
		boolean openPassed = false;
		final String methodName = "openDBs";
		String fileBasePath = mContext.getFilesDir().getAbsolutePath() + "/";
		DBFileInfo dbFileInfo = dbStore[day];
		if (dbFileInfo != null) {
			try {
				if (dbFileInfo.db != null && dbFileInfo.loaded) {
					if (!dbFileInfo.db.isOpen()) {
						dbFileInfo.db = SQLiteDatabase.openDatabase(fileBasePath + dbFileInfo.dbName + ".sqlite", null,
								SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						openPassed = true;
						Logging.d(TAG, methodName, "Successfully opened DB: " + dbFileInfo.dbName);
						return openPassed;
					}
				}
			} catch (Exception e) {
				// A failed open marks the day unloaded and not fetching, so the next
				// LoadDataForTheDay starts a loader, which reuses the existing file through
				// DBExists.
				dbStore[day].loaded = false;
				dbStore[day].fetchingInProgress = false;
				Logging.e(TAG, methodName, "Error while opening all DB files: "
						+ dbFileInfo.dbName, e);
				Logging.exceptionLogger(methodName,
						"For db: " + fileBasePath + dbFileInfo.dbName + ".sqlite" + " | "
								+ Log.getStackTraceString(e), OptimumConstants.LOGGING_LEVEL.ERROR,
								OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			}
			Logging.d(TAG, methodName, "Could not open " + dbFileInfo.dbName);
		}
		return openPassed;
	}

	/**
	 * Downloads one day's database in the background and opens it on the UI thread; the day's
	 * fetchingInProgress flag is set by the caller before execute.
	 */
	public class AsyncDBLoader extends AsyncTask<Void, Void, Boolean> {
		String methodName = "AsyncDBLoader";
		int day = 0;
		String fileBasePath = mContext.getFilesDir().getAbsolutePath() + "/";

		public AsyncDBLoader(int day) { this.day = day; }

		@Override
		protected void onPreExecute() {
			// Without a network the task is cancelled and its flags cleared, so a later
			// LoadDataForTheDay can try again.
			if (!Utils.networkStatus) {
				this.cancel(true);
				dbStore[day].fetchingInProgress = false;
				dbStore[day].loaded = false;
				mTVGrid.showGuideDataLoadError();
			} else if (TVGridUtils.gCurDay == day && mTVGrid != null && mTVGrid.mActivity != null) {
				// The progress bar appears only for the day the grid is showing.
				mTVGrid.mActivity.showProgressBar();
			}
		}

		@Override
		protected Boolean doInBackground(Void... b) {
			StringBuilder urlRequest = null;
			Boolean success = false;
			URL myurl;
			InputStream ins = null;
			OutputStream out = null;
			String FileName;
			// A file left from an earlier run counts as success without any download; the finally
			// block below removes partial files, so an existing file is a complete one.
			if (DBExists()) {
				success = true;
				return success;
			}

			// If DB already failed for 3 attempts, return false.
			if (dbStore[day].failedAttemptCount == MAX_FAILED_DOWNLOAD_ATTEMPTS) {
				Logging.d(TAG, methodName, "Reached max no. of failed attempts. will not download db");
				success = false;
				return success;
			}

			try {
				// The base URL comes from the "Sqlite" preference; the hub id, a slash and the
				// day's name with ".sqlite.gz" are appended.
				urlRequest = new StringBuilder(mSettings.getString("Sqlite", null));

				if (urlRequest == null) return success;
				urlRequest.append(mSettings.getString("enhanced_hub_id", "") + "/" + dbStore[day].dbName
						+ ".sqlite.gz");
				
				Logging.d(TAG, "AsyncDBLoader", "Get Guide data from URL: " + urlRequest);
				if(dbStore[day].dbName != null)
				{
					Logging.p("Started Downloading db: " + dbStore[day].dbName);
					myurl = new URL(urlRequest.toString());
					long downloadStartTime = Logging.startTime("Downloading DB : "+dbStore[day].dbName+".sqlite.gz");
					// Each of the connect and read waits is limited to 60000 ms, and a timeout
					// arrives as an IOException.
					URLConnection con = myurl.openConnection();
					con.setConnectTimeout(60000); //1 minute
					con.setReadTimeout(60000);
					ins = con.getInputStream();
					GZIPInputStream data = new GZIPInputStream(ins);
					// Keeping the gzip stream in ins makes the close calls close the network
					// stream beneath it as well.
					ins = data;
					out = mContext.getApplicationContext().openFileOutput(dbStore[day].dbName + ".sqlite",
							Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					int len;
					// Copies the unpacked bytes in 1 KB chunks until read returns 0 or less.
					while ((len = data.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					FileName = fileBasePath + dbStore[day].dbName + ".sqlite";
					Logging.endTime("TVGridDBAssistant", downloadStartTime);
					ins.close();
					ins = null;
					out.close();
					out = null;
					File fileCreation = new File(FileName);
					// Success requires the written file to exist at its absolute path; otherwise
					// success stays false and finally deletes it.
					if (fileCreation.exists()) {
						Logging.d(TAG, "AsyncDBLoader", "File was succesfully written to path");
						success = true;
						dbStore[day].loaded = true;
					} else {
						Logging.e(TAG, methodName, "the DB file could not be saved to local storage");
						Logging.exceptionLogger(methodName, "SQLITE file : " + dbStore[day].dbName
								+ " could be stored locally", OptimumConstants.LOGGING_LEVEL.INFO,
								OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
						Logging.p("Completed Downloading db: " + dbStore[day].dbName);
					}
				}
			} catch (IOException e) {
				// Each failure counts toward MAX_FAILED_DOWNLOAD_ATTEMPTS; only a successful open
				// in onPostExecute resets the count.
				dbStore[day].fileNotFound = true;
				dbStore[day].failedAttemptCount++;
				OmnitureData.sendNetworkError();
				Logging.e(TAG, methodName, "Error For day: " + day, e);
				Logging.p("Completed Downloading db: " + dbStore[day].dbName + " with exception");
				Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE, urlRequest.toString());
			} catch (Exception e) {
				dbStore[day].fileNotFound = true;
				dbStore[day].failedAttemptCount++;
				Logging.e(TAG, methodName, "Error For day: " + day, e);
				Logging.p("Completed Downloading db: " + dbStore[day].dbName + " with exception");
				Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE, String.valueOf(urlRequest));
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
						Logging.e(TAG, methodName, e);
					}
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Logging.e(TAG, methodName, e);
					}
				}
				// Deleting on any failure keeps a partial file from being taken as complete by
				// DBExists on the next attempt.
				if (!success) {
					mContext.deleteFile(dbStore[day].dbName + ".sqlite");
				}
			}
			return success;
		}

		/**
		 * Checks for the unpacked file in the app's files directory under the day's name.
		 */
		protected boolean DBExists() {
			boolean exists = false;
			String FileName = fileBasePath + dbStore[day].dbName + ".sqlite";
			File file = new File(FileName);
			exists = file.exists();
			Logging.d(TAG, methodName, "Database: " + FileName + " exists [true/false]: " + exists);
			return exists;
		}

		@Override
		protected void onPostExecute(Boolean res) {
			// A false result clears the day's flags, and the load error is shown only for the day
			// on screen whose guide has nothing loaded yet.
			if (res != null && !res.booleanValue()) {
				Logging.d(TAG, methodName, "Async Loader could not load DB for day:" + day);
				mTVGrid.mActivity.hideProgressBar();
				if (mTVGrid != null && mTVGrid.mCalc != null && mTVGrid.mCalc.guides[day] != null) {
					if (day == TVGridUtils.gCurDay
							&& mTVGrid.mCalc.guides[day].isLoaded == false) {
						mTVGrid.showGuideDataLoadError();
					}
					dbStore[day].fetchingInProgress = false;
					dbStore[day].loaded = false;
				}
			} else {
				try {
					// Opened on the UI thread after the download; a handle that is already open is
					// reused.
					if (dbStore[day].db == null || !dbStore[day].db.isOpen()) {
						dbStore[day].db = SQLiteDatabase.openDatabase(fileBasePath + dbStore[day].dbName
								+ ".sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					}
					dbStore[day].fetchingInProgress = false;
					dbStore[day].loaded = true;
					dbStore[day].fileNotFound = false;
					// A successful open resets the failure count, so later failures again get
					// three attempts.
					dbStore[day].failedAttemptCount = 0;
					mTVGrid.mCalc.guides[day].LoadOnlyCurrentChannels();
					// Master channels are filled from this day only when none exist yet, the guide
					// is still unloaded and the day is today or later.
					if (mTVGrid.mCalc.guides[day].isLoaded == false
							&& mTVGrid.mCalc.masterChannels.size() == 0 && day >= 1) {
						mTVGrid.mCalc.FillMasterChannels(day);
					}

				} catch (Exception e) {
					mTVGrid.mActivity.hideProgressBar();
					if (mTVGrid != null && mTVGrid.mCalc != null && mTVGrid.mCalc.guides[day] != null) {
						if (day == TVGridUtils.gCurDay
								&& mTVGrid.mCalc.guides[day].isLoaded == false) {
							mTVGrid.showGuideDataLoadError();
						}
						dbStore[day].fetchingInProgress = false;
						dbStore[day].loaded = false;
						Logging.e(TAG, methodName, "Error For day: " + day, e);
						Logging.exceptionLogger(methodName, "For db: " + fileBasePath + dbStore[day].dbName + ".sqlite" + " | "
								+ Log.getStackTraceString(e), OptimumConstants.LOGGING_LEVEL.ERROR,
								OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
					}
				}
			}
		}
	}
}
