/*
 * Carries member registration data: email, member id, postal code, opt-in flag, password, country,
 * and an optional social network token with its network id. It is mapped to JSON by Gson and is
 * parcelable. The no-argument constructor starts every string as empty, so a fresh instance holds
 * no null strings. setSocialToken and resetMemberToken always change the token and the network id
 * together.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Registration implements Parcelable {
    @SerializedName("Email")
    private String email;

    @SerializedName("MemberId")
    private String memberId;

    @SerializedName("PostalCode")
    private String postalCode;

    @SerializedName("EmailOptIn")
    private boolean emailOptIn;

    @SerializedName("Password")
    private String password;

    @SerializedName("MemberToken")
    private String memberToken;

    @SerializedName("Country")
    private String country;

    @SerializedName("SocialNetworkId")
    private int socialNetworkId;

    /**
     * socialNetworkId is left at 0 here, while resetMemberToken sets it to -1, so a fresh instance
     * and a reset one differ in that field.
     */
    public Registration() {
        this.email = "";
        this.memberId = "";
        this.postalCode = "";
        this.emailOptIn = false;
        this.password = "";
        this.memberToken = "";
        this.country = "";
    }

    /**
     * The field order must match writeToParcel exactly. socialNetworkId comes before country here
     * even though the fields are declared the other way round, and the boolean travels as a single
     * byte where any non-zero value reads as true.
     */
    protected Registration(Parcel in) {
        this.email = in.readString();
        this.memberId = in.readString();
        this.postalCode = in.readString();
        this.emailOptIn = in.readByte() != 0;
        this.password = in.readString();
        this.memberToken = in.readString();
        this.socialNetworkId = in.readInt();
        this.country = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberToken() {
        return memberToken;
    }

    public String getPassword() {
        return password;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public int getSocialNetworkId() {
        return socialNetworkId;
    }

    public boolean isEmailOptIn() {
        return emailOptIn;
    }

    /**
     * Clears the token and the network id in one step so the two stay consistent.
     */
    public void resetMemberToken() {
        this.memberToken = "";
        this.socialNetworkId = -1;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailOptIn(boolean emailOptIn) {
        this.emailOptIn = emailOptIn;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Takes the network id as the first argument and the token as the second.
     */
    public void setSocialToken(int socialNetworkId, String token) {
        this.memberToken = token;
        this.socialNetworkId = socialNetworkId;
    }

    /*
        --Parcels Start Here--
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.memberId);
        dest.writeString(this.postalCode);
        // The flag is encoded as byte 1 or 0 and decoded by the Parcel constructor as non-zero.
        dest.writeByte((byte) (this.emailOptIn ? 1 : 0));
        dest.writeString(this.password);
        dest.writeString(this.memberToken);
        dest.writeInt(this.socialNetworkId);
        dest.writeString(this.country);
    }

    public static final Creator<Registration> CREATOR = new Creator<Registration>() {
        @Override
        public Registration createFromParcel(Parcel in) {
            return new Registration(in);
        }

        @Override
        public Registration[] newArray(int size) {
            return new Registration[size];
        }
    };
}
