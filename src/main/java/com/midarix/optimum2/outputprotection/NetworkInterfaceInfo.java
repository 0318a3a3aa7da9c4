/*
 * Holds a network interface together with a name and MAC address string as given by the caller;
 * only the name and address have getters.
 */
package com.midarix.optimum2.outputprotection;

import java.net.NetworkInterface;

public class NetworkInterfaceInfo {
    private NetworkInterface ni;
    private String name;
    private String macAddr;
    
    public NetworkInterfaceInfo(NetworkInterface ni, String name, String macAddr) {
        this.ni = ni;
        this.name = name;
        this.macAddr = macAddr;
    }
    
    public String getName() { return this.name; }    
    public String getMacAddr() { return this.macAddr; }
}
