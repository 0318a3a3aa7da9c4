/*
 * Keeps static listener lists for update and error events, with matching register, unregister and
 * fire methods. Every method is synchronized on the class, so listeners run while that lock is
 * held. add allows duplicates, so a listener registered twice is called twice per fire. remove
 * drops only the first matching entry.
 */
package com.midarix.optimum2.outputprotection;

import java.util.ArrayList;

public class VOCEventActions {
	protected static ArrayList<VOCUpdateEventListener> vocUpdateListeners = new ArrayList<VOCUpdateEventListener>();
	protected static ArrayList<VOCErrorEventListener> vocErrorListeners = new ArrayList<VOCErrorEventListener>();
	
	//register/unregister methods
	public static synchronized void registerVOCUpdate(VOCUpdateEventListener vul) {
		vocUpdateListeners.add(vul);
	}
	
	public static synchronized void unregisterVOCUpdate(VOCUpdateEventListener vul) {
		vocUpdateListeners.remove(vul);
	}
	
	public static synchronized void registerVOCError(VOCErrorEventListener vel) {
		vocErrorListeners.add(vel);
	}
	
	public static synchronized void unregisterVOCError(VOCErrorEventListener vel) {
		vocErrorListeners.remove(vel);
	}
	
	//fire methods
	public static synchronized void fireVOCUpdate(VOCUpdateEvent vue) {
		// Iterating over a copy lets a listener register or unregister during its callback without
		// a ConcurrentModificationException; such changes take effect from the next fire.
		for(VOCUpdateEventListener l : new ArrayList<VOCUpdateEventListener>(vocUpdateListeners))
			l.onFire(vue);
	}
	
	public static synchronized void fireVOCError(VOCErrorEvent vee) {
		for(VOCErrorEventListener l : new ArrayList<VOCErrorEventListener>(vocErrorListeners))
			l.onFire(vee);
	}
}
