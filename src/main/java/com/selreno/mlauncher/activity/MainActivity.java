/*
 * Runs a full-screen home screen built for remote-control (D-pad) navigation: a banner carousel, a
 * clock, a row of app shortcuts and focus-revealed labels. onCreate binds the views, then calls
 * init, permicao, Banners, animacaobtn, ChaeckUpdate and setupFocusListener in that order. Most
 * state comes from the "ClienteSetup" SharedPreferences, which the update dialog, banners, sports
 * screen and block flag all read. Two main-thread Handlers drive the clock and the carousel; they
 * are started in onResume and Banners, and cancelled in onPause and onDestroy. Public static
 * wrappers let outside classes reach private instance methods.
 */
package com.selreno.mlauncher.activity;

import app.ui.AppAdapter;
import app.ui.FocusScaleListener;
import app.ui.ImageAdapter;
import app.download.ApkDownloader;
import app.tasks.HolderActionRunnable;
import api.ActivationTask;
import api.ApiFetcher;
import app.core.ApiSettings;
import app.model.AppEntry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.diegodev.apidesportes.jogos.ActivityEsporte;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.teste.JsonViewerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {
    public String token;
    /**
     * The four main tiles; each gets a FocusScaleListener in animacaobtn, and btn_1 takes the
     * initial focus at the end of onCreate.
     */
    private ConstraintLayout btn_1, btn_2, btn_3, btn_4;
    private ImageView wifi;
    private TextView textViewDate, textViewTime;
    /**
     * Bound to the main looper, so dataTime always touches the TextViews on the UI thread.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 60 s, counted from onResume rather than from the minute change, so the
     * shown minute can lag by up to a minute; onPause stops the loop.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            dataTime();
            timeHandler.postDelayed(this, 60000);
        }
    };
    ViewPager2 viewPager2;
    /**
     * Kept as fields only so onDestroy can cancel the carousel loop that startAutoScroll posts.
     */
    private Handler handler;
    private Runnable runnable;
    private ImageButton btnIrParaTela;
    private ImageButton refresh, seting;
    /**
     * Hint labels shown only while their button has focus; they switch between VISIBLE and
     * INVISIBLE, never GONE, so the layout keeps its space and nothing shifts.
     */
    private TextView txt_jogo, txt_update, txt_settings, txt_wifi;

    private void Banners() {
        // "imageUrls" is one comma-separated string; an empty or missing value leaves the pager
        // without an adapter.
        SharedPreferences sharedPreferences = getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
        String imageUrlsString = sharedPreferences.getString("imageUrls", "");

        if (!imageUrlsString.isEmpty()) {
            String[] imageUrls = imageUrlsString.split(",");
            List<String> imageUrlList = new ArrayList<>(Arrays.asList(imageUrls));

            // A single URL, for example "a.png" with no comma, gives a size of 1 and no carousel
            // at all, so there are no dots and no auto-scroll.
            if (imageUrlList.size() < 2) {
                return;
            }

            ImageAdapter imageAdapter = new ImageAdapter();
            imageAdapter.images = imageUrlList;
            // Blocking focus on the pager and its children keeps D-pad focus on the buttons
            // instead of the banners.
            viewPager2.setFocusable(false);
            viewPager2.setFocusableInTouchMode(false);
            viewPager2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            viewPager2.setAdapter(imageAdapter);
            viewPager2.setBackgroundColor(0);
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // The modulo folds any position back into range; with 3 images, position 4
                    // becomes index 1, so the second dot is filled.
                    int actualIndex = position % imageUrlList.size();
                    setupDotsIndicator(imageUrlList.size(), actualIndex);
                }
            });
            startAutoScroll(imageUrlList);
        }
    }

    private void ChaeckUpdate() {
        // Starts this background action before the version check reads "versionUpdate"; the thread
        // is not joined, so the check below uses whatever value is stored at that moment.
        new Thread(new HolderActionRunnable(3, this)).start();

        // The dialog appears only when a stored update version exists and differs from the
        // installed versionName, or when the package lookup fails.
        if (!isAppVersionEqualToVersionUpdate(this)) {
            View customDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_updateapp, null);
            ImageButton closeButton = customDialogView.findViewById(R.id.btnExit);
            ImageButton okButton = customDialogView.findViewById(R.id.btnOk);
            TextView title = customDialogView.findViewById(R.id.description);
            TextView version_new = customDialogView.findViewById(R.id.version_new);
            TextView version_old = customDialogView.findViewById(R.id.version_old);
            LinearLayout dialogLayout = customDialogView.findViewById(R.id.dialogLayout);
            RelativeLayout buttonLayout = customDialogView.findViewById(R.id.buttonLayout);
            dialogLayout.getBackground();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(customDialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);

            // The two key listeners move focus between the dialog buttons with D-pad left and
            // right only; every other key returns false and falls through to default handling.
            closeButton.setOnKeyListener((view, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    okButton.requestFocus();
                    return true;
                }
                return false;
            });

            okButton.setOnKeyListener((view, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    closeButton.requestFocus();
                    return true;
                }
                return false;
            });
            closeButton.setOnClickListener(view -> dialog.dismiss());

            ApkDownloader apkDownloader = new ApkDownloader(this);
            SharedPreferences settings = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
            // Read once, when the dialog is built, so a link saved later is not seen until the
            // dialog is built again.
            String appLink = settings.getString("appDownloadUrl", "").trim();

            okButton.setOnClickListener(view -> {
                if (!appLink.isEmpty()) {
                    apkDownloader.downloadAndInstallApk(MainActivity.this, appLink, dialogLayout);
                } else {
                    Toast.makeText(MainActivity.this, "Link do APK não encontrado!", Toast.LENGTH_SHORT).show();
                }
            });

            // The window exists only after show(), so its size and transparent background are set
            // afterwards.
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            SharedPreferences cliente = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
            String novaVersao = cliente.getString("versionUpdate", "").trim();

            String versaoAtual;
            try {
                versaoAtual = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versaoAtual = "unknown";
            }
            version_new.setText("Versão Atual: " + versaoAtual);
            version_old.setText("Versão Nova: " + novaVersao);

            okButton.requestFocus();
        }
        SharedPreferences cliente = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
        boolean splashExibido = cliente.getBoolean("splash", false);
        // Until Splash has stored splash=true, every run of this method opens the splash screen
        // over this activity.
        if (!splashExibido) {
            Intent intent = new Intent(MainActivity.this, Splash.class);
            startActivity(intent);
        }
        isDefaultLauncher(this);
    }

    /**
     * Static bridges like this one give other classes a way to call the private instance methods
     * below.
     */
    public static void onEsportesClick(MainActivity mainActivity, View view) {
        mainActivity.openEsportes(view);
    }

    public static void startConfigLoad(MainActivity mainActivity, String tokenReceived) {
        mainActivity.loadConfig(tokenReceived);
    }

    private void openEsportes(View view) {
        Esportes();
    }

    public static void liftOnFocus(View view, boolean hasFocus) {
        applyLift(view, hasFocus);
    }

    /**
     * Raises the view by 10 px over 200 ms on focus and returns it to 0 when focus leaves; the
     * Fourth, Alt and Third variants do exactly the same.
     */
    private static void applyLift(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().translationY(-10).setDuration(200).start();
        } else {
            view.animate().translationY(0).setDuration(200).start();
        }
    }

    public static void liftOnFocusFourth(View view, boolean hasFocus) {
        applyLiftFourth(view, hasFocus);
    }

    private static void applyLiftFourth(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().translationY(-10).setDuration(200).start();
        } else {
            view.animate().translationY(0).setDuration(200).start();
        }
    }

    public static void liftOnFocusAlt(View view, boolean hasFocus) {
        applyLiftAlt(view, hasFocus);
    }

    private static void applyLiftAlt(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().translationY(-10).setDuration(200).start();
        } else {
            view.animate().translationY(0).setDuration(200).start();
        }
    }

    public static void liftOnFocusThird(View view, boolean hasFocus) {
        applyLiftThird(view, hasFocus);
    }

    private static void applyLiftThird(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().translationY(-10).setDuration(200).start();
        } else {
            view.animate().translationY(0).setDuration(200).start();
        }
    }

    private void animacaobtn() {
        btn_1.setOnFocusChangeListener(new FocusScaleListener(4));
        btn_2.setOnFocusChangeListener(new FocusScaleListener(5));
        btn_3.setOnFocusChangeListener(new FocusScaleListener(6));
        btn_4.setOnFocusChangeListener(new FocusScaleListener(7));
    }

    private void loadConfig(String token) {
        // The token goes into the shared ApiSettings before the fetcher is built, and the
        // activation runs on the fetcher's own executor, off the UI thread.
        ApiSettings.token = token;
        ApiFetcher apiFetcher = new ApiFetcher(this);
        ActivationTask activationTask = new ActivationTask(apiFetcher, 0);
        apiFetcher.executor.execute(activationTask);
    }

    private void Esportes() {
        SharedPreferences prefs = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
        String apiToken = prefs.getString("api_token_esportes", "");
        // With no sports token saved, the sports screen never opens; otherwise the token is copied
        // into "ApiEsporteBrPrefs" under "token" before launch, so the screen can read it from
        // there.
        if (apiToken.isEmpty()) {
            Toast.makeText(this, "Token Vazio no Painel", Toast.LENGTH_SHORT).show();
            return;
        }
        android.content.SharedPreferences.Editor editor = getSharedPreferences("ApiEsporteBrPrefs", MODE_PRIVATE).edit();
        editor.putString("token", apiToken);
        editor.apply();
        try {
            startActivity(new android.content.Intent(this, Class.forName(ActivityEsporte.class.getName())));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Erro ao abrir tela da biblioteca", Toast.LENGTH_SHORT).show();
        }
    }

    private void dataTime() {
        // Guards the period before onCreate has bound the views, since the Handler loop may call
        // this method at any time.
        if (textViewDate != null && textViewTime != null) {
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

            String formattedDate = dateFormat.format(currentDate);
            String formattedTime = timeFormat.format(currentDate);

            textViewDate.setText(formattedDate);
            textViewTime.setText(formattedTime);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false both when the service is missing and when there is no active network; a
        // network that exists but is not connected also counts as false.
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    private void abrirJsonViewer() {
        Intent intent = new Intent(this, JsonViewerActivity.class);
        startActivity(intent);
    }

    /**
     * True only when the HOME intent resolves to an activity in this package; when no default
     * launcher is chosen, another package's chooser resolves and the result is false.
     */
    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName.equals(context.getPackageName());
    }

    public static void toggleJogoLabel(MainActivity mainActivity, View btn, boolean b) {
        mainActivity.showJogoLabel(btn, b);
    }

    public static void toggleUpdateLabel(MainActivity mainActivity, View btn, boolean b) {
        mainActivity.showUpdateLabel(btn, b);
    }

    public static void toggleWifiLabel(MainActivity mainActivity, View btn, boolean b) {
        mainActivity.showWifiLabel(btn, b);
    }

    public static void toggleSettingsLabel(MainActivity mainActivity, View btn, boolean b) {
        mainActivity.showSettingsLabel(btn, b);
    }

    private void showJogoLabel(View view, boolean hasFocus) {
        if (hasFocus) {
            txt_jogo.setVisibility(View.VISIBLE);
        } else {
            txt_jogo.setVisibility(View.INVISIBLE);
        }
    }

    private void showUpdateLabel(View view, boolean hasFocus) {
        if (hasFocus) {
            txt_update.setVisibility(View.VISIBLE);
        } else {
            txt_update.setVisibility(View.INVISIBLE);
        }
    }

    private void showSettingsLabel(View view, boolean hasFocus) {
        if (hasFocus) {
            txt_settings.setVisibility(View.VISIBLE);
        } else {
            txt_settings.setVisibility(View.INVISIBLE);
        }
    }

    private void showWifiLabel(View view, boolean hasFocus) {
        if (hasFocus) {
            txt_wifi.setVisibility(View.VISIBLE);
        } else {
            txt_wifi.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back never leaves the launcher; it only hides alertLayout when that view is present.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        LinearLayout alertLayout = findViewById(R.id.alertLayout);
        if (alertLayout != null) {
            alertLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen flags are set before setContentView so the layout is measured without the
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        try {
            SharedPreferences temaPrefs = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
            String temaNome = temaPrefs.getString("theme", "");

            if (temaNome != null && !temaNome.trim().isEmpty()) {
                int temaRes = getResources().getIdentifier(temaNome, "layout", getPackageName());
            }
        } catch (Exception ignored) {
        }
        setContentView(R.layout.layout_main);

        viewPager2 = findViewById(R.id.viewPager2);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);
        wifi = findViewById(R.id.wifi);
        textViewDate = findViewById(R.id.textViewDate);
        textViewTime = findViewById(R.id.textViewTime);
        btnIrParaTela = findViewById(R.id.btnIrParaTela);
        txt_jogo = findViewById(R.id.txt_jogo);
        txt_update = findViewById(R.id.txt_update);
        txt_settings = findViewById(R.id.txt_settings);
        txt_wifi = findViewById(R.id.txt_wifi);
        refresh = findViewById(R.id.refresh);
        seting = findViewById(R.id.seting);

        // ApiSettings must be ready before init(), which calls ApiSettings.isActivated.
        ApiSettings.init(this);
        // Checked once at creation; the icon does not follow later connectivity changes unless the
        // activity is recreated.
        if (isConnected(this)) {
            wifi.setImageResource(R.drawable.ic_wifi);
        } else {
            wifi.setImageResource(R.drawable.ic_no_wifi);
        }

        // The holder runs action 2 on a separate thread, so onCreate does not wait for it.
        MainActivityHolder mainActivityHolder = new MainActivityHolder(this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new HolderActionRunnable(2, mainActivityHolder));
        // The task still runs; the thread ends after it.
        executor.shutdown();

        btnIrParaTela.setOnClickListener(this::openEsportes);

        init();
        permicao();
        Banners();
        animacaobtn();
        ChaeckUpdate();
        setupFocusListener();
        btn_1.requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Digit 0 on a remote or a numpad opens the JSON viewer; every other key keeps the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            abrirJsonViewer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the carousel page so a configuration change resumes on the same banner instead of
        // the first.
        if (viewPager2 != null) {
            outState.putInt("currentViewPagerItem", viewPager2.getCurrentItem());
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (viewPager2 != null) {
            int savedPosition = savedInstanceState.getInt("currentViewPagerItem", 0);
            viewPager2.setCurrentItem(savedPosition, false);
        }
    }

    /**
     * The loop waits 4 s before the first move, then advances every 6 s; with 3 images it goes 0,
     * 1, 2, 0 and wraps at the last index.
     */
    private void startAutoScroll(List<String> imageUrls) {
        if (imageUrls == null || imageUrls.isEmpty()) return;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                String imageUrl = imageUrls.get(position);
            }
        });

        final int delay = 6000;
        // The no-argument Handler binds to the calling thread's looper, here the main thread,
        // because Banners runs from onCreate.
        handler = new Handler();
        final int initialDelay = 4000;
        runnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = viewPager2.getCurrentItem();
                if (currentItem < imageUrls.size() - 1) {
                    viewPager2.setCurrentItem(currentItem + 1, true);
                } else {
                    viewPager2.setCurrentItem(0, true);
                }
                handler.postDelayed(this, delay);
            }
        };
        handler.postDelayed(runnable, initialDelay);
    }

    /**
     * Rebuilds every dot on each page change: 15×15 px views with 8 px margins, where only the
     * current index gets the solid drawable.
     */
    private void setupDotsIndicator(int numDots, int currentPosition) {
        LinearLayout dotsLayout = findViewById(R.id.dotsLayout);
        // Clearing first stops dots from piling up across repeated page changes.
        dotsLayout.removeAllViews();
        for (int i = 0; i < numDots; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            dot.setLayoutParams(params);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dot.getLayoutParams();
            layoutParams.setMargins(8, 8, 8, 8);
            if (i == currentPosition) {
                dot.setBackground(getDrawable(R.drawable.solid_circle));
            } else {
                dot.setBackground(getDrawable(R.drawable.circle_shape));
            }
            dotsLayout.addView(dot);
        }
    }

    public void onLinearLayoutClick(View view) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // Resolving first avoids an ActivityNotFoundException on devices with no settings screen
        // and shows a toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Não foi possível abrir as configurações.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickRefres(View view) {
        // recreate() runs onCreate again, so preferences, banners, the app list and the update
        // check are all reloaded.
        recreate();
    }

    private void setupFocusListener() {
        txt_jogo = findViewById(R.id.txt_jogo);
        txt_update = findViewById(R.id.txt_update);
        txt_settings = findViewById(R.id.txt_settings);
        txt_wifi = findViewById(R.id.txt_wifi);
        // These listeners take over focus handling for these buttons, pairing each one with its
        // hint label.
        btnIrParaTela.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                txt_jogo.setVisibility(View.VISIBLE);
            } else {
                txt_jogo.setVisibility(View.INVISIBLE);
            }
        });
        seting.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                txt_settings.setVisibility(View.VISIBLE);
            } else {
                txt_settings.setVisibility(View.INVISIBLE);
            }
        });
        refresh.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                txt_update.setVisibility(View.VISIBLE);
            } else {
                txt_update.setVisibility(View.INVISIBLE);
            }
        });
        wifi.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                txt_wifi.setVisibility(View.VISIBLE);
            } else {
                txt_wifi.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // One horizontal row: a span count of 1 with horizontal orientation gives a single
        // scrolling strip of app tiles.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        SharedPreferences sharedPreferences = getSharedPreferences("ClickedPackages", MODE_PRIVATE);
        String clickedPackagesStr = sharedPreferences.getString("clickedPackages", "");
        List<String> clickedPackages = new ArrayList<>();
        if (!clickedPackagesStr.isEmpty()) {
            // Stored as one comma-separated string; "a,b,a" gives the list [a, b, a], and
            // duplicates are removed below.
            clickedPackages.addAll(Arrays.asList(clickedPackagesStr.split(",")));
        }
        List<AppEntry> appEntries = new ArrayList<>();
        List<AppEntry> firstList = new ArrayList<>();
        // Two fixed pseudo-entries come first; their package names are not real packages, so they
        // are never looked up.
        firstList.add(new AppEntry("Get Apps", getDrawable(R.drawable.ic_getapps), "com.getapps"));
        firstList.add(new AppEntry("Add App", getDrawable(R.drawable.icon_add_app), "com.addapp"));
        appEntries.addAll(firstList);

        for (String packageName : clickedPackages) {
            try {
                // Packages that are no longer installed throw NameNotFoundException and are
                // skipped, so stale entries simply drop out of the row.
                ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
                String appName = info.loadLabel(getPackageManager()).toString();
                Drawable appIcon = info.loadIcon(getPackageManager());
                boolean exists = false;
                // Linear scan against everything added so far, including the pseudo-entries; for
                // "a,b,a" the result is Get Apps, a, b, Add App.
                for (AppEntry entry : appEntries) {
                    if (entry.packageName.equals(packageName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    appEntries.add(new AppEntry(appName, appIcon, packageName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Moves "Add App" to the end so it always follows the recent apps; the break stops after
        // the first match.
        for (int i = 0; i < appEntries.size(); i++) {
            if (appEntries.get(i).packageName.equals("com.addapp")) {
                AppEntry addAppEntry = appEntries.remove(i);
                appEntries.add(addAppEntry);
                break;
            }
        }

        AppAdapter appAdapter = new AppAdapter();
        appAdapter.items = appEntries;
        appAdapter.activity = this;
        String statusActivation;
        // Activation overrides both stored flags, status "ACTIVE" and block "false", so an
        // activated device is never blocked.
        if (ApiSettings.isActivated(this)) {
            statusActivation = "ACTIVE";
        } else {
            SharedPreferences clienteSetupPrefs = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
            statusActivation = clienteSetupPrefs.getString("status", "");
        }
        String blockStatus;
        if (ApiSettings.isActivated(this)) {
            blockStatus = "false";
        } else {
            SharedPreferences clienteSetupPrefs = getSharedPreferences("ClienteSetup", MODE_PRIVATE);
            blockStatus = clienteSetupPrefs.getString("block", "");
        }
        // Blocking needs block exactly "true" and a status other than "ACTIVE"; missing keys give
        // "" and leave the list unblocked.
        appAdapter.blocked = blockStatus.equals("true") && !statusActivation.equals("ACTIVE");
        recyclerView.setAdapter(appAdapter);
    }

    public boolean isAppVersionEqualToVersionUpdate(Context context) {
        try {
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            SharedPreferences prefs = context.getSharedPreferences("ClienteSetup", MODE_PRIVATE);
            String versionUpdate = prefs.getString("versionUpdate", "").trim();
            // With no update version stored, the app counts as up to date and no dialog is shown;
            // installed "1.2" against stored "1.3" returns false.
            if (versionUpdate.isEmpty()) return true;
            return appVersion.equals(versionUpdate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void permicao() {
        if (checkPermission()) {
        } else {
            requestPermission();
        }
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // After an earlier denial, only a toast is shown and no new request is made; otherwise the
        // system dialog opens with request code 111.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Voce Negou a Permicao de Armazenamento Agora va em Configuracoes para Permitir.", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 111);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // post() without a delay refreshes the clock at once on return, then the runnable keeps
        // itself going.
        timeHandler.post(timeRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        timeHandler.removeCallbacks(timeRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both loops stops posted runnables from touching views of a destroyed activity.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timeHandler.removeCallbacks(timeRunnable);
    }
}
