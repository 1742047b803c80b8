/*
 * Drives a settle animation frame by frame. Each run asks the drag helper read from the behavior
 * to advance, and reposts this runnable on the view's next animation frame while settling
 * continues.
 */
package app.motion;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SettleDismissRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;
    public final boolean dismiss;

    public SettleDismissRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void run() {
        SwipeDismissBehavior behavior = this.behavior;
        ViewDragHelper viewDragHelper = behavior.a;
        // Keep posting until the drag helper has finished settling the view
        if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
            // Reposting the same instance keeps the dismiss flag. The loop ends once
            // continueSettling returns false or the helper is null.
            ViewCompat.postOnAnimation(view, this);
        } else {
            if (dismiss) {
                behavior.getClass();
            }
        }
    }
}
