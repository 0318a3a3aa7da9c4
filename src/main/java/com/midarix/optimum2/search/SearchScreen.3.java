package com.midarix.optimum2.search;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.midarix.optimum2.pojo.SearchResultHistory;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.sinks.PlayerSink;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.zentano.unity.mobile.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Search screen covering text and voice queries, filter buttons, drill-down into result clusters,
 * and opening program or VOD details from a tapped result.
 */
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener ,SearchTask.SearchTaskListener,View.OnTouchListener, CloudServices.CloudServicesListener , SpeechDetectionListener
{

	private final String TAG=SearchScreen.class.getSimpleName();
	public int windowWidth = 0;
	public static ListView searchListView;
	private Button all;
	private Button onNow;
	private Button tv;
	private Button onDemand;
	private LinearLayout filterButtonLayout ;
	private float SEARCH_TEXT_SIZE;
	private float searchTextSize;

	private  Button options;
	public  String searchText;
	private TextView headerTextViewBottom;
	private SearchTask searchTask;
	private ProgressBar progressBar;

	private  LinearLayout newBackgroundLayout;

	private LinearLayout backgroundTextLayout;
	private TextView didYouKnowText1;
	private TextView didYouKnowText2;
	private TextView didYouKnowText3;
	private TextView headerTextViewTop;



	private float HEADER_TEXT_FONT_SIZE;
	private float BUTTON_TEXT_FONT_SIZE;
	private float SUB_HEADER_TEXT_FONT_SIZE;
	private float HEADER_SEARCH_RESULT_FONT_SIZE;
	private float headerTextSize;
	private float filterButtonTextSize;

	private  float density; 

	private  float  DIDYOUKNOW_TEXT1_FONT_SIZE; 
	private  float DIDYOUKNOW_TEXT2_FONT_SIZE;
	private  float DIDYOUKNOW_TEXT3_FONT_SIZE;
	private float  didYouKnowTextSize1;
	private float  didYouKnowTextSize2;
	private float  didYouKnowTextSize3;
	private Context applicationContext;

	private TextView searchTotalResultsView ;

	public static String callSign;

	private long lEventId;

	public static String eventId;

	public static String endTime;

	private List<IndividualSearchResult> indSearchScreenResults;

	private EditText searchEditText;

	private float VOICE_CANCEL;
	
	private float SHOW_MORE_RESULTS;

	private View searchInstructiveView;

	private TextView cancelListenButton;

	private Button listenerPopupMic;

	private EventDetailsVO evntDetailsVO;

	public String timerStatus;

	private SharedPreferences settings;

	private CountDownTimer timerForLastSearchedQuery;

	public static String Boolean_Refined_Search;

	private boolean refinedSearchTimerFinished;

	public  String[] values;

	Button searchBack;
	private int selectedPosition;

	private String currentOsValue;

	FloatingGroupExpandableListView floatingGroupExpandableList;

	List<String> listDataHeader;
	HashMap<Integer, List<IndividualSearchResult>> listGroupChild;

	List<String> copyListDataHeader;
	HashMap<Integer, List<IndividualSearchResult>> copyListGroupChild;

	private String clusterText;

	public boolean movingIntoCluster;

	HashMap<Integer, NextSearch> GroupPosition_nextSearchLink;

	HashMap<Integer, NextSearch> copyGroupPosition_nextSearchLink;

	private String previousClusterText;

	public int searchLevel;
	
	TextView optionsFilterText;

	public Map<Integer, SearchResultHistory> searchHistoryMap;
	
	public boolean isNextSearchLevelParsed;

	public int incrementor;

	RelativeLayout voiceSearchNoResultView;
	
	TextView voiceSearchTextNoresult;
	
	TextView voiceSearchNoresultNum;
	
	TextView voiceSearchNoresult_row;

	//---- Voice Search
	private AudioType audioType;
	private boolean isActive;
	private View voiceListenPopupView;
	private Button voiceSearchButton;
	private PlayerSink voicePlayer;
	private boolean changedSearchQuery;

	public static RelativeLayout resultsNoLayout;

	CustomSlidingDrawer drawer;

	private boolean userActivityOnSearchScreen;
	
	private boolean isVoiceStarted;

	private View.OnKeyListener onSoftKeyboardDonePress;

	private AbsListView.OnScrollListener scrollListener;

	private View.OnTouchListener commonOnTouchListener;

	public View.OnClickListener commonOnClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen.toString());
		pageNameEnum = OmnitureData.PageNameEnum.Search;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_screen);
		clearQueryTracker();

		applicationContext = getApplicationContext();

		indSearchScreenResults = new ArrayList<IndividualSearchResult>();


		density = getResources().getDisplayMetrics().density;		

		// Large screens use bigger sizes except for HEADER_SEARCH_RESULT_FONT_SIZE and
		// SHOW_MORE_RESULTS, which are smaller there. All sizes are passed through density before
		// use.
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

		Utils.returnView(searchEditText,FontTypeEnum.HELVETICA_67_MEDIUM,"", 2, this.searchTextSize,this.applicationContext);

		LinearLayout frameSearch = (LinearLayout) findViewById(R.id.searchHeaderFrame);
		android.view.ViewGroup.LayoutParams p_header = frameSearch.getLayoutParams();;
		if(Utils.isLargeScreen){
			// These are raw pixels, not density-scaled. The params object is changed before the
			// first layout pass, so the new size is used by that pass.
			p_header.height = 95;
		}

		all =(Button) findViewById(R.id.search_btn_all);

		// After setId the R.id lookup no longer finds this view, so later code must use the field.
		// The small ids given to the views sharing the click listener must stay distinct from each
		// other.
		all.setId(1);
		all.setOnClickListener(commonOnClickListener);
		all.setOnTouchListener(commonOnTouchListener);

		onNow =(Button) findViewById(R.id.search_btn_on_now);
		onNow.setId(2);
		onNow.setOnClickListener(commonOnClickListener);
		onNow.setOnTouchListener(commonOnTouchListener);

		tv =(Button) findViewById(R.id.search_btn_tv);
		tv.setId(3);
		tv.setOnClickListener(commonOnClickListener);
		tv.setOnTouchListener(commonOnTouchListener);

		onDemand =(Button) findViewById(R.id.search_btn_on_demand);
		onDemand.setId(4);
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

		options.setId(6);
		options.setOnClickListener(commonOnClickListener);

		progressBar = (ProgressBar)findViewById(R.id.search_progress_bar);

		filterButtonLayout = (LinearLayout)findViewById(R.id.search_filter_buttons);
		newBackgroundLayout = (LinearLayout)findViewById(R.id.search_screen_layout);
		searchInstructiveView = findViewById(R.id.search_instructive_layout);
		searchInstructiveView.setId(11);
		searchInstructiveView.setOnClickListener(commonOnClickListener);
		
		voiceSearchButton = (Button)findViewById(R.id.mic_icon);
		voiceSearchButton.setId(12);
		voiceSearchButton.setOnClickListener(commonOnClickListener);
		
		this.cancelListenButton = (TextView)findViewById(R.id.cancel_listen);
		this.listenerPopupMic = (Button)findViewById(R.id.listener_mic);
		
		cancelListenButton.setId(13);
		listenerPopupMic.setId(15);
		
		cancelListenButton.setOnClickListener(commonOnClickListener);
		this.listenerPopupMic.setOnClickListener(commonOnClickListener);
		voiceListenPopupView = findViewById(R.id.voice_listener_popupview);

		// The hint appears only when neither flag records that it was already shown.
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

		Utils.returnView(didYouKnowText1, FontTypeEnum.HELVETICA_77_BOLD, "", 2,didYouKnowTextSize1,applicationContext);
		Utils.returnView(didYouKnowText2, FontTypeEnum.HELVETICA_77_BOLD, "", 2,didYouKnowTextSize2,applicationContext);
		Utils.returnView(didYouKnowText3, FontTypeEnum.HELVETICA_77_BOLD, "", 2,didYouKnowTextSize3,applicationContext);

		didYouKnowText1.setTextColor(Color.rgb(188, 202, 177));
		didYouKnowText2.setTextColor(Color.rgb(188, 202, 177));
		didYouKnowText3.setTextColor(Color.rgb(188, 202, 177));

		//Do you know end


		floatingGroupExpandableList=(FloatingGroupExpandableListView) findViewById(R.id.sample_activity_list);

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
		searchBack.setId(7);

		searchBack.setOnClickListener(commonOnClickListener);
		searchBack.setOnTouchListener(commonOnTouchListener);

		values = new String[] { "Android", "iPhone", "WindowsMobile",
				"Blackberry", "WebOS", "Ubuntu", "Windows7", "Max OS X",
				"Linux", "OS/2","OS/2","OS/2","OS/2","OS/2","OS/2","OS/2" };

		Utils.returnView(all, FontTypeEnum.HELVETICA_67_MEDIUM, "", 2, this.filterButtonTextSize , applicationContext);
		Utils.returnView(onNow, FontTypeEnum.HELVETICA_67_MEDIUM, "", 2, this.filterButtonTextSize , applicationContext);
		Utils.returnView(tv, FontTypeEnum.HELVETICA_67_MEDIUM, "", 2, this.filterButtonTextSize , applicationContext);
		Utils.returnView(onDemand, FontTypeEnum.HELVETICA_67_MEDIUM, "", 2, this.filterButtonTextSize , applicationContext);

		// This local shadows the field of the same name, and both refer to the same view.
		TextView headerTextViewTop = (TextView)findViewById(R.id.search_screen_header_top);

		Utils.returnView(headerTextViewTop,  FontTypeEnum.HELVETICA_77_BOLD, "", 2, headerTextSize, applicationContext);
		Utils.returnView(headerTextViewBottom,  FontTypeEnum.HELVETICA_77_BOLD, "", 2, LoginConstants.calculateFontSize(14.5f, density) , applicationContext);
		Utils.returnView(headerTextViewTop,  FontTypeEnum.HELVETICA_77_BOLD, "", 2,LoginConstants.calculateFontSize( HEADER_TEXT_FONT_SIZE, density), applicationContext);

		 this.searchTotalResultsView = (TextView) findViewById(R.id.search_total_results) ;
		 Utils.returnView(searchTotalResultsView,  FontTypeEnum.HELVETICA_77_BOLD, "", 2, headerTextSize, applicationContext);

		 // Calls the shared click handler with the All button, the same path a real tap would
		 // take, before any user input.
		 commonOnClickListener.onClick(all);

		  // Sliding drawer
    	drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);

    	Handler mHandler = new Handler();

    	SlidingDrawerUtil.initialize(this ,ModuleNameEnum.SEARCH_PAGE.toString(), mHandler);
    	
    	optionsFilterText = (TextView)findViewById(R.id.search_filter_label);
    	Utils.returnView(this.optionsFilterText,  FontTypeEnum.HELVETICA_67_MEDIUM, "", 2, LoginConstants.calculateFontSize(9.45f, density), applicationContext);
    	
     	SearchScreenCommon.statusOfAsync  = 0;

     	this.incrementor = 0;
     	xButtonClear();
     	
     	this.settings =  applicationContext.getSharedPreferences("optimum", 0);

    	String refineSearchTimeOut = settings.getString("RefineSearchTimeOut", null);
    	Logging.d("refineSearchTimeOut", "refineSearchTimeOut", "refineSearchTimeOut"+refineSearchTimeOut);

    	// The preference holds whole seconds as text: "30" gives 30000 ms. When the key is absent
    	// or not numeric, parseLong throws and onCreate stops here.
    	long refinedSearchTimeValue = Long.parseLong(refineSearchTimeOut)*1000;
    	Logging.d("refineSearchTimeValue", "refineSearchTimeValue", "r"+refinedSearchTimeValue);

    	// Interval and total length are equal, so onTick fires at most once and onFinish fires
    	// after the full timeout. The timer is only built here, not started.
    	timerForLastSearchedQuery = new CountDownTimer(refinedSearchTimeValue, refinedSearchTimeValue) {

    		public void onTick(long millisUntilFinished) {

    		}
    		public void onFinish() 
    		{ 
    			timerStatus="Finished";
    			refinedSearchTimerFinished = true;

    			Boolean_Refined_Search ="0" ;

    			// When the timer runs out, the typed query is cleared only if the user has not
    			// changed it meanwhile.
    			if(!(SearchScreen.this.changedSearchQuery)){
    				clearEditSearchText();
    				searchText = "";				
    				timerForLastSearchedQuery.cancel();
    			}

    			Logging.d(className,"RefinedSearchTimer","Finished:RefinedSearchTimer");
    		}
    	};

    	
    	searchLevel =0;


    	
    	isNextSearchLevelParsed = false;

    	searchListView.setOnScrollListener(scrollListener);
    	
    	 
    	searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          	  
    		
      	      @Override
      	      public void onItemClick(AdapterView<?> parent, final View view,
      	          int position, long id) {
      	    	  
      	    	userActivityOnSearchScreen = true;
      	    	  
      	    	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SearchScreen_TaponSearchListedItem.toString());
      	    	
      	    	hideKeyBoard();
      	    	
      	    	selectedPosition = position;

      	    	// The list adapter must hold IndividualSearchResult items, or this cast throws.
      	    	IndividualSearchResult ind = (IndividualSearchResult) SearchScreen.searchListView.getItemAtPosition(position);

      	    	currentOsValue  = ind.link;
      	    	
      	    	Logging.i(TAG,   "Click ListItem Number " + position , "searchType CS." + ind.link);

      	    	// The level is rebuilt from the history size on every tap. Three stored levels
      	    	// give 2, and a cluster tap then raises it to 3.
      	    	searchLevel = searchHistoryMap.keySet().size() - 1;

      	    	// Result type "CF" opens a deeper search level and "CI" opens program or asset
      	    	// details. Any other type does nothing on tap.
      	    	if( !TextUtils.isEmpty(ind.type)  && "CF".equalsIgnoreCase(ind.type)) {

      	    			movingIntoCluster = true;

           	    		searchLevel++;

          	    	
          	    		callSearchTask(9, currentOsValue);
          	    		// At level 1 the label to return to is "SEARCH". Deeper levels keep the
          	    		// current bottom header text instead.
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
      	    			
      	    			 // The id is reset on every tap, and an unparsable id is caught and left
      	    			 // at 0. Zero marks the tap invalid for both the EPG and the non-EPG path.
      	    			 lEventId = 0;
      	    			 
      	    			 try {
							// A null or non-numeric id throws here, and the catch leaves the id at
							// 0.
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
      	    
					if ("EPG".equalsIgnoreCase(ind.classification)) {

      	    				String osParam = ind.tmsLink;
      	    				int duration = 0;

      	    				if (osParam != null) {

      	    					// The link is split on ':' and parts 2 to 6 are rejoined with ':'
      	    					// plus " GMT" to form the start time, so a time containing colons
      	    					// survives the split. Parts p2..p6 become "p2:p3:p4:p5:p6 GMT".
      	    					// With fewer than seven parts no time is derived, and the empty
      	    					// strings still pass the null checks below.
      	    					String[] arrOs = osParam.split(":");
      	    					StringBuilder sbReqdStartTime = new StringBuilder();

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
												// Part 7 is a length in seconds, turned into whole
												// minutes by integer division: "5400" gives 90, and
												// "5430" also gives 90. A non-numeric value throws
												// NumberFormatException, which nothing in this
												// handler catches.
												duration = Integer.parseInt(arrOs[7]) / 60;
      	    						}

									Locale locale = Utils.locale;
      	    						SimpleDateFormat reqdDateFormat = new SimpleDateFormat("EEE M/d h:mma", locale);
      	    						// All three formats render in US Eastern time with daylight
      	    						// saving, whatever the device zone is.
      	    						reqdDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

      	    						// Day comes before month in this pattern, so anything reading
      	    						// the recording times must parse with the same pattern.
      	    						SimpleDateFormat reqdRecFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", locale);
      	    						reqdRecFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

      	    						// Produces month, day, four-digit year, a literal T, then
      	    						// 24-hour time with no separators.
      	    						SimpleDateFormat dfSearchInput = new SimpleDateFormat("MMddyyyy'T'HHmm",  locale);
      	    						dfSearchInput.setTimeZone(TimeZone.getTimeZone("EST5EDT"));

      	    						Date dtEstStartTime = Utils.convertGMTtoEST(sbReqdStartTime.toString());

      	    						if (dtEstStartTime != null) {

      	    							reqdStartTime = reqdDateFormat.format(dtEstStartTime);
      	    							reqdRecStartTime = reqdRecFormat.format(dtEstStartTime);

      	    							// End time is start plus duration. With no eighth part the
      	    							// duration stays 0, so the end equals the start.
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
      	    						// An unparsable channel number leaves 0 but does not make the
      	    						// tap invalid.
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
      	    					
      	    					// Details open only when the time was derived, the call sign is
      	    					// present and the event id is nonzero. Any other case falls
      	    					// through to the error dialog.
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
	    	    				// Non-EPG results open the VOD details only when the event id
	    	    				// parsed to a nonzero value.
	    	    				if(isSearchValid){
	    	    					SearchScreen.this.showMoreInfoVod(ind.titleBlock);	
	    	    				}   
      	    			}
      	    			
      	    			// Rows flagged as noResult never raise the error dialog, even when
      	    			// invalid.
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
            	
            	
                // The keyboard counts as shown when the root view is more than 100 raw pixels
                // taller than this layout. The threshold is not scaled by density.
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
        	// Only large HD screens get this listener. Returning false lets the touch continue to
        	// other handlers after the keyboard is hidden.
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
        
        
		clearSearchScreenResults();
		
		
		// start a search passed in the intent extras
		if((!TextUtils.isEmpty(getIntent().getStringExtra("searchKey")))) {
			callToSearchScreen(getIntent().getExtras());
		}
		

		audioType = AudioType.SPEEX_WB;
		 isActive = false;
		 
		 reCreateCloudRecognizer();
		 
		 // While this screen is in front, the hardware volume keys adjust the music stream.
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
				 
					// Taps are ignored while the flag is false. Clearing it before a recording
					// starts means a second tap cannot start another recording until the flag is
					// raised again.
					if(!isVoiceStarted) {
						return;
					}
					
					isVoiceStarted = false;
					
					// Any playback is stopped first so the recording does not pick up the speaker.
					// Both branches then start the same voice search.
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
					
					// Without a microphone no recording starts, and the search task call with 208
					// is made instead.
					searchTask(208);
				
				}
	
			}
			
		});
		

}}
