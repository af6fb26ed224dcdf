/*
 * Describes one challenge from the server: ids, titles, text, an availability time, a point value
 * and its color, an image, limit data, and nested objects for unlock details, the button, a view
 * analytics event, a progress bar, an alert message and a hint. Gson fills the annotated fields,
 * while lastTimeSeen has no annotation and callers set it through setLastTimeSeen. As a Parcelable
 * it writes primitives, strings and nested Parcelables in one fixed sequence that the Parcel
 * constructor reads back step by step, so any change to one side must also be made to the other.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallenge implements Parcelable {
    @SerializedName("ChallengeId")
    private int id;
    @SerializedName("GroupShortTitle")
    private String groupShortTitle;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    /**
     * Read from the AvailableAtEpochMS key, so it must be a long: millisecond values pass the int
     * maximum of 2,147,483,647 about 25 days after the epoch.
     */
    @SerializedName("AvailableAtEpochMS")
    private long availableAt;
    @SerializedName("Points")
    private int points;
    @SerializedName("PointsBackgroundColor")
    private String pointsBackgroundColor;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("UnlocksNewChallenge")
    private boolean unlocksNewChallenge;
    @SerializedName("UnlockDetails")
    private WsChallengeUnlockDetails unlockDetails;
    @SerializedName("HasLimit")
    private boolean hasLimit;
    @SerializedName("LimitRemainder")
    private int limitRemainder;
    @SerializedName("Button")
    private WsChallengeButton button;
    @SerializedName("ViewedAnalyticsEvent")
    private WsAnalyticsEvent viewedAnalyticsEvent;
    @SerializedName("ProgressBar")
    private WsChallengeProgressBar progressBar;
    @SerializedName("AlertMessage")
    private WsChallengeAlertMessage alertMessage;
    @SerializedName("Hint")
    private WsChallengeHint hint;

    /**
     * Client-side state: no JSON key is declared for it, it starts at 0, and in this class only
     * setLastTimeSeen changes it. It is written last in the parcel so it survives a round trip.
     */
    private long lastTimeSeen;

    public int getId() {
        return id;
    }

    public String getGroupShortTitle() {
        return groupShortTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getAvailableAt() {
        return availableAt;
    }

    public int getPoints() {
        return points;
    }

    public String getPointsBackgroundColor() {
        return pointsBackgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public WsChallengeUnlockDetails getUnlockDetails() {
        return unlockDetails;
    }

    public boolean getHasLimit() {
        return hasLimit;
    }

    public int getLimitRemainder() {
        return limitRemainder;
    }

    public WsChallengeButton getButton() {
        return button;
    }

    public WsAnalyticsEvent getViewedAnalyticsEvent() {
        return viewedAnalyticsEvent;
    }

    public WsChallengeProgressBar getProgressBar() {
        return progressBar;
    }

    public WsChallengeAlertMessage getAlertMessage() {
        return alertMessage;
    }

    public WsChallengeHint getHint() {
        return hint;
    }

    public long getLastTimeSeen() {
        return lastTimeSeen;
    }

    public void setLastTimeSeen(long lastTimeSeen) {
        this.lastTimeSeen = lastTimeSeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.groupShortTitle);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.availableAt);
        dest.writeInt(this.points);
        dest.writeString(this.pointsBackgroundColor);
        dest.writeString(this.imageUrl);
        // Booleans are stored as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.unlocksNewChallenge ? (byte) 1 : (byte) 0);
        // writeParcelable records the nested object's class along with its data and accepts null,
        // so a missing sub-object comes back as null.
        dest.writeParcelable(this.unlockDetails, flags);
        dest.writeByte(this.hasLimit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.limitRemainder);
        dest.writeParcelable(this.button, flags);
        dest.writeParcelable(this.viewedAnalyticsEvent, flags);
        dest.writeParcelable(this.progressBar, flags);
        dest.writeParcelable(this.alertMessage, flags);
        dest.writeParcelable(this.hint, flags);
        // Written after every server field and read last in the constructor, so any new field must
        // be added at matching positions on both sides.
        dest.writeLong(this.lastTimeSeen);
    }

    protected WsChallenge(Parcel in) {
        this.id = in.readInt();
        this.groupShortTitle = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.availableAt = in.readLong();
        this.points = in.readInt();
        this.pointsBackgroundColor = in.readString();
        this.imageUrl = in.readString();
        this.unlocksNewChallenge = in.readByte() != 0;
        // Each nested object is read with its own class's loader so that its CREATOR can be found;
        // the order here must match writeToParcel exactly.
        this.unlockDetails = in.readParcelable(WsChallengeUnlockDetails.class.getClassLoader());
        this.hasLimit = in.readByte() != 0;
        this.limitRemainder = in.readInt();
        this.button = in.readParcelable(WsChallengeButton.class.getClassLoader());
        this.viewedAnalyticsEvent = in.readParcelable(WsAnalyticsEvent.class.getClassLoader());
        this.progressBar = in.readParcelable(WsChallengeProgressBar.class.getClassLoader());
        this.alertMessage = in.readParcelable(WsChallengeAlertMessage.class.getClassLoader());
        this.hint = in.readParcelable(WsChallengeHint.class.getClassLoader());
        this.lastTimeSeen = in.readLong();
    }

    /**
     * Lets Parcel, typed lists and readList calls, such as the one in WsChallengeGroup, rebuild
     * challenges through the Parcel constructor.
     */
    public static final Creator<WsChallenge> CREATOR = new Creator<WsChallenge>() {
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
