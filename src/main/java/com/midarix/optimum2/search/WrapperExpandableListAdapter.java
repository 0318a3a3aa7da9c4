/*
 * Every call is forwarded unchanged to one wrapped BaseExpandableListAdapter, including observer
 * registration and change notices. The wrapper holds no data or state of its own beyond that
 * reference. Data, ids, views, view types and expand or collapse callbacks all come from, or go
 * to, the wrapped adapter.
 */
package com.midarix.optimum2.search;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter that FloatingGroupExpandableListView takes. It hands every call on to the wrapped
 * adapter (VoiceSearchExpListViewAdapter on the search screen), so notifyDataSetChanged on
 * either one reaches the list.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * The only source of data and views; it is set once, is never null after construction, and
	 * every method reads through it.
	 */
	private final BaseExpandableListAdapter mWrappedAdapter;

	public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) {
		// Rejecting null here lets every forwarding method call the wrapped adapter without its
		// own check.
		if (adapter == null) {
			throw new IllegalArgumentException("adapter must not be null");
		}
		mWrappedAdapter = adapter;
	}

	/**
	 * Returns the same instance given to the constructor, so callers can reach the concrete
	 * adapter's own methods.
	 */
	public BaseExpandableListAdapter getWrappedAdapter() {
		return mWrappedAdapter;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are registered on the wrapped adapter, so a notifyDataSetChanged called
		// directly on it reaches the list too.
		mWrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mWrappedAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		// Forwarded because the wrapper's own observer set stays empty after the overrides above;
		// calling super here would notify nobody.
		mWrappedAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mWrappedAdapter.notifyDataSetInvalidated();
	}

	@Override
	public int getGroupCount() {
		return mWrappedAdapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mWrappedAdapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mWrappedAdapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mWrappedAdapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Combined ids come from the wrapped adapter, so the list sees the same ids it would get
		// from that adapter alone.
		return mWrappedAdapter.getCombinedGroupId(groupId);
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return mWrappedAdapter.getCombinedChildId(groupId, childId);
	}

	@Override
	public boolean hasStableIds() {
		return mWrappedAdapter.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mWrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEmpty() {
		return mWrappedAdapter.isEmpty();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Forwarding expand and collapse lets the wrapped adapter track group state that it may
		// use when drawing rows.
		mWrappedAdapter.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		mWrappedAdapter.onGroupCollapsed(groupPosition);
	}

	@Override
	public int getGroupTypeCount() {
		// Type counts and types must agree with the wrapped getGroupView and getChildView, since
		// the list recycles convertView by type.
		return mWrappedAdapter.getGroupTypeCount();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return mWrappedAdapter.getGroupType(groupPosition);
	}

	@Override
	public int getChildTypeCount() {
		return mWrappedAdapter.getChildTypeCount();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChildType(groupPosition, childPosition);
	}
}
