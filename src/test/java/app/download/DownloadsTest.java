/*
 * Robolectric tests of the two APK download paths and of the store screen, run against Painel,
 * which answers each path with the MockResponse stored in its respostas map and records requests
 * in pedidos. The update flow goes from MainActivity's dialog through the download to the
 * package-installer intent. The store flow loads api/store-data.php into LojaActivity and
 * downloads when an item is clicked. Failure cases check the retry counts and the text shown for
 * each error.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.Aparelho;
import com.selreno.mlauncher.Painel;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.LojaActivity;
import com.selreno.mlauncher.activity.MainActivity;
import com.selreno.mlauncher.response.config.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.listener.DownloadListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Before
    public void preparar() {
        Aparelho.preparar();
        // 20000 zero bytes; the saved file's length is later compared with this size.
        Painel.respostas.put("/app.apk", new MockResponse().setBody(new Buffer().write(new byte[20000])));
        // Always 404, which drives the retry paths.
        Painel.respostas.put("/falta.apk", new MockResponse().setResponseCode(404));
    }

    /** Waits for the package installer to be started with a saved APK, and returns that intent. */
    private static Intent instalacao() {
        // An array lets the lambda store the match; because iniciadas drains, each poll sees only
        // the new starts.
        Intent[] achada = {null};
        Aparelho.esperar(() -> {
            for (Intent intent : Aparelho.iniciadas()) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    achada[0] = intent;
                }
            }
            return achada[0] != null;
        }, 5000);
        assertNotNull(achada[0]);
        // The installer must receive the APK as a package-archive content URI from the app's
        // FileProvider authority.
        assertEquals("application/vnd.android.package-archive", achada[0].getType());
        assertEquals("com.selreno.mlauncher.fileprovider", achada[0].getData().getAuthority());
        return achada[0];
    }

    /** Records what the download reports. */
    private static final class Registro extends DownloadListener {
        final List<String> erros = new CopyOnWriteArrayList<>();

        /**
         * The base class is given a detached LinearLayout as its parent.
         */
        Registro(MainActivity activity) {
            super(activity, new LinearLayout(activity));
            // Gives progressBar a background drawable, whose level the retry test reads at its
            // end.
            progressBar.setBackgroundColor(0);
        }

        /**
         * Records the retries left and the message without calling super, so the whole sequence
         * can be compared at once.
         */
        @Override
        public void onError(int retriesLeft, String message) {
            erros.add(retriesLeft + " " + message);
        }
    }

    @Test
    public void atualizacaoMostraAsVersoesBaixaEInstala() throws Exception {
        // Setup says 1.1 is available while the app reports 1.0, so MainActivity must offer the
        // update.
        Aparelho.clienteSetup("versionUpdate", "1.1");
        Aparelho.clienteSetup("appDownloadUrl", Painel.url() + "app.apk");
        Aparelho.iniciarApp();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Versão Atual: 1.0", ((TextView) dialogo.findViewById(R.id.version_new)).getText().toString());
        assertEquals("Versão Nova: 1.1", ((TextView) dialogo.findViewById(R.id.version_old)).getText().toString());
        // Drains earlier starts so that instalacao sees only the intents started by the click.
        Aparelho.iniciadas();
        dialogo.findViewById(R.id.btnOk).performClick();
        Intent intent = instalacao();
        // All 20000 bytes must have been saved as MeuApp.apk in the files dir.
        assertTrue(new File(Aparelho.app().getFilesDir(), "MeuApp.apk").length() == 20000);
        // 10000 is the top of the drawable level range, so the background shows a finished
        // download.
        assertEquals(10000, dialogo.findViewById(R.id.dialogLayout).getBackground().getLevel());
        // Masked because other flags may also be set; what matters is the read grant on the
        // content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // An empty download URL must produce a toast instead of a download.
        Aparelho.clienteSetup("appDownloadUrl", "");
        Aparelho.iniciarApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Link do APK não encontrado!", ShadowToast.getTextOfLatestToast());

        // Same version as installed: no dialog may appear; reset first so that an earlier dialog
        // cannot satisfy the check.
        Aparelho.clienteSetup("versionUpdate", "1.0");
        ShadowDialog.reset();
        Aparelho.iniciarApp();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadDaAtualizacaoConfereAUrlETentaDeNovo() {
        MainActivity activity = Aparelho.iniciarApp().get();
        ApkDownloader downloader = new ApkDownloader(activity);
        Registro registro = new Registro(activity);
        // Empty and non-http URLs fail before any request is made and report the untouched count
        // of 3.
        downloader.download("", 3, registro);
        downloader.download("ftp://painel/app.apk", 3, registro);
        // With zero retries the download fails at once.
        downloader.download(Painel.url() + "app.apk", 0, registro);
        assertEquals(List.of("3 URL inválida.", "3 URL precisa começar com http:// ou https://", "0 Nenhuma tentativa restante."), registro.erros);

        registro.erros.clear();
        // A 404 is retried, and each failure reports what is left: 3, 2, 1, then 0 with the final
        // message, four entries in all.
        downloader.download(Painel.url() + "falta.apk", 3, registro);
        // The failures arrive later, so the test polls until all four are in.
        assertTrue(Aparelho.esperar(() -> registro.erros.size() == 4, 5000));
        assertEquals(List.of("3 Erro HTTP: 404", "2 Erro HTTP: 404", "1 Erro HTTP: 404", "0 Nenhuma tentativa restante."), registro.erros);

        // 250 of 1000 bytes gives 250*10000/1000 = 2500 on the drawable level scale.
        new DownloadProgressRunnable(registro, 250, 1000).run();
        assertEquals(2500, registro.progressBar.getBackground().getLevel());
    }

    @Test
    public void lojaListaOsAppsDoPainelEmCincoColunas() {
        // The stored token must reach the store request as "Bearer tok-1".
        Aparelho.clienteSetup("token_revenda", "tok-1");
        Painel.json("/api/store-data.php", "{\"data\":[{\"aicon\":\"" + Painel.url() + "r.png\",\"ateam\":\"Rádio\",\"bteam\":\""
                + Painel.url() + "app.apk\"},{\"aicon\":\"\",\"bteam\":\"\"}]}");
        LojaActivity loja = Robolectric.buildActivity(LojaActivity.class).setup().get();
        RecyclerView lista = loja.findViewById(R.id.recyclerView);
        assertTrue(Aparelho.esperar(() -> lista.getChildCount() == 2, 5000));
        // The first recorded request, since preparar cleared the panel.
        assertEquals("Bearer tok-1", Painel.pedidos.get(0).getHeader("Authorization"));
        assertEquals(5, ((GridLayoutManager) lista.getLayoutManager()).getSpanCount());
        assertEquals("Rádio", ((TextView) lista.getChildAt(0).findViewById(R.id.nameLoja)).getText().toString());
        // The second item has no ateam, so its name falls back to the placeholder.
        assertEquals("Nome não disponível", ((TextView) lista.getChildAt(1).findViewById(R.id.nameLoja)).getText().toString());
        assertNotNull(((android.widget.ImageView) lista.getChildAt(0).findViewById(R.id.iconLoja)).getDrawable());

        // An empty list or body, a broken answer, no answer: each one is told.
        String[] corpos = {"{\"data\":[]}", "{\"data\":", "", null};
        for (String corpo : corpos) {
            Painel.respostas.put("/api/store-data.php", corpo != null ? new MockResponse().setBody(corpo)
                    : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
            // An empty list and an empty body both read as no items; truncated JSON and a dropped
            // connection are load failures, whose toast starts with that prefix.
            String aviso = corpo != null && !corpo.equals("{\"data\":") ? "Nenhum item encontrado na loja." : "Falha ao carregar a loja: ";
            Robolectric.buildActivity(LojaActivity.class).setup();
            // The body is used as the message so a failing case shows which one failed;
            // String.valueOf covers the null text before any toast has appeared.
            assertTrue(corpo, Aparelho.esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(aviso), 5000));
        }
    }

    @Test
    public void itemDaLojaPedePermissaoOuBaixaEInstala() {
        // The first item has a link and the second an empty one; neither has aicon.
        Painel.json("/api/store-data.php", "{\"data\":[{\"ateam\":\"Rádio\",\"bteam\":\"" + Painel.url() + "app.apk\"},"
                + "{\"ateam\":\"Sem link\",\"bteam\":\"\"}]}");
        LojaActivity loja = Robolectric.buildActivity(LojaActivity.class).setup().get();
        RecyclerView lista = loja.findViewById(R.id.recyclerView);
        assertTrue(Aparelho.esperar(() -> lista.getChildCount() == 2, 5000));
        // Drains earlier starts so the checks below see only what the clicks start.
        Aparelho.iniciadas();
        View item = lista.getChildAt(0).findViewById(R.id.container);
        item.performClick();
        // Without permission to install unknown apps, the click must open that settings screen for
        // a result and not download.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(loja).getNextStartedActivityForResult().intent.getAction());

        // Once the permission is granted, a second click shows a dialog while the APK downloads.
        shadowOf(loja.getPackageManager()).setCanRequestPackageInstalls(true);
        item.performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        instalacao();
        // The dialog closes once the installer has been started.
        assertFalse(dialogo.isShowing());

        lista.getChildAt(1).findViewById(R.id.container).performClick();
        // An empty bteam is rejected with a toast before any download starts.
        assertEquals("URL de download inválida.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadDaLojaAvisaCadaFalhaETentaDeNovo() {
        LojaActivity loja = Robolectric.buildActivity(LojaActivity.class).setup().get();
        AlertDialog dialogo = new AlertDialog.Builder(loja).create();
        dialogo.show();
        // The store's downloader, a different class from the update one, closes the dialog and
        // shows a toast for a bad scheme.
        new app.data.ApkDownloader().download(loja, "ftp://painel/app.apk", dialogo, 5);
        Aparelho.esperar(() -> !dialogo.isShowing(), 5000);
        assertEquals("URL inválida: ftp://painel/app.apk", ShadowToast.getTextOfLatestToast());

        dialogo.show();
        // Cleared so that the request count below covers only this download.
        Painel.limpar();
        new app.data.ApkDownloader().download(loja, Painel.url() + "falta.apk", dialogo, 2);
        assertTrue(Aparelho.esperar(() -> !dialogo.isShowing(), 5000));
        // Two tries mean exactly two requests to the 404 path, after which the dialog closes with
        // the last HTTP error.
        assertEquals(2, Painel.pedidos.size());
        assertEquals("Erro HTTP: 404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retrofitTemUmaSoUrlPorProcesso() {
        // The first call fixes the base URL for the whole process.
        RetrofitClient.getApiService(Painel.url());
        // The same URL without its trailing slash is accepted as the same address.
        RetrofitClient.getApiService(Painel.url().replaceAll("/$", ""));
        try {
            // An empty URL is refused with IllegalArgumentException.
            RetrofitClient.getApiService("");
            throw new AssertionError("URL vazia aceita");
        } catch (IllegalArgumentException esperado) {
            assertEquals("A base URL para o ApiService não pode ser nula ou vazia.", esperado.getMessage());
        }
        try {
            // Any other URL after the first is refused with IllegalStateException.
            RetrofitClient.getApiService("http://outro.painel/");
            throw new AssertionError("Outra URL aceita");
        } catch (IllegalStateException esperado) {
            assertTrue(esperado.getMessage().startsWith("O Retrofit já foi instanciado"));
        }
    }
}
