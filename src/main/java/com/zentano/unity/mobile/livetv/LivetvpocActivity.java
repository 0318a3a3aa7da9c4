/*
 * Plays one live TV channel full screen through the SDK player held in m_sdkPlayer, and lays
 * program info, volume, a quick guide popup, a captioning and secondary audio control and a
 * parental PIN pad over the video. onCreate reads the channel from the intent, and initialization
 * starts LivetvAsync, whose mini guide result in finalhash fills the top bar through settoptext
 * and then either opens the PIN pad or runs callLiveTvTask. playVideo builds the player with
 * initPlayer and opens mStrVideoPath asynchronously; m_listenerEvent starts playback when the open
 * finishes, records the channel as recently viewed and starts the seek bar Timer. That Timer only
 * posts message codes to the main-thread handler (1 show, 2 hide, 3 refresh), which drops every
 * message while m_sdkPlayer is null. Program details go into static fields of the screen the user
 * came from, chosen by moreInfoClassifier; every path that calls finish runs cleanup first, and
 * onStop destroys the player.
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.midarix.optimum2.asynctasks.Livetvtask;
import com.midarix.optimum2.asynctasks.QuickGuideTask;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRLandingScreenActivity;
import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.channel.Rotate3dAnimation;
import com.midarix.optimum2.outputprotection.VOCErrorEvent;
import com.midarix.optimum2.outputprotection.VOCErrorEventListener;
import com.midarix.optimum2.outputprotection.VOCEventActions;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.outputprotection.VOCUpdateEvent;
import com.midarix.optimum2.outputprotection.VOCUpdateEventListener;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.pojo.LivetvVO;
import com.midarix.optimum2.pojo.VideoImplControllerPojo;
import com.midarix.optimum2.quickguide.QuickGuideChannel;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.sax.parser.MiniGuideParser;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.ParentalSettingsHome;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.DialogFragmentHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.obteria.drm.MediaEventData;
import com.obteria.drm.MediaEventType;
import com.obteria.drm.MediaException;
import com.obteria.drm.MediaOption;
import com.obteria.drm.MediaOutputRestrictions;
import com.obteria.drm.MediaStream;
import com.zentano.unity.mobile.R;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.voLog;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlSerializer;

/**
 * Live tv activity
 */
public class LivetvpocActivity extends BasePlayerActivity implements SeekBar.OnSeekBarChangeListener,
        SurfaceHolder.Callback, View.OnClickListener, CCSAPDialog.CCSAPDialogListener {

    private static final String TAG = LivetvpocActivity.class.getSimpleName();

    public static boolean UseAcmDrm = true;
    /**
     * Static, so the values outlive this instance. onCreate clears them on each launch, and the
     * stop-session task and putObteriaSampleData cut the session id out of controllerresponse
     * between "sessionid" and "&ipaddress".
     */
    public static String controllerUrl;
    public static String greenMessage;
    public static String controllerresponse;
    static ProvisionController m_ProvisionController = null;
    /**
     * Shared by all instances: wifiLossActions closes it, and enforceOutputRestrictions reads its
     * output restrictions only while it reports isOpen().
     */
    private static MediaStream m_MediaStream = new MediaStream();
    /**
     * Set while a dialog from showErrorDialog, displayerror or displayGreenMessage is up, so a
     * second error does not stack another dialog; each of those dialogs' OK button clears it.
     */
    boolean erroDialogVisible = false;
    private TextOutLinesView mCaptionView;// element for CC service overlay
    private VOCommonPlayer m_sdkPlayer = null;
    private VideoView m_video;
    private SurfaceView m_videoSurface;
    private UiView m_view;
    private EpisodeMoreInfo episodeMore;
    private int m_nVideoWidth = 0;
    private int m_nVideoHeight = 0;
    private RelativeLayout mainlayout;
    private Context mContext;
    private Button backButton;
    private Button moreInfoButton;
    private ImageButton volumeBtn;
    private SeekBar volumeSeek;
    private RelativeLayout liveTvParentalPopupFade;
    public PopupWindow turboPopUp;
    public Runnable turboRunChecker;
    /**
     * SeekBar of progress
     */
    private SeekBar mSeekBar;
    private RelativeLayout mPlayTime;
    private TextView mStartTimeText;
    private TextView mEndTimeText;
    private LinearLayout mPlayControl;
    private ImageButton quickguide;
    /**
     * One hour in milliseconds (3,600,000); showMediaControllerImpl overwrites it with the
     * player's reported duration whenever it shows the controls with a player present.
     */
    private int mDuration = 1 * 60 * 60 * 1000;
    private Livetvtask getm3u8;
    private TextView program_info;
    private TextView eptitle;
    private TextView channeldata_number;
    private TextView channeldata_name;
    private ImageView channellogo;
    /**
     * Mini guide entry for the current channel, filled on the background thread by LivetvAsync;
     * the keys read in this class are st, d, num, cs, id, title, eptitle, tvrating, mpaa and adv.
     */
    private Map<String, String> finalhash;
    /**
     * Toggled only by playerPauseRestart and follows the player's own paused state, unlike
     * mIsPaused, which onPause and playStop set for the seek bar refresh.
     */
    private boolean m_isPaused = false;
    /**
     * Registered in initPlayer through setOnEventListener; the result of every asynchronous player
     * operation, including the end of open(), arrives here.
     */
    private VOCommonPlayerListener m_listenerEvent = new VOCommonPlayerListener() {

        @Override
        public VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj) {
            switch (nID) {
                case VO_OSMP_SRC_CB_OPEN_FINISHED:
                    if (nParam1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        // open() in setPlayerStreamingUrl is asynchronous, so playback only starts
                        // here once the source reports a successful open. The channel is recorded
                        // as recently viewed even when start() returns an error.
                        VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.start();
                      
                        recentlyPlayedChannels();
                        
                        // With a null return the second test fails, so no error dialog is shown;
                        // any other code besides ERR_NONE goes to onPlayerEngineVideoError.
                        if (nRet != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE && nRet != null) {
                            onPlayerEngineVideoError(nRet.getValue());
                        }
                    } else {
                        // A failed open reports its code in nParam1, which the error dialog shows;
                        // the seek bar timer below is still started.
                        onPlayerEngineVideoError(nParam1);
                    }
                    // periodic timer that refreshes the seek bar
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
                    // First run at once, then every 200 ms, and each run only posts MSG_UPDATE_UI
                    // so the views are changed on the main thread. The Timer is made on demand
                    // because hideControllerImpl cancels and drops it, and a cancelled
                    // java.util.Timer rejects new tasks.
                    mTimer.schedule(tmTask, 0, 200);


                    break;

                // Every failure event, DRM and license included, goes to onPlayerEngineVideoError
                // with the event id's value as the shown code; the dialog's OK then stops playback
                // and finishes the activity.
                case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
                case VO_OSMP_CB_ERROR:
                case VO_OSMP_SRC_CB_CONNECTION_FAIL:
                case VO_OSMP_SRC_CB_DRM_FAIL:
                case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
                case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
                case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
                case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
                case VO_OSMP_CB_LICENSE_FAIL:
                	onPlayerEngineVideoError(nID.getValue());
                	Log.e("Licenece fail", "wtf");
                    break;
                case VO_OSMP_CB_PLAY_COMPLETE:
                    onPlayerEngineVideoCompleted();
                    break;
                case VO_OSMP_CB_VIDEO_START_BUFFER:
                case VO_OSMP_CB_AUDIO_START_BUFFER:
                    // Each start of video or audio buffering calls setSecondaryAudio again through
                    // onPlayerEngineVideoStart, so the track choice is redone after every rebuffer
                    // as well as at first start.
                    onPlayerEngineVideoStart();
                    break;
                case VO_OSMP_CB_VIDEO_SIZE_CHANGED:
                    // nParam1 and nParam2 carry the new width and height; they are only stored.
                    m_nVideoWidth = nParam1;
                    m_nVideoHeight = nParam2;
                    break;

                default:
                    break;
            }
            // Every event, handled or not, returns no error to the player.
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

		@Override
		public VO_OSMP_RETURN_CODE onVOSyncEvent(
				VO_OSMP_CB_SYNC_EVENT_ID syncEventId, int param1, int param2,
				Object data) {
			return null;
		}
    };
	/**
	 * HDMI state shared with the static receiver in enforceOutputRestrictions: non-zero means
	 * connected, and a non-zero m_hdcpEnabled means HDCP is reported on.
	 */
	private static int m_hdmiConnected = 0;
    private static int m_hdcpEnabled = 0;
    /**
     * One receiver for the whole process, registered on the application context by the first
     * enforceOutputRestrictions call and unregistered in onDestroy only by the instance still held
     * in m_lastView.
     */
    private static BroadcastReceiver m_BroadcastReceiver;
    /**
     * Most recently created instance: onCreate sets it, enforceOutputRestrictions uses it for the
     * context and for showVideo, and onDestroy compares it with this.
     */
    private static VideoImplControllerPojo m_lastView = null;
    /**
     * Becomes true at the first external display broadcast; from then on audio plug broadcasts are
     * ignored, since they carry no HDCP state.
     */
    private static boolean m_sawHdmiAction = false;
    private static final String EXTDISP_PUBLIC_STATE = "com.motorola.intent.action.externaldisplaystate";
    private static final String ACTION_HDMI_AUDIO_PLUG = "android.intent.action.HDMI_AUDIO_PLUG";
    /**
     * Set by backButtonImpl so cleanup skips cancelLiveTV, because backButtonImpl resets the
     * origin-screen flags itself; onDestroy clears it.
     */
    public boolean backButtonPressed;
    public PopupWindow pw;//Global popup window for Quick guide
    /**
     * Recent channel string rebuilt by recentlyPlayedChannels, in the stored form number,callsign
     * with entries joined by a pipe.
     */
    public StringBuilder playedchannel = new StringBuilder();
    /**
     * Stream URL from the fileName extra; surfaceCreated and recentlyPlayedChannels skip their
     * player and history work while it is null.
     */
    public String mStrVideoPath;
    public boolean issurfacecreated = false;
    /**
     * Channel number taken from finalhash by settoptext, used as the key when checking and
     * extending the recent channel history.
     */
    public String channelnumberplayed;
    private String callsign;
    public LivetvAsync livetvasync;
    /**
     * Channel number to call sign, cleared and rebuilt from preferences on every
     * recentlyPlayedChannels call.
     */
    public Map<String, String> recentlyviewdchannels = new HashMap<String, String>();
    public boolean isChannelBlocked;
    public boolean channelchange = false;
    public boolean streamavailable = false;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private boolean mSeeking = false;
    private boolean mIsPaused = false;
    private boolean mTrackProgressing = false;
    private int max = 100;
    private boolean mPanScan;
    /**
     * Handler codes: 1 shows the controls, 2 hides them, and this one refreshes the seek bar and
     * hides the controls if visible.
     */
    private static final int MSG_UPDATE_UI = 3;
    private ImageButton ccsapButton;
    /**
     * Created while the activity is constructed on the main thread, so these messages run there;
     * the Timer tasks and hideController depend on that to change views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Before initPlayer creates a player and after onStop nulls it, every message is
            // dropped, show and hide requests included.
            if (m_sdkPlayer == null) {
                return;
            }
            if (msg.what == 1) {
                showMediaControllerImpl();
            } else if (msg.what == 2) {
                hideControllerImpl();
            } else if (msg.what == MSG_UPDATE_UI) {
                Logging.i(TAG, "timer", "into invisible mIsPaused = " + mIsPaused);
                // Runs only while the controls are visible and always ends by posting a hide, so
                // the first refresh tick after the controls appear closes them; when playback is
                // not paused the seek bar is updated just before that.
                if (mPlayControl.getVisibility() != View.INVISIBLE) {
                    hideController();
                    if (mIsPaused) {
                        hideController();
                    } else {
                        Date curenttime;
                        curenttime = new Date();

                        int current_hour = curenttime.getHours();
                        int current_min = curenttime.getMinutes();
                        int seek_current = (current_hour * 60) + current_min;
                        // Percent of the program elapsed. Example: a 20:00 start gives seek_start
                        // 1200, a 60 minute program seek_end 1260, and at 20:15 seek_current is
                        // 1215, so progress is (15 * 100) / 60 = 25. The outer test keeps a zero
                        // or negative duration from dividing by zero, and nothing is updated once
                        // the end is reached.
                        if(seek_start<seek_end) {
                        if (seek_current < seek_end) {
                            int progress = ((seek_current - seek_start) * 100) / (seek_end - seek_start);
                            mSeekBar.setProgress(progress);
                            Logging.i(TAG, "seekbarcontent", " " + seek_start + " " + seek_current + " " + seek_end + " " + progress);
                        }
                        }
                    }
                }
            }
        }


    };
    /**
     * Blocks a second quick guide popup while one is open; the popup's dismiss listener clears it.
     */
    private boolean quickGuideInAction = false;
    /**
     * Digits of the current PIN attempt, taken from the tags set in elementsSetup;
     * loadParentalControl makes a new builder each time it runs.
     */
    private StringBuilder secretPin;
    private View parentalLayout;
    private PopupWindow parentalWindow;
    private PopupWindow fadePopupWindow;
    private TextView cancelText;
    private TextView errorMsg;
    private TextView textPin1;
    private TextView textPin2;
    private TextView textPin3;
    private TextView textPin4;
    private TextView pin0;
    private TextView pin1;
    private TextView pin2;
    private TextView pin3;
    private TextView pin4;
    private TextView pin5;
    private TextView pin6;
    private TextView pin7;
    private TextView pin8;
    private TextView pin9;
    private TextView subText;

    private TextView input1;
    private TextView input2;
    private TextView input3;
    private TextView input4;
    private TextView instr;
    private boolean isProgramInfoVisible;
    private int windowHeight;
    private int windowWidth;
    /**
     * Program start and end as minutes since midnight, set by settoptext; seek_end passes 1440 for
     * a program that ends after midnight.
     */
    private int seek_start;
    private int seek_end;
    private DRMHelper mDRMHelper;
    private boolean m_showVideo;
    private GestureDetector gestureDetector;
    /**
     * Wrong PIN attempts in a row; the fifth locks the pad and is stored in preferences, and a
     * correct PIN resets it to zero.
     */
    private int failCount = 0;
    /**
     * Mirrors whether the loading dialog is showing, so showProgressBar and hideProgressBar can be
     * called repeatedly.
     */
    private boolean loadingindicator = false;
    private Dialog loadingDialog;
    private Timer volTimer = null;
    private TimerTask voltmTask = null;
    /**
     * Shared by the seek bar refresher started on open and the five second hide task from
     * showMediaControllerImpl; hideControllerImpl stops both at once by cancelling the Timer.
     */
    private Timer mTimer = null;
    private TimerTask tmTask = null;
    /**
     * Idle check posted on handler with idleTimeout as delay; resetIdleTimeout, onSurfaceDestroyed
     * and onDestroy act on it only when it is set.
     */
    private Runnable mIdleRunChecker;
    /**
     * Milliseconds, after onCreate converts the LiveTimeOut preference from minutes.
     */
    private int idleTimeout = 0;
    private boolean m_isContinueAudio = true;
    private AudioManager audio_volume_manager;
    private boolean isFromQuickGuide = false;
    /**
     * Intent extra; "Yes" in any case turns moreinfoToShowAfterErrorPopup off.
     */
    private String isRecentlyViewedorVisited;
    private int backgroundResource;

    private SharedPreferences settings;

    private VolleyRequestManager requestManager;
    private boolean sendUrlCalled;
    private CCSAPDialog ccSAPDialog;
    float BUTTON_FONT_SIZE;
    public Runnable runChecker;
    public Handler mChecker;

    private LivetvpocActivity currItem;

    public boolean turboScrollVisible = false;
    private Dialog loading;
    public static boolean checkForAutoRefreshHomeScreen = false;
    /**
     * Read by cancelLiveTV: only when true does leaving the player set the origin screen's more
     * info flags.
     */
    private boolean moreinfoToShowAfterErrorPopup;
	private RelativeLayout mcont;
	private ImageView mImageView1;
	private View mContainer1;
	public static boolean isLiveTVStreaming = false;
	/**
	 * Moreinfotype extra choosing the origin screen: 3 is SearchScreen, 7 and 8
	 * DVRLandingScreenActivity, 11 TvToGoActivity or HomeActivity, and anything else HomeActivity
	 * or EPGGRIDActivity depending on HomeActivity.fromHomeScreen.
	 */
	private int moreInfoClassifier;

	public QuickGuideChannel qgView;
	private QuickGuideScrollView quickGuideScrollView;
	public String licenseurl;
	public LivetvVO livetvvo;
	public Obteria security;
	private Typeface face_77;
	private Typeface face_67;
	/**
	 * Static stop-session endpoint; StopSessionAsyncTask adds the session id to it before calling
	 * StopSession.
	 */
	public static String stopSessionUrl;
	private VOCUpdateEventListener vocUpdateListener;
	private VOCErrorEventListener vocErrorListener;
	
	private String sessionId;
	private View decorView;

    private FrameLayout m_videoFrame;
	private SurfaceView m_prgBlockedSurface;
    private Button btnEnterPin;

	/**
	 * Secondary audio language code and on/off flag for the player. onCreate seeds them from
	 * SettingsUtils unless the player was opened from the quick guide, in which case the values
	 * from the last playback are kept.
	 */
	public static String sap_lan_video_player;
	public static boolean sapswitch_video_player = false;
	/**
	 * True while the quick guide popup is shown; the runChecker that onPause installs dismisses
	 * the popup only while this is set.
	 */
	public static boolean popupopen = false;
	public static long open,render,playerstart,playertime, drmnotfound,licenseupdated;
    public static String streamingUrlForDblogging;

    /**
     * Copy of secretPin taken at the fourth digit and compared one second later by the delayed
     * check in pinListener.
     */
    private String myPin = "";
	private boolean allPinsPressed = false;

    /**
     * Binds the layout's views and click listeners, so it must run after setContentView. The
     * surface's touch listener reads gestureDetector only when a touch arrives, and onCreate
     * assigns it a few steps later.
     */
    private void initViews(){
    	
    	//assigning views
        mainlayout = (RelativeLayout) findViewById(R.id.main);
        m_prgBlockedSurface = (SurfaceView) findViewById(R.id.mSurfaceViewPrg_blocked);
		m_video = (VideoView) findViewById(R.id.VideoViewOutput);
        m_videoSurface = (SurfaceView) findViewById(R.id.VideoViewOutput_Surface);
        // Starts transparent; surfaceCreated switches the holder to RGBA_8888 once the surface
        // exists.
        m_videoSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        m_videoSurface.getHolder().addCallback(this);
       	// Returning true consumes every touch on the video, so taps reach only the gesture
       	// detector, which toggles the controls.
       	m_videoSurface.setOnTouchListener(new View.OnTouchListener() {
       		
       		 @Override
    	      public boolean onTouch(View v, MotionEvent event) {
       			gestureDetector.onTouchEvent(event);
       			return true;
       		 }
       	 });
    

       	m_videoFrame = (FrameLayout) findViewById(R.id.VideoViewOutput_Frame);
       	liveTvParentalPopupFade = (RelativeLayout) findViewById(R.id.liveTvParentalPopupFade);
       	mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mPlayTime = (RelativeLayout) findViewById(R.id.seekControl);
        mStartTimeText = (TextView) findViewById(R.id.CurrentPosition);
        mEndTimeText = (TextView) findViewById(R.id.Duration);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayControl = (LinearLayout) findViewById(R.id.playControl);
        quickguide = (ImageButton) findViewById(R.id.quickguide);
        quickguide.setOnClickListener(this);
        program_info = (TextView) findViewById(R.id.proginfo);
        eptitle = (TextView) findViewById(R.id.eptitle);
        channeldata_number = (TextView) findViewById(R.id.channel_number);
        channeldata_name = (TextView) findViewById(R.id.channel_name);
        channellogo = (ImageView) findViewById(R.id.channel_logo);
        volumeBtn = (ImageButton) findViewById(R.id.volume);
        volumeSeek = (SeekBar) findViewById(R.id.pop_volume);
        volumeBtn.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        moreInfoButton = (Button) findViewById(R.id.moreinfo);
        moreInfoButton.setOnClickListener(this);
        btnEnterPin = (Button) findViewById(R.id.EnterPin);
        btnEnterPin.setOnClickListener(this);
        ccsapButton = (ImageButton) findViewById(R.id.ccsapbutton);
        ccsapButton.setOnClickListener(this);
        
        // Fixed 23 sp on large screens; otherwise 15 is scaled by Utils.calculateFontSize.
        if(Utils.isLargeScreen){
			BUTTON_FONT_SIZE = 23;
		}else{
			BUTTON_FONT_SIZE = Utils.calculateFontSize(15);
		}
        Utils.returnView(btnEnterPin, OptimumConstants.BOLD_FONT, "",
				TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE, mContext);
                
    }
  
    /*
     * onCreate(...)- Called when the control has been created or re-created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.LivetvPocActivity.toString());
        //No Title for the screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // requestWindowFeature above must come before setContentView, since Android rejects
        // feature requests once content is set, and initViews must follow it because findViewById
        // needs the inflated layout.
        setContentView(R.layout.livetv);
        
        initViews();
      
        // The helper is built before the player; enableDRM runs later in onCreate, after the
        // decoder and capability files are copied.
        mDRMHelper = new DRMHelper(this);
        // Makes this instance the one enforceOutputRestrictions reports to and the one allowed to
        // unregister the shared receiver in onDestroy.
        m_lastView = this;
        
        mContext = this;

        currItem = this;

        // Clears the last session's controller values so a new stop-session request or log entry
        // cannot carry them over.
        controllerUrl = null;
        controllerresponse = null;
        streamingUrlForDblogging = null;
        controllerUrl = null;
        controllerresponse = null;
        
        settings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
        Intent intent = getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
            	
            	// fileName becomes mStrVideoPath only when present; callSign selects the channel
            	// for the mini guide and for the stream task.
            	String value = (String) intent.getExtras().get("fileName");
                callsign = (String) intent.getExtras().get("callSign");
                moreInfoClassifier = intent.getExtras().getInt("Moreinfotype");
                isChannelBlocked = intent.getExtras().getBoolean("isChannelBlocked");
                isFromQuickGuide = intent.getExtras().getBoolean("isFromQuickGuide");
                isRecentlyViewedorVisited = (String)intent.getExtras().get("isRecentlyViewedorVisited");
              
                // Example: "yes" sets moreinfoToShowAfterErrorPopup false, while "No" or a missing
                // extra sets it true; with no extras at all it keeps its default false.
                if(isRecentlyViewedorVisited!=null){
                if(isRecentlyViewedorVisited.equalsIgnoreCase("Yes")){
                	moreinfoToShowAfterErrorPopup = false;
                }else{
                	moreinfoToShowAfterErrorPopup = true;
                }
                }else{
                	moreinfoToShowAfterErrorPopup = true;
                }
                Logging.i(TAG,"livetvcallsign", callsign);
                if (value != null) {
                	mStrVideoPath = value;
                } 
               
            }
        }
        
        face_77 = Typefaces.get(mContext,FontTypeEnum.HELVETICA_77_BOLD);
		face_67 = Typefaces.get(mContext,FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
		// One detector serves the video surface and onTouchEvent; ZoomGestureDetector toggles the
		// controls on single taps.
		gestureDetector = new GestureDetector(this, new ZoomGestureDetector());
        requestManager = new VolleyRequestManager(this,this);
        //Control visibility
        decorView = getWindow().getDecorView();
        // A visibility of 0 means the system bars came back, so the controls are shown with them,
        // and any other value hides them; showMediaControllerImpl and hideControllerImpl set these
        // bar flags in turn.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
        
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if(visibility==0){
               showMediaControllerImpl();
            }else{
               hideControllerImpl();
            }
        }
        });

        // Trace: sapDescription ON gives true and OFF gives false; if sapOptionsDisplay is set the
        // language decides instead, "en" giving false and any other code true. Launches from the
        // quick guide skip all of this and keep the static values from the last playback.
        if(!isFromQuickGuide){
        if(SettingsUtils.sapDescription.equalsIgnoreCase("ON")){
        	sapswitch_video_player = true;
        }else{
        	sapswitch_video_player = false;
        }
        sap_lan_video_player  = SettingsUtils.secondary_audio_lang;
       		if(SettingsUtils.sapOptionsDisplay){
       			if(sap_lan_video_player.equalsIgnoreCase("en")){
       				sapswitch_video_player = false;
       			}else{
       				sapswitch_video_player = true;
       			}
       		}
        }
        // The dialog stays up until playVideo, an error dialog or the PIN pad hides it.
        showProgressBar();
        // initPlayer reads both files from the app's data folder, so they must be copied before
        // the player is made.
        Utils.copyFile(this, "voVidDec.dat");
        Utils.copyFile(this, "cap.xml");
        mDRMHelper.enableDRM();
        Logging.i(TAG, "Intialization", "calling initialization function");
        Logging.p("LiveTVPlayer,  Initialization called");
        initialization(callsign,mContext);
        //idle time out set here
        idleTimeout = Integer.parseInt(settings.getString("LiveTimeOut", "65"));
        // LiveTimeOut is stored as minutes in a string, default 65, giving 65 * 60 * 1000 =
        // 3,900,000 ms; a non-numeric value throws NumberFormatException here.
        idleTimeout*= 60 * 1000;

        // Both the holder and the button open the quick guide; the listener set on the button
        // below replaces the onClick(this) assigned to it in initViews.
        findViewById(R.id.quickGuideButtonHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_QuickGuide.toString());
                quickGuideImpl();
            }
        });

        //Live TV quick guide
        quickguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_QuickGuide.toString());
                quickGuideImpl();
            }
        });

        //To hide and show the seek bar, backbutton, pin button and more info
        m_videoSurface.setOnTouchListener(new View.OnTouchListener() {
       		
       		 // This listener replaces the one set in initViews and behaves the same.
       		 @Override
    	      public boolean onTouch(View v, MotionEvent event) {
       			 gestureDetector.onTouchEvent(event);
       			 return true;
       		 }
       	 });

        //Register the listener for output protection updates
       	vocUpdateListener = new VOCUpdateEventListener() {
       	@Override
       	public void onFire(VOCUpdateEvent vue) {
       	    // Any output protection update ends the whole process, not just this activity.
       	    System.exit(1);
       	  }
       	};
       	VOCEventActions.registerVOCUpdate(vocUpdateListener);
       	//Register the listener for output protection errors
       	vocErrorListener = new VOCErrorEventListener() {
       	@Override
       	      public void onFire(VOCErrorEvent vee) {
       	    // Output protection errors are only logged; playback goes on.
       	    Logging.i(TAG, "OP", vee.toString());
       	      }
       	};
       	VOCEventActions.registerVOCError(vocErrorListener);
       	
        Logging.p("LiveTVPlayer page loaded ,  streaming yet to start");
        
       
       	// Sets the captioning and secondary audio button from the stored settings before the
       	// controls are first shown.
       	changeCCSAPButtonState(SettingsUtils.closedCaptioning.equalsIgnoreCase("ON"), sapswitch_video_player);
    } 
    /**
     * initialization(...)- Called intialization of the volume and other component.
     * 
     * @param callsign1 the callsign of the channel
     * @param context the context.
     */
    public void initialization(String callsign1, Context context) {

       Logging.p("LiveTVPlayer page loaded ,  Initialization Start");

            // The volume bar stays hidden until a volume key or the volume button shows it.
            volumeSeek.setVisibility(View.INVISIBLE);
            
          audio_volume_manager = (AudioManager) getSystemService(
                  Context.AUDIO_SERVICE);
          // Bar range and position match the music stream, so one step of the bar is one volume
          // step.
          volumeSeek.setMax(audio_volume_manager
                  .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
          volumeSeek.setProgress(audio_volume_manager
                  .getStreamVolume(AudioManager.STREAM_MUSIC));

          volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {
              }

              @Override
              public void onProgressChanged(SeekBar seekBar, int progress,
                      boolean fromUser) {
              	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_VolumeSeekBar.toString());
                  // Fires for user drags and for the setProgress calls in onKeyDown, so the stream
                  // is set in both cases; resetVolTimer and then scheduleTimerTask restart the
                  // five second hide.
                  audio_volume_manager.setStreamVolume(
                          AudioManager.STREAM_MUSIC,
                          progress, 0);
                  resetVolTimer();
                  scheduleTimerTask();
              }
          });

            //Displaying the Seek Bar.
            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.livetv_slider);
            Drawable background = res.getDrawable(R.drawable.livetv_progrssbar);
            
            // Without network no mini guide task is started.
            if (checkConnectivity()) {
                livetvasync = new LivetvAsync();
                livetvasync.execute(callsign1);
                asyncCancelList.add(livetvasync);
            }

            // Empty placeholder, so resetQuickGuidePopUp has a runnable to post before onPause
            // installs the dismiss check.
            runChecker = new Runnable() {
                public void run() {

                }
            };

            //To hide the turbo Scroll Popup.
            turboRunChecker = new Runnable() {
                public void run() {

                    // Acts only when a turbo popup exists: it clears the flag, dismisses the popup
                    // and redraws the guide's channel list.
                    if (turboPopUp != null) {
                        turboScrollVisible = false;
                        turboPopUp.dismiss();
                        qgView.invalidate();
                        turboPopUp = null;
                    }
                }
            };


            mSeekBar.setProgressDrawable(background);
            mSeekBar.setThumb(drawable);
            // Display only: the handler sets its progress from the clock, and a disabled SeekBar
            // does not accept drags.
            mSeekBar.setEnabled(false);
            mCaptionView = (TextOutLinesView) findViewById(R.id.TextOutLinesView1);
            if (mCaptionView != null) {
            	// Half-transparent black (alpha 0x80) behind the caption text; the view starts
            	// hidden.
            	mCaptionView.setBackgroundColor(0x80000000);
                mCaptionView.setVisibility(View.GONE);
            }
        
        Logging.i(TAG, "[initialization]", "copying dat & cap.xml file");
        Logging.i(TAG, "[initialization]", "copying dat & cap.xml file .. done");
        Logging.p("LiveTVPlayer page loaded , Initialization End");
    }

    /**
     * showProgressBar(...)- to show the progress of bar.
     * 
     */
    private void showProgressBar() {

        // Creates the dialog once and reuses it; it is not cancelable, so only hideProgressBar
        // removes it.
        if (!loadingindicator) {
            loadingindicator = true;
            if (loading == null) {
                loading = new Dialog(this, R.style.customProgressDialog);
                loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loading.setContentView(R.layout.custom_progress_dialog);
                loading.setCancelable(false);
            }
            loading.show();
        }

    }

    /**
     * hideProgressBar(...)- to hide the progress bar from the screen.
     * 
     */
    private void hideProgressBar() {

        // Dismisses only if showProgressBar showed it, so a second call does nothing.
        if (loadingindicator) {
            loading.dismiss();
            loadingindicator = false;
        }
    }

    /**
     * Reads the ENABLE_HTTPS option: non-zero means true, and a MediaException is printed and
     * leaves the result false.
     */
    public boolean getCurrentHttpsStatus() {
    	boolean isHttpsEnabled = false;
    	try {

			if (MediaStream.getOptionInt(getApplicationContext(),
					MediaOption.ENABLE_HTTPS) != 0) {
				isHttpsEnabled = true;
			} else {
				isHttpsEnabled = false;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
		return isHttpsEnabled;
    }
    
    /**
     * Same pattern as getCurrentHttpsStatus, for ENABLE_TRANSMUXING.
     */
    public boolean getCurrentTransmuxingStatus() {
    	boolean isTransmuxingEnabled = false;
    	try {

			if (MediaStream.getOptionInt(getApplicationContext(),
					MediaOption.ENABLE_TRANSMUXING) != 0) {
				isTransmuxingEnabled = true;
			} else {
				isTransmuxingEnabled = false;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
		return isTransmuxingEnabled;
    }
    
    /**
     * Only removes the pending idle check; the SurfaceHolder callback surfaceDestroyed below is a
     * separate, empty method.
     */
    public void onSurfaceDestroyed(){
    	Logging.i(TAG, "LiveTvonSurfaceDestroyed", "While destroying the surface");
        if(mIdleRunChecker!=null){
        	Logging.i(TAG, "LiveTvonSurfaceDestroyed", "mIdleRunChecker is not null");
        handler.removeCallbacks(mIdleRunChecker) ;
        }
        
    };
    
    
    
     /*
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
     public void surfaceCreated(SurfaceHolder holder) {

         Log.d(TAG, "surfaceCreated enter ");
         // RGBA_8888 replaces the transparent format set in initViews now that the surface exists.
         holder.setFormat(PixelFormat.RGBA_8888);

         Log.i(TAG, "Surface Created");
             // A recreated surface is handed back to an existing player through resume; before
             // initPlayer, or after onStop, the player is null and nothing happens.
             if(mStrVideoPath != null && mStrVideoPath.trim().length() > 0) {

        	 if(m_sdkPlayer!=null){
        		 m_sdkPlayer.resume(m_videoSurface);
        	 }
         
         Log.d(TAG, "surfaceCreated exit ");
             }
     }
     
    
     /**
      * The player is not released here; onStop pauses, closes and destroys it.
      */
     public void surfaceDestroyed(SurfaceHolder holder) {
     
     }

     
    
    /*
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
     public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		 Log.i(TAG, "Surface Changed");
   }

    /**
     * initPlayer(...)- Initialize the player
     */
    public void initPlayer() {

		// A new player per call: playVideo runs initPlayer before each open, and onStop destroys
		// the instance.
		m_sdkPlayer = new VOCommonPlayerImpl();

		m_videoSurface.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_NORMAL);
		m_videoSurface.getHolder().addCallback(this);

		// The library path is the data directory from getUserPath plus /lib/; capPath is that
		// directory itself, used for cap.xml once init succeeds.
		String strSDCardPath = getUserPath(this) + "/lib/";
		String capPath = getUserPath(this) + "/";
		VO_OSMP_PLAYER_ENGINE eEngineType = VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;

		VOOSMPInitParam init = new VOOSMPInitParam();
		init.setContext(this);
		init.setLibraryPath(strSDCardPath);

		// init's result decides everything below: on success the DRM library and capability file
		// are set, otherwise the error dialog is shown and the player is dropped.
		VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.init(eEngineType, init);

		// The player renders into m_videoSurface and is sized to the full display in pixels.
		m_sdkPlayer.setView(m_videoSurface);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		 m_sdkPlayer.setViewSize(dm.widthPixels, dm.heightPixels);

		// Register VOCommonPlayerListener interface
		m_sdkPlayer.setOnEventListener(m_listenerEvent);

		// Fixed data path for the license and capability files copied in onCreate; after a
		// successful init both are set again from getUserPath.
		String strFolder = "/data/data/" + getPackageName() + "/";
		String strCfgFile = strFolder + "voVidDec.dat";

		m_sdkPlayer.setLicenseFilePath(strCfgFile);

		String capFile = strFolder + "cap.xml";

		m_sdkPlayer.setDeviceCapabilityByFile(capFile);

		if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			Log.v(TAG, "MediaPlayer is created.");
			// The named DRM library and its entry point are set only after a successful init.
			String drm_plugin_name = "voDRM_MidaRix_PlayReady";
			m_sdkPlayer.setDRMLibrary(drm_plugin_name, "voGetDRMAPI");
			// set true to enable audio effect.
			m_sdkPlayer.enableAudioEffect(false);

			m_sdkPlayer.setDeviceCapabilityByFile(capPath + "cap.xml");
			m_sdkPlayer.setLicenseFilePath(strSDCardPath);

			// nRet still holds init's result, so these logs and the subtitle setup run whenever
			// init succeeded.
			if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				voLog.v(TAG, "MediaPlayer is opened.");

				// Applies the stored caption settings to the new player.
				SettingsUtils.setSubtitleOptions(mContext,m_sdkPlayer);
				if (!TextUtils.isEmpty(settings.getString("isSAPEnabled", "")) &&  settings.getString("isSAPEnabled", "").equals("Y")) {

					if (SettingsUtils.sapDescription.equalsIgnoreCase("ON")) {
					}

				}
			}

			if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				voLog.v(TAG, "Client DVR enabled successfully.");
				
			}

			if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				voLog.v(TAG, "Player started successfully.");
			}

			if (nRet != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE && nRet != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_RETRY) {
				onPlayerEngineVideoError(nRet.getValue());
				m_sdkPlayer = null;
				
			}
		} else {
			onPlayerEngineVideoError(nRet.getValue());
			// The failed player is dropped, so setPlayerStreamingUrl does nothing.
			m_sdkPlayer = null;
		}
	}

    /**
     * getUserPath
     * @param context the context 
     * @return the application's data directory
     */
    private String getUserPath(Context context) {
    	// Falls back to /data/data/<package> when the package lookup fails, otherwise uses
    	// applicationInfo.dataDir.
    	PackageManager pckManager = context.getPackageManager();
		String strPackageName = context.getPackageName();
        String strFolder = "/data/data/"+strPackageName;

		try {
			PackageInfo packageInfo = pckManager.getPackageInfo(strPackageName, 0);
			strFolder = packageInfo.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			// should never reach here
		}
		
		return strFolder;
		
    }

    /**
     * cleanup(...)- Unregisters the output protection listeners and resets the streaming flag.
     */
    private void cleanup() {
        // After backButtonImpl the origin flags are already reset, so cancelLiveTV is skipped;
        // every other exit can mark the origin screen for more info.
        if (!backButtonPressed) {
            cancelLiveTV();
        }
        // Listeners are unregistered each time cleanup runs; onDestroy runs it again after
        // playStop or a back exit.
        if (vocUpdateListener != null) {
        	VOCEventActions.unregisterVOCUpdate(vocUpdateListener);
        	  Logging.i(TAG, "Cleanup","Unregister Update Listener");
        }
        if(vocErrorListener != null) {
        	VOCEventActions.unregisterVOCError(vocErrorListener);
        	  Logging.i(TAG, "Cleanup","Unregister Error Listener");
        }
        // Static streaming flag, set false on every path through cleanup.
        isLiveTVStreaming = false;
    }

    /**
     * cancelLiveTV(...)- Flags the originating screen when live tv is left.
     */
    private void cancelLiveTV() {
        Logging.p("LiveTVPlayer,  Live Tv cancelled");
        // Acts only when the player was not opened from a recently viewed item. Classifier 3 flags
        // SearchScreen, 7 or 8 flag the DVR screen with the classifier, and anything else flags
        // HomeActivity when it launched the player and always marks the EPG channel as changed.
        if (moreinfoToShowAfterErrorPopup) {
            if (moreInfoClassifier == 3) {
                SearchScreen.setIssearchmoreinfo(true);
            } else if (moreInfoClassifier == 7 || moreInfoClassifier == 8) {
                DVRLandingScreenActivity.setmoreinfoclassifer(moreInfoClassifier);
                DVRLandingScreenActivity.setIsDVRmoreinfo(true);
            } else {
            	Logging.i(TAG, "HomeActivity.fromHomeScreen ", HomeActivity.fromHomeScreen+"");
            	if(HomeActivity.fromHomeScreen){
            		HomeActivity.setIsHomeScreen(true);	
            	}
                EPGGRIDActivity.isChannelChanged = true;
            } 
        }
    }

    /**
     * Toggles: a paused player is started again, and a playing one is paused only if canBePaused()
     * allows it; m_isPaused follows the call actually made.
     */
    private void playerPauseRestart() {
    	if(m_sdkPlayer != null) {
	        if (m_isPaused) {
	
	        	m_sdkPlayer.start();
	            m_isPaused = false;
	        } else {
	            if (m_sdkPlayer.canBePaused()) {
	                m_sdkPlayer.pause();
	                m_isPaused = true;
	            }
	        }
    	}
    }

    //Create the player and open the stream
    @Override
    public void playVideo(String localurl, int value) {
    	Log.d(TAG, "playVideo enter " + localurl);
    	
		// Order matters: initPlayer must create the player first, because setPlayerStreamingUrl
		// does nothing while m_sdkPlayer is null.
		initPlayer();

        setPlayerStreamingUrl();

        // The loading dialog closes once open() is issued, before the stream has actually opened.
        hideProgressBar();
        
        Log.d(TAG, "playVideo exit " + localurl);
    }

    /**
     * setPlayerStreamingUrl(...)- Opens mStrVideoPath asynchronously in the player.
     */
    private void setPlayerStreamingUrl() {
			if (m_sdkPlayer != null) {
				// Stop and close first, so any earlier source is released before the new open.
				m_sdkPlayer.stop();
				m_sdkPlayer.close();
				Log.v(TAG, "MediaPlayer stoped.");

                VO_OSMP_SRC_FORMAT format = VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
                // Async flag: open() returns at once and the outcome arrives as
                // VO_OSMP_SRC_CB_OPEN_FINISHED in m_listenerEvent, which starts playback.
                VO_OSMP_SRC_FLAG eSourceFlag = VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
                VOOSMPOpenParam openParam = new VOOSMPOpenParam();
                VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.open(mStrVideoPath,
                		eSourceFlag, format, openParam);

                // ERR_NONE here only means the open was accepted; a later failure still comes
                // through the listener.
                if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.v(TAG, "MediaPlayer is Opened (Async Open).");

                    voLog.v(TAG, "MediaPlayer is opened.");
                    
                    //To set the subtitle options
                    SettingsUtils.setSubtitleOptions(mContext,m_sdkPlayer);
                    
                    if (!TextUtils.isEmpty(settings.getString("isSAPEnabled", "")) &&  settings.getString("isSAPEnabled", "").equals("Y")) {
        				if (SettingsUtils.sapDescription.equalsIgnoreCase("ON")) {
        				}	
        			}

                } else {
                    // A refused open shows the error dialog with the returned code.
                    Log.v(TAG, "onPlayerEngineVideoError : " + nRet.getValue());
                    onPlayerEngineVideoError(nRet.getValue());
                }
                }
    }

  

    /**
     * Callers test the player first because onSeekingTouch5s reads its duration and position
     * before its own null test.
     */
    protected void onSeekBackwards() {
    	if (m_sdkPlayer != null) {
            onSeekingTouch5s(false);
        }
    }

    protected void onSeekForward() {
    	if (m_sdkPlayer != null) {
            onSeekingTouch5s(true);
        }
    }
    /** Seek 15 seconds on touch */
    public void onSeekingTouch5s(boolean bIsForward) {

        int m_nDuration = (int) m_sdkPlayer.getDuration();
        int m_nPos = (int) m_sdkPlayer.getPosition();

        Log.e("toatal duration", "Duration: "+ m_sdkPlayer.getDuration());
        Log.e("current position ", "Duration: "+ m_sdkPlayer.getPosition());
        
    	// Seeks only when the stream reports a positive duration. Example: position 10,000 ms and
    	// duration 60,000 ms; forward gives 25,000, backward gives -5,000, which is clamped to 0,
    	// and a forward jump past the end is clamped to 60,000.
    	if (m_nDuration > 0) {
    		long lNewPosition=0;
        
    		if (bIsForward) {
            	lNewPosition = m_nPos + 15000;
        	} else {
            	lNewPosition = m_nPos - 15000;
        	}
        
        	if (lNewPosition > m_nDuration) {
            	lNewPosition = m_nDuration;
        	}
        	else if (lNewPosition < 0) {
            	lNewPosition = 0;
        	}

        	if (m_sdkPlayer != null) {
        		m_sdkPlayer.setPosition(lNewPosition);
        	}
    	}
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTrackProgressing = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTrackProgressing = false;
        int iCurrent = seekBar.getProgress();
        int iMax = seekBar.getMax();
        // m_sdkPlayer must be set, since it is read here before the null test below. Example with
        // a duration: progress 50 of max 100 and 3,600,000 ms give 1,800,000 ms. Without one the
        // seekable range is used: min 1,000 and max 61,000 span 60,000 ms, so progress 25 lands at
        // 15,000 + 1,000 = 16,000 ms.
        long m_nDuration = m_sdkPlayer.getDuration();
        long lNewPosition;
        if (m_nDuration > 0) {
            lNewPosition = iCurrent * m_nDuration / iMax;
        } else {
            // live window: map the progress onto the seekable range
            long nMinPos = m_sdkPlayer.getMinPosition();
            long nMaxPos = m_sdkPlayer.getMaxPosition();
            int nDuration = (int) (nMaxPos - nMinPos);
            lNewPosition = iCurrent * nDuration / iMax;
            lNewPosition += nMinPos;
        }
        if (m_sdkPlayer != null) {
            Log.v(TAG, "Seek To " + lNewPosition);
            m_sdkPlayer.setPosition(lNewPosition);
        }
    }

    @Override
    public void logText(String text) {
        Logging.d(TAG, "logging the text: ", text);
    }

    /**
     * True only when Utils.networkStatus is set; no network check is made here.
     */
    private boolean checkConnectivity() {
        boolean proceed = false;
        if (Utils.networkStatus) {
            proceed = true;
        }
        return proceed;
    }
    
   
    /**
     * playStop(...)- Stop the Video while playing.
     */
    public void playStop() throws MediaException {
    	
    	// Teardown order: cleanup and the stop-session request first, then the player is stopped,
    	// the DRM stream closed if open, and the activity finished; the player itself is destroyed
    	// later in onStop.
    	cleanup();
    	
        // Runs on a background thread and may still be working after finish().
        StopSessionAsyncTask ss = new StopSessionAsyncTask();
        ss.execute();

        mIsPaused = false;
    	stopVideo();
        // close() can throw MediaException, which playStop passes to its callers; each caller here
        // prints it.
        if(mDRMHelper.getMediaStream().isOpen()){
        	mDRMHelper.getMediaStream().close();
        }
        Logging.i(TAG, "playstop is called FINISH", "finish");
        finish();
    }

    public void stopVideo() {
    
    	// Stops only; the player stays allocated until onStop destroys it.
    	if (m_sdkPlayer != null) {	
    		Log.d(TAG, "stopVideo: trying to stop the current player.");
        
    		m_sdkPlayer.stop();
    		Log.d(TAG, "stopVideo: the current player has been stoped.");
        
    	}
    }

    /**
     * onPlayerEngineSeekCompleted(...)- When the seekbar or progress bar will be completed.
     * 
     * @param errorCode the error code of the video while try to seek.
     */
    public void onPlayerEngineSeekCompleted(int errorCode) {
    	
    	mSeeking = false;
    }

    /**
     * onPlayerEngineVideoStart(...)- When the video player will start this callback will call.
     */
    public void onPlayerEngineVideoStart() {
    	
        // The static language chosen in this session wins; when it is null the language from the
        // stored settings is used.
        if (sap_lan_video_player != null)
            setSecondaryAudio(sap_lan_video_player);
        else
            setSecondaryAudio(SettingsUtils.secondary_audio_lang);

    	Logging.d(TAG, "onPlayerEngineVideoStart", "Video already started");
    }
    
    /**
     * While buffering, the dialog's secondary audio switch ignores clicks; nothing happens if the
     * dialog or its switch does not exist.
     */
    public void setDialogSwitch(boolean isbuffering) {

        if (ccSAPDialog != null && ccSAPDialog.sapswitch != null)
            ccSAPDialog.sapswitch.prohibitClick = isbuffering;
    }

    /**
     * resetIdleTimeout...(...)
     */
    private void resetIdleTimeout() {
    	// Restarts the idle countdown from zero by removing the pending check and posting it
    	// again; does nothing before mIdleRunChecker is set.
    	Logging.i(TAG,"[resetIdleTimeout]","resetting idle time out..");
        if (mIdleRunChecker != null) {
            handler.removeCallbacks(mIdleRunChecker);
            handler.postDelayed(mIdleRunChecker, idleTimeout);
        }
    }

    /**
     * showErrorDialog(...)
     * @param errorMessage the message to be displayed
     */
    @Override
    public void showErrorDialog(String errorMessage) {

        // The base class handling runs first, then this class shows its own dialog unless one is
        // already up.
        super.showErrorDialog(errorMessage);
        hideProgressBar();
        if(!erroDialogVisible){
        	erroDialogVisible = true;
        	Logging.e(TAG,"ERROR","errorMessage :"+errorMessage);
            ErrorDialog errDialog;
            // Small screens get a 200 by 200 dialog, large ones 250 by 180 with the extra flag.
            if(!Utils.isLargeScreen){
             errDialog = new ErrorDialog((Activity) mContext, errorMessage, PopupType.EPG,200,200,1);          
             }else{
             errDialog = new ErrorDialog((Activity) mContext, errorMessage, PopupType.EPG,250,180,1,true);
             }
            final Dialog errorDialogHolder = errDialog.createBlankDialog();
            errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    erroDialogVisible = false;
                    errorDialogHolder.dismiss();
                    try {
                        // OK always ends the session through playStop, which finishes the
                        // activity.
                        playStop();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
            });
            errorDialogHolder.show();
        }
    }

    /**
     * showMediaControllerImpl(...)
     */
    @Override
    public void showMediaControllerImpl() {

        if (tmTask != null) {
            tmTask = null;
        }
        Logging.i(TAG, "timer", "started");
        tmTask = new TimerTask() {
            @Override
            public void run() {
                Logging.i(TAG, "timer", "after 5 seconds");
                handler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        };
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // After 5,000 ms this one-shot posts MSG_UPDATE_UI, whose handling hides the controls if
        // they are still visible.
        mTimer.schedule(tmTask, 5000);


        // A call while the controls already show still schedules another hide task but changes no
        // views.
        if (mPlayControl.getVisibility() == View.INVISIBLE) {
			if (m_sdkPlayer != null) {
				// The duration is read from the player again each time the controls appear.
				mDuration = ((int) m_sdkPlayer.getDuration());
			} else {
				Logging.i(TAG, "create", "create the media player");

			}

			changeCCSAPButtonState(SettingsUtils.closedCaptioning.equalsIgnoreCase("ON"), sapswitch_video_player);
			mEndTimeText.setVisibility(View.VISIBLE);
			mPlayControl.setVisibility(View.VISIBLE);
			quickguide.setVisibility(View.VISIBLE);
			mSeekBar.setVisibility(View.VISIBLE);
			mStartTimeText.setVisibility(View.VISIBLE);
			mEndTimeText.setVisibility(View.VISIBLE);
			mPlayTime.setVisibility(View.VISIBLE);

			mPlayTime.bringToFront();
			mPlayControl.bringToFront();
			// SYSTEM_UI_FLAG_VISIBLE brings back the system bars with the controls, and
			// isProgramInfoVisible lets the next single tap hide them.
			int uiOptions =  View.SYSTEM_UI_FLAG_VISIBLE;
	        decorView.setSystemUiVisibility(uiOptions);
	        isProgramInfoVisible = true;
		}
    }
    /**
     * hideController(...)- To hide the program info
     */
    
    public void hideController() {
    	// Hiding goes through the handler, so it is dropped while m_sdkPlayer is null;
    	// quickGuideImpl's call, for example, leaves the controls up before a player exists.
    	handler.sendEmptyMessage(2);
    }

    public void hideControllerImpl() {
        
    	// Cancelling the shared Timer also stops the 200 ms seek bar refresher started on open;
    	// only a later showMediaControllerImpl schedules updates again, on a new Timer.
    	if (mTimer != null) {
    		mTimer.cancel();
    		mTimer.purge();
    		mTimer = null;
    		tmTask = null;
    	}

    	mPlayControl.setVisibility(View.INVISIBLE);

        mPlayTime.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        quickguide.setVisibility(View.INVISIBLE);
        volumeSeek.setVisibility(View.INVISIBLE);
        isProgramInfoVisible = false;
        // Hides both the navigation bar and the status bar while the controls are away.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }
    
    
    /**
     * settoptext(...)- To set the top text which displays start, end and duration of the program.
     * @param isBlocked the channel is blocked or not
     */
    public void settoptext(boolean isBlocked) {
        
        // Fills the top bar from finalhash and copies the program to the origin screen's static
        // fields. It expects st, d, num, cs and id to be present and numeric where parsed; a
        // missing or malformed value throws.
        if (!finalhash.isEmpty()) {


            setProgramTitlesOnTop(isBlocked);
            //time duration for seekbar
            String starttime = finalhash.get("st");
    		int duration = Integer.parseInt(finalhash.get("d"));
            // st holds the date as month (chars 0-1), day (2-3) and year (4-7), then "T" and the
            // time; the part after T is read as two hour digits followed by the minutes.
            starttime = starttime.split("T")[1];
            
            String minutes = starttime.substring(2);
            String hours = starttime.substring(0, 2);
            Logging.i(TAG, "checkthis", "" + hours + ":" + minutes);
            
            int start_hours = Integer.parseInt(hours);
            int start_minutes = Integer.parseInt(minutes);
            // Example: T2130 with d = 90 gives seek_start 21 * 60 + 30 = 1290 and seek_end 1380.
            seek_start = (start_hours*60) + start_minutes;
            seek_end = seek_start+duration;
            
            //end time values calculation
            
            int end_hours = start_hours;
            int end_minutes = start_minutes + duration;
            boolean isdatechanged= false;
            
           // Continuing the example, end_minutes 30 + 90 = 120 moves 2 hours into end_hours,
           // giving 23 and 0; a start of 23:30 with d = 60 gives 24:30, which the next step turns
           // into 0:30 on the following day.
           if(end_minutes >= 60){
        	   end_hours += end_minutes/60;
        	   end_minutes %= 60;
        	   
        	   // An hour count of 24 or more moves the end to the next day. In the example, 25
        	   // becomes 1 and isdatechanged is set, so the end date below gains a day.
        	   if(end_hours>=24){
        		   end_hours = end_hours - 24;
        		   isdatechanged = true;
        	   }
           }
            
            String start_minute = String.valueOf(start_minutes);
            String end_minute = String.valueOf(end_minutes);
           
            // Pads single digits, so 5 minutes reads "05".
            if(start_minute.length()==1)
            	start_minute = "0"+start_minute;
            if(end_minute.length()==1)
            	end_minute = "0"+end_minute;
            String start_final;
            // 12-hour display. Hour 12 gets PM, 13 to 23 drop 12 and get PM, and everything below
            // 12 gets AM, hour 0 as 12. For example, 21:30 becomes "9:30PM" and 0:05 "12:05AM".
            if(start_hours<13)
            	if(start_hours ==12)
            		start_final = start_hours+":"+start_minute+"PM";
            	else
            		start_final = (start_hours == 0 ? 12 : start_hours)+":"+start_minute+"AM";
            	
            else
            	{start_hours = start_hours - 12;
            	start_final = start_hours+":"+start_minute+"PM";
            	}
            String end_final;
            // Same 12-hour rule for the end time. It runs after the rollover above, so 25:00 has
            // already become 1 and is shown as "1:00AM", and 24:00 "12:00AM".
            if(end_hours<13)
            	if(end_hours == 12)
            		end_final =end_hours+":"+end_minute+"PM";
            	else
            		end_final =(end_hours == 0 ? 12 : end_hours)+":"+end_minute+"AM";
            else 
            {	end_hours = end_hours - 12;
            	end_final =end_hours+":"+end_minute+"PM";
            }
            Logging.i(TAG, "checkthis", "" + start_final + "-" + end_final);

            mStartTimeText.setText(start_final);
            mStartTimeText.setTypeface(face_67);
            mEndTimeText.setText(end_final);
            mEndTimeText.setTypeface(face_67);
            channeldata_number.setText(finalhash.get("num"));
            // Stored as the key recentlyPlayedChannels looks up in the saved history.
            channelnumberplayed = ""+finalhash.get("num");
            Logging.i(TAG, "NUMBER",channelnumberplayed);
            channeldata_number.setTypeface(face_67);
            channeldata_number.setTextColor(Color.parseColor("#DADADA"));
            channeldata_name.setText(finalhash.get("cs"));
            channeldata_name.setTypeface(face_77);
            channeldata_name.setTextColor(Color.parseColor("#DADADA"));

            // The logo drawable is looked up by name, ch_logo_ plus the lower-cased call sign;
            // getIdentifier returns 0 when no such drawable exists.
            String logo = "ch_logo_" + finalhash.get("cs");
            channellogo.setImageResource(getResources().getIdentifier(logo.toLowerCase(), "drawable", getPackageName()));
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			
			// 12.65 sp is scaled per device by Utils.calculateFontSize for all four labels.
			float txt_size = 12.65F;
			float time_txt_size = Utils.calculateFontSize(txt_size);
			channeldata_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, time_txt_size);
			channeldata_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, time_txt_size);
			mStartTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, time_txt_size);
			mEndTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, time_txt_size);
			//setting the program start and end date and time
        	String starttime1 = finalhash.get("st");
    		@SuppressWarnings("unused")
			int duration1 = Integer.parseInt(finalhash.get("d")); 
        	
    		// Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so
    		// slot 0 stays empty.
    		String month[] = {"","Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        	// GregorianCalendar months start at 0, hence the -1 on the two month digits.
        	GregorianCalendar g_date = new GregorianCalendar(Integer.parseInt(starttime1.substring(4, 8)), Integer.parseInt(starttime1.substring(0, 2))-1,Integer.parseInt(starttime1.substring(2, 4)) );
            // Form: year, weekday name, month/day, then the 12-hour time built above.
            String prog_start_time = g_date.get(Calendar.YEAR)+" "+ month[g_date.get(Calendar.DAY_OF_WEEK)]+" "+(g_date.get(Calendar.MONTH)+1)+"/"+g_date.get(Calendar.DAY_OF_MONTH)+" "+start_final;
            // When the end time rolled past midnight the calendar moves one day, so the end string
            // carries the next date.
            if(isdatechanged){
            	g_date.add(Calendar.DAY_OF_MONTH,+1);
            }
            String prog_end_time = g_date.get(Calendar.YEAR)+" "+ month[g_date.get(Calendar.DAY_OF_WEEK)]+" "+(g_date.get(Calendar.MONTH)+1)+"/"+g_date.get(Calendar.DAY_OF_MONTH)+" "+end_final;
            
            Logging.i(TAG, "checkdate", "" + prog_start_time + "----" + prog_end_time);
			 
			// Classifier 1 and the final else do the same: HomeActivity when it launched the
			// player, EPGGRIDActivity otherwise. 11 goes to HomeActivity or TvToGoActivity, 7 and
			// 8 to the DVR screen, and 3 to SearchScreen's fields, where the event id stays a
			// string.
			if (moreInfoClassifier == 1) {
				if(HomeActivity.fromHomeScreen){
				HomeActivity.setChno(Integer.parseInt(finalhash.get("num")));
				HomeActivity.setCallsign(finalhash.get("cs"));
				HomeActivity.setEventid(Long.parseLong(finalhash.get("id")));
				HomeActivity.setEndtime(prog_end_time);
				HomeActivity.setStrttime(prog_start_time);
				}else{
				EPGGRIDActivity.setChno(Integer.parseInt(finalhash.get("num")));
				EPGGRIDActivity.setCallsign(finalhash.get("cs"));
				EPGGRIDActivity.setEventid(Long.parseLong(finalhash.get("id")));
				EPGGRIDActivity.setEndtime(prog_end_time);
				EPGGRIDActivity.setStrttime(prog_start_time);
				}
			} else if (moreInfoClassifier == 11) {
				if(HomeActivity.fromHomeScreen){
					HomeActivity.setChno(Integer.parseInt(finalhash.get("num")));
					HomeActivity.setCallsign(finalhash.get("cs"));
					HomeActivity.setEventid(Long.parseLong(finalhash.get("id")));
					HomeActivity.setEndtime(prog_end_time);
					HomeActivity.setStrttime(prog_start_time);
					}else{
					TvToGoActivity.setChno(Integer.parseInt(finalhash.get("num")));
					TvToGoActivity.setCallsign(finalhash.get("cs"));
					TvToGoActivity.setEventid(Long.parseLong(finalhash.get("id")));
					TvToGoActivity.setEndtime(prog_end_time);
					TvToGoActivity.setStrttime(prog_start_time);
					}
			}
			else if (moreInfoClassifier == 7 || moreInfoClassifier == 8) {
				DVRLandingScreenActivity.setChno(Integer.parseInt(finalhash.get("num")));
				DVRLandingScreenActivity.setCallsign(finalhash.get("cs"));
				DVRLandingScreenActivity.setEventid(Long.parseLong(finalhash.get("id")));
				Logging.i(TAG, "Values", "program end time :"+prog_end_time+"||programstattime"+prog_start_time);
				DVRLandingScreenActivity.setEndtime(prog_end_time);
				DVRLandingScreenActivity.setStrttime(prog_start_time);
			}
			else if (moreInfoClassifier == 3) {
				SearchScreen.channelNo = (Integer.parseInt(finalhash.get("num")));
				SearchScreen.callSign = finalhash.get("cs");
				SearchScreen.eventId = finalhash.get("id");
				SearchScreen.endTime = prog_end_time;
				SearchScreen.startTime = prog_start_time;
				Logging.i(TAG, "Values", "program end time :"+prog_end_time+"||programstattime"+prog_start_time);
			}else{
				if(HomeActivity.fromHomeScreen){
				HomeActivity.setChno(Integer.parseInt(finalhash.get("num")));
				HomeActivity.setCallsign(finalhash.get("cs"));
				HomeActivity.setEventid(Long.parseLong(finalhash.get("id")));
				HomeActivity.setEndtime(prog_end_time);
				HomeActivity.setStrttime(prog_start_time);
				}
				else{
				EPGGRIDActivity.setChno(Integer.parseInt(finalhash.get("num")));
				EPGGRIDActivity.setCallsign(finalhash.get("cs"));
				EPGGRIDActivity.setEventid(Long.parseLong(finalhash.get("id")));
				EPGGRIDActivity.setEndtime(prog_end_time);
				EPGGRIDActivity.setStrttime(prog_start_time);
				}
			}
        }
       Logging.p("LiveTvPlayer - Top Program info-bar updated");
    }
    
   private void setProgramTitlesOnTop(boolean isBlocked) {
       
       if (!finalhash.isEmpty() && finalhash!=null) {

           String prog_title =  finalhash.get("title");
           String eptitleTxt = "";
   		
   		// Sizes both title views to the gap between the back and more info buttons before any text
   		// is set.
   		truncateText();
           
           // With no title both lines are blank; an episode title is shown only when a title
           // exists.
           if(prog_title == null) {
        	   prog_title = "";
           } else if(finalhash.containsKey("eptitle")) {
        	   eptitleTxt = finalhash.get("eptitle");
           }
           
           eptitle.setTypeface(face_77);
           eptitle.setTextColor(Color.parseColor("#DADADA"));
           // A program blocked by rating and a channel passed in as blocked are treated alike:
           // with hideBlockedTitles ON the blocked message replaces the titles.
           if(isBlocked || isChannelBlocked){
                   if(SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")){
                           program_info.setText(getResources().getString(R.string.msg_prg_blocked));
                           eptitle.setText("");
                   }else{
                           program_info.setText(prog_title);
                           eptitle.setText(eptitleTxt);
                   }
           }else{
                   program_info.setText(prog_title);
                   eptitle.setText(eptitleTxt);
           }
           
           program_info.setTextColor(Color.parseColor("#4CC7DD"));
           program_info.setTypeface(face_77);
			float txt_size = 13.5F;
			float title_txt_size = Utils.calculateFontSize(txt_size);
			program_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_txt_size);
			eptitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					title_txt_size);
       }
   }
   
   /**
    * Sets the title width to 96% of the space between the back button's right edge and the more
    * info button's left edge, both in window coordinates. Example: back at x 0 with visible width
    * 100 and more info at x 700 give 600 px, so 576 px.
    */
   private void truncateText(){
	    Rect moreInfoRect = new Rect();
        View moreInfoView = findViewById(R.id.moreinfo);
        moreInfoView.getLocalVisibleRect(moreInfoRect);

        int[] moreInfoOrdinates = new int[2];
        moreInfoView.getLocationInWindow(moreInfoOrdinates);

        Rect backRect = new Rect();
        View backBtnView = findViewById(R.id.back);
        backBtnView.getLocalVisibleRect(backRect);

        int[] backOrdinates = new int[2];
        backBtnView.getLocationInWindow(backOrdinates);

        // Uses the visible part of the back button, so a partly clipped button counts only what
        // shows.
        int backBtnWidth = backRect.width();

        int textWidth = 0;

        if (backOrdinates != null && backOrdinates.length == 2 
        		&& moreInfoOrdinates != null && moreInfoOrdinates.length == 2 ){
        
        	// space between the back button and the more info button
        	int leftEdge = backOrdinates[0] + backBtnWidth;
        	int rightEdge  = moreInfoOrdinates[0];
			textWidth = rightEdge - leftEdge;
			Logging.i(TAG, "truncateText","textWidth: " + textWidth + "-");
		}
        
        program_info.setWidth((int) (textWidth*0.96));
        eptitle.setWidth((int) (textWidth*0.96));
   }

    /**
     * popupVolumeScroller(...)
     */
    
       public void popupVolumeScroller() {
        Logging.i(TAG, "PVS", "clicking");

        // Shows and enables the volume bar, counts as user activity for the idle timer, and
        // schedules the bar to hide after five seconds.
        volumeSeek.setVisibility(View.VISIBLE);
        volumeSeek.setEnabled(true);
        resetIdleTimeout();
        scheduleTimerTask();
        
    }

        /**
         * Only single and double taps are handled; other gestures keep SimpleOnGestureListener's
         * defaults.
         */
        class ZoomGestureDetector extends GestureDetector.SimpleOnGestureListener {
    
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

    		Logging.i(TAG, "[ZoomGestureDetector]", "calling single tap : isProgramInfoVisible : " + isProgramInfoVisible);
    		OmnitureData.send(OmnitureData.PageNameEnum.VideoPlayerNavBar,mContext,OptimumApplication.getInstance());
    		// Confirmed single taps only, so the first tap of a double tap does not toggle;
    		// isProgramInfoVisible decides between hiding and showing.
    		if(isProgramInfoVisible) {
			
				hideControllerImpl();
				
			} else {
				
				showMediaControllerImpl();
				
			}

    		resetIdleTimeout();		
			return true;
		}
		
		/**
		 * Double taps are consumed and logged without any zoom.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Logging.i(TAG, "[ZoomGestureDetector]", "calling double tap");
			
			return true;
		}
		
    }

    /**
     * backButtonImpl(...)- Implementation when backbutton got pressed.
     */
    public void backButtonImpl() {
       // Marks the exit as deliberate so cleanup skips cancelLiveTV.
       backButtonPressed = true;

       // From search, the search screen is brought back with CLEAR_TOP, removing the activities
       // above it; from anywhere else every origin screen's more info and reload flag is reset
       // before finishing.
       if (moreInfoClassifier == 3) {
           SearchScreen.setIssearchmoreinfo(false);
           Intent backintent = new Intent(this, SearchScreen.class);
           backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(backintent);
           cleanup();
           finish();
       } else {
           EPGGRIDActivity.isChannelChanged = false;
		   EPGGRIDActivity.isReloadArchive = false;

		   HomeActivity.setIsHomeScreen(false);
		   HomeActivity.fromHomeScreen = false;

		   DVRLandingScreenActivity.isDVRmoreinfo = false;
           SearchScreen.setIssearchmoreinfo(false);
           TvToGoActivity.setIsTvtogoMoreinfo(false);
           cleanup();
           finish();
       }
    }

    /**
     * moreInfoImpl....(...)- the more info implementation if this is hit or it check and know for which screen is this.
     */
    public void moreInfoImpl() {

        Logging.i(TAG, "moreInfoImpl", "moreinfoclassifer : " + moreInfoClassifier);
        // Sets the matching origin screen's more info flag, then rotater plays the flip animation,
        // whose end runs cleanup and finishes; cleanup's cancelLiveTV can set the same flags
        // again.
        if (moreInfoClassifier == 3) {
            SearchScreen.setIssearchmoreinfo(true);
            Logging.i(TAG,"rotation", "calling rotation");
            rotater();
            Logging.i(TAG,"rotation", "after rotation");
        } else if (moreInfoClassifier == 7 || moreInfoClassifier == 8) {
            DVRLandingScreenActivity.setmoreinfoclassifer(moreInfoClassifier);
            DVRLandingScreenActivity.setIsDVRmoreinfo(true);
            Logging.i(TAG,"rotation", "calling rotation");
            rotater();
            Logging.i(TAG,"rotation", "after rotation");
        } else {
        	// Classifier 11 goes to TvToGoActivity only when HomeActivity did not launch the
        	// player; otherwise HomeActivity's flag is set.
        	if((moreInfoClassifier == 11 && !HomeActivity.fromHomeScreen)){
        		Logging.i(TAG,"rotation", "inside the tvtogo screen ");
        		  TvToGoActivity.setIsTvtogoMoreinfo(true);
        	       rotater();
        	}
            else if(HomeActivity.fromHomeScreen){
            	Logging.i(TAG,"rotation", "inside the home screen ");
            	HomeActivity.setIsHomeScreen(true);
            	 Logging.i(TAG,"rotation", "calling rotation");
 	            rotater();
 	            Logging.i(TAG,"rotation", "after rotation");
            }
            else{
            // Fallback is the EPG grid: the channel is marked as changed and the archive is not
            // reloaded.
            Logging.i(TAG,"rotation", "inside the epg screen ");
            EPGGRIDActivity.isChannelChanged = true;
			EPGGRIDActivity.isReloadArchive = false;
            
            Logging.i(TAG,"rotation", "calling rotation");
            rotater();
            Logging.i(TAG,"rotation", "after rotation");
          }
        }
    }

    public void rotater()  {
    	   		
    	// The video surface is hidden and a flip image shown before the container turns, so the
    	// animation runs over a still picture.
    	mImageView1 = (ImageView) findViewById(R.id.picture1);
		mcont = mainlayout; // reference to the main layout which includes both frame layout
		mContainer1 = (RelativeLayout) findViewById(R.id.chn_info_popup1);
	
		mImageView1.setFocusable(true);
		mImageView1.setImageResource(R.drawable.livetv_flip_bck);
		mImageView1.setTag("abcd"); // created for creating the animation
		m_videoSurface.setVisibility(View.INVISIBLE);
		
		boolean need3DRotation = true;
		if (need3DRotation) {
			// Turns the info container from 0 to 90 degrees, leaving it edge-on when the activity
			// finishes.
			applyRotation(0, 0, 90); // 3D rotation
		} else {
			// don't do 3D rotation, just linearily shrink the whole view before killing the activity.
			applyLinearRotation();
		}
    }
    
    private void applyLinearRotation() {
		Animation shrinkngrow = AnimationUtils.loadAnimation(this, R.anim.rotate_player);
		mContainer1.startAnimation(shrinkngrow);				
		Handler handler = new Handler();
		// Finishes after 600 ms, the same length as the 3D rotation.
		handler.postDelayed(new Runnable() {
			public void run() {
				mContainer1.clearAnimation();
				cleanup();
				finish();
			}
		}, 600);
	}

    /**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            the item that was clicked to show a picture, or -1 to show the
	 *            list
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer1.getWidth() / 2.0f;
		final float centerY = mContainer1.getHeight() / 2.0f;
		// The rotation pivots on the container's center with a fixed depth of 310.
		final float zDepth = 310.0f;
		// Create a new 3D rotation with the supplied parameter The animation
		// listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, zDepth, true, false);
		rotation.setDuration(600);
		// Fill-after keeps the edge-on end state on screen until finish instead of snapping back.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener finishes the activity when the rotation ends.
		rotation.setAnimationListener(new DisplayNextView(position,rotation));

		mContainer1.startAnimation(rotation);
	}
    
	/**
	 * Listens for the end of the rotation and then closes the player.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private Rotate3dAnimation rotate;

		private DisplayNextView(int position,Rotate3dAnimation rot) {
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
			// cleanup before finish matches every other exit; overridePendingTransition must
			// follow finish for its exit animation to apply.
			cleanup();
			finish();
			overridePendingTransition(0, R.anim.grow_from_midle);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	/**
	 * Sends the stop-session request off the main thread. It runs only with network, a non-empty
	 * stopSessionUrl and a controller response; any exception, such as a response without the
	 * session markers, is logged with the session's logging parameters and swallowed.
	 */
	public class StopSessionAsyncTask extends AsyncTask<Void, View, Void>{

		@Override
		protected Void doInBackground(Void... param) {
		    if(Utils.networkStatus) {
		    	String methodName = "StopSessionAsyncTask";
		    	DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
		    	dbLoggingParameters.requestUrl = controllerUrl;
		    	dbLoggingParameters.requestResponse = controllerresponse;
		    	dbLoggingParameters.sessionId = sessionId;
		    	dbLoggingParameters.streamingUrl = streamingUrlForDblogging;
		    	dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;
		    	try{
		   		 Logging.i(TAG,"stopsessionurl-prev",stopSessionUrl);
		   		 if(stopSessionUrl!=null && stopSessionUrl.length()>0 && controllerresponse!=null){
		   		 controllerresponse.indexOf("&", controllerresponse.indexOf("sessionid"));
		   		 // Example: from "...sessionid=abc&ipaddress=..." the start is the index of
		   		 // sessionid plus 10, which skips "sessionid=", and the end is "&ipaddress",
		   		 // giving abc; a missing marker makes substring throw into the catch below.
		   		 sessionId = controllerresponse.substring(controllerresponse.indexOf("sessionid") + 10 ,controllerresponse.indexOf("&ipaddress"));
		   			 Logging.i(TAG,"sessionId is " ,""+sessionId);
		   		  
		   		  // The session id is added as a query parameter to the static stopSessionUrl.
		   		  stopSessionUrl = stopSessionUrl + "&sessionId="+ sessionId;

		   		 Logging.i(TAG,"stopsession-after",stopSessionUrl);
		   		 long startTime2 = System.currentTimeMillis();
		   		 
		   		 StopSession ss = new StopSession(stopSessionUrl);
		   		 ss.stop();
		   		 
		   		 long endtime2 = System.currentTimeMillis();
		   		 
		   		 Logging.i(TAG,"TIMESTAMP","stop session timestamp :" + (endtime2-startTime2) + "millisceconds");
		   		 }
		   	 } catch(Exception e) {
		   		 Logging.e(TAG, methodName, e);
		   		 Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
		   			 OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV, dbLoggingParameters);
		   		 CrashlyticsHelper.logException(e);
		   	 }
		    }
			
			return null;
		}
		
	}
    
    /**
     * onKeyDown...(...)
     * @param keyCode menu code
     * @param event real event
     * @return true or false depend on event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        // Back runs cleanup and finishes directly, without playStop's stop-session request or
        // player stop; onStop then destroys the player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logging.i(TAG, "onKeyDown", "calling back key");
            cleanup();
            finish();
            handled = true;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            // Volume keys show the app's bar, change the music stream one step with flag 0 so no
            // system volume panel appears, and sync the bar, whose listener then sets the same
            // level again and restarts the hide timer.
            popupVolumeScroller();
            audio_volume_manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            volumeSeek.setProgress(audio_volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC));
            
            scheduleTimerTask();
            handled = true;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            popupVolumeScroller();
            audio_volume_manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            volumeSeek.setProgress(audio_volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC));
            scheduleTimerTask();
            handled = true;
        }
        // Keys other than back and volume return false without calling the superclass.
        return handled;

    }

    /**
     * One-shot hide of the volume bar after 5,000 ms. The TimerTask runs on the Timer's thread, so
     * the view change is handed to runOnUiThread.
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
                     
                     public void run() {
                         Logging.i(TAG, "timer", "after 5 seconds");
                         volumeSeek.setVisibility(View.INVISIBLE);
                     }
                     });
                 }
         };
         // Created on demand because resetVolTimer cancels and drops the Timer, and a cancelled
         // Timer cannot accept tasks.
         if (volTimer == null) {
             volTimer = new Timer();
         }
         volTimer.schedule(voltmTask, 5000);
	}

	/**
	 * Cancelling discards every pending hide, so the bar stays up until the next scheduled task
	 * fires; onDestroy calls this to stop the Timer thread.
	 */
	private void resetVolTimer() {
       if (volTimer != null) {
          volTimer.cancel();
          volTimer.purge();
          volTimer = null;
       }
    }
    
	/**
	 * wifiLossActions()- To stop the video when the wifi connectivity got
	 * disconnected
	 */
	@Override
	protected void wifiLossActions() {
    	//pause the video once the wifi connection is lost
		if(m_MediaStream!= null) {
			try {
				// Toggles the player's pause state and closes the shared DRM stream before the
				// base class handling runs.
				playerPauseRestart();
				m_MediaStream.close();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
		
		super.wifiLossActions();
	}

	/**
     * doProvision(...)- To Provision the DRM.
     *  
     * @see ProvisionController
     */
    private boolean doProvision(ProvisionController provisionController) throws MediaException {
        // Returns true only when this call provisioned the device; an already provisioned device
        // or a provisioning run in progress both return false.
        boolean isProvisioned = false;
        if (MediaStream.isProvisioned(getApplicationContext())) {
            logText("This device has already been provisioned.\n");
        }
        else if (provisionController.isProvisioningInProgress()) {
            logText("Provisioning is already in progress.\n");
        }
        else {
            logText("Starting the provisioning Process.\n");
            isProvisioned = provisionController.provision();
            if (isProvisioned) {
                logText("The Provisioning process has completed successfully.\n");
            } else {
                logText("The Provisioning process has failed.\n");
            }
        }
        return isProvisioned;
    }

    protected static void enforceOutputRestrictions() {
        // Static, and needs m_lastView set before the call. Every call builds a fresh receiver,
        // but only the first one is registered. Each relevant HDMI broadcast calls this method
        // again, so the restriction check is repeated with the new state.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Bundle extras;
                if (intent != null) {
                    extras = intent.getExtras();
                } else {
                    extras = null;
                }

                // External display broadcasts carry both hdmi and hdcp values and set
                // m_sawHdmiAction; audio plug broadcasts count only while none has been seen, only
                // for the name hdmi, and assume HDCP off. Each update runs the whole method again.
                if (action.equals(EXTDISP_PUBLIC_STATE) ) {
                    if (extras != null) {
                        m_sawHdmiAction = true;
                        m_hdmiConnected = extras.getInt("hdmi");
                        m_hdcpEnabled = extras.getInt("hdcp");
                        enforceOutputRestrictions();
                    }
                } else if ( !m_sawHdmiAction && action.equals(ACTION_HDMI_AUDIO_PLUG)) {
                    if (extras != null) {
                        String name = extras.getString("name");
                        int state = extras.getInt("state");
                        if ( name.equals("hdmi") ) {
                            m_hdmiConnected = state;
                            m_hdcpEnabled = 0;     // assume it is not enabled when we see this
                            enforceOutputRestrictions();
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXTDISP_PUBLIC_STATE);
        intentFilter.addAction(ACTION_HDMI_AUDIO_PLUG);
        if (m_BroadcastReceiver == null) {
            m_BroadcastReceiver = receiver;
            m_lastView.getApplicationContext().registerReceiver(m_BroadcastReceiver, intentFilter);
        }

        if (m_MediaStream != null && m_MediaStream.isOpen()) {
            try {
                // Checks only while the stream is open and HDMI is connected. If any of the three
                // levels is above 100, HDCP must be on and all three below 200. Example: video 150
                // with both audio levels 0 is allowed with HDCP and refused without; all three at
                // 100 or less is always allowed.
                if (m_hdmiConnected != 0) {
                    MediaOutputRestrictions outputRestrictions = m_MediaStream.getOutputRestrictions();
					boolean allow = true;
					if (outputRestrictions.getUncompressedDigitalVideo() > 100
							|| outputRestrictions.getCompressedDigitalAudio() > 100
							|| outputRestrictions.getUncompressedDigitalAudio() > 100) {
                        if ( m_hdcpEnabled != 0 ) {
                            // with HDCP only levels below 200 are allowed
							allow = outputRestrictions.getUncompressedDigitalVideo() < 200
									&& outputRestrictions.getCompressedDigitalAudio() < 200
									&& outputRestrictions.getUncompressedDigitalAudio() < 200;
                        } else {
                            allow = false;
                        }
                    }
                    // The verdict goes to m_lastView, the most recently created player instance.
                    m_lastView.showVideo(allow);
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The popup checks are posted before runChecker and turboRunChecker are replaced below, so
        // the posted ones are the previous objects; the new ones apply from the next post on.
        resetQuickGuidePopUp();
        resetQuickGuideTurboPopUp();
        // From here on runChecker dismisses the quick guide popup, but only while popupopen says
        // it is showing.
        runChecker = new Runnable() {
            public void run() {
                if (popupopen && pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        };
        //To hide the turbo Scroll Popup.
        turboRunChecker = new Runnable() {
            public void run() {

                if (turboPopUp != null) {
                    turboScrollVisible = false;
                    turboPopUp.dismiss();
                    qgView.invalidate();
                    turboPopUp = null;
                }
            }
        };
        if (m_sdkPlayer != null) {
        	m_sdkPlayer.getDuration();
            // A duration of 0 or less ends the session with playStop, which finishes the activity;
            // otherwise playerPauseRestart toggles the player and mIsPaused is set for the
            // handler.
            if (m_sdkPlayer.getDuration()<=0) {
            	Logging.i(TAG, "OBTERIA", "playstop from onpausemethod");
                try {
                    playStop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            } else {
                playerPauseRestart();
                mIsPaused = true;
            }
        }
    }

    @Override
    protected void onStop() {
        Logging.i(TAG, "onstop", "from onstop()--play");
        
        if (m_sdkPlayer != null) {	
    		Log.d(TAG, "onStop: trying to stop the current player.");
        
    		// Pause, close and destroy release the player; nulling it makes the handler drop
    		// messages and makes setSecondaryAudio and surfaceCreated do nothing.
    		m_sdkPlayer.pause();
    		m_sdkPlayer.close();
    		m_sdkPlayer.destroy();
    		m_sdkPlayer = null;
    	}
        
        super.onStop();
    }

    public void quickGuideImpl(){
    	OmnitureData.send(OmnitureData.PageNameEnum.QuickGuide,mContext,OptimumApplication.getInstance());
    	Logging.i(TAG,"quickGuide","Clicking quickGuide from livetv");
		// Raised on every call, even when a popup is already open; the dismiss listener lowers it.
		OptimumConstants.quickGuideFromLiveTVPlayer = true;
		if (!quickGuideInAction){
			quickGuideInAction =true;
			turboScrollVisible = false;
			
			// Popup width is 60% of the display width, for example 768 px on a 1280 px display, or
			// 394 scaled by Utils.gScale on large screens; the height fills the parent.
			int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
			if (Utils.isLargeScreen){
				width = (int) (394F * Utils.gScale);
			}
			int height = RelativeLayout.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//quick_guide xml will populate the popup windows layout
			View layout = inflater.inflate(R.layout.quick_guide, (ViewGroup) findViewById(R.id.qgView));
			
			//to populate the channel info
			qgView = (QuickGuideChannel) layout.findViewById(R.id.qgChannelLayout);
			quickGuideScrollView = (QuickGuideScrollView) layout.findViewById(R.id.qgView);
			Typeface headerFace = Typefaces.get(
			layout.getContext(), FontTypeEnum.HELVETICA_77_BOLD);

			TextView nowText = (TextView) layout.findViewById(R.id.qgNowLayer);
			if(Utils.isLargeScreen){// tablet
				nowText.setTextColor(Color.rgb(24, 108, 124));
			}else{//mobile.
				nowText.setTextColor(Color.rgb(23, 103, 118));
			}
			nowText.setTypeface(headerFace);
			if(Utils.isLargeScreen){
				nowText.setTextSize(Utils.calculateFontSize(17.23F));
			}else{
				nowText.setTextSize(25);
			}
			nowText.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The now label starts a quarter of the popup width in, plus 2 px.
			llp.setMargins((int) (width * 0.25) + 2, 0, 0, 0);
			nowText.setLayoutParams(llp);
			// The guide starts at the first slot each time it opens.
			QuickGuideScrollView.curSlot = 0;
			
			//Show the popup window
			pw = new PopupWindow(layout, width, height, true);
			// Shown at the right edge over the video with a plain PaintDrawable background.
			pw.setBackgroundDrawable(new PaintDrawable());
			pw.showAtLocation(layout, Gravity.RIGHT, 0, 0);
			Logging.i(TAG,"checkthis","chck1");
			popupopen = true;
			///Dialog to display the loading screen while building the channel content
			loadingDialog = new Dialog(this, R.style.customProgressDialog);
			// This loading dialog is separate from the player's; closeProgressBar dismisses it.
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.custom_progress_dialog);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			
			// The inflater and popup are handed to QuickGuideScrollView through static fields
			// before the task starts.
			QuickGuideScrollView.mInflator = inflater;
			QuickGuideScrollView.pw = pw;
			// Starting an async task for quickGuideList Details
			QuickGuideTask quickGuideTask = new QuickGuideTask(mContext,quickGuideScrollView);
			// Fills the guide on a background task, which is also added to asyncCancelList.
			quickGuideTask.execute();
			asyncCancelList.add(quickGuideTask);
			
			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Dismissal reopens the gate and, 100 ms later, shows the player controls
					// again.
					popupopen = false;
					Logging.i(TAG,"quickGuide popup window dismiss","dismissing quickGuide Window");
					quickGuideInAction = false;
					new Handler().postDelayed(
							new Runnable(){
								@Override
								public void run() {
								showMediaControllerImpl();
								}
								},100);
					OptimumConstants.quickGuideFromLiveTVPlayer = false;
				}
			});
			// The controls are hidden while the guide is open, through the handler, so only once a
			// player exists.
			hideController();
			}
	}
    
    public void openQuickGuideErrorDialog() {
		
		ErrorDialog errDialog;
			if(!Utils.isLargeScreen){
 				 errDialog = new ErrorDialog((Activity) mContext, "Unable to retrieve Program Details. Please try later. (Error L107)", PopupType.EPG,200,200,1);          
 			}else{
 				 errDialog = new ErrorDialog((Activity) mContext, "Unable to retrieve Program Details. Please try later. (Error L107)", PopupType.EPG,250,180,1,true);
 			}
    	
    	
    	final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				// OK dismisses both the error and the guide popup, so pw must already exist.
				pw.dismiss();
			}
		});
		errorDialogHolder.show();
	}
    
    public void setPopupHeight() {
        View list = pw.getContentView().findViewById(R.id.qgChannelLayout);
        // Expand popup list if it doesn't fill popup
        int defListHeight = QuickGuideParser.quickGuidesList.size() * QuickGuideScrollView.gSlotHeight;
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.width = list.getLayoutParams().width;
        // Height is the entry count times the slot height, for example 20 channels at 60 px give
        // 1,200 px; afterwards the dismiss countdown restarts.
        params.height = defListHeight;

        list.setLayoutParams(params);
        list.invalidate();
        resetQuickGuidePopUp();
    }

    public void closeProgressBar() {
        // A second call does nothing once the dialog is dismissed and cleared.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    public void resetQuickGuidePopUp() {

        // One shared Handler, made on first use, carries both the guide and turbo popup checks.
        // Removing the pending runChecker and posting it again restarts the POPUP_DISMISS_TIME
        // countdown.
        if (mChecker != null) {
            mChecker.removeCallbacks(runChecker);
        } else {

            mChecker = new Handler();
        }
        mChecker.postDelayed(runChecker, QuickGuideScrollView.POPUP_DISMISS_TIME);

    }
    
    public void resetQuickGuideTurboPopUp() {

        if (mChecker != null) {
            mChecker.removeCallbacks(turboRunChecker);
        } else {

            mChecker = new Handler();
        }
        // The turbo popup check restarts with a fixed 1,000 ms delay.
        mChecker.postDelayed(turboRunChecker, 1000);

    }

    /**
     * Touches outside the video surface go to the same detector, so a single tap anywhere toggles
     * the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	Logging.i(TAG, "[onTouchEvent]", "calling touch event");
        return gestureDetector.onTouchEvent(event);//To hide the seek bar and pin, more info and back button.
    }


    /**
     * onDestroy(...)- Destroy functionality once the activty got cleared from the screen.
     */
    @Override
    protected void onDestroy() {
    	isProgramInfoVisible = false;
    	if (mIdleRunChecker != null) {
            handler.removeCallbacks(mIdleRunChecker);
        
        }

        // cleanup runs here too, so the listeners are unregistered even when no other exit ran it;
        // resetVolTimer stops the volume Timer.
        cleanup();
        resetVolTimer();
        // A newer player instance overwrites m_lastView, so only the latest instance unregisters
        // and clears the shared receiver.
        if (m_BroadcastReceiver != null && m_lastView == this) {
            getApplicationContext().unregisterReceiver(m_BroadcastReceiver);
            m_BroadcastReceiver = null;
        }

        super.onDestroy();
        backButtonPressed = false;
    }

    //for replacing the recently played channels
    public void recentlyPlayedChannels() {

        // Out-of-home users get neither the history map nor a new history entry; the TV-to-go loop
        // below runs for every user.
        boolean oohUser = settings.getBoolean("out_of_home", false);
        String valuestored = "";
        
        LoadDataTVtoGoRecentlyVisited visitedAppData = new LoadDataTVtoGoRecentlyVisited(mContext);
                // For each TV-to-go entry, the first category whose out-of-home call sign equals
                // the current call sign, ignoring case, is recorded as a recently visited app
                // unless its network is already listed; the inner loop stops at that match.
                for (int count = 0; count < Utils.tvtogoResponse.size(); count++) {
                    for(int j=0;j<Utils.tvtogoResponse.get(count).category.size();j++){
                        if(!TextUtils.isEmpty(Utils.tvtogoResponse.get(count).category.get(j).oohCallsign) && Utils.tvtogoResponse.get(count).category.get(j).oohCallsign.toLowerCase().equalsIgnoreCase(callsign.toLowerCase())){
                            if(!Utils.recentlyVisitedAppList.contains(Utils.tvtogoResponse.get(count).category.get(j).network.toString())) {
                                visitedAppData.openLiveTv = true;
                                visitedAppData.recentlyVisitedApp(Utils.tvtogoResponse.get(count).category.get(j));
                            }
                            break;
                        }
                    }
                }

        // History is stored per user under the logged-in username plus recent_viewed_chn; with no
        // username the key starts with "null".
        String recentChannelsMapping = settings.getString("logged_in_username".toString(), null) + "recent_viewed_chn".toString();
        valuestored = settings.getString(recentChannelsMapping, "");
        
        Logging.i("Live Tv Recently", "Test ", valuestored);
        if (recentlyviewdchannels != null)
            recentlyviewdchannels.clear();
        if (!(valuestored.equalsIgnoreCase(""))) {
           
        	// Stored form is number,callsign entries joined by a pipe. Only the first eight
        	// entries are read, walking backwards; "5,AAA|12,BBB" gives {5=AAA, 12=BBB}. An entry
        	// without a comma throws ArrayIndexOutOfBoundsException.
        	String[] calls = valuestored.split("\\|");
            int noOfCallSigns;
            if (calls.length > 8)
                noOfCallSigns = 8;
            else
                noOfCallSigns = calls.length;
            
            
            int counter = 0;
            for (int i = noOfCallSigns - 1; counter<8&&i>=0;i--) {
            	Logging.d("Test", "XXXRemove" , "noOfCallSigns" +  noOfCallSigns + "; counter :"  + counter +  "; i:" + i);
                String combo = calls[i];
                String channelCallsignAndChannelNo[] = combo.split(",");
                String chNumber = channelCallsignAndChannelNo[0];
                String callsignstored = channelCallsignAndChannelNo[1];
                Logging.d("Live Tv", "recent channels mapping", chNumber);
                
    
                Logging.i(TAG, "SHARED" + i, chNumber + "," + callsignstored);


                if (!oohUser) {
					recentlyviewdchannels.put(chNumber, callsignstored);
				}

			}
        }
        else
        	playedchannel.delete(0, playedchannel.length());
        
        // A channel not yet in the map is appended, the first entry without a leading pipe.
        // Example: stored "5,AAA" plus channel 12 with call sign BBB is saved as "5,AAA|12,BBB",
        // and checkForAutoRefreshHomeScreen is raised.
        if (mStrVideoPath != null) {
            if (!recentlyviewdchannels.containsKey(channelnumberplayed) && !oohUser) {
            	checkForAutoRefreshHomeScreen = true;
                String value;
                if (valuestored != null && valuestored.trim().length() > 0) {
                		playedchannel.append(valuestored);
	                    value = "|" + channelnumberplayed + ",";
                } else {
                    value = channelnumberplayed + ",";
                }
                
                playedchannel.append(value);
                playedchannel.append(callsign);
                
                Logging.i(TAG, "Playablechannel", playedchannel.toString());

                // commit writes the preference synchronously on the calling thread.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(recentChannelsMapping, playedchannel.toString());
                editor.commit();
            } else {
                Logging.i(TAG, "DUPLICATE", "already has the value");


            }
        }
        Logging.i(TAG, "recentlyviewdchannels", recentlyviewdchannels.toString());
        
        Logging.i(TAG, "recentlyviewdchannels", recentlyviewdchannels.toString());

    }
    
    public void checkEventNotification(MediaEventType eventtype,
    		MediaEventData additiondata) {

    	// Only logs, except abuse and root detection, which show a dialog that stops playback and
    	// ends the process; DRM_COMMON_INIT_FAILED shares the logging of DRM_LICENSE_NOT_FOUND.
    	switch (eventtype) {

    	// ==Generated when content license
		// updated==// completed
		case LICENSE_UPDATED:
			Logging.i(TAG, "EVENTYPE", eventtype.toString());
			break;

		// ==Generated when content license failed==//
        case LICENSE_UPDATE_FAILED:
        	Logging.i(TAG, "EVENTYPE", eventtype.toString());

        	break;

        // ==Generated when primary DRM binds
        // failed==//
        case DRM_BIND_FAILED:
        	Logging.i(TAG, "EVENTYPE", eventtype.toString());
        	break;

        case DRM_COMMON_INIT_FAILED:

            case DRM_LICENSE_NOT_FOUND:
            	Logging.i(TAG, "EVENTYPE", eventtype.toString());
            	break;

             // ==Generated when abuse of the user's
             // account is detected==//
            case ABUSE_DETECTED:
            	Logging.i(TAG, "EVENTYPE", eventtype.toString());
            	
            	showMessageForViolation("This application will not allow tamper or debug. (Error L102)");
            	
            	break;

             // ==Generated when the device is rooted==//
            case ROOT_DETECTED:
            	Logging.i(TAG, "EVENTYPE", eventtype.toString());
        				showMessageForViolation("This application is not supported in Rooted devices. (Error L103)");
        		
            	break;

             // ==Generated when the device is not rooted==//
            case ROOT_NOT_DETECTED:
            	Logging.i(TAG, "EVENTYPE", eventtype.toString());
            	break;
            default:
            	break;

    	}
	}
   
    private void showMessageForViolation(String violationMasg) {
    	
    	ErrorDialog errDialog;
		if(!Utils.isLargeScreen){
 				 errDialog = new ErrorDialog(this, violationMasg, PopupType.EPG,200,200,1);          
 			}else{
 				 errDialog = new ErrorDialog(this, violationMasg, PopupType.EPG,250,180,1,true);
 			}
		
        final Dialog errorDialogHolder1 = errDialog.createBlankDialog();
        // OK stops the session, sends the task to the back and then ends the process with
        // System.exit(1).
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder1.dismiss();
                
                Logging.i(TAG, "OBTERIA", "playstop from abuse/root");
                try {
                    playStop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
                moveTaskToBack(true);
                System.exit(1);
            }
        });
        errorDialogHolder1.show();
    	
	}

    /**
     * Loads the mini guide on a background thread, then decides between the PIN pad and starting
     * the stream; doInBackground reads the callsign field rather than its parameter.
     */
    public class LivetvAsync extends AsyncTask<String, Long, String> {
   
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       
    }

    @Override
    protected String doInBackground(String... params) {
    	Logging.p("LiveTVPlayer page loaded , MiniGuide Parsing Start");
        MiniGuideParser mini_parser = new MiniGuideParser(mContext);
        mini_parser.setCallSign(callsign);
        // finalhash is written here on the worker thread and read in onPostExecute on the main
        // thread; AsyncTask makes the write visible there.
        finalhash = null;
        finalhash = mini_parser.getContent();

        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        
    	// A null or empty result shows the channel error dialog, whose OK stops playback.
    	if (finalhash != null && finalhash.size() > 0) {
            finalhash.toString();
            String Tvrating = finalhash.get("tvrating");
            String mpaa = finalhash.get("mpaa");
            String advisory = finalhash.get("adv");
            boolean settingsBlocked = false;
            boolean blocked = false;
            //check to see if a setting is turned on.
                    Logging.p("LiveTVPlayer - parental control iniated");
            // Ratings are checked only when the PIN setting is ON, and the checks stop at the
            // first match: the tvrating and mpaa values against the blocked ratings, then the
            // advisory against the blocked content list.
            if (SettingsUtils.pinONOff != null && SettingsUtils.pinONOff.equalsIgnoreCase("ON")) {
                Logging.i(TAG, "onPostExecute LivetvAsync" ,"Initil check of blocked...");
                settingsBlocked = true;	
            }
            
            //check to see if the content is blocked.
                    Logging.i(TAG, "onPostExecute LivetvAsync" ,"Parental Controls Check Starts");
            if(settingsBlocked) {
	                    Logging.i(TAG, "onPostExecute LivetvAsync" ,"settingsBlocked"+ settingsBlocked);
	            if (!blocked)
	                blocked = Utils.checkBlockedForARating(Tvrating, SettingsUtils.ratingBlocked);
	            if (!blocked)
	            	blocked = Utils.checkBlockedForARating(mpaa, SettingsUtils.ratingBlocked);
	            if (!blocked)
	            	blocked = Utils.checkBlockedForARating(advisory, SettingsUtils.contentBlocked);
                    Logging.i(TAG, "onPostExecute LivetvAsync" ,"Blocked "+ blocked);
            }
            // The top text is set before branching, so a blocked program still shows the channel
            // and, depending on hideBlockedTitles, its title.
            settoptext(blocked);
            
                    Logging.i(TAG, "onPostExecute LivetvAsync" ,"Blocked After SetTopText "+blocked);

            // Blocked content hides the captioning button and opens the PIN pad; an accepted PIN
            // later calls callLiveTvTask from pinListener.
            if (blocked || isChannelBlocked) {
                Logging.i(TAG, "onPostExecute LivetvAsync" ,"loadParentalControl");
                        Logging.p("LiveTVPlayer parental control block program");
                        ccsapButton.setVisibility(View.GONE);
            	loadParentalControl();
            }
                    else {
                    	Logging.i(TAG, "onPostExecute LivetvAsync" ,"loadParentalControl");
            	callLiveTvTask();
                        Logging.p(TAG+" - LiveTVPlayer parental control program not blocked");
            }
            // The controls are shown in both cases, with their five second hide scheduled.
            showMediaControllerImpl();

        } else {
        	showErrorDialog("There is a problem viewing this channel. Please try again later. (Error L105)");
        }

    }

}
    
    private void callLiveTvTask(){
	   // The captioning button is made visible only from KitKat on; changeCCSAPButtonState hides
	   // it again when secondary audio is not enabled in settings.
	   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
	        ccsapButton.setVisibility(View.VISIBLE);
	    }
	    showProgressBar();
		// Livetvtask gets the channel's call sign, the context and this activity; the loading
		// dialog stays until playVideo or an error closes it.
		getm3u8 = new Livetvtask(livetvvo, mContext,callsign,currItem);
		getm3u8.execute();
	    asyncCancelList.add(getm3u8);	 
    }
                  
    public void onPlayerEngineVideoError(int errorCode) {
        Logging.i(TAG, "onPlayerEngineVideoError", "onPlayerEngineVideoError-" + errorCode);
        Logging.i(TAG, "onPlayerEngineVideoError", "onPlayerEngineVideoError-" + errorCode);
        // The message is the stored text plus "Error code: " and the number; its OK runs playStop.
        showErrorDialog(getResources().getString(R.string.UNABLE_TO_PLAY_THE_VIDEO3)+ "Error code"+ ": "+ errorCode);
        
    }
    
  public void displayerror(String mssg){
        hideProgressBar();
        // Like showErrorDialog, but without the base class call, with a 400 by 500 dialog on large
        // screens, and with OK doing only cleanup and finish, without the stop-session request.
        if(!erroDialogVisible){
        	erroDialogVisible = true;
        ErrorDialog errDialog;
        
        if(!Utils.isLargeScreen){
			 errDialog = new ErrorDialog((Activity) mContext, mssg, PopupType.EPG,200,200,1);          
			}else{
			 errDialog = new ErrorDialog((Activity) mContext, mssg, PopupType.EPG,400,500,1,true);
			}
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				erroDialogVisible = false;
				cleanup();
				finish();
			
				
			}
		});
		errorDialogHolder.show();
   }
    }
  
  public void displayGreenMessage(String mssg){
      hideProgressBar();
      // Alert-style message whose OK starts the DRM video call through irdetovediocall instead of
      // closing the player.
      if(!erroDialogVisible){
      	erroDialogVisible = true;
      ErrorDialog errDialog;
      
      if(!Utils.isLargeScreen){
			 errDialog = new ErrorDialog((Activity) mContext, mssg, PopupType.ALERT,200,200,1);          
		}else{
			 errDialog = new ErrorDialog((Activity) mContext, mssg, PopupType.ALERT,250,180,1,true);
		}
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				erroDialogVisible = false;
				irdetovediocall();
				
				
			}
		});
		errorDialogHolder.show();
 }
  }
  
  public void irdetovediocall(){
	  
	  DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
	  dbLoggingParameters.requestUrl = controllerUrl;
	  dbLoggingParameters.requestResponse = controllerresponse;
	  dbLoggingParameters.sessionId = sessionId;
	  dbLoggingParameters.streamingUrl = streamingUrlForDblogging;
	  dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;
	  
	  
	  Logging.p("LiveTVPlayer, ObteriaVideoCall-Start");
	  System.currentTimeMillis();
	 // The DRM helper is given the same stream URL that the player opens.
	 mDRMHelper.irdetovideocall(mStrVideoPath);
	  
  }
  
  public void closeLiveTv(){
	  
	  // Same exit as the back button, including its origin flag reset.
	  backButtonImpl();
  }
  /**
   * onPlayerEngineVideoCompleted(...)- When the video player has been completed.
   */
    public void onPlayerEngineVideoCompleted() {
        // End of stream ends the session the same way the error dialogs do.
        try {
            Logging.d(TAG, "onPlayerEngineVideoCompleted", "Video is completed");
            playStop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * elementsSetup(...)- Binds the PIN pad views of the parental control Pop-Up and their listeners.
     */
    private void elementsSetup() {

        // Must run after loadParentalControl inflates parentalLayout, since every view here is
        // looked up in it.
        pin0 = (TextView) parentalLayout.findViewById(R.id.qgPin0);
        pin1 = (TextView) parentalLayout.findViewById(R.id.qgPin1);
        pin2 = (TextView) parentalLayout.findViewById(R.id.qgPin2);
        pin3 = (TextView) parentalLayout.findViewById(R.id.qgPin3);
        pin4 = (TextView) parentalLayout.findViewById(R.id.qgPin4);
        pin5 = (TextView) parentalLayout.findViewById(R.id.qgPin5);
        pin6 = (TextView) parentalLayout.findViewById(R.id.qgPin6);
        pin7 = (TextView) parentalLayout.findViewById(R.id.qgPin7);
        pin8 = (TextView) parentalLayout.findViewById(R.id.qgPin8);
        pin9 = (TextView) parentalLayout.findViewById(R.id.qgPin9);

        subText = (TextView) parentalLayout.findViewById(R.id.qgSubTxt);
        instr = (TextView) parentalLayout.findViewById(R.id.qgPinInstr);

        input1 = (TextView) parentalLayout.findViewById(R.id.textPin1);
        input2 = (TextView) parentalLayout.findViewById(R.id.textPin2);
        input3 = (TextView) parentalLayout.findViewById(R.id.textPin3);
        input4 = (TextView) parentalLayout.findViewById(R.id.textPin4);

        cancelText = (TextView) parentalLayout.findViewById(R.id.qg_parental_cancel);
         
        Utils.returnView(pin0, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin4, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin5, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin6, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin7, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin8, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        Utils.returnView(pin9, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        
        if(Utils.isLargeScreen || Utils.isLargeScreenHD){
        	Utils.returnView(subText, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 23, mContext);
        }else{
        	Utils.returnView(subText, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 15, mContext);
        }
        
        Utils.returnView(instr, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 15, mContext);
        Utils.returnView(cancelText, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 13, mContext);
        
        Utils.returnView(input1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30, mContext);
        Utils.returnView(input2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30, mContext);
        Utils.returnView(input3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30, mContext);
        Utils.returnView(input4, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30, mContext);
         
        // These tags are the digits pinListener appends to secretPin.
        pin0.setTag("0");
        pin1.setTag("1");
        pin2.setTag("2");
        pin3.setTag("3");
        pin4.setTag("4");
        pin5.setTag("5");
        pin6.setTag("6");
        pin7.setTag("7");
        pin8.setTag("8");
        pin9.setTag("9");

        // textPin1 to textPin4 look up the same ids as input1 to input4, so both sets of names
        // point at the four star slots.
        textPin1 = (TextView) parentalLayout.findViewById(R.id.textPin1);
        textPin2 = (TextView) parentalLayout.findViewById(R.id.textPin2);
        textPin3 = (TextView) parentalLayout.findViewById(R.id.textPin3);
        textPin4 = (TextView) parentalLayout.findViewById(R.id.textPin4);

        errorMsg = (TextView) parentalLayout.findViewById(R.id.qg_parental_error);

        textPin1.setGravity(Gravity.CENTER);
        textPin2.setGravity(Gravity.CENTER);
        textPin3.setGravity(Gravity.CENTER);
        textPin4.setGravity(Gravity.CENTER);

        pin0.setOnClickListener(pinListener);
        pin1.setOnClickListener(pinListener);
        pin2.setOnClickListener(pinListener);
        pin3.setOnClickListener(pinListener);
        pin4.setOnClickListener(pinListener);
        pin5.setOnClickListener(pinListener);
        pin6.setOnClickListener(pinListener);
        pin7.setOnClickListener(pinListener);
        pin8.setOnClickListener(pinListener);
        pin9.setOnClickListener(pinListener);


    }

    /**
     * Digits pressed in the current attempt; pinListener acts on presses 1 to 4, ignores later
     * ones, and resets it after a wrong PIN, as does cancel.
     */
    int pinPressCount = 0;
    
    public View.OnClickListener pinListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            pinPressCount++;
            switch (pinPressCount) {
                // The first digit clears the previous attempt's stars, and the error line on small
                // screens or the instruction text on large ones.
                case 1:
                 	if(!Utils.isLargeScreen && errorMsg != null){
                            errorMsg.setVisibility(View.GONE);
                 	}else{
                 		instr.setText(null);
                 	}
                    textPin1.setText("");
                    textPin2.setText("");
                    textPin3.setText("");
                    textPin4.setText("");
                    textPin1.setText("*");
                    secretPin.append(view.getTag());
                    
                    break;

                case 2:
                    textPin2.setText("*");
                    secretPin.append(view.getTag());
                    
                    break;

                case 3:
                    textPin3.setText("*");
                    secretPin.append(view.getTag());
                    
                    break;

                // The fourth digit completes the PIN; the check waits one second so the last star
                // is drawn first.
                case 4:
                    textPin4.setText("*");
                    secretPin.append(view.getTag());
                    allPinsPressed = true;
                    Logging.i(TAG, "[onClickListener]", "" + secretPin.toString().length());
                    myPin = secretPin.toString();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Accepted when it matches either the confirmed PIN from parental
                            // settings or the stored parental PIN. Acceptance switches PIN
                            // protection OFF in SettingsUtils, removes the blocked overlay and
                            // Enter PIN button, and starts the stream.
                            if ((allPinsPressed) && (myPin.equals(ParentalSettingsHome.confirmedPin) || myPin.equals(SettingsUtils.parentalPin))) {
                                Logging.i(TAG, "[onClickListener]", "PIN accepted");
                                failCount = 0;
                                SettingsUtils.pinONOff = "OFF";
                                SettingsUtils.isPinOnOff = false;
                                SettingsUtils.reset_handler(true);
                                m_prgBlockedSurface.setVisibility(View.GONE);
                                btnEnterPin.setVisibility(View.GONE);
                                moreInfoButton.setVisibility(View.VISIBLE);
                                if(!Utils.isLargeScreen){
                                	if (errorMsg != null) {
                                        errorMsg.setVisibility(View.GONE);
                                    }
                                }
                               
                                allPinsPressed = false;
                                isChannelBlocked = false;
                                parentalWindow.dismiss();
                                setProgramTitlesOnTop(false);
                                callLiveTvTask();
                                
                            } else if ((allPinsPressed) && (!myPin.equals(ParentalSettingsHome.confirmedPin) || !myPin.equals(SettingsUtils.parentalPin))) {

                                // A wrong PIN counts toward five; the fifth disables all digits
                                // and stores parental_Pin_Blocked, leaving the stars in place.
                                // Earlier failures clear the attempt so a new PIN can be typed.
                                failCount++;
                                if (failCount == 5) {
                                	instr.setText(getApplicationContext().getResources().getString(R.string.pin_blocked));
                                    instr.setTextColor(Color.RED);
                                    pin0.setEnabled(false);
                                    pin1.setEnabled(false);
                                    pin2.setEnabled(false);
                                    pin3.setEnabled(false);
                                    pin4.setEnabled(false);
                                    pin5.setEnabled(false);
                                    pin6.setEnabled(false);
                                    pin7.setEnabled(false);
                                    pin8.setEnabled(false);
                                    pin9.setEnabled(false);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean("parental_Pin_Blocked", true);
                                    editor.commit();
                                    SettingsUtils.reset_handler(true);
                                    return;
                                }
                                pinPressCount = 0;
                                secretPin.delete(0, secretPin.length());
                                if(!Utils.isLargeScreen && errorMsg != null){
                                        errorMsg.setVisibility(View.VISIBLE);
                                }else{
                                	String errorMessage = getResources().getString(R.string.invalid_pin);
                                	instr.setText(errorMessage);
                                	instr.setTextColor(Color.RED);
                                }
                                allPinsPressed = false;
                                textPin1.setText("");
                                textPin2.setText("");
                                textPin3.setText("");
                                textPin4.setText("");
                            }
                        }

                    }, 1000);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * loadParentalControl(...)- To load the parental control Pop-Up Screen.
     */
    private void loadParentalControl() {
    	// Called from LivetvAsync for blocked content and from the Enter PIN button; each call
    	// inflates a new pad and popup.
    	hideProgressBar();
        Logging.p("LiveTVPlayer,  LoadParentalControl- Start");
        LayoutInflater parentalControlPopupInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // windowWidth takes TVGridUtils.gWindowHeight and windowHeight takes gWindowWidth. The
        // popup is 90% of the first and 85% of the second, so 720 and 1280 give 648 by 1088 px.
        windowWidth = TVGridUtils.gWindowHeight;
        windowHeight = TVGridUtils.gWindowWidth;
        
        // The blocked surface covers the video, more info is hidden, and Enter PIN is shown so the
        // pad can be opened again after cancel.
        m_prgBlockedSurface.setVisibility(View.VISIBLE);
        moreInfoButton.setVisibility(View.GONE);
        btnEnterPin.setVisibility(View.VISIBLE);
        isProgramInfoVisible = true;
        
        fadePopup();
        
        secretPin = new StringBuilder();
        
        parentalLayout = parentalControlPopupInflater.inflate(R.layout.qg_setpin, (ViewGroup) findViewById(R.id.qg_setpin_master));
        
        int width = (int) (windowWidth * 0.9);
        int height = (int) (windowHeight * 0.85);
        
        parentalWindow = new PopupWindow(parentalLayout, width, height, true); // w, h


        parentalWindow.setBackgroundDrawable(new PaintDrawable());
        parentalWindow.setFocusable(true);
        parentalWindow.setTouchable(true);
        // Focusable and touchable, but outside touches do not close it.
        parentalWindow.setOutsideTouchable(false);
        parentalWindow.update();
        parentalWindow.showAtLocation(parentalLayout, Gravity.CENTER, 0, 10);
        Logging.p("LiveTVPlayer parental control popup opened");
        // Runs after inflate and show, binding the digit views and their listener.
        elementsSetup();
		
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pinPressCount = 0;
                parentalWindow.dismiss();
            }
        });

        // Dismissal by any route hides the fade overlay shown by fadePopup.
        parentalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            	Logging.i(TAG, "[onTouch]", "" + secretPin.length());
            	liveTvParentalPopupFade.setVisibility(View.GONE);
            	Logging.p("LiveTVPlayer parental control popup closed");
            }
        });
        Logging.p("LiveTVPlayer,  LoadParentalControl- End");
    }
    
	private void fadePopup() {
		if (liveTvParentalPopupFade != null) {
			liveTvParentalPopupFade.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * putObteriaSampleData(...)- Builds the license server custom data for the current session.
	 */
    private LicenseServerCustomData putObteriaSampleData() {
    	DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
    	dbLoggingParameters.requestUrl = controllerUrl;
    	dbLoggingParameters.requestResponse = controllerresponse;
    	dbLoggingParameters.sessionId = sessionId;
    	dbLoggingParameters.streamingUrl = streamingUrlForDblogging;
    	dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;
		LicenseServerCustomData licenseServerCustomData = null;
		OptimumVideoOutputConnector optimumVideoOutputConnector;
		try {
			// Same slicing as StopSessionAsyncTask, from after "sessionid=" up to "&ipaddress". A
			// null response or missing marker throws, and the catch returns null, so callers must
			// handle null.
			sessionId = controllerresponse.substring(controllerresponse.indexOf("sessionid") + 10, controllerresponse.indexOf("&ipaddress"));
			optimumVideoOutputConnector = new OptimumVideoOutputConnector();
			List<OptimumVideoOutputConnector> list = new ArrayList<OptimumVideoOutputConnector>();

			licenseServerCustomData = new LicenseServerCustomData();
			licenseServerCustomData.setSessionId(sessionId);
			// Username and auth token come from preferences and default to an empty string.
			licenseServerCustomData.setOptimumId(settings.getString(InitialCheckEnum.LOGGED_IN_USERNAME.toString(), ""));
			licenseServerCustomData.setAuthToken(settings.getString(InitialCheckEnum.USER_AUTHTOKEN.toString(), ""));
			licenseServerCustomData.setCallSign(callsign);
			licenseServerCustomData.Platform("Android");
			licenseServerCustomData.setClientId("ClientID");
			licenseServerCustomData.setOperatingSystemVersion(android.os.Build.VERSION.RELEASE);
			licenseServerCustomData.Manufacturer(android.os.Build.MANUFACTURER);
			licenseServerCustomData.Brand(android.os.Build.BRAND);
			licenseServerCustomData.setModel(android.os.Build.MODEL);
				// One embedded connector always; an external one is added only when VOCNotifier
				// reports video out enabled, making connectorCount 2.
				optimumVideoOutputConnector.Init("Embedded",false,false);	
				list.add(optimumVideoOutputConnector);
				int connectorCount = 1;
				if(VOCNotifier.isVideoOutEnabled()) {
					connectorCount++;
					OptimumVideoOutputConnector VideoOutputConnector = new OptimumVideoOutputConnector();
					VideoOutputConnector.Init("External",false,false);
					list.add(VideoOutputConnector);
					licenseServerCustomData.setConnectorList(list);
				}

				licenseServerCustomData.setconnectorCount(connectorCount);
				licenseServerCustomData.setConnectorList(list);

		} catch (Exception e) {
			Logging.e(className,"putObteriaSampleData", e);
						Logging.exceptionLogger("", e, OptimumConstants.LOGGING_LEVEL.ERROR,
									OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.LIVE_TV, dbLoggingParameters);
			CrashlyticsHelper.logException(e);
			licenseServerCustomData = null;
		}
		return licenseServerCustomData;
	}
	
	/**
	 * Writes the custom data as UTF-8 XML under LicenseServerCustomData. Session, id, token and
	 * call sign come from the object, while platform and device fields are written straight from
	 * Build; each connector becomes one element with its CGMSA and HDCP flags as true or false and
	 * its type.
	 */
	private String getObteriaSampleData(LicenseServerCustomData licenseServerCustomData) throws Exception{
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "LicenseServerCustomData");
            xmlSerializer.startTag("", "SessionId");
            xmlSerializer.text(licenseServerCustomData.getSessionId());
            xmlSerializer.endTag("", "SessionId");
            xmlSerializer.startTag("", "OptimumId");
            xmlSerializer.text(licenseServerCustomData.getOptimumId());
            xmlSerializer.endTag("", "OptimumId");
            xmlSerializer.startTag("", "AuthToken");
            xmlSerializer.text(licenseServerCustomData.getAuthToken());
            xmlSerializer.endTag("", "AuthToken");
            xmlSerializer.startTag("", "CallSign");
            xmlSerializer.text(licenseServerCustomData.getCallSign());
            xmlSerializer.endTag("", "CallSign");
            xmlSerializer.startTag("", "Platform");
            xmlSerializer.text("Android");
            xmlSerializer.endTag("", "Platform");
            xmlSerializer.startTag("", "OperatingSystemVersion");
            xmlSerializer.text(android.os.Build.VERSION.RELEASE);
            xmlSerializer.endTag("", "OperatingSystemVersion");
            xmlSerializer.startTag("", "Manufacturer");
            xmlSerializer.text(android.os.Build.MANUFACTURER);
            xmlSerializer.endTag("", "Manufacturer");
            xmlSerializer.startTag("", "Brand");
            xmlSerializer.text(android.os.Build.BRAND);
            xmlSerializer.endTag("", "Brand");
            xmlSerializer.startTag("", "Model");
            xmlSerializer.text(android.os.Build.MODEL);
            xmlSerializer.endTag("", "Model");
            xmlSerializer.startTag("", "ConnectorCount");
            xmlSerializer.text(Integer.toString(licenseServerCustomData.getconnectorCount()));
            xmlSerializer.endTag("", "ConnectorCount");
            xmlSerializer.startTag("", "ConnectorList");
            List<OptimumVideoOutputConnector> list = licenseServerCustomData.getConnectorList();
        	for (OptimumVideoOutputConnector optimumVideoOutputConnector : list) {
        		xmlSerializer.startTag("", "OptimumVideoOutputConnector");
                boolean cgmsa = optimumVideoOutputConnector.getCanEnableCgmsa();
                String cgmsaText = new Boolean(cgmsa).toString();
                boolean hdcp = optimumVideoOutputConnector.getCanEnableHdcp();
                String hdcpText = new Boolean(hdcp).toString();
                xmlSerializer.startTag("", "CanEnableCgmsa");
                xmlSerializer.text(cgmsaText);
                xmlSerializer.endTag("", "CanEnableCgmsa");
                xmlSerializer.startTag("", "CanEnableHdcp");
                xmlSerializer.text(hdcpText);
                xmlSerializer.endTag("", "CanEnableHdcp");
                xmlSerializer.startTag("", "ConnectorType");
                xmlSerializer.text(optimumVideoOutputConnector.getConnectorType());
                xmlSerializer.endTag("", "ConnectorType");
                xmlSerializer.endTag("", "OptimumVideoOutputConnector");
        	}
        	xmlSerializer.endTag("", "ConnectorList");
        	xmlSerializer.endTag("", "LicenseServerCustomData");
        	xmlSerializer.endDocument();
		} catch (Exception e) {
			// Any serializer failure is rethrown wrapped in a plain Exception.
			throw new Exception(e);
		}
		return writer.toString();
	}
	
	
	/**
	 * OK restarts the idle countdown and keeps playing; cancel ends the session through playStop.
	 */
	public void showIdleDialog() {
       
		Logging.p("LiveTVPlayer,  Idle Dialog shown");
		String errorMessage = "Are you still there?  To continue watching please press OK.";
		hideProgressBar();
		ErrorDialog errDialog;
		if(!Utils.isLargeScreen){
			 errDialog = new ErrorDialog((Activity) mContext, errorMessage, PopupType.EPG,200,200,3);          
		}else{
			 errDialog = new ErrorDialog((Activity) mContext, errorMessage, PopupType.EPG,250,180,3,true);
		}
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetIdleTimeout();
				errorDialogHolder.dismiss();
			}
		});
		//When user clicks the cancel button
		errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				try {
					playStop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		});
		
		errorDialogHolder.show();
	}
	
	public void switchToView(UiView view) {

        m_view = view;
    }

    /**
     * List of themes to be displayed.
     */
	public enum UiView {
        /**View to display test list.*/
        TestListView,
        /**View to display test logs.*/
        TestLogView,
        /**View to display test videos.*/
        TestVideoView
    }

	@Override
	protected void onResume() {
        super.onResume();
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_MoreInfoButton.toString());
        // Closes an episode more info popup still open, if any, when the player returns to the
        // foreground.
        if (episodeMore != null) {
            episodeMore.closePopup();
            episodeMore = null;
        }

    }

    /**
     * Shows close captioning dialog
     */
    public void showCCSAPDialog() {
        // The helper returns the dialog it shows, kept in ccSAPDialog so setDialogSwitch can reach
        // it.
        ccSAPDialog = DialogFragmentHelper.requestCCSAPDialog(getFragmentManager(), ccSAPDialog, this, requestManager);
    }

    /**
     * Changes closed captioning and secondary audio button states
     *
     * @param isCCon - Closed captioning is on or off
     * @param isSAPon - Secondary audio is on or off
     */
    private void changeCCSAPButtonState(boolean isCCon, boolean isSAPon) {
        // Below KitKat the button is always hidden. The background reflects the captioning and
        // secondary audio on/off pair only when the isSAPEnabled preference is Y, otherwise the
        // button is hidden; this method never makes it visible, callLiveTvTask does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ccsapButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(settings.getString("isSAPEnabled", ""))
                && settings.getString("isSAPEnabled", "").equals("Y")) {

            if(isCCon && isSAPon){
                    ccsapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ccsap_onon_selector));
            }else if(!isCCon && isSAPon){
                    ccsapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ccsap_offon_selector));
            }else if(isCCon && !isSAPon){
                    ccsapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ccsap_onoff_selector));
            }else {
                    ccsapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ccsap_offoff_selector));
            }

            
        }else
            ccsapButton.setVisibility(View.GONE);
    }

    @Override
    public void closeCaptioningSwitch(boolean isCCon, boolean isSAPon) {
        changeCCSAPButtonState(isCCon, isSAPon);
        // Updates the global captioning setting, then pushes the subtitle options to the current
        // player.
        if(!isCCon){
        	SettingsUtils.closedCaptioning = "OFF";
        }else{
        	SettingsUtils.closedCaptioning = "ON";
        }
        
        SettingsUtils.setSubtitleOptions(mContext, m_sdkPlayer);
    }


    @Override
    public void secondaryAudioSwitch(boolean isCCon, boolean isSAPon) {

        changeCCSAPButtonState(isCCon, isSAPon);
        sapswitch_video_player = isSAPon;
        // An empty language sends setSecondaryAudio to its on/off branch: track 1 when there are
        // at least two tracks and the switch is on, otherwise track 0.
        setSecondaryAudio("");

    }

    @Override
    public void setSecondaryAudio(boolean isCCon, boolean isSAPon, String sap_lan) {
        changeCCSAPButtonState(isCCon, isSAPon);
        sapswitch_video_player = isSAPon;
        // Stores the language for later playback starts, then applies it now.
        sap_lan_video_player = sap_lan;
        setSecondaryAudio(sap_lan);

    }



    @Override
    public void handleResponse(APIName type, boolean isSuccess, String response) {

        // No API response is acted on.
        switch (type) {
            default:
                break;

        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. The CC/SAP case also hides the controls behind the dialog,
        // and the more info case sends an analytics page name with a MoreInf suffix, then restores
        // the plain name.
        switch (v.getId()) {
            case R.id.volume:
            	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_VolumeButton.toString());
                popupVolumeScroller();
                break;
            case R.id.back:
            	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_BackButton.toString());
                backButtonImpl();
                break;
            case R.id.ccsapbutton:
                showCCSAPDialog();
                hideController();
                break;
            case R.id.moreinfo:
            	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_MoreInfoButton.toString());
                Utils.navigationPath = OmnitureData.PageNameEnum.VideoPlayerNavBar + " | MoreInf";
				OmnitureData.send(Utils.navigationPath,mContext,OptimumApplication.getInstance());
                moreInfoImpl();
                Utils.navigationPath = OmnitureData.PageNameEnum.VideoPlayerNavBar.toString();
                break;
            case R.id.EnterPin:
            	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_EnterPin.toString());
                loadParentalControl();
                break;
            case R.id.quickguide:
            	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_QuickGuide.toString());
                quickGuideImpl();
                break;
            default:
                break;
        }
    }
   /**
     * setSecondaryAudio(...)- To set secondary audio
     */
    
    public void setSecondaryAudio(String sap_lan) {
      
        // Without a player the choice stays in the static fields only; onPlayerEngineVideoStart
        // applies it once playback starts.
        if (m_sdkPlayer == null) {
            return;
        }
        // keyindex falls back to 1 when no language key is found; trackindex_sap -1 means no track
        // chosen.
        int trackindex_sap = -1, keyindex = 1;
        // The language key is looked up on track 0 only, and that index is used for every track.
        int audioNum = m_sdkPlayer.getAudioCount();
        if (audioNum > 0) {
            for (int i = 0; i < m_sdkPlayer.getAudioProperty(0).getPropertyCount(); i++) {
                if (m_sdkPlayer.getAudioProperty(0).getKey(i).equalsIgnoreCase("language")) {
                    keyindex = i;
                }
            }
        }

        // The language path needs a non-empty code and sapOptionsDisplay: en maps to eng with the
        // switch off, es to spa and fr to fra with it on.
        if (sap_lan!=null && !sap_lan.equalsIgnoreCase("") && SettingsUtils.sapOptionsDisplay ) {

            sap_lan_video_player = sap_lan;
            String languageFixed = "";
            if (sap_lan.equalsIgnoreCase("en")) {
                languageFixed = "eng";
                sapswitch_video_player = false;
            } else if (sap_lan.equalsIgnoreCase("es")) {
                languageFixed = "spa";
                sapswitch_video_player = true;
            } else if (sap_lan.equalsIgnoreCase("fr")) {
                languageFixed = "fra";
                sapswitch_video_player = true;
            }
            // A track matches when any dash-separated part of its language value equals the mapped
            // code, and the last matching track wins. Example: tracks eng, spa and fra-x with es
            // select track 1.
            for (int i = 0; i < audioNum; i++) {

                String audio_values = m_sdkPlayer.getAudioProperty(i).getValue(keyindex).toString();

                String audio_values_array[] = audio_values.split("-");
                for (int j = 0; j < audio_values_array.length; j++) {
                    if (audio_values_array[j].equalsIgnoreCase(languageFixed)) {
                        trackindex_sap = i;
                    }
                }
            }

            // With no match the choice falls back by position: spa takes track 1 if there are at
            // least two tracks, fra track 2 if at least three, otherwise track 0. Any other code
            // keeps -1, since its mapped code is empty and only a value with an empty part would
            // match.
            if (languageFixed.equalsIgnoreCase("spa") && trackindex_sap == -1)
                if (audioNum >= 2)
                    trackindex_sap = 1;
                else
                    trackindex_sap = 0;
            if (languageFixed.equalsIgnoreCase("fra") && trackindex_sap == -1) {
             if (audioNum >= 3) {
             trackindex_sap = 2;
             } else {
             trackindex_sap = 0;
             }
             }

            
        } else {
            // Without a language, track 1 is used when there are at least two tracks and the
            // switch is on; otherwise track 0.
            if (audioNum > 1&&sapswitch_video_player) {

                trackindex_sap = 1;

            } else {
                trackindex_sap = 0;
            }
        }
            //select the chosen audio track (both paths)
              if (trackindex_sap != -1) {
                // The selection is committed only when selectAudio succeeds; a failure at either
                // step is only logged.
                VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.selectAudio(trackindex_sap);
                if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                	nRet = m_sdkPlayer.commitSelection();
                }

                if (nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Logging.i(TAG, "internalPlayVideo", "Successfully changed audio track");

                }
                else {
                    Logging.i(TAG, "internalPlayVideo", "Audio track selection unsuccessful");
                }
            }
    }
}
