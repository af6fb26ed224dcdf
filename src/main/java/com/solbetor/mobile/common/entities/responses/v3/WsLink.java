/*
 * Holds a link's text and URL, read from JSON through the Text and Url keys, and lets it pass
 * between Android components as a Parcelable. The Parcel constructor reads the two strings in the
 * same order that writeToParcel writes them.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsLink implements Parcelable {
    @SerializedName("Text")
    private String text;

    @SerializedName("Url")
    private String url;


    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads text, then url. If either side changed its order, the link text would land in url.
     */
    protected WsLink(Parcel in) {
        this.text = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<WsLink> CREATOR = new Parcelable.Creator<WsLink>() {
        @Override
        public WsLink createFromParcel(Parcel source) {
            return new WsLink(source);
        }

        @Override
        public WsLink[] newArray(int size) {
            return new WsLink[size];
        }
    };
}
