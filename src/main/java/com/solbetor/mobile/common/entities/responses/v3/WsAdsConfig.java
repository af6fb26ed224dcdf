/*
 * Groups placement settings, a list of network configurations, a dynamic-position flag and a
 * tracking object read from a response. Gson fills it from JSON, and the Parcel methods copy it.
 * Each nested part uses a different Parcel mechanism: Java serialization for Ads, writeList for
 * the list, and a nested Parcelable for the tracking object.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.Ads;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsAdsConfig implements Parcelable {

    @SerializedName("PlacementConfigs")
    private Ads ads;

    @SerializedName("AdNetworkConfigs")
    private List<WsAdNetworkConfig> adNetworkConfigList;

    @SerializedName("IsPositionDynamic")
    private boolean isPositionDynamic;

    @SerializedName("MoatImpressionTracking")
    private WsMoatImpressionTracking moatImpressionTracking;

    public WsAdsConfig() {
    }

    public List<WsAdNetworkConfig> getAdNetworkConfigList() {
        return adNetworkConfigList;
    }

    public Ads getAds() {
        return ads;
    }

    public WsMoatImpressionTracking getMoatImpressionTracking() {
        return moatImpressionTracking;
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
        // writeSerializable needs Ads to be Serializable and writes it with Java serialization;
        // the read side casts the result back to Ads.
        dest.writeSerializable(this.ads);
        dest.writeList(this.adNetworkConfigList);
        dest.writeByte(this.isPositionDynamic ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.moatImpressionTracking, flags);
    }

    protected WsAdsConfig(Parcel in) {
        this.ads = (Ads) in.readSerializable();
        // A new list is created before readList fills it, so the field is non-null after
        // unparceling even if Gson had left it null. The class loader lets readList rebuild each
        // WsAdNetworkConfig element.
        this.adNetworkConfigList = new ArrayList<>();
        in.readList(this.adNetworkConfigList, WsAdNetworkConfig.class.getClassLoader());
        this.isPositionDynamic = in.readByte() != 0;
        // The class loader passed here lets the Parcel find WsMoatImpressionTracking's CREATOR.
        this.moatImpressionTracking = in.readParcelable(WsMoatImpressionTracking.class.getClassLoader());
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
