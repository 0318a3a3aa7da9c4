package com.midarix.optimum2.search;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.pojo.SearchResultHistory;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Search screen that shows results either as a flat list or, for voice search, as groups, one
 * group per query or folder.
 */
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener,
        SearchTask.SearchTaskListener, View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener {

    private final String TAG = SearchScreen.class.getSimpleName();

    /**
     * User Interface Variables
     */
    public static ListView searchListView;

    public static RelativeLayout resultsNoLayout;

    private TextView headerTextViewBottom;

    /**
     * Variables
     */
    public int windowWidth = 0;

    public String searchText;

    private String folderNameClicked;

    // SearchTask Related variables
    private SearchTask searchTask;

    // Adapters
    public SearchListArrayAdapter searchAdapter;

    private List<IndividualSearchResult> indSearchScreenResults;

    public Map<Integer, SearchResultHistory> searchHistoryMap;

    // Last search level
    public int searchLevel;

    public SearchResponse searchResponse;

    // MoreInfo Call Variables
    public static String endTime;

    private EventDetailsVO evntDetailsVO;

    private String task;
    /**
     * Set to "Started" or "Destroyed" as the countdown is started or cancelled.
     */
    public String timerStatus;

    FloatingGroupExpandableListView floatingGroupExpandableList;
    WrapperExpandableListAdapter wrapperAdapter;
    VoiceSearchExpListViewAdapter adapter;
    List<String> listDataHeader;
    /**
     * The live group data. Key i in each map belongs to header i in listDataHeader.
     */
    HashMap<Integer, List<IndividualSearchResult>> listGroupChild;
    HashMap<Integer, NextSearch> GroupPosition_nextSearchLink;

    int lastClickedPosition;
    /**
     * The FROM_SEARCH copies, restored into the live collections on back press or refined search.
     */
    List<String> copyListDataHeader;
    HashMap<Integer, List<IndividualSearchResult>> copyListGroupChild;
    HashMap<Integer, NextSearch> copyGroupPosition_nextSearchLink;
    IndividualSearchResult individualSearchResult;


    private String currentOsValue;

    private boolean changedSearchQuery;

    /**
     * Static and compared against "0" and "1". Null means neither refine branch applies.
     */
    public static String Boolean_Refined_Search;

    // Cluster Search Variable
    public boolean movingIntoCluster;

    private String clusterText;
    private String previousClusterText;

    private long lEventId;
    private boolean userActivityOnSearchScreen;
    private CountDownTimer timerForLastSearchedQuery;
    private boolean refinedSearchTimerFinished;
    public static String callSign;
    public static String eventId;
    /**
     * These are boxed and must be assigned before updateAdapter runs, since they are unboxed
     * there.
     */
    Boolean isSearchBackButtonPressed;
    Boolean refinedViewBackButtonStatus;
    /**
     * Compared against "CLICKED"; reset to "NOT CLICKED" after a restore.
     */
    String backButtonPressed;
    /**
     * Compared against "UNBLOCKED"; set to "NOT CHANGED" after an unblocked pass.
     */
    private String PCblockStatus;

    /**
     * Applies parental settings and refreshes the flat list. For voice search responses it also
     * rebuilds the grouped list from the header list and the two maps keyed by header index.
     */
    public void updateAdapter() {

        searchResponse.applyParentalSettings();
        // Null classifications are removed after parental settings are applied, and the result
        // becomes the data for both views.
        indSearchScreenResults = clearNullClassificationFromSearchResponse(searchResponse.individualSearchResult);

        searchAdapter = new SearchListArrayAdapter(this, indSearchScreenResults);

        searchListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        searchListView.invalidateViews();
        displayTotalSearchResults();
        changeBackgroundRemoveText();

        // The flat list is shown first. For voice responses the grouped view replaces it at the
        // end of this method.
        resultsNoLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.VISIBLE);

        if (SearchTask.isVoiceSearchResponse == true) {
            floatingGroupExpandableList.setVisibility(View.VISIBLE);
            resultsNoLayout.setVisibility(View.GONE);

            changedSearchQuery = false;
            // Java groups this as (refined flag is "0" AND non-null) OR timer finished, so a
            // finished refine timer enters this block whatever the flag holds.
            if (Boolean_Refined_Search != null && Boolean_Refined_Search.equalsIgnoreCase("0") || refinedSearchTimerFinished) {
                // cancelling the timer as we need to cancel
                // the timer created each time when we are search for a different query.

                if (floatingGroupExpandableList != null && !movingIntoCluster && !VoiceSearchExpListViewAdapter.showMoreResultsClicked && !isSearchBackButtonPressed) {

                    if (refinedSearchTimerFinished) {
                        refinedSearchTimerFinished = false;
                    }

                    // task and refinedViewBackButtonStatus must be set before this point. There is
                    // no null guard here, and unboxing a null Boolean throws.
                    if (task.equalsIgnoreCase("FROM_SEARCH") && !refinedViewBackButtonStatus) {

                        copyListDataHeader.clear();
                        copyListGroupChild.clear();
                        copyGroupPosition_nextSearchLink.clear();

                    }
                    // The running countdown is cancelled before it is restarted below, so each new
                    // query gets the full duration.
                    timerForLastSearchedQuery.cancel();
                    timerStatus = "Destroyed";
                    // Clears the live groups so the new query builds its list from empty.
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
            // New groups are appended only when PCblockStatus is set and not "UNBLOCKED". On an
            // "UNBLOCKED" pass the lists are only rebuilt, and the status is then reset so the
            // next response appends again.
            if (PCblockStatus != null && !PCblockStatus.equalsIgnoreCase("UNBLOCKED")) {

                if (!VoiceSearchExpListViewAdapter.showMoreResultsClicked) {

                    // Handling the click from the folders.
                    if (movingIntoCluster)
                        listDataHeader.add(folderNameClicked);
                    else {
                        listDataHeader.add(searchText);
                    }

                    // The copy header is deduplicated by searchText and the live header is not, so
                    // the two lists can differ in length. That is why copy keys use
                    // copyListDataHeader.size() - 1 rather than the live index.
                    if (task != null && task.equalsIgnoreCase("FROM_SEARCH") && !copyListDataHeader.contains(searchText))
                        copyListDataHeader.add(searchText);
                }

                // Handling the show more button click
                if (VoiceSearchExpListViewAdapter.showMoreResultsClicked) {

                    // Show more does not add a group. put overwrites the results and next link of
                    // the group that owns the button.
                    GroupPosition_nextSearchLink.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, new NextSearch(searchResponse.nextSearchLink, searchResponse.nextSearchSC));
                    listGroupChild.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, indSearchScreenResults);

                    if (task != null && task.equalsIgnoreCase("FROM_SEARCH")) {
                        copyGroupPosition_nextSearchLink.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, new NextSearch(searchResponse.nextSearchLink, searchResponse.nextSearchSC));
                        copyListGroupChild.put(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton, indSearchScreenResults);
                    }
                } else {

                    // A new group's key is the last header index: after a third header is added,
                    // size is 3 and the key is 2. The containsKey guard keeps an entry already
                    // stored at that index instead of overwriting it.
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

                // Reached on a back press or a refined ("1") FROM_SEARCH result. Resetting the
                // flag makes the restore run once per back press, and backButtonPressed must be
                // non-null to get here.
                if (backButtonPressed.equalsIgnoreCase("CLICKED")) {
                    backButtonPressed = "NOT CLICKED";
                }

                // Rebuilds the live group data from the copies. Headers, child lists and next
                // links must all be restored so that header index i matches key i in both maps.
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
                // Headers are refilled in their stored order, because group positions are list
                // indices.
                listDataHeader.clear();
                if (copyListDataHeader != null && !copyListDataHeader.isEmpty()) {
                    for (int i = 0; i < copyListDataHeader.size(); i++) {
                        listDataHeader.add(i, copyListDataHeader.get(i));
                    }
                }
            }
            // "NOT CHANGED" re-enables appending on the next response.
            if (PCblockStatus != null && PCblockStatus.equalsIgnoreCase("UNBLOCKED")) {
                PCblockStatus = "NOT CHANGED";
            }
            // A new adapter is built on every call from the current live collections.
            adapter = new VoiceSearchExpListViewAdapter(SearchScreen.this, listGroupChild, listDataHeader,
                    GroupPosition_nextSearchLink, SearchScreen.this);

            wrapperAdapter = new WrapperExpandableListAdapter(adapter);

            adapter.notifyDataSetChanged();

            floatingGroupExpandableList.setAdapter(wrapperAdapter);

            // Clustering - Last Clicked Child of List View Position
            lastClickedPosition = wrapperAdapter.getGroupCount() - 1;
            // Normally the newest group is expanded. After show more, the group that owns the
            // button stays expanded instead.
            if (!VoiceSearchExpListViewAdapter.showMoreResultsClicked) {
                floatingGroupExpandableList.expandGroup(lastClickedPosition);
            } else {
                floatingGroupExpandableList.expandGroup(VoiceSearchExpListViewAdapter.groupPositionForShowMoreButton);
            }

            // // expand/collapse Listener

            floatingGroupExpandableList
                    .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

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

                            // Every visible group position must have a child list in
                            // listGroupChild, or this lookup fails.
                            IndividualSearchResult individualSearchResult = listGroupChild.get(
                                    groupPosition).get(childPosition);

                            folderNameClicked = individualSearchResult.Name;

                            currentOsValue = individualSearchResult.link;

                            // The level is the history entry count minus one. With one entry the
                            // level is 0; entering a folder makes it 1, and previousClusterText
                            // becomes "SEARCH".
                            searchLevel = searchHistoryMap.keySet()
                                    .size() - 1;

                            // See if item clicked was a folder
                            if (!TextUtils.isEmpty(individualSearchResult.type)
                                    && "CF".equalsIgnoreCase(individualSearchResult.type)) {

                                movingIntoCluster = true;
                                searchLevel = searchLevel + 1;

                                searchTask = new SearchTask();
                                // The folder flag must be set on the new task before it is
                                // started.
                                searchTask.setIsFolder(movingIntoCluster);
                                callSearchTask(9, currentOsValue);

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
                                // Reset first so that a missing or unparseable event id leaves 0,
                                // which marks the item invalid.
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

                                        // With fewer than 7 fields all time strings stay empty and
                                        // isSearchValid is left unchanged. Fields 2..6 are joined
                                        // as "f2:f3:f4:f5:f6 GMT".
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

                                                    // Field 7 is divided by 60 with integer division:
                                                    // 1800 gives 30 and 90 gives 1. A non-numeric value
                                                    // throws NumberFormatException, which nothing here
                                                    // catches.
                                                    iDuration = Integer.parseInt(arrOs[7]) / 60;

                                                }
                                            }

                                            SimpleDateFormat dfReqd = new SimpleDateFormat(
                                                    "EEE M/d h:mma", Utils.locale);

                                            // All three formats render in EST5EDT, so shown,
                                            // recording and search-input times share one zone.
                                            dfReqd.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

                                            SimpleDateFormat dfRec = new SimpleDateFormat(
                                                    "yyyy/dd/MM HH:mm:ss", Utils.locale);

                                            dfRec.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

                                            SimpleDateFormat dfSearchInput = new SimpleDateFormat(
                                                    "MMddyyyy'T'HHmm", Utils.locale);

                                            dfSearchInput.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

                                            // A null conversion result marks the item invalid and
                                            // skips all time fields.
                                            Date dtEstStartTime = Utils.convertGMTtoEST(sbReqdStartTime.toString());

                                            if (dtEstStartTime != null) {

                                                reqdStartTime = dfReqd.format(dtEstStartTime);

                                                reqdRecStartTime = dfRec.format(dtEstStartTime);

                                                Calendar pgmTimeCal = Calendar
                                                        .getInstance();

                                                pgmTimeCal.setTime(dtEstStartTime);

                                                // End time is start plus duration. When field 7 is
                                                // absent the duration is 0 and the end equals the
                                                // start.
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
                                    // Stays 0 when the channel number is missing or not numeric.
                                    // This does not make the item invalid.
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

                                    // Items that are not EPG open VOD details, but only when a
                                    // nonzero event id was parsed.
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
                            // Returning true marks every child click as handled.
                            return true;
                        }
                    });
            // ///Listener for selecting group
            floatingGroupExpandableList
                    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent,
                                                    View v, int groupPosition, long id) {

                            // Collapses both the newest group and the last tapped group, then
                            // expands the tapped one. Returning true suppresses the default
                            // toggle, so tapping an open group keeps it open.
                            floatingGroupExpandableList
                                    .collapseGroup(lastClickedPosition);

                            floatingGroupExpandableList
                                    .collapseGroup(SearchScreenCommon.lastExpandedPos);

                            floatingGroupExpandableList
                                    .expandGroup(groupPosition);

                            // lastExpandedPos is a static field in SearchScreenCommon, so its
                            // value outlives this screen instance.
                            SearchScreenCommon.lastExpandedPos = groupPosition;

                            return true;
                        }
                    });

            // ///Listener for Expanding Group when the previous group was
            // collapsed////
            floatingGroupExpandableList
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                        @Override
                        public void onGroupExpand(final int groupPosition) {

                            if (!VoiceSearchExpListViewAdapter.showMoreResultsClicked) {
                                // Selection is posted with a 200 ms delay instead of being run
                                // inside the expand callback.
                                floatingGroupExpandableList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        floatingGroupExpandableList.setSelection(groupPosition);
                                        floatingGroupExpandableList.setSelectedChild(groupPosition, -1, true);
                                    }
                                }, 200L);

                            } else {
                                // The show-more flag is cleared only here. updateAdapter reads it
                                // first, so it stays set until the next group expansion.
                                VoiceSearchExpListViewAdapter.showMoreResultsClicked = false;
                                floatingGroupExpandableList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        floatingGroupExpandableList.setSelection(groupPosition);
                                        // Selects the child just before lastChildPosition within
                                        // the expanded group.
                                        floatingGroupExpandableList.setSelectedChild(groupPosition, VoiceSearchExpListViewAdapter.lastChildPosition - 1, true);
                                    }
                                }, 200L);
                            }
                        }

                    });

            // The flat list is hidden only after the grouped adapter and listeners are in place.
            searchListView.setVisibility(View.GONE);
            floatingGroupExpandableList.setVisibility(View.VISIBLE);
        }

    }
}
