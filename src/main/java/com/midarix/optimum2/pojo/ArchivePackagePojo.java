package com.midarix.optimum2.pojo;

/**
 * POJO to parse archive packages object
 * 
 * 
 */
public class ArchivePackagePojo {
	/** package base entitlement **/
	public String baseEntitlement;
	/** package type **/
	public String type;
	/** package sales code **/
	public String salesCode;
	/** base networks **/
	public String baseNetworks;
	/** package up sell **/
	public String upsell;

}
