package com.midarix.optimum2.moreinfo;

/** 
 * Listener use to get notified whe the More Info overlay is getting dismissed.
 * If consuming class/activity want to get notified of More Info getting dismissed then
 * they need to implement this listner as callback
 *
 */
public interface MoreInfoDismissListener {
	/**
	 * This method will be called when the consuming More Info is about to get dismissed(closed).
	 * @param isUpdatedForCalendar
	 * 		Boolean value to suggest if calendar has been updated.
	 */
	public void onMoreInfoDismiss(boolean isUpdatedForCalendar, boolean isUpdatedForSTB);
}
