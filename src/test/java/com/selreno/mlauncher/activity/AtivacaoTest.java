/*
 * Checks the activation flow against the mock panel: the setup fetch at startup, device
 * registration, the Activation screen's texts for each client status, and the PIX transaction
 * cycle. Each test seeds the ClienteSetup preferences and registers panel answers by path. It then
 * waits on preferences, recorded request bodies or toasts, because replies arrive off the main
 * thread. For PIX, a body with only id_inst asks for a new transaction and one with id_tran checks
 * an existing one. The stored utlimo_qrcode decides which of the two the screen sends when it
 * opens.
 */
package com.selreno.mlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreno.mlauncher.Aparelho;
import com.selreno.mlauncher.Painel;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.response.config.ResponseMac;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AtivacaoTest {
    /**
     * Sent back by the panel as the qrcode field. The tests only check that the ImageView ends up
     * with a drawable, never what the image shows.
     */
    private static final String QR = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * The same path serves both creating and checking a PIX transaction; only the request body
     * tells the two apart.
     */
    private static final String PIX = "/transacao/pix";

    @Before
    public void preparar() {
        Aparelho.preparar();
    }

    private static SharedPreferences prefs() {
        // The client setup is read from this file: token_revenda, mac_existe, status, block,
        // id_do_cliente and utlimo_qrcode all live here.
        return Aparelho.app().getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
    }

    private static void setup(String status, String block) {
        // status and block go into the JSON as quoted strings, and they are read back from prefs
        // as strings. So block is the text "true" or "false", not a JSON boolean.
        Painel.json("/api/setup.php", "{\"message\":\"ok\",\"retorno\":{\"nome\":\"Ana\",\"status\":\"" + status
                + "\",\"block\":\"" + block + "\",\"id_inst\":7}}");
    }

    /** A registered device (no registration request) whose stored setup is the given one. */
    private static ActivityController<Activation> ativacao(String status, int transacao) {
        // A token together with mac_existe true marks the device as registered. utlimo_qrcode is
        // the stored transaction id. With 0 the screen asks for a new PIX; with 55 it checks
        // transaction 55 first.
        prefs().edit().putString("token_revenda", "tok-1").putBoolean("mac_existe", true).putString("nome", "Ana")
                .putString("status", status).putString("block", "true").putInt("id_do_cliente", 7)
                .putInt("utlimo_qrcode", transacao).commit();
        return Robolectric.buildActivity(Activation.class).setup();
    }

    private static String texto(Activation a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean esperarPedidos(String caminho, int quantos) {
        // Counts every body ever recorded for the path. A test that reuses the path across several
        // cases has to add the earlier count, as novaTransacaoSoValeComTrueOkOu1 does with antes.
        return Aparelho.esperar(() -> Painel.corpos(caminho).size() >= quantos, 5000);
    }

    @Test
    public void inicioCarregaOSetupEBloqueadoAbreAAtivacao() throws Exception {
        prefs().edit().putString("token_revenda", "tok-1").commit();
        setup("EXPIRED", "true");
        Aparelho.iniciarApp();
        // A one-element array lets the lambda store the intent it found, since a local captured by
        // a lambda must be effectively final.
        Intent[] ativacao = {null};
        assertTrue(Aparelho.esperar(() -> (ativacao[0] = Aparelho.iniciada(Activation.class)) != null, 5000));
        // findFirst().get() throws if the app never called setup.php, so the test fails right
        // there.
        RecordedRequest pedido = Painel.pedidos.stream().filter(p -> p.getPath().equals("/api/setup.php")).findFirst().get();
        assertEquals("Bearer tok-1", pedido.getHeader("Authorization"));
        // The tests use this MAC address as the device's own; the setup body has to carry it.
        assertTrue(pedido.getBody().readUtf8().contains("00:00:5e:00:53:01"));
        assertEquals("Ana", prefs().getString("nome", ""));
        assertEquals("EXPIRED", prefs().getString("status", ""));
        assertEquals("true", prefs().getString("block", ""));
        assertEquals(7, prefs().getInt("id_do_cliente", 0));
        // The raw setup answer is also kept under UserLog. MainActivityTest opens this same key in
        // the JSON viewer with key 0.
        assertTrue(Aparelho.app().getSharedPreferences("UserLog", Context.MODE_PRIVATE).getString("resposta_json_mac", "").contains("\"EXPIRED\""));

        // Second start, with an active and unblocked client. Once the status in prefs turns
        // ACTIVE, a further 300 ms pass and no Activation start may be recorded.
        setup("ACTIVE", "false");
        Aparelho.iniciarApp();
        Aparelho.esperar(() -> "ACTIVE".equals(prefs().getString("status", "")), 5000);
        Aparelho.esperar(() -> false, 300);
        assertNull(Aparelho.iniciada(Activation.class));
    }

    @Test
    public void ativacaoRegistraOMacConhecidoECarregaOSetup() {
        // The answer has exist true and a token: the app must store tok-9 and mac_existe, then
        // send tok-9 as the Bearer on the setup call.
        Painel.json("/api/mac.php", "{\"exist\":true,\"token\":\"tok-9\",\"nome\":\"Ana\"}");
        setup("EXPIRED", "true");
        // What the panel's setup stored for a device it does not know yet.
        prefs().edit().putString("status", "NEW").putString("block", "true").commit();
        ActivityController<Activation> controle = Robolectric.buildActivity(Activation.class).setup();
        assertTrue(Aparelho.esperar(() -> "tok-9".equals(prefs().getString("token_revenda", "")), 5000));
        assertTrue(prefs().getBoolean("mac_existe", false));
        assertTrue(Painel.corpos("/api/mac.php").get(0).contains("00:00:5e:00:53:01"));
        // The title has to be waited for, because the setup answer (EXPIRED) arrives after
        // registration and replaces the stored NEW status.
        assertTrue(Aparelho.esperar(() -> texto(controle.get(), R.id.tv_title).equals("Ola Ana, Sua Conta Expirou!!"), 5000));
        assertEquals("Bearer tok-9", Painel.pedidos.stream().filter(p -> p.getPath().equals("/api/setup.php")).findFirst().get().getHeader("Authorization"));
    }

    @Test
    public void respostaDoRegistroDecideOQueGuardar() {
        // ResponseMac is called directly with the full URL, built from the server base and the
        // path.
        String url = Painel.url() + "api/mac.php";
        // exist true but no token: nothing may be written, so the mac_existe key stays absent.
        Painel.json("/api/mac.php", "{\"exist\":true,\"nome\":\"Ana\"}");
        new ResponseMac(Aparelho.app()).execute(url, "", "00:00:5e:00:53:01");
        // Waits for the single request, then 300 ms more, so that a late preference write would
        // have landed before the check.
        Aparelho.esperar(() -> Painel.pedidos.size() == 1, 5000);
        Aparelho.esperar(() -> false, 300);
        assertFalse(prefs().contains("mac_existe"));

        // No exist field at all: the device counts as unregistered. Status NEW, block "true" and
        // mac_existe false are stored, and a toast says so.
        Painel.json("/api/mac.php", "{\"message\":\"sem exist\"}");
        new ResponseMac(Aparelho.app()).execute(url, "", "00:00:5e:00:53:01");
        assertTrue(Aparelho.esperar(() -> "NEW".equals(prefs().getString("status", "")), 5000));
        assertEquals("true", prefs().getString("block", ""));
        assertFalse(prefs().getBoolean("mac_existe", true));
        assertEquals("Dispositivo nao Registrado!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telaMostraOEstadoDoCliente() {
        // Status NEW hides the QR area and offers a button to check activation instead of a PIX.
        Activation novo = ativacao("NEW", 0).get();
        assertEquals("Seja Bem Vindo, Ative Seu Dispositivo.", texto(novo, R.id.tv_title));
        assertEquals("Verificar Ativacao", texto(novo, R.id.txt_btn));
        assertEquals(View.GONE, novo.findViewById(R.id.linearqrcode).getVisibility());

        Activation inativo = ativacao("INACTIVE", 0).get();
        assertEquals("Ola Ana, Sua Conta esta Inativa!!", texto(inativo, R.id.tv_title));
        assertEquals(View.VISIBLE, inativo.findViewById(R.id.linear_renovacao).getVisibility());

        // With an empty name the greeting drops the name. VerificarTipo is called directly after
        // changing the status, to show that it reads prefs again without recreating the screen.
        prefs().edit().putString("nome", "").commit();
        Activation expirado = Robolectric.buildActivity(Activation.class).setup().get();
        prefs().edit().putString("status", "EXPIRED").commit();
        expirado.VerificarTipo();
        assertEquals("Sua Conta Expirou!!", texto(expirado, R.id.tv_title));
        assertEquals("Já pagou? Clique aqui!", texto(expirado, R.id.txt_btn));

        // block "false" makes the screen show a toast and finish itself at once.
        prefs().edit().putString("block", "false").commit();
        Activation liberado = Robolectric.buildActivity(Activation.class).setup().get();
        assertTrue(ShadowToast.showedToast("BLock Desativado Para este Usuario"));
        assertTrue(liberado.isFinishing());
    }

    @Test
    public void inativoPedeUmPixMostraOQrEConsultaACada5Segundos() {
        // status true with an id and a qrcode: the app shows the QR code and stores 55 as the
        // transaction to poll.
        Painel.json(PIX, "{\"status\":\"true\",\"id\":55,\"qrcode\":\"" + QR + "\"}");
        Activation a = ativacao("INACTIVE", 0).get();
        assertTrue(esperarPedidos(PIX, 1));
        // No stored transaction yet (0), so the first body holds id_inst alone.
        assertEquals("{\"id_inst\":7}", Painel.corpos(PIX).get(0));
        assertEquals("Bearer tok-1", Painel.pedidos.get(0).getHeader("Authorization"));
        assertTrue(Aparelho.esperar(() -> ((ImageView) a.findViewById(R.id.qrcode1)).getDrawable() != null, 5000));
        assertEquals(55, prefs().getInt("utlimo_qrcode", 0));
        Painel.json(PIX, "{\"status\":\"pending\",\"id\":55}");
        // Advancing the main looper by 5 s fires the poll. It now sends id_tran 55 followed by
        // id_inst, and the key order is part of the exact string compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(esperarPedidos(PIX, 2));
        assertEquals("{\"id_tran\":55,\"id_inst\":7}", Painel.corpos(PIX).get(1));

        // button_new asks for a new transaction, so a toast appears and a second body with id_inst
        // alone follows.
        a.findViewById(R.id.button_new).performClick();
        assertEquals("Gerando novo Qr Code", ShadowToast.getTextOfLatestToast());
        assertTrue(Aparelho.esperar(() -> Painel.corpos(PIX).stream().filter("{\"id_inst\":7}"::equals).count() == 2, 5000));
    }

    @Test
    public void respostaQueChegaComATelaParadaNaoQuebraNemConsulta() {
        // A 1 s header delay keeps the reply in flight long enough for the test to stop the
        // activity first.
        Painel.respostas.put(PIX, new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS)
                .setBody("{\"status\":\"true\",\"id\":57,\"qrcode\":\"" + QR + "\"}"));
        ActivityController<Activation> controle = ativacao("INACTIVE", 0);
        assertTrue(esperarPedidos(PIX, 1));
        controle.pause().stop();
        // The reply is still stored after stop. But 6 s of looper time afterwards must not start a
        // poll, so only one request is recorded.
        assertTrue(Aparelho.esperar(() -> prefs().getInt("utlimo_qrcode", 0) == 57, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Aparelho.esperar(() -> false, 300);
        assertEquals(1, Painel.corpos(PIX).size());

        // Back at the front, a new QR code polls again.
        Painel.json(PIX, "{\"status\":\"true\",\"id\":58}");
        // After restart and resume, button_new receives id 58 with no qrcode. Polling resumes, so
        // the third body checks id_tran 58.
        controle.restart().resume();
        controle.get().findViewById(R.id.button_new).performClick();
        assertTrue(Aparelho.esperar(() -> prefs().getInt("utlimo_qrcode", 0) == 58, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(esperarPedidos(PIX, 3));
        assertEquals("{\"id_tran\":58,\"id_inst\":7}", Painel.corpos(PIX).get(2));
    }

    @Test
    public void novaTransacaoSoValeComTrueOkOu1() {
        // Each case is a status and a message. Only OK and 1 are accepted here. A refusal shows
        // its message as a toast, or a default text when the message is empty, and leaves
        // utlimo_qrcode at 0.
        String[][] casos = {{"OK", ""}, {"1", ""}, {"no", ""}, {"no", "Cliente sem plano"}};
        String[] avisos = {null, null, "Operação não permitida.", "Cliente sem plano"};
        for (int i = 0; i < casos.length; i++) {
            ShadowToast.reset();
            // The ids 60 to 63 tell the cases apart: case 1 ("1") must store 61, while cases 2 and
            // 3 must store 0.
            Painel.json(PIX, "{\"status\":\"" + casos[i][0] + "\",\"id\":" + (60 + i) + ",\"message\":\"" + casos[i][1] + "\"}");
            // Bodies from earlier turns stay recorded, so the wait below counts on from the number
            // already there.
            int antes = Painel.corpos(PIX).size();
            ativacao("INACTIVE", 0);
            assertTrue(esperarPedidos(PIX, antes + 1));
            Aparelho.esperar(() -> false, 300);
            assertEquals(avisos[i], ShadowToast.getTextOfLatestToast());
            assertEquals(avisos[i] == null ? 60 + i : 0, prefs().getInt("utlimo_qrcode", 0));
        }
    }

    @Test
    public void consultaDaTransacaoSegueOStatus() {
        // Stored transaction 55 is checked first; a false status shows its message as a toast.
        Painel.json(PIX, "{\"status\":\"false\",\"message\":\"Transação recusada\"}");
        ativacao("EXPIRED", 55);
        assertTrue(Aparelho.esperar(() -> "Transação recusada".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("{\"id_tran\":55,\"id_inst\":7}", Painel.corpos(PIX).get(0));

        Painel.json(PIX, "{\"status\":\"expired\",\"id\":55}");
        // expired: the app drops transaction 55 and asks for a new one. Body 0 is the check from
        // the first case, body 1 this check, and body 2 the new request with id_inst alone.
        ativacao("EXPIRED", 55);
        assertTrue(esperarPedidos(PIX, 3));
        assertEquals("{\"id_inst\":7}", Painel.corpos(PIX).get(2));

        Painel.json(PIX, "{\"status\":\"paid\",\"id\":55}");
        // paid: the success title and animation appear, and the stored transaction goes back to 0.
        Activation pago = ativacao("EXPIRED", 55).get();
        assertTrue(Aparelho.esperar(() -> texto(pago, R.id.tv_title).equals("✅ Pagamento confirmado! 🎉"), 5000));
        assertEquals(View.VISIBLE, pago.findViewById(R.id.lottie_success).getVisibility());
        assertEquals(0, prefs().getInt("utlimo_qrcode", -1));

        Painel.json(PIX, "{\"status\":\"pending\",\"id\":56,\"qrcode\":\"" + QR + "\"}");
        // pending with a qrcode shows the code again and keeps 56 as the stored transaction.
        Activation pendente = ativacao("EXPIRED", 56).get();
        assertTrue(Aparelho.esperar(() -> ((ImageView) pendente.findViewById(R.id.qrcode1)).getDrawable() != null, 5000));
        assertEquals(56, prefs().getInt("utlimo_qrcode", 0));
        // "Já pagou?" checks the transaction again; polling ignores a refusal, the button shows it.
        Painel.json(PIX, "{\"status\":\"false\",\"message\":\"Ainda não pago\"}");
        pendente.findViewById(R.id.button_yes).performClick();
        assertTrue(Aparelho.esperar(() -> "Ainda não pago".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
