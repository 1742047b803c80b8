/*
 * Matches empty strings; the selection list uses it to drop blanks left by splitting the stored
 * package list.
 */
package app.ui2;

import java.util.function.Predicate;

public final class EmptyStringPredicate implements Predicate<String> {

    @Override
    public boolean test(String str) {
        return str.isEmpty();
    }
}
