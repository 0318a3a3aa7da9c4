/*
 * Runs full-screen video-on-demand playback for one asset. onCreate reads the asset id, the entry
 * mode (preview, restart or resume) and the origin screen from the launching Intent, builds the
 * native player on a SurfaceView and starts VODPlayerTask through controllercall. When the DRM
 * stream observer's render callback fires, playVideo reopens mStrVideoPath asynchronously; the
 * player's open-finished event starts playback, and postPlayerOpen arms the seek bar updater and
 * the idle-timeout dialog. Overlay controls are shown and hidden through Handler messages 1, 2 and
 * 3, which Timer tasks post from background threads. Back, More Info, error dialogs, idle cancel
 * and onStop all leave through playStop, which sends a single stop-session request, closes the
 * shared stream and either finishes or hands over to the flip animation toward more info.
 */
package com.zentano.unity.mobile.livetv;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.midarix.optimum2.asynctasks.CartUpdateTask;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.asynctasks.VODPlayerTask;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoHelper;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.channel.Rotate3dAnimation;
import com.midarix.optimum2.outputprotection.VOCErrorEvent;
import com.midarix.optimum2.outputprotection.VOCErrorEventListener;
import com.midarix.optimum2.outputprotection.VOCEventActions;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.outputprotection.VOCUpdateEvent;
import com.midarix.optimum2.outputprotection.VOCUpdateEventListener;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.AssetVideos;
import com.midarix.optimum2.pojo.CartVO;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.pojo.VideoImplControllerPojo;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.sax.parser.StopSessionParser;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.ActiveRentalsActivity;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.obteria.drm.MediaEventData;
import com.obteria.drm.MediaEventType;
import com.obteria.drm.MediaException;
import com.obteria.drm.MediaOption;
import com.obteria.drm.MediaOutputRestrictions;
import com.obteria.drm.MediaStream;
import com.obteria.drm.MediaStreamObserver;
import com.obteria.drm.MediaUrlType;
import com.zentano.unity.mobile.R;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.voLog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlSerializer;
import com.midarix.optimum2.common.ModuleId;

/**
 * VOD player activity which extends BasePlayerActivity
 */
public class VodPlayerActivity extends BasePlayerActivity implements
		SeekBar.OnSeekBarChangeListener, CCSAPDialog.CCSAPDialogListener,
		SurfaceHolder.Callback {

	/**
	 * Receives every touch through onTouchEvent and passes it to ZoomGestureDetector, which
	 * toggles the overlay on a single tap and restarts the idle countdown.
	 */
	private GestureDetector gestureDetector;
	private Button bottomAddcart, backButton, moreInfo;

	private RelativeLayout bottomCartLayout, mPlayControl;

	private SharedPreferences mSettings;

	private View mContainer1;
	/**
	 * Set from the player position when a timed hide (message 3) arrives while paused, and reset
	 * to 0 each time the overlay is shown.
	 */
	private int mPos;

	/**
	 * Posted by the Timer tasks, which run off the main thread. The handler turns it into a hide,
	 * but only while the overlay is visible and playback is not paused. Messages 1 and 2 show and
	 * hide the overlay directly.
	 */
	private static final int MSG_UPDATE_UI = 3;

	/**
	 * Taken from the "fileName" extra. setPlayerStreamingUrl opens this path, surfaceCreated
	 * resumes the player only when it is not blank, and irdetovediocall hands it to the DRM
	 * helper.
	 */
	public String mStrVideoPath;

	private static final String TAG = VodPlayerActivity.class.getSimpleName();

	private TextView topMainTitle, topEpisodeTitle, mEndTimeText, seekTopText;

	/**
	 * Becomes true when showMediaControllerImpl makes the overlay visible and false in
	 * hideControllerImpl. A single tap reads it to decide which of the two to call.
	 */
	private boolean isProgramInfoVisible;

	/**
	 * Replaced by a new dialog on every showProgressBar call. closeProgressBar, showErrorDialog,
	 * showIdleDialog and playVideo dismiss it.
	 */
	public Dialog loading;

	/**
	 * Passed unchanged into StopSessionParser when the stop session is sent.
	 */
	public String purchaseTime, purchaseId;

	/**
	 * Loaded from VODMoreInfoHelper.assetDetailsVO in setTopText. It supplies the titles, the
	 * trick-play flag, the bookmark and the button flags, and it is passed to VODPlayerTask and
	 * StopSessionParser.
	 */
	public AssetDetailsVO assetInfo;

	private ImageView mImageView1, playPauseBtn;

	private RelativeLayout mcont;

	/**
	 * String from the "assetid" extra. The More Info paths run Long.parseLong on it, so a missing
	 * or non-numeric id throws NumberFormatException there.
	 */
	private String assetId;

	private Context mContext;

	private SeekBar volumeSeek, mSeekBar;

	private ImageButton volumeBtn;

	private AudioManager audioVolumeManager;

	private Date mLastUpdateTime;
	private RelativeLayout mainlayout;

	private LinearLayout mPlayTime;

	private SurfaceView mVideoSurface;

	private TextOutLinesView mCaptionView;

	private CCSAPDialog ccSAPDialog;

	/**
	 * Created in initPlayer and set to null when init fails or playback completes. Almost every
	 * method that touches it checks for null first.
	 */
	private VOCommonPlayer mPlayer = null;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Read only by setPanScan to size the pan-scan crop. The zoom call is made only when both
	 * values are positive.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;

	/**
	 * mTimer carries the overlay hide tasks and the periodic open-time task. hideControllerImpl
	 * cancels it and sets it to null, because a cancelled Timer cannot schedule again; the next
	 * scheduler then creates a fresh one. volTimer does the same job for the volume slider.
	 */
	private Timer mTimer = null, volTimer = null;
	private TimerTask tmTask = null, voltmTask = null;

	/**
	 * True while the loading dialog counts as up. Every path that dismisses the dialog clears it
	 * so the dialog is not dismissed twice.
	 */
	private boolean loadingindicator = false;

	/**
	 * Never changes from 3000; showMediaController only checks that it is positive. Inside
	 * playStop a local variable of the same name hides it.
	 */
	private int duration = 3000;
	/**
	 * Duration in milliseconds. It starts at 3000 and is replaced by the player's value in
	 * postPlayerOpen, in showMediaControllerImpl and when a drag ends.
	 */
	private int mDuration = duration;

	/**
	 * onCreate sets at most one of the three mode flags from actionParam. isVideoPreview
	 * suppresses the stop session and the cart cleanup, and it selects the m:ss duration format.
	 */
	private boolean mSeeking = false, mIsPaused = false, isVideoResume = false,
			isVideoRestart = false, isVideoPreview = false;

	private boolean mIsStop = false, mTrackProgressing = false;

	/**
	 * Starts as true and is replaced in setTopText: true only when the asset's trick-play value
	 * equals "FF". While true, the seek bar accepts only backward moves made by the user.
	 */
	private boolean trickDisabled = true;

	private String licenseurl;

	public static String controllerUrl, controllerresponse;

	private VideoView m_video;
	private boolean m_showVideo;
	private FrameLayout m_videoFrame;

	/**
	 * The "actionParam" extra, expected to be "preview", "restart" or "resume", also passed to
	 * VODPlayerTask. When extras exist, onCreate calls equals on it, so it must be present.
	 */
	private String actionParam = "";
	private VolleyRequestManager requestManager;
	/**
	 * A copy of controllerresponse taken at the start of playStop. A stop session is sent only
	 * when it is not null.
	 */
	private String stopSessionUrl;
	private boolean allowRewind = false;
	private float buttonFontSize = 13.0F;

	/**
	 * Start position handed to setPosition. setTopText parses it from the asset's bookmark (null
	 * or empty gives 0), and onPlayerEngineVideoStart forces it to 0 for a restart.
	 */
	private long bookmark = 0L;

	private DRMHelper mDRMHelper;

	private String assetInfoForDBLogging;
	public static String completeResponseForDBLogging;
	public static String streamingUrlForDbLogging;

	private VOCErrorEventListener vocErrorListener;
	private VOCUpdateEventListener vocUpdateListener;

	private Obteria security;
	private View decorView;

	/**
	 * moreInfoClassifier - 2 : Rentals / cart / landing more info, 4 : Search
	 */
	private int moreInfoClassifier = 1;

	/**
	 * Set by Back and More Info. The stop-session task checks it to log a zero or negative offset
	 * once and then clears it.
	 */
	private boolean isBookmark = false;

	/**
	 * Set to true by the first StopSessionAsyncTask that gets past its checks and never reset.
	 * Later tasks of the same activity do nothing, so at most one stop session is sent per
	 * instance.
	 */
	private boolean offSetUpdated = false;

	static ProvisionController m_ProvisionController = null;
	/**
	 * One stream shared by every instance. playStop and wifiLossActions close it, and the static
	 * enforceOutputRestrictions reads output restrictions from it.
	 */
	private static MediaStream m_MediaStream = new MediaStream();

	public static String greenMessage;

	// Zoom modes to be used setZoomeMode api for Telvinex player
	public static final String ZOOM_MODE_PANSCAN = "PanScan";
	public static final String ZOOM_MODE_LETTERBOX = "LetterBox";

	private boolean mPanScan;

	/**
	 * Created in postPlayerOpen. It shows the idle dialog idleTimeout ms after it is posted;
	 * resetIdleTimeout reposts it, and onDestroy and onSurfaceDestroyed remove it.
	 */
	private Runnable mIdleRunChecker;

	/**
	 * Minutes from the "LiveTimeOut" preference (default "65"), converted to milliseconds in
	 * onCreate. For example, 65 becomes 3,900,000 ms.
	 */
	private int idleTimeout = 0;

	private boolean sendUrlCalled;
	/**
	 * Cleared when a license request fails and when there is no network, which stops playStop from
	 * sending a stop session.
	 */
	private boolean loadStopSession = true;

	/**
	 * The two broadcast actions the receiver in enforceOutputRestrictions listens for. The first
	 * carries "hdmi" and "hdcp" ints, the second "name" and "state".
	 */
	private static final String EXTDISP_PUBLIC_STATE = "com.motorola.intent.action.externaldisplaystate";
	private static final String ACTION_HDMI_AUDIO_PLUG = "android.intent.action.HDMI_AUDIO_PLUG";
	/**
	 * Static, so one receiver is shared across instances. It is registered once on the application
	 * context and unregistered only by the instance that m_lastView points to.
	 */
	private static BroadcastReceiver m_BroadcastReceiver;
	/**
	 * Non-zero means an HDMI display is connected or HDCP is active. Only the broadcast receiver
	 * updates them.
	 */
	private static int m_hdmiConnected = 0;
	private static int m_hdcpEnabled = 0;
	/**
	 * The most recently created activity. Static enforceOutputRestrictions uses it to register the
	 * receiver and to call showVideo.
	 */
	private static VideoImplControllerPojo m_lastView = null;
	/**
	 * Once the display-state broadcast has arrived, later HDMI audio plug broadcasts are ignored,
	 * so the richer HDMI and HDCP data is not overwritten.
	 */
	private static boolean m_sawHdmiAction = false;
	private static long open;
	/**
	 * Read only by the timing logs in sendUrlRequest, which print differences between these
	 * stamps.
	 */
	private static long render;
	private static long drmnotfound;
	private static long licenseupdated;
	private static long playertime;
	private static long playerstart;
	/**
	 * Text between "sessionid=" and "&ipaddress" in controllerresponse. putObteriaSampleData and
	 * the stop-session task parse it.
	 */
	private String sessionId;
	/**
	 * Range of the playback seek bar, so progress is a percentage of mDuration.
	 */
	private int max = 100;

	/**
	 * Set to true in postPlayerOpen and cleared by cleanup.
	 */
	public static boolean isVodPlayerStreaming = false;

	private boolean issurfacecreated = false;

	private String seekText = "";
	private int seekProgress = 0;
	/**
	 * True while the user drags the seek bar. It keeps the one-second updater from overwriting
	 * seekProgress and makes the handler ignore hide message 2.
	 */
	private boolean mSeekingStatus = false;

	/**
	 * Lets onPlayerEngineVideoStart act only once, although initialSetup and every onResume call
	 * it.
	 */
	private boolean flagVideoAlreadyStarted = false;

	/**
	 * The Back button stops playback through playStop(false), which itself calls cleanup and
	 * finish. The navigation below still runs afterward, because finish only schedules teardown.
	 * From search (classifier 4) it reopens SearchScreen with CLEAR_TOP; otherwise it clears the
	 * search and more-info flags and opens CartActivity when the player came from the cart.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashlyticsHelper
					.log(CrashlyticsData.CrashlyticsPageNameEnum.VodPlayer_BackButton
							.toString());
			Logging.p("VODPlayer- Back Button pressed");
			Logging.i(TAG, "[backButtonImpl]", "moreInfoClassifier : "
					+ moreInfoClassifier);
			// Marks this exit as a bookmark exit, so a zero or negative offset in the stop session
			// is logged.
			isBookmark = true;
			playStop(false);
			if (moreInfoClassifier == 4) {
				Intent backintent = new Intent(mContext, SearchScreen.class);
				backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(backintent);
			} else {
				SearchScreen.setIssearchmoreinfo(false);
				SearchScreen.isNonLinear = false;
				LandingScreenActivity.isReloadMoreInfo = false;
				cleanup();
				if (LandingScreenActivity.isCartActivityScreen) {
					Logging.d(className, "backClickListener",
							"Vod player is launched from cart activity?"
									+ LandingScreenActivity.isCartActivityScreen);
					Intent cartAssetsIntent = new Intent(VodPlayerActivity.this,
							CartActivity.class);
					startActivity(cartAssetsIntent);
				} else {
					Logging.d(className, "backClickListener",
							"Vod player is launched from cart activity? "
									+ LandingScreenActivity.isCartActivityScreen);
					finish();
				}
			}
		}
	};

	/**
	 * More Info stops playback without finishing (playStop(true)), so the flip animation can still
	 * run on this activity. It then sets static flags on the screen that launched the player so
	 * that screen shows more info for this asset. rotater finishes the activity when the animation
	 * ends. processMoreInfoPage repeats the same steps.
	 */
	private View.OnClickListener moreInfoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashlyticsHelper
					.log(CrashlyticsData.CrashlyticsPageNameEnum.VodPlayer_MoreInfoButton
							.toString());
			Utils.navigationPath = OmnitureData.PageNameEnum.VideoPlayerNavBar
					.toString();
			OmnitureData.send(Utils.navigationPath + " | MoreInf", mContext,
					getApplication());
			isBookmark = true;
			playStop(true);
			Utils.moreinfofromVodPlayerisClicked = true;
			Logging.p("VODPlayer- PLay stopped");
			Logging.i(TAG, "more info click", "moreInfoClassifier : "
					+ moreInfoClassifier);
			// Classifier 2 covers rentals, cart and landing. The first origin flag found to be set
			// wins, and it is cleared so the next launch starts clean.
			if (moreInfoClassifier == 2) {
				if (ActiveRentalsActivity.isactiverental) {
					ActiveRentalsActivity.setisactive(true);
					ActiveRentalsActivity.vodAssetId = Long.parseLong(assetId);
					ActiveRentalsActivity.isactiverental = false;
				} else if (CartActivity.fromcart) {
					CartActivity.setiscart(true);
					CartActivity.vodAssetId = Long.parseLong(assetId);
					CartActivity.fromcart = false;
				} else {
					LandingScreenActivity.vodAssetId = Long.parseLong(assetId);
					Logging.i(TAG, "more info click", " isNotFromVOD : "
							+ !EpisodeMoreInfo.isNotFromVOD);
					// Reload more info only when EpisodeMoreInfo.isNotFromVOD is false; the flag
					// is then reset.
					LandingScreenActivity.isReloadMoreInfo = EpisodeMoreInfo.isNotFromVOD ? false
							: true;
					EpisodeMoreInfo.isNotFromVOD = false;
				}
			} else if (moreInfoClassifier == 4) {
				SearchScreen.setIssearchmoreinfo(true);
				SearchScreen.isNonLinear = true;
			}
			rotater();
		}
	};

	/**
	 * Toggles between pause and play and keeps mIsPaused in step. Pausing also shows the overlay,
	 * and because the handler does not hide the overlay while paused, it stays up.
	 */
	private View.OnClickListener playPauseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPlayer != null) {
				Logging.i(TAG, "playPauseRestart", "pausing - " + mIsPaused);
				if (!mIsPaused) {
					playPauseBtn.setImageResource(R.drawable.vod_playbutton);
					mPlayer.pause();
					showMediaController();
					mIsPaused = true;
					Logging.i(TAG, "playPauseRestart", "paused the player");
				} else {
					Logging.i(TAG, "playPauseRestart",
							"playing again from where the player stops");
					playPauseBtn.setImageResource(R.drawable.vod_pausebutton);
					mPlayer.start();
					mIsPaused = false;
				}
			}
		}
	};

	/**
	 * Picks the action from the button label: "Add To Cart" (ignoring case) sends action 1, and
	 * any other label sends action 2. updateCartStatus later treats 1 as added and anything else
	 * as removed, and relabels the button to match.
	 */
	private View.OnClickListener addToCartListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String cartBtnText = bottomAddcart.getText().toString().trim();
			Logging.i(TAG, "commonClickListener", cartBtnText);
			if ("Add To Cart".trim().equalsIgnoreCase(cartBtnText)) {
				Logging.i(TAG, "Cart click", "Add start");
				CartUpdateTask cartupdate = new CartUpdateTask(mContext,
						assetId, VodPlayerActivity.this, 1);
				cartupdate.execute();
			} else {
				Logging.i(TAG, "Cart click", "Remove start");
				CartUpdateTask cartupdate = new CartUpdateTask(mContext,
						assetId, VodPlayerActivity.this, 2);
				cartupdate.execute();
			}
		}
	};

	/**
	 * Shows the loading dialog and runs VODPlayerTask with the action "order" instead of
	 * actionParam.
	 */
	private View.OnClickListener orderListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showProgressBar();
			VODPlayerTask playerTask = new VODPlayerTask(mContext,
					VodPlayerActivity.this, assetInfo, isVideoPreview, "order");
			playerTask.execute();
		}
	};

	/**
	 * Refreshes the seek bar and time label, then reposts itself every 1000 ms. postPlayerOpen
	 * starts it 100 ms after open, and playStop removes it.
	 */
	private Runnable seekBarTextRunnable = new Runnable() {

		@Override
		public void run() {
			setSeekTextSec();
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Runs on the main thread, so Timer threads change views only by posting messages here. Every
	 * message is ignored once mPlayer is null.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Logging.i(TAG, "handleMessage", "prog : msg.what : " + msg.what);
			if (mPlayer != null) {
				if (msg.what == 1) {
					showMediaControllerImpl();
				} else if (msg.what == 2 && !mSeekingStatus) {
					hideControllerImpl();
				} else if (msg.what == MSG_UPDATE_UI
						&& mPlayControl.getVisibility() != View.INVISIBLE) {
					// A timed hide only fires while the controls are visible. While paused it
					// records the position instead.
					if (!mIsPaused) {
						hideController();
					} else {
						mPos = (int) mPlayer.getPosition();
						if (mDuration == 0) {
							mPlayTime.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	};

	/**
	 * Observer for the DRM media stream. It posts license requests over HTTP, reacts to DRM and
	 * output events, and on render passes the local URL to playVideo, but only when it was built
	 * with render set to true. The two-argument constructor sets render to false.
	 */
	private class MediaStreamObserverImpl implements MediaStreamObserver {
		private VodPlayerActivity m_parent;
		private boolean m_cancelSent = false;
		private boolean m_success = true;
		private boolean m_enableCancelCleanStore = false;
		private boolean m_render = false;
		private MediaUrlType m_urlType = MediaUrlType.HLS;
		private String m_licenseOverrideUrl = null;
		private ProvisionController m_ProvisionController = null;
		/**
		 * Captured when the observer is created. The timing logs in sendUrlRequest measure from
		 * it.
		 */
		final long startTime3 = System.currentTimeMillis();

		public MediaStreamObserverImpl(VodPlayerActivity activity,
				ProvisionController prov) {
			commonInit(activity, false, MediaUrlType.HLS, null, prov);
		}

		public MediaStreamObserverImpl(VodPlayerActivity activity,
				boolean render, MediaUrlType urlType, String licenseOverrideUrl,
				ProvisionController prov) {
			commonInit(activity, render, urlType, licenseOverrideUrl, prov);
		}

		public void commonInit(VodPlayerActivity activity, boolean render,
				MediaUrlType urlType, String licenseOverrideUrl,
				ProvisionController prov) {
			m_parent = activity;
			m_render = render;
			m_urlType = urlType;
			m_licenseOverrideUrl = licenseOverrideUrl;
			m_ProvisionController = prov;
		}

		public void setEnableCancelCleanStore(boolean enable) {
			m_enableCancelCleanStore = enable;
		}

		public boolean isSuccess() {
			return m_success;
		}

		/**
		 * Posts requestData to reqUrl (or to the override URL) and feeds the whole response body
		 * to ms.processUrlResponse. On a network or HTTP failure the body becomes a fixed failure
		 * text, error V121 is shown and loadStopSession is cleared, yet processUrlResponse still
		 * runs. Returns true only when processUrlResponse does not throw.
		 */
		@Override
		public boolean sendUrlRequest(MediaStream ms, String headers,
				String reqUrl, byte[] requestData) {

			final String methodName = "sendUrlRequest";

			final DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();

			dbLoggingParameters.requestUrl = controllerUrl;
			dbLoggingParameters.requestResponse = VodPlayerActivity.controllerresponse;
			dbLoggingParameters.sessionId = sessionId;
			dbLoggingParameters.streamingUrl = VodPlayerActivity.streamingUrlForDbLogging;
			dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;

			String loggerErrorCode = "MediaStream Observer Error code-VE100";
			sendUrlCalled = true;
			// An override URL set at construction replaces whatever URL the stream asked for.
			if (m_licenseOverrideUrl != null) {
				reqUrl = m_licenseOverrideUrl;
			}
			byte[] urlresponse = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			Log.v(TAG, "CV sendUrlRequest URL " + reqUrl + "\n");
			try {

				URL url = new URL(reqUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				conn.setRequestMethod("POST");
				// Headers arrive as one string. Splitting on CR or LF leaves empty pieces between
				// CRLF pairs, and those are skipped. Each line is split at its first colon only,
				// so "Host: a:80" yields the name "Host" and the value "a:80".
				String[] headerArray = headers.split("\r|\n");
				for (String line : headerArray) {
					if (line.length() > 0 && line.contains(":")) {
						String[] splitLine = line.split(":", 2);
						if (splitLine.length == 2) {
							conn.setRequestProperty(splitLine[0].trim(),
									splitLine[1].trim());
						}
					}
				}
				conn.setDoOutput(true);
				/* Send Data */
				DataOutputStream os = new DataOutputStream(
						conn.getOutputStream());
				// requestData must not be null; all of it is written as the POST body.
				os.write(requestData, 0, requestData.length);
				os.flush();
				os.close();
				/* Receive Data */
				int rc = conn.getResponseCode();
				is = conn.getInputStream();
				// getInputStream throws for status codes of 400 and above, which sends those
				// responses to the catch block. The body is read one byte at a time into a buffer
				// that starts at 50 bytes and grows as needed.
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while ((current = is.read()) != -1) {
					baf.append((byte) current);
				}
				urlresponse = baf.toByteArray();
				Log.v(TAG, "CV sendUrlRequest serverresponseCode " + rc + "\n");
			} catch (Exception ex) {
				ex.printStackTrace();

				Log.v(TAG, "CV sendUrlRequest exception raised\n\n");
				// The stream still receives this text as its response, so the DRM layer also sees
				// the failure.
				urlresponse = new byte[] { 'R', 'e', 's', 'p', 'o', 'n', 's',
						'e', ' ', 'f', 'a', 'i', 'l', 'u', 'r', 'e' };

				OmnitureData.send(
						OmnitureData.PageNameEnum.VODStreamingError,
						getApplicationContext(), getApplication());

				OmnitureData.send(
						OmnitureData.PageNameEnum.VODStreamingError,
						getApplicationContext(), getApplication(),
						controllerUrl, sessionId);

				Logging.exceptionLogger(methodName,
						"sendUrlRequest-Streaming Exception",
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD,
						ModuleId.VOD_PLAYER, loggerErrorCode, dbLoggingParameters);

				VodPlayerActivity.this.pageNameEnum = OmnitureData.PageNameEnum.VODStreamingError;
				// Suppresses the stop session that playStop would otherwise send for this failed
				// start.
				loadStopSession = false;
				VodPlayerActivity
						.this
						.showErrorDialog("There is a problem viewing this channel. Please try again later. (Error V121)");

			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Timing output only; it does not affect the request or its result.
			final long endtime3 = System.currentTimeMillis();
			Logging.i(TAG, "TIMESTAMP", "complete obteria call with player"
					+ (endtime3 - startTime3) + "milliseconds");

			Logging.i(TAG, "TIMESTAMP", "a) Timestamp for preinitialization"
					+ (VodPlayerActivity.render - startTime3) + "milliseconds");
			Logging.i(TAG, "TIMESTAMP",
					"b) Timestamp for  Manifest acquisition and license parsing :"
							+ (drmnotfound - VodPlayerActivity.render) + "milliseconds");
			Logging.i(TAG, "TIMESTAMP", "c) Timestamp for License update"
					+ (licenseupdated - drmnotfound) + "millisecnds");
			Logging.i(TAG, "TIMESTAMP", "d) Timestamp for player intiliazation"
					+ (playertime - playerstart) + "milliseconds");
			Logging.i(TAG, "TIMESTAMP", "e) Timestamp for Video buffering"
					+ (playertime - licenseupdated) + "milliseconds");

			// processUrlResponse may throw MediaException; in that case error V122 is shown and
			// false is returned.
			boolean retVal = false;
			try {
				ms.processUrlResponse(urlresponse);
				retVal = true;
			} catch (MediaException e) {

				OmnitureData.send(
						OmnitureData.PageNameEnum.VODStreamingError,
						getApplicationContext(), getApplication());

				OmnitureData.send(
						OmnitureData.PageNameEnum.VODStreamingError,
						getApplicationContext(), getApplication(),
						controllerUrl, sessionId);

				Logging.exceptionLogger(methodName,
						"sendUrlRequest MediaException",
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD,
						ModuleId.VOD_PLAYER, loggerErrorCode, dbLoggingParameters);

				VodPlayerActivity.this.pageNameEnum = OmnitureData.PageNameEnum.VODStreamingError;
				loadStopSession = false;
				showErrorDialog("There is a problem viewing this channel. Please try again later. (Error V122)");
			}
			return retVal;
		}

		/**
		 * Every event is logged. With cancel enabled, the first DRM maintenance progress report
		 * past one third of the total cancels the license store cleanup, once. For example, with
		 * result3 = 90, the cancel fires when result2 exceeds 30. m_success turns false if the
		 * cancel throws or if progress later reaches the total.
		 */
		@Override
		public void eventNotify(MediaStream ms, MediaEventType medt,
				MediaEventData med) {
			Log.v(TAG, "Event Notify: " + medt.toString() + " -- "
					+ med.getResult1() + ":" + med.getResult2() + ":"
					+ med.getResult3() + ":" + med.getString() + "\n");
			m_parent.logText("Event Notify: " + medt.toString() + " -- "
					+ med.getResult1() + ":" + med.getResult2() + ":"
					+ med.getResult3() + ":" + med.getString() + "\n");
			if (m_enableCancelCleanStore
					&& medt == MediaEventType.DRM_MAINTENANCE_PROGRESS) {
				if (!m_cancelSent) {
					if (med.getResult2() > (med.getResult3() / 3L)) {
						try {
							m_MediaStream
									.cancelCleanLicenseStore(m_parent
											.getApplicationContext());
						} catch (MediaException me) {
							me.printStackTrace();
							m_success = false;
						}
						m_cancelSent = true;
					}
				}
				// A cleanup that still reaches its total after the cancel was sent counts as a
				// failure.
				if (m_cancelSent && med.getResult2() == med.getResult3()) {
					m_success = false;
				}
			} else if (medt == MediaEventType.EXTERNAL_DISPLAY_RESTRICTION_CHANGED) {
				try {
					MediaOutputRestrictions restrictions = ms
							.getOutputRestrictions();
					Log.v(TAG, "Output Restrictions:\n" + "   AV: "
							+ restrictions.getAnalogVideo() + "\n" + "  CDV: "
							+ restrictions.getCompressedDigitalVideo() + "\n"
							+ "  UDV: "
							+ restrictions.getUncompressedDigitalVideo() + "\n"
							+ "  CDA: "
							+ restrictions.getCompressedDigitalAudio() + "\n"
							+ "  UDA: "
							+ restrictions.getUncompressedDigitalAudio() + "\n");
					m_parent.logText("Output Restrictions:\n" + "   AV: "
							+ restrictions.getAnalogVideo() + "\n" + "  CDV: "
							+ restrictions.getCompressedDigitalVideo() + "\n"
							+ "  UDV: "
							+ restrictions.getUncompressedDigitalVideo() + "\n"
							+ "  CDA: "
							+ restrictions.getCompressedDigitalAudio() + "\n"
							+ "  UDA: "
							+ restrictions.getUncompressedDigitalAudio() + "\n");
					enforceOutputRestrictions();
				} catch (MediaException me) {
					m_parent.logText("getOutputRestriction() failure: "
							+ me.getMessage() + "\n");
				}
			} else if (medt == MediaEventType.ROOT_DETECTED) {
				m_parent.logText("Rooting has been detected!!!\n");
			} else if (medt == MediaEventType.ROOT_NOT_DETECTED) {
				m_parent.logText("Rooting is no longer detected!!!\n");
			} else if (medt == MediaEventType.EXTERNAL_DISPLAY_RESTRICTION_ENFORCED) {
				// When the DRM layer enforces an external display restriction, the error dialog
				// ends playback on OK.
				showErrorDialog("There is a problem viewing this channel. Please try again later. (Error V123)");
			} else if (medt == MediaEventType.PROVISION_NEEDED) {
				// Provisioning starts only when a controller exists and is not already
				// provisioning; failures are only logged.
				if (m_ProvisionController != null
						&& !m_ProvisionController.isProvisioningInProgress()) {
					try {
						doProvision(m_ProvisionController);
					} catch (MediaException e) {
						m_parent.logText("Provision failed due to exception: "
								+ e.getMessage() + "\n");
					}
				}
			}
		}

		@Override
		public void render(String url) {
			// Observers built without render set to true ignore render callbacks.
			if (m_render) {
				Log.v(TAG, "MediaStreamObserver.render(\"" + url
						+ "\") was called");
				m_parent.logText("Local URL: " + url + "\n");

				m_parent.playVideo(url, m_urlType.getValue());
			}
		}

		@Override
		public void deviceIdChanged(String oldDeviceId, String newDeviceId) {
			Log.v(TAG, "Device ID Change Detected.\n" + "Previous Device ID:"
					+ oldDeviceId + "\n" + "New Device ID:" + newDeviceId
					+ "\n");
			m_parent.logText("Device ID Change Detected.\n"
					+ "Previous Device ID:" + oldDeviceId + "\n"
					+ "New Device ID:" + newDeviceId + "\n");

		}
	}

	/**
	 * A single tap toggles the overlay according to isProgramInfoVisible; both gestures restart
	 * the idle countdown.
	 */
	class ZoomGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			if (isProgramInfoVisible) {
				hideControllerImpl();
			} else {
				showMediaControllerImpl();
			}

			resetIdleTimeout();

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			Logging.i(TAG, "[ZoomGestureDetector]", "calling double tap");

			// Reseting idle timeout for new streams
			resetIdleTimeout();
			return true;
		}

	}

	/**
	 * On creating vod page oncreate event is fired
	 * 
	 * Basic initializations are done in oncreate
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		CrashlyticsHelper
				.log(CrashlyticsData.CrashlyticsPageNameEnum.VodPlayerActivity.toString());

		super.onCreate(savedInstanceState);

		// DRM helper init
		mDRMHelper = new DRMHelper(this);
		// Static code, such as the HDMI receiver, reaches the activity through m_lastView, so it
		// must point at this instance before any stream event arrives.
		m_lastView = this;

		mContext = this;
		// Clears the static logging fields so values from an earlier playback are not logged for
		// this one.
		controllerUrl = null;
		controllerresponse = null;
		completeResponseForDBLogging = null;
		streamingUrlForDbLogging = null;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String mStrPlayPath = (String) intent.getExtras().get("fileName");
				assetId = intent.getExtras().getString("assetid");
				Logging.i(TAG, "onCreate", "assetId : " + assetId);
				// getInt returns 0 when "Moreinfotype" is absent, which matches neither 2 nor 4.
				moreInfoClassifier = intent.getExtras().getInt("Moreinfotype");
				actionParam = intent.getExtras().getString("actionParam");

				if (actionParam.equals("preview"))
					isVideoPreview = true;
				else if (actionParam.equals("restart"))
					isVideoRestart = true;
				else if (actionParam.equals("resume"))
					isVideoResume = true;
				if (mStrPlayPath != null) {
					mStrVideoPath = mStrPlayPath;
				}
			}
		}

		assetInfoForDBLogging = MoreInfoHelper.assetDetailsForVodPlayerLogging();

		// The gestures are handled by ZoomGestureDetector, and the touches reach it through
		// onTouchEvent.
		gestureDetector = new GestureDetector(new ZoomGestureDetector());

		pageNameEnum = OmnitureData.PageNameEnum.VODFullScreenPlayer;

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// requestWindowFeature must run before setContentView, which is why the window flags come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.vodplayer);

		// Sap audio feature in More Info Screen
		if (SettingsUtils.sapDescription.equalsIgnoreCase("ON")) {
			LivetvpocActivity.sapswitch_video_player = true;
		} else {
			LivetvpocActivity.sapswitch_video_player = false;
		}
		LivetvpocActivity.sap_lan_video_player = SettingsUtils.secondary_audio_lang;

		// When SAP options are displayed, the language decides the switch: "en" turns it off and
		// any other language turns it on, overriding the description setting above.
		if (SettingsUtils.sapOptionsDisplay) {

			if (LivetvpocActivity.sap_lan_video_player
					.equalsIgnoreCase("en")) {

				LivetvpocActivity.sapswitch_video_player = false;

			} else {

				LivetvpocActivity.sapswitch_video_player = true;
			}
		}
		requestManager = new VolleyRequestManager(this, this);
		decorView = this.getWindow().getDecorView();
		// Shows the overlay when the system bars become visible and hides it otherwise.
		// hideControllerImpl hides the bars again.
		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if (visibility == View.VISIBLE) {
							showMediaControllerImpl();
						} else {
							hideControllerImpl();
						}

					}
				});
		Logging.i(TAG, "Intialization", "calling initialization function");
		m_video = (VideoView) findViewById(R.id.VideoViewOutput);

		mVideoSurface = (SurfaceView) findViewById(R.id.VideoViewOutput_Surface);
		m_videoFrame = (FrameLayout) findViewById(R.id.VideoViewOutput_Frame);

		// Copies the decoder license and capability files into app storage before initPlayer,
		// which points the player at them.
		Utils.copyFile(this, "voVidDec.dat");
		Utils.copyFile(this, "cap.xml");
		mDRMHelper.enableDRM();
		mSettings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// Needs mVideoSurface, which was looked up above. If initialization fails, mPlayer ends up
		// null.
		initPlayer();

		mainlayout = (RelativeLayout) findViewById(R.id.main);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mPlayTime = (LinearLayout) findViewById(R.id.seekControl);
		mEndTimeText = (TextView) findViewById(R.id.Duration);
		backButton = (Button) findViewById(R.id.back);
		mSeekBar.setOnSeekBarChangeListener(this);
		mPlayControl = (RelativeLayout) findViewById(R.id.playControl);

		topMainTitle = (TextView) findViewById(R.id.maintitle);
		topEpisodeTitle = (TextView) findViewById(R.id.ep_title);
		seekTopText = (TextView) findViewById(R.id.seek_top_text);
		bottomCartLayout = (RelativeLayout) findViewById(R.id.bottomCartLayout);
		bottomAddcart = (Button) findViewById(R.id.addcart);

		volumeBtn = (ImageButton) findViewById(R.id.volume);
		volumeSeek = (SeekBar) findViewById(R.id.pop_volume);

		backButton.setOnClickListener(backClickListener);

		moreInfo = (Button) findViewById(R.id.moreinfo);
		moreInfo.setOnClickListener(moreInfoClickListener);
		playPauseBtn = (ImageView) findViewById(R.id.pause);
		playPauseBtn.setOnClickListener(playPauseClickListener);

		bottomAddcart.setOnClickListener(addToCartListener);

		Logging.p("VODPlayer page- Initial Set up Start");
		// Must run after the views are looked up, because it styles titles and buttons and starts
		// the controller call.
		initialSetup();
		// A non-numeric preference value throws NumberFormatException here.
		idleTimeout = Integer.parseInt(mSettings.getString("LiveTimeOut", "65"));
		// minutes to milliseconds
		idleTimeout = idleTimeout * 60000;
		volumeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.VodPlayer_VolumeButton
								.toString());
				popupVolumeScroller();
			}
		});

		// Exit the app when an output protection update event fires
		vocUpdateListener = new VOCUpdateEventListener() {

			@Override
			public void onFire(VOCUpdateEvent event) {

				System.exit(1);

			}
		};
		// Registered here and unregistered in cleanup.
		VOCEventActions.registerVOCUpdate(vocUpdateListener);

		// Output protection error events are only logged.
		vocErrorListener = new VOCErrorEventListener() {

			@Override
			public void onFire(VOCErrorEvent event) {

				Logging.i(TAG, "[onCreate]", event.toString());

			}
		};
		VOCEventActions.registerVOCError(vocErrorListener);

		Logging.p(TAG
				+ " - VODPlayer page loaded ,  streaming yet to start");
	}

	@Override
	protected void onDestroy() {

		// Unregisters the output protection listeners before the player is released.
		this.cleanup();

		// mPlayer is not set to null here: a stop session task that runs later still checks it.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.close();
			mPlayer.destroy();
		}
		resetVolTimer();
		// Only the instance that m_lastView points to unregisters the shared receiver. An older
		// instance destroyed after a newer one was created leaves the receiver in place.
		if (m_BroadcastReceiver != null && m_lastView == this) {
			getApplicationContext().unregisterReceiver(m_BroadcastReceiver);
			m_BroadcastReceiver = null;
		}

		// Removing the idle callback keeps the idle dialog from appearing after the activity is
		// gone.
		if (mIdleRunChecker != null) {

			handler.removeCallbacks(mIdleRunChecker);
		}
		super.onDestroy();
	}

	/**
	 * Unregisters the output protection listeners and clears the streaming flag
	 */
	private void cleanup() {

		if (vocUpdateListener != null) {
			VOCEventActions.unregisterVOCUpdate(vocUpdateListener);
			Logging.i(TAG, "Cleanup", "Unregister Update Listener");
		}

		if (vocErrorListener != null) {
			VOCEventActions.unregisterVOCError(vocErrorListener);
			Logging.i(TAG, "Cleanup", "Unregister Error Listener");
		}

		isVodPlayerStreaming = false;

	}

	/**
	 * Just intializations based on the whether it is a search moreinfo tile or
	 * any other type of vod asset
	 */

	private void initialSetup() {
		// Search origin (classifier 4) switches to the search colours and the search button
		// drawables.
		if (moreInfoClassifier == 4) {
			topMainTitle.setTextColor(Color.parseColor("#7C9A80"));
			topEpisodeTitle.setTextColor(Color.parseColor("#7C9A80"));
			backButton.setBackgroundResource(R.drawable.vod_search_back);
			bottomAddcart.setBackgroundResource(R.drawable.search_custom_button);
		}

		// Order matters here. setTopText loads assetInfo, trickDisabled and the bookmark, which
		// onPlayerEngineVideoStart and initialization then rely on: the delayed bookmark seek and
		// the choice of seek bar drawable.
		showProgressBar();
		Logging.i(TAG, "setTopText", "setTopText....");
		setTopText();
		onPlayerEngineVideoStart();
		Logging.p("VODPlayer page- Initialization Start");
		// Intitializing all default values for id/classes
		initialization(String.valueOf(assetId));

	}

	/**
	 * Every call builds a new non-cancelable dialog and stores it in loading.
	 */
	private void showProgressBar() {
		loadingindicator = true;
		loading = new Dialog(this, R.style.customProgressDialog);
		loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading.setContentView(R.layout.custom_progress_dialog);
		loading.setCancelable(false);
		loading.show();
	}

	@Override
	protected void wifiLossActions() {
		// Pause the player and close the media stream
		if (m_MediaStream != null) {
			try {
				VodPlayerActivity.this.pause();
				m_MediaStream.close();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
		super.wifiLossActions();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		// Back only cleans up and finishes here; onStop then runs playStop, which sends the stop
		// session.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			Logging.i(TAG, "onKeyDown", "calling back key");
			cleanup();
			finish();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			popupVolumeScroller();
			audioVolumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);
			volumeSeek.setProgress(audioVolumeManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			scheduleTimerTask();
			handled = true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			popupVolumeScroller();
			audioVolumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 0);
			volumeSeek.setProgress(audioVolumeManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			scheduleTimerTask();
			handled = true;

		}
		// Other keys return false without calling super.
		return handled;
	}

	private void playVideoOldVersion(String mStrPlayPath) {
	}

	public void setTopText() {

		// assetInfo and its videos list must be non-null; nothing here checks them.
		assetInfo = VODMoreInfoHelper.assetDetailsVO;

		float price = assetInfo.price;
		String eptitle = "";
		String title = "";
		if (assetInfo.title != null) {
			title = assetInfo.title;
		}
		if (assetInfo.episodeTitle != null) {
			eptitle = assetInfo.episodeTitle;
		}

		// gets TrickPlayMode
		if (assetInfo.trickDisabled != null) {
			// Trick play is disabled only for the exact value "FF"; a null value enables it.
			trickDisabled = assetInfo.trickDisabled.equals("FF");
		} else {
			trickDisabled = false;
		}
		Logging.i(TAG, "setTopText", "trickDisabled : " + trickDisabled);

		HashMap<String, String> videoTime = new HashMap<String, String>();

		List<AssetVideos> videosContentArray = assetInfo.videos;

		// Maps each video type to its length. A repeated type keeps the last length.
		for (int j = 0; j < videosContentArray.size(); j++) {
			videoTime.put(videosContentArray.get(j).type,
					videosContentArray.get(j).length);
		}

		// Cut off the title lengths
		if (Utils.isLargeScreen) {
			int titleLength = title.length();
			if (titleLength > 50) {
				titleLength = 50;
				title = title.substring(0, titleLength) + "...";
			} else {
				title = title.substring(0, titleLength);
			}

			int eptitleLength = eptitle.length();
			if (!eptitle.equalsIgnoreCase("")) {
				if (eptitleLength > 40) {
					eptitleLength = 40;
					eptitle = eptitle.substring(0, eptitleLength) + "...";
				} else {
					eptitle = eptitle.substring(0, eptitleLength);
				}

				title = title + ": ";
			}

			buttonFontSize = 21.0F;
		}

		topMainTitle.setText(title);
		topEpisodeTitle.setText(eptitle);

		// The order flag shows only the layout, while Add to Cart needs both its flag and preview
		// mode.
		if (assetInfo.displayOrderButton) {
			bottomCartLayout.setVisibility(View.VISIBLE);

		}

		if (assetInfo.displayAddToCartButton && isVideoPreview) {
			bottomCartLayout.setVisibility(View.VISIBLE);
			bottomAddcart.setVisibility(View.VISIBLE);
		}

		// An asset already in the cart during preview relabels the button "Remove From Cart" and
		// drops its icon.
		if (CartParser.cartAssetsList != null
				&& CartParser.cartAssetsList.contains(assetId)
				&& isVideoPreview) {
			bottomCartLayout.setVisibility(View.VISIBLE);
			bottomAddcart.setVisibility(View.VISIBLE);

			bottomAddcart.setText("Remove From Cart");

			bottomAddcart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Null or empty gives 0; any other non-numeric value throws NumberFormatException.
		bookmark = assetInfo.bookmark != null ? assetInfo.bookmark.equals("") ? 0
				: Long.parseLong(assetInfo.bookmark) : 0;

		Logging.i(TAG, "setTopText", "About to set bookmark value is : "
				+ bookmark);

		Utils.returnView(
				topMainTitle,
				OptimumConstants.BOLD_FONT,
				"",
				TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(13.5F),
				this);

		Utils.returnView(
				topEpisodeTitle,
				OptimumConstants.BOLD_FONT,
				"",
				TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(13.5F),
				this);

		Utils.returnView(
				backButton,
				OptimumConstants.MEDIUM_CONDENSED_67,
				"",
				TypedValue.COMPLEX_UNIT_SP, buttonFontSize,
				this);

		Utils.returnView(
				bottomAddcart,
				OptimumConstants.MEDIUM_CONDENSED_67,
				"",
				TypedValue.COMPLEX_UNIT_SP, buttonFontSize,
				this);

		Logging.p("VODPlayer - Top Program info-bar updated");

	}

	/**
	 * Each call adds another 5-second hide task without cancelling earlier ones, so the slider
	 * hides 5 s after the first pending task fires.
	 */
	public void popupVolumeScroller() {

		// Reseting the instance for idle time out and showing volume popup
		resetIdleTimeout();
		volumeSeek.setVisibility(View.VISIBLE);
		volumeSeek.setEnabled(true);
		scheduleTimerTask();

	}

	public void closeProgressBar() {

		Logging.i(TAG, "close progress", "closing progress bar");
		// isShowing guards against dismissing a dialog that is already gone.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			Logging.i(TAG, "close progress", "closing progress bar : " + loading.isShowing());
		}

	}

	/**
	 * Creates a provision controller when none is given.
	 * 
	 * @param prov
	 */
	private synchronized void setupProvisionController(
			ProvisionController prov) {
		if (prov == null) {
			prov = new ProvisionController(this, new MediaStream(),
					new MediaStreamObserverImpl(this, prov));
		}
	}

	/**
	 * Returns true only when this call ran provisioning and it succeeded. A device that is already
	 * provisioned, or provisioning already in progress, returns false.
	 */
	private boolean doProvision(ProvisionController prov)
			throws MediaException {
		boolean status = false;

		if (MediaStream.isProvisioned(getApplicationContext())) {
			logText("This device has already been provisioned.\n");
		} else if (prov.isProvisioningInProgress() == true) {
			logText("Provisioning is already in progress.\n");
		} else {
			logText("Starting the provisioning Process.\n");
			if (prov.provision()) {
				logText("The Provisioning process has completed successfully.\n");
				status = true;
			} else {
				logText("The Provisioning process has failed.\n");
			}
		}

		return status;
	}

	protected static void enforceOutputRestrictions() {

		// A receiver is built on every call, including the calls made from inside onReceive when
		// an HDMI broadcast arrives, but only the first one is registered.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Bundle extra = (intent != null) ? intent.getExtras() : null;

				// The display-state broadcast supplies both HDMI and HDCP. The HDMI audio plug
				// broadcast is used only for the name "hdmi" and assumes HDCP is off.
				if (action.equals(EXTDISP_PUBLIC_STATE)) {
					if (extra != null) {
						m_sawHdmiAction = true;
						m_hdmiConnected = extra.getInt("hdmi");
						m_hdcpEnabled = extra.getInt("hdcp");
						enforceOutputRestrictions();
					}
				} else if (!m_sawHdmiAction
						&& action.equals(ACTION_HDMI_AUDIO_PLUG)) {
					if (extra != null) {
						String hdmiName = extra.getString("name");
						int hasHdmi = extra.getInt("state");
						if (hdmiName.equals("hdmi")) {
							m_hdmiConnected = hasHdmi;
							m_hdcpEnabled = 0;
							enforceOutputRestrictions();
						}
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(EXTDISP_PUBLIC_STATE);
		filter.addAction(ACTION_HDMI_AUDIO_PLUG);
		// Only the first receiver built is registered, on the application context held through
		// m_lastView.
		if (m_BroadcastReceiver == null) {
			m_BroadcastReceiver = receiver;
			m_lastView.getApplicationContext().registerReceiver(m_BroadcastReceiver, filter);
		}

		// Acts only while the stream is open and HDMI is connected; with HDMI disconnected,
		// showVideo is not called here.
		if (m_MediaStream != null && m_MediaStream.isOpen()) {
			try {
				if (m_hdmiConnected != 0) {
					boolean showVideo = true;

					MediaOutputRestrictions restrictions = m_MediaStream
							.getOutputRestrictions();
					// Restriction levels of 100 or less always allow video. Above 100, video needs
					// HDCP and all three levels below 200. For example, 150 with HDCP shows video,
					// 200 with HDCP hides it, and 150 without HDCP hides it.
					if (restrictions.getUncompressedDigitalVideo() > 100
							|| restrictions.getCompressedDigitalAudio() > 100
							|| restrictions.getUncompressedDigitalAudio() > 100) {
						if (m_hdcpEnabled != 0) {
							if (restrictions.getUncompressedDigitalVideo() >= 200
									|| restrictions
											.getCompressedDigitalAudio() >= 200
									|| restrictions
											.getUncompressedDigitalAudio() >= 200) {
								showVideo = false;
							}
						} else {
							showVideo = false;
						}
					}
					m_lastView.showVideo(showVideo);
				}
			} catch (MediaException me) {
				me.printStackTrace();
			}
		}
	}

	/**
	 * Ends playback. It sends the stop session and cart cleanup as background tasks, stops the
	 * player and closes the shared stream. It finishes the activity unless called for More Info,
	 * where the flip animation finishes it later.
	 */
	public void playStop(boolean isMoreInfoCall) {

		final String methodName = "playStop";

		// A null controller response means no session was started, so no stop session is sent.
		stopSessionUrl = controllerresponse;

		final DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
		dbLoggingParameters.requestUrl = controllerUrl;
		dbLoggingParameters.requestResponse = VodPlayerActivity.completeResponseForDBLogging;
		dbLoggingParameters.sessionId = sessionId;
		dbLoggingParameters.streamingUrl = VodPlayerActivity.streamingUrlForDbLogging;
		dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;

		// Stays 0 when the player is null, so both values match and the offset sent is 0.
		int duration = 0, offSet = 0;
		handler.removeCallbacks(seekBarTextRunnable);

		if (mPlayer != null) {
			duration = (int) mPlayer.getDuration();
			offSet = (int) mPlayer.getPosition();
		}

		// An offset equal to the duration, as at the end of playback, is reported as 0.
		if (offSet == duration) {
			offSet = 0; // Offset at the end of the video is sent as zero
		}

		// Preview sessions never send a stop session, and neither do starts that failed or had no
		// network (loadStopSession is false).
		if (loadStopSession && (stopSessionUrl != null) && !isVideoPreview) {
			Logging.i(TAG, "Hitting stopsession in playstop", "");

			StopSessionAsyncTask ss = new StopSessionAsyncTask(offSet, duration);
			ss.execute();

		}
		// After a full (non-preview) play, an asset still in the cart is removed from it with
		// action 2.
		if (CartParser.cartAssetsList != null && CartParser.cartAssetsList
				.contains(assetId)
				&& !isVideoPreview) {
			CartUpdateTask cartupdate = new CartUpdateTask(this.mContext,
					assetId, VodPlayerActivity.this, 2);
			cartupdate.execute();
		}
		mIsPaused = false;
		mIsStop = true;
		stopVideo();

		// Closed on every stop, so the next playback opens a fresh stream.
		if (m_MediaStream.isOpen()) {
			try {
				m_MediaStream.close();
			} catch (MediaException me) {
				Logging.e(TAG, methodName, me);
				Logging.exceptionLogger(methodName, me,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD_PLAYER,
						assetInfoForDBLogging, dbLoggingParameters);
			}

		}

		// More Info passes true here, because rotater finishes the activity once the animation
		// ends.
		if (!isMoreInfoCall) {

			Logging.i(TAG, "FINISH", "finish");
			cleanup();
			finish();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPlayer != null) {
			// A duration of 0 or less means no stream is playing, so leaving the screen ends the
			// session; otherwise playback is only paused.
			if (mPlayer.getDuration() <= 0) {
				Logging.i(TAG,"OBTERIA", "playstop from onpausemethod");
				playStop(false);

			} else {
			// Pause the player
			pause();
			}
		}
	}

	@Override
	protected void onResume() {
		CrashlyticsHelper
				.log(CrashlyticsData.CrashlyticsPageNameEnum.VodPlayerActivity.toString());
		super.onResume();

		// Runs its bookmark seek only on the first call, so resuming does not seek again.
		onPlayerEngineVideoStart();

	}

	/**
	 * playStop runs on every stop. offSetUpdated ensures only the first stop session request is
	 * actually sent.
	 */
	@Override
	protected void onStop() {
		// Call StopSession
		playStop(false);
		super.onStop();
	}

	/**
	 * Builds a new task each call and schedules it once, after 5000 ms. The task hides the slider
	 * through runOnUiThread because Timer tasks run on a background thread.
	 */
	private void scheduleTimerTask() {

		if (voltmTask != null) {
			voltmTask = null;
		}
		Logging.i(TAG, "timer", "started");
		voltmTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logging.i(TAG, "timer",
								"after 5 seconds");
						volumeSeek.setVisibility(View.INVISIBLE);

					}

				});

			}

		};
		if (volTimer == null) {
			volTimer = new Timer();

		}

		// volTimer is created lazily, because resetVolTimer cancels it and sets it to null.
		volTimer.schedule(voltmTask, 5000);

	}

	/**
	 * cancel drops every pending hide task. Setting the field to null makes the next schedule
	 * create a new Timer.
	 */
	private void resetVolTimer() {
		if (volTimer != null) {
			volTimer.cancel();
			volTimer.purge();
			volTimer = null;
		}
	}

	private void setSeekText() {

		Logging.d(TAG, "Seek7 Inside setSeekText", "setSeekText");

		// seekProgress is a percentage, so the time is seekProgress × mDuration / (1000 × 100)
		// seconds. For example, 25 with mDuration 3,600,000 gives 900 s, shown as "15:00".
		if (mPlayer != null && mDuration != 0) {

			mSeekBar.setProgress(seekProgress);
			Logging.d(TAG, "Seek8 setSeekText", "setSeekText seekProgress is "
					+ seekProgress + "mDuration is " + mDuration);
			// The long cast keeps the product from overflowing for durations above 21,474,836 ms.
			seekText = formatIntoHHMMSS((((long) seekProgress * mDuration)
					/ (1000 * max)), mDuration);
			Logging.d(TAG, "Seek9 setSeekText", "setSeekText seekText is "
					+ seekText);
			// get the progress text view
			int progText = ((mSeekBar.getRight() - mSeekBar.getLeft()))
					* seekProgress / mSeekBar.getMax();
			Logging.d(TAG, "Seek10 setSeekText", "progText is " + progText);

			// The label's left padding follows the thumb. For example, a bar 800 px wide at 25
			// gives 200 px. Small screens subtract 10 px for each full 100 px, giving 180; large
			// screens subtract 8 px only above 200.
			if (Utils.isLargeScreen) {
				if (progText > 200)
					progText = progText - 8;
			} else {

				progText = progText - ((progText / 100) * 10);

			}

			seekTopText.setPadding(progText, 0, 0, 0);
			seekTopText.setText("" + seekText);

		}

	}

	private void setSeekTextSec() {

		Logging.d(TAG, "SeekInside setSeekTextSec", "Inside setSeekTextSec");

		if (mPlayer != null && mDuration != 0 && !mSeekingStatus) {

			// Position as a percentage of mDuration. For example, 900,000 of 3,600,000 ms gives
			// 25.
			seekProgress = (int) ((max * mPlayer.getPosition()) / mDuration);
			mSeekBar.setProgress(seekProgress);
			Logging.d(TAG, "Seek11 setSeekTextSec",
					"mPlayer.getCurrentPosition() = " + mPlayer.getPosition()
							+ " seekProgress is" + seekProgress
							+ " mDuration = " + mDuration);

			// Position in whole seconds, formatted as m:ss or h:mm:ss.
			seekText = formatIntoHHMMSS(mPlayer.getPosition() / 1000,
					mDuration);
			Logging.d(TAG, "Seek12 setSeekTextSec", "seekText = " + seekText);

			// get the progress text view
			int progText = ((mSeekBar.getRight() - mSeekBar.getLeft()))
					* seekProgress / mSeekBar.getMax();

			Logging.d(TAG, "Seek13 setSeekTextSec", "progText = " + progText);

			// Same label offset rule as setSeekText.
			if (Utils.isLargeScreen) {
				if (progText > 200)
					progText = progText - 8;
			} else {
				progText = progText - ((progText / 100) * 10);
			}

			seekTopText.setPadding(progText, 0, 0, 0);
			seekTopText.setText("" + seekText);

		}

	}

	private void showMediaController() {
		// duration is the fixed 3000 field, so this posts message 1 whenever a player exists.
		if (mPlayer != null && duration > 0) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void showMediaControllerImpl() {

		// Schedules message 3 after 10 s on the shared timer. Earlier tasks are not cancelled, so
		// an older task can hide the overlay sooner.
		if (tmTask != null) {
			tmTask = null;
		}
		Logging.i(TAG, "timer", "started");
		tmTask = new TimerTask() {

			@Override
			public void run() {

				Logging.i(TAG, "timer",
						"after 10 seconds");
				handler.sendEmptyMessage(MSG_UPDATE_UI);

			}

		};
		if (mTimer == null) {
			mTimer = new Timer();

		}

		mTimer.schedule(tmTask, 10000);

		mLastUpdateTime = new Date(System.currentTimeMillis());

		Logging.i(TAG, "timer", "visibility : " + mPlayControl.getVisibility());

		// Duration, seek bar and layout are refreshed only when the overlay is currently hidden; a
		// second show while visible only reschedules the hide.
		if (mPlayControl.getVisibility() == View.INVISIBLE) {

			if (mPlayer != null) {
				mDuration = (int) mPlayer.getDuration();
			} else {
				Logging.i(TAG, "create", "create the media player");
			}
			mSeekBar.setVisibility(View.VISIBLE);
			setDurationTextInUI(mDuration);

			// update the timestamp
			mPos = 0;
			mEndTimeText.setVisibility(View.VISIBLE);
			mPlayControl.setVisibility(View.VISIBLE);
			mEndTimeText.setVisibility(View.VISIBLE);
			mPlayTime.setVisibility(View.VISIBLE);
			mPlayTime.bringToFront();
			mPlayControl.bringToFront();
			isProgramInfoVisible = true;

		}

	}

	public void hideController() {
		// Posts message 2 so the hide runs on the main thread. The handler drops it while a seek
		// drag is in progress.
		handler.sendEmptyMessage(2);

	}

	public void hideControllerImpl() {
		// Cancelling mTimer drops every pending hide and also the 200 ms repeating task started
		// when the stream opened.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			tmTask = null;
		}
		mLastUpdateTime = null;
		mPlayControl.setVisibility(View.INVISIBLE);
		mPlayTime.setVisibility(View.INVISIBLE);
		mSeekBar.setVisibility(View.INVISIBLE);
		volumeSeek.setVisibility(View.INVISIBLE);
		isProgramInfoVisible = false;

		// Hides the navigation and status bars along with the overlay.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Logging.i(TAG, "onTouchEvent", "touching...");
		// All touches go to the gesture detector; its result decides whether the event counts as
		// handled.
		return gestureDetector.onTouchEvent(event);

	}

	/**
	 * Called when the user drags the seek bar; when trick play is disabled
	 * only rewinding is allowed.
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar, int prog, boolean fromUser) {
		Logging.d(TAG, "Seek1 onProgressChanged", "onProgressChanged");
		// With trick play enabled, any progress is accepted. With it disabled, only a user move
		// below the last seekProgress passes. For example, from 40, a drag to 30 is accepted and a
		// drag to 50 is rejected. Programmatic updates from the updater arrive with prog equal to
		// seekProgress and also take the rejecting branch.
		if (!trickDisabled) {

			seekProgress = prog;
			Logging.d(TAG, "Seek2 onProgressChanged", "prog= " + prog);
		} else if (seekProgress > prog && fromUser) {

			// Lets onStopTrackingTouch apply this backward move to the player.
			allowRewind = true;
			seekProgress = prog;
			Logging.d(TAG, "Seek3 onProgressChanged", "prog= " + prog
					+ " fromUser= " + fromUser);

		} else {
			// disable rewind
			allowRewind = false;
			// A rejected move returns before the label or the player is touched, and it clears
			// allowRewind, so releasing the thumb there does not seek.
			mSeekBar.setContentDescription("Fast forward is disabled for this program");
			Logging.d(TAG, "Seek4 onProgressChanged", "prog= " + prog
					+ " fromUser= " + fromUser);
			return;
		}

		if (mPlayer != null) {
			Logging.d(TAG, "Seek5 onProgressChanged", "mMediaPlayer is not null");
			mSeeking = false;
			mTrackProgressing = false;
			// when trick disabled, seek only if rewind is allowed
			if (!trickDisabled || allowRewind) {
				mSeekBar.setProgress(seekProgress);
				Logging.d(TAG, "Seek6 onProgressChanged", "seekProgress is = "
						+ seekProgress);
			}

		}
		setSeekText();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mTrackProgressing = false;
		// Stops the one-second updater from moving the thumb and blocks hide message 2 while the
		// user drags.
		mSeekingStatus = true;

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// mSeeking is cleared on every path here, so the block normally runs.
		if (!mSeeking) {
			int iCurrent = 0;
			int iMax = 0;

			if (mPlayer != null) {
				// The drag state is cleared only when a player exists.
				mSeekingStatus = false;

				mDuration = (int) mPlayer.getDuration();

				iCurrent = seekBar.getProgress();
				iMax = seekBar.getMax();

				// Integer math: (25 × 100 / 100) × 3,600,000 / 100 = 900,000 ms. The percentage
				// times mDuration stays within int range only for durations up to 21,474,836 ms.
				int iNewPosition = (iCurrent * 100 / iMax) * mDuration / 100;

				Logging.i(TAG, "[onStopTrackingTouch]", "mDuration : "
						+ mDuration + " | max pos : " + iMax
						+ " | curr pos : " + iCurrent + " | iNewPosition : "
						+ iNewPosition);
				mSeeking = false;
				mTrackProgressing = false;
				// when trick disabled, seek only if rewind is allowed
				if (!trickDisabled || allowRewind) {

					// The player seeks only when trick play is enabled or the drag was a permitted
					// rewind.
					mPlayer.setPosition(iNewPosition);
					mSeekBar.setProgress(iCurrent);
				}
			}

			if (tmTask != null) {
				tmTask = null;
			}
			Logging.i(TAG, "timer", "started");
			tmTask = new TimerTask() {

				@Override
				public void run() {

					Logging.i(TAG, "timer",
							"after 5 seconds");
					handler.sendEmptyMessage(MSG_UPDATE_UI);

				}

			};
			if (mTimer == null) {
				mTimer = new Timer();

			}

			// Hides the overlay 5 s after the drag ends.
			mTimer.schedule(tmTask, 5000);

		}

	}

	private void processMoreInfoPage() {

		// The same More Info handover as the button. It is reached when playback completes and
		// when an error dialog is confirmed, so every error ends this screen.
		isBookmark = true;
		playStop(true);
		Utils.moreinfofromVodPlayerisClicked = true;
		Logging.p("VODPlayer- PLay stopped");

		Logging.i(TAG, "processMoreInfoPage at the end of VOD play",
				"moreInfoClassifier : " + moreInfoClassifier);

		if (moreInfoClassifier == 2) {
			if (ActiveRentalsActivity.isactiverental) {
				ActiveRentalsActivity.setisactive(true);
				ActiveRentalsActivity.vodAssetId = Long.parseLong(assetId);
				ActiveRentalsActivity.isactiverental = false;

			} else if (CartActivity.fromcart) {

				CartActivity.setiscart(true);
				CartActivity.vodAssetId = Long.parseLong(assetId);
				CartActivity.fromcart = false;

			} else {

				LandingScreenActivity.vodAssetId = Long.parseLong(assetId);
				Logging.i(TAG, "At the end of vod play", " isNotFromVOD : "
						+ !EpisodeMoreInfo.isNotFromVOD);

				LandingScreenActivity.isReloadMoreInfo = EpisodeMoreInfo.isNotFromVOD ? false
						: true;
				EpisodeMoreInfo.isNotFromVOD = false;
			}

		} else if (moreInfoClassifier == 4){

			SearchScreen.setIssearchmoreinfo(true);
			SearchScreen.isNonLinear = true;

		}

		rotater();

	}


	/**
	 *
	 * This method handles initial setup of widgets on VODPlaer Page
	 *
	 * @param assetid
	 */

	public void initialization(String assetid) {

		// The volume slider's range is the music stream's maximum, and it starts at the current
		// level.
		volumeSeek.setVisibility(View.INVISIBLE);
		audioVolumeManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volumeSeek.setMax(audioVolumeManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeek.setProgress(audioVolumeManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Any slider change, including programmatic ones, sets the stream volume directly and
		// restarts the 5-second hide.
		volumeSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						CrashlyticsHelper
								.log(CrashlyticsData.CrashlyticsPageNameEnum.VodPlayer_VolumeSeekBar
										.toString());

						audioVolumeManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress, 0);

						resetVolTimer();
						scheduleTimerTask();

					}
				});

		Logging.p("VODPlayer page- Controller call Start");
		// Starts stream setup. Playback begins later, when the stream observer calls playVideo.
		controllercall();

		Resources res = getResources();
		Drawable drawable = null;
		// trickDisabled was already set by setTopText, so the bar shows the restricted style for
		// trick-disabled assets.
		if (trickDisabled) {
			drawable = res
					.getDrawable(R.drawable.vod_seekbar_progress_trick);
		} else {
			drawable = res
					.getDrawable(R.drawable.vod_seekbar_progress_normal);
		}

		mSeekBar.setProgressDrawable(drawable);

		// set the thumb
		drawable = res.getDrawable(R.drawable.vod_seeking);

		mSeekBar.setThumb(drawable);
		mSeekBar.setEnabled(true);

		// The caption view is given a half-transparent black background and starts hidden.
		mCaptionView = (TextOutLinesView) findViewById(R.id.TextOutLinesView1);
		if (mCaptionView != null) {
			mCaptionView.setBackgroundColor(0x80000000);
			mCaptionView.setVisibility(View.GONE);
		}

		Utils.copyFile(this, "voVidDec.dat");
		Utils.copyFile(this, "cap.xml");

		Logging.p("VODPlayer page- Initialization End");

	}

	/***
	 * Starts the player task when the network is available
	 */

	public void controllercall() {

		// Runs only when Utils.networkStatus is set. Without a network no task starts, and the
		// stop session is suppressed.
		if (Utils.networkStatus) {

			final long startTime1 = System.currentTimeMillis();

			loadingindicator = true;
			Logging.i(TAG, "controllercall", "calling player task");

			Logging.p("VODPlayer page- Vod Player Task Start");
			VODPlayerTask playerTask = new VODPlayerTask(mContext, this,
					assetInfo, isVideoPreview, actionParam);
			playerTask.execute();

			// execute returns right away, so this duration covers only starting the task, not its
			// work.
			final long endtime1 = System.currentTimeMillis();
			Logging.i(TAG, "TIMESTAMP", "controller call timestamp in activity"
					+ (endtime1 - startTime1) + "milliseconds");
			Logging.p("VODPlayer - streamable channels xml response parsing complete");

		} else {
			Logging.e(TAG, "ERROR", "No Network");
			loadStopSession = false;
		}

	}

	/**
	 * TO show error dialog
	 * 
	 * @param errorMessage
	 */
	@Override
	public void showErrorDialog(String errorMessage) {

		// Dismisses the loading dialog first so the error dialog is not hidden behind it.
		if (loadingindicator && loading != null) {
			loading.dismiss();
			loadingindicator = false;
		}

		// Search origin gets the search-styled popup; every other origin gets the VOD style.
		PopupType popup = PopupType.VOD;
		if (moreInfoClassifier == 4) {
			popup = PopupType.SEARCH;
		}

		ErrorDialog errDialog = null;

		// Small screens use a 200 × 200 dialog, large screens 250 × 180.
		if (!Utils.isLargeScreen) {
			errDialog = new ErrorDialog((Activity) mContext, errorMessage,
					popup, 200, 200, 1);
		} else {
			errDialog = new ErrorDialog((Activity) mContext, errorMessage,
					popup, 250, 180, 1, true);

		}
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (errorDialogHolder != null && errorDialogHolder.isShowing()) {
					errorDialogHolder.dismiss();

				}
				// Confirming any error stops playback and hands over to More Info.
				processMoreInfoPage();
			}
		});

		errorDialogHolder.show();
	}

	/**
	 * Update the cart status on the More Info page
	 * 
	 * @param cartVO
	 * @param updateCartAction
	 *            - whether it is a remove cart or add cart click
	 */
	public void updateCartStatus(CartVO cartVO, int updateCartAction) {

		Logging.i(TAG, "updateCartStatus", "updateCartAction" + updateCartAction);
		// A non-zero status code with a message shows the backend message. A non-zero code without
		// a message, or a null result, shows the generic message. Code "0" or a missing code
		// counts as success.
		if (cartVO != null) {
			com.midarix.optimum2.pojo.Status statusCart = cartVO.statusCart;

			if (statusCart != null && statusCart.getCode() != null
					&& !"0".equalsIgnoreCase(statusCart.getCode())) {

				// error came from backend

				if (statusCart.getMessage() != null
						&& statusCart.getMessage().length() > 0) {

					EpisodeMoreInfoHelper.displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(statusCart.getMessage(),statusCart.getCode()), mContext);

				} else {

					cartStatus(updateCartAction);
				}
			} else {

				// Action 1 means the asset was added, so the button now offers removal and the
				// asset joins the local cart list once. Any other action reverses both.
				if (updateCartAction == 1) {

					Logging.i(TAG, "updateCartStatus", "VOD_REMOVE_CART");

					bottomAddcart
							.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

					Utils.returnView(
							bottomAddcart,
							OptimumConstants.MEDIUM_CONDENSED_67,
							"Remove From Cart",
							TypedValue.COMPLEX_UNIT_SP,
							buttonFontSize,
							mContext);

					if (CartParser.cartAssetsList != null
							&& !CartParser.cartAssetsList.contains(assetId)) {
						CartParser.cartAssetsList.add(assetId);
					}

				} else {

					Logging.i(TAG, "updateCartStatus", "VOD_ADD_CART");

					bottomAddcart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.channel_info_fav, 0);

					Utils.returnView(
							bottomAddcart,
							OptimumConstants.MEDIUM_CONDENSED_67,
							"Add To Cart",
							TypedValue.COMPLEX_UNIT_SP,
							buttonFontSize,
							mContext);

					if (CartParser.cartAssetsList != null
							&& CartParser.cartAssetsList.contains(assetId)) {

						CartParser.cartAssetsList.remove(assetId);
					}

				}
			}
		} else {
			cartStatus(updateCartAction);

		}
	}

	private void cartStatus(int updateCartAction) {
		// Shows the generic message for both actions.
		String message = mContext.getResources().getString(
				R.string.more_info_api_not_working);
		EpisodeMoreInfoHelper.displayMessage(message, mContext);

	}

	/**
	 * Starts the flip animation
	 */

	public void rotater() {
		// Puts the flip image in place and hides the video surface before the container rotates
		// away.
		Logging.i(TAG, "[rotater]", "coming into rotator...");
		mImageView1 = (ImageView) findViewById(R.id.picture2);
		mcont = mainlayout;

		mContainer1 = (RelativeLayout) findViewById(R.id.vodplayer_main);

		mImageView1.setFocusable(true);
		mImageView1.setImageResource(R.drawable.livetv_flip_bck);
		mImageView1.setTag("abcd");

		mVideoSurface.setVisibility(View.INVISIBLE);

		boolean need3DRotation = true;

		// The 3D path runs, rotating from 0 to 90 degrees.
		if (need3DRotation) {
			applyRotation(0, 0, 90);
		} else {
			applyLinearRotation();
		}
	}

	/**
	 * Clears the animation and finishes after 600 ms, the same time the 3D rotation takes.
	 */
	private void applyLinearRotation() {
		Animation shrinkngrow = AnimationUtils.loadAnimation(this,
				R.anim.rotate_player);

		mContainer1.startAnimation(shrinkngrow);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mContainer1.clearAnimation();
				VodPlayerActivity.this.cleanup();
				VodPlayerActivity.this.finish();
			}
		}, 600);

	}

	private void applyRotation(int position, float start, float end) {
		// Find the center of image
		final float centerX = mContainer1.getWidth() / 2.0f;
		// The rotation pivots on the container's centre, taken from its current laid-out size.
		final float centerY = mContainer1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter position is
		// middle of the rotation
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 310.0f, true, false);

		// 600 ms with fillAfter set, so the container stays turned at 90 degrees until the end
		// listener finishes the activity.
		rotation.setDuration(600);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, rotation));

		mContainer1.startAnimation(rotation);
	}

	/**
	 * Ends the flip. When the animation finishes, it clears and cancels it, unregisters listeners,
	 * finishes the activity and plays the grow_from_midle exit animation.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private Rotate3dAnimation rotate;

		private DisplayNextView(int position, Rotate3dAnimation rot) {
			mPosition = position;
			rotate = rot;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mContainer1 != null) {
				mContainer1.clearAnimation();

			}
			if (rotate != null) {
				rotate.cancel();
				rotate = null;
			}

			VodPlayerActivity.this.cleanup();
			VodPlayerActivity.this.finish();
			VodPlayerActivity.this
					.overridePendingTransition(0, R.anim.grow_from_midle);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Handles Obteria Link Event Notification
	 * 
	 * @param eventtype
	 * @param additiondata
	 */
	public void checkEventNotification(MediaEventType eventtype,
									   MediaEventData additiondata) {

		// Most license and DRM events are only logged. Abuse and root detection show a modal
		// dialog whose OK stops playback, moves the task to the back and exits the process with
		// status 1.
		switch (eventtype) {
			case LICENSE_UPDATED:

				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				break;
			case LICENSE_UPDATE_FAILED:
				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				break;
			case DRM_BIND_FAILED:
				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				break;
			case DRM_COMMON_INIT_FAILED:
			case DRM_LICENSE_NOT_FOUND:
				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				break;
			case ABUSE_DETECTED:
				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				ErrorDialog errDialog = null;

				if (!Utils.isLargeScreen) {
					errDialog = new ErrorDialog(
							(Activity) mContext,
							"This application will not allow tamper or debug. (Error L102)",
							PopupType.VOD, 200, 200, 1);
				} else {
					errDialog = new ErrorDialog(
							(Activity) mContext,
							"This application will not allow tamper or debug. (Error L102)",
							PopupType.VOD, 250, 180,
							1, true);

				}

				final Dialog errorDialogHolder = errDialog.createBlankDialog();
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (errorDialogHolder != null
								&& errorDialogHolder.isShowing()) {
							errorDialogHolder.dismiss();
						}

						Logging.i(TAG, "OBTERIA",
								"playstop from errordialog-licenseacquisition");
						// The stop session is sent before System.exit ends the process.
						playStop(false);
						moveTaskToBack(true);
						System.exit(1);
					}
				});

				errorDialogHolder.show();

				break;
			case ROOT_DETECTED:
				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				ErrorDialog errDialog1 = null;

				if (!Utils.isLargeScreen) {
					errDialog1 = new ErrorDialog(
							(Activity) mContext,
							"This application is not supported in Rooted devices. (Error L103)",
							PopupType.VOD, 200, 200, 1);

				} else {

					errDialog1 = new ErrorDialog(
							(Activity) mContext,
							"This application is not supported in Rooted devices. (Error L103)",
							PopupType.VOD, 250, 180,
							1, true);

				}

				final Dialog errorDialogHolder1 = errDialog1
						.createBlankDialog();
				errDialog1.popupOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (errorDialogHolder1 != null
								&& errorDialogHolder1.isShowing()) {
							errorDialogHolder1.dismiss();

						}
						Logging.i(TAG, "OBTERIA",
								"playstop from errordialog-licenseacquisition");
						playStop(false);
						moveTaskToBack(true);
						System.exit(1);
					}
				});

				errorDialogHolder1.show();

				break;
			case ROOT_NOT_DETECTED:
				Logging.i(TAG, "EVENTYPE", eventtype.toString());

				break;

			default:
				break;
		}

	}

	/**
	 * Format the time into hours
	 * 
	 * @param secsIn
	 * @param duration
	 * @return
	 */
	private String formatIntoHHMMSS(long secsIn, long duration) {

		// The cast to int applies before the division. Under an hour the result is "m:ss",
		// otherwise "h:mm:ss". For example, 125 gives "2:05" and 3725 gives "1:02:05".
		int hours = (int) secsIn / 3600, remainder = (int) secsIn % 3600, minutes = remainder
				/ 60, seconds = remainder % 60;

		return (hours < 1 ? "" + minutes
						+ ":"
						+ (seconds < 10 ? "0" : "") + seconds
						: hours
						+ ":"
						+ (minutes < 10 ? "0" : "") + minutes
						+ ":"
						+ (seconds < 10 ? "0" : "") + seconds);
	}

	private LicenseServerCustomData putObteriaSampleData() {

		// indexOf("sessionid") + 10 skips "sessionid=". For example, "…sessionid=abc&ipaddress=…"
		// gives "abc". If "&ipaddress" is missing, the end index is -1 and substring throws
		// StringIndexOutOfBoundsException.
		sessionId = controllerresponse.substring(controllerresponse.indexOf(
				"sessionid") + 10, controllerresponse.indexOf("&ipaddress"));

		OptimumVideoOutputConnector optimumVideoOutputConnector = new OptimumVideoOutputConnector();

		List<OptimumVideoOutputConnector> optimumVideoOutputConnectorlist = new ArrayList<OptimumVideoOutputConnector>();

		// Starts at 1 for the embedded connector and becomes 2 when an external video output is
		// enabled.
		int connectorcount = 1;
		LicenseServerCustomData licenseServerCustomData = new LicenseServerCustomData();
		licenseServerCustomData.setSessionId(sessionId);
		licenseServerCustomData.setOptimumId(mSettings.getString(
				InitialCheckEnum.LOGGED_IN_USERNAME.toString(), ""));
		licenseServerCustomData.setAuthToken(mSettings.getString(
				InitialCheckEnum.USER_AUTHTOKEN.toString(), ""));
		licenseServerCustomData.setCallSign("VOD");
		licenseServerCustomData.Platform("Android");
		licenseServerCustomData.setClientId("ClientID");
		licenseServerCustomData.setOperatingSystemVersion(Build.VERSION.RELEASE);
		licenseServerCustomData.Manufacturer(Build.VERSION.RELEASE);
		licenseServerCustomData.Brand(Build.BRAND);
		licenseServerCustomData.setModel(Build.MODEL);

		/***
		 * By Default the Embedded connector is added.
		 */
		optimumVideoOutputConnector.Init("Embedded", false, false);
		// The embedded connector is always listed; the external one is added only when VOCNotifier
		// reports video output enabled.
		optimumVideoOutputConnectorlist.add(optimumVideoOutputConnector);

		/***
		 * Will add the external connector, only if video output is enabled.
		 */

		if (VOCNotifier.isVideoOutEnabled()) {

			// The external connector is built with both flags set to true.
			connectorcount++;
			OptimumVideoOutputConnector VideoOutputConnector = new OptimumVideoOutputConnector();
			VideoOutputConnector.Init("External", true, true);
			optimumVideoOutputConnectorlist.add(VideoOutputConnector);

			licenseServerCustomData
					.setConnectorList(optimumVideoOutputConnectorlist);
		}

		licenseServerCustomData.setconnectorCount(connectorcount);

		licenseServerCustomData.setConnectorList(optimumVideoOutputConnectorlist);
		return licenseServerCustomData;

	}

	private String getObteriaSampleData(
			LicenseServerCustomData licenseServerCustomData) throws Exception {
		// Writes the license custom data as UTF-8 XML in a fixed element order. Platform, OS
		// version, manufacturer, brand and model come straight from Build, not from the object.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sringWriter = new StringWriter();
		try {
			serializer.setOutput(sringWriter);

			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "LicenseServerCustomData");

			serializer.startTag("", "SessionId");
			serializer.text(licenseServerCustomData.getSessionId());
			serializer.endTag("", "SessionId");

			serializer.startTag("", "OptimumId");
			serializer.text(licenseServerCustomData.getOptimumId());
			serializer.endTag("", "OptimumId");

			serializer.startTag("", "AuthToken");
			serializer.text(licenseServerCustomData.getAuthToken());
			serializer.endTag("", "AuthToken");

			serializer.startTag("", "CallSign");
			serializer.text(licenseServerCustomData.getCallSign());
			serializer.endTag("", "CallSign");

			serializer.startTag("", "Platform");
			serializer.text("Android");
			serializer.endTag("", "Platform");

			serializer.startTag("", "OperatingSystemVersion");
			serializer.text(Build.VERSION.RELEASE);
			serializer.endTag("", "OperatingSystemVersion");

			serializer.startTag("", "Manufacturer");
			serializer.text(Build.MANUFACTURER);
			serializer.endTag("", "Manufacturer");

			serializer.startTag("", "Brand");
			serializer.text(Build.BRAND);
			serializer.endTag("", "Brand");

			serializer.startTag("", "Model");
			serializer.text(Build.MODEL);
			serializer.endTag("", "Model");

			serializer.startTag("", "ConnectorCount");
			serializer
					.text(Integer.toString(licenseServerCustomData
							.getconnectorCount()));
			serializer.endTag("", "ConnectorCount");

			serializer.startTag("", "ConnectorList");

			List<OptimumVideoOutputConnector> optimumVideoOutputConnectorlist = licenseServerCustomData
					.getConnectorList();

			Iterator<OptimumVideoOutputConnector> iterator = optimumVideoOutputConnectorlist
					.iterator();

			// Writes one connector element per list entry, with its two flags as "true" or "false"
			// and its type.
			while (iterator.hasNext()) {
				OptimumVideoOutputConnector videoOutputConnector = iterator
						.next();

				serializer.startTag("", "OptimumVideoOutputConnector");

				boolean canenablecgmsa = videoOutputConnector
						.getCanEnableCgmsa();
				String canenablecgmsacheck = new Boolean(canenablecgmsa)
						.toString();

				boolean canenablehdcpcheck = videoOutputConnector
						.getCanEnableHdcp();
				String canenablehdcp = new Boolean(canenablehdcpcheck)
						.toString();

				serializer.startTag("", "CanEnableCgmsa");
				serializer.text(canenablecgmsacheck);
				serializer.endTag("", "CanEnableCgmsa");

				serializer.startTag("", "CanEnableHdcp");
				serializer.text(canenablehdcp);
				serializer.endTag("", "CanEnableHdcp");

				serializer.startTag("", "ConnectorType");
				serializer.text(videoOutputConnector.getConnectorType());
				serializer.endTag("", "ConnectorType");

				serializer.endTag("", "OptimumVideoOutputConnector");

			}

			serializer.endTag("", "ConnectorList");

			serializer.endTag("", "LicenseServerCustomData");
			serializer.endDocument();

		} catch (Exception ex) {
			// Any serializer failure is rethrown wrapped in a plain Exception.
			throw new Exception(ex);
		}

		return sringWriter.toString();

	}

	/*
	 * Will toggle the below two modes to be used for the zoom modes: LetterBox
	 * PanScan
	 */
	public void setPanScan() {

		// Toggles between letterbox and pan-scan using the surface's tag. A null tag counts as
		// letterbox, so the first call switches to pan-scan. The == checks work because the tag is
		// only ever set to these two constants.
		if (mPlayer != null) {
			if (mVideoSurface.getTag() == null)
				mVideoSurface.setTag(ZOOM_MODE_LETTERBOX);

			if (mVideoSurface.getTag() == ZOOM_MODE_LETTERBOX) {
				// Get the width & heigh of the screen
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int mScreenWidth = dm.widthPixels;
				int mScreenHeight = dm.heightPixels;
				// Crops the video to the screen's aspect ratio. For example, 640×480 on 1920×1080
				// keeps w = 640 and h = 360, while 1280×720 on the same screen keeps h = 720 and w
				// = 1280.
				int w;
				int h;
				// Set the Pan scan zooming mode
				/*
				 * Test the width and height based on the scren height and width
				 * ratios
				 */
				if (mVideoHeight * mScreenWidth > mVideoWidth * mScreenHeight) {
					w = mVideoWidth;
					h = w * mScreenHeight / mScreenWidth;
				} else {
					h = mVideoHeight;
					w = h * mScreenWidth / mScreenHeight;
				}

				// Rounds both sides down to a multiple of 4. For example, 361 becomes 360.
				w = w & ~(3);
				h = h & ~(3);

				mSurfaceHolder.setFixedSize(w, h);

				// The view fills the screen while the surface buffer keeps the cropped size.
				ViewGroup.LayoutParams lp = mVideoSurface.getLayoutParams();
				lp.width = mScreenWidth;
				lp.height = mScreenHeight;
				mVideoSurface.setLayoutParams(lp);

				int videoWidth = mVideoWidth, videoHeight = mVideoHeight;

				if (videoWidth > 0 && videoHeight > 0) {
					Rect rect = new Rect(0, 0, w, h);
					mPlayer.setZoomMode(VOOSMPType.VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_PANSCAN,
							rect);

				}

				// Set the value of tag to Pan scan mode
				mVideoSurface.setTag(ZOOM_MODE_PANSCAN);

			} else if (mVideoSurface.getTag() == ZOOM_MODE_PANSCAN) {
				// Set the letter box mode
				mPlayer.setZoomMode(VOOSMPType.VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_LETTERBOX,
						null);

				// Letterbox passes no crop rectangle.
				mVideoSurface.setTag(ZOOM_MODE_LETTERBOX);

			}
		}

	}

	/***
	 * Resetting the instance for idle time out
	 */
	private void resetIdleTimeout() {

		// Does nothing until postPlayerOpen has created the idle checker. After that, each call
		// restarts the full idleTimeout countdown.
		Logging.i(TAG, "[resetIdleTimeout]", "resetting idle time out..");

		// reset the callback if it exists
		if (mIdleRunChecker != null) {
			handler.removeCallbacks(mIdleRunChecker);
			handler.postDelayed(mIdleRunChecker, idleTimeout);
		}
	}

	/**
	 * Show error dialog after idle timeout
	 */
	public void showIdleDialog() {

		// Dismisses the loading dialog first, then asks whether the viewer is still there.
		String msg = "Are you still there?  To continue watching please press OK.";
		if (loadingindicator) {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			loadingindicator = false;
		}

		ErrorDialog errDialog = null;

		if (!Utils.isLargeScreen) {
			errDialog = new ErrorDialog((Activity) mContext, msg,
					PopupType.VOD, 200, 200, 3);
		} else {
			errDialog = new ErrorDialog((Activity) mContext, msg,
					PopupType.VOD, 250, 180,
					3, true);
		}

		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		// OK restarts the idle countdown and keeps playing.
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reset idle time out .Playing video again
				resetIdleTimeout();

				if (errorDialogHolder != null && errorDialogHolder.isShowing()) {
					errorDialogHolder.dismiss();

				}

			}
		});
		// Cancel ends the session through playStop(false), which finishes the activity.
		errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (errorDialogHolder != null && errorDialogHolder.isShowing()) {
					errorDialogHolder.dismiss();
				}

				playStop(false);

			}
		});

		errorDialogHolder.show();

	}

	/**
	 * @param mssg
	 */
	public void displayGreenMessage(String mssg) {

		// Alert-styled dialog. Its OK asks the DRM helper to start the video again.
		ErrorDialog errDialog = null;

		if (!Utils.isLargeScreen) {
			errDialog = new ErrorDialog((Activity) mContext, mssg,
					PopupType.VOD_ALERT, 200, 200, 1);
		} else {
			errDialog = new ErrorDialog((Activity) mContext, mssg,
					PopupType.VOD_ALERT, 250, 180,
					1, true);
		}
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (errorDialogHolder != null && errorDialogHolder.isShowing()) {
					errorDialogHolder.dismiss();

				}
				irdetovediocall();
			}
		});

		errorDialogHolder.show();
	}

	/**
	 * Asks the DRM helper to start streaming the video again.
	 */
	public void irdetovediocall()
	{

		// Hands mStrVideoPath to the DRM helper.
		mDRMHelper.irdetovideocall(mStrVideoPath);
	}

	@Override
	public void playVideo(String file, int fileType) {

		Logging.p("VODPlayer- PlayVideo Start");

		Logging.i(TAG, "[playVideo]", "player url" + file);
		final DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();

		dbLoggingParameters.requestUrl = controllerUrl;
		dbLoggingParameters.requestResponse = VodPlayerActivity.completeResponseForDBLogging;
		dbLoggingParameters.sessionId = sessionId;
		dbLoggingParameters.streamingUrl = VodPlayerActivity.streamingUrlForDbLogging;
		dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;

		final long stage1or2 = System.currentTimeMillis();

		final long stage1or2playvideo = System.currentTimeMillis();

		// Stops the current playback before the surface is shown and the source is reopened.
		if (mPlayer != null) {
			Log.d(TAG, "playVideo: trying to stop the current player.");
			mPlayer.stop();
			Log.d(TAG, "playVideo: the current player has been stoped.");
		}
		this.m_showVideo = true;
		showVideo(m_showVideo);
		// setPlayerStreamingUrl opens mStrVideoPath; file and fileType are only logged here.
		setPlayerStreamingUrl();

		if (loadingindicator) {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			loadingindicator = false;
		}
	}

	private void setPlayerStreamingUrl() {

		// Needs a player. The source is stopped and closed before the asynchronous reopen.
		if (mPlayer != null) {

			mPlayer.stop();
			mPlayer.close();

			Log.v(TAG, "MediaPlayer stoped.");
			VOOSMPType.VO_OSMP_SRC_FORMAT format = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
			VOOSMPType.VO_OSMP_SRC_FLAG eSourceFlag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
			VOOSMPOpenParam openParam = new VOOSMPOpenParam();
			// Opens asynchronously; playback itself starts in the listener on
			// VO_OSMP_SRC_CB_OPEN_FINISHED.
			VOOSMPType.VO_OSMP_RETURN_CODE nRet = mPlayer.open(mStrVideoPath, eSourceFlag, format, openParam);

			// A synchronous open error goes to the error dialog, which ends in More Info.
			if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				Log.v(TAG, "MediaPlayer is Opened (Async Open).");
				voLog.v(TAG, "MediaPlayer is opened.");
				postPlayerOpen();
			} else {
				onPlayerEngineVideoError(nRet.getValue());
			}
		}

	}

	private void postPlayerOpen()
	{
		final DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();

		dbLoggingParameters.requestUrl = controllerUrl;
		dbLoggingParameters.requestResponse = VodPlayerActivity.completeResponseForDBLogging;
		dbLoggingParameters.sessionId = sessionId;
		dbLoggingParameters.streamingUrl = VodPlayerActivity.streamingUrlForDbLogging;
		dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;

		// Enable subtitles
		SettingsUtils.setSubtitleOptions(mContext, mPlayer);

		// Resets the seek bar to a 0–100 percentage range.
		mSeekBar.setProgress(0);
		mSeekBar.setMax(max);

		mDuration = (int) mPlayer.getDuration();
		isVodPlayerStreaming = true;
		setDurationTextInUI(mDuration);

		// Checking for negative value
		if (isVideoResume && bookmark <= 0) {
			// A resume that arrives with a bookmark of 0 or less is logged at info level.
			String key = "";
			Logging.exceptionLogger(
					"[postPlayerOpen]",
					"Offset value received for Resume is zero or negative",
					OptimumConstants.LOGGING_LEVEL.INFO,
					OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.VOD_PLAYER, "The bookmark value recieved is :" + key
							+ bookmark + key + assetInfoForDBLogging,
					dbLoggingParameters);
		}

		// Start progress update thread
		handler.postDelayed(seekBarTextRunnable, 100);

		// Initialize idle play time to check
		mIdleRunChecker = new Runnable() {
			@Override
			public void run() {
				Logging.i(TAG, "[postPlayerOpen]",
						"calling idle popup in " + idleTimeout + " sec");
				showIdleDialog();
			}
		};
		// Starts the idle countdown; resetIdleTimeout restarts it on interaction.
		handler.postDelayed(mIdleRunChecker, idleTimeout);

		Logging.p("VODPlayer- postPlayerOpen End");

	}

	/**
	 * Initializes player.
	 */
	public void initPlayer() {
		// Builds the player and binds it to the surface; this activity receives the surface
		// callbacks.
		mPlayer = new VOCommonPlayerImpl();
		mVideoSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		mVideoSurface.getHolder().addCallback(this);
		String strSonyCapFile;

		// Native libraries are loaded from the lib folder under the app's data directory.
		String userPath = getUserPath(this);
		String libPath = userPath + "/lib/";
		String capPath = userPath + "/";
		VOOSMPType.VO_OSMP_PLAYER_ENGINE eEngineType = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
		VOOSMPInitParam param = new VOOSMPInitParam();
		param.setContext(this);
		param.setLibraryPath(libPath);

		VOOSMPType.VO_OSMP_RETURN_CODE nRet = mPlayer.init(eEngineType, param);
		mPlayer.setView(mVideoSurface);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mPlayer.setViewSize(dm.widthPixels, dm.heightPixels);
		mPlayer.setOnEventListener(m_listenerEvent);
		// Points the player at the files copied in onCreate under /data/data/<package>/. A
		// successful init then sets them again from the getUserPath paths.
		String filepath = "/data/data/" + getPackageName() + "/";
		mPlayer.setLicenseFilePath(filepath + "voVidDec.dat");
		mPlayer.setDeviceCapabilityByFile(filepath + "cap.xml");
		// Any init result other than ERR_NONE shows the error dialog and drops the player, so
		// later calls see null.
		if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			Log.v(TAG, "MediaPlayer is created.");
			mPlayer.setDRMLibrary("voDRM_MidaRix_PlayReady", "voGetDRMAPI");
			mPlayer.enableAudioEffect(false);
			strSonyCapFile = capPath + "cap.xml";
			mPlayer.setDeviceCapabilityByFile(strSonyCapFile);
			mPlayer.setLicenseFilePath(libPath);
			VOOSMPType.VO_OSMP_SRC_FORMAT format = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
			VOOSMPType.VO_OSMP_SRC_FLAG eSourceFlag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
			VOOSMPOpenParam openParam = new VOOSMPOpenParam();
			if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				voLog.v(TAG, "MediaPlayer is opened.");
				// Enable subtitles
				SettingsUtils.setSubtitleOptions(mContext, mPlayer);
			}
			if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				voLog.v(TAG, "Client DVR enabled successfully.");
			}
			if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
					&& nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_RETRY) {
				onPlayerEngineVideoError(nRet.getValue());
				mPlayer = null;
			}
		} else {
			onPlayerEngineVideoError(nRet.getValue());
			// The failed player is dropped, so no stream is opened on it.
			mPlayer = null;
		}
	}

	public static String getUserPath(Context context) {
		// Uses the data directory reported by PackageManager and falls back to
		// /data/data/<package> if the package is not found.
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		String defPath = "/data/data/" + packageName;
		PackageInfo info;
		String result = defPath;
		try {
			info = pm.getPackageInfo(packageName, 0);
			result = info.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Receives player events. It starts playback once the async open finishes, shows the error
	 * dialog for any failure event and releases the player when playback completes.
	 */
	private VOCommonPlayerListener m_listenerEvent = new VOCommonPlayerListener() {
		@Override
		public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(
				VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID nID, int nParam1,
				int nParam2, Object pObj) {

			switch (nID) {
			case VO_OSMP_SRC_CB_OPEN_FINISHED: {
				Log.v("@@@VOCommonPlayerListener", "Async Open Finished...");

				VOOSMPType.VO_OSMP_RETURN_CODE nRet = null;

				// nParam1 holds the open result. On success the player starts; on failure nRet
				// stays null, so only one error dialog is shown.
				if (nParam1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
						.getValue()) {
					Log.v("@@@VOCommonPlayerListener",
							"MediaPlayer is opened (async open).");
					nRet = mPlayer.start();
				} else {
					onPlayerEngineVideoError(nParam1);
				}

				if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
					Log.v("@@@VOCommonPlayerListener", "MediaPlayer run.");
				else if (nRet != null)
					onPlayerEngineVideoError(nRet.getValue());
				if (tmTask != null) {
					tmTask = null;
				}

				tmTask = new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(MSG_UPDATE_UI);
					}

				};
				if (mTimer == null) {
					mTimer = new Timer();
				}

				// Posts message 3 every 200 ms from now on. The handler hides the overlay whenever
				// it is visible and not paused, until hideControllerImpl cancels this timer.
				mTimer.schedule(tmTask, 0, 200);
			}
				break;
			// Every listed connection, download, DRM, license and general error shows the same
			// error dialog; the event id is only logged.
			case VO_OSMP_SRC_CB_CONNECTION_FAIL:
			case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
			case VO_OSMP_SRC_CB_DRM_FAIL:
			case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
			case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
			case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
			case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
			case VO_OSMP_CB_LICENSE_FAIL:
			case VO_OSMP_CB_ERROR:
				onPlayerEngineVideoError(nID.getValue());
				break;

			// Completion releases the player and sets mPlayer to null, so later calls skip it.
			case VO_OSMP_CB_PLAY_COMPLETE:
				if (mPlayer != null) {

					mPlayer.stop();
					mPlayer.close();
					mPlayer.destroy();
					mPlayer = null;
					Log.v("@@@VOCommonPlayerListener", "MediaPlayer is released.");

				}
				break;
			default:
				break;
			}
			return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		}

		@Override
		public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(
				VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID syncEventId,
				int param1, int param2, Object data) {
			return null;
		}
	};

	// Passing the value of media duration which is wanted to be shown
	public void setDurationTextInUI(int duration) {

		// Preview shows total minutes and seconds, so 3,725,000 ms reads "62:05". Other modes show
		// h:mm:ss from one hour up, so the same value reads "1:02:05", and 125,000 ms reads "2:05"
		// in either mode.
		int hours = 0;
		int ep_minutes;

		// checks the Video Playback Status
		if (isVideoPreview) {
			ep_minutes = duration / 60000;
			int ep_secs = (duration / 1000) % 60;
			mEndTimeText.setText(ep_minutes + ":" + (ep_secs < 10 ? "0" : "")
					+ ep_secs);

		} else {
			int ep_secs = duration / 1000;
			hours = ep_secs / 3600;
			int remainder = ep_secs % 3600;
			ep_minutes = remainder / 60;
			ep_secs = remainder % 60;
			if (hours < 1) {
				mEndTimeText.setText(ep_minutes + ":"
						+ (ep_secs < 10 ? "0" : "") + ep_secs);
			} else {
				mEndTimeText.setText(hours + ":"
						+ (ep_minutes < 10 ? "0" : "") + ep_minutes + ":"
						+ (ep_secs < 10 ? "0" : "") + ep_secs);
			}
		}

		// Update the content discription for the seek bar
		if (hours >= 1 && !trickDisabled) {

			// The seek bar's accessibility text is updated only when trick play is enabled. In
			// preview, hours stays 0, so only minutes are announced.
			mSeekBar.setContentDescription(hours + "hours" + ep_minutes + "minutes remaining.");
		} else if (!trickDisabled) {

			mSeekBar.setContentDescription(ep_minutes + "minutes remaining.");
		}

	}

	@Override
	public void logText(String mInfo) {
		Logging.d(TAG, "logging the text: ", mInfo);

	}

	// method to show the Video
	public void showVideo(boolean show) {
		this.m_showVideo = show;

		// Visibility changes only while a player exists; m_showVideo is recorded either way.
		if (this.mPlayer != null) {
			this.m_videoFrame.setVisibility(show ? View.VISIBLE : View.GONE);
			this.mVideoSurface.setVisibility(show ? View.VISIBLE : View.GONE);
		}

	}

	// To stop the video
	public void stopVideo() {
		if (mPlayer != null) {
			Log.d(TAG, "stopVideo: trying to stop the current player.");
			mPlayer.stop();
			Log.d(TAG, "stopVideo: the current player has been stoped.");

		}
	}

	// Getting current position of the player.
	public long getPosition() {
		// Returns 0 when no player exists.
		return mPlayer != null ? mPlayer.getPosition() : 0;
	}

	// Returns the playback duration.
	public long getDuration() {
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	// Returns the Frame layout for video.
	public FrameLayout getFrameLayout() {
		return this.m_videoFrame;
	}


	public void play() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	// To move to specific seek position in the player.
	public void seekTo(int seekPos) {
		if (mPlayer != null) {
			mPlayer.setPosition(seekPos);
		}
	}


	// Provides the current HTTPs status
	public boolean getCurrentHttpsStatus() {

		boolean httpsResult = false;
		try {
			// A non-zero HTTPS option value means enabled. If the query throws, false is returned.
			if (MediaStream.getOptionInt(VodPlayerActivity.this.getApplicationContext(),
							MediaOption.ENABLE_HTTPS) != 0) {
				httpsResult = true;
			} else {
				httpsResult = false;
			}
		} catch (MediaException me) {

			me.printStackTrace();
		}
		return httpsResult;
	}


	// Provides the current status of the Transmuxing
	public boolean getCurrentTransmuxingStatus() {

		// Same rule as the HTTPS check, applied to the transmuxing option.
		boolean transmuxing = false;
		try {
			if (MediaStream.getOptionInt(
					VodPlayerActivity.this.getApplicationContext(),
					MediaOption.ENABLE_TRANSMUXING) != 0) {
				transmuxing = true;
			} else {
				transmuxing = false;
			}
		} catch (MediaException me) {

			me.printStackTrace();
		}
		return transmuxing;
	}

	public void setDialogSwitch(boolean prohibitClick) {

		// Does nothing unless both the dialog and its SAP switch exist.
		if(ccSAPDialog!=null){
		if (ccSAPDialog.sapswitch != null) {

			ccSAPDialog.sapswitch.prohibitClick = prohibitClick;
		}

		}
	}

	public void onPlayerEngineVideoStart() {
		Logging.d(TAG, "onPlayerEngineVideoStart", "Video already started");
		// Runs once per activity. A restart seeks to 0; otherwise it seeks to the stored bookmark.
		if (!flagVideoAlreadyStarted) {
			Logging.d(TAG, "onPlayerEngineVideoStart", "Video already started flag");
			flagVideoAlreadyStarted = true;

			// Restart plays from the beginning, otherwise from the bookmark
			bookmark = isVideoRestart ? 0L : bookmark;

			Logging.i(TAG, "onPlayerEngineVideoStart",
					"About to set position for MediaPlayer. position is : " + bookmark);

			// Seek to the bookmark once the player had time to start
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Waits 5 s on a background thread, then applies the seek on the UI thread
						// if the player still exists by then.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mPlayer != null) {
								mPlayer.setPosition(bookmark);
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * At the end of playback, hands over to More Info through processMoreInfoPage.
	 */
	public void onPlayerEngineVideoCompleted() {
		Logging.d(TAG, "onPlayerEngineVideoCompleted",
				"Video is completed - More Info Screen will be displayed");
		processMoreInfoPage();
	}

	/**
	 * The code is only logged; every engine error shows the same message.
	 */
	public void onPlayerEngineVideoError(int errorCode) {
		Logging.i(TAG, "onPlayerEngineVideoError", "onPlayerEngineVideoError-" + errorCode);
		showErrorDialog(getResources().getString(R.string.UNABLE_TO_PLAY_THE_VIDEO3_VOD3));
	}

	/**
	 * Clears the seeking flag once the engine reports a finished seek.
	 */
	public void onPlayerEngineSeekCompleted(int errorCode) {
		mSeeking = false;
	}

	/**
	 * Stops the idle countdown when the surface goes away.
	 */
	public void onSurfaceDestroyed() {
		Logging.i(TAG, "VodonSurfaceDestroyed", "While destroying the surface");
		if (mIdleRunChecker != null) {
			Logging.i(TAG, "VodonSurfaceDestroyed", "mIdleRunChecker is not null");
			handler.removeCallbacks(mIdleRunChecker);
		}
	}

	/**
	 * Same steps as backClickListener: stop playback, then return to search, open the cart, or
	 * finish.
	 */
	private void backButtonImplementation() {
		Logging.p("VODPlayer- Back Button pressed");
		Logging.i(TAG, "[backButtonImpl]", "moreInfoClassifier : " + moreInfoClassifier);
		isBookmark = true;
		playStop(false);
		if (moreInfoClassifier == 4) {
			Intent backintent = new Intent(mContext, SearchScreen.class);
			backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backintent);
		} else {
			SearchScreen.setIssearchmoreinfo(false);
			SearchScreen.isNonLinear = false;
			LandingScreenActivity.isReloadMoreInfo = false;
			cleanup();
			if (LandingScreenActivity.isCartActivityScreen) {
				Logging.d(className, "backClickListener",
						"Vod player is launched from cart activity?"
								+ LandingScreenActivity.isCartActivityScreen);
				Intent cartAssetsIntent = new Intent(this, CartActivity.class);
				startActivity(cartAssetsIntent);
			} else {
				Logging.d(className, "backClickListener",
						"Vod player is launched from cart activity? "
								+ LandingScreenActivity.isCartActivityScreen);
				finish();
			}
		}
	}

	@Override
	public Activity getActivity() {

		return VodPlayerActivity.this;

	}

	@Override
	public void closeCaptioningSwitch(final boolean closeCaptioningSwitch,
			final boolean secondaryAudioSwitch) {

	}

	@Override
	public void secondaryAudioSwitch(final boolean description,
			final boolean defaultValue)
	{

		// Stores defaultValue as the video player's SAP switch state.
		LivetvpocActivity.sapswitch_video_player = defaultValue;

	}

	// Implementation on setSecondaryAudio interface
	// isCCon - Value of the sap switch for CC
	// isSAPon - Value of the sap switch for Secondary Audio
	// sapLang - Secondary Audio language
	@Override
	public void setSecondaryAudio(boolean isCCon, boolean isSAPon,
			String sapLang) {

		// Stores the SAP switch and language; isCCon is not stored.
		LivetvpocActivity.sapswitch_video_player = isSAPon;
		LivetvpocActivity.sap_lan_video_player = sapLang;

	}

	/**
	 * Lets the player know that the surface has finished resizing.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

		Log.i(TAG, "Surface Changed");
		if (mPlayer != null) {
			mPlayer.setSurfaceChangeFinished();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG,"surfaceCreated enter ");
		// Sets a 32-bit RGBA format before the player renders into the surface.
		holder.setFormat(PixelFormat.RGBA_8888);
		Log.i(TAG, "Surface Created");
		// A blank or missing path leaves the player suspended.
		if (mStrVideoPath != null && mStrVideoPath.trim().length() > 0) {

			if (mPlayer != null) {
				mPlayer.resume(this.mVideoSurface);
			}
			Log.d(TAG,"surfaceCreated exit ");

		}

	}

	/**
	 * Suspends the player when the surface is destroyed; surfaceCreated resumes it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.suspend(true);
		}
	}

	/**
	 * Sends the stop session request with the current playback offset
	 */
	public class StopSessionAsyncTask extends AsyncTask<Void, View, Void> {
		/**
		 * Carries the offset and duration captured on the main thread in playStop, because the
		 * player must not be read from the background thread.
		 */
		private int currentDuration = 0;
		private int totalDuration = 0;

		public StopSessionAsyncTask(int offSet, int totalDuration) {
			currentDuration = offSet;
			this.totalDuration = totalDuration;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and does nothing without a network.
			if (Utils.networkStatus) {
				final String methodName = "StopSessionAsyncTask";
				final DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
				dbLoggingParameters.requestUrl = controllerUrl;
				dbLoggingParameters.requestResponse = VodPlayerActivity.completeResponseForDBLogging;
				dbLoggingParameters.sessionId = sessionId;
				dbLoggingParameters.streamingUrl = VodPlayerActivity.streamingUrlForDbLogging;
				dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;
				try {
					// Needs a controller response and a live player, and runs only once per
					// activity because offSetUpdated is set below.
					if (controllerresponse != null && mPlayer != null
							&& !offSetUpdated) {
						int offSet = currentDuration;
						Logging.i(TAG, methodName, "Initial offSet value is: "
								+ offSet);
						// Repeats the end-of-video rule: an offset equal to the total is sent as
						// 0.
						if (offSet == totalDuration) {
							offSet = 0;
						}
						Logging.i(TAG, methodName, "Next offSet value is: "
								+ offSet);
						// Set before the request is made, so a failed request is not retried by a
						// later stop.
						offSetUpdated = true;
						// An offset of 0 or less on a bookmark exit is logged once, and then the
						// flag is cleared.
						if (isBookmark && offSet <= 0) {
							String key = "";
							isBookmark = false;
							Logging.exceptionLogger(methodName,
									"Offset value send is zero or negative",
									OptimumConstants.LOGGING_LEVEL.INFO,
									OptimumConstants.THREAD_INFO.MAIN_THREAD,
									ModuleId.VOD_PLAYER, "The bookmark value send is :" + key
											+ offSet + key
											+ assetInfoForDBLogging,
									dbLoggingParameters);
						}
						// The session id is parsed again from the controller response, using the
						// same "sessionid=" … "&ipaddress" rule as putObteriaSampleData.
						sessionId = controllerresponse.substring(
								controllerresponse.indexOf("sessionid") + 10,
								controllerresponse.indexOf("&ipaddress"));
						Logging.i(TAG, "sessionId is ", "sessionId : "
								+ sessionId + " | offSet : " + offSet
								+ " | purchaseTime : " + purchaseTime);
						final long startTime2 = System.currentTimeMillis();
						// The stop session request runs synchronously on this background thread;
						// its duration is logged.
						StopSessionParser sessionParser = new StopSessionParser(
								assetInfo, mContext, isVideoPreview, offSet,
								purchaseTime, purchaseId, sessionId,
								isVideoResume, isVideoRestart);
						sessionParser.callStopSession();
						final long endtime2 = System.currentTimeMillis();
						Logging.i(TAG, "TIMESTAMP", "stop session timestamp :"
								+ (endtime2 - startTime2) + "millisceconds");
					}
				} catch (Exception e) {
					// Any failure, including a session id that cannot be parsed, is logged;
					// nothing is shown to the user.
					Logging.e(TAG, methodName, e);
					Logging.exceptionLogger(methodName, e,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.VOD_PLAYER,
							assetInfoForDBLogging, dbLoggingParameters);
				}
			}
			return null;
		}
	}

}
