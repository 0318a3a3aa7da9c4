/*
 * Callback through which a ScrollNotifier view reports its new and old offsets and its past flag.
 */
package com.midarix.optimum2.epg;

import android.view.View;

public interface ScrollListener 
{
	public void onScrollChanged(View sender, int l, int t, int oldl, int oldt, boolean past);
}
