/*
 * Starts an APK download over OkHttp into the app's files directory after checking the URL, the
 * try count and the Downloads directory. The request runs asynchronously, and ApkDownloadCallback
 * writes the file. On any error the callback calls download again with one try fewer, so this
 * method serves as both the first call and every retry.
 */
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
    }

    /**
     * Each check reports through listener.onError and returns without sending a request.
     */
    public final void download(String url, int retriesLeft, DownloadListener listener) {
        if (url == null || url.isEmpty()) {
            listener.onError(retriesLeft, "URL inválida.");
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            listener.onError(retriesLeft, "URL precisa começar com http:// ou https://");
            return;
        }
        // The count is checked after the URL, so a bad URL is reported with the current count; at
        // 0 or below the error carries 0, ending the chain.
        if (retriesLeft <= 0) {
            listener.onError(0, "Nenhuma tentativa restante.");
            return;
        }

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        long usableSpace = downloads.getUsableSpace();
        // Stops when the public Downloads directory is missing or reports at most one usable byte.
        if (!downloads.exists() || usableSpace <= 1) {
            listener.onError(retriesLeft, "Espaço insuficiente no dispositivo.");
            return;
        }
        // Any previous download is replaced
        File apk = new File(this.activity.getFilesDir(), "MeuApp.apk");
        if (apk.exists()) {
            apk.delete();
        }
        Request request = new Request.Builder().url(url).build();
        this.client.newCall(request).enqueue(new ApkDownloadCallback(this, listener, retriesLeft, url, apk));
    }

    /**
     * Downloads the update APK with three tries, drawing the progress on the dialog layout.
     */
    public final void downloadAndInstallApk(MainActivity activity, String url, LinearLayout dialogLayout) {
        download(url, 3, new DownloadListener(activity, dialogLayout));
    }
}
