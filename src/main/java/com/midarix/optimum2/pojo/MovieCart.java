/*
 * Holds a cart response: a result, an integer id and an array of error details. It is Serializable
 * with a fixed version id.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class MovieCart implements Serializable {
	private static final long serialVersionUID = -1061013331798944702L;
	public Result result;
	public int	id;
	public ErrorDetails error[];
}
