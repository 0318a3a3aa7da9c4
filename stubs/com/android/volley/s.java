// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// s = the base error (VolleyError); field a = the network response, or null.
package com.android.volley;

public class s extends Exception {
    public final i a;

    public s() {
        super();
        this.a = null;
    }

    public s(String message) {
        super(message);
        this.a = null;
    }

    public s(Throwable cause) {
        super(cause);
        this.a = null;
    }

    public s(String message, Throwable cause, i response) {
        super(message, cause);
        this.a = response;
    }

    public s(i response) {
        super();
        this.a = response;
    }

    /**
     * The real Volley error for this one (kind, message, cause and response kept).
     */
    VolleyError toVolleyError() {
        NetworkResponse response = (a != null) ? a.networkResponse : null;
        if (response != null) {
            return new VolleyError(response);
        }
        return (getCause() != null) ? new VolleyError(getMessage(), getCause()) : new VolleyError(getMessage());
    }

    /**
     * The stand-in error for a real Volley error: r for a timeout, j for other network errors, k
     * for a parse error, a_2 for an authentication error, else s.
     */
    static s from(VolleyError error) {
        i response = (error.networkResponse != null) ? new i(error.networkResponse) : null;
        if (error instanceof TimeoutError) {
            return new r(error.getMessage(), error, response);
        }
        if (error instanceof NetworkError) {
            return new j(error.getMessage(), error, response);
        }
        if (error instanceof ParseError) {
            return new k(error.getMessage(), error, response);
        }
        if (error instanceof AuthFailureError) {
            return new a_2(error.getMessage(), error, response);
        }
        return new s(error.getMessage(), error, response);
    }
}
