/*
 * Holds references to the four TextViews shown in one VOD list row.
 */
package com.midarix.optimum2.pojo;

import android.widget.TextView;

public class VODListViewHolder {

	public TextView assetTitle, assetExp, assetPrice,assetDuration;
	
}
