/*
 * Builds the Retrofit service that panel requests go through and keeps the raw body of the latest
 * reply in lastJson, where ActivationTask reads it after its call. Each service() call makes a
 * fresh OkHttp client and Retrofit instance.
 */
package api;

import android.content.Context;

import com.selreno.mlauncher.interfaces.ApiServiceSetup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.ApiSettings;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the panel requests of one screen on its own background thread.
 */
public final class ApiFetcher {
    public final Context context;
    /**
     * A single thread, so tasks submitted here run one at a time, in the order submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Body of the last reply, exactly as the panel sent it.
     */
    public volatile String lastJson;

    public ApiFetcher(Context context) {
        this.context = context;
    }

    public ApiServiceSetup service() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // peekBody copies up to 1 MiB (1 << 20 bytes) without consuming the body, so Gson can
            // still read the whole reply. A longer body is cut at that size in lastJson.
            lastJson = response.peekBody(1 << 20).string();
            return response;
        }).build();
        return new Retrofit.Builder()
                .baseUrl(ApiSettings.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiServiceSetup.class);
    }
}
