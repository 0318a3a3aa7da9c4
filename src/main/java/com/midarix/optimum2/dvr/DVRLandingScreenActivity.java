/*
 * Drives the DVR landing screen. onCreate styles the headers, wires the four category rows and
 * picks a set-top box through pairDVR. When the network is up it requests box storage and
 * most-watched data, whose replies arrive in handleResponse and fill the storage bar and a ribbon
 * of at most five items. The box selection lives in the static STBHelper.stbListInDVR and
 * STBHelper.selectStbDVR, which the picker dialog built in stbOnTouchListener updates on dismiss
 * before requesting storage again. Static event fields filled through setters are read by
 * popingupchannel, which onResume calls once when isDVRmoreinfo is set.
 */
package com.midarix.optimum2.dvr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.DVRCustomAdapter;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.home.BestBetsUtils;
import com.midarix.optimum2.home.MostWatchedBean;
import com.midarix.optimum2.home.MostwatchedAdapter;
import com.midarix.optimum2.home.MostwatchedParser;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.BoxStorage;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.sax.parser.GetBoxStorageParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DVRLandingScreenActivity extends BaseActivity implements MoreInfoDismissListener,
		DVRPickerOnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Logging the screen name to Crashlytics
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVRlandingScreen.toString());
		super.onCreate(savedInstanceState);
		context = this;
		pageNameEnum = OmnitureData.PageNameEnum.DVRLanding;
		// Utils.navigationPath is a shared static that the click handlers below overwrite with the
		// page they navigate to.
		Utils.navigationPath = pageNameEnum.toString();
		// Removing Title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Initializing the layout
		setContentView(R.layout.dvr_landingscreen);
		// Setting the download count to zero
		downloadsCompleted = 0;
		// Setting the module name
		moduleName = ModuleNameEnum.DVR_PAGE.toString();
		currItem = DVRLandingScreenActivity.this;

		// Creating new instance of VIewUtils
		vu = new ViewUtils(this);

		// The medium face is used for the category names; the bold face is used for the headers,
		// the picker and the percentage text.
		Typeface face67 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface face77 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD);

		// Large screens get every size 4 points larger, for example 18.75 instead of 14.75 for
		// headers, and each value still goes through Utils.calculateFontSize before it is applied.
		if (Utils.isLargeScreen) {
			headerFont = 14.75f;
			topHeaderFont = 18.75f;
			percentageFont = 13.45f;
		} else {
			headerFont = 10.75f;
			topHeaderFont = 14.75f;
			percentageFont = 9.45f;
		}

		// Setting up of the stb picker text
		dvrstbpicker = (TextView) findViewById(R.id.dvrlandingscreen_header_picker);
		dvrstbpicker.setTypeface(face77);
		dvrstbpicker.setTextSize(Utils.calculateFontSize(headerFont));

		// The activity itself is passed as the callback target, so replies to every request sent
		// below come back through handleResponse.
		requestManager = new VolleyRequestManager(this, this);

		// Setting up of the top header
		TextView tv1 = (TextView) findViewById(R.id.dvrlanding_screen_header1);
		tv1.setTypeface(face77);
		tv1.setTextSize(Utils.calculateFontSize(topHeaderFont));

		// Setting up of the Quick DVR text
		TextView tv11 = (TextView) findViewById(R.id.QuickDVR_text);
		tv11.setTypeface(face77);
		tv11.setTextSize(Utils.calculateFontSize(topHeaderFont));

		// Setting up of Recorded category
		TextView tv2 = (TextView) findViewById(R.id.category_name1);
		tv2.setTypeface(face67);
		tv2.setTextSize(Utils.calculateFontSize(topHeaderFont));
		// Setting up of Scheduled category
		TextView tv3 = (TextView) findViewById(R.id.category_name2);
		tv3.setTypeface(face67);
		tv3.setTextSize(Utils.calculateFontSize(topHeaderFont));

		TextView tv4 = (TextView) findViewById(R.id.category_name3);
		tv4.setTypeface(face67);
		tv4.setTextSize(Utils.calculateFontSize(topHeaderFont));

		TextView tv5 = (TextView) findViewById(R.id.category_name4);
		tv5.setTypeface(face67);
		tv5.setTextSize(Utils.calculateFontSize(topHeaderFont));

		//Setting up of Percentage Text
		percentage = (TextView) findViewById(R.id.progress_percentage);
		percentage.setTextSize(Utils.calculateFontSize(percentageFont));
		percentage.setTypeface(face77);

		//Handling onTouch and onClick for Set Recording
		RelativeLayout rel3 = (RelativeLayout) findViewById(R.id.dvr_category_list3);
		// Set Recording opens SetRecordingActivity only when a DVR box is available; otherwise the
		// NO_DVR_PRESENT text is shown in a dialog.
		rel3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Category_SetRecording.toString());
				if (isDVRAvailable) {
					Intent intent = new Intent(DVRLandingScreenActivity.this, SetRecordingActivity.class);
					startActivity(intent);
					Utils.navigationPath = OmnitureData.PageNameEnum.DVRRecordingOptions.toString();
					OmnitureData.send(OmnitureData.PageNameEnum.DVRRecordingOptions, context,
							OptimumApplication.getInstance());

				} else {
					String no_dvr_present = getResources()
							.getString(R.string.NO_DVR_PRESENT);
					displayMessage(no_dvr_present);
				}
			}
		});

		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);

		final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);

		// Each touch on the scroll view re-fits its bottom margin: the drawer height while the
		// drawer is open, otherwise a fixed 40 pixels. Returning false lets the scroll view still
		// handle the gesture.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (drawer.isOpened()) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
					layoutParams.bottomMargin = drawer.getHeight();
					scrollView.setLayoutParams(layoutParams);
				} else {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
					layoutParams.bottomMargin = 40;
					scrollView.setLayoutParams(layoutParams);
				}
				return false;
			}
		});

		// Press feedback for the row: the label switches to the pressed color on ACTION_DOWN and
		// back on ACTION_UP or ACTION_CANCEL. Moves are ignored, and false is returned so the
		// row's click listener still receives the gesture.
		rel3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv4.setTextColor(Color.parseColor("#000000"));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					tv4.setTextColor(Color.parseColor("#ACD2EF"));
				}
					break;
				}
				return false;
			}
		});

		//Handling onTouch and onClick for Manage DVR
		RelativeLayout rel4 = (RelativeLayout) findViewById(R.id.dvr_category_list4);
		// Manage DVR checks only the network flag, not isDVRAvailable, and with the network down
		// the tap does nothing.
		rel4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Category_ManageDVR.toString());
				if (Utils.networkStatus) {
					Intent intent = new Intent(DVRLandingScreenActivity.this, Pie3dActivity.class);
					startActivity(intent);
				}
			}
		});
		// Same press-color handling as the Set Recording row, applied to this row's label.
		rel4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv5.setTextColor(Color.parseColor("#000000"));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					tv5.setTextColor(Color.parseColor("#ACD2EF"));
				}
					break;
				}
				return false;
			}
		});

		RelativeLayout recordingLayout = (RelativeLayout) findViewById(R.id.dvr_category_list1);
		// Recorded and Scheduled both open DVRRecorded. They differ only in the DVR extra, which
		// is the string form of a DVRCommon constant, and in the currentActive marker, which is
		// written before the availability check.
		recordingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Category_Recorded.toString());
				OptimumConstants.currentActive = "Record";
				if (isDVRAvailable) {

					Utils.navigationPath = OmnitureData.PageNameEnum.DVRRecordedList.toString();
					OmnitureData.send(OmnitureData.PageNameEnum.DVRRecordedList, context,
							OptimumApplication.getInstance());
					Intent dvrIntent = new Intent(DVRLandingScreenActivity.this,
							DVRRecorded.class);
					dvrIntent.putExtra("DVR", String.valueOf(DVRCommon.DVR_RECORDING));
					startActivity(dvrIntent);
				} else {
					String no_dvr_present = getResources()
							.getString(R.string.NO_DVR_PRESENT);
					displayMessage(no_dvr_present);
				}
			}
		});

		// Same press feedback for the Recorded label.
		recordingLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv2.setTextColor(Color.parseColor("#000000"));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					tv2.setTextColor(Color.parseColor("#ACD2EF"));
				}
					break;
				}
				return false;
			}
		});

		RelativeLayout scheduleLayout = (RelativeLayout) findViewById(R.id.dvr_category_list2);
		// Scheduled counterpart of the Recorded row above, sending DVR_SCHEDULED instead.
		scheduleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Category_Scheduled.toString());
				OptimumConstants.currentActive = "Schedule";
				if (isDVRAvailable) {

					Utils.navigationPath = OmnitureData.PageNameEnum.DVRScheduledList.toString();
					OmnitureData.send(OmnitureData.PageNameEnum.DVRScheduledList, context,
							OptimumApplication.getInstance());
					Intent dvrIntent = new Intent(DVRLandingScreenActivity.this,
							DVRRecorded.class);
					dvrIntent.putExtra("DVR", String.valueOf(DVRCommon.DVR_SCHEDULED));
					startActivity(dvrIntent);
				} else {

					String no_dvr_present = getResources()
							.getString(R.string.NO_DVR_PRESENT);
					displayMessage(no_dvr_present);
				}
			}
		});

		// Same press feedback for the Scheduled label.
		scheduleLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv3.setTextColor(Color.parseColor("#000000"));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					tv3.setTextColor(Color.parseColor("#ACD2EF"));
				}
					break;
				}
				return false;
			}
		});

		// pairDVR must run after dvrstbpicker has been found, because it writes the selected box
		// name into it.
		pairDVR();
		// Setting up the arrow icon of picker
		ImageView pickerImage = (ImageView) findViewById(R.id.dvrlandingscreen_picker);
		stbDialogLayout = (LinearLayout) findViewById(R.id.picker_click_layout);
		// The arrow starts hidden and is shown only when more than one DVR box exists, and only
		// then is the picker listener attached to the arrow and its layout. With one box or none,
		// the picker cannot be opened.
		pickerImage.setVisibility(View.INVISIBLE);

		// If more than one stb in STBListInDVR, then picker image will appear
		// and make a click event
		if (STBHelper.stbListInDVR.size() > 1) {

			pickerImage.setVisibility(View.VISIBLE);
			// Handling the stb picker
			stbDialogLayout.setOnTouchListener(stbOnTouchListener);
			pickerImage.setOnTouchListener(stbOnTouchListener);

		}

		//Setting up the progress bar layout's stuff
		progressBarLayout = (RelativeLayout) findViewById(R.id.progresbarLayout);
		// progressBar must be assigned before showProgressBar is called, and the requests that
		// follow run with touches already blocked.
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenDVR);
		showProgressBar();

		//Initializing the sliding drawer
		SlidingDrawerUtil.initialize(this, ModuleNameEnum.DVR_PAGE.toString(), handler);
		//Make service calls to get Box Storage and most watched details
		if (Utils.networkStatus) {
			// Drawing a freshly constructed BoxStorage fills the bar and percentage before the
			// reply arrives. boxStorage also hides the progress bar, which is why it is shown
			// again after the two requests are sent.
			boxStorage(new BoxStorage());
			// Box storage is requested as a plain string and parsed later by GetBoxStorageParser;
			// most-watched data is requested as JSON. Both replies are handled in handleResponse
			// in whichever order they arrive.
			requestManager.sendRequest(APIName.DVRBOXSTORAGE, TAG, null, VolleyRequestManager.RequestType.STRINGGET);
			requestManager.sendRequest(APIName.GETMOSTWATCHDETAIL, TAG, null, VolleyRequestManager.RequestType.JSONGET);
			showProgressBar();
		} else {
			// Offline, no request is sent, so nothing else would call hideProgressBar; it is
			// called here to end the touch blocking.
			hideProgressBar();
		}
	} //End-of-onCreate()

	/**
	 * Resets the selection of all DVR boxes
	 */
	private void dvrReset() {

		// Clears the selected flag on every box so that only the box chosen afterwards is marked.
		for (int i = 0; i < STBHelper.stbListInDVR.size(); i++) {
			STBHelper.stbListInDVR.get(i).setSelected(false);
		}
	}

	/**
	 * Selects the paired DVR box, pairing the first one if none is paired
	 */

	private void pairDVR() {

		dvrReset();
		selectedDVRItem = 0;

		// A negative selectStbDVR means no box has been chosen yet. The first box is taken and
		// stored back into STBHelper for other screens, and isDVRAvailable follows whether any box
		// exists.
		if (STBHelper.selectStbDVR < 0) {

			Logging.d(TAG, "pairDVR", "DVR not paried");
			if (STBHelper.stbListInDVR != null && STBHelper.stbListInDVR.size() > 0) {

				isDVRAvailable = true;
				selectedDVRItem = 0;
				STBHelper.selectStbDVR = selectedDVRItem;
				dvrstbpicker.setText(STBHelper.stbListInDVR.get(selectedDVRItem).getText());
				STBHelper.stbListInDVR.get(selectedDVRItem).setSelected(true);
			} else {
				isDVRAvailable = false;
			}
		} else if (STBHelper.stbListInDVR != null && STBHelper.stbListInDVR.size() >= STBHelper.selectStbDVR + 1) {
			// An existing selection is reapplied only when it indexes into the list; for example,
			// selectStbDVR 2 needs at least three boxes. isDVRAvailable is left unchanged on this
			// path.
			dvrstbpicker.setText(STBHelper.stbListInDVR.get(STBHelper.selectStbDVR).getText());
			STBHelper.stbListInDVR.get(STBHelper.selectStbDVR).setSelected(true);
		}
	}

	/**
	 *
	 * @param errMess
	 *            Displays Error message
	 */

	private void displayMessage(String errMess) {
		// The dialog width comes from the windowWidth field, which the picker touch listener
		// computes as 70 percent of the display width.
		ErrorDialog errDialog = new ErrorDialog(this, errMess,
				PopupType.BLUE, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();

		// Pressing OK hides the progress bar as well as closing the dialog.
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideProgressBar();
				errorDialogHolder.dismiss();
			}
		});

	}

	/**
	 * Hide the progress bar
	 */
	public void hideProgressBar() {

		// Only the spinner is hidden; removing the listener ends the touch blocking that
		// showProgressBar set up on progressLayout.
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);
	}

	/**
	 * Show the progress bar and block touches while it is visible
	 */
	public void showProgressBar() {

		Logging.d("dvrlanding", "showprogressbar", "oncreate");
		progressBar.setVisibility(View.VISIBLE);
		// bringToFront keeps the spinner above sibling views. The listener on progressLayout
		// returns true for every event, so the screen underneath cannot be used until
		// hideProgressBar clears it.
		progressBar.bringToFront();
		findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

	}

	/**
	 * This function will display the error message
	 */
	private void showErrorDialog(String errMsg) {

		// Unlike displayMessage, this dialog takes its width from ViewUtils.
		ErrorDialog errDialog = new ErrorDialog(this, errMsg, PopupType.BLUE, 200, vu.windowWidth,
				1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();

		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				errorDialogHolder.dismiss();
			}
		});

		// Showing the dialog is posted to the handler and skipped when the activity is finishing,
		// so a late failure reply does not attach a dialog to a closing window.
		if (!isFinishing()) {
			handler.post(new Runnable() {
				public void run() {
					errorDialogHolder.show();
				}
			});
		}
	}

	public void boxStorage(BoxStorage storage) {

		// A null storage, as passed after a failed request, shows error D101 and does not hide the
		// progress bar.
		if (storage != null) {

			String percentagefilled = storage.getFreeSpace().toString();
			Logging.d(TAG, "boxStorage", "percentageFilled:" + percentagefilled);

			ProgressBar bar = (ProgressBar) findViewById(R.id.dvr_landingscreen_progressBar1);
			int storageValueFilled = 0;
			// The reply carries free space as a percentage, so the filled share is its complement:
			// a free value of 35 gives 65 on the bar and the text 65%. An empty string leaves 0%,
			// while a non-numeric value makes parseInt throw NumberFormatException.
			if (!percentagefilled.equalsIgnoreCase("")) {
				storageValueFilled = 100 - Integer.parseInt(percentagefilled);
			}
			// The bar is looked up on each call and null-checked; the percentage text is updated
			// either way.
			if (bar != null) {
				bar.setProgress(storageValueFilled);
			}
			percentage.setText(storageValueFilled + "%");
			hideProgressBar();

		} else {
			showErrorDialog("Unable to retrieve Box Storage. (Error D101)");
		}

	}

	public void setMostWatchedGalleryinDVRactivity(List<MostWatchedBean> result, int galleryId) {

		// A null result leaves the ribbon untouched. handleResponse never passes null; it sends a
		// list of at most five items.
		if (result != null) {

			Utils.navigationPath.concat(OmnitureData.PageNameEnum.DVRMostWatched.toString());
			OmnitureData.send(OmnitureData.PageNameEnum.DVRMostWatched, context, OptimumApplication.getInstance());
			// The adapter is kept in a field so the lifecycle methods can refresh it and pause or
			// resume its image downloads.
			adapterMostWatched = new MostwatchedAdapter(this, result, handler, 8);
			BestBetsUtils.setMostWatchedGalleryWithFullResult(result, galleryId, adapterMostWatched, this,
					8, 0);

		}

	}

	@Override
	protected void onResume() {

		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVRlandingScreen.toString());
		if (adapterMostWatched != null)
			adapterMostWatched.notifyDataSetChanged();
		// The selection is reapplied only when selectStbDVR is a valid index into a non-empty
		// list, for example 0 to 2 for three boxes. Any other value skips both the selection and
		// the pending more-info popup.
		if (STBHelper.stbListInDVR != null && STBHelper.selectStbDVR <= STBHelper.stbListInDVR.size()
				&& STBHelper.selectStbDVR >= 0 && STBHelper.stbListInDVR.size() > 0
				&& STBHelper.stbListInDVR.size() > STBHelper.selectStbDVR) {

			STBHelper.stbListInDVR.get(STBHelper.selectStbDVR).setSelected(true);
			dvrstbpicker.setText(STBHelper.stbListInDVR.get(STBHelper.selectStbDVR).getText());
			// isDVRmoreinfo is set through setIsDVRmoreinfo before this screen resumes. It is
			// cleared before popingupchannel runs, so the popup opens once per request using the
			// static event fields set alongside it.
			if (isDVRmoreinfo) {

				isDVRmoreinfo = false;
				Logging.w(className, "onResume", "inside isdvrmoreinfo if loop");
				popingupchannel(this);

			}
		}
		super.onResume();
		// When the PIN setting is OFF, the adapter is refreshed again after super.onResume.
		if (SettingsUtils.pinONOff != null && SettingsUtils.pinONOff.equalsIgnoreCase("OFF") && adapterMostWatched != null) {

			adapterMostWatched.notifyDataSetChanged();

		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		// interruptDownload hands back the queued image tasks, which onRestart passes to
		// resumeDownload. Any exception is logged instead of being thrown out of onStop.
		try {
			// Suspend downloads if any MostWatched images has been downloaded
			// finished but task still there in the queue
			if (adapterMostWatched != null)
				downloadQueuemostWatched = adapterMostWatched.interruptDownload();

		} catch (Exception e) {

			Logging.e(this.getClass().getSimpleName().toString(), "onStop", " exception while trying to interrupt imageloader ", e);
			Logging.exceptionLogger("onStop", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR);
			// Logging exception with crashylitics
			CrashlyticsHelper.logException(e);
		}
	}

	@Override
	protected void onRestart() {

		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVRlandingScreen.toString());
		super.onRestart();
		// Downloads are resumed only when the loader's executor has been shut down; otherwise the
		// stored queue is left alone.
		try {
			// Resume downloads if any MostWatched images has been downloaded
			// finished in onStop() but task for download remaining in queue
			if (adapterMostWatched != null && adapterMostWatched.loader != null
					&& adapterMostWatched.loader.executorService.isShutdown())
				adapterMostWatched.loader.resumeDownload(downloadQueuemostWatched);

		} catch (Exception e) {

			Logging.e(this.getClass().getSimpleName().toString(), "onRestart", " exception while trying to restart imageloader ", e);
			Logging.exceptionLogger("onRestart", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR);
			// Logging exception with crashylitics
			CrashlyticsHelper.logException(e);
		}
	}

	/**
	 * This is the dismiss for the more info episode popup
	 */
	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
		// pairDVR re-marks the box selection after the more-info popup closes. The most-watched
		// list is redrawn only when parental control was unblocked.
		pairDVR();
		if (pcUnblocked && adapterMostWatched != null) {
			adapterMostWatched.notifyDataSetChanged();
		}

	}

	/**
	 * This is the picker dismiss
	 */
	@Override
	public void onpickerDismiss() {
		// The adapter exists only after the picker has been opened at least once, hence the null
		// check.
		if (stbListAdapter != null) {
			stbListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request manager created in onCreate is cleared when the activity is destroyed.
		requestManager.clearInstance();

	}

	/**
	 * to get isdvrsoreinfoscreen
	 *
	 * @return
	 */
	public static boolean isDVRmoreinfoscreen() {
		return isDVRmoreinfo;
	}

	/**
	 * to set isdvrmoreinfo
	 *
	 * @param isDVRmoreinfo
	 *            :boolean
	 */
	public static void setIsDVRmoreinfo(boolean isDVRmoreinfo) {
		DVRLandingScreenActivity.isDVRmoreinfo = isDVRmoreinfo;
	}

	/**
	 * get starttime
	 *
	 * @return
	 */
	public static String getStrttime() {
		return strttime;
	}

	/**
	 * set starttime
	 *
	 * @param strttime
	 */
	public static void setStrttime(String strttime) {
		DVRLandingScreenActivity.strttime = strttime;
	}

	/**
	 * to get endtime
	 *
	 * @return : String
	 */
	public static String getEndtime() {
		return endtime;
	}

	/**
	 * To set endtime
	 *
	 * @param endtime
	 *            : String
	 */
	public static void setEndtime(String endtime) {
		DVRLandingScreenActivity.endtime = endtime;
	}

	/**
	 * To get channel number
	 *
	 * @return
	 */
	public static int getChno() {
		return chno;
	}

	/**
	 * To set channel Number
	 *
	 * @param chno
	 */
	public static void setChno(int chno) {
		DVRLandingScreenActivity.chno = chno;
	}

	/**
	 * To get eventid
	 *
	 * @return : long
	 */
	public static long getEventid() {
		return eventid;
	}

	/**
	 * To set Eventid
	 *
	 * @return : void
	 */
	public static void setEventid(long eventid) {
		DVRLandingScreenActivity.eventid = eventid;
	}

	/**
	 * To get callsign
	 *
	 * @return : String
	 */
	public static String getCallsign() {
		return callsign;
	}

	/**
	 * to set callsign
	 *
	 * @param callsign
	 *            : String
	 */
	public static void setCallsign(String callsign) {
		DVRLandingScreenActivity.callsign = callsign;
	}

	/**
	 * To set more info classifier
	 *
	 * @param : more
	 *            info classifier onclick
	 */
	public static void setmoreinfoclassifer(int classifer) {
		// Only the values 7 and 8 make popingupchannel load details; any other value builds the
		// popup without loading it.
		moreinfoclassifier = classifer;
	}

	/**
	 * To get more info classfier
	 *
	 * @return
	 */
	public static int getmoreinfoclassifer() {
		return moreinfoclassifier;
	}

	/**
	 * To call the popingupchannelMoreinfo
	 *
	 * @param context
	 *            : Context
	 */

	public static void popingupchannel(Context context) {
		// Builds an EventDetailsVO from the static callsign, chno, strttime and endtime, then
		// opens an EpisodeMoreInfo and loads details for eventid. The static episodeMore lets
		// closeEpisodePopup reach the popup later.
		EventDetailsVO evntDetailsVO;
		try {
			/**
			 * Formats the stored event values for the more info popup
			 */

			evntDetailsVO = new EventDetailsVO();
			evntDetailsVO.setCallsign(callsign);
			evntDetailsVO.setChannelNumber(chno);

			// Start and end times must match the input pattern: a year, then weekday, month/day
			// and 12-hour time with an AM/PM marker. The display format drops the year, while the
			// record format is year/day/month in 24-hour time, so 7:30PM becomes 19:30:00.
			SimpleDateFormat inFormat = new SimpleDateFormat("yyyy EEE M/d h:mma", Utils.locale);
			SimpleDateFormat strFormat = new SimpleDateFormat("EEE M/d h:mma", Utils.locale);
			SimpleDateFormat recdFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);
			// A null or mismatched time throws here, which the catch below logs, and no popup is
			// loaded.
			Date reqdDate = inFormat.parse(strttime);
			evntDetailsVO.setStartTime(strFormat.format(reqdDate));

			evntDetailsVO.recStartTimeFormat = recdFormat.format(reqdDate);
			reqdDate = inFormat.parse(endtime);
			evntDetailsVO.endTime = strFormat.format(reqdDate);
			evntDetailsVO.recEndTimeFormat = recdFormat.format(reqdDate);

			episodeMore = new EpisodeMoreInfo(context);
			episodeMore.getMoreInfoInitialInputData(evntDetailsVO);

			// Classifiers 7 and 8 differ only in the value passed through to initialLoadMoreInfo.
			if (moreinfoclassifier == 7) {

				episodeMore.initialLoadMoreInfo(eventid, 7,
						ART_NAME.DVR_MoreInfoOverlay.toString(),
						ART_NAME.DVR_MoreInfoOverlay.toString());

			} else if (moreinfoclassifier == 8) {

				episodeMore.initialLoadMoreInfo(eventid, 8,
						ART_NAME.DVR_MoreInfoOverlay.toString(),
						ART_NAME.DVR_MoreInfoOverlay.toString());
			}
		} catch (Exception e) {
			// Failures are logged locally and to Crashlytics, not rethrown.
			Logging.e("EPG", "popingupchannel", e.getMessage(), e);
			Logging.exceptionLogger("popingupchannel", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR);
			// Logging exception with crashylitics
			CrashlyticsHelper.logException(e);
		}

	}

	/**
	 * To dismiss the more info dialog
	 */
	void closeEpisodePopup() {
		// episodeMore is null until popingupchannel has run once.
		if (episodeMore != null) {
			episodeMore.closePopup();
		}
	}

	//handling response for all service calls in this activity
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {

		// Only the two request types this activity sends are handled; any other type passes
		// through the switch with no effect.
		switch (type) {
		case GETMOSTWATCHDETAIL:
			if (isSuccess) {
				List<MostWatchedBean> resultData = new MostwatchedParser().giveMostWatchedData(response);
				List<MostWatchedBean> mostWatchedList = new ArrayList<MostWatchedBean>();
				if (resultData != null) {
					// The ribbon is capped at five items: eight results keep the first five, and
					// three results keep all three.
					int resultsize = (resultData.size() > 5) ? 5 : resultData.size();
					for (int i = 0; i < resultsize; i++) {
						mostWatchedList.add(resultData.get(i));
					}
					setMostWatchedGalleryinDVRactivity(mostWatchedList, R.id.bestBetshlv);
				} else {
					// A reply that parses to null and a failed request both replace the ribbon
					// with the no-response text.
					showErrorMsgOnRibbon();
				}
			} else {
				showErrorMsgOnRibbon();
			}
			// The most-watched reply hides the progress bar whatever its outcome, whereas the
			// box-storage reply hides it only on success, through boxStorage.
			hideProgressBar();
			break;
		case DVRBOXSTORAGE:
			if (isSuccess) {
				// A successful reply is parsed into BoxStorage; if the parser returns null, the
				// result still reaches the D101 error path in boxStorage.
				GetBoxStorageParser gbs = new GetBoxStorageParser();
				BoxStorage storage = gbs.storageParse(response);
				boxStorage(storage);
			} else {
				boxStorage(null);
			}
			break;
		}
	}
    /**
     * Show Error msg on ribbon
     */
    private void showErrorMsgOnRibbon() {

        // Hides the gallery view and shows the error text in its place, styled with the 67 medium
        // condensed face at a scaled size of 9.85.
        findViewById(R.id.bestBetshlv).setVisibility(View.GONE);
        TextView view = (TextView) findViewById(R.id.dvrerrortext);
        view.setVisibility(View.VISIBLE);
        view.setText(getResources().getString(R.string.no_reponse)); //Text set
        Utils.returnView(view, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(9.85f), this);
    }

    /**
     * Shows the stb picker popup
     */
    private View.OnTouchListener stbOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Logging and analytics run on every touch event that reaches this listener, including
            // the move and up events of the same gesture.
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVRScreen_stbpicker.toString());
            OmnitureData.send(OmnitureData.PageNameEnum.DVRBoxList, context,
                    OptimumApplication.getInstance());
            // scale is the display density, used below to turn list item heights from dp into
            // pixels.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            scale = metrics.density;
            // Without a DVR, the picker layout and progress layout are hidden and a no-boxes
            // message is shown instead of the list.
            if (!isDVRAvailable){
                stbDialogLayout.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.INVISIBLE);
                String no_dvr_present = getResources().getString(R.string.NO_DVR_BOXES);
                displayMessage(no_dvr_present);
            }

            else if (!isStbPopup) {

                // isStbPopup stops later touch events of the same gesture from stacking more
                // dialogs while one is open.
                prevSTB = STBHelper.selectStb;
                Rect r = TVGridUtils.locateView(dvrstbpicker);
                // The anchor is the horizontal centre of the picker text, 25 pixels above its
                // bottom edge. Rect fields are ints, so the halving rounds down: left 100 and
                // right 301 give 200.
                float touchX = r.left + ((r.right - r.left) / 2); // touch x position in a view
                float touchY = r.bottom - 25; // touch y position in a view
                Logging.i("Inside StbDrpDown","TouchX is :::"+touchX,"touchY is::::"+touchY);

                // windowHeight holds half the display height, and availableSpace doubles it back,
                // losing one pixel on odd heights.
                windowHeight = (((Activity) context).getWindowManager()
                        .getDefaultDisplay().getHeight()) / 2;

                int actualWidth = (((Activity) context).getWindowManager()
                        .getDefaultDisplay().getWidth());

                // The popup is 70 percent of the display width: 1080 pixels gives 756, and
                // startDialogX becomes 1080 - 736 = 344.
                windowWidth = (int) (actualWidth * 0.7);

                int startDialogX = ((actualWidth) -
                        (windowWidth - 20));
                int heightSTBList;
                int availableSpace = windowHeight * 2;
                int listSize = STBHelper.stbListInDVR.size();
                int totalListLength;

                // Estimated list height: one box takes 50 dp plus a scaled header and 40 pixels.
                // Two to seven boxes take n - (0.5 - 0.1n) rows of 50 dp plus 42 dp and 80 pixels,
                // so three boxes at density 2 give 2.8 x 100 + 84 + 80 = 444. More than seven
                // boxes are capped at 450 dp plus header and padding.
                if (listSize == 1) {

                    //items * item height * scale + header + padding
                    totalListLength = (int) ((listSize * 50 * scale) + Utils.calculateFontSize(55f) + 40f);
                } else if (listSize <= 7 && listSize > 1) {

                    //items * item height * scale + header + padding
                    totalListLength = (int) (((listSize) - (0.5f - 0.1f * listSize)) * 50 * scale + ((42 * scale) + 80f));
                } else {

                    //limited items * item height * scale + header + padding
                    totalListLength = (int) ((450 * scale + (Utils.calculateFontSize(58.0f) + 55f)));
                }

                // The height is clamped to the available space: 444 fits on a 1920-pixel display,
                // while a larger estimate would be cut to 1920.
                if (availableSpace > totalListLength) {
                    heightSTBList = totalListLength;
                } else {
                    heightSTBList = availableSpace;
                }
                Logging.i(TAG, "[initiatePopupWindow]", "Width=>" + windowWidth);
                Logging.i(TAG, "[initiatePopupWindow]", "Height=>" + windowHeight);
                Logging.i(TAG, "[initiatePopupWindow]", "touchX,touchY=>" + touchX + ";" + touchY);
                Logging.i(TAG, "ChannelInfo","heightSTBList : " + heightSTBList + " listSize " + listSize
                        + " availableSpace" + availableSpace + " windowHeight"
                        + windowHeight + " totalListLength" + totalListLength
                        + " scale" + scale);

                // A translucent dialog with no title hosts the custom-drawn shape and the list; on
                // large screens it is also made full screen.
                final Dialog chnSTBDialog = new Dialog(context,
                        android.R.style.Theme_Translucent_NoTitleBar);

                if (Utils.isLargeScreen)
                    chnSTBDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                chnSTBDialog.setContentView(R.layout.dvr_stb_list);

                CustomDialogShape custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_settings);

                final FrameLayout stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);

                // Each branch calls setDimension with the anchor (moved 20 pixels down on large
                // screens), the display width, heightSTBList less a margin and the popup width
                // less a margin. The margins depend on screen class, density and box count.
                if (Utils.isLargeScreen) {

                    /**
                     * Setting the dimensions in case of Large/Tablet devices
                     */

                    if (Utils.isLargeScreenHD
                            && Utils.deviceDensity >= 1.5 && listSize > 7) {

                        // HD tablets at density 1.5 or more take 60 off the height when there are
                        // more than seven boxes, and 60 - 7(n-1) otherwise, so three boxes take 46
                        // off.
                        custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList - 60,
                                windowWidth - ((int) (25 * scale)));

                    } else if (Utils.isLargeScreenHD
                            && Utils.deviceDensity >= 1.5 && listSize <= 7) {

                        custom.setDimension((int) touchX, (int) touchY
                                + 20, actualWidth, heightSTBList
                                - (60 - (listSize - 1) * 7),
                                windowWidth - ((int) (25 * scale)));
                    } else if (Utils.isLargeScreen
                            && Utils.deviceDensity < 1.5
                            && Utils.deviceDensity >= 1) {

                        // Densities from 1 up to 1.5 use a 70-pixel base margin, reduced by 3 per
                        // extra box when there are seven boxes or fewer.
                        if (listSize > 7) {

                            custom.setDimension((int) touchX, (int) touchY
                                            + 20, actualWidth,
                                    heightSTBList - 70,
                                    windowWidth - ((int) (20 * scale)));
                        } else {

                            custom.setDimension((int) touchX, (int) touchY
                                            + 20, actualWidth,
                                    heightSTBList
                                            - (70 - (listSize - 1) * 3),
                                    windowWidth - ((int) (20 * scale)));
                        }

                    } else if (Utils.isLargeScreenHD) {

                        // Only HD tablets below density 1 reach this branch, since HD at 1.5 or
                        // more and densities from 1 to 1.5 are caught above.
                        custom.setDimension((int) touchX, (int) touchY
                                        + 20, actualWidth,
                                heightSTBList - 60,
                                windowWidth - ((int) (25 * scale)));

                    } else {

                        // The remaining large screens, non-HD below density 1 or at 1.5 and above,
                        // trim the width by a fixed 20 pixels; with seven or fewer boxes the
                        // height margin is 62 less 5 per extra box.
                        if (listSize > 7) {

                            custom.setDimension((int) touchX, (int) touchY
                                            + 20, actualWidth,
                                    heightSTBList - 60,
                                    windowWidth - 20);
                        } else {

                            custom.setDimension((int) touchX, (int) touchY
                                            + 20, actualWidth,
                                    heightSTBList
                                            - (62 - (listSize - 1) * 5),
                                    windowWidth - 20);
                        }
                    }
                } else {

                    /**
                     * Setting the dimensions in case of MobileDevices
                     * devices
                     */

                    if (listSize > 7) {

                        // On phones the anchor moves 30 pixels up. Densities above 2.5 trim the
                        // width by a fixed 20 pixels, and lower densities by 20 dp.
                        if (Utils.deviceDensity > 2.5) {

                            custom.setDimension((int) touchX, (int) touchY
                                    - 30, actualWidth,
                                    heightSTBList - 80,
                                    windowWidth - 20);
                        } else {

                            custom.setDimension((int) touchX, (int) touchY
                                    - 30, actualWidth,
                                    heightSTBList - 80,
                                    windowWidth - ((int) (20 * scale)));
                        }
                    } else {

                        // With seven or fewer boxes, height margins shrink by 10 per extra box
                        // above density 1.5 and by 7 per box otherwise. A density of exactly 2.5
                        // falls to the last branch.
                        if (Utils.deviceDensity > 2.5) {

                            custom.setDimension((int) touchX, (int) touchY
                                            - 30, actualWidth,
                                    heightSTBList - (90 - ((listSize - 1) * 10)),
                                    windowWidth - 20);
                        } else if (Utils.deviceDensity > 1.5
                                && Utils.deviceDensity < 2.5) {

                            custom.setDimension((int) touchX, (int) touchY
                                            - 30, actualWidth,
                                    heightSTBList - (90 - ((listSize - 1) * 10)),
                                    windowWidth - ((int) (20 * scale)));
                        } else {

                            custom.setDimension((int) touchX, (int) touchY
                                            - 30, actualWidth,
                                    heightSTBList - (87 - ((listSize - 1) * 7)),
                                    windowWidth - ((int) (20 * scale)));
                        }
                    }
                }
                // The layout sizes below are read from the shape's dialogHeight, dialogWidth,
                // startPointY and leftTop fields after setDimension has run.
                custom.invalidate();

                LinearLayout listLayout = (LinearLayout) chnSTBDialog
                        .findViewById(R.id.list_settings_layout);
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                // The holder layout is sized to cover the shape plus its top offset and the
                // dialog's left start, with 10 scaled units or 10 dp of slack.
                fp.height = custom.dialogHeight + custom.startPointY
                        + (int) (10 * TVGridUtils.gScale);
                fp.width = custom.dialogWidth + startDialogX
                        + (int) (Utils.dipToPixels(context, 10));
                listLayout.setLayoutParams(fp);

                ListView stbListview = (ListView) chnSTBDialog
                        .findViewById(R.id.stb_settings_listVals);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The list sits inside the shape. It is 10 dp narrower and 10 dp shorter on
                // phones; on large screens it is 10 or 20 dp shorter, depending on whether there
                // are at most two boxes. Its margins place it just inside the shape's top-left
                // corner.
                if (Utils.isLargeScreen)
                    lp.height = custom.dialogHeight
                            - (int) (Utils.dipToPixels(context, listSize <= 2 ? 10 : 20));
                else
                    lp.height = custom.dialogHeight
                            - (int) (Utils.dipToPixels(context, 10));
                lp.width = custom.dialogWidth
                        - (int) (Utils.dipToPixels(context, 10));
                lp.setMargins(
                        custom.leftTop + (int) (Utils.dipToPixels(context, 5)),
                        custom.startPointY + (int) (10 * TVGridUtils.gScale)
                                + (int) (Utils.dipToPixels(context, 5)), 0, 0);
                stbListview.setLayoutParams(lp);

                stbListview.setItemsCanFocus(false);
                stbListview.setScrollbarFadingEnabled(false);
                // The adapter is built over the shared STBHelper list and is handed the dialog;
                // onpickerDismiss refreshes it later.
                stbListAdapter = new DVRCustomAdapter(context,
                        R.layout.dvr_stb_listrow, STBHelper.stbListInDVR, chnSTBDialog);

                if (stbListAdapter != null) {

                    stbListview.setAdapter(stbListAdapter);
                }

                // Tapping outside the list or on the holder frame dismisses the dialog, and both
                // routes reach the dismiss listener, which resets isStbPopup.
                chnSTBDialog.setCanceledOnTouchOutside(true);

                chnSTBDialog.show();

                // listener for stb picker holder
                stbPickerHolder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logging.i("Channel Info","On Click Listener", "STB Dialog dismiss");
                        if (isStbPopup) {
                            chnSTBDialog.dismiss();
                            isStbPopup = false;

                        }
                    }
                });

                chnSTBDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isStbPopup = false;
                                // Only a changed choice is applied. Its position becomes the
                                // selected box, is written to STBHelper.selectStbDVR for other
                                // screens, and triggers a new box-storage request when online.
                                if (stbListAdapter.isChanged) {

                                    selectedVal = stbListAdapter.tPosition;
                                    selectedDVRItem = selectedVal;
                                    STBHelper.stbListInDVR.get(selectedDVRItem)
                                            .setSelected(true);
                                    dvrstbpicker.setText(STBHelper.stbListInDVR.get(
                                            selectedDVRItem).getText());
                                    STBHelper.selectStbDVR = selectedDVRItem;
                                    if(Utils.networkStatus)
                                        requestManager.sendRequest(APIName.DVRBOXSTORAGE,TAG,null,VolleyRequestManager.RequestType.STRINGGET);
                                }

                            }
                        });

                // The flag is set after show, so the next touch event of the same gesture finds it
                // and does not open another dialog.
                isStbPopup = true;

            }

            // Returning false leaves the touch unconsumed.
            return false;
        }
    };



	//Private variable declarations
	private static EpisodeMoreInfo episodeMore;
	/**
	 * Set to this activity in onCreate; the picker listener casts it to Activity to read display
	 * metrics.
	 */
	private Context context;
	/**
	 * Image download tasks handed back by interruptDownload in onStop and passed to resumeDownload
	 * in onRestart.
	 */
	private List<Runnable> downloadQueuemostWatched;
	private DVRLandingScreenActivity currItem;
	// Holds the window dimensions for error messages
	private ViewUtils vu;
	// Adapter for the most watched gallery
	private MostwatchedAdapter adapterMostWatched;
	// Sliding drawer of the main menu
	public CustomSlidingDrawer drawer;
	/**
	 * Display density, set on each picker touch.
	 */
	private float scale;
	private int downloadsCompleted;
	private float topHeaderFont;
	private float percentageFont;
	private float headerFont;
	private VolleyRequestManager requestManager;
	//TextView for percentage
	TextView percentage;
	//TextView for stb picker
	TextView dvrstbpicker;
    /**
     * Created with the activity; used to post dialogs, and passed to the sliding drawer and the
     * most-watched adapter.
     */
    private Handler handler = new Handler();
    private final String TAG = DVRLandingScreenActivity.class.getSimpleName();
    //To hold the selected values
    public int selectedVal;
    //To hold the selected dvr
    private int selectedDVRItem;
    //Progressbar
    private ProgressBar progressBar;
    //PopupWindow height and width
    private int windowHeight;
    /**
     * Popup width in pixels, set by the picker listener and also used as the width of
     * displayMessage dialogs.
     */
    private int windowWidth;
    //Holds the adapter for changing stb
    private DVRCustomAdapter stbListAdapter;
    //To check whether dvr is available or not
    public static boolean isDVRAvailable = true;
    //Declaring the relative layout used for progress bar
    RelativeLayout progressBarLayout;
    //Declaration of variables
    public static boolean isDVRmoreinfo = false;
    /**
     * Event details are stored through the static setters before this screen resumes with
     * isDVRmoreinfo set, and popingupchannel reads them. Being static, they are shared by every
     * instance of this screen.
     */
    public static String strttime;
    public static String endtime;
    public static int chno;
    public static long eventid;
    public static String callsign;
    /**
     * Must be 7 or 8 for popingupchannel to load details.
     */
    public static int moreinfoclassifier;
    //Used for dismiss listener
    DVRPickerOnDismissListener pickerOndismissListener;
    SetPairingTask setPairing;
    /**
     * True while the box picker dialog is open.
     */
    private boolean isStbPopup = false;
    private int prevSTB;
    LinearLayout stbDialogLayout;
}
