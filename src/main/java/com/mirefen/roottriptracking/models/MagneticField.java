/*
 * A three-axis reading that also carries an integer accuracy. It is equal to another reading only
 * if the accuracies match and the parent-class comparison also succeeds.
 */
package com.mirefen.roottriptracking.models;

public class MagneticField extends ThreeDimensionalEvent {

    private final int accuracy;

    public MagneticField(
            float x,
            float y,
            float z,
            int accuracy,
            long timestamp,
            long sensorTimestamp
    ) {
        super(x, y, z, timestamp, sensorTimestamp);
        this.accuracy = accuracy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MagneticField)) {
            return false;
        }

        final MagneticField that = (MagneticField) o;
        // The cheaper accuracy check runs first. The parent comparison only runs when the
        // accuracies agree.
        return this.accuracy == that.accuracy && super.equals(o);
    }

}
