// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// n = response (Response): a(result, cache entry) is a success, a(error) a failure; b = listener,
// a_2 = error listener.
package com.android.volley;

public final class n<T> {

    /** Response.Listener. */
    public interface b<T> {
        void a(T response);
    }

    /** Response.ErrorListener. */
    public interface a_2 {
        void a(s error);
    }

    final Response<T> response;

    private n(Response<T> response) {
        this.response = response;
    }

    public static <T> n<T> a(T result, Cache.Entry cacheEntry) {
        return new n<T>(Response.success(result, cacheEntry));
    }

    public static <T> n<T> a(s error) {
        return new n<T>(Response.<T>error(error.toVolleyError()));
    }
}
