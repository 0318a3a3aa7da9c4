package com.midarix.optimum2.dvr;

/**
 * This interface is used to capture the picker dismissed event
 *
 */

public interface DVRPickerOnDismissListener {
    /**
     * Called when the picker is dismissed.
     */
    public void onpickerDismiss();
}
