/*
 * Groups TV Go categories under a tag name, and the list stays null until it is assigned.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;

public class TvGoCategoryDetails {
	public String tag_name;
	public ArrayList<TvGoCategory> category;

}
