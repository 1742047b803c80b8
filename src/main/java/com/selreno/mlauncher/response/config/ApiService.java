/*
 * Retrofit interface with one GET of api/update.php, resolved against the client's base URL; the
 * caller passes the whole Authorization header value.
 */
package com.selreno.mlauncher.response.config;

import com.selreno.mlauncher.items.ItemUpdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Panel calls made through RetrofitClient.
 */
public interface ApiService {
    @GET("api/update.php")
    Call<ItemUpdate> getUpdate(@Header("Authorization") String authorization);
}
