/*
 * Collects everything recorded during one trip (locations, driving events and the sensor readings
 * held in Sensors) and is written out as JSON by Gson, whose @SerializedName keys rename fields
 * and whose transient fields are left out. A trip is created with an end grace period and a random
 * UUID that names its files. It is filled through the add methods while recording, then stamped by
 * start() with its start time and configuration and by end() with its end time and device details.
 * getSortedAndScrubbedLocations() gives a sorted copy without inaccurate points and leaves the
 * live list untouched.
 */
package com.mirefen.roottriptracking.models;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.configuration.SerializableConfiguration;
import com.mirefen.roottriptracking.googlelocation.ActivityDetectionApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class Trip {

    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("atbf_distance_meters")
    private Float atbfDistanceMeters;
    /**
     * Kept only in memory: because the field is transient, Gson leaves it out of the trip JSON.
     */
    private transient ActivityDetectionApi activityApiUsed;
    private String device;
    private long endTimestamp;
    @SerializedName("gps_coordinates_disabled")
    private boolean gpsCoordinatesDisabled;
    @SerializedName("missing_distance_meters")
    private Float missingDistanceMeters;
    @SerializedName("os_version")
    private String osVersion;
    private long startTimestamp;
    @SerializedName("time_zone_offset")
    private int timeZoneOffset;
    /**
     * Also transient, so the value set through setTripDistance() is not written to the JSON.
     */
    private transient float distance;

    @SerializedName("android_drivings")
    private final List<Driving> drivings;

    @SerializedName("android_sensors")
    private final Sensors sensors = new Sensors();

    private final List<Location> locations;

    @SerializedName("end_grace_seconds")
    private int endGraceSeconds;

    @SerializedName("trip_uuid")
    private String uuid;

    private SerializableConfiguration configuration;

    /**
     * The UUID is made here once, so getIdentifier(), getFilename() and getMetadataFilename() stay
     * the same for the life of the object.
     */
    public Trip(int endGraceSeconds) {
        this.endGraceSeconds = endGraceSeconds;
        uuid = UUID.randomUUID().toString();
        // Both lists are wrapped as synchronized so that single add, contains, get and size calls
        // can come from different threads.
        locations = Collections.synchronizedList(new ArrayList<Location>());
        drivings = Collections.synchronizedList(new ArrayList<Driving>());
    }

    /**
     * Removes in place through the iterator, which drops elements during iteration without a
     * ConcurrentModificationException. The only caller passes its own copy, not the trip's list.
     */
    private void removeInaccurateLocations(List<Location> locations) {
        Iterator<Location> iterator = locations.iterator();
        while (iterator.hasNext()) {
            Location location = iterator.next();
            if (!location.accurate()) iterator.remove();
        }
    }

    private void sortLocations(List<Location> locations) {
        Collections.sort(locations, new Comparator<Location>() {
            @Override
            public int compare(Location loc1, Location loc2) {
                // Orders oldest first. Long.compare avoids the overflow that subtracting two
                // timestamps could give.
                return Long.compare(loc1.getTimestamp(), loc2.getTimestamp());
            }
        });
    }

    public void add(Location location) {
        locations.add(location);
    }

    public void add(Driving driving) {
        drivings.add(driving);
    }

    public void addAudioDeviceState(AudioDeviceState audioDeviceState) {
        this.sensors.audioDeviceStates.add(audioDeviceState);
    }

    public void addAudioPlaybackState(AudioPlaybackState audioPlaybackState) {
        this.sensors.audioPlaybackStates.add(audioPlaybackState);
    }

    public void addDeviceLock(DeviceLock deviceLock) {
        sensors.deviceLocks.add(deviceLock);
    }

    public void addGravity(ThreeDimensionalEvent gravity) {
        sensors.gravities.add(gravity);
    }

    public void addGyroscope(ThreeDimensionalEvent gyroscope) {
        sensors.gyroscopes.add(gyroscope);
    }

    public void addLinearAcceleration(ThreeDimensionalEvent linearAcceleration) {
        sensors.linearAccelerations.add(linearAcceleration);
    }

    public void addMagneticField(MagneticField magneticField) {
        sensors.magneticFields.add(magneticField);
    }

    public void addNetworkCapabilityState(NetworkCapabilityState networkCapabilityState) {
        this.sensors.networkCapabilityStates.add(networkCapabilityState);
    }

    public void addScreenBrightness(ScreenBrightness screenBrightness) {
        sensors.screenBrightnesses.add(screenBrightness);
    }

    public void addScreenState(ScreenState screenState) {
        sensors.screenStates.add(screenState);
    }

    public void addTelephonyState(TelephonyState telephonyState) {
        this.sensors.telephonyStates.add(telephonyState);
    }

    public void addWifiScanResult(WifiScanResult wifiScanResult) {
        sensors.wifiScanResults.add(wifiScanResult);
    }

    // Getters
    public String getFilename() {
        // Name of the compressed trip data file: a UUID u gives u.json.gz, while
        // getMetadataFilename() gives u.json.
        return this.getIdentifier() + ".json.gz";
    }

    public String getIdentifier() {
        return uuid;
    }

    /**
     * Returns the live synchronized list, not a copy, so changes made through it change the trip.
     */
    public List<Driving> getDrivings() {
        return drivings;
    }

    public int getEndGraceSeconds() {
        return endGraceSeconds;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public String getMetadataFilename() {
        return this.getIdentifier() + ".json";
    }

    public Sensors getSensors() {
        return sensors;
    }

    public SerializableConfiguration getSerializableConfiguration() {
        return configuration;
    }

    public List<Location> getSortedAndScrubbedLocations() {
        // The size check counts points before filtering. A trip with one point yields an empty
        // list even if that point is accurate, while a trip with two points, one of them
        // inaccurate, yields a list of one.
        if (locations.size() < 2) return new ArrayList<>();

        // Works on a copy so filtering and sorting never touch the list still being appended to.
        // Example: timestamps 30, 10 (inaccurate) and 20 give [20, 30].
        List<Location> sortedLocations = new ArrayList<>(this.locations);
        removeInaccurateLocations(sortedLocations);
        sortLocations(sortedLocations);
        return sortedLocations;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public float getTripDistance() {
        return distance;
    }

    // Checks
    public boolean contains(Driving driving) {
        return drivings.contains(driving);
    }

    public boolean contains(Location location) {
        return locations.contains(location);
    }

    /**
     * Only the most recent driving event is compared, using equals. An event that matches an
     * earlier entry still returns false, and an empty list returns false.
     */
    public boolean hasDrivingEvent(Driving drivingEvent) {
        int drivingsSize = this.drivings.size();
        if (drivingsSize == 0) return false;
        return this.drivings.get(drivingsSize - 1).equals(drivingEvent);
    }

    public boolean hasLocation() {
        return this.getLocations().size() > 0;
    }

    @Override
    public String toString() {
        return "Trip - "
            + "uuid: " + this.getIdentifier()
            + " [ startTimestamp: "
            + this.getStartTimestamp()
            + ", endTimestamp: "
            + this.getEndTimestamp()
            + ", Locations count: "
            + this.locations.size()
            + ", Drivings count: "
            + this.drivings.size()
            + " ]";
    }

    // Setter
    public Trip end(long endTimestamp) {
        // These fields are filled only here, so a trip that is never ended keeps null app version,
        // device and OS version.
        this.appVersion = RootTripTracking.getInstance().getEnvironmentConfiguration().getAppVersionName();
        this.device = Build.MANUFACTURER + "," + Build.MODEL;
        this.endTimestamp = endTimestamp;
        this.osVersion = "Android," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
        // getOffset returns milliseconds for that instant, with daylight saving included, and
        // dividing by 1000 stores seconds. For example, an offset of -5 hours is -18000000 ms,
        // stored as -18000.
        this.timeZoneOffset = TimeZone.getDefault().getOffset(endTimestamp) / 1000;
        return this;
    }

    // Setter
    public Trip start(long startTimestamp, SerializableConfiguration serializableConfiguration) {
        // Returns this so that start can be chained onto the constructor.
        this.startTimestamp = startTimestamp;
        this.configuration = serializableConfiguration;
        return this;
    }

    public ActivityDetectionApi getActivityApiUsed() {
        return activityApiUsed;
    }

    public Float getAtbfDistanceMeters() {
        return atbfDistanceMeters;
    }

    public Float getMissingDistanceMeters() {
        return missingDistanceMeters;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public boolean isGpsCoordinatesDisabled() {
        return gpsCoordinatesDisabled;
    }

    public void setActivityApiUsed(ActivityDetectionApi activityApiUsed) {
        this.activityApiUsed = activityApiUsed;
    }

    public void setAtbfDistanceMeters(Float atbfDistanceMeters) {
        this.atbfDistanceMeters = atbfDistanceMeters;
    }

    public void setGpsCoordinatesDisabled(Boolean gpsCoordinatesDisabled) {
        this.gpsCoordinatesDisabled = gpsCoordinatesDisabled;
    }

    public void setMissingDistanceMeters(Float missingDistanceMeters) {
        this.missingDistanceMeters = missingDistanceMeters;
    }

    public void setTripDistance(float distance) {
        this.distance = distance;
    }
}
