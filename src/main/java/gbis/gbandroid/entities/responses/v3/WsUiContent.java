/*
 * Holds the text, links and image and tracking URLs for one block of UI content parsed from JSON,
 * with getters for part of its fields. writeToParcel and the Parcel constructor walk the same ten
 * values in the same order. The three links and the action button go through writeValue and
 * readValue, which tag each value with its type, so a null or nested object can be rebuilt with
 * the given class loader.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsUiContent implements Parcelable {
    @SerializedName("LogoImageUrl")
    private String logoImageUrl;

    @SerializedName("ViewedTrackingPixelUrl")
    private String viewedTrackingPixelUrl;

    @SerializedName("ClickedTrackingPixelUrl")
    private String clickedTrackingPixelUrl;

    @SerializedName("RelativeLogoImageUrl")
    private String relativeLogoImageUrl;

    @SerializedName("RelativeGiftCardImageUrl")
    private String relativeGiftCardImageUrl;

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

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getViewedTrackingPixelUrl() {
        return viewedTrackingPixelUrl;
    }

    public String getClickedTrackingPixelUrl() {
        return clickedTrackingPixelUrl;
    }

    public WsLink getLegalLink() {
        return legalLink;
    }

    public String getTitle() {
        return title;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public WsActionButton getActionButton() {
        return actionButton;
    }

    /**
     * Only constructor here, so instances come from Gson or from a Parcel. Its sequence of reads
     * must match writeToParcel exactly, starting with the legal disclaimer and ending with the
     * action button.
     */
    protected WsUiContent(Parcel in) {
        legalDisclaimer = in.readString();
        // readValue returns Object, so this cast throws ClassCastException if the read order ever
        // drifts and a different type sits in this slot. A null written by writeValue comes back
        // as null.
        legalLink = (WsLink) in.readValue(WsLink.class.getClassLoader());
        winnersLink = (WsLink) in.readValue(WsLink.class.getClassLoader());
        contestsLink = (WsLink) in.readValue(WsLink.class.getClassLoader());
        giftCardImageUrl = in.readString();
        title = in.readString();
        headerText = in.readString();
        bodyText = in.readString();
        secondaryText = in.readString();
        // Last value in the parcel. Anything added to writeToParcel after the action button must
        // also be read after this line.
        actionButton = (WsActionButton) in.readValue(WsActionButton.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(legalDisclaimer);
        dest.writeValue(legalLink);
        dest.writeValue(winnersLink);
        dest.writeValue(contestsLink);
        dest.writeString(giftCardImageUrl);
        dest.writeString(title);
        dest.writeString(headerText);
        dest.writeString(bodyText);
        dest.writeString(secondaryText);
        dest.writeValue(actionButton);
    }

    /**
     * Android rebuilds instances through this; it forwards to the protected Parcel constructor.
     */
    public static final android.os.Parcelable.Creator<WsUiContent> CREATOR = new android.os.Parcelable.Creator<WsUiContent>() {
        @Override
        public WsUiContent createFromParcel(Parcel in) {
            return new WsUiContent(in);
        }

        @Override
        public WsUiContent[] newArray(int size) {
            return new WsUiContent[size];
        }
    };
}
