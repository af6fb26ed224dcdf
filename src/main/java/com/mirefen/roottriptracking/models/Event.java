/*
 * Abstract base for timestamped readings that carry two times, the second serialized as
 * sensor_timestamp. Two events are equal only when they have the exact same runtime class and both
 * timestamps match.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public abstract class Event {

    private final long timestamp;

    @SerializedName("sensor_timestamp")
    private final long sensorTimestamp;

    public Event(long timestamp, long sensorTimestamp) {
        this.timestamp = timestamp;
        this.sensorTimestamp = sensorTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means instances of two different
        // subclasses are never equal, even with identical timestamps.
        if (null == o || getClass() != o.getClass()) return false;
        Event event = (Event) o;
        return timestamp == event.timestamp && sensorTimestamp == event.sensorTimestamp;
    }

    public long getSensorTimestamp() {
        return sensorTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, sensorTimestamp);
    }
}
