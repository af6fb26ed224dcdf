/*
 * Describes one quick-service restaurant entry, mapped by Gson from the keys shown: its id and
 * info, store reference, image, link, position, promotions, tracking URLs, campaign data and
 * secondary call-to-action label and URL. It extends WsVenue but overrides getId and getInfo to
 * return the fields declared here, so callers holding it as a WsVenue see these values. Parceling
 * covers only the fields declared in this class. They are written in one fixed order that the
 * Parcel constructor repeats exactly.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsQuickServiceRestaurant extends WsVenue implements Parcelable {

    @SerializedName("Id")
    private int id;
    @SerializedName("StoreReferenceId")
    private String storeReferenceId;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("LinkText")
    private String linkText;
    @SerializedName("LinkUrl")
    private String linkUrl;
    @SerializedName("LinkIsWebsite")
    private boolean linkIsWebsite;
    @SerializedName("Position")
    private int position;
    @SerializedName("Info")
    private WsVenueInfo info;
    @SerializedName("Promotions")
    private ArrayList<WsPromotion> promotions;
    @SerializedName("PrimaryPromotion")
    private WsPromotion primaryPromotion;
    @SerializedName("ImpressionTrackingUrls")
    private List<String> impressionTrackingUrls;
    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;
    @SerializedName("CampaignName")
    private String campaignName;
    @SerializedName("CampaignId")
    private String campaignId;
    @SerializedName("Name")
    private String name;
    @SerializedName("SmallPromotionImageUrl")
    private String smallPromotionImageUrl;
    @SerializedName("SecondaryCtaLabel")
    private String secondaryCTALabel;
    @SerializedName("SecondaryCtaUrl")
    private String secondaryCTAUrl;
    /**
     * Boxed Boolean starting false. With no SerializedName, Gson would only set it from a key
     * spelled hasBeenSeen. writeToParcel unboxes it into one byte.
     */
    private Boolean hasBeenSeen = false;

    public WsQuickServiceRestaurant() {
    }

    /**
     * Returns the "Id" parsed into this class, not anything held by WsVenue.
     */
    @Override
    public int getId() {
        return id;
    }

    public String getStoreReferenceId() {
        return storeReferenceId;
    }

    @Override
    public WsVenueInfo getInfo() {
        return info;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isLinkIsWebsite() {
        return linkIsWebsite;
    }

    public void setLinkIsWebsite(boolean linkIsWebsite) {
        this.linkIsWebsite = linkIsWebsite;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<WsPromotion> getPromotions() {
        return promotions;
    }

    public WsPromotion getPrimaryPromotion() {
        return primaryPromotion;
    }

    public List<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getName() {
        return name;
    }

    /**
     * False until setHasBeenSeen changes it or a Parcel supplies a 1 byte.
     */
    public Boolean hasBeenSeen() {
        return hasBeenSeen;
    }

    public void setHasBeenSeen(Boolean hasBeenSeen) {
        this.hasBeenSeen = hasBeenSeen;
    }

    public void setSmallPromotionImageUrl(String smallPromotionImageUrl) {
        this.smallPromotionImageUrl = smallPromotionImageUrl;
    }

    public String getSmallPromotionImageUrl() {
        return smallPromotionImageUrl;
    }

    public String getSecondaryCTALabel() {
        return secondaryCTALabel;
    }

    public String getSecondaryCTAUrl() {
        return secondaryCTAUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.storeReferenceId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkText);
        dest.writeString(this.linkUrl);
        dest.writeByte(this.linkIsWebsite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        // writeParcelable records the object's class name, so readParcelable can rebuild it with
        // the matching class loader. A null info or primaryPromotion is written and read back as
        // null.
        dest.writeParcelable(this.info, flags);
        // writeList writes each element as a tagged value. A null list comes back as an empty
        // ArrayList, because the constructor creates the list before readList fills it.
        dest.writeList(this.promotions);
        dest.writeParcelable(this.primaryPromotion, flags);
        dest.writeList(this.impressionTrackingUrls);
        dest.writeString(this.clickTrackingUrl);
        dest.writeString(this.campaignName);
        dest.writeString(this.campaignId);
        dest.writeString(this.name);
        dest.writeByte(this.hasBeenSeen ? (byte) 1 : (byte) 0);
        dest.writeString(this.smallPromotionImageUrl);
        dest.writeString(this.secondaryCTALabel);
        dest.writeString(this.secondaryCTAUrl);
    }

    /**
     * Reads in exactly the order writeToParcel writes. The last three strings follow hasBeenSeen
     * on both sides, so a new field must be appended at the same point in both methods.
     */
    protected WsQuickServiceRestaurant(Parcel in) {
        this.id = in.readInt();
        this.storeReferenceId = in.readString();
        this.imageUrl = in.readString();
        this.linkText = in.readString();
        this.linkUrl = in.readString();
        this.linkIsWebsite = in.readByte() != 0;
        this.position = in.readInt();
        this.info = in.readParcelable(WsVenueInfo.class.getClassLoader());
        // Created first because readList appends into an existing list rather than returning one.
        this.promotions = new ArrayList<>();
        in.readList(this.promotions, WsPromotion.class.getClassLoader());
        this.primaryPromotion = in.readParcelable(WsPromotion.class.getClassLoader());
        this.impressionTrackingUrls = new ArrayList<>();
        // The impression URLs come back as plain strings through the String class loader.
        in.readList(this.impressionTrackingUrls, String.class.getClassLoader());
        this.clickTrackingUrl = in.readString();
        this.campaignName = in.readString();
        this.campaignId = in.readString();
        this.name = in.readString();
        this.hasBeenSeen = in.readByte() != 0;
        this.smallPromotionImageUrl = in.readString();
        this.secondaryCTALabel = in.readString();
        this.secondaryCTAUrl = in.readString();
    }

    public static final Parcelable.Creator<WsQuickServiceRestaurant> CREATOR = new Parcelable
            .Creator<WsQuickServiceRestaurant>() {
        @Override
        public WsQuickServiceRestaurant createFromParcel(Parcel source) {
            return new WsQuickServiceRestaurant(source);
        }

        @Override
        public WsQuickServiceRestaurant[] newArray(int size) {
            return new WsQuickServiceRestaurant[size];
        }
    };
}
