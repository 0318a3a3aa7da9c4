/*
 * A view that draws the time bar picture for the selected day and opens a date/time picker when a
 * time slot label is tapped. onTouch hit-tests ACTION_DOWN against the label positions from the
 * grid's calculator and sets validClick. ACTION_UP, or a later onClick, shows the picker once and
 * clears the flag, so a single tap opens it only once. onDraw finds the shared TVGrid lazily and
 * takes part in its one-time forced GPU rendering check through TVGrid.hardwareAccelerationUsed.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midarix.optimum2.common.PopupDateTimePicker;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;

/**
 * Time bar of the EPG. Draws the time slot labels and opens the
 * date/time picker when one of the labels is tapped.
 */
public class TimeBar extends View implements View.OnClickListener, View.OnTouchListener 
{
	//For logs
	private final String TAG = "TimeBar";
	private Activity mActivity;
	private Context mContext;
	private TVGrid mTVGrid;
	private boolean mPast;
	/**
	 * Index into mTVGrid.mPics that picks which day's recorded time bar is drawn.
	 */
	private int mDay;
	/**
	 * True only between an ACTION_DOWN that hit a label and the first handler that shows the
	 * picker.
	 */
	private boolean validClick;
	PopupDateTimePicker dateTimePicker;

	
	public TimeBar(Context context) 
	{
		super(context);
		validClick = false;
		CommonConstructorRoutines(context);
	}
	
	public TimeBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		validClick = false;
		CommonConstructorRoutines(context);
	}

	public TimeBar(Context context,AttributeSet attrs) 
	{
		super(context, attrs);
		validClick = false;
		CommonConstructorRoutines(context);
	}
	
	private void CommonConstructorRoutines(Context context) 
	{
		// The cast means this view can only be inflated with an Activity context; any other
		// context throws ClassCastException.
		mActivity = (Activity) context;
		mContext = context; 
		dateTimePicker = new PopupDateTimePicker(mContext);
		setOnClickListener(this);
		setOnTouchListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(validClick){
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Guide_DateTimePicker.toString());
			dateTimePicker.displayDateTimeList();
			validClick= false;
		}
		
	}
	
	@Override
	synchronized protected void onDraw(Canvas canvas)
	{
		try{
		if(mTVGrid == null)
		{
			mTVGrid = (TVGrid)mActivity.findViewById(R.id.tvGrid);
		}
		// Nothing is drawn until the grid has finished initialising.
		if(mTVGrid.mInitialized)
		{
			if(mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_FOUND){
				Logging.e(TAG ,"onDraw","Forced GPU rendering issue- SKIP DRAWING");
				return;
			}else{
				// The check runs once: NOT_DETECTED becomes FOUND or NOT_FOUND, and FOUND skips
				// every later draw.
				if(mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_NOT_DETECTED){
					
					if(Utils.isHardwareAccelerationEnabled(canvas)){
						mTVGrid.hardwareAccelerationUsed=TVGrid.FORCED_GPU_RENDERING_FOUND;
						mTVGrid.showMsgForHrdwareAcceleration();
						return;
					}
					
					mTVGrid.hardwareAccelerationUsed=TVGrid.FORCED_GPU_RENDERING_NOT_FOUND;
				}
			}
			canvas.drawPicture(mTVGrid.mPics[mDay].getTimeBar());
		}
		}catch(UnsupportedOperationException e){
			mTVGrid.hardwareAccelerationUsed=TVGrid.FORCED_GPU_RENDERING_FOUND;
			mTVGrid.showMsgForHrdwareAcceleration();
			Logging.e(TAG ,"onDraw","Forced GPU rendering issue");
		}
	}

	public boolean isPast() 
	{
		return mPast;
	}

	public void setPast(boolean mPast) 
	{
		this.mPast = mPast;
	}

	public int getDay() 
	{
		return mDay;
	}

	public void setDay(int mDay) 
	{
		this.mDay = mDay;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			validClick = false;
			TVGrid tvGrid = (TVGrid)mActivity.findViewById(R.id.tvGrid);
			ArrayList<TVGridUtils.TimeSlotInformation> timeSlotInfoArray = tvGrid.mCalc.GetTimeSlotInformation(null);	
			Paint paint = new Paint();
			for(TVGridUtils.TimeSlotInformation timeSlotInformation : timeSlotInfoArray)
    		{
				// Label width is measured with a default Paint plus 15 px, and 5 px of slack is
				// added on the left; a label at left 100 with text width 35 gives a hit range of
				// 95 to 150. Only X is tested.
				float textWdith= paint.measureText(timeSlotInformation.label)+15;
				double startPt= timeSlotInformation.startPoint.left;
				if(startPt -5.0<=event.getX() && event.getX()<=(startPt+textWdith)){
					validClick= true;
					
				}
    		}
			
		}else if (event.getAction() == MotionEvent.ACTION_UP && validClick){
			
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Guide_DateTimePicker.toString());
			dateTimePicker.displayDateTimeList();
			validClick= false;
		}
		// Returning false lets the view's own click handling continue, so onClick still runs but
		// finds validClick already cleared.
		return false;
	}
	
}
