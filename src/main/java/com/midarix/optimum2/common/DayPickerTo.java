package com.midarix.optimum2.common;

/**
 * Plain holder for one day-picker entry; both fields are display strings.
 */
public class DayPickerTo {

    /**
     * day to be displayed
     */
    public String day;

    /**
     * date to be displayed
     */
    public String date;

}
