/*
 * Holds a member's name, email and postal address plus four email opt-in flags, mapped from the
 * JSON keys named in @SerializedName and passed between Android components as a Parcelable. String
 * fields start as empty strings, but the setters, the constructors and the Parcel constructor can
 * all store null. Each string getter turns a stored null into a default in the field itself, so a
 * getter never returns null. equalValues compares the nine string fields through those getters.
 * writeToParcel and the Parcel constructor must move the thirteen fields in the same order: nine
 * strings, then four bytes.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsMemberAddressInfo implements Parcelable {

    @SerializedName("Address1")
    protected String	address = "";

    @SerializedName("Address2")
    protected String	address2 = "";

    @SerializedName("City")
    protected String	city = "";

    @SerializedName("Country")
    protected String	country = "";

    @SerializedName("Email")
    protected String	email = "";

    @SerializedName("FirstName")
    protected String	firstName = "";

    @SerializedName("LastName")
    protected String	lastName = "";

    @SerializedName("PostalCode")
    protected String	postalCode = "";

    @SerializedName("State")
    protected String	state = "";

    /**
     * Only these two flags have accessors; memberActivityEmail and promotionalOffersEmail below
     * are reached here only through the parcel methods.
     */
    @SerializedName("LowestPricesEmail")
    protected boolean	isEmailOptIn = false;

    @SerializedName("PriceHikeAlertEmail")
    protected boolean	isPriceHikeOptIn = false;

    @SerializedName("MemberActivityEmail")
    protected boolean memberActivityEmail;

    @SerializedName("PromotionalOffersEmail")
    protected boolean promotionalOffersEmail;

    /**
     * Android calls this to rebuild an instance from a Parcel through the protected Parcel
     * constructor, or to size an array.
     */
    public static final Creator<WsMemberAddressInfo> CREATOR = new Creator<WsMemberAddressInfo>() {
        @Override
        public WsMemberAddressInfo createFromParcel(Parcel in) {
            return new WsMemberAddressInfo(in);
        }

        @Override
        public WsMemberAddressInfo[] newArray(int size) {
            return new WsMemberAddressInfo[size];
        }
    };

    /**
     * Keeps the field initializers: every string is "" and every flag is false.
     */
    public WsMemberAddressInfo() {

    }

    /**
     * Every comparison is evaluated while the array is built, and the loop then returns false at
     * the first mismatch. Going through the getters means a null and its default are equal: a null
     * address matches "", and a null country matches "USA". The opt-in flags are not compared, and
     * a null info throws NullPointerException.
     */
    public boolean equalValues(WsMemberAddressInfo info) {
        boolean[] checks = { getAddress().equals(info.getAddress()),
                getAddress2().equals(info.getAddress2()), getCity().equals(info.getCity()),
                getCountry().equals(info.getCountry()), getEmail().equals(info.getEmail()),
                getFirstName().equals(info.getFirstName()), getLastName().equals(info.getLastName()),
                getPostalCode().equals(info.getPostalCode()), getState().equals(info.getState()) };
        for (boolean check : checks) {
            if (!check)
                return false;
        }
        return true;
    }

    public String getAddress() {
        // The default is written back into the field. writeToParcel reads the fields directly, so
        // a null that no getter has replaced is written as null.
        if (address == null) {
            address = "";
        }
        return address;
    }

    public String getAddress2() {
        if (address2 == null) {
            address2 = "";
        }
        return address2;
    }

    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    /**
     * Unlike the other getters, a null country becomes "USA" rather than "". A null country
     * therefore equals "USA" in equalValues but does not equal "".
     */
    public String getCountry() {
        if (country == null) {
            country = "USA";
        }
        return country;
    }

    public String getEmail() {
        if (email == null) {
            email = "";
        }
        return email;
    }

    public String getFirstName() {
        if (firstName == null) {
            firstName = "";
        }
        return firstName;
    }

    public String getLastName() {
        if (lastName == null) {
            lastName = "";
        }
        return lastName;
    }

    public String getPostalCode() {
        if (postalCode == null) {
            postalCode = "";
        }
        return postalCode;
    }

    public String getState() {
        if (state == null) {
            state = "";
        }
        return state;
    }

    public boolean isEmailOptIn() {
        return isEmailOptIn;
    }

    public boolean isPriceHikeOptIn() {
        return isPriceHikeOptIn;
    }

    /**
     * The setters store the value as given, including null; the matching getter applies its
     * default on the next read.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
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

    public void setEmailOptIn(boolean isEmailOptIn) {
        this.isEmailOptIn = isEmailOptIn;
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

    public void setPriceHikeOptIn(boolean isPriceHikeOptIn) {
        this.isPriceHikeOptIn = isPriceHikeOptIn;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor; adding, removing or reordering a
     * field on one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(postalCode);
        dest.writeString(state);
        // Each flag takes one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isEmailOptIn ? 1 : 0));
        dest.writeByte((byte) (isPriceHikeOptIn ? 1 : 0));
        dest.writeByte((byte) (memberActivityEmail ? 1 : 0));
        dest.writeByte((byte) (promotionalOffersEmail ? 1 : 0));
    }

    /**
     * Creates an address without a second address line.
     */
    public WsMemberAddressInfo(String firstName, String lastName, String email, String address, String postalCode,
                               String city, String state, String country) {

        // Passes null as the second address line, which getAddress2 later reads back as "".
        this(firstName, lastName, email, address, null, postalCode, city, state, country);
    }

    /**
     * Any argument may be null; the getters supply defaults. All four opt-in flags stay false.
     */
    public WsMemberAddressInfo(String firstName, String lastName, String email, String address, String address2,
                               String postalCode, String city, String state, String country) {

        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.address = address;
        this.address2 = address2;
        this.postalCode = postalCode;
        this.city = city;
        this.state = state;
        this.country = country;
    }

    /**
     * Strings may come back null if null was written; the getters then apply their defaults.
     */
    protected WsMemberAddressInfo(Parcel in) {
        address = in.readString();
        address2 = in.readString();
        city = in.readString();
        country = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        postalCode = in.readString();
        state = in.readString();
        isEmailOptIn = in.readByte() != 0;
        isPriceHikeOptIn = in.readByte() != 0;
        memberActivityEmail = in.readByte() != 0;
        promotionalOffersEmail = in.readByte() != 0;
    }
}
