/*
 * Holds a list of similar-title entries that starts empty and can be changed.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class MoreLikeThisCollection {
	public List<MoreLikeThisVO> result=new ArrayList<MoreLikeThisVO>();
}
