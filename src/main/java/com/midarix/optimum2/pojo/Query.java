/*
 * Holds listing query parameters: category, filter ids, page number, page size and sort field.
 */
package com.midarix.optimum2.pojo;

public class Query{
	public long	categoryId;
	public String	filterIds;
	public int	pageNum;
	public int	pageSize;
	public String	sortField;
}
