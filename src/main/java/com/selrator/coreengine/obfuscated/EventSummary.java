/*
 * Holds one trip event's figures, filled in one setter at a time. The class has setters only, no
 * getters, and any field left unset keeps Java's default: 0 for the numbers, false for none, and
 * null for the text fields. Times, locations and sensor readings each come as a start and end
 * pair.
 */
package com.selrator.coreengine.obfuscated;

/** A trip event as the engine files it with the trip's summary (sample speed and readings as text). */
public class EventSummary {
    private double duration;
    private float confidence;
    private int eventType;
    private String sampleSpeed;
    private long startTimestamp;
    private long endTimestamp;
    /**
     * The locations are kept as text, like the sample speed and sensor readings, so this class
     * does no parsing or formatting of them.
     */
    private String startLocation;
    private String endLocation;
    private double speedChange;
    private double milesDriven;
    private String sensorStartReading;
    private String sensorEndReading;
    /**
     * The trip and event ids are both strings: the first ties the event to its trip's summary, and
     * the second names the event itself.
     */
    private String tripId;
    private String eventId;

    public void setDuration(double duration) { this.duration = duration; }

    public void setConfidence(float confidence) { this.confidence = confidence; }

    public void setEventType(int eventType) { this.eventType = eventType; }

    public void setSampleSpeed(String sampleSpeed) { this.sampleSpeed = sampleSpeed; }

    public void setStartTimestamp(long startTimestamp) { this.startTimestamp = startTimestamp; }

    public void setEndTimestamp(long endTimestamp) { this.endTimestamp = endTimestamp; }

    public void setStartLocation(String startLocation) { this.startLocation = startLocation; }

    public void setEndLocation(String endLocation) { this.endLocation = endLocation; }

    public void setSpeedChange(double speedChange) { this.speedChange = speedChange; }

    public void setMilesDriven(double milesDriven) { this.milesDriven = milesDriven; }

    public void setSensorStartReading(String sensorStartReading) { this.sensorStartReading = sensorStartReading; }

    public void setSensorEndReading(String sensorEndReading) { this.sensorEndReading = sensorEndReading; }

    public void setTripId(String tripId) { this.tripId = tripId; }

    public void setEventId(String eventId) { this.eventId = eventId; }
}
