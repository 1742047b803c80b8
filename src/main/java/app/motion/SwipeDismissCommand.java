/*
 * Performs an accessibility dismiss. When behavior.a(view) returns true it slides the view one
 * full width sideways, makes it transparent and returns true. Otherwise it returns false and
 * leaves the view untouched.
 */
package app.motion;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Accessibility dismiss command for a view with a SwipeDismissBehavior.
 * Moves view out of parent bounds and zeroes the alpha.
 */
public final class SwipeDismissCommand implements AccessibilityViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissCommand(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        boolean canSwipe = behavior.a(view);

        if (canSwipe) {
            boolean rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int direction = behavior.d;

            // Move to the left for direction 0 in RTL or direction 1 in LTR, else to the right
            boolean swipeToStart = direction == 0 && rtl || direction == 1 && !rtl;
            // For example, direction 0 in a left-to-right layout moves a 720-pixel-wide view 720
            // pixels to the right, fully past its original bounds.
            ViewCompat.offsetLeftAndRight(view, swipeToStart ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0f);
            return true;
        }

        return false;
    }
}
