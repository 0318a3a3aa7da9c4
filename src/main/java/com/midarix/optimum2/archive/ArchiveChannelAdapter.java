/*
 * Turns a list of archive programs into channel rows showing each channel number and call sign,
 * reusing row views through a holder kept in each view's tag. One row is drawn highlighted. The
 * public channelNumber field chooses that row, or, when it is zero, the public clickedPosition
 * does. Drawing the highlighted row also writes its call sign into the shared static header
 * TVGrid.channelHeaderText.
 */
package com.midarix.optimum2.archive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.epg.TVGrid;
import com.midarix.optimum2.pojo.ArchiveProgramPojo;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

public class ArchiveChannelAdapter extends BaseAdapter {

	private Context mContext;
	private List<ArchiveProgramPojo> mList;
	/**
	 * This is the highlighted row when channelNumber is zero; it starts at 0, so the first row is
	 * highlighted by default.
	 */
	public int clickedPosition;
	private Typeface channelNumberFont,channelNameFont;
	private float fontSize;
	private int highlightedBG = Color.rgb(2, 7, 8);
	private int fontColor = Color.rgb(142, 206, 218);
	/**
	 * When nonzero, this overrides clickedPosition, and every row whose channel number equals it
	 * is highlighted.
	 */
	public int channelNumber;

	// Constructor
	public ArchiveChannelAdapter(Context c,
			List<ArchiveProgramPojo> channelsList) {
		mContext = c;
		mList = channelsList;
		clickedPosition = 0;
		channelNumberFont = Typefaces.get(mContext,FontTypeEnum.HELVETICA_77_BOLD);
		channelNameFont= Typefaces.get(mContext,FontTypeEnum.HELVETICA_67_MEDIUM);
		fontSize = Utils.calculateFontSize(12.65f);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ArchiveProgramPojo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context passed to the constructor must be an Activity, or this cast throws.
		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.archive_sub_channel_grid,
					null);
			holder = new ViewHolder();
			holder.channelNumber=(TextView)convertView.findViewById(R.id.archive_channel_number_text);
			holder.callSign=(TextView)convertView.findViewById(R.id.archive_channel_callsign_text);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// Example: channelNumber 0 with clickedPosition 2 highlights only row 2, while
		// channelNumber 5 highlights any row whose channel number is 5, whatever clickedPosition
		// is.
		if((channelNumber!=0 && getItem(position).getChannelNumer()==channelNumber) || (channelNumber==0 && (clickedPosition == position))){
			convertView.setBackgroundColor(highlightedBG);
			holder.channelNumber.setTextColor(fontColor);
			holder.callSign.setTextColor(fontColor);
			String callSign=getItem(position).getCallSign();
			// Drawing the row updates shared grid state, so the header shows the call sign of the
			// last highlighted row rendered.
			TVGrid.channelHeaderText.setText(callSign);
		} else {
			convertView.setBackgroundColor(Color.rgb(27, 70, 79));
			holder.channelNumber.setTextColor(Color.rgb(163, 163, 163));
			holder.callSign.setTextColor(Color.rgb(87, 177, 194));
		}
			// Fonts and size are set again on every bind, whether the view is new or recycled.
			holder.channelNumber.setTypeface(channelNumberFont);
			holder.channelNumber.setTextSize(fontSize);
			holder.callSign.setTypeface(channelNameFont);
			holder.callSign.setTextSize(fontSize);
			holder.channelNumber.setText(String.valueOf(getItem(position).getChannelNumer()));
			holder.callSign.setText(getItem(position).getCallSign());

		return convertView;
	}
	private class ViewHolder {
		TextView channelNumber,callSign;
	}
}
