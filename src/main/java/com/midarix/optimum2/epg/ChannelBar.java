/*
 * Draws the guide's channel column and turns taps on it into a channel details popup. Rows are
 * painted at absolute offsets of i * gSlotHeight, so a Y position in view coordinates divided by
 * the slot height gives the channel index directly; onDraw, onClick and setTapState all rely on
 * this. Each touch goes through onTouch, which records the down Y and feeds the gesture detector.
 * A show-press marks that row as tapped, while moves and scrolls clear the mark and set mOnScroll
 * so the following click is dropped. The popup lives in a static field so the static
 * closeChannelPopup can dismiss it.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import com.midarix.optimum2.common.ModuleId;

public class ChannelBar extends View implements View.OnClickListener,
        View.OnTouchListener {

    private final String TAG = "ChannelBar";
    /**
     * The most recently opened channel popup, shared by every instance so that the static
     * closeChannelPopup can reach it.
     */
    private static ChannelInfo chnInfo;
    /**
     * Set by any horizontal-listener scroll and cleared on each down event; while true, the next
     * onClick only clears it and returns.
     */
    public boolean mOnScroll = false;
    /**
     * X of the down event of the last scroll let through; e1 stays the same for the whole gesture,
     * so after the first onScroll call the rest return false early.
     */
    private float mScrollstartX1 = 0;
    private Context mContext;
    public TVGrid mTVGrid;
    /**
     * Y of the latest down event in this view's coordinates; onClick and setTapState turn it into
     * a row index.
     */
    private float mDownY = 0;
    Activity mActivity;

    /**
     * Guard that makes a nested onDraw call a no-op while a draw is still running.
     */
    public boolean mIsDrawing = false;
    private GestureDetector mGestureDetector;
    public ChannelBar(Context context) {
        super(context);
        commonConstructorRoutine(context);
    }

    public ChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonConstructorRoutine(context);
    }

    public ChannelBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonConstructorRoutine(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String methodName = "ChannelBar onDraw";
        // Nothing is drawn until the grid exists and has finished initializing.
        if (mTVGrid == null || !mTVGrid.mInitialized)
            return;
        
        // Three-state check on the grid's shared field: it starts as NOT_DETECTED and is tested
        // only on the first draw. A hardware-accelerated canvas switches it to FOUND, which shows
        // a message and skips this draw and every later one; otherwise it becomes NOT_FOUND and
        // the check is not repeated.
        if (mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_FOUND) {
            Logging.e(TAG, "onDraw", "Forced GPU rendering issue- SKIP DRAWING");
            return;
        } else {
            if (mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_NOT_DETECTED) {
                if (Utils.isHardwareAccelerationEnabled(canvas)) {
                    mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_FOUND;
                    mTVGrid.showMsgForHrdwareAcceleration();
                    return;
                }
                mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_NOT_FOUND;
            }
        }
        
        if (!mIsDrawing) {
            mIsDrawing = true;
            try {
                Rect target = null;
                // The bounds are inclusive, so gRowSetSize + 1 rows are drawn; with gCurChannel 10
                // and gRowSetSize 8 these are rows 10 through 18.
                for (int i = TVGridUtils.gCurChannel; i <= TVGridUtils.gCurChannel + TVGridUtils.gRowSetSize; i++) {
                    target = new Rect();
                    target.left = 0;
                    target.right = (int) TVGridUtils.gChannelSlotWidth;
    
                    // Row tops are absolute, for example slot height 60 puts row 10 at 600 to 660.
                    target.top = (int) (i * TVGridUtils.gSlotHeight);
                    target.bottom = (int) (target.top + TVGridUtils.gSlotHeight);
                    
                    // While the guide is loading, the empty picture is drawn even for rows outside
                    // the channel list, because this test comes before the range check.
                    if (mTVGrid.epgLoading) {
                        canvas.drawPicture(mTVGrid.mPainter.mChannelEmptyPicture, target);
                        continue;
                    }

                    //If i is between the channelId range list
                    if (i < 0 || i >= mTVGrid.mCalc.masterChannels.size())
                        continue;

                    if (mTVGrid.gTurboScrolling) {
                        canvas.drawPicture(mTVGrid.mPainter.mChannelEmptyPicture, target);
                        continue;
                    }

                    int chNo = mTVGrid.mCalc.masterChannels.get(i).channelNumber;

                    // A clicked channel takes priority over a tapped one; the tapped picture comes
                    // from setTappedChannel on the calculator.
                    if (chNo == mTVGrid.mCalc.channelNoClicked) {
                        canvas.drawPicture(mTVGrid.mCalc.masterChannels.get(i).selected_pic, target);
                    } else if (chNo == mTVGrid.mCalc.eventChannelNoTapped) {
                        canvas.drawPicture(mTVGrid.mCalc.setTappedChannel(mTVGrid.mCalc.masterChannels.get(i)), target);
                    } else {
                        canvas.drawPicture(mTVGrid.mCalc.masterChannels.get(i).pic, target);
                    }
    
                }
            } catch (UnsupportedOperationException e) {
                // This exception is handled the same way as detecting acceleration up front: the
                // state is set to FOUND so that later draws skip.
                mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_FOUND;
                mTVGrid.showMsgForHrdwareAcceleration();
                Logging.e(TAG, "onDraw", "Forced GPU rendering issue");
            } catch (Exception e) {
                Logging.e(TAG, methodName, "Exception: ", e);
                Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
                        OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
                CrashlyticsHelper.logException(e);
            }
            // Reached after either catch, so a failed draw does not leave the guard set.
            mIsDrawing = false;
        }
    }

    /**
     * The context must be an Activity, otherwise the cast throws; mTVGrid is null when the
     * activity has no view with that id, and onDraw and onClick check for that.
     */
    private void commonConstructorRoutine(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        this.setOnClickListener(this);
        this.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(new ProgramEventsGestureListener());
        mTVGrid = (TVGrid) ((Activity) mContext).findViewById(R.id.tvGrid);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and onClick can fire.
        determineUpDownPositions(event);
        return false;
    }
    
    private void determineUpDownPositions(MotionEvent event) {
        // DOWN records the Y and clears the scroll flag for the new gesture; MOVE clears any tap
        // highlight. Every event is then passed to the gesture detector.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = event.getY();
            mOnScroll = false;
            break;
        case MotionEvent.ACTION_MOVE:
            resetTapState();
            break;
        }
        mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // A scroll during this gesture cancels the click, and clearing the flag affects only this
        // one click.
        if (mOnScroll) {
            mOnScroll = false;
            return;
        }

        String methodName = "ChannelBar onClick";
        try {
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Guide_ChannelMoreInfo.toString());

            if (mTVGrid == null) {
                // Passing -1 with a null grid makes displayChannelInformation show the G104 error
                // dialog.
                displayChannelInformation(-1, false, "");
                return;
            }
            // For example, mDownY 250 with slot height 60 gives floor(4.17) = 4.
            int index = (int) Math.floor(mDownY / TVGridUtils.gSlotHeight);

            if (index < 0 || index >= mTVGrid.mCalc.masterChannels.size())
                return;

            TVGridUtils.Channel chn = mTVGrid.mCalc.masterChannels.get(index);
            // The row becomes the clicked channel, and the event selection and tap mark are
            // cleared so that onDraw highlights only this row.
            mTVGrid.mCalc.channelNoClicked = chn.channelNumber;
            mTVGrid.mCalc.eventIdClicked = -1;
            mTVGrid.mCalc.eventIdChannelNo = -1;
            mTVGrid.mCalc.eventIdCallsign = "";
            mTVGrid.mCalc.eventChannelNoTapped = -1;
            mTVGrid.invalidate();


            int selectedChannelId = chn.channelId;
            String callSign = chn.callSign;
            boolean blocked = chn.blocked;
            // The call sign and channel id are copied into CheckPin's static fields before the
            // popup opens.
            CheckPin.callSign = callSign;
            CheckPin.tribuneID = selectedChannelId;

            displayChannelInformation(selectedChannelId, blocked, callSign);
        } catch (Exception e) {
            Logging.e(TAG, methodName, "Error in channelbar click..", e);
            Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
            CrashlyticsHelper.logException(e);
        }
    }

    /**
     * With a grid present, this replaces the static popup with a new ChannelInfo, sends a
     * page-view event, and opens the popup for the clicked channel number. It then schedules
     * removingHighlightState on the grid 1000 ms later on the current thread's looper. Without a
     * grid it shows an error dialog sized to the display width.
     */
    public void displayChannelInformation(int selectedChannelId, boolean wasBlocked, String callSign) {
        if (mTVGrid != null) {
            chnInfo = new ChannelInfo(mContext);
            OmnitureData.send(OmnitureData.PageNameEnum.GuideNtwrkPane + " | MoreInf", mContext, OptimumApplication.getInstance());
            chnInfo.displayChannelPopup(mContext, selectedChannelId, mTVGrid.mCalc.channelNoClicked, callSign, wasBlocked, mTVGrid);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mTVGrid.removingHighlightState();

                }
            }, 1000);
        } else {
            ErrorDialog errDialog = new ErrorDialog((Activity) mContext, "Unable to retrieve Channel Information. Please try later. (Error G104)", PopupType.EPG, 200,((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth(), 1);
            Dialog errorDialogHolder = errDialog.createBlankDialog();
            errorDialogHolder.show();

        }
    }

    /**
     * Closes the popup and clears the reference, so a second call does nothing.
     */
    public static void closeChannelPopup() {
        if (chnInfo != null) {
            chnInfo.closePopup();
            chnInfo = null;
        }
    }

    class ProgramEventsGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            setTapState();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean flag = true;
            // This is set before any early return, so every scroll reaching this listener
            // suppresses the click.
            mOnScroll = true;

            if (mScrollstartX1 == e1.getX()) {
                return false;
            }

            mScrollstartX1 = e1.getX();
            resetTapState();

            String methodName = "HorizontalScrollDetector[onScroll]";
            try {
                /*if TVG scroll is more towards y-axis, instead of scrolling TVG, treat this event as a vertical scroll gesture*/
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return false;
                }

                // Returns true without moving the grid when the grid reports no new down event.
                if (!mTVGrid.newDownEvent) {
                    return flag;
                } else {
                    // A negative distanceX while at the first slot and not in the past, or a
                    // positive distanceX at the slot before the first while in the past, resets
                    // the grid globally.
                    if (distanceX < 0 && TVGridUtils.gCurSlot == TVGridUtils.gFirstSlot
                            && mTVGrid.newDownEvent && !TVGridUtils.inPast) {
                        mTVGrid.positionTVGrid(0, 0, 0, TVGrid.SCROLL_GRID.GLOBAL_RESET);
                        return flag;
                    } else if (distanceX > 0 && TVGridUtils.gCurSlot == (TVGridUtils.gFirstSlot - 1)
                            && mTVGrid.newDownEvent && TVGridUtils.inPast) {
                        mTVGrid.positionTVGrid(0, 0, 0, TVGrid.SCROLL_GRID.GLOBAL_RESET);
                        return flag;
                    } else if (distanceX > 0) {
                        // Scrolling forward stops at the last slot; with totalSlots 48 and
                        // gCurSlot 47, 48 > 47 returns false.
                        if (TVGridUtils.gCurSlot + 1 > ProgramEventsScrollView.totalSlots - 1)
                            return false;
                    } else {
                        if (mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Logging.e(TAG, methodName, "error while moving grid", e);
                Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
                        OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
                CrashlyticsHelper.logException(e);
                // After logging, the result is left to the base listener.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            return flag;
        }

    }

    /**
     * Uses the same row arithmetic as onClick, records that row's channel number as tapped, and
     * redraws the grid even when the index is out of range… only when the index is in range,
     * because an out-of-range index returns first.
     */
    private void setTapState() {
        int index = (int) Math.floor(mDownY / TVGridUtils.gSlotHeight);

        if (index < 0 || index >= mTVGrid.mCalc.masterChannels.size())
            return;

        TVGridUtils.Channel chn = mTVGrid.mCalc.masterChannels.get(index);
        if (chn != null) {
            mTVGrid.mCalc.eventChannelNoTapped = chn.channelNumber;
            Logging.d(TAG, "setTapState", "Tapping : " + mTVGrid.mCalc.eventChannelNoTapped);
        }
        mTVGrid.invalidate();
    }

    /**
     * Clears the tap mark on the calculator and redraws through the grid's channel bar reference
     * rather than this view directly.
     */
    private void resetTapState() {
        mTVGrid.mCalc.resetChannelNoTapState();
        mTVGrid.mVsvChannelBar.invalidate();
    }
}
