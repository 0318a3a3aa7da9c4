/*
 * Holds the most watched programs in a public list that starts out empty.
 */
package com.midarix.optimum2.home;

import java.util.ArrayList;
import java.util.List;

public class MostWatchedCollection {
	
	 public List<MostWatchedBean> MostWatched;
	 public MostWatchedCollection(){
		 MostWatched  = new ArrayList<MostWatchedBean>();
	 }
	

}
