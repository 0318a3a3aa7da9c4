/*
 * Holds the rating entries under RATING, starting as an empty list.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class RatingsDescription{
	public List<RatingsData> RATING=new ArrayList<RatingsData>();
}
