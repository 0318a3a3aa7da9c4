/*
 * Status code and description. Within this package, the simple name Error means this class rather
 * than java.lang.Error.
 */
package com.midarix.optimum2.pojo;

public class Error {
	
	public int StatusCode;
	public String StatusDescription;
	
	public Error(){ }
}
