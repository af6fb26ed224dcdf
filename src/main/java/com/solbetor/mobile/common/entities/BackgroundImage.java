/*
 * Holds a background image URL and its DP width and height as Gson maps them, and parcels the
 * three strings in one order.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BackgroundImage implements Parcelable {
    public static final Creator<BackgroundImage> CREATOR = new Creator<BackgroundImage>() {
        @Override
        public BackgroundImage createFromParcel(Parcel in) {
            return new BackgroundImage(in);
        }

        @Override
        public BackgroundImage[] newArray(int size) {
            return new BackgroundImage[size];
        }
    };
    @SerializedName("Url")
    private String backgroundImageUrl;
    /**
     * Width and height stay strings as the JSON carries them, so callers must parse them before
     * use.
     */
    @SerializedName("WidthDP")
    private String backgroundImageWidth;
    @SerializedName("HeightDP")
    private String backgroundImageHeight;

    /**
     * The only constructor, so instances come from a Parcel or from Gson, which can build objects
     * without a no-argument constructor.
     */
    protected BackgroundImage(Parcel in) {
        backgroundImageUrl = in.readString();
        backgroundImageWidth = in.readString();
        backgroundImageHeight = in.readString();
    }

    public String getBackgroundImageHeight() {
        return backgroundImageHeight;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getBackgroundImageWidth() {
        return backgroundImageWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundImageUrl);
        dest.writeString(backgroundImageWidth);
        dest.writeString(backgroundImageHeight);
    }
}
