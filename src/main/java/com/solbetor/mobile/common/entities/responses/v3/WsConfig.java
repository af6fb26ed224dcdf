/*
 * Holds the app's startup configuration as Gson fills it from a JSON response, with each field
 * bound to the key in its @SerializedName, and lets it travel between Android components as a
 * Parcelable. The getters hand back the stored objects and lists themselves, so callers share the
 * same instances and can change them. Only the broadcast can be replaced, through its setter.
 * writeToParcel and the Parcel constructor must visit the fields in the same order with the same
 * types, because a Parcel carries no field names and any mismatch shifts every later read.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.HomeScreen;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.entities.responses.v2.WsPriceType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsConfig implements Parcelable
{
    @SerializedName("ConfigStrings")
    private ConfigStrings configStrings;
    @SerializedName("Host")
    private String        host;
    @SerializedName("AuthId")
    private String        authId;
    @SerializedName("MemberId")
    private String        memberId;
    @SerializedName("AdsConfig")
    private WsAdsConfig   adsConfig;
    @SerializedName("ApiHost")
    private String        apiHost;
    @SerializedName("Action")
    private int           action;
    /**
     * The "CurrentVersion" key lands here and getVersion returns it; it is separate from
     * mobileAppVersionId, which has its own key.
     */
    @SerializedName("CurrentVersion")
    private int           version;
    @SerializedName("PriceTypes")
    private ArrayList<WsPriceType>        priceTypes;
    @SerializedName("FeatureTypes")
    private ArrayList<WsFeature>       featuresTypes;
    @SerializedName("FuelGroupConfig")
    private WsFuelGroupConfig fuelGroupConfig;
    @SerializedName("FuelProductConfig")
    private WsFuelProductConfig fuelProductConfig;
    /**
     * The JSON key "PriceReporting" feeds this double, and getQuickReportRange exposes it under
     * that name.
     */
    @SerializedName("PriceReporting")
    private double        quickReportRange;
    @SerializedName("ImageHost")
    private String        imageHost;
    @SerializedName("ImageHostV2")
    private String        imageHostV2;
    @SerializedName("IsDebugDevice")
    private boolean       isDebugDevice;
    @SerializedName("IsDebugVersion")
    private boolean       isDebugVersion;
    @SerializedName("Message")
    private String        message;
    @SerializedName("MobileAppVersionId")
    private int           mobileAppVersionId;
    @SerializedName("HomeScreen")
    private HomeScreen    homeScreen;
    @SerializedName("Broadcast")
    private Broadcast     broadcast;
    @SerializedName("IsValidMemberId")
    private boolean       isValidMemberId;
    @SerializedName("RegulatoryPreferences")
    private RegulatoryPreferences regulatoryPreferences;
    @SerializedName("FeaturesTimestamp")
    private String featuresTimeStamp;
    // the states and provinces (the older station editor's), and the beacon UUIDs to watch (as the older init's answer named them)
    @SerializedName("Territories")
    private ArrayList<com.solbetor.mobile.common.entities.Territory> territories;
    @SerializedName("UUIDs")
    private ArrayList<String> uuids;

    public String getHost()
    {
        return host;
    }

    public String getAuthId()
    {
        return authId;
    }

    public WsAdsConfig getAdsConfig()
    {
        return adsConfig;
    }

    public String getApiHost()
    {
        return apiHost;
    }

    public int getVersion()
    {
        return version;
    }

    public int getMobileAppVersionId()
    {
        return mobileAppVersionId;
    }

    public List<WsPriceType> getPriceTypes()
    {
        return priceTypes;
    }

    /**
     * Returns the same list as getFeaturesTypes below, typed as List instead of ArrayList.
     */
    public List<WsFeature> getFeatureTypes()
    {
        return featuresTypes;
    }

    public WsFuelGroupConfig getFuelGroupConfig()
    {
        return fuelGroupConfig;
    }

    public WsFuelProductConfig getFuelProductConfig()
    {
        return fuelProductConfig;
    }

    public boolean isDebugDevice()
    {
        return isDebugDevice;
    }

    public boolean isDebugVersion()
    {
        return isDebugVersion;
    }

    public double getQuickReportRange()
    {
        return quickReportRange;
    }

    public String getMemberId()
    {
        return memberId;
    }

    public int getAction()
    {
        return action;
    }

    public String getImageHost()
    {
        return imageHost;
    }

    public String getImageHostV2()
    {
        return imageHostV2;
    }

    public String getMessage()
    {
        return message;
    }

    public HomeScreen getHomeScreen()
    {
        return homeScreen;
    }

    public boolean isValidMemberId()
    {
        return isValidMemberId;
    }

    public RegulatoryPreferences getRegulatoryPreferences()
    {
        return regulatoryPreferences;
    }

    public ConfigStrings getConfigStrings()
    {
        return configStrings;
    }

    public Broadcast getBroadcast()
    {
        return broadcast;
    }

    /**
     * The only setter in the class, so the broadcast is the one value that can be swapped after
     * Gson has filled the object; writeToParcel writes whatever is set at that time.
     */
    public void setBroadcast(Broadcast broadcast)
    {
        this.broadcast = broadcast;
    }

    public ArrayList<WsFeature> getFeaturesTypes()
    {
        return featuresTypes;
    }

    public String getFeaturesTimeStamp() {
        return featuresTimeStamp;
    }

    public ArrayList<com.solbetor.mobile.common.entities.Territory> getTerritories() {
        return territories;
    }

    public ArrayList<String> getUuids() {
        return uuids;
    }

    /**
     * Gson can build the object through this no-argument constructor and then set the fields
     * reflectively; until then every field keeps its Java default of null, 0 or false.
     */
    public WsConfig()
    {

    }

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Nested objects go out with writeParcelable, which records each one's class so the reader
        // can rebuild it. The feature and price-type lists use writeList, and the territories and
        // UUIDs use the typed and string list writers at the end. Each boolean becomes one byte, 1
        // for true and 0 for false.
        dest.writeParcelable(this.adsConfig, flags);
        dest.writeParcelable(this.fuelGroupConfig, flags);
        dest.writeParcelable(this.fuelProductConfig, flags);
        dest.writeList(this.featuresTypes);
        dest.writeList(this.priceTypes);
        dest.writeInt(this.version);
        dest.writeInt(this.action);
        dest.writeString(this.apiHost);
        dest.writeString(this.authId);
        dest.writeString(this.host);
        dest.writeString(this.imageHost);
        dest.writeString(this.imageHostV2);
        dest.writeDouble(this.quickReportRange);
        dest.writeByte(this.isDebugVersion ? (byte)1 : (byte)0);
        dest.writeByte(this.isDebugDevice ? (byte)1 : (byte)0);
        dest.writeString(this.memberId);
        dest.writeInt(this.mobileAppVersionId);
        dest.writeString(this.message);
        dest.writeParcelable(this.broadcast, flags);
        dest.writeByte(this.isValidMemberId ? (byte)1 : (byte)0);
        dest.writeParcelable(this.regulatoryPreferences, flags);
        dest.writeParcelable(this.homeScreen, flags);
        dest.writeParcelable(this.configStrings, flags);
        dest.writeString(this.featuresTimeStamp);
        dest.writeTypedList(this.territories);
        dest.writeStringList(this.uuids);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. For example, the two list reads sit
     * between fuelProductConfig and version, so moving either side alone would make version read
     * list data. Each readParcelable gets the loader of the expected class so the recorded class
     * name can be resolved.
     */
    protected WsConfig(Parcel in)
    {
        this.adsConfig = in.readParcelable(WsAdsConfig.class.getClassLoader());
        this.fuelGroupConfig = in.readParcelable(WsFuelGroupConfig.class.getClassLoader());
        this.fuelProductConfig = in.readParcelable(WsFuelProductConfig.class.getClassLoader());
        // A fresh list is allocated before readList fills it, so featuresTypes and priceTypes are
        // non-null after unparceling, even when Gson left them unset because the key was missing.
        this.featuresTypes = new ArrayList<WsFeature>();
        in.readList(this.featuresTypes, WsFeature.class.getClassLoader());
        this.priceTypes = new ArrayList<WsPriceType>();
        in.readList(this.priceTypes, WsPriceType.class.getClassLoader());
        this.version = in.readInt();
        this.action = in.readInt();
        this.apiHost = in.readString();
        this.authId = in.readString();
        this.host = in.readString();
        this.imageHost = in.readString();
        this.imageHostV2 = in.readString();
        this.quickReportRange = in.readDouble();
        // Any nonzero byte counts as true, matching the 1 or 0 written for each flag.
        this.isDebugVersion = in.readByte() != 0;
        this.isDebugDevice = in.readByte() != 0;
        this.memberId = in.readString();
        this.mobileAppVersionId = in.readInt();
        this.message = in.readString();
        this.broadcast = in.readParcelable(Broadcast.class.getClassLoader());
        this.isValidMemberId = in.readByte() != 0;
        this.regulatoryPreferences = in.readParcelable(RegulatoryPreferences.class.getClassLoader());
        this.homeScreen = in.readParcelable(HomeScreen.class.getClassLoader());
        this.configStrings = in.readParcelable(ConfigStrings.class.getClassLoader());
        this.featuresTimeStamp = in.readString();
        // Territories are rebuilt through Territory.CREATOR to match writeTypedList. Unlike the
        // two lists above, this list and the UUID list are whatever the create methods return, not
        // a list allocated here first.
        this.territories = in.createTypedArrayList(com.solbetor.mobile.common.entities.Territory.CREATOR);
        this.uuids = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR to rebuild a WsConfig from a Parcel, and newArray
     * supplies typed arrays for parcelled arrays.
     */
    public static final Creator<WsConfig> CREATOR = new Creator<WsConfig>()
    {
        @Override
        public WsConfig createFromParcel(Parcel source)
        {
            return new WsConfig(source);
        }

        @Override
        public WsConfig[] newArray(int size)
        {
            return new WsConfig[size];
        }
    };
}
