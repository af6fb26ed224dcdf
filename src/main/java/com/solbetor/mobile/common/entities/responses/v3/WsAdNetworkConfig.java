/*
 * Holds one network configuration entry from a server response: two int ids, a name, a raw config
 * string, two flags and a map of string settings. Gson fills it from the JSON keys below.
 * writeToParcel and the Parcel constructor copy it through an Android Parcel in a fixed field
 * order, with the map written last as a count followed by key and value pairs.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WsAdNetworkConfig implements Parcelable {

    @Deprecated
    public static final int FYBER_CLIENT_ONLY_AD_NETWORK_ID = 3;
    @Deprecated
    public static final int YEXT_NETWORK_ID = 4;
    @Deprecated
    public static final int SOLBETOR_ENTERPRISE = 5;
    @Deprecated
    public static final int JUMIO = 6;
    @Deprecated
    public static final int TOP_TIER = 7;
    @Deprecated
    public static final int LOCALYTICS = 8;
    public static final int GOOGLE_ANALYTICS = 9;
    @Deprecated
    public static final int BUTTON_SDK = 18;
    @Deprecated
    public static final int FYBER_DIRECT_VIDEO_AD_NETWORK_ID = 19;
    @Deprecated
    public static final int SKYHOOK = 21;
    public static final int APPS_FLYER = 22;
    public static final int AMAZON_HEADER_BIDDING = 24;

    /**
     * AdNetworkId and Id are separate JSON keys mapped to two distinct int fields. An absent key
     * leaves an int at 0 and a boolean at false.
     */
    @SerializedName("AdNetworkId")
    private int networkId;

    @SerializedName("Name")
    private String networkName;

    @SerializedName("ConfigString")
    private String configString;

    @SerializedName("Id")
    private int id;

    @SerializedName("IsActive")
    private boolean isActive;

    @SerializedName("UseMobileData")
    private boolean useMobileData;

    /**
     * This map is null after Gson if the JSON lacks Configs, and the Parcel path turns that null
     * into an empty map.
     */
    @SerializedName("Configs")
    private Map<String, String> configs;

    public WsAdNetworkConfig(int networkId, String networkName, String configString, int id, boolean isActive, boolean useMobileData, Map<String, String> configs) {
        this.networkId = networkId;
        this.networkName = networkName;
        this.configString = configString;
        this.id = id;
        this.isActive = isActive;
        this.useMobileData = useMobileData;
        this.configs = configs;
    }

    public String getConfigString() {
        return configString;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public int getId() {
        return id;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isUseMobileData() {
        return useMobileData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.networkId);
        dest.writeString(this.networkName);
        dest.writeString(this.configString);
        dest.writeInt(this.id);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useMobileData ? (byte) 1 : (byte) 0);
        // Write the number of items
        dest.writeInt(this.configs == null ? 0 : this.configs.size());
        // Write the items
        for (Map.Entry<String, String> entry : (this.configs == null ? new HashMap<String, String>() : this.configs).entrySet()) {
            // HashMap iteration order does not matter here, because each key is written directly
            // before its value and the pairs stay together.
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected WsAdNetworkConfig(Parcel in) {
        this.networkId = in.readInt();
        this.networkName = in.readString();
        this.configString = in.readString();
        this.id = in.readInt();
        this.isActive = in.readByte() != 0;
        this.useMobileData = in.readByte() != 0;

        // Read the number of items
        int size = in.readInt();
        // A map is always created, so an entry whose configs was null comes back with an empty
        // map, and with a size of 0 the loop is skipped. For example, configs {a=1, b=2} is
        // written as 2, a, 1, b, 2 and read back as two puts.
        this.configs = new HashMap<>(size);
        // Read the items
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the first readString is the key and the
            // second is the value, matching the write order.
            this.configs.put(in.readString(), in.readString());
        }
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WsAdNetworkConfig> CREATOR = new Parcelable.Creator<WsAdNetworkConfig>() {
        @Override
        public WsAdNetworkConfig createFromParcel(Parcel source) {
            return new WsAdNetworkConfig(source);
        }

        @Override
        public WsAdNetworkConfig[] newArray(int size) {
            return new WsAdNetworkConfig[size];
        }
    };
}
