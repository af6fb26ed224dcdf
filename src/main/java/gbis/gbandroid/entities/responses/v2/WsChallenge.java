package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One challenge and the member's progress in it, parsed from JSON and passed between components as
 * a Parcelable.
 */
public class WsChallenge implements Parcelable {

    /** The color of the challenge. */
    @SerializedName("Color")
    private String color;

    @SerializedName("Description")
    private String description;

    /** The formatted end date of the challenge. */
    @SerializedName("EndDate")
    private String endDate;

    /** The frequency at which the challenge repeats. */
    @SerializedName("Frequency")
    private String frequency;

    /** The unique identifier of the challenge. */
    @SerializedName("Id")
    private int id;

    /** The URL of the image to display. */
    @SerializedName("ImageUrl")
    private String imageUrl;

    /** Indicates if the member completed the challenge. */
    @SerializedName("IsCompleted")
    private boolean isCompleted;

    /** The deep link URL of the challenge. */
    @SerializedName("DeepLinkUrl")
    private String linkUrl;

    /** The label of the link if applicable. */
    @SerializedName("LinkLabel")
    private String linkLabel;

    /** The total number of members who completed the challenge. */
    @SerializedName("MembersCompleted")
    private int membersCompleted;

    @SerializedName("Points")
    private int points;

    /** The member's completion progress for the challenge. */
    @SerializedName("Progress")
    private double progress;

    @SerializedName("Title")
    private String title;

    /**
     * Reads the 13 fields in the order writeToParcel writes them. A new field must go in at the
     * same position on both sides.
     */
    protected WsChallenge(Parcel in) {
        this.color = in.readString();
        this.description = in.readString();
        this.endDate = in.readString();
        this.frequency = in.readString();
        this.id = in.readInt();
        this.imageUrl = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        this.isCompleted = in.readByte() != 0;
        this.linkUrl = in.readString();
        this.linkLabel = in.readString();
        this.membersCompleted = in.readInt();
        this.points = in.readInt();
        this.progress = in.readDouble();
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.color);
        dest.writeString(this.description);
        dest.writeString(this.endDate);
        dest.writeString(this.frequency);
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        dest.writeByte((byte) (this.isCompleted ? 1 : 0));
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkLabel);
        dest.writeInt(this.membersCompleted);
        dest.writeInt(this.points);
        dest.writeDouble(this.progress);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<WsChallenge> CREATOR = new Parcelable.Creator<WsChallenge>() {
        @Override
        public WsChallenge createFromParcel(Parcel source) {
            return new WsChallenge(source);
        }

        @Override
        public WsChallenge[] newArray(int size) {
            return new WsChallenge[size];
        }
    };
}
