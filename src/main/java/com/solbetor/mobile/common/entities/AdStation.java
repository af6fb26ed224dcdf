/*
 * Holds a plain ad record: an int id, an HTML body, and click and track URLs. It is parcelled
 * field by field in one fixed order. AdStationPin extends it and appends its own field after these
 * four.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * JSON is turned into this class by AdStationDeserializer, named on the station's ad field, so the
 * fields need no SerializedName keys.
 */
public class AdStation implements Parcelable {
    public static String STATION_PIN = "StationPinAd";

    public static final Creator<AdStation> CREATOR = new Creator<AdStation>() {
        @Override
        public AdStation createFromParcel(Parcel in) {
            return new AdStation(in);
        }

        @Override
        public AdStation[] newArray(int size) {
            return new AdStation[size];
        }
    };
    private int id;
    private String html;
    private String clickUrl;
    private String trackUrl;

    public AdStation() {
    }

    /**
     * Reads id, html, clickUrl and trackUrl in writeToParcel's order; a subclass's parcel
     * constructor continues reading after these four.
     */
    protected AdStation(Parcel in) {
        id = in.readInt();
        html = in.readString();
        clickUrl = in.readString();
        trackUrl = in.readString();
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getHtml() {
        return html;
    }

    public int getId() {
        return id;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * AdStationPin calls this first and then writes its own field, so a field added here shifts
     * the subclass layout too and must be read at the same point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(html);
        dest.writeString(clickUrl);
        dest.writeString(trackUrl);
    }
}
