/*
 * One filter entry: numeric id, name, value, description, logo and group name.
 */
package com.midarix.optimum2.pojo;

public class Filter {
	public long filterId;
	public String filterName;
	public String filterValue;
	public String description;
	public String logo;
	public String groupName;
}
