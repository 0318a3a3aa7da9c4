package com.midarix.optimum2.search;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.sinks.PlayerSink;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchScreen extends BaseActivity  implements  MoreInfoDismissListener,SearchTask.SearchTaskListener, View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener
{

	private final String TAG = SearchScreen.class.getSimpleName();

	private PlayerSink voicePlayer;


	public int incrementor;
	public String[] values;


	public String searchText;
	/* variables related to vod MI */
	public static String eventId;
	public static String callSign;
	private long lEventId;
	private EventDetailsVO evntDetailsVO;
	public static String startTime;
	public static String endTime;
	public static int channelNo;
	public static boolean isVoiceSearch;

	/* member variables */
	private EpisodeMoreInfo episodeMoreInfo;
	private CountDownTimer timerForLastSearchedQuery;
	private EditText searchEditText;

	private Button options;
	private static boolean isLinear=false;

	public static boolean isNonLinear=false;

	private boolean fromMoreInfo;
	private LinearLayout filterButtonLayout;
	private boolean isSearchScreenShownAgain;
	private static boolean issearchmoreinfo=false;
	/**
	 * This flag is static, so it is shared across instances; onResume reads it and consumes it.
	 */
	public static boolean issearchmoreinfoscreen(){
		return issearchmoreinfo;
	}
	public static void setIssearchmoreinfo(boolean isearchmoreinforesume){
		issearchmoreinfo=isearchmoreinforesume;
	}

	/**
	 * Method to populate the data from more-info window and call more info Task
	 */

	@SuppressLint("SimpleDateFormat")
	public void showMoreInfoLinearPrg() throws ParseException {

		Logging.i(TAG, "showMoreInfoLinearPrg", "comes into my method");

		// Input times must match the first pattern, which includes the year, or parse throws
		// ParseException. The display format drops the year. The recording format puts the day
		// before the month and uses a 24-hour clock.
		SimpleDateFormat sdfInput = new SimpleDateFormat(
				"yyyy EEE M/d h:mma",Utils.locale);
		SimpleDateFormat sdfOutputAutoResponse = new SimpleDateFormat(
				"EEE M/d h:mma", Utils.locale);
		SimpleDateFormat sdfRecReqd = new SimpleDateFormat(
				"yyyy/dd/MM HH:mm:ss",Utils.locale);
		episodeMoreInfo=new EpisodeMoreInfo(this,this,false);
		EventDetailsVO eventDetailsVO=new EventDetailsVO();

		eventDetailsVO.setChannelNumber(channelNo);
		eventDetailsVO.setCallsign(callSign);
		/* showTime */
		Date date = sdfInput.parse(startTime);
		// startTime and endTime each go through the same two output formats, so both must use the
		// input pattern.
		eventDetailsVO.setStartTime(sdfOutputAutoResponse.format(date));
		eventDetailsVO.recStartTimeFormat=sdfRecReqd.format(date);

		/* endTime */
		date = sdfInput.parse(endTime);
		eventDetailsVO.endTime = sdfOutputAutoResponse.format(date);
		eventDetailsVO.recEndTimeFormat=sdfRecReqd.format(date);
		eventDetailsVO.isMoreInfoResume=true;
		episodeMoreInfo.getMoreInfoInitialInputData(eventDetailsVO);
		// Long.parseLong throws NumberFormatException if eventId is not numeric. When onResume
		// calls this, its catch block swallows the error and no popup opens.
		episodeMoreInfo.initialLoadMoreInfo(Long.parseLong(eventId), 3, ART_NAME.SEARCH_MoreInfoOverlay.toString(),ART_NAME.SEARCH_MoreLikeThis.toString());
		OmnitureData.send(Utils.navigationPath+" | MoreInf",getApplicationContext(),OptimumApplication.getInstance());
	}

	/**
	 * Uses evntDetailsVO and lEventId as already set on this instance.
	 */
	public void showMoreInfoLinearProg(boolean isProgblockoutVOD) {
		episodeMoreInfo=new EpisodeMoreInfo(this,this,isProgblockoutVOD);
		episodeMoreInfo.getMoreInfoInitialInputData(evntDetailsVO);
		episodeMoreInfo.initialLoadMoreInfo(lEventId,3,ART_NAME.SEARCH_MoreInfoOverlay.toString(),ART_NAME.SEARCH_MoreLikeThis.toString());
		OmnitureData.send(Utils.navigationPath+" | MoreInf",getApplicationContext(),OptimumApplication.getInstance());
	}

	/**
	 * Unlike the linear paths, this passes no event details and relies only on lEventId.
	 */
	public void showMoreInfoVod(boolean isProgblockoutVOD) {
		
		episodeMoreInfo=new EpisodeMoreInfo(this,this,isProgblockoutVOD);
		episodeMoreInfo.initialLoadMoreInfo(lEventId,4,ART_NAME.SEARCH_MoreInfoOverlay.toString(),ART_NAME.SEARCH_MoreLikeThis.toString());
		OmnitureData.send(Utils.navigationPath+" | MoreInf",getApplicationContext(),OptimumApplication.getInstance());
    }

	@Override
	protected void onPause()
	{
		super.onPause();

		// Cancelled so the timer cannot fire while the screen is paused.
		if(timerForLastSearchedQuery != null)
			timerForLastSearchedQuery.cancel();

		// Shared static search state is reset on both pause and resume, so each showing starts
		// with an empty query tracker.
		SearchScreenCommon.statusOfAsync = 0;
		clearQueryTracker();

	}


	private void clearQueryTracker()
	{
		incrementor = 0;

		// queryTrackerMap is static and shared, so it is null-checked before clearing.
		if(SearchScreenCommon.queryTrackerMap != null && SearchScreenCommon.queryTrackerMap.size()!=0)
			SearchScreenCommon.queryTrackerMap.clear();

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onResume()
	{
		super.onResume();
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen.toString());
		startProcessDialog();
		SearchScreenCommon.statusOfAsync = 0;
		clearQueryTracker();
		stopProcessDialog();

		if(!TextUtils.isEmpty(getIntent().getStringExtra("searchKey")))
		{
			callToSearchScreen(getIntent().getExtras());
			if(getIntent().getExtras() != null)
			{
				// The consumed extras, action, data and flags are wiped so a later resume with the
				// same intent does not run the search again.
				getIntent().removeExtra("searchKey");
				getIntent().replaceExtras(new Bundle());
				getIntent().setAction("");
				getIntent().setData(null);
				getIntent().setFlags(0);
			}
		}
		/*  Clear search screen when user moves to search tab from other tab */
		if(Utils.isSearchModuleClicked) {
			clearAsync();
			filterButtonLayout.setVisibility(View.INVISIBLE);
			if(voicePlayer!=null){
				voicePlayer.stopPlaying();
			}
			clearEditSearchText();
			clearSearchHeader();
			clearFilter();
			clearSearchScreen();
			updateSearchListAdapterToNull();
			clearSearchScreenResults();
			clearSearchListAdapter();
			clearQueryTracker();
			Utils.isSearchModuleClicked=false;

		}


		// Any open popup is closed when no reopen is pending, on a first showing, or after a
		// linear reopen. This way at most one overlay is left before the reopen below.
		if(episodeMoreInfo!=null && !issearchmoreinfo){
			episodeMoreInfo.closePopup();
			episodeMoreInfo=null;
		}
		if(episodeMoreInfo!=null && !isSearchScreenShownAgain){
			episodeMoreInfo.closePopup();
			episodeMoreInfo=null;
		}
		if(episodeMoreInfo!=null && isLinear){
			episodeMoreInfo.closePopup();
			episodeMoreInfo=null;
		}

		// The flag is cleared before reopening so that a later resume does not reopen the popup
		// again. isNonLinear picks the VOD path and is reset once used.
		if(issearchmoreinfo) {
			Logging.w(className,"checkthis", "search after if condition"+issearchmoreinfo);
			issearchmoreinfo = false;
			if(isNonLinear) {
				showMoreInfoVod(false);
				isNonLinear = false;
				isSearchScreenShownAgain=false;
			}
			else{
				try {
					// If parsing fails here, isLinear stays unchanged and no popup is shown.
					showMoreInfoLinearPrg();
					isLinear=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/*
		 * The first resume only marks the screen as shown. On later resumes, unless
		 * returning from live TV, pending async tasks are cleared.
		 */

		if (!isSearchScreenShownAgain)
		{
			isSearchScreenShownAgain = true;
		}else if (SearchScreenCommon.INTENT_FROM_LIVETV){
			SearchScreenCommon.INTENT_FROM_LIVETV = false;

		}else {
			Logging.d(TAG, "SEARCH", "cominghere");
			clearAsyncOnResume();
		}
		closeOptionsPopup();
		if(searchEditText!=null){
			searchEditText.setBackgroundColor(Color.WHITE);
		}

		//While on voice search mode the options button is disabled
		if(options!=null && (isVoiceSearch || SearchTask.isVoiceSearchResponse)){
			options.setClickable(false);
			options.setBackgroundResource(R.drawable.search_options_disabled);
		}

	}




	private void callToSearchScreen(Bundle extras)
	{
		SearchTask.isVoiceSearchResponse=false;
		if(extras != null)
		{
			String tempSearch = extras.getString("searchKey");

			// A non-empty key is treated as a search coming from more-info. Otherwise the current
			// searchText is searched again, or the box is cleared when that text is blank.
			if(!TextUtils.isEmpty(tempSearch))
			{
				hideKeyBoard();

				fromMoreInfo=true;
				callFromMoreInfo(tempSearch);
			}
			else 
			{
				// Text made only of whitespace counts as empty, and a search runs only on trimmed
				// text.
				if(!searchText.trim().equalsIgnoreCase(""))
				{
					Logging.d(TAG, "callToSearchSCreen", "Searching the already searched results -- text -"+searchText.trim());
					clearQueryTracker();
					searchText = searchText.trim();
					callSearchTask(8,"");
				}
				else
				{
					clearQueryTracker();
					clearEditSearchText();
				}
				
			}

		}
		else if(!searchText.trim().equalsIgnoreCase(""))
		{
			clearQueryTracker();
			searchText = searchText.trim();
			callSearchTask(8,"");
		}
		else
		{
			clearQueryTracker();
			clearEditSearchText();
		}
	}


}
