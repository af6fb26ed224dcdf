/*
 * Holds a banner image URL with DP width and height as Gson maps them, and parcels the three
 * strings in one fixed order.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerImage implements Parcelable {
    public static final Creator<BannerImage> CREATOR = new Creator<BannerImage>() {
        @Override
        public BannerImage createFromParcel(Parcel in) {
            return new BannerImage(in);
        }

        @Override
        public BannerImage[] newArray(int size) {
            return new BannerImage[size];
        }
    };
    @SerializedName("Url")
    private String bannerImageUrl;
    /**
     * Dimensions are strings as delivered in the JSON; callers convert them.
     */
    @SerializedName("WidthDP")
    private String bannerImageWidth;
    @SerializedName("HeightDP")
    private String bannerImageHeight;

    /**
     * Only constructor; Gson can still create instances without one, and parcels come through here
     * reading URL, width, height in that order.
     */
    protected BannerImage(Parcel in) {
        bannerImageUrl = in.readString();
        bannerImageWidth = in.readString();
        bannerImageHeight = in.readString();
    }

    public String getBannerImageHeight() {
        return bannerImageHeight;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getBannerImageWidth() {
        return bannerImageWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerImageUrl);
        dest.writeString(bannerImageWidth);
        dest.writeString(bannerImageHeight);
    }
}
