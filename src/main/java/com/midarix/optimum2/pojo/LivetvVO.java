/*
 * Wraps one channel call sign, readable either through the public field or through its accessors.
 */
package com.midarix.optimum2.pojo;

public class LivetvVO {
    public String callsign;

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

}
