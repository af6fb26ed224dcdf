package com.solbetor.mobile.common.utils;

import java.util.Collection;

/**
 * Collection checks (written by the data part, which was blocked on it; the shared part owns it).
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }
}
