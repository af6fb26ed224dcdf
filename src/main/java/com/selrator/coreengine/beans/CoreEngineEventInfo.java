package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.JsonParser;
import com.selrator.coreengine.obfuscated.Logger;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Provides all the information of any detected event ( Hard breaking/Hard Acceleration)
 */
public class CoreEngineEventInfo implements Cloneable {

    @SerializedName("eventType")
    private int eventType;

    @JsonParser.DateFormat
    private Date startDateTime;

    @JsonParser.DateFormat
    private Date endDateTime;

    @SerializedName("eventGPSSignalStrength")
    private int gpsStrength;

    @SerializedName("eventSampleSpeed")
    private float sampleSpeed;

    @SerializedName("eventSensorDetectionMthd")
    private int sensorType;

    @SerializedName("eventMilesDriven")
    private double milesDriven;

    @SerializedName("eventSpeedChange")
    private double speedChange;

    @SerializedName("eventDuration")
    private double eventDuration;

    /**
     * transient means Gson and Java serialization both skip this field and the two sensor
     * readings. All three are lost in a JSON round trip.
     */
    private transient String tripID = "";

    private transient double sensorStartReading;

    private transient double sensorEndReading;

    /**
     * Kept alongside startDateTime and endDateTime; nothing in this class keeps the string and
     * Date forms in sync.
     */
    @Deprecated
    @SerializedName("eventStart_TS")
    private String eventStartTime = "";

    @Deprecated
    @SerializedName("eventEnd_TS")
    private String eventEndTime = "";

    /**
     * These empty-string defaults survive deserialization when a key is absent, because the
     * implicit no-arg constructor runs.
     */
    @SerializedName("eventStartLocation")
    private String eventStartLocation = "";

    @SerializedName("eventEndLocation")
    private String eventEndLocation = "";

    /**
     * -1 marks confidence as unavailable until JSON or the setter supplies a value.
     */
    @SerializedName("eventConfidence")
    private float eventConfidence = -1.0f;

    @SerializedName("eventId")
    private String eventId = "";

    /**
     * Helper method to construct startLocation latitude from eventStartLocation String
     *
     * @return Double value of the latitude portion of the startLocation
     */
    public Double getEventStartLocationLatitude() {
        // Any failure returns 0.0, which cannot be told apart from a real latitude of zero.
        Double destination = 0.0;
        try {
            // Example: "41.88,-87.63" gives 41.88. A null, empty or non-numeric first part throws,
            // is logged, and leaves 0.0.
            destination = Double.valueOf(eventStartLocation.split(",")[0]);
        } catch (Exception e) {
            Logger.log("CEEI", "getEventStartLocationLatitude", "Exception: " + e.getLocalizedMessage());
        }
        return destination;
    }

    /**
     * Helper method to construct startLocation longitude from eventStartLocation String
     *
     * @return Double value of the longitude portion of the eventStartLocation
     */
    public Double getEventStartLocationLongitude() {
        Double destination = 0.0;
        try {
            // Index 1 needs a comma: "41.88" alone throws ArrayIndexOutOfBoundsException, which is
            // caught below. Double.valueOf ignores surrounding spaces, so "41.88, -87.63" gives
            // -87.63.
            destination = Double.valueOf(eventStartLocation.split(",")[1]);
        } catch (Exception e) {
            Logger.log("CEEI", "getEventStartLocationLongitude", "Exception: " + e.getLocalizedMessage());
        }
        return destination;
    }

    /**
     * Latitude/Longitude of the detected event start location.
     *
     * @return String value of the eventStartLocation

     */
    public String getEventStartLocation() {
        return eventStartLocation;
    }

    /**
     * Latitude/Longitude of the detected event end location.
     *
     * @return String value of the eventEndLocation
     */
    public String getEventEndLocation() {
        return eventEndLocation;
    }

    /**
     *
     * @return float eventConfidence if available else -1
     */
    public float getEventConfidence() {
        return eventConfidence;
    }

    /**
     * get Id for any detected event
     * @return String value of eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     *
     * @return time when event started
     */
    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     *
     * @return time when event ended
     */
    public Date getEndDateTime() {
        return endDateTime;
    }

    /**
     *
     * @return string representation of event time
     */

     @Deprecated
     public String getEventStartTime() {
        return eventStartTime;
    }


    /**
     *
     * @return string representation of event end time
     */
    @Deprecated
    public String getEventEndTime() {
        return eventEndTime;
    }

    /**
     *
     * @return GPS signal strength based on SDK definition
     * gps: HIGH = 3, LOW = 2, NULL = 0
     * network: HIGH = 5, MEDIUM = 4, LOW = 3, NULL = 0
     * GPS and network:HIGH = 8, MEDIUM = 7, LOW = 5
     */

    public int getGpsStrength() {
        return gpsStrength;
    }

    /**
     *
     * @return overall miles driven for the particular trip
     */
    public double getMilesDriven() {
        return milesDriven;
    }

    /**
     *
     * @return detected event type
     */

    public int getEventType() {
        return eventType;
    }

    /**
     *
     * @return sampled speed captured at the event time
     */

    public float getSampleSpeed() {
        return sampleSpeed;
    }

    /**
     *
     * @return speed change describe the difference between start and end speed
     * of the detected accelerometer event
     */
    public double getSpeedChange() {
        return speedChange;
    }

    /**
     *
     * @return duration of the detected events
     */
    public double getEventDuration() {
        return eventDuration;
    }

    /**
     *
     * @return sensor reading captured while event start
     * This parameter doesn't have any significance from API implementation perspective
     */

    public double getSensorStartReading() {
        return sensorStartReading;
    }

    /**
     *
     * @return sensor reading captured while event ended
     * This parameter doesn't have any significance from API implementation perspective
     */

    public double getSensorEndReading() {
        return sensorEndReading;
    }

    /**
     *
     * @return sensor type GPS: 1, Activity: 2, Accel: 3, NULL: 0
     */

    public int getSensorType() {
        return sensorType;
    }

    /**
     *
     * @param tripID Trip Id of the detected event
     */
    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    /**
     *
     * @return Trip Id of the detected event
     */
    public String getTripID() {
        return tripID;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setEventId(String id) {
        this.eventId = id;
    }

    /**
     * Accepts null; both coordinate helpers then fall back to 0.0.
     */
    public void setEventStartLocation(String mEventStartLocation) {
        this.eventStartLocation = mEventStartLocation;
    }

    public void setEventEndLocation(String mEventEndLocation) {
        this.eventEndLocation = mEventEndLocation;
    }

    @Deprecated
    public void setEventStartTime(String mEventStartTime) {
        this.eventStartTime = mEventStartTime;
    }

    @Deprecated
    public void setEventEndTime(String mEventEndTime) {
        this.eventEndTime = mEventEndTime;
    }

    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public void setGpsStrength(int mGpsStrength) {
        this.gpsStrength = mGpsStrength;
    }

    public void setEventType(int mEventType) {
        this.eventType = mEventType;
    }

    public void setSampleSpeed(float mSampleSpeed) {
        this.sampleSpeed = mSampleSpeed;
    }

    public void setEventDuration(double mEventDuration) {
        this.eventDuration = mEventDuration;
    }

    public void setMilesDriven(double mMilesDriven) {
        this.milesDriven = mMilesDriven;
    }

    public void setSensorType(int mSensorType) {
        this.sensorType = mSensorType;
    }

    public void setSpeedChange(double mSpeedChange) {
        this.speedChange = mSpeedChange;
    }

    public void setSensorStartReading(double mSensorStartReading) {
        this.sensorStartReading = mSensorStartReading;
    }

    public void setSensorEndReading(double mSensorEndReading) {
        this.sensorEndReading = mSensorEndReading;
    }

    /**
     * Shallow copy: the clone shares the same Date instances, so mutating one Date affects both
     * objects. Because the class implements Cloneable, super.clone does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
