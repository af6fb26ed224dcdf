/*
 * Holds one achievement as Gson maps it from JSON, with strings for display and a list of stats.
 * It also round-trips through an Android Parcel by writing and reading its fields in one fixed
 * order.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Achievement implements Parcelable {
    public static final Creator<Achievement> CREATOR = new Creator<Achievement>() {
        @Override
        public Achievement createFromParcel(Parcel in) {
            return new Achievement(in);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("GroupShortName")
    private String groupShortName;
    @SerializedName("RarityShortName")
    private String rarityShortName;
    @SerializedName("RarityBackgroundColor")
    private String rarityBackgroundColor;
    @SerializedName("CongratulationsMessage")
    private String congratulationsMessage;
    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("Collected")
    private String collected;
    @SerializedName("Stats")
    List<AchievementStat> stats;

    /**
     * The JSON key WebUrl fills shareUrl, so the field name and key differ.
     */
    @SerializedName("WebUrl")
    String shareUrl;

    /**
     * No-argument constructor that Gson can use when it builds instances from JSON.
     */
    public Achievement() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both methods at the same position.
     */
    protected Achievement(Parcel in) {
        imageUrl = in.readString();
        title = in.readString();
        description = in.readString();
        groupShortName = in.readString();
        rarityShortName = in.readString();
        rarityBackgroundColor = in.readString();
        congratulationsMessage = in.readString();
        collected = in.readString();
        // A fresh list gives readList a target. A null stats list written by writeList reads back
        // as an empty list, not null.
        stats = new ArrayList<>();
        // The class loader lets Parcel rebuild AchievementStat elements.
        in.readList(stats, AchievementStat.class.getClassLoader());
        shareUrl = in.readString();
    }

    public String getCollected() {
        return collected;
    }

    public String getCongratulationsMessage() {
        return congratulationsMessage;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupShortName() {
        return groupShortName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRarityBackgroundColor() {
        return rarityBackgroundColor;
    }

    public String getRarityShortName() {
        return rarityShortName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<AchievementStat> getStats() {
        return stats;
    }

    public String getTitle() {
        return title;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setCongratulationsMessage(String congratulationsMessage) {
        this.congratulationsMessage = congratulationsMessage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupShortName(String groupShortName) {
        this.groupShortName = groupShortName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRarityBackgroundColor(String rarityBackgroundColor) {
        this.rarityBackgroundColor = rarityBackgroundColor;
    }

    public void setRarityShortName(String rarityShortName) {
        this.rarityShortName = rarityShortName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStats(List<AchievementStat> stats) {
        this.stats = stats;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because nothing written holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(groupShortName);
        dest.writeString(rarityShortName);
        dest.writeString(rarityBackgroundColor);
        dest.writeString(congratulationsMessage);
        dest.writeString(collected);
        // Each element is written through Parcel's generic value writing, so AchievementStat has
        // to be a type Parcel can write.
        dest.writeList(stats);
        dest.writeString(shareUrl);
    }
}
