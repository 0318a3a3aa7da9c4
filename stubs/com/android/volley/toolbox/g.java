// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// toolbox.g = the HTTP stack the queue sends with; it hands each request to the client it is made
// with.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

public class g implements HttpStack {
    private final HttpStack client;

    public g(HttpStack client) {
        this.client = (client != null) ? client : new HurlStack();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        return client.performRequest(request, additionalHeaders);
    }
}
