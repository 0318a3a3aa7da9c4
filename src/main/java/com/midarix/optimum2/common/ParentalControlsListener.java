/*
 * Callbacks for a parental-control PIN result and for enabling watch action buttons by type.
 */
package com.midarix.optimum2.common;

public interface ParentalControlsListener {

	void onPCPinUnblock(boolean isUnBlocked);

	void activateWatchActionButtons(int type);

}
