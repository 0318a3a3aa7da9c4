/*
 * Bundles the label text with the serial number and device type of one set-top box.
 */
package com.midarix.optimum2.pojo;

public class LabelImageTO {

    public String text;
    public String stbSerialNumber;
    public String stbDeviceType;

}
