package com.midarix.optimum2.episode;

import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;

/**
 * Contains Common Utility Function that are required for the More Info Class 
 */
public class MoreInfoTabsUtils 
{
	/**
	 * Omniture call Setting for MoreEpisodeUnavailable Button
	 */
	public static void omnitureMoreEpisodesUnavailable()
	{
		// Stays null for any classifier outside 1–6, so unknown program types send no page name.
		PageNameEnum omniturePageName = null;
		switch (EpisodeMoreInfo.moreInfoClassifier)
		{
			// linear program types
			case 1:
				case 3:
					case 6: omniturePageName = PageNameEnum.LinearMoreEpisodesUnavailable;
			break;
			// VOD program types
			case 2:
				case 4:
					case 5: omniturePageName = PageNameEnum.VodMoreEpisodesUnavailable;
			break;
		}
		if (omniturePageName != null) {
			OmnitureData.send(omniturePageName);
		}
	}
	
	/**
	 * Omniture call Setting for MoreEpisodeAvailable Button
	 */
	public static void omnitureMoreEpisodesAvailable()
	{
		PageNameEnum omniturePageName = null;
		// Same grouping as omnitureMoreEpisodesUnavailable: 1, 3 and 6 are linear, 2, 4 and 5 are
		// VOD.
		switch (EpisodeMoreInfo.moreInfoClassifier)
		{
			case 1:
				case 3:
					case 6: omniturePageName = PageNameEnum.LinearMoreEpisodesAvailable;
				break;
			case 2:
				case 4:
					case 5: omniturePageName = PageNameEnum.VodMoreEpisodesAvailable;
				break;
		}
		if (omniturePageName != null) {
			OmnitureData.send(omniturePageName);
		}
	}
	
	/**
	 * Omniture call setting for more like this Tab
	 */
	public static void omnitureMoreLikeThis()
	{
		PageNameEnum omniturePageName = null;
		switch (EpisodeMoreInfo.moreInfoClassifier)
		{
			case 1:
				case 3:
					case 6: omniturePageName = PageNameEnum.LinearMoreLikeThisUnavailable;
				break;
			case 2:
				case 4:
					case 5: omniturePageName = PageNameEnum.VodMoreLikeThisUnavailable;
				break;
		}
		if (omniturePageName != null) {
			OmnitureData.send(omniturePageName);
		}
	}
	
	/**
	 * Omniture Call setting for Episodes and More Info Page
	 */
	public static void omnitureEpisodesAndMore()
	{
		// Sent whatever the classifier is; unlike the methods above, nothing here depends on
		// program type.
		PageNameEnum omniturePageName = PageNameEnum.ArchiveEpisodesMoreUnavailable;
		OmnitureData.send(omniturePageName);
	}
}
