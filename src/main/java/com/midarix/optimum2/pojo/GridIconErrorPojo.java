/*
 * Status code and description; StatusCode reads 0 until assigned.
 */
package com.midarix.optimum2.pojo;

public class GridIconErrorPojo {
	
	public int StatusCode;
	public String StatusDescription;
}
