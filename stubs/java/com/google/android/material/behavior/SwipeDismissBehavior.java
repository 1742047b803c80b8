// A small stand-in for Material Components' SwipeDismissBehavior, with only the members this app calls (a, d, a(View)).
package com.google.android.material.behavior;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Unlike Material's, extends nothing and handles no touch or drag.
 */
public class SwipeDismissBehavior {
    /** The drag helper that moves the view, null before one is made. */
    public ViewDragHelper a;
    /** Swipe direction: 0 start to end, 1 end to start, 2 any. */
    public int d = 2;

    /** Whether view can be swiped away: only a visible one can. */
    public boolean a(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
