/*
 * Holds one promotion, with its id, title, image and link URLs and the URLs recorded for
 * impressions and clicks, as mapped by Gson. It also keeps a local hasBeenSeen flag. It is passed
 * between components as a Parcelable whose write and read order match field for field.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsPromotion implements Parcelable {
    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("LinkUrl")
    private String linkUrl;
    @SerializedName("ImpressionTrackingUrls")
    private List<String> viewTrackingPixelUrls;
    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;

    /**
     * Starts false. It has no SerializedName, so Gson would only set it from a key spelled
     * hasBeenSeen. It survives parceling as the last byte.
     */
    private boolean hasBeenSeen = false;

    public WsPromotion() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getViewTrackingPixelUrls() {
        return viewTrackingPixelUrls;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public boolean isHasBeenSeen() {
        return hasBeenSeen;
    }

    public void setHasBeenSeen(boolean hasBeenSeen) {
        this.hasBeenSeen = hasBeenSeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkUrl);
        // Paired with createStringArrayList on the read side, so a null list comes back null and
        // an empty list comes back empty.
        dest.writeStringList(this.viewTrackingPixelUrls);
        dest.writeString(this.clickTrackingUrl);
        // One byte, 1 or 0, read back with != 0.
        dest.writeByte(this.hasBeenSeen ? (byte) 1 : (byte) 0);
    }

    protected WsPromotion(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.linkUrl = in.readString();
        this.viewTrackingPixelUrls = in.createStringArrayList();
        this.clickTrackingUrl = in.readString();
        this.hasBeenSeen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WsPromotion> CREATOR = new Parcelable
            .Creator<WsPromotion>() {
        @Override
        public WsPromotion createFromParcel(Parcel source) {
            return new WsPromotion(source);
        }

        @Override
        public WsPromotion[] newArray(int size) {
            return new WsPromotion[size];
        }
    };
}
