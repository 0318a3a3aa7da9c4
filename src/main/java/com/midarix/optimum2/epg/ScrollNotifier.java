/*
 * Contract for views that accept a ScrollListener and report the past flag ScrollManager uses.
 */
package com.midarix.optimum2.epg;

public interface ScrollNotifier 
{
	void setScrollListener(ScrollListener scrollListener);
	ScrollListener getScrollListener();
	boolean getPastFlag();
}
