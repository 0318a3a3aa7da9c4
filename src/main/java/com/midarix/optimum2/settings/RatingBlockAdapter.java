/*
 * Binds each RatingBlockVO to a list row with its title, subtext, description and a checkmark
 * icon. Tapping a row keeps the choice cumulative: checking a rating also checks every row above
 * it, and unchecking clears it and every row below. After each tap the adapter updates the items'
 * selected flags and rebuilds the shared SettingsLists.ratings from them, then redraws with
 * notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Class for Rating Block list adapter 
 */

public class RatingBlockAdapter extends ArrayAdapter <RatingBlockVO> {

	private  final String TAG = RatingBlockAdapter.class.getSimpleName();
	Context context;
	int textViewResourceId; List<RatingBlockVO> rateList; 
	/**
	 * Position of the last row that was drawn as selected or was clicked; -1 until either happens.
	 */
	public int tPosition = -1; 

	Typeface face;

	public RatingBlockAdapter(Context context, int textViewResourceId, List<RatingBlockVO> objects) 
	{ 
		super(context, textViewResourceId, objects); 
		this.context = context; this.textViewResourceId = textViewResourceId; this.rateList = objects; 
	} 

	public View getView(final int position, View convertView, final ViewGroup parent) 

	{
		RelativeLayout rowView = null;


		// A recycled row is reused as it is; otherwise a new row is inflated. With a null root,
		// inflate returns the inflated layout itself.
		if (convertView == null) 
		{ 
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vInflater = (LayoutInflater) getContext().getSystemService(inflater);
			rowView = (RelativeLayout)vInflater.inflate(textViewResourceId, rowView,true); 

		}
		else 
		{ 
			rowView = (RelativeLayout)convertView; 
		} 

		//Align Text /Description on the List ListView

		TextView chNoView = (TextView) rowView.findViewById(R.id.ch_num);
		chNoView.setTextColor(Color.parseColor("#DADADA"));
		Utils.returnView(chNoView,
				FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getTitle(), TypedValue.COMPLEX_UNIT_SP, 18.0f, context);



		TextView subText = (TextView) rowView.findViewById(R.id.subtext);
		subText.setTextColor(Color.parseColor("#DADADA"));
		Utils.returnView(subText,
				FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getSubText(), TypedValue.COMPLEX_UNIT_SP, 18.0f, context);

		
		TextView chNameView = (TextView) rowView.findViewById(R.id.ch_name);
		chNameView.setTextColor(Color.parseColor("#A8B9CA"));
		Utils.returnView(chNameView,
				FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getDesc(), TypedValue.COMPLEX_UNIT_SP, 15.0f, context);

		// The row tag encodes its position as "Txt:" plus the index, which the click handler
		// parses back.
		rowView.setTag("Txt:"+position); 

		final ImageView imv = (ImageView) rowView.findViewById(R.id.icon); 
		// The icon's tag is an Integer position, so parent.findViewWithTag(tag) in the click
		// handler can find this icon by equality.
		imv.setTag(position);

		// The checkmark follows the item's selected flag, so a redraw always shows the current
		// model state.
		if(getItem(position).isSelected())  
		{ 
			imv.setVisibility(View.VISIBLE); 
			tPosition = position; 
		}else { 
			imv.setVisibility(View.INVISIBLE); 
			} 

		// row click checks this rating and all above it, or unchecks it and all below it
		rowView.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) 
			{
				tPosition = position;

				// For example, "Txt:4" splits into "Txt" and "4", giving tag 4.
				String[] splitted =((String)v.getTag()).split(":");
				int tag = Integer.parseInt(splitted[1]); 
				ImageView checked = (ImageView) parent.findViewWithTag(tag); 

				// The clicked item is marked selected before branching. If its icon is not found
				// among the shown rows, nothing else changes.
				getItem(tag).setSelected(true);
				
				if(checked != null) 
				{

					// For a hidden checkmark at tag 4, rows 0 to 4 are selected and copied into
					// the emptied SettingsLists.ratings, giving five entries.
					if(checked != null && checked.getVisibility() == View.INVISIBLE) 
						{

					checked.setVisibility(View.VISIBLE); 
					checked.setTag("Checked"); 

					SettingsLists.ratings.clear();
					for(int i=0; i<=tag; i++)
						{ 

							rateList.get(i).setSelected(true);
							RatingBlockVO cVo = new RatingBlockVO();
							cVo.setTitle(rateList.get(i).getTitle());
							cVo.setDesc(rateList.get(i).getDesc());
							cVo.setSelected(true);
	 
							SettingsLists.ratings.add(cVo);
							}
					
					notifyDataSetChanged();
					
					Logging.i(TAG, "[getView]", Integer.toString(SettingsLists.ratings.size()));
				}else{ 
					
					// A visible checkmark means uncheck: the clicked row and every row after it
					// are unselected, so unchecking tag 4 leaves rows 0 to 3 selected.
					checked.setVisibility(View.INVISIBLE) ;
					checked.setTag("UnChecked"); 
					getItem(tag).setSelected(false);
					int i = tag, j = SettingsLists.ratings.size();
					Logging.i(TAG, "[getView]", Integer.toString(j));
					for(; i<rateList.size(); i++) { 
						rateList.get(i).setSelected(false);
						}
					
					notifyDataSetChanged();	
					
					// A fresh list is assigned to the static field and filled with copies of the
					// rows still selected.
					SettingsLists.ratings = new ArrayList<>();

					for(int k=0; k<rateList.size(); k++) {
						
					if(rateList.get(k).isSelected()) { 

							RatingBlockVO cVo = new RatingBlockVO();
							cVo.setTitle(rateList.get(k).getTitle());
							cVo.setDesc(rateList.get(k).getDesc());
							cVo.setSelected(true);
	 
							SettingsLists.ratings.add(cVo);
						}
					}
					
					Logging.i(TAG, "[getView]", Integer.toString(SettingsLists.ratings.size()));
					
					}
				} 

			}

		});
		return rowView; 
	} 


	/**
	 * The count, getItem and getPosition all read rateList, the same list object that the click
	 * handler changes.
	 */
	@Override 
	public int getCount() { 
		return rateList.size(); 
	} 

	@Override public 
	RatingBlockVO getItem(int position) { return rateList.get(position); 
	} 

	@Override 
	public int getPosition(RatingBlockVO item) { return rateList.indexOf(item); 
	} 

	@Override 
	public long getItemId(int position) { 
		return super.getItemId(position);
		} 

	}
