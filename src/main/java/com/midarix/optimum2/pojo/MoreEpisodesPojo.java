/*
 * Wraps an EpisodesCollection under result, which the constructor fills with an empty collection.
 */
package com.midarix.optimum2.pojo;

public class MoreEpisodesPojo {
	private  EpisodesCollection result;

	
	/**
	 * Creates result up front, so getResult is not null unless setResult is given null.
	 */
	public MoreEpisodesPojo()
	{
		 result=new EpisodesCollection();
	}
	public EpisodesCollection getResult() {
		return result;
	}

	public void setResult(EpisodesCollection result) {
		this.result = result;
	}

}
