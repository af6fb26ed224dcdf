/*
 * Wraps the fuel product list from a JSON response so it can be parceled as one object.
 * getFuelProducts never returns null, and each product is written and read through its own
 * Parcelable code.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsFuelProductConfig implements Parcelable {
    @SerializedName("FuelProducts")
    private ArrayList<WsFuelProduct> fuelProducts;

    public WsFuelProductConfig() { }

    public ArrayList<WsFuelProduct> getFuelProducts() {
        // Creates and keeps an empty list when "FuelProducts" was absent, so every caller sees the
        // same list.
        if (fuelProducts == null) {
            fuelProducts = new ArrayList<>();
        }
        return fuelProducts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.fuelProducts);
    }

    protected WsFuelProductConfig(Parcel in) {
        // readList fills the list it is given, so a fresh list is made before reading.
        this.fuelProducts = new ArrayList<WsFuelProduct>();
        in.readList(this.fuelProducts, WsFuelProduct.class.getClassLoader());
    }

    public static final Creator<WsFuelProductConfig> CREATOR = new Creator<WsFuelProductConfig>() {
        @Override
        public WsFuelProductConfig createFromParcel(Parcel source) {
            return new WsFuelProductConfig(source);
        }

        @Override
        public WsFuelProductConfig[] newArray(int size) {
            return new WsFuelProductConfig[size];
        }
    };
}
