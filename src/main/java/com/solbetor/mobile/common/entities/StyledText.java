package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StyledText implements Parcelable {
    @SerializedName("HtmlText")
    private String htmlText;
    @SerializedName("FontSize")
    private int fontSize;

    public StyledText(String htmlText, int fontSize) {
        this.htmlText = htmlText;
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the string and then the int, so these two writes must keep
        // this order.
        dest.writeString(htmlText);
        dest.writeInt(fontSize);
    }

    /**
     * Restores both fields in write order; a null htmlText round-trips as null.
     */
    protected StyledText(Parcel in) {
        htmlText = in.readString();
        fontSize = in.readInt();
    }

    public static final Creator<StyledText> CREATOR = new Creator<StyledText>() {
        @Override
        public StyledText createFromParcel(Parcel in) {
            return new StyledText(in);
        }

        @Override
        public StyledText[] newArray(int size) {
            return new StyledText[size];
        }
    };
}
