/*
 * Holds a station's opening-hours response, a status string plus a list of upcoming intervals,
 * filled by Gson through the SerializedName keys and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the two fields in the same
 * order, status first. The nested StationOpenStatus constants hold the status strings this type
 * names.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class WsHours implements Parcelable {

    @SerializedName("Status")
    String status;

    @SerializedName("NextIntervals")
    ArrayList<WsNextInterval> nextIntervals;

    public ArrayList<WsNextInterval> getNextIntervals() {
        return nextIntervals;
    }

    public String getStatus() {
        return status;
    }

    public void setNextIntervals(ArrayList<WsNextInterval> nextIntervals) {
        this.nextIntervals = nextIntervals;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    protected WsHours(Parcel in) {
        // readValue pairs with writeValue in writeToParcel, so a null status survives the round
        // trip.
        status = (String) in.readValue(String.class.getClassLoader());
        // Reads the list written by writeTypedList, rebuilding each element through
        // WsNextInterval.CREATOR.
        nextIntervals = in.createTypedArrayList(WsNextInterval.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeTypedList(nextIntervals);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WsHours> CREATOR = new Parcelable.Creator<WsHours>() {
        @Override
        public WsHours createFromParcel(Parcel in) {
            return new WsHours(in);
        }

        @Override
        public WsHours[] newArray(int size) {
            return new WsHours[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Source-only marker with no members; it leaves nothing at runtime and adds no check on the
     * status value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    public static class StationOpenStatus {
        public static final String OPEN = "Open";
        public static final String CLOSED = "Closed";
        public static final String CLOSING_SOON = "ClosingSoon";
        public static final String OPENING_SOON = "OpeningSoon";
        public static final String OPEN_24_7 = "_247";
    }
}
