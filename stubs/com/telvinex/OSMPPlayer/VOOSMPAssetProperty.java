// Stand-in for the player SDK's com.telvinex.OSMPPlayer.VOOSMPAssetProperty (closed vendor SDK, not
// on any registry): the key/value properties of one track, returned by
// VOCommonPlayer.getAudioProperty.
package com.telvinex.OSMPPlayer;

public interface VOOSMPAssetProperty {

	int getPropertyCount();

	String getKey(int index);

	Object getValue(int index);
}
