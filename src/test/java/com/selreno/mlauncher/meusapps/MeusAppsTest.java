/*
 * Robolectric tests of the launcher's home tiles and its InfoApp screen, run against the Painel
 * test server, whose respostas map request paths to okhttp MockResponse answers. preparar queues
 * the image, APK and config answers, stores the client token, then makes the config request on a
 * separate thread and joins it, so every test starts with the answer already saved to preferences
 * and the theme cache. Each test then starts MainActivity or InfoApp and checks views, the
 * requests recorded in Painel.pedidos and the intents the screens start. Aparelho.iniciadas() is
 * also called on its own before a click, to discard earlier intents so that get(0) afterwards is
 * the click's.
 */
package com.selreno.mlauncher.meusapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreno.mlauncher.Aparelho;
import com.selreno.mlauncher.Painel;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.InfoApp;
import com.selreno.mlauncher.activity.MainActivity;
import com.selreno.mlauncher.utils.BackgroundView;
import com.selreno.mlauncher.utils.LogoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.tasks.HolderActionRunnable;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MeusAppsTest {
    /**
     * The same decoded bytes are served for every image path, and their length is what the cached
     * theme files are compared against.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    @Before
    public void preparar() throws InterruptedException {
        Aparelho.preparar();
        String url = Painel.url();
        // Logo, background and the Filmes icon get the same image; the b1/b2 banner URLs and
        // novo.apk get no answer and are only checked as stored strings.
        for (String imagem : new String[] {"/logo.png", "/back.jpg", "/filmes.png"}) {
            Painel.respostas.put(imagem, new MockResponse().setBody(new Buffer().write(PNG)));
        }
        // A body of 1000 zero bytes stands as the Filmes download, so InfoApp's download can
        // finish and start the install intent.
        Painel.respostas.put("/app.apk", new MockResponse().setBody(new Buffer().write(new byte[1000])));
        // Three app entries: Filmes has every field, including a hex colour and version 2.0;
        // Séries has no URL and the colour "azul", which is not hex; the third entry's name is
        // only spaces, and the home-screen test expects it to show as an empty slot.
        Painel.json("/api/update.php", "{\"data\":{\"logo\":\"" + url + "logo.png\",\"back\":\"" + url + "back.jpg\",\"versionupdate\":\"1.0\","
                + "\"urlupdate\":\"" + url + "novo.apk\",\"theme\":\"escuro\",\"imageUrls\":\"" + url + "b1.png," + url + "b2.png\",\"api_token_esportes\":\"tok-e\"},"
                + "\"apps\":[{\"name\":\"Filmes\",\"version_app\":\"2.0\",\"descricao_app\":\"Filmes e séries\",\"url_app\":\"" + url + "app.apk\","
                + "\"img_app\":\"" + url + "filmes.png\",\"pacote_app\":\"com.exemplo.filmes\",\"color\":\"#FF1E88E5\"},"
                + "{\"name\":\"Séries\",\"color\":\"azul\",\"pacote_app\":\"com.exemplo.series\"},{\"name\":\"   \"}]}");
        // The test that follows expects this token as "Bearer tok-1" on the first recorded
        // request.
        Aparelho.clienteSetup("token_revenda", "tok-1");
        // The config answer, as MainActivity's update check asks for it on its own thread.
        Thread pedido = new Thread(new HolderActionRunnable(3, Aparelho.app()));
        // The join makes setup wait until the answer is handled, so tests reading preferences or
        // cache files don't race the request thread.
        pedido.start();
        pedido.join();
    }

    /**
     * Depth-first, children left to right, returning the first view of the class; the root itself
     * counts. Views that are not ViewGroups skip the loop, and null means no match anywhere below.
     */
    private static <T extends View> T procurar(View raiz, Class<T> classe) {
        if (classe.isInstance(raiz)) {
            return classe.cast(raiz);
        }
        for (int i = 0; raiz instanceof ViewGroup && i < ((ViewGroup) raiz).getChildCount(); i++) {
            T achada = procurar(((ViewGroup) raiz).getChildAt(i), classe);
            if (achada != null) {
                return achada;
            }
        }
        return null;
    }

    /**
     * Text of the first TextView inside the tile; throws NullPointerException if the tile has
     * none.
     */
    private static String nome(ViewGroup bloco) {
        return procurar(bloco, TextView.class).getText().toString();
    }

    /**
     * Reads the colour of the drawable's current state, so the tile background must resolve to a
     * GradientDrawable or the cast throws.
     */
    private static int cor(View bloco) {
        return ((GradientDrawable) bloco.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void configDoPainelGuardaAsChavesEOTemaAparece() {
        SharedPreferences prefs = Aparelho.app().getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
        // Index 0 is the config request from preparar, the first one the server received.
        assertEquals("Bearer tok-1", Painel.pedidos.get(0).getHeader("Authorization"));
        // The token may be sent in the header but must not appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("tok-1")));
        assertEquals("1.0", prefs.getString("versionUpdate", ""));
        assertEquals(Painel.url() + "novo.apk", prefs.getString("appDownloadUrl", ""));
        assertEquals("escuro", prefs.getString("theme", ""));
        // The two banner URLs are kept as the same comma-joined string the panel sent.
        assertEquals(Painel.url() + "b1.png," + Painel.url() + "b2.png", prefs.getString("imageUrls", ""));
        assertEquals("tok-e", prefs.getString("api_token_esportes", ""));
        // back.jpg from the panel is cached as background.jpg, and a length equal to PNG.length
        // shows the bytes were saved unchanged.
        File tema = new File(Aparelho.app().getCacheDir(), "theme");
        assertEquals(PNG.length, new File(tema, "logo.png").length());
        assertEquals(PNG.length, new File(tema, "background.jpg").length());

        // A new MainActivity must load the logo and background from that cache, as no further
        // config request is made here.
        MainActivity a = Aparelho.iniciarApp().get();
        assertNotNull(procurar(a.getWindow().getDecorView(), LogoView.class).getDrawable());
        assertNotNull(procurar(a.getWindow().getDecorView(), BackgroundView.class).getDrawable());
    }

    @Test
    public void blocosMostramCadaAppDoBanco() {
        MainActivity a = Aparelho.iniciarApp().get();
        // Tiles btn_1 to btn_4 follow the panel's app order; slots without an app show "Add App".
        ViewGroup filmes = a.findViewById(R.id.btn_1);
        assertEquals("Filmes", nome(filmes));
        assertEquals(0xFF1E88E5, cor(filmes));
        assertEquals("Séries", nome(a.findViewById(R.id.btn_2)));
        // "azul" can't be parsed as a colour, so Séries's tile shows this fixed colour instead of
        // one from the data.
        assertEquals(0x1B576B87, cor(a.findViewById(R.id.btn_2)));
        // The blank-named third entry fills btn_3 as an empty slot, and btn_4 has no entry at all.
        assertEquals("Add App", nome(a.findViewById(R.id.btn_3)));
        assertEquals("Add App", nome(a.findViewById(R.id.btn_4)));
        // Icons load in the background, so the test polls for up to 3000 ms before checking that
        // /filmes.png was fetched and used in place of the fallback.
        assertTrue(Aparelho.esperar(() -> procurar(filmes, ImageView.class).getBackground() != null, 3000));
        assertTrue(Painel.pedidos.stream().anyMatch(p -> p.getPath().equals("/filmes.png")));
        assertTrue(shadowOf(procurar(filmes, ImageView.class).getBackground()).getCreatedFromResId() != R.drawable.logo_fallback);
        // An empty slot also gets an image, and it is the logo_fallback drawable.
        ImageView semImagem = procurar(a.findViewById(R.id.btn_4), ImageView.class);
        assertTrue(Aparelho.esperar(() -> semImagem.getBackground() != null, 3000));
        assertEquals(R.drawable.logo_fallback, shadowOf(semImagem.getBackground()).getCreatedFromResId());
    }

    @Test
    public void cliqueNoBlocoAbreOAppOuInfoApp() {
        // Installed at the panel's own version 2.0, so a click should launch it directly.
        Aparelho.instalar("com.exemplo.filmes", "Filmes", false, "2.0");
        MainActivity a = Aparelho.iniciarApp().get();
        Aparelho.iniciadas();
        a.findViewById(R.id.btn_1).performClick();
        assertEquals("com.exemplo.filmes", Aparelho.iniciadas().get(0).getComponent().getPackageName());

        // Reinstalled at 1.0, below the panel's 2.0, so the same tile now opens InfoApp flagged
        // for update; APP_ID 1 is the first app in the panel's list.
        Aparelho.instalar("com.exemplo.filmes", "Filmes", false, "1.0");
        a.findViewById(R.id.btn_1).performClick();
        Intent atualizar = Aparelho.iniciada(InfoApp.class);
        assertEquals(1, atualizar.getIntExtra("APP_ID", 0));
        assertEquals("true", atualizar.getStringExtra("UPDATE_REQUIRED"));

        // Séries is not installed, so InfoApp opens with APP_ID 2 and no UPDATE_REQUIRED extra.
        a.findViewById(R.id.btn_2).performClick();
        Intent instalar = Aparelho.iniciada(InfoApp.class);
        assertEquals(2, instalar.getIntExtra("APP_ID", 0));
        assertNull(instalar.getStringExtra("UPDATE_REQUIRED"));
    }

    @Test
    public void infoAppMostraOAppEBaixaParaInstalar() {
        // The same extras the Filmes tile sends when an update is needed.
        Intent intent = new Intent(Aparelho.app(), InfoApp.class).putExtra("APP_ID", 1).putExtra("UPDATE_REQUIRED", "true");
        ActivityController<InfoApp> tela = Robolectric.buildActivity(InfoApp.class, intent).setup();
        InfoApp info = tela.get();
        // The app's details arrive asynchronously, so the name is polled before the other fields
        // are read.
        assertTrue(Aparelho.esperar(() -> ((TextView) info.findViewById(R.id.nomedoapp)).getText().toString().equals("Filmes"), 3000));
        assertEquals("2.0", ((TextView) info.findViewById(R.id.versao)).getText().toString());
        assertEquals("Filmes e séries", ((TextView) info.findViewById(R.id.descricaodoapp)).getText().toString());
        // This label is shown because UPDATE_REQUIRED is "true"; without it the label is "Baixar",
        // as checked for Séries below.
        assertEquals("Atualização Disponível", ((TextView) info.findViewById(R.id.dowload)).getText().toString());
        // The splash must be gone within two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, info.findViewById(R.id.splash).getVisibility());

        // Without the install permission its settings screen opens, and the screen stays for the return.
        Aparelho.ajustesAtendem(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + info.getPackageName())));
        // With install permission denied, the download button must open the unknown-sources
        // settings screen instead of downloading.
        shadowOf(info.getPackageManager()).setCanRequestPackageInstalls(false);
        info.findViewById(R.id.buttonDownload).performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(info).getNextStartedActivity().getAction());
        // Stopping while settings is in front must not finish the screen, or the return below
        // would have no activity to reach.
        tela.pause().stop();
        assertFalse(info.isFinishing());
        shadowOf(info.getPackageManager()).setCanRequestPackageInstalls(true);
        // The return from settings is delivered with request code 1 while permission is now
        // granted, before the screen resumes.
        info.onActivityResult(1, Activity.RESULT_OK, null);
        tela.restart().resume();
        Aparelho.iniciadas();
        info.findViewById(R.id.buttonDownload).performClick();
        // The download shows a dialog that closes when the APK is saved; the test polls up to 3000
        // ms for that.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Aparelho.esperar(() -> !dialogo.isShowing(), 3000));
        // The first intent after the click is the installer view of the downloaded file, typed as
        // an Android package.
        Intent instalacao = Aparelho.iniciadas().get(0);
        assertEquals(Intent.ACTION_VIEW, instalacao.getAction());
        assertEquals("application/vnd.android.package-archive", instalacao.getType());
        // Once the installer has been started, a pause finishes the screen, unlike the pause
        // during the settings visit.
        tela.pause();
        assertTrue(info.isFinishing());

        // Séries has no url_app, so the button only shows the invalid-URL toast and the screen
        // stays open.
        InfoApp semUrl = Robolectric.buildActivity(InfoApp.class, new Intent().putExtra("APP_ID", 2)).setup().get();
        assertTrue(Aparelho.esperar(() -> ((TextView) semUrl.findViewById(R.id.nomedoapp)).getText().toString().equals("Séries"), 3000));
        assertEquals("Baixar", ((TextView) semUrl.findViewById(R.id.dowload)).getText().toString());
        semUrl.findViewById(R.id.buttonDownload).performClick();
        assertEquals("URL de download inválida.", ShadowToast.getTextOfLatestToast());
        assertFalse(semUrl.isFinishing());
    }
}
