/*
 * Holds the data for one event as a mutable bean that Gson converts to and from JSON, with each
 * @SerializedName fixing the JSON key apart from the Java field name. The trip ID and the two
 * sensor readings are transient, so Gson skips them and they live only on the in-memory object.
 * Public fields and the getters and setters reach the same state, and clone gives an independent
 * copy of every value.
 */
package com.selrator.coreEngine.beans;

import com.google.gson.annotations.SerializedName;

public class DEMEventInfo implements Cloneable {
    @SerializedName("eventType")
    public int eventType;
    /**
     * The JSON key "eventSensorDetectionMthd" lands in sensorType, so renaming the field keeps the
     * wire format but editing the annotation changes it.
     */
    @SerializedName("eventSensorDetectionMthd")
    public int sensorType;
    /**
     * The Strings start as "" rather than null, so Gson's default output still writes these keys
     * on an instance where they were never set.
     */
    @SerializedName("eventStart_TS")
    public String eventStartTime = "";
    @SerializedName("eventEnd_TS")
    public String eventEndTime = "";
    @SerializedName("eventDuration")
    public double eventDuration;
    @SerializedName("eventMilesDriven")
    public double milesDriven;
    @SerializedName("eventSpeedChange")
    public double speedChange;
    @SerializedName("eventSampleSpeed")
    public float sampleSpeed;
    @SerializedName("eventGPSSignalStrength")
    public int gpsStrength;
    @SerializedName("eventStartLocation")
    public String eventStartLocation = "";
    @SerializedName("eventEndLocation")
    public String eventEndLocation = "";
    /**
     * Starts at -1 instead of the float default 0, so an instance whose confidence was never set
     * serializes as -1.
     */
    @SerializedName("eventConfidence")
    public float eventConfidence = -1;

    /**
     * Gson ignores transient fields both ways, and it builds objects through the implicit no-arg
     * constructor, so after fromJson these keep "" and 0.0.
     */
    public transient String tripID = "";
    public transient double sensorStartReading;
    public transient double sensorEndReading;

    /**
     * Object.clone copies each field, and every field is a primitive or an immutable String, so
     * setters on the copy never affect the original; Cloneable means the declared exception is not
     * thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getEventConfidence() {
        return eventConfidence;
    }

    public double getEventDuration() {
        return eventDuration;
    }

    public String getEventEndLocation() {
        return eventEndLocation;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public String getEventStartLocation() {
        return eventStartLocation;
    }

    public String getEventStartTime() {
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

    public String getTripID() {
        return tripID;
    }

    public void setEventConfidence(final float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public void setEventDuration(final double eventDuration) {
        this.eventDuration = eventDuration;
    }

    /**
     * Setters store values without checks, so passing null replaces the "" default and Gson then
     * leaves that key out.
     */
    public void setEventEndLocation(final String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    public void setEventEndTime(final String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setEventStartLocation(final String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    public void setEventStartTime(final String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setEventType(final int eventType) {
        this.eventType = eventType;
    }

    public void setGpsStrength(final int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public void setMilesDriven(final double milesDriven) {
        this.milesDriven = milesDriven;
    }

    public void setSampleSpeed(final float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    public void setSensorEndReading(final double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    public void setSensorStartReading(final double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    public void setSensorType(final int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSpeedChange(final double speedChange) {
        this.speedChange = speedChange;
    }

    public void setTripID(final String tripID) {
        this.tripID = tripID;
    }
}
