// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// j = network error (NetworkError, NoConnectionError), a connection error.
package com.android.volley;

public class j extends s {
    public j() {
        super();
    }

    public j(Throwable cause) {
        super(cause);
    }

    public j(String message, Throwable cause, i response) {
        super(message, cause, response);
    }
}
