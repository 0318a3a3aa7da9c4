package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty. setEpisodes stores the given list itself and may set it to null.
 */
public class EpisodesCollection
{
	private List<MoreEpisodesData> episodes = new ArrayList<MoreEpisodesData>();
	/**
	 * @return the episodes
	 */
	public List<MoreEpisodesData> getEpisodes() {
		return episodes;
	}
	/**
	 * @param episodes the episodes to set
	 */
	public void setEpisodes(List<MoreEpisodesData> episodes) {
		this.episodes = episodes;
	}
}
