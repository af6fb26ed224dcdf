/*
 * Holds an event's category, its name and a map of string pairs. Values come from Gson, from the
 * setters, or from the three-argument constructor. writeToParcel and the Parcel constructor copy
 * the event through an Android Parcel in this order: category, name, pair count, then each key and
 * value.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WsAnalyticsEvent implements Parcelable {
    @SerializedName("Category")
    private String category;

    /**
     * Unlike the other fields, this one is package-private, so classes in this package can reach
     * it without the getter. It stays null unless it is set.
     */
    @SerializedName("KeyValuePairs")
    Map<String,String> keyValuePairs;

    @SerializedName("Name")
    private String name;

    /**
     * super() calls the Object constructor, and all fields start null.
     */
    public WsAnalyticsEvent() {
        super();
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getKeyValuePairs() {
        return keyValuePairs;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the given map as is, without copying it, so later changes the caller makes to that
     * map show through getKeyValuePairs.
     */
    public void setKeyValuePairs(Map<String, String> keyValuePairs) {
        this.keyValuePairs = keyValuePairs;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.name);
        // A null keyValuePairs is written as an empty map. The entry count precedes the pairs,
        // and the reader relies on it to know how many strings to consume.
        if (this.keyValuePairs == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.keyValuePairs.size());
        for (Map.Entry<String, String> entry : this.keyValuePairs.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public WsAnalyticsEvent(String category, String name, Map<String, String> keyValuePairs) {
        this.category = category;
        this.name = name;
        this.keyValuePairs = keyValuePairs;
    }

    protected WsAnalyticsEvent(Parcel in) {
        this.category = in.readString();
        this.name = in.readString();

        int kvpSize = in.readInt();

        // Reading always builds a map, so an event written with null pairs comes back with an
        // empty one. For example, pairs {k=v} are written as 1, k, v, and the loop runs once.
        this.keyValuePairs = new HashMap<>(kvpSize);

        for (int i = 0; i < kvpSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.keyValuePairs.put(key, value);
        }
    }

    public static final Parcelable.Creator<WsAnalyticsEvent> CREATOR = new Parcelable.Creator<WsAnalyticsEvent>() {
        @Override
        public WsAnalyticsEvent createFromParcel(Parcel source) {
            return new WsAnalyticsEvent(source);
        }

        @Override
        public WsAnalyticsEvent[] newArray(int size) {
            return new WsAnalyticsEvent[size];
        }
    };
}
