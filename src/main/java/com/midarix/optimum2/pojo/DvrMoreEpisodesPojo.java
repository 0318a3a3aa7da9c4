/*
 * Wraps a list of MoreEpisodesData that starts as an empty ArrayList rather than null.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class DvrMoreEpisodesPojo {
	public List<MoreEpisodesData>  result = new ArrayList<MoreEpisodesData>() ;
}
