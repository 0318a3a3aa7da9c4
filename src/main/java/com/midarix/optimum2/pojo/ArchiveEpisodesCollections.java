package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO to parse ArchiveEpisodesCollections.
 * 
 * 
 */
public class ArchiveEpisodesCollections {
	/** list to hold episodes list **/
	public List<ArchiveEpisodesPojo> assets = new ArrayList<ArchiveEpisodesPojo>();

}
