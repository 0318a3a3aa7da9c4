/*
 * Serializable status code and description, with a fixed version id.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class ErrorDetails implements Serializable{

	private static final long serialVersionUID = -7828037050849516895L;
	public int StatusCode;
	public String StatusDescription;
	
}
