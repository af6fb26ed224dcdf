package com.mirefen.roottriptracking.storage;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * A {@link ExclusionStrategy} for preventing GPS Coordinates, latitude and longitude,
 * from being written with GSON
 */
public final class NoGpsCoordinateExclusionStrategy implements ExclusionStrategy {
    /**
     *
     * @param field field to be compared
     * @return true if the field should be excluded from serialization (it should not be written)
     */
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Matches by name only, so any field called latitude or longitude is dropped, whatever
        // class declares it.
        return field.getName().equals("latitude") || field.getName().equals("longitude");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
