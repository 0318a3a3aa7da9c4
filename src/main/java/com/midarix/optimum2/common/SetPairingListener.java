package com.midarix.optimum2.common;

import com.midarix.optimum2.pojo.Status;

/**
 * This interface is used for 
 * Updating the pairing status to previously paired stbs
 *
 */
public interface SetPairingListener {
	/**
	 * Receives the pairing update status for previously paired stbs.
	 */
	void setStbPairingStatus(Status strStatus);

}
