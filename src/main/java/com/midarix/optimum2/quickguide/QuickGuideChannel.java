/*
 * A custom view that draws the quick guide channel list through a QuickGuideView and turns taps
 * into channel changes. onTouch records the press Y first, then onTouchEvent highlights the row
 * under it, and the click that follows maps the same Y to an entry in
 * QuickGuideParser.quickGuidesList and restarts LivetvpocActivity with that row's call sign.
 * Selection is shared with QuickGuideScrollView through its static fields. A four-digit parental
 * pin pad, whose views are wired by elementsSetup and read by pinListener, can switch the parental
 * pin off and then tune to the last tapped call sign.
 */
package com.midarix.optimum2.quickguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.pojo.QuickGuideChannelVO;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.midarix.optimum2.settings.ParentalSettingsHome;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

public class QuickGuideChannel extends View implements View.OnClickListener , View.OnTouchListener{

	private final String TAG = QuickGuideChannel.class.getSimpleName();
	private Context mContext;

	private Activity mActivity;
	private LayoutInflater inflater;
	private QuickGuideView quickGuideView;
	private GestureDetector mGestureDetector;

	private PopupWindow fadePopup;
	private int windowWidth;
	private int windowHeight;

	public QuickGuideChannel(Context context) {
		super(context);
		commonConstructorRoutine(context);
	}
	
	public QuickGuideChannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonConstructorRoutine(context);
	}

	public QuickGuideChannel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonConstructorRoutine(context);
	}

	public void commonConstructorRoutine(Context context) {
		mContext = context;
		// The cast means this view can only be built with an Activity context; any other context
		// fails here with a ClassCastException.
		mActivity = (Activity) context;
		// Without this, a plain View skips onDraw and the guide would never be painted.
		setWillNotDraw(false);
        setOnClickListener(this);
        setOnTouchListener(this);
        setFadingEdgeLength(0);
		
		quickGuideView = new QuickGuideView(context);
		mGestureDetector = new GestureDetector(new QuickGuideGestureListener());
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Full display size, kept so fadePopup can cover the whole window.
		windowWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		windowHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		quickGuideView.generateQuickGuide(canvas);

	}

	/**
	 * Only passes onShowPress to the default handler, so the detector changes no behaviour here.
	 */
	class QuickGuideGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

	}
	
	/**
	 * Y of the last ACTION_DOWN in this view's coordinates; onTouchEvent and onClick both derive
	 * the tapped row from it, so a click acts on where the finger went down, not where it lifted.
	 */
	private float mDownY = 0;
	/**
	 * Call sign of the last row touched or clicked; the intents in onClick and pinListener send it
	 * as the "callSign" extra.
	 */
	private String callsign;
	/**
	 * Set true in onClick only when the row is blocked and the parental pin is on; both launch
	 * branches send it as the "isChannelBlocked" extra.
	 */
	private boolean ischannelblocked = false;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logging.d(TAG, "touch", "touching");
		// Runs for every touch event, moves included, so the breadcrumb is logged many times per
		// gesture.
		CrashlyticsHelper
				.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_SelectChannelfromQuickGuide
						.toString());
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN :
			mDownY = event.getY();
			break;
		}
		// The listener runs before onTouchEvent, so mDownY is already set when onTouchEvent and
		// onClick read it. Returning false lets onTouchEvent and the click handling still run.
		mGestureDetector.onTouchEvent(event);
		return false;

	}
	
    
	/**
	 * Looks everything up inside parentalLayout, so that layout must be inflated before this runs.
	 * The digit keys get fonts, a tag holding their digit and pinListener as click handler.
	 */
	private void elementsSetup() {

		TextView pin0 =(TextView)parentalLayout.findViewById(R.id.qgPin0);
		TextView pin1 =(TextView)parentalLayout.findViewById(R.id.qgPin1);
		TextView pin2 =(TextView)parentalLayout.findViewById(R.id.qgPin2);
		TextView pin3 =(TextView)parentalLayout.findViewById(R.id.qgPin3);
		TextView pin4 =(TextView)parentalLayout.findViewById(R.id.qgPin4);
		TextView pin5 =(TextView)parentalLayout.findViewById(R.id.qgPin5);
		TextView pin6 =(TextView)parentalLayout.findViewById(R.id.qgPin6);
		TextView pin7 =(TextView)parentalLayout.findViewById(R.id.qgPin7);
		TextView pin8 =(TextView)parentalLayout.findViewById(R.id.qgPin8);
		TextView pin9 =(TextView)parentalLayout.findViewById(R.id.qgPin9);
		subText = (TextView)parentalLayout.findViewById(R.id.qgSubTxt);
		instr = (TextView)parentalLayout.findViewById(R.id.qgPinInstr);
		// input1 to input4 and textPin1 to textPin4 resolve the same four ids, so both names point
		// at the same views.
		input1 = (TextView)parentalLayout.findViewById(R.id.textPin1);
		input2 = (TextView)parentalLayout.findViewById(R.id.textPin2);
		input3 = (TextView)parentalLayout.findViewById(R.id.textPin3);
		input4 = (TextView)parentalLayout.findViewById(R.id.textPin4);
		
		cancelText = (TextView)parentalLayout.findViewById(R.id.qg_parental_cancel);
		
		Utils.returnView(pin0, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin4, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin5, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin6, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin7, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin8, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		Utils.returnView(pin9, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 23f, mContext);
		
		Utils.returnView(subText, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 15f, mContext);
		Utils.returnView(instr, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 15f, mContext);
		Utils.returnView(cancelText, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 13f, mContext);
		
		Utils.returnView(input1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30f, mContext);
		Utils.returnView(input2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30f, mContext);
		Utils.returnView(input3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30f, mContext);
		Utils.returnView(input4, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 30f, mContext);
		
		// pinListener appends these tags to secretPin, so each key's tag must be exactly its
		// single digit.
		pin0.setTag("0");
		pin1.setTag("1");
		pin2.setTag("2");
		pin3.setTag("3");
		pin4.setTag("4");
		pin5.setTag("5");
		pin6.setTag("6");
		pin7.setTag("7");
		pin8.setTag("8");
		pin9.setTag("9");
		
		textPin1 = (TextView)parentalLayout.findViewById(R.id.textPin1);
		textPin2 = (TextView)parentalLayout.findViewById(R.id.textPin2);
		textPin3 = (TextView)parentalLayout.findViewById(R.id.textPin3);
		textPin4 = (TextView)parentalLayout.findViewById(R.id.textPin4);
		errorMsg = (TextView)parentalLayout.findViewById(R.id.qg_parental_error);
		textPin1.setGravity(Gravity.CENTER);
		textPin2.setGravity(Gravity.CENTER);
		textPin3.setGravity(Gravity.CENTER);
		textPin4.setGravity(Gravity.CENTER);
		
		pin0.setOnClickListener(pinListener);
		pin1.setOnClickListener(pinListener);
		pin2.setOnClickListener(pinListener);
		pin3.setOnClickListener(pinListener);
		pin4.setOnClickListener(pinListener);
		pin5.setOnClickListener(pinListener);
		pin6.setOnClickListener(pinListener);
		pin7.setOnClickListener(pinListener);
		pin8.setOnClickListener(pinListener);
		pin9.setOnClickListener(pinListener);

}
	/**
	 * Shows a popup the size of the display at the window's top-left corner, with focusable set to
	 * false.
	 */
	private void fadePopup() {

		// findViewById on this plain view matches only itself, so unless it carries that id the
		// parent is null and the layout is inflated detached.
		View layout = inflater.inflate(R.layout.fadepopup, (ViewGroup) findViewById(R.id.fadePopup));
		fadePopup = new PopupWindow(layout, windowWidth,
				windowHeight, false);
		fadePopup.showAtLocation(layout, 0, 0, 0);
		fadePopup.setOutsideTouchable(false);

	}
	private View parentalLayout;
	private PopupWindow parentalWindow;
	private TextView subText;
	private TextView instr;
	private TextView input1;
	private TextView input2;
	private TextView input3;
	private TextView input4;
	private TextView cancelText;
	/**
	 * Digits entered so far; the switch in pinListener fills one mask box per value 0 to 3.
	 */
	private int pinPressCount = 0;
	private String myPin ="";
	/**
	 * Accumulates the typed digits; it must be created before the first key press or append fails.
	 */
	private StringBuilder secretPin;
	private TextView textPin1;
	private TextView textPin2;
	private TextView textPin3;
	private TextView textPin4;
	private TextView errorMsg;
	// True once all four pin digits have been entered
    private boolean allPinsPressed = false;
	/**
	 * Fills one masked box per key press and, on the fourth, compares the entry with both stored
	 * pins.
	 */
	private OnClickListener pinListener = new OnClickListener(){


		@Override
		public void onClick(View v) {

			switch (pinPressCount){

			// A first digit starts a fresh attempt, so it hides the previous error and clears all
			// four boxes before masking the first.
			case 0: 
				errorMsg.setVisibility(View.GONE);
				textPin1.setText("");
				textPin2.setText("");
				textPin3.setText("");
				textPin4.setText("");
				textPin1.setText("*");    
				secretPin.append(v.getTag());
				break;
			case 1: 
				textPin2.setText("*");
				secretPin.append(v.getTag());
				break;
			case 2: 
				textPin3.setText("*");
				secretPin.append(v.getTag());
				break;
			case 3: 
				textPin4.setText("*");
				secretPin.append(v.getTag());
				allPinsPressed  =  true;
				break;
			}


			// Checked after the increment: pressing 1, 2, 3, 4 leaves secretPin as "1234", and
			// only the fourth press sets allPinsPressed and reaches the comparison.
			pinPressCount++;
			Logging.i(TAG, "[onClickListener]", secretPin.toString().length() + "");
			myPin = secretPin.toString();
			// Either ParentalSettingsHome.confirmedPin or SettingsUtils.parentalPin is accepted.
			if(allPinsPressed && (myPin.equals(ParentalSettingsHome.confirmedPin) || myPin.equals(SettingsUtils.parentalPin))){
				Logging.i(TAG, "[onClickListener]", secretPin.toString()+"====="+myPin);

				// A correct pin turns the parental pin off globally, which lets later blocked
				// channels play without asking.
				SettingsUtils.pinONOff = "OFF";
				SettingsUtils.isPinOnOff = false;
				SettingsUtils.reset_handler(true);

						invalidate();
				errorMsg.setVisibility(View.GONE);
				allPinsPressed = false;
				// parentalWindow must already be showing; it is closed before the quick guide
				// popup is reset and the activity restarted.
				parentalWindow.dismiss();
				((LivetvpocActivity)mActivity).resetQuickGuidePopUp();
				
				long starttime9 = System.currentTimeMillis();
				Intent myIntent = new Intent(mContext, LivetvpocActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				myIntent.putExtra("callSign", callsign);
				myIntent.putExtra("Moreinfotype", EpisodeMoreInfo.moreInfoClassifier);
				// setFlags replaces the flags, so this intent carries only FLAG_ACTIVITY_CLEAR_TOP
				// and not the no-animation flag set just above.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(myIntent);
				long endtime9 = System.currentTimeMillis();
				Logging.d(TAG, "TIMESTAMP", "channelchangetime 2" +(endtime9 - starttime9)+"milliseconds");
			}
			else if(allPinsPressed && (!myPin.equals(ParentalSettingsHome.confirmedPin) || !myPin.equals(SettingsUtils.parentalPin) )){
				
				pinPressCount = 0;
				secretPin.delete(0, secretPin.length());
				errorMsg.setVisibility(View.VISIBLE);
				allPinsPressed = false;
			}
		}};
	@Override
	public void onClick(View v) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Livetv_SelectChannelfromQuickGuide.toString());
		// Maps the touch Y to a row index. With gSlotHeight 60 and mDownY 130, pos is floor(2.17) =
		// 2. A negative Y or a row past the list end is ignored.
		int pos = (int) Math.floor(mDownY / QuickGuideScrollView.gSlotHeight);
		if(QuickGuideParser.quickGuidesList != null && pos >=0 && pos<QuickGuideParser.quickGuidesList.size()){
			QuickGuideChannelVO channelVO = QuickGuideParser.quickGuidesList.get(pos);
			callsign = channelVO.getCallSign();

			if(channelVO.getProgramTitle() != null && !channelVO.getProgramTitle().equals("")){
				QuickGuideScrollView.gSelectedChannel = channelVO.getChannelNumber();
				QuickGuideScrollView.gChannelTapped = true;
				invalidate();


				Logging.i(TAG, "onClick", "channelVO.isProgramsBlocked "+channelVO.isProgramsBlocked());
				// A blocked channel only gets the blocked treatment while the pin is "ON"; with
				// the pin off it takes the unblocked branch.
				if(channelVO.isProgramsBlocked() && SettingsUtils.pinONOff.equalsIgnoreCase("ON")){
					ischannelblocked =true;
					Logging.i(TAG, "onClick", " Parental pin on / Channel blocked");
					((LivetvpocActivity)mActivity).resetQuickGuidePopUp();

					long starttime8 = System.currentTimeMillis();
					((LivetvpocActivity)mActivity).pw.dismiss();
					Intent myIntent = new Intent(mContext, LivetvpocActivity.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// ORing with getFlags keeps the earlier flags, so this intent carries
					// NO_ANIMATION, CLEAR_TOP and NO_HISTORY.
					myIntent.setFlags(myIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
					myIntent.putExtra("callSign", callsign);
					myIntent.putExtra("Moreinfotype", EpisodeMoreInfo.moreInfoClassifier);
					myIntent.putExtra("isChannelBlocked", ischannelblocked);
					myIntent.putExtra("isFromQuickGuide", true);
					mContext.startActivity(myIntent);
					long endTime8 = System.currentTimeMillis();
					Logging.d(TAG, "TIMESTAMP", "channelchange1" +(endTime8 - starttime8)+"milliseconds");
				}
				else{
					Logging.i(TAG, "onClick", " Parental pin OFF / Channel unblocked");
					((LivetvpocActivity)mActivity).resetQuickGuidePopUp();
					long starttime8 = System.currentTimeMillis();
					((LivetvpocActivity)mActivity).pw.dismiss();
					Intent myIntent = new Intent(mContext, LivetvpocActivity.class);
					// Here setFlags comes first and addFlags follows, so both NO_ANIMATION and
					// CLEAR_TOP are kept.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					myIntent.putExtra("callSign", callsign);
					myIntent.putExtra("Moreinfotype", EpisodeMoreInfo.moreInfoClassifier);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.putExtra("isChannelBlocked", ischannelblocked);
					myIntent.putExtra("isFromQuickGuide", true);
					mContext.startActivity(myIntent);
					long endTime8 = System.currentTimeMillis();
					Logging.d(TAG, "TIMESTAMP", "channelchange1" +(endTime8 - starttime8)+"milliseconds");

				}
			}

		}

	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean retVal = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int pos = (int) Math.floor(mDownY / QuickGuideScrollView.gSlotHeight);
			// Returning false on ACTION_DOWN makes the view drop the rest of the gesture, so no
			// click fires for a tap outside the list.
			if(QuickGuideParser.quickGuidesList == null || pos < 0 || pos >= QuickGuideParser.quickGuidesList.size()){
				return retVal;
			}
			QuickGuideChannelVO channelVO = QuickGuideParser.quickGuidesList.get(pos);
			callsign = channelVO.getCallSign();
			if(channelVO.getProgramTitle() != null && !channelVO.getProgramTitle().equals("")){
				QuickGuideScrollView.gSelectedChannel = channelVO.getChannelNumber();
				QuickGuideScrollView.gChannelTapped = true;
				invalidate();
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			QuickGuideScrollView.gChannelTapped = false;
		}
		// setOnClickListener made this view clickable, so the default handling returns true on a
		// valid press and runs onClick after release.
		retVal = super.onTouchEvent(event);

		return retVal;
	}
	
}
