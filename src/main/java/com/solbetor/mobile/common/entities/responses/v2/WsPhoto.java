/*
 * Holds one photo's caption, upload date, owner member id, key and title as strings, with getters
 * and setters. It parcels the five fields so they can pass between Android components.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class WsPhoto implements Parcelable {
    private String caption;
    /**
     * Kept as the text received; nothing here parses it as a date.
     */
    private String dateUploaded;
    private String memberId;
    private String photoKey;
    private String title;

    public WsPhoto() {
    }

    public String getCaption() {
        return caption;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public String getTitle() {
        return title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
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
        // The order caption, dateUploaded, memberId, photoKey, title is the wire format, and the
        // Parcel constructor reads the same sequence. writeString and readString carry null as
        // null.
        dest.writeString(this.caption);
        dest.writeString(this.dateUploaded);
        dest.writeString(this.memberId);
        dest.writeString(this.photoKey);
        dest.writeString(this.title);
    }

    protected WsPhoto(Parcel in) {
        this.caption = in.readString();
        this.dateUploaded = in.readString();
        this.memberId = in.readString();
        this.photoKey = in.readString();
        this.title = in.readString();
    }

    /**
     * Android uses this to rebuild photos and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WsPhoto> CREATOR = new Parcelable.Creator<WsPhoto>() {
        @Override
        public WsPhoto createFromParcel(Parcel source) {
            return new WsPhoto(source);
        }

        @Override
        public WsPhoto[] newArray(int size) {
            return new WsPhoto[size];
        }
    };
}
