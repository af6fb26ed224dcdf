/*
 * Holds a station-scoring configuration read from JSON by Gson and lets it travel between Android
 * components as a Parcelable. The configuration is made of per-tier image URLs, per-tier point
 * values, a distance threshold and an enabled flag. writeToParcel and the Parcel constructor must
 * keep the same field order: threshold, then flag, then the image map, then the point map. Each
 * map is written as its size followed by its pairs.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WsStationScoreConfig implements Parcelable {

    /**
     * Keyed by tier number; Gson turns the JSON object's string keys into Integer keys.
     */
    @SerializedName("TierImageUrl")
    private Map<Integer, String> tierImageUrlMap;
    @SerializedName("TierPointMap")
    private Map<Integer, Integer> tierPointMap;
    @SerializedName("DistanceThreshold")
    private float distanceThreshold;
    @SerializedName("IsEnabled")
    private boolean isEnabled;

    public Map<Integer, String> getTierImageUrlMap() {
        return tierImageUrlMap;
    }

    public Map<Integer, Integer> getTierPointMap() {
        return tierPointMap;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distanceThreshold);
        // The boolean goes out as one byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean with != 0.
        dest.writeByte(isEnabled ? (byte) 1 : (byte) 0);

        // A map the server left out (null) is written as an empty one.
        Map<Integer, String> tierImageUrls = tierImageUrlMap != null ? tierImageUrlMap : new HashMap<>();
        // Each map is written as its size followed by that many key/value pairs, and writeValue
        // tags each boxed value with its type so readValue can rebuild an Integer. For example,
        // the map {1: a, 2: b} is written as 2, then 1, a, then 2, b.
        dest.writeInt(tierImageUrls.size());
        for (Map.Entry<Integer, String> entry : tierImageUrls.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }

        Map<Integer, Integer> tierPoints = tierPointMap != null ? tierPointMap : new HashMap<>();
        dest.writeInt(tierPoints.size());
        for (Map.Entry<Integer, Integer> entry : tierPoints.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Gson can call this no-argument constructor and then set the fields, so any map missing from
     * the JSON stays null.
     */
    protected WsStationScoreConfig() {

    }

    protected WsStationScoreConfig(Parcel in) {
        this.distanceThreshold = in.readFloat();
        this.isEnabled = in.readByte() != 0;

        int tierImageUrlMapSize = in.readInt();
        // Maps always come back non-null here. A config whose map was null before parceling
        // therefore arrives with an empty map instead.
        this.tierImageUrlMap = new HashMap<>(tierImageUrlMapSize);
        for (int i = 0; i < tierImageUrlMapSize; i++) {
            this.tierImageUrlMap.put((Integer) in.readValue(Integer.class.getClassLoader()), in.readString());
        }

        int tierPointMapSize = in.readInt();
        this.tierPointMap = new HashMap<>(tierPointMapSize);
        for (int i = 0; i < tierPointMapSize; i++) {
            this.tierPointMap.put((Integer) in.readValue(Integer.class.getClassLoader()), (Integer) in.readValue(Integer.class.getClassLoader()));
        }
    }

    public static final Parcelable.Creator<WsStationScoreConfig> CREATOR = new Parcelable.Creator<WsStationScoreConfig>() {
        @Override
        public WsStationScoreConfig createFromParcel(Parcel source) {
            return new WsStationScoreConfig(source);
        }

        @Override
        public WsStationScoreConfig[] newArray(int size) {
            return new WsStationScoreConfig[size];
        }
    };
}
