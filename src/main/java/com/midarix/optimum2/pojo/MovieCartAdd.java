/*
 * Holds an add-to-cart reply: a request id, an acknowledgement and an array of errors.
 */
package com.midarix.optimum2.pojo;

public class MovieCartAdd {
	
	public int id;
	public Acknowledge result;
	public ErrorDetails	error[];
}
