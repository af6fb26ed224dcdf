/*
 * Holds one stitched ad station that Gson reads from the StationId, ClickUrl and ClickUrlType
 * keys, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: the int first, then the two strings.
 */
package com.solbetor.mobile.common.entities.stitchedads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StitchedAdStation implements Parcelable {
    @SerializedName("StationId")
    private int stationId;
    @SerializedName("ClickUrl")
    private String clickUrl;
    @SerializedName("ClickUrlType")
    private String clickUrlType; //WebView or UrlOrDeepLink

    public StitchedAdStation() {
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getClickUrlType() {
        return clickUrlType;
    }

    public int getStationId() {
        return stationId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stationId);
        dest.writeString(this.clickUrl);
        dest.writeString(this.clickUrlType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side would
     * shift each value into the wrong field.
     */
    protected StitchedAdStation(Parcel in) {
        this.stationId = in.readInt();
        this.clickUrl = in.readString();
        this.clickUrlType = in.readString();
    }

    public static final Creator<StitchedAdStation> CREATOR = new Creator<StitchedAdStation>() {
        @Override
        public StitchedAdStation createFromParcel(Parcel source) {
            return new StitchedAdStation(source);
        }

        @Override
        public StitchedAdStation[] newArray(int size) {
            return new StitchedAdStation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These are the string values compared against ClickUrlType. getClickUrlType returns the raw
     * string, so callers match it against these constants.
     */
    public static final class ClickUrlTypes {
        public static final String URLORDEEPLINK = "UrlOrDeepLink";
        public static final String WEBVIEW = "WebView";
    }
}
