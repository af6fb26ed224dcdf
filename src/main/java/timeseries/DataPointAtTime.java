/*
 * A mutable pair of a long timestamp and a float value, with value-based equality, hashing and
 * text form. Both fields can be changed after construction through the setters.
 */
package timeseries;

import org.jetbrains.annotations.NotNull;

public final class DataPointAtTime {
    private long time;
    private float dataPoint;

    public DataPointAtTime(long time, float dataPoint) {
        this.time = time;
        this.dataPoint = dataPoint;
    }

    public final float getDataPoint() {
        return dataPoint;
    }

    public final long getTime() {
        return time;
    }

    /**
     * Changing a field changes equals and hashCode, so the object should not be mutated while it
     * sits in a hashed set or is used as a map key.
     */
    public final void setDataPoint(float dataPoint) {
        this.dataPoint = dataPoint;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DataPointAtTime)) return false;

        final DataPointAtTime that = (DataPointAtTime) other;
        if (time != that.time) return false;
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, unlike the == operator.
        if (Float.compare(dataPoint, that.dataPoint) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the time hash and the value hash with a factor of 31. For example, time 5 and
        // value 0.0f give 5 * 31 + 0 = 155. This stays consistent with equals, because
        // Float.hashCode agrees with Float.compare equality.
        int result = Long.hashCode(time);
        result = result * 31 + Float.hashCode(dataPoint);
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "DataPointAtTime(time=" + time + ", dataPoint=" + dataPoint + ")";
    }
}
