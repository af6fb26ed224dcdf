/*
 * Holds four strings and a web-view flag for a button. Gson fills them from the JSON keys below,
 * or code builds one with the public constructor. The object is copied through an Android Parcel
 * by writeToParcel and the Parcel constructor, which must agree on field order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsActionButton implements Parcelable {
    @SerializedName("BackgroundColor")
    private String backgroundColor;

    @SerializedName("LinkUrl")
    private String linkUrl;

    @SerializedName("Text")
    private String text;

    @SerializedName("TextColor")
    private String textColor;

    @SerializedName("OpenInWebView")
    private boolean openInWebView;

    public WsActionButton(String backgroundColor, String linkUrl, String text, String textColor,
            boolean openInWebView) {
        this.backgroundColor = backgroundColor;
        this.linkUrl = linkUrl;
        this.text = text;
        this.textColor = textColor;
        this.openInWebView = openInWebView;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isOpenInWebView() {
        return openInWebView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundColor);
        dest.writeString(this.linkUrl);
        dest.writeString(this.text);
        dest.writeString(this.textColor);
        // The boolean is stored as a single byte, 1 for true and 0 for false. The reader treats
        // any non-zero byte as true.
        dest.writeByte(this.openInWebView ? (byte) 1 : (byte) 0);
    }

    protected WsActionButton(Parcel in) {
        // The four strings are read in the order they were written. writeString preserves null, so
        // a null link, text or color stays null after the copy.
        this.backgroundColor = in.readString();
        this.linkUrl = in.readString();
        this.text = in.readString();
        this.textColor = in.readString();
        this.openInWebView = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * the array.
     */
    public static final Parcelable.Creator<WsActionButton> CREATOR = new Parcelable.Creator<WsActionButton>() {
        @Override
        public WsActionButton createFromParcel(Parcel source) {
            return new WsActionButton(source);
        }

        @Override
        public WsActionButton[] newArray(int size) {
            return new WsActionButton[size];
        }
    };
}
