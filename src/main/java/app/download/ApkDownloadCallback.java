/*
 * Handles the OkHttp result of one download attempt. A network failure, an HTTP error status or an
 * error while writing the file is reported to the listener with this attempt's count, and then the
 * downloader is called again with one try fewer. A good response is streamed into the target file,
 * with progress and completion posted to the main thread. ApkDownloader ends the retry chain once
 * the count reaches zero.
 */
package app.download;

import app.listener.DownloadListener;
import app.tasks.DownloadFinishedRunnable;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ApkDownloadCallback implements Callback {

    public final ApkDownloader downloader;
    public final DownloadListener listener;
    /**
     * Tries left, including this one; with 3, attempts run with 3, 2 and 1 before download stops
     * at 0.
     */
    public final int retriesLeft;
    public final String url;

    public final File file;

    public ApkDownloadCallback(ApkDownloader downloader, DownloadListener listener, int retriesLeft, String url, File file) {
        this.downloader = downloader;
        this.listener = listener;
        this.retriesLeft = retriesLeft;
        this.url = url;
        this.file = file;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        String message = "Falha de conexão: " + e.getMessage();

        listener.onError(retriesLeft, message);

        // Retry with one attempt fewer
        this.downloader.download(url, retriesLeft - 1, listener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            String message = "Erro HTTP: " + response.code();
            // The unread body is closed before the retry starts.
            response.close();
            listener.onError(retriesLeft, message);

            downloader.download(url, retriesLeft - 1, listener);
            return;
        }
        // This is -1 when the server sends no length, and DownloadProgressRunnable then reports 0.
        long contentLength = response.body().contentLength();
        try (InputStream byteStream = response.body().byteStream();
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            long totalRead = 0;
            while (true) {
                int read = byteStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                totalRead += read;

                // A progress runnable carrying the running total is posted after each chunk; with
                // full 4096-byte reads, a 10000-byte body posts 4096, 8192 and 10000.
                new Handler(Looper.getMainLooper()).post(new DownloadProgressRunnable(listener, totalRead, contentLength));
            }

            // Completion is posted only after end of stream; both streams are closed by
            // try-with-resources.
            new Handler(Looper.getMainLooper()).post(new DownloadFinishedRunnable(8, listener, file));
        } catch (Exception e) {
            String message = "Erro ao salvar arquivo: " + e.getMessage();

            listener.onError(retriesLeft, message);

            downloader.download(url, retriesLeft - 1, listener);
        }
    }

}
