/*
 * Robolectric tests of the three installed-app list screens (SelectedApp, MenuApp, AllApp), over a
 * package list seeded in preparar with one ordinary app and two system apps. They check the tap
 * that adds or removes a package in the comma-separated ClickedPackages preference, the tap or
 * D-pad centre press that launches an app, the system-app filter that Sistema turns off, and how
 * each screen behaves when the package-query permission is denied. Rows are found by their
 * app_title text among the RecyclerView's laid-out children.
 */
package com.selreno.mlauncher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.Aparelho;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.MainActivity;
import com.selreno.mlauncher.utils.Allapps.AllApp;
import com.selreno.mlauncher.utils.SelectedApp.MenuApp;
import com.selreno.mlauncher.utils.SelectedApp.SelectedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListasDeAppsTest {
    @Before
    public void preparar() {
        Aparelho.preparar();
        // Granted by default so the lists can query every package; the denial test takes it back.
        shadowOf((Application) Aparelho.app()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        // Play Store and Configurações are installed with the flag set to true, and the filter
        // check expects Configurações hidden until Sistema while Play Store always shows.
        Aparelho.instalar("com.exemplo.filmes", "Filmes", false, "1.0");
        Aparelho.instalar("com.android.vending", "Play Store", true, "40");
        Aparelho.instalar("com.android.settings", "Configurações", true, "15");
    }

    /**
     * Only rows the RecyclerView has laid out are searched, so a title that is off screen or
     * absent gives null and the click that follows throws.
     */
    private static View item(RecyclerView lista, String titulo) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (((TextView) lista.getChildAt(i).findViewById(R.id.app_title)).getText().toString().equals(titulo)) {
                return lista.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Titles of the laid-out rows, in on-screen order.
     */
    private static List<String> titulos(RecyclerView lista) {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.app_title)).getText().toString());
        }
        return titulos;
    }

    /** System apps are hidden but the Play Store (and Chrome); Sistema shows them all. */
    private static void confereFiltroDoSistema(RecyclerView lista, Runnable sistema) {
        assertTrue(titulos(lista).contains("Filmes"));
        assertTrue(titulos(lista).contains("Play Store"));
        assertFalse(titulos(lista).contains("Configurações"));
        sistema.run();
        // Runs the work Sistema posted to the main looper, so the rebuilt rows exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titulos(lista).contains("Configurações"));
    }

    @Test
    public void escolhaDeAppsAlternaOPacoteNaLinha() {
        SelectedApp a = Robolectric.buildActivity(SelectedApp.class).setup().get();
        RecyclerView lista = a.findViewById(R.id.recyclerViewApps);
        View filmes = item(lista, "Filmes");
        // The first tap adds the package and shows its tick; a second tap on the same row removes
        // both.
        filmes.performClick();
        assertEquals("Pacote adicionado: Filmes", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, filmes.findViewById(R.id.selected_icon).getVisibility());
        item(lista, "Play Store").performClick();
        // Packages are stored comma-joined in tap order, Filmes before Play Store.
        assertEquals("com.exemplo.filmes,com.android.vending", a.getSharedPreferences("ClickedPackages", Context.MODE_PRIVATE).getString("clickedPackages", ""));
        filmes.performClick();
        assertEquals("Pacote removido: Filmes", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, filmes.findViewById(R.id.selected_icon).getVisibility());
        // Removing the first entry leaves the other one alone, with no leftover comma.
        assertEquals("com.android.vending", a.getSharedPreferences("ClickedPackages", Context.MODE_PRIVATE).getString("clickedPackages", ""));

        confereFiltroDoSistema(lista, () -> a.Sistema(null));
        // Discards earlier intents, so iniciada below can only find MainActivity if Back started
        // it.
        Aparelho.iniciadas();
        a.onBackPressed();
        assertNotNull(Aparelho.iniciada(MainActivity.class));
    }

    @Test
    public void menuDeAppsAbreOAppClicado() {
        MenuApp a = Robolectric.buildActivity(MenuApp.class).setup().get();
        RecyclerView lista = a.findViewById(R.id.recyclerViewApps);
        Aparelho.iniciadas();
        item(lista, "Filmes").performClick();
        // A plain tap in this menu starts the tapped app's package.
        assertEquals("com.exemplo.filmes", Aparelho.iniciadas().get(0).getComponent().getPackageName());
        confereFiltroDoSistema((RecyclerView) a.findViewById(R.id.recyclerViewApps), () -> a.Sistema(null));
    }

    /** Without the package permission the lists ask for it, stay open meanwhile, and list the visible apps if denied. */
    @Test
    public void semPermissaoPedemEMostramOsAppsVisiveis() {
        // With the permission denied, every screen must ask for it at start and still show the
        // apps it can see.
        shadowOf((Application) Aparelho.app()).denyPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        for (Class<? extends Activity> classe : List.of(MenuApp.class, SelectedApp.class, AllApp.class)) {
            ActivityController<? extends Activity> tela = Robolectric.buildActivity(classe).setup();
            Activity a = tela.get();
            // Pausing and stopping while the request is pending must not finish the screen, or the
            // result would have nowhere to go.
            tela.pause().stop();
            assertFalse(a.isFinishing());
            // The denial arrives with request code 1 while the screen is stopped, and is handled
            // once it resumes and the main looper runs.
            a.onRequestPermissionsResult(1, new String[] {Manifest.permission.QUERY_ALL_PACKAGES}, new int[] {PackageManager.PERMISSION_DENIED});
            tela.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
            // After the denial the list is still built, and Filmes, installed by the test, is in
            // it.
            assertTrue(titulos(a.findViewById(R.id.recyclerViewApps)).contains("Filmes"));
            // With the result handled, a pause now finishes the screen, unlike the pause during
            // the request.
            tela.pause();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void todosOsAppsAbrePeloCentroOuAvisaSemApp() {
        AllApp a = Robolectric.buildActivity(AllApp.class).setup().get();
        RecyclerView lista = a.findViewById(R.id.recyclerViewApps);
        Aparelho.iniciadas();
        // This list starts an app on a D-pad centre press on its row, not on a tap.
        Aparelho.pressionarCentro(item(lista, "Filmes"));
        assertEquals("com.exemplo.filmes", Aparelho.iniciadas().get(0).getComponent().getPackageName());
        // The app lost its launcher activity after the list was made.
        shadowOf(a.getPackageManager()).removeActivity(new ComponentName("com.exemplo.filmes", "com.exemplo.filmes.Main"));
        // The row built earlier is still there, but launching it now fails and a toast is shown
        // instead of an intent.
        Aparelho.pressionarCentro(item(lista, "Filmes"));
        assertEquals("Error in the initialization", ShadowToast.getTextOfLatestToast());
        confereFiltroDoSistema((RecyclerView) a.findViewById(R.id.recyclerViewApps), () -> a.Sistema(null));
    }
}
