// Stand-in for ClientFactory of the vendor's common HTTP client library (com.ixnotec.common), which
// is not in the first commit and no registry serves: it makes the HTTP client (a Volley HttpStack
// over HttpURLConnection) for a ClientConfig. With trustAllCertificates, HTTPS connections accept
// any certificate and host name (the voice cloud stand-in serves a certificate it makes itself).
package com.ixnotec.common.network.http.client.volley.config;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class ClientFactory {

    private ClientFactory() {
    }

    public static HttpStack create(final ClientConfig config) {
        final SSLSocketFactory socketFactory = config.trustAllCertificates ? trustAllSocketFactory() : null;
        final String userAgent = userAgent(config);
        return new HurlStack(null, socketFactory) {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                if (config.trustAllCertificates && connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
                }
                return connection;
            }
        };
    }

    private static String userAgent(ClientConfig config) {
        if (config.customerId == null && config.compatVersion == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (config.customerId != null) {
            sb.append(config.customerId);
        }
        if (config.compatVersion != null) {
            sb.append(sb.length() > 0 ? " " : "").append(config.compatVersion);
        }
        return sb.toString();
    }

    private static SSLSocketFactory trustAllSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No TLS", e);
        }
    }
}
