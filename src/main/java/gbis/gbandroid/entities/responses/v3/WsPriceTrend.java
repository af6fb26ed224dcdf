/*
 * Holds a price-trend summary decoded by Gson: country, area name, today's average and low, and an
 * integer trend code. There are no setters, so values come only from JSON decoding or from a
 * parcel. The Parcel constructor reads the five fields in the same order writeToParcel writes
 * them, and changing one side without the other would shift every later value.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper class for the JSON response of the price trend service.
 */
public class WsPriceTrend implements Parcelable {

    /**
     * Region or country the values refer to
     */
    @SerializedName("Country")
    private String country;
    /**
     * Average price for today
     */
    @SerializedName("Today")
    private double todayAverage;
    /**
     * Name of the area
     */
    @SerializedName("AreaName")
    private String areaName;
    /**
     * Lowest price for today
     */
    @SerializedName("TodayLow")
    private double todayLow;
    /**
     * Price trend indicator
     */
    @SerializedName("Trend")
    private int trend;

    public String getCountry() {
        return country;
    }

    public double getTodayAverage() {
        return todayAverage;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getTodayLow() {
        return todayLow;
    }

    public int getTrend() {
        return trend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must stay identical to the reads in the Parcel constructor.
        dest.writeString(country);
        dest.writeDouble(todayAverage);
        dest.writeString(areaName);
        dest.writeDouble(todayLow);
        dest.writeInt(trend);
    }

    /**
     * Mirrors writeToParcel: string, double, string, double, int.
     */
    protected WsPriceTrend(Parcel in) {
        country = in.readString();
        todayAverage = in.readDouble();
        areaName = in.readString();
        todayLow = in.readDouble();
        trend = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a parcel.
     */
    public static final Creator<WsPriceTrend> CREATOR = new Creator<WsPriceTrend>() {
        @Override
        public WsPriceTrend createFromParcel(Parcel in) {
            return new WsPriceTrend(in);
        }

        @Override
        public WsPriceTrend[] newArray(int size) {
            return new WsPriceTrend[size];
        }
    };
}
