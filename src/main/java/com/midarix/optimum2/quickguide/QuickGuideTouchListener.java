/*
 * Handles touches on the turbo popup's track and marker. It turns the tap's raw screen Y into a
 * track segment and looks up that segment's channel in TVGridUtils.segmentToChannelMap. It then
 * scrolls the quick guide to that channel's row and moves the handle and marker to the segment. It
 * relies on state that QuickGuideScrollView.inflateTurboPopup sets up first: the segment height,
 * the marker offset and the handle, marker and label views.
 */
package com.midarix.optimum2.quickguide;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.pojo.ChannelComponent;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

public class QuickGuideTouchListener implements View.OnTouchListener {

	private final String TAG = QuickGuideTouchListener.class.getSimpleName();
	QuickGuideScrollView scrollView;
	/**
	 * Popup whose content view is searched for qgView on each resolved tap.
	 */
	PopupWindow mPw;



	public QuickGuideTouchListener(QuickGuideScrollView scrollView, PopupWindow pw) {
		this.scrollView = scrollView;
		this.mPw = pw;
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
	    // Runs for every event of the gesture (down, moves, up), so dragging keeps repositioning;
	    // returning true consumes the event so the view keeps receiving the rest of the gesture.
	    LivetvpocActivity qgActivity = (LivetvpocActivity) scrollView.mActivity;
	    qgActivity.resetQuickGuideTurboPopUp();
	    scrollMarkerTrackTouchListener(view, me);
		return true;
	}
	
	/**
	 * TouchListenr on Scroll : Scroll Marker and Scroll Track.
	 */
	public void scrollMarkerTrackTouchListener(View v, MotionEvent event) {
		String methodTag = "TurboScrollbar[Method: onTouch] ";
		
		// getRawY is in screen coordinates; a fixed 50 px is taken off before the value is split
		// into segments.
		float tappedYPosition = event.getRawY() - 50;

		// Example: raw Y 400 gives 350, and with 65 px segments that is segment 5.
		int segment = calculateSegmentFromTap(tappedYPosition);
		Logging.i(TAG, "[scrollMarkerTrackTouchListener]", "Segment No: " + segment);
		
		/*
		 * Clamp the segment when the marker is at the extreme edge.
		 */
		if (segment >= TVGridUtils.segmentToChannelMap.size()) {
			// Clamp to the last zero-based key; a
			// missing key takes the null branch below.
			segment = TVGridUtils.segmentToChannelMap.size() - 1;
		}
		ChannelComponent chn = TVGridUtils.segmentToChannelMap.get(segment);

		if (null != chn) {
			// Scrolls to the top of the channel's row, e.g. index 12 with 100 px slots gives 1200.
			scrollView.smoothScrollTo(scrollView.getScrollX(), chn.arrayIndex
					* QuickGuideScrollView.gSlotHeight);
			scrollView.invalidate();
			
			moveTurboScrollMarker(segment);

			/*
			 * Keep the quick guide in sync with the tapped segment.
			 */
			View scView = mPw.getContentView().findViewById(R.id.qgView);
			// A channel with arrayIndex -1 skips the immediate jump and the curSlot and
			// QuickGuideView.start updates.
			if (-1 != chn.arrayIndex) {
			    scView.scrollTo(0, chn.arrayIndex * QuickGuideScrollView.gSlotHeight);
			    // curSlot is set directly so QuickGuideView draws rows around the new position
			    // without waiting for onScrollChanged.
			    QuickGuideScrollView.curSlot = chn.arrayIndex;
		       
			   QuickGuideView.start = chn.channelNumber;
			}
			Logging.i(TAG, methodTag, "Tapped turbo scrollbar at : Y position: " + tappedYPosition
					+ " | Segment: " + segment);
		} else {
			Logging.i(TAG, methodTag, "Segement not found ... for " + tappedYPosition
					+ " | Segment: " + segment);
		}
	} // end scrollMarkerTrackTouchListener
	
	

	/**
	 * Shift the scroll marker to the given segment
	 * 
	 * @param segment
	 *            segment of the turbo track
	 */
	public void moveTurboScrollMarker(int segment) {
		// Example: segment 5 with 65 px segments gives a top margin of 325.
		int topMargin = (int) (segment * QuickGuideScrollView.gTurboTrackSegmentHeight);

		ChannelComponent chn = TVGridUtils.segmentToChannelMap.get(segment);
		if (null != chn) {
		    // The channel's label goes to the separate TextView, or to the Button's own text in
		    // the player layout.
		    if (!OptimumConstants.quickGuideFromLiveTVPlayer) {
		        Logging.i(TAG, "moveTurboScrollmarker", "quick guide is shown from player: ");
		        scrollView.markerText.setText(chn.markerText);
		    } else {
		    	scrollView.scrollMarker1.setText(chn.markerText);
		    }
		}

		Logging.i(TAG, "moveTurboScrollmarker", "Setting topMargin: " + topMargin);
		int buffer = QuickGuideScrollView.handleAdjustments;
		Logging.i(TAG, "[moveTurboScrollMarker]", "buffer  " + buffer);
		// At segment 0 the centring offset is dropped so the marker's top margin cannot go
		// negative, e.g. 0 - 10.
		if (segment == 0) {
			buffer = 0;
		}
		
		/*
		 * moving the scroll handle.
		 */
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) scrollView.scrollHandle.getLayoutParams();
		
		param.topMargin = topMargin;
		scrollView.scrollHandle.setLayoutParams(param);
		scrollView.scrollHandle.invalidate();
	
		
		if (!OptimumConstants.quickGuideFromLiveTVPlayer) {

			/*
			 * moving the scroll marker.
			 */

			param = (RelativeLayout.LayoutParams) scrollView.scrollMarker.getLayoutParams();
			// The marker sits buffer pixels above the handle so their centres line up: 325 - 10 =
			// 315.
			param.topMargin = topMargin - buffer;
			scrollView.scrollMarker.setLayoutParams(param);
			scrollView.scrollMarker.invalidate();
			
			/*
			 * Adjust the marker text's top padding at run time.
			 */
			
			scrollView.markerText.setPadding(scrollView.markerText.getPaddingLeft(), (int) (15 * TVGridUtils.gScale), scrollView.markerText.getPaddingRight(), scrollView.markerText.getPaddingBottom());
			// The label's top padding, 15 px scaled by gScale, is set again on every move.
			scrollView.markerText.invalidate();

		} else {
			param = (RelativeLayout.LayoutParams) scrollView.scrollMarker1.getLayoutParams();
			param.topMargin = topMargin - buffer;
			scrollView.scrollMarker1.setLayoutParams(param);
			scrollView.scrollMarker1.invalidate();
		}
	}

	/**
	 * Calculate the Segment position on a given Y-position
	 */
	private int calculateSegmentFromTap(float yPosition) {
		// The cast truncates toward zero, so a tap just above the track (y between minus one
		// segment and 0) still maps to segment 0. A segment height of 0 makes a positive y divide
		// to infinity, which casts to Integer.MAX_VALUE and is then clamped by the caller.
		return (int) (yPosition / QuickGuideScrollView.gTurboTrackSegmentHeight);
	}
}
