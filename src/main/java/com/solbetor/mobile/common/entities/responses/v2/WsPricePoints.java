/*
 * Holds four point counts that Gson reads from the "Awarded", "Balance", "Remaining" and "Total"
 * keys. There are no setters, so values come only from JSON or a Parcel.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsPricePoints implements Parcelable {
    @SerializedName("Awarded")
    private int pointsAwarded;
    @SerializedName("Balance")
    private int pointsBalance;
    @SerializedName("Remaining")
    private int pointsRemaining;
    @SerializedName("Total")
    private int pointsTotal;

    public WsPricePoints() {
    }

    public int getPointsAwarded() {
        return pointsAwarded;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public int getPointsRemaining() {
        return pointsRemaining;
    }

    public int getPointsTotal() {
        return pointsTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written and read in declaration order. The Parcel constructor must keep that
        // order, or the counts would land in the wrong fields.
        dest.writeInt(this.pointsAwarded);
        dest.writeInt(this.pointsBalance);
        dest.writeInt(this.pointsRemaining);
        dest.writeInt(this.pointsTotal);
    }

    protected WsPricePoints(Parcel in) {
        this.pointsAwarded = in.readInt();
        this.pointsBalance = in.readInt();
        this.pointsRemaining = in.readInt();
        this.pointsTotal = in.readInt();
    }

    public static final Parcelable.Creator<WsPricePoints> CREATOR = new Parcelable.Creator<WsPricePoints>() {
        @Override
        public WsPricePoints createFromParcel(Parcel source) {
            return new WsPricePoints(source);
        }

        @Override
        public WsPricePoints[] newArray(int size) {
            return new WsPricePoints[size];
        }
    };
}
