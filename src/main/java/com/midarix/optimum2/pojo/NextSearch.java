package com.midarix.optimum2.pojo;

public class NextSearch {

	private String link, sc;


	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @param link
	 *            the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @return the sc
	 */
	public String getSc() {
		return sc;
	}

	/**
	 * @param sc
	 *            the sc to set
	 */
	public void setSc(String sc) {
		this.sc = sc;
	}

	/**
	 * This is the only constructor, so link and sc must both be supplied. There is no no-argument
	 * form.
	 */
	public NextSearch(String link, String sc)
	{
		this.link = link;
		this.sc = sc;
	}
}
