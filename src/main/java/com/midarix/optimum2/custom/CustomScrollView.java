/*
 * A ScrollView that scrolls vertically as usual or, when its attributes set orientation to
 * horizontal, scrolls its first child sideways. The orientation is read once in the constructors
 * into a final field, and every override defers to ScrollView when it is false. In horizontal mode
 * the child is measured at its own full width, the scroll range and offset come from the child's
 * right edge and scrollX, and drags are tracked here. onInterceptTouchEvent and onTouchEvent share
 * downX, downY, lastMotionX and dragging for one gesture.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The scroll container of the module screens. By default it is a vertical ScrollView (the screen
 * content, R.id.scrollView1). Declared with android:orientation="horizontal" it scrolls its child
 * sideways instead (the main-menu row, R.id.horizontal_scroll_view): the child is measured at its
 * full width, horizontal drags scroll it, and scrollTo(x, 0) positions it.
 */
public class CustomScrollView extends ScrollView {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final boolean horizontal;
	private final int touchSlop;
	private float lastMotionX;
	private float downX;
	private float downY;
	private boolean dragging;

	public CustomScrollView(Context context) {
		this(context, null);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontal = readHorizontal(attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		horizontal = readHorizontal(attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private static boolean readHorizontal(AttributeSet attrs) {
		// The one-argument constructor passes null attributes, so such a view is always vertical.
		if (attrs == null) {
			return false;
		}
		// The attribute is an enum: horizontal = 0, vertical = 1; a literal value is accepted too.
		int value = attrs.getAttributeIntValue(ANDROID_NS, "orientation", -1);
		if (value == LinearLayout.HORIZONTAL) {
			return true;
		}
		// A literal text value makes the integer read fail and return the -1 default, so the raw
		// text is compared instead.
		return "horizontal".equalsIgnoreCase(attrs.getAttributeValue(ANDROID_NS, "orientation"));
	}

	/**
	 * True when this view scrolls sideways.
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		if (!horizontal) {
			super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
			return;
		}
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), lp.height);
		// An unspecified width lets the child be as wide as it wants, so it can be wider than this
		// view. The height still follows the parent spec minus padding.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		if (!horizontal) {
			super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
					heightUsed);
			return;
		}
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
				getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
		// The margins are passed only as a size hint, because an unspecified spec leaves the width
		// up to the child.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, lp.leftMargin + lp.rightMargin), MeasureSpec.UNSPECIFIED);
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	@Override
	protected int computeHorizontalScrollRange() {
		if (horizontal && getChildCount() > 0) {
			// The range ends at the child's right edge, which includes its left margin.
			return getChildAt(0).getRight();
		}
		return super.computeHorizontalScrollRange();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		if (horizontal) {
			return Math.max(0, getScrollX());
		}
		return super.computeHorizontalScrollOffset();
	}

	private int maxScrollX() {
		if (getChildCount() == 0) {
			return 0;
		}
		// For example, a 1000 px child in a 400 px view with 20 px padding on each side gives 1000
		// - 360 = 640. A narrower child gives 0, which stops horizontal drags from being
		// intercepted.
		return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!horizontal) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastMotionX = downX;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// dx is measured from the down point. The gesture is taken only when it goes past the
			// slop, is more horizontal than vertical, and there is room to scroll.
			if (dx > touchSlop && dx > dy && maxScrollX() > 0) {
				dragging = true;
				// Restarting from the current x keeps the slop distance out of the first scroll
				// step.
				lastMotionX = ev.getX();
				if (getParent() != null) {
					// This keeps ancestors, such as an outer vertical scroller, from taking the
					// rest of the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!horizontal) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			downX = lastMotionX;
			downY = ev.getY();
			dragging = false;
			// The rest of the gesture is claimed only when there is a child to scroll.
			return getChildCount() > 0;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				// delta is positive when the finger moves left. For example, lastMotionX 200 and x
				// 180 give delta 20, so scrollX grows by 20, clamped to 0..maxScrollX().
				int delta = (int) (lastMotionX - x);
				lastMotionX = x;
				int target = Math.max(0, Math.min(maxScrollX(), getScrollX() + delta));
				scrollTo(target, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
