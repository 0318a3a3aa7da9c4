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
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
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

public class EpisodeMoreInfo implements HttpResponseHandler,
		ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener,
		AssetdetailsListener, UserRatingsListener, ParentalControlsListener,
		ThumbnailImageListener, IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();
	private Context episodeCtxt;
	private VodCartListener vodCartListener;
	public String fromActivity;
	private boolean isMoreInfoPopup = true;
	private PopupWindow pw = null;
	private PopupWindow layoutPw = null;
	/**
	 * Holds the titles of the tabs that were added to the flipper. Click handling uses it to map a
	 * tab to a child index.
	 */
	private List <String> viewFlipperList = new ArrayList<String>();
	public static boolean isVideo;
	public static int moreInfoClassifier;
	private ViewFlipper vf;
	private Button btnMoreLikeThis;
	private Button btnMoreEpisodes;
	private Button btnOtherShowings;
	private View layout;
	private View layoutnew;
	private boolean availOnDemandClick = false;
	private Drawable btnDefault;
	private Drawable btnClicked;
	public SharedPreferences settings;
	private EpisodeMoreInfo currItem;
	private EventDetailsVO evntDetailsVO;
	public static boolean isNotFromVOD;
	private TvGoCategory tvtoGoAsset;
	public String launchFromWhere;
	private final String deleteRecordingText = "Delete";
	private final String cancelRecordingText = "Cancel Recording";
    private final int RECORD_PROGRAM = 1; 
	private final int RECORDED_PROGRAM = 2;
	private final int SCHEDULED_PROGRAM = 3; 
	/**
	 * Holds one of RECORD_PROGRAM, RECORDED_PROGRAM or SCHEDULED_PROGRAM, and the record button
	 * click switches on it.
	 */
	private int RECORD_INDICATOR;
	private boolean isProgBlocked = false; 
	private Button btnRec;
	private final int BLOCK_INFO_UNAVAILABLE = 1;
	private final int BLOCK_INFO_AVAILABLE = 0;
	private int blockInfoAvail = BLOCK_INFO_UNAVAILABLE;
	private int recordReqCount = 0;
	/**
	 * "NIL" is the starting value used before any recording status has been stored.
	 */
	private String LAST_UPDATED_REC_STATUS = "NIL";
	private int pgmTypeVal;
	private final String VOD_FILMS = "Feature Film";
	private VolleyRequestManager requestManager;
	private boolean isDVRVodForRefresh = false;
	public static boolean subcribed = false;
	public static boolean streamablech = false;
	public String oohCallSign;
	private boolean outOfHomeFlag = false;
	private boolean enableWatchPhForOOHUsers = false;
	private boolean receivedIpCheckStatus = false;
	private LoadDataTVtoGoRecentlyVisited visitedAppData;
	private boolean awaitingIPCheck = false;
	private float currentRating = 0.0f;
	int layoutHolderBgndColor;
	private TvGoCategory selectedAsset;
	private boolean vodSuccessFlag = false;
	private boolean tvtoGoSuccessFlag = false;
	private boolean isThumbnailImageUpdated = false;
	private Button watchChannel_tvtoGo;
	private String optAppNoStb;
	/**
	 * Closing by touch dismisses both popups. If more info was opened from the VOD player while
	 * the cart screen flag is set, the cart activity is started again.
	 */
	private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Logging.i("EpisodeMoreInfo","XButtonClear","onTouch");
			// layoutPw is used without a null check, so the layout popup must already exist before
			// this listener can fire.
			layoutPw.dismiss();
			if (pw != null)
				pw.dismiss();
			if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
				Logging.d("EpisodeMoreInfo", "moreinfoClickListener","moreinfo is launched from vod activity?"+ LandingScreenActivity.isCartActivityScreen);
				Intent cartAssetsIntent = new Intent(episodeCtxt,CartActivity.class);
				episodeCtxt.startActivity(cartAssetsIntent);
			} else {
				isMoreInfoPopup = false;
			}
			// Returning false leaves the touch event unconsumed, so the touched view still
			// receives it.
			return false;
		}

	};

	/**
	 * Creates the more-info handler and sets up its listeners.
	 * 
	 * @param ctxt
	 * @param vodCartListenerCtxt
	 * @param blockInfo
	 */
	public EpisodeMoreInfo(Context ctxt, VodCartListener vodCartListenerCtxt,
			int blockInfo) {

		// blockInfo should be BLOCK_INFO_AVAILABLE (0) or BLOCK_INFO_UNAVAILABLE (1); the field
		// defaults to unavailable.
		this.episodeCtxt = ctxt;
		this.vodCartListener = vodCartListenerCtxt;
		blockInfoAvail = blockInfo;

		omniture(ctxt);
		setButtonFont();
		// This is a static flag, so creating any instance sets it for every reader.
		isNotFromVOD = true;
	}

	private boolean showRecordButton = true;
	private boolean showRecordGreyed = false;
	private boolean recordToLDVROnly = false;
	boolean chnAvailBothFormats = true;
	boolean isHDChn = true;

	private long selectionId = 0;

	/**
	 * Every branch casts episodeCtxt to Activity, so the Context passed to the constructor must be
	 * an Activity or a click throws ClassCastException.
	 */
	public View.OnClickListener commonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View backview = null;
			if (layoutnew != null) {
				backview = (LinearLayout) layoutnew
						.findViewById(R.id.tabContentHolder);
			}
			int selectedItemId = v.getId();
			visitedAppData = new LoadDataTVtoGoRecentlyVisited(episodeCtxt);
			switch (selectedItemId) {
			case 1:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisTabSelected
								.toString());
				OmnitureData.sendTrackLink(Utils.navigationPath
						+ " | MoreInf | MoreLikeThis", episodeCtxt,
						((Activity) episodeCtxt).getApplication());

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
			case 2:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesTabSelected
								.toString());
				OmnitureData.sendTrackLink(Utils.navigationPath
						+ " | MoreInf | MoreEpisodes", episodeCtxt,
						((Activity) episodeCtxt).getApplication());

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
				// More Episodes is child 1 only when a More Like This page sits before it;
				// otherwise it is the first child.
				if (viewFlipperList.contains("MORE LIKE THIS")) {
					vf.setDisplayedChild(1);
				} else {
					vf.setDisplayedChild(0);
				}
				break;
			case 3:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OtherShowingsTabSelected
								.toString());
				OmnitureData.sendTrackLink(Utils.navigationPath
						+ " | MoreInf | OtherShowings", episodeCtxt,
						((Activity) episodeCtxt).getApplication());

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
				// Flipper pages are indexed by which tabs exist, in the order More Like This, More
				// Episodes, Other Showings. Both earlier tabs present puts Other Showings at child
				// 2, exactly one at child 1, neither at child 0.
				if (viewFlipperList.contains("MORE EPISODES")
						&& viewFlipperList
								.contains("MORE LIKE THIS")) {
					vf.setDisplayedChild(2);
				} else if ((viewFlipperList
						.contains("MORE EPISODES") && !viewFlipperList
						.contains("MORE LIKE THIS"))
						|| (!viewFlipperList
								.contains("MORE EPISODES") && viewFlipperList
								.contains("MORE LIKE THIS"))) {
					vf.setDisplayedChild(1);
				} else {
					vf.setDisplayedChild(0);
				}
				break;
			case 4:

				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Rate
								.toString());
				EpisodeMoreInfoHelper.displayRateItPopup(
						evntDetailsVO.getTitle(), currItem, currentRating,
						episodeCtxt, layout);
				OmnitureData.sendTrackLink(Utils.navigationPath
						+ " | MoreInf | RateIt", episodeCtxt,
						((Activity) episodeCtxt).getApplication());
				break;
			case 5:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnTv
								.toString());
				showProgressBar();
				keyPressAPICall();
				OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction,
						episodeCtxt, ((Activity) episodeCtxt).getApplication());
				OmnitureData.sendTrackLink(Utils.navigationPath
						+ " | MoreInf | WatchonTV", episodeCtxt,
						((Activity) episodeCtxt).getApplication());
				break;
			case 7:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnPhone
								.toString());
				long sttime = System.currentTimeMillis();
				// This call fills the static ChannelInfo flags, so it has to run before they are
				// copied on the next two lines.
				ChannelInfo.streamblechannel(evntDetailsVO.getChannelNumber());
				// These static copies are overwritten on every watch click, so they reflect only
				// the last channel checked.
				subcribed = ChannelInfo.subcribed;
				streamablech = ChannelInfo.streamablech;
				QuickGuideScrollView.gSelectedChannel = evntDetailsVO
						.getChannelNumber();

				if (subcribed) {
					if (streamablech) {
						isVideo = true;
						String fromWhichModule = ((Activity) episodeCtxt)
								.getLocalClassName().toString();
						// The module is found by substring match on the activity's local class
						// name. Only the TV to GO screens set moreInfoClassifier to 11; other
						// screens leave its earlier value.
						if (fromWhichModule.contains("TvToGoActivity") || fromWhichModule.contains("TvToGoCategoryDetailsActivity")) {
							moreInfoClassifier = 11;
							HomeActivity.fromHomeScreen = false;
						} else if(fromWhichModule.contains("HomeActivity")) {
						    HomeActivity.fromHomeScreen = true;
						} else {
						    HomeActivity.fromHomeScreen = false;
						}

						new ScreenRotator(episodeCtxt, layout, "", pw,
								evntDetailsVO.getCallsign()).rotate();

						long endt = System.currentTimeMillis();
						Logging.d(
								TAG,
								"RESPONSE TIME",
								"response time for rotation after clicking on watchonphone"
										+ (endt - sttime) + "milliseconds");

					} else {
						Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
						displayMessage(
								"This channel is currently not viewable on this device. (Error MI111)",
								false);
					}

				} else {
					Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
					displayMessage("Your service level does not include this channel. Please call (555) 010-0100 to subscribe. (Error MI110)",
							false);
				}
				OmnitureData.sendTrackLink(Utils.navigationPath
						+ " | MoreInf | WatchonDevice", episodeCtxt,
						((Activity) episodeCtxt).getApplication());
				break;
			case 9:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_MoreInfo_watchChannelButton
								.toString());
				long sttime1 = System.currentTimeMillis();
				String channel = watchChannel_tvtoGo.getText().toString();
				Utils.watchChannel_tvtoGo = channel;
				String[] splitted = channel.split("\\s+");
				// Cleared before the lookup so a callsign left over from an earlier click cannot
				// be played if this lookup finds none.
				Utils.tvtogoCallsign = null;
				Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);

				// With no playable callsign the channel check is skipped, and the subscription and
				// streamable flags read next keep whatever values the last check left in
				// ChannelInfo.
				if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
					ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
				}
				subcribed = ChannelInfo.subcribed;
				streamablech = ChannelInfo.streamablech;
				String tempPlayingChannelNo = EpisodeMoreInfoUtils
						.getChannelNumbFromCallsign(Utils.tvtogoCallsign);
				// Both values must be non-null before parsing, because the quick guide's selected
				// channel is an int.
				if (Utils.tvtogoCallsign != null && tempPlayingChannelNo != null) {
					QuickGuideScrollView.gSelectedChannel = Integer
							.parseInt(tempPlayingChannelNo);
				}
				if (subcribed) {
					if (streamablech) {
						isVideo = true;
						if (Utils.tvtogoCallsign != null) {
							// fromActivity is matched case-sensitively against exact strings; any
							// other value, including null, is treated as coming from a TV to GO
							// category screen.
							if (fromActivity != null && fromActivity.equals("HomeActivity")) {
								HomeActivity.tvtogo_fromHome = true;
								HomeActivity.fromHomeScreen = true;
								TvToGoCategoryDetailsActivity.isCategoryscreen = false;

							}
							else if(fromActivity != null && fromActivity.equals("TvtoGoActivity")){
								HomeActivity.tvtogo_fromHome = false;
								HomeActivity.fromHomeScreen = false;
								TvToGoCategoryDetailsActivity.isCategoryscreen = false;

							}
							else {
								TvToGoCategoryDetailsActivity.isCategoryscreen = true;
								HomeActivity.fromHomeScreen = false;
								HomeActivity.tvtogo_fromHome = false;
							}
							

							new ScreenRotator(episodeCtxt, layout, "",
									pw, Utils.tvtogoCallsign).rotate();

						}
						// The timing is logged even when no callsign was found and nothing was
						// rotated.
						long endt = System.currentTimeMillis();
						Logging.d(
								TAG,
								"RESPONSE TIME",
								"response time for rotation after clicking on watchonphone"
										+ (endt - sttime1) + "milliseconds");

					} else {
						Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
						displayMessage(
								"This channel is currently not viewable on this device. (Error MI111)",
								false);
					}

				} else {
					Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
					displayMessage("Your service level does not include this channel. Please call (555) 010-0100 to subscribe. (Error MI110)",
							false);
				}

				break;				
			case 8:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record
								.toString());
				// When optAppNoStb is "Y", recording is replaced by the DVR-disabled dialog, and
				// the return leaves onClick at once. The upsell link is tracked only when
				// moreInfoClassifier is 1.
				if (optAppNoStb.equalsIgnoreCase("Y")) {
					if(moreInfoClassifier == 1){
						  OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec| Upsell", episodeCtxt, OptimumApplication.getInstance());
					  }
					ErrorDialog errDialog = new ErrorDialog(
									(Activity) episodeCtxt,
									settings.getString("dvrDisabledMsg", null),
									PopupType.DVR_DISABLED,
									200,
									((Activity) episodeCtxt)
											.getWindowManager()
											.getDefaultDisplay().getWidth(), 1);
							final Dialog errorDialogHolder = errDialog
									.createBlankDialog();
							errDialog.popupOk
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											errorDialogHolder.dismiss();
										}
									});
							errorDialogHolder.show();
							return;
						}else {
							String recordBtnText = btnRec.getText().toString();
							Logging.d(TAG, "Record - click", "recordBtnText"
									+ recordBtnText.trim());
							
							// RECORD_INDICATOR selects the action: 1 opens the recording options,
							// 2 deletes an existing recording and 3 cancels a scheduled one.
							switch (RECORD_INDICATOR) {
							case RECORD_PROGRAM:
								CrashlyticsHelper
										.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record
												.toString());
									
										String errMessage = null;
										if(evntDetailsVO != null){
											errMessage = DVRMoreInfoUtils.getRecordingValidity(evntDetailsVO.getChannelNumber(), evntDetailsVO.recEndTimeFormat, episodeCtxt);										
										
										}
										
										// A null message means the program can be recorded. When
										// evntDetailsVO is null no validity check runs, so the
										// message stays null.
										if(errMessage == null){
											boolean isSeries = false;
											// A program type value of 3 opens the options popup in
											// series mode.
											if(pgmTypeVal == 3){
												isSeries = true;
											}
											String strChannelNumb = MoreInfoHelper.getChannelNumber(evntDetailsVO);
											SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(episodeCtxt, 1, EpisodeMoreInfo.this, evntDetailsVO);
											recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb, recordToLDVROnly);
											
										}else{
											displayMessage(errMessage, false);
										}
	

								OmnitureData.sendTrackLink(Utils.navigationPath
										+ " | MoreInf | Rec", episodeCtxt,
										((Activity) episodeCtxt).getApplication());
								break;
							case RECORDED_PROGRAM:
								CrashlyticsHelper
										.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_DeleteRecording
												.toString());
								Logging.d(TAG, "delete- click",
										"Recorded program");
								showProgressBar();
								// The boolean passed here is true for deleting a recorded program
								// and false for cancelling a scheduled one. The progress bar is
								// shown first because the update is answered through this object's
								// listener callbacks.
								DVRMoreInfoUtils
										.recordingUpdateLinearProgram(
												episodeCtxt, evntDetailsVO,
												EpisodeMoreInfo.this, true,
												requestManager);
								break;
							case SCHEDULED_PROGRAM:
								CrashlyticsHelper
										.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CancelRecording
												.toString());
								Logging.d(TAG, "cancel- click",
										"Scheduled program");
								showProgressBar();
								DVRMoreInfoUtils
										.recordingUpdateLinearProgram(
												episodeCtxt, evntDetailsVO,
												EpisodeMoreInfo.this, false,
												requestManager);
								break;

								case R.id.closelayout:
								case R.id.close_program_more_info:
								CrashlyticsHelper
										.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CloseIcon
												.toString());
						HomeActivity.fromHomeScreen = false;
						layoutPw.dismiss();
						if(pw != null)
							pw.dismiss();
						if(Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen){
							Logging.d("EpisodeMoreInfo", "moreinfoClickListener","moreinfo is launched from vod activity?"+LandingScreenActivity.isCartActivityScreen);
							Intent cartAssetsIntent = new Intent(episodeCtxt,CartActivity.class);
							episodeCtxt.startActivity(cartAssetsIntent);
						}else{
							isMoreInfoPopup = false;
						}

								break;
							default:
								break;
							}
						}
						
					break;
			case R.id.more_info_tvtogo_open_app:
			case R.id.avaialableTvGo:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OpenExternalApp
								.toString());
				if(selectedItemId == R.id.avaialableTvGo){
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | MoreInf | TVtoGo", episodeCtxt,
							((Activity) episodeCtxt).getApplication());
				}
				LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
				TvToGoActivity.openliveTv_Tvtogo = false;
				// An asset held by the category details screen takes precedence over the one
				// stored on this instance.
				if(TvToGoCategoryDetailsActivity.getTvassets() != null){
					selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();
				}else{
				selectedAsset = tvtoGoAsset;
				}
				Logging.i(TAG, "CommonClickListener", "Entering to launch the App:");

				try {
					// The literal text "null" is treated the same as an empty package name.
					if (!TextUtils.isEmpty(selectedAsset.androidPackageName)
							&& !(selectedAsset.androidPackageName.equalsIgnoreCase("null"))) {

						// launchFromWhere is set before each openExternalApplication call, since
						// it names the route taken: the installed app, the market listing, or the
						// website.
						launchFromWhere = "PHONE";
						Intent intent = episodeCtxt.getPackageManager()
								.getLaunchIntentForPackage(
										selectedAsset.androidPackageName
												.toString());

						Logging.i(TAG, "CommonClickListener", "Launching the App: "
								+ selectedAsset.androidPackageName.toString());

						// A null launch intent means the package is not installed, so the market
						// route is taken instead.
						if (intent != null) {
							openExternalApplication(selectedAsset.androidPackageName.toString());

						} else {
							Logging.i(TAG, "CommonClickListener",
									"Launching the App: "
											+ selectedAsset.androidStoreURL
													.toString());

							launchFromWhere = "MARKET";
							openExternalApplication();

						}
					} else if (!TextUtils.isEmpty(selectedAsset.websiteUrl)) {
						Logging.d(TAG,"Launching websiteUrl","Launching website url after clicking open app Button"+selectedAsset.websiteUrl.toString());
                      	OmnitureData.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);
                      	launchFromWhere = "WEBSITE";
						openExternalApplication();						
					}

				} catch (Exception ex) {
					Logging.e(TAG, "CommonClickListener","Error" + ex.getMessage());
				}

				break;

			case R.id.more_info_pc_enter_pin:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_EnterPin
								.toString());

				// The boolean passed to CheckPin is true for the parental-control PIN and false
				// for the title-block PIN.
				new CheckPin(episodeCtxt, EpisodeMoreInfo.this, true)
						.inflatePinPopup();
				break;
			case R.id.more_info_title_unblock_enter_pin:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_TitleBlockedEnterPin
								.toString());

				new CheckPin(episodeCtxt, EpisodeMoreInfo.this, false)
						.inflatePinPopup();
				break;
			case R.id.availableOnDemand:
				// Only pw is dismissed here; layoutPw stays on screen.
				availOnDemandClick = true;
				if (pw != null)
					pw.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
