// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// k = parse error (ParseError).
package com.android.volley;

public class k extends s {
    public k(Throwable cause) {
        super(cause);
    }

    public k(String message, Throwable cause, i response) {
        super(message, cause, response);
    }

    @Override
    VolleyError toVolleyError() {
        return (getCause() != null) ? new ParseError(getCause()) : new ParseError();
    }
}
