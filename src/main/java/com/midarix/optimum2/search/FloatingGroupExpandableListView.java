/*
 * Each dispatchDraw lets the list draw its rows first; then updateFloatingGroup asks the wrapper
 * adapter for a header view of the group that owns the first visible row, measures it to the
 * list's inner width and draws it over the top. The header is shifted up when the next group's
 * header comes closer than its height. The rectangle computed there is what dispatchTouchEvent
 * hit-tests, so touches are caught only on the header drawn in the last frame. A gesture that
 * starts on the pinned header is consumed whole, and a release inside it goes to the group click
 * listener or toggles the group.
 */
package com.midarix.optimum2.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose top group header stays pinned ("floats") while that group's children
 * scroll under it; the next header pushes it up. A tap on the pinned header expands or collapses
 * its group, as a tap on the header in the list does. Its adapter is a
 * WrapperExpandableListAdapter (sample_activity_list in search_screen).
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	private WrapperExpandableListAdapter mAdapter;
	private OnGroupClickListener mOnGroupClickListener;

	private boolean mFloatingGroupEnabled = true;
	private View mFloatingGroupView;
	/**
	 * -1 means no group is bound; it is compared with the current group to decide whether the
	 * cached header can be passed back as convertView.
	 */
	private int mFloatingGroupPosition = -1;
	/**
	 * Zero or negative: how far the next header has pushed the pinned one above the top padding.
	 */
	private int mFloatingGroupOffset;
	/**
	 * Empty whenever no header is pinned; updateFloatingGroup sets it and dispatchTouchEvent reads
	 * it.
	 */
	private final Rect mFloatingGroupRect = new Rect();
	/**
	 * True from a down inside the pinned header until the up or cancel, so the rest of that
	 * gesture bypasses the list.
	 */
	private boolean mFloatingGroupTouched;

	public FloatingGroupExpandableListView(Context context) {
		super(context);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WrapperExpandableListAdapter adapter) {
		mAdapter = adapter;
		// Dropping the cached header keeps a view built by the old adapter from being passed as
		// convertView to the new one.
		mFloatingGroupView = null;
		mFloatingGroupPosition = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// null passes through so the adapter can be cleared; any other type is rejected because
		// mAdapter is typed as the wrapper.
		if (adapter instanceof WrapperExpandableListAdapter || adapter == null) {
			setAdapter((WrapperExpandableListAdapter) adapter);
		} else {
			throw new IllegalArgumentException("The adapter must be a WrapperExpandableListAdapter");
		}
	}

	public WrapperExpandableListAdapter getWrapperAdapter() {
		return mAdapter;
	}

	public void setFloatingGroupEnabled(boolean floatingGroupEnabled) {
		mFloatingGroupEnabled = floatingGroupEnabled;
		invalidate();
	}

	@Override
	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
		// Kept so that a tap on the pinned header can call the same listener the list calls.
		mOnGroupClickListener = onGroupClickListener;
		super.setOnGroupClickListener(onGroupClickListener);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!updateFloatingGroup()) {
			return;
		}
		// Clipping to the padded area keeps a header that has been pushed up from drawing over the
		// top padding.
		int save = canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.translate(mFloatingGroupRect.left, mFloatingGroupRect.top);
		mFloatingGroupView.draw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * Binds, measures and places the pinned header for the group of the first visible row.
	 * Returns false when no header needs pinning (no rows, or the group's own header is fully
	 * shown at the top).
	 */
	private boolean updateFloatingGroup() {
		// Cleared first, so every early return leaves no hit area for touches.
		mFloatingGroupRect.setEmpty();
		if (!mFloatingGroupEnabled || mAdapter == null || getChildCount() == 0) {
			return false;
		}
		int firstPosition = getFirstVisiblePosition();
		long packed = getExpandableListPosition(firstPosition);
		int group = getPackedPositionGroup(packed);
		// Only an expanded group pins its header; a collapsed group has no children scrolling
		// under it.
		if (group < 0 || group >= mAdapter.getGroupCount() || !isGroupExpanded(group)) {
			return false;
		}
		View firstChild = getChildAt(0);
		// When the first visible row is the group's own header and it still starts at or below the
		// top padding, the real header is fully shown and nothing is pinned.
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP
				&& firstChild.getTop() >= getPaddingTop()) {
			return false;
		}
		// The previous header view is reused only while the group is unchanged.
		View convertView = group == mFloatingGroupPosition ? mFloatingGroupView : null;
		mFloatingGroupView = mAdapter.getGroupView(group, true, convertView, this);
		mFloatingGroupPosition = group;
		if (mFloatingGroupView == null) {
			return false;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// A fixed layout height is kept exactly; otherwise the header takes its natural measured
		// height.
		if (mFloatingGroupView.getLayoutParams() != null && mFloatingGroupView.getLayoutParams().height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(mFloatingGroupView.getLayoutParams().height,
					MeasureSpec.EXACTLY);
		}
		mFloatingGroupView.measure(widthSpec, heightSpec);
		int height = mFloatingGroupView.getMeasuredHeight();
		mFloatingGroupView.layout(0, 0, width, height);

		// The next group's header pushes the pinned one up as it reaches it.
		mFloatingGroupOffset = 0;
		if (group + 1 < mAdapter.getGroupCount()) {
			int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
			int index = nextFlat - firstPosition;
			// The next header counts only while it is on screen; off screen it cannot reach the
			// pinned one.
			if (index >= 0 && index < getChildCount()) {
				// Example: with a header height of 60 and the next header 25px below the top
				// padding, the offset is 25 - 60 = -35, so the pinned header is drawn 35px higher
				// and its bottom meets the next header.
				int nextTop = getChildAt(index).getTop() - getPaddingTop();
				if (nextTop < height) {
					mFloatingGroupOffset = nextTop - height;
				}
			}
		}
		int top = getPaddingTop() + mFloatingGroupOffset;
		mFloatingGroupRect.set(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		boolean inside = !mFloatingGroupRect.isEmpty()
				&& mFloatingGroupRect.contains((int) ev.getX(), (int) ev.getY());
		// A down inside the pinned header is claimed at once, so the row beneath it never sees the
		// gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			mFloatingGroupTouched = inside;
			if (inside) {
				return true;
			}
		} else if (mFloatingGroupTouched) {
			// Only a release still inside the header counts as a click; releasing outside just
			// ends the gesture.
			if (action == MotionEvent.ACTION_UP) {
				mFloatingGroupTouched = false;
				if (inside) {
					onFloatingGroupClick(mFloatingGroupPosition);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				mFloatingGroupTouched = false;
			}
			// Every later event of a gesture that began on the header is consumed, moves included,
			// so the list does not scroll under it.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onFloatingGroupClick(int group) {
		if (group < 0 || mAdapter == null || group >= mAdapter.getGroupCount()) {
			return;
		}
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		// A listener that returns true has handled the click, and the default toggle is skipped.
		if (mOnGroupClickListener != null
				&& mOnGroupClickListener.onGroupClick(this, mFloatingGroupView, group, mAdapter.getGroupId(group))) {
			return;
		}
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			// After collapsing, selecting the group scrolls the list so that the collapsed group's
			// header is shown.
			setSelectedGroup(group);
		} else {
			expandGroup(group);
		}
	}
}
