/*
 * Wraps the platform's default X509 trust manager and forwards every client check, server check
 * and accepted-issuer query to it unchanged.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager installed by MyApplication for HttpsURLConnection: each chain is checked by the
 * platform's default trust manager, against the trusted certificate authorities.
 */
public final class LenientTrustManager implements X509TrustManager {
    public final int mode;
    private final X509TrustManager padrao;

    public LenientTrustManager(int mode) {
        this.mode = mode;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first manager from the default factory is taken as the X509 one. If it is not,
            // the cast throws ClassCastException.
            this.padrao = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a failed init becomes an unchecked exception, so construction
            // fails instead of leaving padrao unset.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        padrao.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the default manager rejects throws CertificateException, which ends the TLS
        // handshake.
        padrao.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return padrao.getAcceptedIssuers();
    }
}
