/*
 * Delegates each host name check to the verifier that HttpsURLConnection held as its default when
 * this class was loaded.
 */
package app.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name check installed by MyApplication: the platform's default verifier, kept from before
 * this one is installed.
 */
public final class CustomHostnameVerifier implements HostnameVerifier {
    /**
     * Read once in the static initializer, which runs before any instance exists, so it holds the
     * verifier that was in place before one of these could be installed.
     */
    private static final HostnameVerifier PADRAO = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PADRAO.verify(hostname, session);
    }
}
