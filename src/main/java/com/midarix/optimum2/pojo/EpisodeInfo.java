/*
 * Four string fields with plain accessors and no checks, each null until set; episode and season
 * numbers are kept as text, so any numeric use needs parsing that copes with null or non-numeric
 * values.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class holding the EPISODE_INFO element of the event details reply.
 */
public class EpisodeInfo implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive the id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String episodeNumber;
	private String seasonNumber;
	private String episodeTitle;
	private String showcardId;

	public String getEpisodeNumber() {
		return episodeNumber;
	}

	public void setEpisodeNumber(String episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public String getSeasonNumber() {
		return seasonNumber;
	}

	public void setSeasonNumber(String seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	public String getShowcardId() {
		return showcardId;
	}

	public void setShowcardId(String showcardId) {
		this.showcardId = showcardId;
	}
}
