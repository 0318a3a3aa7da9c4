package com.midarix.optimum2.pojo;

/**
 * POJO CLASS USED TO GET Asset Details
 * 
 * 
 */
public class AssetPackage {

	/** Holds the title of the package. **/
	public String title;
	/** Holds the Logo icon URL of package. **/
	public String logo;
	/** Holds the price of package. **/
	public String price;
	/** Holds the Sales code of package. **/
	public String salesCode;
	/** Holds the Entitlement of package. **/
	public String baseEntitlement;
	/** Holds the BaseNetworks of package. **/
	public String baseNetworks;
	/**
	 * Boolean here, unlike the String upsell in ArchivePackagePojo; absent means false.
	 */
	public boolean upsell;

}
