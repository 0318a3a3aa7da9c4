package com.midarix.optimum2.epg;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.midarix.optimum2.pojo.ChannelComponent;
import com.zentano.unity.mobile.R;

public class TurboScrollTouchListener implements View.OnTouchListener {

	private TVGrid mTVGrid;	
	private final int START_DRAGGING = 0;
	private final int STOP_DRAGGING = 1;
	private int status;
	public int mTubroMarkerPosition = 100;
	
	public TurboScrollTouchListener(TVGrid tvGrid) {
		this.mTVGrid = tvGrid;		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch restarts the turbo dismiss timer, even for views this listener does not
		// handle.
		mTVGrid.reset_handler(mTVGrid.turboDismisserRunnable, mTVGrid.TURBO_MAX_DELAY);

		switch(v.getId()) {
		case (R.id.scrollbar_handle) :
		case (R.id.scroll_marker_image) :
		case (R.id.scroll_marker_text) :
			scrollMarkerTouchListener(v, event);
			break;
		case (R.id.scrollbar_track_bkgrnd) :
		case (R.id.scrollbar_track) :
			scrollMarkerTrackTouchListener(v, event);
     		break;	
        default :
        	return false;
		}

		// Consuming the event keeps the rest of the gesture coming to this listener.
		return true;
	}

	private void scrollMarkerTouchListener(View v, MotionEvent event) {

		// ACTION_DOWN arms dragging, and MOVE events are only processed while armed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			status = START_DRAGGING;			
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			status = STOP_DRAGGING;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			if (status == START_DRAGGING) {

				float finalRawPosition = event.getRawY();

				// Raw screen Y is converted to a segment. With top buffer 200 and segment height
				// 10, rawY 255 gives segment 5. A point above the track, such as rawY
				// 180 (-2), is held at segment 0.
				mTubroMarkerPosition = Math.max(0, (int)((finalRawPosition - TVGridUtils.gTurboTopBuffer) / TVGridUtils.gTurboTrackSegmentHeight));

				// Only react when the marker moved into a different segment
				ChannelComponent chn = TVGridUtils.segmentToChannelMap.get(mTubroMarkerPosition);
				if (chn != null) {
					// Nothing is scrolled or moved until the finger enters a different segment.
					if (TVGridUtils.gTurboPreviousSegment != mTubroMarkerPosition) {
						
						//get name of the corresponding channel, scroll the touchable grid to the corresponding positions
						
						if (chn.channelNumber != -1) {							
							// Entries with channelNumber -1 only update the marker text, and the
							// grid is not scrolled.
							mTVGrid.positionTVGrid(0, 0, (int)(chn.arrayIndex * TVGridUtils.gSlotHeight), TVGrid.SCROLL_GRID.VERTICAL_SMOOTH);									
						}
						
						mTVGrid.markerText.setText(chn.markerText);
						
						// Set previous to current so next time we don't scroll.
						TVGridUtils.gTurboPreviousSegment = mTubroMarkerPosition;				
						
						moveTurboScrollMarker(mTubroMarkerPosition);
					}
				}
			}
		}
	}	

	public void scrollMarkerTrackTouchListener(View v, MotionEvent event) {

		float tappedYPosition = event.getY();
		int segment = TVGridUtils.calculateSegmentFromTap(tappedYPosition);

		// Taps past the end are capped at the last zero-based key.
		if (segment >= TVGridUtils.segmentToChannelMap.size()) {
			segment = TVGridUtils.segmentToChannelMap.size() - 1;
		}

		ChannelComponent chn = TVGridUtils.segmentToChannelMap.get(segment);

		if (chn != null) {
			mTVGrid.markerText.setText(chn.markerText);

			moveTurboScrollMarker(segment);

			if (chn.channelNumber != -1) {									
				mTVGrid.positionTVGrid(0, 0, (int)(chn.arrayIndex * TVGridUtils.gSlotHeight), TVGrid.SCROLL_GRID.VERTICAL_SMOOTH);									
			} 
		}
	}

	public void moveTurboScrollMarker(int segment)
	{
		// gTurboScrolling is true only while the layout params change. VerticalScrollManager skips
		// program loading while it is set.
		turboScrollStarted();
		int topMargin = (int) (segment * TVGridUtils.gTurboTrackSegmentHeight);	

		ChannelComponent chn = TVGridUtils.segmentToChannelMap.get(segment);
		if (chn != null) {
			mTVGrid.markerText.setText(chn.markerText);
		}

		// The marker popup is offset by the handle adjustment so that it
		// stays within the track background bounds
		int buffer = TVGridUtils.handleAdjustments;
		
		// Skip application of buffer subtraction to allow the marker to touch the top of the track
		if (segment == 0) {
			buffer = 0;
		}

		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) mTVGrid.scrollHandle.getLayoutParams();

		// Adjust handle marker		
		p1.topMargin = topMargin;
		mTVGrid.scrollHandle.setLayoutParams(p1);
		mTVGrid.scrollHandle.invalidate();

		// Adjust handle marker popup window
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mTVGrid.scrollMarker.getLayoutParams(); 
		// The popup sits handleAdjustments above the handle, except at segment 0 where it stays at
		// the track top.
		p.topMargin = topMargin - buffer;

		mTVGrid.scrollMarker.setLayoutParams(p);
		mTVGrid.scrollMarker.invalidate();
		
		// Make the text look like it's on the Y center of the marker
		mTVGrid.markerText.setPadding(mTVGrid.markerText.getPaddingLeft(), (int)(15 * TVGridUtils.gScale), 
				mTVGrid.markerText.getPaddingRight(), mTVGrid.markerText.getPaddingBottom());
		mTVGrid.markerText.invalidate();


		// Clears the turbo flag and redraws the grid.
		turboScrollFinished();
	}

	private void turboScrollFinished() {
		mTVGrid.gTurboScrolling = false;
		mTVGrid.invalidateWithoutResize();
	}

	private void turboScrollStarted() {
		mTVGrid.gTurboScrolling = true;		
	}
}
