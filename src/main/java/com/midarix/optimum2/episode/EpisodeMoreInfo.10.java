package com.midarix.optimum2.episode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.midarix.optimum2.asynctasks.GetUserRatings;
import com.midarix.optimum2.asynctasks.MoreEpisodesTask;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.MoreLikeThisTask;
import com.midarix.optimum2.asynctasks.TVtoGOMoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.CustomTouchListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

/**
 * Full-screen "more info" popup for a TV to GO asset. It also acts as the callback target for the
 * helpers and async tasks that fill it in.
 */
public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener,
		EraseMultipleRecordingsListener, AssetdetailsListener, UserRatingsListener, ParentalControlsListener,
		ThumbnailImageListener, IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();
	private int windowWidth;
	private MoreInfoDismissListener moreInfoDismissListener;
	public String oohCallSign;
	private int moreInfoClassifierBeforeUpdate;
	private ImageView pgmThumbnail;
	private PopupWindow pw = null;
	private PopupWindow layoutPw = null;
	private boolean receivedEventDetails = false;

	private boolean pcUnblockMoreInfo = false;
	private View layout;
	private View layoutPopup;

	private MoreEpisodesTask moreEpisodes;
	private GetUserRatings getUserRatings;

	private ImageButton btnClose;
	private RelativeLayout rlay;
	private LinearLayout llParentalControls;

	public SharedPreferences settings;

	private MoreLikeThisTask morelikeThisTask;
	private String moreLikeThisImgArtName;
	private String pgmLogoArtName;
	
	private EpisodeMoreInfo currItem;
	private EventDetailsVO evntDetailsVO;

	static public int moreInfoClassifier; // Used to differentiate between Movies, NPVR and Linear
	private Context episodeCtxt;
	private ProgressBar progressFullScreen;
	private Button btnOpenApp;
	private Button watchChannel_tvtoGo;
	private Button watchChannel_tvtoGo_blocked;
	private TVtoGOMoreInfoHelper tvtogomoreinfohelper;
	private TvGoCategory tvtoGoAsset;

	public static boolean isDVREraseSucess = false;

	MoreInfoOutputProtection outputProtection;
	private TvGoCategory selectedAsset;
	private Long startTime;

	private boolean isMoreInfoPopup = true;
	public float y = 0.0F;

	private View.OnTouchListener commonTouchListener;
	public View.OnClickListener commonClickListener;

	public void initialLoadTVtoGoMoreInfo(Long eventId, int moreInfoIndicator, String pgmThumbnailArtName,
			String moreLikeThisArtName) {

		int PW_HEIGHT_ADJ = 45;
		int PW_WIDTH_ADJ = 20;
		float APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);

		// This flag is always true on this path, so the call at the end of this method always
		// takes the success branch of tvtogoMoreInfo.
		tvtoGoSuccessFlag = true;

		if (Utils.isLargeScreen) {
			PW_HEIGHT_ADJ = 88;
			PW_WIDTH_ADJ = 50;
			APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
		}

		currItem = this;

		pgmLogoArtName = pgmThumbnailArtName;
		moreLikeThisImgArtName = moreLikeThisArtName;
		moreInfoClassifier = moreInfoIndicator;



		settings = episodeCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) episodeCtxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LayoutInflater inflaterPopup = (LayoutInflater) episodeCtxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.tvtogo_episode_main, null);
		progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);
		EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);
		layoutPopup = inflaterPopup.inflate(R.layout.fadepopup, (ViewGroup) ((Activity) episodeCtxt)
				.findViewById(R.id.fadePopup));
		final int width = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();
		final int height = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getHeight();
		Rect drawerRect = TVGridUtils.locateView(((Activity) episodeCtxt).findViewById(R.id.drawer));
		// Popup height is the drawer's bottom edge minus a scaled margin. For example, bottom 1200
		// with gScale 1.5 and adjustment 45 gives 1200 - 67.5 = 1132 after truncation.
		final int heightEpisode = (int) (drawerRect.bottom - (PW_HEIGHT_ADJ * TVGridUtils.gScale));
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// An asset held by the category details screen wins over this instance's own tvtoGoAsset.
		if (TvToGoCategoryDetailsActivity.getTvassets() != null) {
			selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();
		} else {
			selectedAsset = tvtoGoAsset;
		}
		btnOpenApp = (Button) layout.findViewById(R.id.more_info_tvtogo_open_app);
		btnOpenApp.setTransformationMethod(null);

		// A literal "null" string counts as absent. An app package is preferred over a website,
		// and with neither the button is hidden.
		if (!TextUtils.isEmpty(selectedAsset.androidPackageName) && !selectedAsset.androidPackageName.equalsIgnoreCase("null")) {
			btnOpenApp.setText(episodeCtxt.getResources().getString(R.string.openapplabel));

		} else if (!TextUtils.isEmpty(selectedAsset.websiteUrl) && !selectedAsset.websiteUrl.equalsIgnoreCase("null")) {
			btnOpenApp.setText(episodeCtxt.getResources().getString(R.string.openwebsitelabel));
		} else {
			btnOpenApp.setVisibility(View.GONE);
		}

		btnOpenApp.setOnTouchListener(new CustomTouchListener());

		oohCallSign = selectedAsset.oohCallsign;

		watchChannel_tvtoGo = (Button) layout.findViewById(R.id.more_info_tvtogo_watch_channel);

		watchChannel_tvtoGo_blocked = (Button) layout.findViewById(R.id.more_info_pc_enter_pin);
		watchChannel_tvtoGo.setTransformationMethod(null);
		watchChannel_tvtoGo_blocked.setTransformationMethod(null);

		// Cleared first so a callsign left from an earlier popup is not read as belonging to this
		// asset. With no callsign, the watch button stays invisible but still takes up space.
		Utils.tvtogoCallsign = null;
		Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);

		if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
			enableWatchChannelTvtogoMoreInfo(Utils.tvtogoCallsign);
		} else {
			watchChannel_tvtoGo.setVisibility(View.INVISIBLE);
		}
		Utils.returnView(btnOpenApp, OptimumConstants.MEDIUM_CONDENSED_67, "", 2,
				APP_BUTTON_FONT_SIZE, episodeCtxt);
		btnOpenApp.setOnClickListener(commonClickListener);

		// The fade popup is shown before the content popup so the content sits above it. It is
		// dismissed only from the content popup's dismiss listener.
		layoutPw = new PopupWindow(layoutPopup, width, height, true);
		layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
		pw = new PopupWindow(layout, width - PW_WIDTH_ADJ, heightEpisode, true);
		pw.setBackgroundDrawable(new PaintDrawable());
		pw.showAtLocation(layout, Gravity.CENTER, 0, Gravity.CENTER);
		// Cached for the touch interceptor's bounds check.
		windowWidth = pw.getWidth();
		isMoreInfoPopup = true;

		pgmThumbnail = (ImageView) layout.findViewById(R.id.optimum_initial);

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Logging.i("Program", "Dismiss", "Inside Dismiss Listener");
				// Cleared before notifying the listener so any later failure callback skips its
				// message and progress handling.
				isMoreInfoPopup = false;
				layoutPw.dismiss();
				if (moreInfoDismissListener != null) {

					moreInfoDismissListener.onMoreInfoDismiss(pcUnblockMoreInfo, isDVREraseSucess);
				}
				clearup();

			}
		});

		if (Utils.isLargeScreen) {
			rlay = (RelativeLayout) layout.findViewById(R.id.closelayout);
			rlay.setClickable(true);
			rlay.setOnClickListener(commonClickListener);
			rlay.setOnTouchListener(commonTouchListener);
		}

		btnClose = (ImageButton) layout.findViewById(R.id.close_tvprogram_more_info);
		btnClose.setOnTouchListener(commonTouchListener);
		btnClose.setOnClickListener(commonClickListener);

		llParentalControls = (LinearLayout) layout.findViewById(R.id.more_info_parental_controls_layout);
		ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
		// The parental controls layer is sized to the whole display, not the popup.
		pcparams.height = height;
		pcparams.width = width;
		llParentalControls.setVisibility(View.VISIBLE);

		startTime = Logging.startTime("EventDetails Start of loading More Info Layout");

		tvtogoMoreInfo(tvtoGoSuccessFlag);

		pw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int x = (int) event.getX();
				final int y = (int) event.getY();


				//if touch is Outside of the window indicated by Width and Height
				boolean OutsideTouch = event.getAction() == MotionEvent.ACTION_OUTSIDE;
				boolean DownTouch = event.getAction() == MotionEvent.ACTION_DOWN;
				// Returning true consumes outside touches, and down-touches past the popup's
				// cached width or height, so the popup does not handle them. Touches inside return
				// false and reach the popup's views as usual.
				if ((DownTouch && (x < 0 || x >= windowWidth || y < 0 || y >= pw.getHeight()))
						|| (OutsideTouch)) {
					//touch is out of window
					return true;
				} else {
					//touch is inside the window
					return false;
				}
			}
		});
	}
	
	private boolean tvtoGoSuccessFlag;

	@Override
	public synchronized void tvtogoMoreInfo(boolean successFlag) {
		if (successFlag) {
			receivedEventDetails = true;
			if (isProgramRefresh)
				moreInfoClassifier = moreInfoClassifierBeforeUpdate;
			outputProtectionClearup();
			tvtogomoreinfohelper = new TVtoGOMoreInfoHelper(episodeCtxt, currItem, layout);
			outputProtection = tvtogomoreinfohelper.displayDescription(pw, outputProtection);
			tvtogomoreinfohelper.loadTVtoGoThumbnailImage();
		} else {
			// Display the unavailable message

			OmnitureData.send(OmnitureData.PageNameEnum.TVtoGoMoreInfoUnavailable);
			// Failure UI is shown only while the popup is open. A refresh passes false to
			// displayMessage, and a first load passes true.
			if (isMoreInfoPopup) {
				if (isProgramRefresh) {
					displayMessage(
							episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
				} else {
					displayMessage(
							episodeCtxt.getResources().getString(R.string.more_info_unavailable), true);
				}
				hideProgressBar();
			}
		}
	}

	private boolean isProgramRefresh = false;
	private boolean showRecordButton;
	private boolean showRecordGreyed;
	private boolean recordToLDVROnly;

	/**
	 * "N" hides the record button, while "Y" or an empty status shows it. "L" shows it for local
	 * DVR only, greyed when the box has DVR plus but no local DVR. A null status hides it. Any
	 * other value leaves all three flags as they were, and none of the flags is reset here.
	 */
	private void updateRecordButtonStatus() {
		String recordableStatus = MoreInfoHelper.retrieveRecordable(Integer
				.toString(evntDetailsVO.getChannelNumber()));
		if (recordableStatus != null) {
			if (recordableStatus.equalsIgnoreCase("N")) {
				showRecordButton = false;
			} else if (recordableStatus.equalsIgnoreCase("Y") || (recordableStatus.equalsIgnoreCase(""))) {
				showRecordButton = true;
			}else if(recordableStatus.equalsIgnoreCase("L")){
				showRecordButton = true;
				recordToLDVROnly = true;
				if(STBHelper.hasDVRPlus && !STBHelper.hasLocalDVR){
					showRecordGreyed = true;
				}
			}
		} else {
			showRecordButton = false;
		}
	}

	@Override
	public synchronized void tvtogoFromHomeMoreInfo(TvGoCategory selectedAsset, boolean successFlag) {
		if (successFlag) {
			receivedEventDetails = true;
			if (isProgramRefresh)
				moreInfoClassifier = moreInfoClassifierBeforeUpdate;
			outputProtectionClearup();
			tvtogomoreinfohelper = new TVtoGOMoreInfoHelper(episodeCtxt, currItem, layout);
			outputProtection = tvtogomoreinfohelper.displayDescription(pw, outputProtection, selectedAsset);
			tvtogomoreinfohelper.loadTVtoGoThumbnailImage(selectedAsset);
		} else {
			// Display the unavailable message

			OmnitureData.send(OmnitureData.PageNameEnum.TVtoGoMoreInfoUnavailable);
			if (isMoreInfoPopup) {
				if (isProgramRefresh) {
					displayMessage(
							episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
				} else {
					displayMessage(
							episodeCtxt.getResources().getString(R.string.more_info_unavailable), true);
				}
				hideProgressBar();
			}
		}
	}

	private void searchLinearProgramAPICalls() {

		// Runs only for classifier 3 with event details present. A non-numeric event id throws
		// before any task starts, and the exception is logged rather than rethrown.
		if (moreInfoClassifier == 3 && evntDetailsVO != null) {
			try {
				long eventId = Long.valueOf(evntDetailsVO.getEventId());

				retrieveProgramThumbnail(eventId, evntDetailsVO.getCallsign());

				// Call MoreEpisodes
				String moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt, eventId,
						1);
				// The episodes, similar-titles and ratings requests all start at page 1 and report
				// back to this instance.
				moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl, currItem, 1);

				moreEpisodes.execute();
				String moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt, eventId,
						1, moreLikeThisImgArtName);
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt, moreLikeThisUrl, 1,
						currItem);
				morelikeThisTask.execute();

				// Call GetUserRatings for linear programs
				if (moreInfoClassifier == 3) {
					getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
							1);
					getUserRatings.execute();
				}
			} catch (Exception ex) {
				Logging.e(TAG, "searchLinearProgramAPICalls", ex);
				Logging.exceptionLogger("searchLinearProgramAPICalls", ex,
						OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD,
						12);

				CrashlyticsHelper.logException(ex);
			}
		}
	}

	/**
	 * Classifiers 1, 6 and 3 are reported as linear content being unavailable. Classifier 8 sends
	 * no report. The unavailable message is always shown, with false passed only during a refresh.
	 */
	public void handleErrorClosure() {

		if (moreInfoClassifier == 1
				|| moreInfoClassifier == 6
				|| moreInfoClassifier == 3) {
			OmnitureData.send(OmnitureData.PageNameEnum.LinearMoreInfoUnavailable);
		} else if (moreInfoClassifier == 8) {
		}

		if (!isProgramRefresh) {
			displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), true);
		} else {
			displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
		}
	}

}
