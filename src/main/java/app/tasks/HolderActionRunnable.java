/*
 * Dispatches by action code to one of three jobs. Action 2 starts MainActivity's config load with
 * the current token. Action 3 runs loadConfig synchronously with blocking network calls, so it
 * must run off the main thread. Every other code focuses a ViewHolder's item view. loadConfig
 * fetches the update record, stores its fields in ClienteSetup, downloads the logo and background
 * into the cache's theme folder, and writes up to six my-apps rows to AppDatabase.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.selreno.mlauncher.activity.MainActivity;
import com.selreno.mlauncher.activity.MainActivityHolder;
import com.selreno.mlauncher.items.ItemUpdate;
import com.selreno.mlauncher.meusapps.banco.AppDao;
import com.selreno.mlauncher.meusapps.banco.AppDatabase;
import com.selreno.mlauncher.meusapps.banco.AppInfo;
import com.selreno.mlauncher.response.config.RetrofitClient;

import java.io.File;
import java.util.List;

import app.core.ApiSettings;
import app.data.ApkDownloader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Action 2 loads the client setup at MainActivity's start, action 3 fetches the panel's config
 * (update, theme, banners, sports token, my-apps rows), actions 9 and 10 focus a list's first item.
 */
public final class HolderActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public HolderActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 2:
                MainActivity activity = ((MainActivityHolder) this.target).activity;
                MainActivity.startConfigLoad(activity, ApiSettings.getToken(activity));
                return;
            case 3:
                loadConfig((Context) this.target);
                return;
            // Codes 9 and 10 land here, as does any other unknown code, so target must then be a
            // ViewHolder.
            default:
                ((RecyclerView.ViewHolder) this.target).itemView.requestFocus();
        }
    }

    private static void loadConfig(Context context) {
        ItemUpdate update;
        try {
            update = RetrofitClient.getApiService(ApiSettings.baseUrl)
                    .getUpdate("Bearer " + ApiSettings.getToken(context)).execute().body();
        } catch (Exception e) {
            return;
        }
        // A reply with no body or no data is treated the same way.
        if (update == null || update.getData() == null) {
            return;
        }
        ItemUpdate.DataItem data = update.getData();
        SharedPreferences.Editor editor = context.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE).edit();
        editor.putString("versionUpdate", data.getVersionUpdate());
        editor.putString("appDownloadUrl", data.getUrlUpdate());
        editor.putString("theme", data.getTheme_app());
        editor.putString("imageUrls", data.getImageUrls());
        editor.putString("api_token_esportes", data.getApi_token_esportes());
        // apply writes in the background; the file and database steps below don't depend on it.
        editor.apply();
        File theme = new File(context.getCacheDir(), "theme");
        // The result of mkdirs is ignored. If the folder can't be made, saveFile's write fails and
        // the exception is swallowed.
        theme.mkdirs();
        OkHttpClient client = new OkHttpClient();
        // The logo and background are fetched one after the other on this thread.
        saveFile(client, data.getLogo(), new File(theme, "logo.png"));
        saveFile(client, data.getBack(), new File(theme, "background.jpg"));
        List<ItemUpdate.DataItem> apps = update.getApps();
        AppDao dao = AppDatabase.getInstance(context).appDao();
        // At most six apps are stored. Ids run from 1 to 6 in reply order, so the third app in the
        // list always gets id 3.
        for (int i = 0; apps != null && i < apps.size() && i < 6; i++) {
            ItemUpdate.DataItem item = apps.get(i);
            AppInfo app = new AppInfo();
            app.id = i + 1;
            app.name = item.getName_app();
            app.version = item.getVersion_app();
            app.url = item.getUrl_app();
            app.descricao = item.getDescricao_app();
            app.img = item.getImg_app();
            app.color = item.getColor();
            app.pacote = item.getPacote_app();
            // Rows beyond the reply's length are not touched here, so a shorter list leaves older
            // rows in the database.
            dao.insert(app);
        }
    }

    private static void saveFile(OkHttpClient client, String url, File file) {
        // A null or empty URL leaves any earlier cached file untouched.
        if (url == null || url.isEmpty()) {
            return;
        }
        // try-with-resources closes the response. An unsuccessful status skips the save, and any
        // exception is swallowed.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                ApkDownloader.save(response.body().byteStream(), file);
            }
        } catch (Exception ignored) {
        }
    }
}
