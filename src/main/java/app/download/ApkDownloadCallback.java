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
        e.getMessage();
        String message = "Falha de conexão: " + e.getMessage();

        DownloadListener downloadListener = this.listener;
        int retriesLeft = this.retriesLeft;
        downloadListener.onError(retriesLeft, message);

        // Retry with one attempt fewer
        String url = this.url;
        this.downloader.download(url, retriesLeft - 1, downloadListener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        response.code();

        boolean isSuccessful = response.isSuccessful();
        File file = this.file;
        ApkDownloader apkDownloader = this.downloader;
        String url = this.url;
        int retriesLeft = this.retriesLeft;
        DownloadListener downloadListener = this.listener;

        if (!isSuccessful) {
            response.code();

            String message = "Erro HTTP: " + response.code();
            response.close();
            downloadListener.onError(retriesLeft, message);

            apkDownloader.download(url, retriesLeft - 1, downloadListener);
            return;
        }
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

                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new DownloadProgressRunnable(downloadListener, totalRead, contentLength));
            }
            file.getAbsolutePath();

            new Handler(Looper.getMainLooper()).post(new DownloadFinishedRunnable(8, downloadListener, file));
        } catch (Exception e) {
            e.getMessage();
            String message = "Erro ao salvar arquivo: " + e.getMessage();

            downloadListener.onError(retriesLeft, message);

            apkDownloader.download(url, retriesLeft - 1, downloadListener);
        }
    }

}
