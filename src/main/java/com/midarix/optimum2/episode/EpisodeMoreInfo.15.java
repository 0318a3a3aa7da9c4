package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRListViewPojo;
import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.dvr.RecordingAPIUtils;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup controller for a program's More Info view. It acts as the callback target for key press,
 * recording, erase, parental-control and thumbnail results, and builds its tabs once the separate
 * data loads have all reported back.
 */
public class EpisodeMoreInfo implements HttpResponseHandler,
		ProgramSpecificRecordOptionsListener,
		EraseMultipleRecordingsListener,
		AssetdetailsListener,
		UserRatingsListener,
		ParentalControlsListener, ThumbnailImageListener,IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();
	public static boolean isDVREraseSucess = false;

	// Boolean to indicate whether message is to be displayed in PopUp or in
	// Custom Toast
	private boolean isMoreInfoPopup = true;

	// popup_more_info_level_classifier
	public static int moreInfoClassifier;

	private Context episodeCtxt;

	// Popup to hold more info layout
	private PopupWindow pw = null;

	private ViewFlipper vf;

	private List<MoreEpisodesData> moreEpisodesData;
	private List<MoreEpisodesData> moreEpisodesUpdatedData;

	private List<MoreLikeThisVO> moreLikeThisList;
	private List<MoreLikeThisVO> moreLikeThisUpdatedData;
	private MoreLikeThisImageAdapter moreLikeThisImageAdapter;
	private EpisodesImageAdapter episodesImageAdapter;

	private Button watchChannel_tvtoGo;
	public String oohCallSign;
	private boolean displayMoreEpisodes = true;
	private boolean receivedMoreEpisodes = false, receivedEventDetails = false,
			receivedMoreLikeThis = false;

	private boolean isProgramRefresh = false;
	private boolean pcUnblockMoreInfo = false;

	private int windowWidth;

	private boolean isProgBlocked;

	// To give support for different Round trip Time(Start time)
	private Long startTime;

	private ProgressBar progressFullScreen;

	// DVR Variables
	private EventDetailsVO evntDetailsVO;
	
	private Button btnRec;
	private DVRListViewPojo recordedProgramDetailsPojo;
	// These values will be used to display Series REcording of Recorded Video
	private List<DVRListViewPojo> scheduledDetailsListPojo;

	// To set protected constant value,based on this REMOVE RECORDING ELEMENT
	// will be decided
	private int RECORD_INDICATOR;

	// Constants used while updating recording status with the success
	// case,separately for the both rooms case
	private int recordReqCount;
	private String LAST_UPDATED_REC_STATUS;

	private View layout,layoutnew;
	
	private EpisodeMoreInfo currItem;
	private boolean tabsUpdated;
	private int pgmTypeVal;
	
	private boolean receivedIpCheckStatus;
	private boolean awaitingIPCheck;
	private boolean isThumbnailImageUpdated;
	private boolean isThumbnailCallbackcalled=false;

	/**
	 * Shows an error dialog styled by moreInfoClassifier, and only while isMoreInfoPopup is set.
	 * With closePopup true, OK also dismisses the More Info popup itself.
	 */
	private void displayMessage(String errMess, boolean closePopup) {
		if (isMoreInfoPopup) {

			final ErrorDialog errDialog;

			switch (moreInfoClassifier) {

			case 1:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG, 200, windowWidth, 1);
				break;
			case 2:
			case 6:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.VOD, 200, windowWidth, 1);
				break;
			case 3:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.SEARCH, 200, windowWidth, 1);
				break;
			case 4:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.SEARCH, 200, windowWidth, 1);
				break;

			case 5:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG, 200, windowWidth, 1);
				break;

			case 7:
			case 8:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.BLUE, 200, windowWidth, 1);
				break;

			default:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG, 200, windowWidth, 1);
				break;
			}

			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();

			// OK always closes the dialog. It closes the More Info popup only when the caller
			// asked for it.
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorDialogHolder.dismiss();
					if (closePopup) {
						pw.dismiss();
					}
				}
			});
		}
	}

	private void displaySuccessMessage(String errMess, boolean closePopup) {
		if (isMoreInfoPopup) {

			final ErrorDialog errDialog;

			switch (moreInfoClassifier) {

			case 1:
			case 5:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG_SUCCESS, 200, windowWidth, 1);
				break;
			case 2:
			case 6:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.VOD_SUCCESS, 200, windowWidth, 1);
				break;
			case 3:
			case 4:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.SEARCH_SUCCESS, 200, windowWidth, 1);
				break;

			case 7:
			case 8:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.BLUE_SUCCESS, 200, windowWidth, 1);
				break;
			default:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG_SUCCESS, 200, windowWidth, 1);
				break;
			}

			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorDialogHolder.dismiss();
					if (closePopup) {
						pw.dismiss();
					}
				}
			});
		}
	}

	private void displayWarningMessage(String errMess, boolean closePopup) {
		if (isMoreInfoPopup) {

			final ErrorDialog errDialog;

			switch (moreInfoClassifier) {

			case 1:
			case 5:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG_WARNING, 200, windowWidth, 1);
				break;
			case 2:
			case 6:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.VOD_WARNING, 200, windowWidth, 1);
				break;
			case 3:
			case 4:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.SEARCH_WARNING, 200, windowWidth, 1);
				break;

			case 7:
			case 8:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.BLUE_WARNING, 200, windowWidth, 1);
				break;

			default:
				errDialog = new ErrorDialog((Activity) episodeCtxt, errMess,
						PopupType.EPG_WARNING, 200, windowWidth, 1);
				break;
			}

			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorDialogHolder.dismiss();
					if (closePopup) {
						pw.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Handles the result of sending a key press to the paired device. The spinner is hidden first,
	 * so it clears on every outcome, including a null status.
	 */
	public void keyPressStatus(Status keyPressStatus) {

		progressFullScreen.setVisibility(View.GONE);

		if (keyPressStatus != null) {

			String status = keyPressStatus.getCode();
			String description = keyPressStatus.getMessage();

			// This callback treats code "200" as success, while the recording and erase callbacks
			// treat "0" as success.
			if (status != null && status.equalsIgnoreCase(String.valueOf(200))) {

				if (pw != null) {
					pw.dismiss();
				}

				Intent rentalsIntent = new Intent(
						episodeCtxt.getApplicationContext(),
						RemoteLandingScreen.class);

				// The landing screen is opened in watch-on-TV mode, and the More Info popup is
				// closed first.
				rentalsIntent.putExtra("isWatchOnTV", true);
				
				episodeCtxt.startActivity(rentalsIntent);

			} else {

				// A missing code, or a missing or empty message, falls back to the fixed MI109
				// text. Otherwise the backend message is shown with its code appended.
				if (description == null || status == null
						|| description.length() <= 0) {
					description = "Unable to access the Paired Device. Please try Later. (Error MI109)";
				} else {
					description = Utils.getAppendedErrorMessageWithCodefromBackend(
							description, status);
				}

				displayMessage(description, false);
			}
		} else {
			String description = "Unable to access the Paired Device. Please try Later. (Error MI109)";
			displayMessage(description, false);
		}
	}

	/**
	 * One of three data callbacks: more episodes, more like this and event details. Whichever of
	 * the three arrives last builds the tabs. The other two only store their data and set their
	 * flag.
	 */
	public void MoreEpisodesUpdate(List<MoreEpisodesData> moreEpisodesList) {
		Logging.i(TAG, "episodeMoreInfo", "In UI.. Completed More Episodes");

		// On a refresh, results go to the updated list, so the list currently on screen is kept. A
		// null list is stored without sorting.
		if (!isProgramRefresh) {
			moreEpisodesData = moreEpisodesList;
			if (moreEpisodesList != null) {
				moreEpisodesData = EpisodeMoreInfoUtils
						.sortedMoreEpisodesData(moreEpisodesData);
			}
		} else {
			moreEpisodesUpdatedData = EpisodeMoreInfoUtils
					.getUpdatedMoreEpisodesData(moreEpisodesList);
			if (moreEpisodesList != null) {
				moreEpisodesUpdatedData = EpisodeMoreInfoUtils
						.sortedMoreEpisodesData(moreEpisodesList);
			}
		}
		receivedMoreEpisodes = true;

		if (receivedEventDetails && receivedMoreLikeThis) {
			Logging.endTime(
					"Episode More Info In UI.. Completed More episodes & Event details ",
					this.startTime);
			Logging.d(EpisodeMoreInfo.class.getSimpleName(),
					"MoreEpisodesUpdate", " receivedMoreEpisodes "
							+ receivedMoreEpisodes + " receivedEventDetails : "
							+ receivedEventDetails);
			// Copies the block state into currItem before the tabs are built, so the tabs reflect
			// parental controls.
			if (evntDetailsVO != null) {
				currItem.isProgBlocked = evntDetailsVO.isProgramBlocked;
			}
			
			displayTabs();
		}
	}

	/**
	 * The list is filtered before it is stored, on both first load and refresh. A null list is
	 * stored as null.
	 */
	public void moreLikeThisUpdate(List<MoreLikeThisVO> moreLikeThisData) {
		if (moreLikeThisData != null) {
			moreLikeThisData = EpisodeMoreInfoUtils
					.moreLikeThisFilteredData(moreLikeThisData);
		}
		if (!isProgramRefresh) {
			moreLikeThisList = moreLikeThisData;
		} else {
			moreLikeThisUpdatedData = EpisodeMoreInfoUtils
					.getUpdatedMoreLikeThisData(moreLikeThisData);
		}
		receivedMoreLikeThis = true;
		Logging.d(EpisodeMoreInfo.class.getSimpleName(),
				"moreLikeThisUpdate", "receivedEventDetails "
						+ receivedEventDetails + " ; receivedMoreEpisodes : "
						+ receivedMoreEpisodes + " ; receivedMoreLikeThis :" +receivedMoreLikeThis);
		if (receivedEventDetails && receivedMoreEpisodes) {
			if (evntDetailsVO != null) {
				currItem.isProgBlocked = evntDetailsVO.isProgramBlocked;
			}
			
			displayTabs();
		}
	}

	// Reset done before refresh
	private void resetBeforeRefresh() {
		// Every received flag must be cleared before a refresh, or the join in the data callbacks
		// would build tabs from stale data.
		tabsUpdated = false;
		receivedEventDetails = false;
		receivedMoreEpisodes = false;
		receivedMoreLikeThis = false;
		displayMoreEpisodes = true;
		isThumbnailCallbackcalled=false;
		isThumbnailImageUpdated=false;
		receivedIpCheckStatus=false;
		awaitingIPCheck = false;
		
		resetRecStatus();
	}

	private void refreshbackgroud() {
		
		
		// Runs only once both views have been inflated. It clears the tab buttons and flipper
		// pages so the rebuild does not add duplicates.
		if (layoutnew != null&&layout!= null) {
			
			layoutnew = (LinearLayout) layout.findViewById((R.id.tabContentHolder));
			
			EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);
			
			vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
			
			LinearLayout tabButtonsHolder = (LinearLayout) layoutnew.findViewById(R.id.LL1);
		
			tabButtonsHolder.removeAllViews();
			
			vf.removeAllViews();
		}
	}

	/**
	 * This method will reset the 2 recording status fields
	 *  
	 */
	private void resetRecStatus() {
		// "NIL" is the neutral state: no both-rooms recording result has been seen yet.
		LAST_UPDATED_REC_STATUS = "NIL";
		recordReqCount = 0;
	}

	/**
	 * Called twice per request. With false it only shows the spinner. With true it handles the
	 * result. When both rooms record, two results arrive for one request.
	 */
	@Override
	public void updateRecordStatus(boolean apiCallCompleted,
			com.midarix.optimum2.pojo.Status status) {
		boolean isFailure=false;
		String failureMessage=episodeCtxt.getResources().getString(R.string.more_info_api_not_working);
		
		if (!apiCallCompleted) {
			showProgressBar();
		} else {
			Logging.i(TAG, "", "In updateRecordStatus ofEpisMoreInfoLastupdatedrecstatus"
			+ LAST_UPDATED_REC_STATUS + "RecReqCount" + recordReqCount);
			
			// For both rooms, once either room has succeeded, any later result only resets the
			// state and returns. The user sees one success and no failure.
			if (RecordingAPIUtils.isBothRoomsRecord) {
				if (LAST_UPDATED_REC_STATUS.equals("SUCCESS")) {
					resetRecStatus();
					return;
				}
				
				// Counts the results received for a both-rooms request. A failure is shown only
				// when this count reaches 2, meaning neither room succeeded.
				recordReqCount++;
			}
			
			hideProgressBar();

			if (status != null) {

				String statusCode = status.getCode();
				String statusMessage = status.getMessage();

				// Code "0" is success. A null status or any other code is a failure. With an empty
				// message, the failure falls back to the generic API error text.
				if (statusCode != null && "0".equals(statusCode)) {
					OmnitureData.send(OmnitureData.PageNameEnum.SetRecording, episodeCtxt,
							((Activity) episodeCtxt).getApplication());

					String serialNumb = "";

					// Type 3 takes the serial number from the series options, and any other type
					// from the episode options. The serial number stays "" when the options or
					// their serial number are null.
					if (pgmTypeVal == 3) {
						if (DVRSetRecordingUtils.seriesDefaultRecOptions != null
								&& DVRSetRecordingUtils.seriesDefaultRecOptions.serialNumber != null) {
							serialNumb = DVRSetRecordingUtils.seriesDefaultRecOptions.serialNumber;
						}
					} else {

						if (DVRSetRecordingUtils.episodeDefaultOptions != null
								&& DVRSetRecordingUtils.episodeDefaultOptions.serialNumber != null) {
							serialNumb = DVRSetRecordingUtils.episodeDefaultOptions.serialNumber;
						}
					}

					// The record button is disabled and greyed out so the same program cannot be
					// recorded again from this popup.
					btnRec.setEnabled(false);
					btnRec.setTextColor(Color.parseColor("#808080"));

					// Update GRID Schdule animations and create
					// RecordingElement
					if (RECORD_INDICATOR == 1) {
						// The guide grid gets a schedule entry only when RECORD_INDICATOR is 1.
						ProgramPojo programPojo = RecordingAPIUtils
								.createRecElementForGrid(evntDetailsVO,
										serialNumb);

						GridIconService.addScheduleElement(programPojo,evntDetailsVO.getTitle());
					}
					
					
					// A non-empty recording warning replaces the success message.
					if (DVRSetRecordingUtils.recordingWarningMessage != null&& DVRSetRecordingUtils.recordingWarningMessage.length() > 0) {
							displayWarningMessage(DVRSetRecordingUtils.recordingWarningMessage,false);
					}
					
					else if (pgmTypeVal == 3) {
						displaySuccessMessage(
								episodeCtxt.getResources().getString(
										R.string.more_info_rec_success_series),
								false);
					} else {
						displaySuccessMessage(
								episodeCtxt.getResources().getString(
										R.string.more_info_rec_success_program),
								false);
					}
					
					// Marks the both-rooms request as succeeded, so the other room's result is
					// swallowed.
					if (RecordingAPIUtils.isBothRoomsRecord) {
						LAST_UPDATED_REC_STATUS = "SUCCESS";
					}
					
				} else if (TextUtils.isEmpty(statusMessage)) {
					// Failure with no message. The default text from the top of the method is
					// kept.
					isFailure=true;
				} else {
					isFailure=true;
					
					if (statusCode != null) {
						failureMessage = Utils
								.getAppendedErrorMessageWithCodefromBackend(statusMessage,statusCode);
					} else {
						failureMessage=statusMessage;
					}
				}
			}
			else {
				isFailure=true;
			}
			
			Logging.i(TAG, "", "In updateRecordStatus ofEpisMoreInfo:After execution"
					+ "Lastupdatedrecstatus"
					+ LAST_UPDATED_REC_STATUS + "RecReqCount" + recordReqCount);
			
			if (isFailure) {
				if (RecordingAPIUtils.isBothRoomsRecord) {
					LAST_UPDATED_REC_STATUS = "FAILURE";
					
					// First of two both-rooms failures: nothing is shown yet, because the other
					// room may still succeed.
					if (recordReqCount == 2) {
						resetRecStatus();
						displayMessage(failureMessage,false);
					}
				} 
				else {
					displayMessage(failureMessage,false);
				}
			}
		}
	}

	@Override
	public void eraseRecordingStatus(Status deleteStatus) {

		hideProgressBar();

		// A null status counts as a failed delete and shows the generic API error.
		if (deleteStatus != null) {

			String status = deleteStatus.getCode();
			String description = deleteStatus.getMessage();

			if (status != null && status.equalsIgnoreCase("0")) {

				// Update the Grid
				ProgramPojo programPojo = RecordingAPIUtils
						.createRecElementForGrid(evntDetailsVO, "");

				List<ProgramPojo> recDeleteList = new ArrayList<>();
				recDeleteList.add(programPojo);
                // This static flag stays set after a successful erase. Nothing in this class
                // clears it.
                isDVREraseSucess = true;
				String succMess;

				// RECORD_INDICATOR 2 removes the element with type 1001 and shows the delete text.
				// Any other value removes it with type 1002 and shows the cancel text.
				if (RECORD_INDICATOR == 2) {
					GridIconService.removeElement(recDeleteList, 1001);
					succMess = episodeCtxt.getResources().getString(
							R.string.more_info_delete_recording_success);
				} else {
					GridIconService.removeElement(recDeleteList, 1002);
					succMess = episodeCtxt.getResources().getString(
							R.string.more_info_cancel_recording_success);
				}

				// closePopup is true, so pressing OK also closes More Info after a successful
				// erase.
				displaySuccessMessage(succMess, true);

			} else if (TextUtils.isEmpty(description)) {
				// Failure messages use the same rules as for recording: an empty message gives
				// generic text, and a present code is appended.
				displayMessage(
						episodeCtxt.getResources().getString(
								R.string.more_info_api_not_working), false);
			} else if (status != null) {
				description = Utils
						.getAppendedErrorMessageWithCodefromBackend(
								description, status);
				displayMessage(description, false);
			} else {
				displayMessage(description, false);
			}

		} else {
			displayMessage(
					episodeCtxt.getResources().getString(
							R.string.more_info_api_not_working), false);
		}
	}

	@Override
	public void eraseRecordingCancelled() {
		hideProgressBar();
	}

	@Override
	public void onPCPinUnblock(boolean wasTitleBlocked) {
		// Records that the PIN was entered, then rebuilds the view for the current classifier.
		pcUnblockMoreInfo = true;

		// switch to the unblocked layout and show the progress bar while data
		// is still loading
		if (moreInfoClassifier != 11) {
			// Classifier 11 keeps its current layout. Every other classifier switches to the
			// unblocked layout.
			setMainMoreInfoLayout(false);

			// The spinner appears only when the title was blocked and at least one of the three
			// data loads is still pending.
			if (wasTitleBlocked
					&& (!receivedEventDetails || !receivedMoreEpisodes || !receivedMoreLikeThis)) {
				showProgressBar();
			}
		}
		Logging.d(EpisodeMoreInfo.class.getSimpleName(), "onpcpinunblock",
				"moreInfoClassifier" + moreInfoClassifier);
		switch (moreInfoClassifier) {
		case 1:
		case 3:
		case 6:
		case 8:
			displayProgramDetails();
			break;

		case 2:
		case 4:
		case 5:
			vodMoreInfo(true);
			break;

		case 7:
			DVRMoreInfoHelper dvrMoreInfoRecHelper = new DVRMoreInfoHelper(
					episodeCtxt, pw);
			dvrMoreInfoRecHelper.displayRecordedProgramDetails(
					recordedProgramDetailsPojo, layout, isProgBlocked,
					scheduledDetailsListPojo);
			// For recorded programs the tabs are built here only once episodes and event details
			// have arrived.
			if (receivedMoreEpisodes && receivedEventDetails) {
				displayTabs(); 
			}
			break;
		case 11:

			// The shared call sign is cleared first, so the check below cannot pick up a value
			// left from an earlier lookup.
			Utils.tvtogoCallsign = null;
			Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);

			// With no playable channel, the button stays in the layout but is hidden.
			if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
				enableWatchChannelTvtogoMoreInfo(Utils.tvtogoCallsign);
			} else {
				watchChannel_tvtoGo.setVisibility(View.INVISIBLE);
			}

			break;
		default:
			break;
		}

		// these 2 adapters will have previous data while new data loading, so
		// setting notifydatasetChanged()
		if (episodesImageAdapter != null) {
			episodesImageAdapter.notifyDataSetChanged();
		}

		if (moreLikeThisImageAdapter != null) {
			moreLikeThisImageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void activateWatchActionButtons(int selectedWatchButton) {

	}
}
