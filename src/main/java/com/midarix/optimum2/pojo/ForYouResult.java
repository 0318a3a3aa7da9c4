/*
 * Holds the list of FORYOU items, null until assigned.
 */
package com.midarix.optimum2.pojo;

import java.util.List;

public class ForYouResult {

	public List<FORYOU> FORYOU;
	
}
