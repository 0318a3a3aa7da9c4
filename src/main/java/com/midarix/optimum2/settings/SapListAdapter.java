/*
 * Shows a list of display labels, each a row with a check icon that is shown when the label's
 * mapped code matches the static tempselectvalue. The constructor keeps the label list and a
 * label-to-code map. getView inflates a row only when none is recycled, caches its views in a
 * ViewHolder via the tag, and then rebinds text and check state on every call. For example, with
 * English mapped to "en" and tempselectvalue "EN", only the English row shows its check, because
 * the match ignores case.
 */
package com.midarix.optimum2.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.utility.Typefaces;
import com.zentano.unity.mobile.R;

import java.util.List;
import java.util.Map;

public class SapListAdapter extends ArrayAdapter {

	private Context mContext;

	private  final String TAG = SapListAdapter.class.getSimpleName();

	Typeface face67, face77;
	/**
	 * Static, so it is shared by every adapter instance; SapVideoDescription writes it in onCreate
	 * and on each item click, and getView reads it.
	 */
	static String tempselectvalue;
	private List<String> listData;
	private Map<String, String> mapData;

	int resource;

	public SapListAdapter(Context context, List<String> result,
			Map<String, String> keyMappings) {
		// The layout given to super does not shape the rows, because getView inflates its own row
		// layout.
		super(context, R.layout.settings_list_row_layout, result);
		listData = result;
		mContext = context;
		face67 = Typefaces.get(mContext, FontTypeEnum.HELVETICA_67_MEDIUM);
		face77 = Typefaces.get(mContext, FontTypeEnum.HELVETICA_77_BOLD);
		mapData=keyMappings;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.sap_item_list, null);
			final ViewHolder holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.sap_name);
			holder.text.setTypeface(face77);
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			holder.image = (ImageView) view.findViewById(R.id.sap_check_icon);
			view.setTag(holder);
		}
		// Text and check state are bound on every call, for inflated and recycled rows alike.
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.text.setText(listData.get(position));
			
		if(null != tempselectvalue){
			
			// A label missing from mapData maps to null, and equalsIgnoreCase(null) is false, so
			// that row's check is hidden.
			if(tempselectvalue.equalsIgnoreCase(mapData.get(listData.get(position)))){
				holder.image.setVisibility(View.VISIBLE);
			}else{
				holder.image.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public int getCount() {

		return listData.size();
	}

	static class ViewHolder {
		public TextView text;
		public ImageView image;
	}

}
