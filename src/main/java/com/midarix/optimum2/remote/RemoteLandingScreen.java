/*
 * Turns the screen into a touch remote for the set-top box selected in STBHelper: onClick maps
 * each key tap to a key name that KeyPressTask sends with the selected box's serial number, but
 * only while STBHelper.isStbPaired is true, and keyPressStatus shows a dialog for any failed
 * status. Swipes fed from dispatchTouchEvent to SimpleGestureFilter reach onSwipe, which shows one
 * of five panels (a to e) and highlights the matching pagination dot. Arriving on panel e starts
 * RemoteQuickGuideTask until a list is stored, and setListView binds the parser's list to
 * RemoteQuickQuideAdapter, which blocks rows using the parental settings copied by
 * initParentalControl. Digit keys build a channel number in the channel field, and a three-second
 * Timer sends it. Touching the box name opens a picker dialog; a changed choice starts
 * SetPairingTask, and setStbPairingStatus commits or rolls back that choice.
 */
package com.midarix.optimum2.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.KeyPressTask;
import com.midarix.optimum2.asynctasks.RemoteQuickGuideTask;
import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.KeyPressListener;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.home.HomeCustomListAdapter;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.RemotePressedState;
import com.midarix.optimum2.pojo.RemoteQuickGuideChannelVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.RemoteQuickGuideParser;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.settings.SettingsUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @description 		This class implements the remote view operations.
 */

public class RemoteLandingScreen extends BaseActivity implements SimpleGestureFilter.SimpleGestureListener ,KeyPressListener,OnClickListener{

	/**
	 * Log tag passed to Logging calls.
	 */
	private final String TAG=RemoteLandingScreen.class.getSimpleName();
	/**
	 * Created while the activity is constructed, so it posts to the main thread. RemindTask uses
	 * it to leave its Timer thread, and the adapter's refreshAdapterData uses it so it can be
	 * called from any thread.
	 */
	private Handler handler = new Handler(); 
	/**
	 * Alias of this activity for anonymous listeners and tasks. The STB picker casts it back to
	 * Activity to reach the window manager.
	 */
	private Context context = this;
	/**
	 * Rebuilt as a new list on every initParentalControl call, with each comma-separated entry of
	 * SettingsUtils.ratingBlocked split into single values.
	 */
	public static List<String> RATING_BLOCKED_SPLIT;
	/**
	 * Both lists are the same list objects that SettingsUtils holds, assigned by
	 * initParentalControl, not copies.
	 */
	public static List<String> CONTENT_BLOCKED;
	public static List<String> CHANNEL_BLOCKED;
	/**
	 * Device type of the selected box. viewInitialization sets it from STBHelper, and a successful
	 * pairing in setStbPairingStatus overwrites it. It is static, so it outlives this activity
	 * instance.
	 */
	private static String DEVICE_TYPE="";
	
	// Gesture Detectors
	private SimpleGestureFilter detector;
	/**
	 * Used as a successor and predecessor table in onSwipe: for a panel n from 1 to 4,
	 * paginationElement[n] is n+1, and for n from 2 to 5, paginationElement[n-2] is n-1.
	 */
	private int[] paginationElement = {1,2,3,4,5};
	/**
	 * Current panel, from 1 to 5, where 1 is panel a and 5 is panel e.
	 */
	private int paginationFlag;
	/**
	 * True while the STB picker dialog is open. Touch listeners fire for every event of a gesture,
	 * so this flag stops one gesture from opening several dialogs.
	 */
	private boolean isStbPopup=false;
	/**
	 * Adapter of the picker dialog opened most recently. Its onDismiss reads isChanged and
	 * tPosition from this field.
	 */
	private HomeCustomListAdapter stbListAdapter;
	private TextView remote_screen_header;
	private ImageView picker;
	/**
	 * Index in STBHelper.stbList chosen in the picker. It is set before SetPairingTask starts and
	 * becomes STBHelper.selectStb only when pairing succeeds.
	 */
	private int selectedVal;
	private TextView settingDVRName;
	/**
	 * Both are recomputed on each picker opening. Width is 70% of the display width and height is
	 * half the display height; for example, on a 1080 by 1920 display they are 756 and 960.
	 */
	private int windowWidth;
	private int windowHeight;
	/**
	 * Public so that code outside this class can reach the sliding drawer. dispatchTouchEvent uses
	 * its position to keep touches on the open drawer away from swipe detection.
	 */
	public CustomSlidingDrawer drawer;
	/**
	 * Dots a to e mirror panels a to e. On large screens only dots b and c stay visible: b stands
	 * for page 1 and c for page 5.
	 */
	private ImageView pagination_icon_a; 
	private ImageView pagination_icon_b; 
	private ImageView pagination_icon_c; 
	private ImageView pagination_icon_d;
	private ImageView pagination_icon_e; 
	/**
	 * One panel is visible at a time. onSwipe hides all five and then shows the panel for
	 * paginationFlag.
	 */
	private View remoteslidingpanel_a;
	private View remoteslidingpanel_b;
	private View remoteslidingpanel_c;
	private View remoteslidingpanel_d;
	private View remoteslidingpanel_e;
	/**
	 * Digits typed so far on the number pad. It holds an empty string between numbers and is
	 * cleared by channelNumberFormatProcess after a number is sent.
	 */
	private String channel="";
	/**
	 * Stays null until setListView runs. viewPanelE uses null to decide whether a fetch is still
	 * needed, so a loaded list is never fetched again during this activity's life.
	 */
	private List<RemoteQuickGuideChannelVO> masterList=null;
	/**
	 * Copies of the SettingsUtils values. If either one equals "OFF" in any letter case,
	 * checkParentalBlock blocks nothing.
	 */
	private String parentalPinState;
	private String hideBlockedTitles;
	private RemoteQuickQuideAdapter adapter;
	/**
	 * Timer for the digit now pending. channelSelection cancels it and makes a new one on each
	 * digit, and onDestroy cancels it.
	 */
	private Timer timer;
	private boolean channelValidFlag=false;
	/**
	 * Maps each key view to its pressed-state image. It is null between onStop and onRestart, and
	 * modifyRemoteDrawableState skips work while it is null.
	 */
	private Map<ImageView, RemotePressedState > map;
	/**
	 * Pixel height of the quick-guide row background. setListView uses it as the row unit when it
	 * sizes the guide list.
	 */
	private int bitmapHeight;
	/**
	 * Read from the launching intent's "isWatchOnTV" extra and false when the extra is missing. It
	 * changes which panels and dots viewInitialization shows first.
	 */
	private boolean isWatchOnTV=false;
	/**
	 * STBHelper.selectStb as it was when the picker opened. stbPairingFailure uses it to re-mark
	 * the old box as selected.
	 */
	private int prevSTB;
	/**
	 * Looked up by viewPanelE, so it stays null until panel e has been shown; closeProgressBar
	 * does nothing before then.
	 */
	ProgressBar progressBar ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Records the page name in the crash log before any setup that might fail.
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RemoteLanding.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_landing_screen);
		if (getIntent().hasExtra("isWatchOnTV")) {
			isWatchOnTV = getIntent().getBooleanExtra("isWatchOnTV", false);
		}
		if (isWatchOnTV) {
			paginationFlag = paginationElement[0];
		} else {
			paginationFlag = paginationElement[0];
		}
	
		// pageNameEnum is inherited from BaseActivity and is set here to this screen's page.
		pageNameEnum = OmnitureData.PageNameEnum.RemoteLanding;
		// Shared analytics prefix. onSwipe replaces it on every panel change, and onClick and the
		// guide rows prepend it to their link names.
		Utils.navigationPath=OmnitureData.PageNameEnum.RemoteScreen1.toString();
		SlidingDrawerUtil.initialize(RemoteLandingScreen.this, ModuleNameEnum.REMOTE_PAGE.toString(),handler);
		// Must run before the large-screen block at the end of this method, which uses the dot
		// views that viewInitialization looks up.
		viewInitialization();
		// Copies the parental settings before any quick-guide row is bound.
		initParentalControl();
		// dispatchTouchEvent uses both detector and drawer, so both are set before the first touch
		// can arrive.
		detector = new SimpleGestureFilter(this, this);
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		
		// The bitmap is decoded only to measure its height; nothing keeps it afterward.
		Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.remote_quickguide_button);
	    bitmapHeight = bitmap.getHeight();
	    
	    setRemoteDrawableMappings(); //Sets the pressed-state images of the individual remote keys
		
		// Large screens use two pages, 1 and 5, shown by dots b and c. Dot b starts highlighted
		// because page 1 is current.
		if(Utils.isLargeScreen){
			
			pagination_icon_a.setVisibility(View.GONE);
			pagination_icon_d.setVisibility(View.GONE);
			pagination_icon_e.setVisibility(View.GONE);
			pagination_icon_b.setImageResource(R.drawable.remote_pagination_highlight);
		}
		
	}
	
	/**
	 * This method is used to set the pressed-state images for individual remote keys
	 */
	private void setRemoteDrawableMappings(){
		// Each key view is looked up by its layout id so that it can be keyed in map.
		ImageView ondemand = (ImageView) findViewById (R.id.ondemand);
		ImageView guide = (ImageView) findViewById (R.id.guide);
		ImageView dvr = (ImageView) findViewById (R.id.dvr);
		ImageView search = (ImageView) findViewById (R.id.search);
		ImageView settings = (ImageView) findViewById (R.id.settings);
		
		ImageView menu = (ImageView) findViewById (R.id.menu);
		ImageView info = (ImageView) findViewById (R.id.info);
		ImageView exit = (ImageView) findViewById (R.id.exit);
	
		ImageView last = (ImageView) findViewById (R.id.last);
		ImageView last_page4 = (ImageView) findViewById (R.id.last_page4);
		ImageView remotePower = (ImageView) findViewById (R.id.remotepower);
		
		ImageView channelPlus = (ImageView) findViewById (R.id.channelplus);
		ImageView channelMinus = (ImageView) findViewById (R.id.channelminus);
		ImageView volumePlus = (ImageView) findViewById (R.id.volumeplus);
		ImageView volumeMinus = (ImageView) findViewById (R.id.volumeminus);
		ImageView mute = (ImageView) findViewById (R.id.mute);
		
		ImageView live = (ImageView) findViewById (R.id.live);
		ImageView favorite = (ImageView) findViewById (R.id.favorite);
		ImageView favorite_page4 = (ImageView) findViewById (R.id.favorite_page4);
		
		
		ImageView rewind = (ImageView) findViewById (R.id.rewind);
		ImageView play = (ImageView) findViewById (R.id.play);
		ImageView fastForward = (ImageView) findViewById (R.id.fastforward);
		ImageView stop = (ImageView) findViewById (R.id.stop);
		ImageView pause = (ImageView) findViewById (R.id.pause);
		ImageView record = (ImageView) findViewById (R.id.record);
		ImageView replay = (ImageView) findViewById (R.id.replay);
		
        ImageView keyA = (ImageView) findViewById (R.id.hotkey_a);
        ImageView keyB = (ImageView) findViewById (R.id.hotkey_b);
        ImageView keyC = (ImageView) findViewById (R.id.hotkey_c);
        ImageView keyD = (ImageView) findViewById (R.id.hotkey_d);
        
        ImageView select = (ImageView) findViewById (R.id.select);
        ImageView keyUp = (ImageView) findViewById (R.id.top_arrow);
        ImageView keyBottom = (ImageView) findViewById (R.id.bottom_arrow);
        ImageView keyRight = (ImageView) findViewById (R.id.right_arrow);
        ImageView keyLeft = (ImageView) findViewById (R.id.left_arrow);
        ImageView pageUp = (ImageView) findViewById (R.id.pageup);
        ImageView pageDown = (ImageView) findViewById (R.id.pagedown);
        
        ImageView number0 = (ImageView) findViewById (R.id.number0);
        ImageView number1 = (ImageView) findViewById (R.id.number1);
        ImageView number2 = (ImageView) findViewById (R.id.number2);
        ImageView number3 = (ImageView) findViewById (R.id.number3);
        ImageView number4 = (ImageView) findViewById (R.id.number4);
        ImageView number5 = (ImageView) findViewById (R.id.number5);
        ImageView number6 = (ImageView) findViewById (R.id.number6);
        ImageView number7 = (ImageView) findViewById (R.id.number7);
        ImageView number8 = (ImageView) findViewById (R.id.number8);
        ImageView number9 = (ImageView) findViewById (R.id.number9);
        
         // A fresh map is built on each call. onRestart calls this again after onStop has cleared
         // and nulled the previous map.
         map = new HashMap<ImageView, RemotePressedState>();
		 map.put(channelPlus, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_ch_plus)));
		 map.put(channelMinus, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_ch_minus)));
		 map.put(volumePlus, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_vol_plus)));
	     map.put(volumeMinus, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_vol_minus)));
	     map.put(mute, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_mute)));
	     
	     map.put(live, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_live)));
	     map.put(favorite, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_fav)));
	     map.put(dvr, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_dvr)));
	     map.put(menu, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_io)));
	     map.put(info, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_info)));
	     map.put(exit, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_exit)));
	     
	     
	     map.put(last, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_last)));
	     map.put(search, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_search)));
	     map.put(ondemand, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_ondemand)));
	     map.put(rewind, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_rewind)));
	     map.put(play, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_play)));
	     map.put(fastForward, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_fastforward)));
	     map.put(stop, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_stop)));
	     map.put(pause, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_pause)));
	     map.put(record, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_recording)));
	     map.put(replay, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_back)));
			 
		 map.put(keyA, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_button_a)));
	     map.put(keyB, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_button_b)));
	     map.put(keyC, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_button_c)));
	     map.put(keyD, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_button_d)));
	     
	     map.put(select, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_select)));
	     map.put(keyUp, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_arrow_top)));
	     map.put(keyBottom, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_arrow_bottom)));
	     map.put(keyLeft, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_arrow_left)));
	     map.put(keyRight, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_arrow_right)));
	     map.put(pageUp, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_pageup_bkg)));
	     map.put(pageDown, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_pagedown_bkg)));
	     map.put(guide, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_guide_bkg)));
	     map.put(settings, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_panel_c_settings_bkg)));
	     
	     map.put(number0, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_0)));
	     map.put(number1, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_1)));
	     map.put(number2, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_2)));
	     map.put(number3, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_3)));
	     map.put(number4, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_4)));
	     map.put(number5, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_5)));
	     map.put(number6, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_6)));
	     map.put(number7, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_7)));
	     map.put(number8, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_8)));
	     map.put(number9, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_number_9)));
	     
	     map.put(remotePower, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_power)));
	     
		// On large screens the page-4 copies of the last and favorite keys get no pressed image.
		if(!Utils.isLargeScreen){
			map.put(last_page4, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_last)));
		    map.put(favorite_page4, new RemotePressedState(getApplicationContext().getResources().getDrawable(R.drawable.tap_remote_fav)));
		}
	   
		// Applies the new images to every mapped key at once.
		modifyRemoteDrawableState(true);
	}
	
	 @Override 
	    protected void onStop(){
		   // The system's onStop runs first, and then the key images are released while the
		   // activity is not visible.
		   super.onStop(); 
		   clearRemoteStoredMappings();
	   }

	@Override
	protected void onDestroy(){
		// A channel number still waiting to be sent is dropped with the screen.
		if(timer != null)
			timer.cancel();
		super.onDestroy();
	}
	 
	  /**
	    * This method is used to release resources allocated for storing remote keys in mappings
	    */
	 private void clearRemoteStoredMappings(){
		 //Don't change below order as it may throw null object error
		 modifyRemoteDrawableState(false); //setting drawable resource to null. To free memory.
		 // After map is nulled, any modifyRemoteDrawableState call does nothing until
		 // setRemoteDrawableMappings builds a new map.
		 map.clear();
		 map=null;  
	 }
        
	@Override 
	protected void onRestart(){
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RemoteLanding.toString());
		// Rebuilds the key images that onStop released, before the activity becomes visible again.
		setRemoteDrawableMappings();
		super.onRestart();
	}
	
	
       /**
        * With true, each mapped key gets a new StateListDrawable that holds only a pressed entry,
        * so the tap image appears only while the key is held and nothing from this drawable shows
        * otherwise. With false, each key's image is set to null. A null map makes the call a
        * no-op.
        */
       private void modifyRemoteDrawableState(boolean remoteBgnd){
		// StateListDrawable for pressed state. 
		if(map!=null){
			for(Map.Entry<ImageView, RemotePressedState> entry : map.entrySet()) {
			    StateListDrawable states = new StateListDrawable();
			    states.addState(new int[] {android.R.attr.state_pressed}, 
			    		entry.getValue().pressedStateImage);
			    if(remoteBgnd)
			    	entry.getKey().setImageDrawable(states);
			    else
				    entry.getKey().setImageDrawable(null);
	      }
		}
       }
	 
	   /**
	    * Styles the header and the box-name label, shows the selected box's name, and sets the
	    * first visible panel and dot.
	    */
	   private void viewInitialization(){
		  remote_screen_header = (TextView) findViewById(R.id.remote_screen_header);  
		  remote_screen_header.setTypeface(Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD));
		  remote_screen_header.setTextSize(Utils.calculateFontSize(14.5f));
		  if(Utils.isLargeScreen){
			  // Large screens replace the 14.5 size set just above with 20.
			  remote_screen_header.setTextSize(Utils.calculateFontSize(20f));
		  }
		  settingDVRName=(TextView)findViewById(R.id.stbpicker_text);
		  picker = (ImageView) findViewById(R.id.picker);
		  
		  Utils.returnView(settingDVRName, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 18.75f, RemoteLandingScreen.this);
		  // The picker arrow and the touch listeners are added only when there are at least two
		  // boxes to choose from, so with one box the popup cannot open.
		  picker.setVisibility(View.INVISIBLE);
		  if(STBHelper.stbList.size()>1){
			  picker.setVisibility(View.VISIBLE);
			  settingDVRName.setOnTouchListener(stbOnTouchListener);
			  picker.setOnTouchListener(stbOnTouchListener);
		  }
		  
		  // A selectStb of -1 means no box is selected, so the label keeps its empty text.
		  if(STBHelper.selectStb!=-1){
			LabelImageVO vo = new LabelImageVO();
		    String selectedSTB="";
			 // An index outside the list leaves the label empty and DEVICE_TYPE unchanged.
			 if(STBHelper.stbList!=null && STBHelper.selectStb <STBHelper.stbList.size() && STBHelper.selectStb >= 0){
				 vo = STBHelper.stbList.get(STBHelper.selectStb);
		         selectedSTB =vo.getText();
		         DEVICE_TYPE = vo.deviceType;
			    }
			    settingDVRName.setText(selectedSTB);

		  }
		  remoteslidingpanel_a = findViewById(R.id.remoteslidingpanel_a);
		  remoteslidingpanel_b = findViewById(R.id.remoteslidingpanel_b);
		  remoteslidingpanel_c = findViewById(R.id.remoteslidingpanel_c);
		  remoteslidingpanel_d = findViewById(R.id.remoteslidingpanel_d);
		  remoteslidingpanel_e = findViewById(R.id.remoteslidingpanel_e);
		  pagination_icon_a = (ImageView) findViewById(R.id.pagination_icon_a);
		  pagination_icon_b = (ImageView) findViewById(R.id.pagination_icon_b);
		  pagination_icon_c = (ImageView) findViewById(R.id.pagination_icon_c);
		  pagination_icon_d = (ImageView) findViewById(R.id.pagination_icon_d);
		  pagination_icon_e = (ImageView) findViewById(R.id.pagination_icon_e);
		 
		  if(isWatchOnTV){
			  pagination_icon_b.setImageResource(R.drawable.remote_pagination);
			  pagination_icon_a.setImageResource(R.drawable.remote_pagination_highlight);
		  }else{
			  pagination_icon_a.setImageResource(R.drawable.remote_pagination_highlight);
			  pagination_icon_b.setImageResource(R.drawable.remote_pagination);
		  }
		  pagination_icon_c.setImageResource(R.drawable.remote_pagination);
		  pagination_icon_d.setImageResource(R.drawable.remote_pagination);
		  pagination_icon_e.setImageResource(R.drawable.remote_pagination);
		 
		  
		  // With isWatchOnTV on a large screen, only panel b is hidden here and panel a keeps the
		  // visibility set in the layout.
		  if(isWatchOnTV){
			  if(!Utils.isLargeScreen){
				  remoteslidingpanel_b.setVisibility(View.GONE);
				  remoteslidingpanel_a.setVisibility(View.VISIBLE);
			  }else{
				  remoteslidingpanel_b.setVisibility(View.GONE);
			  }
		  }else{
			  remoteslidingpanel_a.setVisibility(View.VISIBLE);
			  remoteslidingpanel_b.setVisibility(View.GONE);
		  }
		  
		  // Panels c, d and e are hidden here whatever the screen size or extra.
		  remoteslidingpanel_c.setVisibility(View.GONE);
		  remoteslidingpanel_d.setVisibility(View.GONE);
		  remoteslidingpanel_e.setVisibility(View.GONE);
		  
	}
	
	       /**
	        * Opens a dialog that lists every set-top box under the box-name label, sized from the
	        * display metrics and the number of boxes. It consumes every touch, and any exception
	        * is logged so that the touch still returns true.
	        */
	       private View.OnTouchListener stbOnTouchListener=new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Remote_StbPicker.toString());
				try {
			    	Activity activity = (Activity) context;
			        DisplayMetrics metrics = new DisplayMetrics();
			        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			        float scale = metrics.density;
			        if(!isStbPopup){
			        	
			        	// Saved before the user picks, so a failed pairing can restore this box as
			        	// the selected one.
			        	prevSTB=STBHelper.selectStb;
			        	// GET location of the icon on screen. For Adjustment purpose 25 is subtracted from the Y-axis. 
				    	Rect r = TVGridUtils.locateView(settingDVRName);
				    	// touchX is the horizontal centre of the label.
				    	float touchX = r.left + (r.right - r.left)/2;
				    	float touchY = r.bottom - 25;
				    			

				    	   Logging.i("Inside StbDrpDown","TouchX is :::"+touchX,"touchY is::::"+touchY);
				    	   // Half of the display height, so availableSpace below equals the full
				    	   // height, or one pixel less when the height is odd.
				    	   windowHeight = (((Activity)context).getWindowManager().getDefaultDisplay().getHeight())/2;
				    	   int actualWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
				    	   windowWidth = (int) (0.7*actualWidth);
				    	   // Adjust the popup to be right aligned
				    	   int startDialogX = actualWidth - (windowWidth - 20);
				    	   // Total Height Available
				    	   int availableSpace = (windowHeight*2);
				    	   // Size of the list for STBs
				    	   int listSize = STBHelper.stbList.size();
				    	   // Total Height Required
				    	   int actualCalculated ;
				    	   // Estimated popup height. With scale 2 and one box it is 1*50*2 + (76 +
				    	   // 35) = 211. With three boxes it is (3 - 0.2)*50*2 + (84 + 80) = 444.
				    	   // More than seven boxes use a fixed 405.00003*scale for the rows, and a
				    	   // list of zero boxes also lands in that last branch.
				    	   if(listSize==1){
				    		   actualCalculated =(int)((listSize) * 50 * scale + (38 * scale + 35));
				    	   }
				    	   else if(listSize <= 7 && listSize > 1){
				    		   actualCalculated =(int)((listSize - (0.5f - (0.1f * listSize))) * 50 * scale + (42 * scale + 80));
				    	   }
				    	   else{
				    		   actualCalculated =(int)(405.00003f * scale + (42 * scale + 80));
				    	   }


				    	   // Uses the estimate, capped at the display height.
				    	   int heightSTBList = availableSpace > actualCalculated? actualCalculated: availableSpace;
				    	   Logging.i(TAG,"[initiatePopupWindow]","Width=>"+windowWidth);
				    	   Logging.i(TAG,"[initiatePopupWindow]","Height=>"+windowHeight);
				    	   Logging.i(TAG,"[initiatePopupWindow]","touchX,touchY=>"+touchX+";"+touchY);
				    	   Logging.i(TAG,"ChannelInfo","heightSTBList : "+heightSTBList+" listSize "+listSize+" availableSpace"+availableSpace+" windowHeight"+windowHeight+" totalListLength"+actualCalculated+" scale"+scale);

				    	   Dialog chnSTBDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
				    	   if(Utils.isLargeScreen){
					   		   // On large screens the dialog window also covers the status bar.
					   		   chnSTBDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					   	   } 
				    	   chnSTBDialog.setContentView(R.layout.stb_list_home);

				    	   // CustomDialogShape draws the popup outline, and setDimension below
				    	   // takes the anchor point, the full width, a height and a width.
				    	   CustomDialogShape custom = (CustomDialogShape)chnSTBDialog.findViewById(R.id.custom_shape);
				    	   FrameLayout stbPickerHolder = (FrameLayout)chnSTBDialog.findViewById(R.id.stbListHolder);
				    	   
				    	   // The branch depends on screen class, density and box count, and only
				    	   // the first match applies. For example, a large HD screen with density
				    	   // 2.0 and four boxes takes the second branch, which gives a height of
				    	   // heightSTBList - (60 - 21), that is heightSTBList - 39. Large screens
				    	   // anchor 20 pixels below touchY, and small screens anchor 30 pixels
				    	   // above it.
				    	   if(Utils.isLargeScreen){
						       if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize > 7 ){
						    	 
						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(60),windowWidth-(int) (25*scale));
						    	  
						       }else if(Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize <= 7){
						    	  
						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(60 - ((listSize-1)*7)),windowWidth-(int) (25*scale));
						    	   
						       }else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1f && listSize > 7){
						    	
						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(70),windowWidth-(int) (20*scale));
						    	   
						       }else if(Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1f && listSize <= 7){

						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(70 - ((listSize-1)*3)),windowWidth-(int) (20*scale));
						    	   
						       }else if(Utils.isLargeScreenHD){
						    	   
						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(60),windowWidth-(int) (25*scale));
						    	  
						       }else if(listSize > 7){
						    	   
						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(60),windowWidth-(20));
						    	   
						       }else {
						    	   
						    	   custom.setDimension((int)touchX,(int)touchY+20,actualWidth,heightSTBList-(62 - ((listSize-1)*5)),windowWidth-(20));
						    	   
						    	   
						       }
					       }else{
					    	   // On small screens a density above 2.5 takes a fixed 20-pixel width
					    	   // margin, and lower densities take 20*scale. A density of exactly
					    	   // 2.5 matches neither of the first two tests in the
					    	   // list-of-seven-or-fewer case and uses the 87-based height.
					    	   if(listSize > 7){
					    		   if(Utils.deviceDensity > 2.5){
					    		      custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(80),windowWidth-(20));	
					    		   }else{
					    			   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(80),windowWidth-(int) (20*scale));
					    		   }
						    	   
						       }else{
						    	   
						    	   if(Utils.deviceDensity > 2.5){
							    	   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(90 - ((listSize - 1)*10)),windowWidth-(20));
						    	   }else if(Utils.deviceDensity > 1.5 && Utils.deviceDensity < 2.5){
						    		   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(90 - ((listSize-1)*10)),windowWidth-(int) (20*scale));
						    	   }else{
						    		   custom.setDimension((int)touchX,(int)touchY-30,actualWidth,heightSTBList-(87 - ((listSize-1)*7)),windowWidth-(int) (20*scale));
						    	   }
						    	   
							   }
					       }
				    	   
				    	   // Forces the outline to redraw with the new dimensions.
				    	   custom.invalidate();
				    	   
				    	   LinearLayout listLayout = (LinearLayout)chnSTBDialog.findViewById(R.id.list_layout);
				    	   FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				    	   // Sizes the list container to hold the outline, using the dialogHeight,
				    	   // dialogWidth and startPointY values that the shape holds after
				    	   // setDimension.
				    	   fp.height = (custom.dialogHeight+custom.startPointY) + (int) (10*TVGridUtils.gScale);
				    	   fp.width = (custom.dialogWidth+startDialogX) + (int)Utils.dipToPixels(context, 10f);
				    	   listLayout.setLayoutParams(fp);
				    	   
				    	   
				    	   ListView stbListview = (ListView)chnSTBDialog.findViewById(R.id.stb_listVals);
				    	   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				    	   if(Utils.isLargeScreen){
				    		   // On large screens, two boxes or fewer take 10dp off the list
				    		   // height and more boxes take 20dp.
				    		   lp.height = (custom.dialogHeight - (int)Utils.dipToPixels(context, (listSize <= 2 ? 10f : 20f)));
				    	   }else{
				    		   lp.height  = (custom.dialogHeight -(int)Utils.dipToPixels(context, 10f));
				    	   }

				    	   lp.width = (custom.dialogWidth-(int)Utils.dipToPixels(context, 10f));
				    	   
				    	   // Insets the list inside the outline: 5dp from the shape's left edge,
				    	   // and below its top by 10*gScale plus 6dp.
				    	   lp.setMargins(custom.leftTop+(int)Utils.dipToPixels(context, 5f), custom.startPointY + (int) (10*TVGridUtils.gScale) + (int)Utils.dipToPixels(context, 6f), 0, 0);

				    	   stbListview.setLayoutParams(lp);
				    	   stbListview.setItemsCanFocus(false);
				    	   
				    	   stbListview.setScrollbarFadingEnabled(false);
				    	   // A new adapter is built on every opening, so onDismiss reads only the
				    	   // isChanged and tPosition of this dialog's adapter.
				    	   stbListAdapter = new HomeCustomListAdapter(context, R.layout.stb_item_home, STBHelper.stbList, chnSTBDialog, -1);
				    	   stbListview.setAdapter(stbListAdapter);
				
				    	   // A touch outside closes the dialog, and the onDismiss below runs for
				    	   // that too.
				    	   chnSTBDialog.setCanceledOnTouchOutside(true);				    	  
				    	   chnSTBDialog.show();
				    	   
				    	   // A tap on the holder around the list closes the dialog. isStbPopup is
				    	   // already true by then, because it is set later in this same call,
				    	   // before any click can be delivered.
				    	   stbPickerHolder.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Logging.i("Channel Info","On Click Listener","STB Dialog dismiss");
										if(isStbPopup){
											chnSTBDialog.dismiss();
											isStbPopup=false;
										}
									}
								});
				    	   
				    	   // Runs however the dialog closes. When the adapter reports a change,
				    	   // the box is marked unpaired first, so onClick shows the select-a-box
				    	   // error until setStbPairingStatus reports success.
				    	   chnSTBDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								isStbPopup=false;
								
								if(stbListAdapter.isChanged){
									STBHelper.isStbPaired=false;
								    selectedVal=stbListAdapter.tPosition;
								    
								    // A tPosition of -1 starts no pairing task.
								    if(selectedVal != -1){
								    	Logging.i(TAG,"[initiatePopupWindow]","onDismiss:::selectedVal" + selectedVal);
										SetPairingTask setPairing =new SetPairingTask(context,selectedVal,RemoteLandingScreen.this);
								        setPairing.execute();
								        // asyncCancelList is inherited from BaseActivity.
								        asyncCancelList.add(setPairing);
								    }
								}
								
							}
						});
				    	   // Set after the dialog is shown, so later events of the same gesture
				    	   // skip this block.
				    	   isStbPopup=true;
			        	
			        }
				}catch (Exception e) {
					Logging.i(TAG,"STBOnTouch",e.getMessage());
					Logging.exceptionLogger("STBOnTouch", e,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.REMOTE);
					CrashlyticsHelper.logException(e);
				}
				// Consuming the event stops the label and the arrow from handling the touch any
				// further.
				return true;
			}
		};
	   
	   
	   /**
	    * Applies a pairing result. A code of "0" commits selectedVal as the selected box and
	    * updates DEVICE_TYPE and the label. Any other code, or a null status, marks the box
	    * unpaired, restores the previous selection, and shows an error message.
	    */
	   public void setStbPairingStatus(Status stbPairingStatus){
		   
		   if(stbPairingStatus!=null){
			   String status = stbPairingStatus.getCode();
		       String description = stbPairingStatus.getMessage();
		       
			   if(status!=null && "0".equals(status)){
				   OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.RemoteSTBPicker.toString(),
							getApplicationContext(), OptimumApplication.getInstance());
				    
				   STBHelper.isStbPaired=true;
				   STBHelper.selectStb=selectedVal;
				   // selectedVal came from the picker adapter's tPosition, and it must still be a
				   // valid index in stbList here.
				   String selectedSTB = STBHelper.stbList.get(selectedVal).getText();
				   DEVICE_TYPE = STBHelper.stbList.get(selectedVal).deviceType;
				   settingDVRName.setText(selectedSTB);
				  
			   }else{
				   	STBHelper.isStbPaired = false;
				   	stbPairingFailure();
				    // The backend message, with its code added through Utils, is shown only when
				    // both the message and the code are non-empty; otherwise the generic
				    // pairing-failure string is shown and an error page is reported.
				    if(description!=null && description.length()>0 && !TextUtils.isEmpty(status)) {
				    	 displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description,status));
				    }else{
				    	OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError,
								getApplicationContext(), this.getApplication());  
						displayMessage(getApplicationContext().getResources().getString(R.string.stb_settings_pairing_fail));
					  }
				    
			   }
		   
		   }else{
				   STBHelper.isStbPaired=false;
				   stbPairingFailure();
				   OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError,
							getApplicationContext(), this.getApplication());  
				   displayMessage(getApplicationContext().getResources().getString(R.string.stb_settings_pairing_fail));
		   }
	   }
	   
	 /**
	  * Clears the selected mark on every box, then re-marks the box that was current when the
	  * picker opened. If prevSTB is -1 or out of range, no box stays marked.
	  */
	 private void stbPairingFailure() {
		 for (LabelImageVO vo : STBHelper.stbList) {
			 vo.setSelected(false);
		 }
		 if(prevSTB!=-1 && (prevSTB)<STBHelper.stbList.size())
			 STBHelper.stbList.get(prevSTB).setSelected(true);
	 }
	   
	   /**
	    * Each call builds and shows a new dialog whose OK button closes it, so repeated failures
	    * stack one dialog each.
	    */
	   private void displayMessage(String errMess){
		      ErrorDialog errDialog = new ErrorDialog(RemoteLandingScreen.this,errMess,PopupType.REMOTE,200,getWindowManager().getDefaultDisplay().getWidth(),1);
			  final Dialog errorDialogHolder =  errDialog.createBlankDialog(); 
			  errorDialogHolder.show();
			  errDialog.popupOk.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
					    errorDialogHolder.dismiss();
					}});  
		  }


    private void displayerrorPopup(String errDescription){
	   Looper.myLooper();
	   Looper.prepare();
	   ErrorDialog errDialog = new ErrorDialog(this,errDescription,PopupType.EPG,200,getWindowManager().getDefaultDisplay().getWidth(),1);
		final Dialog errorDialogHolder =  errDialog.createBlankDialog(); 
		
		errorDialogHolder.show();

		errDialog.popupOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    errorDialogHolder.dismiss();
			}});  
  }
	
	    /**
	     * Sees every touch before the child views do. While the drawer is open, touches at or
	     * below its top edge are kept from the gesture filter, so dragging the drawer does not
	     * switch panels. The super call at the end runs for every touch, so the keys still receive
	     * their clicks.
	     */
	    @Override
		public boolean dispatchTouchEvent(MotionEvent me) { 
	        
	    	boolean containsBoundary = false;
	    	if(drawer.isOpened()) {
	    		Rect r = TVGridUtils.locateView(drawer);
		    	float y = me.getRawY();
		    	if (y >= r.top) {
		    		containsBoundary = true;
		    	}
	    	}
	    	
	        // Call onTouchEvent of SimpleGestureFilter class 
	       if(detector!=null && remoteslidingpanel_e!=null && remoteslidingpanel_e.getVisibility()==View.VISIBLE ){
	    	   // Turns on the filter's considerY flag only while panel e is visible.
	    	   detector.considerY	= true;  
	       }else{
	    	   detector.considerY	= false;  
	       }
	       if(!containsBoundary && detector!=null) {
	    	   detector.onTouchEvent(me);
	       }
	            
	        // Gesture detection only observes the touch, so the touch is still delivered normally.
	        return super.dispatchTouchEvent(me); 
	    } 

		@Override
		public void onSwipe(int direction) {
			// Resets every panel and dot, moves paginationFlag by the swipe direction, and then
			// shows the chosen panel and sends that page to analytics.
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Remote_SwipeAction.toString());
		    // Leaving panel e during a load hides the spinner and removes the touch blocker, but
		    // the guide task keeps running.
		    closeProgressBar();
			remoteslidingpanel_a.setVisibility(View.GONE);
			remoteslidingpanel_b.setVisibility(View.GONE);
			remoteslidingpanel_c.setVisibility(View.GONE);
			remoteslidingpanel_d.setVisibility(View.GONE);
			remoteslidingpanel_e.setVisibility(View.GONE);
			// Dots b and c are reset on every screen size. Dots a, d and e are reset only on small
			// screens, since large screens hide them.
			pagination_icon_b.setImageResource(R.drawable.remote_pagination);
			pagination_icon_c.setImageResource(R.drawable.remote_pagination);
			
			if(!Utils.isLargeScreen){
				pagination_icon_a.setImageResource(R.drawable.remote_pagination);
				pagination_icon_d.setImageResource(R.drawable.remote_pagination);
				pagination_icon_e.setImageResource(R.drawable.remote_pagination);
				remoteslidingpanel_a.setVisibility(View.GONE);
				remoteslidingpanel_d.setVisibility(View.GONE);
				remoteslidingpanel_e.setVisibility(View.GONE);
			}

			switch (direction) {
				// Next panel. For example, from panel 2, paginationElement[2] gives 3, and from
				// panel 5 the flag wraps to 1. On large screens any panel other than 5 goes to 5,
				// so those screens switch between pages 1 and 5.
				case 3: // move to the next panel
				    if(paginationFlag == 5){
				       paginationFlag = 1;
				    }else{
				       paginationFlag = paginationElement[paginationFlag];
				       if(Utils.isLargeScreen)
				    	   paginationFlag = 5;
				    }
					break;
				// Previous panel. For example, from panel 3, paginationElement[1] gives 2, and
				// from panel 1 the flag wraps to 5. On large screens any panel other than 1 goes
				// back to 1.
				case 4: // move to the previous panel
					if(paginationFlag == 1){
						paginationFlag = 5;
					}else{
						paginationFlag = paginationElement[paginationFlag-2];
					
						if(Utils.isLargeScreen)
							paginationFlag = 1;
						
					}
					break;
	
				// Any other direction keeps the current panel, which is shown again below.
				default:
					break;
			}
	   if(paginationFlag == 1){
			OmnitureData.send(OmnitureData.PageNameEnum.RemoteScreen1, getApplicationContext(),this.getApplication()); 
			Utils.navigationPath=OmnitureData.PageNameEnum.RemoteScreen1.toString();
		   remoteslidingpanel_a.setVisibility(View.VISIBLE);
		   pagination_icon_a.setImageResource(R.drawable.remote_pagination_highlight);
		   
		   if(Utils.isLargeScreen){
			   // On large screens dot b, the visible dot, stands for page 1.
			   pagination_icon_b.setImageResource(R.drawable.remote_pagination_highlight);
			   
			   // Puts the mini-guide layout back to wrap-content, undoing the fixed height that
			   // page 5 sets on large dense screens.
			   if(Utils.deviceDensity > 1.5f){
	    			LinearLayout miniguidelayout = (LinearLayout)findViewById(R.id.linear_slider);
	    			ViewGroup.LayoutParams params = miniguidelayout.getLayoutParams();
	    			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    			miniguidelayout.setLayoutParams(params);
	    		}
		       
		   }
		   
	   }else if(paginationFlag == 2){
		   OmnitureData.send(OmnitureData.PageNameEnum.RemoteScreen2, getApplicationContext(),this.getApplication()); 
		   Utils.navigationPath=OmnitureData.PageNameEnum.RemoteScreen2.toString();
		   remoteslidingpanel_b.setVisibility(View.VISIBLE);
		   pagination_icon_b.setImageResource(R.drawable.remote_pagination_highlight);
		   
	   }else if(paginationFlag == 3){
		   OmnitureData.send(OmnitureData.PageNameEnum.RemoteScreen3, getApplicationContext(),this.getApplication()); 
		   Utils.navigationPath=OmnitureData.PageNameEnum.RemoteScreen3.toString();
		   remoteslidingpanel_c.setVisibility(View.VISIBLE);
		   pagination_icon_c.setImageResource(R.drawable.remote_pagination_highlight);
		   
	   }else if(paginationFlag == 4){
		   OmnitureData.send(OmnitureData.PageNameEnum.RemoteScreen4, getApplicationContext(),this.getApplication()); 
		   Utils.navigationPath=OmnitureData.PageNameEnum.RemoteScreen4.toString();
		   remoteslidingpanel_d.setVisibility(View.VISIBLE);
		   pagination_icon_d.setImageResource(R.drawable.remote_pagination_highlight);
		   
	   }else if(paginationFlag == 5){
		   OmnitureData.send(OmnitureData.PageNameEnum.RemoteScreen5, getApplicationContext(),this.getApplication()); 
		   Utils.navigationPath=OmnitureData.PageNameEnum.RemoteScreen5.toString();
		   remoteslidingpanel_e.setVisibility(View.VISIBLE);
		   pagination_icon_e.setImageResource(R.drawable.remote_pagination_highlight);
		   
		   if(Utils.isLargeScreen){
			   
			   // On large screens dot c, the visible dot, stands for page 5.
			   pagination_icon_c.setImageResource(R.drawable.remote_pagination_highlight);
			   
			   if(Utils.deviceDensity > 1.5f){
				   
	    			LinearLayout miniguidelayout = (LinearLayout)findViewById(R.id.linear_slider);
	    			ViewGroup.LayoutParams params = miniguidelayout.getLayoutParams();
	    			// Fixed height in pixels for the mini-guide layout, which page 1 resets.
	    			params.height = 1800;
	    			miniguidelayout.setLayoutParams(params);
	    		}
		   }
		   // Called on every arrival at panel e; the fetch inside happens only while no list has
		   // been stored.
		   viewPanelE();
		 }

	}
		
		/**
		 * Listener is attached before show, then the fixed S114 message is displayed.
		 */
		public void openQuickGuideErrorDialog() {
			ErrorDialog errDialog = new ErrorDialog(RemoteLandingScreen.this,"Unable to retrieve Program Details. Please try later. (Error S114)",PopupType.EPG,200,getWindowManager().getDefaultDisplay().getWidth(),1);
			  final Dialog errorDialogHolder =  errDialog.createBlankDialog(); 
			  errDialog.popupOk.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
					    errorDialogHolder.dismiss();
					}});   
			  errorDialogHolder.show(); 
		  }
		
			/**
			 * Shows the spinner and starts RemoteQuickGuideTask. Until setListView stores a list,
			 * each visit to panel e starts another task. Nothing happens if the progress view is
			 * missing or the list is already loaded.
			 */
			private void viewPanelE(){
				progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
				 
				if(progressBar!=null && masterList==null){
					if(progressBar.getVisibility() != ProgressBar.VISIBLE){
					    progressBar.setVisibility(ProgressBar.VISIBLE);
					    progressBar.bringToFront();
					    // The overlay consumes touches so that keys under the spinner cannot be
					    // tapped during the load.
					    findViewById(R.id.progressLayout).setOnTouchListener(progressBarOnTouchListener);
					}
				  
			      RemoteQuickGuideTask remoteQuickGuideTask =new RemoteQuickGuideTask(context);
				  remoteQuickGuideTask.execute();
				  asyncCancelList.add(remoteQuickGuideTask);
				}
			}
			
			 /**
			  * Returning true consumes every touch on the progress overlay.
			  */
			 View.OnTouchListener progressBarOnTouchListener = new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					return true;
				}};	
		    /**
		     * Hides the spinner if it is showing and removes the overlay's touch blocker so that
		     * touches reach the keys again.
		     */
		    public void closeProgressBar(){
		    	if(progressBar!=null){
					if(progressBar.getVisibility() != ProgressBar.GONE){
						progressBar.setVisibility(ProgressBar.GONE);
					}
					findViewById(R.id.progressLayout).setOnTouchListener(null);
				}
		    }
	 
	  
		/**
		 * Binds the quick-guide list that RemoteQuickGuideParser holds. If that list is null, the
		 * size call throws, the catch shows the S115 message, and masterList stays null, so the
		 * next visit to panel e fetches again.
		 */
		public void setListView() {

			try{
				masterList= RemoteQuickGuideParser.remoteQuickGuidesList;
				Logging.d(TAG, "List size in panel E", ""+masterList.size());

				closeProgressBar();

				adapter = new RemoteQuickQuideAdapter(masterList, context);

				ImageView nowtext = (ImageView)findViewById(R.id.nowtext);

				Rect dim = TVGridUtils.locateView(remoteslidingpanel_a);
				// On small screens the list is four rows tall plus 15 pixels; for example, a row
				// height of 60 gives 255.
				int panelHeight = (bitmapHeight*4)+15;
				if(Utils.isLargeScreen){
					Rect nowDim = TVGridUtils.locateView(nowtext);
					// On large screens the height is eight rows plus 15, or the space left in
					// panel a under the "now" header, whichever is larger. For example, a panel
					// 1000 high, a header 80 high and a gScale of 2 give 1000 - 80 - 30 = 890,
					// which beats 8*60 + 15 = 495. className is inherited from BaseActivity.
					int expectedHeight = (dim.bottom-dim.top)-(nowDim.bottom-nowDim.top)-(int)(15*Utils.gScale);
					panelHeight = (bitmapHeight*8)+15;
					if(panelHeight<expectedHeight){
						panelHeight = expectedHeight;
						Logging.d(className, "setListView", "setting expected height for mini guide listview");
					}
					
				}
				
				
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
				params.setMargins(5, 5, 5, 0);
				// On large screens with a density above 1.5, the list fills its parent instead.
				if(Utils.isLargeScreen && Utils.deviceDensity > 1.5f){
					params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				}
				// Keeps the list below the "now" header image.
				params.addRule(RelativeLayout.BELOW, nowtext.getId());
				ListView guideList = (ListView) findViewById(R.id.guidelist);
				guideList.setLayoutParams(params);
				guideList.setAdapter(adapter);
			
			}catch(Exception e){
				closeProgressBar();
				displayMessage("This feature is currently not available. Please try again later. (Error S115)");
				Logging.i(TAG, "setListView", e.getMessage());
				Logging.exceptionLogger("setListView", e,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD,
						ModuleId.REMOTE);
				CrashlyticsHelper.logException(e);
			}   
			
			
			
		}
        
		/**
		 * An inner class, so it reads the outer parental settings, handler and adapter. Its
		 * masterList is the same list object that the outer field holds.
		 */
		public class RemoteQuickQuideAdapter extends BaseAdapter{
			
			private LayoutInflater mInflater;
			private List<RemoteQuickGuideChannelVO> masterList;
			   
			 
			public RemoteQuickQuideAdapter(List<RemoteQuickGuideChannelVO> masterList,Context context) {
				mInflater = LayoutInflater.from(context);
				this.masterList = masterList;
			}
		
			@Override
			public int getCount() {
			   // A null list shows zero rows.
			   if(masterList==null){
				   Logging.d("TAG","getCount", "Master list is null");
			   }else{
				   Logging.d("TAG","getCount", "List Size"+masterList.size());
				   return masterList.size();
			   }
			   
			   return 0;
			}
		
			@Override
			public Object getItem(int position) {
				// Returns the position rather than the row object.
				return position;
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			/**
			 * Posts to the main thread, re-reads the parental settings, and refreshes the outer
			 * adapter field. That field is this same adapter when it is called through the
			 * activity's refreshAdapterData.
			 */
			public void refreshAdapterData(){
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						Logging.i(TAG,"refreshAdapterData", "reached");
						initParentalControl();
						adapter.notifyDataSetChanged();
					}
				});

			}
			
		
			/**
			 * Binds one guide row and wires its tap to select and tune that channel. Row views are
			 * recycled, so every property that one branch changes is set again on each bind.
			 */
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.remotepanel_e_view, null);
				}
				
				final RemoteQuickGuideChannelVO remoteQuickGuideChannelVO = masterList.get(position);
				final int channelNumber = masterList.get(position).getChannelNumber();
				final String callSign = masterList.get(position).getCallSign();
				final String programTitle = masterList.get(position).getProgramTitle();
				final String episodTitle = masterList.get(position).getEpisodeTitle();
					
				TextView bkgButton = (TextView) convertView.findViewById(R.id.bkg_button);
				TextView channelnumberview = (TextView) convertView.findViewById(R.id.channelnumber);
				TextView callsignview = (TextView) convertView.findViewById(R.id.callsign);
				TextView programtitleview = (TextView) convertView.findViewById(R.id.programtitle);
				TextView episodetitleview = (TextView) convertView.findViewById(R.id.episodetitle);
					
				// Default text colours are set on each bind because a recycled view may still hold
				// the black text of a selected row, and the unselected branch below does not reset
				// colours.
				channelnumberview.setTextColor(Color.parseColor("#548088"));
				channelnumberview.setTypeface(Typefaces.get(convertView.getContext(), FontTypeEnum.HELVETICA_77_BOLD));
				channelnumberview.setTextSize(Utils.calculateFontSize(10.75f));
				channelnumberview.setText("" + channelNumber);
					
					
				callsignview.setTextColor(Color.parseColor("#548088"));
				callsignview.setTypeface(Typefaces.get(convertView.getContext(), FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED));
				callsignview.setTextSize(Utils.calculateFontSize(10.75f));
				callsignview.setText(callSign);
					
					
				programtitleview.setTextColor(Color.parseColor("#DADADA"));
				programtitleview.setTypeface(Typefaces.get(convertView.getContext(), FontTypeEnum.HELVETICA_77_BOLD));
				programtitleview.setTextSize(Utils.calculateFontSize(10.75f));
				programtitleview.setText(programTitle);
					
					
				episodetitleview.setTextColor(Color.parseColor("#DADADA"));
				episodetitleview.setTypeface(Typefaces.get(convertView.getContext(), FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED));
				episodetitleview.setTextSize(Utils.calculateFontSize(10.75f));
				episodetitleview.setText(episodTitle);
				
				
				// Blocking is checked again on every bind, so a settings change shows up after
				// notifyDataSetChanged.
				final boolean isBlocked = checkParentalBlock(masterList, position);
					
				
				// Large screens replace the 10.75 text size with 15.
				if(Utils.isLargeScreen){
					
					channelnumberview.setTextSize(Utils.calculateFontSize(15f));
					callsignview.setTextSize(Utils.calculateFontSize(15f));
					episodetitleview.setTextSize(Utils.calculateFontSize(15f));
					programtitleview.setTextSize(Utils.calculateFontSize(15f));
					
				}
				
	            // A blocked row shows "TITLE BLOCKED" with a lock icon and no episode title. The
	            // else branch restores all three, since the view may be reused from a blocked row.
	            if (isBlocked) {
	            	programtitleview.setText("Title Blocked".toUpperCase());
					episodetitleview.setVisibility(View.GONE);
					Drawable	 drawable = getApplicationContext().getResources().getDrawable(R.drawable.lock_guide_icon);
					bkgButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable , null);
	            } else {
	            	episodetitleview.setVisibility(View.VISIBLE);
	            	programtitleview.setText(programTitle);
					episodetitleview.setText(episodTitle);
					bkgButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null , null);

	            }

				if (remoteQuickGuideChannelVO.isSelected()) {
					bkgButton.setBackgroundResource(R.drawable.remote_quickguide_highlight_bkg);
					channelnumberview.setTextColor(Color.parseColor("#000000"));
					callsignview.setTextColor(Color.parseColor("#000000"));
					programtitleview.setTextColor(Color.parseColor("#000000"));
					episodetitleview.setTextColor(Color.parseColor("#000000"));
				} else {
					bkgButton.setBackgroundResource(R.drawable.remote_quickguide_button);
				}
				// Tapping a row whose channel passes isChannelValid makes it the only selected
				// row; for an invalid channel, only this row is deselected. The channel is sent in
				// both cases, through a PIN check when the row is blocked, or directly without the
				// keypad analytics when it is not.
				bkgButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(isChannelValid(Integer.toString(channelNumber))){
							OmnitureData.sendTrackLink(Utils.navigationPath+ " | " + OmnitureData.PageNameEnum.RemoteGuideList , context,OptimumApplication.getInstance());
							remoteQuickGuideChannelVO.setSelected(true);
							for(RemoteQuickGuideChannelVO remoteGuide : masterList){
								if (remoteGuide != remoteQuickGuideChannelVO) {
									remoteGuide.setSelected(false);
								}
							}
						}else{
							remoteQuickGuideChannelVO.setSelected(false);
						}
						if (isBlocked) {
							CheckPin checkPinPopup = new CheckPin(RemoteLandingScreen.this, RemoteLandingScreen.this, Integer.toString(channelNumber));
							checkPinPopup.inflatePinPopup();
						} else {
							keyPressAPICallNumbers(Integer.toString(channelNumber), false);
						}
						// Redraws the rows so that the highlight follows the new selection.
						notifyDataSetChanged();
					}
						
				});
					
					
					
					
					return convertView;
			

				
			}
			
			/**
			 * Blocks a row only when both parental settings are set and neither equals "OFF" in
			 * any letter case. The row's TV and MPAA ratings are combined, and that rating, the
			 * advisory and the call sign go to ParentalControlsUtils. Any exception leaves the row
			 * unblocked.
			 */
			protected boolean checkParentalBlock(
					List<RemoteQuickGuideChannelVO> masterList,
					int position) {
				boolean isBlocked=false;
				try{
				if (parentalPinState != null && hideBlockedTitles != null) {
					if (!parentalPinState.equalsIgnoreCase("OFF")
							&& !hideBlockedTitles.equalsIgnoreCase("OFF")) {

						if (masterList != null && masterList.get(position)!=null) {
							String tvRating = masterList.get(position).getTvRating();

							String mpaaRating = masterList.get(position).getMpaa();
							String advisory = masterList.get(position).getAdv();
							String channel = masterList.get(position).getCallSign();

							String combinedRating = ParentalControlsUtils
									.getCombinedRating(tvRating, mpaaRating);

							isBlocked = ParentalControlsUtils.parentalControlBlockedStatus(
									combinedRating, advisory, channel);

							

						}
					}
				}
				}catch(Exception e){
					Logging.i(TAG, "checkParentalBlock", e.getMessage());
					Logging.exceptionLogger("checkParentalBlock", e,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.REMOTE);
					CrashlyticsHelper.logException(e);
				}
				
				return isBlocked;
			}
		} 
		
       //Parental Control
		private void initParentalControl() {
			// Copies the parental settings from SettingsUtils. For example, a ratingBlocked of
			// ["X,Y", "Z"] becomes ["X", "Y", "Z"]. A new list is built on each call, so repeated
			// calls do not add duplicates. Any exception is logged, and the fields assigned before
			// it keep their new values.
			try{
			parentalPinState = SettingsUtils.pinONOff;
			hideBlockedTitles = SettingsUtils.hideBlockedTitles;
			Logging.d(TAG, "Parental Pin State: " + parentalPinState, "Hide Blocked Titles: " + hideBlockedTitles);
			RATING_BLOCKED_SPLIT = new ArrayList<String>();
			List<String> RATING_BLOCKED = SettingsUtils.ratingBlocked;
			if (RATING_BLOCKED != null) {
				String rating_array[];
				int rating_array_length;
				for (int i = 0; i < RATING_BLOCKED.size(); i++) {
					if (RATING_BLOCKED.get(i).contains(",")) {
						rating_array = RATING_BLOCKED.get(i).split(",");
						rating_array_length = rating_array.length;
						for (int j = 0; j < rating_array_length; j++) {
							RATING_BLOCKED_SPLIT.add(rating_array[j]);
						}
					} else {
						RATING_BLOCKED_SPLIT.add(RATING_BLOCKED.get(i));
					}
				}
			}
			
			
			CONTENT_BLOCKED = SettingsUtils.contentBlocked;
			CHANNEL_BLOCKED = SettingsUtils.channelBlocked;
			}catch(Exception e){
				Logging.i(TAG, "initParentalControl", e.getMessage());
				Logging.exceptionLogger("initParentalControl", e,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD,
						ModuleId.REMOTE);
				CrashlyticsHelper.logException(e);
			}
		}
		
		//**************Method for sending KeyPress Values to STB******************************//

				private void keyPressAPICall(String keyValue,String path){
					
					// A null or empty key is ignored. The analytics link is sent before the
					// pairing check, so a tap is counted even when no box can receive it.
					if(keyValue!=null && !keyValue.equals("")){
						List <String> keyList=new ArrayList<String>();
					    keyList.add(keyValue);
						OmnitureData.sendTrackLink(path,
						context, getApplication());
					
					// The key is sent only to a selected, paired box whose index lies inside
					// stbList; otherwise the tap does nothing else.
					if(STBHelper.selectStb!=-1 && !keyList.isEmpty() &&
								STBHelper.isStbPaired && STBHelper.stbList!=null && STBHelper.selectStb <STBHelper.stbList.size() && STBHelper.selectStb >= 0){
							String selectedStbSerialNumber = STBHelper.stbList.get(STBHelper.selectStb).stbSerialNumber;
							KeyPressTask keyPressTask = new KeyPressTask(context,keyList,selectedStbSerialNumber,RemoteLandingScreen.this);
					        keyPressTask.execute(); 
					        asyncCancelList.add(keyPressTask);
						}
					 }
		       }
				
			
				/**
				 * The outer adapter must already exist, which means panel e has loaded its list.
				 * The row refresh is posted to the main thread, while the channel is sent right
				 * away, without the keypad analytics.
				 */
				public void refreshAdapterData(String channelNumber){
					adapter.refreshAdapterData();
					keyPressAPICallNumbers(channelNumber,false);
				}
				
	/**
	 * Sends the key for the tapped view when a box is paired, and shows the S112 select-a-box
	 * error otherwise. Digit keys go to channelSelection instead of being sent at once.
	 */
	@Override
	public void onClick(View v) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Remote_Keys.toString());
		boolean stbPaired=isSTBPaired();
	
		if(stbPaired){
			
			// Most labels are navigationPath, then " | ", then the key's page name. On small
			// screens, the DVR, on-demand, guide, menu, search and settings keys use the bare page
			// name, and the power key always does.
			String path=Utils.navigationPath+" | ";
			
			switch (v.getId()) {
				case R.id.dvr:
					Logging.d(TAG, "INFO", "Inside dvr click");
					if(Utils.isLargeScreen)
						path=path+OmnitureData.PageNameEnum.RemoteLSDVR;
					else
					    path=OmnitureData.PageNameEnum.RemoteDVR.toString();
					keyPressAPICall("KEY_DVR",path);
					break;
				
			
                case R.id.info:
					Logging.d(TAG, "INFO", "Inside info click");
					path=path+OmnitureData.PageNameEnum.RemoteInfo;
					keyPressAPICall("KEY_INFO",path);
					break;	
							
				case R.id.remotepower:
					Logging.d(TAG, "INFO", "Inside power click");
					path=OmnitureData.PageNameEnum.RemotePower.toString();
					keyPressAPICall("KEY_POWER",path);
					break;	
					
				case R.id.ondemand:
					Logging.d(TAG, "INFO", "Inside ondemand click");
					if(Utils.isLargeScreen)
						path=path+OmnitureData.PageNameEnum.RemoteLSOnDemand;
					else
					    path=OmnitureData.PageNameEnum.RemoteOnDemand.toString();
					keyPressAPICall("KEY_ONDEMAND",path);
					break;
					
				case R.id.guide:
					Logging.d(TAG, "INFO", "Inside guide click");
					if(Utils.isLargeScreen)
						path=path+OmnitureData.PageNameEnum.RemoteLSGuide;
					else
					    path=OmnitureData.PageNameEnum.RemoteGuide.toString();
					keyPressAPICall("KEY_GUIDE",path);
					break;
					
				case R.id.menu:
					Logging.d(TAG, "INFO", "Inside menu click");
					if(Utils.isLargeScreen)
						path=path+OmnitureData.PageNameEnum.RemoteLSOptimum;
					else
					    path=OmnitureData.PageNameEnum.RemoteOptimum.toString();
					keyPressAPICall("KEY_MENU",path);
					break;
					
				case R.id.search:
					Logging.d(TAG, "INFO", "Inside search click");
					if(Utils.isLargeScreen)
						path=path+OmnitureData.PageNameEnum.RemoteLSSearch;
					else
					    path=OmnitureData.PageNameEnum.RemoteSearch.toString();
					keyPressAPICall("KEY_SEARCH",path);
					break;
					
				case R.id.settings:
					Logging.d(TAG, "INFO", "Inside settings click");
					if(Utils.isLargeScreen)
						path=path+OmnitureData.PageNameEnum.RemoteLSSettings;
					else
					    path=OmnitureData.PageNameEnum.RemoteSettings.toString();
					keyPressAPICall("KEY_SETTINGS",path);
					break;	
					
				case R.id.pageup:
					Logging.d(TAG, "INFO", "Inside pageUp click");
					path=path+OmnitureData.PageNameEnum.RemotePageUp;
					keyPressAPICall("KEY_PG_UP",path);
					break;	
					
				case R.id.pagedown:
					Logging.d(TAG, "INFO", "Inside pageDown click");
					path=path+OmnitureData.PageNameEnum.RemotePageDown;
					keyPressAPICall("KEY_PG_DOWN",path);
					break;	
					
				case R.id.volumeplus:
					Logging.d(TAG, "INFO", "Inside vol+ click");
					path=path+OmnitureData.PageNameEnum.RemoteVolUp;
					keyPressAPICall("KEY_VOL_UP",path);
					break;	
					
				case R.id.volumeminus:
					Logging.d(TAG, "INFO", "Inside vol- click");
					path=path+OmnitureData.PageNameEnum.RemoteVolDown;
					keyPressAPICall("KEY_VOL_DOWN",path);
					break;	
					
				case R.id.channelplus:
					Logging.d(TAG, "INFO", "Inside ch+ click");
					path=path+OmnitureData.PageNameEnum.RemoteChannelUp;
					keyPressAPICall("KEY_CH_UP",path);
					break;	
					
				case R.id.channelminus:
					Logging.d(TAG, "INFO", "Inside ch- click");
					path=path+OmnitureData.PageNameEnum.RemoteChannelDown;
					keyPressAPICall("KEY_CH_DOWN",path);
					break;	
					
				case R.id.live:
					Logging.d(TAG, "INFO", "Inside live click");
					path=path+OmnitureData.PageNameEnum.RemoteLive;
					keyPressAPICall("KEY_LIVE",path);
					break;	
					
				case R.id.replay:
					Logging.d(TAG, "INFO", "Inside replay click");
					path=path+OmnitureData.PageNameEnum.RemoteReplay;
					keyPressAPICall("KEY_REPLAY",path);
					break;
					
				case R.id.mute:
					Logging.d(TAG, "INFO", "Inside mute click");
					path=path+OmnitureData.PageNameEnum.RemoteMute;
					keyPressAPICall("KEY_MUTE",path);
					break;
					
					
				// The panel-1 key and its page-4 copy send the same key and label. The same holds
				// for the favorite keys below.
				case R.id.last:
				case R.id.last_page4:
					Logging.d(TAG, "INFO", "Inside last click");
					path=path+OmnitureData.PageNameEnum.RemoteLast;
					keyPressAPICall("KEY_LAST",path);
					break;	
					
				case R.id.exit:
					Logging.d(TAG, "INFO", "Inside exit click");
					path=path+OmnitureData.PageNameEnum.RemoteExit;
					keyPressAPICall("KEY_EXIT",path);
					break;
					
				case R.id.favorite:
				case R.id.favorite_page4:
					Logging.d(TAG, "INFO", "Inside favorite click");
					path=path+OmnitureData.PageNameEnum.RemoteFAV;
					keyPressAPICall("KEY_FAV",path);
					break;	
					
				case R.id.hotkey_a:
					Logging.d(TAG, "INFO", "Inside keyA click");
					path=path+OmnitureData.PageNameEnum.RemoteA;
					keyPressAPICall("KEY_A",path);
					break;
					
				case R.id.hotkey_b:
					Logging.d(TAG, "INFO", "Inside keyB click");
					path=path+OmnitureData.PageNameEnum.RemoteB;
					keyPressAPICall("KEY_B",path);
					break;
					
				case R.id.hotkey_c:
					Logging.d(TAG, "INFO", "Inside keyC click");
					path=path+OmnitureData.PageNameEnum.RemoteC;
					keyPressAPICall("KEY_C",path);
					break;	
					
				case R.id.select:
					Logging.d(TAG, "INFO", "Inside select click");
					path=path+OmnitureData.PageNameEnum.RemoteSelect;
					keyPressAPICall("KEY_SEL",path);
					break;	
					
				// All four arrows share one analytics label but send different keys.
				case R.id.top_arrow:
					Logging.d(TAG, "INFO", "Inside keyUp click");
					path=path+OmnitureData.PageNameEnum.RemoteNavControl;
					keyPressAPICall("KEY_UP",path);
					break;	
					
				case R.id.bottom_arrow:
					Logging.d(TAG, "INFO", "Inside keyBottom click");
					path=path+OmnitureData.PageNameEnum.RemoteNavControl;
					keyPressAPICall("KEY_DOWN",path);
					break;	
					
				case R.id.right_arrow:
					Logging.d(TAG, "INFO", "Inside keyRight click");
					path=path+OmnitureData.PageNameEnum.RemoteNavControl;
					keyPressAPICall("KEY_RIGHT",path);
					break;	
					
				case R.id.left_arrow:
					Logging.d(TAG, "INFO", "Inside keyLeft click");
					path=path+OmnitureData.PageNameEnum.RemoteNavControl;
					keyPressAPICall("KEY_LEFT",path);
					break;		
					
				// Digits are only collected here. Their analytics are sent with the whole number
				// when keyPressAPICallNumbers runs with isDialPad true.
				case R.id.number1:
					Logging.d(TAG, "INFO", "Inside number1 click");
					String number = "1";
					channelSelection(number);
					break;		
					
				case R.id.number2:
					Logging.d(TAG, "INFO", "Inside number2 click");
					number = "2";
					channelSelection(number);
					break;
					
				case R.id.number3:
					Logging.d(TAG, "INFO", "Inside number3 click");
					number = "3";
					channelSelection(number);
					break;		
					
				case R.id.number4:
					Logging.d(TAG, "INFO", "Inside number4 click");
					number = "4";
					channelSelection(number);
					break;	
					
				case R.id.number5:
					Logging.d(TAG, "INFO", "Inside number5 click");
					number = "5";
					channelSelection(number);
					break;		
					
				case R.id.number6:
					Logging.d(TAG, "INFO", "Inside number6 click");
					number = "6";
					channelSelection(number);
					break;	
					
				case R.id.number7:
					Logging.d(TAG, "INFO", "Inside number7 click");
					number = "7";
					channelSelection(number);
					break;
					
				case R.id.number8:
					Logging.d(TAG, "INFO", "Inside number8 click");
					number = "8";
					channelSelection(number);
					break;		
					
				case R.id.number9:
					Logging.d(TAG, "INFO", "Inside number9 click");
					number = "9";
					channelSelection(number);
					break;	
					
				case R.id.number0:
					Logging.d(TAG, "INFO", "Inside number0 click");
					number = "0";
					channelSelection(number);
					break;		
					
				case R.id.rewind:
					Logging.d(TAG, "INFO", "Inside rewind click");
					path=path+OmnitureData.PageNameEnum.RemoteRewind;
					keyPressAPICall("KEY_REW",path);
					break;		
					
				case R.id.play:
					Logging.d(TAG, "INFO", "Inside play click");
					path=path+OmnitureData.PageNameEnum.RemotePlay;
					keyPressAPICall("KEY_PLAY",path);
					break;
					
				case R.id.fastforward:
					Logging.d(TAG, "INFO", "Inside fastForward click");
					path=path+OmnitureData.PageNameEnum.RemoteFF;
					keyPressAPICall("KEY_FF",path);
					break;		
					
				case R.id.stop:
					Logging.d(TAG, "INFO", "Inside stop click");
					path=path+OmnitureData.PageNameEnum.RemoteStop;
					keyPressAPICall("KEY_STOP",path);
					break;
					
				case R.id.pause:
					Logging.d(TAG, "INFO", "Inside pause click");
					path=path+OmnitureData.PageNameEnum.RemotePause;
					keyPressAPICall("KEY_PAUSE",path);
					break;		
					
				case R.id.record:
					Logging.d(TAG, "INFO", "Inside record click");
					path=path+OmnitureData.PageNameEnum.RemoteRec;
					keyPressAPICall("KEY_REC",path);
					break;
				
				default:
					break;
				}//end of switch
		}else{
				openErrorDialog();
			}									
	}

	private boolean ifNotDVR() {
		return !(DEVICE_TYPE.equalsIgnoreCase("DVR"))?true:false;
	}
	/**
	 * Each call shows a new dialog with the fixed S112 message, and its OK button closes it.
	 */
	public void openErrorDialog() {
		ErrorDialog errDialog = new ErrorDialog(RemoteLandingScreen.this,"Please select one of your cable boxes to complete this action. (Error S112)",PopupType.REMOTE,200,getWindowManager().getDefaultDisplay().getWidth(),1);
		  final Dialog errorDialogHolder =  errDialog.createBlankDialog(); 
		  errDialog.popupOk.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				    errorDialogHolder.dismiss();
				}});   
		  errorDialogHolder.show(); 
	  }

	private boolean isSTBPaired(){
		     // Reads the static flag that the picker's onDismiss and setStbPairingStatus update.
		     return STBHelper.isStbPaired;
	}
	/**
	 * Treats only a code equal to "200" as success. Any other code, or a null status, shows the
	 * S111 dialog, one per failed report.
	 */
	@Override
	public void keyPressStatus(Status keyPressStatus) {
		Logging.i(TAG,"Key Press","Inside key press listener");
		if(keyPressStatus!=null){
		    String status = keyPressStatus.getCode();
		    if(status!=null && (status.equalsIgnoreCase(String.valueOf(200)))){
		    	Logging.i(TAG,"Key Press","key Press Success");
		    }else{
				displayMessage("The Optimum App could not communicate with the paired cable box. Please check the cable box and try again. (Error S111)");
			}
		}else{
			displayMessage("The Optimum App could not communicate with the paired cable box. Please check the cable box and try again. (Error S111)");
		}
	}
	  /**
	   *  Sends the channel digits entered so far once the entry delay has passed.
	   */	  
	  class RemindTask extends TimerTask {
		      /**
		       * Snapshot of the digits that were current when this task was scheduled.
		       */
		      String channel;
		      public RemindTask(String channelNumber){
		    	  channel=channelNumber;
		      }
		      @Override
		      public void run() {
		    	  // This runs on the Timer's own thread, so the work is handed to the main thread.
		    	  handler.post(new Runnable() {
		    		  @Override
		    		  public void run() {
		    			  // A digit added after this timer fired starts a longer number, which its own timer sends.
		    			  if(channel.equals(RemoteLandingScreen.this.channel))
		    				  channelNumberFormatProcess(channel);
		    		  }
		    	  });
		    	}
		    }
	
	/**
	 * Each digit cancels the pending send, appends the digit, and schedules a send 3000 ms later
	 * on a new Timer. For example, pressing 1 and then 2 one second apart cancels the first timer
	 * and sends "12" about 4 seconds after the first press.
	 */
	private void channelSelection(String number){
		try{			
				if(timer != null)
					timer.cancel();
				
				timer = new Timer();
				channel=channel.concat(number);
				timer.schedule(new RemindTask(channel),3000L);
		}catch(Exception e){
			Logging.exceptionLogger("channelSelection", e,
					OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.REMOTE);
			CrashlyticsHelper.logException(e);
		}
	}

	/**
	 * Sends the whole number as keypad input, then clears the digit buffer so the next digit
	 * starts a new number.
	 */
	public void channelNumberFormatProcess(String channelString){
		     
	    	  keyPressAPICallNumbers(channelString,true);
		      channel="";	   
	}
		//**************Method for sending KeyPress Values to STB******************************//

		private void keyPressAPICallNumbers(String channelString,boolean isDialPad){
	
			channelValidFlag=true;
			Logging.i(TAG,"Is channel valid",""+channelValidFlag);
			if(channelValidFlag){
		
				if(channelString!=null && !channelString.equals("") && !channelString.equals("")){
						
						long chnNumb = 0;
						try{
							// Leading zeros are dropped here; for example, "012" becomes 12, which
							// is then used for both the keys and the analytics label.
							chnNumb = Long.parseLong(channelString);
						}catch(Exception e){
							Logging.e(className, "keyPressAPICallNumbers", e);
							Logging.exceptionLogger("keyPressAPICallNumbers", e,
									OptimumConstants.LOGGING_LEVEL.ERROR,
									OptimumConstants.THREAD_INFO.MAIN_THREAD,
									ModuleId.REMOTE);
							CrashlyticsHelper.logException(e);
						}
						
						if(chnNumb >= 0){
							
							// Utils.getKeyList builds the key list for the channel number; an
							// empty list sends nothing.
							List <String> keyList=Utils.getKeyList(chnNumb);
							
							// Uses the same selected, paired and in-range box check as
							// keyPressAPICall.
							if(STBHelper.selectStb!=-1 && !keyList.isEmpty() &&
									STBHelper.isStbPaired && STBHelper.stbList!=null && STBHelper.selectStb <STBHelper.stbList.size() && STBHelper.selectStb >= 0){
										String selectedStbSerialNumber = STBHelper.stbList.get(STBHelper.selectStb).stbSerialNumber;
										// Only number-pad entry is reported. The label is
										// navigationPath, " | ", RemoteKeypad and the number
										// joined, for example ending in 12.
										if(isDialPad){
											OmnitureData.sendTrackLink(Utils.navigationPath+ " | " + OmnitureData.PageNameEnum.RemoteKeypad + chnNumb , context,this.getApplication());
										}
										KeyPressTask keyPressTask = new KeyPressTask(context,keyList,selectedStbSerialNumber,RemoteLandingScreen.this);
										keyPressTask.execute(); 
										asyncCancelList.add(keyPressTask);
							}else{
								Logging.i(TAG,"None of the STB's PAired","");
							}
						}	
						
				
				}
			
			}else{
				displayerrorPopup("Unauthorized Invalid Channel");
			}
        }
		
		/**
		 * A channel is valid only when TVGridUtils.filterMap has an entry for its number and the
		 * first token of that entry equals "True" in any letter case. For example, "True|x" is
		 * valid. The delimiter string holds a backslash and a pipe, and each one splits. A missing
		 * entry or an empty map gives false, and a non-numeric string or a null map throws inside
		 * the try and gives false.
		 */
		private boolean isChannelValid(String channelString) {
			boolean channelajaxCheck=false;
			try{
						Map<Integer,String> filterMap=TVGridUtils.filterMap;
						int chnNumb = Integer.parseInt(channelString);
						if((!filterMap.isEmpty()) && filterMap.containsKey(chnNumb) ){
						StringTokenizer filterToken = new StringTokenizer(filterMap.get(chnNumb),"\\|");
						if(filterToken.hasMoreTokens() && (filterToken.nextToken().equalsIgnoreCase("True"))){
							     channelajaxCheck=true;
						}
				}
			}catch (Exception e) {
				Logging.i(TAG,"isChannelValid",e.getMessage());
				Logging.exceptionLogger("isChannelValid", e,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.MAIN_THREAD,
						ModuleId.REMOTE);
				CrashlyticsHelper.logException(e);
			}		
				return channelajaxCheck;
		}

		

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning false leaves the event unconsumed.
			return false;
		}

		@Override 
		protected void onResume() { 
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RemoteLanding.toString());
		    super.onResume(); 
		    
		    // Rebinding re-runs checkParentalBlock with the settings last copied by
		    // initParentalControl; SettingsUtils is not read again here.
		    if(adapter !=null){
		    	adapter.notifyDataSetChanged();
		    }
	   }
				
	
	
}
