/*
 * Holds the summary of one recorded trip: identifiers, timestamps, locations, battery levels,
 * counters, durations and lists of events, segments and GPS points. SerializedName keys give the
 * JSON names that Gson uses. Most accessors read or write a field directly. setDuration and
 * setIdleTime convert units, the list getters create an empty list on first access, and the reject
 * reason is a string flag behind setTripIgnored and isTripIgnored. clone copies the lists and
 * metadata, so the copy can be changed without affecting the original.
 */
package com.selrator.coreEngine.beans;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.selrator.obfuscated.s1_2;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
@SuppressWarnings({"unused"})
public class DEMTripInfo implements Cloneable {

    // These constants are the JSON key names of the GPS trail and preamble lists, and serve as the
    // SerializedName values on those fields below.
    public static final String SERIALIZED_TRIP_PREAMBLE = "tripPreamble";
    public static final String SERIALIZED_NAME_TRAIL_ARRAY = "geoPoint";

    // String fields start empty and the termination fields start at -1. Gson uses the no-argument
    // constructor, so keys absent from the JSON leave these defaults in place.
    @SerializedName("tripId")
    public String tripID = "";
    @SerializedName("tripStart_TS")
    public String startTime = "";
    @SerializedName("tripStartLocation")
    public String startLocation = "";
    @SerializedName("tripTerminateId")
    public int terminationId = -1;
    @SerializedName("tripTerminateReason")
    public int terminationType = -1;
    @SerializedName("startTripBatteryLevel")
    public float startBatteryLevel;
    @SerializedName("memberDeviceId")
    public String referenceData = "";
    @SerializedName("metadata")
    public DEMMetaData metadata;

    // A string flag. isTripIgnored treats "0" as not ignored and any other value as ignored;
    // setTripIgnored only ever writes "0" or "1".
    @SerializedName("tripRejectReason")
    public String tripRejectReason = "0";

    @SerializedName("tripRemove_TS")
    public String tripRemove_TS = "";

    @SerializedName("tripIgnoreTime")
    public String tripIgnoreTime = "";

    @SerializedName("demVersion")
    public String demVersion = "";


    @SerializedName("duration")
    public double duration;
    @SerializedName("tripEnd_TS")
    public String endTime = "";
    @SerializedName("tripEndLocation")
    public String endLocation = "";
    @SerializedName("distance")
    public double distanceCovered;
    @SerializedName("idleTime")
    public double idleTime;
    @SerializedName("averageSpeed")
    public double averageSpeed;
    @SerializedName("maxSpeed")
    public double maximumSpeed;
    @SerializedName("speedingCount")
    public int speedingCount;
    @SerializedName("phoneLockCount")
    public int phoneLockCount;
    @SerializedName("phoneUnLockCount")
    public int phoneUnLockCount;
    @SerializedName("accelerationCount")
    public int accelerationCount;
    @SerializedName("brakingCount")
    public int brakingCount;
    @SerializedName("collisionCount")
    public int collisionCount;
    @SerializedName("milesAtorOverMaxSpeed")
    public double mileageWhileSpeeding;
    @SerializedName("incomingCallCount")
    public int incomingCallCount;
    @SerializedName("outgoingCallCount")
    public int outgoingCallCount;
    @SerializedName("endTripBatteryLevel")
    public float endBatteryLevel;
    // The list fields start null. Their getters create an empty list on the first call, but direct
    // field reads can still see null.
    @SerializedName("segments")
    public List<String> segments;
    @SerializedName("eventDetailsInfo")
    public List<DEMEventInfo> eventList;
    @s1_2
    @SerializedName(SERIALIZED_NAME_TRAIL_ARRAY)
    public List<DEMSignificantLocation> gpsTrailArray;
    @s1_2
    @SerializedName(SERIALIZED_TRIP_PREAMBLE)
    public List<DEMSignificantLocation> tripPreambleArray;

    // Creates the metadata holder up front so getMetadata and setMetadata have an object to work
    // with.
    public DEMTripInfo() {
        metadata = new DEMMetaData();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. The lists and metadata are rebuilt below so the
        // copy's lists, elements and metadata are separate from the original.
        DEMTripInfo clonedInfo = (DEMTripInfo) super.clone();
        // The copy gets a fresh metadata holder carrying the same SDK data string. If the
        // original's metadata is null, the copy keeps the null from super.clone.
        if (metadata != null) {
            clonedInfo.metadata = new DEMMetaData();
            clonedInfo.metadata.setSdkData(metadata.getSdkData());
        }
        if (eventList != null) {
            List<DEMEventInfo> clonedList = new ArrayList<>(eventList.size());
            for (DEMEventInfo eventInfo : eventList) {
                // Each element is cloned too, so every entry in eventList must be non-null and
                // support clone.
                clonedList.add((DEMEventInfo) eventInfo.clone());
            }
            clonedInfo.setEventList(clonedList);
        }

        if (gpsTrailArray != null) {
            List<DEMSignificantLocation> clonedList = new ArrayList<>(gpsTrailArray.size());
            for (DEMSignificantLocation location : gpsTrailArray) {
                clonedList.add((DEMSignificantLocation) location.clone());
            }
            clonedInfo.setGpsTrailArray(clonedList);
        }

        if (tripPreambleArray != null) {
            List<DEMSignificantLocation> clonedList = new ArrayList<>(tripPreambleArray.size());
            for (DEMSignificantLocation location : tripPreambleArray) {
                clonedList.add((DEMSignificantLocation) location.clone());
            }
            clonedInfo.setTripPreambleArray(clonedList);
        }

        // Segments are copied into a new list, so adding or removing segments on the copy leaves
        // the original list unchanged.
        if (segments != null) {
            List<String> clonedList = new ArrayList<>(segments.size());
            for (String segment : segments) {
                clonedList.add(new String(segment));
            }
            clonedInfo.setSegments(clonedList);
        }
        return clonedInfo;
    }

    @NonNull
    public String getReferenceData() {
        return referenceData;
    }

    // A null argument is ignored and the previous value kept, so referenceData does not become
    // null through this setter.
    public void setReferenceData(@NonNull String observerReferenceData) {
        if (observerReferenceData != null) {
            this.referenceData = observerReferenceData;
        }
    }

    public int getAccelerationCount() {
        return accelerationCount;
    }

    public void setAccelerationCount(int accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getBrakingCount() {
        return brakingCount;
    }

    public void setBrakingCount(int brakingCount) {
        this.brakingCount = brakingCount;
    }

    public int getCollisionCount() {
        return collisionCount;
    }

    public void setCollisionCount(int collisionCount) {
        this.collisionCount = collisionCount;
    }

    public double getDistanceCovered() {
        return distanceCovered;
    }

    public void setDistanceCovered(double distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    public double getDuration() {
        return duration;
    }

    // Input is in milliseconds, stored in seconds
    public void setDuration(double duration) {
        // For example, 90500 ms is stored as 90.5, and getDuration returns that seconds value.
        this.duration = ((1.0 * duration) / 1000.0);
    }

    public float getEndBatteryLevel() {
        return endBatteryLevel;
    }

    public void setEndBatteryLevel(float endBatteryLevel) {
        this.endBatteryLevel = endBatteryLevel;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    @NonNull
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(@NonNull String endTime) {
        this.endTime = endTime;
    }

    @NonNull
    public List<DEMEventInfo> getEventList() {
        // Creates and keeps an empty list on first call, so additions made to the returned list
        // stay on this trip and are serialized with it.
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        return eventList;
    }

    // Stores the given list itself, so later changes the caller makes to that list also change
    // this trip.
    public void setEventList(@NonNull List<DEMEventInfo> eventList) {
        this.eventList = eventList;
    }

    @NonNull
    public List<DEMSignificantLocation> getGpsTrailArray() {
        // Uses the same lazy creation as getEventList; the created list is the one serialized
        // under the geoPoint key.
        if (gpsTrailArray == null) {
            gpsTrailArray = new ArrayList<>();
        }
        return gpsTrailArray;
    }

    public void setGpsTrailArray(List<DEMSignificantLocation> trail) {
        this.gpsTrailArray = trail;
    }

    public double getIdleTime() {
        return idleTime;
    }

    // Input is in milliseconds, stored in seconds
    public void setIdleTime(double idleTime) {
        // For example, 4000 ms of idle time is stored as 4.0; getIdleTime returns seconds, not the
        // value that was passed in.
        this.idleTime = ((1.0 * idleTime) / 1000.0);
    }

    public int getIncomingCallCount() {
        return incomingCallCount;
    }

    public void setIncomingCallCount(int incomingCallCount) {
        this.incomingCallCount = incomingCallCount;
    }

    public double getMaximumSpeed() {
        return maximumSpeed;
    }

    public void setMaximumSpeed(double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    // Returns the SDK data string from the holder rather than the holder itself, so metadata must
    // be non-null when this is called.
    @NonNull
    public String getMetadata() {
        String metadataString = metadata.getSdkData();
        return metadataString;
    }

    // Recreates the holder if it is null, then stores the string in it, so this setter works even
    // when metadata was cleared.
    public void setMetadata(@NonNull String metadata) {
        if (this.metadata == null) {
            this.metadata = new DEMMetaData();
        }
        this.metadata.setSdkData(metadata);
    }

    public double getMileageWhileSpeeding() {
        return mileageWhileSpeeding;
    }

    public void setMileageWhileSpeeding(double mileageWhileSpeeding) {
        this.mileageWhileSpeeding = mileageWhileSpeeding;
    }

    public int getOutgoingCallCount() {
        return outgoingCallCount;
    }

    public void setOutgoingCallCount(int outgoingCallCount) {
        this.outgoingCallCount = outgoingCallCount;
    }

    public int getPhoneLockCount() {
        return phoneLockCount;
    }

    public void setPhoneLockCount(int phoneLockCount) {
        this.phoneLockCount = phoneLockCount;
    }

    public int getPhoneUnLockCount() {
        return phoneUnLockCount;
    }

    public void setPhoneUnLockCount(int phoneUnLockCount) {
        this.phoneUnLockCount = phoneUnLockCount;
    }

    @NonNull
    public List<String> getSegments() {
        if (segments == null) {
            segments = new ArrayList<>();
        }
        return segments;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    public int getSpeedingCount() {
        return speedingCount;
    }

    public void setSpeedingCount(int speedingCount) {
        this.speedingCount = speedingCount;
    }

    public float getStartBatteryLevel() {
        return startBatteryLevel;
    }

    public void setStartBatteryLevel(float startBatteryLevel) {
        this.startBatteryLevel = startBatteryLevel;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    @NonNull
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(@NonNull String startTime) {
        this.startTime = startTime;
    }

    public int getTerminationId() {
        return terminationId;
    }

    public void setTerminationId(int terminationId) {
        this.terminationId = terminationId;
    }

    public int getTerminationType() {
        return terminationType;
    }

    public void setTerminationType(int terminationType) {
        this.terminationType = terminationType;
    }

    public String getTripID() {
        return tripID;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public String getTripIgnoreTime() {
        return tripIgnoreTime;
    }

    public void setTripIgnoreTime(String tripIgnoredTime) {
        this.tripIgnoreTime = tripIgnoredTime;
    }

    // Writes into tripRejectReason, the same field that isTripIgnored reads.
    public void setTripIgnored(boolean isTripIgnored) {
        this.tripRejectReason = isTripIgnored ? "1" : "0";
    }

    @NonNull
    public List<DEMSignificantLocation> getTripPreambleArray() {
        if (tripPreambleArray == null) {
            tripPreambleArray = new ArrayList<>();
        }
        return tripPreambleArray;
    }

    public void setTripPreambleArray(List<DEMSignificantLocation> preambleData) {
        this.tripPreambleArray = preambleData;
    }

    public String getTripRemove_TS() {
        return tripRemove_TS;
    }

    public void setTripRemove_TS(String tripRemove_TS) {
        this.tripRemove_TS = tripRemove_TS;
    }

    // The demVersion field is written and read through setVersion and getVersion.
    public void setVersion(String version) {
        this.demVersion = version;
    }

    public String getVersion() {
        return demVersion;
    }

    public boolean isTripIgnored() {
        // Any value other than "0" counts, so a reject reason such as "2" read from JSON also
        // reports the trip as ignored.
        return !(tripRejectReason.equalsIgnoreCase("0"));
    }
}
