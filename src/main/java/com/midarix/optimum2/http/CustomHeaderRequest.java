/*
 * Volley string request that sends caller-supplied headers and decodes the response body as UTF-8.
 * If the body begins with the gzip magic bytes, it is decompressed first. Compression is found
 * from the bytes themselves, not from any response header.
 */
package com.midarix.optimum2.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class CustomHeaderRequest extends StringRequest {

    private Map<String, String> headerMap;

    public CustomHeaderRequest(int method, String url, Map<String, String> headerMap,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headerMap = headerMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String output;

        try {

            // response.data holds the body bytes received from the network.
            byte[] responseBytes = response.data;
            if (isCompressed(responseBytes)) {
                InputStream gis = new GZIPInputStream(new ByteArrayInputStream(responseBytes));
                output = IOUtils.toString(gis, "UTF-8");
                gis.close();

            } else {
                output = IOUtils.toString(new ByteArrayInputStream(responseBytes), "UTF-8");
            }
        } catch (IOException e) {
            // A corrupt or truncated gzip body ends up here, and the caller's error listener gets
            // a ParseError instead of the text.
            return Response.error(new ParseError());
        }

        // The cache entry is built from the response headers, so Volley caching still works for
        // decompressed bodies.
        return Response.success(output, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map sends no extra headers instead of failing.
        return (headerMap != null) ? headerMap : Collections.<String, String>emptyMap();
    }

    private boolean isCompressed(byte[] bytes) throws IOException {
        // GZIP_MAGIC is 0x8b1f, stored low byte first. A body starting 0x1f 0x8b counts as
        // compressed, and bodies shorter than two bytes are treated as plain text.
        return (bytes != null && bytes.length >= 2)
                && (bytes[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) &&
                (bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }
}
