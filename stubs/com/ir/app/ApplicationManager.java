// Stand-in for com.ir.app.ApplicationManager, the application manager of the DRM vendor's native
// anti-tamper layer (closed, not on any registry). MediaStream creates one per process before it
// starts the engine; the stand-in keeps the virtual machine name and the application context.
package com.ir.app;

import android.content.Context;

public class ApplicationManager {

	private final String virtualMachine;
	private final Context context;

	public ApplicationManager(String virtualMachine, Context context, Object options) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		this.virtualMachine = virtualMachine;
		this.context = context;
	}

	public String getVirtualMachine() {
		return virtualMachine;
	}

	public Context getContext() {
		return context;
	}
}
