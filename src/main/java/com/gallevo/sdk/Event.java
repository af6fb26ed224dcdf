package com.gallevo.sdk;

/** An event of a drive: what happened (hard brake, speeding, phone use, ...), how bad, where and when it started and ended. */
public class Event {
    public final String eventType;
    public final String severity;
    public final LocationPoint startLocation;
    public final LocationPoint endLocation;
    public final long startTimestampMillis;
    public final long endTimestampMillis;

    public Event(String eventType, String severity, LocationPoint startLocation, LocationPoint endLocation,
            long startTimestampMillis, long endTimestampMillis) {
        this.eventType = eventType;
        this.severity = severity;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.startTimestampMillis = startTimestampMillis;
        this.endTimestampMillis = endTimestampMillis;
    }
}
