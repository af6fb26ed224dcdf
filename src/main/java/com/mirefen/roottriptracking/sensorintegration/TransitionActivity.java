/*
 * Carries a driving state from a transition event, together with its timestamp, across a Parcel.
 * writeToParcel writes the state name and then the timestamp, and CREATOR reads them back in that
 * order, rebuilding the state with valueOf. isDriving is true only for DrivingState.DRIVING.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link IDetectedActivity} model for parceling a transition event's {@link DrivingState}.
 */
public class TransitionActivity implements IDetectedActivity {

  private static final String ACTIVITY_TYPE = "TransitionApi";

  private DrivingState drivingState;
  private long timestamp;

  public TransitionActivity(DrivingState drivingState, long timestamp) {
    this.drivingState = drivingState;
    this.timestamp = timestamp;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public boolean isDriving() {
    return DrivingState.DRIVING == drivingState;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.drivingState.name());
    dest.writeLong(this.timestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<TransitionActivity> CREATOR =
      new Parcelable.Creator<TransitionActivity>() {
        @Override
        public TransitionActivity createFromParcel(Parcel source) {
          // Java evaluates arguments left to right, so the string is read before the long, which
          // matches the write order.
          return new TransitionActivity(
              DrivingState.valueOf(source.readString()),
              source.readLong());
        }

        @Override
        public TransitionActivity[] newArray(int size) {
          return new TransitionActivity[size];
        }
      };

  @Override
  public int getConfidence() {
    // No confidence is stored, so every instance reports 100.
    return 100;
  }

  @Override
  public String getType() {
    return ACTIVITY_TYPE;
  }
}
