package com.midarix.optimum2.episode;

import android.text.TextUtils;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.pojo.EpisodeInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;

/**
 * Class used to set the metadata of the event into the EventDetailsVO class.
 * 
 */
public class MoreInfoMetadataHelper {

	/**
	 * Builds the episodeInfo object from the given values, or returns null when
	 * all of them are empty.
	 * 
	 * @param episodeTitle
	 * 
	 * @param seasonNumb
	 * 
	 * @param episodeNumb
	 * 
	 * @return
	 */
	public static EpisodeInfo getEpisodeInfoForEventDetails(
			String episodeTitle, String seasonNumb, String episodeNumb) {

		EpisodeInfo episodeData = null;

		// null and "" both count as empty. Once any one value is present, all three are copied as
		// given, including the empty ones.
		if (TextUtils.isEmpty(episodeTitle) && TextUtils.isEmpty(seasonNumb)
				&& TextUtils.isEmpty(episodeNumb)) {
		} else {
			episodeData = new EpisodeInfo();

			episodeData.setEpisodeTitle(episodeTitle);
			episodeData.setEpisodeNumber(episodeNumb);
			episodeData.setSeasonNumber(seasonNumb);
		}

		return episodeData;
	}

	/**
	 * This method is used to set the genre value from the Data base command.
	 * 
	 * @param evntDetailsVO
	 * @return
	 */
	public static EventDetailsVO setGenresFromSqlData(String genres,
			EventDetailsVO evntDetailsVO, boolean isSeries) {

		StringBuilder sbGenre = new StringBuilder();
		String genreSeperator = ", ";
		boolean isMovie = false;
		boolean isSports = false;

		if (!TextUtils.isEmpty(genres)) {
			// Input is a comma-separated list. Emptiness is tested before trimming, so a blank
			// token is trimmed to "" and then matches nothing.
			String[] genreArray = genres.split(",");
			for (String indGenre : genreArray) {
				if (!TextUtils.isEmpty(indGenre)) {
					indGenre = indGenre.trim();

					// The HD genre becomes an "HDTV" qualifier, not genre text. Sports and kids
					// genres are joined with ", ", movies only set a flag, and all other genres
					// are dropped.
					if (TVGridUtils.lookupForGenreHd != null
							&& TVGridUtils.lookupForGenreHd
									.equalsIgnoreCase(indGenre)) {
						evntDetailsVO.qualifiers.add("HDTV");

					} else if (TVGridUtils.lookupForGenreSports != null
							&& TVGridUtils.lookupForGenreSports
									.equalsIgnoreCase(indGenre)) {

						isSports = true;
						if (sbGenre.length() > 0) {
							sbGenre.append(genreSeperator);
						}
						sbGenre.append(indGenre);
					} else if (TVGridUtils.lookupForGenreKids != null
							&& TVGridUtils.lookupForGenreKids
									.equalsIgnoreCase(indGenre)) {

						if (sbGenre.length() > 0) {
							sbGenre.append(genreSeperator);
						}
						sbGenre.append(indGenre);
					} else if (TVGridUtils.lookupForGenreMovies != null
							&& TVGridUtils.lookupForGenreMovies
									.equalsIgnoreCase(indGenre)) {
						isMovie = true;
					}

				}
			}
		}

		// When nothing matched, the existing genre on evntDetailsVO is left unchanged.
		if (sbGenre.length() > 0) {
			evntDetailsVO.setGenre(sbGenre.toString());
		}

		String programType;
		// Priority is Series, then Feature Film, then Sports, then Others. Example: "Movies,
		// Sports, HD" with isSeries false gives genre "Sports", an HDTV qualifier and "Feature
		// Film".
		if (isSeries) {
			programType = "Series";
		} else if (isMovie) {
			programType = "Feature Film";
		} else if (isSports) {
			programType = "Sports";
		} else {
			programType = "Others";
		}

		evntDetailsVO.setProgramType(programType);

		return evntDetailsVO;
	}
}
