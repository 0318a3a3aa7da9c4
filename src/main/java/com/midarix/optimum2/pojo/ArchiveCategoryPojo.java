package com.midarix.optimum2.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO class to get archive Category Response.
 * 
 * 
 */
public class ArchiveCategoryPojo {
	/** category id **/
	public String id;
	/** category type **/
	public String type;
	/** category title **/
	public String title;
	/** category logo **/
	public String logo;
	/** category description **/
	public String desc;
	/** category is restricted or not **/
	public boolean restricted;
	/** category parent id **/
	public String parentId;
	/** category kids **/
	public List<ArchiveKidsPojo> kids = new ArrayList<ArchiveKidsPojo>();
	/** category package objects **/
	@SerializedName("package")
	public ArchivePackagePojo packages = new ArchivePackagePojo();

}
