/*
 * Callback interface with one no-argument method, updateIPStatus, for implementers.
 */
package com.midarix.optimum2.common;

public interface IPCheckListener {

    public abstract void updateIPStatus();

}
