package app.download;

import android.os.Environment;
import android.widget.LinearLayout;

import com.selreno.mlauncher.activity.MainActivity;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.listener.DownloadListener;

public final class ApkDownloader {

    public final MainActivity activity;
    public final OkHttpClient client;

    public ApkDownloader(MainActivity activity) {
        this.activity = activity;
        this.client = new OkHttpClient();
        activity.getPackageName();
    }

    public final void download(String url, int retriesLeft, DownloadListener listener) {
        if (url == null || url.isEmpty()) {
            listener.onError(retriesLeft, "URL inválida.");
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            listener.onError(retriesLeft, "URL precisa começar com http:// ou https://");
            return;
        }
        if (retriesLeft <= 0) {
            listener.onError(0, "Nenhuma tentativa restante.");
            return;
        }

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        long usableSpace = file.getUsableSpace();
        if (!file.exists() || usableSpace <= 1) {
            listener.onError(retriesLeft, "Espaço insuficiente no dispositivo.");
            return;
        }
        // Any previous download is replaced
        File file2 = new File(this.activity.getFilesDir(), "MeuApp.apk");
        if (file2.exists()) {
            file2.delete();
        }
        Request request = new Request.Builder().url(url).build();
        this.client.newCall(request).enqueue(new ApkDownloadCallback(this, listener, retriesLeft, url, file2));
    }

    /**
     * Downloads the update APK with three tries, drawing the progress on the dialog layout.
     */
    public final void downloadAndInstallApk(MainActivity activity, String url, LinearLayout dialogLayout) {
        download(url, 3, new DownloadListener(activity, dialogLayout));
    }
}
