/*
 * Holds a titled distance range with a minimum and a maximum, read from the JSON keys Title,
 * MinDistance and MaxDistance, and is parcelable. A maximum of -1 is treated as unbounded when
 * read.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.google.gson.annotations.SerializedName;

public class SmartSearchGroup implements Parcelable {
    @SerializedName("Title")
    private String title;

    @SerializedName("MinDistance")
    private int minDistance;

    @SerializedName("MaxDistance")
    private int maxDistance;

    public SmartSearchGroup(String title, int minDistance, int maxDistance) {
        // An empty or null title is reported to the shared exception handler but does not stop
        // construction; the group is still built with that title.
        if (TextUtils.isEmpty(title)) {
            ServiceLocator.getInstance().getExceptionHandler().report(new IllegalArgumentException("Title is empty in smart sort search groups"));
        }

        this.title = title;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
    }

    public int getMaxDistance() {
        // A stored -1 means no upper bound and is returned as Integer.MAX_VALUE, so a range of min
        // 500 and max -1 covers every distance from 500 up. Other values, including other
        // negatives, are returned unchanged.
        return (maxDistance == -1) ? Integer.MAX_VALUE : maxDistance;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public String getTitle() {
        return title;
    }

    /*
        --Parcels Start Here--
     */

    protected SmartSearchGroup(Parcel in) {
        this.title = in.readString();
        this.minDistance = in.readInt();
        this.maxDistance = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw maxDistance is written, so a -1 survives a parcel round trip and still maps to
        // Integer.MAX_VALUE afterwards.
        dest.writeString(this.title);
        dest.writeInt(this.minDistance);
        dest.writeInt(this.maxDistance);
    }

    public static final Creator<SmartSearchGroup> CREATOR = new Creator<SmartSearchGroup>() {
        @Override
        public SmartSearchGroup createFromParcel(Parcel in) {
            return new SmartSearchGroup(in);
        }

        @Override
        public SmartSearchGroup[] newArray(int size) {
            return new SmartSearchGroup[size];
        }
    };
}
