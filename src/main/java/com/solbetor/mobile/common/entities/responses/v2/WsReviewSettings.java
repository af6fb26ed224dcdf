/*
 * Holds review settings from the server: a disabled flag, the message to show while disabled, and
 * the list of rating categories. Gson fills it from JSON. As a Parcelable it writes the flag as
 * one byte, then the message, then the list, and the Parcel constructor must read them in that
 * same order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsReviewSettings implements Parcelable {
    @SerializedName("Disabled")
    private boolean isDisabled;
    @SerializedName("DisabledMessage")
    private String disabledMessage;
    @SerializedName("RatingCategories")
    private List<WsRatingCategory> ratingCategoryList;

    public boolean isDisabled() {
        return isDisabled;
    }

    public String getDisabledMessage() {
        return disabledMessage;
    }

    public List<WsRatingCategory> getRatingCategoryList() {
        return ratingCategoryList;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setDisabledMessage(String disabledMessage) {
        this.disabledMessage = disabledMessage;
    }

    public void setRatingCategoryList(List<WsRatingCategory> ratingCategoryList) {
        this.ratingCategoryList = ratingCategoryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.disabledMessage);
        dest.writeList(this.ratingCategoryList);
    }

    public WsReviewSettings() {
    }

    /**
     * A fresh ArrayList is created first because readList fills a list that already exists. A list
     * that was null when written therefore comes back empty rather than null.
     */
    protected WsReviewSettings(Parcel in) {
        this.isDisabled = in.readByte() != 0;
        this.disabledMessage = in.readString();
        this.ratingCategoryList = new ArrayList<>();
        // The WsRatingCategory class loader lets the Parcel rebuild elements of that type.
        in.readList(this.ratingCategoryList, WsRatingCategory.class.getClassLoader());
    }

    public static final Parcelable.Creator<WsReviewSettings> CREATOR = new Parcelable.Creator<WsReviewSettings>() {
        @Override
        public WsReviewSettings createFromParcel(Parcel source) {
            return new WsReviewSettings(source);
        }

        @Override
        public WsReviewSettings[] newArray(int size) {
            return new WsReviewSettings[size];
        }
    };
}
