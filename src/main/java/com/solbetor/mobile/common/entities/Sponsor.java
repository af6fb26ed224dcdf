/*
 * Carries a sponsor's image, title, title colour and two links, and can be passed as an Android
 * Parcel or through Java serialization. writeToParcel and readFromParcel move the five strings in
 * one fixed order. CREATOR rebuilds an instance through the private Parcel constructor, which
 * hands off to readFromParcel.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Sponsor implements Parcelable, Serializable {

	/**
	 * Set explicitly so that Java serialization does not derive an ID from the shape of the class.
	 */
	private static final long serialVersionUID = -2682962077100066895L;
	private String imageUrl;
    private String title;
    private String titleColor;
    private String trackingUrl;
    private String clickUrl;

    public String getImageUrl() {
        return imageUrl;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getTitleColor() {
        return titleColor;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public Sponsor() {

	}

	// Parcelable Implementation

    private Sponsor(final Parcel in) {
		readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This order must match readFromParcel field for field, because Parcel strings carry no
		// names; swapping two writes would swap those two values on the way back.
		dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeString(this.trackingUrl);
        dest.writeString(this.clickUrl);
	}

	/**
	 * Reads the strings in the order writeToParcel wrote them; a null written by writeString reads
	 * back as null.
	 */
	protected void readFromParcel(final Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.title = parcel.readString();
        this.titleColor = parcel.readString();
        this.trackingUrl = parcel.readString();
        this.clickUrl = parcel.readString();
	}

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {

        public Sponsor createFromParcel(final Parcel source) {
            return new Sponsor(source);
        }

        public Sponsor[] newArray(final int size) {
            return new Sponsor[size];
        }
    };
}
