/*
 * Shows and edits the parental-control settings: a PIN on/off switch, a hide-blocked-titles
 * switch, and counts of blocked channels, ratings and content. It saves them to the server when
 * Done is pressed. onCreate looks up the views through setFont and picks the dimmed no-PIN layout
 * or the modify-PIN layout from SettingsScreen.flag. It then rebuilds the working lists in
 * SettingsLists from the saved names in SettingsUtils and starts a ratings task whose data is
 * handled by SetRatings. Each protected button first opens CheckPin with an action code;
 * changeState applies that action and sets pinEnteredSuccessfully so that later taps act directly.
 * Done posts SETNETWORKSETTINGS, and handleResponse passes the parsed Status to validateResult,
 * which copies the working state into SettingsUtils on code "1" and otherwise clears it and shows
 * an error.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.RatingsDescTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.RatingsData;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentalSettingsHome extends BaseActivity {
	/**
	 * Request code passed to every child screen; onActivityResult tells the screens apart by
	 * result code, not by this value.
	 */
	private static final int REQUEST_CODE = 0;

	/**
	 * Set to true only in changeState and never reset here, so after one successful PIN entry
	 * every protected button acts without a prompt for the rest of this activity's life.
	 */
	private boolean pinEnteredSuccessfully = false;

	/**
	 * Working value of the hide-blocked-titles switch, "ON" or "OFF". It is static, so it outlives
	 * the activity, and it is copied into SettingsUtils.hideBlockedTitles only when a save
	 * succeeds.
	 */
	public static String HideBlockState = "OFF";

	/**
	 * Working value of the parental-controls switch, "ON" or "OFF". Handlers compare it
	 * case-insensitively to decide which of the two buttons may act, and validateResult copies it
	 * into SettingsUtils.pinONOff.
	 */
	public static String ParentalSet = "OFF";

	/**
	 * True while parental controls are on. While it is false, the hide-blocked buttons and the
	 * three block rows do nothing when tapped, even after a PIN exists.
	 */
	private boolean pcPinON = false;

	// Actions resumed by changeState() once the PIN has been verified
	private static final int BTN_ON = 1, BTN_OFF = 2, BTN_MODIFY = 3, BTN_HIDE_ON = 4, BTN_HIDE_OFF = 5,
			BTN_CHN_BLOCK = 6, BTN_RAT_BLOCK = 7, BTN_CON_BLOCK = 8;

	public static int checkPin = 0;

	Button offButton, onButton, onHideBlockedButton, offHideBlockedButton;

	public static int parentalValue;

	/**
	 * Maps channel number to channel name for each entry in SettingsLists.newFavList. It is
	 * rebuilt from scratch on each Done press; when two entries share a number, the later name
	 * wins.
	 */
	public static Map<String, String> newFavMap = new HashMap<String, String>();

	RelativeLayout rl, rlRating, rlContent;

	/**
	 * PIN that becomes SettingsUtils.parentalPin when a save succeeds; when it is null the stored
	 * PIN is left as it was.
	 */
	public static String confirmedPin;

	/**
	 * Set when setModifyPinScreen sends a save after the PIN screen has already shown "Modify
	 * PIN". validateResult then clears it instead of finishing, so the screen stays open after
	 * that save.
	 */
	private boolean resetPinFlag;
	
	public TextView setPin;
	
	TextView imgRating,imgContent,imgChannel,Done;
	
	
	TextView parentalInfo;

	TextView settingsHeader,parentalSettings,channelBlock,ratingBlock,contentBlock,hideBlock,parentalControlTxt,channelBlockTxt,ratingBlockTxt,contentBlockTxt,hideBlockTxt;
	
	TextView chArrow,rtArrow,contentArrow;
	
	final int buttonGlow = R.drawable.button_glow;
	final int unBlockArrow = R.drawable.unblock_arrow;
	
	private int windowWidth;
	private float headerFont,moreSettingsHeaderFont;
	
	
	String TAG = ParentalSettingsHome.class.getSimpleName();
	
	/**
	 * Row text for an empty block list; a non-empty list shows the count followed by " Blocks",
	 * e.g. "3 Blocks".
	 */
	String noBlock ="No Blocks";
	
	ProgressBar progressBar;
	
	Context context;
	private VolleyRequestManager requestManager;
	
	CustomSlidingDrawer drawer;
	
/**
 * Order matters here: setFont assigns onButton, offButton, the hide buttons, setPin, Done,
 * parentalInfo and the row text fields, so it must run before initialScreen or setModifyPinScreen
 * and before any listener is attached. SettingsLists.contentList must already be non-null, because
 * its size is read below without a check.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page name drives analytics and also resets the shared navigation path that the click
		// handlers later extend.
		pageNameEnum = OmnitureData.PageNameEnum.SettingsPCtrl;
		Utils.navigationPath = pageNameEnum.toString();
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ParentalSettingsHome.toString());
		setContentView(R.layout.parental_home);	
		context=this;
		progressBar =  (ProgressBar)findViewById(R.id.progressFullScreenDVR);
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		Handler mHandler = new Handler();
		SlidingDrawerUtil.initialize(this, "Settings", mHandler);
		// The second argument is this activity as well; SETNETWORKSETTINGS replies come back
		// through handleResponse below.
		requestManager = new VolleyRequestManager(this, this);
		setFont();
		
		chArrow = (TextView) findViewById(R.id.channel_arrow);
		rtArrow = (TextView) findViewById(R.id.rating_arrow);
		contentArrow = (TextView) findViewById(R.id.content_arrow);
		settingsHeader=(TextView) findViewById(R.id.settings_name);
		parentalSettings = (TextView) findViewById(R.id.parental_setting);
		
		Typeface tf67=Typefaces.get(getApplicationContext(),FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface tf77=Typefaces.get(getApplicationContext(),FontTypeEnum.HELVETICA_77_BOLD);
		
		// Large screens use bigger base sizes, e.g. 13.45 instead of 9.45 for the header, before
		// Utils.calculateFontSize converts them.
		if(Utils.isLargeScreen){
			headerFont = 13.45f;
			moreSettingsHeaderFont = 14.5f;
		}
		else{
			headerFont = 9.45f;
			moreSettingsHeaderFont = 10.75f;
		}
		
		settingsHeader.setTextSize(Utils.calculateFontSize(headerFont));
		settingsHeader.setTypeface(tf67);
		
		parentalSettings.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		parentalSettings.setTypeface(tf77);
		
		Logging.i(TAG, "on create", Integer.toString(SettingsScreen.flag));
		
		// A flag of 0 means no PIN exists yet: all four switch buttons are dimmed and disabled.
		// Any other value restores them and paints the saved on/off states.
		if(SettingsScreen.flag==0)
		{
			initialScreen();
		}
		else
		{
			setModifyPinScreen();
		}
		
//In order to prevent NullPointerException while using the list, the list is initialized when onCreate() gets called.		
		if (SettingsLists.newList == null)
			SettingsLists.newList = new ArrayList<>();


//		Initializing the existing channel list onto the new channel list to be displayed on the screen.
		
		if (IPCheckScreen.channelList != null)
			ChannelBlock.chBlockList = IPCheckScreen.channelList;
			
//		Setting 'isSelected' to false for all the channels in the list since we don't want to set the channel selected as true for all the channels by default when the list is being fetched for the 1st time. 
		
		if (ChannelBlock.chBlockList != null) {
			// chBlockList may be the very list object held in IPCheckScreen.channelList, since it
			// was assigned by reference just above, so resetting the flags here also changes that
			// list.
			for (int g = 0; g < ChannelBlock.chBlockList.size(); g++) {
				ChannelBlock.chBlockList.get(g).setSelected(false);
			}
		}

//		Here we are initializing the list based on the existing channel list by comparing the name of the channel with that of blocked channel list.

		if (SettingsUtils.channelBlocked != null
				&& ChannelBlock.chBlockList != null
				&& SettingsUtils.channelBlocked.size() != 0) {
			
			Logging.i(TAG, "[on create]","channel blocked size-"+SettingsUtils.channelBlocked.size());

			// Matches names case-insensitively in a nested loop. For 3 blocked names and 200
			// channels that is 600 comparisons. A name that matches several channels marks every
			// one of them, and a name with no match is skipped.
			for (int i = 0; i < SettingsUtils.channelBlocked.size(); i++) {
				for (int clear = 0; clear < ChannelBlock.chBlockList
						.size(); clear++) {
					if (ChannelBlock.chBlockList.get(clear).getChannnelName()
							.equalsIgnoreCase(SettingsUtils.channelBlocked.get(i))) {
								ChannelBlock.chBlockList.get(clear).setSelected(true);
								Logging.i(TAG, "[on create]",ChannelBlock.chBlockList.get(clear).getChannelNo());
					}
				}
			}
		}

		// Here we are reading all the channels and figuring out which ones are
		// the blocked ones and storing it in a separate list.

		if (SettingsLists.newList != null && ChannelBlock.chBlockList != null && SettingsLists.newList.size() == 0) {
			Logging.i(TAG, "checking newlist size ",Integer.toString(SettingsLists.newList.size()));
			// Copies the marked channels into newList only while newList is empty, so a second
			// pass never appends duplicates; onDestroy empties it again for the next visit.
			for (int i = 0; i < ChannelBlock.chBlockList.size(); i++) {
				if (ChannelBlock.chBlockList.get(i).isSelected()) {
					SettingsLists.newList.add(ChannelBlock.chBlockList.get(i));
					
					Logging.i(TAG, "[on create]","Blocked Channels-"+ ChannelBlock.chBlockList.get(i).getChannelNo());
					
				}
			}
		}

		// Once the new List is initialized we can set the value of the Textview
		// according to the size of the list.

		if (SettingsUtils.channelBlocked != null) {
			// newList is non-null by this point, so the row reads "No Blocks" for 0 or e.g. "2
			// Blocks" for two. Nothing is written when channelBlocked is null, which leaves the
			// layout's own text.
			if (SettingsLists.newList != null) {
				if (SettingsLists.newList.size() == 0) {
					channelBlockTxt.setText(noBlock);
				} else {
					channelBlockTxt
							.setText(SettingsLists.newList.size()
									+ " Blocks");
				}
			}else if(SettingsUtils.channelBlocked.size()==0) {
				channelBlockTxt.setText(noBlock);
			}
		}

//		 getting content blocked.
		
		if (SettingsLists.contents == null) {
			//In order to prevent NullPointerException while using the list, the list is initialized here.
			SettingsLists.contents = new ArrayList<>();
		}
		
		// Uses the same case-insensitive title matching as the channels, against contentList.
		// Flags already true in contentList are not cleared first, so they stay set.
		if (SettingsUtils.contentBlocked != null) {
			Logging.i(TAG, "Content blocked Size---",Integer.toString(SettingsUtils.contentBlocked.size()));
			Logging.i(TAG, "Contentlist Size---",Integer.toString(SettingsLists.contentList.size()));
			for (int i = 0; i < SettingsUtils.contentBlocked.size(); i++) {
				for (int clear = 0; clear < SettingsLists.contentList.size(); clear++) {
					if (SettingsUtils.contentBlocked.get(i)
							.equalsIgnoreCase(SettingsLists.contentList.get(clear)
									.getTitle())) {
						SettingsLists.contentList.get(clear).setSelected(true);
						
						}
				}
			}
		}

		// Seeds contents from the marked entries only when it is empty, mirroring newList.
		if (SettingsLists.contents != null && SettingsLists.contents.size() == 0) {
			for (int i = 0; i < SettingsLists.contentList.size(); i++) {
				if (SettingsLists.contentList.get(i).isSelected()) {
					SettingsLists.contents.add(SettingsLists.contentList.get(i));
				}
			}
		}
		
		// Shows the content count the same way as the channel row; it is skipped when
		// contentBlocked is null.
		if (SettingsUtils.contentBlocked != null) {
			if (SettingsLists.contents != null) {
				if (SettingsLists.contents.size() == 0) {
					contentBlockTxt.setText(noBlock);
				} else {
					contentBlockTxt
							.setText(SettingsLists.contents.size()
									+ " Blocks");
				}
			}else if(SettingsUtils.contentBlocked.size()==0) {
				contentBlockTxt.setText(noBlock);
			}
		}
		
		// These three lookups use the same ids as chArrow, rtArrow and contentArrow, so both sets
		// of fields refer to the same arrow views.
		imgRating=(TextView) findViewById(R.id.rating_arrow);
		imgContent=(TextView) findViewById(R.id.content_arrow);
		imgChannel=(TextView) findViewById(R.id.channel_arrow);
		
		// Every touch listener below only changes colours and backgrounds as press feedback and
		// returns false, so the click listeners set later still receive the tap.
		onButton.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Parental_on.toString());
				
				Logging.i("PSH", "onButton--ontouch", ParentalSet);
				// Feedback is given only when the tap can change something: ON pressed while
				// controls are OFF.
				if(ParentalSet.equalsIgnoreCase("OFF")){
				switch (event.getAction()) {
		    	
		     	case  MotionEvent.ACTION_DOWN:

		     		((TextView)v).setTextColor(Color.BLACK);
		     		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
                   break;

		     	case MotionEvent.ACTION_UP:

		     		onButton.setTextColor(Color.parseColor("#000000"));
		     		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
                   break;
		     	}
				}
				return false;
			}

		});
		
		offButton.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Parental_off.toString());
				Logging.i("PSH", "offButton--ontouch", ParentalSet);
				// Mirror of the ON button: feedback only while controls are ON.
				if(ParentalSet.equalsIgnoreCase("ON")){
				switch (event.getAction()) {
		    	
		     	case  MotionEvent.ACTION_DOWN:

		     		((TextView)v).setTextColor(Color.BLACK);
		     		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
                  break;

		     	case MotionEvent.ACTION_UP:

		     		offButton.setTextColor(Color.parseColor("#000000"));
		     		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
                  break;
		     	}
				}
				return false;
			}

		});
		
		offHideBlockedButton.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.HideBlocked_off.toString());
				Logging.i(TAG, "On Click---","State--"+pcPinON);
				
				// Feedback only while controls are on and hiding is currently ON, the same
				// condition its click handler checks.
				if(pcPinON==true && HideBlockState.equalsIgnoreCase("ON")){
				switch (event.getAction()) {
		    	
		     	case  MotionEvent.ACTION_DOWN:

		     		((TextView)v).setTextColor(Color.BLACK);
		     		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
                   break;

		     	case MotionEvent.ACTION_UP:

		     		offHideBlockedButton.setTextColor(Color.parseColor("#000000"));
		     		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
                   break;
		     	} 
				}
				return false;
			}

		});
		
		onHideBlockedButton.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.HideBlocked_on.toString());
				// Feedback only while controls are on and hiding is currently OFF.
				if(pcPinON==true && HideBlockState.equalsIgnoreCase("OFF")){
				switch (event.getAction()) {
		    	
		     	case  MotionEvent.ACTION_DOWN:

		     		((TextView)v).setTextColor(Color.BLACK);
		     		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
                  break;

		     	case MotionEvent.ACTION_UP:

		     		onHideBlockedButton.setTextColor(Color.parseColor("#000000"));
		     		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
                   break;
		     	}
				}
				return false;
			}

		});
		
		setPin.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SetPin.toString());
				// Unlike the switches, Set/Modify PIN always gives press feedback, whatever the
				// current state.
				switch (event.getAction()) {
		    	
		     	case  MotionEvent.ACTION_DOWN:

		     		((TextView)v).setTextColor(Color.BLACK);
		     		setPin.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
                   break;

		     	case MotionEvent.ACTION_UP:

		     		((TextView)v).setTextColor(Color.parseColor("#DADADA"));
		     		setPin.setBackgroundColor(Color.parseColor("#727980"));
		     		
                   break;
		     	}
		     	
				return false;
			}

		});

		
		rlRating=(RelativeLayout) findViewById(R.id.rating_block);
		rlRating.setBackgroundResource(R.drawable.settings_click_state);
		rlRating.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// Row highlight is given only after a PIN exists and controls are ON.
				// ACTION_CANCEL shares the ACTION_UP branch, so dragging off the row still
				// restores the normal colours.
				if(SettingsScreen.flag!=0 && ParentalSet.equalsIgnoreCase("ON")){
				switch (event.getAction()) {
		    	
		     	case  MotionEvent.ACTION_DOWN:

		     		ratingBlockTxt.setTextColor(Color.BLACK);
		     		ratingBlock.setTextColor(Color.BLACK);
		     		imgRating.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_arrow));
                   break;

		     	case MotionEvent.ACTION_UP:
		     	case MotionEvent.ACTION_CANCEL:
		     		ratingBlockTxt.setTextColor(Color.parseColor("#A8B9CA"));
		     		ratingBlock.setTextColor(Color.parseColor("#DADADA"));
		     		imgRating.setBackgroundDrawable(getResources().getDrawable(R.drawable.unblock_arrow));
                   break;
		     	}
				}
				
				return false;
			}

		});
		
		rlRating.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// There are three outcomes. With no PIN, the before-PIN popup appears. With a PIN
				// but controls off, nothing happens. With controls on, code 7 (BTN_RAT_BLOCK) goes
				// to the PIN prompt, or RatingBlock opens directly once the PIN has been entered.
				if (SettingsScreen.flag!=0) {
					if(pcPinON==true){
					if (!pinEnteredSuccessfully) {
						CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this,7);
						// The returned status is only logged; the action chosen by code 7 is
						// applied in changeState.
						int status= check.inflatePinPopup();
						Logging.i(TAG, "ON button click",Integer.toString(status));
					} else {	

						Intent i = new Intent(ParentalSettingsHome.this, RatingBlock.class);

						startActivityForResult(i, REQUEST_CODE);
					}
					}
				}else{
				
				// Single-button popup: the gradient heading is blanked and OK only dismisses it.
				final ErrorDialog errDialog=new ErrorDialog(ParentalSettingsHome.this, getResources().getString(R.string.before_pin_set_error), PopupType.LOGIN, 200, 200,1);
				 
				final Dialog dialog=errDialog.createBlankDialog();
				dialog.show();
				errDialog.gradientTextView.setText("");
				errDialog.popupOk.setText("OK");
				errDialog.popupOk.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}});
				}

			}

		});
		
		rlContent=(RelativeLayout) findViewById(R.id.content_block);
		rlContent.setBackgroundResource(R.drawable.settings_click_state);
		
		rlContent.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(SettingsScreen.flag!=0 && ParentalSet.equalsIgnoreCase("ON")){
				switch (event.getAction()) {				    	
		     	case  MotionEvent.ACTION_DOWN:
		     		contentBlockTxt.setTextColor(Color.BLACK);
		     		contentBlock.setTextColor(Color.BLACK);
		     		imgContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_arrow));
                   break;

		     	case MotionEvent.ACTION_UP:
		     	case MotionEvent.ACTION_CANCEL:		     		
		     		contentBlockTxt.setTextColor(Color.parseColor("#A8B9CA"));
		     		contentBlock.setTextColor(Color.parseColor("#DADADA"));
		     		imgContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.unblock_arrow));
                   break;
		     	}
				}
				return false;
			}

		});
		
		rlContent.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Same three outcomes as the rating row, with code 8 (BTN_CON_BLOCK) leading to
				// ContentBlock.
				if (SettingsScreen.flag!=0) {
					if(pcPinON==true){
					if (!pinEnteredSuccessfully) {
						CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this,8);
						int status= check.inflatePinPopup();
						Logging.i(TAG, "ON button click",status+"");
					} else {

						Intent i = new Intent(ParentalSettingsHome.this, ContentBlock.class);

						startActivityForResult(i, REQUEST_CODE);
					}
					}
				}else{
					final ErrorDialog errDialog=new ErrorDialog(ParentalSettingsHome.this, getResources().getString(R.string.before_pin_set_error), PopupType.LOGIN, 200, 200,1);
					 
					final Dialog dialog=errDialog.createBlankDialog();
					dialog.show();
					errDialog.gradientTextView.setText("");
					errDialog.popupOk.setText("OK");
					errDialog.popupOk.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}});
				}

			}

		});
		
		
		rl=(RelativeLayout) findViewById(R.id.channel_block);
		rl.setBackgroundResource(R.drawable.settings_click_state);
		rl.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(SettingsScreen.flag!=0 && ParentalSet.equalsIgnoreCase("ON")){
				switch (event.getAction()) {				    	
		     	case  MotionEvent.ACTION_DOWN:
		     		channelBlockTxt.setTextColor(Color.BLACK);
		     		channelBlock.setTextColor(Color.BLACK);
		     		imgChannel.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_arrow));
                   break;

		     	case MotionEvent.ACTION_UP:
		     	case MotionEvent.ACTION_CANCEL:
		     		channelBlockTxt.setTextColor(Color.parseColor("#A8B9CA"));
		     		channelBlock.setTextColor(Color.parseColor("#DADADA"));
		     		imgChannel.setBackgroundDrawable(getResources().getDrawable(R.drawable.unblock_arrow));
                   break;
		     	}
				}
				return false;
			}

		});
		
		rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Same three outcomes as the rating row, with code 6 (BTN_CHN_BLOCK) leading to
				// ChannelBlock.
				if (SettingsScreen.flag!=0) {
					
					if(pcPinON==true){
					if (!pinEnteredSuccessfully) {
						CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this,6);
						int status= check.inflatePinPopup();
						Logging.i(TAG, "ON button click",status+"");
					} else {	

						Intent i = new Intent(ParentalSettingsHome.this, ChannelBlock.class);

						startActivityForResult(i, REQUEST_CODE);
					}
					}
					
				}else{
					final ErrorDialog errDialog=new ErrorDialog(ParentalSettingsHome.this, getResources().getString(R.string.before_pin_set_error), PopupType.LOGIN, 200, 200,1);
					 
					final Dialog dialog=errDialog.createBlankDialog();
					dialog.show();
					errDialog.gradientTextView.setText("");
					errDialog.popupOk.setText("OK");
					errDialog.popupOk.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}});
				}

			}

		});
		// clickListener is a field defined further down; field initialisers run at construction,
		// so it is already set when onCreate runs.
		setPin.setOnClickListener(clickListener);
		
		Done.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Parental_Done.toString());
				// newFavMap is rebuilt before the request, so it matches newFavList exactly as it
				// stands when Done is pressed.
				if(SettingsLists.newFavList!=null){
					Logging.i(TAG, "[onTouch]",Integer.toString(SettingsLists.newFavList.size()));					
					newFavMap.clear();	
					for(int i=0;i<SettingsLists.newFavList.size();i++){
						newFavMap.put(SettingsLists.newFavList.get(i).getChannelNo(), SettingsLists.newFavList.get(i).getChannnelName());
					}
				}
				// With Utils.networkStatus false, nothing is sent and Done stays usable. Otherwise
				// Done is disabled and the progress overlay is shown until validateResult hides
				// it; the screen then either finishes or shows an error popup that finishes it.
				if(Utils.networkStatus==true)
				{
					Done.setEnabled(false);
					showProgressBar();
					Logging.i(TAG, "Done", "Clicked");
					String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsParentalControls");
					// The reply is routed by handleResponse to validateResult.
					requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
				}
				else
				{
					Done.setEnabled(true);
				}
				
			}
		});
		
onButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Logging.i("PSH", "onButton--onclick", ParentalSet);
				Logging.i("PSH", "onButton--onclick", pinEnteredSuccessfully+"");
				Logging.i("PSH", "onButton--onclick", SettingsScreen.flag+"");
				// ON acts only after a PIN exists and while controls are OFF. The first tap opens
				// the PIN prompt with BTN_ON and only extends the navigation path, with no link
				// tracked. Once the PIN has been entered, taps switch directly and send the
				// tracking link.
				if(SettingsScreen.flag!=0 && ParentalSet.equalsIgnoreCase("OFF")){	
				
				if(pinEnteredSuccessfully==false)
				{
					CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this, BTN_ON);
					int status= check.inflatePinPopup();
					Logging.i(TAG, "ON button click",Integer.toString(status));
					Utils.navigationPath += " | On";
				}
	
				else
				{
					// Reset to the bare page name, so the tracked link is exactly the page name
					// plus " | On".
					Utils.navigationPath = pageNameEnum.toString();
					OmnitureData.sendTrackLink(Utils.navigationPath + " | On", context, getApplication());
					
					onButton.setTextColor(Color.parseColor("#DADADA"));
		     		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));

		     		offButton.setTextColor(Color.parseColor("#000000"));
		     		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
		     		parentalInfo.setText("Parental Controls ON");
		     		// Only the working values change; SettingsUtils.pinONOff is updated only when
		     		// a later Done save succeeds.
		     		ParentalSet ="ON";
		     		pcPinON=true;  		
				}
				}
			}
		});

		offButton.setOnClickListener(new View.OnClickListener() {
						
			public void onClick(View v) {
				Logging.i("PSH", "offButton--onclick", ParentalSet);
				Logging.i("PSH", "offButton--onclick", pinEnteredSuccessfully+"");
				Logging.i("PSH", "offButton--onclick", SettingsScreen.flag+"");
				// OFF acts only after a PIN exists and while controls are ON, using BTN_OFF for
				// the prompt.
				if(SettingsScreen.flag!=0 && ParentalSet.equalsIgnoreCase("ON")){
				 
				if(pinEnteredSuccessfully==false)
				{
					CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this, BTN_OFF);
					int status= check.inflatePinPopup();
					Utils.navigationPath += " | Off";
					Logging.i(TAG, "OFF button click",Integer.toString(status));
				}
				
				else
				{
					Utils.navigationPath = pageNameEnum.toString();
					OmnitureData.sendTrackLink(Utils.navigationPath + " | Off", context, getApplication());
					
					offButton.setTextColor(Color.parseColor("#DADADA"));
		     		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));

		     		onButton.setTextColor(Color.parseColor("#000000"));
		     		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
		     		parentalInfo.setText("Parental Controls OFF");
		     		ParentalSet = "OFF";
		     		// Clearing pcPinON also makes the hide-blocked buttons and the three block
		     		// rows ignore taps until controls are switched back ON.
		     		pcPinON=false;		
				}
				}
			}
		});
		
onHideBlockedButton.setOnClickListener(new View.OnClickListener(){

	@Override
	public void onClick(View v) {
		// Requires a PIN, controls on and hiding currently OFF; the prompt uses code 4
		// (BTN_HIDE_ON). The navigation path is not reset here, so the tracked link is appended to
		// whatever path is current.
		if (SettingsScreen.flag!=0 && pcPinON==true && HideBlockState.equalsIgnoreCase("OFF")) {
			
			if (!pinEnteredSuccessfully) {	
				
				CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this,4);
				int status= check.inflatePinPopup();
				Logging.i(TAG, "ON button click",Integer.toString(status));
			} else {	
				
				OmnitureData.sendTrackLink(Utils.navigationPath + " | BlockedTitles | On", context, getApplication());
				
				onHideBlockedButton.setTextColor(Color.parseColor("#DADADA"));
		     		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));

		     		offHideBlockedButton.setTextColor(Color.parseColor("#000000"));
		     		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
		     		hideBlockTxt.setText("ON");
		     		HideBlockState ="ON";
				
			}
			
		}
	}

});

offHideBlockedButton.setOnClickListener(new View.OnClickListener(){

	@Override
	public void onClick(View v) {
		// Requires a PIN, controls on and hiding currently ON; the prompt uses code 5
		// (BTN_HIDE_OFF).
		if (SettingsScreen.flag!=0 && pcPinON==true && HideBlockState.equalsIgnoreCase("ON")) {
			
			if (!pinEnteredSuccessfully && pcPinON==true) {
				
				CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this,5);
				int status= check.inflatePinPopup();
				Logging.i(TAG, "ON button click",Integer.toString(status));
			} else {
				
				OmnitureData.sendTrackLink(Utils.navigationPath + " | BlockedTitles | Off", context, getApplication());
				
				offHideBlockedButton.setTextColor(Color.parseColor("#DADADA"));
		     		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));

		     		onHideBlockedButton.setTextColor(Color.parseColor("#000000"));
		     		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
		     		hideBlockTxt.setText("OFF");
		     		HideBlockState ="OFF";
				
			}
			
		}
	}

});
		// The ratings are fetched in the background; SetRatings builds the rating list and hides
		// the overlay shown just below.
		RatingsDescTask rtsTask = new RatingsDescTask(getApplicationContext(),ParentalSettingsHome.this);
		asyncCancelList.add(rtsTask);
		rtsTask.execute();
		
		showProgressBar();
		
}

 /**
  * Removes the touch consumer set by showProgressBar along with the spinner.
  */
 public void hideProgressBar(){
  	progressBar.setVisibility(View.GONE);
 	findViewById(R.id.progressLayout).setOnTouchListener(null);
 }
 /**
  * The listener on progressLayout returns true for every touch, so it consumes each touch on that
  * layout while a request or load runs. hideProgressBar removes it.
  */
 public void showProgressBar(){
 	progressBar.setVisibility(View.VISIBLE);
     progressBar.bringToFront();
     findViewById(R.id.progressLayout).setOnTouchListener(new View.OnTouchListener() {
         
         @Override
         public boolean onTouch(View v, MotionEvent event) {
             return true;
         }
     });
 }

/**
 * A zero-length AlphaAnimation from 0.25 to 0.25 with fillAfter keeps the four buttons drawn at a
 * quarter of full opacity. They are also disabled, so before a PIN exists only Set PIN does
 * anything.
 */
public void initialScreen() {
	
	AlphaAnimation anim = new AlphaAnimation(0.25f, 0.25f);
           anim.setDuration(0);
           anim.setFillAfter(true);
           onButton.startAnimation(anim);
           onButton.setEnabled(false);
           offButton.setEnabled(false);
           onHideBlockedButton.setEnabled(false);
           offHideBlockedButton.setEnabled(false);
           offButton.startAnimation(anim);
           onHideBlockedButton.startAnimation(anim);
           offHideBlockedButton.startAnimation(anim);
           setPin.setText("Set PIN");
}

   /**
    * Calls setModifyPinScreen, which sends a save only if setPin already reads "Modify PIN". From
    * the initial "Set PIN" layout it only updates the screen and then sets that text.
    */
   public void setValue(){
   setModifyPinScreen();
   Logging.i("ParentalSettingHome", "pop up ended", "Settings saved");
    
  }

  /**
   * Code "1" means success: working values and lists are copied into SettingsUtils, the rating
   * lists are refreshed, and the screen closes unless resetPinFlag is set. Any other code,
   * including null, clears the working lists and shows an error popup whose OK finishes the
   * activity.
   */
  public void validateResult(Status status){
   	
	// Runs first on both paths, removing the overlay shown by Done or by setModifyPinScreen's
	// caller.
	hideProgressBar();
	String errorCode = status.getCode();
	String errorMessage = status.getMessage();
	Logging.i(TAG, "validateResult", "inside post execute for Parental Settings Home");
       if(errorCode!=null&&"1".equals(errorCode)){
       	
			// A null confirmedPin keeps the stored PIN unchanged.
			if (null != confirmedPin) {
				SettingsUtils.parentalPin = confirmedPin;
			}
			
			SettingsUtils.pinONOff = ParentalSet;
			SettingsUtils.hideBlockedTitles = HideBlockState;
			Logging.i(TAG, "channel blocked in new list", Integer.toString(SettingsLists.newList.size()));
			Logging.i(TAG, "Rating blocked in new list", Integer.toString(SettingsLists.ratings.size()));
			Logging.i(TAG, "content blocked in new list", Integer.toString(SettingsLists.contents.size()));
			
			//Here we are saving the selected channels with in the same list channelBlocked 
			
			if(SettingsLists.newList.size() != 0){
				// A non-empty newList replaces channelBlocked with its channel names; when
				// channelBlocked is null, nothing is stored.
				if(SettingsUtils.channelBlocked!=null){
					SettingsUtils.channelBlocked.clear();
					for(int i=0;i<SettingsLists.newList.size();i++){
						SettingsUtils.channelBlocked.add(SettingsLists.newList.get(i).getChannnelName());
						
					}
				}				
			}
			else{
				// With newList empty, channelBlocked must be non-null here. The i-- then i++ pair
				// leaves i at 0, so each pass removes the current first element until listSize
				// reaches 0. For example, [A, B] loses A and then B.
				int listSize = SettingsUtils.channelBlocked.size();
			         
			         int i = 0;
			         while(listSize > 0){
			         	Logging.i(TAG, "ValidateResult -- channel blocked", SettingsUtils.channelBlocked.get(i));
			         	SettingsUtils.channelBlocked.remove(SettingsUtils.channelBlocked.get(i));
			             i--;
			             listSize--;
			             i++;
			         }
			           
				    Logging.i(TAG, "ValidateResult -- channel blocked", Integer.toString(SettingsUtils.channelBlocked.size()));
					listSize = SettingsLists.newList.size();
					Logging.i(TAG, "[onTouch]",Integer.toString(SettingsLists.newList.size()));
					i = 0;
					while(listSize > 0){
						SettingsLists.newList.remove(SettingsLists.newList.get(i));
						i--;
						listSize--;
						i++;
					}
			}
			
			
			
			// Cleared first, so after a save ratingBlocked holds exactly the titles now in
			// SettingsLists.ratings; two selected ratings give a two-element list in the same
			// order.
			SettingsUtils.ratingBlocked.clear();
			if(SettingsLists.ratings.size() != 0){
				for(int i=0;i<SettingsLists.ratings.size();i++){
					SettingsUtils.ratingBlocked.add(SettingsLists.ratings.get(i).getTitle());
				}
			}else{
				int listSize = SettingsUtils.ratingBlocked.size();
	        	         
	        	         int i = 0;
	        	         while(listSize > 0){
	        	         	SettingsUtils.ratingBlocked.remove(SettingsUtils.ratingBlocked.get(i));
	        	             i--;
	        	             listSize--;
	        	             i++;
	        	         }
	        	        
	        	         
				    	
						listSize = SettingsLists.ratings.size();
						Logging.i(TAG, "[onTouch]",Integer.toString(SettingsLists.ratings.size()));
						i = 0;
						while(listSize > 0){
							SettingsLists.ratings.remove(SettingsLists.ratings.get(i));
							i--;
							listSize--;
							i++;
						}
			}
			
			
			// Same rule for content: contentBlocked ends up holding exactly the titles in
			// SettingsLists.contents.
			SettingsUtils.contentBlocked.clear();
			if(SettingsLists.contents.size() != 0){
				for(int i=0;i<SettingsLists.contents.size();i++){
					SettingsUtils.contentBlocked.add(SettingsLists.contents.get(i).getTitle());
					
				}
			}else{
				int listSize = SettingsUtils.contentBlocked.size();
			         
			         int i = 0;
			         while(listSize > 0){
			         	SettingsUtils.contentBlocked.remove(SettingsUtils.contentBlocked.get(i));
			             i--;
			             listSize--;
			             i++;
			         }
			    	
					listSize = SettingsLists.contents.size();
					Logging.i(TAG, "[onTouch]",Integer.toString(SettingsLists.contents.size()));
					i = 0;
					while(listSize > 0){
						SettingsLists.contents.remove(SettingsLists.contents.get(i));
						i--;
						listSize--;
						i++;
					}
			}
			

			// newFavList must be non-null here. Each entry is stored as name to channel number,
			// overwriting an existing name. Integer.parseInt throws NumberFormatException if a
			// channel number is not a plain integer string.
			if (SettingsLists.newFavList.size() != 0
					&& SettingsUtils.favoritesMap != null) {
				
				for (int i = 0; i < SettingsLists.newFavList.size(); i++) {
					SettingsUtils.favoritesMap.put(SettingsLists.newFavList.get(i)
							.getChannnelName(), Integer
							.parseInt(SettingsLists.newFavList.get(i).getChannelNo()));
				}
			}		
			
			//refreshing the blocked TV rating lists
			ParentalControlsUtils.blockedTVRatingsList();
			ParentalControlsUtils.blockedSubTVRatingsList();
			SettingsUtils.reset_handler(false);
			
			// When resetPinFlag is set, the screen stays open and the flag is cleared for the next
			// save; any other successful save closes the activity.
			if(resetPinFlag!=true)
				finish();
			else
				resetPinFlag =false;
			
      }else{
              
    	// Unsaved selections are dropped here. SettingsUtils keeps its previous values, because
    	// nothing was copied on this path.
    	clearTempLists();
      	// The backend message and code are used only when both are non-empty; otherwise the
      	// generic SETTINGS_ERROR string is shown.
      	if(errorMessage !=null && errorMessage.length()>0 && !TextUtils.isEmpty(errorCode)){
      	  displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(errorMessage,errorCode), true);
      	}else
      	  displayMessage(getResources().getString(R.string.SETTINGS_ERROR), true);
      }
  }
  
  /**
   * Empties the three working lists in place. All three must be non-null: onCreate ensures this
   * for newList and contents, and SetRatings for ratings.
   */
  private void clearTempLists(){
	  SettingsLists.newList.clear();
	  SettingsLists.contents.clear();
	  SettingsLists.ratings.clear();
  }

  /**
   * The working lists are static, so emptying them here lets the next onCreate rebuild them from
   * the saved SettingsUtils names instead of keeping this visit's unsaved picks.
   */
  @Override
  protected void onDestroy() {
      super.onDestroy();
      clearTempLists();
  }

/**
 * Enables the four buttons, restores full opacity and paints both switches from the saved
 * SettingsUtils values, not the working ones. If setPin already reads "Modify PIN", it first sends
 * the save request and shows the pin_reset popup, setting resetPinFlag so validateResult keeps the
 * screen open afterwards.
 */
public void setModifyPinScreen()
{
	 onButton.setEnabled(true);
         offButton.setEnabled(true);
         onHideBlockedButton.setEnabled(true);
         offHideBlockedButton.setEnabled(true);
         
  if(setPin.getText().toString().equalsIgnoreCase("Modify PIN")) {
        resetPinFlag = true;
       	String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsParentalControls");
       	requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
		final ErrorDialog errDialog=new ErrorDialog(ParentalSettingsHome.this, getResources().getString(R.string.pin_reset), PopupType.LOGIN, 200, 200,1);
		 
		final Dialog dialog=errDialog.createBlankDialog();
		dialog.show();
		errDialog.gradientTextView.setText("");
		errDialog.popupOk.setText("OK");
		errDialog.popupOk.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}});
	}
  
 // A null pinONOff, or any value other than "ON", is treated as OFF, and the working ParentalSet
 // and pcPinON are overwritten to match.
 if(SettingsUtils.pinONOff!=null && SettingsUtils.pinONOff.equalsIgnoreCase("ON")){
             
         parentalInfo.setText("Parental Controls ON");
		offButton.setTextColor(Color.parseColor("#000000"));
		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));			
		onButton.setTextColor(Color.parseColor("#DADADA"));
		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
		ParentalSet = "ON";	
			
             pcPinON=true;
    

	}else{
	
	
		parentalInfo.setText("Parental Controls OFF");
		onButton.setTextColor(Color.parseColor("#000000"));
		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));			
		offButton.setTextColor(Color.parseColor("#DADADA"));
		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
		parentalInfo.setText("Parental Controls OFF");
		ParentalSet ="OFF";
			  pcPinON=false;
    
		}
   // Same rule for hiding: null or anything but "ON" paints the OFF state and sets HideBlockState
   // to "OFF".
   if(SettingsUtils.hideBlockedTitles!=null && SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")){
             
    		onHideBlockedButton.setTextColor(Color.parseColor("#DADADA"));
		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));			
		offHideBlockedButton.setTextColor(Color.parseColor("#000000"));
		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
		HideBlockState = SettingsUtils.hideBlockedTitles;
		hideBlockTxt.setText("ON");
		HideBlockState ="ON";			
				
	}else{
           
		
		offHideBlockedButton.setTextColor(Color.parseColor("#DADADA"));
		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));			
		onHideBlockedButton.setTextColor(Color.parseColor("#000000"));
		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
		hideBlockTxt.setText("OFF");
		HideBlockState ="OFF";			 
              
	    }
     
         Logging.i("ParentalSettingHome", "SetModifyPinScreen ", "Correct pin set ");    
    	 chArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.unblock_arrow));
    	 rtArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.unblock_arrow));
    	 contentArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.unblock_arrow));
    	 
         
         // Alpha 1 to 1 with fillAfter replaces the 0.25 animation from initialScreen, making the
         // buttons fully opaque again.
         AlphaAnimation anim = new AlphaAnimation(1f, 1f);
         anim.setDuration(0);
	 anim.setFillAfter(true);
         onButton.startAnimation(anim);
         offButton.startAnimation(anim);
         onHideBlockedButton.startAnimation(anim);
         offHideBlockedButton.startAnimation(anim);
         // Setting this text is what makes a later setModifyPinScreen call send the save request.
         setPin.setText("Modify PIN");
         parentalControlTxt.setText("PIN is Set");

}

/**
 * Besides setting fonts, this is where most view fields get assigned, so it must run before they
 * are used. Headings get the bold face at 19sp, and row values, buttons, Done and setPin get the
 * medium face at 15sp, all passed through Utils.returnView.
 */
private void setFont() {

	    TextView parentalControl = (TextView)findViewById(R.id.txt1_item1);
	    channelBlock =(TextView)findViewById(R.id.txt1_item2);
	    ratingBlock = (TextView)findViewById(R.id.txt1_item3);
	    contentBlock = (TextView)findViewById(R.id.txt1_item4);
	    hideBlock =(TextView)findViewById(R.id.txt1_item6);
	    parentalControlTxt =(TextView)findViewById(R.id.txt2_item1);
		channelBlockTxt =(TextView)findViewById(R.id.txt2_item2);
		ratingBlockTxt = (TextView)findViewById(R.id.txt2_item3);
		contentBlockTxt = (TextView)findViewById(R.id.txt2_item4);
		hideBlockTxt = (TextView)findViewById(R.id.txt2_item6);
		onButton = (Button)findViewById(R.id.on);
		offButton = (Button)findViewById(R.id.off);
		onHideBlockedButton = (Button)findViewById(R.id.on_blocked);
		offHideBlockedButton = (Button)findViewById(R.id.off_blocked);
		TextView setting = (TextView)findViewById(R.id.settings_name);
		TextView parentalSetting = (TextView)findViewById(R.id.parental_setting);
		Done = (TextView)findViewById(R.id.settings_done);
		parentalInfo = (TextView)findViewById(R.id.parental_info);
		
		setPin =(TextView)findViewById(R.id.setPin);
	    
		Utils.returnView(parentalControl,FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, 19.0f, context);
		Utils.returnView(channelBlock,FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, 19.0f, context);
		Utils.returnView(ratingBlock,FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, 19.0f, context);
		Utils.returnView(contentBlock,FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, 19.0f, context);
		Utils.returnView(hideBlock,FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP, 19.0f, context);
		
		Utils.returnView(parentalControlTxt,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(channelBlockTxt,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(ratingBlockTxt,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(contentBlockTxt,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(hideBlockTxt,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(onButton,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(offButton,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(onHideBlockedButton,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(offHideBlockedButton,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(setting,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 14.0f, context);
		Utils.returnView(parentalSetting,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 20.0f, context);
		Utils.returnView(Done,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(parentalInfo,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(setPin,FontTypeEnum.HELVETICA_67_MEDIUM,"", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
	}

	/**
	 * Builds RatingBlock.ratingList from the fetched ratings, all unselected at first. It then
	 * marks those whose title matches a saved ratingBlocked name, case-insensitively. It seeds
	 * SettingsLists.ratings from the marked entries if that list is empty and updates the rating
	 * row count. A null ratingsList leaves ratingList empty, so nothing is marked and the row
	 * shows "No Blocks" when ratingBlocked is non-null.
	 */
	public void SetRatings(List<RatingsData> ratingsList) {
		
		// Hides the overlay started at the end of onCreate as soon as the ratings arrive.
		hideProgressBar();
		// A new list on every call, so entries from an earlier fetch never carry over.
		RatingBlock.ratingList = new ArrayList<RatingBlockVO>();
		
		if (null != ratingsList) {
			
			Logging.i(TAG, "SetRatings","ratingslist Size"+ratingsList.size());
			
			for (int i = 0; i < ratingsList.size(); i++) {

				RatingBlockVO rbvo = new RatingBlockVO();
				rbvo.setTitle(ratingsList.get(i).Rating);
				rbvo.setDesc(ratingsList.get(i).ContentDescription);
				rbvo.setSelected(false);
				RatingBlock.ratingList.add(rbvo);

			}
		}
		
		if(SettingsLists.ratings == null){
			//In order to prevent NullPointerException while using the list, the list is initialized here.
			SettingsLists.ratings = new ArrayList<RatingBlockVO>();
		}
		
		if (SettingsUtils.ratingBlocked != null) {
			for (int i = 0; i < SettingsUtils.ratingBlocked.size(); i++) {
				for (int clear = 0; clear < RatingBlock.ratingList.size(); clear++) {
					if (SettingsUtils.ratingBlocked.get(i)
							.equalsIgnoreCase(RatingBlock.ratingList.get(clear)
									.getTitle())) {
						RatingBlock.ratingList.get(clear).setSelected(true);
						
						}
				}
			}
		}

		// Seeded only when empty, so a non-empty ratings list already held is kept as it is.
		if (SettingsLists.ratings != null && SettingsLists.ratings.size() == 0) {
			for (int i = 0; i < RatingBlock.ratingList.size(); i++) {
				if (RatingBlock.ratingList.get(i).isSelected()) {
					SettingsLists.ratings.add(RatingBlock.ratingList.get(i));
				}
			}
		}
		
		if (SettingsUtils.ratingBlocked != null) {
			if (SettingsLists.ratings != null) {
				if (SettingsLists.ratings.size() == 0) {
					ratingBlockTxt.setText(noBlock);
				} else {
					ratingBlockTxt
							.setText(SettingsLists.ratings.size()
									+ " Blocks");
				}
			}else if(SettingsUtils.ratingBlocked.size()==0) {
				ratingBlockTxt.setText(noBlock);
			}
		}
		
	}

	/**
	 * Child screens report their count as a string extra, and the case is chosen by result code: 0
	 * for channels, 1 for ratings, 2 for content. A child that closes without setting a result
	 * returns 0 with null data and changes nothing. A count that parses to 0 shows "No Blocks";
	 * otherwise the count is followed directly by "Blocks", so "3" gives "3Blocks". A non-numeric
	 * extra makes parseInt throw.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logging.i(TAG, "[onActivityResult]",resultCode+"");
		switch (resultCode) {
		case 0:
			if(data!=null && data.hasExtra("channelBlocks"))
			{
				if( Integer.parseInt(data.getExtras().getString("channelBlocks").trim()) != 0 )
					channelBlockTxt.setText(data.getExtras().getString("channelBlocks")+"Blocks");
				else
					channelBlockTxt.setText(noBlock);
					
				Logging.i(TAG, "[onActivityResult]","in onActivityResult");
			}
			break;
		case 1:
			if(data!=null && data.hasExtra("RatingBlocks") ){

				
				Logging.i(TAG, "[onActivityResult]","in onActivityResult"+data.getExtras().getString("RatingBlocks"));
				if(Integer.parseInt(data.getExtras().getString("RatingBlocks").trim()) != 0)
					ratingBlockTxt.setText(data.getExtras().getString("RatingBlocks")+"Blocks");
				else
					ratingBlockTxt.setText(noBlock);
			}
			break;

		case 2:
			if(data!=null && data.hasExtra("ContentBlocks")){
				Logging.i(TAG, "[onActivityResult]","in onActivityResult"+data.getExtras().getString("ContentBlocks"));
				if(Integer.parseInt(data.getExtras().getString("ContentBlocks").trim()) != 0)
					contentBlockTxt.setText(data.getExtras().getString("ContentBlocks")+"Blocks");
				else
					contentBlockTxt.setText(noBlock);
			}
			break;
		}
	}
	/**
	 * Popup whose OK dismisses it and, when isFinish is true, also finishes the activity; both
	 * calls in validateResult pass true.
	 */
	private void displayMessage(String errMess,final boolean isFinish){

		ErrorDialog errDialog=new ErrorDialog((Activity)context,errMess, PopupType.LOGIN,200,windowWidth,1);
  	    final Dialog errorDialogHolder=errDialog.createBlankDialog();
  	    errorDialogHolder.show();
  	    errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View v) {
  				errorDialogHolder.dismiss();
				if(isFinish)
  				ParentalSettingsHome.this.finish();
  				
  			}
  		});

	}
	
	
	/**
	 * Applies the action picked before the PIN prompt, where changeValue is one of the BTN_*
	 * codes. The flag is set first, so from now on every protected button acts without a prompt.
	 * Cases 1 and 2 set the controls switch, 3 opens the PIN-setting popup, 4 and 5 set hiding,
	 * and 6 to 8 open the block screens. Nothing is saved until Done, and any other value only
	 * sets the flag.
	 */
	public void changeState(int changeValue)
	{
	
		pinEnteredSuccessfully = true;
		
		switch(changeValue)
		{
		
			case BTN_ON:
				onButton.setTextColor(Color.parseColor("#DADADA"));
				onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				offButton.setTextColor(Color.parseColor("#000000"));
	     		offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
	     		parentalInfo.setText("Parental Controls ON");
	     		ParentalSet ="ON";
	     		pcPinON=true;
				break;
				
			case BTN_OFF:
				offButton.setTextColor(Color.parseColor("#DADADA"));
				offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				onButton.setTextColor(Color.parseColor("#000000"));
	     		onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
	     		parentalInfo.setText("Parental Controls OFF");
	     		ParentalSet ="OFF";
	     		pcPinON=false;		
				break;
				
			// Opens SetParentalPin just as clickListener does once the current PIN is known.
			case BTN_MODIFY:
				SetParentalPin setParentalPin = new SetParentalPin(this);
		        setParentalPin.inflatePinPopup();
				Logging.i("ParentalSettingHome", "changeState", "Modify Pin Button Clicked");
				break;
			case BTN_HIDE_ON:	
				
				onHideBlockedButton.setTextColor(Color.parseColor("#DADADA"));
				onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				offHideBlockedButton.setTextColor(Color.parseColor("#000000"));
	     		offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
	     		hideBlockTxt.setText("ON");
	     		HideBlockState = "ON";
				
				break;
			
		case BTN_HIDE_OFF:
			
			offHideBlockedButton.setTextColor(Color.parseColor("#DADADA"));
				offHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				onHideBlockedButton.setTextColor(Color.parseColor("#000000"));
	     		onHideBlockedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
	     		hideBlockTxt.setText("OFF");
	     		HideBlockState = "OFF";
			break;
				// All three block screens share REQUEST_CODE; onActivityResult distinguishes them
				// by result code.
				case BTN_CHN_BLOCK:
					Intent i = new Intent(this, ChannelBlock.class);

					startActivityForResult(i, REQUEST_CODE);
					break;
				
				case BTN_RAT_BLOCK:
					Intent i1 = new Intent(this, RatingBlock.class);

					startActivityForResult(i1, REQUEST_CODE);
					break;
				case BTN_CON_BLOCK:
					Intent i2 = new Intent(this, ContentBlock.class);

					startActivityForResult(i2, REQUEST_CODE);
					break;
			
		
		}
		
		
	}
	
	/**
	 * Set/Modify PIN handler. With no PIN (flag 0), it opens SetParentalPin at once and tracks " |
	 * Set PIN". With a PIN, it first asks for the current one using BTN_MODIFY unless it was
	 * already entered, then opens SetParentalPin and tracks " | Modify PIN".
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		public void onClick(View v) {
			
			if(SettingsScreen.flag!=0){
				
				if (!pinEnteredSuccessfully) {
					
					CheckPin check = new CheckPin(ParentalSettingsHome.this, ParentalSettingsHome.this,BTN_MODIFY);
					int status= check.inflatePinPopup();
					Logging.i(TAG, "ON button click",Integer.toString(status));
				} else {
					
					SetParentalPin setParentalPin = new SetParentalPin(ParentalSettingsHome.this);
			        setParentalPin.inflatePinPopup();
					Logging.i("ParentalSettingHome", "On Click", "Set Pin Button Clicked -- pin unblocked in the activity");
					Utils.navigationPath = pageNameEnum.toString() + " | Modify PIN";
					OmnitureData.sendTrackLink(Utils.navigationPath, context, getApplication());
				}
			}else{
				SetParentalPin setParentalPin = new SetParentalPin(ParentalSettingsHome.this);
		        setParentalPin.inflatePinPopup();
		        Utils.navigationPath = pageNameEnum.toString() + " | Set PIN";
		        OmnitureData.sendTrackLink(Utils.navigationPath, context, getApplication());
				Logging.i("ParentalSettingHome", "On Click", "Set Pin Button Clicked -- No Pin set");
				
			}
		}};
		
	 @Override
	    public void onBackPressed() {
		 // Back always starts SettingsScreen with a new intent and finishes this activity, so
		 // onDestroy then empties the working lists and unsaved picks are lost.
		 startActivity(new Intent(ParentalSettingsHome.this,SettingsScreen.class).setFlags(1));
		 finish();
	 }

	/**
	 * Only SETNETWORKSETTINGS replies are handled. isSuccess is not consulted, so the outcome is
	 * decided by the status code that parseSetNetworkResponse extracts and validateResult checks.
	 */
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		switch(type){
		
		case SETNETWORKSETTINGS:
			validateResult(SetNetworkSettingsParser.parseSetNetworkResponse(response));
			break;
			
		default:
				break;
		}
	}

}
