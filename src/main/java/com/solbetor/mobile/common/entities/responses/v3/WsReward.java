/*
 * Describes one earned reward: points, image, a progress bar, title, description and a rewardType
 * string. It is mapped by Gson and passed between components as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, with the progress bar as a
 * nested Parcelable.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsReward implements Parcelable {

    @SerializedName("PointsEarned")
    private int pointsEarned;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("ProgressBar")
    private WsChallengeProgressBar progressBar;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("RewardType")
    private String rewardType;

    /**
     * Stores all six arguments as given, with no checks, so nulls are kept.
     */
    public WsReward(int pointsEarned, String imageUrl, WsChallengeProgressBar progressBar,
                    String title, String description, String rewardType) {
        this.pointsEarned = pointsEarned;
        this.imageUrl = imageUrl;
        this.progressBar = progressBar;
        this.title = title;
        this.description = description;
        this.rewardType = rewardType;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public WsChallengeProgressBar getProgressBar() {
        return progressBar;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRewardType() {
        return rewardType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pointsEarned);
        dest.writeString(this.imageUrl);
        // writeParcelable keeps a null progress bar, and readParcelable returns it as null.
        // Otherwise the bar is rebuilt through its own class loader.
        dest.writeParcelable(this.progressBar, flags);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.rewardType);
    }

    protected WsReward(Parcel in) {
        this.pointsEarned = in.readInt();
        this.imageUrl = in.readString();
        this.progressBar = in.readParcelable(WsChallengeProgressBar.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.rewardType = in.readString();
    }

    /**
     * Named string constants "Prices" and "Challenges". As compile-time constants they can be read
     * as WsReward.Types.PRICES without an outer instance, even though Types is an inner class.
     */
    public class Types {
        public static final String PRICES = "Prices";
        public static final String CHALLENGES = "Challenges";
    }

    public static final Creator<WsReward> CREATOR = new Creator<WsReward>() {
        @Override
        public WsReward createFromParcel(Parcel source) {
            return new WsReward(source);
        }

        @Override
        public WsReward[] newArray(int size) {
            return new WsReward[size];
        }
    };
}
