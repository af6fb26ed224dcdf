package com.mirefen.roottriptracking.utility;

public class Constants {
    /**
     * Heartbeat interval for the scheduled job, separate from the motion threshold
     * used for trip start detection.
     *
     * Timer interval set to 6 hours (21600000). Useful values when testing:
     * 10 minutes (600000), 15 minutes (900000), 20 minutes (1200000)
     */
    public static final int HEARTBEAT_INTERVAL_IN_MILLS = 21600000;

    /**
     * Timer interval for when to request activity updates. This value is in milliseconds.
     */
    public static final long ACTIVITY_UPDATE_INTERVAL_IN_MILLS = 30000; // 30 seconds

    // Tag used for logging
    public static final String LOGGING_TAG = "TripTracking";

    /**
     * One meter is 0.000621371 miles, so 1609 meters gives about 1.0 mile.
     */
    public static final float MILES_PER_METER = 0.000621371f;

    /**
     * Must match the suffix that TripFileFilter checks for.
     */
    public static final String TRIP_FILE_EXTENSION = ".json.gz";
    public static final String TRIP_METADATA_FILE_EXTENSION = ".json";

    public static final int LOCATION_ACCURACY_THRESHOLD_IN_METERS = 30;
}
