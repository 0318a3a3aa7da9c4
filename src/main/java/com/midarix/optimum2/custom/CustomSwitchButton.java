/*
 * Provides an on/off switch made of two Buttons inflated from a layout into this LinearLayout,
 * with the state kept in isChecked. Only the button that would change the state reacts: the on
 * button while the switch is off, and the off button while it is on. The reacting button shows a
 * glow while pressed, and a click restyles both buttons and flips isChecked. It then calls
 * performClick on the whole switch, so a click listener set on the switch is told about the
 * change. prohibitClick turns off both the touch feedback and the toggling, and setDefault sets
 * the state without notifying anyone.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class CustomSwitchButton extends LinearLayout{

	private Context mContext;
	public Button onButton, offButton;
	
	/**
	 * True means on. The on button then uses the new_on drawable with light text, and the off
	 * button uses new_off with black text.
	 */
	public boolean isChecked = false;
	
	private CustomSwitchButton selfView;
	/**
	 * While true, both buttons ignore touches and clicks, although setDefault can still change the
	 * state.
	 */
	public boolean prohibitClick = false;
	
	public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;
		selfView = this;
		initLayout();
	}
	
	public CustomSwitchButton(Context context) {
		super(context);
		this.mContext = context;
		selfView = this;
		initLayout();
	}

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		selfView = this;
		initLayout();		
	}
	
	/**
	 * Changes the state and styling directly without calling performClick, so listeners on the
	 * switch are not told. This suits setting the initial value.
	 */
	public void setDefault(boolean isON){
		if(isON){
			onButton.setTextColor(Color.parseColor("#DADADA"));
			onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
			offButton.setTextColor(Color.parseColor("#000000"));
			offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
			isChecked = true;
		}else{
			offButton.setTextColor(Color.parseColor("#DADADA"));
			offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
			onButton.setTextColor(Color.parseColor("#000000"));
			onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
			isChecked = false;
		}
	}
	
	private void initLayout(){
		LayoutInflater layoutInflater = LayoutInflater.from(getContext()); 
		// Passing this as the root attaches the inflated buttons as children of the switch, so
		// findViewById below can find them.
		layoutInflater.inflate(R.layout.customswitch, this);
		
		onButton =(Button) findViewById(R.id.switch_on);
		offButton = (Button) findViewById(R.id.switch_off);
		
		Utils.returnView(onButton, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, mContext);
		Utils.returnView(offButton, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, mContext);
		
		
		
		onButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// The & operator on two booleans gives the same result as &&. The glow appears
				// only when this button can actually switch the state on.
				if(!isChecked&!prohibitClick){
					switch(event.getAction()){
					
					case MotionEvent.ACTION_DOWN:
						onButton.setTextColor(Color.BLACK);
						onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
						break;
						
					// On release the button is reset to its off style. If the release produces a
					// click, onClick then applies the on style right after.
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						onButton.setTextColor(Color.parseColor("#000000"));
						onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
						break;
					}
				}
				// Returning false leaves the event unused, so the Button's normal handling still
				// runs and can still fire the click listener below.
				return false;
			}
		});
		
		offButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// This is the mirror of the on button's touch handling: the off button only gives
				// feedback while the switch is on.
				if(isChecked&!prohibitClick){
					switch(event.getAction()){
					
					case MotionEvent.ACTION_DOWN:
						offButton.setTextColor(Color.BLACK);
						offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_glow));
						break;
						
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						offButton.setTextColor(Color.parseColor("#000000"));
						offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
						break;
					}
				}
				return false;
			}
		});
		
		onButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isChecked&!prohibitClick){
					onButton.setTextColor(Color.parseColor("#DADADA"));
					onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
					offButton.setTextColor(Color.parseColor("#000000"));
					offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
					isChecked = true;
					// isChecked is updated before performClick, so a listener on the switch reads
					// the new state.
					selfView.performClick();
				}
			}
		});
		
		offButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isChecked&!prohibitClick){
					offButton.setTextColor(Color.parseColor("#DADADA"));
					offButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_on));
					onButton.setTextColor(Color.parseColor("#000000"));
					onButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_off));
					isChecked = false;
					// Same as the on branch: the state is already false when the switch's own
					// click listener runs.
					selfView.performClick();
				}
			}
		});
	}
}
