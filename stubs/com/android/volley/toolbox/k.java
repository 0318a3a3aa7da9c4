// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// toolbox.k = Volley: a(context, stack) makes and starts a request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.m;

public class k {
    public static m a(Context context, g stack) {
        return new m(Volley.newRequestQueue(context, stack));
    }
}
