/*
 * Runnable, posted to the UI thread, that sets the level of the layout's background drawable.
 * Other modes and a missing background do nothing.
 */
package app.progress;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * Mode 0 shows a progress from 0 to 10000 as the level of the layout's background.
 */
public final class ProgressBarUpdater implements Runnable {
    public final LinearLayout layout;
    public final int progress;
    public final int mode;

    public ProgressBarUpdater(LinearLayout layout, int progress, int mode) {
        this.layout = layout;
        this.progress = progress;
        this.mode = mode;
    }

    @Override
    public void run() {
        Drawable background = layout.getBackground();
        if (mode == 0 && background != null) {
            // Drawable levels run from 0 to 10000, so half done is 5000.
            background.setLevel(progress);
        }
    }
}
