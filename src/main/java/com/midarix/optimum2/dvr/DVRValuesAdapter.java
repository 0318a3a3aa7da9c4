/*
 * Supplies the rows of a sort-choice dialog list from a list of DVRDatePojo values, one row per
 * item, with an indicator image shown for the item flagged selected. Each row is tagged
 * "Txt:<position>" and its indicator is tagged with the Integer position, so a click can parse its
 * own position and find its indicator within the parent list. A click clears every item's flag
 * through clearChecked, marks the clicked item, sends an analytics link for positions 0 to 2,
 * refreshes the list and dismisses the dialog passed in. tPosition and isChanged are public so
 * callers can read the last chosen position and whether it differs from STBHelper.selectStb.
 */
package com.midarix.optimum2.dvr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * This class is used to create the view of each item in the sorting dialog of Sort by window.
 * Also handles each item click action of the dialog .
 */
public class DVRValuesAdapter extends ArrayAdapter<DVRDatePojo> {
	/**
	 * Backing list shared with the superclass; getCount, getItem and getPosition read it directly,
	 * and selection flags are written onto its items.
	 */
	List<DVRDatePojo> values;
	Context context;
	int textViewResourceId;
	/**
	 * Index of the last selected item, -1 until getView meets a selected item or a row is clicked.
	 */
	public int tPosition = -1;
	/**
	 * Becomes true once a click picks a position other than STBHelper.selectStb; nothing in this
	 * class sets it back to false.
	 */
	public boolean isChanged = false;
	/**
	 * Dismissed after any row click when it is not null.
	 */
	Dialog srcDialog;

	Typeface face;

	/**
	 * DVRValuesAdapter.
	 *
	 * @param context
	 *            the context
	 * @param textViewResourceId
	 *            the text view resource id
	 * @param objects
	 *            the objects
	 * @param srcDialog
	 *            the src dialog
	 */
	public DVRValuesAdapter(Context context, int textViewResourceId,
			List<DVRDatePojo> objects, Dialog srcDialog) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		values = objects;
		this.srcDialog = srcDialog;
	}

	/**
	 * getView
	 * 
	 * @param Integer
	 *            position.
	 * @param View
	 *            convertView.
	 * @param ViewGroup
	 *            parent.
	 * @return View
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RelativeLayout rel = null;
		int color = Color.parseColor("#DADADA");
		final ImageView checkBox;
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vInflater = (LayoutInflater) getContext()
				.getSystemService(inflater);
		// A fresh row is inflated on every call and convertView is not reused, so the tags and
		// listener set below always belong to this position.
		rel = (RelativeLayout) vInflater.inflate(this.textViewResourceId, rel,
				true);
		TextView tView = (TextView) rel.findViewById(R.id.dvr_name);
		tView.setTextColor(color);
		Utils.returnView(tView, FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getListValue(), TypedValue.COMPLEX_UNIT_SP, 18, context);
		// onClick splits this tag on ":" to recover the index, e.g. "Txt:1" gives 1.
		rel.setTag("Txt:"+position);
		checkBox = (ImageView) rel.findViewById(R.id.selected_indicator);
		// The Integer tag lets onClick find this indicator with parent.findViewWithTag(pos), since
		// tags are matched with equals.
		checkBox.setTag(position);
		if (getItem(position).isSelected()) {
			checkBox.setVisibility(View.VISIBLE);
			tPosition = position;
		} else
			checkBox.setVisibility(View.INVISIBLE);

		rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.DVR_CheckBox.toString());
				tPosition = position;
				if(tPosition != STBHelper.selectStb)
					isChanged = true;
				// Runs before the clicked item is marked, so afterwards exactly one item carries
				// the selected flag.
				clearChecked(parent);
				String tag = (String) v.getTag();
				String[] splitted = tag.split(":");
				int pos = Integer.parseInt(splitted[1]);
				ImageView checked = (ImageView) parent.findViewWithTag(pos);
				getItem(pos).setSelected(true);
				
				// Positions map to tracking labels: 0 is Date, 1 is AZ, 2 is Content; any other
				// position sends nothing.
				if(pos == 0)
				{
					OmnitureData.sendTrackLink(Utils.navigationPath + " | DateSort | Date", context, OptimumApplication.getInstance());
				}
				else if(pos == 1)
				{
					OmnitureData.sendTrackLink(Utils.navigationPath + " | DateSort | AZ", context, OptimumApplication.getInstance());
				}
				else if(pos == 2)
				{
					OmnitureData.sendTrackLink(Utils.navigationPath + " | DateSort | Content", context, OptimumApplication.getInstance());
				}
				
				if (checked != null) {
					checked.setVisibility(View.VISIBLE);
					// Retagging the indicator as "Checked" lets the next clearChecked call find
					// and hide it.
					checked.setTag("Checked");

					// Rebinds the rows so that indicator visibility again follows the pojo flags.
					DVRValuesAdapter.this.notifyDataSetChanged();
					
				}

				 if (srcDialog != null)
					srcDialog.dismiss();
			}
		});
		return rel;

	}

	/**
	 * getCount
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return this.values.size();
	}

	/**
	 * getItem
	 * 
	 * @param int
	 *            position.
	 * @return Object
	 */
	@Override
	public DVRDatePojo getItem(int position) {
		return this.values.get(position);
	}

	/**
	 * Gets the position.
	 * 
	 * @param item
	 *            the item
	 * @return the position
	 */
	@Override
	public int getPosition(DVRDatePojo item) {
		return this.values.indexOf(item);
	}

	/**
	 * getItemId
	 * 
	 * @param int
	 *            position.
	 * @return long
	 */
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * clearChecked
	 * 
	 * @param View
	 *            parent
	 * @return void.
	 */
	void clearChecked(View parent) {
		// Clears the flag on every item, then hides the one indicator tagged "Checked", if such a
		// view exists under parent.
		for (DVRDatePojo pojo : this.values) {
			pojo.setSelected(false);
		}
		ImageView view = (ImageView) parent.findViewWithTag("Checked");
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

}
