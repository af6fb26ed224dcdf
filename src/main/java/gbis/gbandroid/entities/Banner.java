/*
 * Holds a banner's text, colors and two URLs, and is both Parcelable and Serializable. Only text
 * has a getter. The private Parcel constructor delegates to readFromParcel, which reads the five
 * strings in the order writeToParcel writes them.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Banner implements Parcelable, Serializable {
    private static final long serialVersionUID = -5718032546317502493L;
    private String backgroundColor;
    private String text;
    private String textColor;
    private String clickUrl;
    private String symbolImageUrl;

    public String getText() {
        return this.text;
    }

    public Banner() {
    }

    private Banner(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundColor);
        dest.writeString(this.text);
        dest.writeString(this.textColor);
        dest.writeString(this.clickUrl);
        dest.writeString(this.symbolImageUrl);
    }

    /**
     * Must mirror writeToParcel: backgroundColor, text, textColor, clickUrl, symbolImageUrl. It is
     * protected, so a subclass can call it and then read its own fields after these.
     */
    protected void readFromParcel(Parcel in) {
        this.backgroundColor = in.readString();
        this.text = in.readString();
        this.textColor = in.readString();
        this.clickUrl = in.readString();
        this.symbolImageUrl = in.readString();
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return parseBanner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return newBannerArray(size);
        }

        public Banner parseBanner(Parcel in) {
            return new Banner(in);
        }

        public Banner[] newBannerArray(int size) {
            return new Banner[size];
        }
    };
}
