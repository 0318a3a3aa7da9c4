package com.midarix.optimum2.search;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.SearchQueryElement;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.pojo.SearchResultHistory;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.zentano.unity.mobile.R;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the search screen. It handles the quick-filter tabs, back navigation through saved
 * search levels, paging at the end of the result list and cancelling voice search.
 */
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener,
        SearchTask.SearchTaskListener, View.OnTouchListener, CloudServices.CloudServicesListener,
        SpeechDetectionListener {
    private final String TAG = SearchScreen.class.getSimpleName();
    /**
     * These ids share a switch with the literal ids 1 to 4, 6, 7 and 14, so each must stay
     * distinct from them. A duplicate case label does not compile.
     */
    private final int SEARCH_INSTRUCTIVE_OVERLAY = 11;
    private final int VOICE_SEARCH_BUTTON = 12;
    private final int CANCEL_VOICE_LISTEN = 13;
    private final int CANCEL_VOICE_LISTEN_MIC = 15;
    /**
     * These flags and the fields at 54 and 59 are static, so they are shared by every instance of
     * this screen and outlive a recreated activity.
     */
    private static boolean editTextNotChangedToEllipsize = true;
    private static boolean editTextNeedtoEllipsize = false;
    Button searchBack;
    private Button tv, onDemand, onNow, all;
    private View searchInstructiveView;
    public int searchLevel;
    public String searchText = "";
    private boolean onChangeQuickFilter = false;
    public int incrementor;
    private static int editTextCaculateNum;
    private boolean refinedSearchTimerFinished = true;
    Boolean isSearchBackButtonPressed = false, refinedViewBackButtonStatus = false;
    String backButtonPressed = "NOT CLICKED";
    /**
     * selectedFilterButton holds one of the quick-filter codes 101 to 104 used by the handlers
     * below.
     */
    public int selectedFilterButton = 101, selectedFilterOptions = 107;
    private static String unEllipseizedText = "";
    private boolean userActivityOnSearchScreen;
    private String currentOsValue = "", task = "";
    /**
     * This map is keyed by searchLevel. Key 0 is the base search, and each deeper level adds the
     * next key.
     */
    public Map<Integer, SearchResultHistory> searchHistoryMap = new HashMap<Integer, SearchResultHistory>();
    private PopupWindow fadePopup;
    private InputFilter[] filterArray = new InputFilter[1];
    private boolean editTextLimit = true;
    private EditText searchEditText;
    private boolean fromMoreInfo = false;
    public SearchResponse searchResponse = new SearchResponse();
    public int totalSearchResults = 0, previousTotalResults = 0;
    public boolean showMore = false, movingIntoCluster = false;
    private String clusterText, previousClusterText, folderNameClicked;
    public String os = null;
    public String sc = null;
    private boolean isSearchScreenShownAgain = false;
    private Context applicationContext;
    private SearchTask searchTask;
    private boolean isOptionPopupAlive;
    private boolean isVoiceStarted = true, cancelListenerManualFlag;
    private AudioType voiceAudioTypePlayback = AudioType.PCM_16k;
    boolean receivedVoice = false;
    IndividualSearchResult individualSearchResult = new IndividualSearchResult();
    private String PCblockStatus = "BLOCKED";
    private boolean voiceSearchAutoCancelled = false;

    /**
     * Every key event clears the refined-search timer flag, not only Enter or Search.
     */
    private View.OnKeyListener onSoftKeyboardDonePress = new View.OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            refinedSearchTimerFinished = false;
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_editSearchTextBox.toString());
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

                    hideKeyBoard();
                    if (!searchEditText.getText().toString().trim()
                            .equalsIgnoreCase("")) {
                        // Whitespace-only input skips this block, so both ellipsize flags keep
                        // their previous values.
                        if (editTextNeedtoEllipsize) {
                            // Keep the full text and show a shortened version in the box
                            editTextNotChangedToEllipsize = false;
                            // The full query is saved before the box is overwritten, because after
                            // setText the box holds only the shortened text with "...".
                            unEllipseizedText = searchEditText.getText()
                                    .toString();

                            // Callers must keep editTextCaculateNum within the text length, or
                            // substring throws StringIndexOutOfBoundsException. For example,
                            // "documentaries" with a count of 8 becomes "document...".
                            String value = searchEditText.getText().toString()
                                    .substring(0, editTextCaculateNum)
                                    + "...";
                            searchEditText.setText(value);
                        } else {
                            editTextNotChangedToEllipsize = true;
                        }
                    }
                    // Returning false leaves the key event to the EditText's default handling.
                    return false;
                }

            }
            return false;

        }
    };

    /**
     * This listener only acts on the search_list view. Any other list falls to the default branch
     * and is only logged.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            int resultsList = view.getId();
            switch (resultsList) {
                case R.id.search_list:
                    // onScroll is called repeatedly while scrolling, so this check runs on every
                    // callback in which the last row is visible.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // The count check keeps an empty list from triggering paging, since 0 + 0 ==
                    // 0. For example, first 20, visible 5 and total 25 gives 25, so the last row
                    // is on screen.
                    if ((totalItemCount > 0) && (lastInScreen == totalItemCount)) {
                        Logging.i(TAG, "last item", "success");
                        userActivityOnSearchScreen = true;
                        if (searchResponse.nextSearchLink != "") {
                            Logging.i(TAG, "last item", "+ is present in the number of sr");
                            callSearchTask(10,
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
            userActivityOnSearchScreen = true;
        }
    };

    /**
     * Touch only shows the pressed "_tap" look. It returns false so the click listener still runs
     * and sets the final "_click" look.
     */
    private View.OnTouchListener commonOnTouchListener = new View.OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

            int id = paramView.getId();
            switch (id) {
                // View ids 1 to 4 are All, On Now, TV and On Demand, matching quick-filter codes
                // 101 to 104. The click listener relies on the same id mapping.
                case 1:
                    // The quick-filter code is already set on touch, before the click handler
                    // confirms it.
                    SearchScreenCommon.setQuickFilter = 101;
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

                case 2:
                    SearchScreenCommon.setQuickFilter = 102;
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

                case 3:
                    SearchScreenCommon.setQuickFilter = 103;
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

                case 4:
                    SearchScreenCommon.setQuickFilter = 104;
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
                // Id 7 is the back button. Its normal background is restored in the click handler.
                case 7:
                    searchBack.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_back_tap));
                    break;
            }
            return false;
        }
    };

    public View.OnClickListener commonOnClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View paramView) {
            // This is reset on every click so a filter search runs only when the selection
            // actually changes.
            onChangeQuickFilter = false;
            int id = paramView.getId();
            userActivityOnSearchScreen = true;
            switch (id) {
                case 1:
                    SearchScreenCommon.setQuickFilter = 101;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_allTabSelected.toString());
                    // Tapping the filter that is already selected redraws the buttons but neither
                    // tracks nor searches again.
                    if (selectedFilterButton != 101) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + " | All",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = 101;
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

                case 2:
                    SearchScreenCommon.setQuickFilter = 102;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_onNowTabSelected.toString());
                    if (selectedFilterButton != 102) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + "| OnNow",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = 102;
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

                case 3:
                    SearchScreenCommon.setQuickFilter = 103;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_tvTabSelected.toString());
                    if (selectedFilterButton != 103) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + "| TV",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = 103;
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

                case 4:
                    SearchScreenCommon.setQuickFilter = 104;
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_onDemandTabSelected.toString());
                    if (selectedFilterButton != 104) {
                        onChangeQuickFilter = true;
                        OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchQuickFilter + "| OnDemand",
                                applicationContext, OptimumApplication.getInstance());
                    }
                    selectedFilterButton = 104;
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

                case 6:
                    OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption.toString(),
                            applicationContext, OptimumApplication.getInstance());
                    CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_FilterOptions.toString());
                    // The flag blocks a second options panel while one is open. The shift is 45%
                    // of the width on large screens with density above 1.5, and 53% otherwise. For
                    // example, 1080 px gives 486 or 572.4.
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
                    // The instructional overlay is hidden whether or not the panel was opened.
                    searchInstructiveView.setVisibility(View.GONE);
                    break;

                case 7:
                    searchBack.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.search_back));
                    Logging.i(TAG, "back clicked", "Yes");
                    // The async status is reset and the progress dialog stopped before the
                    // previous level is restored.
                    SearchScreenCommon.statusOfAsync = 0;
                    stopProcessDialog();
                    isSearchBackButtonPressed = true;
                    backButtonPressed = "CLICKED";
                    refinedViewBackButtonStatus = true;
                    // A fresh task only carries the back-pressed flag. It is not executed in this
                    // handler.
                    searchTask = new SearchTask();
                    searchTask.setIsBackButtonPressed(isSearchBackButtonPressed);

                    // Back goes up one level. At level 0 or below, the entry at key 0 is used, so
                    // the history map must hold an entry for the resulting level, or for 0.
                    // Otherwise searchResultHL is null and the field reads below throw.
                    searchLevel--;
                    clearSearchListAdapter();
                    Logging.i(TAG, "Search Level - to revertback", "" + searchLevel);

                    SearchResultHistory searchResultHL;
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
                    // At the root, an empty search box has two cases. An empty history text resets
                    // the query tracker and counters. A non-empty one is queued as a new query
                    // under the next incrementor key and run again. A non-empty box is instead
                    // refilled with the history text.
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
                            // The stale full text is cleared before the box is refilled, so an
                            // earlier ellipsized query is not carried over.
                            unEllipseizedText = "";
                            searchEditText.setText(searchResultHL.searchText);
                        }
                        // Only key 1 is removed at the root, so the key-0 base entry stays for
                        // later back presses.
                        searchHistoryMap.remove(Integer.valueOf(1));
                    } else {
                        // Below the root, the search is rerun and the entry one level deeper is
                        // dropped. The map then ends at the current searchLevel.
                        searchFromFilter();
                        searchHistoryMap.remove(Integer.valueOf(searchLevel + 1));
                    }
                    // These locals shadow the fields of the same names. They hold the same history
                    // values that were just assigned to those fields.
                    String clusterText = searchResultHL.bottomHeaderText;
                    String previousClusterText = searchResultHL.topHeaderText;
                    populateSearchHeader(clusterText, previousClusterText);
                    Logging.i(TAG, "Search Level", " Removed from the history- "
                            + (searchLevel + 1));
                    Logging.i(TAG, "History Size", "" + searchHistoryMap.size());
                    break;
                // Dismissing the overlay marks the hint as shown and saves the settings. It also
                // clears the activity flag that other clicks set.
                case SEARCH_INSTRUCTIVE_OVERLAY:
                    userActivityOnSearchScreen = false;
                    searchInstructiveView.setVisibility(View.GONE);
                    InitialCheckConstants.isSearchInstructionalHintMsgShown = true;
                    new SaveNetWorkSettings().save("setNetworkSettingsOthers");
                    break;
                // Both cancel paths stop voice search the same way. Only the analytics label
                // differs.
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
                // Id 14 requests the next page with the same arguments as reaching the end of the
                // list.
                case 14:
                    callSearchTask(10,
                            searchResponse.nextSearchLink, searchResponse.nextSearchSC);
                    break;
            }
        }
    };

    /**
     * The clicked view's id goes straight to setCheckedFilterBy, so the filter option views' ids
     * must be the values it expects.
     */
    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            setCheckedFilterBy(paramView.getId());
        }
    };
}
