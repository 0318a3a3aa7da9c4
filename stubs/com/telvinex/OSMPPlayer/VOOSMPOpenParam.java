// Stand-in for the player SDK's com.telvinex.OSMPPlayer.VOOSMPOpenParam (closed vendor SDK, not on
// any registry): the optional parameters of VOCommonPlayer.open; the app sets none.
package com.telvinex.OSMPPlayer;

public class VOOSMPOpenParam {
}
