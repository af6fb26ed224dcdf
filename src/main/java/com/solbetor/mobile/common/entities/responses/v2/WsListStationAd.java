/*
 * Models one ad in a station list. It is filled by Gson from the JSON keys in the @SerializedName
 * annotations, or copied from another WsListAd, and passed between Android components as a
 * Parcelable. Most getters override WsListAd and return a field as stored. getColour parses
 * colourString with the inherited parseColor on first use and keeps the result in colour.
 * writeToParcel and the Parcel constructor must keep one field order, because parcelled values
 * carry no names.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WsListStationAd extends WsListAd implements Parcelable {
    /**
     * Cache for getColour, where null means colourString has not been parsed yet. A value set by
     * the copy constructor or read from a Parcel is returned as is, with no parsing.
     */
    private Integer colour = null;
    @SerializedName("Type")
    private int type;
    @SerializedName("ClickUrl")
    private String clickUrl;
    @SerializedName("StationIds")
    private ArrayList<Integer> stationIds;
    @SerializedName("Id")
    private int id;
    @SerializedName("OpenExternalBrowser")
    private boolean openExternalBrowser;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("ShowOnRibbon")
    private Boolean isShownOnRibbon;
    @SerializedName("AlwaysShow")
    private Boolean isAlwaysShown;
    @SerializedName("BadgeId")
    private String badgeId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Color")
    private String colourString;
    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;
    @SerializedName("Html")
    private String html;
    private String category;
    @SerializedName("ImpressionTrackingUrls")
    private List<String> impressionTrackingUrls;
    @SerializedName("CallToAction")
    private String callToAction;
    @SerializedName("Description")
    private String description;
    @SerializedName("DetailsImageURL")
    private String detailsImageUrl;
    @SerializedName("DetailsImpressionTrackingUrls")
    private ArrayList<String> detailsImpressionTrackingsUrls;
    @SerializedName("InternalName")
    private String internalName;

    /**
     * Copies the base ad through its getters. Fields not copied here keep their default null,
     * including stationIds, title, badgeId, isShownOnRibbon, category and the details fields.
     * Because colour comes from getColour(), the copy never parses colourString, which stays null.
     */
    public WsListStationAd(WsListAd wsListAd) {
        this.clickUrl = wsListAd.getClickUrl();
        this.colour = wsListAd.getColour();
        this.id = wsListAd.getId();
        this.imageUrl = wsListAd.getImageUrl();
        this.type = wsListAd.getType();
        this.openExternalBrowser = wsListAd.isOpenExternalBrowser();
        this.html = wsListAd.getHtml();
        this.clickTrackingUrl = wsListAd.getClickTrackingUrl();
        this.impressionTrackingUrls = wsListAd.getImpressionTrackingUrls();
        this.isAlwaysShown = wsListAd.isAlwaysShown();
        this.internalName = wsListAd.internalName();
    }

    @Override
    public Boolean isShownOnRibbon() {
        return isShownOnRibbon;
    }

    @Override
    public Boolean isAlwaysShown() {
        return isAlwaysShown;
    }

    @Override
    public String getClickUrl() {
        return this.clickUrl;
    }

    @Override
    public int getColour() {
        // Parsing happens once. Later calls return the stored Integer, which the return statement
        // unboxes.
        if (colour == null) {
            colour = parseColor(colourString);
        }
        return colour;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isOpenExternalBrowser() {
        return openExternalBrowser;
    }

    @Override
    public String getHtml() {
        return html;
    }

    @Override
    public List<Integer> getPositions() {
        // This is the same list object that getStationIds returns, so station ids serve as the
        // positions, and a change through either reference shows in both.
        return this.stationIds;
    }

    public ArrayList<Integer> getStationIds() {
        return stationIds;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    @Override
    public boolean isShowOnRibbon() {
        // A missing "ShowOnRibbon" value counts as not shown
        return Boolean.TRUE.equals(isShownOnRibbon);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public List<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailsImageUrl() {
        return detailsImageUrl;
    }

    public void setDetailsImageUrl(String detailsImageUrl) {
        this.detailsImageUrl = detailsImageUrl;
    }

    public ArrayList<String> getDetailsImpressionTrackingsUrls() {
        return detailsImpressionTrackingsUrls;
    }

    public void setDetailsImpressionTrackingsUrls(ArrayList<String> detailsImpressionTrackingsUrls) {
        this.detailsImpressionTrackingsUrls = detailsImpressionTrackingsUrls;
    }

    @Override
    public String internalName() {
        return internalName;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals, so ads with the same id collide and a HashSet keeps
        // only one of them.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance is never equal to a subclass
        // instance or a plain WsListAd with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WsListStationAd that = (WsListStationAd) o;
        return id == that.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format, and the Parcel constructor reads in exactly this
        // order, so any added, removed or moved field needs the same change there. writeValue tags
        // each value with its type, so null Strings and Booleans come back as null.
        dest.writeValue(this.clickUrl);
        dest.writeValue(this.colourString);
        dest.writeValue(this.id);
        dest.writeValue(this.imageUrl);
        dest.writeValue(this.type);
        dest.writeValue(this.openExternalBrowser);
        dest.writeValue(this.html);
        dest.writeList(this.stationIds);
        dest.writeValue(this.badgeId);
        dest.writeValue(this.clickTrackingUrl);
        dest.writeValue(this.isShownOnRibbon);
        dest.writeValue(this.isAlwaysShown);
        dest.writeValue(this.title);
        dest.writeList(this.impressionTrackingUrls);
        // Both the raw colourString and the parsed colour are written, so a restored ad keeps its
        // cached colour and does not parse again.
        dest.writeValue(this.colour);
        dest.writeValue(this.category);
        dest.writeValue(callToAction);
        dest.writeValue(description);
        dest.writeValue(detailsImageUrl);
        dest.writeList(detailsImpressionTrackingsUrls);
        dest.writeValue(this.internalName);
    }

    protected WsListStationAd(Parcel in) {
        this.clickUrl = (String) in.readValue(String.class.getClassLoader());
        this.colourString = (String) in.readValue(String.class.getClassLoader());
        // Integer and Boolean results are unboxed into primitive fields; the writer boxed
        // primitives there, so these values are never null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.openExternalBrowser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.html = (String) in.readValue(String.class.getClassLoader());
        // Each list is created fresh before readList fills it, so after unparcelling stationIds,
        // impressionTrackingUrls and detailsImpressionTrackingsUrls are never null.
        this.stationIds = new ArrayList<Integer>();
        in.readList(this.stationIds, Integer.class.getClassLoader());
        this.badgeId = (String) in.readValue(String.class.getClassLoader());
        this.clickTrackingUrl = (String) in.readValue(String.class.getClassLoader());
        this.isShownOnRibbon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isAlwaysShown = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.impressionTrackingUrls = new ArrayList<String>();
        in.readList(this.impressionTrackingUrls, Object.class.getClassLoader());
        this.colour = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category = (String) in.readValue(String.class.getClassLoader());
        this.callToAction = (String) in.readValue(String.class.getClassLoader());
        this.description = (String) in.readValue(String.class.getClassLoader());
        this.detailsImageUrl = (String) in.readValue(String.class.getClassLoader());
        this.detailsImpressionTrackingsUrls = new ArrayList<>();
        in.readList(this.detailsImpressionTrackingsUrls, Object.class.getClassLoader());
        this.internalName = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * The Android framework uses this to rebuild single ads and arrays from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<WsListStationAd> CREATOR = new Parcelable.Creator<WsListStationAd>() {
        @Override
        public WsListStationAd createFromParcel(Parcel source) {
            return new WsListStationAd(source);
        }

        @Override
        public WsListStationAd[] newArray(int size) {
            return new WsListStationAd[size];
        }
    };
}
