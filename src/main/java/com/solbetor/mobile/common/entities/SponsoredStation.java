/*
 * Holds one sponsored-station campaign as Gson reads it from JSON: the station ids it covers,
 * tracking and image URLs, thresholds kept as strings, a priority and the fuel products it
 * targets. Station keeps a list of these, finds one by campaign id, and then uses
 * getFuelGroupIdFromFilterTarget to test whether a fuel group is targeted. Instances also pass
 * between Android components as Parcelables. writeToParcel and the Parcel constructor must keep
 * the same field order. The seen-already flag lives only in memory and comes back false after a
 * parcel round trip.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SponsoredStation implements Parcelable {
    @SerializedName("CampaignId")
    private String campaignId;
    @SerializedName("StationIds")
    private ArrayList<Integer> stationIds;
    @SerializedName("InternalName")
    private String internalName;
    @SerializedName("BadgeId")
    private String badgeId;
    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;
    @SerializedName("DistanceThreshold")
    private String distanceThreshHold;
    @SerializedName("PriceThreshold")
    private String priceThreshold;
    @SerializedName("ImpressionTrackingUrls")
    private ArrayList<String> impressionTrackingUrls;
    @SerializedName("FilterTargets")
    private FuelProducts filterTargets;
    @SerializedName("Priority")
    private int priority;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("ImageTargetUrl")
    private String imageTargetUrl;

    /**
     * Set only through setSponsoredStationSeenAlready; writeToParcel skips it, so an unparcelled
     * copy starts as false.
     */
    private boolean isSponsoredStationSeenAlready;

    public SponsoredStation() {
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public String getDistanceThreshHold() {
        return distanceThreshHold;
    }

    public FuelProducts getFilterTargets() {
        return filterTargets;
    }

    /**
     * Maps each fuel product name in the filter targets to a fuel group id through WsFuelGroup,
     * keeping order and duplicates; filterTargets must be non-null here.
     * Station.isSponsoredStationMatchTargetFuelType tests the result with contains.
     */
    public ArrayList<Integer> getFuelGroupIdFromFilterTarget() {
        ArrayList<Integer> fuelGroupIds = new ArrayList<>();
        for (String fuelProduct : filterTargets.getFuelProducts()) {
            fuelGroupIds.add(WsFuelGroup.fromFuelNameToFuelGroupId(fuelProduct));
        }
        return fuelGroupIds;
    }

    public String getImageTargetUrl() {
        return imageTargetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getPriceThreshold() {
        return priceThreshold;
    }

    public int getPriority() {
        return priority;
    }

    public ArrayList<Integer> getStationIds() {
        return stationIds;
    }

    public boolean isSponsoredStationSeenAlready() {
        return isSponsoredStationSeenAlready;
    }

    public void setSponsoredStationSeenAlready(boolean sponsoredStationSeenAlready) {
        isSponsoredStationSeenAlready = sponsoredStationSeenAlready;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order from here on is the wire format; the Parcel constructor reads the same
        // sequence, so adding or moving a field means changing both methods together.
        dest.writeString(badgeId);
        dest.writeString(campaignId);
        dest.writeString(clickTrackingUrl);
        dest.writeString(distanceThreshHold);
        dest.writeStringList(impressionTrackingUrls);
        dest.writeString(internalName);
        dest.writeString(priceThreshold);
        dest.writeInt(priority);
        // Read back by the Parcel constructor into a freshly created ArrayList, using the Integer
        // class loader for the boxed elements.
        dest.writeList(stationIds);
        // Nested as a Parcelable, so FuelProducts must itself implement Parcelable for the filter
        // targets to survive the round trip.
        dest.writeParcelable(filterTargets, flags);
        dest.writeString(imageUrl);
        dest.writeString(imageTargetUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving a line in either method
     * shifts every later field and corrupts the copy.
     */
    protected SponsoredStation(Parcel in) {
        badgeId = in.readString();
        campaignId = in.readString();
        clickTrackingUrl = in.readString();
        distanceThreshHold = in.readString();
        impressionTrackingUrls = in.createStringArrayList();
        internalName = in.readString();
        priceThreshold = in.readString();
        priority = in.readInt();
        stationIds = new ArrayList<>();
        in.readList(stationIds, Integer.class.getClassLoader());
        filterTargets = in.readParcelable(FuelProducts.class.getClassLoader());
        imageUrl = in.readString();
        imageTargetUrl = in.readString();
    }

    public static final Creator<SponsoredStation> CREATOR = new Creator<SponsoredStation>() {
        @Override
        public SponsoredStation createFromParcel(Parcel in) {
            return new SponsoredStation(in);
        }

        @Override
        public SponsoredStation[] newArray(int size) {
            return new SponsoredStation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
