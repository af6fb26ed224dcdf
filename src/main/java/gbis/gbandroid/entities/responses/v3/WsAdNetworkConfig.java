/*
 * Holds the settings for one network entry of the ad configuration: its network id, name, raw
 * config string, record id, active and mobile-data flags, and a map of extra string settings. Gson
 * fills it from JSON. As a Parcelable, the writer and the Parcel constructor share a fixed order:
 * two ints and two strings interleaved, then two flag bytes, then the map.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WsAdNetworkConfig implements Parcelable {
    /**
     * These are named id values that getNetworkId can be compared with; the set is not contiguous,
     * because it skips 10 through 17, so code cannot treat the ids as a range.
     */
    public static final int GOOGLE_ANALYTICS = 9;
    public static final int LOCALYTICS = 8;
    public static final int TOP_TIER = 7;
    public static final int JUMIO = 6;
    public static final int SOLBETOR_ENTERPRISE = 5;
    public static final int YEXT_NETWORK_ID = 4;
    public static final int FYBER_CLIENT_ONLY_AD_NETWORK_ID = 3;
    public static final int FYBER_DIRECT_VIDEO_AD_NETWORK_ID = 19;
    public static final int BUTTON_SDK = 18;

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
    @SerializedName("Configs")
    private Map<String, String> configs;

    public boolean isActive() {
        return isActive;
    }

    public int getNetworkId() {
        return networkId;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    protected WsAdNetworkConfig(Parcel in) {
        networkId = in.readInt();
        networkName = in.readString();
        configString = in.readString();
        id = in.readInt();
        // Only the byte 1 counts as true here, which matches the 1 or 0 that writeToParcel writes.
        isActive = in.readByte() == 0x01;
        useMobileData = in.readByte() == 0x01;
        // readMap fills a fresh ArrayMap in place, so configs is never null after unparcelling,
        // even when Gson left it null because the JSON had no Configs key.
        configs = new ArrayMap<>();
        in.readMap(configs, ArrayMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(networkId);
        dest.writeString(networkName);
        dest.writeString(configString);
        dest.writeInt(id);
        dest.writeByte((byte) (isActive ? 0x01 : 0x00));
        dest.writeByte((byte) (useMobileData ? 0x01 : 0x00));
        dest.writeMap(configs);
    }

    public static final Parcelable.Creator<WsAdNetworkConfig> CREATOR = new Parcelable.Creator<WsAdNetworkConfig>() {
        @Override
        public WsAdNetworkConfig createFromParcel(Parcel in) {
            return new WsAdNetworkConfig(in);
        }

        @Override
        public WsAdNetworkConfig[] newArray(int size) {
            return new WsAdNetworkConfig[size];
        }
    };
}
