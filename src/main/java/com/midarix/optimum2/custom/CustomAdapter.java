/*
 * Shows a list of LabelImageVO items as rows that each have a label and a selection indicator, and
 * lets the user pick exactly one row. getView builds every row, ticks the rows whose items are
 * already selected and adds a click handler. The click handler calls clearChecked to unselect
 * every item, selects the clicked item, shows its indicator and dismisses srcDialog. The public
 * fields tPosition and isChanged hold the result of the pick for the caller to read.
 */
package com.midarix.optimum2.custom;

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
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<LabelImageVO>
{
	List<LabelImageVO> allitems;
	int resource;
	Context mContext;
	Typeface face;
	/**
	 * Stays -1 until getView renders a selected item or a row is clicked. After that it holds that
	 * row's position.
	 */
	public int tPosition = -1;
	/**
	 * Set to true when a clicked position differs from STBHelper.selectStb. Nothing in this
	 * adapter sets it back to false.
	 */
	public boolean isChanged = false;
	Dialog srcDialog;
	boolean dvrModule = false;

	public CustomAdapter(Context context, int resource,
			List<LabelImageVO> objects,Dialog srcDialog) {
		super(context, resource, objects);	
		this.allitems = objects;
		this.resource = resource;
		this.mContext = context;
		this.srcDialog = srcDialog;
	}

	
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		
		int color = Color.parseColor("#DADADA");
		
		
		LayoutInflater vInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so each row's tags and
		// click handler always match its own position.
		RelativeLayout rel = (RelativeLayout) vInflater.inflate(resource, null,
				true);
		
		TextView tView = (TextView) rel.findViewById(R.id.stb_label);
		TextView tView_hideSpace = (TextView) rel.findViewById(R.id.hide_space);
		
		tView.setTextColor(color);
		Utils.returnView(tView, FontTypeEnum.HELVETICA_67_MEDIUM, getItem(
				position).getText(), TypedValue.COMPLEX_UNIT_SP, 18, mContext);
		
		/**
		 * Margin Adjustment function
		 */
		
		RelativeLayout rl = (RelativeLayout)rel.findViewById(R.id.settingsItemHolder);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Lists of seven items or fewer get no margin and a hidden spacer. Longer lists show the
		// spacer, and on screens with deviceDensity of 2.5 or more they also get a right margin of
		// 15. For example, 8 items at density 3.0 gives a right margin of 15, while 8 items at
		// density 2.0 gives no margin.
		if(getCount()<=7){
			relativeParams.setMargins(0, 0, 0, 0);
			if(tView_hideSpace != null){
				tView_hideSpace.setVisibility(TextView.GONE);
			}
		}else{
			
			if(Utils.deviceDensity>=2.5){
				relativeParams.setMargins(0, 0, 15, 0);
			}else{
				relativeParams.setMargins(0, 0, 0, 0);
			}
			
			if(tView_hideSpace != null){
				tView_hideSpace.setVisibility(TextView.VISIBLE);
			}
		}
		
		rl.setLayoutParams(relativeParams);
		
		
		
		// The click handler parses the position back out of the "Txt:<position>" row tag. The
		// indicator gets the position as an Integer tag so that parent.findViewWithTag can find it
		// by value.
		rel.setTag("Txt:"+position);
		
		ImageView checkBox = (ImageView) rel.findViewById(R.id.selected_indicator);
		
		checkBox.setTag(position);
		
		
		if(getItem(position).isSelected())
		{
			checkBox.setVisibility(ImageView.VISIBLE);
			int index = position;
			tPosition = index;
		}
		else
		{
			checkBox.setVisibility(ImageView.INVISIBLE);
		}
		
				
		rel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View clickedView) 
			{
				int index = position;
				tPosition = index;
				
				if(tPosition!=STBHelper.selectStb){
					isChanged  = true;
				}
				
				// This must run before setSelected(true) below, or the new selection would be
				// cleared along with the old ones.
				clearChecked(parent);
				
				// row tag has the form "Txt:<position>"
				String tag = (String)clickedView.getTag();
				String[] splitted = tag.split(":");
				int myIndex = Integer.parseInt(splitted[1]);
				// Returns null when no view under parent carries this Integer tag. In that case
				// the item is still marked selected, but the indicator is not shown and the list
				// is not refreshed.
				ImageView checkBox = (ImageView) parent.findViewWithTag(myIndex);
				
				getItem(myIndex).setSelected(true);
				
				if(checkBox != null)
				{
					checkBox.setVisibility(ImageView.VISIBLE);
					checkBox.setTag("Checked");
					notifyDataSetChanged();					
				}
				
				if(srcDialog != null)
					srcDialog.dismiss();
			}
			
		});
		
		
		return rel;
	}

			
	
	@Override
	public int getCount() {
		return allitems.size();
	}

	@Override	
	public LabelImageVO getItem(int position) {
		return allitems.get(position);
	}

	@Override
	public int getPosition(LabelImageVO item) {
		return allitems.indexOf(item);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	

	/**
	 * Unselects every item in the list. It then hides only the first view found under the given
	 * view that is tagged "Checked", and returns early when there is none.
	 */
	void clearChecked(View view)
	{
		
		for(LabelImageVO def : allitems )
			def.setSelected(false);
		
		ImageView checkBox = (ImageView)view.findViewWithTag("Checked");
		
		if(checkBox == null)
			return ;
		
		checkBox.setVisibility(ImageView.INVISIBLE);
			
		
	}
	

}
