/*
 * Pairs the lowest- and highest-priced stations with their country and a price format. These are
 * passed between components as a Parcel, on top of the state inherited from TrendCardListItem.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class PriceSpread extends TrendCardListItem implements Parcelable {
    private Station lowestPriceStation;
    private Station highestPriceStation;
    private String country;
    private DecimalFormat decimalFormat;

    public PriceSpread(Station stationLowFuelPrice, Station stationHighFuelPrice, DecimalFormat decimalFormat){
        this.lowestPriceStation = stationLowFuelPrice;
        this.highestPriceStation = stationHighFuelPrice;
        // The country comes only from the low-price station, so that station and its nested
        // station and info objects must be non-null.
        this.country = stationLowFuelPrice.getStation().getInfo().getCountry();
        this.decimalFormat = decimalFormat;
    }

    public String getCountry() {
        return country;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public Station getHighestPriceStation() {
        return highestPriceStation;
    }

    public Station getLowestPriceStation() {
        return lowestPriceStation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state is written first, matching super(in) in the Parcel constructor; the two
        // must stay in step.
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.lowestPriceStation, flags);
        dest.writeParcelable(this.highestPriceStation, flags);
        dest.writeString(this.country);
        // DecimalFormat is not Parcelable but is Serializable, so it is passed through Java
        // serialization.
        dest.writeSerializable(this.decimalFormat);
    }

    protected PriceSpread(Parcel in) {
        super(in);

        this.lowestPriceStation = in.readParcelable(Station.class.getClassLoader());
        this.highestPriceStation = in.readParcelable(Station.class.getClassLoader());
        this.country = in.readString();
        // The cast holds because writeToParcel placed a DecimalFormat at exactly this position.
        this.decimalFormat = (DecimalFormat) in.readSerializable();
    }

    public static final Parcelable.Creator<PriceSpread> CREATOR = new Parcelable.Creator<PriceSpread>() {
        @Override
        public PriceSpread createFromParcel(Parcel source) {
            return new PriceSpread(source);
        }

        @Override
        public PriceSpread[] newArray(int size) {
            return new PriceSpread[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
