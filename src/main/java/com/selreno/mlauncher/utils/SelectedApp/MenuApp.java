package com.selreno.mlauncher.utils.SelectedApp;

import app.model.AppEntry;
import launcher.BaseAppActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.MenuAppAdapter;

import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists launchable apps in a grid using the menu layout and adapter, and closes once it leaves the
 * foreground (but not for its own permission request).
 */
public class MenuApp extends BaseAppActivity {

    public final int requestCode = 1; // Código da solicitação de permissão
    // True while the permission request is on screen, so that pausing for it doesn't end this activity.
    private boolean pedindoPermissao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky mode keeps the status and navigation bars hidden. A swipe only reveals
        // them briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.view_apps_menu);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Verificar versão do Android (se for 11 ou superior)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Verificar se a permissão foi concedida
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                // Se a permissão não foi concedida, pedimos ao usuário
                pedindoPermissao = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.QUERY_ALL_PACKAGES}, requestCode);
            } else {
                // A permissão foi concedida, carregue os apps
                loadApps(true);
            }
        } else {
            // Before Android 11 all installed packages are visible, so no permission request is
            // needed.
            loadApps(true);
        }
    }

    /**
     * Shows system apps too, by reloading with flag false.
     */
    public void Sistema(View view){

        loadApps(false);
    }
    /**
     * When flag is true, system apps are dropped except the two package names listed. When false,
     * all launchable apps appear. Passing null throws on unboxing. Each call replaces the layout
     * manager and adapter.
     */
    public final void loadApps(Boolean flag){
        RecyclerView recyclerView = findViewById(R.id.recyclerViewApps);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6)); // 6 colunas na grade

        PackageManager packageManager = getPackageManager();
        // On Android 11+ the result is limited to visible packages unless QUERY_ALL_PACKAGES is
        // granted.
        List<ApplicationInfo> allApps = packageManager.getInstalledApplications(0);

        List<AppEntry> appEntryList = new ArrayList<>();

        for (ApplicationInfo applicationInfo : allApps) {
            String packageName = applicationInfo.packageName;
            PackageManager pm = getPackageManager();
            // Packages without a launch intent are skipped before their label and icon are loaded.
            if (pm.getLaunchIntentForPackage(packageName) != null) {

                String appName = applicationInfo.loadLabel(pm).toString();
                Drawable icon = applicationInfo.loadIcon(pm);

                if (flag && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // Verifique explicitamente se é a Play Store ou Chrome
                    if (packageName.equals("com.android.vending") || packageName.equals("com.android.chrome")) {
                        appEntryList.add(new AppEntry(appName, icon, packageName));
                        continue; // Permite que a Play Store e Chrome sejam exibidos
                    }
                    continue;// Oculta apps do sistema se flag == true
                }
                appEntryList.add(new AppEntry(appName, icon, packageName));

            }
        }

        // Configurar o Adapter para o RecyclerView
        MenuAppAdapter adapter = new MenuAppAdapter();
        // Set before setAdapter so the first bind has the list and context.
        adapter.items = appEntryList;
        adapter.context = this;
        recyclerView.setAdapter(adapter);
    }
    // Método para tratar o resultado da solicitação de permissão
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == this.requestCode) {
            pedindoPermissao = false;
            // An empty grantResults, meaning the request was interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissão concedida, chama o método para carregar os apps
                loadApps(true);
            } else {
                // Permissão negada: avisa e mostra os apps que continuam visíveis
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                loadApps(true);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Chama a MainActivity antes de finalizar
        Intent intent = new Intent(this, MainActivity.class);
        // super.onBackPressed already finishes this activity. Starting MainActivity afterwards
        // makes back lead there instead of to whatever lies beneath.
        startActivity(intent);
        finish(); // Encerra a MenuApp
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any activity covering this one but the permission request, including an app launched
        // from the grid, ends it.
        if (!pedindoPermissao) {
            finish();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (!pedindoPermissao) {
            finish();
        }
    }
}
