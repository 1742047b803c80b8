/*
 * Sets up and drives the simulated device for Robolectric tests. It installs packages and intent
 * resolutions in the shadow package manager, writes the app's SharedPreferences, resets per-test
 * singletons and starts MainActivity with the app's launch intent. esperar runs the main looper in
 * step with real time, so that work finishing on other threads can post back. iniciadas and
 * iniciada drain the record of started activities, so each call sees only what was started since
 * the previous drain. preparar must run before any activity is built in a test.
 */
package com.selreno.mlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import com.selreno.mlauncher.activity.MainActivity;
import com.selreno.mlauncher.meusapps.banco.AppDatabase;

import app.core.ApiSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the device the app runs on (installed apps, panel address, main looper). */
public final class Aparelho {
    /**
     * Robolectric's application for the current test; every helper works on it.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes the device's settings app answer this intent. */
    public static void ajustesAtendem(Intent intent) {
        // A ResolveInfo that names a settings activity, so resolving this intent succeeds.
        ResolveInfo ajustes = new ResolveInfo();
        ajustes.activityInfo = new ActivityInfo();
        ajustes.activityInfo.packageName = "com.android.settings";
        ajustes.activityInfo.name = "Settings";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, ajustes);
    }

    /** Installs a launchable package, as the device's package manager would list it. */
    public static void instalar(String pacote, String nome, boolean sistema, String versao) {
        PackageInfo info = new PackageInfo();
        info.packageName = pacote;
        info.versionName = versao;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pacote;
        info.applicationInfo.nonLocalizedLabel = nome;
        // FLAG_SYSTEM marks the package as preinstalled; 0 makes it a user app.
        info.applicationInfo.flags = sistema ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app().getPackageManager()).installPackage(info);
        // The main activity name is derived from the package and registered with a MAIN/LAUNCHER
        // filter, so queries for launchable apps find it.
        ComponentName main = new ComponentName(pacote, pacote + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Points the app at a panel (read by ApiSettings.init when the app and MainActivity start). */
    public static void painel(String baseUrl) {
        // commit writes synchronously, so the value is in place before the next activity or init
        // reads it.
        app().getSharedPreferences("ApiSettings", Context.MODE_PRIVATE).edit().putString("baseUrl", baseUrl).commit();
    }

    /**
     * Before each test: the panel with no answers, a fresh app database and file paths (Robolectric
     * gives each test new files), no token left by another test, and the app pointed at that panel.
     */
    public static void preparar() {
        Painel.limpar();
        painel(Painel.url());
        // The Room singleton is closed and cleared, so the next getInstance opens a new database
        // under this test's files.
        AppDatabase banco = ReflectionHelpers.getStaticField(AppDatabase.class, "instance");
        if (banco != null) {
            banco.close();
        }
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        // Glide and FileProvider keep the first test's context and files dir.
        Glide.tearDown();
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ApiSettings.token = "";
        // init reads the baseUrl written by painel above, so it must run after it.
        ApiSettings.init(app());
    }

    /** Runs the main looper in step with real time until the condition holds or the time is up. */
    public static boolean esperar(BooleanSupplier ate, long ms) {
        // The deadline uses the wall clock, because work on other threads runs in real time.
        long fim = System.currentTimeMillis() + ms;
        while (!ate.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                return false;
            }
            // Each pass advances the looper clock by 50 ms and also sleeps 50 ms, keeping looper
            // time and real time roughly in step for background threads that post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption counts as a timeout.
                return false;
            }
        }
        // Runs whatever became due by the time the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Drains the activities the app started and returns the first one of that class, or null. */
    public static Intent iniciada(Class<?> classe) {
        Intent achada = null;
        for (Intent intent : iniciadas()) {
            // iniciadas has already drained every start, so the non-matching ones are consumed
            // too; only the first match is returned.
            if (achada == null && intent.getComponent() != null && intent.getComponent().getClassName().equals(classe.getName())) {
                achada = intent;
            }
        }
        return achada;
    }

    /** Drains and returns the intents the app started. */
    public static List<Intent> iniciadas() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it, so this loop empties the
        // queue.
        for (Intent intent; (intent = shadowOf((Application) app()).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
    }

    public static String textoDoToast(Toast toast) {
        // Reads the shadow's private text field by reflection.
        return ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    public static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static ActivityController<MainActivity> iniciarApp() {
        Context app = app();
        // Starts the activity with the launch intent the package manager gives for the app's own
        // package; setup drives it through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    public static void clienteSetup(String chave, String valor) {
        // commit writes synchronously, before the app reads ClienteSetup.
        app().getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE).edit().putString(chave, valor).commit();
    }

    /** Focuses the item with the D-pad and presses centre on it. */
    public static void pressionarCentro(View item) {
        // Leaves touch mode and takes focus, so the centre key pair sent from the root goes to
        // this item through normal dispatch.
        item.requestFocusFromTouch();
        item.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        item.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

}
