/*
 * Shows ChannelBlockVO entries as rows with a channel number, a channel name and a selection icon,
 * and unblocks a channel when its row is tapped. A tap works by channel name across shared lists:
 * it removes entries from the adapter's own list, deselects matches in ChannelBlock.chBlockList,
 * removes matches from SettingsLists.newList, then writes the new count of SettingsLists.newList
 * into ChannelBlock.blockChannels. tPosition records the last row drawn as selected or tapped.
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

public class BlockedListAdapter extends ArrayAdapter<ChannelBlockVO> {
	final String TAG = BlockedListAdapter.class.getSimpleName();
	List<ChannelBlockVO> blockList;
	  Context context; 
	  int textViewResourceId;
	  /**
	   * Starts at -1 and stays there until getView draws a selected row or a row is clicked; after
	   * that it holds that row's position.
	   */
	  public int tPosition= -1;
	  Typeface face;
	  


	  public BlockedListAdapter(Context context, int textViewResourceId, List<ChannelBlockVO> objects) {
	    super(context, textViewResourceId, objects);
	    this.context = context;
	    this.textViewResourceId = textViewResourceId;
	    // Keeps the same list reference that was passed to super, so getCount, getItem and the
	    // click handler all read and change one list.
	    blockList=objects;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
		  RelativeLayout itemView=null;
	    // A recycled row is reused as is. Otherwise the layout is inflated with a null root, which
	    // returns the inflated view itself; that view's top element must be a RelativeLayout for
	    // the cast to hold.
	    if (convertView == null) { 
	      LayoutInflater vi = (LayoutInflater) getContext().getSystemService("layout_inflater");
	      itemView = (RelativeLayout) vi.inflate(textViewResourceId, itemView, true);
	    } else
	      itemView = (RelativeLayout) convertView;  

	    

	    
	    TextView channelNo = (TextView) itemView.findViewById(R.id.ch_num);
		channelNo.setTextColor(Color.parseColor("#DADADA"));
		Utils.returnView(channelNo,FontTypeEnum.HELVETICA_67_MEDIUM,getItem(position).getChannelNo(),TypedValue.COMPLEX_UNIT_SP,20.0f,context);
	    
	  	    

	    
	    // Get a reference to the TextView instance.
	     TextView channelName = (TextView) itemView.findViewById(R.id.ch_name);
	    // Set the text for the TextView instance.
			channelName.setTextColor(Color.parseColor("#DADADA"));
			Utils.returnView(channelName,FontTypeEnum.HELVETICA_67_MEDIUM,getItem(position).getChannnelName(),TypedValue.COMPLEX_UNIT_SP,20.0f,context);
	     // The tag is "Txt:" plus the row position; for example, row 3 is tagged "Txt:3".
	     itemView.setTag( "Txt:" + position);
	    
	    final ImageView recordIcon = (ImageView)itemView.findViewById(R.id.icon);
	    recordIcon.setTag(position);
	    // The icon's tag is the integer position. The icon is visible only for a selected entry;
	    // INVISIBLE rather than GONE keeps its space, so the row layout does not shift.
	    if(getItem(position).isSelected()){
	    	recordIcon.setVisibility(View.VISIBLE);	    	
			tPosition = position;
			
		}
	    else
	    	recordIcon.setVisibility(View.INVISIBLE);

	    
	    itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					tPosition=position;
					notifyDataSetChanged();
					
					String removeItem = getItem(position).getChannnelName();
					
					int i=0,count;
					int blockedSelected = blockList.size();

					// After each removal, both count and the bound drop by one, so the entry that
					// slid down into the same index is checked next instead of being skipped.
					for(count=0; count<blockedSelected; count++)
					{
						if(blockList.get(count).getChannnelName().equals(removeItem))
						{
							blockList.remove(SettingsLists.newList.get(count));
							blockedSelected--;
							count--;

						}
						notifyDataSetChanged();

					}

					
					
				
					for(i=0;i<ChannelBlock.chBlockList.size();i++){
						
						if(ChannelBlock.chBlockList.get(i).getChannnelName().equals(removeItem)){
							ChannelBlock.chBlockList.get(i).setSelected(false);
							notifyDataSetChanged();
						}
					}
					
						
					
					int listSize = SettingsLists.newList.size();
					Logging.i(TAG, "[getView]", Integer.toString(listSize));
					Logging.i(TAG, "[getView]", removeItem);
					
					for(i=0;i<ChannelBlock.chBlockList.size();i++){
						
						if(ChannelBlock.chBlockList.get(i).getChannnelName().equals(removeItem)){
							ChannelBlock.chBlockList.get(i).setSelected(false);
							
						}
					}
					
		
					// Uses the same shrinking-index pattern, so every entry in newList with the
					// tapped name is removed, duplicates included.
					for(i=0;i<listSize;i++){
						
						if(SettingsLists.newList.get(i).getChannnelName().equals(removeItem)){
							Logging.i(TAG, "[getView]", "inside remove list" + SettingsLists.newList.get(i).getChannnelName());
							SettingsLists.newList.remove(SettingsLists.newList.get(i));
							listSize--;
							i--;
						}
					}
					
							 // The header shows the remaining size; for example, four channels
							 // left gives "Blocked Channels (4)".
							 ChannelBlock.blockChannels.setText("Blocked Channels ("+SettingsLists.newList.size()+")");
				}  
		});  
	    
	    return itemView;
	  }


	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return  (blockList!=null)?blockList.size():0;
	}


	@Override
	public ChannelBlockVO getItem(int position) {
		return  blockList.get(position);
	}


	@Override
	public int getPosition(ChannelBlockVO dtls) {
		// indexOf matches by equals and returns -1 when the entry is absent.
		return   blockList.indexOf(dtls);
	}


	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	}
