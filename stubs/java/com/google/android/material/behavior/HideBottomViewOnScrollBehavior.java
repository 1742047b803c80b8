// A small stand-in for Material Components' HideBottomViewOnScrollBehavior, with only the member this app calls (h).
package com.google.android.material.behavior;

import android.view.ViewPropertyAnimator;

/**
 * Unlike Material's, this extends nothing and never animates.
 */
public class HideBottomViewOnScrollBehavior {
    /** The animator now sliding the view in or out, null when none runs. */
    public ViewPropertyAnimator h;
}
