/*
 * Holds one recognized activity type with its confidence and timestamp, and carries it across a
 * Parcel. writeToParcel and CREATOR must write and read the same three fields in the same order:
 * type name, confidence, timestamp. isDriving is true only for the DRIVING type, and getType gives
 * every instance the same fixed label.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link IDetectedActivity} model for parceling a recognized activity.
 */
public class RecognitionActivity implements IDetectedActivity {

  private static final String ACTIVITY_TYPE = "ActivityRecognitionResult";

  private final ActivityType activityType;
  private final int confidence;
  private final long timestamp;

  public RecognitionActivity(ActivityType activityType, int confidence, long timestamp) {
    this.activityType = activityType;
    this.confidence = confidence;
    this.timestamp = timestamp;
  }

  @Override
  public int getConfidence() {
    return confidence;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public boolean isDriving() {
    return activityType == ActivityType.DRIVING;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The enum is written by its name so that CREATOR can rebuild it with valueOf.
    dest.writeString(this.activityType.name());
    dest.writeInt(this.confidence);
    dest.writeLong(this.timestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RecognitionActivity> CREATOR = new Parcelable.Creator<RecognitionActivity>() {
    @Override
    public RecognitionActivity createFromParcel(Parcel source) {
      String activityTypeString = source.readString();
      int confidence = source.readInt();
      long timestamp = source.readLong();

      // valueOf throws IllegalArgumentException if the parceled name matches no ActivityType
      // constant.
      ActivityType activity = ActivityType.valueOf(activityTypeString);
      return new RecognitionActivity(activity, confidence, timestamp);
    }

    @Override
    public RecognitionActivity[] newArray(int size) {
      return new RecognitionActivity[size];
    }
  };

  @Override
  public String getType() {
    return ACTIVITY_TYPE;
  }
}
