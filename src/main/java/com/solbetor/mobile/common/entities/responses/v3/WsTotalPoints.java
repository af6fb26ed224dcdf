/*
 * Carries a points total as three ints: the points earned and the totals before and after. It is
 * filled from JSON by Gson or built directly, and passed between Android components as a
 * Parcelable.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsTotalPoints implements Parcelable {

    @SerializedName("Earned")
    private int earned;

    @SerializedName("Before")
    private int before;

    @SerializedName("After")
    private int after;

    public WsTotalPoints(int earned, int before, int after) {
        this.earned = earned;
        this.before = before;
        this.after = after;
    }

    public int getAfter() {
        return after;
    }

    public int getBefore() {
        return before;
    }

    public int getEarned() {
        return earned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor: earned, then before, then
        // after. Reordering one side without the other swaps the values silently, with no error.
        dest.writeInt(this.earned);
        dest.writeInt(this.before);
        dest.writeInt(this.after);
    }

    protected WsTotalPoints(Parcel in) {
        this.earned = in.readInt();
        this.before = in.readInt();
        this.after = in.readInt();
    }

    public static final Creator<WsTotalPoints> CREATOR = new Creator<WsTotalPoints>() {
        @Override
        public WsTotalPoints createFromParcel(Parcel source) {
            return new WsTotalPoints(source);
        }

        @Override
        public WsTotalPoints[] newArray(int size) {
            return new WsTotalPoints[size];
        }
    };
}
