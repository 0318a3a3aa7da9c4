// Stand-in for the player SDK's com.telvinex.OSMPPlayer.VOOSMPInitParam (closed vendor SDK, not on
// any registry): the parameters of VOCommonPlayer.init.
package com.telvinex.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {
	private Context context;
	private String libraryPath;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	public String getLibraryPath() {
		return libraryPath;
	}
}
