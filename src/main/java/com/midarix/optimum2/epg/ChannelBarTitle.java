/*
 * Draws the guide's date header above the channel column and opens a date/time picker list when
 * tapped. The TVGrid is looked up by id at construction and again in onDraw and onClick if it is
 * still null; both methods do nothing until the grid is initialized. onDraw runs the same
 * forced-GPU check as the channel bar, through the grid's shared hardwareAccelerationUsed state,
 * before painting the header picture.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.midarix.optimum2.common.PopupDateTimePicker;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class ChannelBarTitle extends View implements View.OnClickListener {
    public Context mContext;
    public Activity mActivity;
    PopupDateTimePicker dateTimePicker;
    private final String TAG = "ChannelBarTitle";
    private TVGrid mTVGrid;

    public ChannelBarTitle(Context context) {
        super(context);
        commonConstructorRoutine(context);
    }

    public ChannelBarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonConstructorRoutine(context);
    }

    public ChannelBarTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonConstructorRoutine(context);
    }

    public void commonConstructorRoutine(Context context) {
        this.setWillNotCacheDrawing(true);
        // Clearing the will-not-draw flag makes the framework call onDraw for this view.
        this.setWillNotDraw(false);
        mContext = context;
        mActivity = (Activity) context;
        this.setOnClickListener(this);
        dateTimePicker = new PopupDateTimePicker(mContext);
        mTVGrid = (TVGrid) mActivity.findViewById(R.id.tvGrid);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            if (mTVGrid == null)
                mTVGrid = (TVGrid) mActivity.findViewById(R.id.tvGrid);

            if (!mTVGrid.mInitialized)
                return;

            if (mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_FOUND) {
                Logging.e(TAG, "onDraw", "Forced GPU rendering issue- SKIP DRAWING");
                return;
            } else {
                // NOT_DETECTED is tested once; the first draw settles the state to FOUND, which
                // skips all drawing, or to NOT_FOUND.
                if (mTVGrid.hardwareAccelerationUsed == TVGrid.FORCED_GPU_RENDERING_NOT_DETECTED) {
                    if (Utils.isHardwareAccelerationEnabled(canvas)) {
                        mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_FOUND;
                        mTVGrid.showMsgForHrdwareAcceleration();
                        return;
                    }
                    mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_NOT_FOUND;
                }
            }

            // The header picture is drawn at the canvas origin at its recorded size, with no
            // target rectangle.
            canvas.drawPicture(mTVGrid.mGuideDateHeader.getHeaderPic());
        } catch (UnsupportedOperationException e) {
            mTVGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_FOUND;
            mTVGrid.showMsgForHrdwareAcceleration();
            Logging.e(TAG, "onDraw", "Forced GPU rendering issue");
        }
    }

    @Override
    public void onClick(View v) {

        if (mTVGrid == null)
            mTVGrid = (TVGrid) mActivity.findViewById(R.id.tvGrid);

        if (!mTVGrid.mInitialized)
            return;

        // The header is refreshed before invalidate so that the redraw paints the updated picture,
        // and then the picker list is shown.
        mTVGrid.mGuideDateHeader.refreshHeader(true);
        this.invalidate();
        dateTimePicker.displayDateTimeList();
    }
}
