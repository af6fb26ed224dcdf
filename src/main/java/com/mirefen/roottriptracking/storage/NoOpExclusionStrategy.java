/*
 * Gson exclusion strategy that excludes nothing: every class and field is kept, as if no strategy
 * were set.
 */
package com.mirefen.roottriptracking.storage;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class NoOpExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }
}
