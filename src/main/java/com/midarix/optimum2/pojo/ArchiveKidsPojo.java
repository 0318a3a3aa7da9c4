package com.midarix.optimum2.pojo;

/**
 * POJO class to parse ArchiveKidsPojo response.
 * 
 * 
 */
public class ArchiveKidsPojo {
	/** Object id. **/
	public String id;
	/** Kids title **/
	public String title;
	/** Object type. **/
	public String type;

}
