// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// toolbox.e = HttpHeaderParser: a(headers) = charset, a(response) = cache entry.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.i;

import java.util.Map;

public class e {
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static Cache.Entry a(i response) {
        return HttpHeaderParser.parseCacheHeaders(response.networkResponse);
    }
}
