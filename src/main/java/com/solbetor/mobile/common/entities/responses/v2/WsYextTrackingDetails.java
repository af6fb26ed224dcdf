/*
 * Holds a base tracking URL and a map from station ids to a second integer id. The parcel layout
 * is the URL, then the entry count, then each key and value written as boxed values. The parcel
 * constructor rebuilds the map from that count.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WsYextTrackingDetails implements Parcelable {

    @SerializedName("BaseTrackingUrl")
    private String baseTrackingUrl;

    @SerializedName("StationIdsToYextIds")
    private Map<Integer, Integer> stationIdsToYextIds;

    public String getBaseTrackingUrl() {
        return baseTrackingUrl;
    }

    public Map<Integer, Integer> getStationIdsToYextIds() {
        return stationIdsToYextIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseTrackingUrl);
        // The count goes first so the reader knows how many pairs follow. For example, {12→34,
        // 56→78} is written as url, 2, 12, 34, 56, 78.
        dest.writeInt(this.stationIdsToYextIds.size());
        for (Map.Entry<Integer, Integer> entry : this.stationIdsToYextIds.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    public WsYextTrackingDetails() {
    }

    protected WsYextTrackingDetails(Parcel in) {
        this.baseTrackingUrl = in.readString();
        int stationIdsToYextIdsSize = in.readInt();
        // Pre-sizes the HashMap with the written count. Pair order only follows the writer's
        // iteration order and does not affect the result.
        this.stationIdsToYextIds = new HashMap<>(stationIdsToYextIdsSize);
        for (int i = 0; i < stationIdsToYextIdsSize; i++) {
            // Each key is read and then its value, in the same order they were written, and both
            // are cast back to Integer.
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.stationIdsToYextIds.put(key, value);
        }
    }

    public static final Creator<WsYextTrackingDetails> CREATOR = new Creator<WsYextTrackingDetails>() {
        @Override
        public WsYextTrackingDetails createFromParcel(Parcel source) {
            return new WsYextTrackingDetails(source);
        }

        @Override
        public WsYextTrackingDetails[] newArray(int size) {
            return new WsYextTrackingDetails[size];
        }
    };
}
