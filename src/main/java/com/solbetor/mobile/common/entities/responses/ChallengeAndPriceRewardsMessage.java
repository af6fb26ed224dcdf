/*
 * Describes a reward message with a header, a message type string, two buttons, a points total and
 * a list of rewards. Gson reads it from JSON, and it passes between components as a Parcelable.
 * The MessageType inner class lists the known type strings, which split into small and large
 * layouts, each with and without points. writeToParcel and the Parcel constructor must keep one
 * order: message type, both buttons, total points, the reward list, then the header.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsButton;
import com.solbetor.mobile.common.entities.responses.v3.WsReward;
import com.solbetor.mobile.common.entities.responses.v3.WsTotalPoints;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAndPriceRewardsMessage implements Parcelable {

    @SerializedName("Header")
    private String header;
    @SerializedName("Button")
    private WsButton button;
    @SerializedName("RedeemPointsButton")
    private WsButton redeemPointsButton;
    @SerializedName("TotalPoints")
    private WsTotalPoints totalPoints;
    @SerializedName("Rewards")
    private List<WsReward> rewardList;
    @SerializedName("MessageType")
    private String messageType;

    /**
     * Stores references as given. The reward list is not copied, so later changes to the caller's
     * list show through getRewardList.
     */
    public ChallengeAndPriceRewardsMessage(String messageType,
                                           WsButton button,
                                           WsButton redeemPointsButton,
                                           WsTotalPoints totalPoints,
                                           List<WsReward> rewardList,
                                           String header) {
        this.messageType = messageType;
        this.button = button;
        this.redeemPointsButton = redeemPointsButton;
        this.totalPoints = totalPoints;
        this.rewardList = rewardList;
        this.header = header;
    }

    public WsButton getButton() {
        return button;
    }

    public String getHeader() {
        return header;
    }

    public String getMessageType() {
        return messageType;
    }

    public WsButton getRedeemPointsButton() {
        return redeemPointsButton;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this message. After
     * unparcelling it is always a non-null ArrayList.
     */
    public List<WsReward> getRewardList() {
        return rewardList;
    }

    public WsTotalPoints getTotalPoints() {
        return totalPoints;
    }

    public void setButton(WsButton button) {
        this.button = button;
    }

    public void setRedeemPointsButton(WsButton redeemPointsButton) {
        this.redeemPointsButton = redeemPointsButton;
    }

    public void setTotalPoints(WsTotalPoints totalPoints) {
        this.totalPoints = totalPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageType);
        dest.writeParcelable(this.button, flags);
        dest.writeParcelable(this.redeemPointsButton, flags);
        dest.writeParcelable(this.totalPoints, flags);
        // writeList writes the size and then each element; a null list is written as size -1.
        dest.writeList(this.rewardList);
        dest.writeString(this.header);
    }

    protected ChallengeAndPriceRewardsMessage(Parcel in) {
        this.messageType = in.readString();
        this.button = in.readParcelable(WsButton.class.getClassLoader());
        this.redeemPointsButton = in.readParcelable(WsButton.class.getClassLoader());
        this.totalPoints = in.readParcelable(WsTotalPoints.class.getClassLoader());
        // A fresh list is needed because readList appends into the list it is given. When the
        // written size was -1 nothing is added, so a null list comes back empty rather than null.
        this.rewardList = new ArrayList<>();
        // WsReward's class loader lets the parcel rebuild each element.
        in.readList(this.rewardList, WsReward.class.getClassLoader());
        this.header = in.readString();
    }

    public static final Parcelable.Creator<ChallengeAndPriceRewardsMessage> CREATOR = new Parcelable.Creator<ChallengeAndPriceRewardsMessage>() {
        @Override
        public ChallengeAndPriceRewardsMessage createFromParcel(Parcel source) {
            return new ChallengeAndPriceRewardsMessage(source);
        }

        @Override
        public ChallengeAndPriceRewardsMessage[] newArray(int size) {
            return new ChallengeAndPriceRewardsMessage[size];
        }
    };

    /**
     * The constants mirror values of the "MessageType" key. They are compile-time constants, so
     * they can be read as ChallengeAndPriceRewardsMessage.MessageType.X without an instance of
     * either class. UNKNOWN is just one more string, and nothing here assigns it by default.
     */
    public class MessageType {

        public static final String SMALL_TITLE_ONLY = "SmallTitleOnly";
        public static final String SMALL_TITLE_ONLY_NO_POINTS = "SmallTitleOnlyNoPoints";
        public static final String SMALL_CHALLENGE_PROGRESS = "SmallChallengeProgress";
        public static final String SMALL_CHALLENGE_PROGRESS_NO_POINTS = "SmallChallengeProgressNoPoints";
        public static final String SMALL_CALL_TO_ACTION = "SmallCallToAction";
        public static final String SMALL_CALL_TO_ACTION_NO_POINTS = "SmallCallToActionNoPoints";
        public static final String LARGE_CHALLENGE_COMPLETE = "LargeChallengeComplete";
        public static final String LARGE_CHALLENGE_COMPLETE_CALL_TO_ACTION = "LargeChallengeCompleteCallToAction";
        public static final String LARGE_UNREGISTERED_USER_FIRST_TIME_PRICE_REPORT = "LargeUnregisteredUserFirstTimePriceReport";
        public static final String LARGE_REGISTERED_USER_FIRST_TIME_PRICE_REPORT = "LargeRegisteredUserFirstTimePriceReport";
        public static final String UNKNOWN = "Unknown";
    }
}
