/*
 * Shows a list of day rows (day label and date) for a date/time picker and, when a day is tapped,
 * rebuilds the time-slot list shown in a companion time ListView. getView binds each row, shows a
 * check icon instead of the date on the row whose position equals the static curSelected, and
 * attaches a click listener. The listener stores the chosen date in PopupDateTimePicker statics,
 * moves the check mark through clearChecked, and refills timePickerAll. For any day but the first
 * it does this through dstOnTime; for the first day it generates slots starting at the current
 * time slot. It then installs a new CustomTimeRowAdapter on the time list. curSelected is static,
 * so every instance shares it, and timePickerAll is the caller's list, cleared and refilled in
 * place.
 */
package com.midarix.optimum2.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.epg.TVGridDBAssistant;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDateRowAdapter extends ArrayAdapter<DayPickerTo> {
    private final String TAG2 = CustomDateRowAdapter.class.getSimpleName();
    ListView listViewTime;
    CustomTimeRowAdapter arrayAdapterTime;
    SimpleDateFormat timeFormat;
    /**
     * Caller-owned list of time strings; each tap clears and refills it, then wraps it in a new
     * time adapter.
     */
    List<String> timePickerAll = null;
    String time;
    /**
     * Position of the last tapped row; getView also sets it when binding the checked row.
     */
    public int mPosition;
    String timeTemp;
    public String timeFormatNow = "h:mma";
    /**
     * Position of the checked day row, shared by every instance; -1 means no row is checked, and
     * clearChecked sets it from the tapped row's tag.
     */
    public static int curSelected = -1;
    public static int selectedDayPosition;
    /**
     * Date string of the tapped item; the current year is appended after a slash before parsing
     * with MM/dd/yyyy, so it is expected to hold month and day only.
     */
    private String SELECTED_DATE;
    int index = 0;
    private List<DayPickerTo> allItems;
    private int resource;
    private Context mContext;
/**
 * constructor used to initialize the component
 */
    public CustomDateRowAdapter(Context context, int _resource,
            List<DayPickerTo> objects,
            CustomTimeRowAdapter customTimeRowAdapter,
            List<String> timePickerAll, ListView listViewTime) {
        // The super list and allItems are the same reference, so the overridden
        // getCount/getItem/getPosition see the same data as the base adapter.
        super(context, _resource, objects);

        allItems = objects;
        resource = _resource;
        this.mContext = context;
        this.arrayAdapterTime = customTimeRowAdapter;
        this.timePickerAll = timePickerAll;
        this.listViewTime = listViewTime;
    }

    /**
     * Binds a day row, showing either the date or the check icon, and installs the click handler
     * that drives the time list rebuild.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        RelativeLayout row;

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // With a null root the attachToRoot flag has no effect, so the inflated row is
            // returned unattached.
            row = (RelativeLayout) li.inflate(resource, null, true);

        } else {
            row = (RelativeLayout) convertView;
        }
        TextView dayText = (TextView) row.findViewById(R.id.daytext);
        TextView dateText = (TextView) row.findViewById(R.id.datetext);
        dateText.setText((getItem(position)).date);
        dayText.setText((getItem(position)).day);

        Utils.returnView(dayText, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(12.65f), mContext);
        Utils.returnView(dateText, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(12.65f), mContext);
        // The onClick handler and clearChecked recover the position by splitting this tag on ':'
        // and parsing element 1, e.g. "Txt:3" gives 3.
        row.setTag("Txt:" + position);
        // check by default don't show the check mark
        ImageView imageView = (ImageView) row.findViewById(R.id.checkedIcon);
        // On the selected row the check icon takes the place of the date text.
        if (position == curSelected) {
            imageView.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.GONE);
            mPosition = curSelected;
        } else {
            imageView.setVisibility(View.INVISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }
        // An Integer tag lets clearChecked and onClick find the icon with
        // findViewWithTag(position), because Integer equality matches the boxed int.
        imageView.setTag(position);
        dateText.setTag("text:" + position);
        final RelativeLayout rowView = row;

        // set on click listener, so we know what to show
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Tapped_DateList_datetimepicker
                        .toString());
                // Records that the user changed the selection.
                PopupDateTimePicker.hasUserModified = true;
                timeFormat = new SimpleDateFormat(timeFormatNow, Utils.locale);

                // Optimize - we don't need to check everything so we used the
                // tag
                final String selectedPosition = (String) v.getTag();
                // Same parse as clearChecked: "Txt:5" yields tag 5.
                final int tag = Integer.parseInt(selectedPosition.split(":")[1]);
                mPosition = tag;
                SELECTED_DATE = getItem(mPosition).date;
                PopupDateTimePicker.CURRENT_DATE_PICKED = SELECTED_DATE;
                // Changing the day resets the picked time to the first normal-day value and the
                // time selection to row 0.
                PopupDateTimePicker.CURRENT_TIME_PICKED = Utils.TimePickerValuesNormalDays
                        .get(0);
                PopupDateTimePicker.CURRENT_POSITION_INDEX = 0;
                CustomTimeRowAdapter.curSelected = 0;
                Logging.d(TAG2,
                        "checking the clicked position",
                        "selectedPosition the position clicked is " + mPosition
                                + " && selected date is " + SELECTED_DATE + " "
                                + selectedPosition);
                // Runs before the lists are built, so curSelected already equals tag from here on.
                clearChecked(v, parent);
                Calendar calendar = Calendar.getInstance();

                // mPosition was just set to tag, so this branch is taken for any day other than
                // the first row.
                if (getmPosition() != 0 && tag != 0) {

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);

                    // Set Calendar Hour, Min , Sec and Millis all as Zero.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    int tyear = cal.get(Calendar.YEAR);
                    String currDate1 = SELECTED_DATE + "/" + tyear;

                    try{
                        // The parsed value is not kept; only a ParseException is logged.
                        dateFormat.parse(currDate1);
                    }catch(ParseException e){
                        e.printStackTrace();
                    }

                    index = 0;

                    timeTemp = currDate1;

                    Logging.d(TAG2, "timeTemp====", "timeTemp===========" + timeTemp);
                    // Looks up the date string in the time list; the index is passed on to
                    // dstOnTime.
                    if (timeTemp != null)
                        index = timePickerAll.indexOf(timeTemp);

                    dstOnTime(timeTemp, index);
                } else {

                    // First row (today): starts from the current time, rounded to a slot by
                    // Utils.ConvertToSlot and formatted h:mma to match the picker strings.
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mma",Utils.locale);

                    Calendar startTime = Utils.ConvertToSlot(calendar);

                    timeTemp = sdf.format(startTime.getTime());

                    Logging.d(TAG2, "checking the clicked position",
                            "the position clicked is " + mPosition
                                    + " && selected date is " + SELECTED_DATE+"curselected is "+curSelected+"selected dya post id ::"+selectedDayPosition);

                    index = 0;
                    if (timeTemp != null)
                        index = timePickerAll.indexOf(timeTemp);


                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);
                    Date date1 = null, dstOnDate = null, dstOffDate = null;

                    // Set Calendar Hour, Min , Sec and Millis all as Zero.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    int tyear = cal.get(Calendar.YEAR);
                    String currDate1 = SELECTED_DATE + "/" + tyear;
                    // Today's date built as month/day/year; it is parsed below but the result is
                    // not kept.
                    String currDate2 = (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR);

                    // date1 stays null if SELECTED_DATE is null or parsing fails.
                    if (SELECTED_DATE != null) {
                        try {
                            date1 = dateFormat.parse(currDate1);
                            dateFormat.parse(currDate2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // The list is emptied here and refilled by exactly one of the branches below.
                    timePickerAll.clear();
                    // Position of the current slot in the normal-day list; the generators take it
                    // as their start.
                    index = Utils.TimePickerValuesNormalDays.indexOf(timeTemp);

                    // A set DST-on index takes precedence, so the DST-off date is checked only
                    // when gDstOnIndex is -1.
                    if (TVGridUtils.gDstOnIndex != -1) {
                        try {
                            dstOnDate = dateFormat.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOnIndex].dateString.toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Both dates come from the same MM/dd/yyyy format at midnight, so equality
                        // means the same calendar day.
                        if (dstOnDate.compareTo(date1) == 0) {
                            // Only slots at position 4 or later in the normal list are remapped
                            // into the DST-on list; earlier slots keep their normal-day index.
                            if (index >= 4) {
                                index = Utils.TimePickerValuesDstOnDays.indexOf(timeTemp);
                                // add 2 to look previous time, else it wont take the time
                                index = index + 2;
                            }
                            timePickerAll.addAll(Utils.generateTimePickerDstON(index));
                        } else {
                            timePickerAll.addAll(Utils.generateTimePicker(index));
                        }
                    } else if (TVGridUtils.gDstOffIndex != -1) {
                        Logging.d("CustomDateRowAdapter",
                                "dstOffIndex", " CustomDateRowAdapter dstOffIndex timeTemp :" + timeTemp + " Check  calendar " + calendar.getTime());
                        try {
                            dstOffDate = dateFormat.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (dstOffDate.compareTo(date1) == 0) {
                            // Utils.DstOffIndex turns the normal-day index into one suited to the
                            // DST-off list before generating from it.
                            index = Utils.DstOffIndex(timeTemp, index);
                            timePickerAll.addAll(Utils.generateTimePickerDstOff(index));
                        } else {
                            timePickerAll.addAll(Utils.generateTimePicker(index));
                        }
                    } else {
                        timePickerAll.addAll(Utils.generateTimePicker(index));
                    }
                }

                // A new adapter is built on each tap, replacing the one passed to the constructor.
                arrayAdapterTime = new CustomTimeRowAdapter(mContext,
                        R.layout.rowtimepicker, timePickerAll);

                listViewTime.setAdapter(arrayAdapterTime);

                arrayAdapterTime.setNotifyOnChange(true);

                arrayAdapterTime.notifyDataSetChanged();

                // Reads the previously selected time only when tPosition is inside the new list.
                if (arrayAdapterTime.getCount() > arrayAdapterTime.tPosition)

                    time = arrayAdapterTime.getItem(arrayAdapterTime.tPosition);

                // checkslot stays 0 unless the picked time appears in the new list; then it
                // becomes the index of time, the item at tPosition.
                int checkslot = 0;
                if (PopupDateTimePicker.CURRENT_TIME_PICKED != null && timePickerAll.contains(PopupDateTimePicker.CURRENT_TIME_PICKED))
                    checkslot = timePickerAll.indexOf(time);

                Logging.d(TAG2, "timePickerAll", "Custom timePickerAll checkslot "
                        + checkslot + " time "
                        + PopupDateTimePicker.CURRENT_TIME_PICKED + " size "
                        + timePickerAll);

                CustomTimeRowAdapter.curSelected = checkslot;
                // -1 clears any DST-off specific selection in the time adapter.
                CustomTimeRowAdapter.curSelected_DSTOFF = -1;
                arrayAdapterTime.notifyDataSetChanged();
                // clearChecked has already set curSelected to the tapped position, so this holds
                // the tapped day.
                int prevPosition = curSelected;
                // Tells the time adapter whether to show every slot: not on the first day (today),
                // where only the generated slots apply.
                if (curSelected == 0)
                    CustomTimeRowAdapter.showAll = false;
                else
                    CustomTimeRowAdapter.showAll = true;
                Logging.d(TAG2, "checking the clicked position",
                        "the position clicked is " + mPosition
                                + " && selected date is " + SELECTED_DATE+"curselected is "+curSelected+"selected dya post id ::"+selectedDayPosition);
                // findViewWithTag also checks the row itself, but the row's tag is a "Txt:"
                // string, so only the Integer-tagged icon matches.
                ImageView newCheck = (ImageView) rowView.findViewWithTag(tag);
                TextView oldCheck = (TextView) rowView
                        .findViewWithTag("text:" + tag);
                // Hides this row's date text so the check icon takes its place.
                oldCheck.setVisibility(View.GONE);
                if (newCheck != null) {
                    newCheck.setVisibility(View.VISIBLE);
                    // After retagging, a later findViewWithTag(Integer) no longer matches this
                    // icon until getView rebinds the row and restores the position tag.
                    newCheck.setTag("Checked");
                    notifyDataSetChanged();
                }
                // Both branches refresh the time list so it picks up the showAll change.
                if (prevPosition == 0) {
                    Logging.d(TAG2, "show all ",
                            "invalidating timeAdapter for prev pos: " +  CustomTimeRowAdapter.showAll
                                    + " Count for time : " + arrayAdapterTime.getCount());
                    arrayAdapterTime.notifyDataSetChanged();
                } else if (curSelected == 0) {
                    Logging.d(TAG2, "show all ",
                            "invalidating timeAdapter for cur selected : " +  CustomTimeRowAdapter.showAll);
                    arrayAdapterTime.notifyDataSetChanged();
                }

            }
        });

        return row;
    }
    /**
     * fills the time picker list for the selected date, taking DST days into account
     */
    public void dstOnTime(String timeTemp, int index) {
        Date date1 = null;
        SimpleDateFormat dateFormat = null;
        Calendar cal = null;

        cal = Calendar.getInstance();

        // Same MM/dd/yyyy form used in getView, so date strings compare consistently.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);

        int tyear = cal.get(Calendar.YEAR);
        // Builds the full date from SELECTED_DATE, which the click handler sets before calling
        // this method.
        String currDate1 = SELECTED_DATE + "/" + tyear;

        // Cleared before any branch runs; if a parse fails in the try below, the list stays empty.
        timePickerAll.clear();

        // As in getView, the DST-on date wins over the DST-off date when both indexes are set.
        if (TVGridUtils.gDstOnIndex != -1) {

            try {
                date1 = dateFormat.parse(currDate1);

                Date dstOnDate = dateFormat.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOnIndex].dateString.toString());

                if (dstOnDate.compareTo(date1) == 0) {
                    // Uses the whole precomputed DST-on list rather than generating from a start
                    // index, since this path is for later days with no "now" cutoff.
                    timePickerAll.addAll(Utils.TimePickerValuesDstOnDays);
                } else {
                    timePickerAll.addAll(Utils.TimePickerValuesNormalDays);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (TVGridUtils.gDstOffIndex != -1) {
            try {
                date1 = dateFormat.parse(currDate1);

                Date dstOffDate = dateFormat.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());

                if (dstOffDate.compareTo(date1) == 0) {
                    Utils.DstOffIndex(timeTemp, index);
                    // On the DST-off day the whole precomputed DST-off list is used.
                    timePickerAll.addAll(Utils.TimePickerValuesDstOffDays);
                } else {
                    timePickerAll.addAll(Utils.TimePickerValuesNormalDays);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no DST index recorded, every day uses the normal list.
            timePickerAll.addAll(Utils.TimePickerValuesNormalDays);
        }
    }
    /**
     * return the total no of items
     */
    @Override
    public int getCount() {
        // Counts allItems, the same list given to the base adapter.
        return this.allItems.size();
    }
    /**
     * method used to get item based on position
     */
    @Override
    public DayPickerTo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside allItems.
        return this.allItems.get(position);
    }
    /**
     * returns the position
     */
    @Override
    public int getPosition(DayPickerTo item) {
        // Returns -1 when the item is absent, and the first match when it appears more than once.
        return this.allItems.indexOf(item);
    }
    /**
     * returns the item id based on position
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    /**
     * returns m position
     */
    public int getmPosition() {
        // Read by the click handler after it has set mPosition to the tapped position.
        return mPosition;
    }
    /**
     * method used to clear previous selected
     */
    void clearChecked(View v, View parent) {
        // clear out the checkmark from last selected

        ImageView oldCheck = (ImageView) parent.findViewWithTag(curSelected);
        // The old icon may be off screen or recycled, in which case nothing is found and nothing
        // is hidden.
        if (oldCheck != null) {
            oldCheck.setVisibility(View.INVISIBLE);
            oldCheck.invalidate();
        }

        // Expects the "Txt:<position>" tag set in getView; another tag form would fail in the
        // parse below.
        String tag = v.getTag().toString();
        String[] array = tag.split(":");
        Logging.i(TAG2, "[clearChecked]", "Selected: " + tag);

        // Updates the shared selection that getView uses to decide which row shows the check icon.
        curSelected = Integer.parseInt(array[1]);
        ImageView newCheck = (ImageView) parent.findViewWithTag(curSelected);
        // The new icon is shown at once, without waiting for getView to rebind the row.
        if (newCheck != null) {
            newCheck.setVisibility(View.VISIBLE);
            newCheck.invalidate();
        }
    }

}
