/*
 * Shows a day-and-time picker popup over the TV grid, with a dimming popup behind it, and scrolls
 * the grid to the chosen day and slot when the picker closes. displayDateTimeList builds the day
 * rows from today forward and picks a list of time labels. That list depends on whether the
 * selected day is the daylight-saving-on day, the daylight-saving-off day or an ordinary day. It
 * then preselects the row matching the grid's current slot and attaches both list adapters. State
 * is shared through static fields of TVGridUtils (current day and slot, DST indexes, slot width)
 * and this class's own static fields, which keep the last picked date and time between popups. The
 * dismiss listener turns the picked day position and time label into a horizontal pixel offset,
 * corrects it around DST days, and asks the TVGrid to scroll there.
 */
package com.midarix.optimum2.common;

import static com.midarix.optimum2.epg.TVGridUtils.gCurDay;
import static com.midarix.optimum2.epg.TVGridUtils.gCurIndex;
import static com.midarix.optimum2.epg.TVGridUtils.gCurSlot;
import static com.midarix.optimum2.epg.TVGridUtils.gDstOffIndex;
import static com.midarix.optimum2.epg.TVGridUtils.gDstOffStart;
import static com.midarix.optimum2.epg.TVGridUtils.gDstOnIndex;
import static com.midarix.optimum2.epg.TVGridUtils.gDstStart;
import static com.midarix.optimum2.epg.TVGridUtils.gNoOfDays;
import static com.midarix.optimum2.epg.TVGridUtils.gPopupClicked;
import static com.midarix.optimum2.epg.TVGridUtils.gSlotWidth;
import static com.midarix.optimum2.epg.TVGridUtils.gSlotsPerDay;
import static com.midarix.optimum2.epg.TVGridUtils.gWindowHeight;
import static com.midarix.optimum2.epg.TVGridUtils.gWindowWidth;
import static com.midarix.optimum2.epg.TVGridUtils.visitedFuture;
import static com.midarix.optimum2.utility.Utils.ConvertToSlot;
import static com.midarix.optimum2.utility.Utils.DstOffIndex;
import static com.midarix.optimum2.utility.Utils.TimePickerValuesDstOffDays;
import static com.midarix.optimum2.utility.Utils.TimePickerValuesDstOnDays;
import static com.midarix.optimum2.utility.Utils.TimePickerValuesNormalDays;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.epg.TVGrid;
import com.midarix.optimum2.epg.TVGridDBAssistant;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopupDateTimePicker {

	private static final String TAG = "Inside PopupDatetimePicker Class";
	static {
		Utils.populateTimePositionRetriever();
	}
	/**
	 * Adapter for the time list; the Now button replaces this reference with a fresh adapter over
	 * the same timePicker list.
	 */
	CustomTimeRowAdapter arrayAdapterTime;
	ListView listViewTime;
	public String timeFormatNow ="h:mma";
	private SharedPreferences mSettings;
	public Context mContext;
	private TVGrid mTVGrid;
	/**
	 * Selected day as "M/dd" text, static so it survives between popups; the current year is
	 * appended later so it can be parsed as MM/dd/yyyy.
	 */
	public static String CURRENT_DATE_PICKED =null;
	/**
	 * Time label read on dismiss and looked up in the normal, DST-on or DST-off value lists to
	 * find the slot index.
	 */
	public static String CURRENT_TIME_PICKED = null;
	/**
	 * Cleared and refilled on every display call, so each popup shows a fresh list of rows.
	 */
	ArrayList<String> timePicker = new ArrayList();
	/**
	 * Slot index used in the scroll offset; when the picked time is null or missing from the
	 * lists, the value from the previous dismissal (initially 0) is reused.
	 */
	private int slot;
	public static boolean now_clicked = false;
	public static Date Dst_off_Date;
	public static Date selected_Date;
	/**
	 * Full list of time labels for the selected day, indexed by slot within the day, for example
	 * currSlot 4 reads its fifth label.
	 */
	protected static List<String> timePickerAll;
	public static boolean EST_Time_On_DayTimePicker = false;
	/**
	 * Used as the slot instead of a list lookup when 1:00AM or 1:30AM is picked on the DST-off
	 * day.
	 */
	public static int CURRENT_POSITION_INDEX = 0;
	/**
	 * When still false at dismissal, only the header and channel titles are refreshed and the grid
	 * is not scrolled.
	 */
	public static boolean hasUserModified = false;

	/**
	 * The context must be an Activity, because it is cast to one to find the grid view; any other
	 * context throws ClassCastException.
	 */
	public PopupDateTimePicker(Context context) {
		mContext = context;
		mTVGrid = (TVGrid) ((Activity) mContext).findViewById(R.id.tvGrid);
	}

	/**
	 * Builds and shows both popups, fills the day and time lists, and registers the Now and
	 * dismiss handlers; nothing is shown when the grid view is absent from the layout.
	 */
	public void displayDateTimeList() {
		OmnitureData.send(OmnitureData.PageNameEnum.GuidePicker.toString(), mContext, ((Activity)mContext).getApplication());
		mTVGrid = (TVGrid) ((Activity) mContext).findViewById(R.id.tvGrid);
		if (mTVGrid != null) {
			final Calendar cal = Calendar.getInstance();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View layout = inflater.inflate(R.layout.popup,(ViewGroup) ((Activity) mContext).findViewById(R.id.outerpopupElement));
			final View fadeLayout = inflater.inflate(R.layout.fadepopup, (ViewGroup) ((Activity) mContext).findViewById(R.id.fadePopup));
			Logging.i(TAG, "Curr day", Integer.toString(gCurDay) + gCurSlot);
			
			Logging.i(TAG, "TimeSlot", Integer.toString(gCurSlot % gSlotsPerDay));
			Logging.i(TAG, "Curr day and slot", Integer.toString(gCurDay) + " " + gCurSlot);
			
			Logging.i(TAG, "Finding the currentslot", Integer.toString(gCurSlot % gSlotsPerDay));
			//currSlot is the current slot in the TVGrid
			int currSlot = gCurSlot % gSlotsPerDay;
			
			final ListView listViewDate = (ListView) layout.findViewById(R.id.listViewForDay);
			listViewTime = (ListView) layout.findViewById(R.id.listViewForTime);

			//calculateWidth 
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float scale = metrics.density;
			int window_height = gWindowHeight;
			int window_width_landscape = gWindowWidth;

			int height;
			int width;

			RelativeLayout rel = (RelativeLayout) mTVGrid.mActivity.findViewById(R.id.topLayer);
			
			int TopLayerheight = rel.getHeight();
			
			int ChannelBarHeight = mTVGrid.mChannelBarHeaderLayout.getHeight();
			 
			// Vertical position of the picker, just below the top layer and channel bar.
			final int measuredHeight = TopLayerheight + ChannelBarHeight;
			height = TopLayerheight + ChannelBarHeight + (int) (25 * scale );
			int leftMarginCelling = (int) (window_width_landscape * 0.06);

			// Each of the four branches replaces the height computed above. For example, with
			// gWindowHeight 800, density 2.0 and deviceDensity 2.0, the height is 800 * 2 * 0.33 =
			// 528 pixels.
			if (Utils.isLargeScreen)
			{
				height = (int) ( 435 * scale );
			}
			else if(Utils.deviceDensity  > 2.5)
			{
				height = (int) ( window_height * scale * 0.22);
			}
			else if(Utils.deviceDensity  >= 2.0)
			{
				height = (int) ( window_height * scale * 0.33);
			}
			else
			{
				height = (int) ( window_height * scale * 0.52);
			}

			Logging.i(TAG, "height before comparision",Integer.toString(height));

			Logging.i(TAG, "checking window width",Integer.toString(height));
			Logging.i(TAG, "height before comparision",Integer.toString(height));

			

			// Together with the 6% left margin this leaves 6% on each side, e.g. 1000 px wide
			// gives margin 60 and width 880; windows wider than 550 px use a fixed 300 dp instead.
			width = (int) (window_width_landscape * 0.88);
			if(window_width_landscape >550)
			{
				width = (int) (300 * scale );
			}
			Logging.i(TAG, "Checking width", Integer.toString(width));
			
			Rect channelbarRect=TVGridUtils.locateView(((Activity) mContext).findViewById(R.id.channelBarHeaderLayout));
			Rect drawerRect=TVGridUtils.locateView(((Activity) mContext).findViewById(R.id.drawer));
			// Full-width dimming layer from the bottom of the channel bar to the bottom of the
			// drawer, shown before the picker so the picker sits above it.
			final PopupWindow fadepopup = new PopupWindow(fadeLayout, window_width_landscape, drawerRect.bottom-channelbarRect.bottom, true);
			fadepopup.showAtLocation(fadeLayout, Gravity.NO_GRAVITY, 0, channelbarRect.bottom);
			fadepopup.setOutsideTouchable(true);
			// Any exception from here on, including a date parse failure, is logged and the
			// dimming layer is dismissed.
			try {

				final PopupWindow popUpWindowDayTimePicker = new PopupWindow(layout, width, height, true);
				Logging.i(TAG, "Height after comparision",Integer.toString(height));
				popUpWindowDayTimePicker.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.date_time_outlay));
				popUpWindowDayTimePicker.setOutsideTouchable(true);
				popUpWindowDayTimePicker.showAtLocation(layout, Gravity.NO_GRAVITY, leftMarginCelling, measuredHeight);
				
				listViewDate.setScrollbarFadingEnabled(false);
				listViewTime.setScrollbarFadingEnabled(false);
				
				//Generating Date Picker element and filling them in the Arraylist
				String DATE_FORMAT_NOW = "EEE-M/dd";
				cal.get(Calendar.DAY_OF_WEEK);
				final ArrayList<DayPickerTo> dayPicker = new ArrayList<DayPickerTo>();
				DayPickerTo temp;
				
				// Number of days added after the Today row, e.g. gNoOfDays 9 gives Today plus 7
				// days, 8 rows in total.
				int tot_day = gNoOfDays - 2;

				temp = new DayPickerTo();
				
				
				temp.day = "Today";
				
				// A gCurDay of 0 or 1 means the grid is on today, so the picked date becomes today
				// and the first day row is marked; otherwise CURRENT_DATE_PICKED keeps its earlier
				// value unless set further down.
				if(gCurDay-1 <= 0)
				{
				CURRENT_DATE_PICKED = new SimpleDateFormat( "M/dd",Utils.locale ).format(cal.getTime());
				CustomDateRowAdapter.curSelected = 0;//to point to the correct day in the datepicker
				}
				temp.date = new SimpleDateFormat( "M/dd",Utils.locale ).format(cal.getTime());
				
				dayPicker.add(temp);
				SimpleDateFormat sdfNew = new SimpleDateFormat(DATE_FORMAT_NOW,Utils.locale );
				for (int iCount = 0; iCount < tot_day; iCount++) {

					// The calendar advances one day per pass, and the "EEE-M/dd" text is split on
					// the dash into the weekday name and the date.
					cal.add(Calendar.DATE, 1);
					String oneDayValue = sdfNew.format(cal.getTime());
					String[] sepTime = oneDayValue.split("-");

					temp = new DayPickerTo();
					temp.day = sepTime[0];
					temp.date = sepTime[1];

					Logging.i(TAG, "before if ", "checking");
					if(iCount+1 == gCurDay)
					{
						CustomDateRowAdapter.curSelected = iCount;//to point to the correct day in the datepicker
						
					}
					
					dayPicker.add(temp);
				}

				// Index into dayPicker taken from gCurDay, with -1 clamped to 0; e.g. gCurDay 3
				// reads dayPicker.get(2).
				int currentDay = gCurDay - 1;
				if(currentDay == -1)
				{
					currentDay = 0;
				}
				DayPickerTo selectCurrentDay=null;
				Logging.i(TAG, "before if ", "" + CURRENT_DATE_PICKED);
				// An index past the end of dayPicker leaves CURRENT_DATE_PICKED unchanged.
				if(currentDay != 0) {//if currentDay ==0 then it is set already to today
					if (dayPicker.size() > currentDay) {
						selectCurrentDay = dayPicker.get(currentDay);
					}
					if (selectCurrentDay != null) {
						CURRENT_DATE_PICKED = selectCurrentDay.date;
					}
				}
				Logging.i(TAG, "after if ", "" + CURRENT_DATE_PICKED);
				
				final Calendar ccal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("h:mma",Utils.locale );
				// Current clock time passed through ConvertToSlot and formatted like the value
				// lists, so its row can be found with indexOf.
				String timeTemp = sdf.format(ConvertToSlot(ccal).getTime());
				
				timePickerAll = new ArrayList<String>();
				Calendar today = Calendar.getInstance();
				
				SimpleDateFormat sdfNewT = new SimpleDateFormat("MM/dd/yyyy",Utils.locale );
				today.set(Calendar.HOUR_OF_DAY, 0);
			    today.set(Calendar.MINUTE, 0);
			    today.set(Calendar.SECOND, 0);
			    today.set(Calendar.MILLISECOND, 0);
			    int tyear = today.get(Calendar.YEAR);
				String selected_DateFull = CURRENT_DATE_PICKED+"/"+tyear;
				
				/* keeping the selected date to verify the dst on and off. Also, we are adding the current year in the date*/
				selected_Date = CURRENT_DATE_PICKED != null ? sdfNewT.parse(selected_DateFull) : today.getTime();
				boolean selectedDSTOffDate = false;
				
				/*We have used sdf because its needed to convert the time into format EpgDbAssistant will give us the DST Dates in the format like mm/dd/yyyy */
				
				int mon  = today.get(Calendar.MONTH) + 1;
				
				// Built as M/d/yyyy and parsed with MM/dd/yyyy, which SimpleDateFormat's default
				// lenient parsing accepts; both this and selected_Date are midnight values, so
				// compareTo returning 0 means the same day.
				String currentDate = mon+"/"+today.get(Calendar.DAY_OF_MONTH)+"/"+today.get(Calendar.YEAR);
				Date curr = sdfNewT.parse(currentDate);
				timePicker.clear();
				
				// Checks the DST-on index first, then the DST-off index, then neither. In each
				// case the DST date is compared with the selected day: on that day the DST list is
				// used, starting at the current slot only if it is also today; after it, the
				// normal list from row 0; before it, the normal list, starting at the current slot
				// when the selected day is today.
				if(gDstOnIndex != -1)
				{
					String DstonDate =TVGridDBAssistant.dbStoreDst[gDstOnIndex].dateString.toString();
					
					Date DstOnDate = sdfNewT.parse(DstonDate);
					Date current =	sdfNewT.parse(currentDate);					
					if(DstOnDate.compareTo(selected_Date)==0)
					{
						//if the selected date is the DST on date
						for(String s : TimePickerValuesDstOnDays)
							timePickerAll.add(s);
						//index of the current time slot
						int IndexValue = timePickerAll.indexOf(timeTemp);
						Logging.d(TAG, "def", " PopupDateTimePicker index :" + IndexValue);
						// timePickerAll holds exactly the DST-on values here, so an index of 4 or
						// more is shifted by two, e.g. 10 becomes 12; lower values, including -1
						// when timeTemp is absent, pass unchanged.
						if(IndexValue >=4){
							IndexValue = 2+ TimePickerValuesDstOnDays.indexOf(timeTemp);	    		
						}
						if(DstOnDate.compareTo(current)==0)
							timePicker.addAll(Utils.generateTimePickerDstON(IndexValue));
						else
							timePicker.addAll(Utils.generateTimePickerDstON(0));
						
					}
					else if (DstOnDate.compareTo(selected_Date) < 0)
					{
						// This is to implement the condition when dst on date is less the selected date
						for(String s : Utils.TimePickerValuesNormalDays)
						timePickerAll.add(s); 
						timePicker.addAll(Utils.generateTimePicker(0));
					}
					else 	
					{
						for(String s : Utils.TimePickerValuesNormalDays)
							timePickerAll.add(s);
						if(current.compareTo(selected_Date) == 0)
						{
							int IndexValue = TimePickerValuesNormalDays.indexOf(timeTemp);
							timePicker.addAll(Utils.generateTimePicker(IndexValue));
						}
						else
						timePicker.addAll(Utils.generateTimePicker(0));
					}	
				}
				else if (gDstOffIndex !=-1)
				{
					for(String s : Utils.TimePickerValuesDstOffDays)
						timePickerAll.add(s);
					int IndexValue = timePickerAll.indexOf(timeTemp);
					int IndexValueSlot = TimePickerValuesNormalDays.indexOf(timeTemp);
					Logging.d(TAG, "dstOffIndex", " PopupDateTimePicker dstOffIndex timeTemp :" + timeTemp );
					String DstOffDate =TVGridDBAssistant.dbStoreDst[gDstOffIndex].dateString.toString();
					Date DstOffDateChange = sdfNewT.parse(DstOffDate);
					Dst_off_Date = DstOffDateChange;
					Date current =	sdfNewT.parse(currentDate);
					Date select = selected_Date;
					if(DstOffDateChange.compareTo(select) ==0)
					{
						selectedDSTOffDate = true;
						
						// On the DST-off day the normal-day index is passed through DstOffIndex
						// before it is used as the starting row.
						IndexValueSlot = DstOffIndex(timeTemp, IndexValueSlot);
						
						if(DstOffDateChange.compareTo(current) == 0)
						{
							timePicker.addAll(Utils.generateTimePickerDstOff(IndexValueSlot));
						}
						else
						{
							timePicker.addAll(Utils.generateTimePickerDstOff(0));
						}
					}
					else if (DstOffDateChange.compareTo(select) < 0)
					{
						// This is to implement the condition when dst off date is less the selected date
						timePicker.addAll(Utils.generateTimePicker(0));
						// timePickerAll was filled with DST-off values above; after the DST-off
						// day it is replaced by the normal values.
						timePickerAll = new ArrayList<String>();
						for(String s : Utils.TimePickerValuesNormalDays)
							timePickerAll.add(s);
					}
					else
					{
						if(current.compareTo(select) == 0)
						{
							int IndexNormalDays = TimePickerValuesNormalDays.indexOf(timeTemp);
							timePicker.addAll(Utils.generateTimePicker(IndexNormalDays));
						}
						else 
						timePicker.addAll(Utils.generateTimePicker(0));
						timePickerAll = new ArrayList<String>();
						for(String s : Utils.TimePickerValuesNormalDays)
							timePickerAll.add(s);
					}
					
				}
				else
				{
					for(String s : Utils.TimePickerValuesNormalDays)
						timePickerAll.add(s);
					int IndexValue = timePickerAll.indexOf(timeTemp);
					int IndexValueSlot = TimePickerValuesNormalDays.indexOf(timeTemp);
					if(curr.compareTo(selected_Date) == 0)
					{
						timePicker.addAll(Utils.generateTimePicker(IndexValueSlot));
					}
					else
					timePicker.addAll(Utils.generateTimePicker(0));
					
				}

				
				//Code to display "NOW" by default
		
				String timeRet = timePickerAll.get(currSlot);
				Logging.i(TAG, "Slot position", "" + timeRet);
				
				// Only ever set to true here; otherwise it keeps whatever value it had, for
				// example false after the Now button.
				if(gCurDay >1 )
					CustomTimeRowAdapter.showAll=true;
				Logging.d("PopupDateTimePicker", "Checking", "CustomTimeRowAdapter.showAll====" + CustomTimeRowAdapter.showAll);

				boolean isDstOffCurrentDay = false;
				//isDstOffCurrentDay is to check whether the popup has one hour time skipped due to DST
				isDstOffCurrentDay = selectedDSTOffDate?(currSlot == 4 || currSlot == 5) :false;
				 
				int sizeTemp;

				// The preselected row is searched in timePickerAll when showAll is set and in
				// timePicker otherwise; no match leaves curSelected as it was.
				if (CustomTimeRowAdapter.showAll) 
				{
					sizeTemp = timePickerAll.size();
				} 
				else
				{
					sizeTemp = timePicker.size();
				}
				for (int iCount = 0; iCount < sizeTemp; iCount++) {
					
					if (CustomTimeRowAdapter.showAll) 
					{
						if (timePickerAll.get(iCount).equalsIgnoreCase(timeRet)) {
							if(!isDstOffCurrentDay){
							CustomTimeRowAdapter.curSelected = iCount;
							Logging.d(TAG, "checking the curselected", "timeret is ::  " + timeRet	+ 	"current selected in te time picker is: " + CustomTimeRowAdapter.curSelected);

							break;
							}
							else{
								isDstOffCurrentDay = false;
							}
						}
					}
					else{
						if (timePicker.get(iCount).equalsIgnoreCase(timeRet)) {
							if(!isDstOffCurrentDay){
								CustomTimeRowAdapter.curSelected = iCount;
								Logging.d(TAG, "checking the curselected", "timeret is ::  " + timeRet	+ 	"current selected in te time picker is: " + CustomTimeRowAdapter.curSelected);

								break;
								}
							else{
								isDstOffCurrentDay = false;
							}
						}
					}
				}
				Logging.d(TAG, "checking the curselected", "timeret is ::  " + timeRet	+ 	"current selected in te time picker is: " + CustomTimeRowAdapter.curSelected +" size of the time picker is: " + timePicker.size() );
							
				arrayAdapterTime = new CustomTimeRowAdapter(mContext,R.layout.rowtimepicker, timePicker);
				arrayAdapterTime.setNotifyOnChange(true);
				// The date adapter receives the time adapter, the full time list and the time
				// ListView along with the day rows.
				final CustomDateRowAdapter arrayAdapterDate = new CustomDateRowAdapter(mContext,R.layout.rowdatepicker, dayPicker, arrayAdapterTime, timePickerAll,listViewTime );
				arrayAdapterDate.setNotifyOnChange(true);
				final TextView nowText = (TextView) layout.findViewById(R.id.nowBarInPopup);
				
				
				arrayAdapterTime.notifyDataSetChanged();
				Utils.returnView(nowText,OptimumConstants.BOLD_FONT,"",TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(12.65f), mContext);

				nowText.setOnClickListener(new View.OnClickListener() {

					// Resets both lists to their first rows, turns off showAll, sets the picked
					// date to today and scrolls the grid back to now. dismiss() then runs the
					// onDismiss listener below, so hasUserModified still decides what that
					// listener does.
					public void onClick(View v) {
						
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DatetimePicker_NowButton.toString());
						CustomDateRowAdapter.curSelected = 0;
						arrayAdapterDate.mPosition = 0;
						arrayAdapterTime = new CustomTimeRowAdapter(mContext,R.layout.rowtimepicker, timePicker);
						arrayAdapterTime.tPosition = 0;
						CustomTimeRowAdapter.curSelected =0;
						CustomTimeRowAdapter.showAll=false;
						PopupDateTimePicker.CURRENT_DATE_PICKED = new SimpleDateFormat( "M/dd",Utils.locale ).format(Calendar.getInstance().getTime());
						arrayAdapterDate.notifyDataSetChanged();
						arrayAdapterTime.notifyDataSetChanged();
						mTVGrid.gDateTimeScroll = true;
						mTVGrid.positionTVGrid(0,0,0,TVGrid.SCROLL_GRID.RESET_TO_NOW);
						popUpWindowDayTimePicker.dismiss();
						
					}
				});

				
				listViewTime.setAdapter(arrayAdapterTime);
				(listViewDate).setAdapter(arrayAdapterDate);
		
				popUpWindowDayTimePicker
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					// Clears the dimming layer first. gPopupClicked is set to 1 here and set back
					// to 0 by the DST branches below.
					public void onDismiss() {
						OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.GuidePickerSel.toString(), mContext, ((Activity)mContext).getApplication());
						gPopupClicked = 1;
						fadepopup.dismiss();//dismiss the background popup window
							
						if(!hasUserModified)
						{
							hasUserModified = false;
							mTVGrid.mGuideDateHeader.refreshHeader(false);
							mTVGrid.mChTitleView.invalidate();
							
						}
						else
						{
						hasUserModified = false;//reset the value for the next use of time picker
						String time = CURRENT_TIME_PICKED;//this will get the time picked in Popup Daytime picker screen
						int dateSelected =arrayAdapterDate.mPosition;
					
						// Slot from the normal-day list; the DST branches may replace it with a
						// position from their own lists.
						if(time != null && TimePickerValuesNormalDays.contains(time))
						{
							slot = TimePickerValuesNormalDays.indexOf(time);
						}
						
						// Pixel offset is (dateSelected+1) day widths plus slot widths. For
						// example, with gSlotWidth 100, 48 slots, dateSelected 1 and slot 20, the
						// offset is 2 * 4800 + 2000 = 11600.
						int indexToScroll = (int) (((dateSelected+1) * gSlotWidth *gSlotsPerDay) + (slot * gSlotWidth));
						
						if(gDstOnIndex != -1)
						{
							// The selected day is the DST-on day, so the slot is looked up in the
							// DST-on list and the DST start flags are set.
							if(gDstOnIndex == dateSelected+1)
							{
								gCurIndex = gDstOnIndex;
								if(time != null && TimePickerValuesDstOnDays.contains(time))
								{
									slot = TimePickerValuesDstOnDays.indexOf(time);
								}
								gDstStart = true;
								gPopupClicked = 0;
								indexToScroll = (int) (((dateSelected+1) * gSlotWidth *gSlotsPerDay) + (slot * gSlotWidth));
							}
							// For days after the DST-on day the offset is reduced by two slot
							// widths, e.g. 11600 becomes 11400 at width 100.
							if(gDstOnIndex < dateSelected+1)
							{
								gDstStart = true;
								Logging.i("Inside popupDismissListener", "Slot future date", "" + slot);
								indexToScroll = (int) (((dateSelected+1) * gSlotWidth *gSlotsPerDay) + (slot * gSlotWidth));
								indexToScroll -=  (int) (gSlotWidth *2);
								gCurIndex = 0;
								gPopupClicked = 0;
							}
						}
						else if(gDstOffIndex !=-1)
						{
							if(gDstOffIndex == dateSelected+1)
							{
								gCurIndex = gDstOffIndex;
								if(time != null && TimePickerValuesDstOffDays.contains(time))
								{	    			
									// Both the colon and dot forms of 1:00AM and 1:30AM are
									// matched; any other time goes through the normal list and
									// then DstOffIndex.
									if(time.equalsIgnoreCase("1:00AM") || time.equalsIgnoreCase("1:30AM") || time.equalsIgnoreCase("1.00AM") || time.equalsIgnoreCase("1.30AM"))
									{
										slot = CURRENT_POSITION_INDEX;
									}
									else
									{	    			      
										slot = TimePickerValuesNormalDays.indexOf(time);
										slot =  DstOffIndex(time,slot);
									}
								}
								gDstOffStart = true;
								gPopupClicked = 0;
								// The day width here uses a literal 48 slots rather than
								// gSlotsPerDay.
								indexToScroll = (int) (((dateSelected+1) * gSlotWidth *48) + (slot * gSlotWidth));
							}
							else if(gDstOffIndex < dateSelected+1)
							{
								gDstOffStart = true;
								indexToScroll = (int) (((dateSelected + 1) * gSlotWidth * 48) + (slot * gSlotWidth));
								// Days after the DST-off day add two slot widths and set
								// visitedFuture, which the branch below reads and clears.
								indexToScroll +=  (int) (gSlotWidth *2);
								gCurIndex = 0;
								gPopupClicked = 0;
								visitedFuture =true;
							}
							else
							{
								// For days before the DST-off day, once a later day has been
								// visited, four slot widths are removed. Today then gets two back
								// for slot 2 or more, or one for slot 1, and the day right before
								// DST-off loses two more. For example, width 100, dateSelected 0
								// and slot 5 gives a net -200.
								gDstOffStart = false;
								if(visitedFuture)
								{
									indexToScroll -=  (int) (gSlotWidth *4);

									if(dateSelected == 0 && slot >= 2)
									{
										indexToScroll += (int) (gSlotWidth *2);
										Logging.i("Inside PopupDatetimePicker Class", "Asking to scroll to casey1", "" + indexToScroll);
									}
									else if(dateSelected == 0 && slot==1)
									{
										indexToScroll += (int) (gSlotWidth * 1);
										Logging.i("Inside PopupDatetimePicker Class", "Asking to scroll to casey5", "" + indexToScroll);
										
									}
									
									if((gDstOffIndex - (dateSelected+1) == 1) && dateSelected != 0)    //selected date is the day before the DST off date
									{
										indexToScroll -=  (int) (gSlotWidth *2);
										Logging.i("Inside PopupDatetimePicker Class", "Asking to scroll to casey2", "" + indexToScroll);
									}
									visitedFuture = false;
								}
								gPopupClicked = 0;
							}
						}
						
						// Scrolls only when the offset differs from the current scroll position,
						// and records the target in gDateTimeScrollPosition first.
						if(mTVGrid.mHsvRightPrograms.getScrollX() != indexToScroll)
						{
							Logging.i("Inside PopupDatetimePicker Class", "Asking to scroll to ", "" + indexToScroll);
							Logging.i("Inside popupDismissListener", "Asking to scroll to casey4", "" + indexToScroll);
							mTVGrid.gDateTimeScroll = true;
							mTVGrid.gDateTimeScrollPosition =indexToScroll;
							mTVGrid.positionTVGrid(indexToScroll,0,0,TVGrid.SCROLL_GRID.MOVE_TO_NOW_AND_FUTURE);//movetoFuture
						}
						
						// In every modified case the grid is laid out again and the header and
						// channel titles are refreshed, whether or not it scrolled.
						mTVGrid.invalidate();
						mTVGrid.requestLayout();

						mTVGrid.mGuideDateHeader.refreshHeader(false);
						mTVGrid.mChTitleView.invalidate();
						}
					}
		
				});

			} catch (Exception e) {
				Logging.e(TAG, "Exception", Log.getStackTraceString(e));
				fadepopup.dismiss();
			}

		}
}
}
