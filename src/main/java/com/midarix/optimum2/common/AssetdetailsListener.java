/*
 * Callback contract: each of the three methods carries a fromHome flag, and one also passes a
 * TvGoCategory.
 */
package com.midarix.optimum2.common;

import com.midarix.optimum2.pojo.TvGoCategory;

public interface AssetdetailsListener {
	public void vodMoreInfo(boolean fromHome);
	public void tvtogoMoreInfo(boolean fromHome);
	public void tvtogoFromHomeMoreInfo(TvGoCategory tvGoCategory,boolean fromHome);

}
