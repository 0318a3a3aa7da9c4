/*
 * Callback that reports a cart change along with its new boolean state.
 */
package com.midarix.optimum2.custom;

public interface VodCartListener {

	  void cartUpdated(boolean cartState);
}
