/*
 * Keeps an in-memory picture of which guide programs are scheduled for recording or already
 * recorded on the user's DVR boxes, so the guide grid can show icons for them. When the service
 * runs, it fetches filters and then both lists for each box in STBHelper.stbListInDVR. It turns
 * every entry into a RecordedProgram holding a half-hour slot range and groups these by call sign
 * into two public maps. Removals that arrive before loading finishes are queued and applied once
 * isGridIconsLoaded turns true. Later adds and deletes edit the raw lists and rebuild the matching
 * map from scratch. Afterwards, queued tags are resent or kept.
 */
package com.midarix.optimum2.epg;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.dvr.DVRCommon;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.RecProgramListPojo;
import com.midarix.optimum2.pojo.RecordedProgram;
import com.midarix.optimum2.pojo.ScheduledProgramListPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.sax.parser.GetFilterParser;
import com.midarix.optimum2.sax.parser.RecordedGuideIconParser;
import com.midarix.optimum2.sax.parser.ScheduledGuideIconParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each call to onHandleIntent runs on the IntentService worker thread, while the static lookup and
 * edit methods can be called from other threads.
 */
public class GridIconService extends IntentService {
	private static final String TAG = "GridIconService";
	/**
	 * Raw parsed entries that feed both maps and the lookup methods. CopyOnWriteArrayList lets
	 * other threads iterate a stable snapshot while the worker appends to the list or an entry is
	 * removed.
	 */
	private static List<ScheduledProgramListPojo> scheduledList = new CopyOnWriteArrayList<ScheduledProgramListPojo>();
	private static List<RecProgramListPojo> recordedList = new CopyOnWriteArrayList<RecProgramListPojo>();
	/**
	 * Keyed by call sign. Each value lists that channel's programs with their start and end slots.
	 * Rebuilds assign a new map rather than clearing the old one, so callers should read the field
	 * again instead of keeping a reference.
	 */
	public static Map<String, List<RecordedProgram>> scheduledProgramsMap = new HashMap<String, List<RecordedProgram>>();
	public static Map<String, List<RecordedProgram>> recordedProgramsMap = new HashMap<String, List<RecordedProgram>>();

	/**
	 * Removals requested before isGridIconsLoaded is true are held here and replayed at the end of
	 * callAPI.
	 */
	private static List<ProgramPojo> scheduledRemovalList = new ArrayList<ProgramPojo>();
	private static List<ProgramPojo> recordedRemovalList = new ArrayList<ProgramPojo>();

	/**
	 * Stays false until the first callAPI finishes building both maps. It decides whether
	 * removeElement queues or deletes right away.
	 */
	public static boolean isGridIconsLoaded = false;

	public GridIconService() {
		super("GridIconService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Appends each box's scheduled and recorded entries to the static lists, then rebuilds both
	 * maps and sets the loaded flag. It then applies any queued removals and finally dumps the
	 * state to the debug log.
	 */
	private void callAPI(Context ctx) {
		Logging.d(TAG, "method[callAPI]", "Hitting API to get Response");
		List<LabelImageVO> stbListInDVR = STBHelper.stbListInDVR;
		// With no box list, the method returns before the flag is set, so removals keep being
		// queued.
		if (null == stbListInDVR) {
			Logging.e(TAG, "callAPI", "No DVR Serial Number found ... Exiting...");
			return;
		}
		Logging.d(TAG, "method[callAPI]", "Serial Number size : " + stbListInDVR.size());
		List<ScheduledProgramListPojo> schedList = null;
		List<RecProgramListPojo> recList = null;
		long time = Logging.startTime("GridIconService .. grid icon parser started ");
		for (LabelImageVO labelImageVO : stbListInDVR) {
			Logging.d(TAG, "method[callAPI]", "Serial Number: " + labelImageVO.stbSerialNumber + " | Device Type : "
					+ labelImageVO.deviceType);
			// Network status is checked before each request. When offline, that box is skipped but
			// the other boxes are still tried.
			if (Utils.networkStatus) {
				schedList = ScheduledGuideIconParser.parse(ctx, labelImageVO);
			}
			Logging.p("get_scheduled_recordings req <" + labelImageVO.stbSerialNumber + "> complete");

			if (Utils.networkStatus) {
				recList = RecordedGuideIconParser.parse(ctx, labelImageVO);
			}
			Logging.p("get_recorded_programs req <" + labelImageVO.stbSerialNumber + "> complete");

			if (schedList != null) {
				scheduledList.addAll(schedList);
			}
			if (recList != null) {
				recordedList.addAll(recList);
			}
			// Resetting to null makes sure that, if the network drops before the next box, the
			// previous box's results are not appended a second time.
			schedList = null;
			recList = null;
		}
		Logging.endTime("GridIconService .. grid icon parser done ", time);
		// New maps are built from the full accumulated lists, so entries from every box end up
		// together under their call sign.
		scheduledProgramsMap = new HashMap<String, List<RecordedProgram>>();
		recordedProgramsMap = new HashMap<String, List<RecordedProgram>>();
		parseScheduledCollection();
		parseRecordedCollection();

		// Set this to true after successfully loaded all icons.
		GridIconService.isGridIconsLoaded = true;

		// The flag is set before this point so that removeElement sends the queued items straight
		// to the delete methods instead of queuing them again.
		if (scheduledRemovalList.size() > 0) {
			removeElement(scheduledRemovalList, DVRCommon.DVR_SCHEDULED);
		}

		if (recordedRemovalList.size() > 0) {
			removeElement(recordedRemovalList, DVRCommon.DVR_RECORDING);
		}

		loggingGrid();
	}

	/**
	 * Converts every recorded entry into a RecordedProgram with start and end slots and adds it to
	 * recordedProgramsMap. The map must already be empty or newly replaced, because entries are
	 * appended without checking for duplicates.
	 */
	private static void parseRecordedCollection() {
		String methodName = "parseRecordedCollection";
		RecordedProgram recordedProgram = null;
		RecProgramListPojo prg = null;
		int startSlot = 0;
		int endSlot = 0;
		int stHour = 0, stMin = 0, endHour = 0, endMin = 0;
		int dateDiff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy HHmmss", Utils.locale);
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
		SimpleDateFormat sdf2 = new SimpleDateFormat("mm");
		String tmpStartTime = null, tmpEndTime = null;
		List<RecordedProgram> dummyList = null;
		Date stDate = null, endDate = null;
		Iterator<RecProgramListPojo> iterator = recordedList.iterator();

		while (iterator.hasNext()) {
			prg = iterator.next();
			// The time fields are reset for each entry, so a missing start or end time gives zero
			// rather than the previous entry's value.
			stHour = 0;
			stMin = 0;
			endHour = 0;
			endMin = 0;
			dateDiff = 0;
			// A failure while parsing the channel number or either time ends the work on this
			// entry only. It was never added to the map, and the loop goes on with the next one.
			try {
				recordedProgram = new RecordedProgram();

				if (prg.RecordedProgElement.Program.ChannelNumber != null) {
					recordedProgram.channelNum = Integer.parseInt(prg.RecordedProgElement.Program.ChannelNumber);
				}

				if (prg.RecordedProgElement.Title != null) {
					recordedProgram.showName = prg.RecordedProgElement.Title;
				}

				recordedProgram.callSign = prg.RecordedProgElement.Program.callsign;

				tmpStartTime = prg.RecordedProgElement.Program.StartTime;
				tmpEndTime = prg.RecordedProgElement.Program.EndTime;
				stDate = null;
				endDate = null;

				if (tmpStartTime != null) {
					// Times are expected in the form month-day-two-digit-year, a space, then
					// HHmmss. The hour and minute are then read back as 24-hour clock values.
					stDate = sdf.parse(tmpStartTime);
					stHour = Integer.parseInt(sdf1.format(stDate.getTime()));
					stMin = Integer.parseInt(sdf2.format(stDate.getTime()));
					// Day offset from today plus one. A program starting today gives 1, tomorrow
					// gives 2. Compares calendar days.
					dateDiff = dayOffsetFromToday(stDate) + 1;
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "stdate is " + stDate
						+ " sthour is " + stHour + " start min is  " + stMin);

				if (tmpEndTime != null) {
					endDate = sdf.parse(tmpEndTime);
					endHour = Integer.parseInt(sdf1.format(endDate.getTime()));
					endMin = Integer.parseInt(sdf2.format(endDate.getTime()));
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "endDate is " + endDate
						+ " endHour is " + endHour + " endMin is  " + endMin + " dateDiff is  " + dateDiff);

				// Each day's row starts at a multiple of gSlotsPerDay, and each hour covers two
				// half-hour slots. For example, a start at 19:45 today gives dateDiff 1, so the
				// start slot is gSlotsPerDay + 38 + 1 = gSlotsPerDay + 39.
				startSlot = (TVGridUtils.gSlotsPerDay * (dateDiff)) + ((stHour * 2));

				if (stMin >= 30) {
					startSlot = startSlot + 1;
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "startslot is " + startSlot);

				recordedProgram.startSlot = startSlot;

				// An end hour of 0 (a program ending at midnight) is treated as hour 24, so the
				// end slot falls at the end of the start day's row rather than at its beginning.
				if (endHour <= 0) {
					endHour = 24;
				}

				// The end slot is the last half-hour slot the program covers, and it uses the
				// start date's day offset. For example, an end at 21:00 today gives gSlotsPerDay +
				// 42 - 1 = gSlotsPerDay + 41, while an end at 21:30 gives gSlotsPerDay + 42.
				endSlot = (TVGridUtils.gSlotsPerDay * (dateDiff)) + ((endHour * 2)) - 1;
				if (endMin >= 30) {
					endSlot = endSlot + 1;
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "endSlot is " + endSlot);

				recordedProgram.endSlot = endSlot;
				recordedProgram.startDate = stDate;
				recordedProgram.endDate = endDate;
				// Programs are grouped by call sign in the order the list yields them. Each one is
				// added to its channel's list, which is created on first use.
				if (!recordedProgramsMap.containsKey(recordedProgram.callSign)) {

					dummyList = new ArrayList<RecordedProgram>();
					dummyList.add(recordedProgram);
					recordedProgramsMap.put(recordedProgram.callSign, dummyList);
				} else {
					dummyList = new ArrayList<RecordedProgram>();
					dummyList = recordedProgramsMap.get(recordedProgram.callSign);
					dummyList.add(recordedProgram);
					recordedProgramsMap.put(recordedProgram.callSign, dummyList);

				}

			} catch (Exception e) {
				// The error is logged and reported to the exception logger under the guide module,
				// and no entry is added for it.
				Logging.e(TAG, methodName, "Exception: ", e);
				Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			}
		}
	}

	/**
	 * Does the same conversion as parseRecordedCollection, but for the scheduled list into
	 * scheduledProgramsMap. Each entry's call sign is copied only when it is present.
	 */
	private static void parseScheduledCollection() {
		String methodName = "parseScheduledCollection";
		RecordedProgram recordedProgram = null;
		ScheduledProgramListPojo prg = null;
		String tmpStartTime = null, tmpEndTime = null;
		int startSlot = 0;
		int endSlot = 0;
		int stHour = 0, stMin = 0, endHour = 0, endMin = 0;
		int dateDiff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy HHmmss", Utils.locale);
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
		SimpleDateFormat sdf2 = new SimpleDateFormat("mm");
		List<RecordedProgram> dummyList = null;
		Date stDate = null, endDate = null;
		Iterator<ScheduledProgramListPojo> iterator1 = scheduledList.iterator();

		while (iterator1.hasNext()) {
			prg = iterator1.next();
			stHour = 0;
			stMin = 0;
			endHour = 0;
			endMin = 0;
			dateDiff = 0;
			try {
				recordedProgram = new RecordedProgram();
				if (prg.SchProgElement.Program.ChannelNumber != null) {
					recordedProgram.channelNum = Integer.parseInt(prg.SchProgElement.Program.ChannelNumber);
				}
				if (prg.SchProgElement.Program.callsign != null) {
					recordedProgram.callSign = prg.SchProgElement.Program.callsign;
				}
				if (prg.SchProgElement.Title != null) {
					recordedProgram.showName = prg.SchProgElement.Title;
				}

				tmpStartTime = prg.SchProgElement.Program.StartTime;
				tmpEndTime = prg.SchProgElement.Program.EndTime;
				stDate = null;
				endDate = null;

				if (tmpStartTime != null) {
					stDate = sdf.parse(tmpStartTime);
					stHour = Integer.parseInt(sdf1.format(stDate.getTime()));
					stMin = Integer.parseInt(sdf2.format(stDate.getTime()));
					// The day offset is computed the same way as for recorded programs: today
					// gives 1 and tomorrow gives 2.
					dateDiff = dayOffsetFromToday(stDate) + 1;
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "stdate is " + stDate
						+ " sthour is " + stHour + " start min is  " + stMin);

				if (tmpEndTime != null) {
					endDate = sdf.parse(tmpEndTime);
					endHour = Integer.parseInt(sdf1.format(endDate.getTime()));
					endMin = Integer.parseInt(sdf2.format(endDate.getTime()));
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "endDate is " + endDate
						+ " endHour is " + endHour + " endMin is  " + endMin + " dateDiff is  " + dateDiff);

				startSlot = (TVGridUtils.gSlotsPerDay * (dateDiff)) + ((stHour * 2));

				if (stMin >= 30) {
					startSlot = startSlot + 1;
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "startslot is " + startSlot);

				recordedProgram.startSlot = startSlot;

				if (endHour <= 0) {
					endHour = 24;
				}

				endSlot = (TVGridUtils.gSlotsPerDay * (dateDiff)) + ((endHour * 2)) - 1;
				if (endMin >= 30) {
					endSlot = endSlot + 1;
				}

				Logging.d(TAG, methodName + "  for callsign " + recordedProgram.callSign, "endSlot is " + endSlot);

				recordedProgram.endSlot = endSlot;
				recordedProgram.startDate = stDate;
				recordedProgram.endDate = endDate;
				// An entry without a call sign still goes through the slot calculation but is left
				// out of the scheduled map.
				if (recordedProgram.callSign != null) {
					if (!scheduledProgramsMap.containsKey(recordedProgram.callSign)) {
						dummyList = new ArrayList<RecordedProgram>();
						dummyList.add(recordedProgram);
						scheduledProgramsMap.put(recordedProgram.callSign, dummyList);
					} else {
						dummyList = new ArrayList<RecordedProgram>();
						dummyList = scheduledProgramsMap.get(recordedProgram.callSign);
						dummyList.add(recordedProgram);
						scheduledProgramsMap.put(recordedProgram.callSign, dummyList);

					}
				}
			} catch (Exception e) {
				Logging.e(TAG, methodName, "Exception: ", e);
				Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			}
		}

	}

	/**
	 * The filter request runs first, then the grid icon load, and then the pending tag resend, all
	 * one after another on the worker thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Request Filters
		Logging.d(TAG, "[onHandleIntent]", "parsing GetFilterParser..");
		if (Utils.networkStatus) {
			GetFilterParser gpr = new GetFilterParser(getApplicationContext());
			gpr.parse();
		}

		callAPI(getApplicationContext());
		pendingNetworkLossOmnitureHits();
	}

	/**
	 * Reads the pipe-separated tags stored under no_network_tags_pending. Each tag is sent if the
	 * network is up and kept otherwise, and then only the unsent tags are written back.
	 */
	private void pendingNetworkLossOmnitureHits() {
		SharedPreferences settings = getApplicationContext().getSharedPreferences("optimum",
				Context.MODE_PRIVATE);
		String currentData = settings.getString("no_network_tags_pending", null);
		Logging.i(TAG, "pendingNetworkLossOmnitureHits", "currentData : " + currentData);
		if (!TextUtils.isEmpty(currentData)) {
			// The pipe is escaped because split takes a regular expression. For example, "a|b|c"
			// yields three tags.
			String[] pendingOmnitureHits = currentData.split("\\|");
			StringBuilder finalPendingList = new StringBuilder();
			for (String indiOmniturePage : pendingOmnitureHits) {
				Logging.i(TAG, "pendingNetworkLossOmnitureHits", "page name : " + indiOmniturePage);
				// Network status is checked again for each tag, so if it changes during the loop,
				// part of the list may be sent and the rest kept.
				if (Utils.networkStatus) {
					OmnitureData.sendPendingNetworkOmnitureTags(indiOmniturePage);
				} else {
					if (finalPendingList.length() > 0) {
						finalPendingList.append("|");
					}
					finalPendingList.append(indiOmniturePage);
				}
			}
			Logging.i(TAG, "pendingNetworkLossOmnitureHits", "finalPendingList : " + finalPendingList.toString());
			SharedPreferences.Editor editor = settings.edit();
			// If nothing is left, the key is stored as null, so the next run's isEmpty check skips
			// all the work. If the network was down, "a|b" is written back as "a|b".
			if (finalPendingList.length() > 0) {
				editor.putString("no_network_tags_pending", finalPendingList.toString());
			} else {
				editor.putString("no_network_tags_pending", null);
			}
			editor.commit();
		}
	}

	/**
	 * Removes ProgramPojo elements from the respective scheduled or recorded
	 * list, or queues them until the grid icons are loaded
	 * 
	 * @param elements
	 *            ProgramPojo instances
	 * @param type
	 *            1002 for scheduled list or 1001 for recorded list
	 */
	public static void removeElement(List<ProgramPojo> elements, int type) {
		// The flag and the type together pick one branch: before loading, the items are queued;
		// after loading, they are deleted. A type equal to neither constant is ignored.
		if (!isGridIconsLoaded && type == DVRCommon.DVR_SCHEDULED) {

			scheduledRemovalList.addAll(elements);

		} else if (!isGridIconsLoaded && type == DVRCommon.DVR_RECORDING) {

			recordedRemovalList.addAll(elements);

		} else if (isGridIconsLoaded && type == DVRCommon.DVR_SCHEDULED) {

			deleteScheduleElement(elements);

		} else if (isGridIconsLoaded && type == DVRCommon.DVR_RECORDING) {

			deleteRecordedElement(elements);

		}
	}

	/**
	 * For each ProgramPojo, removes the first scheduled entry whose channel number and start time
	 * string match exactly. The map is then rebuilt once after all removals.
	 */
	private static void deleteScheduleElement(List<ProgramPojo> remSchedList) {

		for (ProgramPojo programPojo : remSchedList) {
			String channelNumber = null;
			String startTime = null;

			channelNumber = programPojo.ChannelNumber;
			startTime = programPojo.StartTime;

			Logging.d(TAG, "[deleteSchedElement]", "channel#  : " + channelNumber + "  | startTime  :" + startTime);

			// The iterator walks a snapshot, so removing the matched entry from the list inside
			// the loop does not disturb the iteration.
			Iterator<ScheduledProgramListPojo> it = scheduledList.iterator();
			ScheduledProgramListPojo pojo = null;

			while (it.hasNext()) {
				pojo = it.next();

				if (pojo.SchProgElement.Program.ChannelNumber != null
						&& pojo.SchProgElement.Program.ChannelNumber.equals(channelNumber)
						&& pojo.SchProgElement.Program.StartTime.equals(startTime)) {

					Logging.d(TAG, "[deleteSchedElement]", "deleting scheduled channel#  : "
							+ pojo.SchProgElement.Program.ChannelNumber + "  for the startTime  : "
							+ pojo.SchProgElement.Program.StartTime);

					scheduledList.remove(pojo);

					Logging.d(TAG, "[deleteSchedElement]", "scheduled channel#  deleted : "
							+ pojo.SchProgElement.Program.ChannelNumber + "  for the startTime  : "
							+ pojo.SchProgElement.Program.StartTime);

					// Only the first match is removed. If an identical channel and start time
					// appear again, for example from a second box, that entry stays.
					break;
				}

			}
		}
		// Rebuilding once after the loop avoids a full reparse for each removed item.
		resetScheduleElements();
	}

	/**
	 * Does the same matching and single rebuild as deleteScheduleElement, but on the recorded
	 * list. The size is logged first to help compare before and after.
	 */
	private static void deleteRecordedElement(List<ProgramPojo> remRecList) {

		Logging.d(TAG, "[deleteRecElement]", "before deleting .. " + recordedList.size());

		for (ProgramPojo programPojo : remRecList) {
			String channelNumber = null;
			String startTime = null;

			channelNumber = programPojo.ChannelNumber;
			startTime = programPojo.StartTime;

			Logging.d(TAG, "[deleteRecElement]", "channel#  : " + channelNumber + "  | startTime  :" + startTime);

			Iterator<RecProgramListPojo> it = recordedList.iterator();
			RecProgramListPojo pojo = null;

			while (it.hasNext()) {
				pojo = it.next();

				if (pojo.RecordedProgElement.Program.ChannelNumber != null
						&& pojo.RecordedProgElement.Program.ChannelNumber.equals(channelNumber)
						&& pojo.RecordedProgElement.Program.StartTime.equals(startTime)) {

					Logging.d(TAG, "[deleteRecElement]", "deleting recorded channel#  : "
							+ pojo.RecordedProgElement.Program.ChannelNumber + "  for the startTime  : "
							+ pojo.RecordedProgElement.Program.StartTime);

					recordedList.remove(pojo);
					Logging.d(TAG, "[deleteRecElement]", "deleting recorded channel#  : "
							+ pojo.RecordedProgElement.Program.ChannelNumber + "  for the startTime  : "
							+ pojo.RecordedProgElement.Program.StartTime);

					break;
				}

			}

		}

		resetRecordedElements();
	}

	/**
	 * Checks whether a program with the given title and call sign is in the
	 * scheduled list at or around the given time
	 * 
	 * @param title
	 * @param callSign
	 * @param pgmStartTime
	 * @param pgmEndTime
	 * @return true if the program is scheduled
	 */
	public static boolean isScheduledChannelAvailable(String title, String callSign, String pgmStartTime,
			String pgmEndTime) {
		Logging.d(TAG, "isScheduledChannelAvailable", pgmStartTime);

		boolean status = false;
		// An entry matches only when its call sign equals the given one, its channel number is set
		// and its title equals the given title ignoring case. The first such entry whose time fits
		// wins.
		Iterator<ScheduledProgramListPojo> it = scheduledList.iterator();
		ScheduledProgramListPojo pojo = null;
		while (it.hasNext()) {
			pojo = it.next();

			if (pojo.SchProgElement.Program != null) {
				if (pojo.SchProgElement.Program.ChannelNumber != null

						&& pojo.SchProgElement.Program.callsign != null
						&& pojo.SchProgElement.Program.callsign.equals(callSign)

				) {
					String gridIconStartTime = pojo.SchProgElement.Program.StartTime;
					// A null title never matches, so the result is false.
					if (title != null && (title.equalsIgnoreCase(pojo.SchProgElement.Title))) {
						if (gridIconStartTime.equals(pgmStartTime)) {
							status = true;
							break;
						} else {
							// If the start times differ as strings, MoreInfoHelper decides from
							// the requested start and end and the entry's start whether they count
							// as the same airing. The loop stops at the first true.
							status = MoreInfoHelper.checkProgramAvailabilityInGridIconList(pgmStartTime, pgmEndTime,
									gridIconStartTime);
							if (status) {
								break;
							}
						}
					}
				}
			}
		}

		Logging.d(TAG, "isScheduledChannelAvailable", Boolean.toString(status));
		return status;
	}

	/**
	 * Uses the same matching rules as isScheduledChannelAvailable, applied to the recorded list.
	 */
	public static boolean isRecordedChannelAvailable(String title, String callSign, String pgmStartTime,
			String pgmEndTime) {
		Logging.i(TAG, "isRecordedChannelAvailable", pgmStartTime);

		boolean status = false;
		Iterator<RecProgramListPojo> it = recordedList.iterator();
		RecProgramListPojo pojo = null;
		while (it.hasNext()) {
			pojo = it.next();

			if (pojo.RecordedProgElement.Program != null) {
				if (pojo.RecordedProgElement.Program.ChannelNumber != null

						&& pojo.RecordedProgElement.Program.callsign != null
						&& pojo.RecordedProgElement.Program.callsign.equals(callSign)

				) {
					String gridIconStartTime = pojo.RecordedProgElement.Program.StartTime;
					if (title != null && (title.equalsIgnoreCase(pojo.RecordedProgElement.Title))) {
						if (gridIconStartTime.equals(pgmStartTime)) {
							status = true;
							break;
						} else {
							status = MoreInfoHelper.checkProgramAvailabilityInGridIconList(pgmStartTime, pgmEndTime,
									gridIconStartTime);
							if (status) {
								break;
							}
						}
					}
				}
			}
		}
		Logging.i(TAG, "isRecordedChannelAvailable", Boolean.toString(status));
		return status;
	}

	/**
	 * Add ProgramPojo element to the respective scheduled list
	 * 
	 * @param addSchedPojo
	 * @param title
	 */
	public static void addScheduleElement(ProgramPojo addSchedPojo, String title) {
		// Wraps the given ProgramPojo with the title in a new scheduled entry and appends it, so
		// later lookups and deletes by channel number and start time can find it.
		ScheduledProgramListPojo pojo = new ScheduledProgramListPojo();
		pojo.SchProgElement.Title = title;
		pojo.SchProgElement.Program = addSchedPojo;
		scheduledList.add(pojo);
		// Adding an entry rebuilds the whole scheduled map, so the grid sees the new program's
		// slots right away.
		resetScheduleElements();

		Logging.d(TAG, "[addScheduleElement]", "channel number : " + addSchedPojo.ChannelNumber
				+ " is added into list");

	}

	/**
	 * Add ProgramPojo element to the respective recorded list
	 * 
	 * @param addRecdPojo
	 * @param title
	 */
	public static void addRecordedElement(ProgramPojo addRecdPojo, String title) {
		// Works like addScheduleElement, but appends to the recorded list and rebuilds the
		// recorded map.
		RecProgramListPojo pojo = new RecProgramListPojo();
		pojo.RecordedProgElement.Title = title;
		pojo.RecordedProgElement.Program = addRecdPojo;
		recordedList.add(pojo);
		resetRecordedElements();

		Logging.d(TAG, "[addRecordedElement]", "channel number : " + addRecdPojo.ChannelNumber
				+ " is added into list");

	}

	/**
	 * The map is replaced and then filled again from every entry in the scheduled list, because
	 * parseScheduledCollection appends without removing anything.
	 */
	private static void resetScheduleElements() {
		scheduledProgramsMap = new HashMap<String, List<RecordedProgram>>();
		parseScheduledCollection();
		loggingGrid();
	}

	/**
	 * Works like resetScheduleElements, but for the recorded list and recordedProgramsMap.
	 */
	private static void resetRecordedElements() {
		recordedProgramsMap = new HashMap<String, List<RecordedProgram>>();
		parseRecordedCollection();
		loggingGrid();
	}

	/**
	 * Calendar days from today to the given date, also across a month or year end.
	 */
	static int dayOffsetFromToday(Date date) {
		// Both calendars use the default time zone, so the day count follows the device's local
		// calendar days.
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		// Both times are moved to noon, so a 23- or 25-hour day around a daylight-saving change
		// still differs by about one day's worth of milliseconds.
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		today.set(Calendar.HOUR_OF_DAY, 12);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Rounding turns roughly 23 or 25 hours into 1. For example, a date on the next day gives
		// 1 even across a month or year end, and the previous day gives -1.
		return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
	}

	/**
	 * Debug dump of every raw scheduled and recorded entry and both maps. It is called after each
	 * load or rebuild.
	 */
	private static void loggingGrid() {
		Logging.d(TAG, "GridIcons", "---------------------------------------------------------");
		Iterator<ScheduledProgramListPojo> it = scheduledList.iterator();
		while (it.hasNext()) {
			ScheduledProgramListPojo pojo = it.next();
			Logging.d(
					TAG,
					"GridIcons",
					"ScheduledProgramDetails | " + "Channel No.:" + pojo.SchProgElement.Program.ChannelNumber

					+ "| Title :" + pojo.SchProgElement.Title

					+ "| Episode Title:" + pojo.SchProgElement.Program.EpisodeTitle

					+ "| Start Time:" + pojo.SchProgElement.Program.StartTime

					+ "| End Time:" + pojo.SchProgElement.Program.EndTime

					+ "| Error desc:" + pojo.SchProgElement.Program.statusDescription

					);
		}

		Logging.d(TAG, "GridIcons", "---------------------------------------------------------");
		Iterator<RecProgramListPojo> it2 = recordedList.iterator();
		while (it2.hasNext()) {

			RecProgramListPojo pojo = it2.next();
			Logging.d(
					TAG,

					"GridIcons",
					"RecordedProgramDetails | " + "Channel No.:" + pojo.RecordedProgElement.Program.ChannelNumber

					+ "| Title :" + pojo.RecordedProgElement.Title

					+ "| Episode Title:" + pojo.RecordedProgElement.Program.EpisodeTitle

					+ "| Start time:" + pojo.RecordedProgElement.Program.StartTime

					+ "| End time:" + pojo.RecordedProgElement.Program.EndTime

					+ "| Error desc:" + pojo.RecordedProgElement.Program.statusDescription

					);
		}

		Logging.d(TAG, "GridIcons", "---------------------------------------------------------");

		Logging.d(TAG, "scheduled map", scheduledProgramsMap.toString());
		Logging.d(TAG, "recorded map", recordedProgramsMap.toString());
	}

	@SuppressWarnings("unused")
	private void getAssetsForCart() {
		Logging.d(TAG, "Method[getAssetsForCart]", "Getting CART assets info from SYSTEM");
		Status status = CartParser.getCartAssets(getApplicationContext());
		cartAPIResponse(status);
	}

	/**
	 * Records the outcome of a cart request in LoadBaseDataService. The success flag is only ever
	 * set to false here; a null status or a non-zero code clears it.
	 */
	public void cartAPIResponse(Status cartStatus) {
		if (cartStatus != null) {
			// A missing code or the code "0" counts as success and leaves the shared fields
			// unchanged.
			if (cartStatus.getCode() == null || "0".equalsIgnoreCase(cartStatus.getCode())) {
				// Cart Retrieve Success.
			} else {
				// An error message built from the backend message and code is stored only when
				// both are present. Otherwise, only the failure flag is set.
				if (cartStatus.getMessage() != null && cartStatus.getMessage().length() > 0
						&& cartStatus.getCode() != null) {
					LoadBaseDataService.vodCartRetrievalSuccess = false;
					LoadBaseDataService.vodCartErrorMessage = Utils.getAppendedErrorMessageWithCodefromBackend(
							cartStatus.getMessage(), cartStatus.getCode());
				} else {
					LoadBaseDataService.vodCartRetrievalSuccess = false;

				}
			}

		} else {
			LoadBaseDataService.vodCartRetrievalSuccess = false;
		}

	}

	/**
	 * Gets the serial number for the recorded program
	 * 
	 * @param channelNumber
	 * @param startTime
	 * @return serial number
	 */
	public static String getRecordedProgSerialNumber(String channelNumber, String startTime) {
		Logging.i(TAG, "getRecordedProgSerialNumber", startTime);

		// The first recorded entry whose channel number and start time string match exactly
		// supplies the serial number. When nothing matches, the empty string set here is returned.
		String serialNumber = "";
		Iterator<RecProgramListPojo> it = recordedList.iterator();
		RecProgramListPojo pojo = null;
		while (it.hasNext()) {
			pojo = it.next();
			if (pojo.RecordedProgElement.Program.ChannelNumber != null
					&& pojo.RecordedProgElement.Program.ChannelNumber.equals(channelNumber)
					&& pojo.RecordedProgElement.Program.StartTime.equals(startTime)) {
				serialNumber = pojo.RecordedProgElement.Program.strSerialNumber;
				break;

			}
		}
		return serialNumber;
	}

	/**
	 * Gets the serial number for the scheduled program
	 * 
	 * @param channelNumber
	 * @param startTime
	 * @return serial number
	 */
	public static String getScheduledProgSerialNumber(String channelNumber, String startTime) {
		Logging.d(TAG, "isScheduledChannelAvailable", startTime);

		// The lookup works the same way as getRecordedProgSerialNumber, but over the scheduled
		// list.
		String serialNumber = "";

		Logging.i(TAG, "getScheduledProgSerialNumber", "channelNumber : " + channelNumber + "; startTime" + startTime);

		Iterator<ScheduledProgramListPojo> it = scheduledList.iterator();
		ScheduledProgramListPojo pojo = null;
		while (it.hasNext()) {
			pojo = it.next();
			if (pojo.SchProgElement.Program.ChannelNumber != null
					&& pojo.SchProgElement.Program.ChannelNumber.equals(channelNumber)
					&& pojo.SchProgElement.Program.StartTime.equals(startTime)) {
				serialNumber = pojo.SchProgElement.Program.strSerialNumber;
				Logging.i(TAG, "getScheduledProgSerialNumber -- in", serialNumber);
				break;
			}
		}
		Logging.d(TAG, "getScheduledProgSerialNumber", "Serial Number" + serialNumber);
		return serialNumber;
	}

	/**
	 * Replaces both lists, both maps and both removal queues with empty ones. isGridIconsLoaded is
	 * left as it is, so once a load has finished, later removals are still deleted right away
	 * rather than queued.
	 */
	public static void clearService() {
		Logging.i(TAG, "[clearService]", "clearing all lists in the Service...");
		scheduledList = null;
		scheduledList = new CopyOnWriteArrayList<ScheduledProgramListPojo>();

		recordedList = null;
		recordedList = new CopyOnWriteArrayList<RecProgramListPojo>();

		scheduledProgramsMap = null;
		scheduledProgramsMap = new HashMap<String, List<RecordedProgram>>();

		recordedProgramsMap = null;
		recordedProgramsMap = new HashMap<String, List<RecordedProgram>>();

		scheduledRemovalList = null;
		scheduledRemovalList = new ArrayList<ProgramPojo>();

		recordedRemovalList = null;
		recordedRemovalList = new ArrayList<ProgramPojo>();

	}

}
