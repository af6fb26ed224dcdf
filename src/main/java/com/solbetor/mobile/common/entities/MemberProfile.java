/*
 * Holds a member's name, email and postal address. It can be filled by Gson from capitalized JSON
 * keys, built from a PrizeMemberInfo, or passed between Android components as a Parcelable. Every
 * field starts as an empty string, so a profile from the no-arg constructor, or from Gson when a
 * key is absent, holds "" rather than null. The Parcel constructor and writeToParcel move the nine
 * strings in one fixed order, and CREATOR rebuilds a profile through that constructor.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MemberProfile implements Parcelable {
    /**
     * The JSON key differs from the field name here: Address1 maps to address.
     */
    @SerializedName("Address1")
    protected String address = "";
    @SerializedName("Address2")
    protected String address2 = "";
    @SerializedName("City")
    protected String city = "";
    @SerializedName("Country")
    protected String country = "";
    @SerializedName("Email")
    protected String email = "";
    @SerializedName("FirstName")
    protected String firstName = "";
    @SerializedName("LastName")
    protected String lastName = "";
    @SerializedName("PostalCode")
    protected String postalCode = "";
    @SerializedName("State")
    protected String state = "";

    public MemberProfile() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: address, address2, city, country, email,
     * firstName, lastName, postalCode, state. Reordering either side shifts every later field.
     */
    protected MemberProfile(Parcel in) {
        this.address = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.postalCode = in.readString();
        this.state = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.postalCode);
        dest.writeString(this.state);
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Copies nine fields one to one, with getAddress1 going to address. A null from any getter
     * replaces the empty default. The argument must be non-null, since the first getter call would
     * otherwise throw.
     */
    public static MemberProfile fromPrizeMemberInfo(@NonNull PrizeMemberInfo prizeMemberInfo) {
        MemberProfile memberProfile = new MemberProfile();
        memberProfile.setFirstName(prizeMemberInfo.getFirstName());
        memberProfile.setLastName(prizeMemberInfo.getLastName());
        memberProfile.setAddress(prizeMemberInfo.getAddress1());
        memberProfile.setAddress2(prizeMemberInfo.getAddress2());
        memberProfile.setCity(prizeMemberInfo.getCity());
        memberProfile.setState(prizeMemberInfo.getState());
        memberProfile.setCountry(prizeMemberInfo.getCountry());
        memberProfile.setPostalCode(prizeMemberInfo.getPostalCode());
        memberProfile.setEmail(prizeMemberInfo.getEmail());
        return memberProfile;
    }

    /**
     * Unmarshals through the protected Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<MemberProfile> CREATOR = new Creator<MemberProfile>() {
        @Override
        public MemberProfile createFromParcel(Parcel in) {
            return parseMemberProfile(in);
        }

        @Override
        public MemberProfile[] newArray(int size) {
            return newMemberProfileArray(size);
        }

        public MemberProfile parseMemberProfile(Parcel in) {
            return new MemberProfile(in);
        }

        public MemberProfile[] newMemberProfileArray(int size) {
            return new MemberProfile[size];
        }
    };
}
