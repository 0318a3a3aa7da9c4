package com.midarix.optimum2.pojo;

/**
 * POJO to parse ArchiveDetails.
 * 
 * 
 */
public class ArchiveDetails {
	/** ArchiveEpisodesCollections object. **/
	public ArchiveEpisodesCollections episodes;
	/** Archive response message **/
	public String message;

}
