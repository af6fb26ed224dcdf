/*
 * Holds one price-trend record that Gson fills from the JSON keys Country, Today, AreaName,
 * TodayLow and Trend, and that can be passed between Android components as a Parcelable.
 * writeToParcel writes the superclass state first and then the five fields. The protected Parcel
 * constructor reads them back in the same order, so the two methods must always change together.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.TrendCardListItem;
import com.google.gson.annotations.SerializedName;

public class WsPriceTrend extends TrendCardListItem implements Parcelable {

    @SerializedName("Country")
    private String country;
    @SerializedName("Today")
    private double todayAverage;
    @SerializedName("AreaName")
    private String areaName;
    @SerializedName("TodayLow")
    private double todayLow;
    @SerializedName("Trend")
    private int trend;

    public final String getCountry() {
        return country;
    }

    public final double getTodayAverage() {
        return todayAverage;
    }

    public final String getAreaName() {
        return areaName;
    }

    public final double getTodayLow() {
        return todayLow;
    }

    public final int getTrend() {
        return trend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must come first because the constructor calls super(in) before reading
        // these fields. A new field must sit at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeString(this.country);
        dest.writeDouble(this.todayAverage);
        dest.writeString(this.areaName);
        dest.writeDouble(this.todayLow);
        dest.writeInt(this.trend);
    }

    protected WsPriceTrend(Parcel in) {
        super(in);
        this.country = in.readString();
        this.todayAverage = in.readDouble();
        this.areaName = in.readString();
        this.todayLow = in.readDouble();
        this.trend = in.readInt();
    }

    /**
     * The Android framework calls this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<WsPriceTrend> CREATOR = new Parcelable.Creator<WsPriceTrend>() {
        @Override
        public WsPriceTrend createFromParcel(Parcel source) {
            return new WsPriceTrend(source);
        }

        @Override
        public WsPriceTrend[] newArray(int size) {
            return new WsPriceTrend[size];
        }
    };
}
