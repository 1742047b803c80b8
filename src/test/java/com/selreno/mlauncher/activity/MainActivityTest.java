/*
 * Exercises the home screen: its state at startup, the app row built from remembered packages, the
 * centre key on each tile, focus labels and animations, the first-run splash, settings and
 * refresh, the stored JSON viewer, the sports shortcut and the banner carousel. Each test resets
 * the device with Aparelho.preparar and reaches MainActivity through Aparelho.iniciarApp.
 * Listeners are called directly rather than through dispatched key events. Aparelho.iniciadas is
 * called before the action under test, so the intents checked afterwards are that action's own.
 */
package com.selreno.mlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.diegodev.apidesportes.jogos.ActivityEsporte;
import com.selreno.mlauncher.Aparelho;
import com.selreno.mlauncher.Painel;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.teste.JsonViewerActivity;
import com.selreno.mlauncher.utils.SelectedApp.SelectedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.core.ApiSettings;
import app.ui.AppAdapter;
import app.ui.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void preparar() {
        Aparelho.preparar();
    }

    /**
     * Returns the raw CharSequence, so callers compare it with toString() wherever the text is not
     * a plain String.
     */
    private static CharSequence texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText();
    }

    @Test
    public void inicioMostraDataRedeEFocoNoPrimeiroBotao() {
        MainActivity a = Aparelho.iniciarApp().get();
        // The app's API base must be the mock panel's URL. This is why Painel keeps a single
        // server for every test.
        assertEquals(Painel.url(), ApiSettings.baseUrl);
        assertTrue(MainActivity.isDefaultLauncher(a));
        // The date is compared with today's date formatted as dd/MM/yyyy in the default locale.
        // The time is only checked for its HH:mm shape, since it changes while the test runs.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), texto(a.getWindow().getDecorView(), R.id.textViewDate));
        assertTrue(texto(a.getWindow().getDecorView(), R.id.textViewTime).toString().matches("\\d\\d:\\d\\d"));
        assertEquals(R.drawable.ic_wifi, shadowOf(((ImageView) a.findViewById(R.id.wifi)).getDrawable()).getCreatedFromResId());
        assertTrue(a.findViewById(R.id.btn_1).isFocused());

        // With no active network, a fresh start must show the no-wifi icon instead.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity semRede = Aparelho.iniciarApp().get();
        assertEquals(R.drawable.ic_no_wifi, shadowOf(((ImageView) semRede.findViewById(R.id.wifi)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void linhaTemGetAppsOsPacotesInstaladosSemRepetirEAddAppPorUltimo() {
        // A package that is not installed and a duplicate entry must both be dropped. The three
        // saved entries give one tile, between the fixed Get Apps and Add App tiles.
        Aparelho.instalar("com.exemplo.filmes", "Filmes", false, "1.0");
        Aparelho.app().getSharedPreferences("ClickedPackages", Context.MODE_PRIVATE).edit()
                .putString("clickedPackages", "com.exemplo.filmes,com.nao.instalado,com.exemplo.filmes").commit();
        RecyclerView linha = Aparelho.iniciarApp().get().findViewById(R.id.recyclerView);
        assertEquals(3, linha.getChildCount());
        String[] esperados = {"Get Apps", "Filmes", "Add App"};
        for (int i = 0; i < esperados.length; i++) {
            assertEquals(esperados[i], texto(linha.getChildAt(i), R.id.title).toString());
            assertNotNull(((ImageView) linha.getChildAt(i).findViewById(R.id.iconImageView)).getDrawable());
        }
    }

    @Test
    public void centroNaLinhaAbreALojaOAppOuAEscolhaDeApps() {
        Aparelho.instalar("com.exemplo.filmes", "Filmes", false, "1.0");
        Aparelho.app().getSharedPreferences("ClickedPackages", Context.MODE_PRIVATE).edit()
                .putString("clickedPackages", "com.exemplo.filmes").commit();
        RecyclerView linha = Aparelho.iniciarApp().get().findViewById(R.id.recyclerView);
        Aparelho.iniciadas();
        // Tile 0 (Get Apps) opens the store, tile 1 launches the saved package, and tile 2 opens
        // the app chooser.
        Aparelho.pressionarCentro(linha.getChildAt(0));
        assertNotNull(Aparelho.iniciada(LojaActivity.class));
        Aparelho.pressionarCentro(linha.getChildAt(1));
        assertEquals("com.exemplo.filmes", Aparelho.iniciadas().get(0).getComponent().getPackageName());
        Aparelho.pressionarCentro(linha.getChildAt(2));
        assertNotNull(Aparelho.iniciada(SelectedApp.class));
    }

    @Test
    public void pacoteSemAppVaiParaALojaEUsuarioBloqueadoSoRecebeAviso() {
        AppAdapter adapter = (AppAdapter) ((RecyclerView) Aparelho.iniciarApp().get().findViewById(R.id.recyclerView)).getAdapter();
        Aparelho.iniciadas();
        // The listener is built by hand for a package that is not installed and given an ENTER
        // key-up on a throwaway view. A toast follows, and the store opens.
        new app.ui.AppLaunchKeyListener(adapter, new app.model.AppEntry("X", null, "com.nao.instalado"), 0)
                .onKey(new View(Aparelho.app()), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("Aplicativo não está instalado.", ShadowToast.getTextOfLatestToast());
        assertNotNull(Aparelho.iniciada(LojaActivity.class));

        // With block "true" and status EXPIRED, launching a tile is refused with a toast and
        // starts no intent at all.
        Aparelho.clienteSetup("block", "true");
        Aparelho.clienteSetup("status", "EXPIRED");
        RecyclerView linha = Aparelho.iniciarApp().get().findViewById(R.id.recyclerView);
        Aparelho.iniciadas();
        Aparelho.pressionarCentro(linha.getChildAt(1));
        assertEquals("Usuario Bloqueado, Encontre em Contato com Seu Atendente !!", ShadowToast.getTextOfLatestToast());
        assertTrue(Aparelho.iniciadas().isEmpty());
    }

    @Test
    public void focoMostraORotuloDoBotaoEAnima() {
        MainActivity a = Aparelho.iniciarApp().get();
        // Each pair is a button and its label. The label shows only while its button has focus;
        // otherwise it becomes INVISIBLE, not GONE, so it still takes up its space.
        int[][] pares = {{R.id.btnIrParaTela, R.id.txt_jogo}, {R.id.refresh, R.id.txt_update}, {R.id.seting, R.id.txt_settings}, {R.id.wifi, R.id.txt_wifi}};
        for (int[] par : pares) {
            View botao = a.findViewById(par[0]);
            botao.getOnFocusChangeListener().onFocusChange(botao, true);
            assertEquals(View.VISIBLE, a.findViewById(par[1]).getVisibility());
            botao.getOnFocusChangeListener().onFocusChange(botao, false);
            assertEquals(View.INVISIBLE, a.findViewById(par[1]).getVisibility());
        }
        View bloco = a.findViewById(R.id.btn_2);
        View item = ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0);
        bloco.getOnFocusChangeListener().onFocusChange(bloco, true);
        item.getOnFocusChangeListener().onFocusChange(item, true);
        // The focus animations run on the main looper, and 500 ms lets them finish: btn_2 rises by
        // 10 pixels and the row tile grows to a scale of 1.1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-10f, bloco.getTranslationY(), 0.01f);
        assertEquals(1.1f, item.getScaleX(), 0.01f);
    }

    @Test
    public void primeiroInicioMostraSplashQueGuardaEVoltaAoInicio() {
        // The first start opens Splash. After 5 s of looper time it sets the splash flag, opens
        // MainActivity and finishes, so a second start skips it.
        Aparelho.iniciarApp();
        assertNotNull(Aparelho.iniciada(Splash.class));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Aparelho.app().getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE).getBoolean("splash", false));
        assertNotNull(Aparelho.iniciada(MainActivity.class));
        assertTrue(splash.isFinishing());
        Aparelho.iniciarApp();
        assertNull(Aparelho.iniciada(Splash.class));
    }

    @Test
    public void ajustesAtualizarEVoltar() {
        ActivityController<MainActivity> controle = Aparelho.iniciarApp();
        MainActivity a = controle.get();
        a.findViewById(R.id.seting).performClick();
        assertEquals("Não foi possível abrir as configurações.", ShadowToast.getTextOfLatestToast());
        // Until something resolves ACTION_SETTINGS, the settings button can only show a toast.
        Aparelho.ajustesAtendem(new Intent(Settings.ACTION_SETTINGS));
        Aparelho.iniciadas();
        a.findViewById(R.id.seting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, Aparelho.iniciadas().get(0).getAction());

        // Back on the home screen hides the alert layout.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.alertLayout).getVisibility());

        // refresh recreates the activity: controle.get() returns a new instance, and its alert
        // layout is visible again.
        a.findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(a, controle.get());
        assertEquals(View.VISIBLE, controle.get().findViewById(R.id.alertLayout).getVisibility());
    }

    @Test
    public void teclaZeroAbreOJsonGuardado() {
        MainActivity a = Aparelho.iniciarApp().get();
        Aparelho.iniciadas();
        // Releasing key 0 opens the JSON viewer. The same intent is used twice, so the second
        // viewer reads prefs again after the write below.
        a.onKeyUp(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
        Intent intent = Aparelho.iniciada(JsonViewerActivity.class);
        assertNotNull(intent);
        JsonViewerActivity vazio = Robolectric.buildActivity(JsonViewerActivity.class, intent).setup().get();
        assertEquals("⚠️ Nenhum JSON salvo.", texto(vazio.getWindow().getDecorView(), R.id.txtJson).toString());

        Aparelho.app().getSharedPreferences("UserLog", Context.MODE_PRIVATE).edit()
                .putString("resposta_json_mac", "{\"retorno\":{\"nome\":\"Ana\"}}").commit();
        JsonViewerActivity json = Robolectric.buildActivity(JsonViewerActivity.class, intent).setup().get();
        // The stored JSON is shown pretty-printed with a two-space indent.
        assertEquals("{\n  \"retorno\": {\n    \"nome\": \"Ana\"\n  }\n}", texto(json.getWindow().getDecorView(), R.id.txtJson).toString());
    }

    @Test
    public void esportesLevaOTokenDoPainel() {
        MainActivity a = Aparelho.iniciarApp().get();
        // Without api_token_esportes in the setup, the sports button only shows a toast. With it,
        // the token is copied to ApiEsporteBrPrefs before the sports screen opens.
        a.findViewById(R.id.btnIrParaTela).performClick();
        assertEquals("Token Vazio no Painel", ShadowToast.getTextOfLatestToast());
        Aparelho.clienteSetup("api_token_esportes", "tok-esportes");
        Aparelho.iniciadas();
        a.findViewById(R.id.btnIrParaTela).performClick();
        assertEquals("tok-esportes", a.getSharedPreferences("ApiEsporteBrPrefs", Context.MODE_PRIVATE).getString("token", ""));
        assertNotNull(Aparelho.iniciada(ActivityEsporte.class));
    }

    @Test
    public void bannersDoPainelPassamSozinhosComPontos() {
        // Painel has no answers set for these paths, so they get 404. The test only checks that
        // b1.png was requested.
        Aparelho.clienteSetup("imageUrls", Painel.url() + "b1.png," + Painel.url() + "b2.png");
        MainActivity a = Aparelho.iniciarApp().get();
        ViewPager2 banners = a.findViewById(R.id.viewPager2);
        // Two banner URLs make the adapter report 4 items, while a new ImageAdapter with no URLs
        // reports 0.
        assertEquals(4, banners.getAdapter().getItemCount());
        assertEquals(0, new ImageAdapter().getItemCount());
        assertTrue(Aparelho.esperar(() -> Painel.pedidos.stream().anyMatch(p -> p.getPath().equals("/b1.png")), 3000));
        // After 4 s of looper time the carousel has moved once, to item 1. There is one dot per
        // URL, and the second dot is the solid one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banners.getCurrentItem());
        LinearLayout pontos = a.findViewById(R.id.dotsLayout);
        assertEquals(2, pontos.getChildCount());
        assertEquals(R.drawable.circle_shape, shadowOf(pontos.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.solid_circle, shadowOf(pontos.getChildAt(1).getBackground()).getCreatedFromResId());

        // A single URL leaves the pager with no adapter at all.
        Aparelho.clienteSetup("imageUrls", Painel.url() + "b1.png");
        assertNull(((ViewPager2) Aparelho.iniciarApp().get().findViewById(R.id.viewPager2)).getAdapter());
    }
}
