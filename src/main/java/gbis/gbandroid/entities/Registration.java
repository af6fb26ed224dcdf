/*
 * Holds a member's email, member id, postal code, opt-in flag, password and country, plus an
 * optional social-network id with its token, mapped to capitalised JSON keys for Gson. Setters
 * fill the fields, and the whole object can be passed as a Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Registration implements Parcelable {

    @SerializedName("Email") private String email = "";
    @SerializedName("MemberId") private String memberId = "";
    @SerializedName("PostalCode") private String postalCode = "";
    @SerializedName("EmailOptIn") private boolean emailOptIn = false;
    @SerializedName("Password") private String password = "";
    @SerializedName("MemberToken") private String memberToken = "";
    @SerializedName("Country") private String country = "";
    
    /**
     * Stays 0 until setSocialNetwork is called; 0 matches neither FACEBOOK (1) nor GOOGLE (2) in
     * SocialMediaUser.SocialNetworkId.
     */
    @SerializedName("SocialNetworkId") private int socialNetworkId;

    public Registration() {
    }

    // Getters
    
    public String getEmail() {
        return email;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public boolean getEmailOptIn() {
        return emailOptIn;
    }

    // Setters

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMemberId(final String memberId) {
        this.memberId = memberId;
    }

    public void setPostalCode(final String postalCode) {
        this.postalCode = postalCode;
    }

    public void setEmailOptIn(final boolean emailOptIn) {
        this.emailOptIn = emailOptIn;
    }
    
    public void setPassword(final String password) {
    	this.password = password;
    }
    
    /**
     * Sets the network id and its token together, and is the only setter for memberToken, so a
     * token is never stored without the id it belongs to.
     */
    public void setSocialNetwork(final int socialNetworkId, final String memberToken) {
    	this.memberToken = memberToken;
    	this.socialNetworkId = socialNetworkId;
    }
    
    public int getSocialNetworkId() {
    	return socialNetworkId;
    }
    
    public String getMemberToken() {
    	return memberToken;
    }
    
    public void setCountry(final String country) {
    	this.country = country;
    }
    
    public String getCountry() {
    	return country;
    }

    // Parcelable Implementation

    protected Registration(final Parcel in) {
        this.email = in.readString();
        this.memberId = in.readString();
        this.postalCode = in.readString();
        // The flag travels as a byte, written as 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        this.emailOptIn = in.readByte() != 0;
		this.password = in.readString();
		this.memberToken = in.readString();
		// socialNetworkId is read before country because writeToParcel writes it before country;
		// only the write order matters here, not the order of the field declarations.
		this.socialNetworkId = in.readInt();
		this.country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.email);
        dest.writeString(this.memberId);
        dest.writeString(this.postalCode);
        dest.writeByte((byte) (this.emailOptIn ? 1 : 0));
        dest.writeString(this.password);
        dest.writeString(this.memberToken);
        dest.writeInt(this.socialNetworkId);
        dest.writeString(this.country);
    }

    public static final Parcelable.Creator<Registration> CREATOR = new Parcelable.Creator<Registration>() {

        public Registration createFromParcel(final Parcel source) {
            return new Registration(source);
        }

        public Registration[] newArray(final int size) {
            return new Registration[size];
        }

    };
}
