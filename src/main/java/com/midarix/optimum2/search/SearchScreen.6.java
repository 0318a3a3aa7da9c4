package com.midarix.optimum2.search;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.SearchQueryElement;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.pojo.SearchResultHistory;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.pipes.ConverterPipe;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognizer;
import com.ixnotec.dragon.toolkit.cloudservices.vocalizer.TtsSpec;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogManager;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEvent;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEventBuilder;
import com.zentano.unity.mobile.R;
import java.util.Map;

public class SearchScreen extends BaseActivity implements MoreInfoDismissListener, SearchTask.SearchTaskListener,
		View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener {

	public static String VoiceSearch_FeedBackMessage;
	public static boolean isVoiceSearch;
	public static ListView searchListView;
	private final String TAG = SearchScreen.class.getSimpleName();
	public int windowHeight = 0;
	public int windowWidth = 0;
	private int filterByFlagId;
	private boolean userActivityOnSearchScreen;
	public int searchLevel;
	public int selectedFilterButton;
	public int selectedFilterOptions;
	private static int editTextCaculateNum;
	private static boolean editTextNotChangedToEllipsize = true;
	private static boolean editTextNeedtoEllipsize = false;
	private static String unEllipseizedText = "";

	private PopupWindow fadePopup;
	public int incrementor;
	private SearchTask searchTask;
	public Map<Integer, SearchResultHistory> searchHistoryMap;
	public SearchResponse searchResponse;
	private EditText searchEditText;

	private CheckBox noFilterCheckBox;
	private CheckBox hdCheckBox;
	private CheckBox streamingCheckBox;
	RelativeLayout voiceSearchNoResultView;
	private ProgressBar progressBar;
	public boolean showMore;
	public boolean movingIntoCluster;

	/* To store previous cluster osValue and next page sc value. */

	public String os;
	public String sc;
	private String currentOsValue;

	private Button all;
	private Button onNow;
	private Button tv;
	private Button onDemand;
	private Animation ta;
	private RelativeLayout screen;
	private String task;
	public String searchText;
	private boolean isVoiceStarted;
	public View.OnClickListener commonOnClickListener;
	private boolean cancelListenerManualFlag;
	private CountDownTimer countTimer;

	private AudioType audioType;
	private SessionEvent voiceAppSessionLeadEvent;
	private CalllogManager voiceCalllogManager;
	private CloudRecognizer voiceCloudRecognizer;
	private ConverterPipe<AudioChunk, AudioChunk> voiceEncoder;
	private View voiceListenPopupView;
	private RecorderSource<AudioChunk> voiceRecorder;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is invoked once inside the log message and again for the return value,
		// so whatever it does runs twice per key press.
		Logging.d(TAG, "onKeyDown", "onKeyDown" + super.onKeyDown(keyCode, event));

		return super.onKeyDown(keyCode, event);
	}

	/** To hide the keyboard. */
	private void hideKeyBoard() {
		Logging.d(TAG, "hideKeyBoard", "hideKeyBoard");

		InputMethodManager iim = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if (iim != null) {
			iim.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
		searchEditText.setBackgroundColor(Color.WHITE);

		// Only non-blank text is considered for ellipsizing. Blank text leaves both ellipsize
		// flags as they were.
		if (!searchEditText.getText().toString().trim().equalsIgnoreCase("")) {
			if (editTextNeedtoEllipsize) {
				editTextNotChangedToEllipsize = false;
				unEllipseizedText = searchEditText.getText().toString();
				// The full text is kept in unEllipseizedText before it is cut, so it can be put
				// back later. editTextCaculateNum must not exceed the text length, or substring
				// throws. For example, "breaking news" with a count of 8 shows "breaking...".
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
		Logging.d(TAG, "showKeyBoard", "showKeyBoard");

		searchEditText.requestFocus();
		// The keyboard request runs 200 ms later on the view's thread, after the focus request
		// above.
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
		SearchQueryElement queryElement = new SearchQueryElement();
		queryElement.searchQuery = "";
		// Keys are pre-incremented, so the first entry after a reset is 1 and incrementor always
		// equals the newest key.
		incrementor++;
		SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);
		Logging.i(TAG, "storeNullStringInToQueryTracker", "Search Level"
				+ searchLevel);
		// Only levels above zero repeat a search. They reuse the stored os link of the current
		// level through the cluster path.
		if (searchLevel > 0) {

			SearchResultHistory recentHistory = searchHistoryMap
					.get(searchLevel);
			if (recentHistory != null && recentHistory.searchOsLink != null) {

				callSearchTask(9, recentHistory.searchOsLink);
			}
		}

	}

	/** To hide MainMenu */
	private void hideMainMenu() {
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
		FrameLayout.LayoutParams progressbarlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The bar is centered when the main menu shows or the list is taller than the bar.
		// Otherwise it sits top-centered.
		if (visible) {
			progressbarlp.gravity = Gravity.CENTER;
		} else if (!visible
				&& (searchListView.getMeasuredHeight() > progressBar
						.getMeasuredHeight())) {
			progressbarlp.gravity = Gravity.CENTER;
		} else {
			progressbarlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
		progressBar.setLayoutParams(progressbarlp);
	}

	/* To call the Search Task Async */
	public void callSearchTask(int fromWhere, String link, String nextSearchSC) {
		Logging.i(TAG, "callSearchTask", "CAlled");

		// The value of 'fromWhere' tells where the search came from:
		// 9 - list cluster clicked, 10 - scroll search.
		switch (fromWhere) {

		case 9:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_LIST");
			task = "FROM_LIST";
			movingIntoCluster = true;
			storeListDetailsForSearch(link, nextSearchSC);
			break;

		case 10:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_SCROLL");
			task = "SCROLL_LIST";
			showMore = true;
			storeListDetailsForSearch(link, nextSearchSC);
			break;
		}
	}

	public void callSearchTask(int fromWhere, String link) {
		Logging.i(TAG, "callSearchTask", "CAlled");

		// The value of 'fromWhere' tells where the search came from:
		// 8 - search button clicked, 9 - list cluster clicked,
		// 10 - scroll search.
		switch (fromWhere) {

		case 8:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_SEARCH");
			movingIntoCluster = false;
			showMore = false;
			currentOsValue = "";
			task = "FROM_SEARCH";

			// An empty query runs no search. It empties the tracker, restarts keys so the next one
			// is 1, and reopens the async gate.
			if (searchText.equalsIgnoreCase("")) {

				SearchScreenCommon.queryTrackerMap.clear();
				incrementor = 0;
				SearchScreenCommon.statusOfAsync = 0;

			} else {

				SearchQueryElement queryElement = new SearchQueryElement();
				queryElement.searchQuery = searchText;
				incrementor++;
				SearchScreenCommon.queryTrackerMap.put(incrementor, queryElement);

				executeSearchDetails();
			}
			break;

		case 9:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_LIST");
			task = "FROM_LIST";
			movingIntoCluster = true;
			// This needs searchResponse to be non-null, since its nextSearchSC becomes the stored
			// sc.
			storeListDetailsForSearch(link, searchResponse.nextSearchSC);
			break;

		case 10:
			Logging.i(TAG, "CallSearchTask", "Inside FROM_SCROLL");
			task = "SCROLL_LIST";
			showMore = true;
			// The one-argument overload leaves sc at its previous value.
			storeListDetailsForSearch(link);
			break;
		}
	}

	/* To store contents of slected list item for search */
	private void storeListDetailsForSearch(String link, String nextSearhSC) {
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
		searchTask = new SearchTask(this, this, getApplicationContext());

		// statusOfAsync gates searches. While it is 1, a call still builds a new SearchTask and
		// replaces searchTask, but never runs it. The gate is set before the network check.
		if ((SearchScreenCommon.statusOfAsync == 0)) {
			SearchScreenCommon.statusOfAsync = 1;
			if (Utils.networkStatus) {
				// Below checks what value of quick filter need to be passed for
				// Search from text.
				if (SearchTask.isTextsearchResponse && !isVoiceSearch) {
					switch (SearchScreenCommon.setQuickFilter) {
					case 101:
						commonOnClickListener.onClick(all);
						break;
					case 102:
						commonOnClickListener.onClick(onNow);
						break;
					case 103:
						commonOnClickListener.onClick(tv);
						break;
					case 104:
						commonOnClickListener.onClick(onDemand);
						break;
					}

				}
				// The thread-pool executor lets this task run alongside other AsyncTasks instead
				// of queueing behind them on the serial default. The first parameter is the
				// queryTrackerMap key of the entry just stored.
				searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						incrementor, SearchScreenCommon.setQuickFilter,
						selectedFilterOptions);

				asyncCancelList.add(searchTask);
				startProcessDialog();
			}
		}

	}

	public void smartResponse() {
		if (VoiceSearch_FeedBackMessage != null) {
			generateGenericTTS(VoiceSearch_FeedBackMessage);
		}
	}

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
		boolean lockdownCurrentActivity = Utils.phoneLocked;
		// Async work is cleared only when the phone is not flagged as locked.
		if (!lockdownCurrentActivity) {
			Utils.phoneLocked = false;
			clearAsync();
		}

	}

	/** To clear async task. */
	private void clearAsync() {
		if (searchTask != null) {
			// cancel(true) also interrupts the task's thread if it is already running.
			searchTask.cancel(true);

		}
	}

	/** To start progress Dialog. */
	public void startProcessDialog() {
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
		// countTimer, voiceCloudRecognizer and voiceCalllogManager are not null-checked here and
		// must already exist.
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
			// Nulling after release prevents a second cancel from releasing the encoder again.
			voiceEncoder = null;
		}

		// The flag is raised before cancel(), so any callback that cancel triggers already sees it
		// set.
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

		// Level 0 repeats the top-level text search. Deeper levels repeat the cluster search with
		// the stored os and sc.
		if (searchLevel == 0) {

			callSearchTask(8, "");
		} else {

			callSearchTask(9, os, sc);

		}
	}

	/**
	 * 
	 * Change the quick filter button size dynamically based on the scree size
	 * of the device
	 */

	private void quickFilterButton() {
		Float deductorTemp = new Float(windowWidth);
		float defaultWindowWidth = 480;

		if (windowWidth < defaultWindowWidth) {
			// Narrow screens deduct a share scaled to 480 px. For example, 360 px gives 75 and
			// leaves 285, so the minimum widths are 62, 74, 65 and 82. At 480 px or wider, 100 is
			// deducted: 720 px leaves 620, giving 136, 161, 142 and 179. The four factors sum to
			// 1.0.
			deductorTemp = (float) (deductorTemp / defaultWindowWidth) * 100;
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
		super.onWindowFocusChanged(hasFocus);
		// Sizes come from the Utils device values, not the window, and are recomputed on every
		// focus change, gained or lost.
		windowHeight = Utils.deviceHeightInPixels;
		windowWidth = Utils.deviceWidthInPixels;
		quickFilterButton();
	}

	/** To clear filter settings */
	private void clearFilter() {

		all.requestFocus();
		filterByFlagId = R.id.no_filter_chk;

		setFilterOptionsText("");

		// 101 selects the "all" quick filter, 107 means no filter option.
		selectedFilterButton = 101;
		selectedFilterOptions = 107;
		SearchScreenCommon.setQuickFilter = 101;
	}

	/** move Screen */
	private void moveScreen(float right) {
		Logging.i(TAG, "translate anim", "started");
		ta = new TranslateAnimation(0, right, 0, 0);
		ta.setDuration(300);
		ta.setFillEnabled(true);
		// Fill-after keeps the screen drawn at its shifted spot after the 300 ms slide. A view
		// animation moves only the drawing, not the layout bounds.
		ta.setFillAfter(true);

		screen = (RelativeLayout) findViewById(R.id.search_screen_relativelayout);
		screen.startAnimation(ta);
		screen.setVisibility(View.VISIBLE);
		Logging.i(TAG, "translate anim", "finished");
	}

	/** To popup fade */
	private void fadePopup() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fadepopup,
				(ViewGroup) findViewById(R.id.fadePopup));

		// The popup spans the stored device size from the top-left corner and is created
		// non-focusable.
		fadePopup = new PopupWindow(layout, windowWidth, windowHeight, false);
		fadePopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * This is being used on click listener of options of filter by options like
	 * hd,streaming etc same setting used in play options page
	 */
	private void setCheckedFilterBy(int id) {
		// Every box is reset first so at most one shows checked. An unmatched id still becomes
		// filterByFlagId but leaves none checked.
		noFilterCheckBox.setButtonDrawable(R.drawable.unchecked_icon);
		hdCheckBox.setButtonDrawable(R.drawable.unchecked_icon);
		streamingCheckBox.setButtonDrawable(R.drawable.unchecked_icon);

		filterByFlagId = id;

		switch (id) {
		// The row id and its checkbox id select the same box.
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

}
