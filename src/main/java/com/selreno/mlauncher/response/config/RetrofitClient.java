/*
 * Hands out one process-wide Retrofit instance, with BASIC HTTP logging and Gson conversion, and
 * builds ApiService proxies from it. The first base URL given fixes the instance for the process,
 * and later calls must pass the same URL.
 */
package com.selreno.mlauncher.response.config;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Created lazily by the first getRetrofitInstance call and never replaced afterwards.
     */
    private static Retrofit retrofit;

    public static ApiService getApiService(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("A base URL para o ApiService não pode ser nula ou vazia.");
        }
        return getRetrofitInstance(baseUrl).create(ApiService.class);
    }

    public static Retrofit getRetrofitInstance(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("A base URL não pode ser nula ou vazia.");
        }
        if (retrofit == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, without headers (the token) or bodies.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            if (!retrofit.baseUrl().equals(HttpUrl.get(baseUrl))) {
                throw new IllegalStateException("O Retrofit já foi instanciado com uma URL diferente. Crie uma nova instância para outra URL.");
            }
        }
        return retrofit;
    }
}
