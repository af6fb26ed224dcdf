/*
 * Holds display content parsed from JSON by Gson and moves it between Android components as a
 * Parcelable. The content is texts, image URLs, a header color, three links, an action button and
 * tracking pixel URLs. The links and the button are written as nested Parcelables, so WsLink and
 * WsActionButton must themselves be Parcelable with a CREATOR. The sixteen fields are written and
 * read in one fixed order, which writeToParcel and the Parcel constructor must both keep.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsUiContent implements Parcelable {

    @SerializedName("LegalDisclaimer")
    private String legalDisclaimer;
    @SerializedName("LegalLink")
    private WsLink legalLink;
    @SerializedName("WinnersLink")
    private WsLink winnersLink;
    @SerializedName("ContestsLink")
    private WsLink contestsLink;
    @SerializedName("GiftCardImageUrl")
    private String giftCardImageUrl;
    @SerializedName("RelativeGiftCardImageUrl")
    private String relativeGiftCardImageUrl;
    @SerializedName("Title")
    private String title;
    @SerializedName("HeaderText")
    private String headerText;
    @SerializedName("BodyText")
    private String bodyText;
    @SerializedName("SecondaryText")
    private String secondaryText;
    @SerializedName("ActionButton")
    private WsActionButton actionButton;
    @SerializedName("HeaderBackgroundColor")
    private String headerBackgroundColor;
    @SerializedName("LogoImageUrl")
    private String logoImageUrl;
    @SerializedName("RelativeLogoImageUrl")
    private String relativeLogoImageUrl;
    /**
     * The JSON name ViewedTrackingPixelUrls maps to this differently named field. The list stays
     * null when the key is absent from the JSON.
     */
    @SerializedName("ViewedTrackingPixelUrls")
    private List<String> impressionTrackingUrls;
    @SerializedName("ClickedTrackingPixelUrl")
    private String clickedTrackingPixelUrl;

    public WsActionButton getActionButton() {
        return actionButton;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getClickedTrackingPixelUrl() {
        return clickedTrackingPixelUrl;
    }

    public String getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public String getHeaderText() {
        return headerText;
    }

    public List<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public WsLink getLegalLink() {
        return legalLink;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Along with setTitle, this is the only way to change content after parsing. The new value is
     * what the next writeToParcel carries.
     */
    public void setActionButton(WsActionButton actionButton) {
        this.actionButton = actionButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.legalDisclaimer);
        // writeParcelable records the class name ahead of the object and accepts null. A link that
        // was null is therefore restored as null by readParcelable.
        dest.writeParcelable(this.legalLink, flags);
        dest.writeParcelable(this.winnersLink, flags);
        dest.writeParcelable(this.contestsLink, flags);
        dest.writeString(this.giftCardImageUrl);
        dest.writeString(this.relativeGiftCardImageUrl);
        dest.writeString(this.title);
        dest.writeString(this.headerText);
        dest.writeString(this.bodyText);
        dest.writeString(this.secondaryText);
        dest.writeParcelable(this.actionButton, flags);
        dest.writeString(this.headerBackgroundColor);
        dest.writeString(this.logoImageUrl);
        dest.writeString(this.relativeLogoImageUrl);
        // writeStringList accepts null and marks it, and createStringArrayList then returns null
        // rather than an empty list. Callers of getImpressionTrackingUrls must allow a null result
        // both before and after a round trip.
        dest.writeStringList(this.impressionTrackingUrls);
        dest.writeString(this.clickedTrackingPixelUrl);
    }

    protected WsUiContent(Parcel in) {
        this.legalDisclaimer = in.readString();
        // Each read must match the type and position of its write. The nested type's class loader
        // lets readParcelable find that type's CREATOR.
        this.legalLink = in.readParcelable(WsLink.class.getClassLoader());
        this.winnersLink = in.readParcelable(WsLink.class.getClassLoader());
        this.contestsLink = in.readParcelable(WsLink.class.getClassLoader());
        this.giftCardImageUrl = in.readString();
        this.relativeGiftCardImageUrl = in.readString();
        this.title = in.readString();
        this.headerText = in.readString();
        this.bodyText = in.readString();
        this.secondaryText = in.readString();
        this.actionButton = in.readParcelable(WsActionButton.class.getClassLoader());
        this.headerBackgroundColor = in.readString();
        this.logoImageUrl = in.readString();
        this.relativeLogoImageUrl = in.readString();
        this.impressionTrackingUrls = in.createStringArrayList();
        this.clickedTrackingPixelUrl = in.readString();
    }

    public static final Parcelable.Creator<WsUiContent> CREATOR = new Parcelable.Creator<WsUiContent>() {
        @Override
        public WsUiContent createFromParcel(Parcel source) {
            return new WsUiContent(source);
        }

        @Override
        public WsUiContent[] newArray(int size) {
            return new WsUiContent[size];
        }
    };
}
