/*
 * Turns a mostly horizontal drag over program rows into a single one-slot step. The gesture
 * detector's onScroll picks a direction and starts a countdown timer; each tick scrolls a fifth of
 * a slot and onFinish scrolls whatever remains. Every scroll change is passed to the registered
 * ScrollListener along with the past flag, so a shared listener can keep sibling views aligned.
 * The class writes shared state on the TVGrid it finds by id (newDownEvent, archiveFixNeeded) and
 * sets the static HSCROLL_STATE, which the listener reads to tell a step scroll from other
 * scrolls.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.zentano.unity.mobile.R;

import java.util.Calendar;
import com.midarix.optimum2.common.ModuleId;

public class ProgramEventsScrollView extends HorizontalScrollView implements View.OnClickListener,ScrollNotifier {

	private final String TAG = ProgramEventsScrollView.class.getSimpleName();
	
	/**
	 * Static and shared: each timer tick sets it to SCROLL and onFinish sets it to FINISHING;
	 * ScrollManager reads it to treat step scrolls differently and resets it to null after a
	 * FINISHING change.
	 */
	public static String HSCROLL_STATE = null; //SCROLL, FINISHING	
	public static int onceScrolled = 0;
	
	private GestureDetector mGestureDetector;
	Activity mActivity;
	
	private boolean mPast = false;
	private ScrollListener mScrollListener = null;
	/**
	 * True while the step timer runs; onScroll starts the timer only when this is false and
	 * onFinish clears it, so one gesture cannot stack overlapping steps.
	 */
	boolean msync = false;
	private boolean forwardScroll;
	private int day;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Offset recorded at the first tick of a past-side step when no archive fix is pending; a
	 * later archive adjustment step scrolls back to it.
	 */
	public int prevScrollX = 0;	
	
	//Animates the horizontal scroll by one slot in small steps
	CountDownTimer countDownTimer = new CountDownTimer(250, 50) {
		// Counts ticks so that onFinish scrolls only the distance the ticks did not cover.
		int scrolledLength = 0;
		int lastScrollX = 0;
		boolean updated = false;
		@Override
		public void onTick(long millisUntilFinished) {
			ProgramEventsScrollView.this.HSCROLL_STATE = "SCROLL";
			mTVGrid.newDownEvent = true;
			int slotWidth = (int) TVGridUtils.gSlotWidth;
			// Only the first tick of a step records a position, guarded by updated; while
			// ARCHIVE_FIX is pending that start goes into lastScrollX instead of prevScrollX.
			if(mPast && !updated && mTVGrid.archiveFixNeeded != TVGrid.ARCHIVE_FIX){
				//Store the position where the scroll starts.
				prevScrollX = getScrollX();
				updated = true;
			} else if(mPast && !updated){
				//Store the position where the archive adjustment starts.
				lastScrollX = getScrollX();
				updated = true;
			}
			// During a forward archive adjustment the step size becomes the distance back to
			// prevScrollX, so the view returns to where the earlier step began instead of moving
			// one slot.
			if(mPast && mTVGrid.mArchiveWidth > 0 && mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX && forwardScroll){
				slotWidth = prevScrollX - lastScrollX; 
			}	

			if (forwardScroll)
			{
				scrollBy(slotWidth/5, 0);
				scrolledLength++;
			}
			else
			{
				scrollBy(-slotWidth/5, 0);
				scrolledLength++;
			}
		}
		@Override
		public void onFinish() {
			HSCROLL_STATE = "FINISHING";
			mTVGrid.newDownEvent = true;
			int slotWidth = (int) TVGridUtils.gSlotWidth;
			if(mPast && mTVGrid.mArchiveWidth > 0 && mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX && forwardScroll && lastScrollX != 0){  
				slotWidth = prevScrollX - lastScrollX;
			}	
			// Remainder after the ticks: with slotWidth 300 and 4 ticks, 300 - 4*300/5 leaves 60
			// pixels, and 5 ticks leave 0.
			int width = slotWidth - scrolledLength * slotWidth / 5;
			if (TVGridUtils.inPast && mPast && forwardScroll)
			{
				int currentScrollX = getScrollX();
				// A forward past step may not pass mPastRight: at scrollX 900 with 60 left and
				// mPastRight 940, the step is cut to 40.
				if (currentScrollX + width >= mTVGrid.mScrollManager.mPastRight)
					width = mTVGrid.mScrollManager.mPastRight - currentScrollX;
			}
			if (width > 0)
			{
				if (forwardScroll)
					scrollBy(width, 0);
				else
					scrollBy(-width, 0);
			}
			// Each finished step advances the archive state one stage: detected becomes
			// ARCHIVE_FIX, and ARCHIVE_FIX becomes NO_ARCHIVE_FIX.
			if(mTVGrid.mArchiveWidth > 0 && mTVGrid.archiveFixNeeded != TVGrid.NO_ARCHIVE_FIX){ // Archive was positioned and needs adjusting.
				if(mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX_DETECTED){ // Archive drop completed
					mTVGrid.archiveFixNeeded = TVGrid.ARCHIVE_FIX;
				} else if(mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX){ // Archive Adjustment completed
					mTVGrid.archiveFixNeeded = TVGrid.NO_ARCHIVE_FIX;
				}
			}

			// Per-step counters are reset so that the next start of the timer begins from zero.
			scrolledLength = 0;
			lastScrollX = 0;
			msync = false;
			
			updated = false;
		}
	};
	TVGrid mTVGrid;

	public ProgramEventsScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonConstructorRoutine(context);
	}
	
	public ProgramEventsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonConstructorRoutine(context);
	}
	
	public ProgramEventsScrollView(Context context) {
		super(context);
		commonConstructorRoutine(context);
	}
	
	private void commonConstructorRoutine(Context context)
	{		
		// The context must be an Activity or this cast throws; the TVGrid lookup can return null
		// if the grid is not yet in the layout, so the touch handlers look it up again.
		mActivity = (Activity)context;
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setFadingEdgeLength(0);		
		mGestureDetector = new GestureDetector(new HorizontalScrollDetector());
		mTVGrid = (TVGrid) mActivity.findViewById(R.id.tvGrid);
		day = cal.get(Calendar.DAY_OF_WEEK);
		// Static bound shared by all instances; onScroll refuses a forward step once gCurSlot + 1
		// exceeds totalSlots - 1, for example at slot 671.
		totalSlots = 672;
	}

	/**
	 * Never consumes touches, so this view moves only through scrollBy and smoothScrollTo calls
	 * and not by dragging.
	 */
	public boolean onTouchEvent(MotionEvent ev){
		return false;
	}
	
	@Override
	public void onClick(View arg0) {
	}
	
	public boolean onInterceptTouchEvent(MotionEvent motionEvent){
		// The superclass call runs first so its own drag tracking sees every event, even when this
		// method then declines.
		super.onInterceptTouchEvent (motionEvent);
		if (mTVGrid==null){
			mTVGrid= (TVGrid) mActivity.findViewById(R.id.tvGrid);        	
		}
		// When grid movement is not HORIZONTAL nothing is intercepted; otherwise the gesture
		// detector's result decides.
		if(mTVGrid.GRID_MOVEMENT_DIRECTION != TVGrid.HORIZONTAL){  //Only vertical scrolling of the grid is allowed
    		return false;
    	}
		return mGestureDetector.onTouchEvent(motionEvent);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null)
		{
			mScrollListener.onScrollChanged(this, l, t, oldl, oldt, mPast);
		}
	}
	  
public static int totalSlots = 0;
	class HorizontalScrollDetector extends GestureDetector.SimpleOnGestureListener
	{
		public boolean onDown(MotionEvent e) {
			if (mTVGrid==null){
				mTVGrid= (TVGrid) mActivity.findViewById(R.id.tvGrid);        	
			}
			// Arms the next ScrollManager sync, which handles only the first scroll change after a
			// down event.
			mTVGrid.newDownEvent = true;
			return super.onDown(e);
		}
		
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			String methodName="HorizontalScrollDetector[onScroll]";
			boolean bCapture = false;
			try {
				// A mostly vertical move returns false so that the vertical scroller can take it.
				if (Math.abs(distanceY) > Math.abs(distanceX))
					return bCapture;
				
				if (mTVGrid.newDownEvent)
				{
					// Dragging back at the first ahead slot, or forward at the slot just before it
					// while in the past, resets the grid instead of stepping; distanceX is
					// positive when the finger moves left.
					if (distanceX < 0 &&  TVGridUtils.gCurSlot == TVGridUtils.gFirstSlot && mTVGrid.newDownEvent && !TVGridUtils.inPast)
					{
						mTVGrid.positionTVGrid(0,0,0, TVGrid.SCROLL_GRID.GLOBAL_RESET);
						
					}
					else if (distanceX > 0 && TVGridUtils.gCurSlot == TVGridUtils.gFirstSlot - 1 && mTVGrid.newDownEvent && TVGridUtils.inPast)
					{
						mTVGrid.positionTVGrid(0, 0, 0, TVGrid.SCROLL_GRID.GLOBAL_RESET);
						
					}
					else
					{						
						if (distanceX > 0)
						{
							forwardScroll = true;
							if (TVGridUtils.gCurSlot+1 > (totalSlots-1)){
								return bCapture;
							}
						}
						else
						{
							forwardScroll = false;
							// Returning true consumes the backward drag without moving while the
							// archive adjustment is pending.
							if(mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX){ // Don't let the user scroll backwards while the archive drop is in progress.
								return true;
							}
						}
						if (!msync)
						{						
							msync = true;
							countDownTimer.start();
							
						}
					}
					
				}
				bCapture = true;
			} catch(Exception e) {
				// On any exception the error is logged and false is returned, so the gesture is
				// left unconsumed.
				Logging.e(TAG, methodName, "error while moving grid",e);	
				Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
			}
			return bCapture;
		}
	}	
	
	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
	}
	
	@Override
	public void setScrollListener(ScrollListener scrollListener)
	{
		mScrollListener = scrollListener;
	}
	
	@Override
	public ScrollListener getScrollListener() 
	{
		return mScrollListener;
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
