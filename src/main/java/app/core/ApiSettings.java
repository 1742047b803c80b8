/*
 * Holds the panel base URL and the session token in static fields that every request reads. Also
 * derives activation state from the ClienteSetup preferences that ActivationTask writes. init must
 * run before any request, since baseUrl stays empty until then.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.selreno.mlauncher.R;

/**
 * Panel address and credentials shared by every request.
 */
public final class ApiSettings {
    public static String token = "";
    public static String baseUrl = "";

    /**
     * The panel address: the "baseUrl" setting in the ApiSettings preferences, else the
     * api_base_url resource (this machine by default).
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ApiSettings", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("baseUrl", context.getString(R.string.api_base_url));
    }

    /**
     * The token set for this session, else the reseller token stored at registration.
     */
    public static String getToken(Context context) {
        // A null or empty session token falls back to token_revenda. When neither is set, the
        // empty string is returned and callers send "Bearer " with nothing after it.
        if (token != null && !token.isEmpty()) {
            return token;
        }
        return context.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE).getString("token_revenda", "");
    }

    /**
     * The licence check: true only when the panel's stored answer says ACTIVE and not blocked.
     */
    public static boolean isActivated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
        return "ACTIVE".equals(prefs.getString("status", "")) && !"true".equals(prefs.getString("block", ""));
    }

    public static boolean isCloudEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.cloud_enabled);
    }
}
