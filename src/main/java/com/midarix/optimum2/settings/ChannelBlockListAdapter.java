/*
 * Binds ChannelBlockVO rows to a channel number, a channel name and a check icon whose visibility
 * follows each item's selected flag. Tapping a row toggles that flag and keeps two shared static
 * collections in step: SettingsLists.newList receives copies of chosen channels, and same-name
 * entries in ChannelBlock.chBlockList are selected or cleared with it. The
 * ChannelBlock.blockChannels label then shows the newList count. The row tag carries the position
 * as "Txt:<n>" and the icon tag carries the Integer position, which the click handler uses to find
 * the icon again.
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

/**
 * @see This Class acts as an Adapter for the List in Block Channels Save in Parental Controls
 * 
 */
public class ChannelBlockListAdapter extends ArrayAdapter<ChannelBlockVO> {
	private final String TAG = ChannelBlockListAdapter.class.getSimpleName();
	/**
	 * Position of the last selected row drawn by getView, or of the last tapped row; stays -1
	 * until either happens.
	 */
	public int tPosition = -1;

	Context context;
	int textViewResourceId;
	List<ChannelBlockVO> blockList;
	/**
	 * chNoView, chNameView, rel and layoutRel are overwritten on every getView call, so they only
	 * ever refer to the most recently built row.
	 */
	TextView chNoView;
	TextView chNameView;
	Typeface face;
	RelativeLayout rel;
	RelativeLayout layoutRel;

	public boolean isChanged = false;

	public ChannelBlockListAdapter(Context context, int textViewResourceId,
			List<ChannelBlockVO> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		blockList = objects;

	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		rel = null;

		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vInflater = (LayoutInflater) getContext()
				.getSystemService(inflater);

		// Each call inflates a fresh row with no parent, so convertView is never reused and the
		// returned root is the inflated RelativeLayout itself.
		rel = (RelativeLayout) vInflater.inflate(textViewResourceId, rel, true);

		layoutRel = (RelativeLayout) rel.findViewById(R.id.lay_chan);

		chNoView = (TextView) rel.findViewById(R.id.ch_num);
        chNoView.setTextColor(Color.parseColor("#DADADA"));
        Utils.returnView(chNoView, FontTypeEnum.HELVETICA_67_MEDIUM,getItem(position).getChannelNo(),
                TypedValue.COMPLEX_UNIT_SP,20,context);

		chNameView = (TextView) rel.findViewById(R.id.ch_name);
        chNameView.setTextColor(Color.parseColor("#DADADA"));
        Utils.returnView(chNameView,FontTypeEnum.HELVETICA_67_MEDIUM,getItem(position).getChannnelName(),
                TypedValue.COMPLEX_UNIT_SP,20,context);

		// The click handler reads the position back from this tag; for row 3 it is "Txt:3", split
		// on ':' to give 3.
		rel.setTag("Txt:" + position);

		final ImageView checkBox = (ImageView) rel.findViewById(R.id.icon);
		// The boxed Integer tag lets parent.findViewWithTag(position) locate this icon from the
		// click handler.
		checkBox.setTag(position);

		// Icon visibility is rebuilt from the model on every call, so the selected flag, not the
		// view, decides what a redrawn row shows.
		if (getItem(position).isSelected()) {
			checkBox.setVisibility(View.VISIBLE);
			tPosition = position;
		} else {
			checkBox.setVisibility(View.INVISIBLE);
		}

		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChannelBlockListAdapter.this.tPosition = position;

				final int tag = Integer.parseInt(((String) v.getTag())
						.split(":")[1]);

				// Null once the icon has been retagged "Checked" or "UnChecked", or if the row is
				// not under parent; the tap then changes nothing.
				ImageView checked =  (ImageView) parent.findViewWithTag(tag);

				if (checked != null) {

					if (checked.getVisibility() == View.INVISIBLE) {
						getItem(tag).setSelected(true);
						checked.setVisibility(View.VISIBLE);
						checked.setTag("Checked");
						notifyDataSetChanged();

						// A new copy, not the adapter's item, goes into newList, so later flag
						// changes on the row do not alter the stored entry.
						ChannelBlockVO cVo = new ChannelBlockVO();
						cVo.setChannelNo(getItem(position).getChannelNo());
						cVo.setChannnelName(getItem(position).getChannnelName());
						cVo.setSelected(true);

						SettingsLists.newList.add(cVo);

						Logging.i(TAG, "[getView]", Integer.toString(SettingsLists.newList.size()));

						String curChannel = getItem(position).getChannnelName();

						for (int i = 0; i < ChannelBlock.chBlockList.size(); i++) {

							// Same-name entries are added too, except the tapped row itself.
							if ((ChannelBlock.chBlockList.get(i).getChannnelName()
									.equals(curChannel)) && (i != position)) {
								ChannelBlock.chBlockList.get(i).setSelected(true);
								notifyDataSetChanged();
								Logging.i(TAG, "[getView]", "main list name"
										+ ChannelBlock.chBlockList.get(i).getChannnelName());
								Logging.i(TAG, "[getView]", "clicked position"
										+ getItem(i).getChannnelName());
								ChannelBlockVO cVo1 = new ChannelBlockVO();
								// getItem(i) indexes this adapter's list with a chBlockList index,
								// so both lists are expected to hold the same channels in the same
								// order.
								cVo1.setChannelNo(getItem(i).getChannelNo());
								cVo1.setChannnelName(getItem(i).getChannnelName());
								cVo1.setSelected(true);
								SettingsLists.newList.add(cVo1);

								Logging.i(TAG, "[getView]", "item added");

							}
						}
						ChannelBlock.blockChannels.setText("Blocked Channels ("
								+ SettingsLists.newList.size() + ")");

					} else {
						checked.setVisibility(View.INVISIBLE);
						checked.setTag("UnChecked");

						getItem(tag).setSelected(false);
						notifyDataSetChanged();

						String curChannelName = getItem(position).getChannnelName();

						int size = ChannelBlock.chBlockList.size()-1;

						for (int i = 0; i < ChannelBlock.chBlockList.size(); i++) {

							// This pass skips the tapped row and does nothing when the tapped row
							// is the last index; the following loop clears every same-name entry
							// regardless.
							if ((ChannelBlock.chBlockList.get(i).getChannnelName()
									.equals(curChannelName)) && (i != position)
									&& (position != size)) {
								ChannelBlock.chBlockList.get(i).setSelected(false);
								notifyDataSetChanged();

							}
						}

						int listSize = SettingsLists.newList.size();
						Logging.i(TAG, "[getView]", Integer.toString(listSize));
						Logging.i(TAG, "[getView]", curChannelName);

						for (int j = 0; j < ChannelBlock.chBlockList.size(); j++) {
							if (ChannelBlock.chBlockList.get(j).getChannnelName()
									.equals(curChannelName)) {
								ChannelBlock.chBlockList.get(j).setSelected(false);

							}
						}

						// Stepping i and listSize back after a removal rechecks the slot the next
						// entry shifted into: with names [A,B,B,C] and B tapped, removing index 1
						// sets i to 0, so the second B, now at 1, is removed as well.
						for (int i = 0; i < listSize; i++) {
							if (SettingsLists.newList.get(i).getChannnelName()
									.equals(curChannelName)) {
								Logging.i(TAG, "[getView]", "inside remove list"
										+ SettingsLists.newList.get(i).getChannnelName());
								SettingsLists.newList
										.remove(SettingsLists.newList.get(i));
								listSize = listSize - 1;
								i = i - 1;
							}

						}

						ChannelBlock.blockChannels.setText("Blocked Channels ("
								+ SettingsLists.newList.size() + ")");
					}
				}
			}
		});

		return rel;
	}

	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return blockList != null ? blockList.size() : 0;
	}

	public ChannelBlockVO getItem(int position) {
		return blockList.get(position);
	}

	public int getPosition(ChannelBlockVO item) {
		// ChannelBlockVO does not override equals, so only the same instance is found; otherwise
		// the result is -1.
		return blockList.indexOf(item);
	}

	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * Clears every item's selected flag but hides only the first view under parent tagged
	 * "Checked"; other rows show the change when getView next runs for them, since no
	 * notifyDataSetChanged is issued here.
	 */
	void clearChecked(View parent) {
		for (ChannelBlockVO vo : blockList) {
			vo.setSelected(false);
		}

		ImageView view = (ImageView) parent.findViewWithTag("Checked");
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

}
