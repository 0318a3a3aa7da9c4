package com.midarix.optimum2.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Outer horizontal scroller of the guide (hsvOuter in guide_grid). It holds the past pane, the
 * channel bar and the now/ahead pane side by side. TVGrid alone moves it, with smoothScrollTo,
 * when the grid switches between past and now/future; a swipe is left to the inner
 * ProgramEventsScrollView rows, so this view neither intercepts nor handles drags itself.
 */
public class OuterHorizontalScrollView extends HorizontalScrollView {

	public OuterHorizontalScrollView(Context context) {
		super(context);
	}

	public OuterHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OuterHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
