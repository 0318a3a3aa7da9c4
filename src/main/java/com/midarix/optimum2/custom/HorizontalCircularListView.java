package com.midarix.optimum2.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;

/**
 * The VOD "MOST POPULAR / RECOMMENDATIONS" ribbon: a horizontal list whose items follow each
 * other left to right and, once they are wider than the view, repeat endlessly in both
 * directions (after the last item comes the first again).
 * <p>
 * Positions passed to the adapter and to the OnItemClickListener are the adapter index, in
 * 0..getCount()-1 (the Vod screens and RibbonAdapter also accept larger positions and reduce
 * them modulo the item count).
 * <p>
 * The first mpCount items are the most popular section and the next fyCount items the for-you
 * section. The list tells the MPFYTextView above it where each section starts, so that the
 * section labels move with the items: setX for MOST POPULAR and setY for RECOMMENDATIONS, in the
 * label view's coordinates; Float.POSITIVE_INFINITY hides a label. While a section's first item
 * is scrolled off to the left its label stays at the left edge, until the section's last
 * visible item pushes it out.
 */
public class HorizontalCircularListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			resetList();
			requestLayout();
			invalidate();
		}
	};

	private MPFYTextView mpfyTV;
	private int mpCount;
	private int fyCount;

	/** Adapter index of the leftmost child. */
	private int firstPosition = 0;
	/** Left edge of the leftmost child, relative to the content start; never above 0. */
	private int displayOffset = 0;
	/** Scroll distance not yet applied by a layout pass; positive moves the items left. */
	private int pendingScroll = 0;
	/** True when the items are wider than the view, so they scroll and repeat. */
	private boolean wraps = false;
	private boolean dataChanged = true;

	private final SparseArray<ArrayDeque<View>> recycled = new SparseArray<ArrayDeque<View>>();
	private int heightMeasureSpec;

	private final Scroller scroller;
	private int lastFlingX;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	/** The finger moved further than the touch slop, so lifting it is not a click. */
	private boolean moved;
	private long lastEventTime = -1;
	private int lastEventAction = -1;

	public HorizontalCircularListView(Context context) {
		this(context, null);
	}

	public HorizontalCircularListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		resetList();
		requestLayout();
		invalidate();
	}

	/** The view that draws the section labels above this list. */
	public void setMpfyTV(MPFYTextView mpfyTV) {
		this.mpfyTV = mpfyTV;
	}

	/** Number of leading most popular items. */
	public void setMpCount(int mpCount) {
		this.mpCount = mpCount;
	}

	/** Number of for-you items that follow the most popular ones. */
	public void setFyCount(int fyCount) {
		this.fyCount = fyCount;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Shows the item at position first, at the left edge. */
	@Override
	public void setSelection(int position) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		scroller.forceFinished(true);
		recycleAll();
		firstPosition = wrap(position, count);
		displayOffset = 0;
		pendingScroll = 0;
		requestLayout();
	}

	private void resetList() {
		scroller.forceFinished(true);
		recycleAll();
		recycled.clear();
		firstPosition = 0;
		displayOffset = 0;
		pendingScroll = 0;
		wraps = false;
		dataChanged = true;
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.heightMeasureSpec = heightMeasureSpec;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && itemCount() > 0) {
			// The height follows the tallest item.
			int tallest = 0;
			for (int position = 0; position < itemCount(); position++) {
				View child = obtainView(position);
				measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				tallest = Math.max(tallest, child.getMeasuredHeight());
				recycle(position, child);
			}
			int wanted = tallest + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getSuggestedMinimumWidth();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int count = itemCount();
		if (count == 0) {
			recycleAll();
			updateLabels();
			return;
		}
		if (dataChanged || changed) {
			// Item views may have changed size (for example portrait or landscape posters), so
			// all rows are built again and the total width is checked.
			recycleAll();
			dataChanged = false;
			firstPosition = wrap(firstPosition, count);
			int total = 0;
			for (int position = 0; position < count; position++) {
				View child = obtainView(position);
				measureChild(child, heightMeasureSpec);
				total += child.getMeasuredWidth();
				recycle(position, child);
			}
			wraps = total > contentWidth();
			if (!wraps) {
				scroller.forceFinished(true);
				firstPosition = 0;
				displayOffset = 0;
			}
		}
		if (wraps) {
			displayOffset -= pendingScroll;
		}
		pendingScroll = 0;
		layoutRow();
	}

	/**
	 * Brings the children in line with firstPosition and displayOffset: adds items where the row
	 * leaves a gap, drops items that lie wholly outside the view, and places the rest.
	 */
	private void layoutRow() {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		// Gap at the left edge after a scroll to the right.
		while (wraps && displayOffset > 0) {
			firstPosition = wrap(firstPosition - 1, count);
			View child = obtainView(firstPosition);
			addChild(child, 0);
			displayOffset -= child.getMeasuredWidth();
		}
		// Items scrolled out at the left.
		View first = getChildAt(0);
		while (first != null && displayOffset + first.getMeasuredWidth() <= 0) {
			displayOffset += first.getMeasuredWidth();
			removeViewInLayout(first);
			recycle(firstPosition, first);
			firstPosition = wrap(firstPosition + 1, count);
			first = getChildAt(0);
		}
		// Gap at the right edge.
		int right = displayOffset + totalChildWidth();
		while (right < contentWidth() && (wraps || getChildCount() < count)) {
			View child = obtainView(wrap(firstPosition + getChildCount(), count));
			addChild(child, -1);
			right += child.getMeasuredWidth();
			if (getChildCount() == 1 && right <= 0) {
				// After a long scroll to the left the row restarts further on.
				removeViewInLayout(child);
				recycle(firstPosition, child);
				firstPosition = wrap(firstPosition + 1, count);
				displayOffset = right;
			}
		}
		// Items scrolled out at the right.
		View last = getChildAt(getChildCount() - 1);
		while (last != null && getChildCount() > 1 && right - last.getMeasuredWidth() >= contentWidth()) {
			right -= last.getMeasuredWidth();
			removeViewInLayout(last);
			recycle(wrap(firstPosition + getChildCount(), count), last);
			last = getChildAt(getChildCount() - 1);
		}
		positionChildren();
		updateLabels();
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/** position reduced into 0..count-1, also for negative values. */
	private static int wrap(int position, int count) {
		int index = position % count;
		return index < 0 ? index + count : index;
	}

	private int totalChildWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	private void positionChildren() {
		int left = getPaddingLeft() + displayOffset;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width;
		}
	}

	private void addChild(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		addViewInLayout(child, index, params, true);
		measureChild(child, heightMeasureSpec);
	}

	private void measureChild(View child, int parentHeightSpec) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
			child.setLayoutParams(params);
		}
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom(),
				params.height);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	private View obtainView(int position) {
		ArrayDeque<View> pool = recycled.get(adapter.getItemViewType(position));
		View convertView = pool != null ? pool.poll() : null;
		return adapter.getView(position, convertView, this);
	}

	private void recycle(int position, View view) {
		int type = adapter.getItemViewType(position);
		if (type < 0) {
			return;
		}
		ArrayDeque<View> pool = recycled.get(type);
		if (pool == null) {
			pool = new ArrayDeque<View>();
			recycled.put(type, pool);
		}
		pool.offer(view);
	}

	private void recycleAll() {
		int count = itemCount();
		for (int i = 0; i < getChildCount(); i++) {
			if (count > 0 && !dataChanged) {
				recycle(wrap(firstPosition + i, count), getChildAt(i));
			}
		}
		removeAllViewsInLayout();
	}

	/**
	 * Moves the section labels of the MPFYTextView to the sections' first visible items.
	 */
	private void updateLabels() {
		if (mpfyTV == null) {
			return;
		}
		float mostPopularX = Float.POSITIVE_INFINITY;
		float forYouX = Float.POSITIVE_INFINITY;
		int count = itemCount();
		if (count > 0 && getChildCount() > 0) {
			int[] listLocation = new int[2];
			int[] labelLocation = new int[2];
			getLocationInWindow(listLocation);
			mpfyTV.getLocationInWindow(labelLocation);
			int shift = listLocation[0] - labelLocation[0];
			if (mpCount > 0) {
				mostPopularX = sectionLabelX(0, mpCount, count) + shift;
			}
			if (fyCount > 0) {
				forYouX = sectionLabelX(mpCount, mpCount + fyCount, count) + shift;
			}
		}
		if (mpfyTV.getX() != mostPopularX) {
			mpfyTV.setX(mostPopularX);
		}
		if (mpfyTV.getY() != forYouX) {
			mpfyTV.setY(forYouX);
		}
	}

	/**
	 * Label position of the section of adapter indexes [start, end): in the leftmost run of
	 * visible children of that section, the first child's left edge, held at the left edge of the
	 * content while that child is scrolled off, but never right of the run's last child.
	 *
	 * @return the position in this view's coordinates, or +infinity if no item is visible
	 */
	private float sectionLabelX(int start, int end, int count) {
		int runFirstLeft = 0;
		int runLastLeft = 0;
		boolean inRun = false;
		for (int i = 0; i < getChildCount(); i++) {
			int index = wrap(firstPosition + i, count);
			boolean inSection = index >= start && index < end;
			View child = getChildAt(i);
			if (inSection) {
				if (!inRun) {
					inRun = true;
					runFirstLeft = child.getLeft();
				}
				runLastLeft = child.getLeft();
			} else if (inRun) {
				break;
			}
		}
		if (!inRun) {
			return Float.POSITIVE_INFINITY;
		}
		return Math.min(Math.max(runFirstLeft, getPaddingLeft()), runLastLeft);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		trackTouch(event);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		trackTouch(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragging && !moved) {
			performClickAt(event.getX(), event.getY());
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			endTouch();
		}
		return true;
	}

	/**
	 * Follows one touch: a horizontal move beyond the touch slop starts dragging (and keeps the
	 * parent scroll view from taking the gesture); lifting the finger while dragging may fling.
	 */
	private void trackTouch(MotionEvent event) {
		// onInterceptTouchEvent and onTouchEvent can both see the same event.
		if (event.getEventTime() == lastEventTime && event.getActionMasked() == lastEventAction) {
			return;
		}
		lastEventTime = event.getEventTime();
		lastEventAction = event.getActionMasked();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = event.getY();
			lastX = x;
			moved = false;
			// A touch stops a running fling; the touch then counts as a drag, not a click.
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - downX);
			float dy = Math.abs(event.getY() - downY);
			if (dx > touchSlop || dy > touchSlop) {
				moved = true;
			}
			if (!dragging && wraps) {
				if (dx > touchSlop && dx > dy) {
					dragging = true;
					lastX = x;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			if (dragging) {
				scrollByPixels((int) (lastX - x));
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && wraps) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					lastFlingX = 0;
					scroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
					postInvalidateOnAnimation();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
		}
	}

	private void endTouch() {
		dragging = false;
	}

	private void scrollByPixels(int dx) {
		if (!wraps || dx == 0) {
			return;
		}
		if (dataChanged || isLayoutRequested() || getChildCount() == 0) {
			// The next layout pass applies it.
			pendingScroll += dx;
			requestLayout();
			return;
		}
		displayOffset -= dx;
		layoutRow();
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			scrollByPixels(x - lastFlingX);
			lastFlingX = x;
			postInvalidateOnAnimation();
		}
	}

	private void performClickAt(float x, float y) {
		int count = itemCount();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				int position = wrap(firstPosition + i, count);
				performItemClick(child, position, adapter.getItemId(position));
				return;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		scroller.forceFinished(true);
	}
}
