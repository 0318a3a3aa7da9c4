/*
 * Adapts a list of time strings into check-marked rows and keeps the selection in static fields
 * that every instance shares. getView inflates or reuses a RelativeLayout row and sets its text
 * and font. It tags the row "Txt:<position>" and the check icon with its Integer position, then
 * shows the icon when the position equals curSelected or curSelected_DSTOFF. A row click writes
 * the picked time and a computed index into PopupDateTimePicker's static fields. clearChecked then
 * parses the row tag and moves the visible icons, looking them up with findViewWithTag.
 */
package com.midarix.optimum2.common;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An array adapter for the time list of the date/time picker; the selected
 * time row shows a check icon.
 */
public class CustomTimeRowAdapter extends ArrayAdapter<String> {

    /**
     * Tag passed to every Logging call in this class.
     */
    private final String TAG = CustomTimeRowAdapter.class.getSimpleName();

    protected static boolean showAll = false;
    /**
     * Static, so the checked row carries over between adapter instances; starting at 0 makes the
     * first row checked until a click changes it.
     */
    protected static int curSelected = 0;
    /**
     * Position of a second checked row, or -1 for none; getView may set it to curSelected + 2, and
     * clearChecked sets it to the clicked position when TVGridUtils.gDstOffIndex is not -1.
     */
    public static int curSelected_DSTOFF = -1;
    /**
     * Set to true by getView when the second-check condition holds; this class never sets it back
     * to false.
     */
    public static boolean dst_off_date = false;
    /**
     * Position of the row last drawn as selected or last clicked.
     */
    public int tPosition;
    private Context mContext;

    /**
     * The same list handed to the superclass; getCount, getItem and getPosition read it directly,
     * so callers that change it change what the adapter shows.
     */
    private List<String> allitems;
    /**
     * Layout id for new rows; its root must be a RelativeLayout containing timetext and
     * checkedIcon1, or the casts and lookups in getView fail.
     */
    private int resource;
    public static boolean timeAdpaterCliked;

    public CustomTimeRowAdapter(Context context, int _resource,
                                List<String> objects) {
        super(context, _resource, objects);
        allitems = objects;
        resource = _resource;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout row = null;
        if (convertView == null) {

            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent means no layout params come from the list here; the cast throws
            // ClassCastException if the layout root is not a RelativeLayout.
            row = (RelativeLayout) vi.inflate(resource, null, true);

        } else {
            row = (RelativeLayout) convertView;
        }
        TextView timeText = (TextView) row.findViewById(R.id.timetext);
        timeText.setText(getItem(position));
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);
        Utils.returnView(timeText, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
                Utils.calculateFontSize(10.75f), mContext);
        // clearChecked splits this tag on ':' and parses element 1, so "Txt:7" gives 7; the "Txt:"
        // prefix also keeps row tags from matching the Integer icon tags.
        row.setTag("Txt:" + position);

        ImageView checkBox = (ImageView) row.findViewById(R.id.checkedIcon1);

        // Icons are tagged with a boxed Integer so findViewWithTag(curSelected) in clearChecked
        // matches them through equals.
        checkBox.setTag(position);
        int tyear = Calendar.getInstance().get(Calendar.YEAR);
        // CURRENT_DATE_PICKED must hold month/day so that, with the current year appended, the
        // string matches MM/dd/yyyy; otherwise parse throws and the catch below logs it.
        String selectedDateString = PopupDateTimePicker.CURRENT_DATE_PICKED
                + "/" + tyear;
        try {
            // The second check is turned on only when gDstOffIndex is not -1, occurrenceCount is
            // true, the last click stored index 4 or 5, and Dst_off_Date equals the parsed picked
            // date; for example, curSelected 3 then gives curSelected_DSTOFF 5.
            if ((TVGridUtils.gDstOffIndex != -1 && Utils.occurrenceCount)
                    && (PopupDateTimePicker.CURRENT_POSITION_INDEX == 4 || PopupDateTimePicker.CURRENT_POSITION_INDEX == 5)
                    && PopupDateTimePicker.Dst_off_Date.compareTo(dateFormat
                    .parse(selectedDateString)) == 0) {
                dst_off_date = true;
                curSelected_DSTOFF = curSelected + 2;
            }
        } catch (Exception e) {
            Logging.e(TAG, "Exception", Log.getStackTraceString(e));
        }
        // Reset first because rows are recycled. Only the selected row and the second checked row
        // turn their icons back on.
        checkBox.setVisibility(View.INVISIBLE);
        Logging.i(TAG, "getView#CustomTimeRowAdapter", "Position in CustomTimeRowAdapter: " + position);
        // Drawing the selected row also writes its text to CURRENT_TIME_PICKED, so the picker's
        // time follows whichever row is rendered as selected.
        if (position == curSelected) {
            Logging.i(TAG, "getView#CustomTimeRowAdapter", "CurSelected : " + curSelected + "CurSelected_DSTOff : " + curSelected_DSTOFF + "Position: " + position + "First");
            checkBox.setVisibility(View.VISIBLE);
            PopupDateTimePicker.CURRENT_TIME_PICKED = getItem(position);
            tPosition = position;
        } else {
            if (position != curSelected_DSTOFF) {
                checkBox.setVisibility(View.INVISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is attached on every bind so that it captures this bind's position,
        // including for recycled rows.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Tapped_TimeList_datetimepicker.toString());

                PopupDateTimePicker.hasUserModified = true;

                // NextYearDate keeps the current time from new Date() if parsing the picked date
                // fails.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);
                Calendar today = Calendar.getInstance();
                Date NextYearDate = new Date();
                int tyear = today.get(Calendar.YEAR);
                String selectedDateString = PopupDateTimePicker.CURRENT_DATE_PICKED
                        + "/" + tyear;
                try {
                    NextYearDate = dateFormat.parse(selectedDateString);
                } catch (Exception e) {
                    Logging.e(TAG, "Exception", Log.getStackTraceString(e));
                }

                tPosition = position;
                PopupDateTimePicker.CURRENT_TIME_PICKED = getItem(position);
                timeAdpaterCliked = true;

                Logging.d(TAG, "Time Picked", PopupDateTimePicker.CURRENT_TIME_PICKED);
                Logging.d("Inside CustomTimeRowAdapter", "Time Picked", PopupDateTimePicker.CURRENT_TIME_PICKED);
                Logging.d("Inside CustomTimeRowAdapter", "Time Picked", tPosition + "");

                // Stays 0 unless the clicked text is "1:00AM" or "1:30AM", compared without regard
                // to case.
                int index = 0;
                // In this branch only the first occurrence of the text in allitems gets an index
                // (1:00AM gives 4, 1:30AM gives 5), and a later duplicate leaves 0.
                if (!Utils.occurrenceCount
                        && (PopupDateTimePicker.Dst_off_Date == null || PopupDateTimePicker.Dst_off_Date
                        .compareTo(NextYearDate) != 0)) {
                    if ((tPosition == allitems
                            .indexOf(PopupDateTimePicker.CURRENT_TIME_PICKED))
                            && PopupDateTimePicker.CURRENT_TIME_PICKED
                            .equalsIgnoreCase("1:00AM")) {
                        index = 4;
                    }

                    if ((tPosition == allitems
                            .indexOf(PopupDateTimePicker.CURRENT_TIME_PICKED))
                            && (PopupDateTimePicker.CURRENT_TIME_PICKED
                            .equalsIgnoreCase("1:30AM"))) {
                        index = 5;
                    }

                } else {
                    // The else branch sets 2 or 3 for the first occurrence and 4 or 5 for a later
                    // duplicate; with "1:00AM" at positions 2 and 4, clicking 2 gives 2 and
                    // clicking 4 gives 4.
                    if ((tPosition == allitems
                            .indexOf(PopupDateTimePicker.CURRENT_TIME_PICKED))
                            && PopupDateTimePicker.CURRENT_TIME_PICKED
                            .equalsIgnoreCase("1:00AM")) {
                        index = 2;
                    }

                    if ((tPosition == allitems
                            .indexOf(PopupDateTimePicker.CURRENT_TIME_PICKED))
                            && (PopupDateTimePicker.CURRENT_TIME_PICKED
                            .equalsIgnoreCase("1:30AM"))) {
                        index = 3;
                    }

                    if ((tPosition != allitems
                            .indexOf(PopupDateTimePicker.CURRENT_TIME_PICKED))
                            && PopupDateTimePicker.CURRENT_TIME_PICKED
                            .equalsIgnoreCase("1:00AM")) {
                        index = 4;
                    }

                    if ((tPosition != allitems
                            .indexOf(PopupDateTimePicker.CURRENT_TIME_PICKED))
                            && (PopupDateTimePicker.CURRENT_TIME_PICKED
                            .equalsIgnoreCase("1:30AM"))) {
                        index = 5;
                    }
                }

                // The next getView pass reads this value and tests it for 4 or 5.
                PopupDateTimePicker.CURRENT_POSITION_INDEX = index;
                Logging.d("Inside CustomTimeRowAdapter", "CURRENT_POSITION_INDEX", " CURRENT_POSITION_INDEX " + index);
                // v is the clicked row, so its "Txt:n" tag tells clearChecked which position is
                // now selected.
                clearChecked(v, parent);
            }
        });
        return row;
    }

    @Override
    public int getCount() {
        Logging.d(TAG, "getCount", "getCount else allitems"
                + allitems.size());
        return allitems.size();
    }

    @Override
    public String getItem(int position) {
        Logging.d(TAG, "getCount", "getItem else allitems" + allitems.get(position));
        // Delegates to List.get, so an out-of-range position throws IndexOutOfBoundsException.
        return allitems.get(position);
    }

    @Override
    public int getPosition(String item) {
        Logging.d(TAG, "getCount", "getPosition else" + allitems.indexOf(item));
        // Returns the first matching position, or -1 when the text is absent.
        return allitems.indexOf(item);
    }

    /**
     * Updates only icons attached to parent at the moment; rows scrolled off screen get the right
     * icon from getView when they are bound again.
     */
    void clearChecked(View view, View parent) {
        ImageView p = (ImageView) parent.findViewWithTag(curSelected);

        Logging.d(TAG, "[clearChecked]", "before split " + curSelected);
        if (p != null) {
            p.setVisibility(View.INVISIBLE);
            p.invalidate();
        }

        String tag = view.getTag().toString();
        String[] splittedTag = tag.split(":");
        Logging.d(TAG, "[clearChecked]", "Selected: " + tag);
        // For the tag "Txt:12" the split gives ["Txt", "12"], so curSelected becomes 12.
        curSelected = Integer.parseInt(splittedTag[1]);
        // When gDstOffIndex is not -1 both statics point at the clicked row, so p1 and p2 find the
        // same icon.
        if (TVGridUtils.gDstOffIndex != -1) {
            curSelected_DSTOFF = Integer.parseInt(splittedTag[1]);
        }

        ImageView p1 = (ImageView) parent.findViewWithTag(curSelected);
        Logging.d(TAG, "[clearChecked]", "after split " + curSelected);
        if (p1 != null) {
            p1.setVisibility(View.VISIBLE);
            p1.invalidate();
        }

        ImageView p2 = (ImageView) parent.findViewWithTag(curSelected_DSTOFF);
        Logging.d(TAG, "[clearChecked]", "after split " + curSelected_DSTOFF);
        if (p2 != null) {
            p2.setVisibility(View.VISIBLE);
            p2.invalidate();
        }
    }

}
