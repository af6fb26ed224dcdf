/*
 * Holds a string key and value mapped from JSON fields "Key" and "Value" by Gson, and is also
 * Parcelable so it can pass between Android components; CREATOR rebuilds exactly what
 * writeToParcel writes.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value statistic of an achievement. Parcel order is key, then value.
 */
public class AchievementStat implements Parcelable {
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;

    /**
     * Fields must be read in the same order writeToParcel writes them; swapping one side would put
     * the value into key.
     */
    public static final Creator<AchievementStat> CREATOR = new Creator<AchievementStat>() {
        @Override
        public AchievementStat createFromParcel(Parcel in) {
            AchievementStat stat = new AchievementStat();
            stat.key = in.readString();
            stat.value = in.readString();
            return stat;
        }

        @Override
        public AchievementStat[] newArray(int size) {
            return new AchievementStat[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
