/*
 * A ScrollView for the quick guide channel list that tracks which row sits at the top and opens a
 * "turbo" popup scrollbar after a long drag. The constructors size each row from screen size and
 * density and work out how many rows count as visible. These values, and curSlot, live in static
 * fields that QuickGuideView reads for drawing and QuickGuideTouchListener writes when scrolling.
 * A down touch seen by the gesture detector records a starting position; onScrollChanged compares
 * later positions against it and calls inflateTurboPopup once the distance passes
 * MAX_SWIPE_DISTANCE. The popup's track and marker views are wired to a QuickGuideTouchListener,
 * which then positions them; mInflator and gTurboTrackSegments must be set before the popup is
 * inflated.
 */
package com.midarix.optimum2.quickguide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

public class QuickGuideScrollView extends ScrollView {

	private final String TAG = QuickGuideScrollView.class.getSimpleName();
	/**
	 * Index of the row at the top of the scroll area (scroll Y divided by gSlotHeight);
	 * QuickGuideView draws rows around it, and inflateTurboPopup uses it to place the marker.
	 */
	public static int curSlot;
	/**
	 * gSlotHeight is the row height in pixels; gVisibleRowSetSize is how many rows above and below
	 * curSlot QuickGuideView draws.
	 */
	public static int gSlotHeight, gVisibleRowSetSize;
	public static boolean gChannelTapped;
	public static int gSelectedChannel;
	public Activity mActivity;
	private GestureDetector mGestureDetector;
	/**
	 * Number of segments which make up the turbo track.
	 */
	public static int gTurboTrackSegments = 0;
	public static LayoutInflater mInflator;
	/**
	 * Scroll y position at the down touch
	 */
	private int initialScrollY;
	public static int scrollHeight = 5;
	/**
	 * Height occupied by the segment on the turbo track bar.
	 */
	public static float gTurboTrackSegmentHeight = 0;
	/**
	 * Scroll distance from the down position after which the turbo popup is shown.
	 */
	private static final int MAX_SWIPE_DISTANCE = 2000;
	/**
	 * Flag set on a down touch; the turbo popup is shown once the scroll goes far enough.
	 */
	private boolean onDownEvent;

	public static PopupWindow pw;
	/**
	 * Vertical offset for aligning the scroll marker
	 * at proper Y position
	 */
	public static int handleAdjustments = 0;

	// Popup dismiss time
	public static long POPUP_DISMISS_TIME = 5000;

	public static final long TURBO_MAX_DISPLAY = 1000; // Turbo display time

	// Template popup
	public ImageView scrollHandle;
	public ImageView scrollMarker;
	public TextView markerText;
	public ImageView scrollTrack;
    public Button scrollMarker1 ;
	private QuickGuideTouchListener listener = null;

	/**
	 * Unlike the other two constructors, this one skips commonConstructorRoutine, leaving
	 * mActivity, the gesture detector and the slot sizes unset.
	 */
	public QuickGuideScrollView(Context context) {
		super(context);

	}

	public QuickGuideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonConstructorRoutine(context);
	}

	public QuickGuideScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonConstructorRoutine(context);
	}

	public void commonConstructorRoutine(Context context) {
		// The context must be an Activity, and later casts also require it to be a
		// LivetvpocActivity, or a ClassCastException follows.
		mActivity = (Activity) context;
		int _height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		if ((!Utils.isLargeScreen) && (Utils.deviceDensity>2.5)) {
			gSlotHeight = 200;
		} else {
			gSlotHeight = 100;
		}
		Logging.i(TAG, "QGSV", "height: " + _height);
		setVerticalScrollBarEnabled(false);

		mGestureDetector = new GestureDetector(new QuickGuideGestureListener());

		// Example: a 1280 px display with 200 px slots gives 6 + 5 = 11 rows; with 100 px slots it
		// gives 17.
		gVisibleRowSetSize = (_height / gSlotHeight) + 5;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// onDownEvent is cleared once the popup is requested, so one down gesture opens the popup
		// at most once; later scrolls are ignored until the next onDown.
		if (onDownEvent) {
			if (Math.abs((t - initialScrollY)) > MAX_SWIPE_DISTANCE) {
				Logging.i(TAG, "[onScrollChanged]", "initialScrollY : " + initialScrollY
						+ " | onDownEvent : " + onDownEvent);

				// inflate the popup only when the popup is not visible.
				inflateTurboPopup();
				onDownEvent = false;
			}
		}

		super.onScrollChanged(l, t, oldl, oldt);
		// Integer division: a scroll of 950 px with 100 px slots gives slot 9.
		curSlot = t / gSlotHeight;

	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The listener overrides only onDown, and returns the default false there, so a normal
		// drag falls through to super and is still scrolled by the ScrollView.
		boolean gestureFired = mGestureDetector.onTouchEvent(ev);
		if (gestureFired) {
			return true;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * If the activity already holds a popup, this only logs. Otherwise it sizes a popup to the
	 * window height left below the now layer, anchors it at the right edge, and wires the handle,
	 * marker and track to a new listener.
	 */
	public void inflateTurboPopup() {
		LivetvpocActivity activity = (LivetvpocActivity) mActivity;
		if (null != activity.turboPopUp) {
			Logging.i(TAG, "[inflateTurboPopup]", "into if loop  " + activity.turboPopUp.isShowing());
		} else {
			activity.turboScrollVisible = true;
			// This layout is inflated only to read the now layer's height and find the qgView
			// anchor; it is never shown itself.
			View layout = mInflator.inflate(R.layout.quick_guide,
					(ViewGroup) mActivity.findViewById(R.id.qgChannelLayout));

			int windowHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
			View topLayer = layout.findViewById(R.id.qgNowLayerLayout);
			int nowLayerHeight = topLayer.getLayoutParams().height;
			// On windows 400 px tall or shorter, the now layer's declared height is scaled by
			// TVGridUtils.gScale.
			if(windowHeight<=400){
				nowLayerHeight = (int)(TVGridUtils.gScale * nowLayerHeight); 
			}
			// Example on a small screen: a window of 800, a now layer of 100 and a status bar of
			// 50 leave a popup height of 650.
			if (Utils.isLargeScreen) {
				windowHeight = windowHeight - nowLayerHeight - 30;
			} else {
				windowHeight = windowHeight
						- (nowLayerHeight + Utils.statusBarHeight(mActivity));
			}

			Logging.i(TAG, "[inflateTurboPopup]", "windowHeight  : " + windowHeight);

			// The popup is 300 px wide when opened from the live TV player and 240 px otherwise.
			if (OptimumConstants.quickGuideFromLiveTVPlayer) {
				activity.turboPopUp = new PopupWindow(mInflator.inflate(R.layout.turbo_popup_livetv,
						(ViewGroup) mActivity.findViewById(R.id.qgChannelLayout), true), 300, windowHeight,
						true);
			} else {
				activity.turboPopUp = new PopupWindow(mInflator.inflate(R.layout.turbo_popup,
						(ViewGroup) mActivity.findViewById(R.id.qgChannelLayout), true), 240, windowHeight,
						true);
			}
			activity.turboPopUp.setFocusable(true);

			// The y offset of nowLayerHeight places the popup's top just below the now layer.
			activity.turboPopUp.showAtLocation((View) layout.findViewById(R.id.qgView), Gravity.RIGHT, 0,
					nowLayerHeight);
			activity.turboPopUp.setFocusable(true);
			activity.turboPopUp.setTouchable(true);
			
			listener = new QuickGuideTouchListener(this, pw);
			scrollHandle = (ImageView) activity.turboPopUp.getContentView().findViewById(
					R.id.scrollbar_handle);
			
			// Outside the player, the marker is an ImageView with a separate label TextView; the
			// player layout uses a Button under the same id that carries its own text. Both get
			// the listener, so drags that start on the marker also move it.
			if (!OptimumConstants.quickGuideFromLiveTVPlayer) {
				markerText = (TextView) activity.turboPopUp.getContentView().findViewById(
						R.id.scroll_marker_text);
				markerText.setOnTouchListener(listener);
                scrollMarker = (ImageView) activity.turboPopUp.getContentView().findViewById(
                        R.id.scroll_marker_image);
                scrollMarker.setOnTouchListener(listener);
			} else {
			    scrollMarker1 =(Button) activity.turboPopUp.getContentView().findViewById(
                        R.id.scroll_marker_image);
				
				scrollMarker1.setOnTouchListener(listener);
			}

			scrollTrack = (ImageView) activity.turboPopUp.getContentView().findViewById(
					R.id.scrollbar_track);

			scrollTrack.setOnTouchListener(listener);
		    int tmpCurSlot;
            // A curSlot past the end of the list is clamped to the last index before it is used to
            // pick the starting channel.
            if(curSlot >=QuickGuideParser.quickGuidesList.size()){
                tmpCurSlot = QuickGuideParser.quickGuidesList.size() - 1;    
            }else{
                tmpCurSlot =curSlot;
            }
			int scrollTrackBgHeight = windowHeight;

		    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollHandle
					.getLayoutParams();

			// Handle height is one segment's share of the track, e.g. 650 / 10 = 65;
			// gTurboTrackSegments must be positive here.
			params.height = scrollTrackBgHeight / gTurboTrackSegments;
			scrollHandle.setLayoutParams(params);
			
			gTurboTrackSegmentHeight = params.height;
			if (!OptimumConstants.quickGuideFromLiveTVPlayer) {
			    // Half the height difference between marker and handle, e.g. (85 - 65) / 2 = 10;
			    // the listener raises the marker by this much to centre it on the handle.
			    handleAdjustments = (scrollMarker.getLayoutParams().height - params.height) / 2;
			} else {
				 handleAdjustments = (scrollMarker1.getLayoutParams().height - params.height) / 2;
			}
			scrollHandle.invalidate();

			// The starting segment is the channel number's hundreds: channel 457 gives segment 4.
			listener.moveTurboScrollMarker(QuickGuideParser.quickGuidesList.get(tmpCurSlot).getChannelNumber() / 100);

			activity.resetQuickGuideTurboPopUp();
		}
	}

	/**
	 * Only records where a touch began, for onScrollChanged to measure against.
	 */
	class QuickGuideGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			LivetvpocActivity activity = (LivetvpocActivity) mActivity;
			// Skipped while the turbo popup is visible, so no second popup can be triggered.
			if (!activity.turboScrollVisible) {
				int gCurChannel = getScrollY() / gSlotHeight;
				Logging.i(TAG, "[onDown]", "calling onDown");
				// The start is snapped to the top of the current row: a scroll of 950 with 100 px
				// slots gives 900.
				initialScrollY = gCurChannel * gSlotHeight;

				onDownEvent = true;
			}
			return super.onDown(e);
		}
	}

}
