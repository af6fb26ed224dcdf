/*
 * Extends AdStation with a brand id. Pins compare equal by id only.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;

public class AdStationPin extends AdStation {
    public static final Creator<AdStationPin> CREATOR = new Creator<AdStationPin>() {
        @Override
        public AdStationPin createFromParcel(Parcel in) {
            return new AdStationPin(in);
        }

        @Override
        public AdStationPin[] newArray(int size) {
            return new AdStationPin[size];
        }
    };
    private int brandId;

    public AdStationPin() {
    }

    /**
     * Copies the click URL, HTML and track URL from the given ad; brandId keeps its default 0
     * until setBrandId is called.
     */
    public AdStationPin(AdStation adStation) {
        this.setClickUrl(adStation.getClickUrl());
        this.setHtml(adStation.getHtml());
        this.setTrackUrl(adStation.getTrackUrl());
    }

    /**
     * The superclass reads its four fields first, then brandId is read last, matching
     * writeToParcel.
     */
    protected AdStationPin(Parcel in) {
        super(in);
        brandId = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        // Casting picks the equals(AdStationPin) overload for pins; for anything else it falls to
        // the inherited equals, which AdStation does not override.
        return o instanceof AdStationPin ? equals((AdStationPin) o) : super.equals(o);
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(brandId);
    }

    /**
     * Two pins are equal when their ids match, whatever their brandId or URLs; null gives false.
     */
    public boolean equals(AdStationPin other) {
        return other != null && this.getId() == other.getId();
    }
}
