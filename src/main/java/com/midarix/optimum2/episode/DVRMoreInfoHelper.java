/*
 * Fills a more-info popup for one DVR item and lets the user delete a recorded item or cancel a
 * scheduled one. displayRecordedProgramDetails is the entry point: it stores the item, binds text,
 * icons, channel info and the thumbnail, and adds one action button. A click on that button opens
 * a confirmation dialog, and Yes posts an erase request through VolleyRequestManager. The reply
 * comes back through handleResponse to eraseRecordingStatus, which updates GridIconService and
 * shows the result. The click handler, reply handling and URL builders all read fields set by
 * displayRecordedProgramDetails (recProgram, progressFullScreen, scheduledDVRListPojo), so that
 * call must come first.
 */
package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.common.AppendImages;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRCommon;
import com.midarix.optimum2.dvr.DVREraseRecordingUtils;
import com.midarix.optimum2.dvr.DVRListViewPojo;
import com.midarix.optimum2.dvr.DeleteRecordings;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.EraseMultipleRecordingsParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CustomTouchListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements all three callback interfaces so that the request manager, the erase listener and
 * RetrieveImageTask all call back into this same instance and its shared fields.
 */
public class DVRMoreInfoHelper implements HttpResponseHandler, EraseMultipleRecordingsListener, ThumbnailImageListener{

	/**
	 * Used both as the text of the underlined link and as the end index of its UnderlineSpan, so
	 * the underline covers the whole string.
	 */
	private static final String TVTOGO_AVAILABLE = "Network Available on TV to GO";

	/**
	 * Used as the log tag and also passed as the request tag when the erase request is sent.
	 */
	private final String TAG_CLASS=DVRMoreInfoHelper.class.getSimpleName();
	
	/**
	 * The two leading spaces are part of the label shown on the left-aligned Delete button.
	 */
	private final String DELETE_BUTTON = "  Delete";
	private final String CANCEL_RECORDING = "Cancel";
	/**
	 * BTN_DELETE and BTN_CANCEL_RECORDING do two jobs: applyCommonButtonStyles sets them as view
	 * ids, and they are stored in RECORD_INDICATOR. The click listener switches on the view id to
	 * tell the two buttons apart.
	 */
	private final int BTN_DELETE = 1;
	private final int BTN_CANCEL_RECORDING = 2;
	/**
	 * Remembers which button started the current erase so eraseRecordingStatus knows which grid
	 * list to remove the item from. Any value other than BTN_DELETE, including the starting 0,
	 * takes the scheduled branch there.
	 */
	private int RECORD_INDICATOR = 0;
	/**
	 * Becomes true when more than one scheduled item shares the clicked program's series id.
	 * It is set back to false at the start of each cancel click.
	 */
	private boolean seriesProgram=false;
	/**
	 * Set by the click listener (true for Delete, false for Cancel) and read later by the Yes
	 * handler to build the post body. The local variable of the same name in
	 * displayRecordedProgramDetails does not change this field.
	 */
	private boolean isRecorded;
	private Context dvrCtxt;
	/**
	 * Filled from recProgram only when the item has program data, then handed to the thumbnail
	 * task.
	 */
	private String progCallSign = "";
	/**
	 * Re-read from recProgram on every click. After a successful erase, it is the program removed
	 * from the grid icons.
	 */
	ProgramPojo dvrProgram;
	/**
	 * The outer popup, closed when the user acknowledges a message shown with closePopup true. It
	 * may be null, and displayMessage checks for that.
	 */
	private PopupWindow popUpDvr;
	/**
	 * Looked up in displayRecordedProgramDetails. showProgressbar and hideProgressbar dereference
	 * it without a null check, so they rely on that call having run.
	 */
	private ProgressBar progressFullScreen;
	/**
	 * Counts scheduled items with the clicked item's series id. It is reset at every cancel click
	 * so earlier counts do not carry over.
	 */
	private int seriesCount;
	/**
	 * Only replaced when a non-null list is passed in, so a list from an earlier call is kept if a
	 * later call passes null.
	 */
	private List<DVRListViewPojo> scheduledDVRListPojo;
	View dvrMoreInfoLayout;
	private DVRListViewPojo recProgram;
	private String omnitureAction="";
	private ProgressBar progressbarImage;
	private ImageView pgmThumbnail;
	/**
	 * Read by stopImageProgressBar. When it is true and the PIN setting is ON, the thumbnail stays
	 * hidden.
	 */
	private boolean isItemBlocked; 
	/**
	 * Created with this instance as handler, so erase replies arrive in handleResponse.
	 */
	private VolleyRequestManager requestManager;

	/**
	 * Clears the shared erase-success flag so it only turns true after an erase succeeds through
	 * this helper. The popup's own window is kept so it can be dismissed after a message is
	 * acknowledged.
	 */
	public DVRMoreInfoHelper(Context ctxt, PopupWindow popupWindow) {
		dvrCtxt = ctxt;
		popUpDvr = popupWindow;
		EpisodeMoreInfo.isDVREraseSucess = false;
		requestManager = new VolleyRequestManager(this,dvrCtxt);
	}
	/**
	 * Called once an image is applied or the default image is set. The spinner becomes INVISIBLE,
	 * which keeps its layout space, and the thumbnail is shown unless the PIN setting is ON and
	 * the item is blocked.
	 */
	public void stopImageProgressBar(){  
		if(progressbarImage!=null){
			progressbarImage.setVisibility(View.INVISIBLE);
		}
		if (pgmThumbnail != null) {
			if (SettingsUtils.pinONOff != null
					&& "ON"
							.equalsIgnoreCase(SettingsUtils.pinONOff) && isItemBlocked) 
				pgmThumbnail.setVisibility(View.INVISIBLE); 
				else
				pgmThumbnail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Entry point that must run before any button click or URL build, because it sets recProgram,
	 * the progress bars and the scheduled list. Binding goes in this order: thumbnail (only with
	 * program data), text fields, then the action button. A null item skips all binding and shows
	 * the unavailable message instead.
	 */
	public void displayRecordedProgramDetails(DVRListViewPojo recordedProgramDetailsPojo, View layout, boolean itemBlocked,List<DVRListViewPojo> scheduledListPojo) {
		progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);

		dvrMoreInfoLayout = layout;
		recProgram =recordedProgramDetailsPojo;
		if(scheduledListPojo!=null){
			scheduledDVRListPojo = scheduledListPojo;		
		}
		boolean isValidDVR = true;
		progressbarImage = (ProgressBar) layout.findViewById(R.id.progressbar_Image); 
		if (recProgram != null) 
		{
			// This local defaults to false, so an item without program data gets the Cancel
			// button. A click on it then finds dvrProgram null and shows the D109 message.
			boolean isRecorded = false;
			if(recProgram.getProgramData()!=null){
				isRecorded = recProgram.isRecorded;
				progCallSign = recProgram.callsign;
				displayDVRThumbnail(layout, recProgram.imgUrl, progCallSign);
			}
			// bindProgramData returns true whenever recProgram is non-null, so here it only fails
			// for a null item.
			isValidDVR = bindProgramData(layout, isRecorded);
			if (isValidDVR) {
				displayActionButtons(layout, isRecorded);
			}
		} else {
			isValidDVR = false;
		}
		// closePopup is true, so pressing OK on the unavailable message also closes the outer
		// popup.
		if (!isValidDVR) {
			displayMessage(dvrCtxt.getResources().getString(
							R.string.more_info_unavailable),
							true, PopupType.BLUE);
		}
	}
	/**
	 * Removes existing views first so a repeated call does not stack buttons. Exactly one button
	 * is added: Delete for recorded items, Cancel otherwise.
	 */
	private void displayActionButtons(View layout, boolean isRecorded) {

		// This size is only used on large screens; small screens get
		// Utils.calculateFontSize(10.75f) instead.
		float BUTTON_FONT_SIZE = 16f;

		if (Utils.isLargeScreen) {
			BUTTON_FONT_SIZE = 21f;
		}

		LinearLayout actionButtonsHolder = (LinearLayout) layout
				.findViewById(R.id.vbuttons);
		actionButtonsHolder.removeAllViews();
		if (isRecorded) {
			Button btnDelete = new Button(dvrCtxt);
			applyCommonButtonStyles(btnDelete, BTN_DELETE);
			if (Utils.isLargeScreen) {
				Utils.returnView(btnDelete,
								OptimumConstants.MEDIUM_CONDENSED_67,
								DELETE_BUTTON, TypedValue.COMPLEX_UNIT_SP,
								BUTTON_FONT_SIZE, dvrCtxt);
			}
			else
			{
				Utils.returnView(
						btnDelete,
						OptimumConstants.MEDIUM_CONDENSED_67,
						DELETE_BUTTON,
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(10.75f), dvrCtxt);
			}
			actionButtonsHolder.addView(btnDelete);
		} else {
			Button btnCancel = new Button(dvrCtxt);
			applyCommonButtonStyles(btnCancel, BTN_CANCEL_RECORDING);
			if (Utils.isLargeScreen) {
				Utils.returnView(btnCancel,
								OptimumConstants.MEDIUM_CONDENSED_67,
								CANCEL_RECORDING, TypedValue.COMPLEX_UNIT_SP,
								BUTTON_FONT_SIZE, dvrCtxt);
			}
			else
			{
				Utils.returnView(
						btnCancel,
						OptimumConstants.MEDIUM_CONDENSED_67,
						CANCEL_RECORDING,
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(10.75f), dvrCtxt);
			}

			actionButtonsHolder.addView(btnCancel);
		}
	}
	//Applies the shared style of the DVR action buttons
	private void applyCommonButtonStyles(Button btn, int id) {
		// dvrCtxt must be an Activity for this cast; any other Context throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) dvrCtxt).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);

		float density = dvrCtxt.getResources().getDisplayMetrics().density;
		float buttonHeight = 0.0f;
		// The height is 62 scaled by density, truncated to whole pixels. Examples: a large screen
		// at density 2.0 gives 124; a small screen at 1.0 gives 62*0.8=49.6, so 49; a small screen
		// at 1.5 gives 62*1.17=72.54, so 72.
		if (Utils.isLargeScreen) {
			buttonHeight = (int) (62 * density);
		} else {
			if (density <= 1.2) {
				buttonHeight = (int) (62 * (density - 0.20f));

			} else {

				buttonHeight = (int) (62 * (density - 0.33f));
			}
		}
		LinearLayout.LayoutParams tuneParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) buttonHeight);


		btn.setLayoutParams(tuneParams);
		btn.setBackgroundResource(R.drawable.custom_dvr_button);
		btn.setOnTouchListener(new CustomTouchListener());
		btn.setTextColor(Color.parseColor("#DADADA"));
		btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The id (1 or 2) is the only thing the shared click listener uses to choose between
		// delete and cancel.
		btn.setId(id);
		btn.setOnClickListener(commonOnClickListener);

	}

	/**
	 * One listener serves both buttons. It works out series or single, picks the confirmation
	 * text, and shows the dialog. The actual request is only sent from the dialog's Yes handler.
	 */
	private  View.OnClickListener commonOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();

			// Cleared on every click so a program from an earlier click is never reused.
			dvrProgram = null;
			if (recProgram != null) {
				dvrProgram = recProgram.getProgramData();
			}

			switch (id) {

			case BTN_DELETE:
			case BTN_CANCEL_RECORDING:
				if (dvrProgram != null) 
				{
					final String strSerialNumber = recProgram.serialNumber;			
					String seriesId = recProgram.SeriesId;
					isRecorded =false;
					boolean isSeries=false;
					String errMessage="";
					Logging.d(TAG_CLASS, "DVR More Info ClickListener","SeriesID: "+seriesId);

					//Check whether series or not
					if(!TextUtils.isEmpty(seriesId)){

						if("0".equalsIgnoreCase(seriesId)){
							isSeries=false;
						}
						else{
							isSeries=true;					  
						}
					}

					/**
					 * BUTTONS IMPLEMENTATION
					 */
					int dvrMoreInfoType = 0;
					// Nested switch on the same id. Each branch sets RECORD_INDICATOR, the
					// isRecorded field, the tracking suffix and the dialog type that the later
					// steps read.
					switch (id) 
					{
					case BTN_DELETE:

						RECORD_INDICATOR = BTN_DELETE;
						isRecorded = true;
						omnitureAction=" | Delete";

						// The count " 1 " sits between two string resources because exactly one
						// program is being deleted.
						errMessage = dvrCtxt.getResources().getString(R.string.dvr_rec_confirmation_1)+
						" 1 "+ 
						dvrCtxt.getResources().getString(R.string.dvr_rec_confirmation_2);

						// This value and 1002 below are passed to DeleteRecordings unchanged as
						// the dialog type.
						dvrMoreInfoType = 1001;

						OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf"+omnitureAction, dvrCtxt, OptimumApplication.getInstance());

						break;
					case BTN_CANCEL_RECORDING:

						RECORD_INDICATOR = BTN_CANCEL_RECORDING;
						isRecorded = false;
						// Both counters are reset here so the series decision reflects only the
						// current click.
						seriesCount=0;
						seriesProgram=false;
						omnitureAction=" | Cancel";
						dvrMoreInfoType = 1002;

						//Count the scheduled programs of the same series to pick the right popup message
						if (scheduledDVRListPojo != null && isSeries) 
						{
							int length = scheduledDVRListPojo.size();
							// Counts list entries whose SeriesId equals the clicked one
							// (case-insensitive) and stops once the count passes 1. Example: ids
							// A, B, A with A clicked give count 1 at index 0 and 2 at index 2, so
							// seriesProgram becomes true. A single A gives count 1 and the
							// single-item message.
							for (int index = 0; index < length; index++)// Iterate over the scheduled list strings
							{

								if (!TextUtils.isEmpty(scheduledDVRListPojo
										.get(index).SeriesId)
										&& (scheduledDVRListPojo.get(index).SeriesId
												.equalsIgnoreCase(recProgram.SeriesId)))// check for series
																						// id equality to confirm it is a
																						// series program
								{
									seriesCount++;
								}

								if (seriesCount > 1) 
								{
									seriesProgram = true;
									break;
								}
							}
						}

						// The series message needs both a series id and at least two scheduled
						// matches; otherwise the single-item confirmation is used.
						if(isSeries && seriesProgram){
							errMessage = dvrCtxt.getResources().getString(R.string.more_info_sch_rec_series);
						}
						else{
							errMessage = dvrCtxt.getResources().getString(R.string.dvr_sch_single_confirmation_single);
						}

						OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf"+omnitureAction, dvrCtxt, OptimumApplication.getInstance());

						break;
					}

					//get the details of the program
					List<String> prgListForDelete = getStringData(dvrProgram);
					//delete or cancel
					final DeleteRecordings deleteRecordPopup = new DeleteRecordings(
							dvrCtxt, 1, errMessage, dvrMoreInfoType);
					final Dialog errorDialogHolder = deleteRecordPopup
							.createDeleteDialog();

					// Large screens get a fullscreen dialog window.
					if(Utils.isLargeScreen){
						errorDialogHolder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					errorDialogHolder.show();
					// The full-screen spinner stays up while the dialog is open, and until the
					// reply arrives if Yes is chosen; No hides it.
					showProgressbar();

					// Yes builds the JSON body from the serial number, the isRecorded field at
					// this moment and the program list, then posts it. The result reaches
					// eraseRecordingStatus through handleResponse.
					deleteRecordPopup.popupYes
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) 
						{
							errorDialogHolder.dismiss();

							String jsonPostBody = DVREraseRecordingUtils.getEraseMultipleRecordingsPostBody(dvrCtxt, strSerialNumber, isRecorded, prgListForDelete);
							requestManager.sendRequest(APIName.DVRERASERECORDS, TAG_CLASS, jsonPostBody, VolleyRequestManager.RequestType.POSTJSON);

							OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf"+omnitureAction+" | Yes", dvrCtxt, OptimumApplication.getInstance());
							// Cleared after each tracking call so the next click starts with an
							// empty suffix.
							omnitureAction="";
						}
					});

					deleteRecordPopup.popupNo
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							errorDialogHolder.dismiss();
							hideProgressbar();	
							OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf"+omnitureAction+" | No", dvrCtxt, OptimumApplication.getInstance());
							omnitureAction="";
						}
					});
				} else {
					// Without program data there is nothing to erase. The code sets the global
					// error flag, sends the error text cut to 100 characters to tracking, and
					// shows the same text in a blue popup.
					Utils.isErrorOccured=true;
					OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf"+omnitureAction+Utils.truncateOmnitureError("Unable to Delete. Please try later. (Error D109)", 100), 
							dvrCtxt, OptimumApplication.getInstance());
					omnitureAction="";
					
					DVRMoreInfoUtils.displayMessage(
							"Unable to Delete. Please try later. (Error D109)",
							dvrCtxt, PopupType.BLUE);
				}
				break;
			default:

				break;
			}

		}
	};

	/**
	 * Casts the Context so Utils.getResourceIdForChannel can look up a channel logo.
	 */
	private ContextWrapper getActivity(Context episodeCtxt) {
		return ((ContextWrapper) episodeCtxt);
	}

	/**
	 * Wraps the single delete string from DVRMoreInfoUtils in a list, the form the erase post body
	 * expects.
	 */
	private List<String> getStringData(ProgramPojo dvrProgram) {
		List<String> prgListForDelete = new ArrayList<String>();
		String prgInfo = ""; 
		prgInfo = DVRMoreInfoUtils.getProgramStringForDelete(dvrProgram);
		prgListForDelete.add(prgInfo);
		return prgListForDelete;
	}

	/**
	 * Binds every text and icon view from recProgram and its program data. It returns true
	 * whenever recProgram is non-null. Fonts start at small-screen sizes and are raised for large
	 * screens. Utils.isNetworkAvailable is reset here and set again only if the tvtogoResponse
	 * matching below succeeds.
	 */
	private boolean bindProgramData(View layout, boolean isRecorded) {
		Utils.isNetworkAvailable=false;
		float CHANNEL_INFO_FONT_SIZE = 12.65f;
		float GENRE_FONT_SIZE = 12.65f;
		float INFO_FONT_SIZE = 12.65f;
		float TITLE_INFO_FONT_SIZE = 12.65f;
		float TITLE_FONT_SIZE = 14.5f;

		float TV_PROG_DESC_FONT_SIZE = 9.85f;
		float CAST_FONT_SIZE = 9.85f;
		float DIRECTOR_FONT_SIZE = 9.85f;

		String titleColor = "#45A7DF";
		String descDataColor = "#DADADA";
		String infoLinesColor = "#CEE6FF";
		String epiTitle = "";
		Logging.e(TAG_CLASS, "bindProgramData", "In bind program data");
		if(Utils.isLargeScreen){

			Logging.e(TAG_CLASS, "bindProgramData", "In bind program data Inside Kindle");
			TITLE_FONT_SIZE = 16.5f;
			TITLE_INFO_FONT_SIZE = 14.5f;
			INFO_FONT_SIZE = 14.65f;

			GENRE_FONT_SIZE = 14.65f;

			CHANNEL_INFO_FONT_SIZE = 14.65f;

			TV_PROG_DESC_FONT_SIZE = 11.85f;
			CAST_FONT_SIZE = 11.85f;
			DIRECTOR_FONT_SIZE = 11.85f;
		}

		boolean result = false;	
		String progTitle = "";

		if (recProgram != null)
		{
			progTitle = recProgram.Title;
			ProgramPojo dvrProgram = recProgram.getProgramData();

			if (dvrProgram != null) {				
				epiTitle = dvrProgram.EpisodeTitle;
			}
			//show New icon
			TextView icon_new = (TextView) layout
					.findViewById(R.id.icon_new);
			TextView blockedIconNew = (TextView) layout
					.findViewById(R.id.blocked_icon_new);
			// The normal and blocked views get the same New icon, or are both hidden when there is
			// no program data or no New qualifier.
			if (dvrProgram != null && dvrProgram.Qualifiers != null) {
				if (recProgram.getProgramData().Qualifiers.contains("New"))  {
					icon_new.setVisibility(View.VISIBLE);
					blockedIconNew.setVisibility(View.VISIBLE);
					int id = AppendImages.retrieveDVRBasedIcons("New");
					icon_new.setBackgroundResource(id);
					blockedIconNew.setBackgroundResource(id);
				} else {
					icon_new.setVisibility(View.GONE);
					blockedIconNew.setVisibility(View.GONE);
				}
			} else {
				icon_new.setVisibility(View.GONE);
				blockedIconNew.setVisibility(View.GONE);
			}
			TextView txt = (TextView) layout.findViewById(R.id.desc);
			// The title view is hidden for a null or empty title.
			if (TextUtils.isEmpty(progTitle)) {
				txt.setVisibility(View.GONE);
			} else {
				txt.setVisibility(View.VISIBLE);
				txt.setTextColor(Color.parseColor(titleColor));
				Utils.returnView(txt, OptimumConstants.BOLD_FONT,
						progTitle, TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(TITLE_FONT_SIZE), dvrCtxt);
			}


			TextView text = ((TextView) layout
					.findViewById(R.id.episodetitleformoreinfo));
			text.setTextColor(Color.parseColor(descDataColor));
			if (TextUtils.isEmpty(epiTitle)) {
				text.setVisibility(View.GONE);
			} else {
				Utils.returnView(text, OptimumConstants.BOLD_FONT,
						epiTitle, TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(TITLE_INFO_FONT_SIZE), dvrCtxt);
				text.setVisibility(View.VISIBLE);
			}

			SpannableString strLine2Info = DVRMoreInfoUtils.retrieveLine2Data(dvrProgram, isRecorded, dvrCtxt);

			int infoColor=Color.parseColor(infoLinesColor);

			TextView info = (TextView) layout.findViewById(R.id.info);
			TextView blocked_Indicators =(TextView) layout.findViewById(R.id.blocked_Indicators);

			Logging.d(TAG_CLASS, "strLine2Info", "line2Info: "+strLine2Info);

			// TextUtils.isEmpty accepts the SpannableString, so a null or empty line-2 value hides
			// the info view. The blocked copy is then left untouched.
			if (TextUtils.isEmpty(strLine2Info)) {
				info.setVisibility(View.GONE);
			} else {
				info.setVisibility(View.VISIBLE);
				Utils.returnView(info,
						OptimumConstants.MEDIUM_CONDENSED_67, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(INFO_FONT_SIZE),
						dvrCtxt);
				info.setTextColor(infoColor);
				info.setText(strLine2Info);

				// The blocked line-2 view uses a fixed 12.65 base size on every screen size.
				TextView line2TitleBlocked = (TextView) layout
						.findViewById(R.id.blocked_line2_info);
				Utils.returnView(line2TitleBlocked,
						OptimumConstants.MEDIUM_CONDENSED_67, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(12.65f),
						dvrCtxt);
				line2TitleBlocked.setTextColor(infoColor);
				line2TitleBlocked.setText(strLine2Info);
			}

			String strGenre=null;
			String strCallsign=null;
			String strChnNumb =null;

			if (dvrProgram != null) {
				strGenre = dvrProgram.Genres;
				strCallsign = dvrProgram.callsign;
				strChnNumb = dvrProgram.ChannelNumber;
			}


			TextView indicators = (TextView) layout
					.findViewById(R.id.indicators);
			if(dvrProgram!=null && dvrProgram.Qualifiers==null){

			}
			// Indicator icons are only built when program data exists; otherwise null is used.
			SpannableString indicatorIcons = dvrProgram != null ? DVRMoreInfoUtils.setIndicatorIcons(dvrProgram,isRecorded,dvrCtxt) : null;
			Logging.d(TAG_CLASS, "setWatchButtonText",
					"watchTVText"+(dvrProgram != null ? dvrProgram.Qualifiers : null) +"indicator icons"+ indicatorIcons);
			// Visibility follows the shared Utils.qualsCount flag, not indicatorIcons. The flag is
			// cleared right after, so it does not carry into the next binding.
			if (Utils.qualsCount) {

				indicators.setText(indicatorIcons);
				blocked_Indicators.setText(indicatorIcons);
				indicators.setVisibility(View.VISIBLE);
				blocked_Indicators.setVisibility(View.VISIBLE);	

			} else {
				indicators.setVisibility(View.GONE);
				blocked_Indicators.setVisibility(View.GONE);
			}
			Utils.qualsCount =false;


			TextView tvGenres = (TextView) layout.findViewById(R.id.genre);
			// Only null hides the genre view; an empty genre string still shows it.
			if(strGenre != null) 
			{
				tvGenres.setVisibility(View.VISIBLE);
				Utils.returnView(tvGenres,
						OptimumConstants.MEDIUM_FONT, strGenre,
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(GENRE_FONT_SIZE),
						dvrCtxt);
				tvGenres.setTextColor(infoColor);
			}
			else{
				tvGenres.setVisibility(View.GONE);
			}

			int channelLogoId = 0;
			ImageView chLogo = (ImageView) layout
					.findViewById(R.id.chnLogo);
			LinearLayout channelInfoHolder =  (LinearLayout) layout.findViewById(R.id.chnInfo);
			// Number and callsign are joined with a space, so "12" and "ABC" give "12 ABC", and a
			// callsign alone gives " ABC". The logo is only looked up when there is a callsign;
			// without one, the logo's visibility is left as it was.
			StringBuilder sbChnInfo = new StringBuilder();
			if (!TextUtils.isEmpty(strChnNumb)) {
				sbChnInfo.append(strChnNumb);
			}			

			if (!TextUtils.isEmpty(strCallsign)) {
				sbChnInfo.append(" ").append(strCallsign);

				channelLogoId = Utils.getResourceIdForChannel(getActivity(dvrCtxt), strCallsign);

				if(channelLogoId!=0)
				{
					chLogo.setVisibility(View.VISIBLE);
					chLogo.setImageResource(channelLogoId);
				}
				//hide the channel logo when no logo exists for the callsign
				else
				{
					chLogo.setVisibility(View.GONE);
				}
			}



			String strChnInfo = sbChnInfo.toString();			
			if (strChnInfo.length() > 0) {
				channelInfoHolder.setVisibility(View.VISIBLE);
				TextView tvChnInfo = (TextView) layout
						.findViewById(R.id.chn_data);
				tvChnInfo.setVisibility(View.VISIBLE);

				Utils.returnView(tvChnInfo, OptimumConstants.MEDIUM_FONT,
						strChnInfo, TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(CHANNEL_INFO_FONT_SIZE), dvrCtxt);

				tvChnInfo.setTextColor(infoColor);
			} else {
				channelInfoHolder.setVisibility(View.GONE);
			}

			//available on TV to GO
			TextView availableTv2Go = (TextView) layout.findViewById(R.id.avaialableTvGo);
			// The underline spans the whole constant.
			SpannableString availableTvtogoLink = new SpannableString(TVTOGO_AVAILABLE);
			availableTvtogoLink.setSpan(new UnderlineSpan(), 0, TVTOGO_AVAILABLE.length(), 0);
			availableTv2Go.setText(availableTvtogoLink);
			
			Utils.returnView(availableTv2Go, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(INFO_FONT_SIZE), dvrCtxt);
			
			Logging.i(TAG_CLASS, "response sign is >> "," "+Utils.tvtogoResponse.size());
				// An entry matches when its live callsign contains the program callsign
				// (case-insensitive) and its three links are not all the text "null". The break
				// only leaves the inner loop, so a match in a later outer entry replaces the
				// assets stored earlier.
				for (int i = 0; i < Utils.tvtogoResponse.size(); i++) 
				{
					for (int j = 0; j < Utils.tvtogoResponse.get(i).category.size(); j++) 
					{
						String tvgoCallSign = Utils.tvtogoResponse.get(i).category.get(j).liveCallsign;
						String websiteUrl = Utils.tvtogoResponse.get(i).category.get(j).websiteUrl;
						String playstoreUrl = Utils.tvtogoResponse.get(i).category.get(j).androidStoreURL;
						String packageName = Utils.tvtogoResponse.get(i).category.get(j).androidPackageName;
						if (!TextUtils.isEmpty(tvgoCallSign)
								&& dvrProgram != null
								&& !TextUtils
										.isEmpty(dvrProgram.callsign)
								&& !(websiteUrl.equalsIgnoreCase("null")
										&& playstoreUrl
												.equalsIgnoreCase("null") && packageName
										.equalsIgnoreCase("null"))
								&& tvgoCallSign.toLowerCase().contains(
										dvrProgram.callsign.toLowerCase())) {
							Utils.isNetworkAvailable = true;
							/*
							 * Remember the matching TV to GO assets.
							 */
							TvToGoCategoryDetailsActivity.setTvassets(Utils.tvtogoResponse.get(i).category.get(j));

							break;
						}
					}
				}
				// The link shows only when the loop found a match in this binding, since the flag
				// was reset at the top.
				if (Utils.isNetworkAvailable) {
					availableTv2Go.setVisibility(View.VISIBLE);
				} else {
					availableTv2Go.setVisibility(View.GONE);
				}

				//Adding the click listener to the Watch on TV to Go
				EpisodeMoreInfo episodeMoreinfo = new EpisodeMoreInfo(dvrCtxt);
				availableTv2Go.setOnClickListener(episodeMoreinfo.commonClickListener);
			Button btnOnDemand = (Button) layout.findViewById(R.id.availableOnDemand);
			// The on-demand button is hidden for DVR items but still styled.
			btnOnDemand.setVisibility(View.GONE);
			MoreInfoHelper.applyOnDemandButtonStyles(btnOnDemand, dvrCtxt);

			TextView tvCast = (TextView) layout.findViewById(R.id.cast);
			String strCast = null;
			if (dvrProgram != null)
				strCast = dvrProgram.Cast;
			// Cast is shown only if it is non-blank after trimming. The shared cast fields are set
			// before the display call, which reads them.
			if (strCast != null && strCast.trim().length() > 0) {
				Utils.returnView(tvCast,
						OptimumConstants.MEDIUM_FONT, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(CAST_FONT_SIZE),
						dvrCtxt);
				strCast = DVRMoreInfoUtils.manipulatedStarringData(strCast);
				// Splitting on ", " gives the count, so "A, B, C" gives castLength 3.
				String[] castArray = strCast.split(", ");
				Utils.halfCastList ="";
				Utils.castList =strCast;
				OptimumConstants.castLength = castArray.length;
				OptimumConstants.firstCastLaunch = true;
				EpisodeMoreInfoUtils.displayCastForLinearPrograms(strCast,
						tvCast, dvrCtxt, null);
			} else {
				tvCast.setVisibility(View.GONE);
			} 

			TextView tvDirector = (TextView) layout.findViewById(R.id.director);
			String strDirector = null;
			if (dvrProgram != null)
				strDirector = dvrProgram.Director;
			// Only a null director hides the view; the director is reformatted the same way as the
			// cast.
			if (strDirector != null) {
				strDirector = DVRMoreInfoUtils
						.manipulatedStarringData(strDirector);
				EpisodeMoreInfoUtils.displayDirectorForLinearPrograms(strDirector,
						tvDirector, dvrCtxt, null);
				Utils.returnView(tvDirector,
						OptimumConstants.MEDIUM_FONT, "",
						TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(DIRECTOR_FONT_SIZE),
						dvrCtxt);
			} else {
				tvDirector.setVisibility(View.GONE);
			} 

			TextView tvPgmDescription = (TextView) layout.findViewById(R.id.pgm_description);
			String strDescription = null;

			if (recProgram != null)
			{
				strDescription = recProgram.LongDescription;
			}

			// The description comes from recProgram's long description, not the program data, and
			// is hidden when null or empty.
			if (TextUtils.isEmpty(strDescription)) {
				tvPgmDescription.setVisibility(View.GONE);
			} 

			else {
				Utils.returnView(tvPgmDescription, OptimumConstants.MEDIUM_FONT, strDescription, 
						TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TV_PROG_DESC_FONT_SIZE), dvrCtxt);
				tvPgmDescription.setVisibility(View.VISIBLE);
				tvPgmDescription.setTextColor(Color.parseColor(descDataColor));
			}	


			ImageView imgDolby = (ImageView) layout
					.findViewById(R.id.dolby_digital);


			imgDolby.setImageResource(R.drawable.dolby_dvr_icon);

			// The audio icon shows only when the qualifiers contain "DD 5.1".
			if (dvrProgram!=null && dvrProgram.Qualifiers != null && dvrProgram.Qualifiers.contains("DD 5.1")) {								
				imgDolby.setVisibility(View.VISIBLE);
			} else {
				imgDolby.setVisibility(View.GONE);
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * The flag is not used; the method returns the current item's program data, or null before any
	 * item is set.
	 */
	private ProgramPojo retrieveProgramPojo(boolean isRec) {

		ProgramPojo dvrProg=null;

		if(recProgram!=null){
			dvrProg = recProgram.getProgramData();
		}

		return dvrProg;
	}

	/*To construct the more episodes url for dvr*/
	public String frameDVRMoreEpisodesURL(Context ctxt,boolean isRec) {


		// Returns null when the EPGMoreEpisodesAPI preference is missing. Otherwise it appends the
		// tribune id, home, hub, token, user, start time and the shared request params. Spaces in
		// the reformatted start time become %20, so "a b" becomes "a%20b".
		String strTribuneId=null;
		String strStartTime=null;
		ProgramPojo dvrProg=retrieveProgramPojo(isRec);
		
		if(dvrProg!=null){
			strTribuneId=dvrProg.tribid;

			strStartTime =DVRMoreInfoUtils.fixDateFormat(dvrProg.StartTime);				
			if(strStartTime!=null){
				strStartTime = strStartTime.replaceAll(" ", "%20");

			}
		}
		
		// An empty or missing tribune id falls back to a lookup by channel number. With no program
		// data, the id stays null and the URL carries the text "null".
		if(dvrProg!=null && (strTribuneId==null||strTribuneId.length()==0)){
			strTribuneId= MoreInfoHelper.retrieveTribuneIdfromChannelNumb(dvrProg.ChannelNumber);

		}

		SharedPreferences settings = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String url = settings.getString("EPGMoreEpisodesAPI", null);
		if(url!=null){
			String homeId = settings.getString("home_id", "");
			String hubId = settings.getString("enhanced_hub_id", "");
			String authToken = settings.getString("user_auth_token", "");
			String username = settings.getString("logged_in_username", "");
			String requestURLParams=Utils.requestURLParams;

			url = url + "?tribuneId="+strTribuneId +"&homeId="+homeId+"&hubId="+hubId+"&AuthToken="+authToken+"&optimum_id="+username+"&startTime="+strStartTime+"&assetType=EVENT&"+requestURLParams;
			// The token is masked before logging.
			Logging.i(TAG_CLASS, "frameDVRMoreEpisodesURL", "url is "+url.replace("&AuthToken="+authToken, "&AuthToken=***"));
		}
		return url;
	}

	/*To construct the more like this url for dvr*/
	public String frameDVRMoreLikeThisURL(Context ctxt,boolean isRec,String moreLikeThisArtName) {

		// Same inputs as the more-episodes URL, but read from the MoreLikeThisAPI preference, with
		// an optional artName. URLEncoder turns spaces into "+", which is replaced by %20, so "Big
		// Show" becomes "Big%20Show".
		String url = null;
		String strTribuneId=null;
		String strStartTime=null;
		ProgramPojo dvrProg=retrieveProgramPojo(isRec);
		
		if(dvrProg!=null){
			strTribuneId=dvrProg.tribid;

			strStartTime =DVRMoreInfoUtils.fixDateFormat(dvrProg.StartTime);				
			if(strStartTime!=null){
				strStartTime = strStartTime.replaceAll(" ", "%20");

			}
		}
		if(dvrProg!=null && (strTribuneId==null||strTribuneId.length()==0)){
			strTribuneId= MoreInfoHelper.retrieveTribuneIdfromChannelNumb(dvrProg.ChannelNumber);

		}

		SharedPreferences settings = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		url = settings.getString("MoreLikeThisAPI", null);

		if (url != null) {
			StringBuilder sbUrl = new StringBuilder("?");
			sbUrl.append("tribuneId=").append(strTribuneId);
			sbUrl.append("&AuthToken=").append(settings.getString("user_auth_token", ""));
			sbUrl.append("&optimum_id=").append(settings.getString("logged_in_username", ""));
			sbUrl.append("&homeId=").append(settings.getString("home_id", ""));
			sbUrl.append("&hubId=").append(settings.getString("enhanced_hub_id", ""));
			sbUrl.append("&startTime=").append(strStartTime);
			if(moreLikeThisArtName!=null){
				try {
					sbUrl.append("&artName=").append(URLEncoder.encode(moreLikeThisArtName, "UTF-8").replaceAll("\\+", "%20"));
				} catch (UnsupportedEncodingException e) {
					Logging.e(TAG_CLASS, "frameDVRMoreLikeThisURL",e);
					Logging.exceptionLogger("frameDVRMoreLikeThisURL", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.MORE_INFO);
				}
			}
			sbUrl.append("&").append(Utils.requestURLParams);
			url = url + sbUrl.toString();

			// The token is masked in the logged URL.
			Logging.d(TAG_CLASS, "frameDVRMoreLikeThisURL", "url is " + url.replace("&AuthToken=" + settings.getString("user_auth_token", ""), "&AuthToken=***"));

		}
		return url;
	}

	@Override
	public void eraseRecordingStatus(Status deleteStatus) {

		hideProgressbar();
		if(deleteStatus!=null){
			String status = deleteStatus.getCode();
			String description = deleteStatus.getMessage();
			if(status!=null && status.equalsIgnoreCase("0")){
				//if Success


				List<ProgramPojo> delList = new ArrayList<ProgramPojo>();
				delList.add(dvrProgram);
				EpisodeMoreInfo.isDVREraseSucess =true;

				String succMess;
				if(RECORD_INDICATOR == BTN_DELETE){

					GridIconService.removeElement(delList,DVRCommon.DVR_RECORDING);
					succMess = dvrCtxt.getResources().getString(R.string.more_info_delete_recording_success);
				}else{


					GridIconService.removeElement(delList,DVRCommon.DVR_SCHEDULED);

					// The cancel message uses the same series rule as the click: empty or "0" is
					// single, anything else is series.
					if(!TextUtils.isEmpty(recProgram.SeriesId)){

						if("0".equalsIgnoreCase(recProgram.SeriesId)){
							succMess = dvrCtxt.getResources().getString(R.string.more_info_cancel_recording_success);
						}else{
							succMess = dvrCtxt.getResources().getString(R.string.more_info_series_cancel_recording_success);
						}
					}else{
						succMess = dvrCtxt.getResources().getString(R.string.more_info_cancel_recording_success);
					}
				}
				/**** CLOSE POPUP OF DVR MORE EPISODES ****/
				displayMessage(succMess, true, PopupType.BLUE_SUCCESS);

			}else{
				// The backend text and code are shown only when both are present; otherwise the
				// generic API message is used.
				if(!TextUtils.isEmpty(description) && !TextUtils.isEmpty(status)){
					//if  failure
					String formedErrorMsg = Utils.getAppendedErrorMessageWithCodefromBackend(description,status);
					displayMessage(formedErrorMsg, false, PopupType.BLUE);

				}else{
					//if no response
					displayMessage(dvrCtxt.getResources().getString(R.string.more_info_api_not_working), false, PopupType.BLUE);
				}

			}
		}else{

			// A null status, from a failed request or an unparsable reply, also gets the generic
			// API message.
			displayMessage(dvrCtxt.getResources().getString(R.string.more_info_api_not_working), false, PopupType.BLUE);
		}		
	}
	@Override
	public void eraseRecordingCancelled(){

		hideProgressbar();
	}
	private void showProgressbar(){

		progressFullScreen.setVisibility(View.VISIBLE);
		progressFullScreen.bringToFront();
	}
	private void hideProgressbar(){

		progressFullScreen.setVisibility(View.GONE);

	}
	/**
	 * Needs an Activity Context. OK closes the message and, when closePopup is true, the outer
	 * popup as well.
	 */
	private void displayMessage(String errMess,final boolean closePopup,PopupType popupVal) {
		ErrorDialog errDialog = new ErrorDialog((Activity) dvrCtxt, errMess,popupVal,200,200,1);

		final Dialog errorDialogHolder = errDialog.createBlankDialog();

		errorDialogHolder.show();

		errDialog.popupOk
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				if(closePopup && popUpDvr!=null){
					popUpDvr.dismiss();
				}
			}
		});
	}

	/**
	 * An absolute http or https URL is fetched as is. Otherwise the path is appended to the
	 * DVRImages preference, so base "B" and path "img/a.jpg" give "B/img/a.jpg". With no
	 * preference set, the default drawable is used and the spinner is stopped at once.
	 */
	private void displayDVRThumbnail(View layout, String relUrl,String strCallSign) {
		pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);
		SharedPreferences settings = dvrCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		if(relUrl!=null && (relUrl.contains("http://") || relUrl.contains("https://")))
		{
			Logging.i(TAG_CLASS, "displayDVRThumbnail", "url : "+relUrl);

			RetrieveImageTask chnThumbnail = new RetrieveImageTask(relUrl,pgmThumbnail,dvrCtxt,this,null,strCallSign);
			chnThumbnail.execute();
		}
		else{
			String url = settings.getString("DVRImages",null);		
			if(url!=null){
				StringBuffer urlBuffer = new StringBuffer(url);
				urlBuffer.append("/").append(relUrl);
				url = urlBuffer.toString();
				Logging.i(TAG_CLASS, "displayDVRThumbnail", "url : "+url);

				RetrieveImageTask chnThumbnail = new RetrieveImageTask(url,pgmThumbnail,dvrCtxt,this,null,strCallSign);
				chnThumbnail.execute();
			} 
			//Set the default image when no image url is configured
			else {
				pgmThumbnail.setBackgroundResource(R.drawable.optimum_bkp);
				Logging.exceptionLogger(TAG_CLASS, "DVRMoreInfoHelper - default bitmap image set", OptimumConstants.LOGGING_LEVEL.IMAGE,
						OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.FETCH_IMAGE);
				
				stopImageProgressBar();	
			}
			
		}

	}

	/**
	 * Callback from RetrieveImageTask. It draws the bitmap into the layout saved by
	 * displayRecordedProgramDetails, then stops the spinner.
	 */
	@Override
	public void updateMoreInfoThumbnail(Bitmap bitmapImage) {

		RetrieveImageTask.updateProgramMoreInfoThumbnail(bitmapImage,dvrMoreInfoLayout,dvrCtxt);
		stopImageProgressBar();
	}
	/**
	 * Only DVRERASERECORDS is handled. The response is parsed only when the request succeeded;
	 * otherwise a null status goes to eraseRecordingStatus.
	 */
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		switch (type) {
			case DVRERASERECORDS:
				Status deleteStatus = null;
				if(isSuccess) {
					deleteStatus = EraseMultipleRecordingsParser.getEraseRecordingResponse(response);
				}
				eraseRecordingStatus(deleteStatus);
				break;
	
			default:
				break;
		}
	}
	@Override
	public void handleResponseWithParam(APIName type, boolean isSuccess, String response, String cacheId) {
		//unused
	}
	
}
