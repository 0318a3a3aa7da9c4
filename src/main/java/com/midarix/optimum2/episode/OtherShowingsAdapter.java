/*
 * Feeds a list where each item is a group of up to three showings, each drawn into one of three
 * fixed sub-rows of the other_showings_layout row. The constructor picks text and background
 * colours once from the static EpisodeMoreInfo.moreInfoClassifier. getView applies those colours
 * with a font size that grows on large screens. Rows are recycled through a ViewHolder stored as
 * the view tag, so each getView call must set or hide all three sub-rows itself. A group with one
 * to three showings shows that many sub-rows, while an empty group or one with four or more hides
 * all three.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.pojo.OtherShowingsInfo;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * This class is used as Adapter to handle the Functionality in the Other Showings Tab.
 */
public class OtherShowingsAdapter extends BaseAdapter{
	// Variable declaration
	public List<List<OtherShowingsInfo>> othershowingsList;
	/**
	 * Context used to get the layout inflater and passed to Utils.returnView for every text view.
	 */
	public Context ctxt;
	/**
	 * Palette fixed at construction: color is the day and duration background, color1 the day
	 * text, color2 the channel-info text, color3 the channel-info background, and colorDuration
	 * the duration text.
	 */
	private int color, colorDuration, color1, color2, color3;
	
	/**
	 * The constructor that will receive a list of OtherShowingsInfo(other showings data) to be displayed.
	 * 
	 *  @param context
	 *  
	 *  @param othershowings - List of showings
	 */
	public OtherShowingsAdapter(Context context, List<List<OtherShowingsInfo>> othershowings) {
		// Both fields are set before the setters run; setLayoutColorInfo reads the classifier only
		// here, so a later change to it does not recolour this adapter.
		ctxt = context;
		othershowingsList = othershowings;
		setViewSize();
		setLayoutColorInfo();
	}
	
	
	// Not used now 
	private void setViewSize()
	{

	}
	
	/* Sets the colors of the other showings tab depending on the more info type and on the screen being large or not */
	@SuppressWarnings("static-access")
	private void setLayoutColorInfo()
	{
		// The duration text colour is the same for every classifier.
		colorDuration = Color.parseColor("#DADADA");
		String searchChannelInfoColor = "#364036";
		// The large-screen value only matters for the palette that uses searchChannelInfoColor as
		// the channel text colour: classifiers 3, 4 and any unlisted value.
		if (Utils.isLargeScreen) {
			searchChannelInfoColor = "#7D9480";
		}
		
		// Three palettes are shared: 1 and 5 use one, 2 and 6 another, and 3, 4 and default a
		// third. For example, classifier 4 parses "#7D9480" for color2 on a large screen and
		// "#364036" otherwise.
		switch (EpisodeMoreInfo.moreInfoClassifier)
		{
			case 1:
				color = Color.parseColor("#07414B");
				color1 = Color.parseColor("#BEF4F5");
				color2 = Color.parseColor("#94D6E3"); 
				color3 = Color.parseColor("#0B333B");
				break;
			case 3:
				color1 = Color.parseColor("#D8D3D3");
				color = Color.parseColor("#141913");
				color2 = Color.parseColor(searchChannelInfoColor);
				color3 = Color.parseColor("#1E241D");
				break;
			case 4:
				color1 = Color.parseColor("#D8D3D3");
				color = Color.parseColor("#141913");
				color2 = Color.parseColor(searchChannelInfoColor);
				color3 = Color.parseColor("#1E241D");
				break;
			case 2:
				color = Color.parseColor("#907CE5");
				color1 = Color.parseColor("#DADADA");
				color2 = Color.parseColor("#DADADA");
				color3 = Color.parseColor("#251D5E");
				break; 
			case 5:
				color = Color.parseColor("#07414B");
				color1 = Color.parseColor("#BEF4F5");
				color2 = Color.parseColor("#94D6E3"); 
				color3 = Color.parseColor("#0B333B");
				break; 
			case 6:
				color = Color.parseColor("#907CE5");
				color1 = Color.parseColor("#DADADA");
				color2 = Color.parseColor("#DADADA");
				color3 = Color.parseColor("#251D5E");
				break; 
			default: 
				color1 = Color.parseColor("#D8D3D3");
				color = Color.parseColor("#141913");
				color2 = Color.parseColor(searchChannelInfoColor);
				color3 = Color.parseColor("#1E241D");
				break;
		}
		
	}

	@Override
	public int getCount() {
		// Counts groups, not showings, so two groups of three showings give two list rows.
		return othershowingsList.size();
	}

	@Override
	public List<OtherShowingsInfo> getItem(int position) {
		return othershowingsList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}
	
	/**
	 * Inner class that will hold references to all elements of a row
	 */
	private class ViewHolder 
	{
		/**
		 * Each of the three sub-rows has a day, duration and channel-info text view inside its own
		 * RelativeLayout, and that layout's visibility decides whether the sub-row is shown.
		 */
		TextView txtDayRow1;
		TextView txtDurationRow1;
		TextView txtChannelInfoRow1;
		RelativeLayout rlOtherShowingRow1;
		
		TextView txtDayRow2;
		TextView txtDurationRow2;
		TextView txtChannelInfoRow2;
		RelativeLayout rlOtherShowingRow2;
		
		TextView txtDayRow3;
		TextView txtDurationRow3;
		TextView txtChannelInfoRow3;
		RelativeLayout rlOtherShowingRow3;
	}
	
	/**
	 * Display the data in other showing tab with provided textView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Size in SP units, 9.85 normally and 13.75 on large screens, passed through
		// Utils.calculateFontSize before use.
		float OTHER_SHOWINGS_FONT_SIZE = 9.85f;
		if (Utils.isLargeScreen) {
			OTHER_SHOWINGS_FONT_SIZE = 13.75f;
			}
		
		ViewHolder holder;

		// With no recycled view, a new row is inflated and all twelve children are looked up once.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with a null parent, so its root layout parameters are not taken
			// from the list.
			convertView = vi.inflate(R.layout.other_showings_layout, null);
			holder = new ViewHolder();

			holder.txtDayRow1 = (TextView) convertView.findViewById(R.id.day_row1);
			holder.txtDurationRow1 = (TextView) convertView.findViewById(R.id.duration_row1);
			holder.txtChannelInfoRow1 = (TextView) convertView.findViewById(R.id.channel_info_row1);
			holder.rlOtherShowingRow1 = (RelativeLayout) convertView.findViewById(R.id.other_showings_row1);
			
			holder.txtDayRow2 = (TextView) convertView.findViewById(R.id.day_row2);
			holder.txtDurationRow2 = (TextView) convertView.findViewById(R.id.duration_row2);
			holder.txtChannelInfoRow2 = (TextView) convertView.findViewById(R.id.channel_info_row2);
			holder.rlOtherShowingRow2 = (RelativeLayout) convertView.findViewById(R.id.other_showings_row2);
			
			holder.txtDayRow3 = (TextView) convertView.findViewById(R.id.day_row3);
			holder.txtDurationRow3 = (TextView) convertView.findViewById(R.id.duration_row3);
			holder.txtChannelInfoRow3 = (TextView) convertView.findViewById(R.id.channel_info_row3);
			holder.rlOtherShowingRow3 = (RelativeLayout) convertView.findViewById(R.id.other_showings_row3);				
			

			// Storing the holder lets the else branch reuse the looked-up views instead of
			// searching the tree again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		List<OtherShowingsInfo> indiOtherShowList= getItem(position);
		// A null group skips all visibility changes, so a recycled row keeps whatever sub-rows it
		// showed before.
		if (indiOtherShowList != null) {
			
			// Because each sub-row also checks size < 4, a group of four or more hides every
			// sub-row rather than showing the first three.
			if (indiOtherShowList.size() < 4 && indiOtherShowList.size()>0) {
				holder.rlOtherShowingRow1.setVisibility(View.VISIBLE);
				holder.txtDayRow1.setTextColor(color1);
				holder.txtDayRow1.setBackgroundColor(color);
				// Day, duration and channel text all go through Utils.returnView with the medium
				// font and the same computed SP size.
				Utils.returnView(holder.txtDayRow1,OptimumConstants.MEDIUM_FONT, indiOtherShowList.get(0).getAiringDay(),TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

				holder.txtDurationRow1.setTextColor(colorDuration);
				holder.txtDurationRow1.setBackgroundColor(color);
				Utils.returnView(holder.txtDurationRow1,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(0).getAiringPeriod(),TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

				holder.txtChannelInfoRow1.setTextColor(color2);
				holder.txtChannelInfoRow1.setBackgroundColor(color3);
				Utils.returnView(holder.txtChannelInfoRow1,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(0).getChannelInfo(), TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

			}else {
				holder.rlOtherShowingRow1.setVisibility(View.GONE);
			}
			// Example: a group of two passes here and the first check, then fails size == 3, so
			// sub-rows 1 and 2 show and sub-row 3 is hidden.
			if (indiOtherShowList.size() < 4 && indiOtherShowList.size()>1)  {
				holder.rlOtherShowingRow2.setVisibility(View.VISIBLE);
				
				
				holder.txtDayRow2.setTextColor(color1);
				holder.txtDayRow2.setBackgroundColor(color);
				Utils.returnView(holder.txtDayRow2,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(1).getAiringDay(),TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

				holder.txtDurationRow2.setTextColor(colorDuration);
				holder.txtDurationRow2.setBackgroundColor(color);
				Utils.returnView(holder.txtDurationRow2,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(1).getAiringPeriod(),TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

				holder.txtChannelInfoRow2.setTextColor(color2);
				holder.txtChannelInfoRow2.setBackgroundColor(color3);
				Utils.returnView(holder.txtChannelInfoRow2,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(1).getChannelInfo(), TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

			}else {
				holder.rlOtherShowingRow2.setVisibility(View.GONE);
			}
			// size == 3 alone is enough here, since it already satisfies the bounds of the two
			// checks above.
			if (indiOtherShowList.size() == 3) {
				holder.rlOtherShowingRow3.setVisibility(View.VISIBLE);
				
				
				holder.txtDayRow3.setTextColor(color1);
				holder.txtDayRow3.setBackgroundColor(color);
				Utils.returnView(holder.txtDayRow3,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(2).getAiringDay(),TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

				holder.txtDurationRow3.setTextColor(colorDuration);
				holder.txtDurationRow3.setBackgroundColor(color);
				Utils.returnView(holder.txtDurationRow3,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(2).getAiringPeriod(),TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

				holder.txtChannelInfoRow3.setTextColor(color2);
				holder.txtChannelInfoRow3.setBackgroundColor(color3);
				Utils.returnView(holder.txtChannelInfoRow3,OptimumConstants.MEDIUM_FONT,indiOtherShowList.get(2).getChannelInfo(), TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(OTHER_SHOWINGS_FONT_SIZE),ctxt);

			} else {
				holder.rlOtherShowingRow3.setVisibility(View.GONE);
			}
				
			
			

		}

		// When a view was recycled, that same view is returned, now refilled.
		return convertView;
	}
}
