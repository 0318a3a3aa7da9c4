/*
 * Shows a centered popup over a dimmed More Info screen that offers to record a program with the
 * stored default options. displayRecordPopup builds the title, schedule and channel lines from an
 * EventDetailsVO, sizes the window from the display, dims dullLayout and wires three buttons.
 * Record checks for playback errors, then sends one RequestRecordingTask per quality; More Options
 * hands off to SetRecordingOptionsPopup; Cancel just closes the popup. The click handlers read
 * isSeries, strChannelNumb, evntDtlsVO and the listener from fields set in displayRecordPopup, so
 * it must run before any click.
 */
package com.midarix.optimum2.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.RequestRecordingTask;
import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.dvr.RecordingAPIUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoHelper;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.episode.ProgramSpecificRecordOptionsListener;
import com.midarix.optimum2.episode.SetRecordingOptionsPopup;
import com.midarix.optimum2.pojo.EpisodeInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.RecordingDefaultsPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class MoreInfoRecrdPopup {

	Context context;
	private PopupWindow popUpWindowRecord;
	Typeface face;
	/**
	 * Receives the results of recording requests and is passed on to the More Options popup.
	 */
	private ProgramSpecificRecordOptionsListener progSpecificRecOptions;

	EpisodeMoreInfo episodeMoreInfoRef;
	/**
	 * The view dimmed while the popup is open; every way of closing the popup restores its full
	 * opacity.
	 */
	RelativeLayout dullLayout;

	private String TAG_CLASS = MoreInfoRecrdPopup.class.getSimpleName();

	private float tvpgmFontSize, tvdvrFont, infoFont, cancelFont;
	
	private RecordingDefaultsPojo recDefaultVals;
	
	/**
	 * Kept from the last display so the More Options handler can pass the event along.
	 */
	private EventDetailsVO evntDtlsVO;
	
	/**
	 * A field rather than a local so the click handlers can read it; it is set by the last
	 * displayRecordPopup call.
	 */
	private String strChannelNumb = null;
	
	/**
	 * True when the program is treated as a series; it chooses series or episode defaults, the
	 * playback list and the button label.
	 */
	private boolean isSeries = false;
	
	public MoreInfoRecrdPopup(Context context, EpisodeMoreInfo episodeMoreInfoRef) {

		this.context = context;
		this.episodeMoreInfoRef = episodeMoreInfoRef;
	}

	/**
	 * The context must be an Activity, since it is cast to find the root view and to read the
	 * display size.
	 */
	public void displayRecordPopup(EventDetailsVO evntDetailsVO, ProgramSpecificRecordOptionsListener recordOptionslistener, 
			RecordingDefaultsPojo recDefVals, RelativeLayout dullLayout) {
		this.dullLayout = dullLayout;
		// Large screens get larger base font sizes, and each size is passed through
		// Utils.calculateFontSize before use.
		if (Utils.isLargeScreen) {
			tvpgmFontSize = 16.65f;
			tvdvrFont = 13.85f;
			infoFont = 13.45f;
			cancelFont = 13.65f;
		} else {
			tvpgmFontSize = 12.65f;
			tvdvrFont = 9.85f;
			infoFont = 9.45f;
			cancelFont = 9.65f;
		}
		recDefaultVals = recDefVals;
		evntDtlsVO = evntDetailsVO;
		progSpecificRecOptions = recordOptionslistener;
		String pgmTitle = evntDetailsVO.getTitle();
		String episodeTitle = null;
		EpisodeInfo episodeInfo = evntDetailsVO.getEpisodeInfo();
		if (episodeInfo != null) {
			episodeTitle = episodeInfo.getEpisodeTitle();
		}
		int titleEndSpan = 0;

		SpannableStringBuilder ssbPgmData = new SpannableStringBuilder();
		int pgmTitleLen = 0;
		int episodeTitleLen = 0;

		if (!TextUtils.isEmpty(pgmTitle)) {
			ssbPgmData.append(pgmTitle);
			pgmTitleLen = pgmTitle.length();
		}

		if (!TextUtils.isEmpty(episodeTitle)) {
			if (pgmTitleLen > 0) {
				ssbPgmData.append(": ");
			}
			ssbPgmData.append(episodeTitle);
			
			episodeTitleLen = episodeTitle.length();
		}
		
		if (episodeTitleLen > 0) {
			// Extends the colored span over the two-character separator: for "News" and "Today"
			// the text is "News: Today", and the span from 0 to 6 colors "News: ".
			titleEndSpan = 2;
		}
		
		// With no program title nothing is colored, even when an episode title is shown.
		if (pgmTitleLen > 0) {
			ssbPgmData.setSpan(new ForegroundColorSpan(0xff3e8fda), 0,
					pgmTitleLen + titleEndSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.recordpopup,
				(ViewGroup) ((Activity) context).findViewById(R.id.recordDialog));
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int windowwidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// The popup takes 75% of the screen width, and its height depends on screen class and
		// density. For a 1080x1920 screen the width is 810, and the height is 864 on large
		// screens, 960 at density 1.8 or more, and 1152 otherwise.
		int constraintWidth = (int) (windowwidth * .75);
		int windowHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		
		int constraintHeight ;
		if (Utils.isLargeScreen) {
			constraintHeight = (int) (windowHeight * .45);
		} else {
			if (Utils.deviceDensity >= 1.8) {
				constraintHeight = (int) (windowHeight * .5);
            	} else {
            		constraintHeight = (int) (windowHeight * .6);
            	}
		}
		Logging.d("MoreInfoRecrdPopup", "checking the popup height and width", "height :" + constraintHeight + " & width is :" + constraintWidth);
		popUpWindowRecord = new PopupWindow(layout, constraintWidth, constraintHeight, true);
		popUpWindowRecord.showAtLocation(layout, Gravity.CENTER, 0, 0);
		// Runs on any dismissal, including ones the buttons do not trigger, and restores full
		// opacity.
		popUpWindowRecord.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				AlphaAnimation brightAlpha = new AlphaAnimation(1.0f, 1.0f);
				brightAlpha.setDuration(0);
				brightAlpha.setFillAfter(true);
				MoreInfoRecrdPopup.this.dullLayout.startAnimation(brightAlpha);
			}
		});

		// Zero duration with fillAfter makes 35% opacity take effect at once and stay until a
		// full-opacity animation replaces it.
		AlphaAnimation dullAlpha = new AlphaAnimation(0.35f, 0.35f);
		dullAlpha.setDuration(0);
		dullAlpha.setFillAfter(true);
		dullLayout.startAnimation(dullAlpha);

		TextView tvPgmTitleInfo = (TextView) layout.findViewById(R.id.programTitle);
		tvPgmTitleInfo.setTextColor(Color.parseColor("#DADADA"));
        tvPgmTitleInfo.setText(ssbPgmData);
        Utils.returnView(tvPgmTitleInfo, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(tvpgmFontSize), context);
		
		String programtype = evntDetailsVO.getProgramType();
		int progType = EpisodeMoreInfoUtils.getProgramType(programtype);
		// A positive series check on the event overrides the type derived from the program type
		// string.
		boolean isSeriesProgram = EpisodeMoreInfoUtils.isSeries(evntDtlsVO);
		
		// program type 3 denotes a series
		if (isSeriesProgram) {
			progType = 3;
		}
		this.isSeries = (progType == 3);
		String playbackOption = "";
		TextView tvDvr = (TextView) layout.findViewById(R.id.dvrDetails);
		tvDvr.setTextColor(Color.parseColor("#3E8FDA"));
        
        // Shows the default playback option for the chosen kind, or nothing when that default or
        // its playback is null.
        if(this.isSeries){
    		if(DVRSetRecordingUtils.seriesDefaultRecOptions!=null && 
    				DVRSetRecordingUtils.seriesDefaultRecOptions.playback != null) {
    			playbackOption = DVRSetRecordingUtils.seriesDefaultRecOptions.playback;
    		 }	
        }else{
    		if(DVRSetRecordingUtils.episodeDefaultOptions!=null && 
    				DVRSetRecordingUtils.episodeDefaultOptions.playback != null) {
    			playbackOption = DVRSetRecordingUtils.episodeDefaultOptions.playback;
    		}
    	}
    	Utils.returnView(tvDvr, OptimumConstants.MEDIUM_FONT, playbackOption,
    			TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(tvdvrFont), context);
                
        String strSeasonInfo = EpisodeMoreInfoUtils.getSeasonInfoFromEventDetails(evntDetailsVO);

        String strAiringInfo = EpisodeMoreInfoUtils.getLinearProgramsRuntime(evntDetailsVO.getStartTime(),
				evntDetailsVO.endTime);

		
        String strCallsign = null;
		if ((evntDetailsVO.getCallsign() != null)
				&& (evntDetailsVO.getCallsign().length() > 0))
			strCallsign = evntDetailsVO.getCallsign();
		// If reading the channel number throws, the error is logged and strChannelNumb keeps its
		// value from an earlier call, or stays null.
		try {
			strChannelNumb = String.valueOf(evntDetailsVO.getChannelNumber());
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "displayRecordPopup", ex);
			Logging.exceptionLogger("displayRecordPopup", ex,
					OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.MORE_INFO);
		}

		// An empty channel number falls back to one derived from the callsign.
		if (TextUtils.isEmpty(strChannelNumb)) {
			strChannelNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);
		}

		// The schedule line joins season and airing info with a space, and the channel line joins
		// channel number and callsign, for example "5 WXYZ".
		StringBuilder sbLine2Info = new StringBuilder();
		StringBuilder sbLine3Info = new StringBuilder();
		Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();

		if (!TextUtils.isEmpty(strSeasonInfo)) {
			sbLine2Info.append(strSeasonInfo);
		}

		if (!TextUtils.isEmpty(strAiringInfo)) {
			if (sbLine2Info.length() > 0) {
				sbLine2Info.append(" ");
			}
			sbLine2Info.append(strAiringInfo);
		}

		if (!TextUtils.isEmpty(strChannelNumb)) {
			sbLine3Info.append(strChannelNumb);
		}

		if (!TextUtils.isEmpty(strCallsign)) {
			if (sbLine3Info.length() > 0) {
				sbLine3Info.append(" ");
			}
			sbLine3Info.append(strCallsign);
		}

		int imagecnt = 0;
		int id;

		// An HD program adds one icon, keyed by its own resource id, and the icon count goes up by
		// one.
		if (evntDetailsVO.qualifiers.contains("HDTV")) {
			id = AppendImages.retrieveDVRBasedIcons("HDTV");
			iconMap.put(id, id);
			imagecnt++;

		}

		// The comma is added only when there is both channel text and at least one icon, for
		// example "5 WXYZ,".
		if ((imagecnt > 0) && (sbLine3Info.length() > 0)) {
			sbLine3Info.append(",");
		}

		SpannableString imgSpanTxt = EpisodeMoreInfoUtils.getSpannableText(sbLine3Info, iconMap,
				context, imagecnt);
		
		TextView info = (TextView) layout.findViewById(R.id.programinfo);
		Utils.returnView(info, OptimumConstants.MEDIUM_FONT, sbLine2Info.toString(), TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(infoFont), context);
		
		TextView channelNumberandCallsign = (TextView) layout.findViewById(R.id.channelcallsigntext);
		Utils.returnView(channelNumberandCallsign, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(infoFont), context);
		// The styled text with icons is set after returnView has styled the view.
		channelNumberandCallsign.setText(imgSpanTxt);
		
		Button recordseriesButton = (Button)layout.findViewById(R.id.recordSeriesBtn);
		Button cancelButton = (Button)layout.findViewById(R.id.cancelBtn);
        Button moreOptionsBtn = (Button)layout.findViewById(R.id.moreOptionsBtn);
       
        Utils.returnView(cancelButton, OptimumConstants.MEDIUM_CONDENSED_67, "Cancel", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(cancelFont), context);
        String recordBtnText = "Record";
        if(isSeries){
        	recordBtnText = "Record Series";
        }
        Utils.returnView(recordseriesButton, OptimumConstants.MEDIUM_CONDENSED_67, recordBtnText, TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(cancelFont), context);
        Utils.returnView(moreOptionsBtn, OptimumConstants.MEDIUM_CONDENSED_67, "More Options", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(cancelFont), context);
        
        // More Options goes through commonRecordListener, which switches on the view id.
        moreOptionsBtn.setOnClickListener(commonRecordListener);
        
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popUpWindowRecord.dismiss();
				AlphaAnimation brightAlpha = new AlphaAnimation(1.0f, 1.0f);
				brightAlpha.setDuration(0);
				brightAlpha.setFillAfter(true);
				dullLayout.startAnimation(brightAlpha);
			}
		});
		
		recordseriesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popUpWindowRecord.dismiss();
				AlphaAnimation brightAlpha = new AlphaAnimation(1.0f, 1.0f);
				brightAlpha.setDuration(0);
				brightAlpha.setFillAfter(true);
				dullLayout.startAnimation(brightAlpha);
				String message = null;
				// Replaces the defaults passed to displayRecordPopup with the current shared
				// series or episode defaults, so the values at click time are used.
				if (isSeries) {
					recDefaultVals = DVRSetRecordingUtils.seriesDefaultRecOptions;
				} else {
					recDefaultVals = DVRSetRecordingUtils.episodeDefaultOptions;
				}
				// A non-empty message is shown and no request is made. If an exception is thrown,
				// the check has failed and no request is made either.
				try {
					message = DVRSetRecordingUtils.handlePlaybackErrors(
							strChannelNumb, isSeries, recDefaultVals, context, null);
					if (!TextUtils.isEmpty(message)) {
						EpisodeMoreInfoHelper.displayMessage(message, context);
					}
				} catch (Exception e) {
					Logging.e(TAG_CLASS, "recordButtonClickListener", e);
					Logging.exceptionLogger("recordButtonClickListener", e,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.MORE_INFO);
					return;
				}

				// A null or empty message means the checks passed; the API values and quality then
				// come from the series or episode list that matches isSeries.
				if(message == null || message.length() == 0) {
					RecordingDefaultsPojo recDefAPIVals ;
					String quality;
					if (isSeries) {
						recDefAPIVals = DVRSetRecordingUtils.seriesRecAPIVals;
						String selectedPlayback = DVRSetRecordingUtils.seriesDefaultRecOptions.playback;
						quality = RecordingAPIUtils.getQuality(selectedPlayback, DVRSetRecordingUtils.playbackOptionsList);
					} else {
						recDefAPIVals = DVRSetRecordingUtils.episodeRecAPIVals;
						String selectedPlayback = DVRSetRecordingUtils.episodeDefaultOptions.playback;
						quality = RecordingAPIUtils.getQuality(selectedPlayback, DVRSetRecordingUtils.playbackEpisodeList);
					}
					// A comma-separated quality sends one request per part: "a,b" gives two
					// requests, one with "a" and one with "b".
					if(quality.contains(",")) {
						String[] qualityArr = quality.split(",");
						for (String aQualityArr : qualityArr) {
							prepareRequestRecording(recDefAPIVals, evntDetailsVO, aQualityArr);
						}
					} else {
						prepareRequestRecording(recDefAPIVals, evntDetailsVO, quality);
					}
				}
				
			}
		});
	}
	
    /**
     * Created with the instance but attached only in displayRecordPopup, so the fields it reads
     * are set by the time it runs. Only the More Options id is handled; other ids do nothing.
     */
    private View.OnClickListener commonRecordListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
            case R.id.moreOptionsBtn:
                popUpWindowRecord.dismiss();
                AlphaAnimation brightAlpha = new AlphaAnimation(1.0f, 1.0f);
                brightAlpha.setDuration(0);
                brightAlpha.setFillAfter(true);
                dullLayout.startAnimation(brightAlpha);
                // The new popup gets the same listener and event, plus isSeries and the channel
                // number, so its results reach the same caller.
                SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(context, 1,
                		progSpecificRecOptions, evntDtlsVO);
                recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb,false);
                break;
            }

        }
    };
	
    /**
     * Called once per quality from the Record handler.
     */
    void prepareRequestRecording(RecordingDefaultsPojo recDefApiVals, EventDetailsVO evntDetailsVO, String quality) {
		// Starts a recording request for the given quality.
		String recordingUrl = RecordingAPIUtils.frameRecordingRequestURL(context, isSeries, evntDetailsVO, recDefApiVals, quality);
		Logging.i(TAG_CLASS, "prepareRequestRecording", "RecordingURL #####"+recordingUrl);
		// A null URL sends nothing; otherwise the task runs with the URL and the shared listener.
		if (recordingUrl != null) {
	 		RequestRecordingTask requestRecordingTask = new RequestRecordingTask(context, 
					recordingUrl, 1, progSpecificRecOptions);
	 		requestRecordingTask.execute();
		}
	}
}
