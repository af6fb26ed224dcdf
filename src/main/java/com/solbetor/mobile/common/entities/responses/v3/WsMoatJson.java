/*
 * Holds one tracking entry's script resource URL and vendor key, mapped from JSON, with read-only
 * getters. It is carried as a Parcelable through writeValue and readValue, so either field may be
 * null across the round trip.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsMoatJson implements Parcelable {

    @SerializedName("JavascriptResourceUrl")
    private String javascriptResourceUrl;

    @SerializedName("VendorKey")
    private String vendorKey;

    public static final Parcelable.Creator<WsMoatJson> CREATOR = new Parcelable.Creator<WsMoatJson>() {
        public WsMoatJson createFromParcel(Parcel in) {
            return new WsMoatJson(in);
        }

        public WsMoatJson[] newArray(int size) {
            return new WsMoatJson[size];
        }
    };

    public WsMoatJson() {

    }

    public String getJavascriptResourceUrl() {
        return javascriptResourceUrl;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    /**
     * Builds JSON-like text with each key on its own line; a null field appears as the quoted text
     * "null".
     */
    @Override
    public String toString() {
        return "{" + "\n" +
            "\"JavascriptResourceUrl\":\"" + javascriptResourceUrl + "\"," + "\n" +
            "\"VendorKey\":\"" + vendorKey + "\"" + "\n" +
        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.javascriptResourceUrl);
        dest.writeValue(this.vendorKey);
    }

    /**
     * Reads the URL first and then the key, matching writeToParcel's order.
     */
    protected WsMoatJson(Parcel in) {
        this.javascriptResourceUrl = (String) in.readValue(String.class.getClassLoader());
        this.vendorKey = (String) in.readValue(String.class.getClassLoader());
    }
}
