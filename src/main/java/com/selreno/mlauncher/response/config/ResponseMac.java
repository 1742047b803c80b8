/*
 * Sends the device MAC address as JSON to a per-call endpoint with a bearer token, then stores the
 * server's verdict in the "ClienteSetup" preferences. execute queues the request, and its callback
 * passes exist and token from ResponseWrapper to salvarClienteSetup. That method either saves the
 * token and starts an ActivationTask, or marks the device blocked with status NEW.
 */
package com.selreno.mlauncher.response.config;

import api.ActivationTask;
import api.ApiFetcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ResponseMac {

    private Context context;

    // Interface para a API
    public interface ApiServiceSetup {
        @Headers("Content-Type: application/json")
        @POST
        Call<ResponseWrapper> sendMac(
                @Header("Authorization") String authorization,
                @Url String endpoint,
                @Body RequestBody body
        );
    }

    private ApiServiceSetup apiService;

    public ResponseMac(Context context) {
        this.context = context;
        // Configura o Gson e o Retrofit com a URL placeholder
        Gson gson = new GsonBuilder().create();
        // Retrofit will not build without a base URL. sendMac passes its endpoint through @Url: an
        // absolute URL there replaces this base, and a relative one is resolved against it.
        apiService = new Retrofit.Builder()
                .baseUrl("https://dummy.baseurl.com/") // Base URL fictícia
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiServiceSetup.class);
    }

    /**
     * Returns at once, and the result arrives later in the callback. If the MAC cannot be put into
     * the JSON, it returns without sending anything.
     */
    public void execute(String endpoint, String token, String macAddress) {
        // Cria o JSON body dinamicamente com o mac address
        JSONObject jsonBodyObject = new JSONObject();
        try {
            jsonBodyObject.put("mac", macAddress);
        } catch (JSONException e) {
            return;
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonBodyObject.toString()
        );

        // Faz a chamada à API
        apiService.sendMac("Bearer " + token, endpoint, requestBody).enqueue(new Callback<ResponseWrapper>() {
            @Override
            public void onResponse(Call<ResponseWrapper> call, Response<ResponseWrapper> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseWrapper responseBody = response.body();
                    // A missing exist field parses to null and counts as false, so {"exist":null}
                    // and {"exist":false} both mark the device as unregistered.
                    if (responseBody.getExist() == null || !responseBody.getExist()) {
                        salvarClienteSetup(getContext(ResponseMac.this), false,"");
                    } else {
                        // salva o token e define que o cliente existe
                        if (responseBody.getToken() != null && !responseBody.getToken().isEmpty()) {
                            // With {"exist":true,"token":""} or no token at all, nothing is saved
                            // and no activation runs.
                            salvarClienteSetup(getContext(ResponseMac.this), true, responseBody.getToken());
                        }
                    }

                    responseBody.getNome();
                } else {
                    response.code();
                }
            }

            // Network or conversion failures leave the stored setup state unchanged.
            @Override
            public void onFailure(Call<ResponseWrapper> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Both branches write mac_existe, but token_revenda is written only for a known device, and
     * block and status only for an unknown one. Keys from an earlier call stay unless overwritten.
     */
    public void salvarClienteSetup(Context context, boolean clienteExiste, String cTokenId) {
        SharedPreferences prefs = context.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        ApiFetcher apiFetcher = new ApiFetcher(context);

        if(clienteExiste){
            editor.putString("token_revenda", cTokenId);
            editor.putBoolean("mac_existe", clienteExiste);
            // apply updates the in-memory preferences at once and the disk copy in the background,
            // and it runs before the activation task is queued.
            editor.apply();
            apiFetcher.executor.execute(new ActivationTask(apiFetcher, 0));
            Toast.makeText(context, "Aguarde Ativando Dispositivo", Toast.LENGTH_LONG).show();
        } else{
            editor.putBoolean("mac_existe", clienteExiste);
            // block is stored as the string "true", not a boolean, so readers must use getString.
            editor.putString("block", "true");
            editor.putString("status", "NEW");
            editor.apply();
            Toast.makeText(context, "Dispositivo nao Registrado!!", Toast.LENGTH_LONG).show();
        }
    }

    // Classe de resposta
    public static class ResponseWrapper {
        /**
         * Gson fills these fields from the JSON keys named here, and any key absent from the
         * response leaves its field null.
         */
        @SerializedName("exist")
        private Boolean exist;

        @SerializedName("nome")
        private String nome;

        @SerializedName("message")
        private String message;

        @SerializedName("token")
        private String token;

        public Boolean getExist() {
            return exist;
        }

        public String getNome() {
            return nome;
        }

        public String getMessage() {
            return message;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Lets the anonymous callback read the outer instance's stored context.
     */
    public static Context getContext(ResponseMac fragment) {
        return fragment.context;
    }
}
