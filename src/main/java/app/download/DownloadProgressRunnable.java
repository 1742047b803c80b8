/*
 * Runs on the main thread for each downloaded chunk, turning the byte counts into a progress value
 * for the listener's progress bar.
 */
package app.download;

import app.listener.DownloadListener;
import app.progress.ProgressBarUpdater;

public final class DownloadProgressRunnable implements Runnable {
    public final DownloadListener listener;
    public final long bytesRead;
    public final long totalBytes;

    public DownloadProgressRunnable(DownloadListener listener, long bytesRead, long totalBytes) {
        this.listener = listener;
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        // An unknown (-1) or zero length gives no progress.
        int progress = this.totalBytes > 0 ? (int) ((this.bytesRead * 100) / this.totalBytes) * 100 : 0;

        listener.activity.runOnUiThread(new ProgressBarUpdater(listener.progressBar, progress, 0));
    }
}
