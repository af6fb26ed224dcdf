/*
 * Collects the summary of one recorded trip: identity, start and end in epoch, Date and string
 * forms, distance and speed figures, event counts, termination codes and lists of events, GPS
 * fixes and segments. Scalar fields go through plain accessors, and setIdleTime is the one setter
 * that converts its input. The three list getters create and store an empty ArrayList on first
 * call when the field is null, so callers can add to the returned list directly. Every field
 * carries a Gson key except the Date fields, the event and GPS lists and the research timestamp,
 * which are marked JsonParser.Ignored.
 */
package com.selrator.drivingenginekernel.beans;

import com.selrator.coreengine.obfuscated.JsonParser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contains the summary information for a recorded trip.
 */
public class TripInfo2 {

    @SerializedName("tripId")
    protected String tripId = "";

    /**
     * Start and end are each kept three ways (epoch long, Date, formatted string) with separate
     * setters; none is derived from another, so updating one leaves the others as they were.
     */
    @SerializedName("tripStart_epoch")
    private long startEpoch;

    @SerializedName("tripEnd_epoch")
    private long endEpoch;

    @JsonParser.Ignored
    protected Date startDate;

    @JsonParser.Ignored
    protected Date endDate;

    @SerializedName("tripStart_TS")
    protected String startTime = "";

    @SerializedName("tripEnd_TS")
    protected String endTime = "";

    @SerializedName("tripStartLocation")
    protected String startLocation = "";

    @SerializedName("tripEndLocation")
    protected String endLocation = "";

    /**
     * Distance covered in the trip.
     */
    @SerializedName("distance")
    protected double distance;

    /**
     * Duration of the trip.
     */
    @SerializedName("duration")
    protected double duration;

    /**
     * Average speed of the device in the trip.
     */
    @SerializedName("averageSpeed")
    protected double averageSpeed;

    /**
     * Maximum speed in the trip.
     */
    @SerializedName("maxSpeed")
    protected double maxSpeed;

    /**
     * Idle time in seconds.
     */
    @SerializedName("idleTime")
    protected double idleTime;

    /**
     * Both termination fields default to -1, so a trip never given a termination reports -1 until
     * a setter runs.
     */
    @SerializedName("tripTerminateId")
    protected int terminationId = -1;

    @SerializedName("tripTerminateReason")
    protected int terminationType = -1;

    /**
     * Holds the events exactly as handed to setEventInfos; the list is stored by reference, so
     * later changes to the caller's list show up here.
     */
    @JsonParser.Ignored
    protected List<EventInfo2> eventInfos;

    @SerializedName("milesAtorOverMaxSpeed")
    protected double mileageWhileSpeeding;

    @JsonParser.Ignored
    protected List<SignificantLocation> gpsTrails;

    /**
     * The three counters start at 0 and are stored as given; nothing here recomputes them from
     * eventInfos.
     */
    @SerializedName("speedingCount")
    protected int speedingCount;

    @SerializedName("brakingCount")
    protected int brakingCount;

    @SerializedName("accelerationCount")
    protected int accelerationCount;

    @SerializedName("segments")
    protected List<String> segments;

    @SerializedName("researchDiagnostics")
    private String researchData;

    /**
     * dekVersion starts as "2.0.0" and is serialized as-is unless setDekVersion replaces it.
     */
    @SerializedName("dekVersion")
    protected String dekVersion = "2.0.0";

    /**
     * The three fields below start at "0" and empty strings and have no accessors in this class;
     * as protected fields they can be set from subclasses and this package.
     */
    @SerializedName("tripRejectReason")
    protected String tripRejectReason = "0";

    @SerializedName("tripRemove_TS")
    protected String tripRemoveTime = "";

    @SerializedName("tripIgnoreTime")
    protected String tripIgnoreTime = "";

    @JsonParser.Ignored
    private long researchTimestamp;


    public int getAccelerationCount() {
        return accelerationCount;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setAccelerationCount(int accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public void setResearchTimestamp(long researchTimestamp) {
        this.researchTimestamp = researchTimestamp;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEventInfos(List<EventInfo2> eventInfos) {
        this.eventInfos = eventInfos;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setBrakingCount(int brakingCount) {
        this.brakingCount = brakingCount;
    }

    public void setEndEpoch(long endEpoch) {
        this.endEpoch = endEpoch;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setGpsTrails(List<SignificantLocation> gpsTrails) {
        this.gpsTrails = gpsTrails;
    }

    public int getBrakingCount() {
        return brakingCount;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setSpeedingCount(int speedingCount) {
        this.speedingCount = speedingCount;
    }

    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    public void setResearchData(String researchData) {
        this.researchData = researchData;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Takes milliseconds and stores seconds: 90000 becomes 90.0, which getIdleTime returns.
     * Feeding getIdleTime back into this setter divides again, turning 90.0 into 0.09.
     */
    public void setIdleTime(double idleTimeMillis) {
        this.idleTime = idleTimeMillis / 1000.0;
    }

    public void setTerminationId(int terminationId) {
        this.terminationId = terminationId;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public double getDuration() {
        return duration;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setTerminationType(int terminationType) {
        this.terminationType = terminationType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setMileageWhileSpeeding(double mileageWhileSpeeding) {
        this.mileageWhileSpeeding = mileageWhileSpeeding;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setDekVersion(String dekVersion) {
        this.dekVersion = dekVersion;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so the first call also changes
     * what toString prints for eventInfoList from null to [].
     */
    public List<EventInfo2> getEventInfos() {
        if (eventInfos == null) {
            eventInfos = new ArrayList<>();
        }
        return eventInfos;
    }

    /**
     * Same lazy creation for GPS fixes; the SignificantLocation entries keep their transient
     * coordinates only while in memory.
     */
    public List<SignificantLocation> getGpsTrails() {
        if (gpsTrails == null) {
            gpsTrails = new ArrayList<>();
        }
        return gpsTrails;
    }

    public double getIdleTime() {
        return idleTime;
    }

    public long getResearchTimestamp() {
        return researchTimestamp;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getMileageWhileSpeeding() {
        return mileageWhileSpeeding;
    }

    public String getResearchData() {
        return researchData;
    }

    /**
     * Same lazy creation as the other list getters; items added to the returned list appear in the
     * segment text built by toString.
     */
    public List<String> getSegments() {
        if (segments == null) {
            segments = new ArrayList<>();
        }
        return segments;
    }

    public int getSpeedingCount() {
        return speedingCount;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTerminationId() {
        return terminationId;
    }

    public int getTerminationType() {
        return terminationType;
    }

    /**
     * Builds a debug string; eventInfos and gpsTrails are printed through the list's and elements'
     * own toString, while segments are formatted by hand.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Writes segments as {a, b, c}: size starts at the last index and counts down, so a
        // separator follows every element but the last. With three items size goes 2, 1, 0 and
        // only the third gets no comma; a null or empty list gives {}.
        if (segments != null && segments.size() > 0) {
            int size = segments.size() - 1;
            for (String data : segments) {
                sb.append(data);
                if (size > 0) {
                    sb.append(", ");
                }
                size--;
            }
        }
        sb.append("}");

        return "DEKTripInfo{" +
              ", tripID='" + tripId + '\'' +
              ", startTime='" + startTime + '\'' +
              ", endTime='" + endTime + '\'' +
              ", startLocation='" + startLocation + '\'' +
              ", endLocation='" + endLocation + '\'' +
              ", distanceCovered=" + distance +
              ", duration=" + duration +
              ", averageSpeed=" + averageSpeed +
              ", maximumSpeed=" + maxSpeed +
              ", idleTime=" + idleTime +
              ", terminationId=" + terminationId +
              ", terminationType=" + terminationType +
              ", eventInfoList=" + eventInfos +
              ", mileageWhileSpeeding=" + mileageWhileSpeeding +
              ", gpsTrails=" + gpsTrails +
              ", speedingCount=" + speedingCount +
              ", brakingCount=" + brakingCount +
              ", accelerationCount=" + accelerationCount +
              ", researchData=" + researchData +
              ", dekVersion='" + dekVersion + '\'' +
              ", segments=" + sb.toString() +
              '}';
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getEndEpoch() {
        return endEpoch;
    }

    public String getTripId() {
        return tripId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getStartEpoch() {
        return startEpoch;
    }

    public String getDekVersion() {
        return dekVersion;
    }
}
