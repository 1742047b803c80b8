/*
 * Fetches a URL with OkHttp's asynchronous call and streams the body into download.apk in the
 * app's files directory. On the main thread it then dismisses the dialog and sends an install
 * intent through FileProvider. Every failure path goes through falha, which shows a toast and
 * either calls download again with one try fewer or dismisses the dialog. Callbacks run on
 * OkHttp's threads, so each UI step is posted to the main handler.
 */
package app.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an APK for the store and InfoApp while their dialog shows, then starts its install.
 * A failed try is shown and retried until no try is left.
 */
public final class ApkDownloader {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * retries counts total attempts. With 3, a run of failures gives three requests and three
     * toasts before the dialog is dismissed; 1 or less allows no retry.
     */
    public void download(Context context, String url, AlertDialog dialog, int retries) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL passes 0 tries left, so it is reported once and never retried.
            falha(context, url, dialog, 0, "URL inválida: " + url);
            return;
        }
        // Every download writes the same file name, so a new download replaces the previous APK.
        File file = new File(context.getFilesDir(), "download.apk");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                falha(context, url, dialog, retries, "Falha de conexão: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The response is closed before reporting, since its body is never read on
                    // this path.
                    response.close();
                    falha(context, url, dialog, retries, "Erro HTTP: " + response.code());
                    return;
                }
                try {
                    // save closes the body stream whether or not the write succeeds.
                    save(response.body().byteStream(), file);
                } catch (IOException e) {
                    falha(context, url, dialog, retries, "Erro ao salvar arquivo: " + e.getMessage());
                    return;
                }
                main.post(() -> {
                    dialog.dismiss();
                    installApk(context, file);
                });
            }
        });
    }

    private void falha(Context context, String url, AlertDialog dialog, int retries, String message) {
        main.post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        // The retry starts at once from the failing callback's thread, with no delay between
        // tries.
        if (retries > 1) {
            download(context, url, dialog, retries - 1);
        } else {
            main.post(dialog::dismiss);
        }
    }

    /**
     * Writes a downloaded body to file.
     */
    public static void save(InputStream body, File file) throws IOException {
        try (InputStream in = body; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; each round writes only the bytes actually read.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Hands a saved APK to the package installer through the app's FileProvider.
     */
    public static void installApk(Context context, File apk) {
        // The authority must match the FileProvider declared for this package as
        // packageName.fileprovider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI. NEW_TASK is needed because
        // context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
