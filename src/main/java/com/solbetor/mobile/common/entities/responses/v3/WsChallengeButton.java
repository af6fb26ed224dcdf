/*
 * Extends WsButton with view tracking pixel URLs, a click web service URL and a click analytics
 * event, read by Gson from their keys and carried as a Parcelable. Its parcel holds the WsButton
 * part first, through the superclass's writeToParcel and Parcel constructor, and then this class's
 * three fields. Both halves must keep the same order on write and read.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsChallengeButton extends WsButton implements Parcelable {
    @SerializedName("ViewTrackingPixelUrls")
    private List<String> viewTrackingPixelUrls;
    @SerializedName("ClickWebServiceUrl")
    private String clickWebServiceUrl;
    @SerializedName("ClickAnalyticsEvent")
    private WsAnalyticsEvent clickAnalyticsEvent;

    public WsChallengeButton(String text, List<String> viewTrackingPixelUrls, String click, String clickWebServiceUrl,
                             WsAnalyticsEvent clickAnalyticsEvent) {
        // Text and click go to WsButton; the remaining arguments are stored as given.
        super(text, click);
        this.viewTrackingPixelUrls = viewTrackingPixelUrls;
        this.clickWebServiceUrl = clickWebServiceUrl;
        this.clickAnalyticsEvent = clickAnalyticsEvent;
    }

    public WsAnalyticsEvent getClickAnalyticsEvent() {
        return clickAnalyticsEvent;
    }

    public String getClickWebServiceUrl() {
        return clickWebServiceUrl;
    }

    public List<String> getViewTrackingPixelUrls() {
        return viewTrackingPixelUrls;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come first because the Parcel constructor calls super(in)
        // before reading the fields below.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.viewTrackingPixelUrls);
        dest.writeString(this.clickWebServiceUrl);
        dest.writeParcelable(this.clickAnalyticsEvent, flags);
    }

    // Parcelable
    protected WsChallengeButton(Parcel in) {
        super(in);
        // createStringArrayList returns a new ArrayList, or null when writeStringList was given a
        // null list.
        this.viewTrackingPixelUrls = in.createStringArrayList();
        this.clickWebServiceUrl = in.readString();
        this.clickAnalyticsEvent = in.readParcelable(WsAnalyticsEvent.class.getClassLoader());
    }

    // Parcelable
    public static final Parcelable.Creator<WsChallengeButton> CREATOR = new Parcelable.Creator<WsChallengeButton>() {
        @Override
        public WsChallengeButton createFromParcel(Parcel source) {
            return new WsChallengeButton(source);
        }

        @Override
        public WsChallengeButton[] newArray(int size) {
            return new WsChallengeButton[size];
        }
    };
}
