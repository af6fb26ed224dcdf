/*
 * Holds the top-level ad configuration: placement settings of the Ads type, lists of network
 * configs and ad units, and a dynamic-position flag. As a Parcelable it writes the Ads object
 * through Java serialization and writes the two lists as typed lists, using each element's own
 * CREATOR. The WsAdNetworkConfig and WsAdUnit parcel formats therefore sit nested inside this one.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.Ads;

import java.util.List;

public class WsAdsConfig implements Parcelable {

    @SerializedName("PlacementConfigs")
    private Ads ads;

    /**
     * Package-private, unlike the other fields, so code in this package can read or set it without
     * going through the getter.
     */
    @SerializedName("AdNetworkConfigs")
    List<WsAdNetworkConfig> adNetworkConfigs;

    @SerializedName("AdUnits")
    List<WsAdUnit> adUnits;

    @SerializedName("IsPositionDynamic")
    private boolean isPositionDynamic;

    public List<WsAdNetworkConfig> getAdNetworkConfigs() {
        return adNetworkConfigs;
    }

    public List<WsAdUnit> getAdUnits() {
        return adUnits;
    }

    public Ads getAds() {
        return ads;
    }

    public boolean isPositionDynamic() {
        return isPositionDynamic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ads must implement Serializable for this call; the Parcel constructor restores it with a
        // cast.
        dest.writeSerializable(this.ads);
        dest.writeTypedList(this.adNetworkConfigs);
        dest.writeTypedList(this.adUnits);
        dest.writeByte(this.isPositionDynamic ? (byte) 1 : (byte) 0);
    }

    public WsAdsConfig() {
    }

    protected WsAdsConfig(Parcel in) {
        this.ads = (Ads) in.readSerializable();
        // Each list is rebuilt with its element type's CREATOR, in the same order writeToParcel
        // used.
        this.adNetworkConfigs = in.createTypedArrayList(WsAdNetworkConfig.CREATOR);
        this.adUnits = in.createTypedArrayList(WsAdUnit.CREATOR);
        this.isPositionDynamic = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WsAdsConfig> CREATOR = new Parcelable.Creator<WsAdsConfig>() {
        @Override
        public WsAdsConfig createFromParcel(Parcel source) {
            return new WsAdsConfig(source);
        }

        @Override
        public WsAdsConfig[] newArray(int size) {
            return new WsAdsConfig[size];
        }
    };
}
