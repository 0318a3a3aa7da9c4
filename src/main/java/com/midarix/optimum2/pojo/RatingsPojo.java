/*
 * Wraps rating descriptions under result, and the constructor creates it so it is not null.
 */
package com.midarix.optimum2.pojo;

public class RatingsPojo{
	public RatingsDescription result;
	public RatingsPojo()
	{
		result=new RatingsDescription();
	}
}
