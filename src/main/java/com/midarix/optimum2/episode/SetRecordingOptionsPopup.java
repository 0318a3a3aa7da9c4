/*
 * Runs a full-screen popup where the user picks recording options for one episode or a whole
 * series, then sends one or more recording requests. displayMoreOptionsOverlay copies the shared
 * defaults in DVRSetRecordingUtils into this instance's episode and series option objects. It
 * filters the playback lists against the set-top boxes and the channel's HD status, then inflates
 * the layout and wires its rows. Each row opens a list dialog whose adapter calls back
 * updateRecordingOption with an option code, the shown label and the API value. The Record button
 * records tracking data, checks for playback errors, and per quality calls
 * prepareRequestRecording, whose task reports back through updateRecordStatus. The mode flag
 * currEpisode decides which pair of option objects the playback, start, stop and keep handlers and
 * the request use.
 */
package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.RequestRecordingTask;
import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.dvr.RecordOptionsListAdapter;
import com.midarix.optimum2.dvr.RecordingAPIUtils;
import com.midarix.optimum2.dvr.RecordingOptionsListener;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.EpisodeInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.RecordingDefaultsPojo;
import com.midarix.optimum2.pojo.RecordingOptionsPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SetRecordingOptionsPopup implements RecordingOptionsListener, ProgramSpecificRecordOptionsListener
{
	/**
	 * These three are static, so they are shared by every instance. playback holds the series
	 * playback label and playbackForEpisode the episode label. playbackOption holds whichever of
	 * them was written last: the loops in displayMoreOptionsOverlay and case 2 of
	 * updateRecordingOption both overwrite it.
	 */
	public static String playback;
	public static String playbackForEpisode;
	public static String playbackOption;
	
	/**
	 * Static, so the value set by updateInitialRecordValues carries over to later popups. It is
	 * passed to handlePlaybackOptions for the series list. It stays empty when no shared series
	 * defaults exist.
	 */
	private static String seriesDefaultPlayback = "";
	
	private View recordingLayout;
	private PopupWindow moreOptionsPopup;
	private Context ctxt;
	private Dialog loadingDialog;
	private float dvrTxtFont, recTxtFont, headerFont, btnTxtFont, tvTxtFont;
	/**
	 * Set true by checkStartTimeDifference when the current time falls inside the program's start
	 * and end. Nothing in this class sets it back to false, so once true it stays true for this
	 * instance.
	 */
	private boolean isCurrentTime= false;
	private boolean disabledStartTime = false;
	/**
	 * True while disableStopOption has greyed the stop row. While it is set, the stop row click
	 * opens no list and displayRecordValues leaves the stop label as it is.
	 */
	private boolean disabledStopTime  = false;
	/**
	 * Filled by checkPlaybackOptions from the shared channel HD map after
	 * updateInitialRecordValues has reset both to false. The SD-box and DVR Plus playback filters
	 * read them to decide which entries to invalidate.
	 */
	private boolean isHDChn = false;
	private boolean chnAvailBothFormats = false;
	/**
	 * Series-option labels with the program's actual start time or start day filled in. They are
	 * computed once per display and shown in place of the "All at HH:MM" style templates.
	 */
	private String startDayModifiedSeriesOption;
	private String startTimeModifiedSeriesOption;

	private RelativeLayout rlHolderRecord,rlHolderPlayback,rlHolderKeep,rlHolderStart,
	rlHolderStop,rlHolderSave,rlHolderSeriesOpt;
	private TextView tvRecord,tvPlayback,tvKeep,tvStart,tvStop, tvSave, tvSeriesOption;
	
	private final String TAG_CLASS = SetRecordingOptionsPopup.class.getSimpleName();

	private EventDetailsVO evntDetailsVo;
	/**
	 * Per-instance copies. The RecordingOptions objects hold the labels shown to the user, and the
	 * APIVals objects hold the matching values that go into the request URL. Each row selection
	 * writes a label and its API value together, so each pair stays in step.
	 */
	private RecordingDefaultsPojo seriesRecordingOptions;
	private RecordingDefaultsPojo episodeRecordingOptions;
	private RecordingDefaultsPojo seriesAPIVals;
	private RecordingDefaultsPojo  episodeAPIVals;
	
	private ProgramSpecificRecordOptionsListener recordOptionslistener;
	
	/**
	 * Mode flag: true means a single-episode recording, false a series. It becomes false only when
	 * the overlay opens for a series whose default record type is "Series", or when the user picks
	 * a record choice other than "This episode only".
	 */
	private boolean currEpisode = true;
	/**
	 * Cleared by disableRecordingOption at the same time as the record row is greyed.
	 */
	private boolean bothRecOptsAvail = true;
	
	/**
	 * Playback choices for each mode, rebuilt by updateInitialRecordValues from the shared lists.
	 * They hold the same entry objects as the DVRSetRecordingUtils lists, so setting selected or
	 * isInvalid on them here also changes the shared entries.
	 */
	private List<RecordingOptionsPojo> seriesPlaybackList = new ArrayList<RecordingOptionsPojo>();
	private List<RecordingOptionsPojo> episodePlaybackList= new ArrayList<RecordingOptionsPojo>();
	
	/**
	 * Set only when a list's selected non-DVR-Plus entry is an HD box, and only ever set to true.
	 * When it is false and an HD box exists, playbackOptForHDBox also applies sdBoxPlaybackOptions
	 * to that list.
	 */
	private boolean seriesHDBoxSelected = false;
	private boolean episodeHDBoxSelected = false;
	private String episodeDefaultPlayback = "";
	
	//Values selected by the user
	private String storingValueForSelectedStart_episode;
	/**
	 * These fields, together with the start field above, keep the user's last choices per mode.
	 * Switching playback away from a room label and back then restores what was picked instead of
	 * the default. A null value means nothing has been picked yet for that field and mode.
	 */
	private String storingValueForSelectedStop_episode;
	private String storingValueForSelectedKeep_episode;
	private String storingValueForSelectedKeepDVRPlus_episode;
	private String storingValueForSelectedStart_series;
	private String storingValueForSelectedStop_series;
	private String storingApiValueForSelectedStop_episode;
	private String storingApiValueForSelectedStop_series;
	private String storingValueForSelectedKeepDVRPlus_series;
	
	/**
	 * These two track recordings that need two requests, which happens when
	 * RecordingAPIUtils.isBothRoomsRecord is set. The count rises with each completed response
	 * that arrives before a success. The status is "NIL", "SUCCESS" or "FAILURE", and
	 * resetRecStatus restores the start values.
	 */
	private int recordReqCount = 0;
	private String LAST_UPDATED_REC_STATUS = "NIL";
	
	/**
	 * Setting the context, the listener and the event details
	 * @param ctxt
	 * @param recordingSource - recording source
	 */
	public SetRecordingOptionsPopup(Context ctxt, int recordingSource, ProgramSpecificRecordOptionsListener recordOptionslistener,
			EventDetailsVO evntDtls){
		super();
		// The constructor only stores references; nothing is inflated or loaded until
		// displayMoreOptionsOverlay. ctxt must be an Activity, since later steps cast it to get
		// the window manager and to build dialogs.
		this.ctxt =ctxt;
		this.recordOptionslistener = recordOptionslistener;
		evntDetailsVo = evntDtls;
	}
	
	/**
	 * Displays the more options overlay popup.
	 */
	public void displayMoreOptionsOverlay(boolean isSeries,String chnNumber, boolean recordToLDVR){
		// Series mode is chosen at the start only when the caller asks for a series and the shared
		// default record type equals "Series" ignoring case. Otherwise the popup opens in episode
		// mode, even for a series program.
		if(isSeries && DVRSetRecordingUtils.defaultRecordTypeMoreOptions!=null && 
				"Series".equalsIgnoreCase(DVRSetRecordingUtils.defaultRecordTypeMoreOptions)){
			currEpisode = false;
		}
	
		// Fills the shared DVRSetRecordingUtils defaults and option lists for this channel.
		// updateInitialRecordValues copies from them on the next line, so this call must come
		// first.
		DVRSetRecordingUtils.setRecordedListOptions(false, isSeries, chnNumber,ctxt);
		
		updateInitialRecordValues();
		
		// Sets isHDChn and chnAvailBothFormats, which the handlePlaybackOptions calls read. It
		// must therefore run after the reset in updateInitialRecordValues and before the filters.
		checkPlaybackOptions(chnNumber);
	
		//Checking STB Details before filling the Playback Values for Drop Down
		handlePlaybackOptions(seriesDefaultPlayback, seriesHDBoxSelected, seriesPlaybackList);
		handlePlaybackOptions(episodeDefaultPlayback, episodeHDBoxSelected, episodePlaybackList);
		// When recording to the local DVR, DVR Plus entries are invalidated as well and a fallback
		// entry is selected. This runs after the box filters, so the fallback skips entries they
		// already marked invalid.
		if (recordToLDVR) {
			handlePlaybackOptionsForRestrictedChannels(seriesPlaybackList);
			handlePlaybackOptionsForRestrictedChannels(episodePlaybackList);
		}
		
		//Setting the selected playback option
		for(RecordingOptionsPojo seriesPlaybckVal : seriesPlaybackList){
			if(seriesPlaybckVal!=null){
				if(seriesPlaybckVal.selected){
					seriesRecordingOptions.playback = seriesPlaybckVal.option;
				}
			}
			playback = seriesRecordingOptions.playback;
			playbackOption = playback;
		}
		for(RecordingOptionsPojo episodePlaybckVal : episodePlaybackList){
			if(episodePlaybckVal!=null){
				if(episodePlaybckVal.selected){
					episodeRecordingOptions.playback = episodePlaybckVal.option;
				}
			}
			playbackForEpisode = episodeRecordingOptions.playback;
			playbackOption = playbackForEpisode;
		}
		//Adding the Keep options for Episode DVR+ details
		DVRSetRecordingUtils.addKeepoptionsToTheListEpisode(playbackForEpisode,episodeRecordingOptions);
		//Adding the Keep options for Series DVR+ info
		DVRSetRecordingUtils.addKeepoptionsToTheListSeries(playback);
		
		LayoutInflater layoutInflater = (LayoutInflater)ctxt.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		recordingLayout = layoutInflater .inflate(R.layout.dvr_recording_options, null);
		// The window is 20 pixels smaller than the display in each direction and centred. For
		// example, a 1080 by 1920 display gives a 1060 by 1900 popup.
		int width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth();
		int height = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getHeight();
		moreOptionsPopup = new PopupWindow(recordingLayout,width-20,height-20,true);
		moreOptionsPopup.setBackgroundDrawable(new PaintDrawable());
		moreOptionsPopup.showAtLocation(recordingLayout, Gravity.CENTER, 0, 0);	
		
		// The dismiss listener closes any progress dialog, so a spinner for a pending request does
		// not outlive the popup.
		moreOptionsPopup.setOnDismissListener(dismissListener);

		// Base sizes in sp, before Utils.calculateFontSize scales them. Each large-screen size is
		// exactly 4 sp above its small-screen size, for example 14.75 against 10.75 for the row
		// text.
		if(Utils.isLargeScreen){
			dvrTxtFont = 14.75f;
			recTxtFont = 13.45f;
			headerFont = 18.5f;
			btnTxtFont = 13.10f;
			tvTxtFont = 16.65f;
		}else{
			dvrTxtFont = 10.75f;
			recTxtFont = 9.45f;
			headerFont = 14.5f;
			btnTxtFont = 9.10f;
			tvTxtFont = 12.65f;
		}
		
		// Needs recordingLayout and the font sizes, so it has to follow both the inflation and the
		// font block above.
		updateProgramInfo();
		// Computed before displayRecordValues, which shows these texts in series mode when the
		// stored series option is "All at HH:MM" or "All at HH:MM on Ddd".
		startTimeModifiedSeriesOption=DVRSetRecordingUtils.updateStartTimeInSeriesOptions(evntDetailsVo.recStartTimeFormat);
		startDayModifiedSeriesOption=DVRSetRecordingUtils.updateStartDayInSeriesOptions(
				evntDetailsVo.recStartTimeFormat, evntDetailsVo.startTime);
		
		/*intializing textviews*/
		tvRecord=(TextView)recordingLayout.findViewById(R.id.dvr_txt_record_data);

		tvPlayback=(TextView)recordingLayout.findViewById(R.id.dvr_txt_plybk_data);

		tvSave=(TextView)recordingLayout.findViewById(R.id.dvr_txt_save_data);

		tvStart=(TextView)recordingLayout.findViewById(R.id.dvr_txt_start_data);

		tvStop=(TextView)recordingLayout.findViewById(R.id.dvr_txt_stop_data);

		tvSeriesOption=(TextView)recordingLayout.findViewById(R.id.dvr_txt_series_data);

		tvKeep=(TextView)recordingLayout.findViewById(R.id.dvr_txt_keep_data);

		//setting the views
		Utils.returnView(tvRecord, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		// The value and label views all use the same condensed face at dvrTxtFont. The value texts
		// are filled in later by displayRecordValues.
		Utils.returnView(tvPlayback, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvSave, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvStart, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvStop, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvSeriesOption, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvKeep, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);

		//Label views
		TextView tvRecordName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_record);

		TextView tvPlaybackName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_plybk);

		TextView tvSaveName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_save);

		TextView tvStartName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_start);

		TextView tvStopName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_stop);

		TextView tvSeriesOptionName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_series);

		TextView tvKeepName =(TextView)recordingLayout.findViewById(R.id.dvr_txt_keep);

		//setting the views
		Utils.returnView(tvRecordName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvPlaybackName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvSaveName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvStartName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvStopName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvSeriesOptionName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		Utils.returnView(tvKeepName, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(dvrTxtFont), ctxt);
		
		//Setting the header fonts
		TextView tvRecHeader1=(TextView)recordingLayout.findViewById(R.id.dvr_set_rec_text);

		TextView tvRecHeader2=(TextView)recordingLayout.findViewById(R.id.dvr_rec_opt_text);

		// The first header uses recTxtFont and the second uses the larger headerFont.
		Utils.returnView(tvRecHeader1, OptimumConstants.BOLD_FONT, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(recTxtFont), ctxt);
		Utils.returnView(tvRecHeader2, OptimumConstants.BOLD_FONT, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(headerFont), ctxt);

		//Display the values based on the recording selection
		displayRecordValues(currEpisode);

		//Layout holder for setting the values
		 rlHolderRecord =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_record_mainlayout);
		 // The row holders must be looked up before refreshDropDowns on the next statement, which
		 // toggles their visibility.
		 rlHolderPlayback =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_playback_mainlayout);
		 rlHolderKeep =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_keep_mainlayout);
		 rlHolderStart =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_start_mainlayout);
		 rlHolderStop =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_stop_mainlayout);
		 rlHolderSave =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_save_mainlayout);
		 rlHolderSeriesOpt =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_rec_series_opt_mainlayout);

		//Refreshing the layout based on the series or episode layout
		 refreshDropDowns(currEpisode);	
		
		// Only series programs get a click listener on the record row. For other programs the
		// record row is hidden here, after refreshDropDowns has made it visible, so the order of
		// these steps matters. Such a program then cannot leave episode mode.
		RelativeLayout rlRecord =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_record_holder);
		if(isSeries)
		{
			rlRecord.setOnClickListener(commonClickListener);
		}
		else
		{
			rlHolderRecord.setVisibility(View.GONE);
		}
		
		// The stop row always gets a listener; the handler checks disabledStopTime itself before
		// opening a list.
		RelativeLayout rlStop =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_stop_holder);
		rlStop.setOnClickListener(commonClickListener);

		RelativeLayout rlSave =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_save_holder);
		rlSave.setOnClickListener(commonClickListener);

		RelativeLayout rlSeriesOptions =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_series_option_holder);
		rlSeriesOptions.setOnClickListener(commonClickListener);

		RelativeLayout rlPlayback =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_plybk_holder);
		
		// The playback arrow is shown only when the active mode's shared list has more than one
		// entry. This matches the size check the playback row makes before it opens a list.
		ImageView arrow_Playback = (ImageView)recordingLayout.findViewById(R.id.imView1);
		if(arrow_Playback!=null){
			arrow_Playback.setVisibility(View.INVISIBLE);
		}
		
		if(currEpisode){
			int size = DVRSetRecordingUtils.playbackEpisodeList.size();
			if(size > 1 ){
				if(arrow_Playback!=null){
					arrow_Playback.setVisibility(View.VISIBLE);
				}
			}
		}
		else if(!currEpisode){
			if(DVRSetRecordingUtils.playbackOptionsList.size() >1 ){
				if(arrow_Playback!=null){
					arrow_Playback.setVisibility(View.VISIBLE);
				}
			}	
		}
		// The playback row always gets a listener, but with zero or one entry its handler builds
		// no adapter and shows nothing.
		rlPlayback.setOnClickListener(commonClickListener);
		
		RelativeLayout rlKeep =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_keep_holder);
		rlKeep.setOnClickListener(commonClickListener);

		// Shows Record and Cancel and hides the done button. The main menu layout is then hidden
		// as well.
		addRequiredButtons();

		LinearLayout llMainMenu = (LinearLayout)recordingLayout.findViewById(R.id.dvr_set_recording_main_menu);
		llMainMenu.setVisibility(View.GONE);

		// Here this only refreshes isCurrentTime. disableStartOption then forces the start to "On
		// Time" for the mode that is active at this moment.
		checkStartTimeDifference();
		
		disableStartOption();//Disabling the start value for both episode and series scenario.

		
		// The stop row stays editable only for the three room playback labels. Any other playback
		// forces the stop to "On Time" with API value "0". The check reads the playback of the
		// active mode.
		String activePlayback = currEpisode ? episodeRecordingOptions.playback : seriesRecordingOptions.playback;
		if(activePlayback.equalsIgnoreCase("HD TV Rooms only")||(activePlayback.equalsIgnoreCase("All rooms in SD"))
				||(activePlayback.equalsIgnoreCase("All Rooms (HD & SD)")))
			enableStopOption();
		else
			disableStopOption();//disabling the stop option for the other playback options

		seriesOptionMovies();
	}
	/**
	 * Adding the Set Recording and Cancel Buttons
	 */
	private void addRequiredButtons(){
		//dvr_set_rec_done button is made invisible
		Button btnDone = (Button)recordingLayout.findViewById(R.id.dvr_set_rec_done);
		// Record and Cancel share buttonClickListener, which dispatches on the view id.
		btnDone.setVisibility(View.GONE);

		//Adding the required Button View
		Button btnRecord = (Button)recordingLayout.findViewById(R.id.dvr_set_rec_record);
		btnRecord.setVisibility(View.VISIBLE);
		btnRecord.setOnClickListener(buttonClickListener);

		Utils.returnView(btnRecord, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(btnTxtFont), ctxt);

		Button btnCancel = (Button)recordingLayout.findViewById(R.id.dvr_set_rec_cancel);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(buttonClickListener);

		Utils.returnView(btnCancel, OptimumConstants.MEDIUM_CONDENSED_67, "",TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(btnTxtFont), ctxt);
	}

	private void seriesOptionMovies(){
		
	}
	/**
	 * The start time is set to On Time and its drop down is disabled
	 */
	private void disableStartOption()
	{
		// The grey background and hidden arrow only mark the row as disabled.
		// displayMoreOptionsOverlay never attaches a listener to the start holder, and the start
		// case in commonClickListener only logs.
		int disabledColor = Color.parseColor("#929292");
		RelativeLayout rlStartHolder =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_start_holder);
		ImageView arrowIndicatorImgView =(ImageView)recordingLayout.findViewById(R.id.arrow_indicator_start);
		rlStartHolder.setBackgroundColor(disabledColor);
		arrowIndicatorImgView.setVisibility(View.GONE);
		// Only the shown label changes here; the API start value keeps whatever
		// updateInitialRecordValues copied.
		if(currEpisode){
			episodeRecordingOptions.start = "On Time";
			tvStart.setText(episodeRecordingOptions.start);
		}else{
			seriesRecordingOptions.start = "On Time";
			tvStart.setText(seriesRecordingOptions.start);
		}
	}

	/**
	 * Greys the stop row, hides its arrow and forces the active mode's stop to "On Time" with API
	 * value "0". The remembered user stop fields are left untouched, so enableStopOption can put
	 * them back later.
	 */
	private void disableStopOption()
	{
		int disabledColor = Color.parseColor("#929292");
		RelativeLayout rlStopHolder =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_stop_holder);
		ImageView arrowIndicatorImgView =(ImageView)recordingLayout.findViewById(R.id.imView3);
		rlStopHolder.setBackgroundColor(disabledColor);
		arrowIndicatorImgView.setVisibility(View.GONE);
		if(currEpisode){
			episodeRecordingOptions.stop = "On Time";
			tvStop.setText(episodeRecordingOptions.stop);
			episodeAPIVals.stop = "0";
		}else{
			seriesRecordingOptions.stop = "On Time";
			tvStop.setText(seriesRecordingOptions.stop);
			seriesAPIVals.stop = "0";
		}
		disabledStopTime = true;
	}
	
	//Enables the disabled stop option again
	private void enableStopOption(){
		// This restores the user's last stop for the active mode, or the default when none was
		// picked. The API stop is restored along with the shown stop.
		int enabledColor = Color.parseColor("#34538C");
		RelativeLayout rlStopHolder =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_stop_holder);
		ImageView arrowIndicatorImgView =(ImageView)recordingLayout.findViewById(R.id.imView3);
		rlStopHolder.setBackgroundColor(enabledColor);
		rlStopHolder.setVisibility(View.VISIBLE);
		arrowIndicatorImgView.setVisibility(View.VISIBLE);
		if(currEpisode){
			// The remembered label and API value are restored as a pair, because case 5 of
			// updateRecordingOption always stores them together.
			if(storingValueForSelectedStop_episode != null){
				episodeRecordingOptions.stop = storingValueForSelectedStop_episode;
				episodeAPIVals.stop = storingApiValueForSelectedStop_episode;
			}else{
				episodeRecordingOptions.stop = DVRSetRecordingUtils.episodeDefaultOptions.stop;
				// The API default is copied only when the shared object exists. Otherwise
				// episodeAPIVals.stop keeps its current value, which can still be the "0" written
				// by disableStopOption.
				if(DVRSetRecordingUtils.episodeRecAPIVals != null){
					episodeAPIVals.stop = DVRSetRecordingUtils.episodeRecAPIVals.stop;
				}
			}
			tvStop.setText(episodeRecordingOptions.stop);
		}else{
			if(storingValueForSelectedStop_series != null){
				seriesRecordingOptions.stop = storingValueForSelectedStop_series;
				seriesAPIVals.stop = storingApiValueForSelectedStop_series;
			}else{
				seriesRecordingOptions.stop = DVRSetRecordingUtils.seriesDefaultRecOptions.stop;
				if(DVRSetRecordingUtils.seriesRecAPIVals != null){
					seriesAPIVals.stop = DVRSetRecordingUtils.seriesRecAPIVals.stop;
				}
			}
			tvStop.setText(seriesRecordingOptions.stop);
		}
		disabledStopTime = false;
	}
	
	/**
	 * Checks whether the program is airing at the current time
	 */
	private void checkStartTimeDifference() {
		// The pattern reads year/day/month. The program times and the current time all go through
		// the same format, so they compare correctly as long as the event strings use that layout.
		// Formatting the current time and parsing it back drops its milliseconds. A string that
		// fails to parse is caught and logged, and isCurrentTime is left unchanged.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy/dd/MM HH:mm:ss", Utils.locale);
	
		String strStartTime = evntDetailsVo.recStartTimeFormat;
		Logging.d("SetRecordingPopup", "checkstartTime" , "strstarttimr" + strStartTime);
		String strEndTime = evntDetailsVo.recEndTimeFormat;
		try {
			Date pgmStartDateTime = dateFormat.parse(strStartTime);
			Logging.d("SetRecordingPopup", "checkstartTime" , "pgmStartDateTime" + pgmStartDateTime);
			Date pgmEndDateTime = dateFormat.parse(strEndTime);
			
			Calendar cal1 = Calendar.getInstance();
			String strTodayDateTime = dateFormat.format(cal1.getTime());
			
			Date todayDateTime = dateFormat.parse(strTodayDateTime);
			Logging.d("SetRecordingPopup", "checkstartTime" , "todayDateTime" + todayDateTime);
			int startDiff = todayDateTime.compareTo(pgmStartDateTime);
			int endDiff = todayDateTime.compareTo(pgmEndDateTime);
			
			// Both ends are inclusive. For example, with start 20:00:00, end 21:00:00 and now
			// 21:00:00, endDiff is 0 and the program counts as current.
			if(startDiff>=0 && endDiff<=0){
				isCurrentTime = true;
			}
			
		} catch (ParseException e) {
			Logging.exceptionLogger("displayMoreOptionsOverlay",e,OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
			CrashlyticsHelper.logException(e);
		}catch(Exception ex){
			Logging.exceptionLogger("displayMoreOptionsOverlay",ex,OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
			CrashlyticsHelper.logException(ex);
		}
	}

	/**
	 * Greys the record row, hides its arrow and clears bothRecOptsAvail.
	 */
	private void disableRecordingOption(){
		int disabledColor = Color.parseColor("#929292");
		RelativeLayout rlRecOptHolder =(RelativeLayout)recordingLayout.findViewById(R.id.dvr_record_holder);
		ImageView arrowIndicatorImgView =(ImageView)recordingLayout.findViewById(R.id.arrow_indicator_record);
		rlRecOptHolder.setBackgroundColor(disabledColor);
		arrowIndicatorImgView.setVisibility(View.GONE);
		bothRecOptsAvail=false;
	}
	
	/**
	 * Common Click Listener which is used for the Event handling of the Drop downs
	 */
	private View.OnClickListener commonClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each row click builds a fresh translucent dialog. The list adapter gets this popup
			// as its callback and a code that returns as recordingOption in updateRecordingOption:
			// 1 record, 2 playback, 3 save, 5 stop, 6 series option, 7 keep. No case here passes
			// code 4.
			int id = v.getId();
			final Dialog setRecordingDialog = new Dialog(ctxt, android.R.style.Theme_Translucent_NoTitleBar);
			if(Utils.isLargeScreen){
				setRecordingDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			}
			RecordOptionsListAdapter recordAdapter = null;
				switch(id)
				{
					case R.id.dvr_record_holder:/*record option*/
						{
							CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_RecordOption.toString());
							recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
									DVRSetRecordingUtils.recordOptionsList, setRecordingDialog,SetRecordingOptionsPopup.this,1);
							break;
						}
	
					// The playback list opens only with two or more entries. With one entry
					// recordAdapter stays null and nothing is shown.
					case R.id.dvr_plybk_holder:/*playback options*/
					{
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_PlaybackOption.toString());
						if(currEpisode){
							int listSize = episodePlaybackList.size();
							if(listSize > 1){
								recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
										episodePlaybackList, setRecordingDialog,SetRecordingOptionsPopup.this,2);
							}
						}else{
							int listSize = seriesPlaybackList.size();
							if(listSize > 1){
								recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
										seriesPlaybackList, setRecordingDialog,SetRecordingOptionsPopup.this,2);
							}
						}
						break;
					}
	
					case R.id.dvr_keep_holder:/*keep options*/
						{
							CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_KeepOption.toString());
							//Based on the selected playback this option will be changed
							if(currEpisode){
								if(episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only")||(episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD"))
										||(episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")))
								{
									recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
											DVRSetRecordingUtils.keepOptionsListForDVRPLUSEpisode,setRecordingDialog,
											SetRecordingOptionsPopup.this,7);
								}
								else
								{
									recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
											DVRSetRecordingUtils.keepOptionsList,setRecordingDialog,
											SetRecordingOptionsPopup.this,7);
								}
								
							}
							else
							{
								recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
										DVRSetRecordingUtils.keepOptionsListForSeries, setRecordingDialog,
										SetRecordingOptionsPopup.this,7);
							}
							break;	
						}
	
					// This case only logs; the start holder gets no listener in
					// displayMoreOptionsOverlay anyway.
					case R.id.dvr_start_holder:
					{
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_StartOption.toString());
						break;
					}
	
					case R.id.dvr_stop_holder:/*stop options*/
					{
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_StopOption.toString());
						// A greyed stop row opens nothing. disableStopOption sets the flag and
						// enableStopOption clears it.
						if(!disabledStopTime){
							if(currEpisode) {
								recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
										DVRSetRecordingUtils.stopOptionsEpisodeList, setRecordingDialog,
										SetRecordingOptionsPopup.this,5);
							}
							else{
								recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
										DVRSetRecordingUtils.stopOptionsList, setRecordingDialog,
										SetRecordingOptionsPopup.this,5);
							}	
						}
						break;
					}
							
					// The save and series-option choices, codes 3 and 6, always write the series
					// objects. episodeDropDownDisplay hides both rows in episode mode.
					case R.id.dvr_save_holder:/*save options*/
					{
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_SaveLatesOption.toString());
						recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
								DVRSetRecordingUtils.saveLatestList, setRecordingDialog,
								SetRecordingOptionsPopup.this,3);
						break;
					}
	
					case R.id.dvr_series_option_holder:/*series options*/
					{
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_SeriesOption.toString());
						recordAdapter = new RecordOptionsListAdapter(ctxt, R.layout.dvr_rec_options, 
								DVRSetRecordingUtils.seriesOptionsList, setRecordingDialog,
								SetRecordingOptionsPopup.this,6);
						break;
					}
					
					default:
					{
						break;
					}
				}
				
				// The content view is set only once an adapter exists. A touch on the outer layout
				// dismisses the dialog and returns false, so the touch is not consumed.
				if(recordAdapter!=null)
				{	
					if(Utils.isLargeScreen){
						setRecordingDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
					}
					setRecordingDialog.setContentView(R.layout.dvr_rec_options_list);
					ListView lsRecOpt = (ListView)setRecordingDialog.findViewById(R.id.rec_option_vals);

					RelativeLayout rr = (RelativeLayout) setRecordingDialog.findViewById(R.id.optionsRel);
					rr.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						setRecordingDialog.dismiss();
						return false;
						}
					});
					
					lsRecOpt.setAdapter(recordAdapter);
					// Turns off scrollbar fading so the scrollbar stays visible on long option
					// lists.
					lsRecOpt.setScrollbarFadingEnabled(false);
					setRecordingDialog.show();
				}
			}
	};
	
	/**
	 * Click listener for Recording and Cancel Buttons
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
		int id = v.getId();
		switch(id){

			case R.id.dvr_set_rec_record:
			{	
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_RecordButton.toString());						
				//Omniture Tracking
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Schedule",ctxt,OptimumApplication.getInstance());
				// recDefApiVals is the active mode's API object that prepareRequestRecording turns
				// into the URL. recDefaultVals is the label object passed to the playback error
				// check.
				RecordingDefaultsPojo recDefApiVals,recDefaultVals;
				if(currEpisode){
					// Utils.selectedRecordingOption is rebuilt from "1 " on every press, and a "|
					// n " marker is appended for each changed field. For example, in series mode a
					// changed stop and a changed save give "1 | 5 | 6 ".
					Utils.selectedRecordingOption = "";
					Utils.selectedRecordingOption+= "1 ";
					Utils.isDVROptionsModified = true;
					recDefApiVals = episodeAPIVals;
					recDefaultVals = episodeRecordingOptions;
					
					Logging.i("Recording op", "Default and modified Recording options",
							episodeRecordingOptions.keepOption+episodeAPIVals.keepOption);
					
					// A field counts as changed when its label does not contain its API value. If
					// either side is null, the field is skipped.
					if(episodeRecordingOptions.playback!= null && episodeAPIVals.playback != null ) {
						
						if(episodeRecordingOptions.playback.contains(episodeAPIVals.playback))
						{
							
						}else{
							if(episodeRecordingOptions.playback.contains("HD TV Rooms only")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Playback | HD",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
								Utils.selectedRecordingOption += "| 2 ";
								}
							if(episodeRecordingOptions.playback.contains("All rooms in SD")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Playback | SD",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
								Utils.selectedRecordingOption += "| 2 ";
								}
						}
					}	
					if(episodeRecordingOptions.keepOption!= null && episodeAPIVals.keepOption != null ) {
						if(episodeRecordingOptions.keepOption.contains(episodeAPIVals.keepOption))
						{
							
						}else{
							// Tracking picks the first keepOptions entry that the label contains,
							// so the array order decides when labels overlap.
							if(episodeRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[0])){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 1Day",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
								}else if(episodeRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[1])){
									OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 2Day",
											OptimumApplication.getInstance()
													.getApplicationContext(), OptimumApplication
													.getInstance());
									}else if(episodeRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[2])){
										OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 7Day",
												OptimumApplication.getInstance()
														.getApplicationContext(), OptimumApplication
														.getInstance());
										}else if(episodeRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[3])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 14Day",
													OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication
															.getInstance());
										}else if(episodeRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[4])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | UntilIDelete",
													OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication
															.getInstance());
										}
						}
					}
					if(episodeRecordingOptions.start!= null && episodeAPIVals.start != null) {
						if(!episodeRecordingOptions.start.contains(episodeAPIVals.start))
						{
							Utils.selectedRecordingOption += "| 4 ";
							if(episodeRecordingOptions.start.contains("On Time")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Start | OnTime",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}
						}
					}
					// Episode stop tracking matches "On Time" by contains and 1, 2 and 5 exactly
					// ignoring case. Longer values are matched by contains; the series branch
					// below matches all numeric values exactly.
					if(episodeRecordingOptions.stop!= null && episodeAPIVals.stop != null ) {
						if(!episodeRecordingOptions.stop.contains(episodeAPIVals.stop))
						{
							Utils.selectedRecordingOption += "| 5 ";
							if(episodeRecordingOptions.stop.contains("On Time")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | OnTime",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.equalsIgnoreCase("1")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 1Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.equalsIgnoreCase("2")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 2Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.equalsIgnoreCase("5")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 5Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("10")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 10Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("15")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 15Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("30")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 30Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("60")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 60Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("90")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 90Min",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("120")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 2HR",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}else if(episodeRecordingOptions.stop.contains("180")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 3HR",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
							}
						}
				
					}
					if(episodeRecordingOptions.saveOption!= null && episodeRecordingOptions.saveOption != null ) {
						if(!episodeRecordingOptions.saveOption.contains(episodeAPIVals.saveOption))
						{
							Utils.selectedRecordingOption += "| 6 ";
							if(episodeRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[0])){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | All",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
								}else if(episodeRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[1])){
									OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 5",
											OptimumApplication.getInstance()
													.getApplicationContext(), OptimumApplication
													.getInstance());
									}else if(episodeRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[2])){
										OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 4",
												OptimumApplication.getInstance()
														.getApplicationContext(), OptimumApplication
														.getInstance());
										}else if(episodeRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[3])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 3",
													OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication
															.getInstance());
										}else if(episodeRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[4])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 2",
													OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication
															.getInstance());
										}else if(episodeRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[5])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 1",
													OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication
															.getInstance());
										}
						}
					}
					if(episodeRecordingOptions.seriesOption!= null && episodeAPIVals.seriesOption != null ) {
						if(!episodeRecordingOptions.seriesOption.contains(episodeAPIVals.seriesOption))
						{
							Utils.selectedRecordingOption += "| 7 ";
							if(episodeRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[0])){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | New",
										OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication
												.getInstance());
								}else if(episodeRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[1])){
									OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | All",
											OptimumApplication.getInstance()
													.getApplicationContext(), OptimumApplication
													.getInstance());
									}else if(episodeRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[2])){
										OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | AllatHHMM",
												OptimumApplication.getInstance()
														.getApplicationContext(), OptimumApplication
														.getInstance());
										}else if(episodeRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[3])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | AllatTimeDate",
													OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication
															.getInstance());
										}
						}
					}
					Utils.isDVROptionsModified = true;
					
				}else{
					// In series mode any changed playback label appends "| 2 " before the HD and
					// SD tracking, and a changed keep appends "| 3 ".
					Utils.selectedRecordingOption = "";
					Utils.selectedRecordingOption+= "1 ";
					Utils.isDVROptionsModified = true;
					recDefApiVals = seriesAPIVals;
					recDefaultVals = seriesRecordingOptions;
					if(seriesRecordingOptions.playback!= null && seriesAPIVals.playback != null ) {
						if(seriesRecordingOptions.playback.contains(seriesAPIVals.playback))
						{
						}else{
							Utils.selectedRecordingOption += "| 2 ";
							if(seriesRecordingOptions.playback.contains("HD TV Rooms only")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Playback | HD",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							if(seriesRecordingOptions.playback.contains("All rooms in SD")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Playback | SD",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
									}
						}
					}	
					if(seriesRecordingOptions.keepOption!= null && seriesAPIVals.keepOption != null ) {
						if(!seriesRecordingOptions.keepOption.contains(seriesAPIVals.keepOption))
						{
							Utils.selectedRecordingOption += "| 3 ";
							if(seriesRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[0])){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 1Day",OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication.getInstance());
								}else if(seriesRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[1])){
									OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 2Day",OptimumApplication.getInstance()
													.getApplicationContext(), OptimumApplication.getInstance());
									}else if(seriesRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[2])){
										OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 7Day",OptimumApplication.getInstance()
														.getApplicationContext(), OptimumApplication.getInstance());
										}else if(seriesRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[3])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | 14Day",OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication.getInstance());
										}else if(seriesRecordingOptions.keepOption.contains(DVRSetRecordingUtils.keepOptions[4])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Keep | UntilIDelete",OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication.getInstance());
										}
						}
					}
					if(seriesRecordingOptions.start!= null && seriesAPIVals.start != null ) {
						if(!seriesRecordingOptions.start.contains(seriesAPIVals.start))
						{
							Utils.selectedRecordingOption += "| 4 ";
							if(seriesRecordingOptions.start.contains("On Time")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Start | OnTime",OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication.getInstance());
							}
						}
					}
					if(seriesRecordingOptions.stop!= null && seriesAPIVals.stop != null ) {
						if(!seriesRecordingOptions.stop.contains(seriesAPIVals.stop))
						{
							Utils.selectedRecordingOption += "| 5 ";
							if(seriesRecordingOptions.stop.contains("On Time")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | OnTime",OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication.getInstance());
							}
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("1")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 1Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("2")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 2Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("5")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 5Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("10")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 10Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("15")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 15Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("30")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 30Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("60")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 60Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("90")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 90Min",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("120")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 2HR",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
							
							else if(seriesRecordingOptions.stop.equalsIgnoreCase("180")){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Stop | 3HR",OptimumApplication.getInstance()
										.getApplicationContext(), OptimumApplication.getInstance());
							}
						}
				
					}
					if(seriesRecordingOptions.saveOption!= null && seriesAPIVals.saveOption != null ) {
						if(!seriesRecordingOptions.saveOption.contains(seriesAPIVals.saveOption))
						{
							Utils.selectedRecordingOption += "| 6 ";
							if(seriesRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[0])){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | All",OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication.getInstance());
								}else if(seriesRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[1])){
									OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 5",OptimumApplication.getInstance()
													.getApplicationContext(), OptimumApplication.getInstance());
									}else if(seriesRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[2])){
										OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 4",OptimumApplication.getInstance()
														.getApplicationContext(), OptimumApplication.getInstance());
										}else if(seriesRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[3])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 3",OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication.getInstance());
										}else if(seriesRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[4])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 2",OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication.getInstance());
										}else if(seriesRecordingOptions.saveOption.contains(DVRSetRecordingUtils.saveLatestOptions[5])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SaveLatest | 1",OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication.getInstance());
										}
						}
					}
					if(seriesRecordingOptions.seriesOption!= null && seriesAPIVals.seriesOption != null ) {
						if(!seriesRecordingOptions.seriesOption.contains(seriesAPIVals.seriesOption))
						{
							Utils.selectedRecordingOption += "| 7 ";
							if(seriesRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[0])){
								OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | New",OptimumApplication.getInstance()
												.getApplicationContext(), OptimumApplication.getInstance());
								}else if(seriesRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[1])){
									OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | All",OptimumApplication.getInstance()
													.getApplicationContext(), OptimumApplication.getInstance());
									}else if(seriesRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[2])){
										OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | AllatHHMM",OptimumApplication.getInstance()
														.getApplicationContext(), OptimumApplication.getInstance());
										}else if(seriesRecordingOptions.seriesOption.contains(DVRSetRecordingUtils.seriesOptions[3])){
											OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | SeriesOption | AllatTimeDate",OptimumApplication.getInstance()
															.getApplicationContext(), OptimumApplication.getInstance());
										}
						}
					}
				}
				
				String message = null;
				try {
					String strChannelNumb = getChannelNumber();
					message = DVRSetRecordingUtils.handlePlaybackErrors(strChannelNumb,!currEpisode,recDefaultVals,ctxt,evntDetailsVo.recEndTimeFormat);
					
					// A non-empty message is shown through EpisodeMoreInfoHelper. The popup stays
					// open, so the user can change options and press Record again.
					if(!TextUtils.isEmpty(message)){
						EpisodeMoreInfoHelper.displayMessage(message, ctxt);
					}
				} catch (Exception ex) {
					Logging.e(TAG_CLASS, "buttonClickListener", ex);
					Logging.exceptionLogger("buttonClickListener",ex,OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
					CrashlyticsHelper.logException(ex);
					return;
				}
				// The recording is requested only when the playback check gave no message. If the
				// check itself throws, it has failed and no request is made either.
				if((message == null) ||(message != null && message.length() == 0))
				{
					// getQuality maps the chosen playback label to a quality string using the
					// active mode's shared list. A result with one comma yields two requests, and
					// each response comes back separately through updateRecordStatus.
					String quality = "";
					if(!currEpisode) {
						quality = RecordingAPIUtils.getQuality(seriesRecordingOptions.playback, DVRSetRecordingUtils.playbackOptionsList);
					}
					else {
						quality = RecordingAPIUtils.getQuality(episodeRecordingOptions.playback, DVRSetRecordingUtils.playbackEpisodeList);
					}
					if(quality.contains(",")) {
						String[] qualityArr = quality.split(",");
						for (String qualityVal : qualityArr) {
							prepareRequestRecording(recDefApiVals, qualityVal);
						}
					}
					else {
						prepareRequestRecording(recDefApiVals, quality);
					}
				}
				break;
			}

			case R.id.dvr_set_rec_cancel:
			{
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.MoreInfo_SetRecordingOptionsPopup_CancelButton.toString());
				// Dismissing the popup also runs dismissListener, which closes any progress
				// dialog.
				if(moreOptionsPopup != null){
					moreOptionsPopup.dismiss();
				}
				//Omniture Tracking
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Cancel",ctxt,OptimumApplication.getInstance());
				break;
			}

			default:
			{
				break;
			}
		}
	}
};
	
	/**
	 * Program Details (title, season, channel and genres) are updated here using the below method
	 */
	private void updateProgramInfo(){
		// The title string carries font markup. With both titles, the program title and a colon
		// share one colour and the episode title follows. With only an episode title, a coloured
		// colon is followed by the episode title in a second colour. A missing program title and
		// episode title hides the title row.
		TextView tvNewIcon = (TextView)recordingLayout.findViewById(R.id.dvr_rec_icon_new);
		TextView tvTitle = (TextView)recordingLayout.findViewById(R.id.dvr_rec_title);
		TextView tvSeasonInfo = (TextView)recordingLayout.findViewById(R.id.dvr_rec_season);
		TextView tvIndicator = (TextView)recordingLayout.findViewById(R.id.dvr_rec_indicators);
		SpannableString indicatorIcons = EpisodeMoreInfoHelper.setIndicatorIcons(evntDetailsVo, ctxt);
		
		TextView tvChannelInfo = (TextView)recordingLayout.findViewById(R.id.dvr_rec_chn_info);
		TextView tvGenres = (TextView)recordingLayout.findViewById(R.id.dvr_rec_genres);
		
		String episodeTitle = null ;
		String pgmTitle = null ;
		EpisodeInfo episodeInfo = null ;
		String genresInfo = null ;
		
		if (evntDetailsVo != null) {
			pgmTitle = evntDetailsVo.getTitle();
			episodeInfo = evntDetailsVo.getEpisodeInfo();
		}
		
		if (episodeInfo != null)
			episodeTitle = episodeInfo.getEpisodeTitle();
		StringBuilder sbPgmInfo = null;
		if (pgmTitle != null) {
			String titleWithColor = "<font color=#4596BE>"+pgmTitle;
			sbPgmInfo = new StringBuilder(titleWithColor);
			if (episodeTitle != null) {
				sbPgmInfo.append(" : </font> ");
				sbPgmInfo.append(episodeTitle);
			}
		} else if ( episodeTitle != null) {
			String titleWithColor = "<font color=#4596BE> : </font> ";
			sbPgmInfo = new StringBuilder(titleWithColor);
			sbPgmInfo.append("<font color=#DADADA>").append(episodeTitle).append("</font>");
		}
		if (sbPgmInfo != null) {	
			String eventTitle = sbPgmInfo.toString();
			Utils.returnView(tvTitle, OptimumConstants.BOLD_FONT, eventTitle,
					TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(headerFont), ctxt);
		}
		else{
			tvTitle.setVisibility(View.GONE);
		}
		
			if(evntDetailsVo.qualifiers!=null){
			if(evntDetailsVo.qualifiers.contains("New")){
				tvNewIcon.setVisibility(View.VISIBLE);
				tvNewIcon.setBackgroundResource(R.drawable.newicon);
			}else{
				tvNewIcon.setVisibility(View.GONE);
			}
		}
		
			if(evntDetailsVo.qualifiers!=null){
			// The shared Utils.qualsCount flag is read and then reset to false whenever qualifiers
			// exist, so the indicator row shows only while the flag is set at that moment.
			if(Utils.qualsCount){
				tvIndicator.setText(indicatorIcons);
				tvIndicator.setVisibility(View.VISIBLE);
			}else{
				tvIndicator.setVisibility(View.GONE);
			}
			Utils.qualsCount = false;
		}
		
			if (evntDetailsVo != null) {
				int infoColor = Color.parseColor("#CEE6FF");
				Utils.returnView(tvSeasonInfo, OptimumConstants.MEDIUM_FONT, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(tvTxtFont), ctxt);
				SpannableString line2Info = EpisodeMoreInfoHelper
						.getLine2Info(evntDetailsVo, ctxt, false);
				if (line2Info != null) {
					tvSeasonInfo.setTextColor(infoColor);
					tvSeasonInfo.setText(line2Info);
				} else {
					tvSeasonInfo.setVisibility(View.GONE);
				}
	
				Utils.returnView(tvChannelInfo, OptimumConstants.MEDIUM_FONT, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(tvTxtFont), ctxt);
				// Channel text is the number and then the callsign. For example, 12 with callsign
				// CALL gives "12 CALL". A number of 0 leaves the text empty even when a callsign
				// exists, and an empty text hides the row.
				String strCallsign = evntDetailsVo.getCallsign();
				StringBuilder sbChnInfo = new StringBuilder();
				if (evntDetailsVo.getChannelNumber() != 0) {
					sbChnInfo.append(evntDetailsVo.getChannelNumber());
				}
	
				if (strCallsign != null && strCallsign.length() > 0) {
					if (sbChnInfo.length() > 0) {
						sbChnInfo.append(" ").append(strCallsign);
					}
				}
	
				if (sbChnInfo.length() > 0) {
					tvChannelInfo.setText(sbChnInfo.toString());
					tvChannelInfo.setTextColor(infoColor);
				} else {
					tvChannelInfo.setVisibility(View.GONE);
				}
			} else {
				tvTitle.setVisibility(View.GONE);
				tvSeasonInfo.setVisibility(View.GONE);
				tvChannelInfo.setVisibility(View.GONE);
			}

			if (evntDetailsVo != null) {
				int genresColor = Color.parseColor("#CEE6FF");
				// The genre object's toString is shown as it is; a null genre or an empty string
				// hides the row.
				if (evntDetailsVo.getGenre() != null) {
					genresInfo = evntDetailsVo.getGenre().toString();
				}
				Utils.returnView(tvGenres, OptimumConstants.MEDIUM_FONT, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(tvTxtFont), ctxt);
				if (genresInfo != null && genresInfo.length() > 0) {
					tvGenres.setText(genresInfo);
					tvGenres.setTextColor(genresColor);
					tvGenres.setVisibility(View.VISIBLE);
				} else {
					tvGenres.setVisibility(View.GONE);
				}
			}
		}

	/**
	 * Copies the shared defaults and API values field by field into fresh objects, so later row
	 * choices change only this popup's copies. Fields of a missing shared object stay null in the
	 * fresh copy. The playback lists, by contrast, hold the same entry objects as the shared
	 * lists.
	 */
	private void updateInitialRecordValues()
	{
        // Reset here and set again by checkPlaybackOptions, which displayMoreOptionsOverlay calls
        // right after this method.
        chnAvailBothFormats = false;
        isHDChn = false;
		//Series Details Update
        seriesRecordingOptions = new RecordingDefaultsPojo();
		if(DVRSetRecordingUtils.seriesDefaultRecOptions!=null){
			seriesRecordingOptions.playback = DVRSetRecordingUtils.seriesDefaultRecOptions.playback;
			// The default playback also seeds the static playback fields. The selected-entry loops
			// in displayMoreOptionsOverlay may replace it afterwards.
			seriesDefaultPlayback = DVRSetRecordingUtils.seriesDefaultRecOptions.playback;
			playback = seriesDefaultPlayback;
			playbackOption = playback;
			seriesRecordingOptions.start = DVRSetRecordingUtils.seriesDefaultRecOptions.start;
			seriesRecordingOptions.stop = DVRSetRecordingUtils.seriesDefaultRecOptions.stop;
			seriesRecordingOptions.saveOption = DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption;
			seriesRecordingOptions.keepOption = DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption;
			seriesRecordingOptions.seriesOption = DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption;
			seriesRecordingOptions.setRecordType(DVRSetRecordingUtils.seriesDefaultRecOptions.getRecordType());
		}
		seriesAPIVals = new RecordingDefaultsPojo();
		if (DVRSetRecordingUtils.seriesRecAPIVals != null) {
			seriesAPIVals.playback = DVRSetRecordingUtils.seriesRecAPIVals.playback;
			seriesAPIVals.start = DVRSetRecordingUtils.seriesRecAPIVals.start;
			seriesAPIVals.stop = DVRSetRecordingUtils.seriesRecAPIVals.stop;
			seriesAPIVals.saveOption = DVRSetRecordingUtils.seriesRecAPIVals.saveOption;
			seriesAPIVals.keepOption = DVRSetRecordingUtils.seriesRecAPIVals.keepOption;
			seriesAPIVals.seriesOption = DVRSetRecordingUtils.seriesRecAPIVals.seriesOption;
			seriesAPIVals.setRecordType(DVRSetRecordingUtils.seriesRecAPIVals.getRecordType());
		}
		seriesPlaybackList = new ArrayList<RecordingOptionsPojo>();
		if (DVRSetRecordingUtils.playbackOptionsList != null) {
			for (RecordingOptionsPojo seriesRecVal : DVRSetRecordingUtils.playbackOptionsList) {
				if (seriesRecVal != null) {
					seriesPlaybackList.add(seriesRecVal);
					// An HD box counts only when it is the selected entry and is not a DVR Plus
					// option. For example, a selected SD box leaves the flag false, so
					// sdBoxPlaybackOptions runs for this list whenever an HD box exists.
					if(seriesRecVal.selected && !seriesRecVal.isDVRPlusOption){
						if(seriesRecVal.isHDBox){
							seriesHDBoxSelected = true;
						}
					}
				}
			}
		}
		//Episode details update
		episodeRecordingOptions = new RecordingDefaultsPojo();
		if(DVRSetRecordingUtils.episodeDefaultOptions!=null){
			episodeRecordingOptions.playback = DVRSetRecordingUtils.episodeDefaultOptions.playback;
			episodeDefaultPlayback = DVRSetRecordingUtils.episodeDefaultOptions.playback;
			playbackForEpisode = episodeDefaultPlayback;
			playbackOption= playbackForEpisode;
			episodeRecordingOptions.start = DVRSetRecordingUtils.episodeDefaultOptions.start;
			episodeRecordingOptions.stop = DVRSetRecordingUtils.episodeDefaultOptions.stop;
			episodeRecordingOptions.keepOption = DVRSetRecordingUtils.episodeDefaultOptions.keepOption;
			episodeRecordingOptions.keepOptionForEpisodeDVRPlus = DVRSetRecordingUtils.episodeDefaultOptions.keepOptionForEpisodeDVRPlus;
			episodeRecordingOptions.seriesOption = DVRSetRecordingUtils.episodeDefaultOptions.seriesOption;
			episodeRecordingOptions.setRecordType(DVRSetRecordingUtils.episodeDefaultOptions.getRecordType());
		}
		episodeAPIVals = new RecordingDefaultsPojo();
		if (DVRSetRecordingUtils.episodeRecAPIVals != null) {
			episodeAPIVals.playback = DVRSetRecordingUtils.episodeRecAPIVals.playback;
			episodeAPIVals.start = DVRSetRecordingUtils.episodeRecAPIVals.start;
			episodeAPIVals.stop = DVRSetRecordingUtils.episodeRecAPIVals.stop;
			episodeAPIVals.keepOption = DVRSetRecordingUtils.episodeRecAPIVals.keepOption;
			episodeAPIVals.keepOptionForEpisodeDVRPlus = DVRSetRecordingUtils.episodeRecAPIVals.keepOptionForEpisodeDVRPlus;
			episodeAPIVals.seriesOption = DVRSetRecordingUtils.episodeRecAPIVals.seriesOption;
			episodeAPIVals.setRecordType(DVRSetRecordingUtils.episodeRecAPIVals.getRecordType());
		}
		//Playback options for the episode
		episodePlaybackList = new ArrayList<RecordingOptionsPojo>();
		if (DVRSetRecordingUtils.playbackEpisodeList != null) {
			for (RecordingOptionsPojo episodeRecVal : DVRSetRecordingUtils.playbackEpisodeList) {
				if (episodeRecVal != null) {
					episodePlaybackList.add(episodeRecVal);
					if(episodeRecVal.selected && !episodeRecVal.isDVRPlusOption){
						if(episodeRecVal.isHDBox){
							episodeHDBoxSelected = true;
						}
					}
				}
			}
		}
	}

	/**
	 * This method is used to display the record values in the layout
	 * @param currEpi - current episode or series selection based on user selection
	 */
	private void displayRecordValues(boolean currEpi){
		// Episode mode writes the record, playback, keep, start and stop labels. The save and
		// series-option labels keep their old text, because those rows are hidden in this mode.
		if(currEpi){
			tvRecord.setText("This episode only");
			if(episodeRecordingOptions.playback!=null){
				tvPlayback.setText(episodeRecordingOptions.playback);
			}
			//DVR Plus keep option
			if(episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only")
					||(episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD"))
					||(episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")))
				{
					// For the three room labels the keep row shows keepOptionForEpisodeDVRPlus,
					// and other labels show keepOption. A null value leaves the previous text.
					if(episodeRecordingOptions.keepOptionForEpisodeDVRPlus!=null){
						tvKeep.setText(episodeRecordingOptions.keepOptionForEpisodeDVRPlus);
					}
				}
				else if(episodeRecordingOptions.keepOption!=null){
					tvKeep.setText(episodeRecordingOptions.keepOption);
				}
			if(episodeRecordingOptions.start!=null){
				tvStart.setText(episodeRecordingOptions.start);
			}
			if(episodeRecordingOptions.stop!=null){
				// While the stop is disabled, the label stays as disableStopOption set it.
				if(disabledStopTime == false){
					tvStop.setText(episodeRecordingOptions.stop);
				}
			}
		}
		else{
			tvRecord.setText("Series");
			if(seriesRecordingOptions.playback!=null){
				tvPlayback.setText(seriesRecordingOptions.playback);
			}
			if(seriesRecordingOptions.saveOption!=null){
				tvSave.setText(seriesRecordingOptions.saveOption);
			}
			if(seriesRecordingOptions.keepOption!=null){
				tvKeep.setText(seriesRecordingOptions.keepOption);
			}
			if(seriesRecordingOptions.start!=null){
				tvStart.setText(seriesRecordingOptions.start);
			}
			if(seriesRecordingOptions.stop!=null){
				if(disabledStopTime == false){
					tvStop.setText(seriesRecordingOptions.stop);
				}
			}
			if(seriesRecordingOptions.seriesOption!=null){
				// Template series options are replaced by the texts computed from the program
				// start. For example, "All at HH:MM" shows startTimeModifiedSeriesOption instead
				// of the literal template.
				if("All at HH:MM".equalsIgnoreCase(seriesRecordingOptions.seriesOption)){
					tvSeriesOption.setText(startTimeModifiedSeriesOption);
				}else if("All at HH:MM on Ddd".equalsIgnoreCase(seriesRecordingOptions.seriesOption)){
					tvSeriesOption.setText(startDayModifiedSeriesOption);
				}else{
					tvSeriesOption.setText(seriesRecordingOptions.seriesOption);
				}
			}
		}

	}

	/**
	 * This method is used to refresh the layout based on the dropdown selection by the user
	 * @param currEpi - Current episode selection
	 */
	private void refreshDropDowns(boolean currEpi){
		// The arrow is hidden first and shown again only when the new mode's list has two or more
		// entries, so switching modes updates it.
		ImageView arrow_Playback = (ImageView)recordingLayout.findViewById(R.id.imView1);
		if(arrow_Playback!=null){
			arrow_Playback.setVisibility(View.INVISIBLE);
		}
		if(currEpi){
			if(episodePlaybackList.size() > 1){
				if(arrow_Playback!=null){
					arrow_Playback.setVisibility(View.VISIBLE);
				}
			}
			episodeDropDownDisplay();
		}
		else
		{
			if(seriesPlaybackList.size() > 1){
				if(arrow_Playback!=null){
					arrow_Playback.setVisibility(View.VISIBLE);
				}
			}

			// Series mode shows the record, playback, start, stop, save and series-option rows,
			// while the keep row depends on the playback test below.
			rlHolderRecord.setVisibility(View.VISIBLE);
			rlHolderPlayback.setVisibility(View.VISIBLE);
			//Enabling/disabling the stop option based on the playback
			if(seriesRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only")||(seriesRecordingOptions.playback.equalsIgnoreCase("All rooms in SD"))^
					(seriesRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")))
			{
				// The keep row is shown only on the branch that also enables the stop row.
				rlHolderKeep.setVisibility(View.VISIBLE);
				enableStopOption();
			}
			else{
				rlHolderKeep.setVisibility(View.GONE);
				// Here this only refreshes isCurrentTime; the stop row is disabled in this branch
				// either way.
				checkStartTimeDifference();
				if(!isCurrentTime){

				}
				disableStopOption();
			}
				rlHolderStart.setVisibility(View.VISIBLE);
				rlHolderStop.setVisibility(View.VISIBLE);
				rlHolderSave.setVisibility(View.VISIBLE);
				rlHolderSeriesOpt.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Episode Drop down display values and the Options are configured through this method
	 */
	private void episodeDropDownDisplay(){
		//Enabling/disabling the stop option based on the playback
		if(episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only")||(episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")) 
				||(episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")))
		{
			enableStopOption();
		}
		else{
			checkStartTimeDifference();
			if(!isCurrentTime){
			}
			disableStopOption();
		}

		// Episode mode always shows the keep row and hides the save and series-option rows, so
		// series-only choices cannot be changed in this mode.
		rlHolderRecord.setVisibility(View.VISIBLE);
		rlHolderPlayback.setVisibility(View.VISIBLE);
		rlHolderKeep.setVisibility(View.VISIBLE);
		rlHolderStart.setVisibility(View.VISIBLE);
		rlHolderStop.setVisibility(View.VISIBLE);
		rlHolderSave.setVisibility(View.GONE);
		rlHolderSeriesOpt.setVisibility(View.GONE);
	}

	/**
	 * Method used to call the api for saving the value(i.e calling the requestrecording api for series/episode)
	 * @param recDefApiVals - In case of episode it is episodeAPIVals, Series it is seriesAPIVals is passed
	 */
	void prepareRequestRecording(RecordingDefaultsPojo recDefApiVals, String quality){
		// The URL builder gets the series flag as !currEpisode along with the chosen quality. When
		// it returns null, no task is started for that quality. The task gets this popup as its
		// listener, which routes progress and results to updateRecordStatus.
		String recordingUrl = RecordingAPIUtils.frameRecordingRequestURL
				(ctxt, !currEpisode, evntDetailsVo, recDefApiVals, quality);

		if(recordingUrl != null){
			RequestRecordingTask requestRecordingTask = new RequestRecordingTask(ctxt, recordingUrl, 1,this);
			requestRecordingTask.execute();
		}
	}

	/**
	 * The channel number is taken from the event details, or from the callsign when missing.
	 * @return - channel number
	 */
	private String getChannelNumber(){
		String strChannelNumb = null;
		String strCallsign = null;
		// A channel number of 0 counts as missing. The lookup then falls back to converting the
		// callsign through EpisodeMoreInfoUtils, and the callsign stays null when it is empty. For
		// example, number 205 returns "205", while number 0 uses the callsign lookup.
		if(evntDetailsVo.getCallsign()!=null && evntDetailsVo.getCallsign().length() > 0){
			strCallsign = evntDetailsVo.getCallsign();
		}
		try{
			if(evntDetailsVo.getChannelNumber() != 0){
				strChannelNumb = String.valueOf(evntDetailsVo.getChannelNumber());
			}
		}catch(Exception ex){
			Logging.e(TAG_CLASS, "getChannelNumber", ex);
			Logging.exceptionLogger("getChannelNumber",ex,OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
			CrashlyticsHelper.logException(ex);
		}
		if(strChannelNumb==null || strChannelNumb.length()==0){
			strChannelNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);
		}
		return strChannelNumb;
	}

	/**
	 * This methid is used to update the recording option selected by the user.
	 */
	@Override
	public void updateRecordingOption(int recordingOption, String selectedVal, String apiVal) {
		Logging.d(TAG_CLASS, "updateRecordingOption", selectedVal);
		// Empty selections are ignored. The codes match the ones commonClickListener gives to the
		// adapters. Code 4 is handled here even though no row shown in this class passes it.
		if(!TextUtils.isEmpty(selectedVal)){
			switch(recordingOption){
				case 1:
				{
					// Switching between episode and series re-renders the values and the row
					// visibility for the new mode.
					refreshLayout(selectedVal,apiVal);
					break;
				}

				case 2:
				{
					tvPlayback.setText(selectedVal);
					if(currEpisode){
						// The episode keep list is rebuilt for the new playback before the keep
						// value is chosen, so the keep dialog lists choices that fit it.
						DVRSetRecordingUtils.addKeepoptionsToTheListEpisode(selectedVal,episodeRecordingOptions);
						//Enabling/disabling the stop time based on the playback selection (Episode Level)
						if(selectedVal.equalsIgnoreCase("HD TV Rooms only")||(selectedVal.equalsIgnoreCase("All rooms in SD")) 
								||(selectedVal.equalsIgnoreCase("All Rooms (HD & SD)")))
						{
							// A DVR Plus keep value the user picked earlier wins over the default,
							// so switching playback away and back keeps that choice.
							if(storingValueForSelectedKeepDVRPlus_episode != null){
								episodeRecordingOptions.keepOptionForEpisodeDVRPlus = storingValueForSelectedKeepDVRPlus_episode;
							}else{
								episodeRecordingOptions.keepOptionForEpisodeDVRPlus = DVRSetRecordingUtils.episodeDefaultOptions.keepOptionForEpisodeDVRPlus;
							}
							tvKeep.setText(episodeRecordingOptions.keepOptionForEpisodeDVRPlus);
							
							enableStopOption();
						}
						
						else
						{
							checkStartTimeDifference();
							if(!isCurrentTime){
							}
							disableStopOption();
							// The stop is disabled before the plain keep value is restored, using
							// the user's earlier pick or the episode default.
							if(storingValueForSelectedKeep_episode != null){
								episodeRecordingOptions.keepOption = storingValueForSelectedKeep_episode;
							}else{
								episodeRecordingOptions.keepOption = DVRSetRecordingUtils.episodeDefaultOptions.keepOption;
							}
							tvKeep.setText(episodeRecordingOptions.keepOption);
						}
						
						// playbackOption is updated after the stop row is toggled. Case 5 reads
						// the active mode's playback, so stop choices are accepted only while it
						// is a room label.
						playbackForEpisode = selectedVal;
						playbackOption = playbackForEpisode;
						episodeRecordingOptions.playback = selectedVal;
						episodeAPIVals.playback = apiVal;
						Logging.d(TAG_CLASS, "methodName", "episodeAPIVals.playback" +episodeAPIVals.playback);
					}
					else{	
						//Series Level Options
						if(selectedVal.equalsIgnoreCase("HD TV Rooms only")||(selectedVal.equalsIgnoreCase("All rooms in SD")) 
								||(selectedVal.equalsIgnoreCase("All Rooms (HD & SD)")))
						{
							// Picking a room label in series mode rebuilds the series keep list
							// and restores the last series keep choice or the default. The keep
							// row is shown only in this case.
							DVRSetRecordingUtils.addKeepoptionsToTheListSeries(selectedVal);
							if(storingValueForSelectedKeepDVRPlus_series != null){
								seriesRecordingOptions.keepOption = storingValueForSelectedKeepDVRPlus_series;
							}else{
								seriesRecordingOptions.keepOption = DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption;
							}
							tvKeep.setText(seriesRecordingOptions.keepOption);
							
							enableStopOption();
							rlHolderKeep.setVisibility(View.VISIBLE);
						}
						
						else{//Keep option is hidden for the other playback options
							checkStartTimeDifference();
							if(!isCurrentTime){
							}
							disableStopOption();
							rlHolderKeep.setVisibility(View.GONE);
						}
						playback = selectedVal;
						playbackOption = playback;

						seriesRecordingOptions.playback = selectedVal;
						seriesAPIVals.playback = apiVal;
						Logging.d(TAG_CLASS, "methodName", "seriesAPIVals.playback" +seriesAPIVals.playback);
					}	
					Logging.d(TAG_CLASS, "methodName", "playbackOption" +playbackOption);
					break;
				}

				case 3:
				{

					// Save always writes the series objects, whatever the mode; the save row is
					// visible only in series mode.
					tvSave.setText(selectedVal);
					seriesRecordingOptions.saveOption = selectedVal;
					seriesAPIVals.saveOption = apiVal;
					break;	
				}

				case 4:
				{
					// Start writes the active mode's label and API value together.
					tvStart.setText(selectedVal);
					if(currEpisode){
						storingValueForSelectedStart_episode = selectedVal;
						episodeRecordingOptions.start = selectedVal;
						episodeAPIVals.start = apiVal;						
					}
					else{
						storingValueForSelectedStart_series = selectedVal;
						seriesRecordingOptions.start = selectedVal;
						seriesAPIVals.start = apiVal;
					}
					break;	
				}

				case 5:
				{
					// A stop choice that arrives while the active playback is not a room label is
					// dropped, so the "On Time" and "0" forced by disableStopOption stay. Accepted
					// choices are remembered along with their API values for enableStopOption.
					String stopPlayback = currEpisode ? episodeRecordingOptions.playback : seriesRecordingOptions.playback;
					if(stopPlayback.equalsIgnoreCase("HD TV Rooms only")||(stopPlayback.equalsIgnoreCase("All rooms in SD"))
							||(stopPlayback.equalsIgnoreCase("All Rooms (HD & SD)")))
					{
						tvStop.setText(selectedVal);
						if(currEpisode){
							storingValueForSelectedStop_episode = selectedVal;
							storingApiValueForSelectedStop_episode = apiVal;
							episodeRecordingOptions.stop = selectedVal;
							episodeAPIVals.stop = apiVal;
						}
						else{
							storingValueForSelectedStop_series = selectedVal;
							storingApiValueForSelectedStop_series = apiVal;
							seriesRecordingOptions.stop = selectedVal;
							seriesAPIVals.stop = apiVal;
						}
					}
					break;	
				}

				case 6:
				{
					tvSeriesOption.setText(selectedVal);
					seriesRecordingOptions.seriesOption = selectedVal;
					seriesAPIVals.seriesOption = apiVal;
					break;
				}

				case 7:
				{
					// The keep label is shown first and then stored in the field that fits the
					// playback. Episode room labels use the DVR Plus keep field, other episode
					// labels the plain keep field, and series mode the series keep field. The
					// series choice goes into storingValueForSelectedKeepDVRPlus_series, which
					// case 2 reads back for room playbacks.
					tvKeep.setText(selectedVal);
					if(currEpisode){
						if(episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only")||(episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")) 
								||(episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")))
						{
							storingValueForSelectedKeepDVRPlus_episode = selectedVal;
							episodeRecordingOptions.keepOptionForEpisodeDVRPlus = selectedVal;
							episodeAPIVals.keepOptionForEpisodeDVRPlus = apiVal;
						}
						else
						{
							storingValueForSelectedKeep_episode = selectedVal;
							episodeRecordingOptions.keepOption = selectedVal;
							episodeAPIVals.keepOption = apiVal;
						}
					}
					else{
						storingValueForSelectedKeepDVRPlus_series = selectedVal;
						seriesRecordingOptions.keepOption = selectedVal;
						seriesAPIVals.keepOption = apiVal;
					}
					break;	
				}
			}
		}
	}
	
	/**
	 * Any record choice other than "This episode only", compared ignoring case, selects series
	 * mode. Only the new mode's API object gets the record type.
	 */
	private void refreshLayout(String selectedRecordOption, String selectedApiVal){
		if(selectedRecordOption!=null && "This episode only".equalsIgnoreCase(selectedRecordOption)) 
		{
			currEpisode = true;
			episodeAPIVals.setRecordType(selectedApiVal);
		}
		else
		{
			currEpisode = false;
			seriesAPIVals.setRecordType(selectedApiVal);
		}
		displayRecordValues(currEpisode);
		refreshDropDowns(currEpisode);
	}

	/**
	 * One dialog is reused until closeProgressBar clears it. It cannot be cancelled, so only the
	 * request result or the popup's dismissal removes it.
	 */
	public void showProgressBar(){
		if(loadingDialog == null){
			loadingDialog =  new Dialog((Activity)ctxt, R.style.customProgressDialog);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.custom_progress_dialog);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog exists, so the several callers may each call it in turn.
	 */
	public void closeProgressBar(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Brings the two-request tracking back to its start values.
	 */
	private void resetRecStatus(){
		LAST_UPDATED_REC_STATUS = "NIL";
		recordReqCount = 0;
	}
	
	/**
	 * Handles the status of the set recording request
	 * @param apiCallCompleted - Based on this show the progress bar or remove it (display/remove)
	 * @param status - status of the API Call i.e success/failure (status code)
	 */
	@Override
	public void updateRecordStatus(boolean apiCallCompleted, Status status) {
		boolean isFailure = false;
		// The generic failure text is loaded first and replaced only when the backend returns both
		// a code and a message.
		String failureMessage = ctxt.getResources().getString(R.string.more_info_api_not_working);
		// The task calls this with false when a request starts and with true when it ends; a start
		// only shows the progress dialog.
		if(!apiCallCompleted){
			showProgressBar();
		}
		else{
			// Two responses arrive for both-rooms recordings. If the first succeeds, the success
			// dialog shows and the status becomes SUCCESS, and the second response then resets the
			// state and returns at once. Two failures: the first raises the count to 1 and only
			// records FAILURE, the second reaches count 2 and shows the error. A failure and then
			// a success shows the success dialog.
			if(RecordingAPIUtils.isBothRoomsRecord){
				if(LAST_UPDATED_REC_STATUS.equals("SUCCESS")){
					resetRecStatus();
					return;
				}else{
					recordReqCount++;
				}
			}
			closeProgressBar();
			if(status != null){
				String statusCode = status.getCode();
				String statusMessage = status.getMessage();
				// Status code "0" takes the success path. A schedule element for the grid is built
				// with the serial number of the box matching the chosen playback, and then a
				// warning or success dialog is shown.
				if(statusCode!=null && "0".equals(statusCode)){
					String serialNumber;
					if(currEpisode){
						serialNumber = retrieveSerialNumber(episodeRecordingOptions.playback);
					}else{
						serialNumber = retrieveSerialNumber(seriesRecordingOptions.playback);
					}
					ProgramPojo programPojo = RecordingAPIUtils.createRecElementForGrid(evntDetailsVo,serialNumber);
					GridIconService.addScheduleElement(programPojo, evntDetailsVo.getTitle());
					// A non-empty shared warning message replaces the success dialog. The
					// warning's OK only closes that dialog; it neither notifies the listener nor
					// closes the popup.
					if(DVRSetRecordingUtils.recordingWarningMessage != null 
							&& DVRSetRecordingUtils.recordingWarningMessage.length() > 0){
						displayWarningMessage(DVRSetRecordingUtils.recordingWarningMessage);
					}else{
						if(currEpisode){
							displaySuccessMessage(ctxt.getResources().getString(R.string.more_info_rec_success_program),true);
						}else{
							displaySuccessMessage(ctxt.getResources().getString(R.string.more_info_rec_success_series),true);
						}
					}
					if(RecordingAPIUtils.isBothRoomsRecord){
						LAST_UPDATED_REC_STATUS = "SUCCESS";
					}
				}else if(statusMessage!=null && statusMessage.length() > 0 && statusCode!=null){
					isFailure=true;
					failureMessage = Utils.getAppendedErrorMessageWithCodefromBackend(statusMessage, statusCode);
				}
				else{
					isFailure=true;
				}
			}
			else{
				isFailure=true;
			}
			if(isFailure){
				Utils.isErrorOccured = true;
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | AcceptChanges" + Utils.truncateOmnitureError(failureMessage,100),ctxt,
						OptimumApplication.getInstance());
				if(RecordingAPIUtils.isBothRoomsRecord){
					LAST_UPDATED_REC_STATUS = "FAILURE";
					if(recordReqCount == 2){
						resetRecStatus();
						displayMessage(failureMessage);
						closeProgressBar();
					}
				}else{
					displayMessage(failureMessage);
					closeProgressBar();
				}
			}
		}
	}

	/**
	 * With DVR Plus, the DVR Plus serial is always used. Otherwise the chosen playback label is
	 * looked up, or the default playback box when the label is null. The result is an empty string
	 * when no default box exists.
	 */
	private static String retrieveSerialNumber(String selectedSTBName){
		Logging.d("SetRecordingOptionsPopup", "retrieveSerialNumber", "selectedSTBName:"+selectedSTBName);
		String serialNumber ="";
		if(STBHelper.hasDVRPlus){
			serialNumber = STBHelper.getPlaybackDVRPlusSerialNumber();
		}else if(selectedSTBName!=null){
			serialNumber = STBHelper.getSerialNumbFromPlaybackStb(selectedSTBName);
		}else{
			String defPlaybackStbName = STBHelper.getDefaultSTBForPlayback();
			if(defPlaybackStbName!=null){
				serialNumber = STBHelper.getSerialNumbFromPlaybackStb(defPlaybackStbName);
			}
		}
		Logging.d("SetRecordingOptionsPopup", "retrieveSerialNumber", "selectedSerialNumber:"+serialNumber);
		return serialNumber;
	}

	/**
	 * This method is used to display the Error messages
	 * @param errMess
	 */
	private void displayMessage(String errMess){
		// The dialog is shown at once, and its OK button only dismisses it.
		ErrorDialog errDialog = new ErrorDialog((Activity) this.ctxt,errMess, PopupType.BLUE, 200, 200,1); 
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});
	}

	/**
	 * With closePopup true, OK reports success to the caller's listener and then closes the whole
	 * popup, which also runs dismissListener.
	 */
	private void displaySuccessMessage(String errMess, final boolean closePopup){
		ErrorDialog errDialog = new ErrorDialog((Activity) this.ctxt,errMess, PopupType.BLUE_SUCCESS, 200, 200,1); 
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				if(closePopup){
					if(recordOptionslistener!=null){
						recordOptionslistener.onRecordingSuccess(true);
					}
					if(moreOptionsPopup != null){
						moreOptionsPopup.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * Shown in place of the success dialog, so after OK the options popup stays open.
	 */
	private void displayWarningMessage(String errMess){
		ErrorDialog errDialog = new ErrorDialog((Activity) this.ctxt,errMess, PopupType.BLUE_WARNING, 200, 200,1); 
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});
	}

	/**
	 * Closes the progress bar when the popup window is dismissed
	 */
	private OnDismissListener dismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			closeProgressBar();

		}
	};
	
	/**
	 * Required by ProgramSpecificRecordOptionsListener. This class reports its own success to
	 * recordOptionslistener and ignores calls made to this method.
	 */
	@Override
	public void onRecordingSuccess(boolean isSuccess) {
		
	}
	


	/**
	 * The exact containsKey check gates a scan that stops at the first key equal ignoring case.
	 * The HD flag of that entry sets isHDChn, and a non-empty SD-to-HD mapping sets
	 * chnAvailBothFormats. A missing channel or a null map leaves both flags as they were.
	 */
	private void checkPlaybackOptions(String strChannelNumb) {
		if (LoadBaseDataService.channelHDMap != null && strChannelNumb != null) {

			if (LoadBaseDataService.channelHDMap.containsKey(strChannelNumb)) {
				Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
				Iterator<String> i = keys.iterator();
				String key;
				while (i.hasNext()) {
					key = i.next();
					if (key.equalsIgnoreCase(strChannelNumb)) {
						ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap
								.get(key);
						isHDChn = value.isHD;
						String chnMapping = value.mappingSDtoHD;
						if (chnMapping != null && chnMapping.length() > 0) {
							chnAvailBothFormats = true;
						} else {
							chnAvailBothFormats = false;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Any HD box sends the list through the HD path, and SD boxes alone invalidate the HD room
	 * entries. With neither kind of box the list is left as it is.
	 */
	private void handlePlaybackOptions(String selectedPlayBackOption,boolean selectedOptHD,List<RecordingOptionsPojo> playbackOptionsList){

		if(STBHelper.hasHDBox){
			playbackOptForHDBox(selectedPlayBackOption,selectedOptHD,playbackOptionsList);
		}
		else if(!STBHelper.hasHDBox && STBHelper.hasSDBox){
			playbackOptForSDBox(playbackOptionsList);	
		}
	}	

	/**
	 * DVR Plus options are made invalid; when no option is left selected the first valid one is selected
	 * @return - whether a playback option is selected
	 */
	private boolean handlePlaybackOptionsForRestrictedChannels(List<RecordingOptionsPojo> playbackOptionsList){
		// Works in two passes. The first invalidates and deselects every DVR Plus entry and notes
		// whether any other entry is still selected. The second runs only if none is, and selects
		// the first entry that is neither DVR Plus nor invalid. For example, a selected DVR Plus
		// entry followed by an SD box and an HD box ends with the SD box selected. Entries with a
		// null option are skipped in both passes.
		boolean playbackSelected = false;
		int counter = 0;
		while(counter<playbackOptionsList.size()){
			RecordingOptionsPojo playbackPojo =  playbackOptionsList.get(counter);
			if(playbackPojo!=null && playbackPojo.option!=null){
				if(playbackPojo.isDVRPlusOption){
					playbackOptionsList.get(counter).isInvalid = true;
					playbackOptionsList.get(counter).selected = false;
				}
				else if(playbackPojo.selected){
					playbackSelected = true;
				}
			}
			counter++;
		}
		if(!playbackSelected){
			counter = 0;
			while(counter<playbackOptionsList.size()){
				RecordingOptionsPojo playbackPojo =  playbackOptionsList.get(counter);
				if(playbackPojo!=null && playbackPojo.option!=null && !playbackPojo.isDVRPlusOption
						&& !playbackPojo.isInvalid && !playbackSelected){
					playbackOptionsList.get(counter).selected = true;
					playbackSelected = true;
				}
				counter++;
			}
		}
		return playbackSelected;
	}

	/**
	 * On an HD channel every entry is marked invalid but keeps its selected flag. On other
	 * channels only "All Rooms (HD & SD)" and "HD TV Rooms only" are invalidated and deselected.
	 */
	private void playbackOptForSDBox(List<RecordingOptionsPojo> playbackOptionsList){
		int counter = 0;
		while(counter<playbackOptionsList.size()){
			RecordingOptionsPojo playbackPojo =  playbackOptionsList.get(counter);
			if(playbackPojo!=null && playbackPojo.option!=null){
				if(isHDChn){
					playbackOptionsList.get(counter).isInvalid = true;
				}
				else if ("All Rooms (HD & SD)".equalsIgnoreCase(playbackPojo.option) || 
						"HD TV Rooms only".equalsIgnoreCase(playbackPojo.option)) {
					playbackOptionsList.get(counter).isInvalid = true;
					playbackOptionsList.get(counter).selected = false;
				}
			}
			counter++;	
		}
	}

	/**
	 * DVR Plus filtering runs first when such a box exists. The SD filtering follows when the
	 * selected box is not HD, and both read the channel flags.
	 */
	private void playbackOptForHDBox(String selectedPlayBackOption,boolean selectedOptHD,
			List<RecordingOptionsPojo> playbackOptionsList){
		if(playbackOptionsList!=null){
			if(STBHelper.hasDVRPlus){
				dvrPlusPlaybackOptions(playbackOptionsList);
			}
			if(!selectedOptHD){
				sdBoxPlaybackOptions(playbackOptionsList);
			}
		}
	}

	/**
	 * Does nothing for channels available in both formats. For an HD-only channel, "HD TV Rooms
	 * only" becomes valid and selected, the SD and mixed room labels become invalid, and other
	 * non-DVR-Plus boxes stay valid only if they are HD. For other channels, "All rooms in SD" is
	 * selected, the other room labels are invalid, and every box is valid but deselected.
	 */
	private void dvrPlusPlaybackOptions(List<RecordingOptionsPojo> playbackOptionsList){
		int counter = 0;
		if(!chnAvailBothFormats){
			if(isHDChn){
				counter = 0;
				while(counter<playbackOptionsList.size()){
					RecordingOptionsPojo playbackPojo =  playbackOptionsList.get(counter);
					if(playbackPojo!=null && playbackPojo.option!=null){
						if("All rooms in SD".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = true;
							playbackOptionsList.get(counter).selected = false;
						}
						else if("All Rooms (HD & SD)".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = true;
							playbackOptionsList.get(counter).selected = false;
						}
						else if("HD TV Rooms only".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = false;
							playbackOptionsList.get(counter).selected = true;
						}
						else if(!playbackPojo.isDVRPlusOption){
							if(!playbackPojo.isHDBox){
								playbackOptionsList.get(counter).isInvalid = true;
								playbackOptionsList.get(counter).selected = false;
							}
							else{
								playbackOptionsList.get(counter).isInvalid = false;
								playbackOptionsList.get(counter).selected = false;
							}
						}
					}
					counter++;
				}
			}else{
				counter = 0;
				while(counter<playbackOptionsList.size()){
					RecordingOptionsPojo playbackPojo =  playbackOptionsList.get(counter);
					if(playbackPojo!=null && playbackPojo.option!=null){
						if("All rooms in SD".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = false;
							playbackOptionsList.get(counter).selected = true;
						}
						else if("All Rooms (HD & SD)".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = true;
							playbackOptionsList.get(counter).selected = false;
						}
						else if("HD TV Rooms only".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = true;
							playbackOptionsList.get(counter).selected = false;
						}
						else if(!playbackPojo.isDVRPlusOption){
							if(!playbackPojo.isHDBox){
								playbackOptionsList.get(counter).isInvalid = false;
								playbackOptionsList.get(counter).selected = false;
							}
							else{
								playbackOptionsList.get(counter).isInvalid = false;
								playbackOptionsList.get(counter).selected = false;
							}
						}
					}
					counter++;
				}
			}
		}
	}

	/**
	 * Acts only on HD-only channels that lack an SD mapping. Room labels are handled as in the HD
	 * DVR Plus case, SD box entries become invalid, and HD box entries stay valid. When the shared
	 * hasDVRPlus flag is false, the first HD box is also selected: an SD box, HD box A and HD box
	 * B give A selected, B valid but unselected, and the SD box invalid.
	 */
	private void sdBoxPlaybackOptions(List<RecordingOptionsPojo> playbackOptionsList){
		int counter = 0;
		boolean firstHDBoxReached = false;

		if(!chnAvailBothFormats){
			if(isHDChn){
				//Only the HD options stay valid for an HD only channel
				counter = 0;
				while(counter<playbackOptionsList.size()){
					RecordingOptionsPojo playbackPojo =  playbackOptionsList.get(counter);
					if(playbackPojo!=null && playbackPojo.option!=null){
						if("All rooms in SD".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = true;
							playbackOptionsList.get(counter).selected = false;
						}
						else if("All Rooms (HD & SD)".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = true;
							playbackOptionsList.get(counter).selected = false;
						}
						else if("HD TV Rooms only".equalsIgnoreCase(playbackPojo.option)){
							playbackOptionsList.get(counter).isInvalid = false;
							playbackOptionsList.get(counter).selected = true;
						}
						
						else if(!playbackPojo.isDVRPlusOption){
							if(playbackPojo.isHDBox){
								playbackOptionsList.get(counter).isInvalid = false;
								if(!DVRSetRecordingUtils.hasDVRPlus && !firstHDBoxReached){
									firstHDBoxReached = true;
									playbackOptionsList.get(counter).selected = true;
								}
								else{
									playbackOptionsList.get(counter).selected = false;
								}
								
							}
							else{
								playbackOptionsList.get(counter).isInvalid = true;
								playbackOptionsList.get(counter).selected = false;
							}
						}
					}
					counter++;
				}
			}
		}

	}
}
