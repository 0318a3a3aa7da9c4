/*
 * Holds a remove-from-cart reply. Unlike the add reply, error here is a single object, not an
 * array.
 */
package com.midarix.optimum2.pojo;

public class MovieCartRemove {
	
	public AcknowledgeR result;
	public int id;
	public ErrorDetails	error;
}
