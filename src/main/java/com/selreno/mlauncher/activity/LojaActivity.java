/*
 * Shows the store: fetches the item list from the server with a bearer token and shows it in a
 * five-column grid through LojaAdapter. onCreate binds the views, builds the full endpoint address
 * and starts an asynchronous Retrofit call; its callback reads the raw body, parses it with Gson
 * into ApiResponse and passes the data list to onDataReceived1, or shows a toast on failure. Two
 * seconds later the splash is hidden and storage permissions are requested on devices below
 * Android 13. onActivityResult rebuilds the screen after an install request and reports the
 * install-permission state.
 */
package com.selreno.mlauncher.activity;

import app.ui.LojaAdapter;
import app.core.ApiSettings;
import launcher.BaseAppActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.response.config.ApiResponse;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public class LojaActivity extends BaseAppActivity {
    private RelativeLayout splash;
    private RecyclerView recyclerView;
    private String token,url;
    /**
     * Public and non-final; a result with this code makes onActivityResult recreate the activity.
     */
    public int REQUEST_CODE_INSTALL_APK = 1001;

    /**
     * Both constants are 1, but activity results and permission results arrive in different
     * callbacks, so they are never compared against each other.
     */
    private static final int REQUEST_CODE_INSTALL_UNKNOWN_APPS = 1;
    private static final int PERMISSAO_ARMAZENAMENTO = 1;

    @Override
    public void onBackPressed() {
        // MainActivity is started and this activity finished before super runs, so back always
        // leads to the main screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_INSTALL_APK) {
            // recreate reruns onCreate, which fetches the store again and shows the splash for
            // another two seconds.
            recreate();
        }
    // Only reports the state with a toast; below API 26 nothing happens.
    if (requestCode == REQUEST_CODE_INSTALL_UNKNOWN_APPS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    Toast.makeText(this, "Permissão concedida para instalar aplicativos.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permissão negada para instalar aplicativos.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        setContentView(R.layout.activity_lojaa);
        // Read once here and sent as the bearer token on the store request.
        token = ApiSettings.getToken(this);

        splash = findViewById(R.id.splash);
        // A layout without these views ends the activity at once, before any callback can touch
        // them.
        if (splash == null) {
            finish();
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            finish();
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        // An absolute address: Retrofit's @Url replaces the base URL when given a full URL, so
        // this string is used as is.
        url = ApiSettings.baseUrl + "api/store-data.php";

        ApiMOvies(url,token);

        Handler handler = new Handler(Looper.getMainLooper());
        // Runs independently of the network call, so the permission prompt can appear before the
        // grid is filled.
        handler.postDelayed(this::onSplashTimeout, 2000);
    }

    public static void onSplashTimeout(LojaActivity lojaActivity) {
        lojaActivity.onSplashTimeout();
    }

    private void onSplashTimeout () {
        splash.setVisibility(View.GONE);
        solicitarPermissoesDeArmazenamento();
    }

    /**
     * Called on the main thread, as Retrofit delivers Android callbacks there; each call builds a
     * fresh adapter and sets its fields directly, and a null or empty list only shows a toast.
     */
    public void onDataReceived1 ( List < ApiResponse.DataItem > dataItemList){
        if (dataItemList != null && !dataItemList.isEmpty()) {
            LojaAdapter adapter = new LojaAdapter();
            adapter.activity = this;
            adapter.items =  dataItemList;
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "Nenhum item encontrado na loja.", Toast.LENGTH_SHORT).show();
        }
    }

    public void ApiMOvies (String url, String token) {
        // A new Retrofit instance is built on every call; enqueue runs the request off the main
        // thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiSettings.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        String authorizationHeader = "Bearer " + token;
        Call<ResponseBody> call = apiService.getRawApiResponse(authorizationHeader, url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body once and can throw IOException, caught
                        // below with parse errors.
                        String jsonResponse = response.body().string();
                        if (jsonResponse != null) {
                            Gson gson = new Gson();
                            ApiResponse apiResponse = gson.fromJson(jsonResponse, ApiResponse.class);

                            // An empty body gives no object, and so no items.
                            List<ApiResponse.DataItem> dataItemList = apiResponse != null ? apiResponse.getData() : null;
                            onDataReceived1(dataItemList);
                        }
                    } catch (IOException | JsonParseException e) {
                        Toast.makeText(LojaActivity.this, "Falha ao carregar a loja: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Covers non-2xx responses and an empty body; for example, a rejected token
                    // shows "HTTP 401".
                    Toast.makeText(LojaActivity.this, "Falha ao carregar a loja: HTTP " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    String errorMessage = t.getMessage();
                    Toast.makeText(LojaActivity.this, "Falha ao carregar a loja: " + errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSAO_ARMAZENAMENTO) {
            // grantResults[0] is READ_EXTERNAL_STORAGE, first in the requested array; an empty
            // array from a cancelled request also shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Toast.makeText(this, "Permissão de armazenamento negada.", Toast.LENGTH_SHORT).show();
        }
    }

    public void solicitarPermissoesDeArmazenamento() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 these storage permissions are no longer granted, so the request is
            // skipped.
            return;
        }

        if (!verificarPermissoesDeArmazenamento()) {
            // Both permissions are requested together when either one is missing.
            ActivityCompat.requestPermissions(this, new String[]{

                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSAO_ARMAZENAMENTO);
        }
    }

    public boolean verificarPermissoesDeArmazenamento() {
        int lerPermissao = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int escreverPermissao = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // True only when both permissions are granted.
        return lerPermissao == PackageManager.PERMISSION_GRANTED &&
                escreverPermissao == PackageManager.PERMISSION_GRANTED;
    }

    public interface ApiService {
        @GET
        Call<ResponseBody> getRawApiResponse(@Header("Authorization") String authorization, @Url String url);
    }
}
