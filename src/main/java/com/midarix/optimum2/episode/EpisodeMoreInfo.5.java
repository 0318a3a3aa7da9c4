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

/**
 * More-info popup for a single program. It owns the popups and tab views, and it receives HTTP
 * results, recording options, erase results, asset details, ratings, parental-control and IP-check
 * results through the interfaces it implements.
 */
public class EpisodeMoreInfo implements HttpResponseHandler,
		ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener,
		AssetdetailsListener, UserRatingsListener,  ParentalControlsListener,
		ThumbnailImageListener, IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();
	private PopupWindow pw = null;
	private PopupWindow layoutPw = null;
	private View layoutnew;
	private ViewFlipper vf;
	private Button btnMoreLikeThis;
	private Button btnOtherShowings;
	private Button btnMoreEpisodes;
	private LoadDataTVtoGoRecentlyVisited visitedAppData;
	private Button watchChannel_tvtoGo;
	private Drawable btnDefault; //View.setBackgroundDrawable() is deprecated
	private Drawable btnClicked;
	int layoutHolderBgndColor;
	private Button btnRec;
	private TvGoCategory tvtoGoAsset;
	private TvGoCategory selectedAsset;
	public String fromActivity;
	public String oohCallSign;

	/**
	 * These are static, so their values are shared by every instance and outlive this popup.
	 */
	public static int moreInfoClassifier;
	public static boolean isVideo;
	public static boolean subcribed = false;
	public static boolean streamablech = false;
	private EpisodeMoreInfo currItem;
	private final String deleteRecordingText = "Delete";
	private final String cancelRecordingText = "Cancel Recording";
	/**
	 * RECORD_INDICATOR holds one of these three values, and it chooses what the Record button does
	 * when clicked.
	 */
	private final int RECORD_PROGRAM = 1;
	private final int RECORDED_PROGRAM = 2;
	private final int SCHEDULED_PROGRAM = 3;
	private int RECORD_INDICATOR;
	private View layout;
	private EventDetailsVO evntDetailsVO;
	private VolleyRequestManager requestManager;
	private Context episodeCtxt;
	private String optAppNoStb;
	public String launchFromWhere;


	private int pgmTypeVal;
	private boolean isProgBlocked = false;
	/**
	 * blockInfoAvail starts as unavailable and holds one of these two values.
	 */
	private final int BLOCK_INFO_UNAVAILABLE = 1;
	private final int BLOCK_INFO_AVAILABLE = 0;
	private int blockInfoAvail = BLOCK_INFO_UNAVAILABLE;
	private int recordReqCount = 0;
	private String LAST_UPDATED_REC_STATUS = "NIL";
	private final String VOD_FILMS = "Feature Film";
	private boolean isDVRVodForRefresh = false;
	public SharedPreferences settings;
	private boolean outOfHomeFlag=false;
	private boolean enableWatchPhForOOHUsers = false;
	private boolean receivedIpCheckStatus=false;
	private boolean awaitingIPCheck = false;
	private boolean vodSuccessFlag=false;
	private boolean tvtoGoSuccessFlag=false;
	private boolean isThumbnailImageUpdated = false;
	private boolean showRecordButton = true;
	private boolean showRecordGreyed = false;
	private boolean recordToLDVROnly = false;
	boolean chnAvailBothFormats = true; // by default this is true only
	boolean isHDChn = true; // by default this is true only
	private MoreInfoDismissListener moreInfoDismissListener;

	/**
	 * The context is cast to Activity in several click paths, so it must be an Activity or those
	 * clicks throw ClassCastException.
	 */
	public EpisodeMoreInfo(Context context, MoreInfoDismissListener moreInfoDismissListener, boolean isProgramBlocked) {
		this.episodeCtxt = context;
		this.moreInfoDismissListener = moreInfoDismissListener;
		isProgBlocked = isProgramBlocked;
		omniture(context);
		setButtonFont();
	}


	/**
	 * Names of the tabs that are present, such as "MORE LIKE THIS" and "MORE EPISODES". The tab
	 * handlers use them to work out which ViewFlipper child index belongs to each tab.
	 */
	private List<String> viewFlipperList = new ArrayList<String>();
	private long selectionId = 0;

	/**
	 * Dismisses both popups on any touch. layoutPw is dismissed without a null check, so it must
	 * be set before this listener can fire.
	 */
	private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Logging.i("EpisodeMoreInfo", "XButtonClear", "onTouch");
			layoutPw.dismiss();
			if (pw != null) {
				pw.dismiss();
			}
			// When opened from the VOD player over the cart screen, the cart is reopened and
			// isMoreInfoPopup keeps its value; otherwise the popup is marked as closed.
			if (Utils.moreinfofromVodPlayerisClicked
					&& LandingScreenActivity.isCartActivityScreen) {
				Logging.d(
						"EpisodeMoreInfo",
						"moreinfoClickListener",
						"moreinfo is launched from vod activity?"
								+ LandingScreenActivity.isCartActivityScreen);
				Intent cartAssetsIntent = new Intent(episodeCtxt,
						CartActivity.class);
				episodeCtxt.startActivity(cartAssetsIntent);
			} else {
				isMoreInfoPopup = false;
			}

			// Returning false leaves the touch unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	};

	/**
	 * Starts true and becomes false once the popup is closed without returning to the cart.
	 */
	private boolean isMoreInfoPopup = true;
	/**
	 * Handles every button in the popup by view id. The small numeric cases (1 to 9) only match
	 * buttons whose ids were set to those numbers.
	 */
	public View.OnClickListener commonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// backview stays null when layoutnew is null, and the tab cases below call backview
			// without a check.
			LinearLayout backview = null;
			if (layoutnew != null) {
				backview = (LinearLayout) layoutnew
						.findViewById(R.id.tabContentHolder);
			}
			int selectedItemId = v.getId();
			visitedAppData = new LoadDataTVtoGoRecentlyVisited(episodeCtxt);
			switch (selectedItemId) {
				case R.id.more_info_tvtogo_open_app:
				case R.id.avaialableTvGo:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OpenExternalApp.toString());
					if (selectedItemId == R.id.avaialableTvGo) {
						OmnitureData.sendTrackLink(Utils.navigationPath
								+ " | MoreInf | TVtoGo", episodeCtxt,((Activity) episodeCtxt).getApplication());

					}
					LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
					TvToGoActivity.openliveTv_Tvtogo=false;
					// An asset chosen on the category details screen takes precedence over this
					// popup's own tvtoGoAsset.
					if (TvToGoCategoryDetailsActivity.getTvassets() != null) {
						selectedAsset = TvToGoCategoryDetailsActivity
								.getTvassets();
					} else {
						selectedAsset = tvtoGoAsset;
					}
					Logging.i(TAG, "CommonClickListener",
							"Entering to launch the App:");
					try {

						// An empty package name or the literal text "null" counts as no app. In
						// that case only a non-empty websiteUrl leads anywhere, and otherwise the
						// click does nothing.
						if (TextUtils.isEmpty(selectedAsset.androidPackageName)
								|| selectedAsset.androidPackageName
										.equalsIgnoreCase("null")) {
							if (!TextUtils.isEmpty(selectedAsset.websiteUrl)) {
								Logging.d(
										TAG,
										"Launching websiteUrl",
										"Launching website url after clicking open app Button"
												+ selectedAsset.websiteUrl
														.toString());
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);
								launchFromWhere = "WEBSITE";
								openExternalApplication();
							}

						} else {

							// launchFromWhere is set before each openExternalApplication call, so
							// it holds the route used for this launch.
							launchFromWhere = "PHONE";
							// getLaunchIntentForPackage returns null when the package is not
							// installed, which sends the user to the MARKET route.
							Intent intent = episodeCtxt
									.getPackageManager()
									.getLaunchIntentForPackage(
											selectedAsset.androidPackageName
													.toString());
							Logging.i(TAG, "CommonClickListener",
									"Launching the App: " + selectedAsset.androidPackageName.toString());
							if (intent != null) {
								openExternalApplication(selectedAsset.androidPackageName.toString());
							} else {
								Logging.i(
										TAG,
										"CommonClickListener",
										"Launching the App: "
												+ selectedAsset.androidStoreURL
														.toString());
								launchFromWhere = "MARKET";
								openExternalApplication();
							}
						}

					} catch (Exception ex) {

						// Any exception here, including a null selectedAsset, is only logged and
						// the click is dropped.
						Logging.e(TAG, "CommonClickListener",
								"Error" + ex.getMessage());
					}

					break;
				case R.id.availableOnDemand: {
					// The flag is set before pw is dismissed; pw may be null here.
					availOnDemandClick = true;
					if (null != pw) {
						pw.dismiss();
					}
				}
					break;
				case R.id.more_info_pc_enter_pin: {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_EnterPin.toString());
						// The third argument is true for the parental-control PIN and false for
						// the title-unblock PIN below.
						CheckPin checkPin = new CheckPin(episodeCtxt,
								EpisodeMoreInfo.this, true);
						checkPin.inflatePinPopup();
				}
					break;

				case R.id.more_info_title_unblock_enter_pin: {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_TitleBlockedEnterPin.toString());
					CheckPin checkPin = new CheckPin(episodeCtxt,
							EpisodeMoreInfo.this, false);
					checkPin.inflatePinPopup();
				}
					break;

				/* Rate It Screen */
				case 4: {

					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Rate.toString());
					/*
					 * Display a popup with rating dialog and listener for the
					 * rating
					 */
					EpisodeMoreInfoHelper.displayRateItPopup(
							evntDetailsVO.getTitle(), currItem, currentRating,
							episodeCtxt, layout);

					/* Letting to Omniture about rateIt */
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | MoreInf | RateIt", episodeCtxt,((Activity) episodeCtxt).getApplication());
				}
					break;
				// More Like This, when present, is always flipper child 0.
				case 1: // More Like This tab
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisTabSelected.toString());
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | MoreInf | MoreLikeThis", episodeCtxt,((Activity) episodeCtxt).getApplication());
					if (null != btnMoreLikeThis) {
						btnMoreLikeThis.setBackgroundDrawable(btnClicked);
					}
					if (null != btnMoreEpisodes) {
						btnMoreEpisodes.setBackgroundDrawable(btnDefault);
					}
					if (null != btnOtherShowings) {
						btnOtherShowings.setBackgroundDrawable(btnDefault);
					}
					backview.setBackgroundColor(layoutHolderBgndColor);
					vf.setVisibility(View.VISIBLE);
					vf.setDisplayedChild(0);
					break;
				case 2: // More Episodes tab
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesTabSelected.toString());
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | MoreInf | MoreEpisodes", episodeCtxt,((Activity) episodeCtxt).getApplication());
					if (null != btnMoreLikeThis) {
						btnMoreLikeThis.setBackgroundDrawable(btnDefault);
					}
					if (null != btnMoreEpisodes) {
						btnMoreEpisodes.setBackgroundDrawable(btnClicked);
					}
					if (null != btnOtherShowings) {
						btnOtherShowings.setBackgroundDrawable(btnDefault);
					}
					vf.setVisibility(View.VISIBLE);
					backview.setBackgroundColor(layoutHolderBgndColor);
					// The child index counts the tabs that come before this one. For example, with
					// no "MORE LIKE THIS", More Episodes is child 0.
					if (viewFlipperList.contains("MORE LIKE THIS")) {
						vf.setDisplayedChild(1);
					} else {
						vf.setDisplayedChild(0);
					}

					break;
				case 3: // Other Showings tab
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OtherShowingsTabSelected.toString());
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | MoreInf | OtherShowings", episodeCtxt,((Activity) episodeCtxt).getApplication());
					if (null != btnMoreLikeThis) {
						btnMoreLikeThis.setBackgroundDrawable(btnDefault);
					}
					if (null != btnMoreEpisodes) {
						btnMoreEpisodes.setBackgroundDrawable(btnDefault);
					}
					if (null != btnOtherShowings) {
						btnOtherShowings.setBackgroundDrawable(btnClicked);
					}
					vf.setVisibility(View.VISIBLE);
					backview.setBackgroundColor(layoutHolderBgndColor);
					// Both earlier tabs present gives child 2, exactly one gives 1, and none gives
					// 0. For example, a list with only "MORE EPISODES" shows child 1.
					if (viewFlipperList.contains("MORE EPISODES")
							&& viewFlipperList.contains("MORE LIKE THIS")) {
						vf.setDisplayedChild(2);
					} else if (viewFlipperList.contains("MORE EPISODES")
							&& !viewFlipperList.contains("MORE LIKE THIS")
							|| !viewFlipperList.contains("MORE EPISODES")
							&& viewFlipperList.contains("MORE LIKE THIS")) {
						vf.setDisplayedChild(1);
					} else {
						vf.setDisplayedChild(0);
					}
					break;

				case 9: { // Watch channel from TV to Go
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_MoreInfo_watchChannelButton.toString());
					long sttime1 = System.currentTimeMillis();
					String channel = watchChannel_tvtoGo.getText().toString();
					Utils.watchChannel_tvtoGo = channel;
					channel.split("\\s+");
					// The callsign is cleared first, so only a value found by the lookup below is
					// used, never one left from an earlier click.
					Utils.tvtogoCallsign = null;
					Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
					if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
						ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
					}
					subcribed = ChannelInfo.subcribed;
					streamablech = ChannelInfo.streamablech;
					String tempPlayingChannelNo = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(Utils.tvtogoCallsign);
					// tempPlayingChannelNo must be a decimal integer string, because parseInt
					// throws NumberFormatException and this is outside any try.
					if (Utils.tvtogoCallsign != null && tempPlayingChannelNo != null) {
						QuickGuideScrollView.gSelectedChannel = Integer.parseInt(tempPlayingChannelNo);
					}
					if (subcribed) {
						if (streamablech) {
							isVideo = true;
							if (Utils.tvtogoCallsign != null) {
								// fromActivity decides the HomeActivity and category-screen flags,
								// and an unknown or null value is treated as coming from the
								// category screen.
								if ((fromActivity != null) && fromActivity.equals("HomeActivity")) {
									HomeActivity.tvtogo_fromHome = true;
									HomeActivity.fromHomeScreen = true;
									TvToGoCategoryDetailsActivity.isCategoryscreen = false;
								} else if ((fromActivity != null)
										&& fromActivity.equals("TvtoGoActivity")) {
									HomeActivity.tvtogo_fromHome = false;
									HomeActivity.fromHomeScreen = false;
									TvToGoCategoryDetailsActivity.isCategoryscreen = false;
								} else {
									TvToGoCategoryDetailsActivity.isCategoryscreen = true;
									HomeActivity.fromHomeScreen = false;
									HomeActivity.tvtogo_fromHome = false;
								}
								ScreenRotator scrnRotator = new ScreenRotator(episodeCtxt, layout, "", pw, Utils.tvtogoCallsign);
								scrnRotator.rotate();
							}
							long endt = System.currentTimeMillis();
							Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" + (endt - sttime1) + "milliseconds");
						} else {
							Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
							displayMessage(
									"This channel is currently not viewable on this device. (Error MI111)",
									false);
						}
					} else {
						Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
						displayMessage(
								"Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
								false);
					}
				}
					break;

				case 5: // Watch on TV

					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnTv.toString());
					showProgressBar();
					keyPressAPICall();
					OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction,
							episodeCtxt,((Activity) episodeCtxt).getApplication());
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | MoreInf | WatchonTV", episodeCtxt,((Activity) episodeCtxt).getApplication());
					break;

				case 7: // Watch on phone
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnPhone.toString());
					long sttime = System.currentTimeMillis();
					ChannelInfo
							.streamblechannel(evntDetailsVO.getChannelNumber());

					subcribed = ChannelInfo.subcribed;
					streamablech = ChannelInfo.streamablech;
					QuickGuideScrollView.gSelectedChannel = evntDetailsVO
							.getChannelNumber();
					if (subcribed) {
						if (streamablech) {
							isVideo = true;

							// getLocalClassName is matched by substring, so any screen name
							// containing these words takes that branch. Classifier 11 is set only
							// for the TV to Go screens.
							String fromWhichModule = ((Activity) episodeCtxt).getLocalClassName().toString();
							if (fromWhichModule.contains("TvToGoActivity") || fromWhichModule.contains("TvToGoCategoryDetailsActivity")) {
								moreInfoClassifier = 11;
								HomeActivity.fromHomeScreen = false;
							}
							else if(fromWhichModule.contains("HomeActivity")){
								HomeActivity.fromHomeScreen = true;
							}
							else {
								HomeActivity.fromHomeScreen = false;
							}

							ScreenRotator scrnRotator = new ScreenRotator(episodeCtxt,layout, "", pw, evntDetailsVO.getCallsign());

							scrnRotator.rotate();//watch tv
							long endt = System.currentTimeMillis();
							Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" + (endt - sttime) + "milliseconds");
						} else {
							Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
							displayMessage(
									"This channel is currently not viewable on this device. (Error MI111)",
									false);
						}
					} else {
						Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
						displayMessage(
								"Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
								false);
					}

					// This tracking is sent whether or not playback started.
					OmnitureData.sendTrackLink(Utils.navigationPath
									+ " | MoreInf | WatchonDevice",
							episodeCtxt, ((Activity) episodeCtxt).getApplication());

					break;
				case 8: { // Record
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record.toString());
					// optAppNoStb must be non-null here. When it equals "Y" (any case), a dialog
					// with the "dvrDisabledMsg" setting is shown and no recording action runs.
					if (optAppNoStb.equalsIgnoreCase("Y")) {
						// The upsell link is tracked only when moreInfoClassifier is 1.
						if (moreInfoClassifier == 1)
							OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec| Upsell",episodeCtxt, OptimumApplication.getInstance());
						ErrorDialog errDialog = new ErrorDialog((Activity) episodeCtxt,settings.getString("dvrDisabledMsg", null), PopupType.DVR_DISABLED, 200, ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth(), 1);
						final Dialog errorDialogHolder = errDialog.createBlankDialog();
						errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								errorDialogHolder.dismiss();
							}
						});
						errorDialogHolder.show();
						break;
					}
					String recordBtnText = btnRec.getText().toString();
					Logging.d(TAG, "Record - click","recordBtnText" + recordBtnText.trim());
					String errMessage;
					// Record, delete and cancel are chosen by RECORD_INDICATOR, not by the button
					// text read above.
					switch (RECORD_INDICATOR){

						case RECORD_PROGRAM:
							CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record.toString());
							errMessage = null;
							if(evntDetailsVO != null)
								errMessage = DVRMoreInfoUtils.getRecordingValidity(evntDetailsVO.getChannelNumber(), evntDetailsVO.recEndTimeFormat, episodeCtxt);

							// A null errMessage means the recording may go ahead. A non-null one
							// is shown to the user instead.
							if(errMessage == null) {
								boolean isSeries = false;
								// pgmTypeVal 3 is treated as a series, which passes isSeries to
								// the options overlay.
								if (pgmTypeVal == 3) {
									isSeries = true;
								}
								String strChannelNumb = MoreInfoHelper.getChannelNumber(evntDetailsVO);
								SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(episodeCtxt, 1, EpisodeMoreInfo.this, evntDetailsVO);
								recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb, recordToLDVROnly);
							}else{
								displayMessage(errMessage,false);
							}
							OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf | Rec", episodeCtxt ,((Activity) episodeCtxt).getApplication());
							break;
						case RECORDED_PROGRAM:
							CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_DeleteRecording.toString());
							Logging.d(TAG, "delete- click","Recorded program");

							showProgressBar();
							// true requests deleting an existing recording; the SCHEDULED_PROGRAM
							// case passes false to cancel a scheduled one.
							DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, true, requestManager);
							break;
						case SCHEDULED_PROGRAM:
							CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CancelRecording.toString());
							Logging.d(TAG, "cancel- click","Scheduled program");
							showProgressBar();
							DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, false, requestManager);
							break;
						case R.id.closelayout:
						case R.id.close_program_more_info: {

							CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CloseIcon.toString());
							HomeActivity.fromHomeScreen = false;
							layoutPw.dismiss();
							if (pw != null) {
								pw.dismiss();
							}
							if (Utils.moreinfofromVodPlayerisClicked
									&& LandingScreenActivity.isCartActivityScreen) {
								Logging.d("EpisodeMoreInfo", "moreinfoClickListener",
										"moreinfo is launched from vod activity?"
												+ LandingScreenActivity.isCartActivityScreen);
								Intent cartAssetsIntent = new Intent(episodeCtxt,
										CartActivity.class);
								episodeCtxt.startActivity(cartAssetsIntent);
							} else {
								isMoreInfoPopup = false;
							}

						}
							break;
						default:
							break;
					}

					break;}
				default:
					break;
			}
		}
	};


	/* Rate It */
	private boolean availOnDemandClick = false;
	/**
	 * Passed to the Rate It popup, and stays 0 until a rating is set.
	 */
	private float currentRating = 0.0f;

}
