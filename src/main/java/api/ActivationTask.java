/*
 * Registers the device with the panel or refreshes its client setup, off the main thread, through
 * an ApiFetcher. The ApiFetcher supplies the Context, the Retrofit service and the raw reply body.
 * Mode 1 hands registration to ResponseMac. Any other mode posts the fixed MAC to the setup
 * endpoint, stores the raw reply in UserLog and the parsed setup in ClienteSetup, then uses the
 * stored values to decide whether to open Activation. The screen step is posted to the main looper
 * because run executes on a worker thread.
 */
package api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.selreno.mlauncher.activity.Activation;
import com.selreno.mlauncher.items.ItemSetup;
import com.selreno.mlauncher.items.ResponseWrapper;
import com.selreno.mlauncher.response.config.ResponseMac;

import java.io.IOException;

import app.core.ApiSettings;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Mode 1 registers this device (ResponseMac). Mode 0 loads the client setup at start or after
 * registration, mode 2 is the same refresh asked from the Activation screen: the reply is
 * stored and a blocked device is sent to Activation, or Activation starts again with it.
 */
public final class ActivationTask implements Runnable {
    /**
     * The MAC address that the Activation screen shows.
     */
    public static final String MAC = "00:00:5e:00:53:01";

    public final ApiFetcher apiFetcher;
    public final int mode;

    public ActivationTask(ApiFetcher apiFetcher, int mode) {
        this.apiFetcher = apiFetcher;
        this.mode = mode;
    }

    @Override
    public void run() {
        Context context = apiFetcher.context;
        if (mode == 1) {
            new ResponseMac(context).execute(ApiSettings.baseUrl + "api/mac.php", ApiSettings.getToken(context), MAC);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"mac\":\"" + MAC + "\"}");
        Response<ResponseWrapper> response;
        try {
            response = apiFetcher.service()
                    .sendMac("Bearer " + ApiSettings.getToken(context), ApiSettings.baseUrl + "api/setup.php", body)
                    .execute();
        } catch (IOException | RuntimeException e) {
            // A network or service failure ends the run quietly: nothing is stored and no screen
            // is opened or recreated.
            return;
        }
        // lastJson is set by the interceptor of the client that made this call, so once execute
        // returns it holds this reply's raw body.
        if (response.isSuccessful() && apiFetcher.lastJson != null) {
            context.getSharedPreferences("UserLog", Context.MODE_PRIVATE).edit()
                    .putString("resposta_json_mac", apiFetcher.lastJson).apply();
        }
        SharedPreferences prefs = context.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
        // A reply with no body or no retorno leaves the earlier ClienteSetup values in place, so
        // the blocked test below uses whatever was stored last.
        ItemSetup setup = response.body() != null ? response.body().getRetorno() : null;
        if (setup != null) {
            prefs.edit()
                    .putString("nome", setup.getNome())
                    .putString("status", setup.getStatus())
                    .putString("block", setup.getBlock())
                    .putInt("id_do_cliente", setup.getIdInst())
                    .apply();
        }
        // Blocked needs block equal to "true" and a status other than ACTIVE. For example, block
        // "true" with status ACTIVE is not blocked here, yet ApiSettings.isActivated returns false
        // for it.
        boolean blocked = "true".equals(prefs.getString("block", "")) && !"ACTIVE".equals(prefs.getString("status", ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            // When the context is Activation itself, the screen is rebuilt whatever the reply
            // said. From any other context, Activation opens only when blocked.
            if (context instanceof Activation) {
                // Activation reads the token and the stored state again as it starts.
                if (!((Activation) context).isFinishing()) {
                    ((Activation) context).recreate();
                }
            } else if (blocked) {
                context.startActivity(new Intent(context, Activation.class));
            }
        });
    }
}
