/*
 * Shows the recorded or scheduled programs of one DVR set-top box, lets the user sort them by
 * date, A-Z or content rating, jump through a side quick filter, open series folders and program
 * details, and check items to erase. onCreate reads the intent extras to pick the list type and
 * box, then sends a request through VolleyRequestManager. handleResponse parses the reply into
 * DVRListViewPojo objects, and helperToCallDVRSortUtils either reports an error or stores them and
 * calls callDVRSortUtils, which sorts them in a new DVRSortUtils and has displayInitialRecords
 * inflate one row per item through addItemsInToDVRList. Rows, checkBoxArray and the maps in ds
 * share one index, the row's child position in parentView, kept per recording id in
 * ds.idToPositionMap, so every rebuild clears the views and recreates ds together.
 * editOnClickListener toggles edit mode, checkbox changes fill deleteItemsList, and a successful
 * erase reply clears the list and reloads it sorted by date.
 */
package com.midarix.optimum2.dvr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.custom.DVRCustomAdapter;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.DVRMoreInfoUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.http.VolleyRequestManager.RequestType;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.BoxStorage;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.RecProgramListPojo;
import com.midarix.optimum2.pojo.RecProgramResultPojo;
import com.midarix.optimum2.pojo.ScheduledProgramListPojo;
import com.midarix.optimum2.pojo.ScheduledProgramResultPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.EraseMultipleRecordingsParser;
import com.midarix.optimum2.sax.parser.GetBoxStorageParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * class DVRRecorded this class is used to display DVR Recorded screen, for the
 * start of application Sort by date is called by default and page is displayed,
 * user can use the A-Z filter, Content Rating filter and Picker to navigate to
 * required item To edit the DVR, this class provides the methods
 * 
 * @extends BaseActivity
 * @implements DVRListScrollListener, EraseMultipleRecordingsListener, MoreInfoDismissListener
 * 
 */
public class DVRRecorded extends BaseActivity implements DVRListScrollListener, EraseMultipleRecordingsListener,MoreInfoDismissListener {
	
	private final String TAG = DVRRecorded.class.getSimpleName();
	/**
	 * Request codes for callAsyncTask, which switches on them to pick the API call; the values
	 * only have to differ from each other.
	 */
	private final int ERASE_MULTIPLE_TASK = 101;
	private final int GET_BOX_STORAGE = 102;
	private final int DVR_RECORD_TASK = 105;
	private final int DVR_SCH_TASK = 106;

	/**
	 * Set to this activity in onCreate; code that builds dialogs casts it back to Activity, so it
	 * must stay an Activity.
	 */
	private Context context;
	/**
	 * Whether any DVR box is available
	 * */
	private boolean isDVRAvailable = true;

	/** DVR Values are paired **/
	private boolean isDVRPaired = false;
	/**
	 * True while the set-top box picker dialog is open; stbOnTouchListener opens no second dialog
	 * while it is set, and that dialog's dismiss listener clears it.
	 */
	private boolean isStbPopup = false;
	/**
	 * Same guard for the sort picker opened by sortTouchListener: set after the dialog is shown,
	 * cleared when it is dismissed.
	 */
	private boolean ispicker = false;

	/**
	 * Either DVRCommon.DVR_RECORDING or DVRCommon.DVR_SCHEDULED, parsed from the intent extra
	 * "DVR"; it picks the request sent, the header text, the delete wording and how More Info is
	 * set up.
	 */
	public int dvrScreenType;
	
	
	/**
	 * Base text sizes chosen in onCreate, larger on large screens; most are passed through
	 * Utils.calculateFontSize where they are used.
	 */
	private float headerFont;
	private float dvrPickerFont;
	private float countFont;
	private float deleteFont;
	private float textFont;
	private float recFont;
	private float buttonFont;
	private float filterFont;

	/**
	 * Fractions of the device width for a list row and for the quick filter column, and the
	 * fallback row height in pixels when no density branch in calcualteUIElementSize applies.
	 */
	private final float LIST_WIDTH = (float)0.832;
	private final float FILTER_WIDTH = (float)0.127;
	private final float LIST_HEIGHT = (float)98;

	/**
	 * Index into STBHelper.stbListInDVR of the box being shown; pairDVR and the box picker keep it
	 * in step with STBHelper.selectStbDVR.
	 */
	private int selectedDVRItem;

	/**
	 * Program strings for the items being erased; the delete button fills it from the checked rows
	 * before the erase request reads it.
	 */
	List<String> prgListForDelete = new ArrayList<String>();
	/**
	 * Font size for all the UI elements in DVR List view
	 * */
	float listItemsFontSize;

	/**
	 * windowWidth is set to 70% of the display width when a picker opens and is passed as the
	 * width of every ErrorDialog built here.
	 */
	private int windowHeight;
	private int windowWidth;

	private DVRCustomAdapter stbListAdapter;
	/**
	 * Adapter of the sort picker; its tPosition is read in the dialog's dismiss listener to find
	 * the chosen sort.
	 */
	DVRValuesAdapter dvrListAdapter;
	/**
	 * Cancelled in clearAllActiveAsyncTaks when not null, which runs on destroy and when leaving
	 * through onBackPressed.
	 */
	SetPairingTask setPairing;
	SetPairingTask setPairing1;
	/**
	 * These row views are reassigned each time addItemsInToDVRList inflates a row, so they point
	 * at the most recently built row; populateRow1RightTextView writes into that row through them.
	 */
	TextView backArrow;
	TextView recorded;
	TextView edit;
	TextView folderIcon;
	TextView pgmType;
	TextView childText;
	ImageButton imHD;
	TextView row1Right;
	TextView row2Right;
	TextView textView;
	TextView titleBlockedText;
	Button mDelete;
	/**
	 * Starts as sort by date; only the sort picker's dismiss listener changes it, and a successful
	 * erase sets it back to date.
	 */
	private int selectedSort = DVRCommon.SORT_DATE;
	private LayoutInflater inflater;
	private DVRListScrollView scrollView = null;
	/**
	 * One entry per row of parentView, at the row's child position; ds.idToPositionMap turns a
	 * recording id into that index. Recreated in displayInitialRecords with ds.countOfCheckBox + 1
	 * slots.
	 */
	private CheckBox[] checkBoxArray;
	/**
	 * Row height in pixels from calcualteUIElementSize; a scroll offset divided by it gives the
	 * row at the top, and a row index times it gives a scroll target.
	 */
	private int listRowHeight = 0;
	private int listRowWidth = 0;
	private int quickFilterWidth = 0;

	/**
	 * Ids added and removed by checkOrUncheck; here its size is only logged.
	 */
	private List<String> selectedCheckBox = new ArrayList<String>();

	private CheckBox selectAllCheckBox;

	/**
	 * True while edit mode shows checkboxes and the delete bar; editOnClickListener flips it, and
	 * many layout steps branch on it.
	 */
	private boolean editButtonState = false;

	private RelativeLayout parentFilterView;
	private RelativeLayout dvrFilter;
	/**
	 * In A-Z mode, the heights of a letter entry and of a separator entry in the quick filter; in
	 * ratings mode, the height and bottom margin of every entry. filterOnTouchListener uses the
	 * same values to map a touch to an entry.
	 */
	private int alphaHeight = 0;
	private int betaHeight = 0;
	private int selectedVal;

	private RelativeLayout.LayoutParams relativeParams;
	private RelativeLayout parentView;

	/**
	 * Set to false when the screen is opened with fromWhere "Pie3dActivity"; pairing is then
	 * skipped, the box picker is disabled and the recorded list opens straight into edit mode.
	 */
	boolean isNotFromManageDVR = true;

	TextView headerDvr;
	/**
	 * When true, checkOrUncheck skips copying a folder's state to its episodes once and clears the
	 * flag.
	 */
	boolean youHaveClickedChild = false;
	TextView datePickerText;
	ImageView datTriangle;
	TextView countOfLists;
	LinearLayout stbDialogLayout;
	private ProgressBar bar;
	TextView dvrstbpicker;
	TextView percentage;
	ImageView stbTriangle;
	LinearLayout sortType;
	private RelativeLayout dvrListDataChildLayout;

	/**
	 * True while one series folder's episodes are shown on their own; onBackPressed uses it to
	 * rebuild the full list.
	 */
	private boolean insideChild = false;
	/**
	 * Count and ids of checked rows that are not folders, kept by checkBoxOnChangeListener; the
	 * delete button text and the erase request read them.
	 */
	private int checkBoxSelectedCount = 0;
	private List<String> deleteItemsList = new ArrayList<String>();

	private LinearLayout dvrListViewParentLayout;

	/**
	 * Result of the latest checkBlocked call; callers read it right after calling checkBlocked, so
	 * its value belongs to that item only.
	 */
	boolean isItemBlocked;

	/**
	 * This activity; sortTouchListener uses it to reach the window manager.
	 */
	private DVRRecorded currItem;

	RelativeLayout progressBarLayout;

	CustomSlidingDrawer drawer;
	/**
	 * Sends the requests; replies come back through handleResponse with the API name.
	 */
	private VolleyRequestManager requestManager;
	/**
	 * Recording id of the last top-level row added; episode rows added after it are mapped to it
	 * in ds.childToParentMap.
	 */
	private int parentId;
	private int prevSTB;
	private String spacer = " ";

	/**
	 * Object holds the values calculated from API and have all data Sorting are
	 * performed for the same obj
	 * */
	private DVRSortUtils ds;
	/**
	 * Id of the last row clicked through showOrHideChild; the Cancel branch of edit mode uses it
	 * to count a folder's episodes when inside a folder.
	 */
	String id;
	/**
	 * Id of the folder whose episodes are open; entering edit mode inside a folder counts its
	 * episodes through it.
	 */
	String parentRecId;
	/**
	 * Last non-empty list parsed from the server; each sort builds a new DVRSortUtils from it, and
	 * scheduled More Info receives it whole.
	 */
	List<DVRListViewPojo> listDVRListViewPojo = new ArrayList<DVRListViewPojo>();
	private ProgressBar progressBar;
	private Handler mHandler;

	/**
	 * The More Info popup opened from a row, kept so onResume and closeEpisodePopup can close it.
	 */
	private EpisodeMoreInfo episodeMore;

	/**
	* @method onResume
	* 
	*         Logs the landing screen to Crashlytics and closes any open
	*         more info popup
	**/
	@Override
	protected void onResume() {
		CrashlyticsHelper
				.log(CrashlyticsData.CrashlyticsPageNameEnum.Recorded_Scheduled_LandingScreen.toString());
		super.onResume();
		
		// Closes a More Info popup that was still open when the activity went to the background.
		if(episodeMore != null) {		
			episodeMore.closePopup();		
		}
	}

	/**
	 * @method calcualteUIElementSize
	 * 
	 *         this is used to calculate the UIElement hieight and width With
	 *         respect to screen size
	 **/
	private void calcualteUIElementSize() {

		// Row width is 83.2% of the device width; for example 1080 px gives 898.
		float temp = LIST_WIDTH * Utils.deviceWidthInPixels;
		listRowWidth = (int) (temp);
		float listRowHeightTemp;
		// Row height is picked by density band, tested in this order: 2.75 to 3 gives 191, above 3
		// gives 245, 1.8 up to 2.75 gives 142, at most 1 gives 83, and between 1 and 1.8 gives 127
		// on large HD screens or 98 otherwise.
		if (Utils.deviceDensity >= 2.75f && Utils.deviceDensity <= 3) {
			listRowHeightTemp = (float) 191.1;
		} else if (Utils.deviceDensity > 3) {
			listRowHeightTemp = (float) ((245.0));
		} else if (Utils.deviceDensity >= 1.8f) {
			listRowHeightTemp = (float) ((142.100));
		} else if (Utils.deviceDensity <= 1) {
			listRowHeightTemp = (float) ((83.3));
		} else if (Utils.isLargeScreenHD) {
				listRowHeightTemp = (float) ((127.4));
		} else {
			listRowHeightTemp = LIST_HEIGHT;
		}
		listRowHeight = (int) (listRowHeightTemp);
		quickFilterWidth = (int) (FILTER_WIDTH * Utils.deviceWidthInPixels);

		// Screen height is capped at 800 px before the filter entry heights are scaled from a 480
		// px base.
		int height;
		if (Utils.deviceHeightInPixels > 800)
			height = 800;
		else
			height = Utils.deviceHeightInPixels;

		// The divisions are integer divisions done before the scale factor. For a height of 800 at
		// density 2 in A-Z mode: 800*16/480 = 26, times 1.5 gives 39; 800*10/480 = 16, times 1.5
		// gives 24. Date sorting leaves both heights as they were.
		if (selectedSort == DVRCommon.SORT_A_Z) {
			if (Utils.deviceDensity >= 1.8f) {
				alphaHeight = (int) (height * 16 / 480 * 1.5);
				betaHeight = (int) (height * 10 / 480 * 1.5);
			} else if (Utils.isLargeScreenHD) {
				alphaHeight = (int) (height * 14 / 480 * 1.9);
				betaHeight = (int) (height * 7 / 480 * 1.9);
			} else {
				alphaHeight = height * 14 / 480;
				betaHeight = height * 7 / 480;
			}
		} else if (selectedSort == DVRCommon.SORT_RATINGS) {
			if (Utils.deviceDensity >= 1.8f) {
				alphaHeight = (int) (height * 16 / 480 * 1.9);
				betaHeight = (int) (height * 10 / 480 * 1.9);
			} else if (Utils.isLargeScreenHD) {
				alphaHeight = (int) (height * 14 / 480 * 1.9);
				betaHeight = (int) (height * 7 / 480 * 1.9);
			} else {
				alphaHeight = height * 14 / 480;
				betaHeight = height * 7 / 480;
			}
		}
	}

	/**
	 * @method calculateEllipsize
	 * 
	 *         this is used to calculate the String length to set the max width
	 *         for every textview
	 **/

	private int calculateEllipsize(String text, float listItemsFontSize) {
		if (text == null) {
			text = "";
		}
		// Measures with a throwaway TextView using the list typeface at 4 sp above the given size;
		// its Paint supplies the pixel bounds.
		Rect bounds = new Rect();
		TextView testTextView = new TextView(context);
		Typeface callSignFace = Typefaces.get(context,
				FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
		testTextView.setTypeface(callSignFace);
		testTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 4 + listItemsFontSize);
		testTextView.setText(text);
		Paint textPaint = testTextView.getPaint();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		// Returns the text width plus 20 px; a null or empty text measures 0 wide, giving 20.
		return bounds.width() + 20;

	}
	/**
	 * @method calculateValidRating
	 * 
	 *         this is used to calculate the valid Rating from TvRating and MPAA Rating
	 **/

	private String calculateValidRating(DVRListViewPojo recObj){
		// Both levels start at -1 for unknown; a known rating's level is its position in
		// ds.contentRatings.
		int tvRatingLevel = -1;
		int mpaaRatingLevel = -1;
		String tvRating = recObj.TVRatings;
		if (tvRating != null) {
			// Ratings are reduced to upper-case letters and digits before lookup. For example,
			// "tv-14" becomes "TV14". An unknown or missing rating gets level -1.
			tvRating = tvRating.replaceAll("[^a-zA-Z0-9]", "").trim().toUpperCase();
			if(ds.ratingsMap.containsKey(tvRating)){
				tvRatingLevel = ds.contentRatings.indexOf(ds.ratingsMap.get(tvRating));
			}else{
				tvRatingLevel = -1;
			}
		}
		String mpaaRating = recObj.MPAARatings;
		if (mpaaRating != null) {
			mpaaRating = mpaaRating.replaceAll("[^a-zA-Z0-9]", "")
					.trim().toUpperCase();
			if(ds.ratingsMap.containsKey(mpaaRating)){
				mpaaRatingLevel = ds.contentRatings.indexOf(ds.ratingsMap.get(mpaaRating));
			}else{
				mpaaRatingLevel = -1;
			}
		}
		
		// The rating with the higher level wins and a tie keeps the TV rating. For example TV
		// level 2 and MPAA level 5 return the normalized MPAA text; if neither is known the result
		// is an empty string. The text returned is the normalized form, not the raw field.
		if(mpaaRatingLevel < 0 && tvRatingLevel < 0){
			tvRating = "";
		}else if(tvRatingLevel < mpaaRatingLevel){
			tvRating = mpaaRating;
		}
		
		return tvRating;
	}

	/**
	 * @method addItemsInToDVRList
	 * 
	 *         add the List items in the DVR List view This is a central method
	 *         invoked by other methods depending on parent or child Item
	 **/
	public void addItemsInToDVRList(Integer recId, int prevId
			, int i, boolean isParent, boolean indItem) {

		sortType.setVisibility(View.VISIBLE);
		// Each call inflates a new row and repoints the shared row fields to it, so the rest of
		// the method fills only this row.
		View v = inflater.inflate(R.layout.dvr_list_row, null, false);
		// The row's checkbox is stored at index i, the same index the row gets in parentView.
		checkBoxArray[i] = (CheckBox) v
				.findViewById(R.id.dvr_list_row_check_box);
		
		textView = (TextView) v
				.findViewById(R.id.dvr_list_row_line_1_left_text);
		titleBlockedText = (TextView) v
				.findViewById(R.id.dvr_list_row_line_1_left_text_title_blocked);
		folderIcon = (TextView) v
				.findViewById(R.id.dvr_list_row_line_2_folder_icon);
		pgmType = (TextView) v
				.findViewById(R.id.dvr_list_row_line_2_left_text);
		DVRListViewPojo dvrListViewPojo =  new DVRListViewPojo();
		
		childText = (TextView) v
				.findViewById(R.id.dvr_list_row_line_2_left_text_SE);
		imHD = (ImageButton) v
				.findViewById(R.id.dvr_list_row_line_2_hd_icon);
		row1Right = (TextView) v
				.findViewById(R.id.dvr_list_row_line_1_right_text);
		row2Right = (TextView) v
				.findViewById(R.id.dvr_list_row_line_2_right_text);
		dvrListDataChildLayout=(RelativeLayout) v.findViewById(R.id.dvr_list_row_data_layout);
		Utils.returnView(textView, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, listItemsFontSize, context);
		Utils.returnView(titleBlockedText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, listItemsFontSize, context);
		Utils.returnView(pgmType, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, listItemsFontSize, context);
		Utils.returnView(childText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, listItemsFontSize, context);
		Utils.returnView(folderIcon, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(filterFont), context);
		Utils.returnView(row2Right, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, listItemsFontSize, context);
		Utils.returnView(row1Right, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, listItemsFontSize, context);
		
		
		
		// Top-level single items and episodes are looked up in ds.recIdToObjMap; folder rows
		// replace this with the entry from ds.recIdToParentObjMap below.
		DVRListViewPojo dvrListViewPojoInd = ds.recIdToObjMap.get(recId
				.toString());
		
		// isParent with indItem marks a top-level single recording, isParent without indItem a
		// series folder, and indItem without isParent an episode inside a folder.
		if (isParent && indItem) {
			String ratings = calculateValidRating(dvrListViewPojoInd);
			checkBlocked(ratings, dvrListViewPojoInd.TVSubRating,
					dvrListViewPojoInd.callsign);
			// The title is swapped for "Title Blocked" only when the PIN setting and the
			// hide-blocked-titles setting are both ON and the item is blocked; its checkbox is
			// then disabled, so select-all passes it by.
			if(SettingsUtils.pinONOff !=null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff) && dvrListViewPojoInd!=null 
					&& SettingsUtils.hideBlockedTitles !=null && "ON".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)){
				if(dvrListViewPojoInd!=null && isItemBlocked){
				titleBlockedText.setText("Title Blocked");
				titleBlockedText.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				checkBoxArray[i].setEnabled(false);
				}
			}
			if (dvrListViewPojoInd.Title != null) {
				textView.setText(dvrListViewPojoInd.Title);
			} 
			// Writes the start time or the day into row1Right of this row.
			populateRow1RightTextView(dvrListViewPojoInd.StartTime);
			
			Logging.d("Alex", "Casey", "dvrListViewPojo.StartTime" + dvrListViewPojoInd.StartTime);
			
			StringBuilder sb = new StringBuilder();
			sb = populateRow2LeftTextView(dvrListViewPojoInd);
			if(sb.length() == 0){
				childText.setVisibility(View.GONE);
			}else{
				childText.setText(sb.toString());
			}
			// The rating text follows the season and runtime text. Example: with text in sb and
			// rating TV14 it becomes " TV14", with sb empty ",TV14", and for HD items a comma and
			// a space are added, as in " TV14, ".
			if (dvrListViewPojoInd.TVRatings != null || dvrListViewPojoInd.MPAARatings != null) {
				String tempRatings;
				if(sb.length()>0){
					tempRatings = spacer+ratings;
				}else{
					tempRatings = ","+ratings;
				}
				
				
				if (dvrListViewPojoInd.HDTV != null
						&& (dvrListViewPojoInd.HDTV).equalsIgnoreCase("HD"))
					tempRatings = tempRatings+","+spacer;
				
				pgmType.setText(tempRatings);
			} 
			
			if(dvrListViewPojoInd.callsign!=null){
				row2Right.setText(dvrListViewPojoInd.callsign);
			} 
			
		}

		// Folder row: data comes from the parent map and the episode count from
		// ds.parentChildRecIDMap.
		if (isParent && !indItem) {
			dvrListViewPojoInd = ds.recIdToParentObjMap.get(recId.toString());
			
			String ratings = calculateValidRating(dvrListViewPojoInd);
			checkBlocked(ratings, dvrListViewPojoInd.TVSubRating, dvrListViewPojoInd.callsign);
			if(SettingsUtils.pinONOff !=null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff) && dvrListViewPojoInd!=null 
					&& SettingsUtils.hideBlockedTitles !=null && "ON".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)){
				if(dvrListViewPojoInd!=null && isItemBlocked){
				titleBlockedText.setText("Title Blocked");
				titleBlockedText.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				checkBoxArray[i].setEnabled(false);
				}
			}
			int layoutWidth = 0;
			
			if (dvrListViewPojoInd.Title != null) {
				textView.setText(dvrListViewPojoInd.Title);
			} 
			int childCount = 0;
			// A folder with no entry in parentChildRecIDMap keeps a count of 0 and shows no number
			// on its folder icon.
			if (ds.parentChildRecIDMap.containsKey(recId.toString())) {
				childCount = ds.parentChildRecIDMap.get(recId.toString()).size();
			}

			if (childCount > 0) {
				Logging.i("DVRRecorded",
						"Number of episodes in folder icon----------", ""
								+ childCount);
				folderIcon.setText(String.valueOf(childCount));
			}
			// Folders show "Series, " as type, and "---" in place of the channel when a callsign
			// exists.
			pgmType.setText("Series, ");
			
			if(dvrListViewPojoInd.callsign!=null){
				row2Right.setText("---");
			}
			
			populateRow1RightTextView(dvrListViewPojoInd.StartTime);
			childText.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// With layoutWidth 0 the title gets the full device width here; the setTextViewWidth
			// call near the end of the method sets its width again.
			lp.width = Utils.deviceWidthInPixels - layoutWidth;
			textView.setLayoutParams(lp);
		} else {
			// Only folder rows keep the folder icon.
			folderIcon.setVisibility(View.GONE);
		}

		if (dvrListViewPojoInd.HDTV != null
				&& (dvrListViewPojoInd.HDTV).equalsIgnoreCase("HD")) {
			imHD.setVisibility(View.VISIBLE);
		}

		
		// The row view and its checkbox both take the recording id as view id; BELOW rules,
		// allCheckBoxReset and select-all rely on this to find the previous row and the checkbox
		// inside a row.
		v.setId(recId);

		// The count is the number of entries in ds.recIdToObjMap, shown with " RECORDINGS" only in
		// edit mode.
		countOfLists.invalidate();
		if (editButtonState) {
			countOfLists.setText(ds.recIdToObjMap.size() + " RECORDINGS");
		}else{
			countOfLists.setText(""+ds.recIdToObjMap.size());
			
		}
		
		v.setOnClickListener(viewOnClickListener);
		checkBoxArray[i].setId(recId);

		checkBoxArray[i].setOnClickListener(checkBoxOnClickListener);
		checkBoxArray[i].setOnCheckedChangeListener(checkBoxOnChangeListener);
		 // Minimum height is 10 px more than the height set in the row's layout params below.
		 v.setMinimumHeight(listRowHeight + 10);

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearParams.leftMargin = 10;

		LinearLayout dvrCheckBoxLinearLayout = (LinearLayout) v.findViewById(R.id.dvr_list_row_check_box_layout);
		
		RelativeLayout.LayoutParams dvrListDataChildLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dvrListDataChildLayoutParms.leftMargin= (int)(3 * Utils.deviceDensity);
		
		if(i>=0){
			dvrListDataChildLayoutParms.topMargin=(int)(8 * Utils.deviceDensity);
		}

		// Records row position i under the recording id; checkOrUncheck, showOrHideChild and the
		// checkbox array reach a row through this map.
		ds.idToPositionMap.put(recId, i);
		// Episode rows are indented by the leftMargin dimension, placed right of the checkbox
		// column, and show the episode title when there is one, else the series title.
		if (!isParent && indItem) {

			
			String ratings = calculateValidRating(dvrListViewPojoInd);
			checkBlocked(ratings, dvrListViewPojoInd.TVSubRating, dvrListViewPojoInd.callsign);
			if(SettingsUtils.pinONOff !=null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff) && dvrListViewPojoInd!=null 
					&& SettingsUtils.hideBlockedTitles !=null && "ON".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)){
				if(dvrListViewPojoInd!=null && isItemBlocked){
				titleBlockedText.setText("Title Blocked");
					titleBlockedText.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
					checkBoxArray[i].setEnabled(false);
				}
			}
			
			dvrListDataChildLayoutParms.leftMargin = getResources().getDimensionPixelSize(R.dimen.leftMargin);
			dvrListDataChildLayoutParms.topMargin=(int)(8 * Utils.deviceDensity);
			dvrListDataChildLayoutParms.addRule(RelativeLayout.RIGHT_OF,dvrCheckBoxLinearLayout.getId());
			dvrListDataChildLayout.setLayoutParams(dvrListDataChildLayoutParms);

			if (dvrListViewPojoInd.EpisodeTitle != null) {
				textView.setText(dvrListViewPojoInd.EpisodeTitle);
			} else {
				textView.setText(dvrListViewPojoInd.Title);
			}
			
			populateRow1RightTextView(dvrListViewPojoInd.StartTime);
			StringBuilder sb = new StringBuilder();
			sb = populateRow2LeftTextView(dvrListViewPojoInd);
			if(sb.length() == 0){
				childText.setVisibility(View.GONE);
			}else{
				childText.setText(sb.toString());
			}

			if (dvrListViewPojoInd.TVRatings != null || dvrListViewPojoInd.MPAARatings != null) {
				String tempRatings;
				if(sb.length()>0){
					tempRatings = spacer+ratings;
				}else{
					tempRatings = ","+ratings;
				}
				
				if (dvrListViewPojoInd.HDTV != null
						&& (dvrListViewPojoInd.HDTV).equalsIgnoreCase("HD"))
					tempRatings = tempRatings+","+spacer;
				
				pgmType.setText(tempRatings);
			} 
			
			if(dvrListViewPojoInd.callsign!=null){
				row2Right.setText(dvrListViewPojoInd.callsign);
			} 
		} 
			

		
			// Outside edit mode the checkbox column is hidden; editOnClickListener shows it again
			// when edit mode starts.
			if (!editButtonState) {
				dvrListDataChildLayoutParms.addRule(RelativeLayout.RIGHT_OF,dvrCheckBoxLinearLayout.getId());
				dvrListDataChildLayout.setLayoutParams(dvrListDataChildLayoutParms);
				dvrCheckBoxLinearLayout.setVisibility(View.GONE);
				
			}
		

		checkBoxArray[i].setLayoutParams(linearParams);
		// Single recordings and episodes get the list checkbox image, folders the folder checkbox
		// image.
		if (indItem) {
			checkBoxArray[i].setButtonDrawable(R.drawable.dvr_list_checkbox);
		} else if (isParent) {
			checkBoxArray[i].setButtonDrawable(R.drawable.dvr_folder_checkbox);
		}

		relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams.height = listRowHeight;

		// Episode rows start hidden and are mapped to parentId, the last top-level row added; this
		// holds because displayInitialRecords adds each folder's episodes right after the folder.
		if (!isParent) {
			v.setVisibility(View.GONE);
			ds.childToParentMap.put(recId, parentId);
		} else {
			v.setVisibility(View.VISIBLE);
			parentId = recId;
		}
		
		// The title width leaves room for the right-hand text. Example: listRowWidth 898 and a
		// right text 100 px wide give 120 from calculateEllipsize and a title width of 898 - 140 =
		// 758.
		int ellipSize = calculateEllipsize(row1Right.getText().toString(), listItemsFontSize);
		setTextViewWidth(ellipSize,textView);
		// Each row after the first is placed below the row whose view id is prevId.
		if (i > 0) {
			relativeParams.addRule(RelativeLayout.BELOW, prevId);
			parentView.addView(v, relativeParams);
		} else {
			parentView.addView(v, relativeParams);
		}
	}

	/**
	 * Returns the season, episode and runtime text for the second line. The season text is saved
	 * and the builder cleared; it is written back only with the runtime, so an item without start
	 * and end time yields an empty builder even with season and episode.
	 */
	private StringBuilder populateRow2LeftTextView(
			DVRListViewPojo dvrListViewPojo) {
		StringBuilder sb = new StringBuilder();
		String seriesEpisode = null;
		// Example: season 2 and episode 5 save "(S2 E5)".
		if(dvrListViewPojo.SeasonNumber != null && dvrListViewPojo.EpisodeNumber != null){
			sb.append("(");
			sb.append("S"+dvrListViewPojo.SeasonNumber+" ");
			sb.append("E"+dvrListViewPojo.EpisodeNumber);
			sb.append(")");
			if(sb.length()>0){
				seriesEpisode = sb.toString();
				sb.delete(0, sb.length());
			}
		}
		// calculateRuntime formats the length from start and end time; the text ends with a comma,
		// which the rating text in addItemsInToDVRList follows.
		if(dvrListViewPojo.EndTime != null && dvrListViewPojo.StartTime != null){
			String runTime = DVRMoreInfoUtils.calculateRuntime(dvrListViewPojo.StartTime, dvrListViewPojo.EndTime,true);
			if(seriesEpisode  != null){
				sb.append(seriesEpisode+", ");
			}
			sb.append(runTime+",");
		}
	
		return sb;
	}

	/**
	 * @method populateRow1RightTextView
	 * 
	 *         Shows the start time for today's programs, otherwise the day and
	 *         date, in the right text view of the first row
	 * @param startTime
	 **/
	
	private void populateRow1RightTextView(String startTime) {
		
		// Two dates count as the same day when the weekday, month and day tokens of
		// Date.toString() match; the year is not compared.
		if (startTime != null) {
			Date d = DVRSortUtils.calculateDate(startTime);
			String[] pgmDay = d.toString().split(" ");
			Logging.i(TAG, "populateRow1RightTextView", "API day "+pgmDay[0]);
			Logging.i(TAG, "populateRow1RightTextView", "start time"+startTime);
			Date currentDate = new Date();
			String[] currentDay = currentDate.toString().split(" ");
			Logging.i(TAG, "populateRow1RightTextView", "today day "+currentDay[0]);
			if(pgmDay[0].equalsIgnoreCase(currentDay[0]) && 
					pgmDay[1].equalsIgnoreCase(currentDay[1]) &&
					pgmDay[2].equalsIgnoreCase(currentDay[2])) {
				// For today the second space-separated token of startTime is read as HHMM, keeping
				// only its first four characters.
				String[] showTime = startTime.split( " " );
				if (showTime[1].length() > 4) {
					showTime[1] = showTime[1].substring(0, 4);
				}
				int time = Integer.parseInt(showTime[1].trim());
				StringBuilder sb = new StringBuilder();
				
				// 24-hour to 12-hour conversion. Examples: 1930 becomes 730 and prints "7:30 PM";
				// 1205 prints "12:05 PM"; 0005 parses to 5, whose hour 0 prints as 12, giving
				// "12:05 AM". Minutes below 10 get a leading zero.
				if(time >= 1300) {
					time = time - 1200;
					Logging.i(TAG, "populateRow1RightTextView", "Show time in 12 hr format "+time);
					sb.append(time/100);
					sb.append(":");
					String val = String.valueOf(time%100);
					if(val.length() == 1) {
						sb.append("0");
					}
					sb.append(time%100);
					sb.append(" PM");
				    
				} else if (time >= 1200 && time < 1300) {
						sb.append(time/100);
						sb.append(":");
						String val = String.valueOf(time%100);
						if(val.length() == 1) {
							sb.append("0");
						}
						sb.append(time%100);
						sb.append(" PM");
				} else {
					sb.append(time/100 == 0 ? 12 : time/100);
					sb.append(":");
					String val = String.valueOf(time%100);
					if(val.length() == 1) {
						sb.append("0");
					}
					sb.append(time%100);
					sb.append(" AM");
				}
				
				row1Right.setText(sb.toString());
				int ellipSize = calculateEllipsize(sb.toString(), listItemsFontSize);
				setTextViewWidth(ellipSize,textView);
			} else {
				// Other days show the weekday abbreviation from Date.toString() followed by
				// month/day without leading zeros, read through the deprecated Date getters.
				String[] day = d.toString().split(" ");
				int month = d.getMonth()+1;
				int date = d.getDate();
				StringBuilder dateBuild = new StringBuilder();
				dateBuild.append(day[0]+" ");
				dateBuild.append( month);
				dateBuild.append("/");
				dateBuild.append(date);
				row1Right.setText(dateBuild.toString());
				int ellipSize = calculateEllipsize(dateBuild.toString(), listItemsFontSize);
				setTextViewWidth(ellipSize,textView);
				
			}
			
			
		} else {
			// Without a start time the title width becomes listRowWidth - 20.
			setTextViewWidth(0, textView);
		}

		
	}

	/**
	* @param dvrProgramList
	* @return List<String>
	* 
	* Builds the program strings used by the erase request
	*/
	private List<String> getStringData(List<ProgramPojo> dvrProgramList){
		// Local list with the same name as the field; the delete button assigns the result to the
		// field. One string per program, in the same order.
		List<String> prgListForDelete = new ArrayList<String>();
		for(ProgramPojo prgPojo : dvrProgramList){
	           String prgInfo = DVRMoreInfoUtils.getProgramStringForDelete(prgPojo);     
	           prgListForDelete.add(prgInfo);
	    }
		return prgListForDelete;
	}


	
	/**
	 * @param ellipSize
	 * @param txtView
	 * @method setTextViewWidth
	 * 
	 *         This method is used to set the Text view width
	 * 
	 **/
	private void setTextViewWidth(int ellipSize,TextView txtView){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Width is the row width minus the reserved width plus 20 px. Example: 898 - (120 + 20) =
		// 758.
		lp.width = listRowWidth - (ellipSize + 20);
		Logging.d(TAG, "textView - Width", ""+(listRowWidth - (ellipSize + 20)) );
		txtView.setLayoutParams(lp);
		txtView.invalidate();
	}
	/**
	* @method onCreate
	* 
	*         This method is a callback when activity is created on UI Performs
	*         onlyone time when activity gets created
	**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashlyticsHelper
		.log(CrashlyticsData.CrashlyticsPageNameEnum.Recorded_Scheduled_LandingScreen.toString());
		Typeface face77;
		float listItemFont;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dvr_recorded);

		context = this;
		
		currItem = this;
		// Large-screen sizes are 4 above the others, except filterFont, which is 10 against 4.5.
		if (Utils.isLargeScreen) {
			headerFont = (float) (13.85);
			dvrPickerFont = (float) (14.75);
			countFont = (float) (16.65);
			deleteFont = (float) (17.60);
			textFont = (float) (13.45);
			recFont = (float) 18.50;
			buttonFont = (float) 12;
			filterFont = (float) 10;
			listItemFont = (float) 12.15;
		} else {
			headerFont = (float) (9.85);
			dvrPickerFont = (float) (10.75);
			countFont = (float) (12.65);
			deleteFont = (float) (13.60);
			textFont = (float) (9.45);
			recFont = (float) 14.50;
			buttonFont = (float) 8;
			filterFont = (float) 4.5;
			listItemFont = (float) 8.15;		
		}
		
		// Only the list item size is converted once and kept in a field; the others are converted
		// where they are used.
		listItemsFontSize = Utils.calculateFontSize(listItemFont);

		face77 = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_77_BOLD);
		
		// Marks "Date" as the only selected entry of the sort picker, matching selectedSort's
		// starting value.
		for (int i = 0; i < SettingsUtils.dvrValues.size(); i++) {
			if (SettingsUtils.dvrValues.get(i).getListValue()
					.equalsIgnoreCase("Date")) {
				SettingsUtils.dvrValues.get(i).setSelected(true);
			} else {
				SettingsUtils.dvrValues.get(i).setSelected(false);
			}
		}

		dvrstbpicker = (TextView) findViewById(R.id.dvr_header_picker);
		dvrstbpicker.setTypeface(face77);
		dvrstbpicker.setTextSize(Utils.calculateFontSize(dvrPickerFont));

		bar = (ProgressBar) findViewById(R.id.dvr_recording_screen_progressBar);
		
		// This activity is passed as the response handler, so replies arrive in handleResponse.
		requestManager = new VolleyRequestManager(this,this); 

		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		mHandler = new Handler();
		SlidingDrawerUtil.initialize(this, "Dvr", mHandler);

		countOfLists = (TextView) findViewById(R.id.dvr_total_recordings);
		countOfLists.setTextColor(Color.parseColor("#64A09B"));
		backArrow = (TextView) findViewById(R.id.dvr_backarrow);
		backArrow.setBackgroundResource(R.drawable.dvr_back_tap_state);

		mDelete = (Button) findViewById(R.id.dvr_delete_button);
		mDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Delete.toString());
				// Nothing happens when no recording is checked.
				if (deleteItemsList.size() > 0) {
					OmnitureData.sendTrackLink(Utils.navigationPath
							+ " | Delete", context,
							OptimumApplication.getInstance());
					
					Logging.d(TAG, "Omniture Delete", Utils.navigationPath
							+ " | Delete");
					String errorMessage = "";
					// Recorded lists build the confirmation from two strings around the count;
					// scheduled lists use checkSeriesOrNot, which words it by whether a series is
					// involved.
					if (dvrScreenType == DVRCommon.DVR_RECORDING) {
						errorMessage = getResources().getString(R.string.dvr_rec_confirmation_1);
						errorMessage +=" " + String.valueOf(deleteItemsList.size()) + " ";
						errorMessage +=getResources().getString(R.string.dvr_rec_confirmation_2);
						Logging.d(TAG, "OnDeleteClick", errorMessage);
					} else if (dvrScreenType == DVRCommon.DVR_SCHEDULED) {
						errorMessage =  checkSeriesOrNot(deleteItemsList);
					}
					// Every id in deleteItemsList is a non-folder row id, so its pojo is in
					// ds.recIdToObjMap; the program strings are prepared now and read later by the
					// erase request.
					List<ProgramPojo> prgPojoList = new ArrayList<ProgramPojo>();
					for(String deleteId:deleteItemsList){
						prgPojoList.add(ds.recIdToObjMap.get(deleteId).getProgramData());
					}
					prgListForDelete=getStringData(prgPojoList);
					DeleteRecordings deleteRecordPopup = new DeleteRecordings(DVRRecorded.this,deleteItemsList.size(),errorMessage,dvrScreenType);
					final Dialog errorDialogHolder = deleteRecordPopup.createDeleteDialog();
					errorDialogHolder.show();
					// Yes closes the dialog, sends one tracking link for one item or for several,
					// then posts the erase request; the reply reaches eraseRecordingStatus.
					deleteRecordPopup.popupYes.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(errorDialogHolder!=null && errorDialogHolder.isShowing())
								errorDialogHolder.dismiss();
								
							if (deleteItemsList.size() == 1){
								OmnitureData.sendTrackLink(Utils.navigationPath +" | Delete | One",
										context, OptimumApplication.getInstance());
							}else if(deleteItemsList.size() > 1){
								OmnitureData.sendTrackLink(Utils.navigationPath +" | Delete | All",
										context, OptimumApplication.getInstance());
							}
							callAsyncTask("",ERASE_MULTIPLE_TASK);
							
						}
						});					

					deleteRecordPopup.popupNo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							OmnitureData.sendTrackLink(Utils.navigationPath +" | Delete | No",
									context, OptimumApplication.getInstance());
								if(errorDialogHolder!=null && errorDialogHolder.isShowing())
									errorDialogHolder.dismiss();
						}

					});


				}

			}
		});
		Utils.returnView(countOfLists, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(countFont), context);

		Utils.returnView(mDelete, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(deleteFont), context);
		
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.main_lay);
		// Stores the last touch position on the main layout in picX and picY; returning false lets
		// the touch go on to other handlers.
		rel.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				picX = (int)event.getX();
				picY = (int)event.getY();
				return false;
			}
		});
		
		backArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {			
				backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dvr_back));
				onBackPressed();

			}
		});

		backArrow.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				backArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_back_tap));
				return false;
			}
		});
		headerDvr = (TextView) findViewById(R.id.dvr_recorded);
		recorded = (TextView) findViewById(R.id.dvr_recorded1);
		edit = (TextView) findViewById(R.id.dvr_edit);
		sortType=(LinearLayout)findViewById(R.id.date_picker_click_layout);
		datePickerText=(TextView)findViewById(R.id.dvr_date_header_picker);
		datTriangle=(ImageView)findViewById(R.id.dvr_date_picker);
		Utils.returnView(datePickerText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(textFont), context);

		sortType.setOnTouchListener(sortTouchListener);
		progressBar = (ProgressBar) findViewById(R.id.dvr_recorded_progress_bar);
		edit.setOnClickListener(editOnClickListener);
		selectAllCheckBox = (CheckBox) findViewById(R.id.dvr_select_all_checkbox);
		selectAllCheckBox.setOnClickListener(checkBoxOnClickListener);
		stbDialogLayout=(LinearLayout)findViewById(R.id.picker_click_layout);
			Utils.returnView(headerDvr, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(textFont),context);
		
			Utils.returnView(recorded, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(recFont), context);

			Utils.returnView(edit, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
				"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(headerFont), context);

		// Header width leaves room for the back arrow and the Edit/Cancel text
		int recordedAcceptedLength = Utils.deviceWidthInPixels
				- (backArrow.getMeasuredWidth()
						+ calculateEllipsize(" Cancel ",
								Utils.calculateFontSize(headerFont)) + 105);
		setTextViewWidth(recordedAcceptedLength,recorded);
		
		
		
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.width = recordedAcceptedLength;
		relParams.addRule(RelativeLayout.BELOW, R.id.dvr_recorded);
		relParams.addRule(RelativeLayout.RIGHT_OF, R.id.dvr_backarrow);
		// The negative top margin of 6 dp pulls the title up toward the header above it.
		relParams.setMargins(0, (int)(-6*Utils.deviceDensity), 0, 0);
		Logging.d(TAG, "Header - Width", ""+(recordedAcceptedLength+20) );
		recorded.setLayoutParams(relParams);
		
		
		percentage = (TextView) findViewById(R.id.progress_percentage);
		percentage.setText("0%");
		if (bar!=null)		
			bar.setProgress(0);
		percentage.setTextSize(Utils
				.calculateFontSize(textFont));
		percentage.setTypeface(face77);
		stbTriangle=(ImageView)findViewById(R.id.dvr_picker);

		// The picker triangle shows only when there is more than one DVR box.
		int listSize = STBHelper.stbListInDVR.size();
		if (listSize>1)
			stbTriangle.setVisibility(View.VISIBLE);
		else
			stbTriangle.setVisibility(View.INVISIBLE);


		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
				String fromWhere = extras.getString("fromWhere");
				// Opened from the storage view: list type, box serial number, alias and storage
				// value all come from extras, the box picker is disabled and pairing is skipped.
				if(fromWhere!=null && fromWhere.equalsIgnoreCase("Pie3dActivity")){
					String values = extras.getString("DVR");
					// Here the "DVR" extra must hold a number, as parseInt throws otherwise.
					dvrScreenType = Integer.parseInt(values);
					String sNo = extras.getString("serialNo");
					String alias = extras.getString("aliasName");
					String boxValue=extras.getString("filled");
					Logging.i(TAG, "[Intent Value]", values);
						showDVRScreen(sNo);
						stbTriangle.setVisibility(View.GONE);
						stbDialogLayout.setEnabled(false);
						dvrstbpicker.setText(alias);
						BoxStorage bx=new BoxStorage();
						bx.setFreeSpace(boxValue);
						// The "filled" extra is stored as free space; boxStorage then shows 100
						// minus it.
						boxStorage(bx);
					isNotFromManageDVR = false;
					recorded.setText("MANAGE DVR");
				}
				else {
				// Normal entry: nothing is requested unless the "DVR" extra is present, and the
				// selected box's serial number is used.
				String values = extras.getString("DVR");
				if(values!=null) {
					dvrScreenType = Integer.parseInt(values);
					showProgressBar();
					String selectedSTBSerialNumber=STBHelper.getSelectedDVRSerialNumber();
					showDVRScreen(selectedSTBSerialNumber);
					}
				}
			}		
			// Pairing only marks the selected box and sets the picker label; it sends no request.
			if (isNotFromManageDVR)
				pairDVR();
				
			int size=STBHelper.stbListInDVR.size();
			if (size>1)
				stbDialogLayout.setOnTouchListener(stbOnTouchListener);
			progressBarLayout=(RelativeLayout)findViewById(R.id.progressBarLayout);
			dvrListViewParentLayout = (LinearLayout) findViewById(R.id.dvr_list_window);
			// Row and filter sizes must be computed before listRowWidth sizes the select-all row.
			calcualteUIElementSize();
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			ll.width = listRowWidth;
			RelativeLayout v = (RelativeLayout) findViewById(R.id.dvr_select_all_checkbox_layout);
			v.setLayoutParams(ll);
			// The spinner shows and the list stays hidden until displayInitialRecords makes it
			// visible.
			progressBar.setVisibility(View.VISIBLE);
			dvrListViewParentLayout.setVisibility(View.GONE);
			
			parentFilterView = (RelativeLayout) findViewById(R.id.dvr_filter);
			// Both the filter container and its touch layout feed filterOnTouchListener.
			parentFilterView.setOnTouchListener(filterOnTouchListener);
			LinearLayout filterLinearLayout = (LinearLayout) findViewById(R.id.dvr_filter_touch);
			filterLinearLayout.setOnTouchListener(filterOnTouchListener);

		}
		
	

	/**
	 * Touch position stored by the main layout's touch listener.
	 */
	int picX,picY;
	/**
	 * Display density, refreshed each time a picker opens.
	 */
	float scale;
	/**
	 * Returns the delete confirmation text for scheduled items, depending on
	 * whether any of them belongs to a series
	 */
	
	public String checkSeriesOrNot(List<String> deletItemList) {
		String string = null;

		// A single item gets the series wording when its SeriesId is present and parses to a
		// nonzero number; SeriesId must be numeric when present, as parseInt throws otherwise.
		if (deletItemList.size() == 1) {
			Iterator<String> iterator = deletItemList.iterator();
			if (iterator.hasNext()) {
				String deleteId = iterator.next();
				if (ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId != null
						&& Integer.parseInt(ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId) != 0) {
					Logging.i(TAG, "Checking the series id",
							ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId);
					string = getResources().getString(
							R.string.dvr_sch_single_confirmation_series);
				} else {
					Logging.i(TAG, "Checking the series id",
							ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId);
					string = getResources().getString(
							R.string.dvr_sch_single_confirmation_single);
				}

			}

		} else {
			// With several items, or an empty list, the series wording is used if any one item
			// belongs to a series.
			boolean masterCheck = false;
			for (String deleteId : deletItemList) {
				if (ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId != null
						&& Integer.parseInt(ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId) != 0) {
					Logging.i(TAG, "Checking the series id--Multiple",
							ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId);
					masterCheck = true;
				} else {
					Logging.i(TAG, "Checking the series id--multiple",
							ds.recIdToObjMap.get(deleteId).getProgramData().SeriesId);
				}
			}
			if (masterCheck)
				string = getResources().getString(
						R.string.dvr_sch_multiple_confirmation_series);
			else
				string = getResources().getString(
						R.string.dvr_sch_multiple_confirmation_single);
		}

		return string;
	}

	private void dvrReset() {
		// Clears every box's selected flag so that pairDVR can mark one.
		for (int i = 0; i < STBHelper.stbListInDVR.size(); i++) {
			STBHelper.stbListInDVR.get(i).setSelected(false);
		}
	}

	private void pairDVR() {
		dvrReset();
		
		selectedDVRItem = 0;
		// A negative selectStbDVR means no box was chosen yet: the first box is taken when the
		// list has any; otherwise isDVRAvailable turns false and the box picker later shows the
		// no-DVR message.
		if (STBHelper.selectStbDVR < 0) {
			Logging.d(TAG, "pairDVR", "DVR not paried");
			if (STBHelper.stbListInDVR != null
					&& STBHelper.stbListInDVR.size() > 0
					&& STBHelper.stbListInDVR.size() > STBHelper.selectStbDVR) {
				selectedDVRItem = 0;
				STBHelper.selectStbDVR = selectedDVRItem;
				
				Logging.d(TAG, "pairDVR",
						"Call Pair API for the first element");
				STBHelper.stbListInDVR.get(selectedDVRItem).setSelected(true);
				dvrstbpicker.setText(STBHelper.stbListInDVR
						.get(selectedDVRItem).getText());
				STBHelper.selectStbDVR = selectedDVRItem;
		
			
			
			}else {
				isDVRAvailable = false;
			}

		} else {
			// A stored index is used only when it lies inside the list.
			if ((STBHelper.stbListInDVR != null && STBHelper.stbListInDVR.size() >= STBHelper.selectStbDVR+1)) {
				dvrstbpicker.setText(STBHelper.stbListInDVR.get(
						STBHelper.selectStbDVR).getText());
				STBHelper.stbListInDVR.get(STBHelper.selectStbDVR)
						.setSelected(true);
			}
		}
	}

	private String getDeleteButtonText() {
		// Empty text for any screen type other than recorded or scheduled.
		String deleteButtonText = "";
		if (dvrScreenType == DVRCommon.DVR_RECORDING) {
			deleteButtonText = getResources().getString(R.string.rec_delete_button_text);
		} else if (dvrScreenType == DVRCommon.DVR_SCHEDULED) {
			deleteButtonText = getResources().getString(R.string.sch_delete_button_text);
		}
		return deleteButtonText;
	}

	private void showDVRScreen(String selectedSTBSerialNumber) {
		// Other screen types request nothing.
		switch (dvrScreenType) {
		case DVRCommon.DVR_RECORDING:
			Logging.i(TAG, "showDVRScreen", "GETDVRRECORDED programs called");
			callREcordingsAPI(selectedSTBSerialNumber);
			
			break;

		case DVRCommon.DVR_SCHEDULED:
			callSchedulingsAPI(selectedSTBSerialNumber);
			break;
		default:
			break;
		}
	}


	
	
private void callREcordingsAPI(String serialNumber) {
	// Without a serial number no request is sent and the user sees a message instead.
	if(serialNumber!= null){
		callAsyncTask(serialNumber,DVR_RECORD_TASK);
		 }
else {
	displayMessage("No STB Paired, DVR Recordings cannot be obtained",
	PopupType.BLUE);
}


	}


private void callSchedulingsAPI(String serialNumber) {
	if(serialNumber!=null){
		callAsyncTask(serialNumber, DVR_SCH_TASK);
		 }
	else
	displayMessage("No STB Paired, DVR Schedules cannot be obtained", PopupType.BLUE);
	}

public int sortTypeValue(String value) {
	// Maps the picker text to a sort constant, ignoring case; unknown text gives 0.
	if (value.equalsIgnoreCase("date"))
		return DVRCommon.SORT_DATE;
	else if (value.equalsIgnoreCase("a-z"))
		return DVRCommon.SORT_A_Z;
	else if (value.equalsIgnoreCase("Content Rating"))
		return DVRCommon.SORT_RATINGS;

	return 0;
}

/**
 * @method updateDVRListView
 * 
 *         reloads the recorded or scheduled list for the selected DVR box
 **/
public void updateDVRListView() {
	// Shows the spinner, then requests the list for the box selected now; for recordings the
	// header is first reset to DVR and RECORDED.
	showProgressBar();

	String selectedSerialNumber=STBHelper.getSelectedDVRSerialNumber();
	
	switch (dvrScreenType) {
	case DVRCommon.DVR_RECORDING:
		displayInitialScreenHeader();
		Logging.i(TAG, "Checking for deletion","update called--inside DVR recording");
		callREcordingsAPI( selectedSerialNumber);

		break;
	case DVRCommon.DVR_SCHEDULED:
		callSchedulingsAPI(selectedSerialNumber);
		break;
	default:
		break;
	}
}

private void displayMessage(final String errMess, final PopupType popupType){
	// Shows a blue dialog whose OK button only dismisses it.
	ErrorDialog errDialog = new ErrorDialog((Activity) context, errMess, popupType,200, windowWidth, 1);
	final Dialog errorDialogHolder = errDialog.createBlankDialog();
	errorDialogHolder.show();
	
	errDialog.popupOk.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(errorDialogHolder!=null && errorDialogHolder.isShowing())
				errorDialogHolder.dismiss();		
		}
		
	});
	
}

@Override
protected void onDestroy(){	
	// Cancels the pairing tasks before the activity is destroyed.
	clearAllActiveAsyncTaks();
	super.onDestroy();
}

private void clearAllActiveAsyncTaks() {
	if(setPairing != null){
		setPairing.cancel(true);
	}
	if(setPairing1 != null){
		setPairing1.cancel(true);
	}
		
}

private void callAsyncTask(String param, int pageId) {
	// Requests are only sent while Utils.networkStatus is true.
	if (Utils.networkStatus) {
		switch (pageId) {
		case ERASE_MULTIPLE_TASK:
			boolean isRecorded;
			if (dvrScreenType==DVRCommon.DVR_RECORDING)
				isRecorded=true;
			else
				isRecorded=false;
			
			// The body uses the selected box's serial number, the list type and prgListForDelete,
			// which the delete button filled just before.
			String jsonPostBody = DVREraseRecordingUtils.getEraseMultipleRecordingsPostBody(context,
					STBHelper.getSelectedDVRSerialNumber(),isRecorded,prgListForDelete);

			requestManager.sendRequest(APIName.DVRERASERECORDS, TAG, jsonPostBody,RequestType.POSTJSON);
			showProgressBar();
			
			break;

		case GET_BOX_STORAGE:
			requestManager.sendRequest(APIName.DVRBOXSTORAGE, TAG, null,RequestType.STRINGGET);
			break;
		case DVR_RECORD_TASK:
			// param is the box serial number; the header switches to RECORDED or SCHEDULED as the
			// request goes out.
			requestManager.sendRequestWithParam(APIName.DVRRECORDED, TAG, param, null, RequestType.STRINGGET);
			recorded.setText("RECORDED");
			break;
		case DVR_SCH_TASK:
			requestManager.sendRequestWithParam(APIName.DVRSCHEDULED, TAG, param, null, RequestType.STRINGGET);
			recorded.setText("SCHEDULED");
			break;
		default:
			break;

		}
	}
	}

private void displayNoInternetConnection() {
	// OK dismisses the dialog and then finishes the activity.
	ErrorDialog errDialog = new ErrorDialog((Activity)context, getResources().getString(R.string.no_network_connection) ,
			PopupType.BLUE, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		
		errDialog.popupOk.setOnClickListener(new View.OnClickListener(){

		public void onClick(View v) {
		if(errorDialogHolder!=null && errorDialogHolder.isShowing())
				errorDialogHolder.dismiss();
			finish();
			
			
		}
		
		});
		
}

public void hideProgressBar() {

	if (progressBar != null) {
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.dvr_recorded_progress_bar).setOnTouchListener(null);
	}
}

public void showProgressBar() {

	progressBar.setVisibility(View.VISIBLE);
	progressBar.bringToFront();
	// A listener returning true consumes touches on the spinner; hideProgressBar removes it.
	findViewById(R.id.dvr_recorded_progress_bar).setOnTouchListener(
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
}

public void checkBlocked(String combinedRating, String advisory,
		String callSign) {
	// Stores the parental-control result in isItemBlocked instead of returning it.
	isItemBlocked = ParentalControlsUtils.parentalControlBlockedStatus(
			combinedRating, advisory, callSign);
}

/**
 * Called on vertical scrolling of the custom DVRListScrollView; highlights
 * the quick filter entry of the row at the top of the list
 **/

@Override
public void onScrollChanged(DVRListScrollView scrollView, int l, int t,
		int oldl, int oldt) {
	// Only the list's own scroll view is handled.
	if (scrollView.equals(this.scrollView)) {
		// Row index at the top of the list. Example: row height 142 and offset 300 give 301/142 +
		// 1 = 3, reduced by 1 below to 2.
		int currItem = (t+1)/listRowHeight + 1;
		Logging.i("DVRListView", "onScrollChanged", " currItem=" + currItem
				+ "& y=" + t);
		String alphabet;
		int highlightPosition,higherRange=0,lowerRange = 0;
		String range;
		// Each entry's range is stored as the text "lower,higher"; the entry whose half-open range
		// holds the top row index is highlighted at its position in ds.alphabets, which is its
		// child index in the filter.
		if (selectedSort == DVRCommon.SORT_A_Z) {
			currItem = currItem-1;
			for (String a : ds.orderedAlphabetsList.keySet()) {
				alphabet = a;
				range = ds.orderedRangeList.get(alphabet);
				if(range!=null){
					StringTokenizer str = new StringTokenizer(range, ",");					
					while(str.hasMoreElements()){
						lowerRange = Integer.parseInt(str.nextElement().toString());
						higherRange = Integer.parseInt(str.nextElement().toString());
					}
				}
				if(currItem>=lowerRange && currItem<higherRange){
					highlightPosition = ds.alphabets.indexOf(alphabet);
					highlightScroll(highlightPosition);
					}
			}
			
		} else if (selectedSort == DVRCommon.SORT_RATINGS) {
			// Ratings use the same range test, and the highlighted index is the rating's position
			// in ds.contentRatings.
			currItem = currItem-1;
			for (String a : ds.orderedRangeList.keySet()) {
				alphabet = a;
				range = ds.orderedRangeList.get(alphabet);
				if(range!=null){
					StringTokenizer str = new StringTokenizer(range, ",");					
					while(str.hasMoreElements()){
						lowerRange = Integer.parseInt(str.nextElement().toString());
						higherRange = Integer.parseInt(str.nextElement().toString());
					}
				}
				if(currItem>=lowerRange && currItem<higherRange){
					highlightPosition = ds.contentRatings.indexOf(alphabet);
					highlightScroll(highlightPosition);
				}
			}
		}
	}
}

/**
 * @method onBackPressed
 * 
 *         Override the onbackpressed method <br>
 *         Load the appropriate child or parent according to the action
 **/

@Override
public void onBackPressed() {
	OmnitureData.send(Utils.navigationPath + " | Back",
			context, OptimumApplication.getInstance());
	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Back.toString());
	// Back in edit mode acts like pressing Cancel and sets the tracking path back to the list of
	// the active tab.
	if (editButtonState) {
		editOnClickListener.onClick(edit);
		if(OptimumConstants.currentActive.equalsIgnoreCase("Record")){
			Utils.navigationPath=OmnitureData.PageNameEnum.DVRRecordedList.toString();
		}
		else if(OptimumConstants.currentActive.equalsIgnoreCase("Schedule")){
			Utils.navigationPath=OmnitureData.PageNameEnum.DVRScheduledList.toString();
		}
	} else if (insideChild) {
		// Back from a folder rebuilds the whole list from the current ds and restores the header
		// and the quick filter.
		Logging.i(TAG, "onBackPressed", "Inside a Child");
		if (editButtonState){
            editOnClickListener.onClick(edit);
		}
		scrollView.scrollTo(0, 0);
		insideChild = false;
		parentView.removeAllViews();
		parentFilterView.removeAllViews();
		displayInitialRecords();
		displayInitialScreenHeader();
		LinearLayout filterLinearLayout = (LinearLayout) findViewById(R.id.dvr_filter_layout);
		filterLinearLayout.setVisibility(View.VISIBLE);
	} else {
		// Otherwise the pending tasks are cancelled and the activity closes.
		clearAllActiveAsyncTaks();
		super.onBackPressed();
	}
}

/**
 * @method showOrHideChild
 * 
 *         This logic is called when parent Item is clicked <br>
 *         From the recording id, the corresponding parent and Child lists are
 *         matched and shown appropriately
 * @param v
 **/
private void showOrHideChild(View v) {
	// The clicked row's view id is its recording id.
	id = String.valueOf(v.getId());
	List<Integer> childLocation = new ArrayList<Integer>();
	DVRListViewPojo dvrListViewPojo = new DVRListViewPojo();
	dvrListViewPojo = ds.recIdToParentObjMap.get(id);

	// Folder row: outside edit mode its episodes are shown alone; in edit mode they only toggle
	// open or closed in place.
	if (ds.parentChildRecIDMap.containsKey(id)) {
				
		parentRecId = id;
		String childRating = ds.recIdToRatingsMap.get(id);
		String childAlphabet="";
		// The folder's first letter, upper-cased, picks the A-Z range to adjust; a null title
		// leaves it empty and no adjustment is made.
		if (dvrListViewPojo.Title != null ) {
			childAlphabet = dvrListViewPojo.Title.substring(0, 1)
			.toUpperCase();
			
		}
		Logging.d(TAG, "showOrHideChild", "childAlphabet - "
				+ childAlphabet);
		if (!editButtonState) {
			sortType.setVisibility(View.GONE);
			insideChild = true;
			headerDvr.setText("RECORDED");
			recorded.setText(dvrListViewPojo.Title);
			Logging.i(TAG, "showOrHideChild",
					"Size ------"
							+ ds.parentChildRecIDMap.get(id).size());
			countOfLists.setText(""
					+ ds.parentChildRecIDMap.get(id).size());
			LinearLayout filterLinearLayout = (LinearLayout) findViewById(R.id.dvr_filter_layout);
			filterLinearLayout.setVisibility(View.GONE);

		} else {
			sortType.setVisibility(View.VISIBLE);
			insideChild = false;
		}

		// Each episode row flips between visible and gone; isHidden ends up reflecting the last
		// episode flipped and tells the sort helper whether rows closed or opened.
		boolean isHidden = false;
		int childCount = ds.parentChildRecIDMap.get(id).size();
			for (String recIdString : ds.parentChildRecIDMap.get(id)) {
				int cId = Integer.parseInt(recIdString);
				childLocation.add(ds.idToPositionMap.get(cId));
				if (parentView.getChildAt(ds.idToPositionMap.get(cId)).getVisibility() == View.VISIBLE) {
					parentView.getChildAt(ds.idToPositionMap.get(cId)).setVisibility(
							View.GONE);
					isHidden = true;
				} else {
					parentView.getChildAt(ds.idToPositionMap.get(cId)).setVisibility(
							View.VISIBLE);
					isHidden = false;
				}
				
			}
			// childCount is passed so ds can shift the filter ranges by the number of rows shown
			// or hidden.
			if (selectedSort == DVRCommon.SORT_RATINGS) {
				Logging.d(TAG, "showOrHideChild - childRAting", childRating);
				ds.onChildOpenSortByRating(childRating,
						childCount, isHidden);
			} else if (selectedSort == DVRCommon.SORT_A_Z) {
				if (!childAlphabet.equalsIgnoreCase("")) {
					ds.onChildOpenSortByAToZ(childAlphabet,
							childCount, isHidden);
				}
			}
		// Outside edit mode every row that is not one of these episodes is hidden and the list
		// scrolls to the top.
		if (!editButtonState) {
			for(int i=0;i<parentView.getChildCount();i++){
				if(!childLocation.contains(i)){
					parentView.getChildAt(i).setVisibility(View.GONE);
				}else{
					parentView.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
			scrollView.scrollTo(0, 0);
		}
	} else {
		// A non-folder row opens More Info outside edit mode; in edit mode the click does nothing
		// here.
		if (!editButtonState) {
			DVRListViewPojo dvrListViewPojoToBePassed = ds.recIdToObjMap
					.get(id);
			boolean validMoreInfo = true;
			if(dvrListViewPojoToBePassed!=null){
				String ratings = calculateValidRating(dvrListViewPojoToBePassed);
				checkBlocked(ratings, dvrListViewPojoToBePassed.TVSubRating, dvrListViewPojoToBePassed.callsign);
				// The pojo gets the selected box serial number before it is handed to More Info.
				dvrListViewPojoToBePassed.serialNumber=STBHelper.getSelectedDVRSerialNumber();
				// The blocked state computed just above tells the popup whether the item is
				// locked.
				episodeMore = new EpisodeMoreInfo(this, this, isItemBlocked);
				switch (dvrScreenType) {
				case DVRCommon.DVR_RECORDING:
					dvrListViewPojoToBePassed.isRecorded=true;
					episodeMore.setMoreInfoDVRRecData(dvrListViewPojoToBePassed);
					episodeMore.initialLoadMoreInfo(0L, 7,
							ART_NAME.DVR_MoreInfoOverlay.toString(),
							ART_NAME.DVR_MoreLikeThis.toString());
					OmnitureData.send(Utils.navigationPath + " | MoreInf",
							context, OptimumApplication.getInstance());
					break;

				// Scheduled items also pass the full list to More Info.
				case DVRCommon.DVR_SCHEDULED:
					dvrListViewPojoToBePassed.isRecorded=false;
					episodeMore.setMoreInfoDVRRecData(dvrListViewPojoToBePassed);
					episodeMore.setMoreInfoDVRRecDataFullList(listDVRListViewPojo);
					episodeMore.initialLoadMoreInfo(0L, 7,
							ART_NAME.DVR_MoreInfoOverlay.toString(),
							ART_NAME.DVR_MoreLikeThis.toString());
					OmnitureData.send(Utils.navigationPath + " | MoreInf",
							context, OptimumApplication.getInstance());
					break;
				default:
					break;
				}
			}else validMoreInfo=false;
				
				
				// Shown when the id has no entry in ds.recIdToObjMap.
				if(!validMoreInfo){
					Utils.displayMessage("Program Information not available. Please try later.",
        			((Activity) context),PopupType.BLUE);						
				}

		}
	}
}

/**
 * @method checkOrUncheck
 * 
 *         This logic is called when checkbox is clicked
 *         depending on the parent and child tree structure , the parent and child are checked or uncheck accordingly
 * @param v
 **/

private void checkOrUncheck(View v) {
	String id = String.valueOf(v.getId());
	boolean checked;
	int cId;
	// Folder checkbox: its state is copied to each episode, and the folder id is kept once in
	// selectedCheckBox while checked.
	if (ds.recIdToParentObjMap.containsKey(id)) {
		if (checkBoxArray[ds.idToPositionMap.get(v.getId())].isChecked()) {
			checked = true;
		} else {
			checked = false;
		}
		// setChecked on each episode fires checkBoxOnChangeListener, which adds or removes the
		// episode in deleteItemsList.
		if (!youHaveClickedChild) {
			for (String recIdString : ds.parentChildRecIDMap.get(id)) {
				cId = Integer.parseInt(recIdString);
				checkBoxArray[ds.idToPositionMap.get(cId)].setChecked(checked);
				if (checked) {
					selectedCheckBox.remove(id);
					selectedCheckBox.add(id);
				} else {
					selectedCheckBox.remove(id);
				}
			}
			
		} else {
			youHaveClickedChild = false;
		}
	} else {
		// Checking an episode also checks its folder.
		if (checkBoxArray[ds.idToPositionMap.get(v.getId())].isChecked()) {
			checked = true;
			selectedCheckBox.add(id);

			if (ds.childToParentMap.containsKey(v.getId())) {
				int parentId = ds.idToPositionMap.get(ds.childToParentMap.get(v
						.getId()));
				Logging.d(TAG, "checkOrUncheck", "child's " + v.getId()
						+ " : parent Id - " + parentId);
				checkBoxArray[parentId].setChecked(checked);

			}
		} else {
			// Unchecking an episode unchecks its folder only when no other episode in that folder
			// is still checked.
			checked = false;
			selectedCheckBox.remove(id);
			boolean anyOneOfChildSelected = false;

			if (ds.childToParentMap.containsKey(v.getId())) { 
				int parentId = ds.childToParentMap.get(v.getId());
				for (String recIdString : ds.parentChildRecIDMap.get(String.valueOf(parentId))) {
					cId = Integer.parseInt(recIdString);
					if (checkBoxArray[ds.idToPositionMap.get(cId)].isChecked()) {
						anyOneOfChildSelected = true;
						break;
					}
				}
				if (!anyOneOfChildSelected) {
					checkBoxArray[ds.idToPositionMap.get(parentId)]
							.setChecked(checked);
				}

			}

		}
	}
	// Any uncheck clears the select-all box.
	if (checked == false) {
		selectAllCheckBox.setChecked(checked);
	}
	Logging.i(TAG, "checkUnCheck Count", "" + selectedCheckBox.size());
}

/**
 * @method allCheckBoxReset
 * 
 *         This logic is called when Edit Cancel is clicked Reset the all
 *         checkbox values to false
 **/
private void allCheckBoxReset() {
	((CheckBox) findViewById(R.id.dvr_select_all_checkbox))
			.setChecked(false);

	// Each row's checkbox is found by the row's id, unchecked, then run through checkOrUncheck so
	// folders and deleteItemsList follow.
	if (parentView != null) {

		for (int i = 0; i < parentView.getChildCount(); i++) {
			RelativeLayout rowLayout = (RelativeLayout) parentView
					.getChildAt(i);
			LinearLayout checkBoxLayout = (LinearLayout) rowLayout
					.findViewById(R.id.dvr_list_row_check_box_layout);
			CheckBox checkBox = (CheckBox) checkBoxLayout
					.findViewById(rowLayout.getId());
			checkBox.setChecked(false);
			checkOrUncheck(checkBox);
		}
	}
}

/**
 * @param rowNumber
 * @method highlightScroll
 * 
 *     Highlights the entry at rowNumber in the quick filter and resets the
 *     others; in A-Z mode odd rows are separators
 **/
public void highlightScroll(int rowNumber) {
	Logging.i("DVRListView", "highlightScroll", "" + rowNumber);
	if (selectedSort == DVRCommon.SORT_A_Z) {

		// A-Z filter: odd positions are separator images, even positions letters; all are reset to
		// the dim look before the chosen one is brightened.
		for (int i = 0; i < ds.alphabets.size(); i++) {
			if (parentFilterView.getChildAt(i) != null) {
				if (i > 0 && i % 2 != 0) {
					((Button) parentFilterView.getChildAt(i)
							.findViewById(R.id.dvr_filter_row_button))
							.setBackgroundResource(R.drawable.dvr_a_z_filter_seperator_grey);
				} else {
					Button listText = (Button) parentFilterView
							.getChildAt(i).findViewById(
									R.id.dvr_filter_row_button);
					listText.setTextColor(Color.parseColor("#61708B"));
					listText.setShadowLayer(0, 0, 0,
							Color.parseColor("#61708B"));
				}
			}
		}
		// A separator switches to the white image; a letter gets the bright color and a glow.
		if (parentFilterView.getChildAt(rowNumber) != null) {
			if (rowNumber > 0 && rowNumber % 2 != 0) {
				((Button) parentFilterView.getChildAt(rowNumber)
						.findViewById(R.id.dvr_filter_row_button))
						.setBackgroundResource(R.drawable.dvr_a_z_filter_seperator_white);
			} else {
				Button listText = (Button) parentFilterView
						.getChildAt(rowNumber).findViewById(
								R.id.dvr_filter_row_button);
				listText.setTextColor(Color.parseColor("#D0D0D0"));
				listText.setShadowLayer(3.f, 0, 0,
						Color.parseColor("#FFFFFF"));
			}
		}
	} else if (selectedSort == DVRCommon.SORT_RATINGS) {
		// Ratings filter: every entry is a label, reset to dim before the chosen one is
		// brightened.
		for (int i = 0; i < ds.contentRatings.size(); i++) {
			if (parentFilterView.getChildAt(i) != null && i >= 0) {
				Button listText = (Button) parentFilterView
						.getChildAt(i).findViewById(
								R.id.dvr_filter_row_button);
				listText.setTextColor(Color.parseColor("#61708B"));
				listText.setShadowLayer(0, 0, 0,
						Color.parseColor("#61708B"));
			}
		}
		if (parentFilterView.getChildAt(rowNumber) != null && rowNumber >= 0) {
			Button listText = (Button) parentFilterView.getChildAt(rowNumber)
					.findViewById(R.id.dvr_filter_row_button);
			listText.setTextColor(Color.parseColor("#D0D0D0"));
			listText.setShadowLayer(3.f, 0, 0, Color.parseColor("#FFFFFF"));
			}
	}
}

/**
 * @method hideMainMenu
 * 
 *         hide the Main Menu Layout in screen
 **/
private void hideMainMenu() {
	((LinearLayout) findViewById(R.id.dvr_main_menu)).setVisibility(View.GONE);
	// Edit mode swaps the main menu for the delete bar; showMainMenu does the reverse.
	showDeleteButtonLayout();
}

/**
 * @method showMainMenu
 * 
 *         show the Main Menu Layout in screen
 **/
private void showMainMenu() {
	((LinearLayout) findViewById(R.id.dvr_main_menu))
			.setVisibility(View.VISIBLE);
	hideDeleteButtonLayout();
}

/**
 * @method hideDeleteButtonLayout
 * 
 *         hide button layout from screen
 **/
private void hideDeleteButtonLayout() {
	((LinearLayout) findViewById(R.id.dvr_delete_button_layout))
			.setVisibility(View.GONE);
}

/**
 * @method showDeleteButtonLayout
 * 
 *         show button layout from screen
 **/
private void showDeleteButtonLayout() {
	((LinearLayout)findViewById(R.id.dvr_delete_button_layout)).setVisibility(View.VISIBLE);
}

/**
 * Has no body, so the call at the end of edit cancel does nothing.
 */
private void hideChildren() {}

/**
 * @method updateDeleteButtonText
 * 
 *         Update the Action text and count
 **/

private void updateDeleteButtonText() {
	// With items checked the button is enabled and shows the count, for example the delete text
	// followed by " (3)"; with none it is disabled and shows the plain text.
	if (checkBoxSelectedCount > 0) {
		mDelete.setEnabled(true);
		String deleteButtonText = getDeleteButtonText();
		deleteButtonText = deleteButtonText + " (" + checkBoxSelectedCount+ ")";
		mDelete.setText(deleteButtonText);

		for (String id : deleteItemsList) {
			Logging.d(TAG, "updateDeleteButtonText",
					"List of Items to be deleted - recording ID   -   " + id);
		}
	} else {
		mDelete.setEnabled(false);
		mDelete.setText(getDeleteButtonText());
	}
}

/**
 * @method displayInitialScreenHeader
 * 
 *         update header
 **/
private void displayInitialScreenHeader() {
	headerDvr.setText("DVR");
	recorded.setText("RECORDED");
}

/**
 * @method displayInitialRecords
 * 
 *         display initial screen ui with filter and Sortedlist
 **/
private void displayInitialRecords() {
	// The quick filter is hidden for date sorting.
	if (selectedSort == DVRCommon.SORT_DATE) {
		parentFilterView.setVisibility(View.GONE);
	} else {
		parentFilterView.setVisibility(View.VISIBLE);
	}

	calcualteUIElementSize();
	dvrListViewParentLayout.setVisibility(View.VISIBLE);
	// parentView is assigned here; addItemsInToDVRList needs it, inflater and checkBoxArray, so
	// this method must run before any row is added.
	parentView = (RelativeLayout) findViewById(R.id.dvr_list);

	dvrFilter = (RelativeLayout) findViewById(R.id.dvr_filter);
	if (dvrFilter != null) {
		dvrFilter.setMinimumWidth(quickFilterWidth);
	}

	scrollView = (DVRListScrollView) findViewById(R.id.dvr_list_scroll);
	LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	ll.width = listRowWidth;
	if (scrollView != null) {
		scrollView.setLayoutParams(ll);
		scrollView.setScrollViewListener(this);
	}
	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	Logging.d(TAG, "onCreate", "CheckBox - Size" +  ds.countOfCheckBox);
	
	// One slot per counted checkbox, plus one.
	checkBoxArray = new CheckBox[ds.countOfCheckBox + 1];

	int i = 0;
	int prevId = 0;

	// Row order follows ds.sortedList: each top-level item is followed by its episodes, and i
	// counts every row. Example: folder A with episodes c1 and c2, then item B, gives positions 0,
	// 1, 2 and 3.
	for (String key : ds.sortedList) {
		
		boolean isParent = false;
		
		if (ds.parentChildRecIDMap.containsKey(key)) {
			isParent = true;
		} 

		Logging.d(TAG, "isParent", String.valueOf(isParent));
		int currentId = Integer.parseInt(key);
		
		// Folders go in with indItem false, single recordings with indItem true; both are
		// top-level rows.
		if(isParent)
			addItemsInToDVRList(currentId, prevId,
					i, true,false);
		else
			addItemsInToDVRList(currentId, prevId,
					i, true,true);
		prevId = currentId;
		i++;
		// Episodes are added right after their folder so they map to it as parentId.
		if (isParent) {
			for (String recIdString : ds.parentChildRecIDMap.get(key)) {
				int cId = Integer.parseInt(recIdString);
				addItemsInToDVRList(cId,  prevId, i, false,true);
				prevId = cId;
				i++;	
			}
		} 

	}
	
	Logging.i("DVRListview", "ParentView", String.valueOf(parentView.getChildCount()));
	i=0;
	
	if (selectedSort == DVRCommon.SORT_A_Z) {
		hideScrollBar();
		// ds.alphabets alternates letters and separators; odd positions get a blank label, the
		// grey separator image and betaHeight, even positions alphaHeight.
		for (String alphabet : ds.alphabets) {
			relativeParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			View v = inflater.inflate(R.layout.dvr_filter_row, null, false);
			Button buttonFilter = (Button) v
					.findViewById(R.id.dvr_filter_row_button);
			if (i > 0 && i % 2 != 0) {
				alphabet = "";
				buttonFilter
						.setBackgroundResource(R.drawable.dvr_a_z_filter_seperator_grey);
				relativeParams.height = betaHeight;
				if(Utils.isLargeScreen){
				relativeParams.leftMargin=55;
				}else{
					relativeParams.leftMargin=3;
				}	
			} else {
				if(Utils.isLargeScreen){
							relativeParams.leftMargin=55;
					}
				relativeParams.height = alphaHeight;
			}
			Utils.returnView(buttonFilter,
					FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP,LoginConstants.calculateFontSize(buttonFont,Utils.deviceDensity), context);
			buttonFilter.setText(" " + alphabet + " ");
			buttonFilter.setTextColor(Color.parseColor("#61708B"));
			// Filter entries take ids 1 to n, and each one is placed below the entry with id i,
			// the one before it.
			v.setId(i + 1);
				if (i > 0) {
					relativeParams.addRule(RelativeLayout.BELOW, i);
				}
			parentFilterView.addView(v, relativeParams);
			i++;
		}
	} else if (selectedSort == DVRCommon.SORT_RATINGS) {
		hideScrollBar();
		i=0;
		// Every rating entry is alphaHeight tall with a betaHeight bottom margin, so each takes
		// alphaHeight + betaHeight, the step filterOnTouchListener divides by.
		for (String ratingType : ds.contentRatings) {
			relativeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			View v = inflater.inflate(R.layout.dvr_filter_row, null, false);
			Button buttonFilter = (Button) v
					.findViewById(R.id.dvr_filter_row_button);
			
			relativeParams.height = alphaHeight;
			relativeParams.bottomMargin = betaHeight;
			
			Utils.returnView(buttonFilter,
					FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, LoginConstants.calculateFontSize(filterFont,Utils.deviceDensity), context);
			// Only the label changes; the entry in ds.contentRatings keeps its form.
			if(ratingType.equalsIgnoreCase("NC-ADULT"))
					ratingType = "NC-Adult";
			
			buttonFilter.setText(" " + ratingType + " ");
			buttonFilter.setTextColor(Color.parseColor("#61708B"));
			v.setId(i+1);
			if (i > 0) {
				relativeParams.addRule(RelativeLayout.BELOW, i);
			}
			parentFilterView.addView(v, relativeParams);
			i++;
		}
	}else if(selectedSort==DVRCommon.SORT_DATE){
		// Date sorting has no filter, so the scroll bar is shown.
		showScrollBar();
	}
	Logging.i("DVRListview", "ParentView", "Completed");
	}

private void showScrollBar() {
	// The scroll view spans list plus filter width, with right padding equal to the filter width,
	// so the outside-overlay scroll bar is drawn in the filter's space beside the rows.
	int scrollWidth = listRowWidth+quickFilterWidth;
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	lp.width = scrollWidth;
	if (scrollView != null) {
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setPadding(0, 0, quickFilterWidth, 0);
		lp.height = returnListViewHeight();
		scrollView.setLayoutParams(lp);
	}
}

private void hideScrollBar() {
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	lp.width = listRowWidth;
	
	lp.height = returnListViewHeight();
	if (scrollView != null) {
		scrollView.setLayoutParams(lp);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setPadding(0, 0, 0, 0);
	}
}
private int returnListViewHeight(){
	RelativeLayout selectAllCheckBoxLayout = (RelativeLayout) findViewById(R.id.dvr_select_all_checkbox_layout);
	LinearLayout rel = (LinearLayout) findViewById(R.id.dvrboxnames_picker);
	RelativeLayout topLayout =(RelativeLayout) findViewById(R.id.dvrlanding_screen_toplayout);
	RelativeLayout mainRel = (RelativeLayout) findViewById(R.id.main_lay);
	// Height left for the list: the main layout's measured height minus the select-all row, the
	// box picker, the top layout and 70 dp.
	int layoutHeight = mainRel.getMeasuredHeight();
	int height=0;
	height += selectAllCheckBoxLayout.getMeasuredHeight();
	height += rel.getMeasuredHeight();
	height += topLayout.getMeasuredHeight();
	height += (int)(70*Utils.deviceDensity); 
	return layoutHeight-height;
	
}
/**
 * @method hideDVRListViewDetails
 * 
 *         hide details from main page
 **/
private void hideDVRListViewDetails() {
	if (countOfLists != null) {
		countOfLists.setVisibility(View.GONE);
	}

	// Empties the list and the filter, then hides the count, sort control, edit text, select-all
	// box and delete bar.
	deleteChildren(parentView);
	deleteChildren(parentFilterView);
	hideScrollBar();
	sortType.setVisibility(View.GONE);
	
	hideEditButton();
	selectAllCheckBox.setVisibility(View.GONE);
	hideDeleteButtonLayout();
	View v = null; 
	// Setting edit state to true and calling the edit listener runs its Cancel branch, which puts
	// the screen back in normal mode; with the list empty, no rows are reset.
	editButtonState = true;
	editOnClickListener.onClick(v);
}

/**
 * @param v
 * @method deleteChildren
 * 
 */
private void deleteChildren(RelativeLayout v) {
	if (v != null && v.getChildCount() > 0) {
		v.removeAllViews();
	}
}

/**
 * @method callDVRSortUtils
 * 
 *         sorts the loaded list with the selected sort type and rebuilds the
 *         list UI
 **/

private void callDVRSortUtils() {
	// A new sort starts with nothing checked and a disabled delete button.
	deleteItemsList.clear();
	checkBoxSelectedCount = 0;
	updateDeleteButtonText();

	edit.setVisibility(View.GONE);

	countOfLists.setVisibility(View.VISIBLE);
	selectAllCheckBox.setChecked(false);
	
	
	// A fresh DVRSortUtils replaces ds, so all maps and positions from the earlier list are
	// dropped together with the views removed below.
	ds = new DVRSortUtils(dvrScreenType, selectedSort, listDVRListViewPojo);


	if (parentView != null && parentView.getChildCount() > 0) {
		Logging.d(TAG, "callDVRSortUtils", "Inside parentview delete");
		parentView.removeAllViews();
		parentFilterView.removeAllViews();
	}

	// Sorting must happen before displayInitialRecords reads ds.sortedList.
	ds.dvrListSort(selectedSort);

	displayInitialRecords();
	scrollView.scrollTo(0, 10);
	scrollView.scrollTo(0, 0);
	sortType.setVisibility(View.VISIBLE);
	switch (dvrScreenType) {
	case DVRCommon.DVR_RECORDING:
		// Opened from the storage view: the recorded list goes straight into edit mode with
		// checkboxes shown and titles shortened by ELLLIPSIZE_PADDING.
		if (!isNotFromManageDVR) {
			editButtonState = true;
			hideEditButton();
			mDelete.setText(getDeleteButtonText());
			countOfLists.setText(ds.recIdToObjMap.size() + " RECORDINGS");
			hideMainMenu();
			selectAllCheckBox.setVisibility(View.VISIBLE);

			for (int i = 0; i < parentView.getChildCount(); i++) {
				LinearLayout dvrCheckBoxLinearLayout = (LinearLayout) parentView
						.getChildAt(i).findViewById(
								R.id.dvr_list_row_check_box_layout);
				dvrCheckBoxLinearLayout.setVisibility(View.VISIBLE);
				TextView txtViewleft = (TextView)parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_left_text);
				TextView txtViewRight = (TextView)parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_right_text);
				int ellipSize = calculateEllipsize(
						txtViewRight.getText().toString(), listItemsFontSize);
				setTextViewWidth(ellipSize+DVRCommon.ELLLIPSIZE_PADDING,txtViewleft);
			}
			parentView.invalidate();
		} else {
			// Otherwise the Edit text is shown, but only outside edit mode and when there are
			// rows.
			showEditButton();
		}
		break;

	case DVRCommon.DVR_SCHEDULED:
		showEditButton();
		break;
	default:
		break;
	}
	hideProgressBar();
}

public void showNoDataFoundDialog(){
	// OK dismisses the dialog and calls onBackPressed, which leaves the screen unless edit mode or
	// a folder is open.
	ErrorDialog errDialog = new ErrorDialog(DVRRecorded.this,
			getResources().getString(R.string.dvr_recorded_api_not_working), PopupType.BLUE,
			200, windowWidth, 1);
	final Dialog errorDialogHolder = errDialog.createBlankDialog();
	errorDialogHolder.show();

	errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (errorDialogHolder != null && errorDialogHolder.isShowing()) {
				errorDialogHolder.dismiss();
			}
			onBackPressed();
		}
	});
}

private void helperForDisplayMessage(String recText, String schText){
	if (dvrScreenType == DVRCommon.DVR_RECORDING) {
		displayMessage(recText, PopupType.BLUE);
	} else {
		displayMessage(schText, PopupType.BLUE);
	} 
}

private void helperToCallDVRSortUtils(List<DVRListViewPojo> listDVRListViewPojo,int errorScenario,Status errorObject ){
	// A nonzero error code wins over the list and is shown with the backend's message.
	switch(errorScenario){
	case DVRCommon.SHOW_NO_ERROR:
		if(errorObject!=null && !(errorObject.getCode().equalsIgnoreCase("0"))) {
			displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(errorObject.getMessage(),errorObject.getCode()), 
					PopupType.BLUE);
			hideProgressBar();
			break;
		}
		// A null or empty list shows the no-data dialog.
		if ((listDVRListViewPojo == null || listDVRListViewPojo.size() == 0)) {
			showNoDataFoundDialog();
			hideProgressBar();
		} else {
			// The list is kept for later sorts; box storage is requested and the rows are built.
			this.listDVRListViewPojo = listDVRListViewPojo;
			callAsyncTask(" ",GET_BOX_STORAGE);
			callDVRSortUtils();
		}
		break;
	case DVRCommon.SHOW_NO_RESPONSE_API:
		helperForDisplayMessage(getResources().getString(R.string.dvr_recorded_api_not_working),
				getResources().getString(R.string.dvr_scheduled_api_not_working));
		hideProgressBar();
		break;
	case DVRCommon.SHOW_NO_RESULTS:
		helperForDisplayMessage(getResources().getString(R.string.dvr_rec_no_records),
				getResources().getString(R.string.dvr_sch_no_records));
		hideProgressBar();
		break;
	case DVRCommon.SHOW_INTERNAL_ERROR:
		displayMessage(getResources().getString(R.string.login_process_fail),PopupType.BLUE);
		hideProgressBar();
		break;
	// DVR_CANNOT_BE_REACHED and any other scenario not listed end here and do nothing.
	default:
		break;
	}
}

public void boxStorage(BoxStorage storage) {
	if(storage!=null){
	// The value is the free space percentage and the bar shows the used part. Example: "35" gives
	// 65%. An empty value gives 0%; any other value must be a whole number for parseInt.
	String percentagefilled = storage.getFreeSpace().toString();
	Logging.i(TAG,"boxStorage",percentagefilled);
	int i = 0;
	if (percentagefilled != null && !percentagefilled.equalsIgnoreCase("")) {
		int val = 100 - Integer.parseInt(percentagefilled);
		i = val;
	}
	if (bar!=null)
		bar.setProgress(i);
	percentage.setText(i+"%");
	}else{
		// Shown when no storage could be parsed.
		displayMessage("Unable to retrieve Box Storage. (Error D101)",PopupType.BLUE);
	}
}

		@Override
		public void eraseRecordingStatus(Status deleteStatus) {
			if(deleteStatus!=null && (deleteStatus.getCode() != null)){
				// Code "0" means the erase worked.
				if(deleteStatus.getCode().trim().equalsIgnoreCase("0")){
					Logging.d(TAG, "eraseRecordingStatus", "Inside Valid Delete");
					List<ProgramPojo> prgList= new ArrayList<ProgramPojo>();
					// A program with channel, callsign and start time is built for each erased id
					// and passed to GridIconService.removeElement; an id missing from ds gets an
					// empty pojo, so the loop goes on.
					for(String s:deleteItemsList){
						DVRListViewPojo dvrPojo=ds.recIdToObjMap.get(s);
						if(dvrPojo==null){
							dvrPojo=new DVRListViewPojo();
						}
						ProgramPojo prgPojo=new ProgramPojo();
						prgPojo.ChannelNumber=dvrPojo.ChannelNumber;
						prgPojo.callsign=dvrPojo.callsign;
						prgPojo.StartTime=dvrPojo.StartTime;
						prgList.add(prgPojo);
					}
					GridIconService.removeElement(prgList, dvrScreenType);
					deleteItemsList.clear();
					checkBoxSelectedCount=0;
					hideProgressBar();
					// The list is cleared, the success message shows, and the list is reloaded
					// sorted by date.
					hideDVRListViewDetails();
					if(dvrScreenType==DVRCommon.DVR_RECORDING)
						displayMessage(getResources().getString(R.string.dvr_rec_delete_successfully), PopupType.BLUE_SUCCESS);
					else if(dvrScreenType==DVRCommon.DVR_SCHEDULED)
						displayMessage(getResources().getString(R.string.dvr_sch_delete_successfully), PopupType.BLUE_SUCCESS);
					showProgressBar();
					selectedSort=DVRCommon.SORT_DATE;
					datePickerText.setText("Date");
					updateDVRListView();
				}
				else{
					// Any other code shows the backend message with its code.
					hideProgressBar();
					displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(deleteStatus.getMessage(), deleteStatus.getCode())
							,PopupType.BLUE);
				}
			}else{
				// No status, either from a failed request or an unparsed reply.
				displayMessage(getResources().getString(R.string.more_info_api_not_working), PopupType.BLUE);
				hideProgressBar();
			}
			
		}

		public void hideBlockTitles(){
			// After the PIN is entered in More Info, every row shows its real title and its
			// checkbox is enabled again; the loop relies on row index matching checkBoxArray
			// index.
			for(int i=0;i<parentView.getChildCount();i++){
				parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_left_text_title_blocked).setVisibility(View.GONE);
				parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_left_text).setVisibility(View.VISIBLE);
				checkBoxArray[i].setEnabled(true);
			
			}
		}
		
		@Override
		public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {
			// Re-marks the selected box before anything else.
			pairDVR();
			if(pcUnblocked){
				hideBlockTitles();
			}
			Logging.i(TAG,"Checking for deletion---isrefresh",""+ dvrRefressh);
			Logging.i(TAG,"Checking for deletion---screentype",""+ dvrScreenType);

			// A refresh requests box storage and reloads the list from the server.
			if(dvrRefressh){
				if (Utils.networkStatus) {
					requestManager.sendRequest(APIName.DVRBOXSTORAGE, TAG, null,RequestType.STRINGGET);
				}
			
				
				hideDVRListViewDetails();
				updateDVRListView();
			}
		}

		private void showEditButton() {			
			// The Edit text appears only outside edit mode and when ds has rows.
			if (!editButtonState && ds!=null && ds.sortedList!=null && ds.sortedList.size()>0) {
				TextView txt = (TextView) findViewById(R.id.dvr_edit);
				txt.setVisibility(View.VISIBLE);
			}
		}

		private void hideEditButton() {
			TextView txt = (TextView) findViewById(R.id.dvr_edit);
			txt.setVisibility(View.GONE);
		}

		@Override
		public void eraseRecordingCancelled(){
		}
		
		void closeEpisodePopup() {		
			if(episodeMore != null) {		
				episodeMore.closePopup();		
			}	
		}
		@Override
		public void handleResponse(APIName type, boolean isSuccess, String response) {
			// Each reply is parsed only on success; on failure null or false goes on, and the
			// handlers below turn it into an error message.
			switch (type) {
			
			case DVRBOXSTORAGE:
				BoxStorage storage=null ;
				if(isSuccess){
					GetBoxStorageParser gbs=new GetBoxStorageParser();
					storage=gbs.storageParse(response);
				}
				boxStorage(storage);
				break;

			case DVRRECORDED:
				formRecordedProgarm(isSuccess, response);
				break;
				
			case DVRSCHEDULED:
				formScheduledProgarm(isSuccess, response);
				break;
				
			
			case DVRERASERECORDS:
				Status deleteStatus;
				deleteStatus = null;
				if(isSuccess){
					deleteStatus = EraseMultipleRecordingsParser.getEraseRecordingResponse(response);
				}
				eraseRecordingStatus(deleteStatus);
				
				
				break;
				
			default:
				break;
			}
			
		}
		
		private void formRecordedProgarm(boolean isSuccess, String response) {
			// Unless a status block says otherwise, a parsed reply counts as no error.
			Status errorObject=new Status();
			int errorScenario=DVRCommon.SHOW_NO_ERROR;
			List<DVRListViewPojo> dvrRecordedList = new ArrayList<DVRListViewPojo>();
			if (isSuccess) {
				RecProgramResultPojo recPojo =  new DVRRecordedParser().parseRecordedAPI(response);
				// The backend status code and description, when present, decide the outcome below.
				if(recPojo !=null && recPojo.error!=null ){
					errorObject.setCode(String.valueOf(recPojo.error.StatusCode));
					errorObject.setMessage(recPojo.error.StatusDescription);
				}
				if (recPojo!=null && recPojo.result!=null ) {
					List<RecProgramListPojo> recordedList = recPojo.result.RecordedProgList;
		 			int i = 0;
		 			if (recordedList != null) {
		 				// Items without an element are skipped; the rest get ids 1, 2, 3 and so on
		 				// in reply order, and these ids become row view ids.
		 				for(RecProgramListPojo ind : recordedList){
			 				if (ind.RecordedProgElement != null) {
								DVRListViewPojo dvrPojo = new DVRListViewPojo();
								i++;
								if (ind.RecordedProgElement.Title != null) {
									dvrPojo.Title = ind.RecordedProgElement.Title;
								}
								else dvrPojo.Title="";
								dvrPojo.RecordingId = String.valueOf(i);
								dvrPojo.ImageList = ind.RecordedProgElement.ImageList;
								dvrPojo.imgUrl = ind.RecordedProgElement.imageUrl;
								dvrPojo.HDTV = ind.RecordedProgElement.HDTV;
								dvrPojo.LongDescription = ind.RecordedProgElement.LongDescription;
								dvrPojo.NumOfEpisodes = ind.RecordedProgElement.NumOfEpisodes;
								if(ind.RecordedProgElement.Program!=null)
									dvrPojo
											.uploadProgramData(ind.RecordedProgElement.Program);
								dvrRecordedList.add(dvrPojo);
								}
			 			}
		 			}
				}else{
					errorScenario=DVRCommon.SHOW_NO_RESPONSE_API;
				}
			}else {
				errorScenario=DVRCommon.SHOW_NO_RESPONSE_API;
			}
			// Code "0" with no items means no results, with items no error; "999" means the DVR
			// cannot be reached; any other code counts as no response. Without a code the earlier
			// choice stands.
			if(errorObject!=null && errorObject.getCode()!= null ){
				if(errorObject.getCode().equalsIgnoreCase("0") && dvrRecordedList.size()==0){
					errorScenario=DVRCommon.SHOW_NO_RESULTS;
				}else if(errorObject.getCode().equalsIgnoreCase("0") && dvrRecordedList.size()>0){
					errorScenario=DVRCommon.SHOW_NO_ERROR;
				}else if(errorObject.getCode().equalsIgnoreCase("999")){
					errorScenario=DVRCommon.DVR_CANNOT_BE_REACHED;
				}else{
					errorScenario=DVRCommon.SHOW_NO_RESPONSE_API;
				}
			}
			helperToCallDVRSortUtils(dvrRecordedList,errorScenario,errorObject);
		}

		private void formScheduledProgarm(boolean isSuccess, String response) {
			Status errorObject=new Status();
			int errorScenario=DVRCommon.SHOW_NO_ERROR;
			List<DVRListViewPojo> dvrScheduledList = new ArrayList<DVRListViewPojo>();
			if (isSuccess) {
				ScheduledProgramResultPojo recPojo = new DVRScheduledParser().parseScheduleAPI(response);
				if(recPojo !=null && recPojo.error!=null ){
					errorObject.setCode(String.valueOf(recPojo.error.StatusCode));
					errorObject.setMessage(recPojo.error.StatusDescription);
				}
				// Same steps as for recordings, reading the scheduled map; titles here may stay
				// null.
				if (recPojo!=null && recPojo.result!=null ) {
					if(recPojo!=null && recPojo.result!=null && recPojo.result.SchProgMap!=null){
						List<ScheduledProgramListPojo> scheduledList = recPojo.result
								.SchProgMap;
						if (scheduledList != null) {
							int i = 0;
							DVRListViewPojo dvrPojo;
							for (ScheduledProgramListPojo schPojo : scheduledList) {
								if (schPojo!=null && schPojo.SchProgElement != null) {
									i++;
									dvrPojo = new DVRListViewPojo();
									dvrPojo.RecordingId = String.valueOf(i);
									dvrPojo.HDTV = schPojo.SchProgElement.HDTV;
									dvrPojo.Title = schPojo.SchProgElement.Title;
									dvrPojo.LongDescription = schPojo.SchProgElement.LongDescription;
									dvrPojo.NumOfEpisodes = schPojo.SchProgElement.NumOfEpisodes;
									dvrPojo.imgUrl = schPojo.SchProgElement.imageUrl;
									dvrPojo
											.uploadProgramData(schPojo.SchProgElement.Program);
									dvrScheduledList.add(dvrPojo);
								}
							}
						}
					}
				}else{
					errorScenario=DVRCommon.SHOW_NO_RESPONSE_API;
				}
			}else {
				errorScenario=DVRCommon.SHOW_NO_RESPONSE_API;
			}
			
			
			if(errorObject!=null && errorObject.getCode()!= null ){
				if(errorObject.getCode().equalsIgnoreCase("0") && dvrScheduledList.size()==0){
					errorScenario=DVRCommon.SHOW_NO_RESULTS;
				}else if(errorObject.getCode().equalsIgnoreCase("0") && dvrScheduledList.size()>0){
					errorScenario=DVRCommon.SHOW_NO_ERROR;
				}else if(errorObject.getCode().equalsIgnoreCase("999")){
					errorScenario=DVRCommon.DVR_CANNOT_BE_REACHED;
				}else{
					errorScenario=DVRCommon.SHOW_NO_RESPONSE_API;
				}
			}
			helperToCallDVRSortUtils(dvrScheduledList,errorScenario, errorObject);
		}
		
		
		private OnTouchListener sortTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the sort picker only if none is open; the touch is consumed either way.
				if(!ispicker){
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					
					scale = metrics.density;
					
					 Rect r = TVGridUtils.locateView(findViewById(R.id.date_picker_click_layout));
			    	 // The callout points at the horizontal center of the sort control, 75 px
			    	 // above its bottom.
			    	 float touchX  = r.left + (r.right - r.left) / 2;
			    	 float touchY  = r.bottom - 75;
			    	 
					

					Logging.i("Inside SortTouchlistener", "TouchX is :::"+touchX, "touchY is::::"+touchY);
					
					// The local windowHeight is half the display height and hides the field of the
					// same name.
					int windowHeight=currItem.getWindowManager().getDefaultDisplay().getHeight()/2;
					int actualWidth = currItem.getWindowManager().getDefaultDisplay().getWidth();
					
					
					windowWidth= (int)(actualWidth * 0.7);

					// Example for a 1080 px display: windowWidth 756, start x 1080 - 736 = 344.
					int startDialogX=actualWidth-(windowWidth-20);
					
					// Room left below the control in the upper half, plus 40.
					int availableSpace = (int) (windowHeight - touchY + 40);
					int listSize=SettingsUtils.dvrValues.size();
					
					int totalListLength;
					// Expected list length is (count - 0.5) * 50 dp + 42 dp. Example for 3 entries
					// at density 2: 2.5 * 100 + 84 = 334; if it fits, the height is 334 + 60 =
					// 394, else the available space.
					totalListLength=(int)(( listSize-0.5f) * 50 * scale +42*scale);


					
					Logging.i("DVRRecorded","checking the totalListLength of the list",""+totalListLength);
					Logging.i("DVRRecorded","checking the availableSpace of the list",""+availableSpace);

					int heightSTBList;
					if(availableSpace > totalListLength){
						heightSTBList = (totalListLength+60);
					}
					else
						heightSTBList = availableSpace;

					
					Logging.i("DVRRecorded","checking the height of the list",""+ heightSTBList);
			        // Translucent dialog without a title; large screens make it full screen.
			        final Dialog chnSTBDialog = new Dialog(DVRRecorded.this, android.R.style.Theme_Translucent_NoTitleBar);
			        
					if(Utils.isLargeScreen){
						chnSTBDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					} 
					chnSTBDialog.setContentView(R.layout.dvr_datepicker);
						
					CustomDialogShape custom=(CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_settings);
         			FrameLayout stbPickerHolder = (FrameLayout)chnSTBDialog.findViewById(R.id.dvr_listholder);
   
					
					
					// The drawn shape starts 20 px lower on large screens and is 20 px narrower
					// there, 25 px on others.
					if(Utils.isLargeScreen){
					custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList,windowWidth-20);
					
					custom.invalidate();
					}
					else{
						custom.setDimension((int)touchX,(int)touchY,actualWidth,heightSTBList,windowWidth-25);
						custom.invalidate();
					}
					
					custom.invalidate();
					
					// The list container reaches from the top to the bottom of the shape and is
					// shifted by the shape's left edge minus startDialogX.
					FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			        fp.height = (int) touchY+custom.dialogHeight;
			        fp.width = startDialogX+custom.dialogWidth+10;
			        fp.setMargins(custom.leftTop - startDialogX, 0, 0, 0);
			        
	                LinearLayout listLayout=(LinearLayout)chnSTBDialog.findViewById(R.id.list_dvr_layout);
	                listLayout.setLayoutParams(fp);
	                
	                ListView dvrValuesListView = (ListView)chnSTBDialog.findViewById(R.id.dvr_values);
	                
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.height = custom.dialogHeight - 25 ;
					lp.width = custom.dialogWidth - 30 ;
					
					
					// The list is inset into the shape; small screens push it further down when
					// density is above 2.
					if(Utils.isLargeScreen) {
						lp.setMargins(custom.leftTop + 10, (int)touchY + 40, 0, 0);
					}
					else{
						if(scale<=2.0)
							lp.setMargins(custom.leftTop + 30, (int)touchY + 50, 0, 0);
						else 	lp.setMargins(custom.leftTop + 35, (int)touchY + 60, 0, 0);
					}	
					
					dvrValuesListView.setLayoutParams(lp);
					
					dvrValuesListView.setItemsCanFocus(false);
					dvrValuesListView.setScrollbarFadingEnabled(false);
					
					dvrListAdapter = new DVRValuesAdapter(getApplicationContext(),R.layout.dvr_values_list,SettingsUtils.dvrValues,chnSTBDialog);
					if(dvrListAdapter!=null)
					dvrValuesListView.setAdapter(dvrListAdapter);
					chnSTBDialog.setCanceledOnTouchOutside(true);

					

					chnSTBDialog.show();
					
					OmnitureData.send(Utils.navigationPath+" | DateSort", context,
							OptimumApplication.getInstance());
					// Tapping the area around the list closes the picker.
					stbPickerHolder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Logging.i("Channel Info", "On Click Listener",
									"STB Dialog dismiss");

							if (ispicker) {
								if (chnSTBDialog != null
										&& chnSTBDialog.isShowing())
									chnSTBDialog.dismiss();
								ispicker = false;
							}
							
						}
					});
					chnSTBDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// On dismiss, tPosition -1 means nothing was picked; a pick
									// equal to the current sort changes nothing.
									ispicker = false;

									int prevSortSelection = selectedSort;
									int selPosition=dvrListAdapter.tPosition;
							
									if(selPosition!=-1){
									String selValue =SettingsUtils.dvrValues.get(selPosition).getListValue();
									int nextSortSelection = sortTypeValue(selValue);
									
									// A new sort shows the spinner, updates the label and rebuilds
									// the list through callDVRSortUtils; Content Rating is
									// labelled "Ratings".
									if(!(prevSortSelection==nextSortSelection)){
										showProgressBar();
										if(selValue.equalsIgnoreCase("date")){
											selectedSort = DVRCommon.SORT_DATE;
											datePickerText.setText(selValue);
											callDVRSortUtils();
								
										}else if(selValue.equalsIgnoreCase("a-z")){
											selectedSort = DVRCommon.SORT_A_Z;
											datePickerText.setText(selValue);
											callDVRSortUtils();
										}else if(selValue.equalsIgnoreCase("Content Rating")){
											selectedSort = DVRCommon.SORT_RATINGS;
											datePickerText.setText("Ratings");
											callDVRSortUtils();										}
										}
									}
								}
							});
					// Set after the dialog is shown and cleared again by its dismiss listener.
					ispicker=true;
				}
				
				return true;
			}
		};
		
		
		
       private OnTouchListener stbOnTouchListener = new OnTouchListener() {
			

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the box name opens the box picker.
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RecordedScheduled_stb_picker.toString());
	
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
							
				scale = metrics.density;
				
				// With no DVR box, the picker and storage bar are hidden and a message appears.
				if(!isDVRAvailable){
					
					stbDialogLayout.setVisibility(View.INVISIBLE);
					progressBarLayout.setVisibility(View.INVISIBLE);
					String no_dvr_present=getResources().getString(R.string.NO_DVR_BOXES);
					displayMessage(no_dvr_present,PopupType.BLUE);
					
				} 
				else if(!isStbPopup) {
					// Stores STBHelper.selectStb in prevSTB before the picker opens.
					prevSTB=STBHelper.selectStb;
					float touchX;
					float touchY;
					
					 // The callout points at the center of the box label, 25 px above its bottom.
					 Rect r = TVGridUtils.locateView(dvrstbpicker);
			    	 touchX = r.left + (r.right - r.left) / 2;
			    	 touchY = r.bottom - 25;
			    	 
					

					Logging.i("Inside StbDrpDown", "TouchX is :::"+touchX, "touchY is::::"+touchY);
					windowHeight=((Activity) context).getWindowManager().getDefaultDisplay().getHeight()/2;
					int actualWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
					
					
					windowWidth= (int)(actualWidth * 0.7);

					int startDialogX=actualWidth-(windowWidth-20);
					
					// Up to the full display height is allowed.
					int availableSpace = windowHeight*2;
					int listSize=STBHelper.stbListInDVR.size();
					
					int totalListLength;
					// Expected list length by box count. One box: 50 dp plus a scaled 55 plus 40.
					// Two to seven: (n - (0.5 - 0.1n)) * 50 dp + 42 dp + 80; for 3 boxes at
					// density 2 that is 2.8 * 100 + 84 + 80 = 444. More than seven: 450 dp plus a
					// scaled 58 plus 55.
					if(listSize==1)
						totalListLength=(int)(listSize * 50 * scale +Utils.calculateFontSize(55)+40);
					
					else if (listSize>1  && listSize<=7)
						totalListLength=(int)((listSize - (0.5f - 0.1f*listSize)) * 50  * scale +( 42 * scale  + 80));
					
					else 
						totalListLength=(int)(450*scale + (   Utils.calculateFontSize(58) +  55 ) );	
					
					
					
					
					int heightSTBList;
					// The list height is the expected length, capped by the available space.
					if(availableSpace > totalListLength)
						heightSTBList = totalListLength;
					else
						heightSTBList = availableSpace;

					Logging.i(TAG, "[initiatePopupWindow]", "Width=>"
							+ windowWidth);
					Logging.i(TAG, "[initiatePopupWindow]", "Height=>"
							+ windowHeight);
					Logging.i(TAG, "[initiatePopupWindow]", "touchX,touchY=>"
							+ touchX + ";" + touchY);
					
					Logging.i(TAG, "ChannelInfo", "heightSTBList : " + heightSTBList + " listSize " + listSize+ " availableSpace"+availableSpace+
							" windowHeight"+windowHeight+ " totalListLength"+totalListLength+" scale"+scale);

			      final Dialog chnSTBDialog=new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
			      
			      
			  	if(Utils.isLargeScreen){
					chnSTBDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
               
			  	chnSTBDialog.setContentView(R.layout.dvr_stb_list);
			  	
			  	CustomDialogShape custom=(CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_settings);
			  	FrameLayout stbPickerHolder = (FrameLayout)chnSTBDialog.findViewById(R.id.stbListHolder);
            	
               // The shape's height and width are trimmed by screen class, density and box count;
               // with seven boxes or fewer the height trim shrinks as the count grows. Example on
               // a large HD screen at density 1.5 or more with 3 boxes: height minus (60 - 14),
               // that is minus 46.
               if(Utils.isLargeScreen){
            	   
            	   if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize > 7)
            		   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-60,windowWidth-(int)(25*scale));
            	   
            	   else if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize <= 7) 
            		   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(60-((listSize-1)*7)),windowWidth-(int)(25*scale));
            	   
            	   else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1 && listSize > 7)
            		   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-70,windowWidth-(int)(20*scale));
            	   
            	   else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1 && listSize <= 7)
            		   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(70-((listSize-1)*3)),windowWidth-(int)(20*scale));
            	   
            	   else if(Utils.isLargeScreenHD)
            		   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-60,windowWidth-(int)(25*scale));
            	   
            	   else if(listSize > 7)
               		   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-60,windowWidth-20);
            	   
            	   else custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(62-((listSize-1)*5)),windowWidth-20);
               	   
               }else if(listSize > 7) {
            	   
            	   
            	   // Small screens with more than seven boxes: the shape starts 30 px above the
            	   // touch point and loses 80 px of height.
            	   if(Utils.deviceDensity>2.5)
            		   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-80,windowWidth-20);
            	   
            	   else 	custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-80,windowWidth-(int)(20*scale));   
                               	   
               }else {
            	   
            	   
            	   // Small screens with up to seven boxes. Example at density above 2.5 with 2
            	   // boxes: height minus (90 - 10), that is minus 80. A density of exactly 2.5
            	   // falls to the last branch.
            	   if(Utils.deviceDensity>2.5)
               		   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(90-((listSize-1)*10)),windowWidth-20);
            	   
            	   else if(Utils.deviceDensity>1.5 && Utils.deviceDensity<2.5)
            		   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(90-((listSize-1)*10)),windowWidth-(int)(20*scale));
            	   
            	   else 	custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(87-((listSize-1)*7)),windowWidth-(int)(20*scale));   
                               	   
               }
               
               
               custom.invalidate();
                
                LinearLayout listLayout=(LinearLayout)chnSTBDialog.findViewById(R.id.list_settings_layout);
                
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The container covers the shape plus 10 scaled px and is widened by startDialogX
                // and 10 dp.
                fp.height = custom.dialogHeight + custom.startPointY +(int)(10*TVGridUtils.gScale);
                fp.width =  custom.dialogWidth + startDialogX + (int)Utils.dipToPixels(context, 10);
                listLayout.setLayoutParams(fp);
                
                ListView stbListview;
                stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_settings_listVals);
               
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The list is inset by 5 dp inside the shape; on large screens it is 10 dp shorter
				// with up to two boxes and 20 dp shorter otherwise.
				if(Utils.isLargeScreen)
                lp.height = custom.dialogHeight - (int)Utils.dipToPixels(context, listSize<=2 ? 10 : 20);
				else lp.height = custom.dialogHeight -(int)Utils.dipToPixels(context, 10);
				lp.width = custom.dialogWidth - (int)Utils.dipToPixels(context, 10);
				lp.setMargins(custom.leftTop+(int)Utils.dipToPixels(context, 5), custom.startPointY+(int)(10*TVGridUtils.gScale)+(int)Utils.dipToPixels(context, 5), 0, 0);
				stbListview.setLayoutParams(lp);
				
				
                
				stbListview.setItemsCanFocus(false);
				stbListview.setScrollbarFadingEnabled(false);
				
				// The adapter receives the dialog; its isChanged and tPosition are read when the
				// dialog closes.
				stbListAdapter = new DVRCustomAdapter(context,R.layout.dvr_stb_listrow,STBHelper.stbListInDVR,chnSTBDialog);
				if(stbListAdapter!=null)
					stbListview.setAdapter(stbListAdapter);
				chnSTBDialog.setCanceledOnTouchOutside(true);

				

				chnSTBDialog.show();
				
				stbPickerHolder.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logging.i("Channel Info", "On Click Listener",
								"STB Dialog dismiss");
						
						OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.DVRBoxList.toString(),
								context, OptimumApplication.getInstance());
						
						if (isStbPopup) {
							if (chnSTBDialog != null
									&& chnSTBDialog.isShowing())
								chnSTBDialog.dismiss();
							isStbPopup = false;
						}
					}
				});
				chnSTBDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								isStbPopup = false;

								// Only a changed pick reloads: the chosen box is marked, its label
								// shown, STBHelper.selectStbDVR updated, the storage bar reset to
								// 0%, and the list cleared and fetched again for the new box.
								if (stbListAdapter.isChanged) {
									selectedVal = stbListAdapter.tPosition;
									selectedDVRItem = selectedVal;
									STBHelper.stbListInDVR
											.get(selectedDVRItem)
											.setSelected(true);
									dvrstbpicker
											.setText(STBHelper.stbListInDVR
													.get(selectedDVRItem)
													.getText());
									STBHelper.selectStbDVR = selectedDVRItem;
									percentage.setText("0%");
									if (bar!=null)
										bar.setProgress(0);
									hideDVRListViewDetails();
									updateDVRListView();
									hideEditButton();
								} 
							}
						});
                isStbPopup = true;
				}
				// The touch is not consumed.
				return false;
			}
		};
	
		private OnClickListener viewOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row click opens a folder or More Info.
				showOrHideChild(v);
			}
		};
		private OnClickListener checkBoxOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {  //select all checkbox on click
				// Select-all sets every visible row's enabled checkbox to its own state; hidden
				// episode rows and disabled blocked rows are skipped.
				if (v.getId() == R.id.dvr_select_all_checkbox) {
					for (int i = 0; i < parentView.getChildCount(); i++) {
						if (parentView != null) {
							RelativeLayout rowLayout = (RelativeLayout) parentView.getChildAt(i);
							if(rowLayout.getVisibility()==View.VISIBLE){
							LinearLayout checkBoxLayout = (LinearLayout) rowLayout
									.findViewById(R.id.dvr_list_row_check_box_layout);
							CheckBox checkBox = (CheckBox) checkBoxLayout
									.findViewById(rowLayout.getId());
						
							if (checkBox.isEnabled()) {
								checkBox.setChecked(selectAllCheckBox
										.isChecked());
								checkOrUncheck(checkBox);
							}
						}
					}
					}
				} else {
					checkOrUncheck(v);
				}
			}
		};

		private OnClickListener editOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view argument is not read, so hideDVRListViewDetails can pass null.
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_Edit.toString());
				if(OptimumConstants.currentActive.equalsIgnoreCase("Record"))
					Utils.navigationPath = OmnitureData.PageNameEnum.DVRRecordedList.toString()+" | Edit";
				else if(OptimumConstants.currentActive.equalsIgnoreCase("Schedule"))
					Utils.navigationPath = OmnitureData.PageNameEnum.DVRScheduledList.toString()+" | Edit";

				OmnitureData.send(Utils.navigationPath,
						context, OptimumApplication.getInstance());
				// Entering edit mode: the Edit text is set to Cancel but hidden, the box picker is
				// disabled and the count gains " RECORDINGS".
				if (!editButtonState) {
					TextView txt = (TextView) findViewById(R.id.dvr_edit);
					txt.setVisibility(View.GONE);
					txt.setText("Cancel");
					editButtonState = true;
					stbTriangle.setVisibility(View.GONE);
					stbDialogLayout.setEnabled(false);
					mDelete.setText(getDeleteButtonText());
					// Inside a folder the count is its episode count, otherwise the count of all
					// recordings.
					if (insideChild) {
						Logging.i(TAG, "editonclick--insidechild",parentRecId);
						if (ds!=null && ds.parentChildRecIDMap != null && parentRecId!=null  
								&& ds.parentChildRecIDMap.containsKey(parentRecId)) {	
							Logging.i(TAG, "editonclick--after",parentRecId);
							countOfLists.setText(ds.parentChildRecIDMap
									.get(parentRecId).size() + " RECORDINGS");
						}
					} else {
						if(ds!=null && ds.recIdToObjMap!=null){
							countOfLists.setText(ds.recIdToObjMap.size()
									+ " RECORDINGS");
						}
					}
				

					hideMainMenu();
					selectAllCheckBox.setVisibility(View.VISIBLE);
					// Each row shows its checkbox, and its title shrinks by the right text width
					// plus ELLLIPSIZE_PADDING.
					if (parentView != null) {
						for (int i = 0; i < parentView.getChildCount(); i++) {
							RelativeLayout listRowLayout = (RelativeLayout) parentView
									.getChildAt(i);
							
							LinearLayout checkBoxLayout = (LinearLayout) listRowLayout
									.findViewById(R.id.dvr_list_row_check_box_layout);
							checkBoxLayout.setVisibility(View.VISIBLE);
							TextView txtViewleft = (TextView)parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_left_text);
							TextView txtViewRight = (TextView)parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_right_text);
							int ellipSize = calculateEllipsize(
									txtViewRight.getText().toString(), listItemsFontSize);
							int setTextWidth =  ellipSize+DVRCommon.ELLLIPSIZE_PADDING;
							setTextViewWidth(setTextWidth,txtViewleft);
						}
						parentView.invalidate();
					}
					
				} else {
					
					// Leaving edit mode: every checkbox is cleared first, so deleteItemsList
					// empties through the change listener.
					allCheckBoxReset();
					TextView txt = (TextView) findViewById(R.id.dvr_edit);
					txt.setText("Edit");
					editButtonState = false;
					showEditButton();
					// The box picker triangle returns only when there is more than one box.
					if(STBHelper.stbListInDVR.size()>1)
						stbTriangle.setVisibility(View.VISIBLE);
					
					stbDialogLayout.setEnabled(true);
					if(ds !=null && ds.recIdToObjMap!=null){
						countOfLists.setText(""
								+ ds.recIdToObjMap.size());
						if(insideChild){
							if (ds!=null && ds.parentChildRecIDMap != null && id!=null
									&& ds.parentChildRecIDMap.containsKey(id)) {
								countOfLists.setText(""
										+ ds.parentChildRecIDMap.get(id).size());
							}
						}else{
							countOfLists.setText(""
									+ ds.recIdToObjMap.size());
						}
						
					}
					selectAllCheckBox.setVisibility(View.INVISIBLE);
					showMainMenu();
					if (parentView != null) {
						for (int i = 0; i < parentView.getChildCount(); i++) {
							RelativeLayout listRowLayout = (RelativeLayout) parentView
									.getChildAt(i);
							LinearLayout checkBoxLayout = (LinearLayout) listRowLayout
									.findViewById(R.id.dvr_list_row_check_box_layout);
							checkBoxLayout.setVisibility(View.GONE);
							TextView txtViewleft = (TextView)parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_left_text);
							TextView txtViewRight = (TextView)parentView.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_right_text);
							int ellipSize = calculateEllipsize(
									txtViewRight.getText().toString(), listItemsFontSize);
							int setTextWidth =  ellipSize;
							setTextViewWidth(setTextWidth,txtViewleft);
							// In the full list, rows whose id is not in ds.indOrParentRecIdList
							// are hidden again.
							if(!(insideChild)){
								String currentRecordId = String.valueOf(listRowLayout.getId());
								if (ds!=null && ds.indOrParentRecIdList != null && 
										!ds.indOrParentRecIdList.contains(currentRecordId)) {
									parentView.getChildAt(i).setVisibility(
											View.GONE);
								}
							}
						}
						parentView.invalidate();
					}
					hideChildren();
				}
			}
		};

		private CompoundButton.OnCheckedChangeListener checkBoxOnChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// CompoundButton calls this only when the checked state really changes, so each id
				// is added once per check and removed once per uncheck.
				if (isChecked) { 
					String id= String.valueOf(buttonView.getId());
					Logging.i(TAG, "checkBoxOnChangeListener","Check box -add- id -"+id);
					// Folder ids are left out, so the count and list hold only recordings that can
					// be erased.
					if (!ds.recIdToParentObjMap.containsKey(id)) {
						checkBoxSelectedCount++;
						deleteItemsList.add(id);
						updateDeleteButtonText();
					}
				} else {
					String id= String.valueOf(buttonView.getId());
					Logging.i(TAG, "checkBoxOnChangeListener","Check box -delete- id -"+id);
					if (!ds.recIdToParentObjMap.containsKey(id)) {
						checkBoxSelectedCount--;
						deleteItemsList.remove(id);
						updateDeleteButtonText();
					}
				}
			}

			
		};
		private OnTouchListener filterOnTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();
				float x = event.getX();
				Logging.d("DVRListView", "filterOnTouch", "y-" + y);
				int currItem=0;
				if (selectedSort == DVRCommon.SORT_A_Z) {
					Logging.d(TAG, "onTouchListener", ""+ (ds.alphabets.size()/2
								* (alphaHeight + betaHeight) 
								+ alphaHeight));
				// Touches below the last letter entry are ignored. Index = 2 * (y / step) + (y %
				// step) / alphaHeight, where step is alphaHeight + betaHeight. Example with 39 and
				// 24, step 63: y 100 gives 2 + 37/39 = 2, a letter; y 110 gives 2 + 47/39 = 3, a
				// separator.
				if (y <= ds.alphabets.size()/2 * (alphaHeight + betaHeight) 
						+ alphaHeight && x >= 0 && y>=0) {
					currItem = (((int) (y / (alphaHeight + betaHeight)) *2 ) 
							+ (int) (y % (alphaHeight + betaHeight)) / alphaHeight);
					// Only indexes from 0 to size - 1 are acted on. An entry that has no position
					// in orderedAlphabetsList does not scroll.
					if (currItem >= 0 && currItem < ds.alphabets.size()) {
						if(ds.orderedAlphabetsList.get(ds.alphabets
								.get(currItem))!=null){
							Logging.i("DVRListView", "filterOnTouch",
								"CurrItem-" + currItem + "alphabets"+ ds.alphabets
								.get(currItem));
							// Scrolls so the entry's first row, stored in orderedAlphabetsList, is
							// at the top.
							scrollView.scrollTo(0, ds.orderedAlphabetsList.get(
									ds.alphabets.get(currItem))*listRowHeight);
							highlightScroll(currItem);	
						}
						}
					} 
				}else if(selectedSort== DVRCommon.SORT_RATINGS){
					// In ratings mode every entry is taken as alphaHeight + betaHeight pixels tall,
					// so the index is y / (alphaHeight + betaHeight). The scroll target is the stored
					// row index times listRowHeight.
					if (y <= (ds.contentRatings.size())*(alphaHeight+betaHeight ) && x >= 0 && y>=0) {
						currItem = (int)(y/(alphaHeight+betaHeight));
						if (currItem >= 0 && currItem< ds.contentRatings.size()) {
							if(ds.orderedRatingsList.get(ds.contentRatings
									.get(currItem))!=null){
								Logging.i("DVRListView", "filterOnTouch",
									"CurrItem-" + currItem + "rating"+ ds.contentRatings
									.get(currItem));
								scrollView.scrollTo(0, 
										ds.orderedRatingsList.get(ds.contentRatings.get(currItem))
											*listRowHeight);
								highlightScroll(currItem);
							}
						}
					}
					}
				// Every touch on the filter is consumed.
				return true;
			}
		};

	  }
