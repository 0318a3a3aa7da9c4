/*
 * Classifies each scroll step over the guide by comparing the absolute distances, and stores
 * VERTICAL, HORIZONTAL or NO_MOVEMENT on the TVGrid. Equal distances such as 5 and -5 give
 * NO_MOVEMENT. onDown arms newDownEventForTurbo, so on large screens turbo scroll starts at most
 * once per gesture, on its first vertical step, and not while an error dialog shows. onScroll
 * returns false, so it never consumes the event.
 */
package com.midarix.optimum2.epg;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.midarix.optimum2.utility.Utils;

class GuideMotionDetector extends GestureDetector.SimpleOnGestureListener {
    
    TVGrid mTVGrid;

    public GuideMotionDetector(TVGrid tVGrid) {
        mTVGrid = tVGrid;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            // Y축 방향으로 움직이기 때문에 VERTICAL 설정 
            mTVGrid.GRID_MOVEMENT_DIRECTION = TVGrid.VERTICAL;
            if (Utils.isLargeScreen && mTVGrid.newDownEventForTurbo) {
                if (!mTVGrid.showingErrorDialog) {
                    mTVGrid.invokeTurboScroll();
                }
                mTVGrid.newDownEventForTurbo = false;
            }
        } else if (Math.abs(distanceY) < Math.abs(distanceX)) {
            mTVGrid.GRID_MOVEMENT_DIRECTION = TVGrid.HORIZONTAL;
        } else {
            mTVGrid.GRID_MOVEMENT_DIRECTION = TVGrid.NO_MOVEMENT;
        }

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // While the turbo scroll bar is visible, no turbo is armed and no starting offset is
        // taken.
        if (!mTVGrid.gTurboScrollVisible) {
            mTVGrid.newDownEventForTurbo = true;

            if (!mTVGrid.scrollInProgress)
                mTVGrid.initialScrollY = (int) (TVGridUtils.gCurChannel * TVGridUtils.gSlotHeight);
        }
        return super.onDown(e);
    }
}
