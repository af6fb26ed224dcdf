/*
 * Holds a station rating as a count of ratings and a float star value. Gson fills it from
 * RatingCount and StarValue, or fromWsStationRating copies it from the v3 WsStationRating type. It
 * is Parcelable and writes the int count and then the float stars, which the Parcel constructor
 * reads back in that order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;
import com.google.gson.annotations.SerializedName;

public class WsRating implements Parcelable {
    @SerializedName("RatingCount")
    int ratingCount;
    @SerializedName("StarValue")
    float starValue;

    /**
     * Leaves the count at 0 and the stars at 0.0f until the setters run; fromWsStationRating
     * builds on this.
     */
    public WsRating() {
    }

    /**
     * A null input gives null rather than an empty rating, so an absent v3 rating stays absent.
     * Otherwise both values are copied into a new instance.
     */
    public static WsRating fromWsStationRating(WsStationRating wsStationRating) {
        if (wsStationRating == null) {
            return null;
        }

        WsRating wsRating = new WsRating();
        wsRating.setRatingCount(wsStationRating.getRatingCount());
        wsRating.setStarValue(wsStationRating.getStarValue());
        return wsRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public float getStarValue() {
        return starValue;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setStarValue(float starValue) {
        this.starValue = starValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ratingCount);
        dest.writeFloat(starValue);
    }

    protected WsRating(Parcel in) {
        ratingCount = in.readInt();
        starValue = in.readFloat();
    }

    public static final Creator<WsRating> CREATOR = new Creator<WsRating>() {
        @Override
        public WsRating createFromParcel(Parcel in) {
            return new WsRating(in);
        }

        @Override
        public WsRating[] newArray(int size) {
            return new WsRating[size];
        }
    };
}
