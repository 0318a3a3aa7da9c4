/*
 * Binds LabelImageVO items to rows of a selection list shown inside a dialog, marking the selected
 * item with an indicator image. Each row's click handler clears every item's selection and selects
 * the clicked item. It then shows that item's indicator, records in isChanged whether the choice
 * differs from STBHelper.selectStb, and dismisses the dialog passed to the constructor.
 */
package com.midarix.optimum2.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * The Adapter class which binds the data item (LabelImageVO) to the
 * view and dismisses the source dialog once an item is selected.
 */
public class HomeCustomListAdapter extends ArrayAdapter<LabelImageVO> {
	public List<LabelImageVO> allItems;
	public int resource;
	public Context mContext;
	private Dialog srcDialog;
	/**
	 * Position of the selected item. getView sets it to the last selected row it draws, and a
	 * click sets it to the clicked row; it stays -1 until either happens.
	 */
	public int tPosition = -1;
	/**
	 * Set to true when a click picks a position other than STBHelper.selectStb; nothing in this
	 * class sets it back to false.
	 */
	public boolean isChanged = false;
	int gMoreInfoClassifier;

	public HomeCustomListAdapter(final Context context,  final int _resource,
			final List<LabelImageVO> objects, final Dialog srcDialog, int moreInfoClassifier) {
		super(context, _resource, objects);
		allItems = objects;
		resource = _resource;
		mContext = context;
		this.srcDialog = srcDialog;
		gMoreInfoClassifier = moreInfoClassifier;

	}

	@Override
	public View getView(final int position,  View convertView,  final ViewGroup parent) {
		RelativeLayout row = null;

		TextView label = null;
		final int color = Color.parseColor("#DADADA");;
		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused. Because the root is
		// null, the attach flag has no effect and the inflated layout itself is returned.
		row = (RelativeLayout) layoutInflater.inflate(resource, row, true);
		label = (TextView) row.findViewById(R.id.label);
		final TextView hideSpace=(TextView)row.findViewById(R.id.hide_space);
		label.setTextColor(color);
		Utils.returnView(label, FontTypeEnum.HELVETICA_67_MEDIUM,
				getItem(position).getText(), TypedValue.COMPLEX_UNIT_SP, 20f, mContext);
		// The hide_space view is shown only when the list has more than seven items: 8 items show
		// it and 7 items hide it.
		if (getCount() <= 7) {
			if (hideSpace != null) {
				hideSpace.setVisibility(View.GONE);
			}
		} else {
			if (hideSpace != null) {
				hideSpace.setVisibility(View.VISIBLE);
			}
		}

		// The row gets a String tag "Txt:<position>" while its indicator gets an Integer tag
		// holding the same position. This lets findViewWithTag find the indicator by number
		// without matching the row.
		row.setTag("Txt:" + position);
		final ImageView checkBox = (ImageView) row
				.findViewById(R.id.select_indicator);
		checkBox.setTag( position);
		if (getItem(position).isSelected()) {
			checkBox.setVisibility(View.VISIBLE);
			tPosition = position;
		} else {
			checkBox.setVisibility(View.INVISIBLE);
		}
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				tPosition = position;
				if (tPosition != STBHelper.selectStb ) {
					isChanged = true;
				} 
				// Runs before the new selection is made, so only the clicked item ends up selected
				// and the indicator shown before is hidden.
				clearChecked(parent);
				// Recovers the position from the row tag. For example, "Txt:3" splits into "Txt"
				// and "3", giving 3, which then locates that row's indicator among the parent's
				// children.
				final String[] splitted = ((String) v.getTag()).split(":");
				final int tag = Integer.parseInt(splitted[1]);

				final ImageView checked = (ImageView) parent
						.findViewWithTag(tag);
				getItem(tag).setSelected(true);

				if (checked != null) {
					checked.setVisibility(View.VISIBLE);
					// Retagging the indicator as "Checked" lets the next clearChecked call find
					// and hide it.
					checked.setTag("Checked");
					notifyDataSetChanged();
				}
				// The dialog is dismissed on every click, even when the indicator view was not
				// found.
				srcDialog.dismiss();
			}
		});
		return row;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return allItems.size();
	}

	@Override
	public LabelImageVO getItem(final int position) {
		return allItems.get(position);
	}

	@Override
	public int getPosition(final LabelImageVO item) {
		return allItems.indexOf(item);
	}

	@Override
	public long getItemId(final int position) {
		return super.getItemId(position);
	}

	/**
	 * Deselects every item and hides the one indicator currently tagged "Checked", if the parent
	 * contains it.
	 */
	void clearChecked(View parent) {
		for (final LabelImageVO vo : allItems) {
			vo.setSelected(false);
		}
		final ImageView view = (ImageView) parent.findViewWithTag("Checked");
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

}
