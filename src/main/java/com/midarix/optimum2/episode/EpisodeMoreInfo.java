package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

/**
 * Receives the callbacks of every listener interface it implements. Each one may arrive at a
 * different time, so state written by one must not be assumed present in another.
 */
public class EpisodeMoreInfo implements HttpResponseHandler,
		ProgramSpecificRecordOptionsListener,
		EraseMultipleRecordingsListener, AssetdetailsListener,
		UserRatingsListener, ParentalControlsListener,
		ThumbnailImageListener, IPCheckListener {

	/**
	 * Resolves to "EpisodeMoreInfo". It is an instance field, so each instance computes its own
	 * copy.
	 */
	private final String TAG = EpisodeMoreInfo.class.getSimpleName();

	public float y = 0;

	// Identifiers of the more-info action buttons
	private static final int BTN_MORE_LIKE_THIS = 1;
	/**
	 * Button identifiers run from 1 to 9 and must stay distinct so each value names exactly one
	 * button. Those from 4 upward are public and visible outside this class.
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

	private EpisodeMoreInfo currItem;
	private ImageView pgmThumbnail;
	private RetrieveImageTask chnThumbnail;
	private TextView you;
	/**
	 * Static, so one value is shared by every instance and remains after an instance is gone. The
	 * same holds for the other public static flags below.
	 */
	public static boolean liveTv_TvtoGo = false;

	private ViewFlipper vf;
	/**
	 * Starts as an empty list rather than null.
	 */
	private List<String> viewFlipperList = new ArrayList<>();

	private String pgmLogoArtName, moreLikeThisImgArtName;
	private StringBuilder containerDimensions;
	private RelativeLayout rlay;

	private float containerWidth;
	private float containerHeight;
	private int buttonHeight;
	private int optionsButtonHeight;
	private RatingBar ratingBarSmall;
	private EpisodesImageAdapter episodesImageAdapter;
	private MoreLikeThisImageAdapter moreLikeThisImageAdapter;
	private int backgroundResource;
	private ProgressBar progressFullScreen;
	private int pgmTypeVal;

	private List<MoreEpisodesData> moreEpisodesData;
	private List<MoreLikeThisVO> moreLikeThisList;
	private List<MoreLikeThisVO> moreLikeThisUpdatedData;
	private boolean tabsUpdated;
	private LinearLayout actionButtonsHolder;
	/**
	 * Static like the flags above, so setting it affects every instance. The per-instance field
	 * below is a separate value.
	 */
	public static int moreInfoClassifier;
	private int moreInfoClassifierBeforeUpdate;

	public String strPgmDetailsResponse;

	private Button btnTune, btnTuneTv, btnRec, btnRate, imTV;
	private ImageButton btnClose;
	private Drawable btnDefault;
	private Button btnOtherShowings;
	private Button watchChannel_tvtoGo;
	private Button watchChannel_tvtoGo_blocked;

	public String otherShowingsBgndColor;
	private HorizontalListView otherShowingsScroll;

	public static boolean isNotFromVOD;

	private Drawable btnClicked;

	// Saved user rating
	private static int gRAte;
	/**
	 * Per-instance rating starting at 0, kept apart from the static saved rating above.
	 */
	private float currentRating = 0.0F;
	private View layout;
	private View layoutPopup;
	private View layoutnew;

	private boolean isMoreEpi = false;
	private List<MoreEpisodesData> moreEpisodesUpdatedData;
	private boolean displayMoreEpisodes = true;

	public String launchFromWhere;

	public static boolean isVideo;
	private LinearLayout llMainMoreInfo;

	private Context episodeCtxt;

	private VolleyRequestManager requestManager;

	private List<DVRListViewPojo> scheduledDetailsListPojo;
	private DVRListViewPojo recordedProgramDetailsPojo;
	private EventDetailsVO evntDetailsVO;
	private EventDetailsVO selectedEvnt;

	private String titleBlockColor;

	private GetEventDetails getEventDetails;
	private MoreEpisodesTask moreEpisodes;
	private MoreLikeThisTask morelikeThisTask;

	private boolean receivedMoreEpisodes = false;
	private boolean receivedEventDetails = false;
	private boolean receivedMoreLikeThis = false;
	private boolean availOnDemandClick = false;
	private boolean isProgramRefresh = false;
	private boolean pcUnblockMoreInfo = false;
	private GetAssetDetailsTask getAssetDetails;
	private SetUserRatings setUserRatings;
	public static boolean isDVREraseSucess = false;

	/**
	 * Boxed Long that starts as null, so unboxing it before it is assigned throws a
	 * NullPointerException.
	 */
	private Long startTime;
	public static boolean subcribed = false;
	public static boolean premium = false;
	public static boolean streamablech = false;

	protected boolean cartUpdatedFlag;

	private String continuePopUpMessage;
	private VodCartListener vodCartListener;
	MoreInfoOutputProtection outputProtection;

	/**
	 * Blank finals: every constructor must assign each one exactly once, or the class will not
	 * compile. The same holds for the final ints and VOD_FILMS that follow.
	 */
	private final String deleteRecordingText;
	private final String cancelRecordingText;

	// Recording states
	private final int RECORD_PROGRAM;
	private final int RECORDED_PROGRAM;
	private final int SCHEDULED_PROGRAM;

	private boolean isProgBlocked;
	/**
	 * Blank finals like those above, assigned once per constructor and fixed afterwards.
	 */
	private final int BLOCK_INFO_UNAVAILABLE;
	private final int BLOCK_INFO_AVAILABLE;
	private int blockInfoAvail;
	/**
	 * Static, so the last value set carries over to later instances.
	 */
	public static boolean isDonotShowClicked = false;
	private String[] appList;
	private String optAppNoStb;

	private int recordReqCount;
	private String LAST_UPDATED_REC_STATUS;
	private final String VOD_FILMS;
	public static boolean isLinearAsset = false;
	private boolean isDVRVodForRefresh;
	private TvGoCategory selectedAsset;
	public static boolean showRecentlyViewedApp;
	private LoadDataTVtoGoRecentlyVisited visitedAppData;
	private GetUserRatings getUserRatings;
	private boolean isStbPopup = false;
	private boolean isMoreInfoPopup = true;
	private TvGoCategory tvtoGoAsset;
	private TVtoGOMoreInfoHelper tvtogomoreinfohelper;
	private VODMoreInfoHelper vodMoreInfoHelper;
	private SportsMoreInfoThumbnailImage thumbnailImg;
	private Bitmap thumbnailBitmap;
	private boolean isThumbnailImageUpdated;
	public String fromActivity;
	private Drawable checkBoxClicked;
	private Drawable checkBoxNotSelected;

	private CustomListAdapter stbListAdapter;
	private int prevSTB;
	private int selectedVal;
	private long selectionId;

	public SharedPreferences settings;
	private long eventInfo;
	private float scale1;
	private float touchX;
	private float touchY;
	/**
	 * Both popups start null and stay so until assigned, so any dismiss or update must handle
	 * null.
	 */
	private PopupWindow pw = null;
	private PopupWindow layoutPw = null;
	private String watchTVText = null;

	// for recordings
	int layoutHolderBgndColor;
	private int RECORD_INDICATOR;
	private boolean showRecordButton;
	private boolean showRecordGreyed;
	private boolean recordToLDVROnly;
	boolean chnAvailBothFormats;
	boolean isHDChn;

	private int windowWidth;
	/**
	 * Starts false until a thumbnail callback sets it.
	 */
	private boolean isThumbnailCallbackcalled = false;
	// Popup size adjustments for Kindle and other devices
	private static final int PW_WIDTH_ADJ_OTHERS = 20;
	private static final int PW_HEIGHT_ADJ_OTHERS = 45;
	private static final int PW_WIDTH_ADJ_KINDLE = 50;
	private static final int PW_HEIGHT_ADJ_KINDLE = 88;

	// Out-of-home / IP check state
	public String oohCallSign;
	private boolean outOfHomeFlag;
	private boolean receivedIpCheckStatus;
	private boolean awaitingIPCheck = false;
	private boolean vodSuccessFlag = false;
	private boolean tvtoGoSuccessFlag = false;
	private boolean enableWatchPhForOOHUsers = false;

	private View.OnTouchListener commonTouchListener;
	public View.OnClickListener commonClickListener;

	private SearchScreen searchScreen;
	public static String searchString;

	private MoreInfoDismissListener moreInfoDismissListener;

}
