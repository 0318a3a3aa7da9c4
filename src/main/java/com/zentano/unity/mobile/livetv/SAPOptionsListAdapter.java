/*
 * Lists option strings for a CCSAPDialog with a check icon on the chosen one. A map from option
 * text to a selected flag starts with the current selection set true and is filled with false for
 * other options as rows are bound. On click it is rewritten so only the tapped option is true,
 * then the dialog's setSAPLanguage is called and the list redrawn. Row views are reused through a
 * ViewHolder kept in the view tag.
 */
package com.zentano.unity.mobile.livetv;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.HashMap;
import java.util.List;

public class SAPOptionsListAdapter extends BaseAdapter {


	private CCSAPDialog ccsapDialog;
	private Context context;
	private List<String> optionsList;
	/**
	 * Keyed by option text, so duplicate strings in the list share one flag.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private String currentSelec = null;
	
	public SAPOptionsListAdapter(CCSAPDialog mCCSAPDialog, List<String> userList, String curSelection) {

		// The dialog's activity supplies the context for inflation, resources and fonts.
		context = mCCSAPDialog.getActivity();
		optionsList = userList;
		currentSelec = curSelection;
		ccsapDialog = mCCSAPDialog;
		states.put(curSelection, true);
	}

	@Override
	public int getCount() {
		return optionsList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView optionName;
		ImageView checkedIcon;
		LinearLayout background;
		ImageView divide;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float textViewText = 0;

		// Inflates and caches child views only for a fresh row; recycled rows recover their holder
		// from the tag.
		if(convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.ccsap_optionitem, null);
			holder = new ViewHolder();
			holder.optionName = (TextView)convertView.findViewById(R.id.itemtext);
			holder.checkedIcon = (ImageView)convertView.findViewById(R.id.checked_icon);
			holder.background = (LinearLayout)convertView.findViewById(R.id.sapoption);
			holder.divide = (ImageView)convertView.findViewById(R.id.divide);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.optionName.setText(optionsList.get(position));

		// Base size 10.5 on large screens, otherwise 8.5, then adjusted by calculateFontSize with
		// the display density before being applied in sp.
		if(Utils.isLargeScreen){
			textViewText =  10.5f;
		}else{
			textViewText =  8.5f;
		}
		DisplayMetrics metrics 			= context.getResources().getDisplayMetrics();
		float density					= metrics.density;
		textViewText					= LoginConstants.calculateFontSize(textViewText,density);

		Utils.returnView( holder.optionName, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "",	TypedValue.COMPLEX_UNIT_SP, textViewText, context );
		if (optionsList.size() > 0) {
			// The first row's divider is solid black; every later row uses the divider colour
			// resource.
			if (position == 0) {

				holder.divide.setBackgroundColor(Color.BLACK);
			} else {
				holder.divide.setBackgroundResource(R.color.divider);
			}
		}

		// A new listener is set on each bind so position refers to the row's current item.
		holder.background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while CCSAPDialog.audioBuffering is set or when the tapped option is
				// already selected; the flag lookup is non-null because binding the row stored a
				// value for it.
				if (!CCSAPDialog.audioBuffering&&!states.get(optionsList.get(position))) {
					for(String key: states.keySet()) {
						states.put(key, false);
					}
					states.put(optionsList.get(position), true);
					ccsapDialog.setSAPLanguage(optionsList.get(position));
					notifyDataSetChanged();
				}
				else
					return;

			}
		});

		// Missing or false entries are recorded as false, so every option that has been shown has
		// a flag.
		if(states.get(optionsList.get(position)) != null && states.get(optionsList.get(position))) {						// means the state of received object is true then the icon has to be made visible
			states.put(optionsList.get(position), true);

			holder.checkedIcon.setVisibility(View.VISIBLE);

		} 
		else {
			states.put(optionsList.get(position), false);
			holder.checkedIcon.setVisibility(View.GONE);// means the state is false, hence the visibility has to be made gone
		}

		return convertView;
	}
}
