/*
 * Carries an alert's text, colour and link, filled by Gson from the Text, Color and Url keys and
 * carried between components as a Parcelable. The public constructor sets nothing, so the fields
 * stay null until Gson or the Parcel constructor fills them; there are no setters.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeAlertMessage implements Parcelable {
    @SerializedName("Text")
    private String text;

    @SerializedName("Color")
    private String color;

    @SerializedName("Url")
    private String url;

    public WsChallengeAlertMessage() {
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in the order text, color, url, which the Parcel
        // constructor must match; null strings are carried as null.
        dest.writeString(this.text);
        dest.writeString(this.color);
        dest.writeString(this.url);
    }

    // Parcelable
    protected WsChallengeAlertMessage(Parcel in) {
        this.text = in.readString();
        this.color = in.readString();
        this.url = in.readString();
    }

    // Parcelable
    public static final Parcelable.Creator<WsChallengeAlertMessage> CREATOR = new Parcelable.Creator<WsChallengeAlertMessage>() {
        @Override
        public WsChallengeAlertMessage createFromParcel(Parcel source) {
            return new WsChallengeAlertMessage(source);
        }

        @Override
        public WsChallengeAlertMessage[] newArray(int size) {
            return new WsChallengeAlertMessage[size];
        }
    };
}
