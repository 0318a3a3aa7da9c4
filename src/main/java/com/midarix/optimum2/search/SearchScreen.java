package com.midarix.optimum2.search;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.pojo.SearchResultHistory;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.pipes.ConverterPipe;
import com.ixnotec.dragon.toolkit.audio.pipes.EndPointerPipe;
import com.ixnotec.dragon.toolkit.audio.sinks.PlayerSink;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognizer;
import com.ixnotec.dragon.toolkit.cloudservices.vocalizer.CloudVocalizer;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogManager;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogSender;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Search screen activity: text and voice search, result filters and the
// search result lists.
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener, SearchTask.SearchTaskListener, View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener {

		private static final String AVA = "ava";
		private static final float BOTTOM_HEADER_FONT = 14.5F;
		private static final float TOP_HEADER_FONT = 9.45F;
		private static final float WINDOW_WIDTH_FACTOR = 0.53F;
		private static final float NEXUS10_WINDOW_WIDTH_FACTOR = 0.45F;

		// Ids of the filter and navigation buttons
		private static final int BTN_ALL = 1;
		private static final int BTN_ON_NOW = 2;
		private static final int BTN_TV = 3;
		private static final int BTN_ON_DEMAND = 4;
		private static final int BTN_OPTIONS = 6;
		private static final int BTN_BACK = 7;
		private static final int BTN_SHOW_MORE_RESULTS = 14;
		/**
		 * Shares the integer range of the button ids, sitting between BTN_BACK (7) and FROM_LIST
		 * (9).
		 */
		private static final int FROM_SEARCH = 8;

		public int totalSearchResults;

		/**
		 * Static fields live with the class, not the activity instance, so their values carry over
		 * to any later instance of this screen for as long as the process runs. The static fields
		 * below follow the same rule.
		 */
		public static String callSign;
		private View searchInstructiveView;
		private Animation ta;
		private String folderNameClicked;
		private Button all,onNow,tv,onDemand,options,voiceSearchButton,listenerPopupMic;
		private TextView cancelListenButton;
		private View voiceListenPopupView;
		public  static int channelNo;
		public int previousTotalResults;
		/**
		 * The values 9 and 10, like FROM_SEARCH = 8, differ from every button id above (1 to 7 and
		 * 14), so none of them can match a button id if they are compared against the same value.
		 */
		private static final int FROM_LIST=9,SCROLL_LIST=10;
		private EventDetailsVO evntDetailsVO;
		public static boolean isVoiceSearch;
		public static Button showMoreResults;
		/**
		 * Private but static, so a pressed state set in one instance of the screen is still seen
		 * by the next one.
		 */
		private static boolean isXbuttonPressed = false;
		public boolean showMore;
		public static String startTime, endTime, eventId, resultsCount;
		/**
		 * Starts as null, so any reader must handle null until the first text change is stored.
		 */
		public static String textChangedInEditTextBox=null;
		public static RelativeLayout  resultsNoLayout;
		public static ListView searchListView;
		public static String Boolean_Refined_Search;
		public static String VoiceSearch_FeedBackMessage;
		public static String VSC_Refined_Search;

		/**
		 * Static, so these edit-text ellipsizing flags are shared by all instances of the screen.
		 * It starts out not ellipsized, no ellipsizing needed and full text not shown.
		 */
		private static int editTextCaculateNum;
		private static boolean editTextNotChangedToEllipsize = true;
		private static boolean editTextNeedtoEllipsize = false;
		private static boolean isForShowFullText = false;
		private static String unEllipseizedText = "";
		private static boolean issearchmoreinfo = false;

	public Map<Integer, SearchResultHistory> searchHistoryMap;
	private int filterByFlagId;
	private float didYouKnowTextSize1;
	private float didYouKnowTextSize2, didYouKnowTextSize3;	
	private CheckBox streamingCheckBox;
	private CheckBox hdCheckBox;
	private CheckBox noFilterCheckBox;	
	
	private RelativeLayout screen;
	HashMap<Integer, List<IndividualSearchResult>>  listGroupChild;
	public 	SearchListArrayAdapter searchAdapter;
	private long lEventId;	
	int grounpCount;

	
	WrapperExpandableListAdapter wrapperAdapter;

	private EpisodeMoreInfo episodeMoreInfo;
	private List<IndividualSearchResult> indSearchScreenResults;
	
	private CalllogManager voiceCalllogManager;
	private CalllogSender voiceCalllogSender;
	private CloudRecognizer voiceCloudRecognizer;
	private ConverterPipe<AudioChunk, AudioChunk> voiceEncoder;
	private ConverterPipe<AudioChunk, AudioChunk> voiceDecoder;
	private RecorderSource<AudioChunk> voiceRecorder;
	private EndPointerPipe voiceEndPointerPipe;
	private CloudServices voiceCloudServices;
	private CloudServices voiceCloudServicesVocalizer;
	private CloudVocalizer voiceVocalizer;
	private PlayerSink voicePlayer;
	private AudioType voiceAudioTypePlayback;	
	private AudioType audioType;
	private SessionEvent voiceAppSessionLeadEvent;
	private String voiceAppLeadSessionId;

  /**
   * isLinear and isNonLinear both start false, so until one of them is set, neither kind of result
   * counts as selected.
   */
  private static boolean isLinear = false;
  int lastClickedPosition;

  HashMap<Integer, NextSearch> GroupPosition_nextSearchLink;
 private int selectedPosition ;
	 public static boolean isNonLinear = false;
	View groupView;

	// Font sizes of the screen's texts
	private float BUTTON_TEXT_FONT_SIZE;
	private float DIDYOUKNOW_TEXT1_FONT_SIZE;
	private float DIDYOUKNOW_TEXT2_FONT_SIZE;
	private float DIDYOUKNOW_TEXT3_FONT_SIZE;
	private float HEADER_SEARCH_RESULT_FONT_SIZE;
	private float HEADER_TEXT_FONT_SIZE;
	private float SEARCH_TEXT_SIZE;
	private float SHOW_MORE_RESULTS;
	private float SUB_HEADER_TEXT_FONT_SIZE;
	private float VOICE_CANCEL;

	VoiceSearchExpListViewAdapter adapter;
	private Context applicationContext;
	private LinearLayout backgroundTextLayout;
	private boolean changedSearchQuery;
	private String clusterText;

	// Copies of the result lists, kept to restore a previous view
	VoiceSearchExpListViewAdapter copyAdapter;
	HashMap<Integer, NextSearch> copyGroupPosition_nextSearchLink;
	List<String> copyListDataHeader;
	HashMap<Integer, List<IndividualSearchResult>> copyListGroupChild;
	WrapperExpandableListAdapter copyWrapperAdapter;

	private CountDownTimer countTimer;
	private float density;
	private TextView didYouKnowText1;
	private TextView didYouKnowText2;
	private TextView didYouKnowText3;
	CustomSlidingDrawer drawer;
	private PopupWindow fadePopup;
	private LinearLayout filterButtonLayout;
	private float filterButtonTextSize;
	FloatingGroupExpandableListView floatingGroupExpandableList;
	private float headerTextSize;
	private TextView headerTextViewBottom;
	private TextView headerTextViewTop;
	public int incrementor;
	private boolean isActive;
	public boolean isNextSearchLevelParsed;
	private boolean isOptionPopupAlive;
	TextView lblResultCount;
	List<String> listDataHeader;
	LayoutInflater mLayoutInflater;
	private LinearLayout newBackgroundLayout;
	TextView optionsFilterText;
	private String previousClusterText;
	private ProgressBar progressBar;
	Button searchBack;
	private EditText searchEditText;
	public int searchLevel;
	private SearchTask searchTask;
	private float searchTextSize;
	private TextView searchTotalResultsView;
	public int selectedGroupPosition;
	private SharedPreferences settings;
	private CountDownTimer timerForLastSearchedQuery;
	public String timerStatus;
	private boolean userActivityOnSearchScreen;
	public String[] values;
	RelativeLayout voiceSearchNoResultView;
	TextView voiceSearchNoresultNum;
	TextView voiceSearchNoresult_row;
	TextView voiceSearchTextNoresult;
	/**
	 * No options popup exists until one is created, so this field is null before that.
	 */
	private PopupWindow optionsPw = null;
	/**
	 * getSimpleName() gives "SearchScreen", without the package name.
	 */
	private final String TAG = SearchScreen.class.getSimpleName();
	/**
	 * Both stay 0 until assigned, so any size worked out from them before then is also 0.
	 */
	public int windowHeight = 0;
	public int windowWidth = 0;
	/**
	 * Blank finals: every constructor must assign each of these four exactly once, or the class
	 * does not compile.
	 */
	private final int SEARCH_INSTRUCTIVE_OVERLAY;
	private final int VOICE_SEARCH_BUTTON;
	private final int CANCEL_VOICE_LISTEN;
	private final int CANCEL_VOICE_LISTEN_MIC;
	public String searchText;
	private boolean onChangeQuickFilter;
	private boolean refinedSearchTimerFinished;
	/**
	 * Boxed Booleans start as null, not false, so unboxing either one in a condition before it is
	 * assigned throws NullPointerException.
	 */
	Boolean isSearchBackButtonPressed;
	Boolean refinedViewBackButtonStatus;
	String backButtonPressed;
	public int selectedFilterButton;
	public int selectedFilterOptions;
	private String currentOsValue;
	private String task;
	private InputFilter[] filterArray;
	private boolean editTextLimit;
	private boolean fromMoreInfo;
	public SearchResponse searchResponse;
	public boolean movingIntoCluster;
	public String os;
	public String sc;
	private boolean isSearchScreenShownAgain;
	private boolean isVoiceStarted;
	boolean receivedVoice;
	IndividualSearchResult individualSearchResult;
	private String PCblockStatus;
	private View.OnKeyListener onSoftKeyboardDonePress;
	private AbsListView.OnScrollListener scrollListener;
	private View.OnTouchListener commonOnTouchListener;
	public View.OnClickListener commonOnClickListener;
	private View.OnClickListener onFilterClickListener;
	private boolean cancelListenerManualFlag;
	private boolean voiceSearchAutoCancelled;

}
