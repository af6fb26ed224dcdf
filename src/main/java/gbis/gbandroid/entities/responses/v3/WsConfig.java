/*
 * Holds the app configuration returned by the service: hosts, member identity, ads, coupon, fuel
 * group and fuel product settings, feature and price types, broadcast, home screen and config
 * strings. Gson maps each field from its JSON key, and getters expose most of them. The object can
 * cross component boundaries as a Parcelable. writeToParcel and the parcel constructor are a
 * matched pair that must list the same fields in the same order with the same encodings.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.entities.HomeScreen;
import gbis.gbandroid.entities.responses.v2.WsCouponConfig;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.entities.responses.v2.WsPriceType;

import java.util.ArrayList;
import java.util.List;

public class WsConfig implements Parcelable {

    /**
     * Creator that Android calls to rebuild a WsConfig from a parcel, including when it is read
     * back as a nested Parcelable.
     */
    public static final Creator<WsConfig> CREATOR = new Creator<WsConfig>() {
        public WsConfig createFromParcel(Parcel source) {
            return new WsConfig(source);
        }

        public WsConfig[] newArray(int size) {
            return new WsConfig[size];
        }
    };
    @SerializedName("ApiHost")
    private String apiHost;
    @SerializedName("Action")
    private int action;
    @SerializedName("AdsConfig")
    private WsAdsConfig adsConfig;
    @SerializedName("AuthId")
    private String authId;
    @SerializedName("Broadcast")
    private Broadcast broadcast;
    @SerializedName("CouponConfig")
    private WsCouponConfig couponConfig;
    @SerializedName("CurrentVersion")
    private int version;
    @SerializedName("FuelGroupConfig")
    private WsFuelGroupConfig fuelGroupConfig;
    @SerializedName("FuelProductConfig")
    private WsFuelProductConfig fuelProductConfig;
    @SerializedName("FeatureTypes")
    private ArrayList<WsFeature> featuresTypes;
    @SerializedName("PriceTypes")
    private ArrayList<WsPriceType> priceTypes;
    @SerializedName("Host")
    private String host;
    @SerializedName("HomeScreen")
    private HomeScreen homeScreen;
    @SerializedName("ImageHost")
    private String imageHost;
    @SerializedName("IsDebugDevice")
    private boolean isDebugDevice;
    @SerializedName("IsDebugVersion")
    private boolean isDebugVersion;
    @SerializedName("IsValidMemberId")
    private boolean isValidMemberId;
    @SerializedName("ConfigStrings")
    private ConfigStrings configStrings;
    @SerializedName("MemberId")
    private String memberId;
    /**
     * Comes from the JSON key PriceReporting and is exposed as getQuickReportRange; as a double it
     * goes through writeDouble and readDouble.
     */
    @SerializedName("PriceReporting")
    private double quickReportRange;
    @SerializedName("MobileAppVersionId")
    private int mobileAppVersionId;
    @SerializedName("Message")
    private String message;

    public WsFuelGroupConfig getFuelGroupConfig() {
        return this.fuelGroupConfig;
    }

    public WsAdsConfig getAdsConfig() {
        return this.adsConfig;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller affect this config.
     */
    public List<WsFeature> getFeaturesTypes() {
        return this.featuresTypes;
    }

    public List<WsPriceType> getPriceTypes() {
        return this.priceTypes;
    }

    public WsFuelProductConfig getFuelProductConfig() {
        return this.fuelProductConfig;
    }

    public String getApiHost() {
        return this.apiHost;
    }

    public String getAuthId() {
        return this.authId;
    }

    public WsCouponConfig getCouponConfig() {
        return this.couponConfig;
    }

    public String getHost() {
        return this.host;
    }

    public String getImageHost() {
        return this.imageHost;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public double getQuickReportRange() {
        return this.quickReportRange;
    }

    public Broadcast getBroadcast() {
        return this.broadcast;
    }

    public boolean isValidMemberId() {
        return this.isValidMemberId;
    }

    public HomeScreen getHomeScreen() {
        return this.homeScreen;
    }

    public ConfigStrings getConfigStrings() {
        return this.configStrings;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel's wire format: three nested objects, the two typed lists,
     * ints, strings, the double, then the rest interleaved. A new field must be written and read
     * at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.adsConfig, flags);
        dest.writeParcelable(this.fuelGroupConfig, flags);
        dest.writeParcelable(this.fuelProductConfig, flags);
        // writeTypedList stores each element's own fields and keeps list order; the reader
        // rebuilds the elements with the element class's CREATOR.
        dest.writeTypedList(this.featuresTypes);
        dest.writeTypedList(this.priceTypes);
        dest.writeInt(this.version);
        dest.writeInt(this.action);
        dest.writeString(this.apiHost);
        dest.writeString(this.authId);
        dest.writeString(this.host);
        dest.writeString(this.imageHost);
        dest.writeDouble(this.quickReportRange);
        dest.writeParcelable(this.couponConfig, flags);
        // Booleans go as one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte((byte) (this.isDebugVersion ? 1 : 0));
        dest.writeByte((byte) (this.isDebugDevice ? 1 : 0));
        dest.writeString(this.memberId);
        dest.writeInt(this.mobileAppVersionId);
        dest.writeString(this.message);
        dest.writeParcelable(this.broadcast, flags);
        dest.writeByte((byte) (this.isValidMemberId ? 1 : 0));
        dest.writeParcelable(this.homeScreen, flags);
        dest.writeParcelable(this.configStrings, flags);
    }

    /**
     * No-argument constructor for Gson, which then fills the fields by reflection.
     */
    public WsConfig() {
    }

    protected WsConfig(Parcel in) {
        // Each readParcelable gets the nested class's loader so the matching creator can be found;
        // a null written by writeParcelable reads back as null.
        this.adsConfig = in.readParcelable(WsAdsConfig.class.getClassLoader());
        this.fuelGroupConfig = in.readParcelable(WsFuelGroupConfig.class.getClassLoader());
        this.fuelProductConfig = in.readParcelable(WsFuelProductConfig.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList with the given CREATOR; a list written as
        // null comes back null.
        this.featuresTypes = in.createTypedArrayList(WsFeature.CREATOR);
        this.priceTypes = in.createTypedArrayList(WsPriceType.CREATOR);
        this.version = in.readInt();
        this.action = in.readInt();
        this.apiHost = in.readString();
        this.authId = in.readString();
        this.host = in.readString();
        this.imageHost = in.readString();
        this.quickReportRange = in.readDouble();
        this.couponConfig = in.readParcelable(WsCouponConfig.class.getClassLoader());
        this.isDebugVersion = in.readByte() != 0;
        this.isDebugDevice = in.readByte() != 0;
        this.memberId = in.readString();
        this.mobileAppVersionId = in.readInt();
        this.message = in.readString();
        this.broadcast = in.readParcelable(Broadcast.class.getClassLoader());
        this.isValidMemberId = in.readByte() != 0;
        this.homeScreen = in.readParcelable(HomeScreen.class.getClassLoader());
        this.configStrings = in.readParcelable(ConfigStrings.class.getClassLoader());
    }
}
