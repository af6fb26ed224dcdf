/*
 * Holds an unlock message and image URL, filled by Gson from the UnlockMessage and UnlockImageUrl
 * keys into fields named message and imageUrl, and carried as a Parcelable. The public constructor
 * sets nothing and there are no setters, so values come only from Gson or the parcel.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeUnlockDetails implements Parcelable {
    @SerializedName("UnlockMessage")
    private String message;
    @SerializedName("UnlockImageUrl")
    private String imageUrl;

    public WsChallengeUnlockDetails() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Message is written before imageUrl, the order the Parcel constructor reads them.
        dest.writeString(this.message);
        dest.writeString(this.imageUrl);
    }

    // Parcelable
    protected WsChallengeUnlockDetails(Parcel in) {
        this.message = in.readString();
        this.imageUrl = in.readString();
    }

    // Parcelable
    public static final Creator<WsChallengeUnlockDetails> CREATOR = new Creator<WsChallengeUnlockDetails>() {
        @Override
        public WsChallengeUnlockDetails createFromParcel(Parcel source) {
            return new WsChallengeUnlockDetails(source);
        }

        @Override
        public WsChallengeUnlockDetails[] newArray(int size) {
            return new WsChallengeUnlockDetails[size];
        }
    };
}
