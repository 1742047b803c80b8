/*
 * Sorts sizes by a strategy's score against one fixed target, highest first, so the best candidate
 * ends up first in a sorted list.
 */
package app.focus;

import java.util.Comparator;

import app.geometry.Size;

/**
 * Orders {@link Size}s from the highest to the lowest score given by a strategy against a target size.
 */
public final class FocusScoreComparator implements Comparator<Size> {
    public final Size origin;
    public final FocusStrategy focusStrategy;

    /**
     * Creates a new comparator.
     *
     * @param focusStrategy the strategy used for scoring the sizes.
     * @param origin        the target size the sizes are scored against.
     */
    public FocusScoreComparator(FocusStrategy focusStrategy, Size origin) {
        this.focusStrategy = focusStrategy;
        this.origin = origin;
    }

    @Override
    public int compare(Size a, Size b) {
        // The arguments are swapped (b scored before a) to reverse Float.compare's ascending
        // order, and equal scores compare as 0.
        return Float.compare(focusStrategy.score(b, origin), focusStrategy.score(a, origin));
    }
}
