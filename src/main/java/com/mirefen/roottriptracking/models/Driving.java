/*
 * Value object for one driving-detection reading (flag, confidence, activity type, time), compared
 * and hashed over all four fields and printable in log form.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

public class Driving {

    private int confidence;

    @SerializedName("is_driving")
    private boolean isDriving;

    private long timestamp;

    @SerializedName("activity_type")
    private String activityType;

    public Driving(boolean isDriving, int confidence, long timestamp, String activityType) {
        this.confidence = confidence;
        this.isDriving = isDriving;
        this.timestamp = timestamp;
        this.activityType = activityType;
    }

    @Override
    public boolean equals(Object obj) {
        // Any non-Driving argument, including null, returns false before the cast.
        // this.activityType must be non-null, since equals is called on it.
        if (!(obj instanceof Driving)) {
            return false;
        }
        Driving otherLs = (Driving) obj;

        return this.timestamp == otherLs.timestamp
                && this.confidence == otherLs.confidence
                && this.isDriving == otherLs.isDriving
                && this.activityType.equals(otherLs.activityType);
    }

    @Override
    public int hashCode() {
        // Example: isDriving true gives 31. With confidence 80 that becomes 31*37+80 = 1227. A
        // timestamp of 1000 adds 1000 % 997 = 3, giving 1227*37+3 = 45402, and the activityType
        // hash is folded in last. A negative timestamp gives a negative remainder.
        int number = this.isDriving ? 31 : 0;

        number = (number * 37) + this.confidence;
        number = (number * 37) + (int) (this.timestamp % 997);
        number = (number * 37) + this.activityType.hashCode();
        return number;
    }

    @Override
    public String toString() {
        return "Driving - [ Driving?: " + isDriving + ", Confidence: " + confidence
                + ", Time: " + timestamp + ", ActivityType: " + activityType + " ]";
    }

}
