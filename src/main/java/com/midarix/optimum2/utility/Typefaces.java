/*
 * Caches one Typeface per FontTypeEnum, loaded from the asset path given by the enum's toString(),
 * so repeated lookups share one object.
 */
package com.midarix.optimum2.utility;

import android.content.Context;
import android.graphics.Typeface;

import com.midarix.optimum2.domain.FontTypeEnum;

import java.util.Hashtable;

public class Typefaces {
    private static final Hashtable<FontTypeEnum, Typeface> cache = new Hashtable<FontTypeEnum, Typeface>();

    public static Typeface get(Context c, FontTypeEnum name) {
    		synchronized(cache) {
	        // A null context or asset manager skips loading, so a font not yet cached comes back
	        // null.
	        if(!cache.containsKey(name) && c != null && c.getAssets() != null) {
	            Typeface t = Typeface.createFromAsset(c.getAssets(),name.toString());
	            cache.put(name, t);
	        }
	        return cache.get(name);
    		}
    }
}
