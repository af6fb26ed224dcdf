/*
 * Gson exclusion strategy that drops every field whose name exactly matches one of the disabled
 * sensor names given to the constructor. It never skips whole classes.
 */
package com.mirefen.roottriptracking.storage;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.List;

public class DisabledSensorExclusionStrategy implements ExclusionStrategy {
    private List<String> disabledSensors;

    public DisabledSensorExclusionStrategy(List<String> disabledSensors) {
        this.disabledSensors = disabledSensors;
    }

    /**
     * Whether to exclude the field.
     *
     * @param f Field Attributes
     * @return Whether field should be excluded
     */
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // The match is a linear scan with exact, case-sensitive equality. A listed name is skipped
        // whatever class declares the field.
        for (String sensorName : disabledSensors) {
            if (f.getName().equals(sensorName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }
}
