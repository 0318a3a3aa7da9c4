/*
 * Callback interface receiving each VOCErrorEvent fired through VOCEventActions.
 */
package com.midarix.optimum2.outputprotection;

public interface VOCErrorEventListener {
	public void onFire(VOCErrorEvent vce);
}
