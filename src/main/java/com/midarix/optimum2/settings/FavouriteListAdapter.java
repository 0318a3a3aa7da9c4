/*
 * Binds channel rows for the favourites picker, one row per ChannelBlockVO, showing number, name
 * and a check icon that is visible for selected entries. A row click toggles selection. It keeps
 * the selected flags in SettingsLists.favouriteList and the entries of SettingsLists.newFavList in
 * step, treating every row with the same channel name as one channel. It then rewrites the count
 * on FavouriteChannels.favoriteChannels, so that activity must have set the button before any
 * click.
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

public class FavouriteListAdapter extends ArrayAdapter<ChannelBlockVO>{ 

	Context context;
	List<ChannelBlockVO> flist;
	Typeface face;
	public int tPosition=-1;
	public boolean isChanged = false;
	int textViewResourceId;
	final String TAG = FavouriteListAdapter.class.getSimpleName();
	/**
	 * Uses the backing list's indexOf, so the position found depends on ChannelBlockVO equality.
	 */
	@Override
	public int getPosition(ChannelBlockVO item) {
		return flist.indexOf(item);
	}

	public FavouriteListAdapter(Context context, int textViewResourceId,
			List<ChannelBlockVO> objects) {
		super(context, textViewResourceId,  objects);
		this.context = context;
		this.textViewResourceId=textViewResourceId;
		this.flist =  objects;

	}
	@Override

	public long getItemId(int position)
	{
		return super.getItemId(position);
	}

	/**
	 * A fresh row is inflated on every call and convertView is never reused. Each row carries the
	 * listeners for its own position.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{	    	    
		LayoutInflater vInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout rel = (RelativeLayout) vInflater.inflate( textViewResourceId,null,true);
		TextView chNoView = (TextView) rel.findViewById(R.id.ch_num);
		chNoView.setTextColor(Color.parseColor("#DADADA"));
		Utils.returnView(chNoView, FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getChannelNo(), TypedValue.COMPLEX_UNIT_SP,20f, context);
		TextView chNameView = (TextView) rel.findViewById(R.id.ch_name);
		chNameView.setTextColor(Color.parseColor("#DADADA"));
		Utils.returnView(chNameView, FontTypeEnum.HELVETICA_67_MEDIUM, getItem(position).getChannnelName(), TypedValue.COMPLEX_UNIT_SP,20f, context);
		// The row tag holds "Txt:" plus the position, and the icon's tag holds the same position
		// as an Integer. The click handler uses the pair to find the icon.
		rel.setTag("Txt:" + position);
		// get reference to ImageView
		final ImageView checkBox = (ImageView) rel.findViewById(R.id.icon);
		checkBox.setTag(position);

		// The icon is INVISIBLE rather than GONE, and its visibility is what the click handler
		// reads to decide between selecting and deselecting.
		if(getItem(position).isSelected())
		{
			checkBox.setVisibility(View.VISIBLE);
			tPosition= position;
		}
		else
		{
			checkBox.setVisibility(View.INVISIBLE);
		}

		rel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				tPosition = position;


				// "Txt:4" splits to index 4, and findViewWithTag(4) finds the icon of row 4 among
				// the list's children.
				int tag = Integer.parseInt(((String) v.getTag()).split(":")[1]);
				final ImageView checked = (ImageView) parent.findViewWithTag(tag);


				if (checked != null) {
					if (checked.getVisibility() == View.INVISIBLE) {
						getItem(tag).setSelected(true);
						checked.setVisibility(View.VISIBLE);
						checked.setTag("Checked");
						FavouriteListAdapter.this.notifyDataSetChanged();
						// newFavList receives a new object carrying number, name and selected
						// flag, not the list row itself.
						ChannelBlockVO cVo = new ChannelBlockVO();
						cVo.setChannelNo(getItem(position).getChannelNo());

						cVo.setChannnelName(getItem(position).getChannnelName());

						cVo.setSelected(true);
						SettingsLists.newFavList.add(cVo);
						Logging.i(TAG, "[getView]", Integer.toString(SettingsLists.newFavList.size()));
						// Same-name rows are found in SettingsLists.favouriteList but copied
						// through getItem(i). The two refer to the same entries when this adapter
						// is bound to that list, as FavouriteChannels does. For example, "ESPN" at
						// rows 2 and 7: clicking row 2 selects both and adds two entries, raising
						// the count by 2.
						String curChannel = getItem(position).getChannnelName();

						// Also select other entries carrying the same channel name
						for(int i = 0; i<SettingsLists.favouriteList.size();i++)
						{
							// The clicked row is skipped and scanning resumes at the next index.
							// This also holds when the clicked row is the last one.
							if(i == position)
							{
								continue;
							}

							if(i != position)
							{
								if(SettingsLists.favouriteList.get(i).getChannnelName().equals(curChannel))
								{

									SettingsLists.favouriteList.get(i).setSelected(true);

									FavouriteListAdapter.this.notifyDataSetChanged();
									Logging.i(TAG, "[getView]", "main list" + SettingsLists.favouriteList.get(i).getChannnelName());

									Logging.i(TAG, "[getView]", "clicked position" + getItem(i).getChannnelName());
									ChannelBlockVO cVo1 = new ChannelBlockVO();

									cVo1.setChannelNo(getItem(i).getChannelNo());

									cVo1.setChannnelName(getItem(i).getChannnelName());

									cVo1.setSelected(true);

									SettingsLists.newFavList.add(cVo1);
									Logging.i(TAG, "[getView]", "item added");
								}
							}

						}

						FavouriteChannels.favoriteChannels.setText("Favorite Channels ("+SettingsLists.newFavList.size()+")");

					}
					else
					{	
						// Deselecting removes every newFavList entry with the clicked name. This
						// covers copies added for other same-name rows and entries built at
						// launch.
						checked.setVisibility(View.INVISIBLE);
						checked.setTag("UnChecked");
						getItem(tag).setSelected(false);
						FavouriteListAdapter.this.notifyDataSetChanged();

						String curChannelName = getItem(position).getChannnelName();

						// Index of the last row. The clicked row is skipped by bumping i unless it
						// is the last one, where it is simply checked again and stays deselected.
						int Size = SettingsLists.favouriteList.size() - 1;

						for(int i = 0; i<SettingsLists.favouriteList.size();i++)
						{

							if(i == position && position != Size)
							{
								i++;
							}

							if(SettingsLists.favouriteList.get(i).getChannnelName().equals(curChannelName))

							{
								SettingsLists.favouriteList.get(i).setSelected(false);
								FavouriteListAdapter.this.notifyDataSetChanged();
							}
						}

						int listSize = SettingsLists.newFavList.size();
						Logging.i(TAG, "[getView]", Integer.toString(listSize));

						Logging.i(TAG, "[getView]", curChannelName);
						// After a removal, later entries shift down, so i and the bound both drop
						// by one to recheck the same index. For [A,B,B,C] and name B: remove at 1
						// gives [A,B,C], then index 1 is checked again and removed, leaving [A,C].
						for( int i = 0; i<listSize;i++)
						{
							if(SettingsLists.newFavList.get(i).getChannnelName().equals(curChannelName)) 
							{
								SettingsLists.newFavList.remove(SettingsLists.newFavList.get(i));
								listSize --;
								i--;
							}
						}

						FavouriteChannels.favoriteChannels.setText("Favorite Channels ("+SettingsLists.newFavList.size()+")");
					}
				}

			}
		});

		return rel;
	}
	@Override
	public int getCount() {
		// A null backing list is treated as empty so the ListView shows no rows.
		return flist != null ? flist.size() : 0;
	}
	
	@Override
	public ChannelBlockVO getItem(int position) {		
		return flist.get(position);	
	}
}
