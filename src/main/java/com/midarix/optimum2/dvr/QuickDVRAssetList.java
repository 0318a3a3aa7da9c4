/*
 * Pairs a numeric AmpId with a string AssetId as public fields.
 */
package com.midarix.optimum2.dvr;

public class QuickDVRAssetList {

    public int AmpId;

    public String AssetId;
}
