// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// a_2 = authentication error (AuthFailureError).
package com.android.volley;

public class a_2 extends s {
    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause, i response) {
        super(message, cause, response);
    }

    @Override
    VolleyError toVolleyError() {
        return (a != null) ? new AuthFailureError(a.networkResponse) : new AuthFailureError(getMessage());
    }
}
