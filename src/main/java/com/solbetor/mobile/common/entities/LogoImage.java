/*
 * Holds a logo's URL, width and height, all as strings, which Gson fills from "Url", "WidthDP" and
 * "HeightDP". The values are passed between components as a Parcel.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LogoImage implements Parcelable {
    @SerializedName("HeightDP")
    private String logoHeight;

    @SerializedName("Url")
    private String logoUrl;

    @SerializedName("WidthDP")
    private String logoWidth;

    protected LogoImage(Parcel in) {
        // Reads in the order URL, width, height to match writeToParcel, not the order the fields
        // are declared in; changing one side alone would swap values.
        this.logoUrl = in.readString();
        this.logoWidth = in.readString();
        this.logoHeight = in.readString();
    }

    public static final Creator<LogoImage> CREATOR = new Creator<LogoImage>() {
        @Override
        public LogoImage createFromParcel(Parcel in) {
            return new LogoImage(in);
        }

        @Override
        public LogoImage[] newArray(int size) {
            return new LogoImage[size];
        }
    };

    /**
     * Height is returned as the raw string and is not parsed to a number here.
     */
    public String getLogoHeight() {
        return logoHeight;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLogoWidth() {
        return logoWidth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logoUrl);
        dest.writeString(this.logoWidth);
        dest.writeString(this.logoHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
