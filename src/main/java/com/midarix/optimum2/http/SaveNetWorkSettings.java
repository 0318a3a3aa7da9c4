/*
 * Sends the streaming setting to the server: SetNetworkSettingsParser turns it into an XML body,
 * which VolleyRequestManager posts to the SETNETWORKSETTINGS endpoint.
 */
package com.midarix.optimum2.http;

import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;

public class SaveNetWorkSettings {

	private static final String TAG = SetNetworkSettingsParser.class.getSimpleName();

	public void save(final String streaming) {
		VolleyRequestManager volleyRequestManager = new VolleyRequestManager();

		String buildPostRequest = SetNetworkSettingsParser.buildPostRequest(streaming);
		volleyRequestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, buildPostRequest, VolleyRequestManager.RequestType.POSTXML);
	}

}
