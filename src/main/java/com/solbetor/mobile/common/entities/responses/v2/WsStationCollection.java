/*
 * Carries one station-list response: the stations plus the ads, restaurant ads, instant-win
 * contests, tracking details, smart search groups, stitched ads and ribbon that come with them,
 * each mapped from its JSON key by Gson. The class can be parcelled, but only seven of its nine
 * fields go into the parcel. An instance rebuilt by the Parcel constructor therefore has a null
 * ribbon and null stitched ads. Every getter returns the stored list itself, so a caller that
 * changes that list changes this object.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.solbetor.mobile.common.entities.SmartSearchGroup;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.entities.stitchedads.StitchedAd;

import java.util.ArrayList;

public class WsStationCollection implements Parcelable {

    @SerializedName("Stations")
    private ArrayList<WsStation> stations;
    @SerializedName("ListAds")
    private ArrayList<WsListStationAd> listAds;
    @SerializedName("IndexAds")
    private ArrayList<WsListIndexAd> indexAds;
    /**
     * Filled from the NativeAds key, not from a key named after the field.
     */
    @SerializedName("NativeAds")
    private ArrayList<WsQuickServiceRestaurant> quickServiceRestaurants;
    @SerializedName("InstantWinContests")
    private ArrayList<WsInstantWinContest> instantWinContests;
    @SerializedName("YextTrackingDetails")
    private WsYextTrackingDetails yextTrackingDetails;
    @SerializedName("SmartSearchGroups")
    private ArrayList<SmartSearchGroup> smartSearchGroups;
    @SerializedName("StitchedAds")
    private ArrayList<StitchedAd> stitchedAds;

    @SerializedName("Ribbon")
    private WsRibbon wsRibbon;

    /** The list's ribbon of dynamic filters, by category (not parcelled). */
    public WsRibbon getWsRibbon() {
        return wsRibbon;
    }

    public ArrayList<WsStation> getStations() {
        return stations;
    }

    public ArrayList<WsListStationAd> getListAds() {
        return listAds;
    }

    public ArrayList<WsListIndexAd> getIndexAds() {
        return indexAds;
    }

    public ArrayList<StitchedAd> getStitchedAds() {
        return stitchedAds;
    }

    public ArrayList<WsQuickServiceRestaurant> getQuickServiceRestaurants() {
        return quickServiceRestaurants;
    }

    public ArrayList<WsInstantWinContest> getInstantWinContests() {
        return instantWinContests;
    }

    public WsYextTrackingDetails getYextTrackingDetails() {
        return yextTrackingDetails;
    }

    public ArrayList<SmartSearchGroup> getSmartSearchGroups() {
        return smartSearchGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also records a null list, so createTypedArrayList in the constructor
        // gives back null rather than an empty list for a field that was null.
        dest.writeTypedList(stations);
        dest.writeTypedList(listAds);
        dest.writeTypedList(indexAds);
        dest.writeTypedList(quickServiceRestaurants);
        dest.writeTypedList(instantWinContests);
        // The single tracking object is written with writeParcelable, which stores its class name;
        // the matching readParcelable needs a class loader to find that class again.
        dest.writeParcelable(yextTrackingDetails, flags);
        dest.writeTypedList(smartSearchGroups);
        // The current StitchedAd is not Parcelable: stitched ads are not carried across a parcel.
    }

    /**
     * No-argument constructor for Gson and for direct creation; every field starts null.
     */
    public WsStationCollection() {
    }

    public WsStationCollection(Parcel in) {
        stations = in.createTypedArrayList(WsStation.CREATOR);
        listAds = in.createTypedArrayList(WsListStationAd.CREATOR);
        indexAds = in.createTypedArrayList(WsListIndexAd.CREATOR);
        quickServiceRestaurants = in.createTypedArrayList(WsQuickServiceRestaurant.CREATOR);
        instantWinContests = in.createTypedArrayList(WsInstantWinContest.CREATOR);
        yextTrackingDetails = in.readParcelable(WsYextTrackingDetails.class.getClassLoader());
        smartSearchGroups = in.createTypedArrayList(SmartSearchGroup.CREATOR);
    }

    public static final Parcelable.Creator<WsStationCollection> CREATOR = new Parcelable.Creator<WsStationCollection>() {
        public WsStationCollection createFromParcel(Parcel source) {
            return new WsStationCollection(source);
        }

        public WsStationCollection[] newArray(int size) {
            return new WsStationCollection[size];
        }
    };

}
