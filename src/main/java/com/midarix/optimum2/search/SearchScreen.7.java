package com.midarix.optimum2.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.zentano.unity.mobile.R;
import java.util.HashMap;
import java.util.List;

/**
 * Search results screen. It also listens for popup dismissal, search task results, touches, cloud
 * services and speech detection. Voice searches show a separate no-results view, and typed
 * searches show a placeholder list row.
 */
@SuppressWarnings("deprecation")
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener, SearchTask.SearchTaskListener, View.OnTouchListener, CloudServices.CloudServicesListener, SpeechDetectionListener {

	/**
	 * Static, so the voice/typed state is shared by every instance and outlives the activity. It
	 * is read together with SearchTask.isVoiceSearchResponse.
	 */
	public static boolean isVoiceSearch = false;

	private TextView searchTotalResultsView;
	public int selectedFilterOptions;
	public int totalSearchResults;
	private LinearLayout filterButtonLayout;
	public SearchResponse searchResponse;
	public String searchText;
	private List<IndividualSearchResult> indSearchScreenResults;
	public SearchListArrayAdapter searchAdapter;
	public static ListView searchListView;
	private PopupWindow fadePopup;
	private PopupWindow optionsPw = null;
	private boolean isOptionPopupAlive;

	FloatingGroupExpandableListView floatingGroupExpandableList;
	List<String> listDataHeader;
	HashMap<Integer, List<IndividualSearchResult>> listGroupChild;
	HashMap<Integer, NextSearch> GroupPosition_nextSearchLink;

	public int searchLevel;

	private LinearLayout newBackgroundLayout;
	private LinearLayout backgroundTextLayout;

	private Button options;

	private RelativeLayout screen;
	private Animation ta;
	private Context applicationContext;
	private float density;

	private float headerTextSize;
	private float filterButtonTextSize;

	private CheckBox noFilterCheckBox;
	private CheckBox hdCheckBox;
	private CheckBox streamingCheckBox;

	// Font sizes
	private float BUTTON_TEXT_FONT_SIZE;
	private float HEADER_TEXT_FONT_SIZE;
	private float HEADER_SEARCH_RESULT_FONT_SIZE;
	private float SUB_HEADER_TEXT_FONT_SIZE;

	private final String TAG = SearchScreen.class.getSimpleName();

	private EditText searchEditText;

	private View.OnClickListener onFilterClickListener;

	private int filterByFlagId;
	public static RelativeLayout resultsNoLayout;
	public static String resultsCount;

	public static String VSC_Refined_Search;

	/**
	 * Static, so the stored query survives recreation of the screen. clearEditSearchText resets it
	 * together with the edit box.
	 */
	private static String unEllipseizedText = "";
	RelativeLayout voiceSearchNoResultView;
	TextView voiceSearchTextNoresult, voiceSearchNoresultNum, voiceSearchNoresult_row;

	/**
	 * Builds and shows the filter options popup. The chosen filter is only applied when the popup
	 * is dismissed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void releaseOptionPopup() {
		int deviceScreenWidth;
		// The popup covers 45% of the screen width on large, denser screens and 53% otherwise. For
		// example, a 1080 px wide phone gets a 572 px popup.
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
		Utils.returnView(optionsHeaderText, FontTypeEnum.HELVETICA_77_BOLD, "", 2, headerTextSize, this.applicationContext);
		Utils.returnView(filterText, FontTypeEnum.HELVETICA_77_BOLD, "", 2, subHeaderTextSize, this.applicationContext);
		Utils.returnView(noFilterText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", 2, filterButtonTextSize,
				this.applicationContext);
		Utils.returnView(hdText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", 2, filterButtonTextSize, this.applicationContext);
		Utils.returnView(streamingText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", 2, filterButtonTextSize, this.applicationContext);

		// Each checkbox and its label share one listener, so either id can arrive in
		// filterByFlagId. onDismiss therefore matches both ids for every filter.
		noFilterCheckBox.setOnClickListener(onFilterClickListener);
		noFilterText.setOnClickListener(onFilterClickListener);
		hdCheckBox.setOnClickListener(onFilterClickListener);
		hdText.setOnClickListener(onFilterClickListener);
		streamingCheckBox.setOnClickListener(onFilterClickListener);
		streamingText.setOnClickListener(onFilterClickListener);

		// Zero means no filter has been chosen yet, so the popup opens with "no filter" checked
		// and no filter text.
		if (filterByFlagId == 0) {
			filterByFlagId = R.id.no_filter_chk;
			setFilterOptionsText("");
		}
		setCheckedFilterBy(filterByFlagId);
		optionsPw.showAtLocation(popUpLayoutForCheckedId, Gravity.NO_GRAVITY, 0, 0);
		Logging.i(TAG, "releastOptionPopup", "After showing the popup");
		optionsPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Logging.i(TAG, "popup - onDismiss", "" + filterByFlagId);

				// An unmatched id leaves selectedFilterOptions and the filter text unchanged, but
				// the search is still re-run below.
				switch (filterByFlagId) {
				case R.id.no_filter:
				case R.id.no_filter_chk:
					OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption + "| NoFilter", applicationContext, OptimumApplication.getInstance());
					Logging.i(TAG, "Popup-onDismiss", "Selected noFilter");
					setFilterOptionsText("");
					selectedFilterOptions = 107;
					break;
				case R.id.hd:
				case R.id.hd_chk:
					OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption + " | HD", applicationContext,
							OptimumApplication.getInstance());
					Logging.i(TAG, "Popup-onDismiss", "Selected HD");
					setFilterOptionsText("HD");
					selectedFilterOptions = 105;
					break;
				case R.id.streaming_chk:
				case R.id.streaming:
					OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.SearchOption + "| Streaming", applicationContext, OptimumApplication.getInstance());
					setFilterOptionsText("Streaming");
					Logging.i(TAG, "Popup-onDismiss", "Selected Streaming");
					selectedFilterOptions = 106;
					break;
				default:
					break;
				}
				// fadePopup must be dismissed here, before optionsPopupCleanup sets it to null.
				fadePopup.dismiss();
				searchFromFilter();
				// Any running screen animation is cancelled before the screen is moved back to
				// offset 0.
				moveScreenAnimationCleanup();
				moveScreen(0);
				isOptionPopupAlive = false;
				optionsPopupCleanup();
			}
		});
	}

	/**
	 * Clears and nulls the view and the animation, so calling this again is a no-op.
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
		moveScreenAnimationCleanup();
		fadePopup = null;
		noFilterCheckBox = null;
		hdCheckBox = null;
		streamingCheckBox = null;
	}

	private void moveGrid(float value) {
		Logging.i(TAG, "translate anim", "started");
		Animation animation = new TranslateAnimation(0, value, 0, 0);
		animation.setDuration(300);
		// With fill-after, the grid stays at its translated offset once the 300 ms animation ends.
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

	public void setNumberOfResults(String value) {
		if (totalSearchResults > 0) {
			// A trailing "+" marks an open-ended count. Only an exact count is stored in
			// resultsCount.
			String Symboltest = String.valueOf(value.charAt(value.length() - 1));
			if (Symboltest.equalsIgnoreCase("+")) {
				// Open-ended counts are rounded down to a multiple of 50
				value = value.substring(0, value.length() - 1);
				int modularInt = Integer.parseInt(value);
				// Integer division already floors the result. For example, "137+" gives quotient 2
				// and is shown as "100+", while "30+" gives quotient 0 and stays "30+".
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

			// The placeholder "no results" row is only added for typed searches.
			if (!SearchTask.isVoiceSearchResponse && !isVoiceSearch) {
				updateSearchListAdapterToNoResults();
			}
		}
	}

	public void resetNumberOfResults() {
		searchTotalResultsView.setText("");
	}

	public void clearSearchScreen() {
		stopProcessDialog();
		// Only at the top search level is the result list emptied and the filter bar hidden.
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

	public void clearEditSearchText() {
		searchEditText.setText("");
		unEllipseizedText = "";
	}

	public void updateSearchListAdapterToNull() {
		searchTotalResultsView.setText("");
		// Blanking the next links stops any further paging from the old response.
		searchResponse.nextSearchLink = "";
		searchResponse.nextSearchSC = "";
		indSearchScreenResults = searchResponse.individualSearchResult;

		searchAdapter = new SearchListArrayAdapter(SearchScreen.this, indSearchScreenResults);
		searchListView.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
		searchListView.invalidateViews();

		// The grouped-list data is cleared only when all three collections exist.
		if (listDataHeader != null && listGroupChild != null && GroupPosition_nextSearchLink != null) {
			listDataHeader.clear();
			listGroupChild.clear();
			GroupPosition_nextSearchLink.clear();
		}
	}

	public void updateSearchListAdapterToNoResults() {
		// A single row flagged noResult, holding the "no results" text, takes the place of the
		// result list.
		IndividualSearchResult ind = new IndividualSearchResult();
		ind.Name = getResources().getString(R.string.search_no_results);
		ind.noResult = true;
		searchResponse.nextSearchLink = "";
		searchResponse.nextSearchSC = "";

		VSC_Refined_Search = null;
		ind.type = "CI";
		// The old results are dropped in both branches. For a voice search the list stays empty
		// and hidden.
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
				// The query is cut to 20 characters on normal screens and 23 on large ones, with
				// "..." appended. For example, a 25-character query on a phone shows its first 20
				// characters followed by "...".
				if (searchText.length() > 20 && !Utils.isLargeScreen) {
					voiceSearchTextNoresult.setText(searchText.substring(0, 20) + "...");
				} else if (searchText.length() > 23 && Utils.isLargeScreen) {
					voiceSearchTextNoresult.setText(searchText.substring(0, 23) + "...");
				} else
					voiceSearchTextNoresult.setText(searchText);
				}
			Utils.returnView(voiceSearchTextNoresult, FontTypeEnum.HELVETICA_77_BOLD, "", 2,
					LoginConstants.calculateFontSize(HEADER_SEARCH_RESULT_FONT_SIZE, density), getApplicationContext());
			Utils.returnView(voiceSearchNoresultNum, FontTypeEnum.HELVETICA_77_BOLD, "", 2,
					LoginConstants.calculateFontSize(HEADER_SEARCH_RESULT_FONT_SIZE, density), getApplicationContext());
			Utils.returnView(voiceSearchNoresult_row, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", 2,
					LoginConstants.calculateFontSize(12.65f, density), getApplicationContext());
			SearchScreenCommon.statusOfAsync = 0;
			showFilterButons();
			// Both result lists and the results-count layout are hidden so that only the voice
			// no-results view remains visible.
			searchListView.setVisibility(View.GONE);
			floatingGroupExpandableList.setVisibility(View.GONE);
			resultsNoLayout.setVisibility(View.GONE);
			changeBackgroundRemoveText();
			voiceSearchNoResultView.setVisibility(View.VISIBLE);
		}
	}
}
