package gbis.gbandroid.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Badge shown over a bottom bar tab. Its colors arrive as strings and are kept unparsed here.
 */
public class BottomBarNotificationBadge implements Parcelable {

    /**
     * A text value to display on the badge.
     */
    @SerializedName("Text")
    private String text;

    /**
     * The color as a string for the font color of the badge text.
     */
    @SerializedName("FontColor")
    private String fontColor;

    /**
     * The color as a string for the background color of the badge.
     */
    @SerializedName("BackgroundColor")
    private String backgroundColor;

    /**
     * Returns a text value to display on the badge.
     * @return The text value.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the color as a string for the font color of the badge text.
     * @return The color as a string.
     */
    public String getFontColor() {
        return fontColor;
    }

    /**
     * Returns the color as a string for the background color of the badge.
     * @return The color as a string.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order text, font color, background color must match the reads in the Parcel
        // constructor.
        dest.writeString(this.text);
        dest.writeString(this.fontColor);
        dest.writeString(this.backgroundColor);
    }

    protected BottomBarNotificationBadge(Parcel in) {
        this.text = in.readString();
        this.fontColor = in.readString();
        this.backgroundColor = in.readString();
    }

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
}
