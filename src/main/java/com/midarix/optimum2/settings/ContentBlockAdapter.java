/*
 * Shows each blocking option as a row with title, subtext, description and a checkmark, and keeps
 * SettingsLists.contents in step with what the user taps. It wraps the same list that ContentBlock
 * passes in, so selection flags are shared with that screen. Each row is tagged "Txt:<position>"
 * and its icon is tagged with the position. A click parses the row tag and finds the icon by that
 * tag, then uses the icon's visibility to decide whether to select or deselect. Selecting appends
 * a copy of the item to contents; deselecting removes every contents entry with the same title.
 */
package com.midarix.optimum2.settings;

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
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

public class ContentBlockAdapter extends ArrayAdapter<RatingBlockVO> {

	int textViewResourceId;
	Context context;
	private final String TAG =ContentBlockAdapter.class.getSimpleName();
	/**
	 * Last position drawn as selected or clicked; set to -1 until then.
	 */
	public int tPosition = -1;
	Typeface face;	
	List<RatingBlockVO> contentList;
	public ContentBlockAdapter(Context context, int textViewResourceId, List<RatingBlockVO> objects) {
		super(context, textViewResourceId, objects);
		this.context=context;
		this.textViewResourceId=textViewResourceId;
		this.contentList=objects;
		
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		RelativeLayout layout;
		
		// Recycled rows are reused as they are, so every field and tag below is rewritten on each
		// call to clear stale values from an earlier position.
		if (convertView == null) {
			final String mInflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(mInflater);
			layout = (RelativeLayout) vi.inflate(textViewResourceId, null, true);
		}
		else
			layout = (RelativeLayout)convertView;

		TextView tt3 = (TextView)layout.findViewById(R.id.ch_num);
		tt3.setTextColor(Color.parseColor("#DADADA"));
     	Utils.returnView(tt3,FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getTitle(),TypedValue.COMPLEX_UNIT_SP,18.0f,context);
     	
		TextView tt2  = (TextView)layout.findViewById(R.id.subtext);
		tt2.setTextColor(Color.parseColor("#DADADA"));
		Utils.returnView(tt2,FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getSubText(),TypedValue.COMPLEX_UNIT_SP,18.0f,context);
		
		TextView tt1  = (TextView)layout.findViewById(R.id.ch_name);
		tt1.setTextColor(Color.parseColor("#A8B9CA"));
		Utils.returnView(tt1,FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getDesc(),TypedValue.COMPLEX_UNIT_SP,15.0f,context);
		
		// The click handler splits this tag on ":" to get the position back; for example, "Txt:4"
		// gives 4.
		layout.setTag("Txt:" + position);

		final ImageView iconView = (ImageView) layout.findViewById(R.id.icon);
		// An Integer tag lets parent.findViewWithTag(position) locate this icon. After a click the
		// tag becomes "Checked" or "UnChecked", and the next getView call restores the number.
		iconView.setTag(position);
		
		if (contentList.get(position).isSelected()) {
			iconView.setVisibility(ImageView.VISIBLE);
			tPosition = position;
		}
		else {
			// The click handler tests for INVISIBLE, so GONE here would break
			// the toggle.
			iconView.setVisibility(ImageView.INVISIBLE);
		}
	
		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			
				tPosition = position;
				String viewTag = (String)v.getTag();
				String[] split = viewTag.split(":");
				int viewPosition = Integer.parseInt(split[1]);
				int i = 0;
				final ImageView iconView = (ImageView) parent.findViewWithTag(viewPosition);
				// The item is marked selected before the branch; the deselect branch sets it back
				// to false.
				getItem(viewPosition).setSelected(true);
				if (iconView != null) {
					// INVISIBLE means the row was unselected, so this click selects it.
					if (iconView.getVisibility() == ImageView.INVISIBLE) {
						iconView.setVisibility(ImageView.VISIBLE);
						iconView.setTag("Checked");
						notifyDataSetChanged();
						
						// A new object holding the title, subtext and description is added, not
						// the list item itself, so later changes to the item do not reach
						// contents.
						RatingBlockVO rVo = new RatingBlockVO();
				        rVo.setTitle(getItem(position).getTitle());

				        rVo.setSubText(getItem(position).getSubText());

				        rVo.setDesc(getItem(position).getDesc());

				        rVo.setSelected(true);

				        SettingsLists.contents.add(rVo);
				        Logging.i(TAG, "[getView]", Integer.toString(SettingsLists.contents.size()));
						
					} else {
						iconView.setVisibility(ImageView.INVISIBLE);
						iconView.setTag("UnChecked");
						getItem(viewPosition).setSelected(false);
						notifyDataSetChanged();
						String curTitle = getItem(position).getTitle();
						int k = SettingsLists.contents.size();
						Logging.i(TAG, "[getView]", Integer.toString(k));
						i = 0;
						// Matching uses case-sensitive equals, unlike the case-insensitive match
						// ContentBlock uses to preselect rows. After a removal, i is stepped back
						// so the element that shifted into slot i is checked. For example, [A,B,A]
						// with title A leaves [B].
						while (i < k) {

							if (SettingsLists.contents.get(i).getTitle().equals(curTitle)) {

								SettingsLists.contents.remove(SettingsLists.contents.get(i));
								k--;
								i--;
							}
							i++;
						}
						Logging.i(TAG, "[getView]", Integer.toString(SettingsLists.contents.size()));
					}
				}

			}
		});
		
		return layout;
	
	}

	@Override
	public int getCount(){
		return contentList.size();
	}

	@Override
	public RatingBlockVO getItem(int position){
		return contentList.get(position);
	}

	@Override
	public int getPosition(RatingBlockVO item) {
		return contentList.indexOf(item);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	

}
