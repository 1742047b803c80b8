/*
 * Retrofit interface with one POST call. The call sends a JSON body with an Authorization header
 * to a full URL given on each call, and Gson reads the reply into a ResponseWrapper.
 */
package com.selreno.mlauncher.interfaces;

import com.selreno.mlauncher.items.ResponseWrapper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiServiceSetup {
   @Headers({"Content-Type: application/json"})
   @POST
   Call<ResponseWrapper> sendMac(@Header("Authorization") String authorization, @Url String url, @Body RequestBody body);
}
