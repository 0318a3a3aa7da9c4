package com.midarix.optimum2.pojo;

/**
 * POJO to parse ArchiveResultPojo.
 * 
 * 
 */
public class ArchiveResultPojo {
	/** object message **/
	public String message;
	/** object category **/
	public ArchiveCategoryPojo category = new ArchiveCategoryPojo();
}
