/*
 * Broadcast about a projected gas price rise that formats its change value and units by country. A
 * country code containing "CA" gets metric units and no dollar sign; every other code gets gallons
 * and a leading dollar sign. When parceled, it appends its four strings after the base broadcast
 * data.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GasPriceHikeBroadcast extends Broadcast {

    @SuppressWarnings("UnusedDeclaration")
    private static final long serialVersionUID = -8342809466847876088L;

    /**국가코드: 캐나다 */
    private static final String COUNTRY_CANADA = "CA";

    /** 가격 단위: 센트 */
    private static final char CURRENCY_CENT = 162;

    /** 가격 단위: 달러 */
    private static final char CURRENCY_DOLLAR = '$';

    /** 유량 단위: Imperial 유량(갤런) */
    private static final char VOLUME_IMPERIAL = 'g';

    /** 유량 단위: 미터법 유량(리터) */
    private static final char VOLUME_METRIC = 'L';

    @SerializedName("Country")
    private String country;

    private String preHikeAverage;

    private String projectedAverage;

    @SerializedName("ProjectedChange")
    private String projectedChange;

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<GasPriceHikeBroadcast> CREATOR = new Creator<GasPriceHikeBroadcast>() {
        @Override
        public GasPriceHikeBroadcast createFromParcel(Parcel source) {
            return new GasPriceHikeBroadcast(source);
        }

        @Override
        public GasPriceHikeBroadcast[] newArray(int size) {
            return new GasPriceHikeBroadcast[size];
        }
    };

    @SuppressWarnings("UnusedDeclaration")
    public GasPriceHikeBroadcast() {
    }

    @SuppressWarnings("UnusedDeclaration")
    public GasPriceHikeBroadcast(String country, String projectedChange) {
        this.country = country;
        this.projectedChange = projectedChange;
    }

    /**
     * Upper-cases country in place before the check, so "ca" becomes "CA" and returns true;
     * getCountry then also returns the upper-cased form.
     */
    private boolean isCanadian() {
        country = country.toUpperCase();
        return country.contains(COUNTRY_CANADA);
    }

    public String getCountry() {
        return country;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getPreHikeAverage() {
        return preHikeAverage;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getProjectedAverage() {
        return projectedAverage;
    }

    public String getProjectedChange() {
        return projectedChange;
    }

    public String getUnitText() {
        // The unit is kept as an int and cast back to char for formatting; Canada uses
        // VOLUME_METRIC and other countries VOLUME_IMPERIAL.
        int volumeUnits = isCanadian() ? VOLUME_METRIC : VOLUME_IMPERIAL;

        // Canadian text puts CURRENCY_CENT before the volume, as CURRENCY_CENT followed by " / L".
        // Other countries give "/g" with no currency sign; getValueText supplies the dollar sign
        // for them.
        if (isCanadian()) {
            return String.format("%s / %s", CURRENCY_CENT, (char) volumeUnits);
        } else {
            return String.format("/%s", (char) volumeUnits);
        }
    }

    /**
     * Example: projectedChange "0.15" gives "0.15" for Canada and "$0.15" elsewhere.
     */
    public String getValueText() {
        return isCanadian() ? projectedChange : CURRENCY_DOLLAR + projectedChange;
    }

    public void setPreHikeAverage(String preHikeAverage) {
        this.preHikeAverage = preHikeAverage;
    }

    public void setProjectedAverage(String projectedAverage) {
        this.projectedAverage = projectedAverage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then these four strings in this order, which the Parcel
        // constructor reads back exactly; this order differs from the declaration order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.preHikeAverage);
        dest.writeString(this.projectedAverage);
        dest.writeString(this.projectedChange);
        dest.writeString(this.country);
    }

    protected GasPriceHikeBroadcast(Parcel in) {
        super(in);
        this.preHikeAverage = in.readString();
        this.projectedAverage = in.readString();
        this.projectedChange = in.readString();
        this.country = in.readString();
    }

}
