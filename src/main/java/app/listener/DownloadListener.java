/*
 * Receives download events from the worker thread. Errors become long toasts on the UI thread, and
 * a finished file goes straight to ApkDownloader.installApk.
 */
package app.listener;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.selreno.mlauncher.activity.MainActivity;

import java.io.File;

import app.data.ApkDownloader;

/**
 * Follows the update download of MainActivity's dialog: errors are shown, the progress is drawn
 * on progressBar's background and the saved APK is handed to the installer.
 */
public class DownloadListener {
    public final MainActivity activity;
    public final LinearLayout progressBar;

    public DownloadListener(MainActivity activity, LinearLayout progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Called from the download thread.
     */
    public void onError(int retriesLeft, String message) {
        // Example: message "Erro" with 2 tries left becomes "Erro (tentativas restantes: 2)". At 0
        // tries left the message shows alone.
        String text = retriesLeft > 0 ? message + " (tentativas restantes: " + retriesLeft + ")" : message;
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }

    public void onDownloadComplete(File file) {
        // Does not post to the UI thread itself; DownloadFinishedRunnable action 8 calls it.
        ApkDownloader.installApk(activity, file);
    }
}
