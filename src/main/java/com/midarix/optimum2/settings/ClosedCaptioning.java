/*
 * Activity screen where the user turns closed captioning on or off and, on Done, posts the choice
 * to the network settings service. onCreate binds the views through setFont, paints the toggles
 * from SettingsUtils.closedCaptioning and wires the listeners. The On and Off buttons only record
 * a pending value in closedcc. Done copies that value into the shared setting, shows a
 * touch-blocking progress bar and sends a POST XML request. handleResponse parses the reply, and
 * validateResult keeps or rolls back the setting, hides the bar and closes the screen.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

public class ClosedCaptioning extends BaseActivity {

	Button on;
	Button off;
	TextView ccInfo;
	Button done;
	Context context;
	TextView header1;
	TextView header2;
	TextView details;
	private float headerFont;
	private float moreSettingsHeaderFont;
	private int windowWidth;
	/**
	 * Pending choice, "ON" or "OFF", set only by the toggle clicks; null means nothing was chosen
	 * since the screen opened or since the last reply.
	 */
	private String closedcc = null;
	/**
	 * Shared setting as it was just before Done sent the request, so a failed reply can put it
	 * back.
	 */
	private String previousClosedcc = null;
	CustomSlidingDrawer drawer;
	ProgressBar progressBar;
	/**
	 * The selected button gets this light text and the new_on background; the unselected one gets
	 * black text and new_off.
	 */
	String colorWhite = "#DADADA";
	String colorBlack = "#000000";

	/**
	 * Built with this activity as both arguments; replies to its requests arrive in
	 * handleResponse.
	 */
	private VolleyRequestManager requestManager;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageNameEnum = OmnitureData.PageNameEnum.SettingsCC;
		// The tracking labels sent later are built by appending suffixes to this path.
		Utils.navigationPath = pageNameEnum.toString();
		// Android requires window features to be requested before setContentView, so this must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ClosedCaptioning.toString());
		setContentView(R.layout.closed_captioning);
		context = ClosedCaptioning.this;
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenDVR);
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		 
        final Handler mHandler = new Handler();
        
        requestManager = new VolleyRequestManager(this, this);
        
        SlidingDrawerUtil.initialize(this, "Settings",mHandler);
		
		// setFont also assigns on, off, ccInfo and done, so it must run before any code below
		// touches those fields.
		setFont();
		
		// With no stored value neither branch runs and both buttons keep their layout look; any
		// value other than "ON", in any case, is shown as OFF.
		if(SettingsUtils.closedCaptioning != null){
			if(SettingsUtils.closedCaptioning.equalsIgnoreCase("ON")){
				on.setTextColor(Color.parseColor(colorWhite));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				off.setTextColor(Color.parseColor(colorBlack));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				ccInfo.setText("Closed Captioning ON");
				
			}else{
				off.setTextColor(Color.parseColor(colorWhite));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				on.setTextColor(Color.parseColor(colorBlack));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				ccInfo.setText("Closed Captioning OFF");
				
			}
		}
		
		//On Click listener for ccOn Button.
		on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				on.setTextColor(Color.parseColor(colorWhite));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				off.setTextColor(Color.parseColor(colorBlack));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				ccInfo.setText("Closed Captioning ON");
				// Only records the choice; nothing is sent until Done.
				closedcc ="ON";
				OmnitureData.sendTrackLink(Utils.navigationPath + " | On", context, getApplication());
			}
		});
		
		// Shows the glow on press; returning false lets the click listener still run and repaint
		// the button.
		on.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch ( event.getAction() ) {
		            case MotionEvent.ACTION_DOWN:{
		                TextView view = (TextView) v;
		                view.setTextColor(Color.BLACK);
		                on.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
		                break;
		            }
	            }
	            return false;
	        }
	    });
		
		//On Click listener for ccOff Button.
		off.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				off.setTextColor(Color.parseColor(colorWhite));
				off.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
				on.setTextColor(Color.parseColor(colorBlack));
				on.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
				ccInfo.setText("Closed Captioning OFF");
				closedcc ="OFF";
				OmnitureData.sendTrackLink(Utils.navigationPath + " | Off", context, getApplication());
			}
		});
		
		off.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch ( event.getAction() ) {
		            case MotionEvent.ACTION_DOWN:{
		                TextView view = (TextView) v;
		                view.setTextColor(Color.BLACK);
		                off.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
		                break;
	            }
	            }
	            return false;
	        }
	    });
		
		//On Click listener for ccDone Button.
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ClosedCaptioning_Done.toString());
				// A request goes out only with a network and a pending choice; opening the screen
				// and pressing Done at once just closes it.
				if(Utils.networkStatus && closedcc != null){
					showProgressBar();
					// The shared setting takes the new value before the request is sent; a failed
					// reply restores the earlier value.
					previousClosedcc = SettingsUtils.closedCaptioning;
					SettingsUtils.closedCaptioning = closedcc;
					if(closedcc.equalsIgnoreCase("ON"))
					{
						// The suffix is appended to the shared path, so with page name P the
						// tracked label becomes "P | On | Update".
						Utils.navigationPath = Utils.navigationPath + " | On | Update";
					}
					else if(closedcc.equalsIgnoreCase("OFF"))
					{
						Utils.navigationPath = Utils.navigationPath + " | Off | Update";
					}
					OmnitureData.sendTrackLink(Utils.navigationPath, context, getApplication());

					// closedcc is not passed here; the new value reaches the request only through
					// the shared setting updated above.
					String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
					// The reply comes back to handleResponse tagged SETNETWORKSETTINGS.
					requestManager.sendRequest(APIName.SETNETWORKSETTINGS, ClosedCaptioning.class.getSimpleName(), body, VolleyRequestManager.RequestType.POSTXML);

				}else{
					finish();
				}
				
			}
		});
	}
	
	/**
	 * Shows a modal error popup built from the given text; its OK button only dismisses it.
	 */
	private void displayMessage(String errMess){
		final ErrorDialog err = new ErrorDialog((Activity)context, errMess, PopupType.LOGIN,
				200, windowWidth, 1);
		final Dialog errorDialog = err.createBlankDialog();
		errorDialog.show();
		
		err.popupOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 errorDialog.dismiss();
			}
		});
	}
	/**
	 * Binds the views and applies fonts; header sizes depend on screen class, for example 13.45
	 * and 14.5 on large screens against 9.45 and 10.75 otherwise, scaled by calculateFontSize.
	 */
	private void setFont(){
		ccInfo = (TextView)findViewById(R.id.Closed_Captioning_info);
		on = (Button)findViewById(R.id.ontoggle_cc);
		off = (Button)findViewById(R.id.offtoggle_cc);
		done = (Button)findViewById(R.id.Closed_Captioning_done);
		header1 = (TextView)findViewById(R.id.Closed_Captioning_Header1);
		header2 = (TextView)findViewById(R.id.Closed_Captioning_Header2);
		details = (TextView)findViewById(R.id.cc_info);
		
		Typeface tf1 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface tf2 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD);
		
		if (Utils.isLargeScreen) {
			headerFont = 13.45f;
			moreSettingsHeaderFont = 14.5f;
		} else {
			headerFont = 9.45f;
			moreSettingsHeaderFont = 10.75f;
		}
		
		header1.setTextSize(Utils.calculateFontSize(headerFont));
		header1.setTypeface(tf1);
		
		header2.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		header2.setTypeface(tf2);
		
		// The remaining labels and buttons get fixed SP sizes: 15 for the controls and 18 for the
		// detail text.
		Utils.returnView(ccInfo, FontTypeEnum.HELVETICA_77_BOLD, "",
                TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(on, FontTypeEnum.HELVETICA_77_BOLD, "",
                TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(off, FontTypeEnum.HELVETICA_77_BOLD, "",
                TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(done, FontTypeEnum.HELVETICA_77_BOLD, "",
                TypedValue.COMPLEX_UNIT_SP, 15.0f, context);
		Utils.returnView(details, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "",
                TypedValue.COMPLEX_UNIT_SP, 18.0f, context);
	}
	
	//method to start progressbar
	public void showProgressBar() {
		// bringToFront keeps the bar above the other views, and the listener on progressLayout
		// consumes touches so nothing can be pressed while the request is pending.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		findViewById(R.id.progressLayout).setOnTouchListener(progressBarTouchListener);
	}
	
	//method to stop progressbar
	public void hideProgressBar() {
		// Clearing the pending choice means a later Done with no new toggle just finishes.
		closedcc = null;
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);
		
	}
	
	// Swallows all touches while the progress bar is shown
	private final View.OnTouchListener progressBarTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	
	/**
	 * Success means the reply code is exactly "1"; a null or any other code counts as failure.
	 */
	public void validateResult(Status result) {
		String status = result.getCode();
		if (status != null && "1".equals(status)) {
			// closedcc is still set here because hideProgressBar clears it only afterwards.
			SettingsUtils.closedCaptioning = closedcc;
			
		} else {
			Utils.isErrorOccured = true;
			// Rolls the shared setting back to the value captured when Done was pressed.
			SettingsUtils.closedCaptioning = previousClosedcc;
			// navigationPath already ends in " | On | Update" or " | Off | Update", so the failure
			// label adds " | Failure" followed directly by the server message cut to 100
			// characters.
			OmnitureData.sendTrackLink(Utils.navigationPath + " | Failure" + Utils.truncateOmnitureError(result.getMessage(), 100), context, getApplication());
		}
		
		hideProgressBar();
		
		// The screen closes on both success and failure.
		finish();
	}
	
	@Override
    public void handleResponse(APIName type, boolean isSuccess, String response) {
        switch (type) {
            case SETNETWORKSETTINGS: {
                Status result = SetNetworkSettingsParser.parseSetNetworkResponse(response);
                validateResult(result);
                break;
            }
            default :
        }
    }
}
