/*
 * Decides what tapping a my-apps tile does by comparing the versionName of its installed package
 * with the version stored for the tile. Control goes to the package's own launch intent only on an
 * exact match. Every other case opens InfoApp with the tile id, marked for update when some other
 * version is installed.
 */
package com.selreno.mlauncher.meusapps.banco;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selreno.mlauncher.activity.InfoApp;

/**
 * Click on a my-apps tile: starts the app when the installed version is the panel's one,
 * otherwise opens InfoApp to install it, or to update it when another version is installed.
 */
public final class AppActionHelper {

    public static void handleAppClick(Context context, int appId, String pacote, String version) {
        PackageManager pm = context.getPackageManager();
        String instalada = null;
        // A null or empty package counts as not installed, and the package manager is never asked.
        if (pacote != null && !pacote.isEmpty()) {
            try {
                instalada = pm.getPackageInfo(pacote, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                instalada = null;
            }
        }
        Intent launch = instalada != null ? pm.getLaunchIntentForPackage(pacote) : null;
        // An installed package with no launch intent also falls through to InfoApp, and a null
        // version never matches.
        if (launch != null && instalada.equals(version)) {
            context.startActivity(launch);
            return;
        }
        Intent intent = new Intent(context, InfoApp.class);
        intent.putExtra("APP_ID", appId);
        // This is also true for an installed package that has no launch intent, as long as its
        // version differs.
        if (instalada != null && !instalada.equals(version)) {
            intent.putExtra("UPDATE_REQUIRED", "true");
        }
        context.startActivity(intent);
    }
}
