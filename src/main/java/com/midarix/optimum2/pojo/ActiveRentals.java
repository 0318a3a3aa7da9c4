package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse Active Rentals
 * 
 * 
 */
public class ActiveRentals implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = 3166276337390643981L;
	/** Response Status message **/
	public String message;
	/** Rental object **/
	public Rental rental;

}
