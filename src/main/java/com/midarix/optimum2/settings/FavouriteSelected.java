/*
 * Shows each channel chosen for the favourite list as a row with its number, its name and a check
 * mark that is visible only when the channel's selected flag is set. A tap on a row deletes that
 * channel, matched by name, from this adapter's list and from SettingsLists.newFavList. It also
 * clears the channel's selected flag in SettingsLists.favouriteList and rewrites the count in the
 * FavouriteChannels.favoriteChannels header. The adapter therefore shares state with those static
 * lists, and each change is pushed back to the list view through notifyDataSetChanged.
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
 * The class is responsible for showing the channels selected for the favourite list in the favourite selected list.
 *
 */
public class FavouriteSelected extends ArrayAdapter<ChannelBlockVO> {

    /**
     * Tag used by the log calls in the row click handler.
     */
    final String TAG = FavouriteSelected.class.getSimpleName();
    Context context;
    int textViewResourceId;
    Typeface face;
    /**
     * Starts at -1 until a row is drawn as selected or is clicked. Because getView overwrites it
     * for every selected row it draws, it holds whichever of those happened last.
     */
    public int tPosition = -1;
    /**
     * Same list reference that is handed to super, so removals made in the click handler are what
     * getCount and getItem report on the next redraw.
     */
    List<ChannelBlockVO> flist;

    public FavouriteSelected(Context context, int textViewResourceId,
                             List<ChannelBlockVO> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        flist = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RelativeLayout layout = null;

        // A recycled row is reused as is; only a missing one is inflated, with no parent attached.
        if (convertView == null) {

            String inflater = "layout_inflater";
            LayoutInflater vInflater = (LayoutInflater) getContext()
                    .getSystemService(inflater);
            layout = (RelativeLayout) vInflater.inflate(textViewResourceId,
                    null, true);
        } else {

            layout = (RelativeLayout) convertView;
        }
        TextView chNoView = (TextView) layout
                .findViewById(R.id.ch_num);
        chNoView.setTextColor(Color.parseColor("#DADADA"));

        Utils.returnView(
                chNoView,
                FontTypeEnum.HELVETICA_67_MEDIUM,
                getItem(position).getChannelNo(),
                TypedValue.COMPLEX_UNIT_SP, 20, context);

        TextView chNameView = (TextView) layout.findViewById(R.id.ch_name);
        chNameView.setTextColor(Color.parseColor("#DADADA"));

        Utils.returnView(
                chNameView,
                FontTypeEnum.HELVETICA_67_MEDIUM,
                getItem(position).getChannnelName(),
                TypedValue.COMPLEX_UNIT_SP, 20, context);

        // Row view is tagged "Txt:" plus its position and the check icon is tagged with the bare
        // Integer position, so row 3 carries "Txt:3" and 3.
        layout.setTag("Txt:" + position);
        ImageView checkBox = (ImageView) layout.findViewById(R.id.icon);
        checkBox.setTag(position);

        if (getItem(position).isSelected()) {
            // show the check mark for the selected item
            checkBox.setVisibility(View.VISIBLE);
            tPosition = position;

        } else {
            checkBox.setVisibility(View.INVISIBLE);

        }

        // this will add an Onclick listener on your whole 'row' in list
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tPosition = position;
                notifyDataSetChanged();

                // Channels are matched by name, so every entry with that name is dropped from each
                // list, not only the tapped one.
                final String curChannelName = getItem(position).getChannnelName();
                int favSelectedSize = flist.size();

                // After a removal both the bound and the index step back, so the element shifted
                // into the freed slot is checked next: with 4 entries and a match at index 1,
                // index 1 is checked again against a bound of 3.
                for (int count = 0; count < favSelectedSize; count++) {
                    if (flist.get(count).getChannnelName().equals(curChannelName)) {
                        flist.remove(SettingsLists.newFavList.get(count));
                        favSelectedSize--;
                        count--;
                    }
                    notifyDataSetChanged();
                }

                //Locate the deleted channel in the favourite list and clear its selection state
                for (int i = 0; i < SettingsLists.favouriteList.size(); i++) {
                    if (SettingsLists.favouriteList.get(i).getChannnelName().equals(curChannelName)) {
                        SettingsLists.favouriteList.get(i).setSelected(false);
                        notifyDataSetChanged();
                    }
                }

                //Remove the deleted channel from the newFavList
                int listSize = SettingsLists.newFavList.size();
                Logging.i(TAG, "[getView]", Integer.toString(listSize));
                Logging.i(TAG, "[getView]", curChannelName);
                // Same step-back pattern as above, so consecutive entries with the same name are
                // all removed.
                for (int i = 0; i < listSize; i++) {
                    if (SettingsLists.newFavList.get(i).getChannnelName().equals(curChannelName)) {
                        SettingsLists.newFavList.remove(SettingsLists.newFavList.get(i));
                        listSize--;
                        i--;
                    }
                }

                // Header shows the new size, for example "Favorite Channels (2)" once one of three
                // channels is removed.
                FavouriteChannels.favoriteChannels.setText("Favorite Channels (" + SettingsLists.newFavList.size() + ")");

            }
        });

        return layout;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows instead of failing.
        return flist != null ? flist.size() : 0;
    }

    @Override
    public ChannelBlockVO getItem(int position) {
        return flist.get(position);
    }

    @Override
    public int getPosition(ChannelBlockVO item) {
        return flist.indexOf(item);
    }

    @Override
    public long getItemId(int position) {

        // Uses the ArrayAdapter default, where the id is the position itself.
        return super.getItemId(position);


    }


}
