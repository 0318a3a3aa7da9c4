/*
 * Serializable wrapper around a public array of cart elements, each an AssestId.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class Result implements Serializable {
	

	private static final long serialVersionUID = 3931538465960100988L;
	public AssestId [] cartElements;

}
