/*
 * Runs the search screen: typed text or recognized speech becomes a query that SearchTask runs,
 * and its result code comes back through searchTask(int), which fills a flat result list or, for
 * voice queries, a grouped expandable list. Each query is stored under a new incrementor key in
 * SearchScreenCommon.queryTrackerMap, and the shared statusOfAsync gate lets a task start only
 * while it is 0. Opening a folder result raises searchLevel, and searchHistoryMap keeps each level
 * for the back button. Voice audio goes microphone, Speex encoder, end pointer, cloud recognizer;
 * the recognized text is written into the box, whose text watcher starts the search.
 */
package com.midarix.optimum2.search;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.util.TypedValue;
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
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.pipes.SpeexDecoderPipe;
import com.ixnotec.dragon.toolkit.audio.pipes.SpeexEncoderPipe;
import com.ixnotec.dragon.toolkit.audio.sinks.SpeakerPlayerSink;
import com.ixnotec.dragon.toolkit.audio.sources.MicrophoneRecorderSource;
import com.ixnotec.dragon.toolkit.cloudservices.CloudConfig;
import com.ixnotec.dragon.toolkit.cloudservices.DictionaryParam;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.RecogSpec;
import com.ixnotec.dragon.toolkit.cloudservices.vocalizer.TtsSpec;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEventBuilder;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.util.Factory2;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.SearchQueryElement;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

// Search screen activity: text and voice search, result filters and the
// search result lists.
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener, SearchTask.SearchTaskListener, View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener {

		private static final String AVA = "ava";
		/**
		 * Match the literal sizes 14.5f and 9.45f that onCreate and displaySearchHeader pass to
		 * LoginConstants.calculateFontSize for the bottom and top header lines.
		 */
		private static final float BOTTOM_HEADER_FONT = 14.5F;
		private static final float TOP_HEADER_FONT = 9.45F;
		/**
		 * Share of the device width used by the options popup and by the slide of the screen
		 * behind it: 0.53 normally, 0.45 on large screens with density above 1.5.
		 * commonOnClickListener and releaseOptionPopup repeat these values as literals, so the
		 * slide and the popup width only match while both places agree.
		 */
		private static final float WINDOW_WIDTH_FACTOR = 0.53F;
		private static final float NEXUS10_WINDOW_WIDTH_FACTOR = 0.45F;

		// Ids of the filter and navigation buttons
		private static final int BTN_ALL = 1;
		/**
		 * Each of these is set with setId on its view in onCreate, replacing the layout id, so
		 * that the shared touch and click listeners can switch on getId(). The ids 11, 12, 13 and
		 * 15 given to other views there must stay distinct from them for the same reason.
		 */
		private static final int BTN_ON_NOW = 2;
		private static final int BTN_TV = 3;
		private static final int BTN_ON_DEMAND = 4;
		private static final int BTN_OPTIONS = 6;
		private static final int BTN_BACK = 7;
		private static final int BTN_SHOW_MORE_RESULTS = 14;
		/**
		 * FROM_SEARCH, FROM_LIST and SCROLL_LIST are not view ids: they are the fromWhere codes
		 * that callSearchTask switches on to tell a typed query, a folder tap and a next-page load
		 * apart.
		 */
		private static final int FROM_SEARCH = 8;

		/**
		 * setNumberOfResults treats a value of 0 or less as no results, whatever count string it
		 * receives, and returnSearchHistory stores this value as a string in each history entry.
		 */
		public int totalSearchResults = 0;

		/**
		 * Static, so they outlive an activity instance: showMoreInfoLinearPrg rebuilds the
		 * more-info popup on resume from callSign, channelNo, startTime, endTime and eventId,
		 * parsing eventId as a long.
		 */
		public static String callSign;
		private View searchInstructiveView;
		private Animation ta;
		/**
		 * Name of the folder last opened from the grouped list. returnSearchHistory stores it as
		 * the level's search text, and updateAdapter uses it as the new group header while moving
		 * into a cluster.
		 */
		private String folderNameClicked;
		private Button all,onNow,tv,onDemand,options,voiceSearchButton,listenerPopupMic;
		private TextView cancelListenButton;
		private View voiceListenPopupView;
		public  static int channelNo;
		/**
		 * Row that displayTotalSearchResults scrolls the flat list to after a show-more load, so
		 * the list returns to the rows already seen rather than the top.
		 */
		public int previousTotalResults = 0;
		private static final int FROM_LIST=9,SCROLL_LIST=10;
		private EventDetailsVO evntDetailsVO;
		/**
		 * Static flag for a running voice query: onStartOfSpeech sets it, and recognition errors
		 * or an unusable result clear it. While it is set, typing does not start text searches and
		 * the filter buttons stay greyed out.
		 */
		public static boolean isVoiceSearch = false;
		public static Button showMoreResults;
		private static boolean isXbuttonPressed = false;
		public boolean showMore = false;
		public static String startTime, endTime, eventId, resultsCount;
		/**
		 * Set to "changed" by the text watcher whenever the box changes while a voice query is
		 * active.
		 */
		public static String textChangedInEditTextBox=null;
		public static RelativeLayout  resultsNoLayout;
		public static ListView searchListView = null;
		/**
		 * Holds "0" after the refined-search timer finishes and is reset to null when a new text
		 * query or a no-result response clears it. updateAdapter compares it with "0" and "1" to
		 * decide whether to restart the timer or restore the saved groups.
		 */
		public static String Boolean_Refined_Search;
		public static String VoiceSearch_FeedBackMessage;
		public static String VSC_Refined_Search;

		/**
		 * Ellipsis state shared by afterTextChanged, hideKeyBoard, the key listener and
		 * searchTask: editTextCaculateNum is how many characters fit, editTextNeedtoEllipsize says
		 * the text overflows, unEllipseizedText holds the full query while the box shows a cut
		 * version, and editTextNotChangedToEllipsize is false while the box holds that cut text,
		 * so the watcher does not search for it.
		 */
		private static int editTextCaculateNum = 0;
		private static boolean editTextNotChangedToEllipsize = true;
		private static boolean editTextNeedtoEllipsize = false;
		private static boolean isForShowFullText = false;
		private static String unEllipseizedText = "";
		/**
		 * Static flag read by onResume: when true, the more-info popup is reopened for a linear or
		 * non-linear item, and the flag is cleared so this happens once.
		 */
		private static boolean issearchmoreinfo = false;

	/**
	 * Search history by level. Key 0 is the top-level query, and each folder opened adds the next
	 * key, so the highest key equals the current searchLevel. The back button reads the entry for
	 * the level it returns to and removes the entry of the level it leaves.
	 */
	public Map<Integer, SearchResultHistory> searchHistoryMap = new HashMap<Integer, SearchResultHistory>();
	/**
	 * Layout id of the chosen row or checkbox in the filter popup (no filter, HD or streaming). A
	 * value of 0 means nothing has been chosen yet, which releaseOptionPopup turns into the
	 * no-filter checkbox.
	 */
	private int filterByFlagId;
	private float didYouKnowTextSize1;
	private float didYouKnowTextSize2, didYouKnowTextSize3;	
	private CheckBox streamingCheckBox;
	private CheckBox hdCheckBox;
	private CheckBox noFilterCheckBox;	
	
	private RelativeLayout screen;
	/**
	 * Children of each group in the grouped voice-result list, keyed by group position, which is
	 * the index of the group's header in listDataHeader.
	 */
	HashMap<Integer, List<IndividualSearchResult>>  listGroupChild;
	public 	SearchListArrayAdapter searchAdapter;
	private long lEventId;	
	int grounpCount;

	
	WrapperExpandableListAdapter wrapperAdapter;

	private EpisodeMoreInfo episodeMoreInfo;
	/**
	 * Rows shown in the flat list. The clearing paths point it at
	 * searchResponse.individualSearchResult itself, while updateAdapter gives it a filtered copy.
	 */
	private List<IndividualSearchResult> indSearchScreenResults;
	
	/**
	 * Voice pipeline. createCloudRecognizer builds the services, call log and recognizer once;
	 * startVoiceSearch builds the recorder, encoder and end pointer for each query; onEndOfSpeech,
	 * cancelVoiceSearch or the silence timer tear the recording side down again.
	 */
	private CalllogManager voiceCalllogManager;
	private CalllogSender voiceCalllogSender;
	private CloudRecognizer voiceCloudRecognizer;
	private ConverterPipe<AudioChunk, AudioChunk> voiceEncoder;
	private ConverterPipe<AudioChunk, AudioChunk> voiceDecoder;
	private RecorderSource<AudioChunk> voiceRecorder;
	private EndPointerPipe voiceEndPointerPipe;
	private CloudServices voiceCloudServices;
	/**
	 * A separate service instance used only by voiceVocalizer for spoken feedback; onDestroy
	 * releases it apart from the recognizer's services.
	 */
	private CloudServices voiceCloudServicesVocalizer;
	private CloudVocalizer voiceVocalizer;
	private PlayerSink voicePlayer;
	/**
	 * Format the speaker sink is built with in generateTts, after the Speex decoder.
	 */
	private AudioType voiceAudioTypePlayback = AudioType.PCM_16k;	
	/**
	 * Set to Speex wideband in onCreate before either cloud service is created, because both
	 * service configurations and every TTS request read it.
	 */
	private AudioType audioType;
	private SessionEvent voiceAppSessionLeadEvent;
	private String voiceAppLeadSessionId;

  /**
   * Static: set once onResume has reopened a linear more-info popup; a later resume then closes
   * any popup still held.
   */
  private static boolean isLinear = false;
  int lastClickedPosition;

  /**
   * Next-page link and SC for each group of the voice-result list, keyed like listGroupChild; a
   * group's show-more control uses its entry.
   */
  HashMap<Integer, NextSearch> GroupPosition_nextSearchLink;
 /**
  * Flat-list row last tapped; onMoreInfoDismiss scrolls back to it after the list is rebuilt.
  */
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
	/**
	 * Filled only while task is "FROM_SEARCH". updateAdapter copies them back into the live maps
	 * after a back press or a refined search, passing each child list through parental settings.
	 */
	HashMap<Integer, NextSearch> copyGroupPosition_nextSearchLink;
	List<String> copyListDataHeader;
	HashMap<Integer, List<IndividualSearchResult>> copyListGroupChild;
	WrapperExpandableListAdapter copyWrapperAdapter;

	/**
	 * Five-second no-speech timer created by startVoiceSearch; cancelVoiceSearch, the alert dialog
	 * and onDestroy cancel it.
	 */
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
	/**
	 * True while the recognizer should exist. reCreateCloudRecognizer creates it only when this
	 * flag was false, onReleaseCompleted recreates it only when the flag is true, and onDestroy
	 * clears it before releasing the services.
	 */
	private boolean isActive;
	/**
	 * Must be true together with movingIntoCluster for updateSearchListAdapter to switch the
	 * headers to the folder and record the level in searchHistoryMap; that method clears it after
	 * use.
	 */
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
	/**
	 * Refined-search window for voice results. updateAdapter starts it after a voice response, its
	 * length comes from the RefineSearchTimeOut preference in seconds, and typing in text mode
	 * cancels it.
	 */
	private CountDownTimer timerForLastSearchedQuery;
	/**
	 * Timer state as text: "Started", "Finished", "Destroyed" or null. The text watcher acts only
	 * on "Finished" and sets it back to null when a non-empty query is then typed outside
	 * show-more, back and folder navigation.
	 */
	public String timerStatus;
	/**
	 * True once the user has scrolled, tapped a result or started a search. The text watcher
	 * clears the whole screen for an empty box only while this is false.
	 */
	private boolean userActivityOnSearchScreen;
	public String[] values;
	RelativeLayout voiceSearchNoResultView;
	TextView voiceSearchNoresultNum;
	TextView voiceSearchNoresult_row;
	TextView voiceSearchTextNoresult;
	private PopupWindow optionsPw = null;
	private final String TAG = SearchScreen.class.getSimpleName();
	public int windowHeight = 0;
	public int windowWidth = 0;
	private final int SEARCH_INSTRUCTIVE_OVERLAY = 11;
	private final int VOICE_SEARCH_BUTTON = 12;
	private final int CANCEL_VOICE_LISTEN = 13;
	private final int CANCEL_VOICE_LISTEN_MIC = 15;
	public String searchText = "";
	private boolean onChangeQuickFilter = false;
	/**
	 * True at start and after the refined-search timer finishes; any key press and updateAdapter
	 * set it to false.
	 */
	private boolean refinedSearchTimerFinished = true;
	/**
	 * Back-navigation markers: isSearchBackButtonPressed lasts until populateSearchHeader consumes
	 * it, refinedViewBackButtonStatus keeps the saved copies from being cleared, and
	 * backButtonPressed stays "CLICKED" until updateAdapter restores the saved groups.
	 */
	Boolean isSearchBackButtonPressed = false;
	Boolean refinedViewBackButtonStatus = false;
	String backButtonPressed = "NOT CLICKED";
	/**
	 * Quick filter shown as selected; a click searches again only when the tapped button differs
	 * from it.
	 */
	public int selectedFilterButton = SearchScreenCommon.FILTER_ALL;
	/**
	 * Option from the filter popup, passed to every SearchTask as its third parameter.
	 */
	public int selectedFilterOptions = SearchScreenCommon.FILTER_NO_FILTER;
	private String currentOsValue = "";
	private String task = "";
	/**
	 * One-element array reused for setFilters; its single LengthFilter caps input once the text is
	 * as wide as the screen allows.
	 */
	private InputFilter[] filterArray = new InputFilter[1];
	/**
	 * True while no new cap needs to be installed. beforeTextChanged sets it to false when it
	 * installs a cap, and back to true once the text is narrower, so the next overflow installs a
	 * cap at the then-current length.
	 */
	private boolean editTextLimit = true;
	/**
	 * Set when a search comes from an intent extra; showApiNotWorkingErrorMessage then skips the
	 * error dialog once, and searchTask clears the flag after every response.
	 */
	private boolean fromMoreInfo = false;
	/**
	 * Shared result holder: SearchTask fills it, and the adapters here read
	 * individualSearchResult, nextSearchLink and nextSearchSC. The clearing methods empty the same
	 * list object instead of replacing it.
	 */
	public SearchResponse searchResponse = new SearchResponse();
	/**
	 * True while browsing inside a folder. It changes which header text is recorded, keeps the
	 * refined-search timer from restarting, and sends an emptied box down the folder-reset path.
	 */
	public boolean movingIntoCluster = false;
	/**
	 * Link and SC of the current folder level. searchFromFilter reruns them when a filter changes
	 * below the top level, and the back button restores them from history.
	 */
	public String os = null;
	public String sc = null;
	/**
	 * False until the first onResume; later resumes either skip cancelling after a return from
	 * live TV or cancel the running search.
	 */
	private boolean isSearchScreenShownAgain = false;
	/**
	 * Guards against starting a second recording. The mic button does nothing while it is false;
	 * cancel, the silence timeout, the start of TTS playback and the clear icon set it back to
	 * true.
	 */
	private boolean isVoiceStarted = true;
	boolean receivedVoice = false;
	IndividualSearchResult individualSearchResult = new IndividualSearchResult();
	/**
	 * Parental-control state: "UNBLOCKED" after a more-info popup lifted a block, which makes
	 * updateAdapter keep the existing groups instead of clearing them; after that rebuild it
	 * becomes "NOT CHANGED".
	 */
	private String PCblockStatus = "BLOCKED";

    /**
     * Key listener on the search box. On the release of Enter or Search it hides the keyboard and,
     * if the text is wider than the box, shows a cut version. It returns false in every case, so
     * the box still handles the key.
     */
    private View.OnKeyListener onSoftKeyboardDonePress = new View.OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Any key event, including presses not handled below, marks the refined-search window
            // as not finished.
            refinedSearchTimerFinished = false;
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_editSearchTextBox.toString());
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

                    hideKeyBoard();
                    if (!searchEditText.getText().toString().trim()
                            .equalsIgnoreCase("")) {
                        if (editTextNeedtoEllipsize) {
                            // Keep the full text and show a shortened version in the box
                            editTextNotChangedToEllipsize = false;
                            unEllipseizedText = searchEditText.getText()
                                    .toString();

                            // Example: with editTextCaculateNum 28 and a 40-character query, the
                            // box shows the first 28 characters plus "...", while
                            // unEllipseizedText keeps all 40 for the watcher and the clear icon.
                            String value = searchEditText.getText().toString()
                                    .substring(0, editTextCaculateNum)
                                    + "...";
                            searchEditText.setText(value);
                        } else {
                            editTextNotChangedToEllipsize = true;
                        }
                    }
                    return false;
                }

            }
            return false;

        }
    };

    /**
     * Pages the flat list: when the last row is visible and the response carries a next-page link,
     * the next page is requested.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            int resultsList = view.getId();
            switch (resultsList) {
                case R.id.search_list:
                    // Example: first visible row 10 and 5 visible rows give 15; with 15 rows in
                    // total the end is reached. An empty list (total 0) never triggers a load.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((totalItemCount > 0) && (lastInScreen == totalItemCount)) {
                        Logging.i(TAG, "last item", "success");
                        userActivityOnSearchScreen = true;
                        if (!TextUtils.isEmpty(searchResponse.nextSearchLink)) {
                            Logging.i(TAG, "last item", "+ is present in the number of sr");
                            // The callback repeats while the last row stays on screen. Each call
                            // registers a query, but executeSearchDetails starts a task only while
                            // statusOfAsync is 0.
                            callSearchTask(SCROLL_LIST,
                                    searchResponse.nextSearchLink, searchResponse.nextSearchSC);
                        }
                    } else {
                        Logging.i(TAG, "Tamsin last item", "+ is  not present in the number of sr");
                    }
                    break;
                default:
                    Logging.i(TAG, "Tamsin1 default", "+ is  not present in the number of sr");
                    break;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll counts as user activity, which stops the text watcher from wiping the
            // screen when the box is emptied.
            userActivityOnSearchScreen = true;
        }
    };

    /**
     * Press feedback for the quick-filter and back buttons: it applies the pressed drawable and
     * records the filter in SearchScreenCommon.setQuickFilter. It returns false, so the click
     * listener still runs and performs the search.
     */
    private View.OnTouchListener commonOnTouchListener = new View.OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

            int id = paramView.getId();
            switch (id) {
                case BTN_ALL:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_ALL;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient_tap));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient));

                    all.setTextColor(Color.BLACK);
                    onNow.setTextColor(Color.parseColor("#1A1A1A"));
                    tv.setTextColor(Color.parseColor("#1A1A1A"));
                    onDemand.setTextColor(Color.parseColor("#1A1A1A"));
                    break;

                case BTN_ON_NOW:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_ON_NOW;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient_tap));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient));

                    all.setTextColor(Color.parseColor("#1A1A1A"));
                    onNow.setTextColor(Color.BLACK);
                    tv.setTextColor(Color.parseColor("#1A1A1A"));
                    onDemand.setTextColor(Color.parseColor("#1A1A1A"));
                    break;

                case BTN_TV:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_TV;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient_tap));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient));

                    all.setTextColor(Color.parseColor("#1A1A1A"));
                    onNow.setTextColor(Color.parseColor("#1A1A1A"));
                    tv.setTextColor(Color.BLACK);
                    onDemand.setTextColor(Color.parseColor("#1A1A1A"));

                    break;

                case BTN_ON_DEMAND:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_VOD;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient_tap));

                    all.setTextColor(Color.parseColor("#1A1A1A"));
                    onNow.setTextColor(Color.parseColor("#1A1A1A"));
                    tv.setTextColor(Color.parseColor("#1A1A1A"));
                    onDemand.setTextColor(Color.BLACK);
                    break;
                case BTN_BACK:
                    searchBack.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_back_tap));
                    break;
            }
            return false;
        }
    };

    /**
     * Shared click handler for every view given one of the custom ids. The quick-filter cases
     * restyle all four buttons and search again only if the filter really changed.
     */
    public View.OnClickListener commonOnClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View paramView) {
            // Reset on each click so that only a case that finds a different filter goes on to
            // call searchFromFilter.
            onChangeQuickFilter = false;
            int id = paramView.getId();
            userActivityOnSearchScreen = true;
            switch (id) {
                case BTN_ALL:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_ALL;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_allTabSelected.toString());
                    // Example: with All selected, tapping All again sends no tracking call and
                    // starts no search. Tapping On Now sets onChangeQuickFilter, and
                    // searchFromFilter then reruns the current level with the new filter.
                    if (selectedFilterButton != SearchScreenCommon.FILTER_ALL) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + " | All",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = SearchScreenCommon.FILTER_ALL;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient_click));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient));

                    all.setTextColor(Color.parseColor("#ffffff"));
                    onNow.setTextColor(Color.parseColor("#1A1A1A"));
                    tv.setTextColor(Color.parseColor("#1A1A1A"));
                    onDemand.setTextColor(Color.parseColor("#1A1A1A"));
                    if (onChangeQuickFilter) {
                        searchFromFilter();
                    }
                    break;

                case BTN_ON_NOW:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_ON_NOW;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_onNowTabSelected.toString());
                    if (selectedFilterButton != SearchScreenCommon.FILTER_ON_NOW) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + "| OnNow",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = SearchScreenCommon.FILTER_ON_NOW;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient_click));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient));

                    all.setTextColor(Color.parseColor("#1A1A1A"));
                    onNow.setTextColor(Color.parseColor("#ffffff"));
                    tv.setTextColor(Color.parseColor("#1A1A1A"));
                    onDemand.setTextColor(Color.parseColor("#1A1A1A"));
                    if (onChangeQuickFilter) {
                        searchFromFilter();
                    }
                    break;

                case BTN_TV:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_TV;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_tvTabSelected.toString());
                    if (selectedFilterButton != SearchScreenCommon.FILTER_TV) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + "| TV",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = SearchScreenCommon.FILTER_TV;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient_click));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient));

                    all.setTextColor(Color.parseColor("#1A1A1A"));
                    onNow.setTextColor(Color.parseColor("#1A1A1A"));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    onDemand.setTextColor(Color.parseColor("#1A1A1A"));
                    if (onChangeQuickFilter) {
                        searchFromFilter();
                    }
                    break;

                case BTN_ON_DEMAND:
                    SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_VOD;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_onDemandTabSelected.toString());
                    if (selectedFilterButton != SearchScreenCommon.FILTER_VOD) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + "| OnDemand",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = SearchScreenCommon.FILTER_VOD;
                    all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_left_gradient));
                    onNow.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    tv.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_rectangle_gradient));
                    onDemand.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_bar_round_bottom_right_gradient_click));

                    all.setTextColor(Color.parseColor("#1A1A1A"));
                    onNow.setTextColor(Color.parseColor("#1A1A1A"));
                    tv.setTextColor(Color.parseColor("#1A1A1A"));
                    onDemand.setTextColor(Color.parseColor("#ffffff"));
                    if (onChangeQuickFilter) {
                        searchFromFilter();
                    }
                    break;

                case BTN_OPTIONS:
                    OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption.toString(),
                            applicationContext, OptimumApplication.getInstance());
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_FilterOptions.toString());
                    // Opening is guarded by isOptionPopupAlive, so repeated taps do not stack
                    // popups. The screen slides right by the popup width, a full-window fade popup
                    // goes underneath, the options popup goes on top, and the dismiss listener
                    // undoes all three.
                    if (!isOptionPopupAlive) {
                        isOptionPopupAlive = true;
                        if (Utils.isLargeScreen
                                && (Utils.deviceDensity > 1.5f))
                            moveScreen(Utils.deviceWidthInPixels * 0.45f);
                        else
                            moveScreen(Utils.deviceWidthInPixels * 0.53f);
                        fadePopup();
                        releaseOptionPopup();
                    }
                    searchInstructiveView.setVisibility(View.GONE);
                    break;

                // Back one folder level: lowers searchLevel and empties the flat list. It then
                // restores the link, SC, headers and folder name from the history entry for the
                // new level, reruns that level, and drops the entry of the level it left.
                case BTN_BACK:
                    searchBack.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_back));
                    Logging.i(TAG, "back clicked", "Yes");
                    SearchScreenCommon.statusOfAsync = 0;
                    stopProcessDialog();
                    isSearchBackButtonPressed = true;
                    backButtonPressed = "CLICKED";
                    refinedViewBackButtonStatus = true;
                    // This task instance only carries the back flag and is not executed here; the
                    // next executeSearchDetails replaces searchTask with the instance that runs.
                    searchTask = new SearchTask();
                    searchTask.setIsBackButtonPressed(isSearchBackButtonPressed);

                    // Example: at level 2 the back button makes it 1, loads entry 1, reruns it
                    // through searchFromFilter with that entry's link and SC, and removes entry 2.
                    searchLevel--;
                    clearSearchListAdapter();
                    Logging.i(TAG, "Search Level - to revertback", "" + searchLevel);

                    SearchResultHistory searchResultHL;
                    // Levels of 0 or below all read entry 0, so a back press at the top level
                    // reloads the original query instead of looking up a key that does not exist.
                    if (searchLevel > 0) {
                        searchResultHL = searchHistoryMap.get(searchLevel);
                    } else {
                        searchResultHL = searchHistoryMap.get(0);
                    }
                    os = searchResultHL.searchOsLink;
                    sc = searchResultHL.searchSC;
                    currentOsValue = searchResultHL.searchOsLink;
                    clusterText = searchResultHL.bottomHeaderText;
                    previousClusterText = searchResultHL.topHeaderText;
                    folderNameClicked = searchResultHL.searchText;
                    // At the top level with an empty box, the stored query text is searched
                    // directly; otherwise the text is written into the box, and the text watcher
                    // starts the search.
                    if (searchLevel <= 0) {
                        if (searchText.trim().equalsIgnoreCase("")) {
                            movingIntoCluster = false;
                            showMore = false;
                            currentOsValue = "";
                            if (searchResultHL.searchText.equalsIgnoreCase("")) {
                                SearchScreenCommon.queryTrackerMap.clear();
                                incrementor = 0;
                                SearchScreenCommon.statusOfAsync = 0;
                            } else {
                                SearchQueryElement queryElement = new SearchQueryElement();
                                queryElement.searchQuery = searchResultHL.searchText;
                                incrementor++;
                                SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);
                                executeSearchDetails();
                            }
                        } else {
                            unEllipseizedText = "";
                            searchEditText.setText(searchResultHL.searchText);
                        }
                        // Only entry 1 is dropped here; entry 0 is rebuilt by
                        // updateSearchListAdapter when the top-level response arrives.
                        searchHistoryMap.remove(Integer.valueOf(1));
                    } else {
                        searchFromFilter();
                        searchHistoryMap.remove(Integer.valueOf(searchLevel + 1));
                    }
                    // These locals shadow the fields of the same name; the fields were already set
                    // from the same entry above.
                    String clusterText = searchResultHL.bottomHeaderText;
                    String previousClusterText = searchResultHL.topHeaderText;
                    populateSearchHeader(clusterText, previousClusterText);
                    Logging.i(TAG, "Search Level", " Removed from the history- "
                            + (searchLevel + 1));
                    Logging.i(TAG, "History Size", "" + searchHistoryMap.size());
                    break;
                // Dismissing the hint overlay records it as shown and saves the setting, so
                // onCreate does not show it again.
                case SEARCH_INSTRUCTIVE_OVERLAY:
                    userActivityOnSearchScreen = false;
                    searchInstructiveView.setVisibility(View.GONE);
                    InitialCheckConstants.isSearchInstructionalHintMsgShown = true;
                    new SaveNetWorkSettings().save("setNetworkSettingsOthers");
                    break;
                case CANCEL_VOICE_LISTEN:
                    OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchMicrophoneListener + " | Cancel",
                            applicationContext, OptimumApplication.getInstance());
                    cancelVoiceSearch();
                    break;
                case CANCEL_VOICE_LISTEN_MIC:
                    OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchMicrophoneListener
                            + "| Microph. Button", applicationContext, OptimumApplication
                            .getInstance());
                    cancelVoiceSearch();
                    break;
                // Show-more control: loads the next page of the flat list with the link and SC of
                // the last response, the same as scrolling to the bottom.
                case BTN_SHOW_MORE_RESULTS:
                    callSearchTask(SCROLL_LIST,
                            searchResponse.nextSearchLink, searchResponse.nextSearchSC);
                    break;
            }
        }
    };

    /**
     * Marks the tapped row or checkbox of the options popup; the choice only takes effect when the
     * popup is dismissed.
     */
    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            setCheckedFilterBy(paramView.getId());
        }
    };
	/**
	 * Set before a deliberate recognizer cancel (a cancel control or onDestroy), so the resulting
	 * onError neither speaks nor shows a dialog; onError clears it again. voiceSearchAutoCancelled
	 * does the same for the silence timeout.
	 */
	private boolean cancelListenerManualFlag;
	private boolean voiceSearchAutoCancelled = false;

	/**
	 * Builds the screen in this order: font sizes, view lookups with custom ids, list and history
	 * structures, the refined-search timer and list click handling. Then it sets up
	 * keyboard-driven menu hiding and an optional search from the intent, creates the recognizer
	 * and vocalizer services, and finally sets the mic button listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen.toString());
		pageNameEnum = OmnitureData.PageNameEnum.Search;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_screen);
		// Drops queries tracked by an earlier instance before anything here can add one.
		clearQueryTracker();

		applicationContext = getApplicationContext();

		indSearchScreenResults = new ArrayList<IndividualSearchResult>();


		density = getResources().getDisplayMetrics().density;		

		// Design sizes in sp for large and normal screens; calculateFontSize scales them by the
		// display density before each returnView call.
		if(Utils.isLargeScreen){
			this.HEADER_TEXT_FONT_SIZE = 20.75f;
			this.BUTTON_TEXT_FONT_SIZE = 14.75f;
			this.SUB_HEADER_TEXT_FONT_SIZE = 16.65f;
			this.SEARCH_TEXT_SIZE = 18.81f;
			this.HEADER_SEARCH_RESULT_FONT_SIZE=12.65f;
			this.VOICE_CANCEL = 11.72f;
			this.SHOW_MORE_RESULTS=13.0f;
		}
		else{
			this.HEADER_TEXT_FONT_SIZE = 15.75f;
			this.BUTTON_TEXT_FONT_SIZE = 10.75f;
			this.SUB_HEADER_TEXT_FONT_SIZE =12.65f;
			this.SEARCH_TEXT_SIZE = 15.65f ;
			this.HEADER_SEARCH_RESULT_FONT_SIZE=15.81f;
			this.VOICE_CANCEL = 9.38f;
			this.SHOW_MORE_RESULTS=15.81f;
		}


		headerTextSize = LoginConstants.calculateFontSize(HEADER_TEXT_FONT_SIZE, density);
		filterButtonTextSize = 	LoginConstants.calculateFontSize(BUTTON_TEXT_FONT_SIZE, density);
		searchTextSize = LoginConstants.calculateFontSize(this.SEARCH_TEXT_SIZE, density);

		Logging.i(TAG, "font size", "header - "+this.headerTextSize+" filter button"
				+ this.filterButtonTextSize +	"density"+this.getResources().getDisplayMetrics().density);


		if(Utils.isLargeScreen){
			this.DIDYOUKNOW_TEXT1_FONT_SIZE=33.7f;
			this.DIDYOUKNOW_TEXT2_FONT_SIZE=16.25f;
			this.DIDYOUKNOW_TEXT3_FONT_SIZE=21.25f;
		}
		else{
			this.DIDYOUKNOW_TEXT1_FONT_SIZE=27.0f;
			this.DIDYOUKNOW_TEXT2_FONT_SIZE=13.0f;
			this.DIDYOUKNOW_TEXT3_FONT_SIZE=17.0f;
		}
		didYouKnowTextSize1 = LoginConstants.calculateFontSize(DIDYOUKNOW_TEXT1_FONT_SIZE, density);
		didYouKnowTextSize2 = LoginConstants.calculateFontSize(DIDYOUKNOW_TEXT2_FONT_SIZE, density);
		didYouKnowTextSize3 = LoginConstants.calculateFontSize(DIDYOUKNOW_TEXT3_FONT_SIZE, density);

		searchEditText =(EditText) findViewById(R.id.edit_text);

		searchEditText.setOnKeyListener(onSoftKeyboardDonePress);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

		Utils.returnView(searchEditText,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, this.searchTextSize,this.applicationContext);

		LinearLayout frameSearch = (LinearLayout) findViewById(R.id.searchHeaderFrame);
		android.view.ViewGroup.LayoutParams p_header = frameSearch.getLayoutParams();;
		if(Utils.isLargeScreen){
			// Raw pixel sizes, not scaled by density, applied on large screens only.
			p_header.height = 95;
		}

		all =(Button) findViewById(R.id.search_btn_all);

		// The custom id replaces the layout id, so from here on this button must be reached
		// through the field rather than findViewById.
		all.setId(BTN_ALL);
		all.setOnClickListener(commonOnClickListener);
		all.setOnTouchListener(commonOnTouchListener);

		onNow =(Button) findViewById(R.id.search_btn_on_now);
		onNow.setId(BTN_ON_NOW);
		onNow.setOnClickListener(commonOnClickListener);
		onNow.setOnTouchListener(commonOnTouchListener);

		tv =(Button) findViewById(R.id.search_btn_tv);
		tv.setId(BTN_TV);
		tv.setOnClickListener(commonOnClickListener);
		tv.setOnTouchListener(commonOnTouchListener);

		onDemand =(Button) findViewById(R.id.search_btn_on_demand);
		onDemand.setId(BTN_ON_DEMAND);
		onDemand.setOnClickListener(commonOnClickListener);
		onDemand.setOnTouchListener(commonOnTouchListener);

		searchListView = (ListView)findViewById(R.id.search_list);

		resultsNoLayout = (RelativeLayout)findViewById(R.id.resultNoLayout);
		voiceSearchNoResultView  = (RelativeLayout)findViewById(R.id.voicesearch_noresults);
		voiceSearchTextNoresult = (TextView) voiceSearchNoResultView.findViewById(R.id.voicesearch_noresult_text);
		voiceSearchNoresultNum = (TextView) voiceSearchNoResultView.findViewById(R.id.voicesearch_noresult_num);
		voiceSearchNoresult_row = (TextView) voiceSearchNoResultView.findViewById(R.id.voicesearch_noresult_row);

		options = (Button)findViewById(R.id.search_screen_header_button);
		android.view.ViewGroup.LayoutParams p_headeroptions = options.getLayoutParams();
		if(Utils.isLargeScreen){
			p_headeroptions.height = 52;
			p_headeroptions.width = 63;
		}

		options.setId(BTN_OPTIONS);
		options.setOnClickListener(commonOnClickListener);

		progressBar = (ProgressBar)findViewById(R.id.search_progress_bar);

		filterButtonLayout = (LinearLayout)findViewById(R.id.search_filter_buttons);
		newBackgroundLayout = (LinearLayout)findViewById(R.id.search_screen_layout);
		searchInstructiveView = findViewById(R.id.search_instructive_layout);
		// 11 equals SEARCH_INSTRUCTIVE_OVERLAY, the click case that dismisses the hint overlay.
		searchInstructiveView.setId(11);
		searchInstructiveView.setOnClickListener(commonOnClickListener);
		
		voiceSearchButton = (Button)findViewById(R.id.mic_icon);
		// 12 equals VOICE_SEARCH_BUTTON, but the shared listener set here is replaced at the end
		// of onCreate by the mic button's own listener.
		voiceSearchButton.setId(12);
		voiceSearchButton.setOnClickListener(commonOnClickListener);
		
		this.cancelListenButton = (TextView)findViewById(R.id.cancel_listen);
		this.listenerPopupMic = (Button)findViewById(R.id.listener_mic);
		
		// 13 and 15 equal CANCEL_VOICE_LISTEN and CANCEL_VOICE_LISTEN_MIC; both click cases cancel
		// the running recognition.
		cancelListenButton.setId(13);
		listenerPopupMic.setId(15);
		
		cancelListenButton.setOnClickListener(commonOnClickListener);
		this.listenerPopupMic.setOnClickListener(commonOnClickListener);
		voiceListenPopupView = findViewById(R.id.voice_listener_popupview);

		// The hint overlay shows only if neither the stored setting nor this session has marked it
		// as seen.
		if(!(SettingsUtils.searchInstructionalHintMsgShown) && !(InitialCheckConstants.isSearchInstructionalHintMsgShown))
		{
			searchInstructiveView.setVisibility(View.VISIBLE);
			Logging.i(className,"Instructive View", "Voice search instructive view");
		}
	
		// Do you know start
		backgroundTextLayout = (LinearLayout)findViewById(R.id.did_you_know_layout);

		if(Utils.isLargeScreen){
			
			backgroundTextLayout.setPadding(20, 100, 20, 50);
		}
		didYouKnowText1 = (TextView)backgroundTextLayout.findViewById(R.id.did_you_know_text1);
		didYouKnowText2 = (TextView)backgroundTextLayout.findViewById(R.id.did_you_know_text2);
		didYouKnowText3 = (TextView)backgroundTextLayout.findViewById(R.id.did_you_know_text3);

		Utils.returnView(didYouKnowText1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,didYouKnowTextSize1,applicationContext);
		Utils.returnView(didYouKnowText2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,didYouKnowTextSize2,applicationContext);
		Utils.returnView(didYouKnowText3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,didYouKnowTextSize3,applicationContext);

		didYouKnowText1.setTextColor(Color.rgb(188, 202, 177));
		didYouKnowText2.setTextColor(Color.rgb(188, 202, 177));
		didYouKnowText3.setTextColor(Color.rgb(188, 202, 177));

		//Do you know end


		floatingGroupExpandableList=(FloatingGroupExpandableListView) findViewById(R.id.sample_activity_list);

		// Live group data for the voice-result list, plus the copies that updateAdapter snapshots
		// and restores. Both sets must exist before xButtonClear, further down, clears the copies.
		listDataHeader = new ArrayList<String>();
		listGroupChild = new HashMap<Integer, List<IndividualSearchResult>>();
		GroupPosition_nextSearchLink = new HashMap<Integer, NextSearch>();


		copyListDataHeader = new ArrayList<String>();
		copyListGroupChild = new HashMap<Integer, List<IndividualSearchResult>>();
		copyGroupPosition_nextSearchLink = new HashMap<Integer, NextSearch>();

		headerTextViewBottom = (TextView)findViewById(R.id.search_screen_header_bottom);

		this.headerTextViewTop =  (TextView)findViewById(R.id.search_screen_header_top);
		if(Utils.isLargeScreen){
			this.headerTextViewTop.setPadding(13, 0, 0, 4);
		
		}

		searchBack = (Button)findViewById(R.id.search_back_button);
		searchBack.setId(BTN_BACK);

		searchBack.setOnClickListener(commonOnClickListener);
		searchBack.setOnTouchListener(commonOnTouchListener);

		values = new String[] { "Android", "iPhone", "WindowsMobile",
				"Blackberry", "WebOS", "Ubuntu", "Windows7", "Max OS X",
				"Linux", "OS/2","OS/2","OS/2","OS/2","OS/2","OS/2","OS/2" };

		Utils.returnView(all, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, this.filterButtonTextSize , applicationContext);
		Utils.returnView(onNow, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, this.filterButtonTextSize , applicationContext);
		Utils.returnView(tv, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, this.filterButtonTextSize , applicationContext);
		Utils.returnView(onDemand, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, this.filterButtonTextSize , applicationContext);

		TextView headerTextViewTop = (TextView)findViewById(R.id.search_screen_header_top);

		Utils.returnView(headerTextViewTop,  FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerTextSize, applicationContext);
		Utils.returnView(headerTextViewBottom,  FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, LoginConstants.calculateFontSize(14.5f, density) , applicationContext);
		Utils.returnView(headerTextViewTop,  FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,LoginConstants.calculateFontSize( HEADER_TEXT_FONT_SIZE, density), applicationContext);

		 this.searchTotalResultsView = (TextView) findViewById(R.id.search_total_results) ;
		 Utils.returnView(searchTotalResultsView,  FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerTextSize, applicationContext);

		 // Simulated tap on All at start: selectedFilterButton already equals FILTER_ALL, so this
		 // only applies the selected styling and starts no search.
		 commonOnClickListener.onClick(all);

		  // Sliding drawer
    	drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);

    	Handler mHandler = new Handler();

    	SlidingDrawerUtil.initialize(this ,ModuleNameEnum.SEARCH_PAGE.toString(), mHandler);
    	
    	optionsFilterText = (TextView)findViewById(R.id.search_filter_label);
    	Utils.returnView(this.optionsFilterText,  FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, LoginConstants.calculateFontSize(9.45f, density), applicationContext);
    	
     	// Opens the gate so the first search may start, and restarts query keys from 0.
     	SearchScreenCommon.statusOfAsync  = 0;

     	this.incrementor = 0;
     	// Must run after the quick-filter buttons and the options button exist, because its
     	// listeners restyle them.
     	xButtonClear();
     	
     	this.settings =  applicationContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);

    	String refineSearchTimeOut = settings.getString("RefineSearchTimeOut", null);
    	Logging.d("refineSearchTimeOut", "refineSearchTimeOut", "refineSearchTimeOut"+refineSearchTimeOut);

    	// The preference holds seconds; for example, 30 becomes 30000 ms.
    	long refinedSearchTimeValue = Long.parseLong(refineSearchTimeOut)*1000;
    	Logging.d("refineSearchTimeValue", "refineSearchTimeValue", "r"+refinedSearchTimeValue);

    	// The interval equals the total length, so onFinish fires once. It marks the refined
    	// window as closed and clears the box, unless a new query was typed after the last voice
    	// result.
    	timerForLastSearchedQuery = new CountDownTimer(refinedSearchTimeValue, refinedSearchTimeValue) {

    		public void onTick(long millisUntilFinished) {

    		}
    		public void onFinish() 
    		{ 
    			timerStatus="Finished";
    			refinedSearchTimerFinished = true;

    			Boolean_Refined_Search ="0" ;

    			// changedSearchQuery is set when a query is typed over voice results and cleared
    			// by the next voice response.
    			if(!(SearchScreen.this.changedSearchQuery)){
    				clearEditSearchText();
    				searchText = "";				
    				timerForLastSearchedQuery.cancel();
    			}

    			Logging.d(className,"RefinedSearchTimer","Finished:RefinedSearchTimer");
    		}
    	};

    	
    	// Level 0 is the top-level result list; each folder opened adds one.
    	searchLevel =0;


    	
    	isNextSearchLevelParsed = false;

    	searchListView.setOnScrollListener(scrollListener);
    	
    	 
    	// Tap on a flat-list row. A "CF" row opens a folder one level down. A "CI" row opens the
    	// more-info popup, built from the link for "EPG" rows and from the event id for all
    	// others.
    	searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          	  
    		
      	      @Override
      	      public void onItemClick(AdapterView<?> parent, final View view,
      	          int position, long id) {
      	    	  
      	    	userActivityOnSearchScreen = true;
      	    	  
      	    	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_TaponSearchListedItem.toString());
      	    	
      	    	hideKeyBoard();
      	    	
      	    	selectedPosition = position;

      	    	IndividualSearchResult ind = (IndividualSearchResult) SearchScreen.searchListView.getItemAtPosition(position);

      	    	currentOsValue  = ind.link;
      	    	
      	    	Logging.i(TAG,   "Click ListItem Number " + position , "searchType CS." + ind.link);

      	    	// The current level comes from the history size: with entries 0 and 1 it is 1, and
      	    	// opening a folder makes it 2.
      	    	searchLevel = searchHistoryMap.keySet().size() - 1;

      	    	if( !TextUtils.isEmpty(ind.type)  && "CF".equalsIgnoreCase(ind.type)) {

      	    			movingIntoCluster = true;

           	    		searchLevel++;

          	    	
          	    		// The search starts before clusterText is set, but the header text is only
          	    		// read when the response arrives through updateSearchListAdapter.
          	    		callSearchTask(FROM_LIST, currentOsValue);
          	    		// At level 2 or deeper the top header shows the parent folder's name; at
          	    		// level 1 it shows "SEARCH".
          	    		if(searchLevel>1){
          	    			previousClusterText = headerTextViewBottom.getText().toString();
          	    		}else{
          	    			previousClusterText = "SEARCH";
          	    		}

      	    		clusterText = ind.Name;
      	    		Logging.i(TAG,   "onItemClick - clusterText",clusterText);


      	    	}else if( !TextUtils.isEmpty(ind.type)  && "CI".equalsIgnoreCase(ind.type)) {
      	    		
      	    	

      	    			Logging.i(TAG,   "Call Sign", ind.callSign);
      	    			Logging.i(TAG,  "Channel Number" , ind.channelNumber);
      	    			Logging.i(TAG,  "Type", ind.classification);
    	    		    Logging.i(TAG,  "Rating",ind.rating);
      	    			Logging.i(TAG,  "os - cs " , ind.tmsLink);
      	    			Logging.i(TAG, "event Id",ind.eventId);
      	    			
      	    			boolean isSearchValid = true;
      	    			
      	    			 // Reset on each tap so that a failed parse leaves 0, which marks the item
      	    			 // invalid, instead of the previous item's id.
      	    			 lEventId = 0;
      	    			 
      	    			 try {
							lEventId = Long.valueOf(ind.eventId);
      	    			 } catch(Exception ex) {
      	    				Logging.e(TAG, "search list view Click", ex.getMessage());
      	    			 }
      	    			 
      	    			if(lEventId == 0) {
      	    				isSearchValid = false;
      	    			}
      	    			
      	    			String reqdStartTime = "";
      	    			String reqdEndTime = "";
      	    			String strCallsign = "";
      	    			int chNumber = 0;
      	    			
      	    			String reqdRecStartTime = "";
      	    			String reqdRecEndTime = "";
      	    			
      	    			String searchInputTime = "";
      	    
					// Linear listing: the start time and duration come from the colon-separated
					// tmsLink. The times are converted to Eastern time and formatted three ways,
					// for display, recording and the search input.
					if ("EPG".equalsIgnoreCase(ind.classification)) {

      	    				String osParam = ind.tmsLink;
      	    				int duration = 0;

      	    				if (osParam != null) {

      	    					String[] arrOs = osParam.split(":");
      	    					StringBuilder sbReqdStartTime = new StringBuilder();

      	    					// Fields 2 to 6 are joined back with colons and " GMT" is
      	    					// appended; field 7, if present, is a length in seconds. Example:
      	    					// fields F0:F1:F2:F3:F4:F5:F6:5400 give "F2:F3:F4:F5:F6 GMT" and
      	    					// 90 minutes. With fewer than 7 fields the times stay empty, but
      	    					// the item is not marked invalid here.
      	    					if (arrOs.length >= 7) {
											int osCount = 2;
      	    						while (osCount <= 6) {

												sbReqdStartTime.append(arrOs[osCount]);
      	    							if (osCount == 6) {
													sbReqdStartTime.append(" GMT");
      	    							} else {
													sbReqdStartTime.append(":");
      	    							}
												osCount++;
      	    						}

      	    						if (arrOs.length >= 8 && arrOs[7] != null) {
												duration = Integer.parseInt(arrOs[7]) / 60;
      	    						}

									Locale locale = Utils.locale;
      	    						// All three formats use the EST5EDT zone, so the output is in
      	    						// Eastern time whatever the device zone is; the recording
      	    						// format puts the day before the month.
      	    						SimpleDateFormat reqdDateFormat = new SimpleDateFormat("EEE M/d h:mma", locale);
      	    						reqdDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

      	    						SimpleDateFormat reqdRecFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", locale);
      	    						reqdRecFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

      	    						SimpleDateFormat dfSearchInput = new SimpleDateFormat("MMddyyyy'T'HHmm",  locale);
      	    						dfSearchInput.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

      	    						// A start time the helper cannot convert yields null, which
      	    						// marks the item invalid and leads to the error dialog below.
      	    						Date dtEstStartTime = Utils.convertGMTtoEST(sbReqdStartTime.toString());

      	    						if (dtEstStartTime != null) {

      	    							reqdStartTime = reqdDateFormat.format(dtEstStartTime);
      	    							reqdRecStartTime = reqdRecFormat.format(dtEstStartTime);

      	    							Calendar pgmTimeCal = Calendar.getInstance();
      	    							pgmTimeCal.setTime(dtEstStartTime);
      	    							pgmTimeCal.add(Calendar.MINUTE, duration);
      	    							Date dtPgmEndTime = pgmTimeCal.getTime();
      	    							reqdEndTime = reqdDateFormat.format(dtPgmEndTime);
      	    							reqdRecEndTime = reqdRecFormat.format(dtPgmEndTime);

      	    							searchInputTime = dfSearchInput.format(dtEstStartTime);
      	    						}else{
      	    							isSearchValid = false;
      	    						}
      	    					}
      	    				}else{
      	    					isSearchValid = false;
      	    				}
      	    				    			
      	    					strCallsign = ind.callSign;
      	    					chNumber = 0;
      	    					
      	    					try{
      	    						chNumber = Integer.parseInt(ind.channelNumber);
      	    					}catch(Exception ex){
      	    		 				Logging.e(TAG, "search list view Click", ex.getMessage());
      	    						}
      	    					
      	    					Logging.i(TAG,  "Call Sign",strCallsign);
          	    			    Logging.i(TAG,  "Channel Number" , " " + chNumber);
          	    			    Logging.i(TAG,  "Type", ind.classification);
          	    			    Logging.i(TAG,  "Rating",ind.rating);
	    	    					Logging.i(TAG,  "reqdStartTime ",reqdStartTime);
	    	    					Logging.i(TAG,  "reqdEndTime ",reqdEndTime);
	    	    					Logging.i(TAG, "event Id", " " + lEventId);
	    	    					Logging.i(TAG, "searchInputTime ", searchInputTime);
      	    					
      	    					// Only a valid item with a call sign and a non-zero event id opens
      	    					// the popup. Type 3 is the value the linear path uses, and
      	    					// showMoreInfoLinearProg reads the evntDetailsVO and lEventId set
      	    					// here.
      	    					if(isSearchValid && strCallsign != null && searchInputTime != null && lEventId != 0){
          	    					evntDetailsVO=new EventDetailsVO();
	    	    					evntDetailsVO.setCallsign(strCallsign);
	    	    					evntDetailsVO.setChannelNumber(chNumber);
	    	    					evntDetailsVO.setStartTime(reqdStartTime);
	             	    			evntDetailsVO.endTime = reqdEndTime;
	    	    					evntDetailsVO.moreInfoType = 3;
	    	    					evntDetailsVO.searchInputTime = searchInputTime;
	    	    					evntDetailsVO.recEndTimeFormat = reqdRecEndTime;
	    	    					evntDetailsVO.recStartTimeFormat = reqdRecStartTime;
	    	    					evntDetailsVO.mpaaRating = ind.rating;
	    	    					evntDetailsVO.searchTvRating = ind.tvRating;
	    	    					evntDetailsVO.isMoreInfoResume = false;
	    	    					
	    	    					SearchScreen.this.showMoreInfoLinearProg(ind.titleBlock);	
      	    					}else{
      	    						isSearchValid = false;
      	    					}
      	    			} else {
	    	    				// Any other classification opens the on-demand popup by event id
	    	    				// alone.
	    	    				if(isSearchValid){
	    	    					SearchScreen.this.showMoreInfoVod(ind.titleBlock);	
	    	    				}   
      	    			}
      	    			
      	    			// Placeholder rows made by updateSearchListAdapterToNoResults carry
      	    			// noResult, so tapping them shows no error.
      	    			if(!isSearchValid && !ind.noResult) {
                        final ErrorDialog errDialog =
                      		  new ErrorDialog(SearchScreen.this, "Unable to retrieve Program/Asset Details. Please try later. (Error SEA101)", PopupType.SEARCH, 200, SearchScreen.this.windowWidth, 1);
                        final Dialog errorDialogHolder = errDialog.createBlankDialog();
                        errorDialogHolder.show();
                        errDialog.popupOk.setOnClickListener(new View.OnClickListener(){
                      	  public void onClick(View v) {
                      		  errorDialogHolder.dismiss();
                      	  }
                        });
      	    			}
      	    	} 
      	      }
      	    });
    	
    	
        final View activityRootView = findViewById(R.id.search_screen_relativelayout);
        
        // The main menu is hidden while the soft keyboard takes up part of the screen
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
           new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() { 
            	
            	
                // The root view shrinks when the soft keyboard opens. A difference of more than
                // 100 pixels from the root height hides the bottom menu and re-anchors the
                // progress bar; otherwise the menu is shown.
                if((activityRootView.getRootView().getHeight() - activityRootView.getHeight()) > 100)
                {
                	
                	hideMainMenu();
                
                }
                else {

                	showMainMenu();
                
                }
            }
        });

        
        //Tapping on the screen hides the keyboard
        if(Utils.isLargeScreenHD){
        	// On HD large screens any touch on the root hides the keyboard; returning false lets
        	// the touch continue to the views below.
        	activityRootView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager mgr = (InputMethodManager)SearchScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				      mgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					return false;
				}
			});
        }
        
        searchEditText.setMaxWidth(searchEditText.getMeasuredWidth()-52);
        
        
		// Starts with an empty flat-list adapter and the expandable list hidden.
		clearSearchScreenResults();
		
		
		// start a search passed in the intent extras
		if((!TextUtils.isEmpty(getIntent().getStringExtra("searchKey")))) {
			// A query passed in the intent is searched right away; the extra is removed so
			// onResume does not run it a second time.
			callToSearchScreen(getIntent().getExtras());
			getIntent().removeExtra("searchKey");
		}
		

		// Must be set before the services are created below, since their configuration and the TTS
		// requests read it.
		audioType = AudioType.SPEEX_WB;
		 isActive = false;
		 
		 // With isActive false, this releases nothing, builds the recognizer services and sets
		 // isActive to true.
		 reCreateCloudRecognizer();
		 
		 // Volume keys on this screen adjust the music stream.
		 this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 
		 reCreateCloudVocalizer();

		// Is used for Listening
		
		voiceSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				userActivityOnSearchScreen = true;
				
				hideKeyBoard();
				searchInstructiveView.setVisibility(View.GONE) ;
				
				if(isMicrophoneAvailable()) {
				 
					// Ignores taps until the previous voice query has been cancelled, timed out,
					// answered with speech or cleared.
					if(!isVoiceStarted) {
						return;
					}
					
					isVoiceStarted = false;
					
					// If any music-stream audio is playing, this screen's own speech player is
					// stopped before recording; other apps' playback is not touched.
					if(isSpeakerInUse()) {
						// Stop any playback before starting a new recording
	
						 if(voicePlayer != null) {
							 
							  voicePlayer.stopPlaying();						  
						}
						 
						 startVoiceSearch();
					}
					
					else{
				       
				        startVoiceSearch();
					}
				}
				
				else {
					
					// Without microphone hardware, the search callback's NO_MICRO_PHONE_HW case
					// shows the error dialog.
					searchTask(SearchScreenCommon.NO_MICRO_PHONE_HW);
				
				}
	
			}
			
		});
		

}
	/**
	 * Accessors for the static more-info flag that onResume reads.
	 */
	public static boolean issearchmoreinfoscreen(){
		return issearchmoreinfo;
	}
	public static void setIssearchmoreinfo(boolean isearchmoreinforesume){
		issearchmoreinfo=isearchmoreinforesume;
	}

	/**
	 * Method to populate the data from more-info window and call more info Task
	 */

	@SuppressLint("SimpleDateFormat")
	public void showMoreInfoLinearPrg() throws ParseException {

		// Rebuilds the linear more-info popup from the static fields after a resume. startTime and
		// endTime must start with a four-digit year, followed by weekday, month/day and 12-hour
		// time; otherwise parse throws ParseException, which onResume catches.
		Logging.i(TAG, "showMoreInfoLinearPrg", "comes into my method");

		SimpleDateFormat sdfInput = new SimpleDateFormat(
				"yyyy EEE M/d h:mma",Utils.locale);
		SimpleDateFormat sdfOutputAutoResponse = new SimpleDateFormat(
				"EEE M/d h:mma", Utils.locale);
		SimpleDateFormat sdfRecReqd = new SimpleDateFormat(
				"yyyy/dd/MM HH:mm:ss",Utils.locale);
		episodeMoreInfo=new EpisodeMoreInfo(this,this,false);
		EventDetailsVO eventDetailsVO=new EventDetailsVO();

		eventDetailsVO.setChannelNumber(channelNo);
		eventDetailsVO.setCallsign(callSign);
		/* showTime */
		Date date = sdfInput.parse(startTime);
		eventDetailsVO.setStartTime(sdfOutputAutoResponse.format(date));
		eventDetailsVO.recStartTimeFormat=sdfRecReqd.format(date);

		/* endTime */
		date = sdfInput.parse(endTime);
		eventDetailsVO.endTime = sdfOutputAutoResponse.format(date);
		eventDetailsVO.recEndTimeFormat=sdfRecReqd.format(date);
		eventDetailsVO.isMoreInfoResume=true;
		episodeMoreInfo.getMoreInfoInitialInputData(eventDetailsVO);
		// eventId must be numeric; type 3 is the linear kind, as in the list click handlers.
		episodeMoreInfo.initialLoadMoreInfo(Long.parseLong(eventId), 3, ART_NAME.SEARCH_MoreInfoOverlay.toString(),ART_NAME.SEARCH_MoreLikeThis.toString());
		OmnitureData.send(Utils.navigationPath+" | MoreInf",getApplicationContext(),OptimumApplication.getInstance());
	}

	/**
	 * Uses the evntDetailsVO and lEventId left by the latest list tap, so it must be called after
	 * a click handler has filled them.
	 */
	public void showMoreInfoLinearProg(boolean isProgblockoutVOD) {
		episodeMoreInfo=new EpisodeMoreInfo(this,this,isProgblockoutVOD);
		episodeMoreInfo.getMoreInfoInitialInputData(evntDetailsVO);
		episodeMoreInfo.initialLoadMoreInfo(lEventId,3,ART_NAME.SEARCH_MoreInfoOverlay.toString(),ART_NAME.SEARCH_MoreLikeThis.toString());
		OmnitureData.send(Utils.navigationPath+" | MoreInf",getApplicationContext(),OptimumApplication.getInstance());
	}

	/**
	 * On-demand items need only the event id, with type 4.
	 */
	public void showMoreInfoVod(boolean isProgblockoutVOD) {
		
		episodeMoreInfo=new EpisodeMoreInfo(this,this,isProgblockoutVOD);
		episodeMoreInfo.initialLoadMoreInfo(lEventId,4,ART_NAME.SEARCH_MoreInfoOverlay.toString(),ART_NAME.SEARCH_MoreLikeThis.toString());
		OmnitureData.send(Utils.navigationPath+" | MoreInf",getApplicationContext(),OptimumApplication.getInstance());
    }

	/**
	 * Leaving the screen stops the refined-search timer, reopens the search gate and forgets
	 * tracked queries.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		if(timerForLastSearchedQuery != null)
			timerForLastSearchedQuery.cancel();

		SearchScreenCommon.statusOfAsync = 0;
		clearQueryTracker();

	}


	/**
	 * Restarts query keys at 0 and empties the shared tracker map, if it exists and holds
	 * anything.
	 */
	private void clearQueryTracker()
	{
		incrementor = 0;

		if(SearchScreenCommon.queryTrackerMap != null && SearchScreenCommon.queryTrackerMap.size()!=0)
			SearchScreenCommon.queryTrackerMap.clear();

	}

	/**
	 * On resume: runs any search passed in the intent, and resets everything when the search tab
	 * was chosen from elsewhere. It then closes or reopens the more-info popup and cancels a stale
	 * search task, unless this is the first resume or a return from live TV.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onResume()
	{
		super.onResume();
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen.toString());
		// The spinner is shown and hidden at once, before any new search here can show it again.
		startProcessDialog();
		SearchScreenCommon.statusOfAsync = 0;
		clearQueryTracker();
		stopProcessDialog();

		// The intent is emptied after use, so later resumes of the same instance do not repeat the
		// search.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("searchKey")))
		{
			callToSearchScreen(getIntent().getExtras());
			if(getIntent().getExtras() != null)
			{
				getIntent().removeExtra("searchKey");
				getIntent().replaceExtras(new Bundle());
				getIntent().setAction("");
				getIntent().setData(null);
				getIntent().setFlags(0);
			}
		}
		/*  Clear search screen when user moves to search tab from other tab */
		if(Utils.isSearchModuleClicked) {
			clearAsync();
			filterButtonLayout.setVisibility(View.INVISIBLE);
			if(voicePlayer!=null){
				voicePlayer.stopPlaying();
			}
			clearEditSearchText();
			clearSearchHeader();
			clearFilter();
			clearSearchScreen();
			updateSearchListAdapterToNull();
			clearSearchScreenResults();
			clearSearchListAdapter();
			clearQueryTracker();
			Utils.isSearchModuleClicked=false;

		}


		// A held popup is closed when no reopen is pending, when the screen is showing for the
		// first time, or when a linear popup was reopened on an earlier resume.
		if(episodeMoreInfo!=null && !issearchmoreinfo){
			episodeMoreInfo.closePopup();
			episodeMoreInfo=null;
		}
		if(episodeMoreInfo!=null && !isSearchScreenShownAgain){
			episodeMoreInfo.closePopup();
			episodeMoreInfo=null;
		}
		if(episodeMoreInfo!=null && isLinear){
			episodeMoreInfo.closePopup();
			episodeMoreInfo=null;
		}

		// A pending reopen runs once: non-linear items reopen by event id, linear ones from the
		// static time fields, with parse failures only printed.
		if(issearchmoreinfo) {
			Logging.w(className,"checkthis", "search after if condition"+issearchmoreinfo);
			issearchmoreinfo = false;
			if(isNonLinear) {
				showMoreInfoVod(false);
				isNonLinear = false;
				isSearchScreenShownAgain=false;
			}
			else{
				try {
					showMoreInfoLinearPrg();
					isLinear=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/*
		 * The first resume only marks the screen as shown. On later resumes, unless
		 * returning from live TV, pending async tasks are cleared.
		 */

		if (!isSearchScreenShownAgain)
		{
			isSearchScreenShownAgain = true;
		}else if (SearchScreenCommon.INTENT_FROM_LIVETV){
			SearchScreenCommon.INTENT_FROM_LIVETV = false;

		}else {
			Logging.d(TAG, "SEARCH", "cominghere");
			clearAsyncOnResume();
		}
		closeOptionsPopup();
		if(searchEditText!=null){
			searchEditText.setBackgroundColor(Color.WHITE);
		}

		//While on voice search mode the options button is disabled
		if(options!=null && (isVoiceSearch || SearchTask.isVoiceSearchResponse)){
			options.setClickable(false);
			options.setBackgroundResource(R.drawable.search_options_disabled);
		}

	}




	/**
	 * Searches the extras' searchKey through callFromMoreInfo. Without one, it reruns the current
	 * text, or clears the box and tracker when the text is empty.
	 */
	private void callToSearchScreen(Bundle extras)
	{
		SearchTask.isVoiceSearchResponse=false;
		if(extras != null)
		{
			String tempSearch = extras.getString("searchKey");

			if(!TextUtils.isEmpty(tempSearch))
			{
				hideKeyBoard();

				fromMoreInfo=true;
				callFromMoreInfo(tempSearch);
			}
			else 
			{
				if(!searchText.trim().equalsIgnoreCase(""))
				{
					Logging.d(TAG, "callToSearchSCreen", "Searching the already searched results -- text -"+searchText.trim());
					clearQueryTracker();
					searchText = searchText.trim();
					callSearchTask(FROM_SEARCH,"");
				}
				else
				{
					clearQueryTracker();
					clearEditSearchText();
				}
				
			}

		}
		else if(!searchText.trim().equalsIgnoreCase(""))
		{
			clearQueryTracker();
			searchText = searchText.trim();
			callSearchTask(FROM_SEARCH,"");
		}
		else
		{
			clearQueryTracker();
			clearEditSearchText();
		}
	}

	// Sets up the clear ("x") icon of the search box and its touch and text listeners.
	private void xButtonClear() {
		// The string comparisons are between constant literals, so only the "editing" and "right"
		// branches take effect: the clear icon sits at the right and shows only while the box has
		// text. At setup value is empty, so no icon is set.
		final Drawable x = getResources().getDrawable(R.drawable.close);
		LinearLayout.LayoutParams linearLayoutParms = new LinearLayout.LayoutParams(searchEditText.getLayoutParams());
		Logging.i(TAG, "xbuttonClear",
				Integer.toString(linearLayoutParms.width));
		x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());
		String value = "";

		Drawable x1 = null;
		if ("editing".equals("never")) {
			x1 = null;
		} else if ("editing".equals("always")) {
			x1 = x;
		} else if ("editing".equals("editing")) {
			if (value.equals(""))
				x1 = null;
			else
				x1 = x;
		} else if ("editing".equals("unlessEditing")) {
			if (value.equals(""))
				x1 = x;
			else
				x1 = null;
		}
		searchEditText.setCompoundDrawables(
				("right".equals("left") ? x1 : null), null,
				("right".equals("right") ? x1 : null), null);

		// ************************************************************************************************
		// logic for listner
		// ***********************************************************************************************
        if(copyListDataHeader!=null && copyListGroupChild!=null && copyGroupPosition_nextSearchLink!=null){
			// Any snapshot left from before is dropped.
			copyListDataHeader.clear();
			copyListGroupChild.clear();
			copyGroupPosition_nextSearchLink.clear();
		}
		
		
		// Touch on the box. Releasing the finger first restores an ellipsized query to its full
		// text; a release over the clear icon then empties the box and resets the voice-result
		// state.
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				searchEditText.requestFocus();
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_editSearchTextBox
								.toString());
				// The icon test only checks that a right-hand drawable is present, which is the
				// case while the box has text.
				if (searchEditText.getCompoundDrawables()[("right"
						.equals("left") ? 0 : 2)] != null) {

					if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
						
						//restore the full text when the shown text is ellipsized
						String temp1=searchEditText.getText().toString();
						// A trailing "..." marks the cut version; isForShowFullText tells the
						// watcher not to treat this restore as a new query.
						if (temp1.length()>=3 && temp1.substring(temp1.length()-3, temp1.length()).equalsIgnoreCase("...")){
							searchEditText.setText(unEllipseizedText);
							isForShowFullText=true;
							editTextNotChangedToEllipsize=true;							
						}
						
						// Example: a box 400 pixels wide, with 10 pixels of right padding and a
						// 30-pixel icon, counts a release at x above 360 as a tap on the icon.
						if (("right".equals("left") && event.getX() < searchEditText.getPaddingLeft()
								+ x.getIntrinsicWidth())
								|| ("right".equals("right") && event.getX() > searchEditText
										.getWidth()
										- searchEditText.getPaddingRight()
										- x.getIntrinsicWidth())) {
							Drawable x1 = null;
							if ("editing".equals("never"))
								x1 = null;
							else if ("editing".equals("always"))
								x1 = x;
							else if ("editing".equals("editing"))
								x1 = null;
							else if ("editing".equals("unlessEditing"))
								x1 = x;

							if (timerForLastSearchedQuery != null) {
								timerForLastSearchedQuery.cancel();
							}
							
							SearchTask.isVoiceSearchResponse = false;
							options.setVisibility(View.GONE);
							voiceSearchNoResultView.setVisibility(View.GONE);
							userActivityOnSearchScreen=false;
							editTextNotChangedToEllipsize=true;
							isVoiceStarted=true;
							isXbuttonPressed=true;
							
							// Emptying the box runs the text watcher, which clears the results
							// unless the voice flags route it elsewhere.
							searchEditText.setText("");
							setFilterOptionsText("");
							unEllipseizedText="";
							searchEditText.setCompoundDrawables(
								("right".equals("left") ? x1 : null), null,
								("right".equals("right") ? x1 : null), null);
							
						} else {
							// A tap elsewhere in the box while voice results are shown returns to
							// the top level and leaves folder mode.
							if (SearchTask.isVoiceSearchResponse == true) {
								movingIntoCluster = false;
								searchLevel = 0;
							} 

						}
					}
				}
				return false;
			}
		});

		// ************************************************************************************************
		// logic for text change
		// ***********************************************************************************************
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Skips a single change: the restore of the full text after a tap on an ellipsized
				// box.
				if(isForShowFullText && !isXbuttonPressed){
					isForShowFullText=false;
				}
				else{ 
					
					Drawable x1 = null;
				    if ("editing".equals("never"))
					x1 = null;
				    else if ("editing".equals("always"))
					x1 = x;
				    else if ("editing".equals("editing")) {
					if (searchEditText.getText().toString().equals(""))
						x1 = null;
					else
						x1 = x;
				    } else if ("editing".equals("unlessEditing")) {
					if (searchEditText.getText().toString().equals(""))
						x1 = x;
					else
						x1 = null;
				    }

				    searchEditText.setCompoundDrawables(
					("right".equals("left") ? x1 : null), null,
					("right".equals("right") ? x1 : null), null);
				   
				    //prevents the search text from taking the ellipsized value unless it was entered again
					if (editTextNotChangedToEllipsize
							|| searchText.trim().equalsIgnoreCase("")) {
						searchText = searchEditText.getText().toString();
					}
					

					Logging.i(TAG, "searchEdit Text Change",searchText);
					// During show-more, back or folder navigation the change keeps voice-result
					// mode; a non-empty query typed outside voice input leaves it.
					if (SearchTask.isTextsearchResponse == false && editTextNotChangedToEllipsize) {
							if (VoiceSearchExpListViewAdapter.showMoreResultsClicked 
									|| isSearchBackButtonPressed
									|| (movingIntoCluster)) {
								SearchTask.isVoiceSearchResponse = true;
							} else if (!(searchText.trim()
									.equalsIgnoreCase(""))){
								if(isVoiceSearch == false)
									SearchTask.isVoiceSearchResponse = false;
							}
					}


					// After the refined window has closed, the same rules apply, and a typed query
					// also clears timerStatus.
					if (timerStatus != null
							&& (timerStatus.equalsIgnoreCase("Finished"))
							&& editTextNotChangedToEllipsize) {
							if (VoiceSearchExpListViewAdapter.showMoreResultsClicked  
									|| isSearchBackButtonPressed
									|| (movingIntoCluster)) {
								SearchTask.isVoiceSearchResponse = true;
							} else if (!(searchText.trim()
									.equalsIgnoreCase(""))) {
								SearchTask.isVoiceSearchResponse = false;
								timerStatus = null;
							}
					}

					// Leaving voice-result mode hides the grouped list.
					if (SearchTask.isVoiceSearchResponse == false) {
						// Remove the expandable list view when the search results are cleared.
						floatingGroupExpandableList.invalidateViews();
						floatingGroupExpandableList.setVisibility(View.GONE);
					}

					CrashlyticsHelper
							.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_editSearchTextBox
									.toString());
					
						if (isVoiceSearch == true){
							textChangedInEditTextBox="changed";
						}
						
					// Text mode: the refined window is cancelled and the filter buttons are
					// enabled. All is reselected unless a filter click caused this change, and a
					// non-empty uncut query starts a FROM_SEARCH search.
					if (isVoiceSearch == false
							&& (SearchTask.isVoiceSearchResponse == false)) {
						if (isVoiceSearch == false) {
							timerForLastSearchedQuery.cancel();
							VSC_Refined_Search=null;
		    		     	   Boolean_Refined_Search=null;
							if (onChangeQuickFilter == false) {
								selectedFilterButton = SearchScreenCommon.FILTER_ALL;
								all.setBackgroundDrawable(SearchScreen.this.getResources()
										.getDrawable(
												R.drawable.search_bar_round_bottom_left_gradient_click));
								onNow.setBackgroundDrawable(SearchScreen.this
										.getResources()
										.getDrawable(
												R.drawable.search_bar_rectangle_gradient));
								tv.setBackgroundDrawable(SearchScreen.this
										.getResources()
										.getDrawable(
												R.drawable.search_bar_rectangle_gradient));
								onDemand.setBackgroundDrawable(SearchScreen.this
										.getResources()
										.getDrawable(
												R.drawable.search_bar_round_bottom_right_gradient));

								all.setTextColor(SearchScreen.this.getResources().getColor(
										R.color.grey));
								onNow.setTextColor(Color.parseColor("#1A1A1A"));
								tv.setTextColor(Color.parseColor("#1A1A1A"));
								onDemand.setTextColor(Color.parseColor("#1A1A1A"));
							}
							all.setClickable(true);
							all.setEnabled(true);
							onNow.setClickable(true);
							onNow.setEnabled(true);
							tv.setClickable(true);
							tv.setEnabled(true);
							onDemand.setClickable(true);
							onDemand.setEnabled(true);
							options.setVisibility(View.VISIBLE);
							options.setClickable(true);
							options.setBackgroundResource(R.drawable.search_options);
							SearchTask.isVoiceSearchResponse = false;
							// An emptied box inside a folder resets to the top level and clears
							// results, filters and tracker.
							if (searchText.trim().equalsIgnoreCase("")) {
								userActivityOnSearchScreen=false;
								if(movingIntoCluster)
								{
									SearchScreenCommon.statusOfAsync=0;
									searchLevel=0;
									headerTextViewTop.setText(R.string.search_screen_header);
									displaySearchHeader();
									clearSearchScreenResults();
									clearFilter();
									clearQueryTracker();
									clearSearchScreen();
									onChangeQuickFilter=false;
								}
							}
							// An emptied box at the top level resets only if the user has not
							// interacted yet: an empty query is recorded, then headers, results,
							// filters and tracker are cleared.
							if (searchText.trim().equalsIgnoreCase("")
									&& !(movingIntoCluster)) {
								Logging.i(TAG, "onText Changed", "SearchLevel, "+ searchLevel);
								if (userActivityOnSearchScreen == false) {
									SearchScreenCommon.statusOfAsync=0;
									searchLevel=0;
									storeNullStringInToQueryTracker();
									headerTextViewTop.setText(R.string.search_screen_header);
									displaySearchHeader();
									clearSearchScreenResults();
									clearFilter();
									clearQueryTracker();
									clearSearchScreen();
									onChangeQuickFilter=false;
								}
							}
							else if(!searchText.trim().equalsIgnoreCase(""))
							{	
								// A cut (ellipsized) text is not searched, since it is not the
								// real query.
								if(editTextNotChangedToEllipsize){
								displaySearchHeader();
								callSearchTask(FROM_SEARCH,"");
								}
								userActivityOnSearchScreen=true;
							}
						}
					} else {

						// Voice-result mode: the filters are greyed and disabled, and the options
						// button is shown but disabled. A non-empty query searches from the top
						// level and sets changedSearchQuery, so the finishing refined timer leaves
						// the box alone.
						onChangeQuickFilter = false;
						selectedFilterButton = SearchScreenCommon.FILTER_ALL;
						all.setBackgroundDrawable(SearchScreen.this.getResources()
								.getDrawable(
										R.drawable.search_bar_round_bottom_left_gradient_click_greyedout));
						onNow.setBackgroundDrawable(SearchScreen.this
								.getResources()
								.getDrawable(
										R.drawable.search_bar_rectangle_gradient_greyedout));
						tv.setBackgroundDrawable(SearchScreen.this
								.getResources()
								.getDrawable(
										R.drawable.search_bar_rectangle_gradient_greyedout));
						onDemand.setBackgroundDrawable(SearchScreen.this
								.getResources()
								.getDrawable(
										R.drawable.search_bar_round_bottom_right_gradient_greyedout));

						all.setTextColor(Color.parseColor("#646464"));
						onNow.setTextColor(Color.parseColor("#646464"));
						tv.setTextColor(Color.parseColor("#646464"));
						onDemand.setTextColor(Color.parseColor("#646464"));
						
						all.setClickable(false);
						all.setEnabled(false);
						onNow.setClickable(false);
						onNow.setEnabled(false);
						tv.setClickable(false);
						tv.setEnabled(false);
						onDemand.setClickable(false);
						onDemand.setEnabled(false);
						options.setVisibility(View.VISIBLE);
                        options.setClickable(false);
                        options.setBackgroundResource(R.drawable.search_options_disabled);
                        setFilterOptionsText("");
						if (searchText.trim().equalsIgnoreCase("")) {
							if (isVoiceSearch == false 
									&&  VoiceSearchExpListViewAdapter.showMoreResultsClicked == false
									&& !isSearchBackButtonPressed
									&& !movingIntoCluster
									&& refinedSearchTimerFinished == false)

								SearchTask.isVoiceSearchResponse = false;
							
							VSC_Refined_Search=null;
		    		     	   Boolean_Refined_Search=null;
							// Inside a folder, an emptied box resets the header and background
							// only while the refined window is still open.
							if (movingIntoCluster) {
								
									clearQueryTracker();
									onChangeQuickFilter = false;
									if(refinedSearchTimerFinished==false){
									headerTextViewTop.setText(R.string.search_screen_header);
									Utils.returnView(headerTextViewTop,FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,LoginConstants.calculateFontSize(HEADER_TEXT_FONT_SIZE,density),applicationContext);
									headerTextViewBottom.setVisibility(View.GONE);
									headerTextViewTop.setVisibility(View.VISIBLE);
									searchBack.setVisibility(View.GONE);
									if(floatingGroupExpandableList!=null)
										floatingGroupExpandableList.setVisibility(View.GONE);
									filterButtonLayout.setVisibility(View.INVISIBLE);
									newBackgroundLayout.setBackgroundDrawable(SearchScreen.this.getResources()
										.getDrawable(R.drawable.search_bubble_bg));
									newBackgroundLayout.setVisibility(View.VISIBLE);
									backgroundTextLayout.setVisibility(View.VISIBLE);
									options.setVisibility(View.GONE);
									}
								}
						}
						if (searchText.trim().equalsIgnoreCase("")
								&& !(movingIntoCluster)) {

							Logging.i(TAG, "onText Changed", "SearchLevel, "+ searchLevel);
							
							if (userActivityOnSearchScreen == false) {
								clearQueryTracker();
								onChangeQuickFilter = false;
							}
						}
						else if (!searchText.trim().equalsIgnoreCase(""))
						{
							SearchScreenCommon.statusOfAsync=0;
							searchLevel=0;
							
							headerTextViewTop.setText(R.string.search_screen_header);
							displaySearchHeader();							
							if(editTextNotChangedToEllipsize){
							callSearchTask(FROM_SEARCH,"");
							changedSearchQuery=true;
							userActivityOnSearchScreen=true;
							}
						}
				    }

				    // Any change ends a pending show-more, so displayTotalSearchResults will not
				    // scroll.
				    showMore = false;
                                                                              }

			}

			// Measures the text and, when it is wider than the box minus 60 pixels, works out how
			// many characters fit for the ellipsized display.
			public void afterTextChanged(Editable editText) {
				Rect bounds =new Rect();
				Paint textPaint=searchEditText.getPaint();
				textPaint.getTextBounds(editText.toString(), 0, editText.length(), bounds);
				int txtwidth= bounds.width();
				int editwidth=searchEditText.getWidth();
				editTextNeedtoEllipsize=false;
				
				if (editText!=null && editText.length() > 0 && editwidth > 60
						&& txtwidth > (editwidth - 60)) {
					// The average width per character sets the cut. Example: 40 characters
					// measuring 600 pixels in a 500-pixel box give 15 per character; 500 / 15 =
					// 33, minus 5 on normal screens (8 on large ones), leaves 28 characters before
					// "...".
					int argnum=txtwidth / editText.length();
					if (Utils.isLargeScreen)
					     editTextCaculateNum = (editwidth / argnum) - 8;
					else
						 editTextCaculateNum = (editwidth / argnum) - 5;	
					editTextNeedtoEllipsize=true;
					System.out.println("szzzz...  length = " + editText.length()+ "  txtwidth = " + txtwidth+ "      res = " + editTextCaculateNum);
									
				}
			}
			
			
			// Caps the length once the text before this edit reaches the device width minus 65
			// pixels (655 on a 720-pixel device). The cap is the current length, so further
			// characters are refused; the cap stays set, and a later overflow installs a new one.
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				//Limit the text length once the text fills the view.
				Logging.i(TAG, "xbutton", searchEditText.getTextSize() + " -- Width --" + searchEditText.getWidth() + "length of Chars --" + s.length() + "Total Pixels of chars" + s.length()*searchEditText.getTextSize());
				Rect bounds =new Rect();
				Paint textPaint=searchEditText.getPaint();
				textPaint.getTextBounds(s.toString(), 0, s.length(), bounds);
				int width= bounds.width();
				Logging.i(TAG, "xbutton", Integer.toString(width));
				if(width>=Utils.deviceWidthInPixels-65)
				{
					if (editTextLimit) {
						editTextLimit = false;
						filterArray[0] = new InputFilter.LengthFilter(s.length());
						searchEditText.setFilters(filterArray);
					}
				}
				else
					editTextLimit = true;				

			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is invoked once; its result is logged and returned.
		boolean handled = super.onKeyDown(keyCode, event);
		Logging.d(TAG, "onKeyDown", "onKeyDown" + handled);

		return handled;
	}

	/** To hide the keyboard. */
	private void hideKeyBoard() {
		// Besides hiding the keyboard, this shows the cut version of an overflowing query and
		// keeps the full one in unEllipseizedText, just like the key listener.
		Logging.d(TAG, "hideKeyBoard", "hideKeyBoard");

		InputMethodManager iim = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if (iim != null) {
			iim.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
		searchEditText.setBackgroundColor(Color.WHITE);

		if (!searchEditText.getText().toString().trim().equalsIgnoreCase("")) {
			if (editTextNeedtoEllipsize) {
				editTextNotChangedToEllipsize = false;
				unEllipseizedText = searchEditText.getText().toString();
				searchEditText.setText(searchEditText.getText().toString()
						.substring(0, editTextCaculateNum)
						+ "...");
			} else {
				editTextNotChangedToEllipsize = true;
			}

		}
	}

	/** To display the keyboard. */
	private void showKeyBoard() {
		// The keyboard request is posted to run 200 ms after focus is requested on the box.
		Logging.d(TAG, "showKeyBoard", "showKeyBoard");

		searchEditText.requestFocus();
		searchEditText.postDelayed(new Runnable() {
			@Override
			public void run() {

				InputMethodManager keyboard = (InputMethodManager) SearchScreen.this.getSystemService(SearchScreen.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(searchEditText, 0);
			}
		}, 200);

	}

	/* To store entered search query and last search history in a map. */
	private void storeNullStringInToQueryTracker() {
		// Records an empty query under a new tracker key and, below the top level, reloads the
		// current level from its history link.
		SearchQueryElement queryElement = new SearchQueryElement();
		queryElement.searchQuery = "";
		incrementor++;
		SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);
		Logging.i(TAG, "storeNullStringInToQueryTracker", "Search Level"
				+ searchLevel);
		if (searchLevel > 0) {

			SearchResultHistory recentHistory = searchHistoryMap
					.get(searchLevel);
			if (recentHistory != null && recentHistory.searchOsLink != null) {

				callSearchTask(FROM_LIST, recentHistory.searchOsLink);
			}
		}

	}

	/** To hide MainMenu */
	private void hideMainMenu() {
		// Hides the bottom menu, then re-anchors the progress bar for the smaller space.
		LinearLayout popupMenu = (LinearLayout) findViewById(R.id.search_screen_main_menu);
		popupMenu.setVisibility(View.GONE);
		boolean isMainMenuVisible = false;
		moveProgressDialog(isMainMenuVisible);
	}

	/** To show MainMenu */
	private void showMainMenu() {
		LinearLayout popupMenu = (LinearLayout) findViewById(R.id.search_screen_main_menu);
		popupMenu.setVisibility(View.VISIBLE);
		boolean isMainMenuVisible = true;
		moveProgressDialog(isMainMenuVisible);
	}

	/** To move progress dialog */
	private void moveProgressDialog(boolean visible) {
		// Centres the progress bar while the menu shows, or while the list is taller than the bar;
		// otherwise it goes to the top centre.
		FrameLayout.LayoutParams progressbarlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		if (visible) {
			progressbarlp.gravity = Gravity.CENTER;
		} else if (!visible
				&& (searchListView.getMeasuredHeight() > progressBar
						.getMeasuredHeight())) {
			progressbarlp.gravity = Gravity.CENTER;
		} else {
			progressbarlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
		// Called from onGlobalLayout: new params request another layout, so set them only on a change.
		if (!(progressBar.getLayoutParams() instanceof FrameLayout.LayoutParams) || ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity != progressbarlp.gravity)
		progressBar.setLayoutParams(progressbarlp);
	}

	/* To call the Search Task Async */
	public void callSearchTask(int fromWhere, String link, String nextSearchSC) {
		// Variant taking an explicit SC: FROM_LIST opens a folder and SCROLL_LIST loads the next
		// page. Any other code, FROM_SEARCH included, does nothing.
		Logging.i(TAG, "callSearchTask", "CAlled");

		// The value of 'fromWhere' tells where the search came from:
		// 9 - list cluster clicked, 10 - scroll search.
		switch (fromWhere) {

		case FROM_LIST:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_LIST");
			task = "FROM_LIST";
			movingIntoCluster = true;
			storeListDetailsForSearch(link, nextSearchSC);
			break;

		case SCROLL_LIST:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_SCROLL");
			task = "SCROLL_LIST";
			showMore = true;
			storeListDetailsForSearch(link, nextSearchSC);
			break;
		}
	}

	/**
	 * FROM_SEARCH searches the current searchText from the top. FROM_LIST opens the link with the
	 * SC of the last response. SCROLL_LIST loads the link as the next page and leaves sc
	 * unchanged.
	 */
	public void callSearchTask(int fromWhere, String link) {
		Logging.i(TAG, "callSearchTask", "CAlled");

		// The value of 'fromWhere' tells where the search came from:
		// 8 - search button clicked, 9 - list cluster clicked,
		// 10 - scroll search.
		switch (fromWhere) {

		case FROM_SEARCH:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_SEARCH");
			movingIntoCluster = false;
			showMore = false;
			currentOsValue = "";
			task = "FROM_SEARCH";

			// An empty query starts nothing; it resets the tracker and reopens the search gate.
			if (searchText.equalsIgnoreCase("")) {

				SearchScreenCommon.queryTrackerMap.clear();
				incrementor = 0;
				SearchScreenCommon.statusOfAsync = 0;

			} else {

				SearchQueryElement queryElement = new SearchQueryElement();
				queryElement.searchQuery = searchText;
				// The key handed to the task is the new incrementor value, so each query gets its
				// own tracker entry.
				incrementor++;
				SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);

				executeSearchDetails();
			}
			break;

		case FROM_LIST:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_LIST");
			task = "FROM_LIST";
			movingIntoCluster = true;
			storeListDetailsForSearch(link, searchResponse.nextSearchSC);
			break;

		case SCROLL_LIST:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_SCROLL");
			task = "SCROLL_LIST";
			showMore = true;
			storeListDetailsForSearch(link);
			break;
		}
	}

	/* To store contents of slected list item for search */
	private void storeListDetailsForSearch(String link, String nextSearhSC) {
		// Stores the link both as the current os and as the tracked query, then starts the task.
		userActivityOnSearchScreen = true;

		os = link;
		sc = nextSearhSC;
		incrementor++;
		SearchQueryElement queryElement = new SearchQueryElement();
		queryElement.searchQuery = link;
		SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);

		executeSearchDetails();

	}

	/* To store contents of slected list item for search */
	private void storeListDetailsForSearch(String link) {
		// Same as the method above, but sc keeps its previous value.
		userActivityOnSearchScreen = true;

		os = link;
		incrementor++;
		SearchQueryElement queryElement = new SearchQueryElement();
		queryElement.searchQuery = link;
		SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);

		executeSearchDetails();

	}

	/* To start SearchTask */
	private void executeSearchDetails() {
		// Starts one search. A new task is built on every call, but it runs only while the gate
		// statusOfAsync is 0, which it then sets to 1, and only while the network is up.
		searchTask = new SearchTask(this, this, getApplicationContext());

		if ((SearchScreenCommon.statusOfAsync == 0)) {
			SearchScreenCommon.statusOfAsync = 1;
			if (Utils.networkStatus) {
				// Below checks what value of quick filter need to be passed for
				// Search from text.
				if (SearchTask.isTextsearchResponse && !isVoiceSearch) {
					switch (SearchScreenCommon.setQuickFilter) {
					case SearchScreenCommon.FILTER_ALL:
						commonOnClickListener.onClick(all);
						break;
					case SearchScreenCommon.FILTER_ON_NOW:
						commonOnClickListener.onClick(onNow);
						break;
					case SearchScreenCommon.FILTER_TV:
						commonOnClickListener.onClick(tv);
						break;
					case SearchScreenCommon.FILTER_VOD:
						commonOnClickListener.onClick(onDemand);
						break;
					}

				}
				// Parameters: the tracker key of this query, the quick filter and the popup
				// option; the thread-pool executor lets it run alongside other tasks.
				searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						incrementor, SearchScreenCommon.setQuickFilter,
						selectedFilterOptions);

				asyncCancelList.add(searchTask);
				startProcessDialog();
			}
		}

	}

	/**
	 * Speaks the feedback message that a search response left in VoiceSearch_FeedBackMessage, if
	 * any.
	 */
	public void smartResponse() {
		if (VoiceSearch_FeedBackMessage != null) {
			generateGenericTTS(VoiceSearch_FeedBackMessage);
		}
	}

	/**
	 * Builds a plain-text TTS request with the "ava" voice and plays it through generateTts; a
	 * null text does nothing.
	 */
	private void generateGenericTTS(String TextToSpeak) {
		if (TextToSpeak != null) {

			final TtsSpec ttsSpec = createTtsSpec(TextToSpeak, false, "enus",
					"ava", audioType);
			generateTts(ttsSpec);
		}

	}

	/*
	 * To clear asynctask if locked is not done the process dialog and mask
	 * screen may stay for indefinite period of time
	 */
	private void clearAsyncOnResume() {
		// Cancels the running search on resume unless Utils.phoneLocked is set.
		boolean lockdownCurrentActivity = Utils.phoneLocked;
		if (!lockdownCurrentActivity) {
			Utils.phoneLocked = false;
			clearAsync();
		}

	}

	/** To clear async task. */
	private void clearAsync() {
		// Cancels only the task currently assigned to searchTask.
		if (searchTask != null) {
			searchTask.cancel(true);

		}
	}

	/** To start progress Dialog. */
	public void startProcessDialog() {
		// Hides the voice no-result panel whenever the spinner is shown.
		voiceSearchNoResultView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		Logging.i(TAG, "startProcessDialog", "Start Progress");
	}

	/** To Stop Progress Dialog */
	public void stopProcessDialog() {
		progressBar.setVisibility(View.GONE);

		Logging.i(TAG, "stopProcessDialog", "Stop Progress");
	}

	/** To Cancel Voice Search */
	private void cancelVoiceSearch() {
		// Reached from the two cancel controls of the listening popup, which startVoiceSearch
		// shows after creating countTimer. It stops the recording side, cancels recognition with
		// the manual flag set so onError stays quiet, and logs the cancel.
		countTimer.cancel();

		isVoiceStarted = true;
		CrashlyticsHelper
				.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_listeningVoicepopup_cancelButtonClicked
						.toString());
		voiceListenPopupView.setVisibility(View.GONE);
		if (voiceRecorder != null) {
			voiceRecorder.stopRecording();

		}
		if (voiceEncoder != null) {
			voiceEncoder.disconnectAudioSource();
			voiceEncoder.release();
			voiceEncoder = null;
		}

		cancelListenerManualFlag = true;
		voiceCloudRecognizer.cancel();
		if (voiceAppSessionLeadEvent != null) {

			// Log the cancellation as a child recognition event.
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("cancel", "recognition canceled");
			eventBuilder.commit();
		}
		voiceCalllogManager.flushCalllogData();
	}

	/* This fires the next set of search of Search page from filter menu */
	public void searchFromFilter() {

		// Reruns the current level with the new filters: a fresh top-level search at level 0,
		// otherwise the stored folder link and SC.
		if (searchLevel == 0) {

			callSearchTask(FROM_SEARCH, "");
		} else {

			callSearchTask(FROM_LIST, os, sc);

		}
	}

	/**
	 * 
	 * Change the quick filter button size dynamically based on the scree size
	 * of the device
	 */

	private void quickFilterButton() {
		// Sizes the four quick-filter buttons from the window width. Example: at 360 pixels the
		// deductor is 360/480*100 = 75, so All gets (360-75)*0.22 = 62 pixels; at 720 pixels the
		// deductor is 100, so All gets 136.
		Float deductorTemp = new Float(windowWidth);
		float defaultWindowWidth = 480;

		if (windowWidth < defaultWindowWidth) {
			deductorTemp = (deductorTemp / defaultWindowWidth) * 100;
		} else {
			deductorTemp = (float) 100;
		}
		Logging.i(TAG, "quickFilterButton", deductorTemp + "");
		all.setMinWidth((int) ((windowWidth - deductorTemp) * 0.22));
		onNow.setMinWidth((int) ((windowWidth - deductorTemp) * 0.26));
		tv.setMinWidth((int) ((windowWidth - deductorTemp) * 0.23));
		onDemand.setMinWidth((int) ((windowWidth - deductorTemp) * 0.29));

	}

	/** To get window height and screen width */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Reads the device size on each focus change, then resizes the quick-filter buttons;
		// windowWidth and windowHeight are 0 until the first call.
		super.onWindowFocusChanged(hasFocus);
		windowHeight = Utils.deviceHeightInPixels;
		windowWidth = Utils.deviceWidthInPixels;
		quickFilterButton();
	}

	/** To clear filter settings */
	private void clearFilter() {

		// Returns to no popup option and the All quick filter, both in the local fields and in the
		// shared SearchScreenCommon value.
		all.requestFocus();
		filterByFlagId = R.id.no_filter_chk;

		setFilterOptionsText("");

		// 101 selects the "all" quick filter, 107 means no filter option.
		selectedFilterButton = SearchScreenCommon.FILTER_ALL;
		selectedFilterOptions = SearchScreenCommon.FILTER_NO_FILTER;
		SearchScreenCommon.setQuickFilter = SearchScreenCommon.FILTER_ALL;
	}

	/** move Screen */
	private void moveScreen(float right) {
		// Slides the screen horizontally by the given pixels over 300 ms and keeps it there;
		// moveScreen(0) slides it back. The animation and the view are kept in fields so
		// moveScreenAnimationCleanup can clear them.
		Logging.i(TAG, "translate anim", "started");
		ta = new TranslateAnimation(0, right, 0, 0);
		ta.setDuration(300);
		ta.setFillEnabled(true);
		ta.setFillAfter(true);

		screen = (RelativeLayout) findViewById(R.id.search_screen_relativelayout);
		screen.startAnimation(ta);
		screen.setVisibility(View.VISIBLE);
		Logging.i(TAG, "translate anim", "finished");
	}

	/** To popup fade */
	private void fadePopup() {
		// A non-focusable popup of windowWidth by windowHeight at the top left, shown under the
		// options popup and dismissed with it.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fadepopup,
				(ViewGroup) findViewById(R.id.fadePopup));

		fadePopup = new PopupWindow(layout, windowWidth, windowHeight, false);
		fadePopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * This is being used on click listener of options of filter by options like
	 * hd,streaming etc same setting used in play options page
	 */
	private void setCheckedFilterBy(int id) {
		// Leaves one checked icon: all three are unchecked, then the matching row's checkbox is
		// checked. An id outside these leaves all three unchecked but is still stored.
		noFilterCheckBox.setButtonDrawable(R.drawable.unchecked_icon);
		hdCheckBox.setButtonDrawable(R.drawable.unchecked_icon);
		streamingCheckBox.setButtonDrawable(R.drawable.unchecked_icon);

		filterByFlagId = id;

		switch (id) {
		case R.id.no_filter:
		case R.id.no_filter_chk:
			noFilterCheckBox.setButtonDrawable(R.drawable.checked_icon);
			break;
		case R.id.hd:
		case R.id.hd_chk:
			hdCheckBox.setButtonDrawable(R.drawable.checked_icon);
			break;
		case R.id.streaming:
		case R.id.streaming_chk:
			streamingCheckBox.setButtonDrawable(R.drawable.checked_icon);
			break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void releaseOptionPopup() {
		int deviceScreenWidth;
		if (Utils.isLargeScreen && Utils.deviceDensity > 1.5F) {
			deviceScreenWidth = (int) (Utils.deviceWidthInPixels * 0.45F);
		} else {
			deviceScreenWidth = (int) (Utils.deviceWidthInPixels * 0.53F);
		}
		int deviceScreenHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		float density = getResources().getDisplayMetrics().density;
		headerTextSize = LoginConstants.calculateFontSize(HEADER_TEXT_FONT_SIZE, density);
		float subHeaderTextSize = LoginConstants.calculateFontSize(SUB_HEADER_TEXT_FONT_SIZE, density);
		filterButtonTextSize = LoginConstants.calculateFontSize(BUTTON_TEXT_FONT_SIZE, density);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popUpLayoutForCheckedId = layoutInflater.inflate(R.layout.search_screen_options, (ViewGroup) findViewById(R.id.popup_element));
		// Focusable, so it takes input; PopupWindow needs a background drawable to be dismissed by
		// touches outside it.
		optionsPw = new PopupWindow(popUpLayoutForCheckedId, deviceScreenWidth, deviceScreenHeight, true);
		Drawable drawable = new PaintDrawable();
		optionsPw.setBackgroundDrawable(drawable);

		TextView optionsHeaderText = (TextView) popUpLayoutForCheckedId.findViewById(R.id.optionsHdr);
		TextView filterText = (TextView) popUpLayoutForCheckedId.findViewById(R.id.filter);
		TextView noFilterText = (TextView) popUpLayoutForCheckedId.findViewById(R.id.no_filter);
		noFilterCheckBox = (CheckBox) popUpLayoutForCheckedId.findViewById(R.id.no_filter_chk);
		TextView hdText = (TextView) popUpLayoutForCheckedId.findViewById(R.id.hd);
		hdCheckBox = (CheckBox) popUpLayoutForCheckedId.findViewById(R.id.hd_chk);
		TextView streamingText = (TextView) popUpLayoutForCheckedId.findViewById(R.id.streaming);
		streamingCheckBox = (CheckBox) popUpLayoutForCheckedId.findViewById(R.id.streaming_chk);

		// Font Type updates
		Utils.returnView(optionsHeaderText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerTextSize, this.applicationContext);
		Utils.returnView(filterText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, subHeaderTextSize, this.applicationContext);
		Utils.returnView(noFilterText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, filterButtonTextSize,
				this.applicationContext);
		Utils.returnView(hdText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, filterButtonTextSize, this.applicationContext);
		Utils.returnView(streamingText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, filterButtonTextSize, this.applicationContext);

		noFilterCheckBox.setOnClickListener(onFilterClickListener);
		noFilterText.setOnClickListener(onFilterClickListener);
		hdCheckBox.setOnClickListener(onFilterClickListener);
		hdText.setOnClickListener(onFilterClickListener);
		streamingCheckBox.setOnClickListener(onFilterClickListener);
		streamingText.setOnClickListener(onFilterClickListener);

		// The first opening preselects no filter.
		if (filterByFlagId == 0) {
			filterByFlagId = R.id.no_filter_chk;
			setFilterOptionsText("");
		}
		setCheckedFilterBy(filterByFlagId);
		optionsPw.showAtLocation(popUpLayoutForCheckedId, Gravity.NO_GRAVITY, 0, 0);
		Logging.i(TAG, "releastOptionPopup", "After showing the popup");
		// On dismiss, the marked row becomes selectedFilterOptions and the label text. The current
		// level is then searched again, the screen slides back, and the popup's views are
		// released.
		optionsPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Logging.i(TAG, "popup - onDismiss", "" + filterByFlagId);

				switch (filterByFlagId) {
				case R.id.no_filter:
				case R.id.no_filter_chk:
					OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption + "| NoFilter", applicationContext, OptimumApplication.getInstance());
					Logging.i(TAG, "Popup-onDismiss", "Selected noFilter");
					setFilterOptionsText("");
					selectedFilterOptions = SearchScreenCommon.FILTER_NO_FILTER;
					break;
				case R.id.hd:
				case R.id.hd_chk:
					OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption + " | HD", applicationContext,
							OptimumApplication.getInstance());
					Logging.i(TAG, "Popup-onDismiss", "Selected HD");
					setFilterOptionsText("HD");
					selectedFilterOptions = SearchScreenCommon.FILTER_HD;
					break;
				case R.id.streaming_chk:
				case R.id.streaming:
					OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption + "| Streaming", applicationContext, OptimumApplication.getInstance());
					setFilterOptionsText("Streaming");
					Logging.i(TAG, "Popup-onDismiss", "Selected Streaming");
					selectedFilterOptions = SearchScreenCommon.FILTER_STREAM;
					break;
				default:
					break;
				}
				fadePopup.dismiss();
				searchFromFilter();
				moveScreenAnimationCleanup();
				moveScreen(0);
				isOptionPopupAlive = false;
				optionsPopupCleanup();
			}
		});
	}

	/**
	 * Clears the slide, so the next moveScreen starts from a fresh animation.
	 */
	private void moveScreenAnimationCleanup() {
		if (screen != null) {
			screen.clearAnimation();
			screen = null;
		}
		if (ta != null) {
			ta.cancel();
			ta = null;
		}
	}

	/**
	 * To clear all the popup specific view objects.
	 * 
	 */
	private void optionsPopupCleanup() {
		// Drops the references to the popup's views; setCheckedFilterBy must not run again until
		// releaseOptionPopup recreates the checkboxes.
		moveScreenAnimationCleanup();
		fadePopup = null;
		noFilterCheckBox = null;
		hdCheckBox = null;
		streamingCheckBox = null;
	}

	/**
	 * Same 300 ms slide as moveScreen, without keeping the animation for cleanup.
	 */
	private void moveGrid(float value) {
		Logging.i(TAG, "translate anim", "started");
		Animation animation = new TranslateAnimation(0, value, 0, 0);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		RelativeLayout guideGrid = (RelativeLayout) findViewById(R.id.search_screen_relativelayout);
		guideGrid.startAnimation(animation);
		guideGrid.setVisibility(View.VISIBLE);
		Logging.i(TAG, "translate anim", "finished");

	}

	public void showFilterButons() {
		filterButtonLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the count text. A trailing "+" means more pages exist, and the number is rounded down
	 * to a multiple of 50. Example: "237+" gives 4 fifties and shows "200+", "30+" stays "30+",
	 * and "12" is shown as is and stored in resultsCount.
	 */
	public void setNumberOfResults(String value) {
		if (totalSearchResults > 0) {
			String Symboltest = String.valueOf(value.charAt(value.length() - 1));
			if (Symboltest.equalsIgnoreCase("+")) {
				// Open-ended counts are rounded down to a multiple of 50
				value = value.substring(0, value.length() - 1);
				int modularInt = Integer.parseInt(value);
				int quotient = (int) Math.floor(modularInt / 50);
				if (quotient >= 1) {
					int hundred = quotient * 50;
					value = String.valueOf(hundred) + "+";
					searchTotalResultsView.setText(value);
				} else {
					value = modularInt + "+";
					searchTotalResultsView.setText(value);

				}
			} else {
				searchTotalResultsView.setText(value);
				resultsCount = value;
			}
		} else {
			searchTotalResultsView.setText("0 Results");

			if (!SearchTask.isVoiceSearchResponse && !isVoiceSearch) {
				updateSearchListAdapterToNoResults();
			}
		}
	}

	public void resetNumberOfResults() {
		searchTotalResultsView.setText("");
	}

	/**
	 * Back to the empty start view: spinner off, background bubble and hint text on, options
	 * hidden, gate reopened, count cleared. Results are only cleared at the top level.
	 */
	public void clearSearchScreen() {
		stopProcessDialog();
		if (searchLevel == 0) {
			clearSearchListAdapter();
			filterButtonLayout.setVisibility(View.INVISIBLE);
		}
		newBackgroundLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.search_bubble_bg));
		newBackgroundLayout.setVisibility(View.VISIBLE);
		backgroundTextLayout.setVisibility(View.VISIBLE);
		options.setVisibility(View.GONE);
		SearchScreenCommon.statusOfAsync = 0;
		resetNumberOfResults();
	}

	/**
	 * Clearing the box runs the text watcher; unEllipseizedText is cleared as well, so no old full
	 * text comes back.
	 */
	public void clearEditSearchText() {
		searchEditText.setText("");
		unEllipseizedText = "";
	}

	/**
	 * Rebinds the flat list to the current contents of the shared result list and empties the
	 * grouped-list data; the next-page link is cleared, so scrolling starts no load.
	 */
	public void updateSearchListAdapterToNull() {
		searchTotalResultsView.setText("");
		searchResponse.nextSearchLink = "";
		searchResponse.nextSearchSC = "";
		indSearchScreenResults = searchResponse.individualSearchResult;

		searchAdapter = new SearchListArrayAdapter(SearchScreen.this, indSearchScreenResults);
		searchListView.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
		searchListView.invalidateViews();

		if (listDataHeader != null && listGroupChild != null && GroupPosition_nextSearchLink != null) {
			listDataHeader.clear();
			listGroupChild.clear();
			GroupPosition_nextSearchLink.clear();
		}
	}

	/**
	 * No results: text searches show one placeholder row marked noResult, while voice searches
	 * hide the lists and show the no-result panel with the query cut to 20 characters (23 on large
	 * screens).
	 */
	public void updateSearchListAdapterToNoResults() {
		IndividualSearchResult ind = new IndividualSearchResult();
		ind.Name = getResources().getString(R.string.search_no_results);
		ind.noResult = true;
		searchResponse.nextSearchLink = "";
		searchResponse.nextSearchSC = "";

		VSC_Refined_Search = null;
		ind.type = "CI";
		searchResponse.individualSearchResult.clear();

		if (listDataHeader != null && listGroupChild != null && GroupPosition_nextSearchLink != null) {
			listDataHeader.clear();
			listGroupChild.clear();
			GroupPosition_nextSearchLink.clear();
		}

		if (!isVoiceSearch && !SearchTask.isVoiceSearchResponse) {
			searchResponse.individualSearchResult.add(ind);
			indSearchScreenResults = searchResponse.individualSearchResult;
			searchAdapter = new SearchListArrayAdapter(SearchScreen.this, indSearchScreenResults);
			searchListView.setAdapter(searchAdapter);
			searchAdapter.notifyDataSetChanged();
			searchListView.invalidateViews();

		} else {
			String searchText = searchEditText.getText().toString();
			if (!TextUtils.isEmpty(searchText)) {
				// Example: a 30-character query on a normal screen shows its first 20 characters
				// plus "...".
				if (searchText.length() > 20 && !Utils.isLargeScreen) {
					voiceSearchTextNoresult.setText(searchText.substring(0, 20) + "...");
				} else if (searchText.length() > 23 && Utils.isLargeScreen) {
					voiceSearchTextNoresult.setText(searchText.substring(0, 23) + "...");
				} else
					voiceSearchTextNoresult.setText(searchText);
				}
			Utils.returnView(voiceSearchTextNoresult, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
					LoginConstants.calculateFontSize(HEADER_SEARCH_RESULT_FONT_SIZE, density), getApplicationContext());
			Utils.returnView(voiceSearchNoresultNum, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
					LoginConstants.calculateFontSize(HEADER_SEARCH_RESULT_FONT_SIZE, density), getApplicationContext());
			Utils.returnView(voiceSearchNoresult_row, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP,
					LoginConstants.calculateFontSize(12.65f, density), getApplicationContext());
			SearchScreenCommon.statusOfAsync = 0;
			showFilterButons();
			searchListView.setVisibility(View.GONE);
			floatingGroupExpandableList.setVisibility(View.GONE);
			resultsNoLayout.setVisibility(View.GONE);
			changeBackgroundRemoveText();
			voiceSearchNoResultView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Rebuilds the lists from searchResponse after parental settings are applied. The flat list is
     * rebuilt on every call; voice responses also rebuild the grouped list, where each query or
     * folder is a group and show-more pages replace the children of their group.
     */
    public void updateAdapter() {

        searchResponse.applyParentalSettings();
        // Rows without a classification are dropped from the shown copy; the response list itself
        // keeps them.
        indSearchScreenResults = clearNullClassificationFromSearchResponse(searchResponse.individualSearchResult);

        searchAdapter = new SearchListArrayAdapter(this, indSearchScreenResults);

        searchListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        searchListView.invalidateViews();
        displayTotalSearchResults();
        changeBackgroundRemoveText();

        resultsNoLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.VISIBLE);

        // Voice responses switch to the grouped list and manage the refined-search window.
        if (SearchTask.isVoiceSearchResponse == true) {
            floatingGroupExpandableList.setVisibility(View.VISIBLE);
            resultsNoLayout.setVisibility(View.GONE);

            changedSearchQuery = false;
            // Entered when Boolean_Refined_Search is "0" or the window has finished. Outside
            // folder, show-more and back navigation, the old groups and, for FROM_SEARCH, the
            // saved copies are cleared, and the timer is restarted.
            if (Boolean_Refined_Search != null && Boolean_Refined_Search.equalsIgnoreCase("0") || refinedSearchTimerFinished) {
                // cancelling the timer as we need to cancel
                // the timer created each time when we are search for a different query.

                if (floatingGroupExpandableList != null && !movingIntoCluster && !VoiceSearchExpListViewAdapter.showMoreResultsClicked && !isSearchBackButtonPressed) {

                    if (refinedSearchTimerFinished) {
                        refinedSearchTimerFinished = false;
                    }

                    // Copies are kept when the query came from a back press, so they can still be
                    // restored.
                    if (task.equalsIgnoreCase("FROM_SEARCH") && !refinedViewBackButtonStatus) {

                        copyListDataHeader.clear();
                        copyListGroupChild.clear();
                        copyGroupPosition_nextSearchLink.clear();

                    }
                    timerForLastSearchedQuery.cancel();
                    timerStatus = "Destroyed";
                    // After a parental unblock the groups are kept, so the same results show
                    // again.
                    if (PCblockStatus != null && !PCblockStatus.equalsIgnoreCase("UNBLOCKED")) {
                        if (listDataHeader != null && listGroupChild != null && GroupPosition_nextSearchLink != null) {
                            listDataHeader.clear();
                            listGroupChild.clear();
                            GroupPosition_nextSearchLink.clear();
                        }
                    }
                }


                if (!movingIntoCluster && !VoiceSearchExpListViewAdapter.showMoreResultsClicked && !isSearchBackButtonPressed) {
                    timerForLastSearchedQuery.start();
                    timerStatus = "Started";
                }
            }
            // Appends a group header (folder name or query) unless this is a show-more page;
            // top-level queries are also recorded in the copies.
            if (PCblockStatus != null && !PCblockStatus.equalsIgnoreCase("UNBLOCKED")) {

                if (!VoiceSearchExpListViewAdapter.showMoreResultsClicked) {

                    // Handling the click from the folders.
                    if (movingIntoCluster)
                        listDataHeader.add(folderNameClicked);
                    else {
                        listDataHeader.add(searchText);
                    }

                    if (task != null && task.equalsIgnoreCase("FROM_SEARCH") && !copyListDataHeader.contains(searchText))
                        copyListDataHeader.add(searchText);
                }

                // Handling the show more button click
                if (VoiceSearchExpListViewAdapter.showMoreResultsClicked) {

                    // A show-more page replaces the children and next link of the group whose
                    // button was pressed.
                    GroupPosition_nextSearchLink.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, new NextSearch(searchResponse.nextSearchLink, searchResponse.nextSearchSC));
                    listGroupChild.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, indSearchScreenResults);

                    if (task != null && task.equalsIgnoreCase("FROM_SEARCH")) {
                        copyGroupPosition_nextSearchLink.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, new NextSearch(searchResponse.nextSearchLink, searchResponse.nextSearchSC));
                        copyListGroupChild.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, indSearchScreenResults);
                    }
                } else {

                    // A new group gets the index listDataHeader.size() - 1, and existing entries
                    // are not overwritten. Example: after two queries the headers are 0 and 1, and
                    // a third query adds group 2 with its results and next link.
                    if (!GroupPosition_nextSearchLink.containsKey(listDataHeader.size() - 1)) {
                        GroupPosition_nextSearchLink.put(listDataHeader.size() - 1, new NextSearch(searchResponse.nextSearchLink, searchResponse.nextSearchSC));
                        if (task != null && task.equalsIgnoreCase("FROM_SEARCH")) {
                            copyGroupPosition_nextSearchLink.put(copyListDataHeader.size() - 1, new NextSearch(searchResponse.nextSearchLink, searchResponse.nextSearchSC));
                        }
                    }

                    // Handling the child inside the searched data cluster
                    // Search Lready exists ,if false then make the search List Child of type array list
                    // which will hold the indSearchResults.
                    if (!listGroupChild.containsKey(listDataHeader.size() - 1)) {
                        listGroupChild.put(listDataHeader.size() - 1, indSearchScreenResults);
                        if (task != null && task.equalsIgnoreCase("FROM_SEARCH")) {
                            if (!copyListGroupChild.containsKey(copyListDataHeader.size() - 1)) {
                                copyListGroupChild.put(copyListDataHeader.size() - 1, indSearchScreenResults);
                            }
                        }
                    }
                }
            }
            // To save the exisiting list , this is for the back Button. Here we will not save teh same data m again but we will
            //apply the parental controls on the data everytime.
            if (backButtonPressed.equalsIgnoreCase("CLICKED") && task != null && task.equalsIgnoreCase("FROM_SEARCH") ||
                    (task != null && task.equalsIgnoreCase("FROM_SEARCH")) && (Boolean_Refined_Search != null)
                            && (Boolean_Refined_Search.equalsIgnoreCase("1")) || backButtonPressed.equalsIgnoreCase("CLICKED")
                    && !refinedSearchTimerFinished && !movingIntoCluster) {

                // Restore from the copies after a back press or a refined search: the live maps
                // are rebuilt from the saved groups, each child list is copied and passed through
                // parental settings, and the headers are copied in order.
                if (backButtonPressed.equalsIgnoreCase("CLICKED")) {
                    backButtonPressed = "NOT CLICKED";
                }

                refinedViewBackButtonStatus = false;
                listGroupChild.clear();
                if (copyListGroupChild != null && !copyListGroupChild.isEmpty()) {
                    for (Map.Entry<Integer, List<IndividualSearchResult>> entry : copyListGroupChild.entrySet()) {
                        SearchScreenCommon.applyParentalSettings(new ArrayList<IndividualSearchResult>(entry.getValue()));
                        listGroupChild.put(Integer.parseInt(entry.getKey().toString()), new ArrayList<IndividualSearchResult>(entry.getValue()));
                    }
                }
                // Cluster holds the next search links which are required while creating next searches;
                // Info will be needed while clicking more results clicked.
                // We have to clear it because of the not null check while calling the Search Task for the next searches
                GroupPosition_nextSearchLink.clear();
                if (copyGroupPosition_nextSearchLink != null && !copyGroupPosition_nextSearchLink.isEmpty()) {
                    for (Map.Entry<Integer, NextSearch> entry : copyGroupPosition_nextSearchLink.entrySet()) {
                        GroupPosition_nextSearchLink.put(Integer.parseInt(entry.getKey().toString()), entry.getValue());
                    }
                }
                listDataHeader.clear();
                if (copyListDataHeader != null && !copyListDataHeader.isEmpty()) {
                    for (int i = 0; i < copyListDataHeader.size(); i++) {
                        listDataHeader.add(i, copyListDataHeader.get(i));
                    }
                }
            }
            if (PCblockStatus != null && PCblockStatus.equalsIgnoreCase("UNBLOCKED")) {
                PCblockStatus = "NOT CHANGED";
            }
            // A new adapter is built each time over the same maps and wrapped for the
            // floating-group list.
            adapter = new VoiceSearchExpListViewAdapter(SearchScreen.this, listGroupChild, listDataHeader,
                    GroupPosition_nextSearchLink, SearchScreen.this);

            wrapperAdapter = new WrapperExpandableListAdapter(adapter);

            adapter.notifyDataSetChanged();

            floatingGroupExpandableList.setAdapter(wrapperAdapter);

            // Clustering - Last Clicked Child of List View Position
            lastClickedPosition = wrapperAdapter.getGroupCount() - 1;
            // Expands the newest group, or after show-more the group whose button was used.
            if (!VoiceSearchExpListViewAdapter.showMoreResultsClicked) {
                floatingGroupExpandableList.expandGroup(lastClickedPosition);
            } else {
                floatingGroupExpandableList.expandGroup(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton);
            }

            // // expand/collapse Listener

            floatingGroupExpandableList
                    .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                        // Tap on a child: the same folder and more-info handling as the flat list,
                        // with the folder title taken from the row's holder.
                        @Override
                        public boolean onChildClick(ExpandableListView arg0,
                                                    View view, int groupPosition,
                                                    int childPosition, long id) {

                            userActivityOnSearchScreen = true;
                            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_TaponSearchListedItem.toString());
                            hideKeyBoard();

                            // Intersting row holder hold for providing the
                            // desired View
                            // Within each cell layout
                            View rowView = view;
                            VoiceSearchExpListViewAdapter.ViewHolder holder = (VoiceSearchExpListViewAdapter.ViewHolder) rowView.getTag();

                            IndividualSearchResult individualSearchResult = listGroupChild.get(
                                    groupPosition).get(childPosition);

                            folderNameClicked = individualSearchResult.Name;

                            currentOsValue = individualSearchResult.link;

                            // The level comes from the history size, as in the flat-list handler.
                            searchLevel = searchHistoryMap.keySet()
                                    .size() - 1;

                            // See if item clicked was a folder
                            if (!TextUtils.isEmpty(individualSearchResult.type)
                                    && "CF".equalsIgnoreCase(individualSearchResult.type)) {

                                movingIntoCluster = true;
                                searchLevel = searchLevel + 1;

                                // This task instance only carries the folder flag; the task that
                                // runs is built in executeSearchDetails.
                                searchTask = new SearchTask();
                                searchTask.setIsFolder(movingIntoCluster);
                                callSearchTask(FROM_LIST, currentOsValue);

                                if (searchLevel > 1)
                                    previousClusterText = headerTextViewBottom
                                            .getText().toString();
                                else
                                    previousClusterText = "SEARCH";

                                clusterText = holder.searchResultsText.getText().toString();

                                Logging.i(TAG, "onItemClick - clusterText",
                                        clusterText);
                            }
                            // If it is a program/VOD item
                            else if (!TextUtils.isEmpty(individualSearchResult.type) &&
                                    "CI".equalsIgnoreCase(individualSearchResult.type)) {

                                Logging.i(TAG, "Call Sign",
                                        individualSearchResult.callSign);
                                Logging.i(TAG, "Channel Number",
                                        individualSearchResult.channelNumber);
                                Logging.i(TAG, "Type",
                                        individualSearchResult.classification);
                                Logging.i(TAG, "Rating",
                                        individualSearchResult.rating);
                                Logging.i(TAG, "os - cs ",
                                        individualSearchResult.tmsLink);

                                Logging.i(TAG, "event Id",
                                        individualSearchResult.eventId);

                                // Boolean check for the valid event id
                                boolean isSearchValid = true;
                                lEventId = 0;

                                try {
                                    lEventId = Long.valueOf(individualSearchResult.eventId);

                                } catch (Exception e) {

                                    Logging.e(TAG, "search list view Click", e.getMessage());
                                }

                                if (lEventId == 0) {

                                    isSearchValid = false;
                                }

                                String searchInputTime = "";
                                String reqdStartTime = "";
                                String reqdEndTime = "";
                                String reqdRecStartTime = "";
                                String reqdRecEndTime = "";

                                if ("EPG"
                                        .equalsIgnoreCase(individualSearchResult.classification)) {

                                    String osParam = individualSearchResult.tmsLink;

                                    int iDuration = 0;

                                    if (osParam != null) {

                                        String[] arrOs = osParam.split(":");

                                        StringBuilder sbReqdStartTime = new StringBuilder();

                                        // Same link layout as the flat-list handler: fields 2 to 6
                                        // plus " GMT" form the start, and field 7 gives the length
                                        // in seconds.
                                        if (arrOs.length >= 7) {

                                            // fields 2..6 of the link hold the GMT start time
                                            for (int i = 2; i <= 6; i++) {

                                                sbReqdStartTime.append(arrOs[i]);

                                                if (i == 6) {
                                                    sbReqdStartTime
                                                            .append(" GMT");
                                                } else {
                                                    sbReqdStartTime.append(":");
                                                }

                                            }

                                            // try to get the duration
                                            if (arrOs.length >= 8) {

                                                if (arrOs[7] != null) {

                                                    iDuration = Integer.parseInt(arrOs[7]) / 60;

                                                }
                                            }

                                            SimpleDateFormat dfReqd = new SimpleDateFormat(
                                                    "EEE M/d h:mma", Utils.locale);

                                            dfReqd.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

                                            SimpleDateFormat dfRec = new SimpleDateFormat(
                                                    "yyyy/dd/MM HH:mm:ss", Utils.locale);

                                            dfRec.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

                                            SimpleDateFormat dfSearchInput = new SimpleDateFormat(
                                                    "MMddyyyy'T'HHmm", Utils.locale);

                                            dfSearchInput.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

                                            Date dtEstStartTime = Utils.convertGMTtoEST(sbReqdStartTime.toString());

                                            if (dtEstStartTime != null) {

                                                reqdStartTime = dfReqd.format(dtEstStartTime);

                                                reqdRecStartTime = dfRec.format(dtEstStartTime);

                                                Calendar pgmTimeCal = Calendar
                                                        .getInstance();

                                                pgmTimeCal.setTime(dtEstStartTime);

                                                pgmTimeCal.add(Calendar.MINUTE,
                                                        iDuration);

                                                Date dtPgmEndTime = pgmTimeCal.getTime();

                                                reqdEndTime = dfReqd.format(dtPgmEndTime);

                                                reqdRecEndTime = dfRec.format(dtPgmEndTime);

                                                searchInputTime = dfSearchInput.format(dtEstStartTime);

                                            } else {
                                                isSearchValid = false;
                                            }
                                        }

                                    } else {
                                        isSearchValid = false;
                                    }

                                    String strCallsign = individualSearchResult.callSign;
                                    int chNumber = 0;

                                    try {
                                        chNumber = Integer.parseInt(individualSearchResult.channelNumber);

                                    } catch (Exception e) {

                                        Logging.e(TAG, "search list view Click", e.getMessage());
                                    }

                                    Logging.i(TAG, "Call Sign", strCallsign);
                                    Logging.i(TAG, "Channel Number", " " + chNumber);
                                    Logging.i(TAG, "Type",
                                            individualSearchResult.classification);
                                    Logging.i(TAG, "Rating",
                                            individualSearchResult.rating);

                                    Logging.i(TAG, "reqdStartTime ", reqdStartTime);
                                    Logging.i(TAG, "reqdEndTime ", reqdEndTime);

                                    Logging.i(TAG, "event Id", " " + lEventId);

                                    Logging.i(TAG, "searchInputTime ", searchInputTime);

                                    // Only a valid item with a call sign and a non-zero event id
                                    // opens the linear popup; otherwise the error dialog below
                                    // follows.
                                    if ((isSearchValid) && (strCallsign != null)
                                            && (searchInputTime != null)
                                            && (lEventId != 0)) {
                                        // MoreInfo call
                                        evntDetailsVO = new EventDetailsVO();
                                        evntDetailsVO.setCallsign(strCallsign);
                                        evntDetailsVO.setChannelNumber(chNumber);
                                        evntDetailsVO.setStartTime(reqdStartTime);
                                        evntDetailsVO.endTime = reqdEndTime;
                                        evntDetailsVO.moreInfoType = 3;
                                        evntDetailsVO.searchInputTime = searchInputTime;
                                        evntDetailsVO.recEndTimeFormat = reqdRecEndTime;
                                        evntDetailsVO.recStartTimeFormat = reqdRecStartTime;
                                        evntDetailsVO.mpaaRating = individualSearchResult.rating;
                                        evntDetailsVO.searchTvRating = individualSearchResult.tvRating;
                                        evntDetailsVO.isMoreInfoResume = false;
                                        showMoreInfoLinearProg(individualSearchResult.titleBlock);
                                    } else {
                                        isSearchValid = false;
                                    }

                                } else {

                                    if (isSearchValid) {
                                        showMoreInfoVod(individualSearchResult.titleBlock);
                                    }
                                }

                                // if not valid display error
                                if (!isSearchValid && !individualSearchResult.noResult) {

                                    ErrorDialog errDialog = new ErrorDialog(SearchScreen.this,
                                            "Unable to retrieve Program/Asset Details. Please try later. (Error SEA101)",
                                            PopupType.SEARCH, 200, windowWidth, 1);

                                    // creating the dialog
                                    final Dialog errorDialogHolder = errDialog.createBlankDialog();
                                    errorDialogHolder.show();
                                    errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            errorDialogHolder.dismiss();
                                        }

                                    });
                                }
                            }
                            return true;
                        }
                    });
            // ///Listener for selecting group
            floatingGroupExpandableList
                    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        // Keeps one group open: the group last expanded by the list and the one
                        // from an earlier tap are collapsed, and the tapped group is expanded.
                        // Returning true stops the default toggle.
                        @Override
                        public boolean onGroupClick(ExpandableListView parent,
                                                    View v, int groupPosition, long id) {

                            floatingGroupExpandableList
                                    .collapseGroup(lastClickedPosition);

                            floatingGroupExpandableList
                                    .collapseGroup(SearchScreenCommon.lastExpandedPos);

                            floatingGroupExpandableList
                                    .expandGroup(groupPosition);

                            SearchScreenCommon.lastExpandedPos = groupPosition;

                            return true;
                        }
                    });

            // ///Listener for Expanding Group when the previous group was
            // collapsed////
            floatingGroupExpandableList
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                        // After an expansion the list scrolls to the group 200 ms later; after
                        // show-more the flag is cleared, and the list selects the child just
                        // before lastChildPosition.
                        @Override
                        public void onGroupExpand(final int groupPosition) {

                            if (!VoiceSearchExpListViewAdapter.showMoreResultsClicked) {
                                floatingGroupExpandableList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        floatingGroupExpandableList.setSelection(groupPosition);
                                        floatingGroupExpandableList.setSelectedChild(groupPosition, -1, true);
                                    }
                                }, 200L);

                            } else {
                                VoiceSearchExpListViewAdapter.showMoreResultsClicked = false;
                                floatingGroupExpandableList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        floatingGroupExpandableList.setSelection(groupPosition);
                                        floatingGroupExpandableList.setSelectedChild(groupPosition, VoiceSearchExpListViewAdapter.lastChildPosition - 1, true);
                                    }
                                }, 200L);
                            }
                        }

                    });

            // Voice responses show only the grouped list.
            searchListView.setVisibility(View.GONE);
            floatingGroupExpandableList.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * 
	 * @param indList
	 * @return a copy of the list without the results that have no classification
	 */
	public List<IndividualSearchResult> clearNullClassificationFromSearchResponse(
			List<IndividualSearchResult> indList) {
		// Works on a LinkedList copy, so removals during iteration are cheap and the source list
		// is left intact.
		List<IndividualSearchResult> tempList = new LinkedList<IndividualSearchResult>(
				indList);
		for (Iterator<IndividualSearchResult> iter = tempList.iterator(); iter
				.hasNext();) {
			if (iter.next().classification == null) {
				iter.remove();
			}
		}
		return tempList;
	}

	/**
	 * Called for a valid response: rebuilds the lists, then records history. At level 0 the
	 * history restarts with entry 0; after a folder opens, the headers switch to the folder and
	 * its entry is stored under the current level.
	 */
	public void updateSearchListAdapter() {
			updateAdapter();

		Utils.navigationPath = OmnitureData.PageNameEnum.SearchList.toString();
		displayTotalSearchResults();

		if (searchLevel == 0) {
			searchHistoryMap.clear();
			Logging.i(TAG, "updateSearchListAdapter", "Clearaed the History Map");
			searchHistoryMap.remove(searchLevel);
			searchHistoryMap.put(searchLevel, returnSearchHistory(searchLevel));
			Logging.i(TAG, "updateSearchListAdapter - uploaded for the searchlevel", ""+searchLevel);
		}

		// Both flags are required, and the parse flag is cleared here, so one folder response
		// updates headers and history once.
		if (movingIntoCluster == true && isNextSearchLevelParsed == true) {
			isNextSearchLevelParsed = false;
			if (!TextUtils.isEmpty(clusterText)) {
				headerTextViewBottom.setText(clusterText.toUpperCase(Utils.locale));
			}
			headerTextViewTop.setText(previousClusterText);
			Logging.i(TAG, "updateSearchListAdapter", "Into" + searchLevel + " - level");
			displaySearchHeader();
			searchHistoryMap.remove(searchLevel);
			searchHistoryMap.put(searchLevel, returnSearchHistory(searchLevel));
		}
	}

	/**
	 * The count shown is the number of rows received; a non-empty next link adds "+", so
	 * setNumberOfResults rounds it. After a show-more load, the list scrolls back to
	 * previousTotalResults.
	 */
	private void displayTotalSearchResults() {
		int totalResults = 0;
			totalResults = this.searchResponse.individualSearchResult.size();
		if (!"".equals(this.searchResponse.nextSearchLink)) {
			Logging.d(TAG, "From Backend direct value Total Search Results - NR showMore in displaytotalSearchResults", "this.searchResponse.nextSearchLink : "+this.searchResponse.nextSearchLink);
			this.setNumberOfResults(totalResults + "+");
		} else {
			this.setNumberOfResults(Integer.toString(totalResults));
		}
		
		if (this.showMore == true) {
			this.showMore = false;
			this.goToSearchListItem(this.previousTotalResults);
		}
		
	}
	
	/**
	 * Starts a fresh top-level search for text coming from another screen. Writing the text into
	 * the box may already start the search through the watcher; the explicit call then finds the
	 * gate at 1 and starts nothing.
	 */
	public void callFromMoreInfo(String searchText) {
		Logging.d(TAG, "callFromMoreInfo", "Called");
		searchLevel = 0;
		clearQueryTracker();
		displaySearchHeader();
		resetNumberOfResults();
		Logging.d(TAG, "callFromMoreInfo", "Before erasing the results");
		clearSearchScreenResults();
		Logging.d(TAG, "callFromMoreInfo", "After erasing the results");
		startProcessDialog();
		unEllipseizedText = "";
		searchEditText.setText(searchText);
		hideKeyBoard();
		callSearchTask(FROM_SEARCH, "");
	}
	
	/**
	 * Empties the shared result list in place before rebinding, so every holder of that list sees
	 * it empty.
	 */
	public void clearSearchListAdapter() {
		this.searchResponse.individualSearchResult.clear();
		this.indSearchScreenResults = this.searchResponse.individualSearchResult;
		updateSearchListAdapterToNull();
	}
	
	/**
	 * Same emptying as above, but it also hides the grouped list and leaves its data in place.
	 */
	private void clearSearchScreenResults() {
		searchResponse.individualSearchResult.clear();

		indSearchScreenResults = searchResponse.individualSearchResult;
		searchAdapter = new SearchListArrayAdapter(this, indSearchScreenResults);
			searchListView.setAdapter(searchAdapter);
			searchAdapter.notifyDataSetChanged();

		searchListView.invalidateViews();
		

		if (floatingGroupExpandableList != null) {
			floatingGroupExpandableList.invalidateViews();
		}
		floatingGroupExpandableList.setVisibility(View.GONE);
	}

	/**
	 * Scroll to the current item in the Search List
	 * 
	 * @param itemNumber
	 *            The current item
	 */
	public void goToSearchListItem(int itemNumber) {

		// Scrolls the flat list to the given row.
		searchListView.setSelection(itemNumber);

	}

	/**
	 * Snapshot of the current level for back navigation. The folder name is stored when the box is
	 * empty or the level is below the top, otherwise the typed query; the bottom header is kept
	 * only below the top level.
	 */
	public SearchResultHistory returnSearchHistory(int level) {
		String bottomText = "";
		if (level > 0) {
			bottomText = headerTextViewBottom.getText().toString();
		}
		
		SearchResultHistory searchResult = null;
		if (searchText.trim().equalsIgnoreCase("")
				||  level > 0) {

			searchResult = new SearchResultHistory(
					null, 
					this.folderNameClicked,
					this.searchResponse.nextSearchLink,
					this.searchResponse.nextSearchSC,
					bottomText,
					headerTextViewTop.getText().toString(), 
					Integer.toString(this.totalSearchResults), currentOsValue);
			
		} else {
			searchResult = new SearchResultHistory(
					null, 
					searchText,
					this.searchResponse.nextSearchLink,
					this.searchResponse.nextSearchSC, 
					bottomText,
					headerTextViewTop.getText().toString(), 
					Integer.toString(this.totalSearchResults), currentOsValue);
		}
		return searchResult;
	}

	public void populateSearchHeader(String bottomSearchText,
			String topSearchText) {
		// Headers are upper-cased with the app locale. The top header and the scroll reset apply
		// only after a back press, whose flag this consumes.
		if (!TextUtils.isEmpty(bottomSearchText))
			headerTextViewBottom.setText(bottomSearchText
					.toUpperCase(Utils.locale));
		
		if (isSearchBackButtonPressed) {
			headerTextViewTop.setText(topSearchText);
			searchListView.setSelection(1);
			isSearchBackButtonPressed = false;
		}
		
		displaySearchHeader();
	}
	
	/**
	 * Below the top level, the top line shrinks to the small size and the back button and bottom
	 * line appear; at the top, only the large title shows.
	 */
	public void displaySearchHeader() {
		if (searchLevel > 0) {
			Utils.returnView(headerTextViewTop,
					FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
					LoginConstants.calculateFontSize(9.45f, density),
					applicationContext);
			headerTextViewBottom.setVisibility(View.VISIBLE);
			headerTextViewTop.setVisibility(View.VISIBLE);
			searchBack.setVisibility(View.VISIBLE);
		} else {
			Utils.returnView(headerTextViewTop,
					FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
					LoginConstants
							.calculateFontSize(HEADER_TEXT_FONT_SIZE, density),
					applicationContext);
			headerTextViewBottom.setVisibility(View.GONE);
			headerTextViewTop.setVisibility(View.VISIBLE);
			searchBack.setVisibility(View.GONE);
		}
	}
	
	private void clearSearchHeader() {
		headerTextViewBottom.setText("");
		searchBack.setVisibility(View.GONE);
		searchLevel = 0;
		displaySearchHeader();
		headerTextViewTop
				.setText(R.string.search_screen_header);
	}
	

	/** Inside a cluster, goes one search level back; otherwise cancels the search and leaves the screen */
	@Override
	public void onBackPressed() {

		// Inside a folder, the hardware back acts like the on-screen back button.
		if (searchLevel > 0) {
			Logging.i(TAG, "onBackPressed", "SEarch Level greater than 0");
			commonOnClickListener.onClick(searchBack);
		} else {
			if (searchTask != null)
				searchTask.cancel(true);
			
			clearAsync();
			super.onBackPressed();
		}
	}

	private void setFilterOptionsText(String text) {
		optionsFilterText.setText(text);
	}

	/**
	 * Refreshes the list when the more info popup is dismissed with the parental control unblocked
	 */
	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
		if (pcUnblocked) {
			// The marker makes updateAdapter keep the current groups while it rebuilds them with
			// the unblocked items.
			PCblockStatus = "UNBLOCKED";
			updateAdapter();
			goToSearchListItem(selectedPosition);
		}
	}

	/**
	 * SearchTask callback with a SearchScreenCommon result code. Below the top level the grouped
	 * data is cleared first, unless a show-more page is arriving; the code then picks the view
	 * update.
	 */
	@Override
	public void searchTask(int returnCode) {
		if (searchLevel > 0) {
			if (!showMore) {
				if (listDataHeader != null && listGroupChild != null
						&& GroupPosition_nextSearchLink != null) {
					listDataHeader.clear();
					listGroupChild.clear();
					GroupPosition_nextSearchLink.clear();
				}
			}
		}
		stopProcessDialog();

		switch (returnCode) {
		case SearchScreenCommon.NO_RESULTS:
			clearSearchListAdapter();
			updateSearchListAdapterToNoResults();
			break;
		case SearchScreenCommon.CLEAR_SCREEN:
			clearEditSearchText();
			break;
		case SearchScreenCommon.VALID_RESPONSE:
			// For setting the search results
			showFilterButons();
			updateSearchListAdapter();
			break;
		case SearchScreenCommon.INVALID_URL:
		case SearchScreenCommon.NULL_RESPONSE:
		case SearchScreenCommon.OTHER_ERROR:
			clearSearchListAdapter();
			showApiNotWorkingErrorMessage();
			break;
		case SearchScreenCommon.CLEAR_SCREEN_NO_TRACKER_UPDATE:
			clearSearchScreen();
			break;
		case SearchScreenCommon.NO_MICRO_PHONE_HW:
			displayMessage(getResources().getString(
					R.string.no_microphone_hardware));
			break;
		default:
			break;
		}
		
		fromMoreInfo = false;
		
		// A long voice query is shown cut after each response; for text queries only the flag is
		// reset.
		if(!searchEditText.getText().toString().trim().equalsIgnoreCase("")){
			
			// ellipsize a long voice search text
			if(editTextNeedtoEllipsize && SearchTask.isVoiceSearchResponse == true){
				editTextNotChangedToEllipsize = false;
				unEllipseizedText = searchEditText.getText().toString();
				searchEditText.setText(searchEditText.getText().toString().substring(0, editTextCaculateNum)+"...");
				
			}else{
				editTextNotChangedToEllipsize = true;
			}
						
		}
	}

	/**
	 * After a search from another screen, a failure shows no dialog, once.
	 */
	private void showApiNotWorkingErrorMessage() {
		if (fromMoreInfo) {
			fromMoreInfo = false;
		} else {
			displayMessage(getResources().getString(R.string.api_not_working));
		}
	}

	/**
	 * Error popup with a single OK button that only dismisses it.
	 */
	private void displayMessage(String errMess) {
		ErrorDialog errDialog = new ErrorDialog(this, errMess,
				PopupType.SEARCH, 200, windowWidth,
				1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});
	}
	

	/**
	 * Alert popup whose OK button also closes the listening popup and stops the silence timer, if
	 * the popup is still visible.
	 */
	private void displayAlertMessage(String errMess) {
		ErrorDialog errDialog = new ErrorDialog(this, errMess, PopupType.ALERT,
				200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				// 0 is View.VISIBLE.
				if (voiceListenPopupView.getVisibility() == 0) {
					voiceListenPopupView.setVisibility(View.GONE);
					countTimer.cancel();
				}
			}
		});
	}

	/**
	 * On normal screens the touch goes to the activity's onTouchEvent; on large screens it is left
	 * unhandled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (Utils.isLargeScreen) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * On large screens, a tap released outside the focused text box hides the keyboard; the event
	 * is dispatched first, so focus already reflects the tap. Example: for a box spanning 20 to
	 * 300, a release mapped to x 150 keeps the keyboard open, and one at 320 hides it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (Utils.isLargeScreen) {
			View v = getCurrentFocus();
			boolean result = super.dispatchTouchEvent(event);

			if (v instanceof EditText) {
				View w = getCurrentFocus();
				int scrcoords[] = new int[2];
				w.getLocationOnScreen(scrcoords);
				float x = event.getRawX() + w.getLeft() - scrcoords[0];
				float y = event.getRawY() + w.getTop() - scrcoords[1];

				if (event.getAction() == MotionEvent.ACTION_UP	&& (x < w.getLeft() || x >= w.getRight()
						|| y < w.getTop() || y > w.getBottom())) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				}
			}

			return result;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	void closeOptionsPopup() {

		// Dismissing runs the popup's dismiss listener, which also reruns the search and slides
		// the screen back.
		if (optionsPw != null && optionsPw.isShowing()) {
			optionsPw.dismiss();
		}
	}

	void changeBackgroundRemoveText() {

		// Switches from the start bubble to the results background and hides the hint text.
		newBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_bg));

		backgroundTextLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy() {
		// Static views are cleared only when they belong to this activity, so a newer instance
		// keeps its own. The voice objects are stopped, released and set to null.
		super.onDestroy();
		if (countTimer != null) {
			countTimer.cancel();
		}
		if (searchListView != null && searchListView.getContext() == this) {
			searchListView = null;
		}
		if (resultsNoLayout != null && resultsNoLayout.getContext() == this) {
			resultsNoLayout = null;
		}
		if (showMoreResults != null && showMoreResults.getContext() == this) {
			showMoreResults = null;
		}
		if (voiceRecorder != null) {
			voiceRecorder.stopRecording();
		}
		voiceRecorder = null;
		if (voiceEncoder != null) {
			voiceEncoder.disconnectAudioSource();
			voiceEncoder.release(); // release any resources held by the encoder.
		}
		voiceEncoder = null;
		isActive = false;
		if (voiceCloudRecognizer != null) {
			// An expected cancel: its onError must not speak through the vocalizer released below.
			cancelListenerManualFlag = true;
			voiceCloudRecognizer.cancel();
		}
		voiceCloudRecognizer = null;
		if (voiceCloudServices != null) {
			voiceCloudServices.release();
		}
		voiceCloudServices = null;
		if (voicePlayer != null) {
			voicePlayer.stopPlaying();
		}
		voicePlayer = null;
		if (voiceDecoder != null) {
			voiceDecoder.disconnectAudioSource();
			voiceDecoder.release();
		}
		voiceDecoder = null;
		if (voiceVocalizer != null) {
			voiceVocalizer.cancel();
		}
		voiceVocalizer = null;
		if (voiceCloudServicesVocalizer != null) {
			voiceCloudServicesVocalizer.release();
		}
		voiceCloudServicesVocalizer = null;
	}
	
	/**
	 * True when the device reports the microphone feature.
	 */
	private boolean isMicrophoneAvailable() {

		if (applicationContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE))
			return true;

		return false;
	}
	
	private boolean isSpeakerInUse() {

		// Reports whether any music-stream playback is active, from this app or another.
		AudioManager aManager = (AudioManager) applicationContext
				.getSystemService(Context.AUDIO_SERVICE);

		boolean isMusicActive = false;

		if (aManager.isMusicActive()) {

			isMusicActive = true;
			Logging.i(className, "TTS - is Speacker playing ", "True");
		} else {

			Logging.i(className, "TTS - is Speacker playing ", "False");
		}
		return isMusicActive;
	}

	/**
	 * Initialize Listening To Voice.
	 * 
	 */
	private void startVoiceSearch() {
		// Shows the listening popup and discards any earlier recording. It then builds the chain
		// microphone (16 kHz PCM), Speex encoder, end pointer, starts a 5-second no-speech timer,
		// and hands the end pointer to the recognizer.
		receivedVoice = false;
		voiceListenPopupView.setVisibility(View.VISIBLE);
		//Omniture PageView call for Search Voice Page
		OmnitureData.send(OmnitureData.PageNameEnum.SearchMicrophoneListenerOverlay, applicationContext, OptimumApplication.getInstance());
		clearUpVoice();
		
		// The microphone animation starts 100 ms later, on a handler bound to the current thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		//this changes the background to the animation set up in xml for the microphone
		ImageView ivLoader = (ImageView) findViewById(R.id.voicelistenanimation);
		ivLoader.setBackgroundResource(R.anim.voice_listen_animator);
		AnimationDrawable frameAnimation = (AnimationDrawable) ivLoader
				.getBackground();
		//this is the animation. It uses Imageviews from getting the images you wish to animate.
		frameAnimation.start();
			}
		}, 100);
		Utils.returnView(cancelListenButton, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, LoginConstants.calculateFontSize(VOICE_CANCEL, density), applicationContext);
		voiceListenPopupView.setOnClickListener(null);

		voiceRecorder = new MicrophoneRecorderSource(AudioType.PCM_16k);
		voiceEncoder = new SpeexEncoderPipe();
		voiceEncoder.connectAudioSource(voiceRecorder);
		voiceEndPointerPipe = new EndPointerPipe(this);
		voiceEndPointerPipe.connectAudioSource(voiceEncoder);
		voiceRecorder.startRecording();

		// 5 seconds
		countTimer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// if we have a voice
				if (receivedVoice) {
					// cancel out because we are not going to need this timer
					// any more
					countTimer.cancel();
				}
			}

			@Override
			public void onFinish() {
				// if we don't have a voice
				if (!receivedVoice) {
					voiceListenPopupView.setVisibility(View.GONE);
					if (voiceRecorder != null)
						voiceRecorder.stopRecording();
					if (voiceEncoder != null) {
						voiceEncoder.disconnectAudioSource();
						voiceEncoder.release();
						voiceEncoder = null;
					}

					voiceSearchAutoCancelled = true;
					voiceCloudRecognizer.cancel();

					if (voiceAppSessionLeadEvent != null) {
						SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
								.createChildEventBuilder("cloud recognition");
						eventBuilder.putString("cancel",
								"recognition canceled");
						eventBuilder.commit();
					}
					voiceCalllogManager.flushCalllogData();
					isVoiceStarted = true;
				}
			}
		};
		countTimer.start();

		// Results arrive through this listener: the top transcription goes into the box, whose
		// watcher starts the search; a null result shows an alert and speaks a message.
		voiceCloudRecognizer.startRecognition(createVoiceRecogSpec(),
				voiceEndPointerPipe, new CloudRecognizer.Listener() {

					@Override
					public void onTransactionIdGenerated(
							String transactionId) {

					}

					@Override
					public void onResult(CloudRecognitionResult result) {

						String topResult = parseVoiceSearchResults(result);
						// Set first, so the watcher searches the new text instead of treating it
						// as a cut display.
						editTextNotChangedToEllipsize = true;
						if (topResult != null) {
							unEllipseizedText = "";
							searchEditText.setText(topResult);
						} else {
							displayAlertMessage(getResources().getString(R.string.voice_feature_not_available));
							generateGenericTTS(InitialCheckConstants.vsUnableToUnderstand);
							isVoiceSearch = false;
						}

					}

					// Errors speak and show an alert unless the cancel was expected; in that case
					// both flags are reset for the next query.
					@Override
					public void onError(CloudRecognitionError error) {
						isVoiceSearch = false;
						if (!voiceSearchAutoCancelled && !cancelListenerManualFlag) {
							generateGenericTTS(InitialCheckConstants.vsUnableToUnderstand);
							displayAlertMessage(getResources().getString(R.string.voice_feature_not_available));
						} else {
							voiceSearchAutoCancelled = false;
							cancelListenerManualFlag = false;
						}

					}

				});
		if (voiceAppSessionLeadEvent != null) {
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("start", "recognition started");
			eventBuilder.commit();
		}

	}

	/**
	 * Stops and drops the recorder and encoder of an earlier query and logs a cancel; the null
	 * checks skip any part that does not exist.
	 */
	public void clearUpVoice() {
		// stop recording if we have a voice recorder
		if (voiceRecorder != null) {
			voiceRecorder.stopRecording();
		}
		voiceRecorder = null;

		// release the encoding pipe if we have one
		if (voiceEncoder != null) {
			voiceEncoder.disconnectAudioSource();
			voiceEncoder.release();
		}
		voiceEncoder = null;

		// log the cancel on the session event
		if (voiceAppSessionLeadEvent != null) {
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("cancel", "recognition canceled");
			eventBuilder.commit();
		}
		if (voiceCalllogManager != null) {
			voiceCalllogManager.flushCalllogData();
		}

	}

	/**
	 * Recognition request: dictation type and language settings, plus a REQUEST_INFO block asking
	 * for utterance detection with complete recognition and conservative silence detection.
	 */
	private RecogSpec createVoiceRecogSpec() {

		Data.Dictionary settings = new Data.Dictionary();
		settings.put("dictation_type", "DTV");
		settings.put("dictation_language",
				"eng-USA");

		RecogSpec retRecogSpec = new RecogSpec("NVC_ASR_CMD", settings,
				"AUDIO_INFO");

		Data.Dictionary requestInfo = new Data.Dictionary();
		requestInfo.put("start", 0);
		requestInfo.put("end", 0);
		requestInfo.put("text", "");
		requestInfo.put("intermediate_response_mode",
				"UtteranceDetectionWithCompleteRecognition");
		requestInfo.put("utterance_detection_silence_duration", "Conservative");

		DictionaryParam dp = new DictionaryParam("REQUEST_INFO", requestInfo);
		retRecogSpec.addParam(dp);

		return retRecogSpec;
	}

	/**
	 * Returns the first transcription, or the "prompt" string when the list is empty. Example:
	 * transcriptions ["news", "noose"] give "news".
	 */
	private String parseVoiceSearchResults(CloudRecognitionResult cloudResult) {

		Data.Dictionary processedResult = cloudResult.getDictionary();

		Logger.debug(this, processedResult.toString());

		String prompt = processedResult.getString("prompt").value;
		Data.Sequence transcriptions = processedResult.getSequence("transcriptions");
		int len = transcriptions.size();
		ArrayList<String> sentences = new ArrayList<String>();

		for (int i = 0; i < len; i++) {
			com.ixnotec.dragon.toolkit.core.data.Data.String text = transcriptions.getString(i);
			sentences.add(text.value);
		}

		if (len != 0) {
			prompt = sentences.get(0);
		}

		return prompt;
	}

	/**
	 * Cancels and releases any old recognizer and services, then creates new ones only if isActive
	 * was false; with isActive already true, onReleaseCompleted recreates them once the release
	 * finishes.
	 */
	private void reCreateCloudRecognizer() {
		if (voiceCloudRecognizer != null) {
			voiceCloudRecognizer.cancel();
			voiceCloudRecognizer = null;

		}

		if (voiceCloudServices != null) {
			voiceCloudServices.release();
			voiceCloudServices = null;
		}
		if(!isActive) {
			isActive = true;
			createCloudRecognizer();
		}
	}

	/**
	 * Creates the recognition services from the SearchScreenCommon host, port and keys, with
	 * audioType for both directions. It wires call-log data to a sender, logs an app session event
	 * as the parent for later child events, and builds the recognizer.
	 */
	private void createCloudRecognizer() {
		Logger.debug(this,"SERVER: " + SearchScreenCommon.Host + ":" + SearchScreenCommon.Port1);
		voiceCloudServices = CloudServices.createCloudServices(
				Factory2.createNMTContextAndroid(this), new CloudConfig.Builder(
						SearchScreenCommon.Host, SearchScreenCommon.Port1,
						SearchScreenCommon.NMAID, SearchScreenCommon.AppKey,
						audioType, audioType, true).setSslSettings(false,
						"*.nuancemobility.net",null).build());
		voiceCloudServices.setCloudServicesListener(this);
		voiceCalllogManager = new CalllogManager();
		voiceCloudServices.activateCalllogManager(voiceCalllogManager);
		voiceCalllogSender = voiceCalllogManager
				.createCalllogSender(new CalllogSender.SenderListener() {

					@Override
					public void succeeded(byte[] data) {

					}

					@Override
					public void failed(short errorCode, byte[] data) {

					}
				});
		voiceCalllogManager
				.registerCalllogDataListener(new CalllogManager.CalllogDataListener() {

					@Override
					public void calllogDataGenerated(byte[] calllogData,
							List<String> transactionsIds,boolean isFlushed) {
						// Each generated call-log block is sent as soon as it is produced.
						voiceCalllogSender.send(calllogData);

					}

					@Override
					public void calllogDataGenerated2(byte[] calllogData,
							List<String> transactionsIds,boolean flush) {
						
					}
				});
		SessionEventBuilder appSessionEventBuilder = voiceCalllogManager
				.logAppEvent("SampleAppEvent", "2.0");
		// Without a session event, the child events for start, stop and cancel are skipped.
		if (appSessionEventBuilder != null) {
			voiceAppSessionLeadEvent = appSessionEventBuilder.commit();
		}
		voiceCloudRecognizer = new CloudRecognizer(voiceCloudServices);

	}

	/**
	 * Replaces the output services and the vocalizer; any text being spoken is cancelled first.
	 */
	private void reCreateCloudVocalizer() {
		if (voiceVocalizer != null) {
			voiceVocalizer.cancel();
			voiceVocalizer = null;
		}

		if (voiceCloudServicesVocalizer != null) {
			voiceCloudServicesVocalizer.release();
			voiceCloudServicesVocalizer = null;
		}
		voiceCloudServicesVocalizer = CloudServices.createCloudServices(
				Factory2.createNMTContextAndroid(this), new CloudConfig.Builder(
						SearchScreenCommon.Host, SearchScreenCommon.Port1,
						SearchScreenCommon.NMAID, SearchScreenCommon.AppKey, audioType,
						audioType, true).setSslSettings(false,
						"*.nuancemobility.net",null).build());

		voiceVocalizer = new CloudVocalizer(voiceCloudServicesVocalizer);

	}

	/**
	 * Streams the TTS audio from the vocalizer through a Speex decoder into a speaker sink at 16
	 * kHz PCM. Any earlier player and decoder are stopped and released first, and the mic button
	 * is re-enabled.
	 */
	private void generateTts(TtsSpec ttsSpec) {
		AudioSource<AudioChunk> audioSource = voiceVocalizer.generateTts(
				ttsSpec, new CloudVocalizer.Listener() {

					@Override
					public void onSuccess() {
						Logger.info(SearchScreen.this, "TTS success.");
					}

					@Override
					public void onProcessingStarted() {

					}

					@Override
					public void onError(TransactionError error) {
						Logger.info(SearchScreen.this, "TTS error ["
								+ error.getErrorText() + "].");
					}
				});
		if (voicePlayer != null) {
			voicePlayer.stopPlaying();
		}
		voicePlayer = new SpeakerPlayerSink(voiceAudioTypePlayback);
		if (voiceDecoder != null) {
			voiceDecoder.disconnectAudioSource();
			voiceDecoder.release();
			voiceDecoder = null;
		}
		voiceDecoder = new SpeexDecoderPipe();
		voiceDecoder.connectAudioSource(audioSource);
		voicePlayer.connectAudioSource(voiceDecoder);
		voicePlayer.startPlaying();

		isVoiceStarted = true;
	}

	/**
	 * A voice name takes priority over the language; the flag chooses whether the text is sent as
	 * SSML or plain text.
	 */
	private TtsSpec createTtsSpec(String text, boolean isSsmlType,
			String language, String voice, AudioType audioType) {

		Data.Dictionary ttsParamData = new Data.Dictionary();
		ttsParamData.put("tts_input", text);
		ttsParamData.put("tts_type", isSsmlType ? "ssml" : "text");

		Data.Dictionary settings = new Data.Dictionary();
		if (voice != null)
			settings.put("tts_voice", voice);
		else
			settings.put("tts_language", language);

		return new TtsSpec("NVC_TTS_CMD", settings, "TEXT_TO_READ", ttsParamData,
				audioType);
	}

	/**
	 * End-pointer callback: closes the popup, stops recording, asks the recognizer for its result
	 * and flushes the call log. The result arrives at the listener given in startVoiceSearch.
	 */
	@Override
	public void onEndOfSpeech() {
		voiceListenPopupView.setVisibility(View.GONE);
		voiceRecorder.stopRecording();
		voiceRecorder = null;
		if (voiceEncoder != null) {
			voiceEncoder.disconnectAudioSource();
			voiceEncoder.release();
		}
		voiceEncoder = null;
		voiceCloudRecognizer.processResult();
		if (voiceAppSessionLeadEvent != null) {
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("stop", "recognition stopped");
			eventBuilder.commit();
		}
		voiceCalllogManager.flushCalllogData();
	}

	@Override
	public void onStartOfSpeech() {
		// Marks speech as received, which makes the next tick of the silence timer cancel it, and
		// enters voice-query mode.
		receivedVoice = true;
		isVoiceSearch = true;
	}

	/**
	 * Services listener: after a release completes, the recognizer is recreated only while
	 * isActive is set.
	 */
	@Override
	public void onReleaseCompleted() {
		if (isActive) {
			createCloudRecognizer();
		} else {
			Logging.d(TAG, "onReleaseComplted",
					"cloudservices released, not in the activity");
		}

	}
}
