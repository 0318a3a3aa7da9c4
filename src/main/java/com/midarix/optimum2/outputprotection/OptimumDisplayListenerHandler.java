package com.midarix.optimum2.outputprotection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dynamic proxy handler for DisplayListener events.  Any invoked method calls updateConnectors(), which
 * invokes displayMgrGetDisplaysMethod to return all current Displays.
 * If currently returned displays > 1 we know there is a second display hooked up / broadcasting.
 */
class OptimumDisplayListenerHandler implements InvocationHandler {
	protected Class displayMgrClass;
	protected Method displayMgrGetDisplaysMethod;
	protected Object displayMgrInstance;
	protected VideoOutIntent voi;

	/**
	 * getDisplays is looked up once; the constructor throws if no public no-argument getDisplays
	 * exists. Only action is set, so this intent never passes isValid.
	 */
	public OptimumDisplayListenerHandler(Class displayMgrClass, Object displayMgrInstance) throws Exception {
		this.displayMgrClass = displayMgrClass;
		this.displayMgrInstance = displayMgrInstance;
		this.displayMgrGetDisplaysMethod = displayMgrClass.getMethod("getDisplays");
		voi = new VideoOutIntent();
		voi.setValue("action", "DisplayListener");
	}

	/**
	 * Every proxied method triggers a display recount, including Object methods such as hashCode.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		updateConnectors();	
		
		if (method.getDeclaringClass() == Object.class) {
			if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
			if ("equals".equals(method.getName())) return proxy == args[0];
			if ("toString".equals(method.getName())) return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
		}
		
		//the return value is not used so just return back blank Object
		return new Object();
	}

	/**
	 * More than one display reports video out as connected. The same intent instance is sent on
	 * every update, and failures go to vocError with a null first argument.
	 */
	public void updateConnectors() {
		try {
			//get android.hardware.display.Display[] and count number of displays
			Object[] displays = (Object[]) displayMgrGetDisplaysMethod.invoke(displayMgrInstance);
			int numDisplays = displays.length;
			
			if (numDisplays > 1) {
				VOCNotifier.vocUpdate(true, voi);
			} else {
				VOCNotifier.vocUpdate(false, voi);
			}
		} catch (Exception e) {
			Global.log("Couldn't invoke getDisplays(): " + e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()));
			VOCNotifier.vocError(null, "Couldn't invoke 4.2+ API DisplayManager.getDisplays(): " + e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()));
		}

	}

}
