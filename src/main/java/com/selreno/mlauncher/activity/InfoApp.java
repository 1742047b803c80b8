/*
 * Shows the details of one app from the local database and lets the user download it. onCreate
 * reads the APP_ID extra, starts a background thread that pulls version, name, download URL,
 * description and image URL from AppDao, and posts SetText back to the UI thread to fill the
 * views. A splash view is hidden after two seconds. A download click first checks the
 * install-unknown-apps permission: with it, a dialog is shown and handed to ApkDownloader with the
 * URL; without it, the settings screen opens. The pedindoPermissao flag stops onPause and onStop
 * from finishing the activity while that screen is open, and onActivityResult clears it.
 */
package com.selreno.mlauncher.activity;

import app.data.ApkDownloader;
import launcher.BaseAppActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.meusapps.banco.AppDao;
import com.selreno.mlauncher.meusapps.banco.AppDatabase;

public class InfoApp extends BaseAppActivity {

    /**
     * Request code for the install-permission settings screen; onActivityResult matches it to
     * clear pedindoPermissao.
     */
    private static final int REQUEST_CODE = 1;
    // True while the install permission screen is open, so that leaving for it doesn't end this activity.
    private boolean pedindoPermissao;

    /**
     * Written on the loader thread by loadAppData and read on the UI thread by SetText and
     * onDownloadClick; urlApp stays null until loading finishes, so a click before then gets the
     * invalid-URL toast.
     */
    private String urlApp, version, name, descricao, url_img;
    private TextView dowload, nomedoapp, versao,descricaodoapp;
    private ImageButton butaoDeDownload;
    private ImageView logo;
    RelativeLayout splash;

    @Override
    public void onBackPressed() {
        // super runs first, then MainActivity is started and this activity finished, so back leads
        // to the main screen.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sticky immersive mode lets a swipe show the bars briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_info);
        splash = findViewById(R.id.splash);
        nomedoapp = findViewById(R.id.nomedoapp);
        versao = findViewById(R.id.versao);
        descricaodoapp = findViewById(R.id.descricaodoapp);
        dowload = findViewById(R.id.dowload);
        butaoDeDownload = findViewById(R.id.buttonDownload);
        logo = findViewById(R.id.imagemApp);

        Intent intent = getIntent();
        // A missing extra gives -1, which is passed to the DAO queries as is.
        int appId = intent.getIntExtra("APP_ID", -1);
        String updateRequired = intent.getStringExtra("UPDATE_REQUIRED");


        SetConfig(appId);

        // The extra is a string compared to "true", so a null or any other text leaves the layout
        // label unchanged.
        if ("true".equals(updateRequired)) {
            dowload.setText("Atualização Disponível");
        }

        butaoDeDownload.setOnClickListener(v -> onDownloadClick(v));
        butaoDeDownload.requestFocus();

        Handler handler = new Handler(Looper.getMainLooper());
        // The splash goes away after 2000 ms whether or not the data has loaded.
        handler.postDelayed(this::hideSplash, 2000);
    }

    /**
     * Static forwarders to the private instance methods; onCreate itself uses the instance methods
     * directly.
     */
    public static void onDownloadClick(InfoApp infoApp, View v) {
        infoApp.onDownloadClick(v);
    }

    public static void hideSplash(InfoApp infoApp) {
        infoApp.hideSplash();
    }

    public static void invokeSetText(InfoApp infoApp) {
        infoApp.invokeSetText();
    }

    private void hideSplash() {
        splash.setVisibility(View.GONE);
    }

    private void SetConfig(int appId) {
        AppDatabase db = AppDatabase.getInstance(this);
        AppDao appDao = db.appDao();

        // The queries run on a new thread because they block; results reach the views only through
        // runOnUiThread.
        Thread thread = new Thread(() -> loadAppData(appDao, appId));
        thread.start();
    }

    /**
     * Five separate queries for the same id; if any throws, the exception is dropped and SetText
     * never runs, so the views keep their layout text.
     */
    private void loadAppData(AppDao appDao, int appId) {
        try {
            version = appDao.getVersionByAppId(appId);
            name = appDao.getNameByAppId(appId);
            urlApp = appDao.getUrl(appId);
            descricao = appDao.getDescricao(appId);
            url_img = appDao.getImg(appId);
            runOnUiThread(this::invokeSetText);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each null or empty value gets a fixed fallback text; the logo is only loaded when an image
     * URL exists, otherwise it keeps its layout image.
     */
    private void SetText() {
        if (version != null && !version.isEmpty()) {
            versao.setText(version);
        } else {
            versao.setText("Versão desconhecida");
        }

        if (name != null && !name.isEmpty()) {
            nomedoapp.setText(name);
        } else {
            nomedoapp.setText("Nome do aplicativo não disponível");
        }
        if (descricao != null && !descricao.isEmpty()) {
            descricaodoapp.setText(descricao);
        } else {
            descricaodoapp.setText("Descrição não disponível");
        }
        if (url_img != null && !url_img.isEmpty()) {
            // Glide shows logocube while fetching and crops the result to fill the view.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(url_img)
                    .placeholder(R.drawable.logocube)
                    .centerCrop();

            requestBuilder.into(logo);
        }
    }

    private void onDownloadClick(View v) {
        // Without permission no dialog appears; the settings screen opens and the user has to
        // click again after returning.
        if (verificarPermissaoInstallPackages()) {

            Context context = v.getContext();
            View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is already shown when the URL check below runs, and it is not dismissed
            // here if the URL is empty.
            dialog.show();


            if (urlApp != null && !urlApp.isEmpty()) {
                new ApkDownloader().download(context, urlApp, dialog, 1);
            } else {

                Toast.makeText(this, "URL de download inválida.", Toast.LENGTH_SHORT).show();
            }
        } else {
            solicitarPermissaoInstallUnknownApps();
        }
    }

    private void invokeSetText() {
        SetText();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity ends as soon as it leaves the foreground, except while the permission
        // screen is open.
        if (!pedindoPermissao) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!pedindoPermissao) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; the permission is checked again on the next click.
        if (requestCode == REQUEST_CODE) {
            pedindoPermissao = false;
        }
    }



    @TargetApi(Build.VERSION_CODES.O)
    private boolean verificarPermissaoInstallPackages() {
        // canRequestPackageInstalls only exists from API 26, so older devices report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }


    public void solicitarPermissaoInstallUnknownApps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + getPackageName()));

            if (intent.resolveActivity(getPackageManager()) != null) {
                // The flag is set only when a settings activity resolves, so a failed request
                // never keeps this activity alive in the background.
                pedindoPermissao = true;
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(this, "Não foi possível solicitar a permissão.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
