/*
 * Lays out a ListAdapter's views left to right and scrolls them sideways, keeping as children only
 * the views that overlap the visible width. Drags add to mNextX directly, while flings and
 * scrollTo drive a Scroller; each of these only moves the target and requests a layout. onLayout
 * then clamps the target to 0..mMaxX and computes dx = mCurrentX - mNextX. It moves children
 * pushed off either edge into a recycle queue, adds adapter views at both ends reusing that queue,
 * and places every child starting at mDisplayOffset. While the Scroller runs, onLayout posts
 * another layout request, so the animation advances frame by frame.
 */
package com.midarix.optimum2.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out left to right and scrolls sideways (drag and fling).
 * Only the views on screen are kept as children; views that scroll out are recycled through the
 * adapter's convertView. A tap on an item calls the OnItemClickListener (and selects the item for
 * the OnItemSelectedListener); a long press calls the OnItemLongClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the view just left of the first child. */
	private int mLeftViewIndex = -1;
	/** Adapter position of the view just right of the last child. */
	private int mRightViewIndex = 0;
	/** Scroll position currently laid out. */
	protected int mCurrentX;
	/** Scroll position to lay out next. */
	protected int mNextX;
	/** Largest scroll position, known once the last item has been laid out. */
	private int mMaxX = Integer.MAX_VALUE;
	/** Left edge of the first child relative to this view. */
	private int mDisplayOffset = 0;
	/**
	 * Set by setSelection and by taps; getSelectedView maps it to a child only while that position
	 * is on screen.
	 */
	private int mSelectedPosition = INVALID_POSITION;
	protected Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views removed at either edge, handed back to the adapter as convertView by fillListRight and
	 * fillListLeft; cleared by reset.
	 */
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Set by the data observer and consumed by the next onLayout, which rebuilds the children at
	 * the old scroll position.
	 */
	private boolean mDataChanged = false;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onLayout is synchronized on this view, so the flag is not changed in the middle of a
			// layout pass.
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Unlike onChanged, this drops all children and scrolls back to position 0.
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Left index -1 and right index 0 mean no children, so the next fill starts at adapter
	 * position 0; mMaxX stays unbounded until the last item has been laid out.
	 */
	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		if (mScroller == null) {
			mScroller = new Scroller(getContext());
		}
		if (mGesture == null) {
			mGesture = new GestureDetector(getContext(), mOnGesture);
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistered so the old adapter no longer triggers layouts of this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		if (mSelectedPosition == INVALID_POSITION) {
			return null;
		}
		// Example: mLeftViewIndex 4 makes the first child position 5, so selected position 7 is
		// child 2.
		int childIndex = mSelectedPosition - (mLeftViewIndex + 1);
		if (childIndex >= 0 && childIndex < getChildCount()) {
			return getChildAt(childIndex);
		}
		return null;
	}

	/**
	 * Selects the item at position and scrolls so that it is the first one shown (using the width
	 * of the first child as the item width).
	 */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
		// Example: a first child 120 wide and position 3 scroll to 360; with no children the width
		// is 0, so it scrolls to 0.
		int itemWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
		scrollTo(Math.max(0, position) * itemWidth);
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@Override
	public int getFirstVisiblePosition() {
		return mLeftViewIndex + 1;
	}

	@Override
	public int getLastVisiblePosition() {
		return mRightViewIndex - 1;
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		mRemovedViewQueue.clear();
		requestLayout();
	}

	/**
	 * Scrolls smoothly to the absolute horizontal position x (in pixels).
	 */
	public synchronized void scrollTo(int x) {
		// Only starts the animation; onLayout reads its current x through computeScrollOffset.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Applies only when the height is not exact; measures the first child, or adapter position
		// 0 created fresh when there are no children.
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Wrap the height around the first item.
			View child = (getChildCount() > 0) ? getChildAt(0) : mAdapter.getView(0, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			int childWidthSpec = (params.width > 0) ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = (params.height > 0)
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mAdapter == null) {
			return;
		}

		// After initView mCurrentX is 0, so dx becomes -oldCurrentX. For example, an old x of 300
		// with width 480 fills from position 0 to a right edge of 780, and positionItems starts
		// the children at -300.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}

		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}

		// mMaxX is Integer.MAX_VALUE until the last item is placed, so before that only the lower
		// clamp can apply; forcing the Scroller finished stops the reposted layouts at an edge.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// Example: mCurrentX 100 and mNextX 160 give dx -60, which shifts every child 60 pixels
		// left.
		int dx = mCurrentX - mNextX;

		// Removal runs first so freed views are in the queue for the fill; both steps test edges
		// with +dx because positionItems applies the shift last.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);

		mCurrentX = mNextX;

		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Adds without requesting a new layout; viewPos -1 appends and 0 prepends.
		addViewInLayout(child, viewPos, params, true);
		// A fixed width is exact; otherwise the width is limited to this view's width, and the
		// height comes from the padded inner height and the child's params.
		int childWidthSpec = (params.width > 0) ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		int availableHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
		int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY),
				0, params.height);
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// rightEdge + dx is the right edge after this pass's shift.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// Content right end = mCurrentX + rightEdge. Example: mCurrentX 200, right edge
				// 900 and width 480 give a largest scroll of 620.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
		// Also covers an empty adapter: the loop adds nothing and scrolling is capped at the
		// current x.
		if (mRightViewIndex >= mAdapter.getCount() && rightEdge + dx < getWidth() && mMaxX == Integer.MAX_VALUE) {
			// Everything fits on screen: nothing to scroll.
			mMaxX = Math.max(0, mCurrentX);
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// Each view prepended moves mDisplayOffset left by its width, so positionItems starts at
		// the new first child.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// Dropping a first child adds its width to mDisplayOffset because the next child takes its
		// place; removal at the right edge leaves the offset unchanged.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			int top = getPaddingTop();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; the gesture detector still sees it, so dragging over a
		// clickable child scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// The velocity is negated because a leftward swipe (negative velocity) must increase
			// the scroll x; the range is 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e) {
		// Stops a running fling; returning true lets the detector report the rest of the gesture.
		mScroller.forceFinished(true);
		return true;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is the previous x minus the current x, so dragging left scrolls toward
				// higher positions.
				mNextX += (int) distanceX;
			}
			if (getParent() != null) {
				// Keeps an enclosing scroll container from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int index = childIndexAt(e);
			if (index >= 0) {
				View child = getChildAt(index);
				int position = mLeftViewIndex + 1 + index;
				mSelectedPosition = position;
				long id = mAdapter.getItemId(position);
				OnItemSelectedListener selectedListener = getOnItemSelectedListener();
				if (selectedListener != null) {
					selectedListener.onItemSelected(HorizontalListView.this, child, position, id);
				}
				// performItemClick invokes the OnItemClickListener.
				performItemClick(child, position, id);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int index = childIndexAt(e);
			if (index >= 0) {
				View child = getChildAt(index);
				int position = mLeftViewIndex + 1 + index;
				OnItemLongClickListener longClickListener = getOnItemLongClickListener();
				if (longClickListener != null) {
					longClickListener.onItemLongClick(HorizontalListView.this, child, position,
							mAdapter.getItemId(position));
				}
			}
		}
	};

	/**
	 * Child bounds and event coordinates are both relative to this view; returns -1 when no child
	 * is hit.
	 */
	private int childIndexAt(MotionEvent e) {
		Rect viewRect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Same defaults as addAndMeasureChild uses for a child without params.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
