/*
 * Builds and drives a more-info popup for a guide event, VOD asset, search result, DVR recording
 * or TV-to-Go channel. One of the initialLoad methods inflates a layout and shows a full-screen
 * fade PopupWindow with the content PopupWindow on top of it. For the non-TV-to-Go modes, apiCalls
 * then starts async tasks chosen by the static moreInfoClassifier. Those tasks call back into
 * episodeMoreInfo, vodMoreInfo, MoreEpisodesUpdate, moreLikeThisUpdate and the rating, thumbnail
 * and IP-check callbacks. The received* flags act as a join: details wait for updateIPStatus, and
 * displayTabs runs once details, more episodes and more like this are all in. Picking a tab item
 * resets those flags and refreshes the same popup in place, and dismissing it cancels outstanding
 * tasks and releases bitmaps and output protection.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.midarix.optimum2.asynctasks.GetAssetDetailsTask;
import com.midarix.optimum2.asynctasks.GetEventDetails;
import com.midarix.optimum2.asynctasks.GetUserRatings;
import com.midarix.optimum2.asynctasks.MoreEpisodesTask;
import com.midarix.optimum2.asynctasks.MoreLikeThisTask;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.asynctasks.SetUserRatings;
import com.midarix.optimum2.asynctasks.TVtoGOMoreInfoHelper;
import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.custom.CustomListAdapter;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.dvr.DVRCommon;
import com.midarix.optimum2.dvr.DVRListViewPojo;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.search.SearchScreen;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.midarix.optimum2.asynctasks.IPCheckForReceiver;
import com.midarix.optimum2.asynctasks.KeyPressTask;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.dvr.RecordingAPIUtils;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.epg.TVGridCalculator;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.OtherShowingsInfo;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.sax.parser.EraseMultipleRecordingsParser;
import com.midarix.optimum2.sax.parser.EventDetailsParser;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.CustomTouchListener;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.ScreenRotator;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements the callback interfaces that the async tasks, PIN popup, recording popup and request
 * manager report back to. One instance serves one popup, and currItem points back at it so every
 * task started here calls into the same object.
 */
public class EpisodeMoreInfo implements HttpResponseHandler,
		ProgramSpecificRecordOptionsListener,
		EraseMultipleRecordingsListener, AssetdetailsListener,
		UserRatingsListener, ParentalControlsListener,
		ThumbnailImageListener, IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();

	public float y = 0;

	// Identifiers of the more-info action buttons
	private static final int BTN_MORE_LIKE_THIS = 1;
	/**
	 * These values match the ids given with setId to the tab and action buttons created at
	 * runtime, and commonClickListener switches on the same literal numbers, so a changed value
	 * has to be changed in both places.
	 */
	private static final int BTN_MORE_EPISODES = 2;
	private static final int BTN_OTHERSHOWINGS = 3;
	public final static int BTN_RATE = 4;
	public final static int BTN_WATCH_TV = 5;
	public final static int BTN_STB_LIST = 6;
	public final static int BTN_WATCH_PHONE = 7;
	public final static int BTN_REC = 8;
	public final static int BTN_WATCH_CHANNEL_TVTOGO = 9;

	private LinearLayout llParentalControls;
	private LinearLayout pcButtonLL;
	private RelativeLayout tvButtonsLL;
	private ImageView imgPcTVTitleUnblock;
	private TextView tvTitleBlock;
	private TextView tvDescBlock;
	private Button btnMoreLikeThis;
	private Button btnMoreEpisodes;
	private Button btnEnterPin;

	private Button btnEnterPinTitleUnblocked;
	private Button btnOpenApp;

	/**
	 * Set to this by each initialLoad method and passed to the async tasks as their callback
	 * target; later refreshes reuse it.
	 */
	private EpisodeMoreInfo currItem;
	private ImageView pgmThumbnail;
	private RetrieveImageTask chnThumbnail;
	private TextView you;
	public static boolean liveTv_TvtoGo = false;

	/**
	 * Holds one page per available tab in the order the pages were added: More Like This, then
	 * More Episodes, then Other Showings; absent tabs add no page.
	 */
	private ViewFlipper vf;
	/**
	 * Names of the pages added to vf, in page order. The tab click handler checks it to turn a tab
	 * into a child index, because a missing tab shifts the index of every page after it.
	 */
	private List<String> viewFlipperList = new ArrayList<>();

	private String pgmLogoArtName, moreLikeThisImgArtName;
	/**
	 * Query text appended to the image URL with the thumbnail view's laid-out height and width; it
	 * stays empty when either size is not positive.
	 */
	private StringBuilder containerDimensions;
	private RelativeLayout rlay;

	private float containerWidth;
	private float containerHeight;
	/**
	 * Pixel height of the action buttons, computed from screen density in setButtonFont.
	 */
	private int buttonHeight;
	private int optionsButtonHeight;
	private RatingBar ratingBarSmall;
	private EpisodesImageAdapter episodesImageAdapter;
	private MoreLikeThisImageAdapter moreLikeThisImageAdapter;
	private int backgroundResource;
	private ProgressBar progressFullScreen;
	/**
	 * Program type from EpisodeMoreInfoUtils.getProgramType. 3 marks a series (also forced when
	 * isSeries is true) and switches labels and recording options; 5 takes the sports thumbnail
	 * path; a More Like This pick sets -1.
	 */
	private int pgmTypeVal;

	/**
	 * Lists shown in the tabs. During a refresh new results go to the *UpdatedData lists instead,
	 * and displayTabs copies them in when it rebuilds the tabs.
	 */
	private List<MoreEpisodesData> moreEpisodesData;
	private List<MoreLikeThisVO> moreLikeThisList;
	private List<MoreLikeThisVO> moreLikeThisUpdatedData;
	/**
	 * Keeps displayTabs from building the tabs twice in one load; resetBeforeRefresh clears it so
	 * a refresh builds them again.
	 */
	private boolean tabsUpdated;
	private LinearLayout actionButtonsHolder;
	/**
	 * Static, so the mode of the most recently opened popup is shared by every instance. The case
	 * labels in apiCalls name 1 and 8 (DVR ITW), 2 VOD, 3 Search, 4 Search - VOD, 5 Guide, 6 Guide
	 * - VOD, 7 DVR RI and 9 DVR VOD; 11 is set for TV-to-Go playback.
	 */
	public static int moreInfoClassifier;
	/**
	 * Classifier worked out for an item picked during a refresh. apiCalls and updateIPStatus use
	 * it, and the detail callbacks copy it into moreInfoClassifier once the refreshed details
	 * arrive.
	 */
	private int moreInfoClassifierBeforeUpdate;

	/**
	 * Raw event-details response; displayProgramDetails parses the other showings from it, and
	 * clearup clears it.
	 */
	public String strPgmDetailsResponse;

	/**
	 * The action buttons are created again on every call to episodeMoreInfo, so these references
	 * change with each load. btnRec is only created while showRecordButton is true, so code that
	 * touches it checks that flag or null first.
	 */
	private Button btnTune, btnTuneTv, btnRec, btnRate, imTV;
	private ImageButton btnClose;
	/**
	 * Tab background for an unselected tab, chosen per classifier in apiCalls.
	 */
	private Drawable btnDefault;
	private Button btnOtherShowings;
	private Button watchChannel_tvtoGo;
	private Button watchChannel_tvtoGo_blocked;

	/**
	 * Colour text chosen per classifier in apiCalls alongside layoutHolderBgndColor.
	 */
	public String otherShowingsBgndColor;
	private HorizontalListView otherShowingsScroll;

	/**
	 * Set to true by the constructor that takes a block-info value.
	 */
	public static boolean isNotFromVOD;

	/**
	 * Tab background marking the selected tab, chosen per classifier in apiCalls.
	 */
	private Drawable btnClicked;

	// Saved user rating
	private static int gRate;
	/**
	 * Last rating received from GetUserRatings or picked by the user. It is handed to the Rate It
	 * popup and reapplied to the small bar after a save succeeds.
	 */
	private float currentRating = 0.0F;
	/**
	 * Inflated content of pw; every findViewById for the popup's views goes through it.
	 */
	private View layout;
	/**
	 * Full-screen fade layer shown in layoutPw behind the content popup.
	 */
	private View layoutPopup;
	/**
	 * Tab content holder inside layout; it is hidden when a blocked title must be hidden.
	 */
	private View layoutnew;

	/**
	 * Whether the last refresh came from the More Episodes tab (true) or the More Like This tab
	 * (false); displayTabs uses it to choose the page after a refresh.
	 */
	private boolean isMoreEpi = false;
	private List<MoreEpisodesData> moreEpisodesUpdatedData;
	/**
	 * Cleared for non-series events, feature films and recordings without a series id; displayTabs
	 * adds the More Episodes tab only while it is true.
	 */
	private boolean displayMoreEpisodes = true;

	/**
	 * PHONE, MARKET or WEBSITE, set in the open-app click handler. openExternalApplication()
	 * treats MARKET as a store link and anything else as the asset's website.
	 */
	public String launchFromWhere;

	/**
	 * Static; when true, initialLoadMoreInfo sizes the popup from the full screen height rather
	 * than the drawer and then resets it.
	 */
	public static boolean isVideo;
	private LinearLayout llMainMoreInfo;

	private Context episodeCtxt;

	/**
	 * Created in setButtonFont with this object as the response handler, so its responses return
	 * through handleResponse.
	 */
	private VolleyRequestManager requestManager;

	/**
	 * Full DVR list used with recordedProgramDetailsPojo for classifier 7; set by
	 * setMoreInfoDVRRecDataFullList.
	 */
	private List<DVRListViewPojo> scheduledDetailsListPojo;
	/**
	 * Recording shown for classifier 7; its SeriesId decides whether More Episodes is requested.
	 */
	private DVRListViewPojo recordedProgramDetailsPojo;
	/**
	 * Event details. The caller fills it through getMoreInfoInitialInputData before the first
	 * load, and episodeMoreInfo replaces it with the object from the details task.
	 */
	private EventDetailsVO evntDetailsVO;
	/**
	 * Event whose call sign apiCalls uses for the thumbnail: evntDetailsVO on the first load, the
	 * skeleton built from the picked item on a guide refresh.
	 */
	private EventDetailsVO selectedEvnt;

	/**
	 * Colour for the blocked-title text, set per classifier in apiCalls; pcLayoutStyling skips it
	 * while still null.
	 */
	private String titleBlockColor;

	/**
	 * Task references are kept so clearup can cancel whatever is still running when the popup
	 * closes.
	 */
	private GetEventDetails getEventDetails;
	private MoreEpisodesTask moreEpisodes;
	private MoreLikeThisTask morelikeThisTask;

	/**
	 * Join flags: each result callback sets its own flag, and whichever of the three arrives last
	 * calls displayTabs. Modes that do not fetch a part (7 and 9) set its flag up front so the
	 * join still completes.
	 */
	private boolean receivedMoreEpisodes = false;
	private boolean receivedEventDetails = false;
	private boolean receivedMoreLikeThis = false;
	/**
	 * Set by Available On Demand; pw's dismiss listener then opens a new VOD popup for
	 * evntDetailsVO.vodId.
	 */
	private boolean availOnDemandClick = false;
	/**
	 * True once the user picks an item in a tab. Results then go to the *UpdatedData lists, the
	 * new classifier is adopted, and error dialogs leave the popup open.
	 */
	private boolean isProgramRefresh = false;
	/**
	 * Set after a correct PIN and reported to the dismiss listener.
	 */
	private boolean pcUnblockMoreInfo = false;
	private GetAssetDetailsTask getAssetDetails;
	private SetUserRatings setUserRatings;
	/**
	 * Static; set after a recording is deleted or cancelled and passed to the dismiss listener.
	 */
	public static boolean isDVREraseSucess = false;

	/**
	 * Start mark for the timing logs written when the results arrive.
	 */
	private Long startTime;
	/**
	 * Static copies of the ChannelInfo flags, refreshed just before a watch attempt and used to
	 * choose the error message.
	 */
	public static boolean subcribed = false;
	public static boolean premium = false;
	public static boolean streamablech = false;

	protected boolean cartUpdatedFlag;

	private String continuePopUpMessage;
	/**
	 * Cart listener from the constructors; the dismiss listener only reads it for a log line and
	 * to build the follow-up VOD popup.
	 */
	private VodCartListener vodCartListener;
	/**
	 * Output-protection registration returned by MoreInfoOutputProtection or a helper's
	 * displayDescription; outputProtectionClearup unregisters it before each replacement and on
	 * dismiss.
	 */
	MoreInfoOutputProtection outputProtection;

	private final String deleteRecordingText = "Delete";
	private final String cancelRecordingText = "Cancel Recording";

	// Recording states
	private final int RECORD_PROGRAM = 1;
	/**
	 * Values stored in RECORD_INDICATOR by displayActionButtons: 1 records, 2 deletes a recording,
	 * 3 cancels a scheduled one. The record click and eraseRecordingStatus switch on them.
	 */
	private final int RECORDED_PROGRAM = 2;
	private final int SCHEDULED_PROGRAM = 3;

	private boolean isProgBlocked = false;
	private final int BLOCK_INFO_UNAVAILABLE = 1;
	private final int BLOCK_INFO_AVAILABLE = 0;
	/**
	 * Starts as the constructor's blockInfo when that constructor is used; vodMoreInfo sets it to
	 * 0 once asset details are in.
	 */
	private int blockInfoAvail = BLOCK_INFO_UNAVAILABLE;
	/**
	 * Static state of the interstitial's checkbox, so it carries over to later popups until
	 * toggled; it is applied when OK or Cancel is pressed.
	 */
	public static boolean isDonotShowClicked = false;
	private String[] appList;
	/**
	 * OptAppHasNoSTB preference, read as N when empty. Y sends the Record button to the
	 * DVR-disabled dialog and changes which watch buttons are enabled.
	 */
	private String optAppNoStb;

	/**
	 * With RecordingAPIUtils.isBothRoomsRecord two responses come back for one recording. A
	 * failure message appears only when both fail, and after a success the next response is
	 * ignored; these two fields carry that state.
	 */
	private int recordReqCount = 0;
	private String LAST_UPDATED_REC_STATUS = "NIL";
	private final String VOD_FILMS = "Feature Film";
	public static boolean isLinearAsset = false;
	/**
	 * Set when a DVR popup (7 or 8) refreshes to a VOD item, so apiCalls asks for type 2 data
	 * under classifier 8.
	 */
	private boolean isDVRVodForRefresh = false;
	private TvGoCategory selectedAsset;
	public static boolean showRecentlyViewedApp;
	/**
	 * Created again on each click in commonClickListener; the interstitial dialogs use it to
	 * record the visited app.
	 */
	private LoadDataTVtoGoRecentlyVisited visitedAppData;
	private GetUserRatings getUserRatings;
	/**
	 * True while the set-top box picker is open; the TV icon's touch listener checks it so a
	 * second picker is not opened.
	 */
	private boolean isStbPopup = false;
	/**
	 * True while the popup is showing. displayMessage and its success and warning variants do
	 * nothing once it is false.
	 */
	private boolean isMoreInfoPopup = true;
	private TvGoCategory tvtoGoAsset;
	private TVtoGOMoreInfoHelper tvtogomoreinfohelper;
	private VODMoreInfoHelper vodMoreInfoHelper;
	private SportsMoreInfoThumbnailImage thumbnailImg;
	/**
	 * Thumbnail and the flags below cover the race between the image download and the event
	 * details: if the image arrives first, episodeMoreInfo applies the stored bitmap.
	 */
	private Bitmap thumbnailBitmap;
	private boolean isThumbnailImageUpdated = false;
	/**
	 * Name of the launching screen for TV to Go; the watch-channel branch compares it with
	 * HomeActivity and TvtoGoActivity to set the navigation flags.
	 */
	public String fromActivity;
	private Drawable checkBoxClicked;
	private Drawable checkBoxNotSelected;

	/**
	 * Adapter of the open picker; its isChanged and tPosition are read when the picker closes.
	 */
	private CustomListAdapter stbListAdapter;
	/**
	 * Box selected before the picker opened; stbPairingFailure reselects it when pairing fails.
	 */
	private int prevSTB;
	/**
	 * Position picked in the picker, passed to SetPairingTask and stored as the selected box when
	 * pairing succeeds.
	 */
	private int selectedVal;
	/**
	 * Id of the last More Like This pick; with classifier 6 episodeMoreInfo loads that item's
	 * thumbnail.
	 */
	private long selectionId = 0;

	public SharedPreferences settings;
	/**
	 * Event id of the last apiCalls, used as the asset id when a VOD rating is saved.
	 */
	private long eventInfo;
	/**
	 * Screen density, used to size the set-top box picker.
	 */
	private float scale1;
	/**
	 * Anchor for the picker's pointer: the horizontal centre and bottom of the TV icon relative to
	 * the popup top.
	 */
	private float touchX;
	private float touchY;
	/**
	 * Content popup; pw and the fade layer layoutPw are dismissed together.
	 */
	private PopupWindow pw = null;
	private PopupWindow layoutPw = null;
	/**
	 * Watch label returned by the EpisodeMoreInfoHelper text setters, reused when the selected box
	 * name is added to the watch-on-TV button.
	 */
	private String watchTVText = null;

	// for recordings
	int layoutHolderBgndColor;
	/**
	 * 1, 2 or 3 as set by displayActionButtons; 0 until the buttons are first built.
	 */
	private int RECORD_INDICATOR;
	/**
	 * Set by updateRecordButtonStatus from the channel's recordable flag; recordToLDVROnly and
	 * showRecordGreyed change only in its L branch.
	 */
	private boolean showRecordButton = true;
	private boolean showRecordGreyed = false;
	private boolean recordToLDVROnly = false;
	/**
	 * Filled by checkPlaybackOptions and used to disable Record for an HD-only channel on a box
	 * that is not HD.
	 */
	boolean chnAvailBothFormats = true;
	boolean isHDChn = true;

	/**
	 * Width of pw, used by the outside-touch test and as the width of every dialog opened from
	 * this popup.
	 */
	private int windowWidth;
	private boolean isThumbnailCallbackcalled = false;
	// Popup size adjustments for Kindle and other devices
	private static final int PW_WIDTH_ADJ_OTHERS = 20;
	private static final int PW_HEIGHT_ADJ_OTHERS = 45;
	private static final int PW_WIDTH_ADJ_KINDLE = 50;
	private static final int PW_HEIGHT_ADJ_KINDLE = 88;

	// Out-of-home / IP check state
	public String oohCallSign;
	/**
	 * Out-of-home preference, read again each time details are processed.
	 */
	private boolean outOfHomeFlag = false;
	/**
	 * Set by updateIPStatus; until then the detail callbacks only store their input.
	 */
	private boolean receivedIpCheckStatus = false;
	/**
	 * A detail callback arrived before the IP check; updateIPStatus replays it.
	 */
	private boolean awaitingIPCheck = false;
	/**
	 * Stored VOD success flag for that replay.
	 */
	private boolean vodSuccessFlag = false;
	private boolean tvtoGoSuccessFlag = false;
	/**
	 * Whether the event may still be streamed out of home, from MoreInfoHelper;
	 * displayActionButtons sets it before episodeMoreInfo reads it.
	 */
	private boolean enableWatchPhForOOHUsers = false;

    /**
     * Attached to the close button and, on large screens, the close area. Any touch dismisses both
     * popups; returning false lets the click listener still run.
     */
    private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {


        public boolean onTouch(View v, MotionEvent event) {
            Logging.i("EpisodeMoreInfo", "XButtonClear", "onTouch");
            // The fade layer goes first; dismissing pw then runs its dismiss listener, which calls
            // clearup.
            layoutPw.dismiss();
            if (pw != null) {
                pw.dismiss();
            }
            // When the popup was opened from the VOD player on the cart screen, closing returns to
            // CartActivity; otherwise the popup is only marked closed.
            if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
                Logging.d("EpisodeMoreInfo", "moreinfoClickListener", "moreinfo is launched from vod activity?" + LandingScreenActivity.isCartActivityScreen);
                Intent cartAssetsIntent = new Intent(episodeCtxt,
                        CartActivity.class);
                episodeCtxt.startActivity(cartAssetsIntent);
            } else {
                isMoreInfoPopup = false;
            }
            return false;
        }
    };

    // Handles the tabs and action buttons of the more info popup
    public View.OnClickListener commonClickListener = new View.OnClickListener() {
        // Dispatches on the view id. The small integers are the ids given with setId to the tab
        // and action buttons built at runtime; the R.id cases are buttons from the inflated
        // layouts.
        public void onClick(View v) {
            // backview is only found when layoutnew exists, and the three tab cases set its
            // background, so tab clicks rely on the tab holder being inflated.
            View backview = null;
            if (layoutnew != null) {
                backview = (LinearLayout) layoutnew
                        .findViewById(R.id.tabContentHolder);
            }
            int selectedItemId = v.getId();
            // A new recorder is made per click so the open-app path and its dialogs have one.
            visitedAppData = new LoadDataTVtoGoRecentlyVisited(episodeCtxt);
            switch (selectedItemId) {
                case 1: // More Like This tab
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisTabSelected
                                    .toString());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreLikeThis",
                            episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    if (btnMoreLikeThis != null)
                        btnMoreLikeThis.setBackgroundDrawable(btnClicked);
                    if (btnMoreEpisodes != null)
                        btnMoreEpisodes.setBackgroundDrawable(btnDefault);
                    if (btnOtherShowings != null)
                        btnOtherShowings.setBackgroundDrawable(btnDefault);
                    // The tab content area takes the classifier's colour once a tab is chosen.
                    backview.setBackgroundColor(layoutHolderBgndColor);
                    vf.setVisibility(View.VISIBLE);
                    // More Like This is page 0 whenever it exists, since displayTabs adds it
                    // first.
                    vf.setDisplayedChild(0);
                    break;
                case 2: // More Episodes tab

                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesTabSelected
                                    .toString());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreEpisodes",
                            episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());

                    if (btnMoreLikeThis != null)
                        btnMoreLikeThis.setBackgroundDrawable(btnDefault);
                    if (btnMoreEpisodes != null)
                        btnMoreEpisodes.setBackgroundDrawable(btnClicked);
                    if (btnOtherShowings != null)
                        btnOtherShowings.setBackgroundDrawable(btnDefault);
                    vf.setVisibility(View.VISIBLE);
                    backview.setBackgroundColor(layoutHolderBgndColor);
                    // More Episodes is page 1 when More Like This precedes it, otherwise page 0.
                    if (viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(1);
                    } else {
                        vf.setDisplayedChild(0);
                    }
                    break;

                case 3: // Other Showings tab
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OtherShowingsTabSelected.toString());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | OtherShowings", episodeCtxt, ((Activity) episodeCtxt).getApplication());
                    if (btnMoreLikeThis != null)
                        btnMoreLikeThis.setBackgroundDrawable(btnDefault);
                    if (btnMoreEpisodes != null)
                        btnMoreEpisodes.setBackgroundDrawable(btnDefault);
                    if (btnOtherShowings != null)
                        btnOtherShowings.setBackgroundDrawable(btnClicked);
                    vf.setVisibility(View.VISIBLE);
                    backview.setBackgroundColor(layoutHolderBgndColor);
                    // Other Showings is added last, so its index equals the number of other tabs:
                    // 2 with both, 1 with exactly one, 0 with none.
                    if (viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(2);
                    } else if (viewFlipperList.contains("MORE EPISODES") && !viewFlipperList.contains("MORE LIKE THIS")
                            || !viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(1);
                    } else {
                        vf.setDisplayedChild(0);
                    }

                    break;

                case 4: // Rate It
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Rate.toString());
                    // Opens the rating popup with the current rating and this object; the chosen
                    // value comes back through updateRatings.
                    EpisodeMoreInfoHelper.displayRateItPopup(evntDetailsVO.getTitle(), currItem,
                            currentRating, episodeCtxt, layout);
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | RateIt", episodeCtxt, ((Activity) episodeCtxt).getApplication());
                    break;

                case 5: // Watch on TV
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnTv.toString());
                    // keyPressAPICall sends the channel's digits to the paired box; keyPressStatus
                    // hides the spinner and opens the remote screen on success.
                    showProgressBar();
                    keyPressAPICall();
                    OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction, episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonTV", episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    break;

                case 7: // Watch on phone
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnPhone.toString());
                    long sttime = System.currentTimeMillis();
                    // streamblechannel fills ChannelInfo's static subscribed and streamable flags
                    // for the event's channel; they are copied here and pick the branch below.
                    ChannelInfo.streamblechannel(evntDetailsVO.getChannelNumber());
                    subcribed = ChannelInfo.subcribed;
                    streamablech = ChannelInfo.streamablech;

                    // The guide's selected channel follows the channel being played.
                    QuickGuideScrollView.gSelectedChannel =
                            evntDetailsVO.getChannelNumber();
                    if (!subcribed) // Service level.
                    {
                        Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
                        displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
                                false);
                    } else if (!streamablech) // StreamableChannel Issue.
                    {
                        Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
                        displayMessage("This channel is currently not viewable on this device. (Error MI111)",
                                false);
                    } else {
                        isVideo = true;
                        // The launching activity's class name decides where playback returns:
                        // TV-to-Go screens also switch the classifier to 11, and HomeActivity sets
                        // the home flag.
                        String fromWhichModule = ((Activity) episodeCtxt).getLocalClassName().toString();
                        if (fromWhichModule.contains("TvToGoActivity") || fromWhichModule.contains("TvToGoCategoryDetailsActivity")) {
                            moreInfoClassifier = 11;
                            HomeActivity.fromHomeScreen = false;
                        } else if (fromWhichModule.contains("HomeActivity")) {
                            HomeActivity.fromHomeScreen = true;
                        } else {
                            HomeActivity.fromHomeScreen = false;
                        }
                        // ScreenRotator receives pw and the event's call sign and starts phone
                        // playback.
                        ScreenRotator screenRotator = new ScreenRotator(episodeCtxt, layout, "", pw, evntDetailsVO.getCallsign());
                        screenRotator.rotate();
                        long endt = System.currentTimeMillis();
                        Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" +
                                (endt - sttime)
                                + "milliseconds");
                    }
                    OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonDevice", episodeCtxt, ((Activity) episodeCtxt)
                            .getApplication());
                    break;

                case 8: // Record
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record
                                    .toString());

                    // With the no-box option Y, recording is replaced by a dialog showing the
                    // dvrDisabledMsg preference; classifier 1 also logs an upsell link.
                    if (optAppNoStb.equalsIgnoreCase("Y")) {
                        if (moreInfoClassifier == 1) {
                            OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec| Upsell", episodeCtxt, OptimumApplication.getInstance());
                        }

                        ErrorDialog errDialog = new ErrorDialog((Activity) episodeCtxt, settings.getString("dvrDisabledMsg", null), PopupType.DVR_DISABLED, 200, ((Activity) episodeCtxt).getWindowManager()
                                .getDefaultDisplay().getWidth(), 1);
                        final Dialog errorDialogHolder = errDialog.createBlankDialog();
                        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                errorDialogHolder.dismiss();
                            }
                        });
                        errorDialogHolder.show();
                    } else {
                        String errMessage = null;
                        String recordBtnText = btnRec.getText().toString();
                        Logging.d(TAG, "Record - click", "recordBtnText" + recordBtnText.trim());
                        // RECORD_INDICATOR, set by displayActionButtons, decides whether this
                        // click records, deletes or cancels.
                        switch (RECORD_INDICATOR) {
                            case RECORD_PROGRAM:
                                CrashlyticsHelper
                                        .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record
                                                .toString());//Check for recording validity
                                // A non-null result from getRecordingValidity is shown as an error
                                // and stops the record flow.
                                if (evntDetailsVO != null)
                                    errMessage = DVRMoreInfoUtils.getRecordingValidity(evntDetailsVO.getChannelNumber(), evntDetailsVO.recEndTimeFormat, episodeCtxt);

                                if (errMessage == null) {
                                    // pgmTypeVal 3 passes isSeries true to the options overlay.
                                    boolean isSeries = false;
                                    if (pgmTypeVal == 3) {
                                        isSeries = true;
                                    }

                                    String strChannelNumb = MoreInfoHelper.getChannelNumber(evntDetailsVO);
                                    // The options popup receives this object as its listener,
                                    // together with the channel number and the local-DVR-only
                                    // flag.
                                    SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(episodeCtxt, 1, EpisodeMoreInfo.this, evntDetailsVO);
                                    recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb, recordToLDVROnly);
                                } else {
                                    displayMessage(errMessage, false);
                                }
                                OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec", episodeCtxt,
                                        ((Activity) episodeCtxt).getApplication());
                                break;
                            case RECORDED_PROGRAM:
                                CrashlyticsHelper
                                        .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_DeleteRecording
                                                .toString());

                                Logging.d(TAG, "delete- click", "Recorded program");
                                showProgressBar();
                                // true selects deleting a recorded program; requestManager is
                                // passed so the response can come back through handleResponse.
                                DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, true,
                                        requestManager);

                                break;
                            case SCHEDULED_PROGRAM:
                                CrashlyticsHelper
                                        .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CancelRecording
                                                .toString());

                                Logging.d(TAG, "cancel- click", "Scheduled program");
                                showProgressBar();
                                // false selects cancelling a scheduled recording, with the same
                                // request manager.
                                DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, false,
                                        requestManager);

                                break;
                            case R.id.closelayout:
                            case R.id.close_program_more_info:
                                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CloseIcon.toString());
                                HomeActivity.fromHomeScreen = false;
                                // close more info
                                layoutPw.dismiss();
                                if (pw != null)
                                    pw.dismiss();

                                if (Utils.moreinfofromVodPlayerisClicked && LandingScreenActivity.isCartActivityScreen) {
                                    Logging.d("EpisodeMoreInfo", "moreinfoClickListener", "moreinfo is launched from vod activity?" + LandingScreenActivity.isCartActivityScreen);
                                    Intent cartAssetsIntent = new Intent(episodeCtxt,
                                            CartActivity.class);
                                    episodeCtxt.startActivity(cartAssetsIntent);
                                } else {
                                    isMoreInfoPopup = false;
                                }
                                break;
                        }
                    }
                    break;
                case 9: // Watch channel (TV to Go)
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_MoreInfo_watchChannelButton.toString());

                    long sttime1 = System.currentTimeMillis();
                    // The button's text is stored in Utils.watchChannel_tvtoGo, then a playable
                    // call sign is resolved from the OOH call sign group into
                    // Utils.tvtogoCallsign, cleared first so no earlier value survives.
                    String channel = watchChannel_tvtoGo.getText()
                            .toString();
                    Utils.watchChannel_tvtoGo = channel;
                    channel.split("\\s+");
                    Utils.tvtogoCallsign = null;
                    Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
                    if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
                        ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
                    }
                    subcribed = ChannelInfo.subcribed;
                    streamablech = ChannelInfo.streamablech;
                    // The channel number is looked up from the call sign to keep the guide
                    // selection in step; parseInt expects a numeric string.
                    String tempPlayingChannelNo = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(Utils.tvtogoCallsign);
                    if (Utils.tvtogoCallsign != null && tempPlayingChannelNo != null)
                        QuickGuideScrollView.gSelectedChannel = Integer.parseInt(tempPlayingChannelNo);

                    if (!subcribed) // Service
                    // level.
                    {
                        Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
                        displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
                                false);
                    } else if (!streamablech) // StreamableChannel
                    // Issue.
                    {
                        Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
                        displayMessage("This channel is currently not viewable on this device. (Error MI111)",
                                false);
                    } else {
                        isVideo = true;
                        // Playback starts only when a call sign was resolved; fromActivity decides
                        // which screen the navigation flags return to.
                        if (Utils.tvtogoCallsign != null) {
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
                            ScreenRotator screenRotator = new ScreenRotator(
                                    episodeCtxt, layout, "",
                                    pw, Utils.tvtogoCallsign);
                            screenRotator.rotate();
                        }
                        long endt = System.currentTimeMillis();
                        Logging.d(TAG, "RESPONSE TIME", "response time for rotation after clicking on watchonphone" +
                                (endt - sttime1)
                                + "milliseconds");
                    }
                    break;
                case R.id.more_info_tvtogo_open_app:
                case R.id.avaialableTvGo:
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OpenExternalApp
                                    .toString());

                    // Only the Available TV-to-Go button logs the extra tracking link.
                    if (selectedItemId == R.id.avaialableTvGo) {
                        OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | TVtoGo", episodeCtxt,
                                ((Activity) episodeCtxt).getApplication());
                    }

                    // Both live-TV flags are cleared so the app launch is not taken for live
                    // playback.
                    LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
                    TvToGoActivity.openliveTv_Tvtogo = false;


                    // Uses the asset last stored by the category screen, else the one passed to
                    // initialLoadTVtoGoMoreInfo.
                    if (TvToGoCategoryDetailsActivity.getTvassets() != null) {
                        selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();


                    } else {
                        selectedAsset = tvtoGoAsset;

                    }
                    Logging.i(TAG, "CommonClickListener", "Entering to launch the App:");
                    try {
                        // A package name (other than the literal text null) with a launch intent
                        // opens the app through the interstitial; a package that cannot be
                        // launched goes to the store (MARKET); with no package a website URL is
                        // used.
                        if (!TextUtils.isEmpty(selectedAsset.androidPackageName)
                                && !selectedAsset.androidPackageName.equalsIgnoreCase("null")) {
                            launchFromWhere = "PHONE";
                            Intent intent = episodeCtxt.getPackageManager()
                                    .getLaunchIntentForPackage(selectedAsset.androidPackageName.toString());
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
                            OmnitureData.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);
                            launchFromWhere = "WEBSITE";
                            openExternalApplication();
                        }
                    } catch (Exception ex) {
                        Logging.e(TAG, "CommonClickListener", "Error" + ex.getMessage());
                    }
                    break;
                case R.id.more_info_pc_enter_pin:
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_EnterPin
                                    .toString());
                    // Both PIN buttons open CheckPin with this object as listener and differ only
                    // in the flag passed; a correct PIN comes back through onPCPinUnblock.
                    new CheckPin(episodeCtxt, EpisodeMoreInfo.this, true).inflatePinPopup();
                    break;
                case R.id.more_info_title_unblock_enter_pin:
                    CrashlyticsHelper
                            .log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_TitleBlockedEnterPin
                                    .toString());
                    new CheckPin(episodeCtxt, EpisodeMoreInfo.this, false).inflatePinPopup();
                    break;
                case R.id.availableOnDemand:
                    // Only flags the request and closes the popup; pw's dismiss listener opens the
                    // VOD popup afterwards.
                    availOnDemandClick = true;
                    if (pw != null)
                        pw.dismiss();
                    break;
            }

        }
    };

	/**
	 * Set only by the SearchScreen constructor; the dismiss listener calls back into it for search
	 * classifiers when searchString is not empty.
	 */
	private SearchScreen searchScreen;
	/**
	 * Static text handed back to the search screen when a search popup closes; cleared after use.
	 */
	public static String searchString;

	private MoreInfoDismissListener moreInfoDismissListener;

    /**
     * The context must be an Activity, because setButtonFont casts it to read the display metrics.
     */
    public EpisodeMoreInfo(Context context) {
        episodeCtxt = context;
        setButtonFont();
        omniture(context);
    }

	/**
	 * Creates the more-info handler and sets up its listeners.
	 * 
	 * @param ctxt
	 * @param vodCartListenerCtxt
	 * @param blockInfo
	 */
	public EpisodeMoreInfo(Context ctxt, VodCartListener vodCartListenerCtxt,
			int blockInfo) {

		// blockInfo becomes the starting blockInfoAvail; this constructor also sets the static
		// isNotFromVOD.
		this.episodeCtxt = ctxt;
		this.vodCartListener = vodCartListenerCtxt;
		blockInfoAvail = blockInfo;

		omniture(ctxt);
		setButtonFont();
		isNotFromVOD = true;
	}

    /**
	 * Creates the more info popup.
	 * 
	 * @param context
	 * @param vodCartListener
	 * @param moreInfoDismissListener
	 * @param isProgramBlocked
	 */
	public EpisodeMoreInfo(final Context context, final VodCartListener vodCartListener, 
									final MoreInfoDismissListener moreInfoDismissListener, final boolean isProgramBlocked)
	{
		
		// Also keeps the dismiss listener and the caller's blocked state, which classifier 7
		// applies at once in apiCalls before any details arrive.
		episodeCtxt 							                         = context;
		
		this.vodCartListener 					                             	 = vodCartListener;
		
		this.moreInfoDismissListener 	         	                              = moreInfoDismissListener;
		
		isProgBlocked 							                       			 = isProgramBlocked;
		
		omniture(context);
		
		setButtonFont();
		
	}

	/**
	 * Same as the previous constructor without a cart listener.
	 */
	public EpisodeMoreInfo(Context context, MoreInfoDismissListener moreInfoDismissListener, boolean isProgramBlocked) {
		this.episodeCtxt = context;
		this.moreInfoDismissListener = moreInfoDismissListener;
		isProgBlocked = isProgramBlocked;
		omniture(context);
		setButtonFont();
	}

	/**
	 * constructor
	 * 
	 * @param moreinfoDismissListener
	 * @param context
	 */

	public EpisodeMoreInfo(SearchScreen context, MoreInfoDismissListener moreinfoDismissListener, boolean isProgramBlocked) {
		// The SearchScreen is kept both as the context and as searchScreen so the dismiss listener
		// can rerun the search.
		this.episodeCtxt = context;
		this.searchScreen = context;
		this.moreInfoDismissListener = moreinfoDismissListener;
		isProgBlocked = isProgramBlocked;
		omniture(context);
		setButtonFont();
	}


    /**
     * bringToFront raises the spinner above its siblings so views added later do not cover it.
     */
    public void showProgressBar() {
        if (progressFullScreen != null) {
            progressFullScreen.setVisibility(View.VISIBLE); // show progress
            progressFullScreen.bringToFront();
        }
    }

    /**
     * INVISIBLE keeps the spinner's layout space; some paths set GONE on it directly instead.
     */
    public void hideProgressBar() {
        if (progressFullScreen != null) {
            progressFullScreen.setVisibility(View.INVISIBLE); // hide progress
        }
    }

    public static void omniture(Context context) {
        if (moreInfoClassifier != 8 && moreInfoClassifier != 7) {
        }
    }
    /**
     * Sets up the request manager and computes the button height from the screen density.
     */

    public void setButtonFont(){
        // Also creates the request manager, which is why every constructor calls this before any
        // request can be sent.
        requestManager = new VolleyRequestManager(this, episodeCtxt);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Kept for the picker size calculation.
        scale1 = metrics.density;
        float density = episodeCtxt.getResources().getDisplayMetrics().density;
        Logging.i(TAG, "Density", Float.toString(density));
        // Button height in pixels: large screens use 67 times density; otherwise (density - 0.15)
        // * 62 up to density 2.4 and (density - 0.33) * 62 above. Example: density 2.0 gives 1.85
        // * 62 = 114 px, density 3.0 gives 2.67 * 62 = 165 px.
        if (Utils.isLargeScreen) {
            buttonHeight = (int) (67*density);

        }else if(density<=2.4){
            Logging.i("ButtonFont","setbuttonfont","Is density < = 2.4 trye");
            buttonHeight = (int) ((density - 0.15f) * 62);
        }else {
            buttonHeight = (int) ((density-0.33f) * 62);
        }
    }
    /**
     * Must run before initialLoadMoreInfo for classifiers 1, 8 and 3, whose apiCalls branch writes
     * isRefresh on this object.
     */
    public void getMoreInfoInitialInputData(EventDetailsVO evntDetailsVO ) {
        this.evntDetailsVO = evntDetailsVO;
    }
    /**
     * Input for classifier 7, read by apiCalls and again after a PIN unblock.
     */
    public void setMoreInfoDVRRecData(DVRListViewPojo recProgramListPojo){
        recordedProgramDetailsPojo = recProgramListPojo;
    }
    /**
     * Full DVR list passed with the recording to DVRMoreInfoHelper.
     */
    public void setMoreInfoDVRRecDataFullList(List<DVRListViewPojo> listDVRListViewPojo){
        scheduledDetailsListPojo = listDVRListViewPojo;
    }

    /**
     * Entry point for the non-TV-to-Go modes. Inflates episode_main, shows the fade layer and the
     * content popup, wires close and dismiss handling, hides both content layouts, then starts the
     * requests in apiCalls; the views are filled later by the callbacks.
     */
    public void initialLoadMoreInfo(final Long eventId, int moreInfoIndicator, final String pgmThumbnailArtName, final String moreLikeThisArtName) {
        Logging.d(TAG, "initialLoadMoreInfo", "eventId" + eventId);
        // Popup margins in pixels: 45 high and 20 wide, or 88 and 50 on large screens; the height
        // margin is multiplied by TVGridUtils.gScale below.
        int PW_HEIGHT_ADJ = 45;
        int PW_WIDTH_ADJ = 20;
        if (Utils.isLargeScreen) {
            PW_HEIGHT_ADJ = 88;
            PW_WIDTH_ADJ = 50;
        }
        // Tasks started from here report to currItem.
        currItem = this;
        pgmLogoArtName = pgmThumbnailArtName;
        moreLikeThisImgArtName = moreLikeThisArtName;
        // The static classifier is replaced here, so opening another popup changes it for every
        // instance.
        moreInfoClassifier = moreInfoIndicator;
        settings = episodeCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
        LayoutInflater inflater = (LayoutInflater) episodeCtxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflaterPopup = (LayoutInflater) episodeCtxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.episode_main, null);
        ratingBarSmall = (RatingBar) layout.findViewById(R.id.ratingbar_Small);
        you = (TextView) layout.findViewById(R.id.You);
        progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);
        layoutnew = (LinearLayout) layout.findViewById(R.id.tabContentHolder);
        EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);
        // The fade layout is inflated with the activity's fadePopup view as root.
        layoutPopup = inflaterPopup.inflate(R.layout.fadepopup, (ViewGroup) ((Activity) episodeCtxt).findViewById(R.id.fadePopup));
        // find the screen size

        int width = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getHeight();
        int heightEpisode;
        // Normally the popup ends at the drawer bottom minus the scaled margin: bottom 1800,
        // gScale 2 and margin 45 give 1800 - 90 = 1710 px. After video the full screen height is
        // used and isVideo is reset so the next popup does not inherit it.
        if(!isVideo) {

            Rect drawerRect = TVGridUtils.locateView((((Activity) episodeCtxt).findViewById(R.id.drawer)));
            heightEpisode = (int) (drawerRect.bottom - PW_HEIGHT_ADJ * TVGridUtils.gScale);

        }else{
            isVideo = false;
            heightEpisode = (int) (height - PW_HEIGHT_ADJ* TVGridUtils.gScale);

        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The fade layer covers the whole screen and is shown first so the content popup sits
        // above it; both popups are focusable.
        layoutPw = new PopupWindow(layoutPopup, width, height, true);
        layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
        // Example: a screen 1080 px wide on a phone gives a popup 1060 px wide, centred and
        // shifted 17 px down.
        pw = new PopupWindow(layout, width - PW_WIDTH_ADJ, heightEpisode, true);
        pw.showAtLocation(layout, Gravity.CENTER, 0, 17);
        // The outside-touch test and all dialogs use this width.
        windowWidth = pw.getWidth();
        isMoreInfoPopup = true;
        actionButtonsHolder = (LinearLayout) layout.findViewById(R.id.vbuttons);
        pcButtonLL = (LinearLayout) layout.findViewById(R.id.pcbutton_layout);
        pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);

        // Runs however the popup closes: reruns a pending search, closes the fade layer, opens the
        // VOD popup requested by Available On Demand, notifies the dismiss listener, then frees
        // resources in clearup.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                LandingScreenActivity.isForYou = false;
                HomeActivity.isForYou_fromHome = false;
                // Search classifiers pass the saved search text back to the search screen and
                // clear it so the search reruns once.
                if ((moreInfoClassifier == 3|| moreInfoClassifier == 4) &&  searchString != null && searchString.length() > 0) {
                    String searchText = searchString;
                    Logging.i("Program", "Dismiss", "Search More Info Link - Click");
                    EpisodeMoreInfo.this.searchScreen.callFromMoreInfo(searchText);
                    searchString = "";
                }

                Logging.i("Program", "Dismiss", "Inside Dismiss Listener");


                isMoreInfoPopup = false;
                EpisodeMoreInfo.this.layoutPw.dismiss();
                if (availOnDemandClick) {
                    // Runs before clearup, which nulls evntDetailsVO; the new instance opens with
                    // blockInfo 1 and classifier 2.
                    EpisodeMoreInfo launchMoreInfoNew = new EpisodeMoreInfo(episodeCtxt, vodCartListener, 1);
                    launchMoreInfoNew.initialLoadMoreInfo(evntDetailsVO.vodId, 2, ART_NAME.VOD_MoreInfoOverlay.toString(), ART_NAME.VOD_MoreLikeThis.toString());
                    availOnDemandClick = false;
                }
                if (vodCartListener != null && (pcUnblockMoreInfo || moreInfoClassifier == 2 || moreInfoClassifier == 6)) {
                    Logging.i(TAG, "Dismiss", "pcUnblockMoreInfo : " + pcUnblockMoreInfo);
                }

                // Reports whether a PIN unblocked the title and whether a recording was erased.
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
        btnClose = (ImageButton) layout.findViewById(R.id.close_program_more_info);
        btnClose.setOnTouchListener(commonTouchListener);
        btnClose.setOnClickListener(commonClickListener);
        llMainMoreInfo = (LinearLayout) layout.findViewById(R.id.more_info_layout_main);
        llParentalControls = (LinearLayout) layout.findViewById(R.id.more_info_parental_controls_layout);
        // The parental-controls layout is sized to the whole screen, not to the popup.
        ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
        pcparams.height = height;
        pcparams.width = width;
        startTime = Logging.startTime("EventDetails Start of all asyn tasks");

        // Both layouts start hidden until the first result decides which to show.
        setBothMoreInfoLayout();
        initialParentalControlsSetup();

        // isInitialLoad true makes apiCalls start the details request itself.
        apiCalls(eventId,true, moreInfoIndicator);
        Logging.endTime("End of aync calls", TVGridCalculator.startTime);

        // Consumes touches outside the popup so they neither close it nor reach views beneath. A
        // down event outside 0..windowWidth by 0..height counts as outside; with width 1060 a
        // touch at x = 1070 is consumed.
        pw.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                if ((event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= windowWidth || y < 0 || y >= pw
                        .getHeight())) || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;

                } else {
                    return false;

                }
            }

        });
    }



    /**
     * Finds the parental controls views and sets up the enter PIN button.
     */
    private void initialParentalControlsSetup() {
        // Phones scale 13 sp through Utils.calculateFontSize; large screens use a fixed 21 sp.
        float ENTER_PIN_FONT_SIZE = Utils.calculateFontSize(13.0F);
        if (Utils.isLargeScreen) {
            ENTER_PIN_FONT_SIZE = 21.0F;
        }

        btnEnterPin = (Button) layout.findViewById(R.id.more_info_pc_enter_pin);
        // A null transformation method shows the label in the case it is written in.
        btnEnterPin.setTransformationMethod(null);
        btnEnterPin.setOnClickListener(commonClickListener);
        btnEnterPinTitleUnblocked = (Button) layout.findViewById(R.id.more_info_title_unblock_enter_pin);
        btnEnterPinTitleUnblocked.setOnClickListener(commonClickListener);
        Utils.returnView(btnEnterPinTitleUnblocked, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, ENTER_PIN_FONT_SIZE,
                episodeCtxt);

        tvTitleBlock = (TextView) layout.findViewById(R.id.tblocked);
        tvDescBlock = (TextView) layout.findViewById(R.id.dblocked);
        // The unblock layout's description text uses a fixed light grey.
        tvDescBlock.setTextColor(Color.parseColor("#DADADA"));
        imgPcTVTitleUnblock = (ImageView) layout.findViewById(R.id.tv_icon_prog_blocked);
    }

    /**
     * Styling for PC enter PIN layout
     */
    private void pcLayoutStyling() {

        // Called through setPCLayout when the full parental-controls layout is shown.
        // backgroundResource and titleBlockColor come from apiCalls, so the styling follows the
        // classifier chosen there.
        float BUTTON_FONT_SIZE = Utils.calculateFontSize(13.0F);
        float TV_TITLE_FONT_SIZE = 14.5F;
        float TV_DESC_FONT_SIZE = 12.65F;

        if (Utils.isLargeScreen) {
            BUTTON_FONT_SIZE = 21.0F;
            TV_TITLE_FONT_SIZE = 16.5F;
            TV_DESC_FONT_SIZE = 14.65F;

        }

        btnEnterPin.setBackgroundResource(backgroundResource);

        // titleBlockColor is null until apiCalls sets it, so the text keeps its default colour
        // then.
        if (titleBlockColor != null) {
            tvTitleBlock.setTextColor(Color.parseColor(titleBlockColor));

        }
        Utils.returnView(btnEnterPin, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE, episodeCtxt);
        Utils.returnView(tvTitleBlock, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TV_TITLE_FONT_SIZE), episodeCtxt);
        Utils.returnView(tvDescBlock, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TV_DESC_FONT_SIZE), episodeCtxt);

    }

    /**
     * PC&TV functionality for more episodes,more links,related package,offer
     * flow type.
     * @param isProgramBlocked
     *            whether the program is blocked by parental controls
     */
    private void setParentalControlsCommon(boolean isProgramBlocked) {
        // The full parental-controls layout appears only when the PIN is on, blocked titles are
        // hidden and the item is blocked. Otherwise the main layout is shown, with the inline
        // unblock button when blocked but not hidden.
        if (SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                && SettingsUtils.hideBlockedTitles != null && "ON".equalsIgnoreCase(SettingsUtils.hideBlockedTitles) && isProgramBlocked) {

            if (layoutnew != null) {
                layoutnew.setVisibility(View.GONE);
            }

            setPCLayout();

            hideProgressBar();
        } else {
            if (layoutnew != null) {
                layoutnew.setVisibility(View.VISIBLE);
            }
            setMainMoreInfoLayout(isProgramBlocked);
            // The spinner stays up until all three results have arrived.
            if (!(receivedEventDetails && receivedMoreEpisodes && receivedMoreLikeThis))
                showProgressBar();
        }
    }

    /**
     * PC&TV functionality
     */
    private void setPCLayout() {
        // Main content is made invisible, not gone, while the PIN layout is up.
        llMainMoreInfo.setVisibility(View.INVISIBLE);
        llParentalControls.setVisibility(View.VISIBLE);
        pcLayoutStyling();
    }

    /**
     * PC&TV functionality
     * @param isProgramBlocked
     */
    private void setMainMoreInfoLayout(boolean isProgramBlocked) {
        // A failure setting the unblock button's background is logged and the layout switch still
        // completes.
        llMainMoreInfo.setVisibility(View.VISIBLE);
        llParentalControls.setVisibility(View.GONE);
        try {
            btnEnterPinTitleUnblocked.setBackgroundResource(backgroundResource);
        } catch (Exception e) {
            Logging.e(TAG, "setMainMoreInfoLayout", e.getMessage());
            Logging.exceptionLogger("setMainMoreInfoLayout", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
            CrashlyticsHelper.logException(e);
        }
        // Blocked with the PIN on and titles not hidden: the action buttons and thumbnail give way
        // to the unblock button and TV icon. Every other case shows the normal buttons and
        // thumbnail.
        if (isProgramBlocked && SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                && SettingsUtils.hideBlockedTitles != null && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)) {
            actionButtonsHolder.setVisibility(View.INVISIBLE);
            pcButtonLL.setVisibility(View.VISIBLE);
            pgmThumbnail.setVisibility(View.GONE);
            imgPcTVTitleUnblock.setVisibility(View.VISIBLE);
        } else {
            actionButtonsHolder.setVisibility(View.VISIBLE);
            pcButtonLL.setVisibility(View.INVISIBLE);
            imgPcTVTitleUnblock.setVisibility(View.INVISIBLE);
            pgmThumbnail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PC&TV functionality
     */
    private void setBothMoreInfoLayout() {

        // Initial state: main content invisible and the PIN layout gone until a result decides.
        llMainMoreInfo.setVisibility(View.INVISIBLE);
        llParentalControls.setVisibility(View.GONE);

    }
    /**
     * Clear up call for more info load.
     */
    private void clearup() {
        // Called from each dismiss listener. Stops image loading, drops bitmap references, cancels
        // the tasks this popup started and clears the shared TV-to-Go asset so the next popup does
        // not pick it up.
        try {
            if (moreLikeThisImageAdapter != null) {

                moreLikeThisImageAdapter.imageLoader.clearCache();
                moreLikeThisImageAdapter.interruptDownload();
            }
        } catch (Exception e) {
            Logging.e(TAG, "clearup", "exception while trying to interrupt imageloader: " + e);
            Logging.exceptionLogger("clearup", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
            CrashlyticsHelper.logException(e);
        }
        // Drops references held by the thumbnail tasks and the VOD helper.
        EpisodeMoreInfo.this.bitmapClearup();

        // Each request started by apiCalls or a refresh is cancelled so late results do not update
        // the closed popup.
        if (getAssetDetails != null)
            getAssetDetails.cancel(true);
        if (moreEpisodes != null)
            moreEpisodes.cancel(true);
        if (getEventDetails != null)
            getEventDetails.cancel(true);
        if (morelikeThisTask != null)
            morelikeThisTask.cancel(true);
        if (getUserRatings != null)
            getUserRatings.cancel(true);
        if (setUserRatings != null)
            setUserRatings.cancel(true);
        // Cleared here, after the dismiss listener has used evntDetailsVO for the VOD hand-off.
        evntDetailsVO = null;
        strPgmDetailsResponse = null;
        // The category screen's stored asset is static; clearing it stops a later popup from
        // reading this one's asset.
        TvToGoCategoryDetailsActivity.setTvassets(null);
        if (moreEpisodesData != null) {
            moreEpisodesData.clear();
        }
        outputProtectionClearup();
    }
	

	
	private void outputProtectionClearup()
	{
		// Unregisters the current output-protection events; called before every new registration
		// and on dismiss so only one stays active.
		Logging.d(TAG,"outputProtectionClearup", "GC -test : outputProtection is null");
        if(outputProtection != null)
        {
        	Logging.d(TAG,"outputProtectionClearup", "GC -test : outputProtection not null");
        	outputProtection.unregisterOutputProtectionEvents();
	 		outputProtection = null;
        }
	}
	
 	/**
 	 * Only drops references so the bitmaps can be collected; nothing is recycled here.
 	 */
 	public void bitmapClearup()
	{
		if(chnThumbnail != null)
		{
			if(chnThumbnail.bitmapImage != null)
			{
				chnThumbnail.bitmapImage = null;
			}
		}
		
		if(thumbnailBitmap != null)
 		{
 			thumbnailBitmap = null;
 		}
 		if(thumbnailImg != null)
 		{
 			if(thumbnailImg.logo1Bitmap != null)
 			{
 				thumbnailImg.logo1Bitmap = null;
 			}
 			if(thumbnailImg.logo2Bitmap != null)
 			{
 				thumbnailImg.logo2Bitmap = null;
 			}
 			if(thumbnailImg.defaultProramThumbnailBitmap != null)
 			{
 				thumbnailImg.defaultProramThumbnailBitmap = null;
 			}
 		}
 		
 		if(vodMoreInfoHelper != null)
 		{
 			vodMoreInfoHelper.bitmapClearup();
 		}
		
	}

	/**
	 * Starts the requests for one classifier and picks its tab and button colours. isInitialLoad
	 * true is the first open and also fetches details; false is a refresh whose details request
	 * was started by the caller.
	 */
	private void apiCalls(long eventId, boolean isInitialLoad, int moreInfoVal) {
		eventInfo = eventId;

		String moreEpisodesUrl = null;
		String moreLikeThisUrl = null;

		DVRMoreInfoHelper dvrMoreInfoRecHelper = null;
		
		// An IP check runs for every classifier except 7; its answer gates the detail callbacks
		// through receivedIpCheckStatus.
		if(moreInfoVal != 7)
		{
			IPCheckForReceiver ipTask = new IPCheckForReceiver(episodeCtxt,this);
				ipTask.execute();
		}

		switch (moreInfoVal) {

		case 1:
		case 8: // DVR ITW more info

			// Type 1 for on-air events; on a refresh from a DVR popup to a VOD item classifier 8
			// switches to type 2.
			int apiTypeIndicator = 1; // OnAir
			if (true == isInitialLoad) {
				
				// selectedEvnt ends up pointing at evntDetailsVO, whose call sign the thumbnail
				// request uses; evntDetailsVO must already be set through
				// getMoreInfoInitialInputData.
				selectedEvnt = new EventDetailsVO();
				evntDetailsVO.isRefresh = false;
				getEventDetails = new GetEventDetails(eventId, episodeCtxt,
						evntDetailsVO, this);
				getEventDetails.execute();
				
				selectedEvnt = evntDetailsVO;
				
			} else {

				if (8 == moreInfoVal) // DVR ITW more info
				{

					if (true == isDVRVodForRefresh)
						apiTypeIndicator = 2; // VOD
				}
			}
			
			// On a refresh selectedEvnt is whatever the refresh set, the skeleton for a guide
			// item.
			retrieveProgramThumbnail(eventId, selectedEvnt.getCallsign());

			// More Episodes, More Like This and the user rating are requested in parallel, each
			// reporting to currItem.
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, apiTypeIndicator);
			
			moreEpisodes = new MoreEpisodesTask(episodeCtxt,
					moreEpisodesUrl, currItem, apiTypeIndicator);
			moreEpisodes.execute();
			
			
			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, apiTypeIndicator,moreLikeThisImgArtName);
				
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, apiTypeIndicator, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					apiTypeIndicator);
			Logging.d(TAG,"apiCalls", "Get User Ratings Api Called");
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_default_more);
			backgroundResource = R.drawable.custom_button;
			otherShowingsBgndColor = "#1B4F56"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#1B4F56");
			titleBlockColor = "#4CC7DD";
			break;

		// VODMoreInfoHelper.assetId is static and is set before the details task starts; details
		// return through vodMoreInfo, and the other requests use type 2.
		case 2: // VOD
			if (true == isInitialLoad) {

				VODMoreInfoHelper.assetId = String.valueOf(eventId);
				getAssetDetails = new GetAssetDetailsTask(episodeCtxt, eventId,
						currItem, false);
				getAssetDetails.execute();

			}
			
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 2);
			
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 2);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 2,moreLikeThisImgArtName);
				
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, 2, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					2);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_default_more);
			backgroundResource = R.drawable.vod_custom_button;
			otherShowingsBgndColor = "#3C2F76"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#372A73");
			titleBlockColor = "#AC7DF5";
			break;
			

		// Search only fetches details here; searchLinearProgramAPICalls starts the other requests
		// once the details give the event id.
		case 3: // Search

			if (true == isInitialLoad) {

				evntDetailsVO.isRefresh = false;
				getEventDetails = new GetEventDetails(eventId, episodeCtxt,
						evntDetailsVO, this);
				getEventDetails.execute();
			}
			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.search_morlikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.search_more_default);
			backgroundResource = R.drawable.search_custom_button;
			otherShowingsBgndColor = "#2A3528"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#2A3528");
			titleBlockColor = "#7C9A80";

			break;

		case 4: // Search - VOD

			if (true == isInitialLoad) {

				  VODMoreInfoHelper.assetId = String.valueOf(eventId);
				  getAssetDetails = new GetAssetDetailsTask(episodeCtxt,
						eventId, currItem, false);
				getAssetDetails.execute();

			}
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 2);
			
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 2);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 2,moreLikeThisImgArtName);
				
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, 2, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					2);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.search_morlikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.search_more_default);
			backgroundResource = R.drawable.search_custom_button;
			otherShowingsBgndColor = "#2A3528"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#2A3528");
			titleBlockColor = "#7C9A80";

			break;

		// The guide modes do not request details here and only start the tab and rating requests.
		case 5: // Guide

			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 2);
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 2);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 2,moreLikeThisImgArtName);
			
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, 2, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					2);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_default_more);
			backgroundResource = R.drawable.custom_button;
			otherShowingsBgndColor = "#1B4F56"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#1B4F56");
			titleBlockColor = "#4CC7DD";
			break;

		// Guide - VOD asks for type 1 data.
		case 6: // Guide - VOD
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 1);
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 1);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 1,moreLikeThisImgArtName);
			  morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
			  moreLikeThisUrl, 1, currItem); morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					1);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_default_more);
			backgroundResource = R.drawable.vod_custom_button;
			otherShowingsBgndColor = "#3C2F76"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#372A73");
			titleBlockColor = "#AC7DF5";

			break;

		// Recorded programs show details from recordedProgramDetailsPojo without a details
		// request, so parental controls are applied at once from the constructor's flag.
		case 7: // DVR RI
			
			backgroundResource = R.drawable.custom_dvr_button;
			
			setParentalControlsCommon(isProgBlocked);
			
			try
			{
				dvrMoreInfoRecHelper = new DVRMoreInfoHelper(episodeCtxt, pw);
				dvrMoreInfoRecHelper.displayRecordedProgramDetails(
						recordedProgramDetailsPojo, layout, isProgBlocked,
						scheduledDetailsListPojo);
			}
			catch(Exception e)
			{
				Logging.e(TAG,"apiCalls", e);
				
				Logging.exceptionLogger("apiCalls", e,OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
				CrashlyticsHelper.logException(e);
			}
			


			// More Episodes is requested only for recordings with a series id other than 0;
			// otherwise its result is marked received so the join can complete.
			if (null != recordedProgramDetailsPojo && null != recordedProgramDetailsPojo.SeriesId && !"0".equalsIgnoreCase(recordedProgramDetailsPojo.SeriesId))
				displayMoreEpisodes = true;
			else
				displayMoreEpisodes = false;

			
			if (null != dvrMoreInfoRecHelper) {
				if (true == displayMoreEpisodes) {
					moreEpisodesUrl = dvrMoreInfoRecHelper
							.frameDVRMoreEpisodesURL(episodeCtxt, true);
				} else
					receivedMoreEpisodes = true;

				moreLikeThisUrl = dvrMoreInfoRecHelper
						.frameDVRMoreLikeThisURL(episodeCtxt, true,moreLikeThisImgArtName);
			}
			
			// No details callback comes for this mode, so its flag is set here.
			receivedEventDetails = true;

			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 3);
			moreEpisodes.execute();
			
			morelikeThisTask = new MoreLikeThisTask(episodeCtxt, moreLikeThisUrl, 3, currItem);
			morelikeThisTask.execute();
			
			titleBlockColor = "#45A7DF";

			break;

		// DVR VOD fetches only asset details and marks both tab results received, so vodMoreInfo
		// can build the tabs alone.
		case 9:// DVR VOD

			receivedMoreLikeThis = true;
			receivedMoreEpisodes = true;
			
			VODMoreInfoHelper.assetId = String.valueOf(eventId);
			getAssetDetails = new GetAssetDetailsTask(episodeCtxt, eventId,
					currItem, true);
			getAssetDetails.execute();

			layoutHolderBgndColor = Color.parseColor("#1B4F56");
			titleBlockColor = "#4CC7DD";
			break;
			
		}
		

		// DVR modes override the colours chosen above. This tests the static moreInfoClassifier
		// rather than moreInfoVal, so on a refresh the colours follow the popup's original mode.
		if (8 == moreInfoClassifier || 7 == moreInfoClassifier) {
			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.dvr_selected_othershowings);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.dvr_othershowings_unselected);
			backgroundResource = R.drawable.custom_dvr_button;
			otherShowingsBgndColor = "#284C8E"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#284C8E");
			titleBlockColor = "#45A7DF";

		}
	}

	
	 /**
	  * Asset-details callback. Before the IP check answers only the success flag is kept and
	  * updateIPStatus replays the call; after it, success builds the VOD view and failure shows
	  * the unavailable message.
	  */
	 @Override
	 public synchronized void vodMoreInfo(boolean successFlag) {
		  Logging.i(TAG,"vodMoreInfo","test");
		  Logging.i(TAG,"vodMoreInfo","receivedEventDetails " + receivedEventDetails + " ; receivedMoreEpisodes : "+ receivedMoreEpisodes +" ; receivedMoreLikeThis :"+receivedMoreLikeThis+"; receivedIpCheckStatus: "+receivedIpCheckStatus);

		  // The flag is stored so the replay gets the same result.
		  if(!receivedIpCheckStatus)
		  {
			  	vodSuccessFlag = successFlag;
		  	
		  	awaitingIPCheck = true;
		  }
		  else
		  {
			  // The parsed asset is read from the static VODMoreInfoHelper.assetDetailsVO.
			  if(true == successFlag && null != VODMoreInfoHelper.assetDetailsVO)
			  {
			  	receivedEventDetails = true;
			  	
			  	// Feature films never show the More Episodes tab.
			  	if(null != VODMoreInfoHelper.assetDetailsVO.showType && "Feature Film".equalsIgnoreCase(VODMoreInfoHelper.assetDetailsVO.showType))
			  		displayMoreEpisodes = false;
			  	
			  	if(isProgramRefresh)
			  		moreInfoClassifier = moreInfoClassifierBeforeUpdate;
	
			  	// The asset's rating and advisory decide blocking, which picks the layout and is
			  	// stored on both the asset and this instance for displayTabs.
			  	String assetRating = ParentalControlsUtils.retrieveVODAssetRatings(VODMoreInfoHelper.assetDetailsVO.rating);
				boolean isAssetBlocked = ParentalControlsUtils.pcBlocksForVODAssets(assetRating, VODMoreInfoHelper.assetDetailsVO.advisory);
				
				setParentalControlsCommon(isAssetBlocked);
		
				VODMoreInfoHelper.assetDetailsVO.isAssetBlocked = isAssetBlocked;
		
				currItem.isProgBlocked = isAssetBlocked;
				
				blockInfoAvail = 0;
			
				// The previous output protection is unregistered before the helper registers a new
				// one for pw.
				outputProtectionClearup();
				vodMoreInfoHelper = new VODMoreInfoHelper(episodeCtxt, currItem, layout);
				outputProtection = vodMoreInfoHelper.displayDescription(pw, outputProtection);
				
				vodMoreInfoHelper.loadVodThumbnailImage();
			    
			    // Tabs are built here only if both tab results are already in; otherwise the later
			    // of those callbacks builds them.
			    if(receivedMoreEpisodes && receivedMoreLikeThis)
			  	{
			    	displayTabs();
			  	}
			  }
			  else 
			  {
			  	// On a refresh the message leaves the popup open; on the first load its OK closes
			  	// it.
			  	if(isMoreInfoPopup){
			  			
			  		if(isProgramRefresh)
		  				displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable),false);
		  			else
		  				displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable),true);
			  			
			  		
		  			hideProgressBar();
			  	}
			  }
		  }
	 }

    /**
     * Details callback for the linear, search and DVR-ITW modes. Holds the details until the IP
     * check answers, then checks success, decides parental blocking, builds the rating bars and
     * action buttons, applies output protection and fills the program text. Also wires the TV icon
     * to open the set-top box picker.
     */
    public synchronized void episodeMoreInfo(EventDetailsVO updatedEvntDetails){

        Logging.i(TAG, "episodeMoreInfo",
                "receivedEventDetails " + receivedEventDetails + " ; receivedMoreEpisodes : " + receivedMoreEpisodes + " ; receivedMoreLikeThis :" + receivedMoreLikeThis + 
                "; receivedIpCheckStatus: " + receivedIpCheckStatus);

        // Stored details are replayed from updateIPStatus.
        if(!receivedIpCheckStatus) {

        	// Keep the details until the IP check has answered
        	evntDetailsVO = updatedEvntDetails;
        	awaitingIPCheck = true;
        
        } else {

        	float RATING_FONT_SIZE = 13;
        	if(Utils.isLargeScreen){
        		RATING_FONT_SIZE = 21.85f;
        	}

        	Logging.endTime("Episode More Info In UI.. Completed EventDetails : all the ", startTime);

        	boolean metaDataAvailable = false;

        	if (isMoreInfoPopup) {

        		// Out of home greys the watch buttons below.
        		outOfHomeFlag = settings.getBoolean("out_of_home", false);

        		// Missing details, or a failure without backup metadata, shows the unavailable
        		// message through handleErrorClosure.
        		metaDataAvailable =  (updatedEvntDetails != null) ? updatedEvntDetails.isBackUpMetadataAvailable : false;		
        		if (updatedEvntDetails == null || (!updatedEvntDetails.isSuccess && (!metaDataAvailable))) {
        			handleErrorClosure();
        		} else {

        			if(isProgramRefresh == true){
        				moreInfoClassifier = moreInfoClassifierBeforeUpdate;
        			}

        			evntDetailsVO = updatedEvntDetails;

                    String tvRating = evntDetailsVO.getTvRating();
                    String mpaaRating = evntDetailsVO.mpaaRating;

        			// On a first-load search, searchTvRating takes precedence. An MPAA rating
        			// equal to the TV rating once dashes are removed is dropped so the combined
        			// rating does not repeat it; PG-13 and PG13 compare equal.
        			if (isProgramRefresh == false){
        				if(moreInfoClassifier == 3){
        					String searchTvRating = evntDetailsVO.searchTvRating;
        					tvRating = searchTvRating;
        					if(TextUtils.isEmpty(searchTvRating)){
        						tvRating = evntDetailsVO.getTvRating();
        					}
        					if(!TextUtils.isEmpty(tvRating) && !TextUtils.isEmpty(mpaaRating) && 
        							tvRating.replaceAll("-","").equalsIgnoreCase(mpaaRating.replaceAll("-", ""))){
        						mpaaRating = null;
        					}
        				}
        			}

                    // The combined rating, sub-rating and call sign decide blocking, and
                    // setParentalControlsCommon then picks the layout.
                    String combRating = ParentalControlsUtils.getCombinedRating(tvRating, mpaaRating);
        			
                    evntDetailsVO.isProgramBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combRating, 
                    		evntDetailsVO.getTvSubRating(), evntDetailsVO.getCallsign());

        			Logging.d("MoreInfoEp", "evntdel", "evntDetailsVO.isProgramBlocked - "+evntDetailsVO.isProgramBlocked);
        			
        			setParentalControlsCommon(evntDetailsVO.isProgramBlocked);

        			Logging.i(TAG, "episodeMoreInfo()", "evntDetailsVO.isSuccess- " + evntDetailsVO.isSuccess );

        			int btnTextColor = Color.parseColor("#DADADA");

                    int watchBtnTextColor = Color.parseColor("#DADADA");
                    if(outOfHomeFlag) {
                        watchBtnTextColor = Color.parseColor("#808080");
                    }

        			// A series flag from isSeries overrides the program type with 3, which enables
        			// More Episodes; any other type hides that tab.
        			pgmTypeVal = EpisodeMoreInfoUtils.getProgramType(evntDetailsVO.getProgramType());
        			if(EpisodeMoreInfoUtils.isSeries(evntDetailsVO)){
        				pgmTypeVal = 3;
        			}
        			if (pgmTypeVal == 3) {
        				displayMoreEpisodes = true;
        			} else {
        				displayMoreEpisodes = false;
        			}

        			receivedEventDetails = true;

        			// With classifier 6 and a More Like This pick, the picked item's thumbnail is
        			// loaded.
        			if ( selectionId != 0 && moreInfoClassifier == 6){
        				Logging.d(TAG, "episodeMoreInfo()", "selected asset is linear - selectionId is " + selectionId + "MoreInfoclassifer is:"+moreInfoClassifier );
        				loadThumbnail(selectionId, evntDetailsVO.getCallsign());
        			}

        			// The thumbnail arrived before these details, so its stored bitmap is applied
        			// now.
        			if(isThumbnailCallbackcalled && !isThumbnailImageUpdated){
        				updateMoreInfoThumbnail(thumbnailBitmap);
        			}

                    // Search starts its remaining requests only now that the event id is known.
                    searchLinearProgramAPICalls();

        			Logging.d(TAG, "episodeMoreInfo()", "After Receiving API response");

        			//Critics
        			TextView critic = (TextView) layout.findViewById(R.id.Critic);

        			Utils.returnView(critic, OptimumConstants.MEDIUM_FONT, "CRITIC", TypedValue.COMPLEX_UNIT_SP, RATING_FONT_SIZE, episodeCtxt);
        			// The critic label appears only with a positive critic rating.
        			if(evntDetailsVO.criticRating  > 0.0f){
        				critic.setVisibility(View.VISIBLE);
        			} else {
        				critic.setVisibility(View.GONE);
        			}

        			//you
        			Utils.returnView(you, OptimumConstants.MEDIUM_FONT, "YOU", TypedValue.COMPLEX_UNIT_SP, RATING_FONT_SIZE, episodeCtxt);
        			you.setVisibility(View.VISIBLE);

        			RatingBar criticRating = (RatingBar) layout.findViewById(R.id.rating_bar_small_critic);

        			// Listeners are cleared so the small bar only displays the stored rating here.
        			// gRate is static, so the value is shared by every instance.
        			ratingBarSmall.setEnabled(true);
        			ratingBarSmall.setOnTouchListener(null);
        			ratingBarSmall.setOnRatingBarChangeListener(null);
        			ratingBarSmall.setOnClickListener(null);
        			ratingBarSmall.setVisibility(View.VISIBLE);
        			ratingBarSmall.setRating(gRate);

        			criticRating.setEnabled(true);

        			criticRating.setOnTouchListener(null);
        			criticRating.setOnClickListener(null);

        			// Critic Rating
        			if(evntDetailsVO.criticRating > 0.0f){
        				criticRating.setVisibility(View.VISIBLE);
        				// The critic rating is rounded up to whole stars: 3.2 shows as 4.
        				criticRating.setRating((float) Math.ceil(evntDetailsVO.criticRating));
        			} else {
        				criticRating.setVisibility(View.GONE);
        			}

        			// The channel's HD and SD availability feed the Record check in
        			// displayActionButtons.
        			checkPlaybackOptions(Integer.toString(evntDetailsVO.getChannelNumber()));

        			// Decides whether Record is shown and whether it is limited or greyed.
        			updateRecordButtonStatus();

        			// New buttons are made on each call, so a refresh replaces them;
        			// displayActionButtons clears the holder first only on a refresh.
        			if(showRecordButton) {
        				btnRec = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			}
        			btnRate = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			btnTune = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			tvButtonsLL = new RelativeLayout(episodeCtxt);

        			//btnRec
        			LinearLayout.LayoutParams lpActionButtons = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);
        			lpActionButtons.weight = 1.0f;
        			lpActionButtons.gravity = Gravity.LEFT;

        			//tune button Width
        			Drawable imTVBack = episodeCtxt.getResources().getDrawable(R.drawable.tv_icon);
        			// The TV icon button is its drawable's width plus 10 px (12 on large screens),
        			// with a 2 px (9 px) left margin.
        			int imTVWidth = imTVBack.getIntrinsicWidth() + 10;

        			int imTVleftMargin = 2;
        			if(Utils.isLargeScreen){
        				imTVWidth = imTVBack.getIntrinsicWidth() + 12;
                    	imTVleftMargin = 9;
        			}

        			final int imTV_WIDTH_ADJ = imTVWidth;
        			final int imTV_LEFT_MARGIN_ADJ = imTVleftMargin;
        			
        			final LinearLayout actionButtonsHolder = (LinearLayout) layout.findViewById(R.id.vbuttons);

        			// Once the holder has a width, watch on TV takes the rest of the row beside
        			// the icon. With a holder of 1000 px and a 64 px icon: 1000 - (74 + 2) = 924
        			// px. The width check stops later layout passes reapplying the same params.
        			actionButtonsHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        				@SuppressWarnings("deprecation")
        				@Override
        				public void onGlobalLayout() {
        					if (btnTuneTv != null  && imTV != null) {
        						final int width = actionButtonsHolder.getWidth();

        						// Getting the width of ActionButtonsHolder,Tvimagewidth & margin
        						int rw = width - (imTV_WIDTH_ADJ + imTV_LEFT_MARGIN_ADJ); 	

        						int existingWidth = btnTuneTv.getLayoutParams().width;
        						if (rw != existingWidth) {

        							// Setting the tunetv width & height 
        							RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(rw, buttonHeight);
        							btnTuneTv.setLayoutParams(tvLayoutParams);

        							// Setting the tvImage width,height & left margin
        							RelativeLayout.LayoutParams tvLayoutParams1 = new RelativeLayout.LayoutParams(imTV_WIDTH_ADJ, buttonHeight);
        							tvLayoutParams1.setMargins(imTV_LEFT_MARGIN_ADJ, 0, 0, 0);
        							tvLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        							imTV.setLayoutParams(tvLayoutParams1);	
        						}
        					}
        				}		

        			});

        			if(showRecordButton) {
        				btnRec.setLayoutParams(lpActionButtons);
        				btnRec.setBackgroundResource(backgroundResource);
        				// Ids 8, 4, 7 and 5 match commonClickListener cases for record, rate,
        				// watch on phone and watch on TV; id 6 on the icon is looked up by its
        				// touch listener.
        				btnRec.setId(8);
        				btnRec.setOnTouchListener(new CustomTouchListener());
        				btnRec.setTextColor(btnTextColor);
        				btnRec.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        				btnRec.setOnClickListener(commonClickListener);
        				
        			}

        			//btnRate
        			btnRate.setLayoutParams(lpActionButtons);
        			btnRate.setTextColor(btnTextColor);
        			btnRate.setBackgroundResource(backgroundResource);
        			btnRate.setOnTouchListener(new CustomTouchListener());
        			btnRate.setId(4);
        			btnRate.setOnClickListener(commonClickListener);
        			btnRate.setGravity(Gravity.LEFT);
        			btnRate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        			//btnTune
        			LinearLayout.LayoutParams tuneParams = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);

        			btnTune.setLayoutParams(tuneParams);
        			btnTune.setId(7);

        			btnTune.setBackgroundResource(backgroundResource);

        			btnTune.setOnClickListener(commonClickListener);
        			btnTune.setOnTouchListener(new CustomTouchListener());
        			btnTune.setTextColor(watchBtnTextColor);
        			btnTune.setGravity(Gravity.LEFT);
        			btnTune.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        			// Stb Tune button
        			btnTuneTv = new Button(new ContextThemeWrapper(episodeCtxt, R.style.noAllCapsButtonTheme));
        			btnTuneTv.setId(5);

        			btnTuneTv.setBackgroundResource(backgroundResource);
        			
        			btnTuneTv.setOnTouchListener(new CustomTouchListener());
        			btnTuneTv.setTextColor(watchBtnTextColor);
        			btnTuneTv.setOnClickListener(commonClickListener);

        			btnTuneTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        			// Two lines leave room for the set-top box name added below the label.
        			btnTuneTv.setMaxLines(2);
        			btnTuneTv.setHorizontallyScrolling(true);
        			btnTuneTv.setEllipsize(TextUtils.TruncateAt.END);

        			// Tslivevideo tv image
        			imTV = new Button(episodeCtxt);
        			// The picker finds this icon by id 6 to place its pointer.
        			imTV.setId(6);

        			imTV.setBackgroundResource(backgroundResource);
        		
        			imTV.setCompoundDrawablesWithIntrinsicBounds(
        					0,
        					0,
        					R.drawable.tv_icon, 0);
        			imTV.setOnClickListener(commonClickListener);

        			LinearLayout.LayoutParams lpActionButtonsHolder = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);

        			tvButtonsLL.setLayoutParams(lpActionButtonsHolder);
        			tvButtonsLL.addView(btnTuneTv);
        			tvButtonsLL.addView(imTV);
        			
        			// An empty preference counts as N.
        			optAppNoStb = settings.getString("OptAppHasNoSTB", "");

        			Logging.d("SettingScreen","Checking the optimum app having STB or not","optAppNoStb value "+ optAppNoStb);

        			if(TextUtils.isEmpty(optAppNoStb)) {
        				optAppNoStb = "N";
        			}

        			// Must run before the watch decision below, since it sets
        			// enableWatchPhForOOHUsers and the button labels.
        			displayActionButtons();        			

        			outputProtectionClearup();

        			// With option N at home this stays false; in every other case it equals
        			// !enableWatchPhForOOHUsers.
        			boolean disableWatchButtonsAlways = false;

                    if (optAppNoStb.equalsIgnoreCase("N")) {
                        if (outOfHomeFlag) {
                            if (!enableWatchPhForOOHUsers) {
                                disableWatchButtonsAlways = true;
                            } else {
                                disableWatchButtonsAlways = false;
                            }
                        }
                    } else {
                        if (outOfHomeFlag) {
                            if (!enableWatchPhForOOHUsers) {
                                disableWatchButtonsAlways = true;
                            } else {
                                disableWatchButtonsAlways = false;
                            }
                        } else {
                            if (!enableWatchPhForOOHUsers) {
                                disableWatchButtonsAlways = true;
                            } else {
                                disableWatchButtonsAlways = false;
                            }
                        }
                    }

        			// A new registration covers the layout at pw's width and may keep the watch
        			// buttons disabled.
        			outputProtection = new MoreInfoOutputProtection();
        			outputProtection.opProtectionMoreInfo(layout, episodeCtxt, windowWidth, disableWatchButtonsAlways);

        			if(evntDetailsVO != null){
        				displayProgramDetails();
        			}

        			// The first touch on the TV icon dims the popup and opens a dialog listing the
        			// set-top boxes with a pointer under the icon. Returning true consumes the
        			// touch, so the icon's click listener does not run.
        			imTV.setOnTouchListener(new View.OnTouchListener() {
        				@Override
        				public boolean onTouch(View v, MotionEvent event) {

        					if(!isStbPopup){
        						Rect pickerButtonLocation = TVGridUtils.locateView( layout.findViewById(6) );
        						Rect parentViewLocation = TVGridUtils.locateView(layout.findViewById(R.id.chn_info_popup));
        						int parentViewTop = parentViewLocation.top;
        						int pickerLeft = pickerButtonLocation.left;
        						int pickerRight = pickerButtonLocation. right;
        						int pickerBottom = pickerButtonLocation.bottom;

        						// Example: an icon spanning x 900..980 gives touchX 940; a bottom
        						// of 600 with the popup top at 200 gives touchY 400.
        						touchX = ( ( ( pickerRight - pickerLeft )/2 ) + pickerLeft );
        						touchY = pickerBottom - parentViewTop;

        						// Saved so a failed pairing can restore this box.
        						prevSTB = STBHelper.selectStb;

        						final LinearLayout llBackgnd = (LinearLayout) layout.findViewById(R.id.episodeBgnd);
        						
        						// Dim the popup while the STB picker is shown
        						AlphaAnimation dullAlpha = new AlphaAnimation(0.65f, 0.65f);
        						// A zero-length animation with fillAfter keeps alpha at 0.65 until
        						// the dismiss listener applies 1.0.
        						dullAlpha.setDuration(0);
        						dullAlpha.setFillAfter(true);
        						llBackgnd.startAnimation(dullAlpha);        					

        						layout.findViewById(R.id.pgm_thumbnail).startAnimation(dullAlpha);

        						if(btnClose!=null) {
        							btnClose.startAnimation(dullAlpha);
        						}
        						if(rlay!=null) {
        							rlay.startAnimation(dullAlpha);
        						}
        						if(btnTune!=null) {
        							btnTune.startAnimation(dullAlpha);
        						}
        						if(btnRate!=null) {
        							btnRate.startAnimation(dullAlpha);
        						}
        						if(btnRec!=null) {
        							btnRec.startAnimation(dullAlpha);
        						}
        						((LinearLayout)layout.findViewById(R.id.ll_pgmMetadata)).startAnimation(dullAlpha);	
        						layoutnew.startAnimation(dullAlpha);

        						Logging.i("ChannelInfo","Touch Interceptor","Touch X : "+touchX+" Touch Y "+touchY);

        						int windowHeight = pw.getHeight();

        						int ht =0,actualWidth,startDialogX;
        						
        						actualWidth = ((Activity)episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();
                                // Left edge of the popup area within the screen, added to the list
                                // holder's width.
                                startDialogX = actualWidth - (windowWidth-20); 
                                if(Utils.isLargeScreen){ //tablets	
                                	ht = windowHeight - 20; 
                                } else {
                                	ht = windowHeight; //phones
                                }
                                // List height grows with the box count and is capped by the popup
                                // height. At density 2: one box gives 100 + 111 = 211 px; three
                                // give (3 - 0.25) * 100 + 164 = 439 px; more than seven use 820 +
                                // 164 = 984 px.
                                int listSize = STBHelper.stbList.size();

                                int htSTBList,heightSTBList;
                                if(listSize == 1){
                                	htSTBList = (int) (listSize*50*(scale1)+(38*(scale1)+35)) ;
                                }else if(listSize <= 7 && listSize > 1){
                                	htSTBList = (int) ((listSize-(0.55f-0.1f*listSize))*50*(scale1)+(42*scale1+80));
                                }else{
                                	htSTBList = (int) (410*(scale1)+(42*scale1+80));
                                }
                                // Lists taller than the available height are cut to it.
                                if(ht > (htSTBList)){//Device Height
                                	heightSTBList = htSTBList ; 
                                } else {
                                	heightSTBList = ht;
                                }
                                Logging.i(TAG,"ChannelInfo","heightSTBList : "+heightSTBList+ " listSize "+listSize+" availableSpace"+ht+" windowHeight"+windowHeight+" totalListLength"+ htSTBList +" scale"+scale1);
                                final Dialog chnSTBDialog = new Dialog(episodeCtxt,
                                		android.R.style.Theme_Translucent_NoTitleBar);    			       			

                                CustomDialogShape custom;
                                FrameLayout stbPickerHolder;
                                LinearLayout listLayout;
                                ListView stbListview;

                                if(Utils.isLargeScreen){
                                	chnSTBDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                }

                                // Search and classifier 6 have their own picker layouts; every
                                // other mode uses stb_list.
                                if(moreInfoClassifier == 3){            	           	
                                	chnSTBDialog.setContentView(R.layout.stb_list_search);
                                	custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_search);
                                	stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder_search);
                                	listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout_search);
                                	stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals_search);
                                } else if(moreInfoClassifier == 6){            	           	
                                	chnSTBDialog.setContentView(R.layout.stb_list_vod_linear);
                                	custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_vod_linear);
                                	stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder_vod_linear);
                                	listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout_vod_linear);
                                	stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals_vod_linear);
                                } else {
                                	chnSTBDialog.setContentView(R.layout.stb_list);
                                	custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape);
                                	stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);
                                	listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout);
                                	stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals);
                                }

                                // Pointer position and height trims depend on screen size, HD
                                // flag, density and box count; large screens place the shape 20 px
                                // below the touch point, phones 30 px above.
                                if(Utils.isLargeScreen){
                                	if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize > 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-60, windowWidth-(int)(25*scale1));
                                	}else if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize <= 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-(60-(listSize-1)*7), windowWidth-(int)(25*scale1));
                                	}else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1.0f && listSize > 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-70, windowWidth-(int)(20*scale1));
                                	}else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1.0f && listSize <= 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-(70-(listSize-1)*3), windowWidth-(int)(20*scale1));
                                	}else if(Utils.isLargeScreenHD){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-60, windowWidth-(int)(25*scale1));
                                	}else if(listSize > 7){
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-60, windowWidth-20);
                                	}else {
                                		custom.setDimension((int)touchX, (int)touchY+20,actualWidth, heightSTBList-(62-(listSize-1)*5), windowWidth-20);
                                	}
                                }else {
                                	if(listSize > 7){
                                		if(Utils.deviceDensity > 2.5){
                                			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-80), windowWidth-20);
                                		}else{
                                			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-80), windowWidth-(int)(20*scale1));
                                		}
                                	}else if(Utils.deviceDensity > 2.5){
                            			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-(90-(listSize-1)*10)), windowWidth-20);
                            		}else if(Utils.deviceDensity > 1.5 && Utils.deviceDensity < 2.5){
                                		custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-(90-(listSize-1)*10)), windowWidth-(int)(20*scale1));
                            		}else{
                            			custom.setDimension((int)touchX, (int)touchY-30, actualWidth, (heightSTBList-(87-(listSize-1)*7)), windowWidth-(int)(20*scale1));
                                	}
                                }
                                custom.invalidate();

                                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                                		android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                                // The holder is sized to the drawn shape plus its offsets, and the
                                // list view sits 5 dp inside the shape.
                                fp.height = custom.dialogHeight + custom.startPointY + (int)(10*TVGridUtils.gScale);
                                fp.width = custom.dialogWidth + startDialogX + (int)Utils.dipToPixels(episodeCtxt, 10);

                                listLayout.setLayoutParams(fp);

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                                if(Utils.isLargeScreen){
                                	lp.height = custom.dialogHeight - (int) Utils.dipToPixels(episodeCtxt, listSize <= 2 ? 10:20);
                                } else
                                lp.height = custom.dialogHeight - (int) Utils.dipToPixels(episodeCtxt, 10);
                                lp.width = custom.dialogWidth - (int) Utils.dipToPixels(episodeCtxt, 10);
                                lp.setMargins(custom.leftTop + (int)Utils.dipToPixels(episodeCtxt, 5), custom.startPointY + (int)(10*TVGridUtils.gScale) + (int)Utils.dipToPixels(episodeCtxt, 5), 0, 0);

                                stbListview.setLayoutParams(lp);
                                stbListview.setItemsCanFocus(false);
                                stbListview.setScrollbarFadingEnabled(false);
                                // The adapter receives the dialog and the classifier and reports
                                // the change through isChanged and tPosition.
                                stbListAdapter = new CustomListAdapter(episodeCtxt, R.layout.stb_item, STBHelper.stbList, chnSTBDialog, moreInfoClassifier);
                                stbListview.setAdapter(stbListAdapter);

                                chnSTBDialog.setCanceledOnTouchOutside(true);
                                chnSTBDialog.show();

                                // Tapping outside the list area closes the dialog.
                                stbPickerHolder.setOnClickListener(new View.OnClickListener() {
                                	@Override
                                	public void onClick(View v) {
                                		Logging.i("Channel Info","On Click Listener","STB Dialog dismiss");

                                		if(isStbPopup){
                                			chnSTBDialog.dismiss();
                                			isStbPopup = false;
                                		}
                                	}
                                });

                                // On close a changed selection unpairs and starts SetPairingTask
                                // for the new position; setStbPairingStatus completes or rolls
                                // back. The dimming is undone in every case.
                                chnSTBDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                	@Override
                                	public void onDismiss(DialogInterface dialog) {
                                		isStbPopup = false;                        				                      				                           				
                                		if(stbListAdapter.isChanged){
                                			STBHelper.isStbPaired = false;
                                			selectedVal = stbListAdapter.tPosition;
                                			// -1 means no box was picked, so no pairing is
                                			// started.
                                			if(selectedVal != -1){
                                				progressFullScreen.setVisibility(View.VISIBLE);
                                				progressFullScreen.bringToFront();
                                                SetPairingTask setPairing = new SetPairingTask(episodeCtxt, selectedVal, currItem);
                                                setPairing.execute();
                                			}
                                		}

                                		// Restore the popup brightness
                                		AlphaAnimation brightAlpha = new AlphaAnimation(1f,1f);
                                		brightAlpha.setDuration(0);
                                		brightAlpha.setFillAfter(true);
                                		layout.findViewById(R.id.pgm_thumbnail).startAnimation(brightAlpha);
                                		llBackgnd.startAnimation(brightAlpha);

                                		if(btnClose!=null) {
                                			btnClose.startAnimation(brightAlpha);
                                		}
                                		if(rlay!=null) {
                                			rlay.startAnimation(brightAlpha);
                                		}
                                		if(btnTune!=null) {
                                			btnTune.startAnimation(brightAlpha);
                                		}
                                		if(btnRate!=null) {
                                			btnRate.startAnimation(brightAlpha);
                                		}
                                		if(btnRec!=null) {
                                			btnRec.startAnimation(brightAlpha);
                                		}
                                		((LinearLayout)layout.findViewById(R.id.ll_pgmMetadata)).startAnimation(brightAlpha);	
                                		layoutnew.startAnimation(brightAlpha);
                                	}
                                });        					
                                // Set after show so the outer check blocks a second picker while
                                // this one is open.
                                isStbPopup = true;
                            }
                        return true;
                    }
                });

            }
            // Hidden once details are processed, even while tab results are still pending.
            hideProgressBar();
        }

    }

    }

	/**
	 * Opens the TV-to-Go popup for the asset stored by the category screen, or tvtoGoAsset. The
	 * open button is labelled for an app or a website and the watch-channel button appears when a
	 * playable call sign is found; no request is made and tvtogoMoreInfo runs at once with
	 * success.
	 */
	public void initialLoadTVtoGoMoreInfo(Long eventId, int moreInfoIndicator, String pgmThumbnailArtName,
			String moreLikeThisArtName) {

		int PW_HEIGHT_ADJ = 45;
		int PW_WIDTH_ADJ = 20;
		float APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);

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
		final int heightEpisode = (int) (drawerRect.bottom - (PW_HEIGHT_ADJ * TVGridUtils.gScale));
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (TvToGoCategoryDetailsActivity.getTvassets() != null) {
			selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();
		} else {
			selectedAsset = tvtoGoAsset;
		}
		btnOpenApp = (Button) layout.findViewById(R.id.more_info_tvtogo_open_app);
		btnOpenApp.setTransformationMethod(null);

		// The literal text null in the package name counts as missing.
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

		// Cleared before the lookup so an empty result reflects this asset.
		Utils.tvtogoCallsign = null;
		Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);

		if (!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
			enableWatchChannelTvtogoMoreInfo(Utils.tvtogoCallsign);
		} else {
			watchChannel_tvtoGo.setVisibility(View.INVISIBLE);
		}
		Utils.returnView(btnOpenApp, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
				APP_BUTTON_FONT_SIZE, episodeCtxt);
		btnOpenApp.setOnClickListener(commonClickListener);

		layoutPw = new PopupWindow(layoutPopup, width, height, true);
		layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
		pw = new PopupWindow(layout, width - PW_WIDTH_ADJ, heightEpisode, true);
		pw.setBackgroundDrawable(new PaintDrawable());
		pw.showAtLocation(layout, Gravity.CENTER, 0, 17);
		windowWidth = pw.getWidth();
		isMoreInfoPopup = true;

		pgmThumbnail = (ImageView) layout.findViewById(R.id.optimum_initial);

		// Same close handling as the other load methods without the search and VOD hand-offs.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Logging.i("Program", "Dismiss", "Inside Dismiss Listener");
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

		// The parental-controls layout is sized to the whole screen and made visible here.
		llParentalControls = (LinearLayout) layout.findViewById(R.id.more_info_parental_controls_layout);
		ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
		pcparams.height = height;
		pcparams.width = width;
		llParentalControls.setVisibility(View.VISIBLE);

		startTime = Logging.startTime("EventDetails Start of loading More Info Layout");

		// Fills the description and thumbnail straight away.
		tvtogoMoreInfo(tvtoGoSuccessFlag);

		// Same outside-touch consumption as initialLoadMoreInfo.
		pw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int x = (int) event.getX();
				final int y = (int) event.getY();


				//if touch is Outside of the window indicated by Width and Height
				boolean OutsideTouch = event.getAction() == MotionEvent.ACTION_OUTSIDE;
				boolean DownTouch = event.getAction() == MotionEvent.ACTION_DOWN;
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

	/**
	 * Shows the TV-to-Go description and thumbnail through TVtoGOMoreInfoHelper, keeping the
	 * output protection it returns. On failure shows the unavailable message, which closes the
	 * popup unless refreshing.
	 */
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

	/**
	 * Maps the channel's recordable flag: N or a missing flag hides Record; Y or empty shows it; L
	 * shows it limited to local DVR and greys it when the box has DVR Plus without local DVR.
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

	/**
	 * Same as tvtogoMoreInfo but for an asset passed in, which the helper uses for the description
	 * and thumbnail.
	 */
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

	/**
	 * For search popups, once details give the event id, starts the thumbnail, More Episodes, More
	 * Like This and rating requests with type 1. A non-numeric id throws in Long.valueOf and is
	 * logged, so the tabs are not built.
	 */
	private void searchLinearProgramAPICalls() {

		if (moreInfoClassifier == 3 && evntDetailsVO != null) {
			try {
				long eventId = Long.valueOf(evntDetailsVO.getEventId());

				retrieveProgramThumbnail(eventId, evntDetailsVO.getCallsign());

				// Call MoreEpisodes
				String moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt, eventId,
						1);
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
						ModuleId.MORE_INFO);

				CrashlyticsHelper.logException(ex);
			}
		}
	}

	/**
	 * Logs the unavailable event for linear classifiers and shows the unavailable message; on the
	 * first load its OK closes the popup, on a refresh only the dialog closes.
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

	
	/**
	 * Sets Record's text and RECORD_INDICATOR from the grid's recorded and scheduled state, adds
	 * the controls to the holder, then enables or greys the watch buttons. If the event times fail
	 * to parse, no buttons are added.
	 */
	private void displayActionButtons(){
        float BUTTON_FONT_SIZE = Utils.calculateFontSize(10.75F);
		if (Utils.isLargeScreen) BUTTON_FONT_SIZE = 21.0F;

    	if(evntDetailsVO!=null){
    		boolean isRecorded; 
            boolean isScheduled;
    		isRecorded = evntDetailsVO.isRecordedPgm;
    		isScheduled = evntDetailsVO.isScheduledForRecording;
    		
    		// The grid service's state, matched by title, call sign and start and end times,
    		// replaces the flags from the details and is written back to evntDetailsVO.
    		isRecorded = GridIconService.isRecordedChannelAvailable(evntDetailsVO.getTitle()		
					 ,String.valueOf(evntDetailsVO.getCallsign())  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recStartTimeFormat)  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recEndTimeFormat)); 	
    		isScheduled = GridIconService.isScheduledChannelAvailable(evntDetailsVO.getTitle()  
					 ,String.valueOf(evntDetailsVO.getCallsign())  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recStartTimeFormat)  
					 ,RecordingAPIUtils.getRecElementDateFormat(evntDetailsVO.recEndTimeFormat)); 	
    		Logging.d(TAG, "displayActionButtons", "isRecorded"+ isRecorded + "isScheduled"+isScheduled);
            evntDetailsVO.isRecordedPgm = isRecorded;
            evntDetailsVO.isScheduledForRecording=isScheduled;
    		
    		// On a refresh the old buttons are removed before new ones are added.
    		if(isProgramRefresh)
    			actionButtonsHolder.removeAllViews();
    		if(showRecordButton){
	    		btnRec.setSingleLine(true);
	    		btnRec.setEllipsize(TextUtils.TruncateAt.END);
    		}
    		
    		if((STBHelper.hasDVRPlus == true) && (STBHelper.hasLocalDVR==true)){}
    		if(showRecordButton){
	    		// Recorded only: Delete (2). Scheduled only: Cancel Recording (3). Neither: Record
	    		// (1), disabled for an HD-only channel on a box that is not HD when recording is
	    		// local-DVR only. Both: Record, disabled.
	    		if(isRecorded && !isScheduled){
	    			btnRec.setText("Delete");
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec | Cancel", episodeCtxt,OptimumApplication.getInstance() );
	                RECORD_INDICATOR = 2;
	    		}else if(!isRecorded && isScheduled){
	    			btnRec.setText("Cancel Recording");
	                RECORD_INDICATOR = 3;
	                OmnitureData.sendTrackLink(Utils.navigationPath + "| MoreInf | Rec | Cancel", episodeCtxt,OptimumApplication.getInstance() );
				}else if(!isRecorded && !isScheduled){
						recordButtonText();
					RECORD_INDICATOR = 1;
					
					// Client side validation to disable record button if standard box
					if(!STBHelper.hasHDBox && recordToLDVROnly && isHDChn && !chnAvailBothFormats) {
						{
							
							btnRec.setEnabled(false);
		            		int BtnDisabledColor = Color.parseColor("#808080");
		            		btnRec.setTextColor(BtnDisabledColor);			            
	            		}
					}
				}else{
					recordButtonText();
					btnRec.setEnabled(false);
            		int BtnDisabledColor = Color.parseColor("#808080");
            		btnRec.setTextColor(BtnDisabledColor);
            		RECORD_INDICATOR = 1;
				}
	    		
	    		// The greyed flag from updateRecordButtonStatus overrides the state chosen above.
	    		if(showRecordGreyed) {
					recordButtonText();
					btnRec.setEnabled(false);		    				
        	   		int BtnDisabledColor = Color.parseColor("#808080");
	    			btnRec.setTextColor(BtnDisabledColor);			            
	    		}
    			
    		}
    		
    		if(showRecordButton){
    			Utils.returnView( btnRec,OptimumConstants.MEDIUM_CONDENSED_67,"",TypedValue.COMPLEX_UNIT_SP,BUTTON_FONT_SIZE, episodeCtxt);
     		}
    			
    		
    		// Series get Rate Series, everything else Rate It.
    		if(pgmTypeVal == 3)
    			Utils.returnView( btnRate,OptimumConstants.MEDIUM_CONDENSED_67,"Rate Series",TypedValue.COMPLEX_UNIT_SP,BUTTON_FONT_SIZE,episodeCtxt);
    		else
    			Utils.returnView( btnRate,OptimumConstants.MEDIUM_CONDENSED_67,"Rate It",TypedValue.COMPLEX_UNIT_SP,BUTTON_FONT_SIZE,episodeCtxt);
    		
    			
	    	
    		// Times use yyyy/dd/MM HH:mm:ss with the day before the month; now is formatted and
    		// reparsed so both sides compare at whole seconds.
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss",Utils.locale);
    		String strStartTime = evntDetailsVO.recStartTimeFormat;
    		String strEndTime = evntDetailsVO.recEndTimeFormat;
		try {
			Date pgmStartDateTime = dateFormat.parse(strStartTime);
			Date pgmEndDateTime = dateFormat.parse(strEndTime);

    		Calendar cal1 = Calendar.getInstance();// creates calendar
			String strTodayDateTime = dateFormat.format(cal1.getTime());
			Date todayDateTime = dateFormat.parse(strTodayDateTime);
			
    		
	    	// Future Program
	    	if(todayDateTime.compareTo(pgmStartDateTime) < 0){
	    		// Future and past programs use setWatchButtonText with the out-of-home flag, a
	    		// current one (start <= now <= end) uses the default labels. The order is watch on
	    		// phone, the watch-on-TV row, Record, Rate; past programs also disable Record when
	    		// it would record.
	    		watchTVText = EpisodeMoreInfoHelper.setWatchButtonText(evntDetailsVO, btnTune, btnTuneTv, episodeCtxt,outOfHomeFlag);
	    		Logging.d(TAG,"displayActionButtons", "Future Program");
	    		actionButtonsHolder.addView(btnTune);
	    		actionButtonsHolder.addView(tvButtonsLL);
	    		if(showRecordButton)
	    		actionButtonsHolder.addView(btnRec);
	    		actionButtonsHolder.addView(btnRate);
	    		}
	    		// Current or past program
	    		else if(todayDateTime.compareTo(pgmStartDateTime) >= 0){
	    		if(todayDateTime.compareTo(pgmEndDateTime)<= 0){
	    			watchTVText = EpisodeMoreInfoHelper.setDefaultButtonText(btnTune, btnTuneTv, episodeCtxt);
	    			Logging.d(TAG,"displayActionButtons", "Current Program");
	        		actionButtonsHolder.addView(btnTune);
	        		actionButtonsHolder.addView(tvButtonsLL);
	        		if(showRecordButton)
	        		actionButtonsHolder.addView(btnRec);
	        		actionButtonsHolder.addView(btnRate);
	    		}else if(todayDateTime.compareTo(pgmEndDateTime) > 0){
	    			watchTVText = EpisodeMoreInfoHelper.setWatchButtonText(evntDetailsVO, btnTune, btnTuneTv, episodeCtxt,outOfHomeFlag);
	    			Logging.d(TAG,"displayActionButtons", "Past Program");
	    			actionButtonsHolder.addView(btnTune);
	        		actionButtonsHolder.addView(tvButtonsLL);
	        		if(showRecordButton)
	        		actionButtonsHolder.addView(btnRec);
	        		actionButtonsHolder.addView(btnRate);
	        		if(RECORD_INDICATOR == 1 && showRecordButton){
	        		btnRec.setEnabled(false);
		    		int BtnDisabledColor = Color.parseColor("#808080");
		    		btnRec.setTextColor(BtnDisabledColor);
	        		}
	    		}
	    	}
	    	
	    	// Read again here because this method can run without the earlier read.
	    	optAppNoStb=settings.getString("OptAppHasNoSTB", "");
            Logging.d("SettingScreen","Checking the optimum app having STB or not","optAppNoStb value "+optAppNoStb);
			if (TextUtils.isEmpty(optAppNoStb)){
				optAppNoStb="N";
			}
			// N out of home: watch on TV and the icon are greyed and the box name added on a
			// second line; watch on phone stays only when out-of-home streaming is allowed. At
			// home with at most one box the icon is disabled, with none watch on TV too, and a
			// selected box's name is added.
			if (optAppNoStb.equalsIgnoreCase("N")){
				if(outOfHomeFlag) {
		    		btnTuneTv.setEnabled(false);
		    		int BtnDisabledColor = Color.parseColor("#808080");
		    		btnTuneTv.setTextColor(BtnDisabledColor);
		    		enableWatchPhForOOHUsers = MoreInfoHelper.getStreambleStatusForOOHUsers(evntDetailsVO);
		    		if(!enableWatchPhForOOHUsers){
		    			btnTune.setEnabled(false);
			    		btnTune.setTextColor(BtnDisabledColor);
		    		}
		    		imTV.setEnabled(false);
		    	  	imTV.setTextColor(BtnDisabledColor);
		    	  	imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
		    	  	btnTuneTv.setText(btnTuneTv.getText() + "\n" + STBHelper.getSelectedSTBName());
		    		btnTune.setText(btnTune.getText());
		    	}else {
		    		int selectedItem = STBHelper.selectStb;
		    		if(STBHelper.stbList.size()<=1) {
		    			imTV.setEnabled(false);
		    			imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
		    			if(STBHelper.stbList.size() == 1)  {
		    				if(selectedItem != -1){
		    					SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(watchTVText, selectedItem);
		    					btnTuneTv.setText(ssb);
		    				}
		    			}
		    			else {
				    		btnTuneTv.setEnabled(false);
				    		int BtnDisabledColor = Color.parseColor("#808080");
				    		btnTuneTv.setTextColor(BtnDisabledColor);
				    	}
		    		}else {
				        	if(selectedItem != -1){
				        		SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(watchTVText, selectedItem);
				        		btnTuneTv.setText(ssb);
		    				}
		    		}
		    	}

			}else {
				// Y out of home is handled as for N; at home watch on TV and the icon are greyed.
				if(outOfHomeFlag) {
		    		btnTuneTv.setEnabled(false);
		    		int BtnDisabledColor = Color.parseColor("#808080");
		    		btnTuneTv.setTextColor(BtnDisabledColor);
		    		enableWatchPhForOOHUsers = MoreInfoHelper.getStreambleStatusForOOHUsers(evntDetailsVO);
		    		if(!enableWatchPhForOOHUsers){
		    			btnTune.setEnabled(false);
			    		btnTune.setTextColor(BtnDisabledColor);
		    		}
		    		imTV.setEnabled(false);
		    	  	imTV.setTextColor(BtnDisabledColor);
		    	  	imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
		    	  	btnTuneTv.setText(btnTuneTv.getText() + "\n" + STBHelper.getSelectedSTBName());
		    		btnTune.setText(btnTune.getText());
		    	
				}
				else{
					btnTuneTv.setEnabled(false);
					int BtnDisabledColor = Color.parseColor("#808080");
					btnTuneTv.setTextColor(BtnDisabledColor);
				    imTV.setEnabled(false);
			    	imTV.setTextColor(BtnDisabledColor);
			  	   	imTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_icon_disabled, 0);
				}		
			}
			} catch (ParseException e) {

			// Parse errors and any other failure are logged; the buttons added before the failure
			// stay.
			Logging.e(TAG,"displayActionButtons", e);
			Logging.exceptionLogger("displayActionButtons", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
			CrashlyticsHelper.logException(e);

 			}catch (Exception e) {

				Logging.e(TAG,"displayActionButtons", e);
				Logging.exceptionLogger("displayActionButtons", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
				CrashlyticsHelper.logException(e);
			}
	    
    	}
    } 
	
	/**
	 * Helper method used to populate the other showing layout.
	 * 
	 * 
	 */
	private void populateOtherShowingsLayout() {
		// Splits the other showings into pages of three. Example: 7 showings give 3 pages, 0..2,
		// 3..5 and 6..6; when the count is not a multiple of three the last page ends at i*3 +
		// count%3 - 1.
		List<OtherShowingsInfo> otherShowingsInfoList = evntDetailsVO.getOtherShowings();
		List<List<OtherShowingsInfo>> otherShowingsCompleteData = new ArrayList<List<OtherShowingsInfo>>();
		int otherShowingsCount = otherShowingsInfoList.size();
		List<OtherShowingsInfo> othershowingsListData;
		Logging.i(TAG, "populateOtherShowingsLayout",
				"Size of the otherShowingsInfoList" + otherShowingsInfoList.size());
		int OtherShowingsListCount = otherShowingsCount / 3;
		if (otherShowingsCount % 3 != 0) {
			OtherShowingsListCount++;
		}
		Logging.i(TAG, "populateOtherShowingsLayout", "otherShowingsCount%3  "+otherShowingsCount%3 + " OtherShowingsListCount :"+OtherShowingsListCount );
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        listParams.weight = 1;
		for (int i = 0; i < OtherShowingsListCount; i++) {
			if (i == OtherShowingsListCount - 1 && otherShowingsCount % 3 != 0) {
				othershowingsListData = populateData(i * 3, i * 3
						      + otherShowingsCount % 3 - 1);
			} else {
				othershowingsListData = populateData(i * 3, i * 3 + 2);
			}
			otherShowingsCompleteData.add(othershowingsListData);
		}
		// The pages go into a new horizontal list that otherShowingsLayout adds to the flipper.
		OtherShowingsAdapter adapter = new OtherShowingsAdapter(episodeCtxt, otherShowingsCompleteData);
		otherShowingsScroll = new HorizontalListView(episodeCtxt, null);
		otherShowingsScroll.setLayoutParams(listParams);
		otherShowingsScroll.setAdapter(adapter);
		otherShowingsScroll.setVerticalFadingEdgeEnabled(true);
		otherShowingsScroll.setFadingEdgeLength(10);
	}

	
	/**
	 * Helper used to populate data in the other showing details. 
	 * 
	 * @param startCounter - start of other showing info
	 * @param endCounter - end of other showing info
	 * @return List<OtherShowingsInfo>
	 * 
	 */
	private List<OtherShowingsInfo> populateData(int startCounter, int endCounter) {
		// Copies day, period and channel info of showings start..end inclusive into new objects;
		// both bounds must be valid indices.
		List<OtherShowingsInfo> srcotherShowings = evntDetailsVO.getOtherShowings();
		List<OtherShowingsInfo> othershowingsListData = new ArrayList<OtherShowingsInfo>();
		OtherShowingsInfo showingInfo;
		for (int otherShowCounter = startCounter; otherShowCounter <= endCounter; otherShowCounter++) {
			showingInfo = new OtherShowingsInfo();
			showingInfo.setAiringDay(srcotherShowings.get(otherShowCounter).getAiringDay());
			showingInfo.setAiringPeriod(srcotherShowings.get(otherShowCounter).getAiringPeriod());
			showingInfo.setChannelInfo(srcotherShowings.get(otherShowCounter).getChannelInfo());
			othershowingsListData.add(showingInfo);
			Logging.i(TAG, "populateData", "Data for position " + otherShowCounter + " is " + showingInfo.getCallsign());
		}
		Logging.i(TAG, "populateData", "Inside data provider" + othershowingsListData.size() + " startCounter : " + startCounter
				+ " endCounter : " + endCounter);
		return othershowingsListData;
	}

	/* Display alert pop up */
	public void openExternalApplication() {
		// Store and website launches. The InterstitialMsg preference, with literal backslash-n
		// sequences turned into line breaks, or a default string is the dialog text. Unless
		// tvtoGoConfOpt records an earlier don't-ask choice, a dialog asks first; otherwise the
		// store or website opens at once.
		final String showMessage = episodeCtxt
				.getResources()
				.getString(R.string.more_info_tvtogo_continue);
		settings = episodeCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		continuePopUpMessage = settings.getString("InterstitialMsg", "");
		if (continuePopUpMessage != null)
			continuePopUpMessage = continuePopUpMessage
					.replace("\\n", "\n");
		if (TextUtils.isEmpty(continuePopUpMessage)) {
			continuePopUpMessage = episodeCtxt
					.getResources()
					.getString(R.string.more_info_tvtogo_popup);
		}
		
		
		// MARKET means the app is not installed, so the store page for the package is opened.
		if (launchFromWhere.equalsIgnoreCase("MARKET")) {
			Logging.d(TAG, "openExternalApplication",
					"inside opening the external application");

			final ErrorDialog errDialog = new ErrorDialog(
					(Activity) episodeCtxt, showMessage,
					continuePopUpMessage, PopupType.TVTOGO, 200,
					windowWidth, 3);

			// The dialog appears only while the don't-ask option is off.
			if (!SettingsUtils.tvtoGoConfOpt) {
				final Dialog errorDialogHolder = errDialog
						.createBlankDialog();
				errorDialogHolder.show();

				OmnitureData.send(Utils.navigationPath + " | Alert", episodeCtxt,
						OptimumApplication.getInstance());

				// Cancel button
				errDialog.popupCancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								CrashlyticsHelper
										.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_InterstitialScreenCancelButton
												.toString());
								// Cancel still saves the don't-ask choice when its box is ticked.
								if (isDonotShowClicked) {
									
									doNotShowAgain();
								}
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoCancelExternal);
								
								OmnitureData
										.sendTrackLink(
												Utils.navigationPath
														+ " | Alert | No",
												episodeCtxt,
												OptimumApplication.getInstance());

								errorDialogHolder.dismiss();

							}
						});

				// OK button
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CrashlyticsHelper
								.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_InterstitialScreenOkButton
										.toString());

						// OK records the visit, logs the provider id if present, closes the dialog
						// and popup, then opens the store page; Utils.deviceType picks between two
						// store URI schemes.
						visitedAppData.yesFromMoreInfoIntestitial = true;
						visitedAppData.recentlyVisitedApp(selectedAsset);
						if (TextUtils.isEmpty(selectedAsset.providerID
								.toString())) {

						} else {
							OmnitureData
									.send(selectedAsset.providerID
											.toString());
						}
						errorDialogHolder.dismiss();

						if (pw != null) {
							pw.dismiss();
						}

						if (isDonotShowClicked) {

							doNotShowAgain();
							OmnitureData
									.sendTrackLink(
											Utils.navigationPath
													+ " | Alert | DontShowAgain",
											episodeCtxt,
											OptimumApplication
													.getInstance());
						} else {
							OmnitureData
									.sendTrackLink(
											Utils.navigationPath
													+ " | Alert | Yes",
											episodeCtxt,
											OptimumApplication
													.getInstance());
						}

						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if ("kindle"
								.equalsIgnoreCase(Utils.deviceType)) {
							intent.setData(Uri
									.parse("amzn://apps/android?p="
											+ selectedAsset.androidPackageName
													.toString()));
						} else {
							intent.setData(Uri
									.parse("market://details?id="
											+ selectedAsset.androidPackageName
													.toString()));

						}
						episodeCtxt.startActivity(intent);

					}
				});

				// Checkbox button
				errDialog.checkBox
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Toggles the static isDonotShowClicked and the checkbox image;
								// the choice is saved when OK or Cancel is pressed.
								if (isDonotShowClicked) {
									isDonotShowClicked = false;

									checkBoxNotSelected = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox_unchecked);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxNotSelected);
								} else {
									isDonotShowClicked = true;

									checkBoxClicked = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxClicked);

									OmnitureData
											.send(OmnitureData.PageNameEnum.TVToGODoNotShowMeAgain);
								}
							}
						});

			} else {
				// Already confirmed: the visit is recorded and the store opens without a dialog.
				Intent intent = new Intent(
						Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				visitedAppData.recentlyVisitedApp(selectedAsset);
				if (TextUtils.isEmpty(selectedAsset.providerID
						.toString())) {

				} else {
					OmnitureData
							.send(selectedAsset.providerID
									.toString());
				}
				if ("kindle"
						.equalsIgnoreCase(Utils.deviceType)) {
					intent.setData(Uri
							.parse("amzn://apps/android?p="
									+ selectedAsset.androidPackageName
											.toString()));
				} else {
					intent.setData(Uri
							.parse("market://details?id="
									+ selectedAsset.androidPackageName
											.toString()));

				}
				episodeCtxt.startActivity(intent);
			
			}

		} else {
			// Website launch, with the same dialog and checkbox handling.
			if (!SettingsUtils.tvtoGoConfOpt) {

				final ErrorDialog errDialog = new ErrorDialog(
						(Activity) episodeCtxt, showMessage,
						continuePopUpMessage, PopupType.TVTOGO, 200,
						windowWidth, 3);
				final Dialog errorDialogHolder = errDialog
						.createBlankDialog();

				errorDialogHolder.show();

				OmnitureData.send(Utils.navigationPath + " | Alert", episodeCtxt,
						OptimumApplication.getInstance());

				errDialog.popupCancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (isDonotShowClicked)
									doNotShowAgain();
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoCancelExternal);
								
								OmnitureData
								.sendTrackLink(
										Utils.navigationPath
												+ " | Alert | No",
										episodeCtxt,
										OptimumApplication.getInstance());

								errorDialogHolder.dismiss();
							}
						});

				errDialog.popupOk
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// This flag marks the visit as coming from the website
								// interstitial.
								visitedAppData.yesFromMoreInfoFeaturedNetworkIntestitial=true;
								visitedAppData
								.recentlyVisitedApp(selectedAsset);
								if (TextUtils.isEmpty(selectedAsset.providerID
										.toString())) {

								} else {
									OmnitureData
											.send(selectedAsset.providerID
													.toString());
								}

							
								errorDialogHolder.dismiss();

								if (isDonotShowClicked) {
									doNotShowAgain();
									OmnitureData
											.sendTrackLink(
													Utils.navigationPath
															+ " | Alert | DontShowAgain",
													episodeCtxt,
													OptimumApplication
															.getInstance());
								} else {
									OmnitureData
											.sendTrackLink(
													Utils.navigationPath
															+ " | Alert | Yes",
													episodeCtxt,
													OptimumApplication
															.getInstance());
								}
								if (pw != null) {
									pw.dismiss();
								}
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);

								Intent intent = new Intent(
										Intent.ACTION_VIEW)
										.setData(Uri
												.parse(selectedAsset.websiteUrl
														.toString()));
								// Only start the browser if something can handle the URL
								if(episodeCtxt != null && intent.resolveActivity(episodeCtxt.getPackageManager())!= null){
    								episodeCtxt.startActivity(intent);
                                  }
							
							}
						});

				errDialog.checkBox
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (isDonotShowClicked) {
									isDonotShowClicked = false;

									checkBoxNotSelected = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox_unchecked);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxNotSelected);

								} else {
									isDonotShowClicked = true;

									checkBoxClicked = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxClicked);

									OmnitureData
											.send(OmnitureData.PageNameEnum.TVToGODoNotShowMeAgain);
								}
							}
						});
			}

			else {
				// Already confirmed: the visit is recorded and the website opens without a dialog.
				Intent intent = new Intent(
						Intent.ACTION_VIEW).setData(Uri
						.parse(selectedAsset.websiteUrl.toString()));
				visitedAppData.recentlyVisitedApp(selectedAsset);
				if (TextUtils.isEmpty(selectedAsset.providerID
						.toString())) {

				} else {
					OmnitureData
							.send(selectedAsset.providerID
									.toString());
				}
				episodeCtxt.startActivity(intent);
				
			}
		}
	}

	/* Do not Show again call */

	private void doNotShowAgain() {
		// Sets the static option so later launches skip the dialog and posts the network-settings
		// request; its response reaches handleResponse, whose switch takes no action for this API.
		SettingsUtils.tvtoGoConfOpt = true;
		String postMessage = SetNetworkSettingsParser
				.buildPostRequest("setNetworkSettingsOthers");
		requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG,
				postMessage, VolleyRequestManager.RequestType.POSTXML);

	}

	/* Open external application */
	public void openExternalApplication(String appPackageName) {
		// Launches an installed app whose package comes from selectedAsset. The launch intent is
		// resolved first; OK, or an earlier don't-ask choice, adds NEW_TASK and starts it.
		final String showMessage = episodeCtxt
				.getResources()
				.getString(R.string.more_info_tvtogo_continue);
		settings = episodeCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		continuePopUpMessage = settings.getString("InterstitialMsg", "");
		if (continuePopUpMessage != null)
			continuePopUpMessage = continuePopUpMessage
					.replace("\\n", "\n");
		if (TextUtils.isEmpty(continuePopUpMessage)) {
			continuePopUpMessage = episodeCtxt
					.getResources()
					.getString(R.string.more_info_tvtogo_popup);
		}
		final Intent intent = episodeCtxt.getPackageManager()
				.getLaunchIntentForPackage(
						selectedAsset.androidPackageName.toString());

		Logging.i(TAG, "CommonClickListener", "Launching the App: "
				+ selectedAsset.androidPackageName.toString());

		Logging.d(TAG, "openExternalApplication",
				"inside opening the external application");

		final ErrorDialog errDialog = new ErrorDialog(
				(Activity) episodeCtxt, showMessage, continuePopUpMessage,
				PopupType.TVTOGO, 200, windowWidth, 3);

		// Without an earlier choice the interstitial asks first.
		if (!SettingsUtils.tvtoGoConfOpt) {
			final Dialog errorDialogHolder = errDialog.createBlankDialog();

			errorDialogHolder.show();
			OmnitureData.send(Utils.navigationPath + " | Alert", episodeCtxt,
					OptimumApplication.getInstance());

			errDialog.popupCancel
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isDonotShowClicked)
								doNotShowAgain();

							OmnitureData
									.send(OmnitureData.PageNameEnum.TVToGoCancelExternal);
							
							OmnitureData
							.sendTrackLink(
									Utils.navigationPath
											+ " | Alert | No",
									episodeCtxt,
									OptimumApplication.getInstance());

							errorDialogHolder.dismiss();

						}
					});

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (TextUtils.isEmpty(selectedAsset.providerID
							.toString())) {

					} else {
						OmnitureData.send(selectedAsset.providerID
								.toString());
					}
				
					errorDialogHolder.dismiss();

					if (pw != null) {
						pw.dismiss();
					}

					if (isDonotShowClicked) {

						doNotShowAgain();
						OmnitureData
								.sendTrackLink(
										Utils.navigationPath
												+ " | Alert | DontShowAgain",
										episodeCtxt,
										OptimumApplication.getInstance());
					} else {
						OmnitureData
								.sendTrackLink(
										Utils.navigationPath
												+ " | Alert | Yes",
										episodeCtxt,
										OptimumApplication.getInstance());
					}

					// NEW_TASK is added just before starting.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					episodeCtxt.startActivity(intent);
				}
			});
			errDialog.checkBox
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isDonotShowClicked) {
								isDonotShowClicked = false;

								checkBoxNotSelected = episodeCtxt
										.getResources()
										.getDrawable(
												R.drawable.tvtogo_checkbox_unchecked);
								errDialog.checkBox
										.setBackgroundDrawable(checkBoxNotSelected);
							} else {
								isDonotShowClicked = true;

								checkBoxClicked = episodeCtxt
										.getResources()
										.getDrawable(
												R.drawable.tvtogo_checkbox);
								errDialog.checkBox
										.setBackgroundDrawable(checkBoxClicked);

								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGODoNotShowMeAgain);
							}
						}
					});

		} else {
			// Already confirmed: the provider id is logged, the visit recorded and the app
			// started.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (TextUtils
					.isEmpty(selectedAsset.providerID.toString())) {

			} else {
				OmnitureData
						.send(selectedAsset.providerID.toString());
			}
			visitedAppData.recentlyVisitedApp(selectedAsset);
			episodeCtxt.startActivity(intent);

		}
	}

	/**
	 * Called by the Rate It popup. VOD classifiers store the value in the helper; 1, 3, 6 and 8
	 * save it with SetUserRatings type 1 by event id, every other classifier with type 2 by
	 * eventInfo. status false skips saving, and the small bar shows the new value at once.
	 */
	@Override
	public void updateRatings(float rating, boolean status) {
		Logging.d(TAG, "updateRatings", "rating" + rating
				+ " ; moreInfoClassifier " + moreInfoClassifier);

		if (moreInfoClassifier == 2
				|| moreInfoClassifier == 5
				|| moreInfoClassifier == 4) {
			VODMoreInfoHelper.rating = rating;
		}

		if (moreInfoClassifier == 1
				|| moreInfoClassifier == 3
				|| moreInfoClassifier == 6
				|| moreInfoClassifier == 8) {
			// for guide detailPage ratings
			if (evntDetailsVO != null) {
				if ((evntDetailsVO.getEventId() != null) && (status)) {
					Logging.d(TAG, "updateRatings", "INside guide .... "
							+ moreInfoClassifier);

					setUserRatings = new SetUserRatings(
							evntDetailsVO.getEventId(), episodeCtxt, rating,
							currItem, 1);
					setUserRatings.execute();
				}

			}
		} else {
			// for vod rating
			if (status) {
				Logging.d(TAG, "updateRatings", "Inside vod .... "
						+ moreInfoClassifier);
				setUserRatings = new SetUserRatings(eventInfo + "", episodeCtxt,
						rating, currItem, 2);
				setUserRatings.execute();
			}

		}

		// Kept so setUserRatings can reapply it after a successful save.
		currentRating = rating;
		ratingBarSmall.setRating(rating);
	}

	/**
	 * A success message (any case) reapplies currentRating; anything else shows the error without
	 * closing the popup.
	 */
	@Override
	public void setUserRatings(Status status) {
		if (status.getMessage() != null && status.getMessage().length() > 0
				&& status.getMessage().equalsIgnoreCase("success")) {
			Logging.d("EpisodeMoreInfo", "Inside Set User Ratings",
					status.getMessage() + " " + currentRating);

			ratingBarSmall.setRating(currentRating);

			if (moreInfoClassifier == 2
					|| moreInfoClassifier == 5
					|| moreInfoClassifier == 4) {
				VODMoreInfoHelper.rating = currentRating;
			}

		} else {
			Logging.d("EpisodeMoreInfo", "Inside Set UseR Ratings",
					status.getMessage());

			String errorMessage = episodeCtxt.getResources().getString(
					R.string.set_ratings_error_message);

			displayMessage(errorMessage, false);
		}
	}

    /**
     * A negative rating hides the YOU label and bar, otherwise they show it; the value is also
     * kept in gRate and currentRating.
     */
    @Override
    public void getUserRatings(int rate) {
        if (ratingBarSmall != null) {
            Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings", "RAting Bar Null");
            // Negative means no rating; 0 still shows an empty bar.
            if (rate < 0) {
                Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings", "Get RAte is 0");
                you.setVisibility(View.GONE);
                ratingBarSmall.setVisibility(View.GONE);

            } else {
                Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings",
                        "Get RAte Is " + rate);
                you.setVisibility(View.VISIBLE);
                ratingBarSmall.setVisibility(View.VISIBLE);
                ratingBarSmall.setRating(rate);
            }

        }
        Logging.d("EpisodeMoreInfo", "Inside get UseR Ratings",
                "Setting The okRating And gRate");
        if (moreInfoClassifier == 2 || moreInfoClassifier == 5 ||
                moreInfoClassifier == 4) {
            VODMoreInfoHelper.rating = rate;
        }
        // gRate is static, so the last rating received is shared by every instance of this class.
        gRate = rate;
        currentRating = (float) gRate;
    }

    /**
     * Sends the key presses for the program's channel to the selected set-top box.
     */
    private void keyPressAPICall() {
        // Channel 0 has no digits to send, so the spinner is hidden.
        int chnNumb = evntDetailsVO.getChannelNumber();
        if (chnNumb != 0) {
            List<String> keyList = Utils.getKeyList(evntDetailsVO.getChannelNumber());
            // Keys go out only when a box is paired, its index is within the list, the key list is
            // not empty and the network is up.
            if (STBHelper.selectStb != -1 && keyList.size() > 0 && STBHelper.isStbPaired && STBHelper.stbList != null
                    && STBHelper.selectStb < STBHelper.stbList.size()
                    && STBHelper.selectStb >= 0) {
                String selectedStbSerialNumber = STBHelper.stbList.get(
                        STBHelper.selectStb).stbSerialNumber;
                if (Utils.networkStatus) {
                    KeyPressTask keyPressTask = new KeyPressTask(
                            episodeCtxt, keyList, currItem,
                            selectedStbSerialNumber);
                    keyPressTask.execute();
                }
            }
        } else {
            progressFullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Display program details.
     */
    private void displayProgramDetails() {
        // Wires Available On Demand, fills the program text, parses the other showings from the
        // raw response and builds the tabs when all three results are in.
        Button btnOnDemand = (Button) layout
                .findViewById(R.id.availableOnDemand);
        btnOnDemand.setOnClickListener(commonClickListener);
        // A first-load search gets its own rating handling in the helper.
        boolean searchRatingModification = false;
        if (moreInfoClassifier == 3 && !isProgramRefresh) {
            searchRatingModification = true;
        }
        EpisodeMoreInfoHelper.displayLinearProgramInfo(layout, evntDetailsVO,
                episodeCtxt, pw, searchRatingModification);
        evntDetailsVO.setOtherShowings(EventDetailsParser.getOtherShowingsData(strPgmDetailsResponse));

        if (receivedMoreEpisodes && receivedMoreLikeThis && receivedEventDetails) {
            Logging.endTime("Episode More Info In UI.. Completed More episodes & Event details ", startTime);
            displayTabs();
        }
    }

    /**
     * Retrieve program thumbnail.
     *
     * @param eventID the event id
     * @param strCallSign the call sign
     */
    private void retrieveProgramThumbnail(Long eventID, String strCallSign) {
        // Shows the image spinner, then loads the image: a null id uses the default artwork,
        // sports events (type 5) use SportsMoreInfoThumbnailImage, others RetrieveImageTask with
        // the view's size in the URL. The task's callback is updateMoreInfoThumbnail.
        ProgressBar progressbarImage = (ProgressBar) layout.findViewById(R.id.progressbar_Image);
        progressbarImage.setVisibility(View.VISIBLE);
        Logging.i(TAG, "retrieveProgramThumbnail", "retrieveProgramThumbnail");
        Utils.linearProgramEpisodeMoreInfo = true;

        String pgmEvntId = String.valueOf(eventID);
        // String.valueOf on a null Long yields the text null.
        if ("null".equals(pgmEvntId)) {
            pgmThumbnail.setImageDrawable(episodeCtxt.getResources()
                    .getDrawable(R.drawable.optimum_bkp));
            Logging.exceptionLogger(TAG, "EpisodeMoreInfo - default bitmap image set"
                    , OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.FETCH_IMAGE);
            stopImageProgressBar();
        } else {
            Logging.d("Sports Event Thumbnail----EMI",
                    "value of program type is " + pgmTypeVal, "Sports Event Value is :5");
            // pgmTypeVal is set only when details arrive, so on the first load it is still 0 here.
            if (pgmTypeVal == 5) {
                String eventid = pgmEvntId;
                thumbnailImg = new SportsMoreInfoThumbnailImage(layout,
                        episodeCtxt, eventid, pgmLogoArtName, false, null, strCallSign);
                thumbnailImg.sportsImageLogos();
            } else {

                /*pass the size of the image view along with the image request*/
                containerDimensions = new StringBuilder();
                ViewGroup.LayoutParams params = pgmThumbnail.getLayoutParams();
                containerHeight = params.height;
                containerWidth = params.width;
                // Example: 300 by 200 px appends &containerHeight=200.0&containerWidth=300.0; wrap
                // or match sizes are negative and add nothing.
                if (containerHeight > 0 && containerWidth > 0) {
                    containerDimensions.append("&containerHeight=");
                    containerDimensions.append(Float.toString(containerHeight));
                    containerDimensions.append("&containerWidth=");
                    containerDimensions.append(Float.toString(containerWidth));
                    Logging.d("retrieveProgramThumbnail - loading thumbnail image", "container Height and width is ", "Height= " + containerHeight + " Width= " + containerWidth);
                }

                String url = ImageThumbnailProvider.getMoreInfoLinearImages(
                        pgmEvntId, episodeCtxt, pgmLogoArtName, false, strCallSign, containerDimensions.toString());
                if (url != null) {
                    chnThumbnail = new RetrieveImageTask(url, pgmThumbnail,
                            episodeCtxt.getApplicationContext(), currItem,
                            (LinearLayout) layout
                                    .findViewById(R.id.vod_purple_plate), strCallSign);
                    chnThumbnail.execute();
                    // Cleared right after execute, so bitmapClearup does not reach this task.
                    chnThumbnail = null;
                } else {
                    pgmThumbnail.setImageDrawable(episodeCtxt.getResources()
                            .getDrawable(R.drawable.optimum_bkp));
                    Logging.exceptionLogger(TAG, "EpisodeMoreInfo in - default bitmap image set"
                            , OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.FETCH_IMAGE);
                    progressbarImage.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Hides the image spinner and shows the thumbnail unless the PIN is on and the event is
     * blocked.
     */
    public void stopImageProgressBar() {
        ProgressBar progressbarImage = (ProgressBar) layout.findViewById(R.id.progressbar_Image);
    	progressbarImage.setVisibility(View.GONE);
        if (pgmThumbnail != null)
            if (SettingsUtils.pinONOff  != null &&
                    SettingsUtils.pinONOff .equalsIgnoreCase("ON") &&
                    evntDetailsVO != null &&
                    evntDetailsVO.isProgramBlocked) {
                pgmThumbnail.setVisibility(View.INVISIBLE);
            } else {
                pgmThumbnail.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Display tabs.
     */
    private synchronized void displayTabs() {

        // Builds the tab buttons and flipper pages once per load. Tabs are added in fixed order,
        // each a third of the screen wide, and viewFlipperList records which exist; with none, a
        // not-available message replaces the flipper.
        float scale = ((Activity) episodeCtxt).getResources()
                .getDisplayMetrics().density;
        // 43 dp rounded: density 2.5 gives 107.5 + 0.5 = 108 px.
        optionsButtonHeight = (int) ((43 * scale) + 0.5f);
        // && binds before ||, so the tabs show if the PIN is off, the event is not blocked, this
        // instance is not blocked, or blocked titles are not hidden.
        if (SettingsUtils.pinONOff != null
                && !"ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                || evntDetailsVO != null && !evntDetailsVO.isProgramBlocked
                || !currItem.isProgBlocked
                || SettingsUtils.hideBlockedTitles != null
                && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)) {
            if (layoutnew != null) {
                layoutnew.setVisibility(View.VISIBLE);
            }
            float TAB_FONT_SIZE = 13.5f;
            if (Utils.isLargeScreen) {
                TAB_FONT_SIZE = 21.89f;
            }
            if (tabsUpdated == false) {
                // On a refresh the results gathered in the *UpdatedData lists become the current
                // lists.
                if (isProgramRefresh) {
                    moreEpisodesData = EpisodeMoreInfoUtils
                            .getUpdatedMoreEpisodesData(moreEpisodesUpdatedData);
                    moreLikeThisList = EpisodeMoreInfoUtils
                            .getUpdatedMoreLikeThisData(moreLikeThisUpdatedData);
                }
                vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
                LinearLayout tabButtonsHolder = (LinearLayout) layoutnew
                        .findViewById(R.id.LL1);
                tabButtonsHolder.removeAllViews();
                // Old pages and tab buttons are removed before rebuilding.
                vf.removeAllViews();
                viewFlipperList = new ArrayList<String>();
                if (moreLikeThisList != null && moreLikeThisList.size() > 0) {
                    Logging.i(TAG, "moreLikeThisList.size()", " "
                            + moreLikeThisList.size());

                    btnMoreLikeThis = new Button(episodeCtxt);

                    btnMoreLikeThis.setId(1);
                    btnMoreLikeThis.setTextColor(Color.parseColor("#DADADA"));
                    Utils.returnView(btnMoreLikeThis,
                            OptimumConstants.MEDIUM_CONDENSED_67,
                            "More Like This", TypedValue.COMPLEX_UNIT_SP, TAB_FONT_SIZE,
                            episodeCtxt);
                    // The flipper stays invisible until a tab is chosen; no tab starts selected.
                    vf.setVisibility(View.INVISIBLE);
                    btnMoreLikeThis.setOnClickListener(commonClickListener);
                    btnMoreLikeThis.setBackgroundDrawable(btnDefault);

                    btnMoreLikeThis.setLayoutParams(new ViewGroup.LayoutParams(
                            ((Activity) episodeCtxt)
                                    .getWindowManager().getDefaultDisplay()
                                    .getWidth() / 3, optionsButtonHeight));

                    btnMoreLikeThis.setSingleLine(true);
                    tabButtonsHolder.addView(btnMoreLikeThis);
                    // false builds the More Like This page.
                    LinearLayout moreLikeThisLL = moreEpisodesData(false);
                    vf.addView(moreLikeThisLL);

                    viewFlipperList.add("MORE LIKE THIS");
                } else {
                    MoreInfoTabsUtils.omnitureMoreLikeThis();
                }
                // Created even when the tab is not shown, so the tab click handler can still set
                // its background.
                btnMoreEpisodes = new Button(episodeCtxt);
                if (moreEpisodesData != null && moreEpisodesData.size() > 0
                        && displayMoreEpisodes) {
                    Logging.i(TAG, "moreEpisodesData.size()", " "
                            + moreEpisodesData.size()
                            + "; displayMoreEpisodes - " + displayMoreEpisodes);
                    MoreInfoTabsUtils.omnitureMoreEpisodesAvailable();
                    btnMoreEpisodes.setOnClickListener(commonClickListener);
                    btnMoreEpisodes.setId(2);
                    btnMoreEpisodes.setTextColor(Color.parseColor("#DADADA"));
                    btnMoreEpisodes.setSingleLine(true);
                    Utils.returnView(btnMoreEpisodes,
                            OptimumConstants.MEDIUM_CONDENSED_67,
                            "More Episodes", TypedValue.COMPLEX_UNIT_SP, TAB_FONT_SIZE,
                            episodeCtxt);
                    vf.setVisibility(View.INVISIBLE);
                    btnMoreEpisodes.setGravity(Gravity.CENTER);

                    if (viewFlipperList.contains("MORE LIKE THIS")) {
                        btnMoreEpisodes
                                .setBackgroundDrawable(btnDefault);
                    } else {
                        btnMoreEpisodes
                                .setBackgroundDrawable(btnDefault);
                    }

                    btnMoreEpisodes.setLayoutParams(new ViewGroup.LayoutParams(
                            ((Activity) episodeCtxt)
                                    .getWindowManager().getDefaultDisplay()
                                    .getWidth() / 3, optionsButtonHeight));

                    tabButtonsHolder.addView(btnMoreEpisodes);
                    LinearLayout moreEpisodeLL = moreEpisodesData(true);
                    vf.addView(moreEpisodeLL);

                    viewFlipperList.add("MORE EPISODES");
                } else if (displayMoreEpisodes) {
                    MoreInfoTabsUtils.omnitureMoreEpisodesUnavailable();
                }
                // Tracks the unavailable case when the program is not a series.
                if (!displayMoreEpisodes) {
                    MoreInfoTabsUtils.omnitureMoreEpisodesUnavailable();
                }
                // DVR modes have no Other Showings tab.
                if (moreInfoClassifier != 7 && moreInfoClassifier != 8)
					otherShowingsLayout();
                tabsUpdated = true;
                // After a More Episodes refresh, the flipper shows page 1 when More Like This is
                // present.
                if (isMoreEpi && isProgramRefresh) {
                    if (viewFlipperList.contains("MORE LIKE THIS")) {
                        vf.setDisplayedChild(1);
                        btnMoreLikeThis
                                .setBackgroundDrawable(btnDefault);
                    }
                    btnMoreEpisodes
                            .setBackgroundDrawable(btnDefault);
                }

                // The full-screen spinner is removed once the tabs are built.
                progressFullScreen.setVisibility(View.GONE);
                LinearLayout not_availableLL = (LinearLayout) layoutnew
                        .findViewById(R.id.not_availableLL);
                float fontsize;
                if (Utils.isLargeScreen) {
                    fontsize = 11.85f;
                } else {
                    fontsize = 9.85f;
                }
                TextView notAvailableText = (TextView) layoutnew
                        .findViewById(R.id.not_available_txt);
                Utils
                        .returnView(
                                notAvailableText,
                                OptimumConstants.MEDIUM_FONT,
                                "", TypedValue.COMPLEX_UNIT_SP,
                                Utils.calculateFontSize(fontsize), episodeCtxt);
                // At least one tab hides the message; none hides the tab bar and removes the
                // flipper.
                if (viewFlipperList.size() > 0) {
                    not_availableLL.setVisibility(View.GONE);
                } else if (viewFlipperList.size() == 0) {
                    tabButtonsHolder.setVisibility(View.GONE);
                    LinearLayout vfparent = (LinearLayout) layoutnew
                            .findViewById(R.id.LL_vr);
                    vfparent.removeView(vf);
                    not_availableLL.setVisibility(View.VISIBLE);
                }

            }
            // For recorded programs the scroll view jumps to the bottom.
            if (moreInfoClassifier == 7) {
                ((CustomMoreInfoScrollView) layout
                        .findViewById(R.id.moreInfoscrollView))
                        .fullScroll(View.FOCUS_DOWN);
            }
        }


        hideProgressBar();
    }

    /**
     * Adds the Other Showings tab and page when the event has showings, under the same visibility
     * test as displayTabs; it runs after the other tabs so its page is last.
     */
    private void otherShowingsLayout() {
        if (SettingsUtils.pinONOff != null
                && !"ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                || evntDetailsVO != null && !evntDetailsVO.isProgramBlocked
                || !currItem.isProgBlocked
                || SettingsUtils.hideBlockedTitles != null
                && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)) {
            float TAB_FONT_SIZE = 13.5f;
            if (Utils.isLargeScreen) {
                TAB_FONT_SIZE = 21.89f;
            }
            LinearLayout tabButtonsHolder = (LinearLayout) layoutnew
                    .findViewById(R.id.LL1);
            vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
            vf.setVisibility(View.INVISIBLE);

            if (evntDetailsVO != null
                    && evntDetailsVO.getOtherShowings() != null
                    && evntDetailsVO.getOtherShowings().size() > 0) {
                populateOtherShowingsLayout();

                btnOtherShowings = new Button(episodeCtxt);
                btnOtherShowings.setLayoutParams(new ViewGroup.LayoutParams(
                        ((Activity) episodeCtxt)
                                .getWindowManager().getDefaultDisplay()
                                .getWidth() / 3, optionsButtonHeight));
                tabButtonsHolder.addView(btnOtherShowings);
                btnOtherShowings.setOnClickListener(commonClickListener);
                btnOtherShowings.setId(3);
                btnOtherShowings.setTextColor(Color.parseColor("#DADADA"));
                btnOtherShowings.setGravity(Gravity.CENTER);
                btnOtherShowings.setSingleLine(true);
                Utils.returnView(btnOtherShowings,
                        OptimumConstants.MEDIUM_CONDENSED_67,
                        "Other Showings", TypedValue.COMPLEX_UNIT_SP,
                        TAB_FONT_SIZE, episodeCtxt);
                // Both branches use the unselected background.
                if (!viewFlipperList.contains("MORE LIKE THIS")
                        && !viewFlipperList.contains("MORE EPISODES")) {
                    btnOtherShowings
                            .setBackgroundDrawable(btnDefault);
                } else {
                    btnOtherShowings
                            .setBackgroundDrawable(btnDefault);
                }
                vf.addView(otherShowingsScroll);
                if (otherShowingsScroll != null) {
                }
                viewFlipperList.add("Other Showings");
            }
            tabsUpdated = true;
        }

    }

	/**
	 * Builds one tab page: a horizontal list with the episodes adapter or the More Like This
	 * adapter. A tap resets the load state, clears the tabs and refreshes the popup for the tapped
	 * item by its Type; missing data leaves the page empty.
	 */
	private LinearLayout moreEpisodesData(boolean isMoreEpisodes){


		LinearLayout moreEpisodeLL = new LinearLayout(episodeCtxt);
		moreEpisodeLL.setBackgroundColor(layoutHolderBgndColor);
		ViewGroup.LayoutParams paramsMEpi = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		moreEpisodeLL.setLayoutParams(paramsMEpi);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		// Margins for the page; the list itself uses the box params below.
		lp.setMargins(10, 10, 0, 10);
		
		
		// The page gets a list only when its data list exists.
		if((isMoreEpisodes && moreEpisodesData != null) || (!isMoreEpisodes && moreLikeThisList != null)){
			LinearLayout moreEpisodesHolder = new LinearLayout(episodeCtxt);		
			ViewGroup.LayoutParams boxParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			moreEpisodesHolder.setLayoutParams(boxParams1);

			HorizontalListView gaMoreEpisodes =  new HorizontalListView(episodeCtxt, null);
			gaMoreEpisodes.setLayoutParams(boxParams1);
			gaMoreEpisodes.setVerticalFadingEdgeEnabled(true);
			gaMoreEpisodes.setFadingEdgeLength(30);

			if(isMoreEpisodes){
				Logging.d(TAG, "moreEpisodesData", "setadapter");
				episodesImageAdapter = new EpisodesImageAdapter(episodeCtxt, moreEpisodesData);
				gaMoreEpisodes.setAdapter(episodesImageAdapter);
			}else {
				Logging.d("TempTrace", "TempTrace", "displayTabs");
				moreLikeThisImageAdapter = new MoreLikeThisImageAdapter(episodeCtxt, moreLikeThisList, moreLikeThisImgArtName);
				gaMoreEpisodes.setAdapter(moreLikeThisImageAdapter);
			}

			moreEpisodeLL.addView(gaMoreEpisodes);

			gaMoreEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// Flags reset before the refresh so the new results are collected afresh.
					resetBeforeRefresh();
					refreshbackgroud();
					
					// Tells displayTabs which tab the refresh came from.
					isMoreEpi = isMoreEpisodes;
					if(isMoreEpisodes){
						
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesItemSelected.toString());
						
						final MoreEpisodesData selectedEpisode = moreEpisodesData.get(arg2);
						
						// For classifier 7 an item without a type is treated as a guide event
						if(selectedEpisode != null && 7 == moreInfoClassifier){

							// A recorded program's item without a Type is routed as a guide event.
							if(selectedEpisode.Type == null){
								selectedEpisode.Type = "EVENT";
							}
						}
						
						// An item without a Type cannot be routed, so the unavailable message is
						// shown instead.
						if(selectedEpisode != null && selectedEpisode.Type != null){
							OmnitureData.send(OmnitureData.PageNameEnum.MoreEpisodesMoreInfo, episodeCtxt, OptimumApplication.getInstance());
							decideMoreInfoRefresh(selectedEpisode.Type, isMoreEpisodes, arg2);
						} else{
							displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
						}

					} else{
						// More Like This picks clear the program type and hide sports logos left
						// from the previous event.
						pgmTypeVal = -1;
						if(thumbnailImg != null)
							thumbnailImg.hideSportsLogo();	

						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisItemSelected.toString());
						
						final MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList.get(arg2);

						if(selectedMoreLikeThis != null && 7 == moreInfoClassifier){

							if(selectedMoreLikeThis.Type == null){
								selectedMoreLikeThis.Type = "EVENT";
							}
						}

						if(selectedMoreLikeThis != null && selectedMoreLikeThis.Type != null){

							OmnitureData.send(OmnitureData.PageNameEnum.MoreLikeThisMoreInfo, episodeCtxt, OptimumApplication.getInstance());

							decideMoreInfoRefresh(selectedMoreLikeThis.Type, isMoreEpisodes, arg2);
						} else{
							displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
						}
					}
				}
			});
		}
		return moreEpisodeLL;
	}

	/**
	 * Initiates the refresh of the more info screen for the selected more episodes or more like this item.
	 */

	public void initiateRefresh(boolean isMoreEpisodes, int position, boolean isItemBlocked) {

		// A blocked item shows the parental control layout and hides the content layout
		if(isItemBlocked){
			setPCLayout();

			if (layoutnew != null) {
				layoutnew.setVisibility(View.GONE);
			}
		}else{
			if (layoutnew != null) {
				layoutnew.setVisibility(View.VISIBLE);
			}
		}
		
		// Records which tab the refresh came from before the state is reset.
		isMoreEpi = isMoreEpisodes;

		// Reset the values of ui and vars.
		resetBeforeRefresh();

		// Unlike the tap path, refreshbackgroud is not called here and an item without a Type is
		// ignored.
		if (isMoreEpisodes) {
			final MoreEpisodesData selectedEpisode = moreEpisodesData.get(position);

			if (selectedEpisode != null && selectedEpisode.Type != null) {

				decideMoreInfoRefresh(selectedEpisode.Type, isMoreEpisodes, position);
			} 
		}else{

			final MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList
					.get(position);

			if (selectedMoreLikeThis != null
					&& selectedMoreLikeThis.Type != null) {

				decideMoreInfoRefresh(selectedMoreLikeThis.Type, isMoreEpisodes, position);
			}
		}
	}

	/**
	 * EVENT items refresh as guide events, any other Type as VOD; the new classifier is worked out
	 * first and used by apiCalls.
	 */
	private void decideMoreInfoRefresh(final String strSelVal, boolean isMoreEpisodes, int position) {

		// Find updated moreInfoClassifier value
		moreInfoClassifierBeforeUpdate = EpisodeMoreInfoHelper.getUpdatedMoreInfoClassifier(moreInfoClassifier, strSelVal);
		Logging.i(TAG, "decideMoreInfoRefresh", "moreInfoClassifierBeforeUpdate : "+ moreInfoClassifierBeforeUpdate);

		// Type is compared ignoring case.
		if ("EVENT".equalsIgnoreCase(strSelVal)){
			refreshDataMoreInfoGuide(isMoreEpisodes, position);
		}
		else {
			refreshDataMoreInfoVOD(isMoreEpisodes, position);
		}
	}

	/**
	 * Builds a skeleton EventDetailsVO from the picked item (call sign, channel, times) and starts
	 * GetEventDetails with it, then the other requests through apiCalls with isInitialLoad false.
	 */
	private void refreshDataMoreInfoGuide(boolean isMoreEpisodes,int position) {

		EventDetailsVO selectEvntDetails =  new EventDetailsVO();
		selectedEvnt = new EventDetailsVO();
		selectEvntDetails.isRefresh = true;

		CustomMoreInfoScrollView customScroll = (CustomMoreInfoScrollView)layout.findViewById(R.id.moreInfoscrollView);
		customScroll.fullScroll(View.FOCUS_UP);

		// A DVR popup refreshing to a guide item is not a VOD refresh.
		if (moreInfoClassifier == 7 || moreInfoClassifier == 8) {
			isDVRVodForRefresh = false;
		}

		String strStartTime;
		String strRecStartTime;
		String strEndTime;
		String strRecEndTime;
		Date reqdStartDate;
		Date reqdEndDate;

		long selId;

		if(isMoreEpisodes){

			MoreEpisodesData selectedEpisode = moreEpisodesData.get(position);

			selectEvntDetails.setCallsign(selectedEpisode.getCallSign());
			selectEvntDetails.setChannelNumber(selectedEpisode.getChannelNumber());

			strStartTime = selectedEpisode.getStartTime();
			strEndTime = selectedEpisode.getEndTime();
			selId = selectedEpisode.getId();

		} else {

			MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList.get(position);
			selectEvntDetails.setCallsign(selectedMoreLikeThis.CallSign);
			selectEvntDetails.setChannelNumber(selectedMoreLikeThis.ChannelNumber);
			strStartTime = selectedMoreLikeThis.StartTime;
			strEndTime = selectedMoreLikeThis.EndTime;
			selId = selectedMoreLikeThis.Id;

			// Only More Like This picks record selectionId, used for the classifier 6 thumbnail.
			selectionId = selId;

		}

		// Input times are MM-dd-yy HHmm; they are rewritten as display text EEE M/d h:mma and as
		// recording text yyyy/dd/MM HH:mm:ss with the day before the month.
		final SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
		final SimpleDateFormat recdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);

		try {

			reqdStartDate = df.parse(strStartTime);
			strStartTime = new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(reqdStartDate);
			strRecStartTime = recdf.format(reqdStartDate);

			reqdEndDate = df.parse(strEndTime);
			strRecEndTime = recdf.format(reqdEndDate);

			strEndTime = new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(reqdEndDate);
			Logging.d(TAG, "More Episodes", "strEndTime - " + strEndTime);

			selectEvntDetails.setStartTime(strStartTime);
			selectEvntDetails.endTime = strEndTime;
			selectEvntDetails.recStartTimeFormat = strRecStartTime;
			selectEvntDetails.recEndTimeFormat = strRecEndTime;

			selectedEvnt = selectEvntDetails;

			// Set before the requests start so their callbacks treat the results as a refresh.
			isProgramRefresh = true;

			selectEvntDetails.isRefresh =true;

			getEventDetails =  new GetEventDetails(selId, episodeCtxt, selectEvntDetails, currItem);
			getEventDetails.execute();

			// apiCalls receives the picked item's id and classifier rather than the popup's.
			apiCalls(selId,false, moreInfoClassifierBeforeUpdate);
			progressFullScreen.setVisibility(View.VISIBLE);
			progressFullScreen.bringToFront();
		} catch (Exception ex) {
			// An unparsable time is logged and the refresh stops, with the flags already reset.
			Logging.e(TAG, "refreshDataMoreInfoGuide", ex.getMessage());
			Logging.exceptionLogger("refreshDataMoreInfoGuide", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
			CrashlyticsHelper.logException(ex);
		}
	}

	/**
	 * This method helps to load the program thumbnail image in MoreInfoScreen.
	 */

	private void loadThumbnail(long pgmEventId, String strCallSign) {

		// Show progress until the image is downloaded
		final ProgressBar progressbarImage = (ProgressBar)layout.findViewById(R.id.progressbar_Image);
		// Loads the picked item's image for classifier 6 using the VOD_MoreLikeThis art name and
		// the same size parameters as retrieveProgramThumbnail.
		progressbarImage.setVisibility(View.VISIBLE);
		// Static flag set for the image pipeline to treat this as a linear asset.
		isLinearAsset = true;
		Logging.i(TAG, "loadVodThumbnailImage", "retrieveProgramThumbnail");
		pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);


		containerDimensions = new StringBuilder();

		ViewGroup.LayoutParams params = pgmThumbnail.getLayoutParams();
		containerHeight = (float) params.height;
		containerWidth = (float) params.width;

		if(containerHeight > 0 && containerWidth > 0){

			containerDimensions.append("&containerHeight=");
			containerDimensions.append(Float.toString(containerHeight));
			containerDimensions.append("&containerWidth=");
			containerDimensions.append(Float.toString(containerWidth));

			Logging.d("loadThumbnail - loading thumbnail Image", "container Height and width is ", "Height= " + containerHeight + " Width= "+ containerWidth);
		}

		// With no URL the default artwork is shown and the spinner hidden.
		final String url =  ImageThumbnailProvider.getMoreInfoLinearImages(String.valueOf(pgmEventId),
				episodeCtxt, ART_NAME.VOD_MoreLikeThis.toString(),false,strCallSign, containerDimensions.toString());
		if(url != null){

			Logging.d("VODMoreInfoHelper", "loadVodThumbnailImage", "url: "+ url);
			chnThumbnail = new RetrieveImageTask(url, 
					pgmThumbnail, episodeCtxt.getApplicationContext(), 
					EpisodeMoreInfo.this, (LinearLayout) layout.findViewById(R.id.vod_purple_plate), strCallSign);
			chnThumbnail.execute();
		} else{

			pgmThumbnail.setImageDrawable(episodeCtxt.getApplicationContext().getResources().
					getDrawable(R.drawable.optimum_bkp));

			Logging.exceptionLogger(TAG, "VODMoreInfohelper i - default bitmap image set", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.FETCH_IMAGE);
			progressbarImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts asset details for the picked id and the other requests through apiCalls; DVR popups
	 * mark the refresh as VOD so classifier 8 uses type 2.
	 */
	private void refreshDataMoreInfoVOD(boolean isMoreEpisodes,int position) {

		isProgramRefresh = true;
		// Only DVR popups set this flag.
		if( 7 == moreInfoClassifier || 8 == moreInfoClassifier){
			isDVRVodForRefresh = true;
		}

		long selId;

		if(isMoreEpisodes){

			MoreEpisodesData selectedEpisode = moreEpisodesData.get(position);
			selId = selectedEpisode.getId();

		} else{

			MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList.get(position);
			selId = selectedMoreLikeThis.Id;
		}

		// false is the last constructor argument, unlike DVR VOD's first load which passes true.
		getAssetDetails = new GetAssetDetailsTask(episodeCtxt, selId, currItem, false);
		getAssetDetails.execute();
		apiCalls(selId,false, moreInfoClassifierBeforeUpdate);
		progressFullScreen.setVisibility(View.VISIBLE);
		progressFullScreen.bringToFront();
	}


	/**
	 * This method handles the pairing status of the selected STB.
	 */
	public void setStbPairingStatus(final Status stbPairingStatus) {
		// Code 0 means paired: the selection is stored, the box name added to watch on TV and the
		// key press sent at once. Otherwise the earlier selection is restored and a message shown.
		if (stbPairingStatus != null) {
			final String status = stbPairingStatus.getCode();
			final String description = stbPairingStatus.getMessage();
			// Only the text 0 counts as success.
			if (status != null && "0".equals(status)) {

				OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.RemoteSTBPicker.toString(), episodeCtxt, OptimumApplication.getInstance());


				STBHelper.isStbPaired = true;

				STBHelper.selectStb = selectedVal;

				final SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(watchTVText, selectedVal);
				btnTuneTv.setText(ssb);

				keyPressAPICall();
			} else  {
				OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError, episodeCtxt, OptimumApplication.getInstance());

				STBHelper.isStbPaired = false;
				stbPairingFailure();

				// No description gives a default message; with a code the backend text is shown
				// with it; otherwise the bare description.
				if(TextUtils.isEmpty(description)){

					displayMessage(episodeCtxt.getResources().getString(R.string.stb_pairing_fail), false);
				} else if(!TextUtils.isEmpty(status)){
					displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description, status), false);
				}else{
					displayMessage(description, false);
				}

			}
		} else {
			OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError, episodeCtxt, OptimumApplication.getInstance());

			STBHelper.isStbPaired = false;
			stbPairingFailure();
			displayMessage(episodeCtxt.getResources().getString(R.string.stb_pairing_fail), false);
		}
	}

	/**
	 * This method hides the progress and restores the previously selected STB after a failed pairing.
	 */

	private void stbPairingFailure() {
		// Every row is deselected, then the box selected before the picker opened is reselected if
		// its index is still in range.
		progressFullScreen.setVisibility(View.GONE);

		for (final LabelImageVO vo : STBHelper.stbList) {

			vo.setSelected(false);

		}

		// -1 means nothing was selected before.
		if(prevSTB != -1 && prevSTB < STBHelper.stbList.size()){
			STBHelper.stbList.get(prevSTB).setSelected(true);
		}
	}

	/**
	 * Shows an error dialog styled by classifier (EPG, VOD, SEARCH or BLUE) at pw's width; OK
	 * closes it, and the popup too when closePopup is true. Nothing is shown once the popup has
	 * closed.
	 */
	private void displayMessage(String errMess, boolean closePopup) {
		if (isMoreInfoPopup) {

			final ErrorDialog errDialog;

			// Classifiers 9 and 11 fall to the default EPG style.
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

			// OK is wired after show; the dialog has no other close handling here.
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
	 * Same as displayMessage with the success styles; 1 and 5 share EPG_SUCCESS, and erase success
	 * passes true to close the popup.
	 */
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

	/**
	 * Same as displayMessage with the warning styles, used when a recording returns a warning.
	 */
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
	 * Key-press result: code 200 closes the popup and opens the remote screen with isWatchOnTV;
	 * anything else shows the backend message with its code, or a fixed message when either is
	 * missing.
	 */
	public void keyPressStatus(Status keyPressStatus) {

		progressFullScreen.setVisibility(View.GONE);

		if (keyPressStatus != null) {

			String status = keyPressStatus.getCode();
			String description = keyPressStatus.getMessage();

			// The code is compared as the text 200, ignoring case.
			if (status != null && status.equalsIgnoreCase(String.valueOf(200))) {

				if (pw != null) {
					pw.dismiss();
				}

				Intent rentalsIntent = new Intent(
						episodeCtxt.getApplicationContext(),
						RemoteLandingScreen.class);

				rentalsIntent.putExtra("isWatchOnTV", true);
				
				episodeCtxt.startActivity(rentalsIntent);

			} else {

				// Missing text, missing code or empty text uses the fixed message.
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
	 * More Episodes result. First load: sorted into moreEpisodesData. Refresh: stored in
	 * moreEpisodesUpdatedData for displayTabs. The tabs are built when details and More Like This
	 * are already in, after copying the event's blocked state to this instance.
	 */
	public void MoreEpisodesUpdate(List<MoreEpisodesData> moreEpisodesList) {
		Logging.i(TAG, "episodeMoreInfo", "In UI.. Completed More Episodes");

		// On a refresh the sorted list replaces the updated data when the input is not null.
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
		// Set before the join check so this callback can complete it.
		receivedMoreEpisodes = true;

		if (receivedEventDetails && receivedMoreLikeThis) {
			Logging.endTime(
					"Episode More Info In UI.. Completed More episodes & Event details ",
					this.startTime);
			Logging.d(EpisodeMoreInfo.class.getSimpleName(),
					"MoreEpisodesUpdate", " receivedMoreEpisodes "
							+ receivedMoreEpisodes + " receivedEventDetails : "
							+ receivedEventDetails);
			if (evntDetailsVO != null) {
				currItem.isProgBlocked = evntDetailsVO.isProgramBlocked;
			}
			
			displayTabs();
		}
	}

	/**
	 * More Like This result, filtered with moreLikeThisFilteredData before storing; the join works
	 * as in MoreEpisodesUpdate.
	 */
	public void moreLikeThisUpdate(List<MoreLikeThisVO> moreLikeThisData) {
		// A null result stays null and the tab is left out.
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
		// Builds the tabs only when details and More Episodes are already in.
		if (receivedEventDetails && receivedMoreEpisodes) {
			if (evntDetailsVO != null) {
				currItem.isProgBlocked = evntDetailsVO.isProgramBlocked;
			}
			
			displayTabs();
		}
	}

	// Reset done before refresh
	private void resetBeforeRefresh() {
		// Clears the join flags and the IP-check state so a refresh waits for a new IP check and
		// all three results; also resets the two-response recording state.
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

	/**
	 * Reloads the tab holder and flipper and empties them so stale tabs are gone while the refresh
	 * loads.
	 */
	private void refreshbackgroud() {
		
		
		// Nothing is cleared before the layouts exist.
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
		// NIL means no response has been seen yet.
		LAST_UPDATED_REC_STATUS = "NIL";
		recordReqCount = 0;
	}

	/**
	 * Set-recording result. apiCallCompleted false only shows the spinner. Code 0 greys Record,
	 * adds a grid element for a new recording and shows a warning or a series or program success
	 * message; anything else shows the backend message with its code or a fallback.
	 */
	@Override
	public void updateRecordStatus(boolean apiCallCompleted,
			com.midarix.optimum2.pojo.Status status) {
		boolean isFailure=false;
		String failureMessage=episodeCtxt.getResources().getString(R.string.more_info_api_not_working);
		
		// The spinner shows while the request is still running.
		if (!apiCallCompleted) {
			showProgressBar();
		} else {
			Logging.i(TAG, "", "In updateRecordStatus ofEpisMoreInfoLastupdatedrecstatus"
			+ LAST_UPDATED_REC_STATUS + "RecReqCount" + recordReqCount);
			
			// With two responses, a second response after a success is dropped and the count goes
			// up otherwise.
			if (RecordingAPIUtils.isBothRoomsRecord) {
				if (LAST_UPDATED_REC_STATUS.equals("SUCCESS")) {
					resetRecStatus();
					return;
				}
				
				recordReqCount++;
			}
			
			hideProgressBar();

			if (status != null) {

				String statusCode = status.getCode();
				String statusMessage = status.getMessage();

				// Only the text 0 counts as success.
				if (statusCode != null && "0".equals(statusCode)) {
					OmnitureData.send(OmnitureData.PageNameEnum.SetRecording, episodeCtxt,
							((Activity) episodeCtxt).getApplication());

					String serialNumb = "";

					// The serial number comes from the series or episode default options depending
					// on the program type, or stays empty.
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

					btnRec.setEnabled(false);
					btnRec.setTextColor(Color.parseColor("#808080"));

					// Update GRID Schdule animations and create
					// RecordingElement
					if (RECORD_INDICATOR == 1) {
						// Only a new recording adds a schedule element; delete and cancel are
						// handled in eraseRecordingStatus.
						ProgramPojo programPojo = RecordingAPIUtils
								.createRecElementForGrid(evntDetailsVO,
										serialNumb);

						GridIconService.addScheduleElement(programPojo,evntDetailsVO.getTitle());
					}
					
					
					// A warning from the recording options takes the place of the success message.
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
					
					// Marks the first success so the second response is ignored.
					if (RecordingAPIUtils.isBothRoomsRecord) {
						LAST_UPDATED_REC_STATUS = "SUCCESS";
					}
					
				} else if (TextUtils.isEmpty(statusMessage)) {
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
			
			// With two responses, a failure is shown only once the second one has failed too.
			if (isFailure) {
				if (RecordingAPIUtils.isBothRoomsRecord) {
					LAST_UPDATED_REC_STATUS = "FAILURE";
					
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

	/**
	 * Delete or cancel result. Code 0 removes the element from the grid's recorded or scheduled
	 * set depending on RECORD_INDICATOR, sets isDVREraseSucess and shows a success message that
	 * closes the popup.
	 */
	@Override
	public void eraseRecordingStatus(Status deleteStatus) {

		hideProgressBar();

		if (deleteStatus != null) {

			String status = deleteStatus.getCode();
			String description = deleteStatus.getMessage();

			// Only the text 0, ignoring case, counts as success.
			if (status != null && status.equalsIgnoreCase("0")) {

				// Update the Grid
				ProgramPojo programPojo = RecordingAPIUtils
						.createRecElementForGrid(evntDetailsVO, "");

				List<ProgramPojo> recDeleteList = new ArrayList<>();
				recDeleteList.add(programPojo);
                isDVREraseSucess = true;
				String succMess;

				// 2 was a recorded program; any other value is treated as a scheduled one.
				if (RECORD_INDICATOR == 2) {
					GridIconService.removeElement(recDeleteList, DVRCommon.DVR_RECORDING);
					succMess = episodeCtxt.getResources().getString(
							R.string.more_info_delete_recording_success);
				} else {
					GridIconService.removeElement(recDeleteList, DVRCommon.DVR_SCHEDULED);
					succMess = episodeCtxt.getResources().getString(
							R.string.more_info_cancel_recording_success);
				}

				displaySuccessMessage(succMess, true);

			} else if (TextUtils.isEmpty(description)) {
				// No description: the API-not-working message; with a code the backend text gets
				// its code appended.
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

	/**
	 * Called after a correct PIN. Except for TV to Go (11) it switches to the main layout and
	 * keeps the spinner while results are missing, then redisplays per classifier: linear details,
	 * a replayed VOD success, recorded program details, or the TV-to-Go watch button.
	 */
	@Override
	public void onPCPinUnblock(boolean wasTitleBlocked) {
		pcUnblockMoreInfo = true;

		// switch to the unblocked layout and show the progress bar while data
		// is still loading
		if (moreInfoClassifier != 11) {
			// false shows the normal action buttons and thumbnail.
			setMainMoreInfoLayout(false);

			if (wasTitleBlocked
					&& (!receivedEventDetails || !receivedMoreEpisodes || !receivedMoreLikeThis)) {
				showProgressBar();
			}
		}
		Logging.d(EpisodeMoreInfo.class.getSimpleName(), "onpcpinunblock",
				"moreInfoClassifier" + moreInfoClassifier);
		// Each branch redraws with the data already received; no new request is made.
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
			if (receivedMoreEpisodes && receivedEventDetails) {
				displayTabs(); 
			}
			break;
		// The watch button is set up again now that the channel may play.
		case 11:

			Utils.tvtogoCallsign = null;
			Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);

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
			// Both adapters are told to redraw with their current data.
			episodesImageAdapter.notifyDataSetChanged();
		}

		if (moreLikeThisImageAdapter != null) {
			moreLikeThisImageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void activateWatchActionButtons(int selectedWatchButton) {

	}

    // DVR RECORDING===========
    @Override
    public void onRecordingSuccess(boolean isSuccess) {
        // Greys Record whatever the isSuccess value.
        if (btnRec != null) {
            btnRec.setEnabled(false);
            btnRec.setTextColor(Color.parseColor("#808080"));
        }
    }

    /**
     * Both branches show the same Record label.
     */
    private void recordButtonText() {
        if (btnRec != null) {
            if (pgmTypeVal == 3) {
                btnRec.setText(Html.fromHtml("Record"));
            } else {
                btnRec.setText(Html.fromHtml("Record"));
            }
        }
    }

    /**
     * Thumbnail callback. With details in, sports events redraw with logos and others apply the
     * bitmap; otherwise the bitmap is only kept and episodeMoreInfo applies it later.
     */
    @Override
    public void updateMoreInfoThumbnail(Bitmap bitmapImage) {
        thumbnailBitmap = bitmapImage;
        // Details decide the program type, so the image waits for them.
        if (receivedEventDetails == true) {
            Logging.d("Sports Event Thumbnail-----EMI","Inside update more info ThumbnailCallback", "Recieved Event Details is True");
            if (pgmTypeVal == 5) {
                String eventid = evntDetailsVO.getEventId();
               Logging.d("Sports Event Thumbnail---EMI",
                        "Inside update more info ThumbnailCallback",
                        "Program is Sports Evevnt Type");
                thumbnailImg = new SportsMoreInfoThumbnailImage(
                        layout, episodeCtxt, eventid, pgmLogoArtName, true,
                        thumbnailBitmap, evntDetailsVO.getCallsign());
                thumbnailImg.sportsImageLogos();
            } else {
                Logging.d("Sports Event Thumbnail---EMI","Inside update more info ThumbnailCallback", "program is non sports event type");
                updatethumbnail(bitmapImage);
            }
        }
        isThumbnailCallbackcalled = true;
    }

    /**
     * Marks the image as applied so episodeMoreInfo does not apply it again, then sets it and
     * hides the spinner.
     */
    private synchronized void updatethumbnail(Bitmap bitmapImage) {
        isThumbnailImageUpdated = true;
        RetrieveImageTask.updateProgramMoreInfoThumbnail(bitmapImage, layout,
                episodeCtxt);
        stopImageProgressBar();
    }

    /**
     * IP check answered. A details callback that arrived earlier is replayed for the classifier in
     * effect, which is the new one on a refresh: linear modes with the stored evntDetailsVO, VOD
     * modes with the stored success flag.
     */
    @Override
    public void updateIPStatus() {
        String methodName = "updateIPStatus";
        receivedIpCheckStatus = true;
        Logging.
            i(TAG, methodName,
                "receivedEventDetails " + receivedEventDetails
                    + " ; receivedMoreEpisodes : "
                    + receivedMoreEpisodes + " ; receivedMoreLikeThis :"
                    + receivedMoreLikeThis + "; receivedIpCheckStatus: "
                    + receivedIpCheckStatus);

        // Without an earlier callback nothing is replayed; the callbacks will proceed directly
        // when they arrive.
        if (awaitingIPCheck) {
            Logging.d(TAG, methodName, "IP Check received and setting callbacks");
            awaitingIPCheck = false;
            int callBackDecider;
            // A refresh uses the picked item's classifier because moreInfoClassifier is only
            // updated once details are processed.
            if (isProgramRefresh) {
                callBackDecider = moreInfoClassifierBeforeUpdate;
            } else {
                callBackDecider = moreInfoClassifier;
            }

            switch (callBackDecider) {
            case 1:
            case 3:
            case 6:
            case 8:
                episodeMoreInfo(evntDetailsVO);
                break;
            case 2:
            case 4:
            case 5:
                vodMoreInfo(vodSuccessFlag);
                break;
            default:
                break;
            }
        }
    }

    // check playback options for selected channel
    private void checkPlaybackOptions(String strChannelNumb) {
        // Looks the channel up in channelHDMap: isHD sets isHDChn and a non-empty SD-to-HD mapping
        // means both formats exist. An unknown channel leaves both flags as they were, true at
        // first.
        if (LoadBaseDataService.channelHDMap != null && strChannelNumb != null) {
            if (LoadBaseDataService.channelHDMap
                    .containsKey(strChannelNumb)) {
                Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
                for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                    String key = i.next();
                    if (key.equalsIgnoreCase(strChannelNumb)) {
                        ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap
                                .get(key);
                            isHDChn = value.isHD;
                            String chnMapping = value.mappingSDtoHD;
                            // An empty mapping means the channel exists in one format only.
                            if (chnMapping != null && chnMapping.length() > 0) {
                                chnAvailBothFormats = true;
                            } else {
                                chnAvailBothFormats = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * TV-to-Go popup for an asset passed in by the caller. Button labels come from the
     * TVToGoAppLabel or TVToGoWebsiteLabel preferences when set, else defaults; the description
     * loads through tvtogoFromHomeMoreInfo with this asset.
     */
    public void initialLoadTVtoGoMoreInfo(long parseLong, int moreInfoTvtogo,
            String string, TvGoCategory tvGoSelectedAsset, String fromActivity) {
        this.fromActivity = fromActivity;
        int PW_HEIGHT_ADJ = 45;
        int PW_WIDTH_ADJ = 20;
        float APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);
        tvtoGoSuccessFlag =  true;

        if (Utils.isLargeScreen) {
            PW_HEIGHT_ADJ = 88;
            PW_WIDTH_ADJ = 50;
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
        }

        tvtoGoAsset = tvGoSelectedAsset;

        currItem = this;
        // The asset's logo is used as the thumbnail art name.
        pgmLogoArtName = tvGoSelectedAsset.logo;

        moreInfoClassifier = moreInfoTvtogo;

        settings = episodeCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);

        LayoutInflater inflater = (LayoutInflater) episodeCtxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflaterPopup = (LayoutInflater) episodeCtxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.tvtogo_episode_main, null);
        progressFullScreen = (ProgressBar) layout
                .findViewById(R.id.moreinfo_progressFullScreen);

        EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);

        layoutPopup = inflaterPopup
                .inflate(R.layout.fadepopup,
                        (ViewGroup) ((Activity) episodeCtxt)
                                .findViewById(R.id.fadePopup));

        int width = ((Activity) episodeCtxt).getWindowManager()
                .getDefaultDisplay().getWidth();
        int height = ((Activity) episodeCtxt).getWindowManager()
                .getDefaultDisplay().getHeight();

        // Need to modify the height of the popup window depending on current
        // drawer height

        Rect drawerRect = TVGridUtils
                .locateView(((Activity) episodeCtxt).findViewById(R.id.drawer));

        int heightEpisode = (int) (drawerRect.bottom - (PW_HEIGHT_ADJ * TVGridUtils.gScale));

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        btnOpenApp = (Button) layout.findViewById(R.id.more_info_tvtogo_open_app);
        btnOpenApp.setTransformationMethod(null);

        // The literal text null counts as a missing package or URL.
        if (!TextUtils.isEmpty(tvGoSelectedAsset.androidPackageName) && !tvGoSelectedAsset.androidPackageName.equalsIgnoreCase(String.valueOf("null"))) {
            if(TextUtils.isEmpty(settings.getString("TVToGoAppLabel",""))){
                btnOpenApp.setText(episodeCtxt.getResources().getString(R.string.openapplabel));
            }else
                btnOpenApp.setText(settings.getString("TVToGoAppLabel",""));
        } else if (!TextUtils.isEmpty(tvGoSelectedAsset.websiteUrl) && !tvGoSelectedAsset.websiteUrl.equalsIgnoreCase(String.valueOf("null"))) {
            if(TextUtils.isEmpty(settings.getString("TVToGoWebsiteLabel",""))){
                btnOpenApp.setText(episodeCtxt.getResources().getString(R.string.openwebsitelabel));
            }else
                btnOpenApp.setText(settings.getString("TVToGoWebsiteLabel",""));
        } else {
            btnOpenApp.setVisibility(View.GONE);
        }
        btnOpenApp.setOnTouchListener(new CustomTouchListener());
        oohCallSign = tvGoSelectedAsset.oohCallsign;
        watchChannel_tvtoGo = (Button) layout.findViewById(R.id.more_info_tvtogo_watch_channel);
        watchChannel_tvtoGo_blocked = (Button) layout.findViewById(R.id.more_info_pc_enter_pin);
        watchChannel_tvtoGo.setTransformationMethod(null);
        watchChannel_tvtoGo_blocked.setTransformationMethod(null);

        // Cleared before the lookup so an empty result reflects this asset.
        Utils.tvtogoCallsign = null;
        Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
        if(!TextUtils.isEmpty(Utils.tvtogoCallsign)) {
            enableWatchChannelTvtogoMoreInfo(Utils.tvtogoCallsign);
        } else  {
            watchChannel_tvtoGo.setVisibility(View.INVISIBLE);
        }
        Utils.returnView(btnOpenApp, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, APP_BUTTON_FONT_SIZE, episodeCtxt);
        btnOpenApp.setOnClickListener(commonClickListener);

        // Fade layer first, then the content popup above it.
        layoutPw = new PopupWindow(layoutPopup, width, height, true);

        layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);

        pw = new PopupWindow(layout, width - PW_WIDTH_ADJ, heightEpisode,
                true );

        pw.setBackgroundDrawable(new PaintDrawable());

        pw.showAtLocation(layout, Gravity.CENTER, 0, 17);

        windowWidth = pw.getWidth();

        isMoreInfoPopup = true;

        pgmThumbnail = (ImageView) layout.findViewById(R.id.optimum_initial);

        // Same close handling as the other TV-to-Go load.
        pw
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Logging.i("Program","Dismiss", "Inside Dismiss Listener");
                        isMoreInfoPopup = false;
                        layoutPw.dismiss();
                        if (moreInfoDismissListener != null) {
                            moreInfoDismissListener
                                    .onMoreInfoDismiss(pcUnblockMoreInfo,
                                            isDVREraseSucess);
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

        // Create a handler for the close button
        btnClose = (ImageButton) layout.findViewById(R.id.close_tvprogram_more_info);
        btnClose.setOnTouchListener(commonTouchListener);
        btnClose.setOnClickListener(commonClickListener);

        llParentalControls = (LinearLayout) layout
                .findViewById(R.id.more_info_parental_controls_layout);

        ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
        pcparams.height = height;
        pcparams.width = width;
        llParentalControls.setVisibility(View.VISIBLE);

        startTime = Logging.startTime("EventDetails Start of loading More Info Layout");

        // Fills the description and thumbnail straight away with the given asset.
        tvtogoFromHomeMoreInfo(tvGoSelectedAsset, tvtoGoSuccessFlag);

        // Consume touches outside the popup window
        pw.setTouchInterceptor(new View.OnTouchListener() {
            // Consumes down events outside the popup's bounds and outside touches, so the popup
            // stays open.
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= windowWidth || y < 0 || y >= pw
                                .getHeight())) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the watch-channel button with the play label when the OOH call sign is present and a
     * playable call sign was resolved; otherwise hides it.
     */
    private void getTvtoGomoreInfoChannelproperty(String oohCallsign) {
        float APP_BUTTON_FONT_SIZE;
        if (Utils.isLargeScreen) {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
        } else {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);
        }
        // The literal text null counts as missing.
        if (!TextUtils.isEmpty( oohCallsign )
                && !oohCallsign.equalsIgnoreCase(String.valueOf("null"))
                && Utils.tvtogoCallsign != null) {

            watchChannel_tvtoGo.setText(MoreInfoHelper
                    .getPlayButtonNomenclature(true));
            watchChannel_tvtoGo.setVisibility(View.VISIBLE);

            Utils.returnView(watchChannel_tvtoGo, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, APP_BUTTON_FONT_SIZE, episodeCtxt) ;
            btnOpenApp.setGravity(Gravity.CENTER_VERTICAL);
            if(Utils.isLargeScreen) {
                btnOpenApp.setPadding(10,0,0,0);
            } else {
                btnOpenApp.setPadding(30,0,0,0);
            }
        } else {
            watchChannel_tvtoGo.setVisibility(View.GONE);
        }
    }

    /**
     * With the PIN on and the channel blocked, the enter-PIN button replaces watch channel;
     * otherwise watch channel is shown with id 9 so commonClickListener starts playback.
     */
    public void enableWatchChannelTvtogoMoreInfo(String oohCallSign) {
        boolean isChannelblocked = ParentalControlsUtils.checkChannelBlock(oohCallSign);
        TvToGoActivity.openliveTv_Tvtogo =false;
        float APP_BUTTON_FONT_SIZE;
        if (Utils.isLargeScreen) {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(17);
        } else {
            APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);
        }

        // Blocking is checked only while the PIN is on.
        if (null != SettingsUtils.pinONOff
                && "ON"
                        .equalsIgnoreCase(SettingsUtils.pinONOff)
                && isChannelblocked) {
            watchChannel_tvtoGo.setVisibility(View.GONE);
            watchChannel_tvtoGo_blocked.setVisibility(View.VISIBLE);
            btnOpenApp.setGravity(Gravity.CENTER_VERTICAL);
            if(Utils.isLargeScreen) {
                btnOpenApp.setPadding(10,0,0,0);
            } else {
                btnOpenApp.setPadding(30,0,0,0);
            }

            Utils.returnView(watchChannel_tvtoGo_blocked, OptimumConstants.MEDIUM_CONDENSED_67,"", TypedValue.COMPLEX_UNIT_SP, APP_BUTTON_FONT_SIZE, episodeCtxt);

            watchChannel_tvtoGo_blocked.setOnClickListener(commonClickListener);
        } else {
            watchChannel_tvtoGo.setVisibility(View.VISIBLE);
            watchChannel_tvtoGo_blocked.setVisibility(View.GONE);

            getTvtoGomoreInfoChannelproperty(oohCallSign);
            Utils.returnView(watchChannel_tvtoGo, OptimumConstants.MEDIUM_CONDENSED_67,"", TypedValue.COMPLEX_UNIT_SP, APP_BUTTON_FONT_SIZE, episodeCtxt);

            watchChannel_tvtoGo.setId(9);
            watchChannel_tvtoGo.setOnClickListener(commonClickListener);
        }
    }

    /**
     * Dismissing runs the dismiss listener and its clearup.
     */
    public void closePopup() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();

        }
    }

    /**
     * Only DVRERASERECORDS is handled: a failed request passes null, which eraseRecordingStatus
     * reports as the API-not-working message.
     */
    @Override
    public void handleResponse(APIName type, boolean isSuccess, String response) {
        switch (type) {

        case DVRERASERECORDS:
            // Delete API Call
            Status deleteStatus = null;
            // A successful response is parsed into a Status first.
            if (isSuccess) {
                deleteStatus = EraseMultipleRecordingsParser
                        .getEraseRecordingResponse(response);
            }
            eraseRecordingStatus(deleteStatus);
            break;

        default:
            break;

        }
    }

    @Override
    public void handleResponseWithParam(APIName type, boolean isSuccess, String response, String param) {
    }
}
