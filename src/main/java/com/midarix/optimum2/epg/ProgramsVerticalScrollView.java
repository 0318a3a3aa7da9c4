/*
 * Scrolls channel rows vertically, and reacts to touch only while the TVGrid reports VERTICAL
 * movement. The first move of a drag marks the grid as dragging and sets scrollInProgress; on
 * release it clears both and calls triggerScrollComputations. A scroll change can start turbo
 * scroll once per gesture on screens that are not large, and is then passed to the ScrollListener
 * with the past flag.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

/*
 * Responsible for scrolling Channel names/programs vertically. 
 */
public class ProgramsVerticalScrollView extends ScrollView implements ScrollNotifier {
	
	private boolean mPast = false;
	private ScrollListener scrollListener = null;
	private Activity mActivity;
	public TVGrid mTVGrid;
	
	public ProgramsVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonConstructorRoutine(context);
	}
	
	public ProgramsVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonConstructorRoutine(context);
	}
	
	public ProgramsVerticalScrollView(Context context) {
		super(context);
		commonConstructorRoutine(context);
	}
	
	private void commonConstructorRoutine(Context context)
	{		
		mActivity = (Activity)context;
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setFadingEdgeLength(0);
	}
	
	 public boolean onTouchEvent(MotionEvent ev) {
	        final int action = ev.getAction();  
	        if (mTVGrid==null){
	        	mTVGrid= (TVGrid) mActivity.findViewById(R.id.tvGrid);        	
	        }
	    	// For any other grid direction this returns false, so the event is neither consumed
	    	// nor scrolled here.
	    	if(mTVGrid.GRID_MOVEMENT_DIRECTION != TVGrid.VERTICAL)  //Only horizontal scrolling of the grid is allowed
	    		return false;
	    	
	        switch (action) {  
		        case MotionEvent.ACTION_MOVE:  
		            // Once a drag is underway, later moves go straight to the superclass; only the
		            // first move marks the drag.
		            if (mTVGrid.scrollInProgress)
		                return super.onTouchEvent(ev);

		            // If the scroll is not in progress, start dragging.
		            mTVGrid.GRID_VERTICAL_DRAG_STATE = TVGrid.DRAGGING;  
		            mTVGrid.scrollInProgress = true;  
		            break;  
		        case MotionEvent.ACTION_UP:  
		            // A release with no prior move, such as a tap, leaves the grid state
		            // untouched.
		            if(mTVGrid.GRID_VERTICAL_DRAG_STATE == TVGrid.DRAGGING){
		            	 mTVGrid.scrollInProgress = false;
			             mTVGrid.triggerScrollComputations();
			             mTVGrid.GRID_VERTICAL_DRAG_STATE = TVGrid.NOT_DRAGGING;  
		            }
		            break;  
		    }     
	        return super.onTouchEvent(ev);
	 }

	public boolean onInterceptTouchEvent(MotionEvent motionEvent){
		// The superclass runs first so its gesture state stays current even when interception is
		// refused.
		boolean ret = super.onInterceptTouchEvent (motionEvent); 
		 if (mTVGrid==null)
        		mTVGrid= (TVGrid) mActivity.findViewById(R.id.tvGrid);        	
		if(mTVGrid.GRID_MOVEMENT_DIRECTION != TVGrid.VERTICAL){
    		return false;
    	}
		return ret;
	}
	
    @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	if(mTVGrid==null)
    	mTVGrid= (TVGrid) mActivity.findViewById(R.id.tvGrid);
		// Turbo scroll fires at most once per down event because the flag is cleared first; with
		// initialScrollY 200 and t 40, the 160-pixel distance is compared with
		// TURBOSCROLL_MIN_SWIPE_DISTANCE.
		if(mTVGrid.newDownEventForTurbo && !Utils.isLargeScreen && Math.abs(t - mTVGrid.initialScrollY) >= TVGridUtils.TURBOSCROLL_MIN_SWIPE_DISTANCE){
			mTVGrid.newDownEventForTurbo = false;
			mTVGrid.invokeTurboScroll();
		}
	    
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
		{
			scrollListener.onScrollChanged(this, l, t, oldl, oldt, mPast);
		}
	}
    
	@Override
	public void setScrollListener(ScrollListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}
	
	@Override
	public ScrollListener getScrollListener() 
	{
		return scrollListener;
	}
	
	@Override
	public boolean getPastFlag()
	{
		return mPast;
	}

	public void setPastFlag(boolean value)
	{
		mPast = value;
	}
}
