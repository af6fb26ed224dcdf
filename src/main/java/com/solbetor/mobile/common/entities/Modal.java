/*
 * Holds a modal's details text, its color and a click URL, filled by Gson, by the setters or from
 * a Parcel. The class is also Java-serializable, so it can be passed either way.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Modal implements Parcelable, Serializable {

    /**
     * A fixed value lets Java serialization keep accepting stored or sent copies after the class
     * changes, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -6151984531692835878L;

    @SerializedName("ClickUrl")
    private String clickUrl;

    @SerializedName("Details")
    private String details;

    @SerializedName("DetailsColor")
    private String detailsColor;

    public Modal() {
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDetails() {
        return details;
    }

    public String getDetailsColor() {
        return detailsColor;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDetailsColor(String detailsColor) {
        this.detailsColor = detailsColor;
    }

    protected Modal(Parcel in) {
        // Reads details, then color, then click URL to match writeToParcel; this differs from the
        // order the fields are declared in.
        this.details = in.readString();
        this.detailsColor = in.readString();
        this.clickUrl = in.readString();
    }

    public static final Creator<Modal> CREATOR = new Creator<Modal>() {
        @Override
        public Modal createFromParcel(Parcel in) {
            return new Modal(in);
        }

        @Override
        public Modal[] newArray(int size) {
            return new Modal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout that the Parcel constructor reads back by position.
        dest.writeString(this.details);
        dest.writeString(this.detailsColor);
        dest.writeString(this.clickUrl);
    }
}
