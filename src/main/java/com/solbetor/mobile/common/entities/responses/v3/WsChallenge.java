/*
 * Holds one challenge as delivered in a JSON response and lets it travel between Android
 * components as a Parcelable. Gson fills the annotated fields from capitalised JSON keys. The
 * unlock details, button, analytics event, progress bar, alert message and hint are nested
 * Parcelables, written and read inside this object's parcel. writeToParcel and the Parcel
 * constructor must visit the fields in the same order and with the same types, since the parcel
 * carries no field names. CREATOR is the entry point Android uses to rebuild the object.
 */
package com.solbetor.mobile.common.entities.responses.v3;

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
     * Taken from the AvailableAtEpochMS key and stored as given; nothing here converts or checks
     * the value.
     */
    @SerializedName("AvailableAtEpochMS")
    private long availableAt;
    @SerializedName("Points")
    private int points;
    /**
     * Not a constructor parameter: an object built with the public constructor keeps this null
     * until setPointsBackgroundColor is called, while Gson and the Parcel constructor fill it
     * directly.
     */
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

    /**
     * Has no SerializedName, unlike its neighbours, and is otherwise set only through the
     * constructor or setLastTimeSeen; it is still carried through the parcel, as the last value
     * written.
     */
    private long lastTimeSeen;

    @SerializedName("Hint")
    private WsChallengeHint hint;

    /**
     * Copies each argument into its field as given, without null checks or validation;
     * pointsBackgroundColor is the one field it leaves untouched.
     */
    public WsChallenge(int id, String groupShortTitle, String title, String description, long availableAt,
                       int points, String imageUrl, boolean unlocksNewChallenge,
                       WsChallengeUnlockDetails unlockDetails, boolean hasLimit, int limitRemainder,
                       WsChallengeButton button, WsAnalyticsEvent viewedAnalyticsEvent,
                       WsChallengeProgressBar progressBar, WsChallengeAlertMessage alertMessage, long lastTimeSeen,
                       WsChallengeHint hint) {
        this.id = id;
        this.groupShortTitle = groupShortTitle;
        this.title = title;
        this.description = description;
        this.availableAt = availableAt;
        this.points = points;
        this.imageUrl = imageUrl;
        this.unlocksNewChallenge = unlocksNewChallenge;
        this.unlockDetails = unlockDetails;
        this.hasLimit = hasLimit;
        this.limitRemainder = limitRemainder;
        this.button = button;
        this.viewedAnalyticsEvent = viewedAnalyticsEvent;
        this.progressBar = progressBar;
        this.alertMessage = alertMessage;
        this.lastTimeSeen = lastTimeSeen;
        this.hint = hint;
    }

    public WsChallengeAlertMessage getAlertMessage() {
        return alertMessage;
    }

    public long getAvailableAt() {
        return availableAt;
    }

    public WsChallengeButton getButton() {
        return button;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupShortTitle() {
        return groupShortTitle;
    }

    public WsChallengeHint getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getLastTimeSeen() {
        return lastTimeSeen;
    }

    public int getLimitRemainder() {
        return limitRemainder;
    }

    public int getPoints() {
        return points;
    }

    public String getPointsBackgroundColor() {
        return pointsBackgroundColor;
    }

    public WsChallengeProgressBar getProgressBar() {
        return progressBar;
    }

    public String getTitle() {
        return title;
    }

    public WsChallengeUnlockDetails getUnlockDetails() {
        return unlockDetails;
    }

    public WsAnalyticsEvent getViewedAnalyticsEvent() {
        return viewedAnalyticsEvent;
    }

    public boolean isHasLimit() {
        return hasLimit;
    }

    public boolean isUnlocksNewChallenge() {
        return unlocksNewChallenge;
    }

    public void setAlertMessage(WsChallengeAlertMessage alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setAvailableAt(long availableAt) {
        this.availableAt = availableAt;
    }

    public void setButton(WsChallengeButton button) {
        this.button = button;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupShortTitle(String groupShortTitle) {
        this.groupShortTitle = groupShortTitle;
    }

    public void setHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public void setHint(WsChallengeHint hint) {
        this.hint = hint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastTimeSeen(long lastTimeSeen) {
        this.lastTimeSeen = lastTimeSeen;
    }

    public void setLimitRemainder(int limitRemainder) {
        this.limitRemainder = limitRemainder;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPointsBackgroundColor(String pointsBackgroundColor) {
        this.pointsBackgroundColor = pointsBackgroundColor;
    }

    public void setProgressBar(WsChallengeProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockDetails(WsChallengeUnlockDetails unlockDetails) {
        this.unlockDetails = unlockDetails;
    }

    public void setUnlocksNewChallenge(boolean unlocksNewChallenge) {
        this.unlocksNewChallenge = unlocksNewChallenge;
    }

    public void setViewedAnalyticsEvent(WsAnalyticsEvent viewedAnalyticsEvent) {
        this.viewedAnalyticsEvent = viewedAnalyticsEvent;
    }

    @Override // Parcelable
    public int describeContents() {
        // Zero tells Android the flattened form contains no file descriptors.
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a write here without the matching read shifts every later
        // value, for example leaving an int read where a string was written.
        dest.writeInt(this.id);
        dest.writeString(this.groupShortTitle);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.availableAt);
        dest.writeInt(this.points);
        dest.writeString(this.pointsBackgroundColor);
        dest.writeString(this.imageUrl);
        // Each boolean travels as a single byte, 1 for true and 0 for false, which the reader
        // turns back into a boolean with a non-zero test.
        dest.writeByte(this.unlocksNewChallenge ? (byte) 1 : (byte) 0);
        // writeParcelable records the concrete class name before the object's own data and writes
        // a null marker when the field is null, so absent nested objects survive as null.
        dest.writeParcelable(this.unlockDetails, flags);
        dest.writeByte(this.hasLimit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.limitRemainder);
        dest.writeParcelable(this.button, flags);
        dest.writeParcelable(this.viewedAnalyticsEvent, flags);
        dest.writeParcelable(this.progressBar, flags);
        dest.writeParcelable(this.alertMessage, flags);
        // Hint is written before lastTimeSeen even though lastTimeSeen is declared first; the
        // reader follows this written order, not the declaration order.
        dest.writeParcelable(this.hint, flags);
        dest.writeLong(this.lastTimeSeen);
    }

    // Parcelable
    protected WsChallenge(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, so both methods must change together.
        this.id = in.readInt();
        this.groupShortTitle = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.availableAt = in.readLong();
        this.points = in.readInt();
        this.pointsBackgroundColor = in.readString();
        this.imageUrl = in.readString();
        this.unlocksNewChallenge = in.readByte() != 0;
        // The class loader lets readParcelable find the CREATOR of the class name stored in the
        // parcel; it returns null where null was written.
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

    // Parcelable
    public static final Parcelable.Creator<WsChallenge> CREATOR = new Parcelable.Creator<WsChallenge>() {
        @Override
        public WsChallenge createFromParcel(Parcel in) {
            // Called by Android when unparcelling; it delegates to the protected Parcel
            // constructor, which is the only place the read order lives.
            return new WsChallenge(in);
        }

        @Override
        public WsChallenge[] newArray(int size) {
            // Gives Android a typed array for unparcelling arrays of challenges; its elements
            // start as null.
            return new WsChallenge[size];
        }
    };
}
