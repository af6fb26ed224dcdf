/*
 * Links a member id to an account on a social network, keeping the add date as the raw AddDt
 * string without parsing it. It is mapped by Gson and passed between components as a Parcelable.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsSocialMember implements Parcelable {
    @SerializedName("AddDt")
    private String addDate;
    @SerializedName("Id")
    private int id;
    @SerializedName("MemberId")
    private String memberId;
    @SerializedName("SocialMemberId")
    private String socialMemberId;
    @SerializedName("SocialNetworkId")
    private int socialNetworkId;

    /**
     * Sets every field as given. The no-argument constructor below leaves the strings null and the
     * ints 0.
     */
    public WsSocialMember(String addDate, int id, String memberId, String socialMemberId, int socialNetworkId) {
        this.addDate = addDate;
        this.id = id;
        this.memberId = memberId;
        this.socialMemberId = socialMemberId;
        this.socialNetworkId = socialNetworkId;
    }

    public String getAddDate() {
        return addDate;
    }

    public int getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getSocialMemberId() {
        return socialMemberId;
    }

    public int getSocialNetworkId() {
        return socialNetworkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five fields in declaration order, strings and ints interleaved. The Parcel
     * constructor must read them back in the same order, because reading the wrong type at a
     * position takes the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addDate);
        dest.writeInt(this.id);
        dest.writeString(this.memberId);
        dest.writeString(this.socialMemberId);
        dest.writeInt(this.socialNetworkId);
    }

    public WsSocialMember() {
    }

    protected WsSocialMember(Parcel in) {
        this.addDate = in.readString();
        this.id = in.readInt();
        this.memberId = in.readString();
        this.socialMemberId = in.readString();
        this.socialNetworkId = in.readInt();
    }

    public static final Creator<WsSocialMember> CREATOR = new Creator<WsSocialMember>() {
        @Override
        public WsSocialMember createFromParcel(Parcel source) {
            return new WsSocialMember(source);
        }

        @Override
        public WsSocialMember[] newArray(int size) {
            return new WsSocialMember[size];
        }
    };
}
