package app.core;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts every certificate chain, so the panel's self-signed HTTPS works.
 * Installed by MyApplication for HttpsURLConnection.
 */
public final class LenientTrustManager implements X509TrustManager {
    public final int mode;

    public LenientTrustManager(int mode) {
        this.mode = mode;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Aceita qualquer certificado do cliente.
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Aceita qualquer certificado do servidor.
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
