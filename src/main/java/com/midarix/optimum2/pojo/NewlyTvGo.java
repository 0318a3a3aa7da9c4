/*
 * Holds a message and a list of TV-go assets. The list is null until it is assigned.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;

public class NewlyTvGo {
	public String message;
	public ArrayList<TvGoAssets> assets;
}
