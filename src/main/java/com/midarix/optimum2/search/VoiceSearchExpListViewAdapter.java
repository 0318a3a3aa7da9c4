/*
 * Feeds an Android ExpandableListView with voice search results. Each group is a header string
 * from groupList, and its children are the IndividualSearchResult list stored under the same
 * integer position in childGroupList. getGroupView draws the header with a shortened title and a
 * result count, and getChildrenCount decides how many rows a group has. getChildView binds each
 * row as a content item, a folder or a trailing "show more" button. The count and the child view
 * both read groupListNextSearchLink for the same position, so the two maps and the header list
 * must stay aligned by index, and pressing the footer button passes the group's results and
 * next-page link back to the SearchScreen to run another search.
 */
package com.midarix.optimum2.search;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.pojo.IndSearchResultHighlight;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.sax.parser.SearchResponseRoviParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import com.midarix.optimum2.common.ModuleId;

public class VoiceSearchExpListViewAdapter extends BaseExpandableListAdapter {

	

	private final Context mContext;

	private final LayoutInflater mLayoutInflater;
	/**
	 * Results per group, keyed by the group's index in groupList; getGroupView and getChildView
	 * read the entry for a position directly.
	 */
	HashMap<Integer, List<IndividualSearchResult>> childGroupList;
	/**
	 * Static, so constructing another adapter replaces the header list that every instance reads.
	 */
	public static List<String> groupList;
	SearchListArrayAdapter searchAdapter;
	ArrayList<List<IndividualSearchResult>> childList;
	/**
	 * Next-page link per group index; a non-empty link together with more than 50 results is what
	 * adds the show-more footer row.
	 */
	HashMap<Integer, NextSearch> groupListNextSearchLink;
	public static int firsttime = 0;
	SearchScreen searchScreen;
	List<SearchListArrayAdapter> listAdapter;
	List<String> sampleList;
	/**
	 * Static, so it only ever holds the group of the child row bound most recently by
	 * getChildView.
	 */
	public static int groupPositionForShowMoreButton;
	private int layoutWidth;
	private SearchTask searchTask;
	/**
	 * Static flag set to true when the footer button is pressed; nothing in this class resets it.
	 */
	public static boolean showMoreResultsClicked;
	/**
	 * Static position of the most recently bound footer row, which is one past the group's last
	 * result.
	 */
	public static int lastChildPosition;
	/**
	 * Header text size before density scaling; reassigned in every getGroupView call from
	 * Utils.isLargeScreen.
	 */
	public float HEADER_SEARCH_RESULT_FONT_SIZE;
	/**
	 * The maps and the list are stored as references, not copied, so later changes the caller
	 * makes to them appear once the list view rebinds.
	 */
	public VoiceSearchExpListViewAdapter(Context context, HashMap<Integer, List<IndividualSearchResult>> listDataChild, List<String> listDataHeader,
			HashMap<Integer, NextSearch> GroupPosition_nextSearchLink, SearchScreen searchScreen) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childGroupList = listDataChild;
			groupList = listDataHeader;
		groupListNextSearchLink = GroupPosition_nextSearchLink;
		this.searchScreen = searchScreen;

	}

	@Override
	public int getGroupCount() {
		return groupList.size(); // number of parent groups
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}
	 

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Inflates a header only when the list view offers none to reuse.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.search_screen_voice_group_item, parent, false);
		}
		if(Utils.isLargeScreen){
			HEADER_SEARCH_RESULT_FONT_SIZE = 18.81F;
		}else{
			HEADER_SEARCH_RESULT_FONT_SIZE = 15.65F;
		}
		float density = mContext.getResources().getDisplayMetrics().density;
		TextView text = (TextView) convertView
				.findViewById(R.id.sample_activity_list_group_item_text);
		TextView voiceSearchTotal = (TextView) convertView
				.findViewById(R.id.voice_search_total_results);
		RelativeLayout noResultFoundRow = (RelativeLayout) convertView.findViewById(R.id.noResultFoundRow);
		TextView noResultsFound = (TextView) convertView.findViewById(R.id.noResultsFound);
		
	
		 getGroup(groupPosition);
		// Both header texts get the same bold typeface and the density-scaled size chosen above;
		// the texts themselves are set further down.
		Utils.returnView(text, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				LoginConstants.calculateFontSize(HEADER_SEARCH_RESULT_FONT_SIZE, density), mContext
						.getApplicationContext());
		Utils.returnView(voiceSearchTotal, FontTypeEnum.HELVETICA_77_BOLD, "",
				TypedValue.COMPLEX_UNIT_SP, LoginConstants.calculateFontSize(HEADER_SEARCH_RESULT_FONT_SIZE, density),
				mContext.getApplicationContext());
		String groupSearchText = (String) getGroup(groupPosition);
		

		if (!TextUtils.isEmpty(groupSearchText)) {
			// Headers are upper-cased with Utils.locale, except at search level 0.
			if (searchScreen.searchLevel != 0) {
				groupSearchText = groupSearchText.toUpperCase(Utils.locale);
			}
			// Titles are cut to 20 characters on small screens and 23 on large ones, plus an
			// ellipsis; a 25-character title on a phone shows its first 20 characters followed by
			// "...".
			if (groupSearchText.length() > 20&& !Utils.isLargeScreen) {
				text.setText(groupSearchText.substring(0, 20) + "...");
			}else if(groupSearchText.length() > 23 && Utils.isLargeScreen){
				text.setText(groupSearchText.substring(0, 23) + "...");
			} else {
				text.setText(groupSearchText);
			}

		}
		
		// the results alone, without the "show more" footer row
		int sizeOfList = Math.min(getChildrenCount(groupPosition), childGroupList.get(groupPosition).size());
		
		// The remainder by 50 tells whether the count falls on a page boundary. With a next-page
		// link, 120 results give remainder 20 and quotient 2, so the header reads "100+"; exactly
		// 100 gives remainder 0 and reads "100"; 30 reads "30". Without a link the plain count is
		// shown.
		int finalCount = sizeOfList % 50;
		
		NextSearch groupNextSearch = groupListNextSearchLink.get(groupPosition);
		if (groupNextSearch != null && !TextUtils.isEmpty(groupNextSearch.getLink())) {
			if (finalCount > 0) {
				int countQuo = (int) Math.floor(sizeOfList / 50);
				if (countQuo >= 1) {
					voiceSearchTotal.setText(String.valueOf(countQuo * 50) + "+");
				} else if (sizeOfList > 0 && sizeOfList < 50) {
					voiceSearchTotal.setText(String.valueOf(sizeOfList));
				}

			} else if (sizeOfList > 0) {
				voiceSearchTotal.setText(String.valueOf(sizeOfList));
				
			}
		} else if (sizeOfList > 0) {
			voiceSearchTotal.setText(String.valueOf(sizeOfList));
			
		}
		

		// An empty group shows "0 Results" and the no-results row in place of a count. Any
		// non-empty group hides that row, which matters because the header view may be recycled
		// from an empty group.
		if (sizeOfList <= 0) {
			voiceSearchTotal.setText("0 Results");
			noResultFoundRow.setVisibility(View.VISIBLE);
			noResultsFound.setText(mContext.getResources().getString(
					R.string.search_no_results));
			Utils.returnView(
					noResultsFound,
					FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,
					"",
					TypedValue.COMPLEX_UNIT_SP,
					LoginConstants.calculateFontSize(12.65F, density),
					mContext.getApplicationContext());
		}else{
			noResultFoundRow.setVisibility(View.GONE);
		}
		// The count is shown only while the group is expanded; for an empty group its visibility
		// is left as it was.
		if (sizeOfList != 0) {
			if (isExpanded) {
				voiceSearchTotal.setVisibility(View.VISIBLE);
				 
				
			} else {
				voiceSearchTotal.setVisibility(View.GONE);
		
			}
		}
		
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition must be below the group's result count; the footer row has no result of
		// its own behind it.
		return childGroupList.get(groupPosition).get(childPosition);
	}
	


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the positions themselves, so they are unique only within one group;
		// hasStableIds returns false, so the list view does not rely on them across data changes.
		return childPosition;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh SearchTask is created for every bound row and marked "NOT CLICKED"; it is not
		// executed here.
		searchTask = new SearchTask();
		searchTask.setShowMoreButtonStatus("NOT CLICKED");
		// A recycled footer view carries a string tag rather than a ViewHolder, so it is dropped
		// and a new row is inflated; otherwise the cast to ViewHolder further down would fail.
		if (convertView != null) {
			if (convertView.getTag().equals("Show_More_Button"))
				convertView = null;
		}
		float density = mContext.getResources().getDisplayMetrics().density;
		// The footer row, one past the last result, measures with the last result.
		IndividualSearchResult ind = childGroupList.get(groupPosition).get(
				Math.min(childPosition, childGroupList.get(groupPosition).size() - 1));

		// Counts results only, not the footer row that getChildrenCount may add.
		int sizeOfList = childGroupList.get(groupPosition).size();

		NextSearch nextSearchObj = groupListNextSearchLink.get(groupPosition);

		// Captured as final so the footer's click listener can hand this group's current results
		// back to the search screen.
		final List<IndividualSearchResult> previousResultList = childGroupList.get(groupPosition);
		
	

		// This flag is static, so it holds the link state of the group whose child was bound
		// most recently.
		if (!TextUtils.isEmpty(nextSearchObj.getLink())) {
			SearchResponseRoviParser.showMoreResults = true;
		} else {
			SearchResponseRoviParser.showMoreResults = false;
		}
		// layoutWidth is the pixel room taken by the right-hand labels: 100 plus the measured
		// width of the price, call sign or channel number the row will show. For an EPG row whose
		// call sign measures 40 px and channel number 20 px it becomes 160, and the description
		// gets the device width minus 160.
		layoutWidth = 0;
		int ellipSize = 100;
		if (ind.type.equalsIgnoreCase("CI")) {
			if (!ind.noResult) {
				if (ind.classification.equalsIgnoreCase("MOD")) {
					ellipSize += this.calculateEllipsize("$" + ind.vodPrice);

					Logging.i("SearchAdapter", "MOD", Integer.toString(ellipSize));
				} else if (ind.classification.equalsIgnoreCase("FVOD")) {
					ellipSize += this.calculateEllipsize(ind.callSign);
					
					Logging.i("SearchAdapter", "FOD", Integer.toString(ellipSize));
				} else if (ind.classification.equalsIgnoreCase("SVOD")) {
					ellipSize += this.calculateEllipsize(ind.callSign);
					ellipSize += this.calculateEllipsize(ind.channelNumber);

					Logging.i("SearchAdapter", "SVOD", Integer.toString(ellipSize));
				}  else if (ind.classification.equalsIgnoreCase("EPG")) {
					ellipSize += this.calculateEllipsize(ind.callSign);
					ellipSize += this.calculateEllipsize(ind.channelNumber);

					Logging.i("SearchAdapter", "EPG", Integer.toString(ellipSize));
					
				}
			}
		}
		

		if (ellipSize > layoutWidth) {
			layoutWidth = ellipSize;
		}
		 if(ind.noResult)
		 {
			 // A no-result row reserves the device height minus 30 instead of the label widths.
			 layoutWidth = Utils.deviceHeightInPixels - 30;
		 }

		try {
				
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			

			LinearLayout.LayoutParams paramsForItem = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Applied to the description text on every bind, including recycled rows, so it tracks
			// the width computed for this result.
			lp.width = Utils.deviceWidthInPixels - layoutWidth;
			density = mContext.getResources().getDisplayMetrics().density;
			float LIST_TEXT_SIZE;
			float SHOW_MORE_RESULTS;

			// Records the group of the row being bound, whether or not it turns out to be the
			// footer.
			groupPositionForShowMoreButton = groupPosition;
			
			// the extra last row of a large group with a next-page link is the "show more" footer
			if ((childGroupList != null) && (sizeOfList > 50)
					&& (isLastChild == true) && SearchResponseRoviParser.showMoreResults) {
				
				// The footer row follows the last result only when the group has more than 50
				// entries and a next-page link.
				lastChildPosition = childPosition;
				// The footer is inflated fresh each time and tagged so that a later bind can
				// recognise and discard it.
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View footerView = inflater.inflate(
						R.layout.searchscreen_showmorebutton_footer_view, null);
				footerView.setTag("Show_More_Button");
				Button showMoreResults = (Button) footerView
						.findViewById(R.id.search_btn_showMoreResults);
				 // Button text is 13.0 before scaling on large screens and 15.81 on small ones.
				 if(Utils.isLargeScreen){
					 SHOW_MORE_RESULTS = 13.0F;
				 }else{
					 SHOW_MORE_RESULTS = 15.81F;
				 }
				float showMoreresultsTextSize = LoginConstants.calculateFontSize(SHOW_MORE_RESULTS,
						density);
				Utils.returnView(showMoreResults,
						FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP,
						showMoreresultsTextSize, mContext);

				// On press, the static flag and a new SearchTask marked "CLICKED" record the
				// request, the group's existing results are put into the screen's search response,
				// and the screen is asked to search again with this group's next link and its sc
				// value.
				showMoreResults.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMoreResultsClicked = true;
						searchTask = new SearchTask();
						searchTask.setShowMoreButtonStatus("CLICKED");

						searchScreen.searchResponse.individualSearchResult = previousResultList;

						searchScreen.callSearchTask(10,
								nextSearchObj.getLink(), nextSearchObj.getSc());

					}
				});
				convertView = footerView;
			}
			
			else {
				// Result and no-result text sizes, 12.65 and 9.65 before density scaling.
				LIST_TEXT_SIZE = LoginConstants.calculateFontSize(12.65F, density);
				float LIST_NO_RESULT_SIZE = LoginConstants.calculateFontSize(9.65F, density);
				ViewHolder viewHolder;
				
				
				
				// Typefaces, text sizes and the no-result layout are applied only when a row is
				// first inflated; a recycled row keeps what it got then, and only the description
				// width is set again.
				if (convertView == null) {

					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.search_list_row_layout, null);
					
					
					viewHolder = new ViewHolder();
					viewHolder.Linearlayout1 = (LinearLayout) convertView
							.findViewById(R.id.Linearlayout1);
					viewHolder.Linearlayout2 = (LinearLayout) convertView
							.findViewById(R.id.Linearlayout2);
					viewHolder.llDate = (LinearLayout) convertView.findViewById(R.id.llDate);
					viewHolder.folderImage = (ImageView) convertView.findViewById(R.id.foldericon);
					viewHolder.searchResultsText = (TextView) convertView.findViewById(R.id.label);
					Typeface face = Typefaces.get(mContext,
							FontTypeEnum.HELVETICA_77_BOLD);
					viewHolder.searchResultsText.setTypeface(face);
					
					// A no-result row gets the smaller text size, hides the second column and lets
					// the first column fill the row.
					if(!ind.noResult)
					{
						viewHolder.searchResultsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
					}else
					{
						viewHolder.searchResultsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_NO_RESULT_SIZE);
						viewHolder.Linearlayout2.setVisibility(View.GONE);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						viewHolder.Linearlayout1.setLayoutParams(lp1);
						viewHolder.Linearlayout1.setWeightSum(2f);

					}

					viewHolder.channelNumber = (TextView) convertView.findViewById(R.id.channel_number);
					viewHolder.callSign = (TextView) convertView.findViewById(R.id.call_sign);
					  
					viewHolder.image =  (ImageView) convertView.findViewById(R.id.icon);
					Typeface callSignFace = Typefaces.get(mContext,
							FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
					viewHolder.callSign.setTypeface(callSignFace);
					viewHolder.callSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
					
					viewHolder.channelNumber.setTypeface(callSignFace);
					viewHolder.channelNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
					
					viewHolder.dateAndTime = (TextView)convertView.findViewById(R.id.date_time);
					viewHolder.dateAndTime.setTypeface(callSignFace);
					viewHolder.dateAndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
					
					viewHolder.searchDesc = (TextView) convertView.findViewById(R.id.labelDesc);
			        viewHolder.searchDesc.setLayoutParams(lp);
					viewHolder.searchDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
					viewHolder.searchDesc.setTypeface(face);
					
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
					viewHolder.searchDesc.setLayoutParams(lp);
				}
				// The type label in parentheses follows the name only for non-CI results with a
				// non-blank typ; a name "News" with typ "S" reads "News (S)".
				String type = " ("+ind.typ+")";
				SpannableStringBuilder ssb = new SpannableStringBuilder(ind.Name);
				if(ind.typ!= null && !ind.typ.trim().isEmpty() && !ind.type.equalsIgnoreCase("CI"))
				{
					ssb.append(type);
				}
				// displaying heightlighted text
				Logging.i("SearcListArrayAdapter", "getView", "FOR TITLE"+ind.Name);
				Logging.i("SearcListArrayAdapter", "getView", "FOR Classification"+ind.classification);
				// Each highlight colours the range from startPoint to endPoint of the built text,
				// which begins with the name, so offsets count from the name's first character; a
				// 0-to-0 pair marks no highlight and is skipped.
				if (!ind.highlightList.isEmpty()) {
					for (IndSearchResultHighlight indHighlight : ind.highlightList) {
						if ((indHighlight.startPoint == 0)
								&& (indHighlight.endPoint == 0))
							continue;
						ssb.setSpan(new ForegroundColorSpan(-15426022),
								indHighlight.startPoint, indHighlight.endPoint,
								SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
				}
				// Blocked titles show a fixed label in place of the highlighted name.
				if(!ind.titleBlock){
				viewHolder.searchResultsText.setText(ssb);
				}else
				{
					viewHolder.searchResultsText.setText("Title Blocked");
				}
				// The date field is hidden by default and shown again only for EPG rows.
				setDateTimeVisibile(viewHolder, false);
				
				Logging.i("SearcListArrayAdapter", "getView", "Should not be visible for tilte#"+ind.Name);
				
				// Type "CI" rows are single items whose icon and labels depend on classification;
				// every other type is drawn as a folder.
				if (ind.type.equalsIgnoreCase("CI")) {
					Logging.i("SearcListArrayAdapter", "getView", "IS NOT A FOLDER");
					if(!ind.noResult)
					{
						viewHolder.folderImage.setVisibility(View.GONE);
						viewHolder.llDate.setVisibility(View.GONE);
						
					if (ind.classification.equalsIgnoreCase("FVOD")
							|| ind.classification.equalsIgnoreCase("MOD")) {
						viewHolder.image.setImageResource(R.drawable.search_movie);
						viewHolder.image.setVisibility(View.VISIBLE);
					}
					else if (ind.classification.equalsIgnoreCase("SVOD"))
					{
						viewHolder.image.setImageResource(R.drawable.search_svod);
						viewHolder.image.setVisibility(View.VISIBLE);
					}
					else if(ind.classification.equalsIgnoreCase("PPV"))
					{
						viewHolder.image.setImageResource(R.drawable.search_ppv);
						viewHolder.image.setVisibility(View.VISIBLE);
					}
					

					// MOD shows the price with a dollar sign, FVOD only the call sign, SVOD and
					// PPV the call sign plus the channel number; EPG also adds the airing label
					// from getDateOrTime and hides the type icon.
					if (ind.classification.equalsIgnoreCase("MOD")) {
						viewHolder.callSign.setVisibility(View.VISIBLE);
						viewHolder.channelNumber.setVisibility(View.GONE);
						viewHolder.callSign.setText("$" + ind.vodPrice);
					} else if (ind.classification.equalsIgnoreCase("FVOD")) {
						viewHolder.callSign.setVisibility(View.VISIBLE);
						viewHolder.channelNumber.setVisibility(View.GONE);
						viewHolder.callSign.setText(ind.callSign);
						
					} else if (ind.classification.equalsIgnoreCase("SVOD")|| ind.classification.equalsIgnoreCase("PPV")) {
						viewHolder.callSign.setVisibility(View.VISIBLE);
						viewHolder.channelNumber.setVisibility(View.VISIBLE);
						viewHolder.callSign.setText(ind.callSign);
						viewHolder.channelNumber.setText(ind.channelNumber);
					}
					else  if (ind.classification.equalsIgnoreCase("EPG")) {
						
						viewHolder.callSign.setVisibility(View.VISIBLE);
						viewHolder.channelNumber.setVisibility(View.VISIBLE);
						viewHolder.callSign.setText(ind.callSign);
						viewHolder.channelNumber.setText(ind.channelNumber);
						viewHolder.image.setVisibility(View.GONE);
						
					
						Logging.i("SearcListArrayAdapter", "getView", "Should be visible for tilte#"+ind.Name);
						setDateTimeVisibile(viewHolder, true);
						
						String val = getDateOrTime(ind.tmsLink);
						
						
						Logging.i("SearcListArrayAdapter", "getView", "Date Value#"+val + ":For title:"+ind.Name);
						if(val != null)
						{
							viewHolder.llDate.setVisibility(View.VISIBLE);
							viewHolder.dateAndTime.setText(val);
						}else
						{
							viewHolder.llDate.setVisibility(View.GONE);
							viewHolder.llDate.setWeightSum(0f);
						}
						
						
					
					}
				}
				}else
				{
					// callSign gets placeholder text but is made INVISIBLE rather than GONE, so it
					// still holds its space in the row while the channel number and date are
					// removed.
					viewHolder.folderImage.setVisibility(View.VISIBLE);
					Logging.i("SearcListArrayAdapter", "getView", "IS A FOLDER"+ind.Name);
					viewHolder.llDate.setVisibility(View.GONE);
					viewHolder.llDate.setWeightSum(0f);
					viewHolder.image.setImageResource(R.drawable.search_folder);
					viewHolder.callSign.setText("Test");
					viewHolder.callSign.setVisibility(View.INVISIBLE);
					viewHolder.channelNumber.setVisibility(View.GONE);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.folderImage.setImageResource(R.drawable.search_folder_icon);
					viewHolder.folderImage.setVisibility(View.VISIBLE);
					setDateTimeVisibile(viewHolder, false);
				}
			}

		} catch (Exception e) {
			// Any exception while binding is logged twice, once to the log and once to the
			// exception logger, and the row is returned as far as it was built.
			Logging.e("SearchListArrayAdapter", "getView", e);
			
			Logging.exceptionLogger("CHILDVIEW", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.SEARCH);
		}
		return convertView;
	}
	
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose first result is marked noResult has no rows, and its header shows the
		// no-results row instead. An empty list throws on get(0); that is caught and logged, and
		// the size of 0 is returned below.
		List<IndividualSearchResult> individualSearchResults = childGroupList.get(groupPosition);
		int i = 0;
		if (individualSearchResults != null) {
			try {
				IndividualSearchResult tempInd = individualSearchResults.get(0);
				if (tempInd.noResult) {
					return i; 
				}
			} catch (IndexOutOfBoundsException iobEx) {
				Logging.e("VoiceSearchExpandableListApapter", "getChildrenCount", iobEx);
			}
		}
		
		// A group of more than 50 with a next-page link has one row more, the "show more" footer.
		NextSearch nextSearch = groupListNextSearchLink.get(groupPosition);
		// For example, 51 results with a link give 52 rows, while 50 results never get a footer
		// even with a link.
		if (individualSearchResults.size() > 50 && nextSearch != null && !TextUtils.isEmpty(nextSearch.getLink())) {
			return individualSearchResults.size() + 1;
		}
		return individualSearchResults.size();
	}
	
	/**
	 * Holds a row's child views; it is stored as the row's tag when the row is inflated, so
	 * rebinding skips the findViewById lookups.
	 */
	static class ViewHolder {
		
		public TextView searchResultsText;
		public TextView channelNumber;
		public TextView callSign;
		public TextView searchDesc;
		public ImageView image;
		public TextView dateAndTime;
		public TextView voiceSearchTotal;
		public LinearLayout Linearlayout1;
		public LinearLayout Linearlayout2;
		public LinearLayout llDate;
		public ImageView folderImage;
	}
	
	/**
	 * Turns a colon-separated link into a short airing label in US Eastern time. It gives "NOW" if
	 * the show started before the current minute and ends after it, a 12-hour time such as
	 * "3:05pm" if it starts on today's day of the year, the weekday abbreviation if it falls in
	 * the current week of the year, and otherwise a month/day label in M/d form. Returns "" when
	 * the link has fewer than 7 fields or the start time cannot be converted.
	 */
	public static String getDateOrTime(String tmsLink)
	{
		// Splitting on ":" also splits the start time, which is why fields 2 to 6 are joined again
		// with ":" before " GMT" is appended.
		String[] arrTmsLink = tmsLink.split(":");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:M:d:HH:mm:a:EEE", Utils.locale);
		dateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
		StringBuilder sbReqdStartTime = new StringBuilder();
		if(arrTmsLink !=null && arrTmsLink.length >= 7 ) {
			// fields 2..6 of the link hold the GMT start time, field 7 the duration in seconds
			for (int osCount = 2; osCount <= 6; osCount++) {
				sbReqdStartTime.append(arrTmsLink[osCount]);
				
				if(osCount == 6)
					sbReqdStartTime.append(" GMT");
				else
					sbReqdStartTime.append(":");
			}
			String startTime;
			int duration = 0;
			if(arrTmsLink.length >= 8 && arrTmsLink[7] != null){
				// The duration arrives in seconds and is turned into whole minutes, so 1800
				// becomes 30; a non-numeric value throws NumberFormatException out of this method.
				duration = Integer.parseInt(arrTmsLink[7])/60;
			}
			
			Date dtstartTime = Utils.convertGMTtoESTForSearch(sbReqdStartTime.toString());
			if(dtstartTime != null){
			
				startTime = dateFormat.format(dtstartTime);
				// The pattern yyyy:M:d:HH:mm:a:EEE yields seven parts: year, month, day, 24-hour
				// hour, minute, AM/PM marker and weekday. The month is 1-based, hence the minus 1
				// for GregorianCalendar.
				String[] strArrDate = startTime.split(":");
				
				GregorianCalendar gregCalStartTime = new GregorianCalendar(Integer.parseInt(strArrDate[0]), Integer.parseInt(strArrDate[1])- 1, Integer.parseInt(strArrDate[2]), Integer.parseInt(strArrDate[3]), Integer.parseInt(strArrDate[4]));
				// A separate calendar is built for the end, so adding the duration does not move
				// the start.
				GregorianCalendar gregtemp = new GregorianCalendar(Integer.parseInt(strArrDate[0]), Integer.parseInt(strArrDate[1])- 1, Integer.parseInt(strArrDate[2]), Integer.parseInt(strArrDate[3]), Integer.parseInt(strArrDate[4]));
				GregorianCalendar gregCalEndTime = gregtemp;
				gregCalEndTime.add(GregorianCalendar.MINUTE, duration);
				// The current time goes through the same Eastern format and is rebuilt the same
				// way, so both calendars compare field values rather than time zones.
				String[] strArrNow = dateFormat.format(new Date()).split(":");
				GregorianCalendar gregCalCurrent = new GregorianCalendar(Integer.parseInt(strArrNow[0]), Integer.parseInt(strArrNow[1])- 1, Integer.parseInt(strArrNow[2]), Integer.parseInt(strArrNow[3]), Integer.parseInt(strArrNow[4]));
				int todayWeek = gregCalCurrent.get(GregorianCalendar.WEEK_OF_YEAR);
				int progWeek = gregCalStartTime.get(GregorianCalendar.WEEK_OF_YEAR);
				
				int todayDay = gregCalCurrent.get(GregorianCalendar.DAY_OF_YEAR);
				int progDay = gregCalStartTime.get(GregorianCalendar.DAY_OF_YEAR);
				
				// compareTo yields -1, 0 or 1, so a show starting exactly at the current minute,
				// or ending at it, is not labelled NOW.
				if((gregCalStartTime.compareTo(gregCalCurrent) == -1) && (gregCalEndTime.compareTo(gregCalCurrent) == 1))
				{
					return "NOW";
				}
				else if(todayDay == progDay)
				{
					// HOUR is 0 for both midnight and noon and is shown as 12; a 15:05 start gives
					// HOUR 3 and the label 3:05 followed by the lowercased marker.
					return String.valueOf(gregCalStartTime.get(GregorianCalendar.HOUR) == 0 ? 12 : gregCalStartTime.get(GregorianCalendar.HOUR)) + ":" + strArrDate[4] + strArrDate[5].toLowerCase();
				
				}
				else if(todayWeek == progWeek)
				{
					return strArrDate[6];
				}
				else
				{
					return strArrDate[1]+"/"+strArrDate[2];
				}
			}
		}
		
		return "";
	}
	private void setDateTimeVisibile(ViewHolder holder, boolean value) {
		
		if(value){
		
			holder.dateAndTime.setVisibility(View.VISIBLE);
		}
			else
				holder.dateAndTime.setVisibility(View.GONE);
	}
	
	/**
	 * Measures text in pixels with a throwaway TextView given the same condensed typeface and size
	 * as the call-sign label, so the reserved width matches what the row draws. getTextBounds
	 * returns the tight ink bounds, which can be slightly narrower than the text's advance width.
	 */
	private int calculateEllipsize(String text) {
		Rect bounds = new Rect();
		float density = mContext.getResources().getDisplayMetrics().density;
		float LIST_TEXT_SIZE = LoginConstants.calculateFontSize(12.65F, density);
		
		TextView testTextView = new TextView(mContext);
		Typeface callSignFace = Typefaces.get(mContext,
				FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED);
		testTextView.setTypeface(callSignFace);
		testTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIST_TEXT_SIZE);
		testTextView.setText(text);
		Paint textPaint = testTextView.getPaint();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}
}
