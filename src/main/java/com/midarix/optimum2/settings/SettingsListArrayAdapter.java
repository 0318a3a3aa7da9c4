package com.midarix.optimum2.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * Rows of the settings lists (SettingsScreen, MoreSettingsActivity): one label per row, drawn
 * with the app's medium face. The row layout settings_list_row_layout is a single TextView.
 * The item is the label itself, which the screens' click handlers compare with their entries.
 */
public class SettingsListArrayAdapter extends ArrayAdapter<String> {

	private static final float ROW_TEXT_SIZE = 18.0f;

	private final Context context;

	public SettingsListArrayAdapter(Context context, List<String> values) {
		super(context, R.layout.settings_list_row_layout, values);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		if (row instanceof TextView) {
			Utils.returnView((TextView) row, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, ROW_TEXT_SIZE, context);
		}
		return row;
	}
}
