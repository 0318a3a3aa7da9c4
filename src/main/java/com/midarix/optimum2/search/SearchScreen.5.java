package com.midarix.optimum2.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.zentano.unity.mobile.R;
import java.util.HashMap;
import java.util.List;

public class SearchScreen extends BaseActivity implements MoreInfoDismissListener,SearchTask.SearchTaskListener ,View.OnTouchListener, CloudServices.CloudServicesListener,SpeechDetectionListener
{
	private Button all;
	private Button onNow;
	private Button tv;
	private Button onDemand;
	private Context applicationContext;	
	private EditText searchEditText;
	private boolean refinedSearchTimerFinished;
	//This flag indicates if the user has done any activity on the search screen.
	private boolean userActivityOnSearchScreen;
	private boolean changedSearchQuery;
	Button searchBack;
	private TextView headerTextViewTop;
	private TextView headerTextViewBottom;
	private LinearLayout filterButtonLayout;
	private LinearLayout newBackgroundLayout;
	private LinearLayout backgroundTextLayout;
	FloatingGroupExpandableListView floatingGroupExpandableList;
	private CountDownTimer timerForLastSearchedQuery;
	public int searchLevel;
	public String timerStatus;
	private final String TAG=SearchScreen.class.getSimpleName();
	public String searchText;
	private boolean onChangeQuickFilter;
	Boolean isSearchBackButtonPressed;
	public int selectedFilterButton;
	private InputFilter[] filterArray;
	private boolean editTextLimit;
	public boolean showMore;
	public boolean movingIntoCluster;
	public static boolean isVoiceSearch; 
	private boolean isVoiceStarted;
	private float density;	
	private float HEADER_TEXT_FONT_SIZE;
    public static String Boolean_Refined_Search,VSC_Refined_Search;
	public static String textChangedInEditTextBox = null;
	
	RelativeLayout voiceSearchNoResultView;
	private Button options;
	HashMap<Integer, List<IndividualSearchResult>> copyListGroupChild;
	List<String> copyListDataHeader;
	HashMap<Integer, NextSearch> copyGroupPosition_nextSearchLink;
	
	private static String unEllipseizedText="";
	private static int editTextCaculateNum;
	private static boolean editTextNotChangedToEllipsize=true;
	private static boolean editTextNeedtoEllipsize=false;
	private static boolean isForShowFullText=false;
	private static boolean isXbuttonPressed=false;

	// Sets up the clear ("x") icon of the search box and its touch and text listeners.
	private void xButtonClear() {
		// One drawable instance serves as the clear icon here and in both listeners below; its
		// bounds must be set before setCompoundDrawables, or it is not drawn.
		final Drawable x = getResources().getDrawable(R.drawable.close);
		// These layout params are used only to log the current width.
		LinearLayout.LayoutParams linearLayoutParms = new LinearLayout.LayoutParams(searchEditText.getLayoutParams());
		Logging.i(TAG, "xbuttonClear",
				Integer.toString(linearLayoutParms.width));
		x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());
		String value = "";

		Drawable x1 = null;
		// The mode string is fixed to "editing", so only that branch runs. Because value is empty,
		// the icon starts hidden and appears once text is present.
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
		// The side string is fixed to "right", so the icon always goes in the end slot, index 2 of
		// getCompoundDrawables().
		searchEditText.setCompoundDrawables(
				("right".equals("left") ? x1 : null), null,
				("right".equals("right") ? x1 : null), null);

		// ************************************************************************************************
		// logic for listner
		// ***********************************************************************************************
        if(copyListDataHeader!=null && copyListGroupChild!=null && copyGroupPosition_nextSearchLink!=null){
			copyListDataHeader.clear();
			copyListGroupChild.clear();
			copyGroupPosition_nextSearchLink.clear();
		}
		
		
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				searchEditText.requestFocus();
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_editSearchTextBox
								.toString());
				// Taps are examined only while the clear icon is shown, which means only while the
				// box has text.
				if (searchEditText.getCompoundDrawables()[("right"
						.equals("left") ? 0 : 2)] != null) {

					if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
						
						//restore the full text when the shown text is ellipsized
						String temp1=searchEditText.getText().toString();
						// The length check keeps substring from failing on texts shorter than
						// three characters. A trailing "..." means the box shows the shortened
						// text, so the full query is put back first.
						if (temp1.length()>=3 && temp1.substring(temp1.length()-3, temp1.length()).equalsIgnoreCase("...")){
							searchEditText.setText(unEllipseizedText);
							// setText fires onTextChanged, and this flag makes that callback skip
							// its search logic once.
							isForShowFullText=true;
							editTextNotChangedToEllipsize=true;							
						}
						
						// The hit area is the icon's width at the right edge. For example, with a
						// width of 500, right padding of 10 and a 40 px icon, only taps with x >
						// 450 clear the box.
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

							// The pending refined-search timer is cancelled so it cannot fire on a
							// query that is being cleared.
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
							
							// This setText fires onTextChanged with empty text, which resets the
							// header, filters and results.
							searchEditText.setText("");
							setFilterOptionsText("");
							unEllipseizedText="";
							searchEditText.setCompoundDrawables(
								("right".equals("left") ? x1 : null), null,
								("right".equals("right") ? x1 : null), null);
							
						} else {
							if (SearchTask.isVoiceSearchResponse == true) {
								movingIntoCluster = false;
								searchLevel = 0;
							} 

						}
					}
				}
				// Returning false lets the EditText still handle the touch, placing the cursor and
				// showing the keyboard.
				return false;
			}
		});

		// ************************************************************************************************
		// logic for text change
		// ***********************************************************************************************
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This skips the one callback caused by restoring the full text, unless the clear
				// icon has been pressed.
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
					// When the current results are not from a text search, show-more, back
					// navigation or entering a cluster keep the voice-result state. Any other
					// non-empty typed text ends it, unless a voice search is running.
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


					// When the timer has reported "Finished", the first non-empty typed text ends
					// the voice-result state and clears the status, so this check acts once per
					// finish.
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
						
					// Typed text outside voice results enables the filter buttons and runs a text
					// search. Otherwise, the else branch greys out and disables them.
					if (isVoiceSearch == false
							&& (SearchTask.isVoiceSearchResponse == false)) {
						if (isVoiceSearch == false) {
							// timerForLastSearchedQuery must already exist on this path, because
							// no null check is made here.
							timerForLastSearchedQuery.cancel();
							VSC_Refined_Search=null;
		    		     	   Boolean_Refined_Search=null;
							// While a quick filter change is in progress, the user's filter
							// selection and its button styling are kept.
							if (onChangeQuickFilter == false) {
								selectedFilterButton = 101;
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
								// A search is started only for real typed text, never for the
								// shortened display text.
								if(editTextNotChangedToEllipsize){
								displaySearchHeader();
								callSearchTask(8,"");
								}
								userActivityOnSearchScreen=true;
							}
						}
					} else {

						onChangeQuickFilter = false;
						selectedFilterButton = 101;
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
							// Inside a cluster, an emptied box returns the screen to its initial
							// bubble view, unless the refined-search timer has finished.
							if (movingIntoCluster) {
								
									clearQueryTracker();
									onChangeQuickFilter = false;
									if(refinedSearchTimerFinished==false){
									headerTextViewTop.setText(R.string.search_screen_header);
									Utils.returnView(headerTextViewTop,FontTypeEnum.HELVETICA_77_BOLD,"",2,LoginConstants.calculateFontSize(HEADER_TEXT_FONT_SIZE,density),applicationContext);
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
							callSearchTask(8,"");
							changedSearchQuery=true;
							userActivityOnSearchScreen=true;
							}
						}
				    }

				    // Every handled change collapses the show-more state.
				    showMore = false;
                                                                              }

			}

			public void afterTextChanged(Editable editText) {
				// These fields are static, so the shortening state is shared by every instance of
				// this screen.
				Rect bounds =new Rect();
				Paint textPaint=searchEditText.getPaint();
				textPaint.getTextBounds(editText.toString(), 0, editText.length(), bounds);
				int txtwidth= bounds.width();
				int editwidth=searchEditText.getWidth();
				editTextNeedtoEllipsize=false;
				
				// The length check prevents a division by zero, and the width check needs a box
				// wider than 60 px. Shortening is needed once the text comes within 60 px of the
				// box width.
				if (editText!=null && editText.length() > 0 && editwidth > 60
						&& txtwidth > (editwidth - 60)) {
					// argnum is the average pixel width per character. For example, 600 px over 30
					// characters gives 20, so a 400 px box fits 400/20 − 5 = 15 characters, or 12
					// on large screens.
					int argnum=txtwidth / editText.length();
					if (Utils.isLargeScreen)
					     editTextCaculateNum = (editwidth / argnum) - 8;
					else
						 editTextCaculateNum = (editwidth / argnum) - 5;	
					editTextNeedtoEllipsize=true;
					System.out.println("szzzz...  length = " + editText.length()+ "  txtwidth = " + txtwidth+ "      res = " + editTextCaculateNum);
									
				}
			}
			
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				//Limit the text length once the text fills the view.
				Logging.i(TAG, "xbutton", searchEditText.getTextSize() + " -- Width --" + searchEditText.getWidth() + "length of Chars --" + s.length() + "Total Pixels of chars" + s.length()*searchEditText.getTextSize());
				Rect bounds =new Rect();
				Paint textPaint=searchEditText.getPaint();
				textPaint.getTextBounds(s.toString(), 0, s.length(), bounds);
				int width= bounds.width();
				Logging.i(TAG, "xbutton", Integer.toString(width));
				// Once the text is within 65 px of the device width, the maximum length is clamped
				// to the current length. This prevents further typing until the width drops back
				// below the threshold.
				if(width>=Utils.deviceWidthInPixels-65)
				{
					// editTextLimit makes the clamp apply once per crossing. It is re-armed only
					// when the text is narrower than the threshold.
					if (editTextLimit) {
						editTextLimit = false;
						// filterArray must be non-null with at least one slot. Its first filter is
						// replaced on each clamp.
						filterArray[0] = new InputFilter.LengthFilter(s.length());
						searchEditText.setFilters(filterArray);
					}
				}
				else
					editTextLimit = true;				

			}

		});
	}
}
