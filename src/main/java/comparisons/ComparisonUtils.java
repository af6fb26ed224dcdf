package comparisons;

/** Compares ints the way Kotlin's compareValues does for sortedBy. */
public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }
}
