/*
 * Holds one rating entry: its system, value, description and content text.
 */
package com.midarix.optimum2.pojo;

public class RatingsData{
	public String	ContentDescription, Description,Rating,RatingSystem;
}
