package com.midarix.optimum2.search;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.pojo.SearchResultHistory;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.pipes.ConverterPipe;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognizer;
import com.zentano.unity.mobile.R;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchScreen extends BaseActivity implements
		MoreInfoDismissListener, SearchTask.SearchTaskListener,
		View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener {

	private final String TAG = SearchScreen.class.getSimpleName();

	public static ListView searchListView = null;
	/**
	 * These fields are static, so their values are shared by all instances and outlive a recreated
	 * activity.
	 */
	private static boolean editTextNotChangedToEllipsize = true;
	private static boolean editTextNeedtoEllipsize = false;
	private static int editTextCaculateNum = 0;
	private static String unEllipseizedText = "";

	private SearchTask searchTask;
	public int searchLevel;
	private float HEADER_TEXT_FONT_SIZE;
	private TextView headerTextViewTop, headerTextViewBottom;
	private EditText searchEditText;
	private List<IndividualSearchResult> indSearchScreenResults;
	List<String> listDataHeader;
	HashMap<Integer, List<IndividualSearchResult>> listGroupChild;
	HashMap<Integer, NextSearch> GroupPosition_nextSearchLink;
	FloatingGroupExpandableListView floatingGroupExpandableList;

	private Context applicationContext;
	private CountDownTimer countTimer;
	public boolean isNextSearchLevelParsed;
	private float density;
	public SearchListArrayAdapter searchAdapter;
	private PopupWindow optionsPw = null;

	public int windowWidth = 0;

	private LinearLayout backgroundTextLayout;
	private LinearLayout newBackgroundLayout;
	TextView optionsFilterText;
	public String searchText;
	Button searchBack;
	Boolean isSearchBackButtonPressed;
	private int selectedPosition;
	private String currentOsValue;
	private boolean isActive;
	private String clusterText;
	private String previousClusterText;
	private String folderNameClicked;
	public Map<Integer, SearchResultHistory> searchHistoryMap;
	private boolean fromMoreInfo;
	public SearchResponse searchResponse;
	public int totalSearchResults;
	public int previousTotalResults;
	public boolean showMore;
	public boolean movingIntoCluster;
	private String PCblockStatus;
	public View.OnClickListener commonOnClickListener;
	private View voiceListenPopupView;
	private CloudRecognizer voiceCloudRecognizer;
	private RecorderSource<AudioChunk> voiceRecorder;
	private ConverterPipe<AudioChunk, AudioChunk> voiceEncoder;
	private CloudServices voiceCloudServices;

	/**
	 * 
	 * @param indList
	 * @return a copy of the list without the results that have no classification
	 */
	public List<IndividualSearchResult> clearNullClassificationFromSearchResponse(
			List<IndividualSearchResult> indList) {
		// Works on a copy, so the caller's list is left untouched; removing through the iterator
		// avoids a ConcurrentModificationException. An empty input gives an empty copy.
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

	public void updateSearchListAdapter() {
			updateAdapter();

		Utils.navigationPath = OmnitureData.PageNameEnum.SearchList.toString();
		displayTotalSearchResults();

		// Level 0 starts a new history: deeper levels are discarded and only the level 0 entry is
		// stored.
		if (searchLevel == 0) {
			searchHistoryMap.clear();
			Logging.i(TAG, "updateSearchListAdapter", "Clearaed the History Map");
			searchHistoryMap.remove(searchLevel);
			searchHistoryMap.put(searchLevel, returnSearchHistory(searchLevel));
			Logging.i(TAG, "updateSearchListAdapter - uploaded for the searchlevel", ""+searchLevel);
		}

		// Both flags are required. isNextSearchLevelParsed is reset so that a later refresh at the
		// same level does not rewrite the header and history again.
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

	private void displayTotalSearchResults() {
		int totalResults = 0;
			totalResults = this.searchResponse.individualSearchResult.size();
		// Any link other than the empty string, null included, marks more results as pending. For
		// example, 25 results with a link show "25+", and without one they show "25".
		if (!"".equals(this.searchResponse.nextSearchLink)) {
			Logging.d(TAG, "From Backend direct value Total Search Results - NR showMore in displaytotalSearchResults", "this.searchResponse.nextSearchLink : "+this.searchResponse.nextSearchLink);
			this.setNumberOfResults(totalResults + "+");
		} else {
			this.setNumberOfResults(Integer.toString(totalResults));
		}
		
		// showMore lasts for one update only. It is cleared, then the list scrolls to
		// previousTotalResults so the view stays where the appended results begin.
		if (this.showMore == true) {
			this.showMore = false;
			this.goToSearchListItem(this.previousTotalResults);
		}
		
	}
	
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
		// Clears any full text stored from an earlier shortened voice query before the new text is
		// set.
		callSearchTask(8, "");
	}
	
	public void clearSearchListAdapter() {
		this.searchResponse.individualSearchResult.clear();
		// indSearchScreenResults points to the same list as the response, so both are empty after
		// the clear.
		this.indSearchScreenResults = this.searchResponse.individualSearchResult;
		updateSearchListAdapterToNull();
	}
	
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

		searchListView.setSelection(itemNumber);

	}

	/**
	 * The header's bottom text is recorded only below level 0. At level 0 with an empty query, or
	 * at any deeper level, the clicked folder name is stored as the query instead of searchText.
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
		if (!TextUtils.isEmpty(bottomSearchText))
			headerTextViewBottom.setText(bottomSearchText
					.toUpperCase(Utils.locale));
		
		// The top text is restored and the list scrolled only when returning through the back
		// button. The flag is then consumed.
		if (isSearchBackButtonPressed) {
			headerTextViewTop.setText(topSearchText);
			searchListView.setSelection(1);
			isSearchBackButtonPressed = false;
		}
		
		displaySearchHeader();
	}
	
	/**
	 * Below level 0, a fixed 9.45 font size is used and the bottom header and back button are
	 * shown. Level 0 uses HEADER_TEXT_FONT_SIZE and hides both.
	 */
	public void displaySearchHeader() {
		if (searchLevel > 0) {
			Utils.returnView(headerTextViewTop,
					FontTypeEnum.HELVETICA_77_BOLD, "", 2,
					LoginConstants.calculateFontSize(9.45f, density),
					applicationContext);
			headerTextViewBottom.setVisibility(View.VISIBLE);
			headerTextViewTop.setVisibility(View.VISIBLE);
			searchBack.setVisibility(View.VISIBLE);
		} else {
			Utils.returnView(headerTextViewTop,
					FontTypeEnum.HELVETICA_77_BOLD, "", 2,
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
		// The level is reset before displaySearchHeader so that the level 0 layout is applied.
		searchLevel = 0;
		displaySearchHeader();
		headerTextViewTop
				.setText(R.string.search_screen_header);
	}
	

	/** Inside a cluster, goes one search level back; otherwise cancels the search and leaves the screen */
	@Override
	public void onBackPressed() {

		// Inside a cluster, back reuses the back button's click handler to go up one level. At the
		// top level, any running search is cancelled before the screen closes.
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
			PCblockStatus = "UNBLOCKED";
			updateAdapter();
			goToSearchListItem(selectedPosition);
		}
	}

	@Override
	public void searchTask(int returnCode) {
		// Inside a cluster, the grouped data is dropped before a new result is handled. A
		// show-more request keeps it because it appends. All three collections must exist before
		// any is cleared.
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

		// Codes 204 to 206 share one handling path. Any other code only closes the progress
		// dialog.
		switch (returnCode) {
		case 201:
			clearSearchListAdapter();
			updateSearchListAdapterToNoResults();
			break;
		case 202:
			clearEditSearchText();
			break;
		case 203:
			// For setting the search results
			showFilterButons();
			updateSearchListAdapter();
			break;
		case 204:
		case 205:
		case 206:
			clearSearchListAdapter();
			showApiNotWorkingErrorMessage();
			break;
		case 207:
			clearSearchScreen();
			break;
		case 208:
			displayMessage(getResources().getString(
					R.string.no_microphone_hardware));
			break;
		default:
			break;
		}
		
		// The more-info flag covers a single response, so an API error is suppressed at most once.
		fromMoreInfo = false;
		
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

	private void showApiNotWorkingErrorMessage() {
		if (fromMoreInfo) {
			fromMoreInfo = false;
		} else {
			displayMessage(getResources().getString(R.string.api_not_working));
		}
	}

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
	

	private void displayAlertMessage(String errMess) {
		ErrorDialog errDialog = new ErrorDialog(this, errMess, PopupType.ALERT,
				200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				// 0 is View.VISIBLE. The countdown is cancelled together with hiding the listening
				// popup.
				if (voiceListenPopupView.getVisibility() == 0) {
					voiceListenPopupView.setVisibility(View.GONE);
					countTimer.cancel();
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On large screens the touch is not consumed here, so other handlers still receive it.
		if (Utils.isLargeScreen) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch, so the check applies to the EditText that had focus when
		// the touch began.
		if (Utils.isLargeScreen) {
			View v = getCurrentFocus();
			boolean result = super.dispatchTouchEvent(event);

			if (v instanceof EditText) {
				View w = getCurrentFocus();
				int scrcoords[] = new int[2];
				w.getLocationOnScreen(scrcoords);
				// Converts screen coordinates into the parent's coordinates so they can be
				// compared with the view's left, right, top and bottom. With left 10, screen x 50
				// and raw x 200, x becomes 160.
				float x = event.getRawX() + w.getLeft() - scrcoords[0];
				float y = event.getRawY() + w.getTop() - scrcoords[1];

				// On large screens only, lifting a finger outside the focused EditText hides the
				// soft keyboard.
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

		if (optionsPw != null && optionsPw.isShowing()) {
			optionsPw.dismiss();
		}
	}

	void changeBackgroundRemoveText() {

		newBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_bg));

		backgroundTextLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown order: stop recording, disconnect the encoder from its source before releasing
		// it, cancel the recognizer, then release cloud services. Each field is set to null so no
		// later call can reach a released object.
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
			voiceCloudRecognizer.cancel();
		}
		voiceCloudRecognizer = null;
		if (voiceCloudServices != null) {
			voiceCloudServices.release();
		}
		voiceCloudServices = null;
	}
	
	private boolean isMicrophoneAvailable() {

		if (applicationContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE))
			return true;

		return false;
	}
	
	private boolean isSpeakerInUse() {

		AudioManager aManager = (AudioManager) applicationContext
				.getSystemService(Context.AUDIO_SERVICE);

		boolean isMusicActive = false;

		// Reports any active music stream, not only speech output.
		if (aManager.isMusicActive()) {

			isMusicActive = true;
			Logging.i(className, "TTS - is Speacker playing ", "True");
		} else {

			Logging.i(className, "TTS - is Speacker playing ", "False");
		}
		return isMusicActive;
	}
}
