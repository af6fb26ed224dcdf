/*
 * A broadcast that adds a projected change, a country and two averages to Broadcast's fields. Gson
 * fills projectedChange and country from the annotated keys; the two averages have no annotation.
 * Its parcel layout is Broadcast's followed by four strings, and its own CREATOR rebuilds it
 * through readFromParcel.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GasPriceHikeBroadcast extends Broadcast {
    private static final long serialVersionUID = -8342809466847876088L;
    private static final String COUNTRY_CANADA = "CA";
    private static final char VOLUME_IMPERIAL = 'g';
    private static final char VOLUME_METRIC = 'L';
    private static final char CURRENCY_DOLLAR = '$';
    private static final char CURRENCY_CENT = '\u00a2';
    @SerializedName("ProjectedChange")
    private String projectedChange;
    @SerializedName("Country")
    private String country;
    private String preHikeAverage;
    private String projectedAverage;

    public GasPriceHikeBroadcast() {
    }

    /**
     * Broadcast's no-arg constructor runs first. The overridden readFromParcel then reads both the
     * base layout and the four extra strings.
     */
    private GasPriceHikeBroadcast(Parcel in) {
        this.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.preHikeAverage);
        dest.writeString(this.projectedAverage);
        dest.writeString(this.projectedChange);
        dest.writeString(this.country);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The base fields must come first because writeToParcel writes them first. The extra
        // strings follow as preHikeAverage, projectedAverage, projectedChange, country.
        super.readFromParcel(in);
        this.preHikeAverage = in.readString();
        this.projectedAverage = in.readString();
        this.projectedChange = in.readString();
        this.country = in.readString();
    }

    public static final Creator<GasPriceHikeBroadcast> CREATOR = new Creator<GasPriceHikeBroadcast>() {
        @Override
        public GasPriceHikeBroadcast createFromParcel(Parcel in) {
            return parseGasPriceHikeBroadcast(in);
        }

        @Override
        public GasPriceHikeBroadcast[] newArray(int size) {
            return newGasPriceHikeBroadcastArray(size);
        }

        public GasPriceHikeBroadcast parseGasPriceHikeBroadcast(Parcel in) {
            return new GasPriceHikeBroadcast(in);
        }

        public GasPriceHikeBroadcast[] newGasPriceHikeBroadcastArray(int size) {
            return new GasPriceHikeBroadcast[size];
        }
    };
}
