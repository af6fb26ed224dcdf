/*
 * Groups four WsMoatJson tracking entries and two configuration strings mapped from JSON, exposes
 * them through getters only, and carries them as a Parcelable. Each field goes through
 * Parcel.writeValue and readValue, which write a type tag before the value, so null fields survive
 * the round trip. The constructor must read in the order the fields were written.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsMoatImpressionTracking implements Parcelable {

    @SerializedName("Dtr")
    private WsMoatJson dtrMoatJson;

    @SerializedName("Stitched")
    private WsMoatJson stitchedMoatJson;

    @SerializedName("SponsoredStation")
    private WsMoatJson sponsoredStationMoatJson;

    @SerializedName("Badge")
    private WsMoatJson badgeMoatJson;

    @SerializedName("VerificationParameters")
    private String verificationParameters;

    @SerializedName("ServiceLibrary")
    private String serviceLibrary;

    public static final Parcelable.Creator<WsMoatImpressionTracking> CREATOR = new Parcelable.Creator<WsMoatImpressionTracking>() {
        public WsMoatImpressionTracking createFromParcel(Parcel in) {
            return new WsMoatImpressionTracking(in);
        }

        public WsMoatImpressionTracking[] newArray(int size) {
            return new WsMoatImpressionTracking[size];
        }
    };

    /**
     * Leaves every field null until deserialization fills it.
     */
    public WsMoatImpressionTracking() {

    }

    public WsMoatJson getBadgeMoatJson() {
        return badgeMoatJson;
    }

    public WsMoatJson getDtrMoatJson() {
        return dtrMoatJson;
    }

    public String getServiceLibrary() {
        return serviceLibrary;
    }

    public WsMoatJson getSponsoredStationMoatJson() {
        return sponsoredStationMoatJson;
    }

    public WsMoatJson getStitchedMoatJson() {
        return stitchedMoatJson;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }

    /**
     * badgeMoatJson is left out, and nested entries print through WsMoatJson.toString.
     */
    @Override
    public String toString() {
        return "WsMoatImpressionTracking{" +
            "dtrMoatJson=" + dtrMoatJson +
            ", stitchedMoatJson=" + stitchedMoatJson +
            ", sponsoredStationMoatJson=" + sponsoredStationMoatJson +
            ", verificationParameters='" + verificationParameters + '\'' +
            ", serviceLibrary='" + serviceLibrary + '\'' +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For a Parcelable value, writeValue records its class name and contents, so reading it
        // back depends on WsMoatJson.CREATOR.
        dest.writeValue(this.dtrMoatJson);
        dest.writeValue(this.stitchedMoatJson);
        dest.writeValue(this.sponsoredStationMoatJson);
        dest.writeValue(this.badgeMoatJson);
        dest.writeValue(this.verificationParameters);
        dest.writeValue(this.serviceLibrary);
    }

    protected WsMoatImpressionTracking(Parcel in) {
        // Passing WsMoatJson's class loader lets readValue resolve the class name stored in the
        // parcel; the casts hold because the same slot was written with the same type or null.
        this.dtrMoatJson = (WsMoatJson) in.readValue(WsMoatJson.class.getClassLoader());
        this.stitchedMoatJson = (WsMoatJson) in.readValue(WsMoatJson.class.getClassLoader());
        this.sponsoredStationMoatJson = (WsMoatJson) in.readValue(WsMoatJson.class.getClassLoader());
        this.badgeMoatJson = (WsMoatJson) in.readValue(WsMoatJson.class.getClassLoader());
        this.verificationParameters = (String) in.readValue(String.class.getClassLoader());
        this.serviceLibrary = (String) in.readValue(String.class.getClassLoader());
    }
}
