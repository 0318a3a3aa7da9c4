/*
 * Turns a list of archive program items into a single-text column, reusing row views through a
 * holder in the tag. On non-large screens trimString shortens titles. The row at clickedPosition
 * is drawn in one of two highlight styles, chosen by the static TVGridUtils.archiveTapState flag.
 * The class also serves as a touch listener that recolours a TextView while it is pressed.
 */
package com.midarix.optimum2.archive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.pojo.ArchiveKidsPojo;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * Adapter for the archive program column; clickedPosition is the highlighted position, and the adapter
 * also serves as a touch listener for TextViews.
 */
public class ArchiveProgramAdapter extends BaseAdapter implements
		View.OnTouchListener {

	private Context mContext;
	private List<ArchiveKidsPojo> mList;
	public int clickedPosition;
	private Typeface programFont;
	private int programLength = 12;
	private float fontSize;

	// Constructor
	public ArchiveProgramAdapter(Context c, List<ArchiveKidsPojo> programList) {
		mContext = c;
		mList = programList;
		// -1 matches no position, so no row is highlighted until a caller sets this.
		clickedPosition = -1;
		programFont = Typefaces.get(mContext,FontTypeEnum.HELVETICA_77_BOLD);
		fontSize = Utils.calculateFontSize(12.65f);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ArchiveKidsPojo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.archive_sub_prg_grid, null);
			holder = new ViewHolder();
			holder.txtProgram = (TextView) convertView.findViewById(R.id.archive_prg_list_text);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtProgram.setTypeface(programFont);
		holder.txtProgram.setTextSize(fontSize);
		holder.txtProgram.setText(trimString(getItem(position).title));

		// With tap state set, the selected row gets the glow drawable; otherwise it gets a solid
		// green background. Both use black text, and all other rows get the default colours.
		if (TVGridUtils.archiveTapState && position == clickedPosition) {
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_glow));
			holder.txtProgram.setTextColor(Color.rgb(0, 0, 0));
		} else if (!TVGridUtils.archiveTapState && position == clickedPosition) {
			convertView.setBackgroundColor(Color.rgb(148, 205, 0));
			holder.txtProgram.setTextColor(Color.rgb(0, 0, 0));
		} else {
			convertView.setBackgroundColor(Color.rgb(27, 70, 79));
			holder.txtProgram.setTextColor(Color.rgb(218, 218, 218));
		}
		return convertView;
	}
	public void setItems(List<ArchiveKidsPojo> itemList){
		// This only replaces the reference; BaseAdapter redraws its views after
		// notifyDataSetChanged is called.
		mList=itemList;
		
	}
	private String trimString(String orgStr) {
		// The title must be non-null. On non-large screens the loop drops one trailing character
		// at a time until at most programLength (12) remain, so "Sesame Street Live" becomes
		// "Sesame Stree" and then "Sesame Stree..". Any change in length adds "..", including
		// trimming spaces from a short title.
		int strLength = orgStr.length();
		String result = orgStr;
		if(!Utils.isLargeScreen) {
			while ((strLength) > programLength) {
				result = result.substring(0, result.length() - 1);
				strLength = result.length();
			}	
		}

		result = result.trim();
		if (result.length() != orgStr.length())
			result += "..";
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The view must be a TextView. Pressing turns the text black and releasing turns it white.
		// Returning true consumes the event, so the view's own touch handling is skipped.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((TextView) v).setTextColor(Color.BLACK);
		}

		else if (event.getAction() == MotionEvent.ACTION_UP) {
			((TextView) v).setTextColor(Color.WHITE);

		}
		return true;
	}

	private class ViewHolder {
		TextView txtProgram;
	}
}
