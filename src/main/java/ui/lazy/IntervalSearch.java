/*
 * Finds which interval in a vector sorted by start index holds a given item index.
 */
package ui.lazy;

public final class IntervalSearch {
    public static final int findIndex(e2.f_2 vector, int index) {
        return binarySearchIndex(vector, index);
    }

    // Binary search over intervals ordered by start index; returns the position of the interval containing index.
    private static final <T> int binarySearchIndex(e2.f_2<IntervalList.Interval<T>> vector, int index) {
        int min = 0;
        int max = vector.m() - 1;
        // Example with starts 0, 5 and 9 and index 7: median 1 has start 5, which is below 7, so
        // min becomes 2; start 9 is above 7, so 1 is returned.
        while (min < max) {
            int median = ((max - min) / 2) + min;
            int startIndex = ((IntervalList.Interval) vector.l()[median]).getStartIndex();
            if (startIndex == index) {
                return median;
            }
            if (startIndex < index) {
                min = median + 1;
                // Looking at the next interval's start ends the search early when index falls
                // between the median's start and the next start.
                if (index < ((IntervalList.Interval) vector.l()[min]).getStartIndex()) {
                    return median;
                }
            } else {
                max = median - 1;
            }
        }
        return min;
    }
}
