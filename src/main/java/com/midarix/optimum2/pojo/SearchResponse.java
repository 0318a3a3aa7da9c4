/*
 * Holds one page of search results with paging and voice search text, and applies parental
 * controls to that result list. applyParentalSettings reads shared settings from SettingsUtils and
 * then either marks results blocked through refreshSearchList or clears their title blocks through
 * resetSearchList. Both paths change the same result objects in place.
 */
package com.midarix.optimum2.pojo;

import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains data members for SearchResult list.
 */
public class SearchResponse {
	public List<IndividualSearchResult> individualSearchResult = new ArrayList<IndividualSearchResult>();
	public String searchText;
	public String numberOfResultSet;
	public String totalNumberOfResults;
	public String RefinedSearch_VSC_response;
	public String VoiceSearch_FeedBackMasseage;
	public String nextSearchLink = "";
	public String nextSearchSC = "";
	public int queryIncrementor; 
	public String boolean_context_maintained;
	
	public boolean applyParentalSettings(){


		// Nothing is changed unless the PIN and hide settings are both non-null and at least one
		// of the channel or rating block settings is non-null, and true is returned on every path.
		if(SettingsUtils.pinONOff != null && SettingsUtils.hideBlockedTitles !=null)
		{
			if(SettingsUtils.channelBlocked!=null || SettingsUtils.ratingBlocked!=null)
			{
				try
				{
					// Blocking is applied only when PIN and hide are both ON, compared without
					// case, and any other value clears title blocks instead. Exceptions, such as a
					// null type in a result, are logged and not rethrown.
					if(SettingsUtils.pinONOff.equalsIgnoreCase("ON"))
					{
						if(SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON"))
						{
							refreshSearchList();
							Logging.i("SearchResponse", "applyParental Settings", "yes");
						}
						else
						{
							resetSearchList();
						}

					}
					else
					{
						resetSearchList();
					}
				}
				catch(Exception e)
				{
					Logging.e("SearchResponse","applyParental Settings","Exception Occurred"+e.getMessage());
				}
			}
		}
		return true;
	}
	
	public void refreshSearchList()
	{
		int i=0;
		for (IndividualSearchResult ind : individualSearchResult) 
		{
			// Only CI results are checked, and other types keep their current flags, while
			// titleBlock and itemBlock both follow the combined result.
			if(ind.type.equalsIgnoreCase("CI"))
			{				
				boolean contentblocked = ParentalControlsUtils.parentalControlBlockedStatus(ind.rating,"",
						ind.callSign);
				// The TV rating is only checked when the rating alone does not block the item
				boolean channelblocked = !contentblocked && ParentalControlsUtils.parentalControlBlockedStatus(ind.tvRating,"",
						ind.callSign);
				if(contentblocked || channelblocked){
					ind.titleBlock = true;
					ind.itemBlock = true;
				}
				else{
					ind.titleBlock = false;
					ind.itemBlock = false;
				}
			}
			individualSearchResult.set(i, ind);
			i=i+1;
		}
	}
	
	public void resetSearchList()
	{
		int i=0;
		for (IndividualSearchResult ind : individualSearchResult) 
		{
				// Only titleBlock is cleared here, so itemBlock keeps whatever value an earlier
				// refresh gave it.
				ind.titleBlock = false;
				individualSearchResult.set(i, ind);
			i=i+1;
		}
	}

}
