/*
 * Callback interface receiving each VOCUpdateEvent fired through VOCEventActions.
 */
package com.midarix.optimum2.outputprotection;

public interface VOCUpdateEventListener {
	public void onFire(VOCUpdateEvent vue);
}
