/*
 * Wraps an optional reward message found under the JSON key "ChallengeAndPriceRewards". It is
 * parcelled by nesting that message's own Parcelable form.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomMessages implements Parcelable {

    public static final Parcelable.Creator<CustomMessages> CREATOR = new Parcelable.Creator<CustomMessages>() {
        @Override
        public CustomMessages createFromParcel(Parcel source) {
            return new CustomMessages(source);
        }

        @Override
        public CustomMessages[] newArray(int size) {
            return new CustomMessages[size];
        }
    };

    @SerializedName("ChallengeAndPriceRewards")
    private ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage;

    /**
     * Leaves the message null. There is no setter, so only Gson or the Parcel constructor fill it.
     */
    public CustomMessages() {
    }

    public ChallengeAndPriceRewardsMessage getChallengeAndPriceRewardsMessage() {
        return challengeAndPriceRewardsMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.challengeAndPriceRewardsMessage, flags);
    }

    protected CustomMessages(Parcel in) {
        // Uses ChallengeAndPriceRewardsMessage's class loader so that its CREATOR can be found. A
        // null written by writeParcelable reads back as null.
        this.challengeAndPriceRewardsMessage = in.readParcelable(ChallengeAndPriceRewardsMessage.class.getClassLoader());
    }
}
