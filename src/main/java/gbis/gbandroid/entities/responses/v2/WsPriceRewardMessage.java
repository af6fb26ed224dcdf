/*
 * Holds a reward message read from JSON: text, points, three colour strings, a display time in
 * milliseconds and an optional sponsor. It can be passed between Android components as a
 * Parcelable.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.Sponsor;

public class WsPriceRewardMessage implements Parcelable
{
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
    @SerializedName("MessageSponsor")
    private Sponsor sponsor;

    /**
     * Reads in the same order that writeToParcel writes: background colour, display time, points,
     * text, text colour, points colour, sponsor. The points colour comes after the text colour
     * here, unlike the field declarations.
     */
    protected WsPriceRewardMessage(final Parcel in)
    {
        this.backgroundColourString = in.readString();
        this.displayMs = in.readInt();
        this.points = in.readInt();
        this.text = in.readString();
        this.textColourString = in.readString();
        this.pointsColourString = in.readString();
        // readValue restores whatever writeValue stored, null included, so a message without a
        // sponsor comes back with a null sponsor.
        this.sponsor = (Sponsor) in.readValue(Sponsor.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(backgroundColourString);
        dest.writeInt(displayMs);
        dest.writeInt(points);
        dest.writeString(text);
        dest.writeString(textColourString);
        dest.writeString(pointsColourString);
        dest.writeValue(sponsor);
    }

    public static final Creator<WsPriceRewardMessage> CREATOR = new Creator<WsPriceRewardMessage>()
    {
        @Override
        public WsPriceRewardMessage createFromParcel(final Parcel source)
        {
            return new WsPriceRewardMessage(source);
        }

        @Override
        public WsPriceRewardMessage[] newArray(final int size)
        {
            return new WsPriceRewardMessage[size];
        }
    };
}
