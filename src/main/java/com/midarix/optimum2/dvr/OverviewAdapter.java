/*
 * Builds one list row per Box, showing the box alias and what share of its storage is recorded and
 * what share is available. Each getView call inflates a new row and rebinds the shared TextView
 * fields to that row through setFont. It then parses the integer parts of the used and total space
 * strings into spaceUsed and totalSize. The recorded share is spaceUsed * 100 / totalSize in
 * integer arithmetic and the available share is 100 minus that, so the two always sum to 100.
 */
package com.midarix.optimum2.dvr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;
import java.util.StringTokenizer;

/**
 * This 
 * class is used to create the view for each item in the adapter, showing the
 * recorded and available space of each box.
 */
public class OverviewAdapter extends ArrayAdapter<Box> {
	/**
	 * List passed in by the caller; every lookup method reads it, and getCount treats null as
	 * empty.
	 */
	List<Box> boxListl;
	Context context;
	int textViewResourceId;
	/**
	 * Shared across rows: each field points into the row most recently built, because setFont
	 * rebinds them on every getView call.
	 */
	TextView dvrName, recorded, recordedDetails, available, availableDetails, defaultDVR, defaultName, storage;
	RelativeLayout rel;
	/**
	 * Working values for the current row, kept as fields and reused between getView calls rather
	 * than declared as locals.
	 */
	int spaceUsed, totalSize;
	double finalValue;
	float fontSize;
	Typeface face;
	
	float sdFreeVal;
	float sdUsedVal;
	float hdFreeVal;
	float hdUsedVal;

	/**
	 * OverviewAdapter
	 * 
	 * @param Context
	 *            context.
	 * @param int textViewResourceId.
	 * @param List<Box>
	 *            values.
	 */
	public OverviewAdapter(Context context, int textViewResourceId,
			List<Box> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		boxListl = objects;
		// Computed once from a base size of 10.75 and used for every text view in every row.
		fontSize = Utils.calculateFontSize(10.75f);
	}

	/**
	 * getView
	 * 
	 * @param int position.
	 * @param View
	 *            convertView.
	 * @param ViewGroup
	 *            parent.
	 * @return View.
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		rel = null;
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vInflater = (LayoutInflater) getContext()
				.getSystemService(inflater);
		rel = (RelativeLayout) vInflater.inflate(this.textViewResourceId, rel,
				true);
        // Must run first, because it assigns the TextView fields that the rest of getView writes
        // to.
        setFont(rel);
		if (getItem(position) != null) {
			if(getItem(position) != null) {
				// Only the part before the first dot is kept, so "123.75" gives 123. An empty
				// string yields no token and leaves the value at 0. Integer.parseInt throws
				// NumberFormatException if that part is not an integer.
				StringTokenizer st = new StringTokenizer(getItem(position).getSpaceUsedGB(),".");
				String value = null;
				if (st.hasMoreElements()) {
					value = st.nextElement().toString().trim();
				}

				// spaceUsed and totalSize are fields reset for each row, so a value that is not
				// parsed counts as 0.
				spaceUsed = 0;
				totalSize = 0;
				if (value != null) {
					spaceUsed = Integer.parseInt(value);
				}
				StringTokenizer su = new StringTokenizer(getItem(position).getTotalSpaceGB(),".");
				String tot = null;
				if (su.hasMoreElements()) {
					tot = su.nextElement().toString().trim();
				}
				if (tot != null) {
					totalSize = Integer.parseInt(tot);
				}
			}
		}
		// Integer division truncates: 123 used of 500 total gives 12300 / 500 = 24, shown as 24%
		// recorded and 76% available. A zero total gives 0% recorded and 100% available.
		finalValue = totalSize != 0 ? (spaceUsed * 100) / totalSize : 0;

		// The other-name view is hidden, and the alias goes into the default-name view.
		dvrName.setVisibility(View.GONE);
		defaultName.setText(getItem(position).getAlias());
		defaultName.setTextColor(Color.parseColor("#70B3AD"));
		recorded.setText("Recorded:");
		recorded.setTextColor(Color.parseColor("#5496C2"));
		recordedDetails.setText((int) finalValue + "%");
		recordedDetails.setTextColor(Color.parseColor("#FFFFFF"));
		available.setText("Available:");
		available.setTextColor(Color.parseColor("#5496C2"));
		availableDetails.setText((100 - (int) finalValue) + "%");
		availableDetails.setTextColor(Color.parseColor("#FFFFFF"));
		return rel;
	}

	/**
	 * getCount
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks for no views.
		return boxListl != null ? boxListl.size() : 0;
	}

	/**
	 * getItem
	 * 
	 * @param int
	 *            position.
	 * @return Box
	 */
	@Override
	public Box getItem(int position) {
		return this.boxListl.get(position);
	}

	/**
	 * getPosition
	 * 
	 * @param Box
	 *            item.
	 * @return int
	 */
	@Override
	public int getPosition(Box item) {
		return this.boxListl.indexOf(item);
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
     * Decorates the fonts.
     */
    public void setFont(RelativeLayout  rel){
 
    	// Rebinds the shared fields to this row's views; getView writes all row text through these
    	// fields.
    	defaultName = (TextView) rel.findViewById(R.id.dvr_name_default);
    	dvrName = (TextView) rel.findViewById(R.id.dvr_name_other);
    	
    	recorded = (TextView) rel.findViewById(R.id.recorded);
    	recordedDetails = (TextView) rel.findViewById(R.id.recorded1);
    	available = (TextView) rel.findViewById(R.id.available);
    	availableDetails = (TextView) rel.findViewById(R.id.available1);
    	
    	// Every view gets the same font and size here, and getView sets the visible text after
    	// this call.
    	Utils.returnView(defaultName, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    	Utils.returnView(dvrName, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    	Utils.returnView(recorded, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    	Utils.returnView(recordedDetails, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    	Utils.returnView(available, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    	Utils.returnView(availableDetails, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    }
}
