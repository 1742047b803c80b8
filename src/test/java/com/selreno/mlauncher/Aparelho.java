package com.selreno.mlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import com.selreno.mlauncher.meusapps.banco.AppDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the device the app runs on (installed apps, panel address, main looper). */
public final class Aparelho {
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a launchable package, as the device's package manager would list it. */
    public static void instalar(String pacote, String nome, boolean sistema, String versao) {
        PackageInfo info = new PackageInfo();
        info.packageName = pacote;
        info.versionName = versao;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pacote;
        info.applicationInfo.nonLocalizedLabel = nome;
        info.applicationInfo.flags = sistema ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pacote, pacote + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Points the app at a panel (read by ApiSettings.init when the app and MainActivity start). */
    public static void painel(String baseUrl) {
        app().getSharedPreferences("ApiSettings", Context.MODE_PRIVATE).edit().putString("baseUrl", baseUrl).commit();
    }

    /** A fresh app database for each test: Robolectric gives each test new files. */
    public static void novoBanco() {
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
    }

    /** Runs the main looper in step with real time until the condition holds or the time is up. */
    public static boolean esperar(BooleanSupplier ate, long ms) {
        long fim = System.currentTimeMillis() + ms;
        while (!ate.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    public static String textoDoToast(Toast toast) {
        return ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    public static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
