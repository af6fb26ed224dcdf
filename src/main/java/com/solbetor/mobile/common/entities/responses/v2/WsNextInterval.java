/*
 * Holds one open and close time pair, mapped by Gson from the "Open" and "Close" keys and kept as
 * unparsed strings. It parcels the two values in that order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsNextInterval implements Parcelable {
    /**
     * These fields are package-private, so classes in this package can read and set them without
     * the accessors.
     */
    @SerializedName("Open")
    String openTime;
    @SerializedName("Close")
    String closeTime;

    public WsNextInterval() {
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String mCloseTime) {
        closeTime = mCloseTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String mOpenTime) {
        openTime = mOpenTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null time comes back as null. The
        // constructor reads openTime first to match this order.
        dest.writeValue(this.openTime);
        dest.writeValue(this.closeTime);
    }

    protected WsNextInterval(Parcel in) {
        this.openTime = (String) in.readValue(String.class.getClassLoader());
        this.closeTime = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<WsNextInterval> CREATOR = new Parcelable.Creator<WsNextInterval>() {
        @Override
        public WsNextInterval createFromParcel(Parcel source) {
            return new WsNextInterval(source);
        }

        @Override
        public WsNextInterval[] newArray(int size) {
            return new WsNextInterval[size];
        }
    };
}
