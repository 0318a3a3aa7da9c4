// Stand-in for ClientConfig of the vendor's common HTTP client library (com.ixnotec.common), which
// is not in the first commit and no registry serves: the settings of the HTTP client that the
// toolkit's VolleyHttpUtil builds its request queue with.
package com.ixnotec.common.network.http.client.volley.config;

public class ClientConfig {
    /** Accept any server certificate and host name (HTTPS). */
    public boolean trustAllCertificates;
    /** Sent in the User-Agent header, with the compatibility version. */
    public String customerId;
    /** Sent in the User-Agent header, after the customer id. */
    public String compatVersion;

    public ClientConfig() {
    }
}
