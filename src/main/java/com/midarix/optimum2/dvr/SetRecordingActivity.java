/*
 * Shows the default DVR recording options for either series or single-episode recordings, lets the
 * user change them, and posts the result to the server. updateInitialRecordValues copies the
 * cached defaults in DVRSetRecordingUtils into working sets in SetRecordingOptionsCollection. Row
 * taps open a list dialog whose adapter gets this activity as listener, and updateRecordingOption
 * writes each choice into the display and API working sets. Done sends a POST built by
 * SetNetworkSettingsParser, and handleResponse passes the parsed Status to
 * validateNetworkSettings, which copies the working sets back and finishes, or shows an error. The
 * playback value decides whether the Keep and Stop rows are active.
 */
package com.midarix.optimum2.dvr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.http.VolleyRequestManager.RequestType;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.RecordingDefaultsPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

/**
 * SetRecordingActivity displays the current parameter for recording episodes or series
 */
public class SetRecordingActivity extends BaseActivity implements RecordingOptionsListener {

	/**
	 * Used both as the request tag handed to requestManager.sendRequest and as the log tag in
	 * updateRecordingOption.
	 */
	private final String TAG = SetRecordingActivity.class.getSimpleName();
	private RelativeLayout rlHolderRecord;
	private RelativeLayout rlHolderPlayback;
	private RelativeLayout rlHolderKeep;
	private RelativeLayout rlHolderStart;
	private RelativeLayout rlHolderStop;
	private RelativeLayout rlHolderSave;
	private RelativeLayout rlHolderSeriesOpt;
	/**
	 * Playback row arrow; it is shown only when the playback list for the current mode has more
	 * than one entry, matching when the playback dialog can open.
	 */
	public ImageView arrow_Playback;
	private TextView tvRecord;
	private TextView tvPlayback;
	private TextView tvSave;
	private TextView tvStart;
	private TextView tvStop;
	private TextView tvSeriesOption;
	private TextView tvKeep;
	/**
	 * Chooses which working set (episode or series) the screen shows and edits. Only refreshLayout
	 * changes it, after the Record option is picked.
	 */
	private boolean isEpisode=false;
	private boolean disabledStartTime=false;
	/**
	 * True after disableStopOption. While true, the stop row opens no dialog and
	 * displayRecordValues leaves the forced "On Time" stop text alone. enableStopOption clears it.
	 */
	private boolean disabledStopTime=false;
	/**
	 * Static playback strings shared with other code: the series value, the episode value, and
	 * playbackOption for the mode last set. refreshLayout reads playbackOption to decide the Stop
	 * row state.
	 */
	public static String playback;
	public static String playbackForEpisode;
	public static String playbackOption;
	/**
	 * Created in onCreate with this activity as context and response handler, so replies arrive in
	 * handleResponse.
	 */
	private VolleyRequestManager requestManager;
	/**
	 * Text sizes in sp, chosen by screen size in onCreate and passed through
	 * Utils.calculateFontSize before use.
	 */
	private float textFont;
	private float headerFont;
	private float recHeader;
	private float headerFontMed;
	private float doneButtonTextSize;
	/**
	 * Non-null only between showProgressBar and closeProgressBar.
	 */
	private Dialog loadingDialog;
	/**
	 * The user's last picks, kept per mode. enableStopOption and the playback branch of
	 * updateRecordingOption restore these when a row is re-enabled, rather than the cached
	 * default. Null means nothing has been picked yet in this activity instance.
	 */
	private String storingValueForSelectedStop_series; 
	private String storingValueForSelectedStop_episode; 
	private String storingValueForSelectedStart_series; 
	private String storingValueForSelectedStart_episode;
	private String storingValueForSelectedKeep_episode; 
	private String storingValueForSelectedKeepDVRPlus_episode;
	private String storingValueForSelectedKeepDVRPlus_series; 
	
	/**
	 * Builds the screen. It styles every label, makes working copies of the cached defaults, shows
	 * them, wires the row and Done listeners, sets row visibility, and finally locks the Start
	 * row. Several steps depend on the ones before them, as noted below.
	 */
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records the page name as a breadcrumb before the layout is inflated.
		CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity.toString());
		setContentView(R.layout.dvr_recording_options);

		// Initialize Font Sizes
		if (Utils.isLargeScreen) {
			// Each large-screen size is exactly 4 sp above its small-screen partner. For example,
			// textFont is 14.75 on large screens and 10.75 on small ones, and headerFont is 18.5
			// versus 14.5.
			textFont = 14.75f;
			headerFont = 18.5f;
			headerFontMed = 13.45f;
			recHeader = 13.85f;
		} else {
			textFont = 10.75f;
			headerFont = 14.5f;
			headerFontMed = 9.45f;
			recHeader = 9.85f;
		}
		// This handler is created on the UI thread and passed to SlidingDrawerUtil together with
		// the DVR module name.
		Handler handler = new Handler();
		SlidingDrawerUtil.initialize(this, ModuleNameEnum.DVR_PAGE.toString(),
				handler);
		// Both arguments are this activity, as context and as the handler whose handleResponse
		// gets the Done request's reply.
		requestManager = new VolleyRequestManager(this, this);

		// isEpisode still holds its initial false here, so the series defaults seed playback and
		// playbackOption. updateInitialRecordValues reassigns both a few steps later.
		if (isEpisode) {
			playbackForEpisode = DVRSetRecordingUtils.episodeDefaultOptions.playback;
			playbackOption = playbackForEpisode;
		}
		else
		{
			playback = DVRSetRecordingUtils.seriesDefaultRecOptions.playback;
			playbackOption = playback;
		}
			
		// Gives the top holder full width, wrap-content height and zero margins in code, in place
		// of whatever the layout XML sets.
		RelativeLayout rlTopHolder = (RelativeLayout) findViewById(R.id.dvr_rec_options_top);
		@SuppressWarnings("deprecation")
		RelativeLayout.LayoutParams lpTopHolder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTopHolder.setMargins(0, 0, 0, 0);
		rlTopHolder.setLayoutParams(lpTopHolder);

		TextView tvTitle = (TextView) findViewById(R.id.dvr_rec_title);
		TextView tvSeasonInfo = (TextView) findViewById(R.id.dvr_rec_season);
		TextView tvChannelInfo = (TextView) findViewById(R.id.dvr_rec_chn_info);

		// The title reads "System Defaults" and is centered. The season and channel rows are
		// hidden because this screen shows no program.
		Utils.returnView(tvTitle, OptimumConstants.MEDIUM_FONT, "System Defaults",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		tvTitle.setGravity(Gravity.CENTER);
		tvSeasonInfo.setVisibility(View.GONE);
		tvChannelInfo.setVisibility(View.GONE);

		// The value views are kept in fields because displayRecordValues, updateRecordingOption,
		// enableStopOption and disableStopOption all rewrite their text later.
		tvRecord = (TextView) findViewById(R.id.dvr_txt_record_data);
		tvPlayback = (TextView) findViewById(R.id.dvr_txt_plybk_data);
		tvSave = (TextView) findViewById(R.id.dvr_txt_save_data);
		tvStart = (TextView) findViewById(R.id.dvr_txt_start_data);
		tvStop = (TextView) findViewById(R.id.dvr_txt_stop_data);
		tvSeriesOption = (TextView) findViewById(R.id.dvr_txt_series_data);
		tvKeep = (TextView) findViewById(R.id.dvr_txt_keep_data);

		Utils.returnView(tvRecord, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvPlayback, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvSave, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvStart, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvStop, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvSeriesOption, OptimumConstants.MEDIUM_CONDENSED_67,
				"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvKeep, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);

		// Row name labels are needed only for styling, so they stay local.
		TextView tvRecordName = (TextView) findViewById(R.id.dvr_txt_record);
		TextView tvPlaybackName = (TextView) findViewById(R.id.dvr_txt_plybk);
		TextView tvSaveName = (TextView) findViewById(R.id.dvr_txt_save);
		TextView tvStartName = (TextView) findViewById(R.id.dvr_txt_start);
		TextView tvStopName = (TextView) findViewById(R.id.dvr_txt_stop);
		TextView tvSeriesOptionName = (TextView) findViewById(R.id.dvr_txt_series);
		TextView tvKeepName = (TextView) findViewById(R.id.dvr_txt_keep);

		Utils.returnView(tvRecordName, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvPlaybackName, OptimumConstants.MEDIUM_CONDENSED_67,
				"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvSaveName, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvStartName, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvStopName, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvSeriesOptionName,
				OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(textFont), this);
		Utils.returnView(tvKeepName, OptimumConstants.MEDIUM_CONDENSED_67, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), this);

		TextView tvRecHeader1 = (TextView) findViewById(R.id.dvr_set_rec_text);
		TextView tvRecHeader2 = (TextView) findViewById(R.id.dvr_rec_opt_text);

		Utils.returnView(tvRecHeader1, OptimumConstants.BOLD_FONT, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(headerFontMed), this);
		// The second header starts bold with the text "DEFAULT OPTIONS". It is styled again
		// further down with the condensed font at recHeader size.
		Utils.returnView(tvRecHeader2, OptimumConstants.BOLD_FONT,
				"DEFAULT OPTIONS", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(headerFont), this);
		// This must run before updateInitialRecordValues and refreshDropDowns, which read
		// DVRSetRecordingUtils state such as the playback list sizes.
		DVRSetRecordingUtils.setRecordedListOptions(true,true, null,getApplicationContext());
		// This creates the four working sets from the cached defaults. It assigns playbackOption
		// from the series defaults first and then from the episode defaults when those exist, so
		// the episode playback is the value left behind in that case.
		updateInitialRecordValues();
		// This must follow updateInitialRecordValues because it reads the working sets that call
		// has just created.
		displayRecordValues(isEpisode);
		// The row containers are stored in fields so refreshDropDowns and updateRecordingOption
		// can show or hide whole rows. refreshDropDowns uses them without null checks, so these
		// lookups must come before it runs.
		rlHolderRecord = (RelativeLayout) findViewById(R.id.dvr_rec_record_mainlayout);
		rlHolderPlayback = (RelativeLayout) findViewById(R.id.dvr_rec_playback_mainlayout);
		rlHolderKeep =  (RelativeLayout) findViewById(R.id.dvr_rec_keep_mainlayout);
		rlHolderStart =  (RelativeLayout) findViewById(R.id.dvr_rec_start_mainlayout);
		
		rlHolderStop = (RelativeLayout) findViewById(R.id.dvr_rec_stop_mainlayout);
		rlHolderSave = (RelativeLayout) findViewById(R.id.dvr_rec_save_mainlayout);
		rlHolderSeriesOpt = (RelativeLayout) findViewById(R.id.dvr_rec_series_opt_mainlayout);
		
		// Every clickable option holder shares commonClickListener, which opens the matching list
		// dialog based on the view id.
		RelativeLayout rlRecord = (RelativeLayout) findViewById(R.id.dvr_record_holder);
		rlRecord.setOnClickListener(commonClickListener);
		RelativeLayout rlStop = (RelativeLayout) findViewById(R.id.dvr_stop_holder);
		rlStop.setOnClickListener(commonClickListener);
		RelativeLayout rlSave = (RelativeLayout) findViewById(R.id.dvr_save_holder);
		rlSave.setOnClickListener(commonClickListener);
		RelativeLayout rlSeriesOptions = (RelativeLayout) findViewById(R.id.dvr_series_option_holder);
		rlSeriesOptions.setOnClickListener(commonClickListener);
		RelativeLayout rlPlayback = (RelativeLayout) findViewById(R.id.dvr_plybk_holder);
		// arrow_Playback is assigned before refreshDropDowns runs below. refreshDropDowns and
		// refreshLayout still check it for null.
		arrow_Playback = (ImageView)findViewById(R.id.imView1);
		rlPlayback.setOnClickListener(commonClickListener);
		RelativeLayout rlKeep = (RelativeLayout) findViewById(R.id.dvr_keep_holder);
		rlKeep.setOnClickListener(commonClickListener);

		Button btnDone = (Button) findViewById(R.id.dvr_set_rec_done);
		// Done has its own listener, which sends the save request.
		btnDone.setOnClickListener(buttonClickListener);

		// This is the second styling call on tvRecHeader2, using the condensed font at recHeader
		// size.
		Utils.returnView(tvRecHeader2,OptimumConstants.MEDIUM_CONDENSED_67, "", 
				TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(recHeader), this);	
		
		if (Utils.isLargeScreen) {
			// The Done text size follows the same 4 sp gap between screens: 13.85 on large screens
			// and 9.85 on small ones.
			doneButtonTextSize = 13.85f;
		} else {
			doneButtonTextSize = 9.85f;
		}
		Utils.returnView(btnDone, FontTypeEnum.HELVETICA_67_MEDIUM, "",
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(doneButtonTextSize), this);

		// This sets the initial row visibility and Stop row state for the starting mode. It needs
		// the holder fields assigned above.
		refreshDropDowns(isEpisode);
		RelativeLayout rlStartHolder = (RelativeLayout) findViewById(R.id.dvr_start_holder);
		ImageView arrowIndicatorImgView = (ImageView) findViewById(R.id.arrow_indicator_start);
		// Start is always locked. It gets the same gray that disableStopOption uses, its arrow is
		// hidden, and both working sets are set to "On Time". Its click case opens no dialog.
		rlStartHolder.setBackgroundColor(Color.parseColor("#929292"));
		SetRecordingOptionsCollection.episodeRecordingOptions.start = "On Time";
		SetRecordingOptionsCollection.seriesRecordingOptions.start = "On Time";
		arrowIndicatorImgView.setVisibility(View.GONE);
		
		
	}

	/**
	 * Sets row visibility for the mode. The playback arrow appears only when the mode's playback
	 * list has more than one entry. Episode mode always hides Save and Series rows. Series mode
	 * shows Keep only for the three playback strings "HD TV Rooms only", "All rooms in SD" and
	 * "All Rooms (HD & SD)". In both modes those three strings enable Stop and any other playback
	 * locks it. For example, series playback "All rooms in SD" shows Keep and enables Stop.
	 */
	private void refreshDropDowns(boolean isEpisode) {
		
		if (arrow_Playback != null) {
			// The arrow is hidden first so that a list of zero or one entry leaves it hidden; each
			// branch below shows it again only when there are more entries.
			arrow_Playback.setVisibility(View.INVISIBLE);
		}
		if (isEpisode) {
			int listSize = DVRSetRecordingUtils.playbackEpisodeList.size();
			
			if (listSize > 1 && arrow_Playback != null) {
				arrow_Playback.setVisibility(View.VISIBLE);
			}
			
			// The comparison ignores case, so "hd tv rooms only" also enables Stop. Any other
			// text, including one not in the list, locks Stop to "On Time".
			if(SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only") ||
	        		  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")||
	        		  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)"))
			{
				enableStopOption();
			}
			else
			{
				disableStopOption();
				
			}
			rlHolderRecord.setVisibility(View.VISIBLE);
			rlHolderPlayback.setVisibility(View.VISIBLE);
			rlHolderKeep.setVisibility(View.VISIBLE);
			rlHolderStart.setVisibility(View.VISIBLE);
			rlHolderStop.setVisibility(View.VISIBLE);
			// Episode recordings have no Save Latest or Series Option rows.
			rlHolderSave.setVisibility(View.GONE);
			rlHolderSeriesOpt.setVisibility(View.GONE);
		}
		else
		{
			int listSize = DVRSetRecordingUtils.playbackOptionsList.size();
			
			if (listSize > 1 && arrow_Playback != null) {
				arrow_Playback.setVisibility(View.VISIBLE);
			}
			
			rlHolderRecord.setVisibility(View.VISIBLE);
			rlHolderPlayback.setVisibility(View.VISIBLE);
			
			// This negated test hides Keep and locks Stop for any playback other than the three
			// strings.
			if(!(SetRecordingOptionsCollection.seriesRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only") ||
					  SetRecordingOptionsCollection.seriesRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")||
					  SetRecordingOptionsCollection.seriesRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")))
			{
				rlHolderKeep.setVisibility(View.GONE);
				disableStopOption();
			}
			else
			{
				rlHolderKeep.setVisibility(View.VISIBLE);
				enableStopOption();
			}
			
			rlHolderStart.setVisibility(View.VISIBLE);
			rlHolderStop.setVisibility(View.VISIBLE);
			rlHolderSave.setVisibility(View.VISIBLE);
			rlHolderSeriesOpt.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Locks the Stop row. It sets the background gray, hides the arrow, writes "On Time" into the
	 * current mode's working set and into tvStop, and sets disabledStopTime so the stop row opens
	 * no dialog. The remembered stop picks are not cleared, so enableStopOption can bring the
	 * user's choice back.
	 */
	private void disableStopOption() {
		
		int disabledColor = Color.parseColor("#929292");

		RelativeLayout rlStopHolder = (RelativeLayout) findViewById(R.id.dvr_stop_holder);
		ImageView arrowIndicatorImgView = (ImageView) findViewById(R.id.imView3);
		 
		rlStopHolder.setBackgroundColor(disabledColor);
		arrowIndicatorImgView.setVisibility(View.GONE);
		if (isEpisode) {
			SetRecordingOptionsCollection.episodeRecordingOptions.stop = "On Time";
			tvStop.setText(SetRecordingOptionsCollection.episodeRecordingOptions.stop);
		}
		else
		{
			SetRecordingOptionsCollection.seriesRecordingOptions.stop = "On Time";
			tvStop.setText(SetRecordingOptionsCollection.seriesRecordingOptions.stop);
		}
		disabledStopTime=true;
	}
	
	/**
	 * Reverses disableStopOption. It restores the enabled color and arrow, then fills stop from
	 * the user's remembered pick for the mode, falling back to the cached default. For example, if
	 * a series stop of "30" is picked, a playback change locks it to "On Time", and a later change
	 * back to "HD TV Rooms only" shows "30" again.
	 */
	private void enableStopOption() {
		
		int enabledColor = Color.parseColor("#34538C");
		RelativeLayout rlStopHolder = (RelativeLayout) findViewById(R.id.dvr_stop_holder);
		ImageView arrowIndicatorImgView = (ImageView) findViewById(R.id.imView3);
		rlStopHolder.setBackgroundColor(enabledColor);
		rlStopHolder.setVisibility(View.VISIBLE);
		if (isEpisode) {
			if(storingValueForSelectedStop_episode!=null)
			{
				SetRecordingOptionsCollection.episodeRecordingOptions.stop =storingValueForSelectedStop_episode;
			}
			else
			{
				SetRecordingOptionsCollection.episodeRecordingOptions.stop = DVRSetRecordingUtils.episodeDefaultOptions.stop;
			}
			tvStop.setText(SetRecordingOptionsCollection.episodeRecordingOptions.stop);
		}
		else
		{
			if(storingValueForSelectedStop_series!=null)
			{
				SetRecordingOptionsCollection.seriesRecordingOptions.stop =storingValueForSelectedStop_series;
			}
			else
			{
				SetRecordingOptionsCollection.seriesRecordingOptions.stop = DVRSetRecordingUtils.seriesDefaultRecOptions.stop;
			}
			
			tvStop.setText(SetRecordingOptionsCollection.seriesRecordingOptions.stop);
		}
		arrowIndicatorImgView.setVisibility(View.VISIBLE);
		disabledStopTime = false;
		
	}

	/**
	 * Opens a non-cancelable, title-less progress dialog, so back presses cannot dismiss it while
	 * the save request is running. validateNetworkSettings closes it.
	 */
	public void showProgressBar() {

		loadingDialog = new Dialog(this, R.style.customProgressDialog);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.custom_progress_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Assumes showProgressBar ran first. The field is set to null afterwards, so each show must be
	 * matched by exactly one close.
	 */
	public void closeProgressBar() {
		loadingDialog.dismiss();
		loadingDialog = null;
	}

	/**
	 * Checks the response for setNetworkSettings
	 * 
	 * @param status the status object
	 */
	public void validateNetworkSettings(final Status status) {
		// The progress dialog is closed first, on every outcome.
		closeProgressBar();
		if (status != null) {
			final String statusCode = status.getCode();
			final String statusMessage = status.getMessage();
			// Only the status code "1" counts as success. On success the cached defaults take the
			// working values and the screen closes.
			if (statusCode != null && "1".equals(statusCode)) {
				updateRecordingDefaults();
				finish();

			} else {
				// Every failure path sets the shared error flag, shows an error that finishes the
				// screen once OK is pressed, and sends a track link whose text is cut to 100
				// characters by Utils.truncateOmnitureError.
				Utils.isErrorOccured = true;
				// The server's message, with its code appended, is shown only when the message is
				// non-empty and the code is present. A code with an empty message falls through to
				// the fixed text.
				if(statusMessage!= null && statusMessage.length()>0 && statusCode!=null)
				{
					displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(statusMessage, statusCode),true);
					OmnitureData.sendTrackLink(Utils.navigationPath +" | AcceptChanges"+Utils.truncateOmnitureError(statusMessage,100),OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());
				}
				else
				{
				displayMessage("Unable to Save Settings. (Error D117)",true);
				OmnitureData.sendTrackLink(Utils.navigationPath +" | AcceptChanges"+Utils.truncateOmnitureError("Unable to Save Settings. (Error D117)",100),OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());
				}

			}
		} else {
			// A null Status, for example when parsing the response failed, is handled like a
			// failure with no message.
			Utils.isErrorOccured = true;
			OmnitureData.sendTrackLink(Utils.navigationPath +" | AcceptChanges"+Utils.truncateOmnitureError("Unable to Save Settings. (Error D117)",100),OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());
			displayMessage("Unable to Save Settings. (Error D117)", true);
		}
	}

	/**
	 * Updates the local cache after setting settings
	 */
	public void updateRecordingDefaults() {
		
		if (SetRecordingOptionsCollection.seriesRecordingOptions != null
				&& DVRSetRecordingUtils.seriesDefaultRecOptions != null) {

			// The marker string is rebuilt from scratch on each save and always begins with "1 ".
			Utils.selectedRecordingOption = "";	
			Utils.selectedRecordingOption = Utils.selectedRecordingOption+"1 ";
			// This flag is set whenever both series sets exist, even when no field differs.
			Utils.isDVROptionsModified=true;
			if (DVRSetRecordingUtils.seriesDefaultRecOptions != null && DVRSetRecordingUtils.seriesDefaultRecOptions.playback != null) {

				// Changed playback adds marker 2. Only the HD-only and SD-only strings send a
				// link, and the match is case-sensitive. "All Rooms (HD & SD)" adds the marker but
				// sends nothing.
				if (!DVRSetRecordingUtils.seriesDefaultRecOptions.playback.equalsIgnoreCase(SetRecordingOptionsCollection.seriesRecordingOptions.playback)) {	
					
					Utils.selectedRecordingOption = Utils.selectedRecordingOption+"| 2 ";
					if (SetRecordingOptionsCollection.seriesRecordingOptions.playback.contains("HD TV Rooms only")) {
						OmnitureData.sendTrackLink(Utils.navigationPath +" | Playback | HD",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					}
					if (SetRecordingOptionsCollection.seriesRecordingOptions.playback.contains("All rooms in SD")) {
						OmnitureData.sendTrackLink(Utils.navigationPath +" | Playback | SD",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					}

				}

			}
			if (DVRSetRecordingUtils.seriesDefaultRecOptions != null && DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption != null) {

				// Keep is compared with contains: no marker is added when the cached keep text
				// contains the working keep text.
				if (!DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption.contains(SetRecordingOptionsCollection.seriesRecordingOptions.keepOption)) {
							
					Utils.selectedRecordingOption = Utils.selectedRecordingOption+"| 3 ";
					// The keep link label comes from the matching index of
					// DVRSetRecordingUtils.keepOptions, from 0 to 4. A value matching no entry
					// gets marker 3 but no link.
					if (SetRecordingOptionsCollection.seriesRecordingOptions.keepOption
							.equalsIgnoreCase(DVRSetRecordingUtils.keepOptions[0])) {

						
						OmnitureData.sendTrackLink(Utils.navigationPath +" | Keep | 1Day",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.keepOption
							.equalsIgnoreCase(DVRSetRecordingUtils.keepOptions[1])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | Keep | 2Day",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.keepOption
							.equalsIgnoreCase(DVRSetRecordingUtils.keepOptions[2])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | Keep | 7Day",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.keepOption
							.equalsIgnoreCase(DVRSetRecordingUtils.keepOptions[3])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | Keep | 14Day",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.keepOption
							.equalsIgnoreCase(DVRSetRecordingUtils.keepOptions[4])) {

					
						OmnitureData.sendTrackLink(Utils.navigationPath +" | Keep | UntilIDelete",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					}

				}

			}


			if (DVRSetRecordingUtils.seriesDefaultRecOptions != null && DVRSetRecordingUtils.seriesDefaultRecOptions.start != null) {

				// Start changed adds marker 4. onCreate forces the working start to "On Time", so
				// any cached start other than that produces the marker and the OnTime link.
				if (!DVRSetRecordingUtils.seriesDefaultRecOptions.start.equalsIgnoreCase(SetRecordingOptionsCollection.seriesRecordingOptions.start) ){
							
					Utils.selectedRecordingOption = Utils.selectedRecordingOption+"| 4 ";
					if (SetRecordingOptionsCollection.seriesRecordingOptions.start.contains("On Time")) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | Start | OnTime",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					}
				}

			}

			// Stop values are minute counts as strings. "1" to "90" map to "NMin" labels, and
			// "120" and "180" map to 2HR and 3HR. Values outside the list add marker 5 with no
			// link.
			if (!DVRSetRecordingUtils.seriesDefaultRecOptions.stop.equalsIgnoreCase(SetRecordingOptionsCollection.seriesRecordingOptions.stop)) {
						
				Utils.selectedRecordingOption = Utils.selectedRecordingOption+"| 5 ";
				if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("On Time")) {
					

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | OnTime",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("1")) {
					

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 1Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("2")) {
				

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 2Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("5")) {
					

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 5Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("10")) {
					

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 10Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("15")) {
				

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 15Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("30")) {
				

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 30Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("60")) {
				

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 60Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("90")) {
				

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 90Min",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("120")) {
					

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 2HR",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}else if ((SetRecordingOptionsCollection.seriesRecordingOptions.stop).equalsIgnoreCase("180")) {
				

					OmnitureData.sendTrackLink(Utils.navigationPath +" | Stop | 3HR",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

				}

			}

			if (DVRSetRecordingUtils.seriesDefaultRecOptions != null && DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption != null) {

				// The Save Latest label follows the index into
				// DVRSetRecordingUtils.saveLatestOptions: 0 gives All, then 1 to 5 count down from
				// 5 to 1.
				if (!DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption.equalsIgnoreCase(SetRecordingOptionsCollection.seriesRecordingOptions.saveOption)) {	
							
					Utils.selectedRecordingOption = Utils.selectedRecordingOption+"| 6 ";
					if (SetRecordingOptionsCollection.seriesRecordingOptions.saveOption
							.equalsIgnoreCase(DVRSetRecordingUtils.saveLatestOptions[0])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SaveLatest | All",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.saveOption
							.equalsIgnoreCase(DVRSetRecordingUtils.saveLatestOptions[1])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SaveLatest | 5",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.saveOption
							.equalsIgnoreCase(DVRSetRecordingUtils.saveLatestOptions[2])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SaveLatest | 4",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.saveOption
							.equalsIgnoreCase(DVRSetRecordingUtils.saveLatestOptions[3])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SaveLatest | 3",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.saveOption
							.equalsIgnoreCase(DVRSetRecordingUtils.saveLatestOptions[4])) {
						
						OmnitureData.sendTrackLink(Utils.navigationPath +" | SaveLatest | 2",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.saveOption
							.equalsIgnoreCase(DVRSetRecordingUtils.saveLatestOptions[5])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SaveLatest | 1",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					}

				}

			}
			if (DVRSetRecordingUtils.seriesDefaultRecOptions != null && DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption != null) {

				// The Series Option label follows the index into
				// DVRSetRecordingUtils.seriesOptions, from 0 to 3. An unmatched value adds marker
				// 7 only.
				if (!DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption.equalsIgnoreCase(SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption)) {	
							
					Utils.selectedRecordingOption = Utils.selectedRecordingOption+"| 7 ";
					if (SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption
							.equalsIgnoreCase(DVRSetRecordingUtils.seriesOptions[0])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SeriesOption | New",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption
							.equalsIgnoreCase(DVRSetRecordingUtils.seriesOptions[1])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SeriesOption | All",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption
							.equalsIgnoreCase(DVRSetRecordingUtils.seriesOptions[2])) {

						OmnitureData.sendTrackLink(Utils.navigationPath +" | SeriesOption | AllatHHMM",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					} else if (SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption
							.equalsIgnoreCase(DVRSetRecordingUtils.seriesOptions[3])) {
						OmnitureData.sendTrackLink(Utils.navigationPath +" | SeriesOption | AllatTimeDate",OptimumApplication.getInstance().getApplicationContext(),OptimumApplication.getInstance());

					}
				}

			}

			// The copies run after every comparison above, so later screens read the saved series
			// values from DVRSetRecordingUtils.
			DVRSetRecordingUtils.seriesDefaultRecOptions.playback = SetRecordingOptionsCollection.seriesRecordingOptions.playback;
			DVRSetRecordingUtils.seriesDefaultRecOptions.start = SetRecordingOptionsCollection.seriesRecordingOptions.start;
			DVRSetRecordingUtils.seriesDefaultRecOptions.stop = SetRecordingOptionsCollection.seriesRecordingOptions.stop;
			DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption = SetRecordingOptionsCollection.seriesRecordingOptions.saveOption;
			DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption = SetRecordingOptionsCollection.seriesRecordingOptions.keepOption;
			DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption = SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption;
			DVRSetRecordingUtils.seriesDefaultRecOptions
					.setRecordType(SetRecordingOptionsCollection.seriesRecordingOptions
							.getRecordType());
			DVRSetRecordingUtils.seriesDefaultRecOptions.serialNumber = SetRecordingOptionsCollection.seriesRecordingOptions.serialNumber;

		}

		// The episode set is copied back without comparison markers or links. It has no saveOption
		// field to copy.
		if (DVRSetRecordingUtils.episodeDefaultOptions != null
				&& SetRecordingOptionsCollection.episodeRecordingOptions != null) {

			DVRSetRecordingUtils.episodeDefaultOptions.playback = SetRecordingOptionsCollection.episodeRecordingOptions.playback;
			DVRSetRecordingUtils.episodeDefaultOptions.start = SetRecordingOptionsCollection.episodeRecordingOptions.start;
			DVRSetRecordingUtils.episodeDefaultOptions.stop = SetRecordingOptionsCollection.episodeRecordingOptions.stop;
			DVRSetRecordingUtils.episodeDefaultOptions.keepOption = SetRecordingOptionsCollection.episodeRecordingOptions.keepOption;
			DVRSetRecordingUtils.episodeDefaultOptions.keepOptionForEpisodeDVRPlus = SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus;
			DVRSetRecordingUtils.episodeDefaultOptions.seriesOption = SetRecordingOptionsCollection.episodeRecordingOptions.seriesOption;
			DVRSetRecordingUtils.episodeDefaultOptions
					.setRecordType(SetRecordingOptionsCollection.episodeRecordingOptions
							.getRecordType());
			DVRSetRecordingUtils.episodeDefaultOptions.serialNumber = SetRecordingOptionsCollection.episodeRecordingOptions.serialNumber;

		}

		// The API value sets, which are what SetNetworkSettingsParser-driven requests are built
		// from elsewhere, are copied back field by field when both sides exist.
		if (DVRSetRecordingUtils.seriesRecAPIVals != null
				&& SetRecordingOptionsCollection.seriesRecordingAPIVal != null) {
			DVRSetRecordingUtils.seriesRecAPIVals.playback = SetRecordingOptionsCollection.seriesRecordingAPIVal.playback;
			DVRSetRecordingUtils.seriesRecAPIVals.start =  SetRecordingOptionsCollection.seriesRecordingAPIVal.start;

			DVRSetRecordingUtils.seriesRecAPIVals.stop = SetRecordingOptionsCollection.seriesRecordingAPIVal.stop;

			DVRSetRecordingUtils.seriesRecAPIVals.saveOption = SetRecordingOptionsCollection.seriesRecordingAPIVal.saveOption;
			DVRSetRecordingUtils.seriesRecAPIVals.keepOption = SetRecordingOptionsCollection.seriesRecordingAPIVal.keepOption;
			DVRSetRecordingUtils.seriesRecAPIVals.seriesOption = SetRecordingOptionsCollection.seriesRecordingAPIVal.seriesOption;
			DVRSetRecordingUtils.seriesRecAPIVals
					.setRecordType(SetRecordingOptionsCollection.seriesRecordingAPIVal
							.getRecordType());

		}

		if (DVRSetRecordingUtils.episodeRecAPIVals != null
				&& SetRecordingOptionsCollection.episodeRecordingAPIVal != null) {
			DVRSetRecordingUtils.episodeRecAPIVals.playback = SetRecordingOptionsCollection.episodeRecordingAPIVal.playback;
			DVRSetRecordingUtils.episodeRecAPIVals.start = SetRecordingOptionsCollection.episodeRecordingAPIVal.start;
			DVRSetRecordingUtils.episodeRecAPIVals.stop =  SetRecordingOptionsCollection.episodeRecordingAPIVal.stop;
			DVRSetRecordingUtils.episodeRecAPIVals.keepOption = SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOption;
			DVRSetRecordingUtils.episodeRecAPIVals.keepOptionForEpisodeDVRPlus = SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOptionForEpisodeDVRPlus;
			DVRSetRecordingUtils.episodeRecAPIVals.seriesOption = SetRecordingOptionsCollection.episodeRecordingAPIVal.seriesOption;
			DVRSetRecordingUtils.episodeRecAPIVals
					.setRecordType(SetRecordingOptionsCollection.episodeRecordingAPIVal
							.getRecordType());
		}

	}

	/**
	 * listener that listens to Record, Playback, Save, Keep, Stop, Start and series options
	 */
	private OnClickListener commonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// The dialog is built before it is known whether any list applies. When no adapter
			// results, it is simply never shown.
			final Dialog setRecordingDialog = new Dialog(SetRecordingActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			
			// On large screens the dialog window is made fullscreen here, and again before its
			// content view is set.
			if(Utils.isLargeScreen)
				setRecordingDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RecordOptionsListAdapter recordAdapter = null;
			
			
			switch (id) {
			// Record always offers DVRSetRecordingUtils.recordOptionsList. Picking from it goes to
			// refreshLayout, which switches the mode.
			case R.id.dvr_record_holder:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				recordAdapter = new RecordOptionsListAdapter(
						SetRecordingActivity.this,
						R.layout.dvr_rec_options,
						DVRSetRecordingUtils.recordOptionsList,
						setRecordingDialog, SetRecordingActivity.this,
						DVRSetRecordingUtils.OPTION_RECORD);
				break;
			case R.id.dvr_plybk_holder:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				int listSize;
				// Playback opens a list only when the current mode's list has more than one entry.
				// With one entry no adapter is made, so nothing opens, which matches the hidden
				// arrow.
				if(isEpisode)
				{
					listSize = DVRSetRecordingUtils.playbackEpisodeList.size();
					
					if (listSize > 1) {
						recordAdapter = new RecordOptionsListAdapter(
								SetRecordingActivity.this,
								R.layout.dvr_rec_options,
								DVRSetRecordingUtils.playbackEpisodeList,
								setRecordingDialog, SetRecordingActivity.this,
								DVRSetRecordingUtils.OPTION_PLAYBACK);
					}
				}
				else
				{
					 listSize = DVRSetRecordingUtils.playbackOptionsList.size();
						
					if (listSize > 1) {
						recordAdapter = new RecordOptionsListAdapter(
								SetRecordingActivity.this,
								R.layout.dvr_rec_options,
								DVRSetRecordingUtils.playbackOptionsList,
								setRecordingDialog, SetRecordingActivity.this,
								DVRSetRecordingUtils.OPTION_PLAYBACK);
					}
				}
			
				
				break;
			case R.id.dvr_keep_holder:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				// In episode mode the keep list depends on the current playback: the three strings
				// use keepOptionsListForDVRPLUSEpisode and anything else uses keepOptionsList.
				// Series mode always uses keepOptionsListForSeries.
				if(isEpisode){
					if(SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only") ||
			        		  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")||
			        		  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)"))
					{
						recordAdapter = new RecordOptionsListAdapter(
								SetRecordingActivity.this,
								R.layout.dvr_rec_options,
								DVRSetRecordingUtils.keepOptionsListForDVRPLUSEpisode,
								setRecordingDialog, SetRecordingActivity.this,
								DVRSetRecordingUtils.OPTION_KEEP_OPTION);
					}
					else
					{
						recordAdapter = new RecordOptionsListAdapter(
								SetRecordingActivity.this,
								R.layout.dvr_rec_options,
								DVRSetRecordingUtils.keepOptionsList,
								setRecordingDialog, SetRecordingActivity.this,
								DVRSetRecordingUtils.OPTION_KEEP_OPTION);
				
					}
				}
				else
				{
					recordAdapter = new RecordOptionsListAdapter(
							SetRecordingActivity.this,
							R.layout.dvr_rec_options,
							DVRSetRecordingUtils.keepOptionsListForSeries,
							setRecordingDialog, SetRecordingActivity.this,
							DVRSetRecordingUtils.OPTION_KEEP_OPTION);
				}
				break;
			case R.id.dvr_start_holder:
				// Start only logs the tap. No adapter is made, so the locked Start row never opens
				// a list.
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				break;
			case R.id.dvr_stop_holder:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				// While Stop is locked, no adapter is made. Episode and series modes use different
				// stop lists.
				if (!disabledStopTime) {
					if (isEpisode) {
						recordAdapter = new RecordOptionsListAdapter(
								SetRecordingActivity.this,
								R.layout.dvr_rec_options,
								DVRSetRecordingUtils.stopOptionsEpisodeList,
								setRecordingDialog, SetRecordingActivity.this,
								DVRSetRecordingUtils.OPTION_STOP);
					} else {
						recordAdapter = new RecordOptionsListAdapter(
								SetRecordingActivity.this,
								R.layout.dvr_rec_options,
								DVRSetRecordingUtils.stopOptionsList,
								setRecordingDialog, SetRecordingActivity.this,
								DVRSetRecordingUtils.OPTION_STOP);
					}
				}	
				break;
			case R.id.dvr_save_holder:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				recordAdapter = new RecordOptionsListAdapter(
						SetRecordingActivity.this,
						R.layout.dvr_rec_options,
						DVRSetRecordingUtils.saveLatestList,
						setRecordingDialog, SetRecordingActivity.this,
						DVRSetRecordingUtils.OPTION_SAVE);
				break;
			case R.id.dvr_series_option_holder:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Options.toString());
				recordAdapter = new RecordOptionsListAdapter(
						SetRecordingActivity.this,
						R.layout.dvr_rec_options,
						DVRSetRecordingUtils.seriesOptionsList,
						setRecordingDialog, SetRecordingActivity.this,
						DVRSetRecordingUtils.OPTION_SERIES_OPTION);
				break;
			default:
				break;

			}

			if (recordAdapter != null) {
				
				if(Utils.isLargeScreen)
					setRecordingDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// The content view is set only after an adapter exists. The list and its outer
				// layout come from that content.
				setRecordingDialog.setContentView(R.layout.dvr_rec_options_list);
				ListView lsRecOpt = (ListView) setRecordingDialog
						.findViewById(R.id.rec_option_vals);
				RelativeLayout rr=(RelativeLayout) setRecordingDialog
						.findViewById(R.id.optionsRel);
				// Touching the outer layout dismisses the dialog. Returning false leaves the touch
				// unconsumed.
				rr.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						setRecordingDialog.dismiss();
						return false;
					}
				});

				lsRecOpt.setAdapter(recordAdapter);
				// With fading turned off, the scrollbar stays visible.
				lsRecOpt.setScrollbarFadingEnabled(false);
				setRecordingDialog.show();
			}

		}
	};

	/**
	 * Event Listener for the Done button
	 * Makes a call to setNetworkSettings
	 */
	private OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashlyticsHelper.log(CrashlyticsPageNameEnum.SetRecordingActivity_Done.toString());
			int id = v.getId();

			switch (id) {
			case R.id.dvr_set_rec_done:
				String body;
				getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
				body = SetNetworkSettingsParser
						.buildPostRequest("setNetworkSettingsSeriesRecording");
				requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG,
						body, RequestType.POSTXML);
				// The progress dialog stays up until validateNetworkSettings closes it when the
				// reply is handled.
				SetRecordingActivity.this.showProgressBar();
				
				OmnitureData.sendTrackLink(Utils.navigationPath +" | AcceptChanges",SetRecordingActivity.this,OptimumApplication.getInstance());
				
				break;

			}

		}
	};

	/**
	 * Sets an instance of the Error Dialog for in the case of failure to save settings
	 * @param errMess  the error message
	 * @param finishActivity boolean to determine finishing the current Activity
	 */
	public void displayMessage(String errMess, final boolean finishActivity) {
		int windowWidth = TVGridUtils.gWindowWidth;
		final ErrorDialog errDialog = new ErrorDialog(this, errMess,
				PopupType.BLUE, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				if (finishActivity)
					finish();
			}
		});

	}

	
	/**
	 * 
	 *callback for saving updated recording options
	 *@param recordingOption the option being updated
	 *@param selectedVal the updated value
	 *@param apiVal the API value
	 */	
	
	@Override
	public void updateRecordingOption(int recordingOption, String selectedVal,
			String apiVal) {
		// Logs each incoming selection before anything else.
		Logging.d(TAG,"updateRecordingOption",selectedVal);
		// A null or empty selection is ignored: no view or working value changes.
		if (selectedVal != null && selectedVal.length() > 0) {
			switch (recordingOption) {
			case DVRSetRecordingUtils.OPTION_RECORD:
				tvRecord.setText(selectedVal);
				// Changing Record switches between episode and series mode, and refreshLayout
				// redraws every row for the new mode.
				refreshLayout(selectedVal);
				
				break;
			case DVRSetRecordingUtils.OPTION_PLAYBACK:
				// Playback updates the Keep list, the Keep text and the Stop state, then stores
				// the new playback, its serial number and its API value. The three playback
				// strings enable Stop and restore the remembered keep pick (or the cached
				// default); any other playback locks Stop.
				tvPlayback.setText(selectedVal);
				if (isEpisode) {
					SetRecordingOptionsCollection.episodeRecordingOptions.playback = selectedVal;
					
					// The keep list is updated for the new playback before the keep text is chosen
					// below.
					DVRSetRecordingUtils.addKeepoptionsToTheListEpisode(selectedVal,SetRecordingOptionsCollection.episodeRecordingOptions);
					if(selectedVal.equalsIgnoreCase("All rooms in SD")||
							  selectedVal.equalsIgnoreCase("All Rooms (HD & SD)")||selectedVal.equalsIgnoreCase("HD TV Rooms only"))
					{
						// With the three playback strings, episode keep uses the separate
						// keepOptionForEpisodeDVRPlus field, not keepOption.
						if(storingValueForSelectedKeepDVRPlus_episode!=null)
						{
							SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus =storingValueForSelectedKeepDVRPlus_episode;
						}
						else
						{
							SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus = DVRSetRecordingUtils.episodeDefaultOptions.keepOptionForEpisodeDVRPlus;
						}	
						
						tvKeep.setText(SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus);
						enableStopOption();
					}
					else
					{
						if(storingValueForSelectedKeep_episode!=null)
						{
							SetRecordingOptionsCollection.episodeRecordingOptions.keepOption =storingValueForSelectedKeep_episode;
						}
						else
						{
							SetRecordingOptionsCollection.episodeRecordingOptions.keepOption = DVRSetRecordingUtils.episodeDefaultOptions.keepOption;
						}	
						tvKeep.setText(SetRecordingOptionsCollection.episodeRecordingOptions.keepOption);
						disableStopOption();
					}
					SetRecordingOptionsCollection.episodeRecordingOptions.playback = selectedVal;
					// The statics follow the latest playback so that refreshLayout's later Stop
					// decision uses it.
					playbackForEpisode = selectedVal;
					playbackOption = playbackForEpisode;
					// The serial number is looked up from the API value, not from the display
					// text.
					SetRecordingOptionsCollection.episodeRecordingOptions.serialNumber  = DVRSetRecordingUtils.getPlaybackSerialNumberonSelection(apiVal);
					SetRecordingOptionsCollection.episodeRecordingAPIVal.playback = apiVal;

				} else {
					if(selectedVal.equalsIgnoreCase("All rooms in SD")||
							  selectedVal.equalsIgnoreCase("All Rooms (HD & SD)")||selectedVal.equalsIgnoreCase("HD TV Rooms only"))
					{
						// For series, the keep list is updated and the Keep row shown only for the
						// three strings. For any other playback, the Keep row is hidden and
						// keepOption is left as it was.
						DVRSetRecordingUtils.addKeepoptionsToTheListSeries(selectedVal);
						if(storingValueForSelectedKeepDVRPlus_series!=null)
						{
							SetRecordingOptionsCollection.seriesRecordingOptions.keepOption = storingValueForSelectedKeepDVRPlus_series;

						}
						else
						{
							SetRecordingOptionsCollection.seriesRecordingOptions.keepOption = DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption;

						}
					
						tvKeep.setText(SetRecordingOptionsCollection.seriesRecordingOptions.keepOption);
						rlHolderKeep.setVisibility(View.VISIBLE);
						enableStopOption();
					}
					else
					{
						 rlHolderKeep.setVisibility(View.GONE);
						disableStopOption();
					}
					
					SetRecordingOptionsCollection.seriesRecordingOptions.playback = selectedVal;
					playback = selectedVal;
					playbackOption = playback;
					SetRecordingOptionsCollection.seriesRecordingOptions.serialNumber  = DVRSetRecordingUtils.getPlaybackSerialNumberonSelection(apiVal);
					SetRecordingOptionsCollection.seriesRecordingAPIVal.playback = apiVal;
					

				}

				
				break;
			case DVRSetRecordingUtils.OPTION_SAVE:
				// Save Latest exists only for series, so it always writes to the series sets. Its
				// row is hidden in episode mode.
				tvSave.setText(selectedVal);
				SetRecordingOptionsCollection.seriesRecordingOptions.saveOption = selectedVal;
				SetRecordingOptionsCollection.seriesRecordingAPIVal.saveOption = apiVal;

				break;
			case DVRSetRecordingUtils.OPTION_STOP:
				// The pick is remembered per mode so that enableStopOption can bring it back after
				// Stop has been locked and unlocked.
				tvStop.setText(selectedVal);
				if (isEpisode) {
					storingValueForSelectedStop_episode= selectedVal;
					SetRecordingOptionsCollection.episodeRecordingOptions.stop = selectedVal;
					SetRecordingOptionsCollection.episodeRecordingAPIVal.stop = apiVal;
				} else {
					storingValueForSelectedStop_series = selectedVal;
					SetRecordingOptionsCollection.seriesRecordingOptions.stop = selectedVal;
					SetRecordingOptionsCollection.seriesRecordingAPIVal.stop = apiVal;

				}
				
				
				break;
			case DVRSetRecordingUtils.OPTION_SERIES_OPTION:
				tvSeriesOption.setText(selectedVal);
				if (isEpisode) {
					SetRecordingOptionsCollection.episodeRecordingOptions.seriesOption = selectedVal;
					SetRecordingOptionsCollection.episodeRecordingAPIVal.seriesOption = apiVal;
				} else {
					SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption = selectedVal;
					SetRecordingOptionsCollection.seriesRecordingAPIVal.seriesOption = apiVal;
				}

				break;
			case DVRSetRecordingUtils.OPTION_KEEP_OPTION:

				tvKeep.setText(selectedVal);
				// The episode keep pick goes to the DVR plus field or to the plain field,
				// depending on the current playback, and is remembered in the matching field. The
				// series pick is remembered in storingValueForSelectedKeepDVRPlus_series, which
				// the series playback branch restores.
				if (isEpisode) {
					if(SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")||
							  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)")||
							  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only"))
					{
						storingValueForSelectedKeepDVRPlus_episode= selectedVal; 	
						SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus = selectedVal;
						SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOptionForEpisodeDVRPlus = apiVal;

						
					}
					else
					{
						storingValueForSelectedKeep_episode= selectedVal;
						SetRecordingOptionsCollection.episodeRecordingOptions.keepOption = selectedVal;
						SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOption = apiVal;
					}
				}
				else
				{
					storingValueForSelectedKeepDVRPlus_series= selectedVal; 
					SetRecordingOptionsCollection.seriesRecordingOptions.keepOption = selectedVal;
					SetRecordingOptionsCollection.seriesRecordingAPIVal.keepOption = apiVal;
				}
				
				break;
			default:
				break;

			}

		}

	}

	/*
	 * refresh layout based on single or series recording mode
	 */
	private void refreshLayout(String selectedRecordOption) {

		// Only "This episode only", ignoring case, selects episode mode. Null or any other text
		// selects series mode.
		if (selectedRecordOption != null
				&& "This episode only".equalsIgnoreCase(selectedRecordOption)) {
			isEpisode = true;
			int listSize = DVRSetRecordingUtils.playbackEpisodeList.size();
			
			if (listSize > 1 && arrow_Playback != null) {
				arrow_Playback.setVisibility(View.VISIBLE);

			}
			
		} else {
			isEpisode = false;
			int listSize = DVRSetRecordingUtils.playbackOptionsList.size();

			if (listSize > 1 && arrow_Playback != null) {
				arrow_Playback.setVisibility(View.VISIBLE);

			}
			
		}
		// playbackOption must be non-null here. It holds the playback last stored, not necessarily
		// the new mode's. refreshDropDowns below decides the Stop state again from the new mode's
		// working playback, and that later decision is the one that stays.
		if(playbackOption.equalsIgnoreCase("HD TV Rooms only") ||
				playbackOption.equalsIgnoreCase("All rooms in SD")||
				playbackOption.equalsIgnoreCase("All Rooms (HD & SD)"))
		{
			enableStopOption();
		}
		else
		{
		
			disableStopOption();
			
		}
		// displayRecordValues runs before refreshDropDowns, so it skips the stop text according to
		// the Stop state set just above.
		displayRecordValues(isEpisode);
		refreshDropDowns(isEpisode);
	
	}

	/**
	 * Creates four new working sets: display and API values for series and for episode. Each is
	 * filled from its cached counterpart in DVRSetRecordingUtils when that exists. Because they
	 * are new objects, edits change nothing in the cache until updateRecordingDefaults copies them
	 * back. A missing cached set leaves its working set as newly constructed.
	 */
	private void updateInitialRecordValues() {
		SetRecordingOptionsCollection.seriesRecordingOptions = new RecordingDefaultsPojo();
		if (DVRSetRecordingUtils.seriesDefaultRecOptions != null) {
			SetRecordingOptionsCollection.seriesRecordingOptions.playback = DVRSetRecordingUtils.seriesDefaultRecOptions.playback;
			// The static playback fields follow the cached series playback.
			playback = SetRecordingOptionsCollection.seriesRecordingOptions.playback;
			playbackOption = playback;
			SetRecordingOptionsCollection.seriesRecordingOptions.start = DVRSetRecordingUtils.seriesDefaultRecOptions.start;
			SetRecordingOptionsCollection.seriesRecordingOptions.stop = DVRSetRecordingUtils.seriesDefaultRecOptions.stop;
			SetRecordingOptionsCollection.seriesRecordingOptions.saveOption = DVRSetRecordingUtils.seriesDefaultRecOptions.saveOption;
			SetRecordingOptionsCollection.seriesRecordingOptions.keepOption = DVRSetRecordingUtils.seriesDefaultRecOptions.keepOption;
			SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption = DVRSetRecordingUtils.seriesDefaultRecOptions.seriesOption;
			SetRecordingOptionsCollection.seriesRecordingOptions
					.setRecordType(DVRSetRecordingUtils.seriesDefaultRecOptions
							.getRecordType());
			SetRecordingOptionsCollection.seriesRecordingOptions.serialNumber = DVRSetRecordingUtils.seriesDefaultRecOptions.serialNumber;

		}

		SetRecordingOptionsCollection.episodeRecordingOptions = new RecordingDefaultsPojo();
		if (DVRSetRecordingUtils.episodeDefaultOptions != null) {

			SetRecordingOptionsCollection.episodeRecordingOptions.playback = DVRSetRecordingUtils.episodeDefaultOptions.playback;
			// The episode block runs second, so when both cached sets exist playbackOption ends up
			// holding the episode playback.
			playbackForEpisode = SetRecordingOptionsCollection.episodeRecordingOptions.playback;
			playbackOption = playbackForEpisode;
			SetRecordingOptionsCollection.episodeRecordingOptions.start = DVRSetRecordingUtils.episodeDefaultOptions.start;
			SetRecordingOptionsCollection.episodeRecordingOptions.stop = DVRSetRecordingUtils.episodeDefaultOptions.stop;
			SetRecordingOptionsCollection.episodeRecordingOptions.keepOption = DVRSetRecordingUtils.episodeDefaultOptions.keepOption;
			SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus = DVRSetRecordingUtils.episodeDefaultOptions.keepOptionForEpisodeDVRPlus;
			SetRecordingOptionsCollection.episodeRecordingOptions.seriesOption = DVRSetRecordingUtils.episodeDefaultOptions.seriesOption;
			SetRecordingOptionsCollection.episodeRecordingOptions
					.setRecordType(DVRSetRecordingUtils.episodeDefaultOptions
							.getRecordType());
			SetRecordingOptionsCollection.episodeRecordingOptions.serialNumber = DVRSetRecordingUtils.episodeDefaultOptions.serialNumber;
		}

		// The API sets are copied separately from the display sets, because updateRecordingOption
		// writes the API value alongside each display value.
		SetRecordingOptionsCollection.seriesRecordingAPIVal = new RecordingDefaultsPojo();
		if (DVRSetRecordingUtils.seriesRecAPIVals != null) {

			SetRecordingOptionsCollection.seriesRecordingAPIVal.playback = DVRSetRecordingUtils.seriesRecAPIVals.playback;
			SetRecordingOptionsCollection.seriesRecordingAPIVal.start = DVRSetRecordingUtils.seriesRecAPIVals.start;
			SetRecordingOptionsCollection.seriesRecordingAPIVal.stop = DVRSetRecordingUtils.seriesRecAPIVals.stop;
			SetRecordingOptionsCollection.seriesRecordingAPIVal.saveOption = DVRSetRecordingUtils.seriesRecAPIVals.saveOption;
			SetRecordingOptionsCollection.seriesRecordingAPIVal.keepOption = DVRSetRecordingUtils.seriesRecAPIVals.keepOption;
			SetRecordingOptionsCollection.seriesRecordingAPIVal.seriesOption = DVRSetRecordingUtils.seriesRecAPIVals.seriesOption;
			SetRecordingOptionsCollection.seriesRecordingAPIVal
					.setRecordType(DVRSetRecordingUtils.seriesRecAPIVals
							.getRecordType());

		}

		SetRecordingOptionsCollection.episodeRecordingAPIVal = new RecordingDefaultsPojo();
		if (DVRSetRecordingUtils.episodeRecAPIVals != null) {
			SetRecordingOptionsCollection.episodeRecordingAPIVal.playback = DVRSetRecordingUtils.episodeRecAPIVals.playback;
			SetRecordingOptionsCollection.episodeRecordingAPIVal.start = DVRSetRecordingUtils.episodeRecAPIVals.start;
			SetRecordingOptionsCollection.episodeRecordingAPIVal.stop = DVRSetRecordingUtils.episodeRecAPIVals.stop;
			SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOption = DVRSetRecordingUtils.episodeRecAPIVals.keepOption;
			SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOptionForEpisodeDVRPlus = DVRSetRecordingUtils.episodeRecAPIVals.keepOptionForEpisodeDVRPlus;
			
			SetRecordingOptionsCollection.episodeRecordingAPIVal.seriesOption = DVRSetRecordingUtils.episodeRecAPIVals.seriesOption;
			SetRecordingOptionsCollection.episodeRecordingAPIVal
					.setRecordType(DVRSetRecordingUtils.episodeRecAPIVals
							.getRecordType());
		}

	}

	/**
	 * Writes the current mode's working values into the value views. Each text is written only
	 * when its value is non-null, so otherwise the old text stays. The stop text is skipped while
	 * Stop is locked, which keeps the forced "On Time".
	 */
	private void displayRecordValues(boolean isEpisode) {
		if (isEpisode) {

			if (SetRecordingOptionsCollection.episodeRecordingOptions != null) {
				// The Record row shows a fixed label ("This episode only" or "Series") whenever a
				// record type is set, rather than the record type itself.
				if (SetRecordingOptionsCollection.episodeRecordingOptions
						.getRecordType() != null)
					tvRecord.setText("This episode only");
				if (SetRecordingOptionsCollection.episodeRecordingOptions.playback != null)
					tvPlayback.setText(SetRecordingOptionsCollection.episodeRecordingOptions.playback);
				// In episode mode the Keep text follows the playback. The three strings show
				// keepOptionForEpisodeDVRPlus and any other shows keepOption.
				if(SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("HD TV Rooms only") ||
						  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All rooms in SD")||
						  SetRecordingOptionsCollection.episodeRecordingOptions.playback.equalsIgnoreCase("All Rooms (HD & SD)"))
				{
					if (SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus != null)
						tvKeep.setText(SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus);
				}
				else
				{
					if (SetRecordingOptionsCollection.episodeRecordingOptions.keepOption != null)
						tvKeep.setText(SetRecordingOptionsCollection.episodeRecordingOptions.keepOption);
				}
				
				if (SetRecordingOptionsCollection.episodeRecordingOptions.start != null)
					tvStart.setText(SetRecordingOptionsCollection.episodeRecordingOptions.start);
				
				if (SetRecordingOptionsCollection.episodeRecordingOptions.stop != null&&!disabledStopTime)
					tvStop.setText(SetRecordingOptionsCollection.episodeRecordingOptions.stop);
				
		

			}

		}

		else {
			if (SetRecordingOptionsCollection.seriesRecordingOptions != null) {
				// Series mode also fills Save and Series Option, which episode mode hides.
				if (SetRecordingOptionsCollection.seriesRecordingOptions.getRecordType() != null)
					tvRecord.setText("Series");
				
					if(SetRecordingOptionsCollection.seriesRecordingOptions.playback != null)
					tvPlayback.setText(SetRecordingOptionsCollection.seriesRecordingOptions.playback);
					
				
				if(SetRecordingOptionsCollection.seriesRecordingOptions.saveOption != null)
					tvSave.setText(SetRecordingOptionsCollection.seriesRecordingOptions.saveOption);
					
				
				if (SetRecordingOptionsCollection.seriesRecordingOptions.keepOption != null)
					tvKeep.setText(SetRecordingOptionsCollection.seriesRecordingOptions.keepOption);
						
				
				if (SetRecordingOptionsCollection.seriesRecordingOptions.start != null)
					tvStart.setText(SetRecordingOptionsCollection.seriesRecordingOptions.start);
						
				
				if (SetRecordingOptionsCollection.seriesRecordingOptions.stop != null&&!disabledStopTime)
					tvStop.setText(SetRecordingOptionsCollection.seriesRecordingOptions.stop);
				
				if (SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption != null)
					tvSeriesOption.setText(SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption);
					
			}
			

		}
	}

	/**
	 * Responsible for response from the Volley request Manager
	 * @param type the each API
	 * @param success success/failure Boolean
	 * @param response the response text
	 */	
	@Override
	public void handleResponse(APIName type, boolean success,
			final String response) {
		
		// Only the SETNETWORKSETTINGS reply is handled. The result is judged from the parsed
		// Status alone, and a null Status takes validateNetworkSettings's error path.
		Status s = null;
		switch (type) {
		case SETNETWORKSETTINGS:
			s = SetNetworkSettingsParser.parseSetNetworkResponse(response);
			validateNetworkSettings(s);
			break;
		default:
			break;
		}
		
	}

}
