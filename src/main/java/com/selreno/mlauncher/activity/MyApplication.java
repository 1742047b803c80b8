/*
 * Before any instance exists, the static block installs a process-wide default SSLSocketFactory,
 * built from LenientTrustManager(0), and a CustomHostnameVerifier for every HttpsURLConnection. If
 * setup throws, the stack trace is printed and the previous defaults remain. onCreate then
 * prepares ApiSettings with the application context.
 */
package com.selreno.mlauncher.activity;

import app.core.ApiSettings;
import app.core.CustomHostnameVerifier;
import app.core.LenientTrustManager;

import android.app.Application;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class MyApplication extends Application {
    static {
        try {
            TrustManager[] trustManagers = new TrustManager[]{new LenientTrustManager(0)};
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new CustomHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiSettings.init(this);
    }
}
