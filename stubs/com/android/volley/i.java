// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// i = network response (NetworkResponse): a = status code, b = body, c = headers.
package com.android.volley;

import java.util.Map;

public class i {
    public final int a;
    public final byte[] b;
    public final Map<String, String> c;
    /** The real Volley response this one stands for. */
    public final NetworkResponse networkResponse;

    public i(NetworkResponse response) {
        this.a = response.statusCode;
        this.b = response.data;
        this.c = response.headers;
        this.networkResponse = response;
    }
}
