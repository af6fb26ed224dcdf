package com.solbetor.mobile.common.utils;

/**
 * Text checks (written by the data part, which was blocked on it; the shared part owns it).
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, empty and blank (whitespace-only) text. */
    public static boolean isNullOrLongEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
