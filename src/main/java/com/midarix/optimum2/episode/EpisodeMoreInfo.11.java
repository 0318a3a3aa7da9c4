package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.dvr.RecordingAPIUtils;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.OtherShowingsInfo;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener, AssetdetailsListener, UserRatingsListener, ParentalControlsListener, ThumbnailImageListener, IPCheckListener{
	private final String TAG = EpisodeMoreInfo.class.getSimpleName();
	private EventDetailsVO evntDetailsVO;
	private LinearLayout actionButtonsHolder;
	private Button btnTuneTv, btnTune;
	private Button imTV, btnRec, btnRate;
	private String  watchTVText =null ;
	private boolean isProgramRefresh = false;
	private RelativeLayout tvButtonsLL;
	private int pgmTypeVal;
	private int RECORD_INDICATOR;
	private boolean outOfHomeFlag;
	public SharedPreferences settings;
	private String optAppNoStb;
	private boolean enableWatchPhForOOHUsers;
	private boolean showRecordButton;
	private boolean showRecordGreyed;
	private boolean recordToLDVROnly;
	boolean chnAvailBothFormats;
	boolean isHDChn ;
	private Context episodeCtxt;
	private HorizontalListView otherShowingsScroll;

	
	private void displayActionButtons(){
        float BUTTON_FONT_SIZE = Utils.calculateFontSize(10.75F);
		if (Utils.isLargeScreen) BUTTON_FONT_SIZE = 21.0F;

    	if(evntDetailsVO!=null){
    		boolean isRecorded; 
            boolean isScheduled;
    		isRecorded = evntDetailsVO.isRecordedPgm;
    		isScheduled = evntDetailsVO.isScheduledForRecording;
    		
    		// The recorded and scheduled flags are recomputed from the grid service by title,
    		// callsign and recording window, then written back so later readers of the event see
    		// the lookup result.
    		isRecorded = GridIconService.isRecordedChannelAvailable(evntDetailsVO.getTitle()		
					 ,String.valueOf(evntDetailsVO.getCallsign())  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recStartTimeFormat)  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recEndTimeFormat)); 	
    		isScheduled = GridIconService.isScheduledChannelAvailable(evntDetailsVO.getTitle()  
					 ,String.valueOf(evntDetailsVO.getCallsign())  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recStartTimeFormat)  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recEndTimeFormat)); 	
    		Logging.d(TAG, "displayActionButtons", "isRecorded"+ isRecorded + "isScheduled"+isScheduled);
            evntDetailsVO.isRecordedPgm = isRecorded;
            evntDetailsVO.isScheduledForRecording=isScheduled;
    		
    		// The same button and layout instances are added again below, so a refresh must clear
    		// the holder first; adding a view that already has a parent throws
    		// IllegalStateException.
    		if(isProgramRefresh)
    			actionButtonsHolder.removeAllViews();
    		if(showRecordButton){
	    		btnRec.setSingleLine(true);
	    		btnRec.setEllipsize(TextUtils.TruncateAt.END);
    		}
    		
    		if((STBHelper.hasDVRPlus == true) && (STBHelper.hasLocalDVR==true)){}
    		if(showRecordButton){
	    		// RECORD_INDICATOR holds the record button's mode: 2 means delete a recording, 3
	    		// means cancel a scheduled one, and 1 means record or not actionable.
	    		if(isRecorded && !isScheduled){
	    			btnRec.setText("Delete");
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Cancel", episodeCtxt,OptimumApplication.getInstance() );
	                RECORD_INDICATOR = 2;
	    		}else if(!isRecorded && isScheduled){
	    			btnRec.setText("Cancel Recording");
	                RECORD_INDICATOR = 3;
	                OmnitureData.sendTrackLink(Utils.navigationPath + "| MoreInf | Rec | Cancel", episodeCtxt,OptimumApplication.getInstance() );
				}else if(!isRecorded && !isScheduled){
						recordButtonText();
					RECORD_INDICATOR = 1;
					
					// Client side validation to disable record button if standard box
					if(!STBHelper.hasHDBox && recordToLDVROnly && isHDChn && !chnAvailBothFormats) {
						{
							
							btnRec.setEnabled(false);
		            		int BtnDisabledColor = Color.parseColor("#808080");
		            		btnRec.setTextColor(BtnDisabledColor);			            
	            		}
					}
				}else{
					recordButtonText();
					btnRec.setEnabled(false);
            		int BtnDisabledColor = Color.parseColor("#808080");
            		btnRec.setTextColor(BtnDisabledColor);
            		RECORD_INDICATOR = 1;
				}
	    		
	    		// A greyed request overrides every branch above and resets the label to the record
	    		// text, but RECORD_INDICATOR keeps the branch's value.
	    		if(showRecordGreyed) {
					recordButtonText();
					btnRec.setEnabled(false);		    				
        	   		int BtnDisabledColor = Color.parseColor("#808080");
	    			btnRec.setTextColor(BtnDisabledColor);			            
	    		}
    			
    		}
    		
    		if(showRecordButton){
    			Utils.returnView( btnRec,OptimumConstants.MEDIUM_CONDENSED_67,"",2,BUTTON_FONT_SIZE, episodeCtxt);
     		}
    			
    		
    		if(pgmTypeVal == 3)
    			Utils.returnView( btnRate,OptimumConstants.MEDIUM_CONDENSED_67,"Rate Series",2,BUTTON_FONT_SIZE,episodeCtxt);
    		else
    			Utils.returnView( btnRate,OptimumConstants.MEDIUM_CONDENSED_67,"Rate It",2,BUTTON_FONT_SIZE,episodeCtxt);
    		
    			
	    	
    		// The same pattern parses the recording times and formats the current time, so all
    		// three dates compare on one basis.
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss",Utils.locale);
    		String strStartTime = evntDetailsVO.recStartTimeFormat;
    		String strEndTime = evntDetailsVO.recEndTimeFormat;
		try {
			Date pgmStartDateTime = dateFormat.parse(strStartTime);
			Date pgmEndDateTime = dateFormat.parse(strEndTime);

    		Calendar cal1 = Calendar.getInstance();// creates calendar
			// Formatting and reparsing the current time drops milliseconds. For example,
			// 10:00:00.750 becomes 10:00:00.000, so a program ending at exactly 10:00:00 still
			// counts as current.
			String strTodayDateTime = dateFormat.format(cal1.getTime());
			Date todayDateTime = dateFormat.parse(strTodayDateTime);
			
    		
	    	// Future Program
	    	if(todayDateTime.compareTo(pgmStartDateTime) < 0){
	    		watchTVText = EpisodeMoreInfoHelper.setWatchButtonText(evntDetailsVO, btnTune, btnTuneTv, episodeCtxt,outOfHomeFlag);
	    		Logging.d(TAG,"displayActionButtons", "Future Program");
	    		actionButtonsHolder.addView(btnTune);
	    		actionButtonsHolder.addView(tvButtonsLL);
	    		if(showRecordButton)
	    		actionButtonsHolder.addView(btnRec);
	    		actionButtonsHolder.addView(btnRate);
	    		}
	    		// Current or past program
	    		else if(todayDateTime.compareTo(pgmStartDateTime) >= 0){
	    		if(todayDateTime.compareTo(pgmEndDateTime)<= 0){
	    			watchTVText = EpisodeMoreInfoHelper.setDefaultButtonText(btnTune, btnTuneTv, episodeCtxt);
	    			Logging.d(TAG,"displayActionButtons", "Current Program");
	        		actionButtonsHolder.addView(btnTune);
	        		actionButtonsHolder.addView(tvButtonsLL);
	        		if(showRecordButton)
	        		actionButtonsHolder.addView(btnRec);
	        		actionButtonsHolder.addView(btnRate);
	    		}else if(todayDateTime.compareTo(pgmEndDateTime) > 0){
	    			watchTVText = EpisodeMoreInfoHelper.setWatchButtonText(evntDetailsVO, btnTune, btnTuneTv, episodeCtxt,outOfHomeFlag);
	    			Logging.d(TAG,"displayActionButtons", "Past Program");
	    			actionButtonsHolder.addView(btnTune);
	        		actionButtonsHolder.addView(tvButtonsLL);
	        		if(showRecordButton)
	        		actionButtonsHolder.addView(btnRec);
	        		actionButtonsHolder.addView(btnRate);
	        		// A past program that was neither recorded nor scheduled can no longer be
	        		// recorded, so the record button is disabled.
	        		if(RECORD_INDICATOR == 1 && showRecordButton){
	        		btnRec.setEnabled(false);
		    		int BtnDisabledColor = Color.parseColor("#808080");
		    		btnRec.setTextColor(BtnDisabledColor);
	        		}
	    		}
	    	}
	    	
	    	// A missing or empty preference is treated as "N", meaning the app has a set-top box.
	    	optAppNoStb=settings.getString("OptAppHasNoSTB", "");
            Logging.d("SettingScreen","Checking the optimum app having STB or not","optAppNoStb value "+optAppNoStb);
			if (TextUtils.isEmpty(optAppNoStb)){
				optAppNoStb="N";
			}
			if (optAppNoStb.equalsIgnoreCase("N")){
				// Out of home, tuning the TV is never allowed. Watching on the phone stays enabled
				// only if the event is streamable for such users, and the selected box name is
				// appended on a new line.
				if(outOfHomeFlag) {
		    		btnTuneTv.setEnabled(false);
		    		int BtnDisabledColor = Color.parseColor("#808080");
		    		btnTuneTv.setTextColor(BtnDisabledColor);
		    		enableWatchPhForOOHUsers = MoreInfoHelper.getStreambleStatusForOOHUsers(evntDetailsVO);
		    		if(!enableWatchPhForOOHUsers){
		    			btnTune.setEnabled(false);
			    		btnTune.setTextColor(BtnDisabledColor);
		    		}
		    		imTV.setEnabled(false);
		    	  	imTV.setTextColor(BtnDisabledColor);
		    	  	imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
		    	  	btnTuneTv.setText(btnTuneTv.getText() + "\n" + STBHelper.getSelectedSTBName());
		    		btnTune.setText(btnTune.getText());
		    	}else {
		    		int selectedItem = STBHelper.selectStb;
		    		// With zero or one box there is nothing to choose, so the TV picker is
		    		// disabled. With exactly one box and a selection, the label names it; with
		    		// none, tuning the TV is disabled too.
		    		if(STBHelper.stbList.size()<=1) {
		    			imTV.setEnabled(false);
		    			imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
		    			if(STBHelper.stbList.size() == 1)  {
		    				if(selectedItem != -1){
		    					SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(watchTVText, selectedItem);
		    					btnTuneTv.setText(ssb);
		    				}
		    			}
		    			else {
				    		btnTuneTv.setEnabled(false);
				    		int BtnDisabledColor = Color.parseColor("#808080");
				    		btnTuneTv.setTextColor(BtnDisabledColor);
				    	}
		    		}else {
				        	if(selectedItem != -1){
				        		SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(watchTVText, selectedItem);
				        		btnTuneTv.setText(ssb);
		    				}
		    		}
		    	}

			}else {
				if(outOfHomeFlag) {
		    		btnTuneTv.setEnabled(false);
		    		int BtnDisabledColor = Color.parseColor("#808080");
		    		btnTuneTv.setTextColor(BtnDisabledColor);
		    		enableWatchPhForOOHUsers = MoreInfoHelper.getStreambleStatusForOOHUsers(evntDetailsVO);
		    		if(!enableWatchPhForOOHUsers){
		    			btnTune.setEnabled(false);
			    		btnTune.setTextColor(BtnDisabledColor);
		    		}
		    		imTV.setEnabled(false);
		    	  	imTV.setTextColor(BtnDisabledColor);
		    	  	imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
		    	  	btnTuneTv.setText(btnTuneTv.getText() + "\n" + STBHelper.getSelectedSTBName());
		    		btnTune.setText(btnTune.getText());
		    	
				}
				else{
					btnTuneTv.setEnabled(false);
					int BtnDisabledColor = Color.parseColor("#808080");
					btnTuneTv.setTextColor(BtnDisabledColor);
				    imTV.setEnabled(false);
			    	imTV.setTextColor(BtnDisabledColor);
			  	   	imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
				}		
			}
			} catch (ParseException e) {

			Logging.e(TAG,"displayActionButtons", e);
			Logging.exceptionLogger("displayActionButtons", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, 12);
			CrashlyticsHelper.logException(e);

 			}catch (Exception e) {

				Logging.e(TAG,"displayActionButtons", e);
				Logging.exceptionLogger("displayActionButtons", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, 12);
				CrashlyticsHelper.logException(e);
			}
	    
    	}
    } 
	
	/**
	 * Helper method used to populate the other showing layout.
	 * 
	 * 
	 */
	private void populateOtherShowingsLayout() {
		List<OtherShowingsInfo> otherShowingsInfoList = evntDetailsVO.getOtherShowings();
		List<List<OtherShowingsInfo>> otherShowingsCompleteData = new ArrayList<List<OtherShowingsInfo>>();
		int otherShowingsCount = otherShowingsInfoList.size();
		List<OtherShowingsInfo> othershowingsListData;
		Logging.i(TAG, "populateOtherShowingsLayout",
				"Size of the otherShowingsInfoList" + otherShowingsInfoList.size());
		// The showings are split into pages of three, so the page count is n / 3 rounded up. For
		// example, 7 showings give 3 pages: 0-2, 3-5 and 6-6. An empty list gives no pages.
		int OtherShowingsListCount = otherShowingsCount / 3;
		if (otherShowingsCount % 3 != 0) {
			OtherShowingsListCount++;
		}
		Logging.i(TAG, "populateOtherShowingsLayout", "otherShowingsCount%3  "+otherShowingsCount%3 + " OtherShowingsListCount :"+OtherShowingsListCount );
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        listParams.weight = 1;
		for (int i = 0; i < OtherShowingsListCount; i++) {
			// Only the last page can be short; it holds n % 3 items, so its inclusive end is start
			// + n % 3 - 1.
			if (i == OtherShowingsListCount - 1 && otherShowingsCount % 3 != 0) {
				othershowingsListData = populateData(i * 3, i * 3
						      + otherShowingsCount % 3 - 1);
			} else {
				othershowingsListData = populateData(i * 3, i * 3 + 2);
			}
			otherShowingsCompleteData.add(othershowingsListData);
		}
		OtherShowingsAdapter adapter = new OtherShowingsAdapter(episodeCtxt, otherShowingsCompleteData);
		otherShowingsScroll = new HorizontalListView(episodeCtxt, null);
		otherShowingsScroll.setLayoutParams(listParams);
		otherShowingsScroll.setAdapter(adapter);
		otherShowingsScroll.setVerticalFadingEdgeEnabled(true);
		otherShowingsScroll.setFadingEdgeLength(10);
	}

	
	/**
	 * Helper used to populate data in the other showing details. 
	 * 
	 * @param startCounter - start of other showing info
	 * @param endCounter - end of other showing info
	 * @return List<OtherShowingsInfo>
	 * 
	 */
	private List<OtherShowingsInfo> populateData(int startCounter, int endCounter) {
		List<OtherShowingsInfo> srcotherShowings = evntDetailsVO.getOtherShowings();
		List<OtherShowingsInfo> othershowingsListData = new ArrayList<OtherShowingsInfo>();
		OtherShowingsInfo showingInfo;
		// Both bounds are inclusive and must lie within the event's showings list. Each entry is a
		// new object copying only the airing day, period and channel info.
		for (int otherShowCounter = startCounter; otherShowCounter <= endCounter; otherShowCounter++) {
			showingInfo = new OtherShowingsInfo();
			showingInfo.setAiringDay(srcotherShowings.get(otherShowCounter).getAiringDay());
			showingInfo.setAiringPeriod(srcotherShowings.get(otherShowCounter).getAiringPeriod());
			showingInfo.setChannelInfo(srcotherShowings.get(otherShowCounter).getChannelInfo());
			othershowingsListData.add(showingInfo);
			Logging.i(TAG, "populateData", "Data for position " + otherShowCounter + " is " + showingInfo.getCallsign());
		}
		Logging.i(TAG, "populateData", "Inside data provider" + othershowingsListData.size() + " startCounter : " + startCounter
				+ " endCounter : " + endCounter);
		return othershowingsListData;
	}
	

}
