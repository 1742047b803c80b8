/*
 * Keeps one lazily started MockWebServer for the whole test run and serves fixed answers from it.
 * Tests register a body for each request path with json. The dispatcher records every request in
 * pedidos and answers from respostas. corpos reads back what was sent to a path. Both collections
 * are static and shared by every test, so limpar has to run between tests, or one test's answers
 * and requests leak into the next.
 */
package com.selreno.mlauncher;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: one MockWebServer as the panel for all tests (RetrofitClient keeps its first base URL),
 * answering each path with what the test set, 404 otherwise, and recording the requests.
 */
public final class Painel {
    /**
     * The key is the full request path as MockWebServer reports it, query string included. So an
     * answer for "/api/setup.php" does not match "/api/setup.php?x=1".
     */
    public static final Map<String, MockResponse> respostas = new ConcurrentHashMap<>();
    /**
     * The dispatcher adds requests from the server's threads while tests read this list from their
     * own. CopyOnWriteArrayList lets a loop over it run on a snapshot without failing.
     */
    public static final List<RecordedRequest> pedidos = new CopyOnWriteArrayList<>();
    private static MockWebServer server;

    /**
     * Synchronized so that two first callers cannot both see null and start two servers. Every
     * later call returns the same base URL, which ends in '/'.
     */
    public static synchronized String url() {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    pedidos.add(request);
                    MockResponse resposta = respostas.get(request.getPath());
                    return resposta != null ? resposta : new MockResponse().setResponseCode(404);
                }
            });
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.url("/").toString();
    }

    public static void json(String caminho, String corpo) {
        // A second call for the same path replaces the first answer. The default MockResponse has
        // status 200, and the same response object serves every request to that path.
        respostas.put(caminho, new MockResponse().setBody(corpo));
    }

    /** The bodies of the requests made to a path, in order. */
    public static List<String> corpos(String caminho) {
        List<String> corpos = new java.util.ArrayList<>();
        for (RecordedRequest pedido : pedidos) {
            if (pedido.getPath().equals(caminho)) {
                // Reads a clone of the body buffer. Reading the buffer itself would consume it,
                // and a second call to corpos would then see empty bodies.
                corpos.add(pedido.getBody().clone().readUtf8());
            }
        }
        return corpos;
    }

    public static void limpar() {
        respostas.clear();
        pedidos.clear();
    }
}
