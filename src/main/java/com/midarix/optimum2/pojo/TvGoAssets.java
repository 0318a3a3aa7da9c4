/*
 * Serializable holder for one TV Go asset's title and logo, with its subscribed value kept as a
 * String.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class TvGoAssets implements Serializable {

	/**
	 * TvGoAssets POJO
	 */
	private static final long serialVersionUID = 3711842124821403019L;
	public String subscribed;
	public String title;
	public String logo;
}
