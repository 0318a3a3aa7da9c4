// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// l = request (Request): a(T) delivers, a(i) parses, i() = body content type, j() = body,
// g() = headers. Requests here time out after 30 s and are not retried (a POST is not repeated)
// and are not cached.
package com.android.volley;

import java.util.Map;

public abstract class l<T> extends Request<T> {

    static final int TIMEOUT_MS = 30000;

    public l(int method, String url, final n.a_2 errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.a(s.from(error));
                }
            }
        });
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        setShouldCache(false);
    }

    /** Delivers a parsed response (on the main thread). */
    protected abstract void a(T response);

    /** Parses a network response (on a network thread). */
    protected abstract n<T> a(i response);

    public String i() {
        return super.getBodyContentType();
    }

    public byte[] j() throws a_2 {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            throw new a_2(e.getMessage(), e, null);
        }
    }

    public Map<String, String> g() throws a_2 {
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            throw new a_2(e.getMessage(), e, null);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        a(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new i(response)).response;
    }

    @Override
    public String getBodyContentType() {
        return i();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return j();
        } catch (a_2 e) {
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        try {
            return g();
        } catch (a_2 e) {
            throw new AuthFailureError(e.getMessage());
        }
    }
}
