/*
 * Runs the parental-controls channel blocking screen. It marks which channels in the shared
 * chBlockList also appear in the blocked list SettingsLists.newList, shows them in a ListView, and
 * lets the user switch to blocked channels only or clear every block. These lists, the rating,
 * content and favorite lists, and the SettingsUtils and ParentalSettingsHome fields are static
 * state that is read and rewritten here. Done posts the settings, and the SETNETWORKSETTINGS reply
 * goes through handleResponse to validateResult, which saves the temporary lists on success or
 * empties them and shows an error.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 
 * This class is called when the user selects the Channel Block option
 * from the Parental Settings menu.
 * Here, the number of blocked channels is displayed on the blocked channels button.
 * All the channels which have been blocked are listed for the user to see.
 * The user has the option to block/unblock channels here.
 * This is a sub screen of Settings Screen.
 * 
 */

public class ChannelBlock extends BaseActivity {
	/**
	 * Shows either chBlockList through ChannelBlockListAdapter or the sorted newList through
	 * BlockedListAdapter; the two buttons swap its adapter.
	 */
	ListView channelList;
	TextView clear, done;
	CustomSlidingDrawer drawer;
	/**
	 * Held statically; setFont assigns them from the layout, and onDestroy nulls them only while
	 * they still belong to the ending instance.
	 */
	public static Button blockChannels, allChannel;
	Typeface face;
	/**
	 * The result code set when this screen finishes.
	 */
	public static final int RESULT_CHANNEL = 0;

	/** All channels together with their blocked state */
	public static List<ChannelBlockVO> chBlockList;
	/** Tag is used for the Log messages. */
	String TAG = ChannelBlock.class.getSimpleName();
	private float headerFont;
	private float moreSettingsHeaderFont;
	private Context mContext;
	private int windowWidth;
	private VolleyRequestManager requestManager;
	/**
	 * Ends up as the base context, because onCreate first stores the application context and then
	 * overwrites it with getBaseContext(); it is passed to the adapters, setFont's
	 * Utils.returnView calls and tracking calls.
	 */
	private Context context;
	@Override
	/**
	 * Called when the activity is first created.This page acts as a view screen
	 * for channel blocking
	 */
	public void onCreate(Bundle savedInstanceState) {		

		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelBlock.toString());
		super.onCreate(savedInstanceState);
		context=getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_block);
		context = getBaseContext();
		mContext = this;
		channelList = (ListView) findViewById(R.id.list);		
		drawer = (CustomSlidingDrawer)findViewById(R.id.drawer);

		Handler mHandler = new Handler();

		// The page name and Utils.navigationPath are set here; the tracking calls later use that
		// path as the prefix of their " | Save" and " | ClearAll" links.
		pageNameEnum = OmnitureData.PageNameEnum.SettingsChblocks; 	
		Utils.navigationPath=pageNameEnum.toString();
		SlidingDrawerUtil.initialize(ChannelBlock.this,"settings",mHandler );
		requestManager=new VolleyRequestManager(this, this);
		// setFont also binds done, clear, allChannel and blockChannels, so it must run before the
		// button text and listeners below use them.
		setFont();
		blockChannels.setText("Blocked Channels (" +SettingsLists.newList.size()+")");
		//To set selected-channels to false
		try{
			// chBlockList is static, so selection flags from an earlier visit would otherwise
			// survive; every entry starts unselected. A failure here is logged and reported to
			// Crashlytics and does not stop the screen.
			for(int i =0; i<chBlockList.size();i++){			
				chBlockList.get(i).setSelected(false);
			}
		}catch(Exception e){
			Logging.e("ChannelBlock", "[Oncreate]", "Error-",e);
			Logging.exceptionLogger("[oncreate]", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.SETTINGS);
			CrashlyticsHelper.logException(e);
		}

		if(SettingsLists.newList != null){
		blockChannels.setText("Blocked Channels (" +SettingsLists.newList.size()+")");
		}
		if(SettingsLists.newList!=null){
		// Selects each channel whose name matches a blocked entry, ignoring case, so a blocked
		// "abc" marks a listed "ABC". Every blocked entry is compared with every channel.
		for(int i =0; i<SettingsLists.newList.size();i++){			
			for(int j =0; j<chBlockList.size();j++){
				if(chBlockList.get(j).getChannnelName().equalsIgnoreCase(SettingsLists.newList.get(i).getChannnelName())){
					chBlockList.get(j).setSelected(true);	
				}
			}
		}}

		// The first view lists all channels with the marks just set.
		ListAdapter	adapter = new ChannelBlockListAdapter(getApplicationContext(), R.layout.channel_block_adapter, chBlockList);		
		channelList.setAdapter(adapter);



		/**
		 * block channel button when clicked displays all the names of the blocked
		 * channel in the list
		 */
		blockChannels.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				blockChannels.setBackgroundColor(Color.parseColor("#747B82"));

				if(SettingsLists.newList!=null){
					// Sorts newList in place by channel number as integers, not strings: "5" and
					// "12" give 5 - 12 = -7, so 5 comes first, where string order would put "12"
					// first. Integer.parseInt throws NumberFormatException for a channel number
					// that is not a plain integer string.
					Collections.sort(SettingsLists.newList, new Comparator() {

						public int compare(Object arg0, Object arg1) {
							ChannelBlockVO b1 = (ChannelBlockVO) arg0;
							ChannelBlockVO b2 = (ChannelBlockVO) arg1;
							return Integer.parseInt(b1.getChannelNo()) - Integer.parseInt(b2.getChannelNo()); 
						}
					});
				}

				// The blocked-only view is built from newList itself, so it shows the entries in
				// the order just sorted.
				ListAdapter bAdapter = new BlockedListAdapter(context, R.layout.channel_block_adapter, SettingsLists.newList);

				channelList.setAdapter(bAdapter);
			}
		});

		allChannel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				blockChannels.setBackgroundColor(Color.parseColor("#343739"));
				// Re-marks blocked channels, this time matching on channel number rather than
				// name, before showing the full list again; this handler only sets marks and never
				// removes them.
				for(int i =0; i<SettingsLists.newList.size();i++){
					for(int j = 0; j<chBlockList.size();j++){
						if(SettingsLists.newList.get(i).getChannelNo().equals(chBlockList.get(j).getChannelNo())){
							chBlockList.get(j).setSelected(true);	
						}
					}
				}

				ListAdapter mAdapter = new ChannelBlockListAdapter(context, R.layout.channel_block_adapter, chBlockList);				
				channelList.setAdapter(mAdapter);
			}

		});



		this.clear.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog appears only when something is blocked; with an empty list
				// the tap does nothing.
				if(SettingsLists.newList.size() != 0){
					ErrorDialog errDialog = new ErrorDialog(ChannelBlock.this,getResources().getString(R.string.remove_channel),"CLEAR CHANNEL BLOCKS", PopupType.SETTINGS, 500, 200,3);

					final Dialog dialog = errDialog.createBlankDialog();
					dialog.show();

					errDialog.popupOk.setText("YES");
					errDialog.popupCancel.setText("NO");

					errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							//Unselect all channels
							for(int i =0; i<chBlockList.size();i++){
								chBlockList.get(i).setSelected(false);	
							}
							// After every channel is unselected, newList is emptied in place. In
							// the removal loop j-- and j++ cancel, so index 0 is removed on each
							// pass: with size 3 the first element is removed three times, leaving
							// the list empty. size is read once beforehand because the list
							// shrinks while the loop runs.
							int size = SettingsLists.newList.size();
							//clear the list
							for(int i =0, j=0; i <size; i++, j++){
								SettingsLists.newList.remove(SettingsLists.newList.get(j--));
							}
							Logging.i("ChannelBlock", "Clear On Click ---- Size ",Integer.toString(SettingsLists.newList.size()));
							// Nothing is sent from this handler; the cleared state reaches the
							// server only when Done is pressed.
							blockChannels.setText("Blocked Channels("+SettingsLists.newList.size()+")");
							OmnitureData.sendTrackLink(Utils.navigationPath + " | ClearAll", context, getApplication());
							ListAdapter	adapter = new ChannelBlockListAdapter(context, R.layout.channel_block_adapter, chBlockList);												
							channelList.setAdapter(adapter);
							dialog.dismiss();
						}
					});

					errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							dialog.dismiss();							
						}
					});

				}
			}
		});

		done.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logging.i("ChannelBlock", "Done" ,"Clicked");
				// Builds the XML body for the parental-controls request and posts it tagged with
				// TAG. The screen stays open until the reply reaches handleResponse and
				// validateResult either closes it or shows an error.
				String requestData=SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsParentalControls");
		    	  requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, requestData,VolleyRequestManager.RequestType.POSTXML);
				OmnitureData.sendTrackLink(Utils.navigationPath + " | Save", context, getApplication());
			}
		});
		drawer = (CustomSlidingDrawer)findViewById(R.id.drawer);
		final ListView ch_list = (ListView) findViewById(R.id.list);
		// While the drawer is open, the list's bottom margin equals the drawer height, so a 300 px
		// drawer gives a 300 px margin. While it is closed, only the handle's height, taken from
		// its located bounds, is reserved.
		ch_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keep the list above the sliding drawer
				if (drawer.isOpened()) {
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ch_list.getLayoutParams();
					param.bottomMargin =drawer.getHeight();
					ch_list.setLayoutParams(param);
				}else{	
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ch_list.getLayoutParams();
					Rect rf = TVGridUtils.locateView(findViewById(R.id.handle));
					param.bottomMargin =rf.bottom - rf.top;
					ch_list.setLayoutParams(param);	
				}

				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles taps normally.
				return false;
			}
		});	
		

	}
	/** Called to set the fonts */
	public void setFont() {
		
		TextView parCntrl = (TextView) findViewById(R.id.settings_name);
		TextView chBlock = (TextView) findViewById(R.id.parental_setting);
		done= (TextView) findViewById(R.id.settings_done);
		clear = (TextView) findViewById(R.id.settings_clear);
		allChannel = (Button) findViewById(R.id.all_ch);
		blockChannels= (Button) findViewById(R.id.block_ch);
		
		Typeface face67 = Typefaces.get(getApplicationContext(),FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface face77= Typefaces.get(getApplicationContext(),FontTypeEnum.HELVETICA_77_BOLD);
		// Large screens get larger base sizes (13.45 and 14.5 instead of 9.45 and 10.75), which
		// are passed through Utils.calculateFontSize.
		if(Utils.isLargeScreen){
			headerFont = 13.45f;
			moreSettingsHeaderFont = 14.5f;
		}
		else {
			headerFont = 9.45f;
			moreSettingsHeaderFont =10.75f;
		}
		parCntrl.setTextSize(Utils.calculateFontSize(headerFont));
		parCntrl.setTypeface(face67);
		chBlock.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		chBlock.setTypeface(face77);
		// Done and Clear use the condensed medium face and the two toggle buttons the bold face,
		// all at 15 sp.
		Utils.returnView(done, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(clear, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(allChannel, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(blockChannels, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
	}


	@Override	
	/**
	 * Returns the number of blocked channels to the calling screen,
	 * where it is displayed in the Parental Settings screen
	 **/ 
	public void finish() {
		// The count goes back with a trailing space: 3 blocked channels give "3 ". The result code
		// is always RESULT_CHANNEL (0).
		int channel_no = SettingsLists.newList.size();
		Logging.i("ChannelBlock", "Finish",Integer.toString(channel_no));
		String chan_count = String.valueOf(channel_no)+" ";

		Intent data = new Intent();
		data.putExtra("channelBlocks", chan_count);
		setResult(RESULT_CHANNEL, data);	

		// The success path of validateResult and the error dialog's OK button both end here. After
		// a failed save, clearTempLists has already emptied newList, so the count sent back is "0
		// ".
		super.finish();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because the buttons are static, a newer instance may already have stored its own;
		// comparing each view's context with this activity clears only this instance's references.
		if (blockChannels != null && blockChannels.getContext() == this)
			blockChannels = null;
		if (allChannel != null && allChannel.getContext() == this)
			allChannel = null;
	}
	
	/**
	 * Handles the parsed SetNetwork response: on success the blocked lists are
	 * copied into the settings and the screen is closed, otherwise an error
	 * message is displayed.
	 */
	public void validateResult(Status result) {
		String resultCode =result.getCode();
		String resultMessage = result.getMessage();

		Logging.i(TAG, "validateResult", "inside post execute for Parental Settings Home");
		// if success, got back to main menu setting screen
		if (resultCode!=null && "1".equals(resultCode)) {
			// Only code "1" counts as success. The pin is copied only when ParentalSettingsHome
			// holds a confirmed one, while the on/off and hide-titles states are always copied.
			if(ParentalSettingsHome.confirmedPin!=null){SettingsUtils.parentalPin = ParentalSettingsHome.confirmedPin;	}
			SettingsUtils.pinONOff = ParentalSettingsHome.ParentalSet;
			SettingsUtils.hideBlockedTitles = ParentalSettingsHome.HideBlockState;
			Logging.i(TAG,"channel blocked in new list",Integer.toString(SettingsLists.newList.size()));
			Logging.i(TAG,"Rating blocked in new list",Integer.toString(SettingsLists.ratings.size()));
			Logging.i(TAG,"content blocked in new list",Integer.toString(SettingsLists.contents.size()));
			Logging.i(TAG,"channel blocked in Setting utils list --*****",Integer.toString(SettingsUtils.channelBlocked.size()));

			// channelBlocked is rebuilt from the names in newList, replacing whatever was saved
			// before. For an empty newList, the else branch removes index 0 repeatedly from both
			// lists, because the paired j-- and j++ keep j at 0.
			SettingsUtils.channelBlocked.clear();
			if(SettingsLists.newList.size() != 0){

				for(int m =0 ; m < SettingsLists.newList.size();m++){
					SettingsUtils.channelBlocked.add(SettingsLists.newList.get(m).getChannnelName());
				}

			}else{

				int size = SettingsUtils.channelBlocked.size();
				for(int i =0,j=0; i <size; i++, j++){
					Logging.i(TAG,"ValidateResult -- channel blocked",SettingsUtils.channelBlocked.get(j));
					SettingsUtils.channelBlocked.remove(SettingsUtils.channelBlocked.get(j--));
				}
				Logging.i(TAG,"ValidateResult -- channel blocked",Integer.toString(SettingsUtils.channelBlocked.size()));

				int size1 = SettingsLists.newList.size();
				Logging.i(TAG, "[onTouch]", Integer.toString(SettingsLists.newList.size()));
				//clear the list
				for(int i =0, j=0; i <size1; i++, j++){
					SettingsLists.newList.remove(SettingsLists.newList.get(j--));
				}

			}
			// Ratings and contents follow the same pattern: the saved list is cleared and then
			// refilled with the titles from the temporary list.
			SettingsUtils.ratingBlocked.clear();

			//Rating list
			if(SettingsLists.ratings.size() != 0){

				for(int n =0 ; n < SettingsLists.ratings.size();n++){
					SettingsUtils.ratingBlocked.add(SettingsLists.ratings.get(n).getTitle());
				}

			}else{

				int sizeRate = SettingsUtils.ratingBlocked.size();
				for(int i =0,j=0; i <sizeRate; i++, j++){
					SettingsUtils.ratingBlocked.remove(SettingsUtils.ratingBlocked.get(j--));
				}

				int sizeRate2 = SettingsLists.ratings.size();
				Logging.i(TAG, "[onTouch]", Integer.toString(SettingsLists.ratings.size()));
				//clear the list
				for(int i =0, j=0; i <sizeRate2; i++, j++){
					SettingsLists.ratings.remove(SettingsLists.ratings.get(j--));
				}

			}

			SettingsUtils.contentBlocked.clear();

			//Content list
			if(SettingsLists.contents.size() != 0){
				for(int s =0 ; s < SettingsLists.contents.size();s++){
					SettingsUtils.contentBlocked.add(SettingsLists.contents.get(s).getTitle());
				}

			}else{

				int sizeContent = SettingsUtils.contentBlocked.size();
				for(int i =0,j=0; i <sizeContent; i++, j++){
					SettingsUtils.contentBlocked.remove(SettingsUtils.contentBlocked.get(j--));
				}

				int sizeContent2 = SettingsLists.contents.size();
				Logging.i(TAG, "[onTouch]", Integer.toString(SettingsLists.contents.size()));
				//clear the list
				for(int i =0, j=0; i <sizeContent2; i++, j++){
					SettingsLists.contents.remove(SettingsLists.contents.get(j--));
				}

			}

			//favorite channels.
			if(SettingsLists.newFavList.size() != 0 && SettingsUtils.favoritesMap!=null){

				// Favorites are merged, not replaced: each name maps to its parsed channel number
				// and overwrites an existing key. Nothing happens when newFavList is empty or
				// favoritesMap is null.
				for(int m =0 ; m < SettingsLists.newFavList.size();m++){
					SettingsUtils.favoritesMap.put(SettingsLists.newFavList.get(m).getChannnelName(),Integer.parseInt(SettingsLists.newFavList.get(m).getChannelNo()));
				}

			}
			// These calls run only once the saved channel, rating and content lists are in place,
			// and finish then reports the new newList size.
			ParentalControlsUtils.blockedTVRatingsList();
			ParentalControlsUtils.blockedSubTVRatingsList();
			SettingsUtils.reset_handler(false);

			this.finish();
		} else {
			// On failure, the temporary channel, rating and content lists are emptied, while
			// newFavList is left as it is. The backend message is shown together with its code
			// only when both are non-empty; otherwise the generic SETTINGS_ERROR string is used.
			// In both cases OK closes the screen.
			clearTempLists();
			if(resultMessage!=null && resultMessage.length()>0 && !TextUtils.isEmpty(resultCode)){
				resultMessage=Utils.getAppendedErrorMessageWithCodefromBackend(resultMessage,resultCode);				
				displayMessage(resultMessage,true);	
			}			
			else{
				displayMessage(getResources().getString(R.string.SETTINGS_ERROR),true);
			}
		}
	}
	
	/** Called to clear all the temporary lists */
	private void clearTempLists(){
		SettingsLists.newList.clear();
		SettingsLists.contents.clear();
		SettingsLists.ratings.clear();
	}
	
	/**
	 * Displays the error message
	 * @param errMess error message to be displayed
	 * @param isFinish true if the screen needs to be closed
	 */
	private void displayMessage(String errMess,final boolean isFinish) {
		// mContext is this activity, so the cast holds. OK dismisses the dialog and, when isFinish
		// is true, finishes the screen, which sends back the blocked count.
		ErrorDialog errDialog = new ErrorDialog((Activity)mContext, errMess, PopupType.LOGIN, 200, windowWidth,1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();		
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				if(isFinish){
					finish();
				}
			}
		});
	}

	@Override
	public void handleResponse(APIName type ,boolean isSuccess, String response){
		// Only the SETNETWORKSETTINGS reply is acted on, and its outcome comes from the parsed
		// Status code rather than isSuccess; every other API type falls through to default and is
		// ignored.
		switch (type) {

		case SETNETWORKSETTINGS:

		      	Status result=SetNetworkSettingsParser.parseSetNetworkResponse(response);

		      	validateResult(result);
		    
		    
			break;
		 default:
				break;
		}
	}



}
