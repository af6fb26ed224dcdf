/*
 * Describes one tab badge: its text plus its font and background colours as strings, sent in JSON
 * under "Text", "FontColor" and "BackgroundColor". The colours are kept as received, with no
 * parsing or validation here. The badge travels between components as a Parcelable, written and
 * read as three strings in the order text, font colour, background colour.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BottomBarNotificationBadge implements Parcelable {

    public static final Parcelable.Creator<BottomBarNotificationBadge> CREATOR = new Parcelable.Creator<BottomBarNotificationBadge>() {
        @Override
        public BottomBarNotificationBadge createFromParcel(Parcel source) {
            return new BottomBarNotificationBadge(source);
        }

        @Override
        public BottomBarNotificationBadge[] newArray(int size) {
            return new BottomBarNotificationBadge[size];
        }
    };

    @SerializedName("Text")
    private String text;

    @SerializedName("FontColor")
    private String fontColor;

    @SerializedName("BackgroundColor")
    private String backgroundColor;

    /**
     * Stores the three values as given; any of them may be null.
     */
    public BottomBarNotificationBadge(String text, String fontColor, String backgroundColor) {
        this.text = text;
        this.fontColor = fontColor;
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getText() {
        return text;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.fontColor);
        dest.writeString(this.backgroundColor);
    }

    /**
     * Leaves all three strings null until they are set.
     */
    public BottomBarNotificationBadge() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them. Since all three are strings,
     * reordering either side would silently swap colours with text.
     */
    protected BottomBarNotificationBadge(Parcel in) {
        this.text = in.readString();
        this.fontColor = in.readString();
        this.backgroundColor = in.readString();
    }
}
