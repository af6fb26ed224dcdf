/*
 * Holds HTML-formatted text together with the font size to show it at, read from the JSON keys
 * HtmlText and FontSize. It exposes only getters and can be passed as a Parcel.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StyledText implements Parcelable {

    @SerializedName("HtmlText") private String htmlText;
    /**
     * Stays 0 when FontSize is missing from the JSON, since an int field defaults to zero.
     */
    @SerializedName("FontSize") private int fontSize;

    public StyledText() {

    }

    // Getters

    public String getHtmlText() {
        return htmlText;
    }

    public int getFontSize() {
        return fontSize;
    }


    // Parcelable Implementation

    protected StyledText(final Parcel in) {
        // Reads the string and then the int, in the order writeToParcel writes them; a null
        // htmlText reads back as null.
        this.htmlText = in.readString();
        this.fontSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.htmlText);
        dest.writeInt(this.fontSize);
    }

    public static final Parcelable.Creator<StyledText> CREATOR = new Parcelable.Creator<StyledText>() {

        public StyledText createFromParcel(final Parcel source) {
            return new StyledText(source);
        }

        public StyledText[] newArray(final int size) {
            return new StyledText[size];
        }

    };
}
