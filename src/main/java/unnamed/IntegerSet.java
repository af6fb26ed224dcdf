package unnamed;

import java.util.HashSet;

/**
 * A set of ids (e.g. the badge ads a station has already shown).
 */
public class IntegerSet<T> extends HashSet<T> {
    public IntegerSet() {
    }

    public IntegerSet(java.util.Collection<? extends T> items) {
        super(items);
    }
}
