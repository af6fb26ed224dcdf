/*
 * Wraps a DrivingState and a timestamp as a parcelable IDetectedActivity. It counts as driving
 * only for DRIVING, always reports confidence 100, and carries a fixed type label. writeToParcel
 * writes the enum name and then the timestamp, and CREATOR reads them back in the same order,
 * rebuilding the enum with valueOf.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.os.Parcel;
import android.os.Parcelable;

public class AwarenessActivity implements IDetectedActivity {
    private static final String ACTIVITY_TYPE = "AwarenessApi";

    private DrivingState drivingState;
    private long timestamp;

    public AwarenessActivity(DrivingState drivingState, long timestamp) {
        this.drivingState = drivingState;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isDriving() {
        // NOT_DRIVING and UNKNOWN both yield false.
        return DrivingState.DRIVING == drivingState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // drivingState must be non-null, because name() is called on it. The write order here must
        // match the read order in createFromParcel.
        dest.writeString(drivingState.name());
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<AwarenessActivity> CREATOR = new Parcelable.Creator<AwarenessActivity>() {
        @Override
        public AwarenessActivity createFromParcel(Parcel in) {
            final String drivingStateString = in.readString();
            final long timestamp = in.readLong();
            // valueOf throws IllegalArgumentException if the string is not a DrivingState name.
            return new AwarenessActivity(DrivingState.valueOf(drivingStateString), timestamp);
        }

        @Override
        public AwarenessActivity[] newArray(int size) {
            // Math.max turns a negative size into an empty array, so it never throws
            // NegativeArraySizeException.
            return new AwarenessActivity[Math.max(size, 0)];
        }
    };

    @Override
    public int getConfidence() {
        return 100;
    }

    @Override
    public String getType() {
        return ACTIVITY_TYPE;
    }
}
