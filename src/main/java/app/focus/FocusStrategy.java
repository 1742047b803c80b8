/*
 * Abstract base for strategies; both methods take the candidate size first and the target size
 * second.
 */
package app.focus;

import android.graphics.Rect;

import app.geometry.Size;

/** Scores a candidate size against a target size and computes where it is placed in the target. */
public abstract class FocusStrategy {

    public abstract float score(Size rect, Size target);

    public abstract Rect bounds(Size rect, Size target);
}
