package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.ScreenRotator;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for the episode "more info" popup. It implements the listener interfaces so that
 * EpisodeMoreInfo.this can be handed as the callback to the recording popup, the DVR update calls,
 * the PIN popup and the other helpers that report back here.
 */
public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener, AssetdetailsListener,
		UserRatingsListener, ParentalControlsListener, ThumbnailImageListener, IPCheckListener {

	// log tag variable

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();

	// button variables

	private Button btnRec;
	private Button btnMoreLikeThis;
	private Button btnMoreEpisodes;
	private Button btnOtherShowings;

	private Context episodeCtxt;
	public String oohCallSign;
	boolean chnAvailBothFormats = true;
	boolean isHDChn = true;
	private long selectionId = 0;
	private SearchScreen searchScreen;
	/*
	 * shared preferences; the dvrDisabledMsg text is read from here
	 */
	public SharedPreferences settings;
	public String launchFromWhere;

	// variables to hold tab information

	private ViewFlipper vf;
	/**
	 * Holds the titles of the tabs that exist. The ViewFlipper child index of a tab depends on
	 * which tabs come before it, so the tab click handlers read this list instead of using a fixed
	 * index.
	 */
	private List<String> viewFlipperList = new ArrayList<String>();

	// variable representing program item passed to episode more info window

	public static int moreInfoClassifier;

	// variables for popup functionality

	private MoreInfoDismissListener moreInfoDismissListener;
	private View layout;
	private boolean availOnDemandClick = false;
	private float currentRating = 0.0F;
	// variable to hold the current program item

	private EpisodeMoreInfo currItem;

	// variable to hold data about a particular event

	private EventDetailsVO evntDetailsVO;

	// variable to hold data about selected asset

	private TvGoCategory selectedAsset;

	private TvGoCategory tvtoGoAsset;
	/**
	 * These statics are shared by all instances and are overwritten from ChannelInfo on every
	 * watch-on-phone click.
	 */
	public static boolean subcribed = false;
	public static boolean streamablech = false;
	private LoadDataTVtoGoRecentlyVisited visitedAppData;

	// variables to hold the drawable used in popup tab buttons

	private View layoutnew;
	private Drawable btnDefault;
	private Drawable btnClicked;
	private Button watchChannel_tvtoGo;

	// variable to manage the requests to server

	private VolleyRequestManager requestManager;

	// variable to hold the tab content background color

	int layoutHolderBgndColor;

	// variables to manage the popup layout

	private PopupWindow pw = null;
	private PopupWindow layoutPw = null;
	public String fromActivity;

	// program type; 3 marks a series

	private int pgmTypeVal;

	/** List of Constants for Recording Statuses */
	private final String deleteRecordingText = "Delete";
	private final String cancelRecordingText = "Cancel Recording";
	private final int RECORD_PROGRAM = 1;
	private final int RECORDED_PROGRAM = 2;
	private final int SCHEDULED_PROGRAM = 3;
	private int RECORD_INDICATOR;

	// variables to hold status of blocked program

	private boolean isProgBlocked = false;
	private final int BLOCK_INFO_UNAVAILABLE = 1;
	private final int BLOCK_INFO_AVAILABLE = 0;
	/**
	 * The constants are inverted from what one might guess: 1 means unavailable and 0 means
	 * available. The starting state is unavailable.
	 */
	private int blockInfoAvail = BLOCK_INFO_UNAVAILABLE;
	private int recordReqCount = 0;
	private String LAST_UPDATED_REC_STATUS = "NIL";
	private final String VOD_FILMS = "Feature Film";

	// variables to handle responses to http requests

	private boolean isDVRVodForRefresh = false;
	private boolean outOfHomeFlag = false;
	private boolean enableWatchPhForOOHUsers = false;
	private boolean receivedIpCheckStatus = false;
	private boolean awaitingIPCheck = false;
	private boolean vodSuccessFlag = false;
	private boolean tvtoGoSuccessFlag = false;

	// variable to hold thumbnail status

	private boolean isThumbnailImageUpdated = false;

	// variable for recording options

	private String optAppNoStb;

	/**
	 * Controls the display of the record button.
	 */
	private boolean showRecordButton = true;
	private boolean showRecordGreyed = false;
	private boolean recordToLDVROnly = false;

	/**
	 * Set to true just before the player rotation starts on a watch-on-phone click.
	 */
	public static boolean isVideo;

	/**
	 * constructor
	 * 
	 * @param moreinfoDismissListener
	 * @param context
	 */

	public EpisodeMoreInfo(SearchScreen context, MoreInfoDismissListener moreinfoDismissListener, boolean isProgramBlocked) {
		this.episodeCtxt = context;
		this.searchScreen = context;
		this.moreInfoDismissListener = moreinfoDismissListener;
		isProgBlocked = isProgramBlocked;
		omniture(context);
		setButtonFont();
	}

	/*** All views in episode popup ***/
	private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Logging.i("EpisodeMoreInfo", "XButtonClear", "onTouch");
			layoutPw.dismiss();
			if(pw != null) {
				pw.dismiss();
			}
			// After dismissing, a popup opened from the VOD player on the cart screen returns to
			// CartActivity. In every other case only isMoreInfoPopup is cleared.
			if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
				Logging.d("EpisodeMoreInfo", "moreinfoClickListener", "moreinfo is launched from vod activity?" + LandingScreenActivity.isCartActivityScreen);
				Intent cartAssetsIntent = new Intent(episodeCtxt, CartActivity.class);
				episodeCtxt.startActivity(cartAssetsIntent);
			}
			else {
				isMoreInfoPopup = false;
			}
			// Returning false leaves the touch event unconsumed, so the touched view still gets
			// normal handling.
			return false;
		}
	};

	/*** OnClick Listener for All views in Episode More info popup***/
	public View.OnClickListener commonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			LinearLayout backview = null;
			if (layoutnew != null) {

				backview = (LinearLayout) layoutnew.findViewById(R.id.tabContentHolder);
			}
			int selectedItemId = view.getId();
			// A new LoadDataTVtoGoRecentlyVisited is created on every click, whichever view was
			// clicked.
			visitedAppData = new LoadDataTVtoGoRecentlyVisited(episodeCtxt);
			switch (selectedItemId) {

			/*** More Like This tab ***/
			case 1:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisTabSelected.toString());
				//sending adobe FunctionCall_TrackingLink Tab in Navigation path
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreLikeThis", episodeCtxt, ((Activity) episodeCtxt).getApplication());

				if (btnMoreLikeThis != null) {
					btnMoreLikeThis.setBackgroundDrawable(btnClicked);
				}
				if (btnMoreEpisodes != null) {
					btnMoreEpisodes.setBackgroundDrawable(btnDefault);
				}
				if (btnOtherShowings != null) {
					btnOtherShowings.setBackgroundDrawable(btnDefault);
				}
				backview.setBackgroundColor(layoutHolderBgndColor);
				vf.setVisibility(View.VISIBLE);
				vf.setDisplayedChild(0);
				break;

			/*** More Episodes tab ***/
			case 2:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesTabSelected.toString());
				//sending adobe FunctionCall_TrackingLink Tab in Navigation path
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreEpisodes", episodeCtxt, ((Activity) episodeCtxt).getApplication());

				if (btnMoreLikeThis != null) {
					btnMoreLikeThis.setBackgroundDrawable(btnDefault);
				}
				if (btnMoreEpisodes != null) {
					btnMoreEpisodes.setBackgroundDrawable(btnClicked);
				}
				if (btnOtherShowings != null) {
					btnOtherShowings.setBackgroundDrawable(btnDefault);
				}
				vf.setVisibility(View.VISIBLE);
				backview.setBackgroundColor(layoutHolderBgndColor);
				// More Episodes sits after More Like This, so its index is 1 only when that tab
				// exists and 0 otherwise.
				if (viewFlipperList.contains("MORE LIKE THIS")) {
					vf.setDisplayedChild(1);
				} else {
					vf.setDisplayedChild(0);
				}
				break;

			/*** Other showings tab ***/
			case 3:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_OtherShowingsTabSelected.toString());
				//sending adobe FunctionCall_TrackingLink Tab in Navigation path
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | OtherShowings", episodeCtxt, ((Activity) episodeCtxt).getApplication());

				if (btnMoreLikeThis != null) {
					btnMoreLikeThis.setBackgroundDrawable(btnDefault);
				}
				if (btnMoreEpisodes != null) {
					btnMoreEpisodes.setBackgroundDrawable(btnDefault);
				}
				if (btnOtherShowings != null) {
					btnOtherShowings.setBackgroundDrawable(btnClicked);
				}
				vf.setVisibility(View.VISIBLE);
				backview.setBackgroundColor(layoutHolderBgndColor);
				// The Other Showings index is the number of earlier tabs present. With both More
				// Like This and More Episodes it is 2, with one of them it is 1, and with neither
				// it is 0.
				if (viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS")) {
					vf.setDisplayedChild(2);
				} else if ((viewFlipperList.contains("MORE EPISODES") && !viewFlipperList.contains("MORE LIKE THIS")) || (!viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS"))) {
					vf.setDisplayedChild(1);
				} else {
					vf.setDisplayedChild(0);
				}
				break;

			/*** Rate-It Controls in more info popup ***/
			case 4:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_Rate.toString());
				EpisodeMoreInfoHelper.displayRateItPopup(evntDetailsVO.getTitle(), currItem, currentRating, episodeCtxt, layout);
				//sending adobe FunctionCall_TrackingLink Tab in Navigation path
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | RateIt", episodeCtxt, ((Activity) episodeCtxt).getApplication());

				break;

			/*** Watch On TV Controls in more info popup ***/
			case 5:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnTv.toString());

				// The progress bar is shown before the key press request is sent.
				showProgressBar();
				keyPressAPICall();
				OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction, episodeCtxt, ((Activity) episodeCtxt).getApplication());
				//sending adobe FunctionCall_TrackingLink Tab in Navigation path
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonTV", episodeCtxt, ((Activity) episodeCtxt).getApplication());

				break;

			/*** Watch On Phone Controls in more info popup ***/
			case 7:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnPhone.toString());

			
				// The start time is only used to log how long the rotation to the player took.
				long sttime = System.currentTimeMillis();
				

				// This call sets the static ChannelInfo.subcribed and ChannelInfo.streamablech
				// flags. They are copied into this class's statics right after, so the call must
				// come before the checks below.
				ChannelInfo.streamblechannel(evntDetailsVO.getChannelNumber());
				EpisodeMoreInfo.subcribed = ChannelInfo.subcribed;
				EpisodeMoreInfo.streamablech = ChannelInfo.streamablech;
				QuickGuideScrollView.gSelectedChannel = evntDetailsVO.getChannelNumber();

				// A missing subscription gives error MI110. A subscribed channel that cannot
				// stream gives MI111.
				if (subcribed) {

					if (streamablech) {

						isVideo = true;

						// The host screen is found by substring match on the local class name.
						// TvToGoActivity is tested before HomeActivity, and any other host clears
						// fromHomeScreen.
						String fromWhichModule = ((Activity) episodeCtxt).getLocalClassName().toString();

						if (fromWhichModule.contains("TvToGoActivity") || fromWhichModule.contains("TvToGoCategoryDetailsActivity")) {
							EpisodeMoreInfo.moreInfoClassifier = 11;
							HomeActivity.fromHomeScreen = false;
						} else if (fromWhichModule.contains("HomeActivity")) {

							HomeActivity.fromHomeScreen = true;

						} else {
							HomeActivity.fromHomeScreen = false;

						}
						(new ScreenRotator(episodeCtxt, layout, "", pw, evntDetailsVO.getCallsign())).rotate();

						long endt = System.currentTimeMillis();
						Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" + (endt - sttime) + "milliseconds");

					} else {
						Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
						displayMessage("This channel is currently not viewable on this device. (Error MI111)", false);
					}

				} else {
					Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
					displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)", false);
				}
				//sending adobe FunctionCall_TrackingLink Tab in Navigation path
				OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonDevice", episodeCtxt, ((Activity) episodeCtxt).getApplication());

				break;

			/*** Record Program Controls in more info popup ***/

			case 8:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_Record.toString());

				/*
				 * optAppNoStb = Y - recording is not available; the DVR disabled message is shown instead
				 */

				if (optAppNoStb.equalsIgnoreCase("Y")) {

					if (moreInfoClassifier == 1) {
						//sending adobe FunctionCall_TrackingLink Upsell in Navigation path
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec| Upsell", episodeCtxt, OptimumApplication.getInstance());
					}
					// No default text is supplied, so if the key is absent the dialog receives
					// null.
					final String recordingNotavailableMSg = settings.getString("dvrDisabledMsg", null);

					ErrorDialog errDialog = new ErrorDialog((Activity) episodeCtxt, recordingNotavailableMSg, PopupType.DVR_DISABLED, 200, ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth(),
							1);
					final Dialog errorDialogHolder = errDialog.createBlankDialog();
					errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							errorDialogHolder.dismiss();
						}
					});
					errorDialogHolder.show();

				} else {

					String recordBtnText = btnRec.getText().toString();
					Logging.d(TAG, "Record - click", "recordBtnText" + recordBtnText.trim());
					// RECORD_INDICATOR picks the action: 1 starts the record options popup, 2
					// deletes a recording, and 3 cancels a scheduled one.
					switch (RECORD_INDICATOR) {

					case RECORD_PROGRAM:

						CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_Record.toString());
						String errMessage = null;

						if (evntDetailsVO != null) {
							errMessage = DVRMoreInfoUtils.getRecordingValidity(evntDetailsVO.getChannelNumber(), evntDetailsVO.recEndTimeFormat, episodeCtxt);
						}
						// if the error message is null, allow recording
						if (errMessage == null) {

							boolean isSeries = false;
							// isSeries is what tells displayMoreOptionsOverlay whether the program
							// is a series.
							if (pgmTypeVal == 3) {
								isSeries = true;
							}
							// The channel number comes from MoreInfoHelper instead of being read
							// directly from evntDetailsVO.
							String strChannelNumb = MoreInfoHelper.getChannelNumber(evntDetailsVO);
							SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(episodeCtxt, 1, EpisodeMoreInfo.this, evntDetailsVO);
							recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb, recordToLDVROnly);

						} else {
							displayMessage(errMessage, false);
						}
						//sending adobe FunctionCall_TrackingLink Tab in Navigation path
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec", episodeCtxt, ((Activity) episodeCtxt).getApplication());
						break;

					case RECORDED_PROGRAM:
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_DeleteRecording.toString());
						Logging.d(TAG, "delete- click", "Recorded program");
						showProgressBar();
						// The boolean picks the update: true here for a recorded program, false
						// below for a scheduled one. The progress bar is shown before the request
						// goes out.
						DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, true, requestManager);
						break;

					case SCHEDULED_PROGRAM:
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_CancelRecording.toString());
						Logging.d(TAG, "cancel- click", "Scheduled program");
						showProgressBar();
						DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, false, requestManager);
						break;

					/*** Close icon in more info popup ***/
					case R.id.closelayout:
					case R.id.close_program_more_info:
						CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_CloseIcon.toString());
						HomeActivity.fromHomeScreen = false;
						
						layoutPw.dismiss();
						
						if(pw != null) {
							pw.dismiss();
						}
						
						if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
							Logging.d("EpisodeMoreInfo", "moreinfoClickListener", "moreinfo is launched from vod activity?" + LandingScreenActivity.isCartActivityScreen);
							Intent cartAssetsIntent = new Intent(episodeCtxt, CartActivity.class);
							episodeCtxt.startActivity(cartAssetsIntent);
						}
						else {
							isMoreInfoPopup = false;
						}
						break;
					}

				}
				break;

			/** TVToGo Episode Related **/

			/*** Watch On Phone Controls in TVToGo Episode more info popup ***/
			case 9:

				CrashlyticsHelper.log(CrashlyticsPageNameEnum.TvtoGo_MoreInfo_watchChannelButton.toString());

				long sttime1 = System.currentTimeMillis();

				final String channel = watchChannel_tvtoGo.getText().toString();
				//for setting channel text for adobe analytics
				Utils.watchChannel_tvtoGo = channel;
				// The result of split is not assigned, so channel keeps the full button text.
				channel.split("\\s+");
				// Cleared first so the check below only sees a callsign set by the lookup call
				// that follows.
				Utils.tvtogoCallsign = null;
				Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
				if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
					// Only a non-empty callsign is passed to the streamability lookup.
					ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
				}
				EpisodeMoreInfo.subcribed = ChannelInfo.subcribed;
				EpisodeMoreInfo.streamablech = ChannelInfo.streamablech;
				final String tempPlayingChannelNo = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(Utils.tvtogoCallsign);
				// The selected channel is updated only when both the callsign and its channel
				// number were resolved. parseInt needs a purely numeric string.
				if (Utils.tvtogoCallsign != null && tempPlayingChannelNo != null) {
					QuickGuideScrollView.gSelectedChannel = Integer.parseInt(tempPlayingChannelNo);
				}

				if (subcribed) {

					if (streamablech) {

						isVideo = true;
						// Without a resolved callsign there is nothing to rotate to, so the player
						// is not started.
						if (Utils.tvtogoCallsign != null) {
							// fromActivity is compared with exact strings. Any value other than
							// "HomeActivity" or "TvtoGoActivity", including null, is treated as
							// the category details screen.
							if (fromActivity != null && fromActivity.equals("HomeActivity")) {
								HomeActivity.tvtogo_fromHome = true;
								HomeActivity.fromHomeScreen = true;
								TvToGoCategoryDetailsActivity.isCategoryscreen = false;

							} else if (fromActivity != null && fromActivity.equals("TvtoGoActivity")) {
								HomeActivity.tvtogo_fromHome = false;
								HomeActivity.fromHomeScreen = false;
								TvToGoCategoryDetailsActivity.isCategoryscreen = false;

							} else {
								TvToGoCategoryDetailsActivity.isCategoryscreen = true;
								HomeActivity.fromHomeScreen = false;
								HomeActivity.tvtogo_fromHome = false;
							}

							(new ScreenRotator(episodeCtxt, layout, "", pw, Utils.tvtogoCallsign)).rotate();
						}

						long endt = System.currentTimeMillis();
						Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" + (endt - sttime1) + "milliseconds");

					} else {
						Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
						displayMessage("This channel is currently not viewable on this device. (Error MI111)", false);
					}

				} else {
					Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
					displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)", false);
				}
				break;

			case R.id.avaialableTvGo:
			case R.id.more_info_tvtogo_open_app:

				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_OpenExternalApp.toString());
				// Only the avaialableTvGo button sends the TVtoGo tracking link. The open-app
				// button skips it.
				if (view.getId() == R.id.avaialableTvGo) {
					//sending adobe FunctionCall_TrackingLink Tab in Navigation path
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | TVtoGo", episodeCtxt, ((Activity) episodeCtxt).getApplication());
				}

				//whenever if we click on open application we are setting the Value as 'false'
				LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
				// Both live-TV flags are cleared before any external app, store page or website is
				// opened.
				TvToGoActivity.openliveTv_Tvtogo = false;

				// The asset chosen on the category details screen wins. tvtoGoAsset is used only
				// when none is set there.
				if (TvToGoCategoryDetailsActivity.getTvassets() != null) {
					selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();
				} else {
					selectedAsset = tvtoGoAsset;
				}
				Logging.i(TAG, "CommonClickListener", "Entering to launch the App:");
				try {

					// The literal text "null" counts as an absent package name, the same as an
					// empty one.
					if ((!TextUtils.isEmpty(selectedAsset.androidPackageName)) && (!selectedAsset.androidPackageName.equalsIgnoreCase("null"))) {

						// launchFromWhere records which of the three paths was taken: PHONE,
						// MARKET or WEBSITE.
						launchFromWhere = "PHONE";
						// getLaunchIntentForPackage returns null when the package is not
						// installed, which leads to the MARKET path below.
						final Intent intent = episodeCtxt.getPackageManager().getLaunchIntentForPackage(selectedAsset.androidPackageName.toString());
						Logging.i(TAG, "CommonClickListener", "Launching the App: " + selectedAsset.androidPackageName.toString());

						if (intent != null) {
							openExternalApplication(selectedAsset.androidPackageName.toString());

						} else {
							Logging.i(TAG, "CommonClickListener", "Launching the App: " + selectedAsset.androidStoreURL.toString());
							launchFromWhere = "MARKET";
							openExternalApplication();

						}

					} else if (!TextUtils.isEmpty(selectedAsset.websiteUrl)) {
						Logging.d(TAG, "Launching websiteUrl", "Launching website url after clicking open app Button" + selectedAsset.websiteUrl.toString());
						// The website path sends its own page event in addition to the launch.
						OmnitureData.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);
						launchFromWhere = "WEBSITE";
						openExternalApplication();

					}

				} catch (final Exception ex) {
					// Any failure, such as a null selectedAsset or store URL, is only logged. The
					// click then has no further effect.
					Logging.e(TAG, "CommonClickListener", "Error" + ex.getMessage());
				}

				break;

			/*** Enter PIN button in Parental Controls popup ***/
			case R.id.more_info_pc_enter_pin:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_EnterPin.toString());

				// The third argument is true for the parental controls PIN and false for the
				// title-block PIN below.
				CheckPin pinObj = new CheckPin(episodeCtxt, EpisodeMoreInfo.this, true);
				pinObj.inflatePinPopup();

				break;

			/*** Enter PIN button in Titleblocked popup ***/
			case R.id.more_info_title_unblock_enter_pin:
				CrashlyticsHelper.log(CrashlyticsPageNameEnum.EpisodeMoreInfo_TitleBlockedEnterPin.toString());

				CheckPin checkPin = new CheckPin(episodeCtxt, EpisodeMoreInfo.this, false);
				checkPin.inflatePinPopup();

				break;

			/*** On Demand Video and On Demand Film Controls in more info popup ***/
			case R.id.availableOnDemand:
				// The flag is set before pw is dismissed.
				availOnDemandClick = true;
				if (pw != null) {
					pw.dismiss();
					
				}
				break;
			}
		}
	};

	/**
	 * Starts true and is cleared when the popup is closed without returning to the cart screen.
	 */
	private boolean isMoreInfoPopup = true;
}
