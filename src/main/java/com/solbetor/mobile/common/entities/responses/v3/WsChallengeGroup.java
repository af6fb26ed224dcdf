/*
 * Groups a title and subtitle with a list of challenges, all read by Gson and carried as a
 * Parcelable. It parcels the list with writeList and rebuilds it by creating a fresh ArrayList and
 * filling it through readList. readList uses WsChallenge's class loader to find each element's
 * CREATOR.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsChallengeGroup implements Parcelable {
    @SerializedName("Title")
    private String title;
    @SerializedName("Subtitle")
    private String subtitle;
    @SerializedName("Challenges")
    private ArrayList<WsChallenge> challenges;

    public WsChallengeGroup(String title, String subtitle, ArrayList<WsChallenge> challenges) {
        this.title = title;
        this.subtitle = subtitle;
        this.challenges = challenges;
    }

    public ArrayList<WsChallenge> getChallenges() {
        return challenges;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // writeList stores each element with its type so readList can rebuild WsChallenge objects;
        // a null list is written as a negative length.
        dest.writeList(this.challenges);
    }

    // Parcelable
    protected WsChallengeGroup(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        // The list is created before readList because readList only appends; if a null list was
        // written it stays empty, so the rebuilt group holds an empty list rather than null.
        this.challenges = new ArrayList<>();
        in.readList(this.challenges, WsChallenge.class.getClassLoader());
    }

    // Parcelable
    public static final Parcelable.Creator<WsChallengeGroup> CREATOR = new Parcelable.Creator<WsChallengeGroup>() {
        @Override
        public WsChallengeGroup createFromParcel(Parcel source) {
            return new WsChallengeGroup(source);
        }

        @Override
        public WsChallengeGroup[] newArray(int size) {
            return new WsChallengeGroup[size];
        }
    };
}
