package com.midarix.optimum2.tvtogo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.custom.CustomScrollView;
import com.midarix.optimum2.custom.MPFYTextView;
import com.midarix.optimum2.custom.TvGoRibbonAdapter;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.login.DialogAutoWifi;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.AutoWifiPojo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.GetNetworkSettings;
import com.midarix.optimum2.pojo.NewlyTvGo;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.pojo.TvGoCategoryDetails;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.sax.parser.AutoWifiParser;
import com.midarix.optimum2.sax.parser.GetNetworkSettingsParser;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;
import com.midarix.optimum2.utility.OptimumConstants.LOGGING_LEVEL;
import com.midarix.optimum2.utility.OptimumConstants.THREAD_INFO;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * TvToGoActivity will contain the details of the Categories and Subscribed categories and sets to Adapter
 */
public class TvToGoActivity extends BaseActivity implements VodImageLoader.VodImageLoadListener, MoreInfoDismissListener, HttpResponseHandler{

	public static boolean openliveTv_Tvtogo=false;
	/**
	 * Static hand-off of the tapped category's assets to the details screen.
	 */
	protected static ArrayList<TvGoCategory> starray = new ArrayList<TvGoCategory>();
	public static StringBuilder openedApp = new StringBuilder();

	/**
	 * ShowProgressBar will display the progress while fetching the data
	 */
	private View progressLayout;
	private ProgressBar progressBar;
	ProgressBar bar;
	
	/**
	 * CustomSlidingDrawer display the SlidingDrawer when clicked on the handle
	 */
	public CustomSlidingDrawer drawer;
	
	/**
	 * mHandler is used to post the actions to UI Thread
	 */
	private Handler mHandler;
	
	/**
	 * TvGoRibbonAdapter will be the Adapter for the Horizontal Listview(ribbon in the TvToGo Activity)
	 */
	private TvGoRibbonAdapter ribbonAdapter;

	private static ArrayList<TvGoCategoryDetails> allCategoryData = new ArrayList<TvGoCategoryDetails>();
	public static ArrayList<TvGoCategoryDetails> categData = new ArrayList<TvGoCategoryDetails>();
	public static boolean isTvtogoMoreinfo = false;
	
	/**
	 * Asset of the ribbon item whose more info is shown
	 */
	public static TvGoCategory tvGoSelectedAsset;
	
	/**
	 * horizontalList is the ribbon of networks in the tvtogo home screen
	 */
	private HorizontalListView horizontalList;
	
	/**
	 * Views of the ribbon container kept while the error text is shown in it
	 */
	private List<View> ribbonLoutViews;
	
	/**
	 * linearLayout2 is the LinearLayout from the screen layout
	 */
	private LinearLayout linearLayout2;

	/**
	 * Context instance for other instanciated classes
	 */
	private Context applicationContext;

	/**
	 * tvtogoTitle will display the category title in the tvgo home screen 
	 */
	private TextView tvtogoTitle;
	
	/**
	 * headerText will display Title "TV to GO" in the home screen tvtogo .
	 */
	private TextView headerText;  

	/**
	 * LayoutInflater instance for the PopupWindow
	 */
	LayoutInflater inflater;

	/* views */
	LinearLayout l, parent; 

	private MPFYTextView mpfyTV;
	
	/**
	 * Number of assets shown in the ribbon
	 */
	private int assetsCount;
	
	/**
	 * recentlyViewedBeansListHaveData will have true if the local list for the recently visited apps is having any values 
	 */
	public static boolean recentlyViewedBeansListHaveData=false;
	
	/**
	 * Sends the network requests of this screen
	 */
	private VolleyRequestManager requestManager;
	
	/**
	 * Static and shared by every confirmation dialog, so a dialog opened later starts with the
	 * value left by the previous one.
	 */
	public static boolean isDonotShowClicked=false;
	
	/**
	 * Shared preferences of the app
	 */
	private SharedPreferences settings;
	
	/**
	 * Id which has knowledge of the checked option in the filter 
	 */
	private int filterByFlagId; 
	
	/**
	 * filterCheckFromTvtoGoCategScreen will have true if any boolean value is present in "filterCheck" key from Settings for Shared Preferences
	 * This is used to know whether any filter is selected in the Filter Option
	 */
	private  boolean filterCheckFromTvtoGoCategScreen;
	
	/**
	 * CheckBox object for the no filter option  in the Filter section which is having the drawable
	 */
	private CheckBox nofilterchk;
	
	/**
	 * CheckBox object for the subscribed filter option in the Filter section which is having the drawable
	 */
	private CheckBox subscribedchk;


	private boolean isOptionPopUpAlive = false;
	private final String TAG = TvToGoActivity.class.getSimpleName();
	/**
	 * PopupWindow object for the showing the Options popup
	 */
	private PopupWindow releaseOptionsPwd = null;

	/**
	 * Share of the screen width taken by the options popup.
	 */
	private static final float WINDOW_WIDTH_FACTOR = 0.53f;
	
	/**
	 * Share of the screen width taken by the options popup on large high density screens.
	 */
	private static final float NEXUS10_WINDOW_WIDTH_FACTOR = 0.45f;
	
	/**
	 * Popup for the tvtogo option popup window
	 */
	private PopupWindow fadePopup;
	
	/**
	 * Frame layout for the move Screen Animation
	 */
	FrameLayout  screen;
	
	/**
	 * Translate Animation for the Move Screen Animation
	 */
	private Animation anim;
	
	/**
	 * CustomScrollView instance for the ScrollView of the screen
	 */
	private CustomScrollView scrollView;
	
	/**
	 * windowWidth to the width of the screen for the pixels
	 */
	public int windowWidth=0; 
	
	/**
	 * windowWidth to the height of the screen for the pixels
	 */
	public int windowHeight=0;
	
	/**
	 * List containing details of the NewlyTvGo objects
	 */
	private List<NewlyTvGo> assetDetails = new ArrayList<NewlyTvGo>();
	
	/**
	 * List containing details of the TvGoCategoryDetails object from the response
	 */
	private ArrayList<TvGoCategoryDetails> categDetails = new ArrayList<TvGoCategoryDetails>();
	
	/**
	 * List containing details of the TvGoCategory object from the response in order to bind the data for Ribbon Adapter
	 */
	private ArrayList<TvGoCategory> tvGoAssets= new ArrayList<TvGoCategory>();
	
	/**
	 * List containing details of the TvGoCategory object from the response whenever the Subscribed filter is selected 
	 */
	private ArrayList<TvGoCategory> tvGoSubscribedAssets= new ArrayList<TvGoCategory>();
	
	/**
	 * Static event fields read by popingUpChannel, set through the static setters below.
	 */
	public static String callSign;
	public static int chno;
	public static long eventID;
	public static String startTime;
	public static String endTime;
	private static EpisodeMoreInfo episodeMore;
	
	/**
	 * List holding the details of the recently viewed Bean list
	 */
	private List<RecentlyViewedApp> recentlyViewedBeansList=new ArrayList<RecentlyViewedApp>();
	
	private int RECENTLY_VIEWED_KINDLE_COUNT = 7;
	
	private int RECENTLY_VISITED_COUNT = 7;
	
	private GetNetworkSettingsParser getNetworkSettingsParser;
		
	private LoadDataTVtoGoRecentlyVisited visitedApp;
	
	public boolean fromTVtoGoHomeScreen = false;
	
	/**
	 * filteredDetails is a ArrayList for the TvGoCategoryDetails which is based on the Filter section 
	 */
	private  ArrayList<TvGoCategoryDetails> filteredDetails = new ArrayList<TvGoCategoryDetails>();
	
	/**
	 * tvGoSubscribedAssetsList is a ArrayList for the TvGoCategory which holds value if the tvGoCategory is subscribed 
	 */
	public ArrayList<TvGoCategory> tvGoSubscribedAssetsList= new ArrayList<TvGoCategory>();
		
	/**
	 * selectedAsset is a instance for the selected ribbon item
	 */
	private TvGoCategory selectedAsset;
	private int checkvalue= 0; 
	 private String wifiRequired="N";
	
	/**
	 * AutoWifiParser is instance for the parser object to handle the AutoWifi method
	 */
	private AutoWifiParser autoWifiParser;
	
	/**
	 * message is instance for the message to be displayed in the AutoWifi method
	 */
	private String message="";
	  
	/**
	 * String array of tvGo category tiles
	 */
	private String[] categoryTitles;

	/**
	 * Drawable resource for the CheckBox to set the drawable 
	 */
	private Drawable checkBoxClicked;
	
	/**
	 * Drawable resource for the CheckBox to set the drawable for the not clicked
	 */
	private Drawable checkBoxNotSelected;
	
	/**
	 * Layout inflater for the help overlay to display popup window 
	 */
	private LayoutInflater li;  
	
	/**
	 * Sharedpreference for editing the values of SharedPreference 
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * boolean value for getting value of "out_of_home" and if it true display the help overlay
	 */
	private boolean outOfHomeFlag; 
	
	/**
	 * boolean value for showing help overlay status and if it false display the help overlay in tvtogo Screen if outOfHomeFlag is true
	 * Once the overlay is shown it is set to true and the overlay is not displayed again
	 */
	private boolean shownHelpOverlay;
	
	/**
	 * popupwindow for help overlay to show in the tvtogo screen
	 */
	private PopupWindow helpOverlayPw;
	
	public String filterOption;

	private float BUTTON_TEXT_FONT_SIZE;
	private float FILTER_TEXT_FONT_SIZE;
	private float HEADER_TEXT_FONT_SIZE;
	private float TITLE_TEXT_FONT_SIZE;
	private float headerTextSize;
	private float titleTextSize;
	
	/**
	 * This variable will hold the package name of the selected App from the Horizontal listview bottom, 
	 * irrespective of the app is installed in Phone or not.
	 */
	private String selectedAppPackage;
	/**
	 * This variable will hold the website URL for the selected App from the Horizontal listview bottom
	 */
	private String websiteUrl;
	/**
	 * This variable will hold the URL of the selected App from the Horizontal listview bottom
	 */
	private String appUrl;
	/**
	 * This variable will hold the value if the selected App is subscribed or not
	 */
	private String subscribed;
	/**
	 * This variable will hold the value of the selected App to be used for logging
	 */
	private String providerId;
	/**
	 * This variable will hold the value of the selcted App's call sign
	 */
	private String oohCallSign;
	/**
	 * This variable will hold the value of the selcted App's network name
	 */
	private String selectedAppName;
	private boolean isDuplicateAppNamePresent=false;
	
	/**
	 * Holds "MARKET" or "WEBSITE" and is read by openExternalApplication().
	 */
	private String launchFromWhere;
	ImageView options;
	private boolean displayRecentlyViewed;
	
	private TextView recentlyVisitedTitle;
	
	private RecentlyTvToGoViewedAdapter recentlyViewedAdapter;
	
	private TextView headerTextRibbon;
	public static boolean settingsPinChangeRequired=true;
	
	private ViewUtils vu;
	
	public static boolean nofilterselected= false;
	public static boolean subscribedSelected= false;
	
	
	//Image click listener for the images which is in the recently Visited 
		private AdapterView.OnItemClickListener RecentlyViewedItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
				
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_recentlyVisited.toString());
				
				selectedAsset = new TvGoCategory();
		           

				// A click at a position equal to the list size is ignored. Only positions inside
				// recentlyViewedBeansList are looked up.
				if(position != recentlyViewedBeansList.size())
				{
				
				RecentlyViewedApp recentlyViewedBean=recentlyViewedBeansList.get(position);
				
				if(recentlyViewedBean!=null)
	            {

					selectedAppPackage=recentlyViewedBean.packageName;
					selectedAppName=recentlyViewedBean.appName;
					websiteUrl=recentlyViewedBean.websiteUrl;
					appUrl=recentlyViewedBean.appURL;
					subscribed=recentlyViewedBean.isSubscribed;
					providerId = recentlyViewedBean.providerId;
					oohCallSign = recentlyViewedBean.oohCallSign;
					Logging.d("Inside TvToGo Activity ", "RecentlyViewedItemClickListener Onclick ", " App Name :" + selectedAppName  + " package Name:" + selectedAppPackage);
					Logging.d("Inside TvToGo Activity ", "RecentlyViewedItemClickListener ", " Website Url :" + websiteUrl  + " Android Store Url:" + appUrl);
					// Empty values are not copied, so those fields keep whatever a fresh
					// TvGoCategory holds.
					if(!TextUtils.isEmpty(selectedAppName)){
						selectedAsset.network = selectedAppName;
					}
					if(!TextUtils.isEmpty(selectedAppPackage)){
						selectedAsset.androidPackageName = selectedAppPackage;
					}
					if(!TextUtils.isEmpty(websiteUrl)){
						selectedAsset.websiteUrl = websiteUrl;
					}
					if(!TextUtils.isEmpty(appUrl)){
						selectedAsset.androidStoreURL = appUrl;
					}
					if(!TextUtils.isEmpty(subscribed)){
						selectedAsset.subscribed = subscribed;
					}
					if(!TextUtils.isEmpty(providerId)){
						selectedAsset.providerID = providerId;
					}
					if(!TextUtils.isEmpty(oohCallSign)){
						selectedAsset.oohCallsign = oohCallSign;
					}
					try{
							
						visitedApp=new LoadDataTVtoGoRecentlyVisited(TvToGoActivity.this);
                        
                    	// The literal text "null", in any case, counts as a missing package. The
                    	// checks run in order: an installed or installable app first, then the
                    	// website, then live TV.
                    	if(!TextUtils.isEmpty(selectedAppPackage) && !selectedAppPackage.equalsIgnoreCase("null"))
						{
							// Both live TV flags are cleared before leaving for another app.
							// handleResponse and onStop check them to decide how the recently
							// visited list is stored.
							openliveTv_Tvtogo = false;
							LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
                        	
                        	// getLaunchIntentForPackage returns null when the package is not
                        	// installed. In that case the store page is opened through the MARKET
                        	// path.
                        	Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(selectedAppPackage.toString());
				            if (intent != null) {
				            	visitedApp.recentlyVisitedApp(selectedAsset);
				                openExternalApplication(selectedAppPackage.toString());
				            } else {
				            	Logging.i(TAG, "CommonClickListener", "Launching the App: " + appUrl);
				                // openExternalApplication() reads launchFromWhere to pick the
				                // store or the website, so it must be set before that call.
				                launchFromWhere="MARKET";
				                visitedApp.recentlyVisitedApp(selectedAsset);
								openExternalApplication();
				            }
            		}

						else if(!TextUtils.isEmpty(websiteUrl) && !websiteUrl.equalsIgnoreCase("null"))
                        {
							openliveTv_Tvtogo = false;
							LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
							Logging.d(TAG, "Launching websiteUrl", "Launching website url after clicking open app Button" + websiteUrl.toString());
                        	
                        	launchFromWhere="WEBSITE";
                        	visitedApp.recentlyVisitedApp(selectedAsset);
                        	openExternalApplication();
                        }
                        
					
					else {

						boolean settingsBlocked=false;
						boolean isChannelBlocked=false;
		// Channel blocking is checked only while the parental PIN setting is "ON", ignoring case.
		// Otherwise isChannelBlocked stays false.
		if(SettingsUtils.pinONOff!=null && SettingsUtils.pinONOff.equalsIgnoreCase("ON")){
			
			Logging.i(TAG, "onPostExecute LivetvAsync", "Initil check of blocked...");
			
			settingsBlocked=true;
		}
		Logging.i(TAG, "onPostExecute LivetvAsync", "Parental Controls Check Starts");
		
		if(settingsBlocked)
		{
			Logging.i(TAG, "on click of Recently Visited Item", "settingsBlocked"+settingsBlocked);
			isChannelBlocked=ParentalControlsUtils.checkChannelBlock(selectedAsset.oohCallsign);
			Logging.d(TAG, "Recently Viewed Channels - Click", "isChannelBlocked : "+isChannelBlocked);
		}
                            
                            String recentlyViewedChnNumber = "";
                            if(selectedAsset.oohCallsign != null){
                            	recentlyViewedChnNumber = Utils.getChNumbFromCallsign(selectedAsset.oohCallsign);
                            }
                           
							openliveTv_Tvtogo(selectedAsset.oohCallsign, Integer.parseInt(recentlyViewedChnNumber), isChannelBlocked);
					}
			    	} catch (Exception ex) {
			    		Logging.e(TAG, "CommonClickListener", "Error" + ex.getMessage(), ex);
			        ex.printStackTrace();
			    	}
	            
	            }
				}
			}
		};
	
	
	/**
	 * Returning false lets the scroll view still handle the touch.
	 */
	private OnTouchListener scrollViewListener =  new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	        	// Keeps the bottom of the scroll view clear of the sliding drawer
	        	if(drawer.isOpened())
	        	{
	        		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		        			RelativeLayout.LayoutParams.WRAP_CONTENT);
		        	((MarginLayoutParams) params).setMargins(0, 0, 0, drawer.getHeight());
		        	
		        	scrollView.setLayoutParams(params);
		 
	        	}
	        	else
	        	{
	        		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		        			RelativeLayout.LayoutParams.WRAP_CONTENT);
		        	// With the drawer closed, the bottom margin equals the height of the drawer
		        	// handle.
		        	Rect r = TVGridUtils.locateView(findViewById(R.id.handle));
		        	((MarginLayoutParams) params).setMargins(0, 0, 0, r.bottom - r.top);
		        	
		        	scrollView.setLayoutParams(params);
		 
	        	}
	            return false;
	        }
	    };
		
	    
	    private OnClickListener commonOnItemclickListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				/* Crashlytics-Logging for Filter Options */
		    	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_FilterOptions.toString());

				// Blocks a second popup while one is open. The flag is reset in the options
				// popup's dismiss listener.
				if(!isOptionPopUpAlive){
						isOptionPopUpAlive = true;
				
				Logging.d(className, "onclick listener", "Options button is selected " + isOptionPopUpAlive);
				

				// On large screens with density above 1.5, the shift is 45% of the width, for
				// example 2560 px gives 1152 px. Otherwise it is 53%, so 1080 px gives about 572
				// px.
				if(Utils.isLargeScreen && Utils.deviceDensity > 1.5){
					moveScreen(Utils.deviceWidthInPixels * NEXUS10_WINDOW_WIDTH_FACTOR);
				}else{
					moveScreen(WINDOW_WIDTH_FACTOR*Utils.deviceWidthInPixels);
				}
				
				// The fade popup is shown first so the options popup, added after it, sits over
				// the faded background.
				fadePopup();
				releaseOptionPopup();
			}
		}
	};
	
	private OnClickListener onFilterClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			setCheckedFilter(view.getId());
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoScreen.toString());
		 li= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			applicationContext = this;
        Intent intent = getIntent();
        /**
		 * PageNameEnum is used for logging the Screen name to OmniTure
		 */
        Utils.navigationPath = PageNameEnum.TvToGo.toString();
        
            
            if(intent.hasExtra("WifiRegMessage"))
            {
                Logging.d(className, "onCreate", "inside intent for auto wifi");
	   			// checkvalue stays 0 without the extra, and only the values 1 to 4 are handled
	   			// below.
	   			checkvalue = intent.getExtras().getInt("WifiRegMessage");
	   		}
    		autoWifiParser = new AutoWifiParser();
            requestManager = new VolleyRequestManager(this, this);
                 
  		getNetworkSettingsParser = new GetNetworkSettingsParser(this);
          
                
    	// The wifi keys are read from the PREF_NAMES preferences here. settings is reassigned to
    	// the "optimum" preferences further down, and every later read and the editor use that
    	// second file.
    	settings = getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
	   	 wifiRequired= settings.getString("WifiAutoAuth","N");
	   	 
	   	  if(wifiRequired.equalsIgnoreCase("Y"))
          {
	   	    message=settings.getString("WifiRegistrationMessage","");
            if(message != null){
		   			// Turns the stored two-character sequence backslash-n into real line breaks.
		   			message = message.replace("\\n", "\n");
	   		}
            if(checkvalue != 0)
            {
            	Logging.d(className, "onCreate", "inside switch statement for auto wifi");
	        	switch(checkvalue){
	        	case 1://Success from webview
	        		// isContinueSel stops onResume from showing the auto wifi dialog again after a
	        		// result from the web view.
	        		isContinueSel = true;
	 			   ErrorDialog autoWifi = new ErrorDialog(TvToGoActivity.this,getIntent().getStringExtra("WifiRegistrationSuccess"),PopupType.WIFISuccess,100,80,1);
					final Dialog autowifiDialog=autoWifi.createBlankDialog();
			   		autowifiDialog.show();
			   		autoWifi.popupOk.setOnClickListener(new OnClickListener() {
                        
			   			@Override
			   			public void onClick(View v) {
			   				
                            autowifiDialog.dismiss();
                            /**
							 * PageNameEnum is used for logging the Screen name to OmniTure
							 */
                            OmnitureData.send(PageNameEnum.WifiRegisterSuccess);
                            Utils.invokeApi = true;
                            Logging.d("TVToGoActivity", "Auto Wifi Success onCreate", "Executing AsynTask for confirmation - Auto WIfi");
                        	requestManager.sendRequest(APIName.WIFIAUTOAUTH,TAG, null, VolleyRequestManager.RequestType.JSONGET);    
					   }
			       }); 
	                break;
                case 2://Error from webview
                    isContinueSel = true;
	 			   ErrorDialog autoWifiError = new ErrorDialog(TvToGoActivity.this,getIntent().getStringExtra("WifiRegistrationError"),PopupType.WIFISuccess,100,80,1);
					final Dialog autowifiDialogError=autoWifiError.createBlankDialog();
			   		autowifiDialogError.show();
			   		autoWifiError.popupOk.setOnClickListener(new OnClickListener() {
		                           
	                      @Override
	                      public void onClick(View v) { 
	                  		
	                          autowifiDialogError.dismiss();
	                          
	                          Utils.invokeApi = true;
	                          Logging.d("TVToGoActivity", "Auto Wifi Error onCreate", "Executing AsynTask for confirmation - Auto WIfi");
	                          requestManager.sendRequest(APIName.WIFIAUTOAUTH,TAG, null, VolleyRequestManager.RequestType.JSONGET);
						   }
				       });
                	break;
                case 3://Cancel from webview
                	 Logging.i(TAG, "onCreate", "Back to the Auto wifi Dialog on clicking cancel in webview");
	                showAutoWifiDialog();
	                break;
                case 4://Click BackToApp from webview
                	 Logging.i(TAG, "onCreate", "Back to the Auto wifi Dialog on clicking backtoapp in webview");
                    showAutoWifiDialog();
	                break;
	        	}
            }
          }
	   	 
        setContentView(R.layout.tvtogo_landing_screen);
        Logging.d("Inside TvToGo Activity ", "onCreate called ", "onCreate called");
        l=(LinearLayout) findViewById(R.id.linearLayout3);
        vu=new ViewUtils(this);
        headerText = (TextView) findViewById(R.id.headerText);

         settings = getSharedPreferences("optimum", Context.MODE_PRIVATE);
        
        editor = settings.edit();
        /**
		 * Configuring font values in the view
		 */        
        if(Utils.isLargeScreen){
        	HEADER_TEXT_FONT_SIZE = 18.75f;
        	 BUTTON_TEXT_FONT_SIZE = 14.75f;
        	 FILTER_TEXT_FONT_SIZE = 16.65f;
        	 TITLE_TEXT_FONT_SIZE = 16.75f;
        	vu.setTVFont(headerText, FontTypeEnum.HELVETICA_77_BOLD,26,"#5FA5E5","TV to GO");

        }else{
        	HEADER_TEXT_FONT_SIZE = 14.75f;
        	BUTTON_TEXT_FONT_SIZE = 10.75f;
       	 FILTER_TEXT_FONT_SIZE = 12.65f;
       	 TITLE_TEXT_FONT_SIZE = 12.75f;
        	vu.setTVFont(headerText, FontTypeEnum.HELVETICA_77_BOLD,20,"#5FA5E5","TV to GO");

        }
        pageNameEnum = PageNameEnum.TvtoGoLanding;
        
        options = (ImageView)findViewById(R.id.tvtogo_screen_header_button);
        options.setOnClickListener(commonOnItemclickListener);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout2.setVisibility(View.VISIBLE);
        float density = getResources().getDisplayMetrics().density;

        titleTextSize = LoginConstants.calculateFontSize(TITLE_TEXT_FONT_SIZE, density);
        /**
		 * For displaying the Title text in the home page
		 */
        tvtogoTitle = (TextView)findViewById(R.id.firstTitle);
        Utils.returnView(tvtogoTitle, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,titleTextSize,applicationContext);
        tvtogoTitle.setTextColor(Color.rgb(173, 189, 225));      
        /**
		 * For displaying the Horizontal Listview in the tvToGO Home screen
		 */
        horizontalList = (HorizontalListView) findViewById(R.id.listview1);
        recentlyVisitedTitle = (TextView)findViewById(R.id.secondTitle);
        
    	/**
    	 * For displaying the progress bar while the values are retrieved from the server
    	 */        
    	progressLayout = findViewById(R.id.progressLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
     
        drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
        
        scrollView    = (CustomScrollView) findViewById(R.id.scrollView1);
        /**
		 * OnTouchListener of ScrollView keeps the bottom margin of the scroll view above the drawer,
		 * whether the drawer is open or closed.
		 */
        scrollView.setOnTouchListener(scrollViewListener);
      
        // Touches on the progress layout are swallowed until hideProgressBar removes the listener.
        showProgressBar();
        drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
        mHandler = new Handler();
        SlidingDrawerUtil.initialize(TvToGoActivity.this, ModuleNameEnum.TVTOGO_PAGE.toString(), mHandler);
        
        /**
		 * filterCheckFromTvtoGoCategScreen will have true if any boolean value is present in "filterCheck" key from Settings for Shared Preferences
		 * This is used to know whether any filter is selected in the Filter Option
		 */
        filterCheckFromTvtoGoCategScreen = settings.getBoolean("filterCheck", false); 
        // Stays false until the GETNETWORKSETTINGS response arrives and handleResponse sets it
        // back to true.
        settingsPinChangeRequired = false;
        requestManager.sendRequest(APIName.GETNETWORKSETTINGS, TAG, null, VolleyRequestManager.RequestType.STRINGGET);
        // A cached category response is reused. The request is sent only when the cache is null or
        // empty.
        if(Utils.tvtogoResponse != null && Utils.tvtogoResponse.size() > 0) {
        	onTvGoCategoriesFetch(Utils.tvtogoResponse);
        }
        else {
        	requestManager.sendRequest(APIName.NETWORKCATEGORIES, TAG, null, VolleyRequestManager.RequestType.JSONGET);
        }
        Logging.d("Robin3oncreate", "TVtoGo Recently Visited List", "List of values: " + recentlyViewedBeansList);
        populateRecentlyVisitedApp();
		HorizontalListView gallery = (HorizontalListView) findViewById(R.id.listview2);
        // The adapter gets the same list object, so entries added later appear after
        // notifyDataSetChanged.
        recentlyViewedAdapter = new RecentlyTvToGoViewedAdapter(getApplicationContext(), recentlyViewedBeansList,gallery);
        gallery.setAdapter(recentlyViewedAdapter);
        gallery.setOnItemClickListener(RecentlyViewedItemClickListener);
        
        renderRecentlyVisited();
	}

	/**
	 * Expects selectedAsset, visitedApp and launchFromWhere to be set. "MARKET" opens the store
	 * page, and any other value opens websiteUrl.
	 */
	private void openExternalApplication() {
		openliveTv_Tvtogo = false;
		LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
		String showMessage = applicationContext.getResources().getString(R.string.more_info_tvtogo_continue);
		settings =  applicationContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// An empty stored interstitial message falls back to the string resource.
		String continuePopUpMessage = settings.getString("InterstitialMsg", "");
		if(continuePopUpMessage != null){
			continuePopUpMessage = continuePopUpMessage.replace("\\n","\n");
		}
		if(TextUtils.isEmpty(continuePopUpMessage)){
			continuePopUpMessage = applicationContext.getResources().getString(R.string.more_info_tvtogo_popup);
		}
		
		if (launchFromWhere.equalsIgnoreCase("MARKET")) {
			Logging.d("EpisodeMoreInfo", "openExternalApplication", "inside opening the external application");
			ErrorDialog errDialog = new ErrorDialog((Activity) applicationContext, showMessage, continuePopUpMessage, PopupType.TVTOGO, 200, windowWidth, 3);
			/**
			 * Ask before opening the app store page
			 */
			if(!SettingsUtils.tvtoGoConfOpt){
				final Dialog errorDialogHolder = errDialog.createBlankDialog();
				errorDialogHolder.show();
				
				errDialog.popupCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						isDonotShowClicked = false;
						/* Crashlytics-Logging for TvToGo */
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_InterstitialScreenCancelButton.toString());
						/**
						 * PageNameEnum is used for logging the Screen name to OmniTure
						 */
						OmnitureData.send(PageNameEnum.TVToGoCancelExternal);
						errorDialogHolder.dismiss();
						
					}
				});

				errDialog.popupOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/* Crashlytics-Logging for TvToGo */
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_InterstitialScreenOkButton.toString());
						/**
						 * Dismisses the dialog
						 */
						errorDialogHolder.dismiss();
						visitedApp.yesSelectedFromIntestitial = true;
						visitedApp.recentlyVisitedApp(selectedAsset);
						if(!TextUtils.isEmpty(selectedAsset.providerID.toString())){
							OmnitureData.send(selectedAsset.providerID.toString());
						}
						// "Do not show again" is only saved when OK is pressed. Cancel resets the
						// flag.
						if(isDonotShowClicked){
							SettingsUtils.tvtoGoConfOpt = true;
							String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
							requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
						}
						/**
						 * Opens the app store page, the Amazon store on Kindle devices
						 */
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// On devices whose type is "kindle", ignoring case, the amzn scheme is
						// used. All other devices use market.
						if("kindle".equalsIgnoreCase(Utils.deviceType)){
							intent.setData(Uri.parse("amzn://apps/android?p="+selectedAsset.androidPackageName.toString()));
						}else{
							intent.setData(Uri.parse("market://details?id="+selectedAsset.androidPackageName.toString()));
						}
						applicationContext.startActivity(intent);
					}
				});
				errDialog.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * PageNameEnum is used for logging the Screen name to OmniTure
						 */
						OmnitureData.send(PageNameEnum.TVToGODoNotShowMeAgain);
						if(isDonotShowClicked){
							isDonotShowClicked = false;
							checkBoxNotSelected = applicationContext.getResources().getDrawable(R.drawable.tvtogo_checkbox_unchecked);
							errDialog.checkBox.setBackgroundDrawable(checkBoxNotSelected);
						}else{
							isDonotShowClicked = true;
							checkBoxClicked = applicationContext.getResources().getDrawable(R.drawable.tvtogo_checkbox);
							errDialog.checkBox.setBackgroundDrawable(checkBoxClicked);
						}
					}
				});

			}else{
				
				/**
				 * Opens the app store page, the Amazon store on Kindle devices
				 */
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(!TextUtils.isEmpty(selectedAsset.providerID.toString())){
					OmnitureData.send(selectedAsset.providerID.toString());
				}
				if("kindle".equalsIgnoreCase(Utils.deviceType)){
					intent.setData(Uri.parse("amzn://apps/android?p="+selectedAsset.androidPackageName.toString()));
				}else{
					intent.setData(Uri.parse("market://details?id="+selectedAsset.androidPackageName.toString()));
				}
				applicationContext.startActivity(intent);
			}
		}else{/* Web site */
			if(!SettingsUtils.tvtoGoConfOpt){
				ErrorDialog errDialog = new ErrorDialog((Activity) applicationContext, showMessage, continuePopUpMessage, PopupType.TVTOGO, 200, windowWidth, 3);
				final Dialog errorDialogHolder = errDialog.createBlankDialog();
				errorDialogHolder.show();
				
				errDialog.popupCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * PageNameEnum is used for logging the Screen name to OmniTure
						 */
						OmnitureData.send(PageNameEnum.TVToGoCancelExternal);
						isDonotShowClicked = false;
						errorDialogHolder.dismiss();
					}
				});

				errDialog.popupOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(selectedAsset.providerID.toString())){
							OmnitureData.send(selectedAsset.providerID.toString());
						}
						if(isDonotShowClicked){
								SettingsUtils.tvtoGoConfOpt = true;
							String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
							requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
						}
						errorDialogHolder.dismiss();
						/**
						 * PageNameEnum is used for logging the Screen name to OmniTure
						 */
						OmnitureData.send(PageNameEnum.TVToGoWebSiteAccessedFromRecentlyVisited);
						visitedApp.yesFromRecentlyVisitedItemIntestitial = true;
						visitedApp.recentlyVisitedApp(selectedAsset);
						Uri uri = Uri.parse(selectedAsset.websiteUrl.toString());
						Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
						applicationContext.startActivity(intent);
					}
				});
				errDialog.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * PageNameEnum is used for logging the Screen name to OmniTure
						 */
						OmnitureData.send(PageNameEnum.TVToGODoNotShowMeAgain);
						if(isDonotShowClicked){
							isDonotShowClicked = false;
							checkBoxNotSelected = applicationContext.getResources().getDrawable(R.drawable.tvtogo_checkbox_unchecked);
							errDialog.checkBox.setBackgroundDrawable(checkBoxNotSelected);
						}else{
							isDonotShowClicked = true;
							checkBoxClicked = applicationContext.getResources().getDrawable(R.drawable.tvtogo_checkbox);
							errDialog.checkBox.setBackgroundDrawable(checkBoxClicked);
						}
					}
				});
			}else{
				if(!TextUtils.isEmpty(selectedAsset.providerID.toString())){
					OmnitureData.send(selectedAsset.providerID.toString());
				}
				OmnitureData.send(PageNameEnum.TVToGoWebSiteAccessedFromRecentlyVisited);
				Uri uri = Uri.parse(selectedAsset.websiteUrl.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
				applicationContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * Called only after getLaunchIntentForPackage returned non-null for selectedAppPackage. The
	 * intent is looked up again here from that field.
	 */
	private void openExternalApplication(String packageName) {
		openliveTv_Tvtogo = false;
		LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
		String showMessage = applicationContext.getResources().getString(R.string.more_info_tvtogo_continue);
		Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(selectedAppPackage.toString());
		ErrorDialog errDialog;
		
		settings =  applicationContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String continuePopUpMessage = settings.getString("InterstitialMsg", "");
		if(continuePopUpMessage != null){
			continuePopUpMessage = continuePopUpMessage.replace("\\n","\n");
		}
		if(TextUtils.isEmpty(continuePopUpMessage)){
			continuePopUpMessage = applicationContext.getResources().getString(R.string.more_info_tvtogo_popup);
		}
		Logging.d("EpisodeMoreInfo", "openExternalApplication", "inside opening the external application");
		errDialog = new ErrorDialog((Activity) applicationContext, showMessage, continuePopUpMessage, PopupType.TVTOGO, 200, windowWidth, 3);
		if(!SettingsUtils.tvtoGoConfOpt){
			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();
		
		errDialog.popupCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDonotShowClicked = false;
				/**
				 * PageNameEnum is used for logging the Screen name to OmniTure
				 */
				OmnitureData.send(PageNameEnum.TVToGoCancelExternal);


				errorDialogHolder.dismiss();
			}
		});

		errDialog.popupOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				visitedApp.yesFromMoreInfoWithPackageName = true;
				visitedApp.recentlyVisitedApp(selectedAsset);
				if(!TextUtils.isEmpty(selectedAsset.providerID.toString())){
					OmnitureData.send(selectedAsset.providerID.toString());
				}
				if(isDonotShowClicked){
					SettingsUtils.tvtoGoConfOpt = true;
					String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
					requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				applicationContext.startActivity(intent);
			}
		});
		errDialog.checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * PageNameEnum is used for logging the Screen name to OmniTure
				 */
				OmnitureData.send(PageNameEnum.TVToGODoNotShowMeAgain);
				if(isDonotShowClicked){
					isDonotShowClicked = false;
					checkBoxNotSelected = applicationContext.getResources().getDrawable(R.drawable.tvtogo_checkbox_unchecked);
					errDialog.checkBox.setBackgroundDrawable(checkBoxNotSelected);
				}else{
					isDonotShowClicked = true;
					checkBoxClicked = applicationContext.getResources().getDrawable(R.drawable.tvtogo_checkbox);
					errDialog.checkBox.setBackgroundDrawable(checkBoxClicked);
				}
			}
		});
		/*
		 * Launch App
		 */
		}else{
			if(!TextUtils.isEmpty(selectedAsset.providerID.toString())){
				OmnitureData.send(selectedAsset.providerID.toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			applicationContext.startActivity(intent);
		}
	}
	
	/**
	 * @param actual float which decides the width for motion animation
	 * 
	 * animation runs for the 300 milliseconds
	 */
	private void moveScreen(float actual){
		/**
		 * Translate Animation for the movement 
		 */
		Logging.i( TAG , "translate anim", "started");

		// Shifts the frame sideways by the given number of pixels. setFillAfter keeps it shifted
		// after the 300 ms run.
		anim  = new TranslateAnimation(0, actual, 0, 0);
		anim.setDuration(300);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		screen = (FrameLayout) findViewById(R.id.frameLaytvgo);
		screen.startAnimation(anim);
		screen.setVisibility(View.VISIBLE);

		Logging.i( TAG , "translate anim", "finished");
	}
	
	/**
	 * ShowProgressBar will display the progress and block touches while fetching the data
	 */
	private void showProgressBar(){
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		progressLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the screen below cannot be used while
				// loading.
				return true;
			}
		});
	}
	/**
	 * fadePopup is used to fade the background when popup window is displayed in the screen
	 */
	private void fadePopup(){
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fadepopup, (android.view.ViewGroup) findViewById(R.id.fadePopup));
		// windowWidth and windowHeight are filled in onWindowFocusChanged and are 0 until the
		// window first gains focus.
		fadePopup = new PopupWindow(layout,windowWidth,windowHeight,false);
		fadePopup.showAtLocation(layout,Gravity.NO_GRAVITY,0,0);
	}
	
	/**
	 * ReleastOptionPopup is used to display the options in the popup window with the options like Filter with No filter and Subscribed
	 */
	private void releaseOptionPopup(){
		filterCheckFromTvtoGoCategScreen = settings.getBoolean("filterCheck", false);
		final TextView optionsHeaderText;
		
		int xOffset = 0 ;
		// -1 is the value of MATCH_PARENT, so the options popup takes the full height.
		int width, height = -1;
		
		if(Utils.isLargeScreen && Utils.deviceDensity > 1.5){
			width = (int)(NEXUS10_WINDOW_WIDTH_FACTOR*Utils.deviceWidthInPixels);
		}else{
			width = (int)(WINDOW_WIDTH_FACTOR*Utils.deviceWidthInPixels);
		}

		float density = getResources().getDisplayMetrics().density;
		
		headerTextSize = LoginConstants.calculateFontSize(HEADER_TEXT_FONT_SIZE, density);
		float filterTextSize = LoginConstants.calculateFontSize(FILTER_TEXT_FONT_SIZE, density);
		float filterButtonTextSize = LoginConstants.calculateFontSize(BUTTON_TEXT_FONT_SIZE, density);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tvtogo_options, (android.view.ViewGroup) findViewById(R.id.popup_element));
		releaseOptionsPwd = new PopupWindow(layout,width,height,true);
		// A background is set so the focusable popup closes on an outside touch or on back.
		releaseOptionsPwd.setBackgroundDrawable(new PaintDrawable());
		
		optionsHeaderText = (TextView) layout.findViewById(R.id.optionsHdr);
		
		 TextView filterText = (TextView) layout.findViewById(R.id.filter);
		 TextView noFilterText = (TextView) layout.findViewById(R.id.no_filter);
		 nofilterchk =(CheckBox) layout.findViewById(R.id.no_filter_chk);

		 TextView subscribedText= (TextView) layout.findViewById(R.id.subscribed);
		 subscribedchk = (CheckBox) layout.findViewById(R.id.subs_chk);
		

		 Utils.returnView(optionsHeaderText, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,headerTextSize,applicationContext);
		 
		 Utils.returnView(filterText, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,filterTextSize,applicationContext);
		 Utils.returnView(noFilterText, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,filterButtonTextSize,applicationContext);
		 Utils.returnView(subscribedText, FontTypeEnum.HELVETICA_77_BOLD,"",TypedValue.COMPLEX_UNIT_SP,filterButtonTextSize,applicationContext);

		nofilterchk.setOnClickListener(onFilterClickListener);
        noFilterText.setOnClickListener(onFilterClickListener); 
        subscribedchk.setOnClickListener(onFilterClickListener);
        subscribedText.setOnClickListener(onFilterClickListener);

        // The stored filterCheck value selects which option starts checked.
        if(!filterCheckFromTvtoGoCategScreen){ //so there is no filter has been selected
        	filterByFlagId = R.id.no_filter_chk;
        }else{
        	filterByFlagId = R.id.subs_chk;
        }
        setCheckedFilter(filterByFlagId);
        
		releaseOptionsPwd.showAtLocation(layout, Gravity.NO_GRAVITY, xOffset, 0);
		Logging.i(TAG, "releastOptionPopup", "After showing the popup"); 
		releaseOptionsPwd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Logging.i(TAG, "popup - onDismiss", ""+filterByFlagId);
				// filterByFlagId can hold the id of either the checkbox or its label, so each
				// choice has two cases. Ids other than these four leave filterCheck unchanged.
				switch(filterByFlagId){
				case R.id.no_filter:
				case R.id.no_filter_chk:
					Logging.i(TAG, "Popup-onDismiss", "Selected noFilter");
					editor.putBoolean("filterCheck", false);            
					editor.commit();
					nofilterselected= true;
					subscribedSelected= false;
					
					//Render the categories again without the subscription filter
					onTvGoCategoriesFetch(allCategoryData);
					break;
				case R.id.subs_chk:
				case R.id.subscribed:
					Logging.i(TAG, "Popup-onDismiss", "Selected Subscribed");
					subscribedSelected= true;
					nofilterselected= false;
					editor.putBoolean("filterCheck", true);
					editor.commit();
					//Render the categories again after the filter is set.
					onTvGoCategoriesFetch(allCategoryData);
					break;
				}
				fadePopup.dismiss();
				// Clearing the old animation first drops the shifted position kept by
				// setFillAfter. The zero translation that follows then leaves the frame at its
				// original place.
				moveScreenAnimationCleanup();
				moveScreen(0f);
				isOptionPopUpAlive = false;
				optionsPopupCleanup();
			}
		});
	}


	/**
	 * setAdapterBasedOnSubscribedFilter is for the filtering based on the subscribd filter
	 * @param categoryDetails variable will holds the value for categoryDetails of JSON Response
	 * 
	 */
	private void setAdapterBasedOnSubscribedFilter(ArrayList<TvGoCategoryDetails> categoryDetails) {
	try{	
		
	hideProgressBar();		
	int noOfCategories = categoryDetails.size(); 
	filteredDetails = new ArrayList<TvGoCategoryDetails>();		
		for(int j=0; j<noOfCategories; j++){
			int assetsTotCount = categoryDetails.get(j).category.size();
			assetsCount = 0;
			if(categoryDetails != null){
				if(Utils.isLargeScreen)
					assetsCount = (assetsTotCount > RECENTLY_VIEWED_KINDLE_COUNT) ? RECENTLY_VIEWED_KINDLE_COUNT : assetsTotCount;
				else
					assetsCount = (assetsTotCount > RECENTLY_VISITED_COUNT) ? RECENTLY_VISITED_COUNT : assetsTotCount;
				
				// With the opt-out set to "Y", the count is capped at RECENTLY_VISITED_COUNT (7)
				// on every screen size.
				if(SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) {
					if(Utils.isLargeScreen){
						assetsTotCount = (assetsTotCount > RECENTLY_VISITED_COUNT ) ? RECENTLY_VISITED_COUNT : assetsTotCount;
						assetsCount = assetsTotCount;
					}else{
						assetsTotCount = (assetsTotCount > RECENTLY_VISITED_COUNT) ? RECENTLY_VISITED_COUNT : assetsTotCount;
						assetsCount = assetsTotCount;
					}
					
				}
				
				if(assetsCount==0){
					continue;
				}
				TvGoCategoryDetails details = new TvGoCategoryDetails();
				for(int k=0; k<categoryDetails.get(j).category.size(); k++){
					String isSubscribed = categoryDetails.get(j).category.get(k).subscribed;
					if(!TextUtils.isEmpty(isSubscribed)){
						// The whole category is kept as soon as one of its assets is subscribed.
						// Its unsubscribed assets stay in it, and the list is shared with the
						// source, not copied.
						if(isSubscribed.equalsIgnoreCase("Y")){
							details.category = categoryDetails.get(j).category;
							details.tag_name = categoryDetails.get(j).tag_name;
							break;
						}
					}
				}
				// category stays null when no asset of this category is subscribed, and such
				// categories are left out.
				if(details.category != null){
					filteredDetails.add(details);
				}
			}
			if(assetsCount==0){
				return;
			}
		}
		
	}catch (Exception e) {
		Logging.i(className, "Setting Adapters in TVtoGo Home Screen", e.getMessage());
		Logging.exceptionLogger("TvtoGoActivity-setAdapterBasedOnSubscribedFilter", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD,ModuleId.TVtoGO);
		CrashlyticsHelper.logException(e);
		 		
	}
	
}
	
	
	private void moveScreenAnimationCleanup() {
		 if(screen != null){
	        	screen.clearAnimation();
	        	screen = null;
	        }
	        if(anim!=null){
	        	anim.cancel();
	        	anim = null;
	        }
	}
	
	private void optionsPopupCleanup() {
		moveScreenAnimationCleanup();
		fadePopup = null;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Refreshed on every focus change from the values kept in Utils.
		windowWidth = Utils.deviceWidthInPixels;
		windowHeight = Utils.deviceHeightInPixels;
		// getting out of home flag value from settings
		outOfHomeFlag =  settings.getBoolean("out_of_home", false);
		// checking flag condition in onWindowFocus of this activity to display help overlay screen
		// once it has been shown it is not displayed again.
		if(outOfHomeFlag && !shownHelpOverlay && !SettingsUtils.searchIntroHintMsgShown && !InitialCheckConstants.isSearchIntroHintMsgShown){
			/**
			 * Displays help overlay, if flag value is false
			 */
			HelpOverLay(); // showing the help overlay screen
			Logging.i(className, "Search_intro_Hint Flag Value - In home", "Help Overlay called");
		}
	}

	private void setCheckedFilter(int id) {
		// Both boxes are reset before the chosen one is checked, so at most one shows as checked.
		nofilterchk.setButtonDrawable(R.drawable.unchecked_icon);
		subscribedchk.setButtonDrawable(R.drawable.unchecked_icon);
		filterByFlagId = id;
		switch (filterByFlagId) {
        	case R.id.no_filter:
    		case R.id.no_filter_chk:
				filterOption = "nofilterselection";
				nofilterchk.setButtonDrawable(R.drawable.checked_icon);            	
                break;
        	case R.id.subs_chk:
    		case R.id.subscribed:
				filterOption = "subscribedselection";
                subscribedchk.setButtonDrawable(R.drawable.checked_icon);
                /**
				 * PageNameEnum is used for logging the Screen name to OmniTure
				 */
                OmnitureData.send(PageNameEnum.TVToGoSelectingSubcribedFilter);
                break;
		}
	}

	public void onTvGoAssetFetch(List<NewlyTvGo> resultData) {
	}

	/**
	 * setRibbonAdapter will set the details to the TvGoRibbonAdapter
	 * @param categoryDetails variable will hold value for categoryDetails which has content of Ribbon adapter like Network Icon and other
	 * 
	 */
    private void setRibbonAdapter(ArrayList<TvGoCategoryDetails> categoryDetails) {      
    	
    	try{
        	
        	fromTVtoGoHomeScreen = true; 
        	filterCheckFromTvtoGoCategScreen = settings.getBoolean("filterCheck", false);
        	
        	// Only the first category feeds the ribbon.
        	int assetsTotCount = categoryDetails.get(0).category.size();
	    	assetsCount = 0;
	        tvGoSubscribedAssets= new ArrayList<TvGoCategory>();
        	if(categoryDetails != null){
		    	// With the subscribed filter on, only assets marked "Y", ignoring case, are
		    	// collected, and their number replaces the total.
		    	if(filterCheckFromTvtoGoCategScreen) {
		    		for(int i=0; i<assetsTotCount; i++){
		    			if(categoryDetails.get(0).category != null){
		    				if(categoryDetails.get(0).category.get(i).subscribed.equalsIgnoreCase("Y"))
		    					tvGoSubscribedAssets.add(categoryDetails.get(0).category.get(i));
		    			}
		                	
		    		}
		    		assetsTotCount = tvGoSubscribedAssets.size();
		        }
		
		        if(Utils.isLargeScreen){
		        	// The ribbon shows at most 20 assets. For example, 35 assets give a count of
		        	// 20 and 12 assets give 12.
		        	assetsCount = (assetsTotCount > 20) ? 20 : assetsTotCount;
		        }else{
		            assetsCount = (assetsTotCount > 20) ? 20 : assetsTotCount;
		        }
		        
		        if(SettingsUtils.forYouOptOut != null && SettingsUtils.forYouOptOut.equalsIgnoreCase("Y")) {
					if(Utils.isLargeScreen){
						assetsCount = (assetsTotCount > 20 ) ? 20 : assetsTotCount;
					}else{
						assetsCount = (assetsTotCount > 20) ? 20 : assetsTotCount;
					}
					
				}
		        
		        // With no assets, the previous ribbon adapter and click listener stay in place.
		        if(assetsCount==0){
		        	return;
		        }
				tvGoAssets= new ArrayList<TvGoCategory>();
				tvGoSubscribedAssetsList =  new ArrayList<TvGoCategory>();
				if(filterCheckFromTvtoGoCategScreen) {
					for(int i=0; i<assetsCount; i++){
						
						if(tvGoSubscribedAssets != null)
						{
							if(tvGoSubscribedAssets.get(i).subscribed.equalsIgnoreCase("Y")){
								tvGoSubscribedAssetsList.add(tvGoSubscribedAssets.get(i));
							}
						}
		        	}
		        }else{
		        	for(int i=0; i<assetsCount; i++){
		        		if(categoryDetails.get(0).category != null)
		        			tvGoAssets.add(categoryDetails.get(0).category.get(i));
		        	}
		        }
        	}
        	if(assetsCount!=0){
		        if(filterCheckFromTvtoGoCategScreen){
		        	ribbonAdapter = new TvGoRibbonAdapter(TvToGoActivity.this, mHandler, vu, tvGoSubscribedAssetsList, assetsCount);
		        }else{
		        	ribbonAdapter = new TvGoRibbonAdapter(TvToGoActivity.this, mHandler, vu, tvGoAssets, assetsCount);
		        }
		        
		        ribbonAdapter.notifyDataSetChanged();
        		
		        restoreRibbonLayout();
		        horizontalList.setAdapter(ribbonAdapter);

				Logging.d(className, "setRibbonAdapter", "assets count= " + assetsCount);
		        
		        horizontalList.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parentView, View view, int position,
							long id) {
						/* Crashlytics-Logging for FeaturedNetwork */
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_FeaturedNetwork.toString());
	                    try{ 
	                    	if(filterCheckFromTvtoGoCategScreen ){
		    					Utils.tvtoGoSubscribedListPos = position;
	                    		showMoreInfoPopUpWin(position, tvGoSubscribedAssetsList);
	                    	}else{
		    					Utils.tvtoGoSubscribedListPos = position;
		    					showMoreInfoPopUpWin(position, tvGoAssets);
	                    	}
	                    }catch (Exception e) {
	                    	// Any exception while opening more info shows this error. Its OK
	                    	// button finishes the activity.
	                    	showErrorDialog("This feature is currently not available. Please try again later. (Error TV102)");
	                    	/**
							 * PageNameEnum is used for logging the Screen name to OmniTure
							 */
	                        OmnitureData.send(PageNameEnum.VODTitleUnavailable);
	                    }
					}
				});

		        Logging.d("Robin5setribbonadapter", "TVtoGo Recently Visited List", "List of values: " + recentlyViewedBeansList);
                // Rebuilt here because recently visited entries can only be matched once
                // allCategoryData holds the categories.
                populateRecentlyVisitedApp();
                renderRecentlyVisited();
            }
    	}catch (Exception e) {
    		Logging.i(className, "Setting Ribbon Adapter", e.getMessage());
		Logging.exceptionLogger("TvtoGoActivity-setRibbonAdapter", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD,ModuleId.TVtoGO);
		CrashlyticsHelper.logException(e);	
    	}
    }
    
    
	
    public void renderRecentlyVisited() {
                
        LinearLayout innerlinearLayout = (LinearLayout) findViewById(R.id.innerlinearLayout);
    	// An empty list only clears displayRecentlyViewed. The section's visibility is left as it
    	// was.
    	if(!recentlyViewedBeansList.isEmpty() && innerlinearLayout !=null){
    		
    		displayRecentlyViewed=true;

    		innerlinearLayout.setVisibility(View.VISIBLE);
    		TextView bottomGalleryText = (TextView) findViewById(R.id.secondTitle);
    		if(Utils.isLargeScreen){
                	bottomGalleryText.setText("RECENTLY VISITED");
	        		bottomGalleryText.setTextColor(Color.parseColor("#A8B8DB"));
	        		Utils.returnView(bottomGalleryText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, titleTextSize, applicationContext);
			}
			else{
	            	bottomGalleryText.setText("RECENTLY VISITED");
	            	bottomGalleryText.setTextColor(Color.parseColor("#A8B8DB"));
	        		Utils.returnView(bottomGalleryText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, titleTextSize, applicationContext);				
			}
    			
    			
    			HorizontalListView gallery = (HorizontalListView) findViewById(R.id.listview2);
	    		
	    		
	    		if(recentlyViewedAdapter!=null){
	    			recentlyViewedAdapter.notifyDataSetChanged();
	    			
	    		}
    	}else{
    		displayRecentlyViewed=false;
    	}

    }

	
	
	 public void populateRecentlyVisitedApp() {
	     Logging.d("TVtoGo Activity", "populateRecentlyVisitedApp", "Inside populateRecentlyVisitedApp method" + EpisodeMoreInfo.showRecentlyViewedApp);
			Logging.d("TVtoGo Activity", "populateRecentlyVisitedApp", "showRecentlyViewed App is true");
			if( Utils.recentlyVisitedAppList != null){
			Logging.d("Robin", "populateRecentlyVisitedApp", "recentlyVisitedAppList:" + Utils.recentlyVisitedAppList);
			}
	    	// Entries are added only when both the server list and the category data are present.
	    	// Calls made before the categories arrive add nothing.
	    	if(Utils.recentlyVisitedAppList != null && !allCategoryData.isEmpty() && Utils.recentlyVisitedAppList.size() != 0){
	    		
	    		EpisodeMoreInfo.showRecentlyViewedApp = true;
	    		
	    		List<String> recentlyVisitedList;
	    		recentlyVisitedList = Utils.recentlyVisitedAppList;
    			int totSize = recentlyVisitedList.size();
    			// At most RECENTLY_VISITED_COUNT (7) names from the server list are looked up.
    			if(totSize > RECENTLY_VISITED_COUNT){
    				totSize = RECENTLY_VISITED_COUNT;
    			}
			    for( int i = 0; i< totSize; i++){
			    	String recentNetworkName = recentlyVisitedList.get(i).toString();
			    	if( Utils.recentlyVisitedAppList != null){
			    	Logging.d("Robin1", "populateRecentlyVisitedApp", "recentNetworkName:" + recentNetworkName);
			    	}
			   		locatingRecentlyVisitedAppName(recentNetworkName);
			    }
	    	
	    	}else{
	    		Logging.i(TAG, "populate Recently Visited", "No data is present in the network to display for Recently visited");
	    	}

				
	    }
	 /**
	  * Matches the network name, ignoring case, against every asset of every category. The break
	  * only ends the inner loop, so the same network in a later category is caught by the
	  * duplicate check instead.
	  */
	 private void locatingRecentlyVisitedAppName(String networkName) {
		 Logging.i(TAG, "locatingRecentlyVisitedAppName", "Inside locatingRecentlyVisitedAppName");
		 if(!allCategoryData.isEmpty()){
			 for(int i=0; i<allCategoryData.size(); i++){
				 Logging.i(TAG, "locatingRecentlyVisitedAppName", "allCategoryData list is having value");
				 for(int j=0; j<allCategoryData.get(i).category.size(); j++){
			    		RecentlyViewedApp recentlyViewedBean = new RecentlyViewedApp();
					 String appName = allCategoryData.get(i).category.get(j).network.toString();
					 isDuplicateAppNamePresent=false;
					 if(networkName.equalsIgnoreCase(appName)){
						if(!recentlyViewedBeansList.isEmpty()){
							removingDummyAppName(networkName);
						}
						if(!isDuplicateAppNamePresent){
							recentlyViewedBean.appName = allCategoryData.get(i).category.get(j).network;
							recentlyViewedBean.packageName = allCategoryData.get(i).category.get(j).androidPackageName;
							recentlyViewedBean.websiteUrl = allCategoryData.get(i).category.get(j).websiteUrl;
							recentlyViewedBean.appURL = allCategoryData.get(i).category.get(j).androidStoreURL;
				        	recentlyViewedBean.isSubscribed=allCategoryData.get(i).category.get(j).subscribed;
				        	recentlyViewedBean.recentlyLogoImage=allCategoryData.get(i).category.get(j).recentLogoName;
				        	recentlyViewedBean.providerId=allCategoryData.get(i).category.get(j).providerID;
				        	recentlyViewedBean.oohCallSign=allCategoryData.get(i).category.get(j).oohCallsign;  
				        	
				        	// recentlyViewedBeansList is never cleared in this class. Repeated
				        	// calls from onCreate, onResume, setRibbonAdapter and handleResponse
				        	// only append networks not already present.
				        	recentlyViewedBeansList.add(recentlyViewedBean);
				        	break;
					}}
					 
				 }
			 }
		 }
	 }
	 
	 /**
	  * This only sets isDuplicateAppNamePresent when an entry with the same name, ignoring case,
	  * exists. Nothing is removed from the list.
	  */
	 private void removingDummyAppName(String networkAppName) {
		 for(int i=0; i<recentlyViewedBeansList.size(); i++){
			 if(recentlyViewedBeansList.get(i).appName.equalsIgnoreCase(networkAppName)){
				 isDuplicateAppNamePresent=true;
			 }
		 }

	 }
    
	public void showMoreInfoPopUpWin(int arg2, ArrayList<TvGoCategory> assets) {
		/* Crashlytics-Logging for FeaturedNetwork MoreInfo Screen */
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_MoreInfo.toString());
		// Assets without a logo do nothing on click.
		if (assets.get(arg2).logo != null) {
			boolean isAssetBlocked = false;
			tvGoSelectedAsset = assets.get(arg2);
			
			
			String logoName = assets.get(arg2).logo;
				Logging.d(logoName, "showMoreInfoPopup from tvtogo ribbon", "TVtoGo Susbcribed or not:  " + assets.get(arg2).subscribed);
		        if (logoName.toString() != null) {
		        	
		        	episodeMore = new EpisodeMoreInfo(this, this,isAssetBlocked);
					String moreInfoActivity="TvtoGoActivity";
					episodeMore.initialLoadTVtoGoMoreInfo(Long.parseLong("1111"), 11, ART_NAME.TVTOGO_MoreInfoOverlay.toString(), tvGoSelectedAsset, moreInfoActivity);
					/**
		          	 * Setting the navigation path for omniture
		          	 */
					Utils.navigationPath = PageNameEnum.TvToGo.toString() + " | MoreInf";
					/**
					 * PageNameEnum is used for logging the Screen name to OmniTure
					 */
					OmnitureData.send(OmnitureData.PageNameEnum.TVToGoMoreInfoPromotional);
		        }	  
	    }
	}
	
	
	private void showErrorDialog(String errMsg){
		ErrorDialog errDialog = new ErrorDialog(this, errMsg,
				PopupType.TVTOGO_ERROR, 200, vu.windowWidth, 1);

		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		
		errDialog.popupOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				finish();
			}
		});

		// Shown through the handler, and only while the activity is not finishing.
		if(!isFinishing()){
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					errorDialogHolder.show();
		
				}
			});
		}
	}
	
	/**
	 * onTvGoCategoriesFetch will set the values to the horizontal list view
	 * @param categData variable will hold value of categoryDetails that holds the ArrayList of TVtoGo categories
	 * 
	 */
    public void onTvGoCategoriesFetch(ArrayList<TvGoCategoryDetails> categData) {
    	try{
    		LinearLayout outer = (LinearLayout) findViewById(R.id.linearLayout1);
    		Logging.d("TvtoGoActivity", "onTvGoCategoriesFetch", "subscribedSelected: " + subscribedSelected);
		if(categData == null || categData.size() == 0) {
			hideProgressBar();
			Logging.e(className, "onTvGoCategoriesFetch", "TvGoCategoriesFetch returns null");
			Logging.exceptionLogger("TvToGoActivity-onTvGoCategoriesFetch", "onTvGoCategoriesFetch returns null", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD,ModuleId.TVtoGO);
			displayNetworkUnavailable();
			/**
			 * PageNameEnum is used for logging the Screen name to OmniTure
			 */
			OmnitureData.send(PageNameEnum.TVGOCategoriesUnavailable);
		}else{
			

			if(categData != null){
				// allCategoryData keeps the unfiltered response so the filter can be undone when
				// the options popup closes. It is static, so it outlives this activity instance.
				allCategoryData = categData;
			}
			
			filterCheckFromTvtoGoCategScreen = settings.getBoolean("filterCheck", false);
			if(filterCheckFromTvtoGoCategScreen) {
				setAdapterBasedOnSubscribedFilter(categData);
				// With the filter on, the filtered list replaces the argument for everything
				// below.
				categData = filteredDetails;
			}
		
				if(categData == null ||  categData.size()<=0){
					hideProgressBar();
					displayNetworkUnavailable();
				}else{
					if(categData.get(0).category != null){
						/* Asset found, remove progress bar */
						hideProgressBar();
		            
						categDetails= categData;
		            	
		            	String tag_name = categDetails.get(0).tag_name;
		            	
		            	categoryTitles = new String[categDetails.size()];

		    		for(int i=0;i<categDetails.size();i++)
		    		{
		    			
		    			categoryTitles[i]=categDetails.get(i).tag_name;
		    		}
		    		/**
		    		 * Changing the string to upper case for the tvToGo Catagory Names
		    		 */
		    		tvtogoTitle.setText(categDetails.get(0).tag_name.toUpperCase());
		    		// An empty first category shows the error text, but the remaining categories
		    		// are still added as tiles below.
		    		if(categData.get(0).category.isEmpty()){
		    			displayNetworkUnavailable();
		    		}else{
		            setRibbonAdapter(categDetails);
		    		}
		            
				addTvGoCategoriesToLayout(outer, categoryTitles, categDetails);
		            
					}
				}

			}
		}catch (Exception e) {
			Logging.e(className, "OnTopCategoriesFetch", e);
			Logging.exceptionLogger("TvToGoActivity-onTvGoCategoriesFetch", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD, ModuleId.TVtoGO);
			/**
			 * PageNameEnum is used for logging the Screen name to OmniTure
			 */
			OmnitureData.send(PageNameEnum.TVGOCategoriesUnavailable);
			CrashlyticsHelper.logException(e);
			
    	}
    	
    }
    
    private void displayNetworkUnavailable() {
    	LinearLayout ribbonLout = (LinearLayout) findViewById(R.id.linearlayoutDiv);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // Clears the ribbon container for the error text. Its content is kept so that
        // restoreRibbonLayout can put it back.
        if(ribbonLoutViews == null){
        	ribbonLoutViews = new ArrayList<View>();
        	for(int i=0; i<ribbonLout.getChildCount(); i++){
        		ribbonLoutViews.add(ribbonLout.getChildAt(i));
        	}
        }
        ribbonLout.removeAllViews();

		horizontalList.setVisibility(View.GONE);
		float density = getResources().getDisplayMetrics().density;
		float filterButtonTextSize1 = LoginConstants.calculateFontSize(BUTTON_TEXT_FONT_SIZE, density);

		TextView errorTextView = new TextView(this);
		errorTextView.setText("Unable to retrieve network categories. Please try again later. (Error TV109)");
		Utils.returnView(errorTextView, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED,"",TypedValue.COMPLEX_UNIT_SP,filterButtonTextSize1,applicationContext);

		      errorTextView.setGravity(Gravity.CENTER_VERTICAL);
		      errorTextView.setTextColor(Color.rgb(101, 150, 255));
		      errorTextView.setLayoutParams(lp);         
		      ribbonLout.addView(errorTextView);
		
	}


	/**
	 * Puts back the ribbon container content removed for the error text and shows the ribbon
	 */
	private void restoreRibbonLayout() {
		if(ribbonLoutViews == null){
			return;
		}
		LinearLayout ribbonLout = (LinearLayout) findViewById(R.id.linearlayoutDiv);
		ribbonLout.removeAllViews();
		for(View v : ribbonLoutViews){
			ribbonLout.addView(v);
		}
		ribbonLoutViews = null;
		horizontalList.setVisibility(View.VISIBLE);
	}

	/**
     * HideProgressBar will hide the progress bar and sets the onTouchListener to none
     */
    private void hideProgressBar(){    	
         progressBar.setVisibility(View.GONE);
         progressLayout.setOnTouchListener(null);
    }

	/**
	 * addTvGoCategoriesToLayout will add the category tiles to the layout
	 * @param outer variable will hold the LinearLayout instance
	 * @param categoryTitles variable will hold the String array which has the category titles details
	 * @param categDetails variable will hold the details of categoryDetails 
	 * 
	 */
    private void addTvGoCategoriesToLayout(LinearLayout outer, String[] categoryTitles, final ArrayList<TvGoCategoryDetails> categDetails) {
    	LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	int categoryTitles_length = categoryTitles.length;
    	LinearLayout l=(LinearLayout) findViewById(R.id.linearLayout3);
    	l.removeAllViews();

    	
        // The loop starts at 1 because the first category fills the ribbon and the title. Only the
        // categories after it become tiles.
        for (int i = 1; i < categoryTitles_length ; i++) {
			RelativeLayout category = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.tvtogo_category_item, null);
			category.setBackgroundResource(R.drawable.tvtogo_clickstate);
			/**
			 * Configuring the height of the category tile on large screens
			 */
			if(Utils.isLargeScreen){
				// Minimum tile height in pixels on large screens. Other screens keep the layout's
				// height.
				category.setMinimumHeight(67);
			}
			TextView categoryText = (TextView) category
					.findViewById(R.id.categoryTV);
			/**
			 * Configuring the Fons Size of the categoryText
			 */
			if(Utils.isLargeScreen){
				vu.setTVFont(categoryText, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(15), "#acb5ef", null); 				
			}else{
				Typeface fontTypeface = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
				categoryText.setTypeface(fontTypeface);
				categoryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
			}
			// counter is indexed into categDetails, which lines up with categoryTitles because the
			// titles are built from the same list in the same order.
			final int counter=i;
			Logging.d("TvToGoActivity", "addTvGoCategoriesToLayout", "listing category tiles" + categoryTitles[i].toString());
			categoryText.setText(categoryTitles[i].toUpperCase());
			category.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(counter >= 0){
						// The selected category's assets and tag name are handed to
						// TvToGoCategoryDetailsActivity through the static starray and
						// Utils.tvtogoSelectedCategoryText.
						starray = categDetails.get(counter).category;

						Logging.i(TAG, "Category OnTouchListener",
							starray.get(0).logo);
						Intent tvgoDetailsIntent = new Intent(TvToGoActivity.this,TvToGoCategoryDetailsActivity.class);
						if(categDetails.get(counter).tag_name != null){
							Utils.tvtogoSelectedCategoryText = categDetails.get(counter).tag_name;
						}
						startActivity(tvgoDetailsIntent);
						}
					} catch (Exception e) {
						Logging.i(className, "Category OnTouchListener", e.getMessage());
						Logging.exceptionLogger("TVtoGoScreenActivity-OnTouch", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD,ModuleId.TVtoGO);
						CrashlyticsHelper.logException(e);
						
					}
				}

			});
			l.addView(category);
			View separator = new View(this);
			separator.setLayoutParams(layoutParams);
			separator.setBackgroundResource(R.drawable.tvtogo_category_divider);
			l.addView(separator);
        }
    }

   
    @Override
    protected void onResume() {
    	super.onResume();
    	/**
		 * Crash Logging for TvToGo Screen
		*/
    	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoScreen.toString());
    	 // Runs once per app session, since Utils.showedAutoWfiDialog is set when the dialog is
    	 // shown. The first check waits 3000 ms.
    	 if(wifiRequired.equalsIgnoreCase("Y") && !Utils.showedAutoWfiDialog){
       		Handler handle = new Handler();
             Runnable delay = new Runnable() 
             {
                 public void run() {
                	 String url = settings.getString("WifiRegistrationURL", "");
                     Logging.d("TVToGoActivity", "AutoWifiPojo", "AutoWifiPojo value in TVToGoActivity " + AutoWifiPojo.code
	                        		+AutoWifiPojo.landingPage
	                        		+AutoWifiPojo.message+" Registration Url is:"+url);
                     
                     Logging.d("TVToGoActivity", "AutoWifiPojo", "OneTimeMessage Value in TvToGoActivity " + AutoWifiPojo.oneTimeMessage);
                     
                     // The one-time message is shown at most once per activity instance, because
                     // oneTimeMsgSel is an instance field.
                     if(!TextUtils.isEmpty(AutoWifiPojo.oneTimeMessage) && !oneTimeMsgSel) {
                    	 Logging.d(TAG, "onresume-Onetime Message", "OneTime Message is: " + AutoWifiPojo.oneTimeMessage + "  already popup displayed" + oneTimeMsgSel);
                    	 final ErrorDialog oneTimeMsgDialog = new ErrorDialog(TvToGoActivity.this, AutoWifiPojo.oneTimeMessage, PopupType.OPTIMUM, 200, 200, 1);
                    	 final Dialog msgDlg = oneTimeMsgDialog.createBlankDialog();
                    	 msgDlg.show();
             		
                    	 oneTimeMsgDialog.popupOk.setOnClickListener(new OnClickListener() {
                 			@Override
                 			public void onClick(View v) 
                 			{
                 				msgDlg.dismiss();
                 				oneTimeMsgSel = true;
                                   Utils.invokeApi = true;
                                   Logging.d("TVToGoActivity", "OnResume-Clicking OneTime Message Popup", "Executing AsynTask for confirmation");
                                   requestManager.sendRequest(APIName.WIFIAUTOAUTH,TAG, null, VolleyRequestManager.RequestType.JSONGET);
                 			}
                     	 });
                     }
                     else
                     {
                         Logging.d(TAG, "OnResume", "OneTime Message is not present, hence entering to show the landingpage");
                         if(url != null && AutoWifiPojo.code == 0 && AutoWifiPojo.landingPage != null && AutoWifiPojo.landingPage.equalsIgnoreCase("Registration")&& !Utils.wifiNotAtThisTime && !isContinueSel)
                         {
                        	 Logging.d(TAG, "OnResume", "Showing Auto wifi dialog");
                        	 if(checkWifiForOOLSTBOnlyUser()) {
                        		 showAutoWifiDialog();
                        	 }
                         }
                         else if(!Utils.wifiNotAtThisTime && !isContinueSel && Utils.count < 5)
                         {
                        	 Utils.count++;
                        	 Logging.d(TAG, "OnResume", "countxonxhome" + Utils.count);
                        	 handle.postDelayed(this, 1300);
                         }
                         // This error check runs regardless of which branch above was taken, so
                         // both dialogs can appear.
                         if(AutoWifiPojo.code != 0 && AutoWifiPojo.message != null && !AutoWifiPojo.message.equalsIgnoreCase("SUCCESS")) {	
                        	 Logging.d(TAG, "OnResume", "Showing Error Message Dialog");
         					 final ErrorDialog messageDialog = new ErrorDialog(TvToGoActivity.this,AutoWifiPojo.message,PopupType.OPTIMUM,200,200,1);           
         					 final Dialog msgDlg = messageDialog.createBlankDialog();
         					 msgDlg.show();
         					 
         					 messageDialog.popupOk.setOnClickListener(new OnClickListener() {
         						 @Override
         						 public void onClick(View v) {
         							 msgDlg.dismiss();
         						 }
         					 });
         				 }
                     }
                 }
             };
             handle.postDelayed(delay, 3000);
    	 }
    	// Dismissing the options popup runs its dismiss listener, so resuming also saves the
    	// current filter choice and renders the categories again.
    	closeOptionsPopup();
    	 if(isTvtogoMoreinfo){
			 isTvtogoMoreinfo = false;
			popingUpChannel(this);
		}
    	Logging.d(TAG, "onresume", " in onresume method");
    	if(ribbonAdapter!=null){
    		ribbonAdapter.notifyDataSetChanged();
    	}
    	
    	Logging.d(TAG, "Robin4onresume", " Back has been pressed from popup and recently viewed has to be shown" + displayRecentlyViewed);
    	
    	populateRecentlyVisitedApp();
    	// openliveTv_Tvtogo is true when live TV was last opened from the recently visited list.
    	if(openliveTv_Tvtogo){
    		recentlyViewedAdapter.handleImageLoaded();
    	}
        
        Logging.d(TAG, "onResume", "Showing Recently visited in onresume");
        renderRecentlyVisited();
    }

	private List<Runnable> dwnloadQueue;
	@Override
	protected void onStop() {
		super.onStop();
		 // Recently visited data is saved to the server on stop, but not when live TV was the last
		 // target.
		 if(!Utils.recentlyVisitedAppList.isEmpty() && LoadDataTVtoGoRecentlyVisited.recentlyVisitedHavingData && !LoadDataTVtoGoRecentlyVisited.openLiveTv){
    		 String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
    		 requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
 	     }
		try{
			// The pending download queue is kept so onRestart can resume it if the loader's
			// executor was shut down.
			if(ribbonAdapter != null)
				dwnloadQueue = ribbonAdapter.interruptDownload();
			
		}catch(Exception e){
			Logging.e(className, "onStop", " exception while trying to interrupt imageloader ", e);
			Logging.exceptionLogger("TvToGoActivity-onStop", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
			CrashlyticsHelper.logException(e);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		/**
		 * Crash Logging for TvToGo Screen
		*/
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGoScreen.toString());
		try{
			if(ribbonAdapter != null && ribbonAdapter.imageLoader != null && ribbonAdapter.imageLoader.executorService.isShutdown())
				ribbonAdapter.imageLoader.resumeDownload(dwnloadQueue);
			
		}catch(Exception e){
			Logging.e(className, "onRestart", " exception while trying to restart imageloader ", e);
			Logging.exceptionLogger("TVToGoActivity-onRestart", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD,ModuleId.VOD);
			CrashlyticsHelper.logException(e);
		}
	}

	@Override
	protected void onDestroy() {
		Logging.i("Tv to Go Activity", "onDestroy", "onDestroy called");
		super.onDestroy();
		if(ribbonAdapter != null){
			ribbonAdapter.imageLoader.clearCache();
		}
	}

    @Override
    public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefresh) {
    }

    @Override
    public void handleImageLoaded() {
    }
    
    private boolean checkWifiForOOLSTBOnlyUser(){
        String oolServiceAvailable= settings.getString("oolServiceFlagValue", "");
        String appWithoutSTB= settings.getString("OptAppHasNoSTB", "");
        Boolean oolSerAvailableBool = oolServiceAvailable.equals("Y");
        Boolean appwithoutSTBBool = appWithoutSTB.equals("Y");
        // Returns false only when OptAppHasNoSTB is "Y" and oolServiceFlagValue is not "Y". Any
        // other value of OptAppHasNoSTB returns true.
        return (!appwithoutSTBBool || (appwithoutSTBBool && oolSerAvailableBool));
    }

	private boolean isContinueSel; 
	private boolean oneTimeMsgSel;
	private void showAutoWifiDialog() {

		Logging.i(className, "createDialog_Auto_wifi inside showAutoWifiDialog", getResources().getString(R.string.autoWifi).toString());
		ErrorDialog autoWifi = new ErrorDialog(this,message,PopupType.WIFI,200,200);           		
	   	
		final Dialog autowifiDialog = autoWifi.createBlankDialog();
	       
		if(!isFinishing()){
			Logging.d(className, "showAutoWifiDialog", "Activity is running");
			autowifiDialog.show();
			Utils.showedAutoWfiDialog = true;
		}
		autoWifi.popupOk.setOnClickListener(new OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		    	/**
				 * PageNameEnum is used for logging the Screen name to OmniTure
				 */
		        OmnitureData.send(PageNameEnum.WifiRegisterOpted);
		    	Intent intent = new Intent(TvToGoActivity.this,DialogAutoWifi.class);								
				startActivity(intent);
		        finish();
		    }
		                           });

		autoWifi.popupNotNow.setOnClickListener(new OnClickListener() {
		                           
		    @Override
		    public void onClick(View v) {
		        
		    	/**
				 * PageNameEnum is used for logging the Screen name to OmniTure
				 */
		    	OmnitureData.send(PageNameEnum.WifiRegisterLater);
	            // Static, so it holds off the dialog and the retries for the rest of the app
	            // session.
	            Utils.wifiNotAtThisTime =true;
		        autowifiDialog.dismiss();
		    }
		});
		                           
		
		autoWifi.popupNever.setOnClickListener(new OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		    	/**
				 * PageNameEnum is used for logging the Screen name to OmniTure
				 */
		    	OmnitureData.send(PageNameEnum.WifiRegisterDontShow);
		    	Utils.isDoNotShowMeAgainClicked = true;
		    	Logging.i(TAG, "showAutoWifiDialog", "Inside do not show me click");
		    	String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
		    	
		        requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);

		        autowifiDialog.dismiss();
		    }
		});
	}
	
	/**
	 * openliveTv_Tvtogo will open the live TV player for the playable channel of the given call sign
	 * @param callsign will hold the out of home call sign of the channel
	 * @param channelNo will hold the value of the channel number
	 * @param ischannelblocked will hold whether the channel is blocked by parental controls
	 */
	public void openliveTv_Tvtogo(String callsign,int channelNo,boolean ischannelblocked ) {
		try {
	        long sttime=System.currentTimeMillis();
	        
	        /*Getting playable call sign from the list*/
			Utils.tvtogoCallsign = null;
			Utils.getPlayableChannelFromOOHCallsignGroup(callsign);
			
			if(!TextUtils.isEmpty(Utils.tvtogoCallsign)){
				ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
			}
			
			// Set before the subscription checks, so it changes even when no player opens.
			QuickGuideScrollView.gSelectedChannel = channelNo;
			// A call sign with no playable match leaves Utils.tvtogoCallsign null. That case also
			// ends in the not-subscribed message.
			if (ChannelInfo.subcribed && Utils.tvtogoCallsign!=null) {

				if (ChannelInfo.streamablech) {
					EpisodeMoreInfo.isVideo = true;
					openliveTv_Tvtogo=true;
					HomeActivity.fromHomeScreen=false;
					
					Intent myIntent = new Intent(this,
							LivetvpocActivity.class);
					myIntent.putExtra("callSign",Utils.tvtogoCallsign);
					myIntent.putExtra("isRecentlyViewedorVisited", "Yes");
					myIntent.putExtra("Moreinfotype",11);
					myIntent.putExtra("isChannelBlocked",ischannelblocked);
					startActivity(myIntent);
				 	long endt=System.currentTimeMillis();
					Logging.d(TAG , "RESPONSE TIME" , "response time for rotation after clicking on watchonphone"+(endt-sttime)+"milliseconds");

				} else {
					Logging.d(TAG,
							"CHANNEL NOT PLAYABLE", "not playable");
					ErrorDialog errDialog = new ErrorDialog(this, "This channel is currently not viewable on this device. (Error MI111)",
							PopupType.EPG, 200, 200, 1);

					final Dialog errorDialogHolder = errDialog.createBlankDialog();
					errDialog.popupOk.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							errorDialogHolder.dismiss();

						}
					});
					
					errorDialogHolder.show();
				}
			}
			else {
				Logging.d(TAG, "CHANNEL SUBSCRIPTION",
						"NOT SUBSCRIBED");
				ErrorDialog errDialog = new ErrorDialog(this, "Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error MI110)",
						PopupType.EPG, 200, 200, 1);
				final Dialog errorDialogHolder = errDialog.createBlankDialog();
				errDialog.popupOk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						errorDialogHolder.dismiss();

					}
				});
				errorDialogHolder.show();
			}

		} catch (Exception ex) {
			Logging.d(TAG, "Irritate", "Error" + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * isTvtogoMoreinfo returns the boolean value which has more info condition
	 * @return isTvtogoMoreinfo which returns the value of isTvtogoMoreinfo
	 */
	public static boolean isTvtogoMoreinfo() {
		return isTvtogoMoreinfo;
	}
	

	/**
	 * setIsTvtogoMoreinfo 
	 * @param isTvtogoMoreinfo will set the value of the isTvtogoMoreinfo
	 */
	public static void setIsTvtogoMoreinfo(boolean isTvtogoMoreinfo) {
		TvToGoActivity.isTvtogoMoreinfo = isTvtogoMoreinfo;
	}

   /**
    * popingUpChannel  will display the more info details 
    * @param context will hold the value of the Context 
    * 
    */ 
    public static void popingUpChannel(Context context) {
 	   try{
 		   
 		   EventDetailsVO evntDetailsVO = new EventDetailsVO();
 		   evntDetailsVO.setCallsign(callSign);
 		   evntDetailsVO.setChannelNumber(chno);
 		   // startTime and endTime must match "yyyy EEE M/d h:mma". Display drops the year, and
 		   // the record format puts the day before the month on a 24-hour clock. A parse failure
 		   // is caught and no more info is shown.
 		   SimpleDateFormat inFormat = new SimpleDateFormat("yyyy EEE M/d h:mma", Utils.locale);
 		   SimpleDateFormat strFormat = new SimpleDateFormat("EEE M/d h:mma", Utils.locale);
 		   SimpleDateFormat recdFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);
 		   Date reqdDate = inFormat.parse(startTime);
 		   evntDetailsVO.setStartTime(strFormat.format(reqdDate));
 		   evntDetailsVO.recStartTimeFormat = recdFormat.format(reqdDate);
 		   reqdDate = inFormat.parse(endTime);
 		   evntDetailsVO.endTime = strFormat.format(reqdDate);
 		   evntDetailsVO.recEndTimeFormat = recdFormat.format(reqdDate);
           episodeMore = new EpisodeMoreInfo(context);
           episodeMore.getMoreInfoInitialInputData(evntDetailsVO);
           episodeMore.initialLoadMoreInfo(eventID, 1, ART_NAME.EPG_MoreInfoOverlay.toString(), ART_NAME.EPG_MoreLikeThis.toString());
 	   }catch (Exception e) {
 		   Logging.exceptionLogger("tvtogoActivity-popingupchannel", e,LOGGING_LEVEL.ERROR,THREAD_INFO.MAIN_THREAD,ModuleId.TVtoGO);
 		   Logging.e(TvToGoActivity.class.getSimpleName(), "popingupchannel", e);
 		   CrashlyticsHelper.logException(e);
 		   
 	   }

    }
    

    /**
     * getStrttime will return the start time 
     * @return strttime will return the value of the start time
     * 
     */
    public String getStrttime() {
           return startTime;
    }
  

    /**
     * setStrttime will set the start time 
     * @param strttime will set the value of the start time
     * 
     */
    public static void setStrttime(String strttime) {
    	TvToGoActivity.startTime  = strttime;
    }
    

    /**
     * getEndtime will return the end time 
     * @return endtime will return the value of the end time
     * 
     */
    public String getEndtime() {
           return endTime;
    }
   

    /**
     * setEndtime will set the end time 
     * @param endtime will set the value of the end time
     * 
     */
    public static void setEndtime(String endtime) {
    	TvToGoActivity.endTime = endtime;
    }
    

    /**
     * getChno will return the channel number 
     * @return chno will return the value of the channel number
     * 
     */
    public int getChno() {
           return chno;
    }
   

    /**
     * setChno will set the channel number 
     * @param chno will set the value of the channel number
     * 
     */
    public static void setChno(int chno) {
    	TvToGoActivity.chno = chno;
    }
    

    /**
     * getEventid will return the value of the eventId 
     * @return eventid will return the value of the eventId
     * 
     */
    public long getEventid() {
           return eventID;
    }
   

    /**
     * setEventid will set the eventId for given value 
     * @param eventid will set the value of the eventId
     * 
     */
    public static void setEventid(long eventid) {
    	TvToGoActivity.eventID = eventid;
    }
    

    /**
     * getCallsign will return the call sign
     * @return callsign will return the call sign value
     * 
     */
    public String getCallsign() {
           return callSign;
    }
    

    /**
     * setCallsign will set for the given call sign
     * @param callsign will hold the value of the callsign
     * 
     */
    public static void setCallsign(String callsign) {
    	TvToGoActivity.callSign = callsign;
    }
    void closeOptionsPopup() {
		if(releaseOptionsPwd != null) {
			if(releaseOptionsPwd.isShowing()) {
				releaseOptionsPwd.dismiss();
			}
		}
    }
    
    
	/*
	 *  Search Help over lay window showing instructions in the tvtogo screen
	 */
	
	private ImageView clickableImage;

	/**
	 * Shows the search help overlay popup window in the tvtogo screen
	 */
	public void HelpOverLay() 
	{
			shownHelpOverlay = true;
			
			// calculating the density of the screen to identify the screen 
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				float scale = metrics.density;
					
			View layout = li.inflate(R.layout.help_search, (ViewGroup) findViewById(R.id.relativesearchhelp));

				clickableImage=(ImageView) layout.findViewById(R.id.clickableImage);

				int windowwidth = this.getWindowManager().getDefaultDisplay().getWidth();
				int windowheight = this.getWindowManager().getDefaultDisplay().getHeight();
				
				Logging.i(className, "height", ""+windowheight);
				Logging.i(className, "width", ""+windowwidth);
				// getting the height location of the showing data
				RelativeLayout rel = (RelativeLayout)findViewById(R.id.relativeLayout1);

				
				int TopLayerheight = rel.getMeasuredHeight();
				Logging.i(className, "toplayerheight", ""+TopLayerheight);
		         		        		       		         		         		         
		        int ypos;
		   		 Rect r=TVGridUtils.locateView(rel);
			     Rect r1 = TVGridUtils.locateView(findViewById(R.id.drawer));  
		         if(Utils.isLargeScreenHD){
		        	 ypos = windowheight - TopLayerheight;
		          }else{
				       ypos = (int) (windowheight - TopLayerheight - 25	* scale);
		          }
		          Logging.i(className, "ypos", ""+ypos);
		         
		          // showing the popup window between the top layout and the bottom of the drawer
			    helpOverlayPw = new PopupWindow(layout,windowwidth,r1.bottom-r.bottom,true);
			    helpOverlayPw.setBackgroundDrawable(new BitmapDrawable());
			         
			    helpOverlayPw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, r.bottom);

			    LocateSearchIconInHelpPopUp();

		    rel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					helpOverlayPw.dismiss();
					setNetworkCallForSearchIntroPopup();

				}
			});
		    ImageView btnClose1 = (ImageView) layout.findViewById(R.id.searchswipe);
			btnClose1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					helpOverlayPw.dismiss();
					setNetworkCallForSearchIntroPopup();
				}
			});
			
			Button btnClose = (Button) layout.findViewById(R.id.imagebutton);
			btnClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					helpOverlayPw.dismiss();
					setNetworkCallForSearchIntroPopup();
				}
			});
			 
	}

	/**
	 * Marks the search intro hint as shown and saves the network settings.
	 */
	public void setNetworkCallForSearchIntroPopup() {
		// Marked as shown before the request, so the overlay is not offered again even if the save
		// fails.
		InitialCheckConstants.isSearchIntroHintMsgShown = true; 
		String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
  		requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
	}
    
	public void LocateSearchIconInHelpPopUp()
	{
	    clickableImage.setOnClickListener(new OnClickListener() {
			
			@Override
		    public void onClick(View v) {
				setNetworkCallForSearchIntroPopup();
				
		    	Intent myIntent = new Intent(TvToGoActivity.this,SearchScreen.class);
		    	startActivity(myIntent);	
		    }
		});
	}

	@Override
	public void handleResponse(APIName type, boolean isSuccess,	String response) {
		switch (type) {
			case WIFIAUTOAUTH:
				if(isSuccess) {
					autoWifiParser.parseAutoWifiResponse(response);
				}
				break;
			case GETNETWORKSETTINGS:
				if(isSuccess) {
					GetNetworkSettings getNetworkSettings =  getNetworkSettingsParser.parse(response);
					
					// Set to true once any successful response arrives, even when parsing returns
					// null.
					settingsPinChangeRequired = true;
					if(getNetworkSettings == null){
						Logging.i(TAG, "onPostExecute", "Null getNetwork SEttings");
					}else{
						if(getNetworkSettings.getRecentlyVisitedList() != null && getNetworkSettings.getRecentlyVisitedList().size() != 0){
							Logging.d("FilterValues", "TVtoGo Recently Visited List", "List of values: " + getNetworkSettings.getRecentlyVisitedList().size());

						    	// When live TV was not opened from here, the server list replaces
						    	// Utils.recentlyVisitedAppList as is. Otherwise it is copied into
						    	// the existing list in reverse order, so a server list of A, B, C
						    	// becomes C, B, A.
						    	if( !openliveTv_Tvtogo && !LoadDataTVtoGoRecentlyVisited.openLiveTv){
						    		Utils.recentlyVisitedAppList = getNetworkSettings.getRecentlyVisitedList();
						    		Logging.d("FilterValues33", "TVtoGo Recently Visited List33", "List of values: " + getNetworkSettings.getRecentlyVisitedList().size());
						    	}else{
						    		Utils.recentlyVisitedAppList.clear();
						    		for(int j=getNetworkSettings.getRecentlyVisitedList().size()-1;j>=0;j--){
						    			Utils.recentlyVisitedAppList.add((getNetworkSettings.getRecentlyVisitedList()).get(j));
						    			Logging.d("FilterValues11", "TVtoGo Recently Visited List11", "List of values: " + getNetworkSettings.getRecentlyVisitedList().size());
						    		}
						    		Logging.d("FilterValues22", "TVtoGo Recently Visited List22", "List of values: " + getNetworkSettings.getRecentlyVisitedList().size());
						    	}
						    	populateRecentlyVisitedApp();
						    	renderRecentlyVisited();
						    	
						}
					}
				
				}
				break;
			case NETWORKCATEGORIES:
				if(isSuccess) {
					new TVtoGoParser(getApplicationContext()).getNetworkCategories(response);
				}
				else {
					Logging.e(TAG, "getNetworkCategories", "Api response is null");	
				}
				// Runs on failure too, so it gets whatever Utils.tvtogoResponse holds then. A null
				// or empty value shows the error text.
				onTvGoCategoriesFetch(Utils.tvtogoResponse);
				break;
			
		}
		
	}
}
