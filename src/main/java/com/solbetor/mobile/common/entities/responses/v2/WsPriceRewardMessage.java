/*
 * Holds a points reward message mapped by Gson: text, points, a display duration, three colour
 * strings and a nested Sponsor, and parcels all seven fields. Only displayMs, points, sponsor and
 * text have getters. The three colour strings are stored and parcelled but nothing here reads
 * them.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.Sponsor;
import com.google.gson.annotations.SerializedName;

public class WsPriceRewardMessage implements Parcelable {
    @SerializedName("BackgroundColor")
    private String backgroundColourString;
    @SerializedName("DisplayMs")
    private int displayMs;
    @SerializedName("Points")
    private int points;
    @SerializedName("PointsColor")
    private String pointsColourString;
    @SerializedName("Text")
    private String text;
    @SerializedName("TextColor")
    private String textColourString;
    /**
     * A nested object from the "MessageSponsor" key, which is null when the key is absent.
     */
    @SerializedName("MessageSponsor")
    private Sponsor sponsor;

    public WsPriceRewardMessage() {
    }

    public int getDisplayMs() {
        return displayMs;
    }

    public int getPoints() {
        return points;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields in exactly this order. Strings go through
        // writeString, which carries null as null.
        dest.writeString(this.backgroundColourString);
        dest.writeInt(this.displayMs);
        dest.writeInt(this.points);
        dest.writeString(this.pointsColourString);
        dest.writeString(this.text);
        dest.writeString(this.textColourString);
        // Written last and read back with Sponsor's class loader. writeParcelable records the
        // class name, so a null sponsor comes back as null.
        dest.writeParcelable(this.sponsor, flags);
    }

    protected WsPriceRewardMessage(Parcel in) {
        this.backgroundColourString = in.readString();
        this.displayMs = in.readInt();
        this.points = in.readInt();
        this.pointsColourString = in.readString();
        this.text = in.readString();
        this.textColourString = in.readString();
        this.sponsor = in.readParcelable(Sponsor.class.getClassLoader());
    }

    public static final Parcelable.Creator<WsPriceRewardMessage> CREATOR = new Parcelable.Creator<WsPriceRewardMessage>() {
        @Override
        public WsPriceRewardMessage createFromParcel(Parcel source) {
            return new WsPriceRewardMessage(source);
        }

        @Override
        public WsPriceRewardMessage[] newArray(int size) {
            return new WsPriceRewardMessage[size];
        }
    };

}
