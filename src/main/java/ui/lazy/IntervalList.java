/*
 * Declares a list of intervals, each a run of consecutive item indices tagged with one value, with
 * access by position, a size and iteration over a range.
 */
package ui.lazy;

import ob0.l_2;

import cb0.k0_2;

import org.jetbrains.annotations.NotNull;

public interface IntervalList<T> {
    void forEach(int fromIndex, int toIndex, @NotNull l_2<? super Interval<? extends T>, k0_2> block);

    @NotNull
    Interval<T> get(int index);

    int getSize();

    /**
     * One run of items that starts at startIndex and has size items.
     */
    public static final class Interval<T> {
        private final int startIndex;
        private final int size;
        private final T value;

        /**
         * The fields are set before the checks below, but a failed check throws, so the caller
         * never gets an invalid Interval.
         */
        public Interval(int startIndex, int size, T value) {
            this.startIndex = startIndex;
            this.size = size;
            this.value = value;
            // startIndex must be at least 0 and size at least 1, so an interval covers startIndex
            // through startIndex + size - 1. For example, start 4 with size 3 covers 4, 5 and 6.
            if (!(startIndex >= 0)) {
                throw new IllegalArgumentException(("startIndex should be >= 0, but was " + startIndex).toString());
            }
            if (!(size > 0)) {
                throw new IllegalArgumentException(("size should be >0, but was " + size).toString());
            }
        }

        public final int getSize() {
            return this.size;
        }

        public final int getStartIndex() {
            return this.startIndex;
        }

        public final T getValue() {
            return this.value;
        }
    }
}
