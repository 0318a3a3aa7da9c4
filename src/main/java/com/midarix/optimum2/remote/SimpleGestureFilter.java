package com.midarix.optimum2.remote;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touch events an activity passes in (from dispatchTouchEvent) into swipes and reports
 * them to a SimpleGestureListener. RemoteLandingScreen uses it to page between its remote panels:
 * SWIPE_LEFT moves to the next panel, SWIPE_RIGHT to the previous one.
 * <p>
 * A fling counts as a swipe when it covers at least 50dp horizontally. When considerY is set
 * (the quick guide panel, whose channel list scrolls vertically) the vertical movement is taken
 * into account too: a fling that moves more vertically than horizontally is list scrolling and
 * is not reported.
 */
public class SimpleGestureFilter {

	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	/** Shortest horizontal travel of a swipe, in dp. */
	private static final float SWIPE_MIN_DISTANCE_DP = 50f;

	/** When true, flings that are mostly vertical are not swipes. */
	public boolean considerY = false;

	private final SimpleGestureListener listener;
	private final GestureDetector detector;
	private final float swipeMinDistance;

	public SimpleGestureFilter(Activity activity, SimpleGestureListener sgl) {
		this.listener = sgl;
		this.swipeMinDistance = SWIPE_MIN_DISTANCE_DP * activity.getResources().getDisplayMetrics().density;
		this.detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return handleFling(e1, e2);
			}
		});
	}

	/**
	 * Feeds one touch event to the filter. The listener's onTouch sees it first; if it returns
	 * true the event is taken as consumed and not used for swipe detection.
	 *
	 * @return true if the event was consumed or completed a swipe
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (listener.onTouch(null, event))
			return true;
		return detector.onTouchEvent(event);
	}

	private boolean handleFling(MotionEvent e1, MotionEvent e2) {
		if (e1 == null || e2 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		float xDistance = Math.abs(dx);
		float yDistance = Math.abs(dy);

		if (xDistance < swipeMinDistance)
			return false;
		if (considerY && yDistance > xDistance)
			return false;

		// Finger moving from right to left is a left swipe.
		listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	/**
	 * Receives the swipes found by a SimpleGestureFilter.
	 */
	public interface SimpleGestureListener {
		/**
		 * @param direction SWIPE_LEFT or SWIPE_RIGHT
		 */
		void onSwipe(int direction);

		/**
		 * Sees every event before swipe detection; the view is null because the events come
		 * from the activity, not from one view. Return true to keep the event from the filter.
		 */
		boolean onTouch(View view, MotionEvent event);
	}
}
