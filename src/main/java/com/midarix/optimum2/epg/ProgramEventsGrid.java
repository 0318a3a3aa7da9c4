/*
 * A custom View that draws one day's column of program events in the TV guide grid and turns
 * touches on it into event taps and selections. Layout state comes from TVGridUtils static fields
 * (current day, slot, channel, widths); channel and event data come from the TVGrid found in the
 * hosting activity through its mCalc. onDraw paints a loading placeholder for each visible row,
 * then hands each channel's events to its picture object to draw within a horizontal window,
 * s_left to s_right. onTouch records the touch-down point and feeds the gesture detector:
 * show-press marks the event under the finger, scrolling clears that mark, and a click selects the
 * event at the recorded point. The context must be an Activity whose layout holds R.id.tvGrid,
 * because the constructor casts it and looks that view up.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import com.midarix.optimum2.common.ModuleId;

public class ProgramEventsGrid extends View implements View.OnClickListener, View.OnTouchListener {

    private final String TAG = "ProgramEventsGrid";
    /**
     * Shared grid owner; its mCalc, mPainter, mDBAssistant and flags are read on every draw and
     * tap.
     */
    private TVGrid mTVGrid;

    /**
     * Passed unchanged to eventDrawingComputations on each draw.
     */
    private boolean mPast = false;
    /**
     * Index into mCalc.guides and dbStore, and compared against TVGridUtils.gCurDay to decide
     * whether this column draws events at all.
     */
    private int mDay = 0;
    public boolean mDrawn = false;
    /**
     * Re-entry guard for onDraw; it must be cleared on every path that passed the guard, or later
     * draws return at once.
     */
    public boolean mIsDrawing = false;
    private Activity mActivity;
    Rect programSelection = new Rect();
    /**
     * Last ACTION_DOWN position in view pixels; onClick and setTapState read it because those
     * callbacks receive no coordinates.
     */
    float mDownX = 0;
    float mDownY = 0;
    private GestureDetector mGestureDetector;


    public ProgramEventsGrid(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        CommonConstructor(context);
    }

    public ProgramEventsGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        CommonConstructor(context);
    }

    public ProgramEventsGrid(Context context)
    {
        super(context);
        CommonConstructor(context);
    }

    /**
     * Casting the context means any non-Activity context throws ClassCastException here; the view
     * listens to its own clicks and touches.
     */
    private void CommonConstructor(Context context)
    {
        mActivity = (Activity)context;
        setOnClickListener(this);
        this.setOnTouchListener(this);

        mTVGrid = (TVGrid) mActivity.findViewById(R.id.tvGrid);
    	mGestureDetector = new GestureDetector(new ProgramEventsGestureListener());
    }



    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String methodName = "ProgramEventsGrid onDraw";
        int s_right, s_left;

        //ensures no duplication of drawing
        if (mIsDrawing)
            return;

        if (!mTVGrid.mInitialized)
        {
            return;
        }

        if(mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_FOUND) {
            Logging.e(TAG,"onDraw","Forced GPU rendering issue- SKIP DRAWING");
            return;
        }

        mIsDrawing = true;

        if (!mDrawn)
        {
            // Initial positioning runs only from day 0 and only once across all columns, because
            // TVGridUtils.positioned is static.
            if (mDay == 0 && (TVGridUtils.positioned == false))
            {
                mTVGrid.setInitialPositions();
                TVGridUtils.positioned = true;
            }
            mDrawn = true;
            TVGridUtils.mCheckForHelpOverlay = true;
        }

        s_left = 0;
        // By default the draw window spans the whole day.
        s_right = TVGridUtils.gDayWidth;



        // Only the current day's column draws events, plus the previous or next day when their
        // refresh flags are set; any other column stays blank.
        if (mDay == TVGridUtils.gCurDay || (TVGridUtils.gRefreshPrevious && mDay == TVGridUtils.gCurDay - 1) || (TVGridUtils.gRefreshNext && mDay == TVGridUtils.gCurDay + 1))
        {
        	try
            {
	            if (mDay == TVGridUtils.gCurDay)
	            {
	                // Example: gCurSlot 50, mDay 1, 48 slots per day, slot width 100 gives
	                // (50-48)*100 = 200; a small screen sets s_right to 300, and widening moves
	                // s_left to 100.
	                s_left = (int) ((TVGridUtils.gCurSlot - mDay * TVGridUtils.gSlotsPerDay) * TVGridUtils.gSlotWidth);

                    if(Utils.isLargeScreen) {
                        s_right = (int) (s_left + 4 * TVGridUtils.gSlotWidth);
                    } else {
                        s_right = (int) (s_left + 1 * TVGridUtils.gSlotWidth);
                    }

	                //Widen picture to get it to be drawn
	                s_left -= (1.0F*TVGridUtils.gSlotWidth);
	                
	            }
	            

	            if (TVGridUtils.gRefreshPrevious && mDay == TVGridUtils.gCurDay - 1)
	            {
                    // For the previous day only the last 2 slots (6 on large screens) are redrawn;
                    // with a day width of 4800 and slot width 100, that is 4600 to 4800.
                    s_right = TVGridUtils.gDayWidth;

                    if(Utils.isLargeScreen) {
                        s_left = (int) (s_right - 6 * TVGridUtils.gSlotWidth);
                    } else {
                        s_left = (int) (s_right - 2 * TVGridUtils.gSlotWidth);
                    }
	            }
	
	            if (TVGridUtils.gRefreshNext && mDay == TVGridUtils.gCurDay + 1)
	            {
	                // For the next day only the first 2 slots (6 on large screens) are redrawn.
	                s_left = 0;
                    if(Utils.isLargeScreen) {
                        s_right = (int) (s_left + 6 * TVGridUtils.gSlotWidth);
                    } else {
                        s_right = (int) (s_left + 2 * TVGridUtils.gSlotWidth);
                    }
	            }



	            if (s_left < 0)
	                s_left = 0;
	
	            // At the first slot s_left is recomputed from gCurSlot without the one-slot
	            // widening or the clamp above, whichever day case was taken.
	            if (TVGridUtils.gCurSlot == TVGridUtils.gFirstSlot)
	            {
	                s_left = (int) ((TVGridUtils.gCurSlot - mDay * TVGridUtils.gSlotsPerDay) * TVGridUtils.gSlotWidth);
	            }


	            int listSize = mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.size();
	
	            int masterChannelSize = mTVGrid.mCalc.masterChannels.size();
	
	            // While the guide loads only placeholders are drawn; mIsDrawing is cleared first
	            // because this return bypasses the reset at the end.
	            if (mTVGrid.epgLoading == true)
	            {
	            	drawEmptyGrid(canvas);

                    mIsDrawing = false;
	                return;
	            }

                if(TVGridUtils.gDstOffIndex != -1) {
                    drawEmptyGrid(canvas);
                }
	            // Compute event locations and draw each event
	            for (int i = TVGridUtils.gCurChannel; i <= TVGridUtils.gCurChannel + TVGridUtils.gVisibleRowSetSize; i++)
	            {
	
	                // The loop runs one row past gVisibleRowSetSize. When it reaches the index
	                // just past the last channel, the guideGrid bottom margin is set to the
	                // drawer's height, or the handle's height when the drawer is closed.
	                if(i == (mTVGrid.mCalc.masterChannels.size()))
	                {
	                	LinearLayout llay = (LinearLayout) mActivity.findViewById(R.id.guideGrid);
	                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llay.getLayoutParams();
	
	
	                	int heightDrawer = 0;
	                	if (mTVGrid.mActivity.drawer.isOpened())
	                	{
	                		Rect rect = TVGridUtils.locateView(mTVGrid.mActivity.drawer);
	                		heightDrawer = rect.height();
	                	}
	                	else
	                	{
	                		View viewDrawer = mActivity.findViewById(R.id.handle);
	                		Rect rect = TVGridUtils.locateView(viewDrawer);
	                		heightDrawer = rect.height();
	                	}
	                		
	                	params.setMargins(0, 0, 0, heightDrawer);
	                	
	                	llay.setLayoutParams(params);
	                }
	
	                // On the last channel's row the margin is reset to zero; because i rises, a
	                // pass covering both rows ends with the drawer margin.
	                if(i == (mTVGrid.mCalc.masterChannels.size()-1))
	                {
	                	LinearLayout llay = (LinearLayout) mActivity.findViewById(R.id.guideGrid);
	                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llay.getLayoutParams();
	
	                	
	                	params.setMargins(0, 0, 0, 0);
	                	
	                	llay.setLayoutParams(params);
	                }
	
	                // Out-of-range rows are skipped only after the margin handling, which needs i
	                // equal to the list size.
	                if(	i < 0 || 
	                	i >= masterChannelSize)
	                	continue;
	                
	                Rect dest = new Rect();
	                dest.left = 0;
	                dest.right = TVGridUtils.gDayWidth;
	                // Example: row 3 with slot height 80 gives a rectangle from 240 to 320.
	                dest.top = (int) (i * TVGridUtils.gSlotHeight);
	                dest.bottom = (int) (dest.top + TVGridUtils.gSlotHeight);
	
	                
	                
	                // The placeholder goes under every valid row, so rows whose events are not
	                // drawn still show it.
	                canvas.drawPicture(mTVGrid.mPainter.mLoadingPicture, dest);

                    // While turbo scrolling on small screens only the loading placeholder is drawn
                    if (mTVGrid.gTurboScrolling && !Utils.isLargeScreen) continue;

	                int index;
	                
	                // The guide's per-channel lists are matched by channelId, not by row position;
	                // -1 means this day has no entry for the channel.
	                index = mTVGrid.mCalc.guides[mDay].channelEvents.channelId.indexOf(mTVGrid.mCalc.masterChannels.get(i).channelId);
	                
	                String callsign = mTVGrid.mCalc.masterChannels.get(i).callSign;
	                
	                if(index != -1)
	                {
		                if (listSize > index && mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.get(index).pics.size() > 0)
		                {
		                    mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.get(index).eventDrawingComputations(canvas,i,s_left,s_right, callsign, mPast);
		                }
		                else
		                {
                            // When the day's data file is missing, the error is shown and the loop
                            // stops, so the remaining rows keep only the placeholder.
                            if(mTVGrid.mDBAssistant.dbStore[mDay].fileNotFound) {
                                mTVGrid.showGuideDataLoadError();
                                break;
                            }
		                }
	                }
	                else
	                {
                        if(mTVGrid.mDBAssistant.dbStore[mDay].fileNotFound) {
                            break;
                        }
	                }
	            }
            } catch (UnsupportedOperationException e) {
                // UnsupportedOperationException from drawing is treated as forced GPU rendering;
                // the flag makes every later onDraw return at the check near the top.
                mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_FOUND;
                mTVGrid.showMsgForHrdwareAcceleration();
                Logging.e(TAG, "onDraw", "Forced GPU rendering issue");
            }
            catch (Exception e)
            {
                // Other exceptions are only logged; execution falls through so mIsDrawing is still
                // cleared below.
                Logging.e(TAG, methodName, "Exception occurred.", e);

                Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
                        OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
            }
        }

        mIsDrawing = false;
    }

    /**
     * Paints the placeholder over every visible row without checking the channel count. Its width
     * is gSlotsPerDay + 2 slots, so it can be wider than gDayWidth.
     */
    private void drawEmptyGrid(Canvas canvas) {

        for (int i = TVGridUtils.gCurChannel; i <= TVGridUtils.gCurChannel + TVGridUtils.gVisibleRowSetSize; i++)
        {

            Rect dest = new Rect();
            dest.left = 0;
            dest.right = (int) (TVGridUtils.gSlotWidth * (TVGridUtils.gSlotsPerDay + 2));
            dest.top = (int) (i * TVGridUtils.gSlotHeight);
            dest.bottom = (int) (dest.top + TVGridUtils.gSlotHeight);



            canvas.drawPicture(mTVGrid.mPainter.mLoadingPicture, dest);
        }
    }

    @Override
    public void onClick(View v) {

        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.GuideProgram_Tapped.toString());

        String methodName = "ProgramEventsGrid onClick";
        // Example: mDownY 250 with slot height 80 gives channel row 3 and row top yPos 240.
        int channelNo = (int) Math.floor(mDownY / TVGridUtils.gSlotHeight);
        float xPos = mDownX;
        int yPos = (int) (channelNo * TVGridUtils.gSlotHeight);

        try
        {
	        if(	channelNo >= 0 && 
	        	channelNo < mTVGrid.mCalc.masterChannels.size())
	        {	
	        	
	
	        	// Any earlier tap or selection state in mCalc is cleared, and the grid redrawn,
	        	// before the new event is chosen.
	        	mTVGrid.mCalc.eventIdClicked = -1;
	        	mTVGrid.mCalc.eventIdChannelNo = -1;
	        	mTVGrid.mCalc.eventIdCallsign = "";
	        	mTVGrid.mCalc.eventChannelNoTapped = -1;
	        	mTVGrid.invalidate();
	        
	      
	
		        int channelNumber = mTVGrid.mCalc.masterChannels.get(channelNo).channelId;
		        
		        int index = mTVGrid.mCalc.guides[mDay].channelEvents.channelId.indexOf(mTVGrid.mCalc.masterChannels.get(channelNo).channelId);
		        
		        // The index is bounds-checked against channelPictures because channelId and
		        // channelPictures are separate lists.
		        if((index >= 0)	&& (index < mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.size()))
		        {
			        if (index != -1 && mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.get(index).pics.size() > 0)
			        {
			        	
			        	if (mTVGrid.gTurboScrollVisible)
			        	{
			        		// The turbo scroll overlay is dismissed before selecting, but only
			        		// when the channel has events.
			        		mTVGrid.dismissTurbo();
			        	}
			        	// SelectPictureAt receives x in this view's coordinates and the top of the
			        	// tapped row, plus the day and channel identity.
			        	mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.get(index).SelectPictureAt(xPos, yPos,mDay,channelNumber, mTVGrid.mCalc.masterChannels.get(channelNo).callSign, mTVGrid.mCalc.masterChannels.get(channelNo).channelNumber);
			
			            // In the past view the right programs layout is redrawn, otherwise the
			            // left one; setTapState invalidates the opposite side.
			            if (TVGridUtils.inPast) {
			                mTVGrid.mRightProgramsLayout.invalidate();
			            } else
			                mTVGrid.mLeftProgramsLayout.invalidate();
			            this.invalidate();
			
			        }
		        }
	        }
        }
        catch (Exception e)
        {
        	Logging.e(TAG, methodName, "Exception ", e);
        	

            Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
        	
        	CrashlyticsHelper.logException(e);
        }
    }
    

	public boolean isPast() {
		return mPast;
	}

	public void setPast(boolean mPast) {
		this.mPast = mPast;
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int mDay) {
		// Choose the day before the first draw, because the one-time setup in onDraw depends on
		// mDay.
		this.mDay = mDay;
	}

    // ----------------------------------------------------------------------------
    //
    //  @Description
    //      Feeds touches to the gesture detector and records the touch-down location.
    //
    //  @Parameters
    //      View v      - Touched view.
    //      MotionEvent - User's touch activity.
    //
    //  @Return
    //      boolean     - Result of the default touch handling
    //
    // ----------------------------------------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The detector sees every event before the down point is recorded; onShowPress fires after
        // a delay, so by then mDownX and mDownY hold this touch.
        mGestureDetector.onTouchEvent(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Capture touch location.
            	mDownX = event.getX();
            	mDownY = event.getY();
                break;
            }

            default:
                break;
        }
        
        // The default View handling runs here, and that is what delivers onClick after a tap.
        return super.onTouchEvent(event);
    }


    // ----------------------------------------------------------------------------
    //
    //  @Description
    //      Sets the tap state on show-press and resets it when scrolling
    //
    // ----------------------------------------------------------------------------
    class ProgramEventsGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Show-press fires when a finger rests briefly without moving, and marks the event under
         * it as tapped.
         */
        public void onShowPress (MotionEvent e) {
        	super.onShowPress(e);
        	setTapState();
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	// Any scroll clears the tap mark so a drag does not leave an event highlighted.
        	resetTapState();
        	return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Marks the event under the recorded touch in the same way onClick finds it, but through
     * tapPictureAt using x only, and redraws.
     */
    private void setTapState() {
    	
    	String methodName = "ProgramEventsGrid setTapState";
    	
    	int channelNo = (int) Math.floor(mDownY / TVGridUtils.gSlotHeight);

    	try
        {
            if(	channelNo >= 0 &&
            	channelNo < mTVGrid.mCalc.masterChannels.size())
            {
            	
            	int index = mTVGrid.mCalc.guides[mDay].channelEvents.channelId.indexOf(mTVGrid.mCalc.masterChannels.get(channelNo).channelId);
            	if(index != -1)
            	{
					if (    index >= 0
							&& index < mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.size())
					{
			        	if (mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.get(index).pics.size() > 0)
			        	{
			        		// The callsign is stored in mCalc before tapPictureAt so the tapped
			        		// event's channel is known when the grid redraws.
			        		mTVGrid.mCalc.eventIdCallsign = mTVGrid.mCalc.masterChannels.get(channelNo).callSign;
			        		mTVGrid.mCalc.guides[mDay].channelEvents.channelPictures.get(index).tapPictureAt(mDownX);
		
			        		if (TVGridUtils.inPast)
			        		{
			        			mTVGrid.mLeftProgramsLayout.invalidate();
			        		}
			                else
			                {
			                	mTVGrid.mRightProgramsLayout.invalidate();
			                }
			        	}
		        		// This column is redrawn whenever the channel index is valid, even if that
		        		// channel has no events.
		        		this.invalidate();	
					}
					
            	}
            }
    	}
        catch (Exception e)
        {
        	Logging.e(TAG, methodName, "Exception: ", e);

            Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
        	CrashlyticsHelper.logException(e);
        }
    }
    
    private void resetTapState()
    {
    	// mCalc reports whether any tap state was actually cleared; the view is redrawn only in
    	// that case, which avoids a redraw on every scroll step.
    	boolean invalidate = mTVGrid.mCalc.resetTapState();
    	if (invalidate)
    	{
    		this.invalidate();
    	}
    }
}
