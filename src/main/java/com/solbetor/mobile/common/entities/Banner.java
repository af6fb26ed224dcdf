/*
 * Holds a display banner (colours, text, click URL and symbol image URL) mapped by Gson. It is
 * both Parcelable and Serializable, so it can travel in a Parcel or through Java serialization.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Parcelable, Serializable {
    /**
     * Static, so Java serialization ignores it and only the instance fields below are serialized.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * A fixed id keeps Java serialization accepting saved banners after compatible class changes,
     * rather than using a computed one.
     */
    private static final long serialVersionUID = -5718032546317502493L;
    /**
     * Colours are kept as strings from the JSON; nothing here parses them.
     */
    @SerializedName("BackgroundColor")
    private String backgroundColor;
    @SerializedName("Text")
    private String text;
    @SerializedName("TextColor")
    private String textColor;
    @SerializedName("ClickUrl")
    private String clickUrl;
    @SerializedName("SymbolImageUrl")
    private String symbolImageUrl;

    public Banner() {

    }

    /**
     * Reads the five strings in the order writeToParcel writes them: background colour, text, text
     * colour, click URL, symbol image URL.
     */
    protected Banner(Parcel in) {
        backgroundColor = in.readString();
        text = in.readString();
        textColor = in.readString();
        clickUrl = in.readString();
        symbolImageUrl = in.readString();
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getSymbolImageUrl() {
        return symbolImageUrl;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setSymbolImageUrl(String symbolImageUrl) {
        this.symbolImageUrl = symbolImageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundColor);
        dest.writeString(text);
        dest.writeString(textColor);
        dest.writeString(clickUrl);
        dest.writeString(symbolImageUrl);
    }
}
