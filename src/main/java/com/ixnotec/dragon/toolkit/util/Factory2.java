/*
 * Gives Android code a way to create an NMTContext from an Android Context by passing it straight
 * to the OEM factory.
 */
package com.ixnotec.dragon.toolkit.util;

import android.content.Context;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

/**
 * Android shortcuts of the OEM factory.
 */
public final class Factory2 {

    private Factory2() {
    }

    public static NMTContext createNMTContextAndroid(Context context) {
        return Factory.createNMTContext(context);
    }
}
