/*
 * Carries the measurements of one detected driving event, filled through setters and read back
 * through getters, with Gson annotations giving each property's JSON key. Every setter stores its
 * argument as given, without checks or conversions, so units and ranges are whatever the caller
 * supplies. The trip id and the two sensor readings are transient, so Gson with its default
 * settings leaves them out of the JSON even though the trip id names a key; toString still prints
 * them for logging.
 */
package com.selrator.drivingenginekernel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Contains information collected for a driving event.
 */
public class EventInfo2 {

    /**
     * Stores the trip for the event.
     */
    @SerializedName("tripId")
    protected transient String tripId = "";

    /**
     * Stores the sensor reading at the start of the event.
     */
    protected transient double sensorStartReading;

    /**
     * Stores the sensor reading at the end of the event.
     */
    protected transient double sensorEndReading;

    /**
     * Start and end times are kept as preformatted strings and never parsed here; the empty-string
     * default means an unset time is written as "" rather than dropped, since Gson by default
     * omits only null fields.
     */
    @SerializedName("eventStart_TS")
    protected String eventStartTime = "";

    @SerializedName("eventEnd_TS")
    protected String eventEndTime = "";

    /**
     * Locations are opaque strings too; nothing here splits them into coordinates, so their format
     * is fixed by whoever calls the setter.
     */
    @SerializedName("eventStartLocation")
    protected String eventStartLocation = "";

    @SerializedName("eventEndLocation")
    protected String eventEndLocation = "";

    /**
     * The calculated distance for the event in miles.
     */
    @SerializedName("eventMilesDriven")
    protected double milesDriven;

    /**
     * No unit conversion happens for duration, unlike TripInfo2.setIdleTime; the stored value is
     * exactly the one passed to setEventDuration.
     */
    @SerializedName("eventDuration")
    protected double eventDuration;

    /**
     * denotes the speed at which the event occurrence was detected.
     */
    @SerializedName("eventSampleSpeed")
    protected float sampleSpeed;

    /**
     * stores the speed change between the event.
     */
    @SerializedName("eventSpeedChange")
    protected double speedChange;

    /**
     * The sensor used to detect the event.
     */
    @SerializedName("eventSensorDetectionMthd")
    protected int sensorType;

    /**
     * The type of event detected.
     */
    @SerializedName("eventType")
    protected int eventType;

    /**
     * Denotes the predicted confidence for the event, -1 when not set.
     */
    @SerializedName("eventConfidence")
    protected float eventConfidence = -1;

    /**
     * Signal strength has no default beyond Java's 0, so an event that never had it set reports 0.
     */
    @SerializedName("eventGPSSignalStrength")
    protected int gpsStrength;

    public float getEventConfidence() {
        return eventConfidence;
    }

    public void setEventDuration(double eventDuration)
    {
        this.eventDuration = eventDuration;
    }

    /**
     * Any float is accepted, including -1, which makes the event read as if confidence was never
     * set.
     */
    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventEndLocation(String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    public double getEventDuration() {
        return eventDuration;
    }

    public void setMilesDriven(double milesDriven)
    {
        this.milesDriven =  milesDriven;
    }

    public void setSampleSpeed(float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    public void setGpsStrength(int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventEndLocation() {
        return eventEndLocation;
    }

    public void setSensorEndReading(double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setEventStartLocation(String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    /**
     * Sensor readings live only in memory; being transient, they appear in this object and in
     * toString but come back as 0.0 after a default Gson round trip.
     */
    public void setSensorStartReading(double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getEventStartLocation() {
        return eventStartLocation;
    }

    public void setSpeedChange(double speedChange) {
        this.speedChange = speedChange;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getEventStartTime()
    {
        return eventStartTime;
    }

    public int getEventType() {
        return eventType;
    }

    public int getGpsStrength() {
        return gpsStrength;
    }

    public double getMilesDriven() {
        return milesDriven;
    }

    public float getSampleSpeed() {
        return sampleSpeed;
    }

    public double getSensorEndReading() {
        return sensorEndReading;
    }

    public double getSensorStartReading() {
        return sensorStartReading;
    }

    public int getSensorType() {
        return sensorType;
    }

    public double getSpeedChange() {
        return speedChange;
    }

    public String getTripId() {
        return tripId;
    }

    /**
     * Produces a one-line debug string labelled DEKEventInfo; it reads the fields directly, so a
     * null passed to a string setter prints as the word null instead of failing.
     */
    @Override
    public String toString() {
        return "DEKEventInfo{" +
                "sensorStartReading=" + sensorStartReading +
                ", sensorEndReading=" + sensorEndReading +
                ", tripID='" + tripId + '\'' +
                ", gpsStrength=" + gpsStrength +
                ", sensorType=" + sensorType +
                ", sampleSpeed=" + sampleSpeed +
                ", speedChange=" + speedChange +
                ", milesDriven=" + milesDriven +
                ", eventStartTime='" + eventStartTime + '\'' +
                ", eventEndTime='" + eventEndTime + '\'' +
                ", eventStartLocation='" + eventStartLocation + '\'' +
                ", eventEndLocation='" + eventEndLocation + '\'' +
                ", eventDuration="+eventDuration +
                ", eventType=" + eventType +
                ", eventConfidence=" + eventConfidence +
                '}';
    }
}
