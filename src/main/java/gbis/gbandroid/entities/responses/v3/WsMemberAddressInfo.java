/*
 * Holds a member's postal address, contact email, name and four email opt-in flags, parsed from
 * JSON and carried through Parcels. The string getters turn null fields into defaults and store
 * them, so reading a field can change it, and isSameAddress compares through those getters. The
 * no-arg constructor starts every string as empty. writeToParcel and the Parcel constructor move
 * nine strings and then four flag bytes in one shared order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsMemberAddressInfo implements Parcelable {
    @SerializedName("Address1")
    public String address;
    @SerializedName("Address2")
    public String address2;
    @SerializedName("City")
    public String city;
    @SerializedName("Country")
    public String country;
    @SerializedName("Email")
    public String email;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("PostalCode")
    public String postalCode;
    @SerializedName("State")
    public String state;


    /**
     * The class gives it no accessor; it only travels through parcels as the third flag byte.
     */
    @SerializedName("PromotionalOffersEmail")
    protected boolean promotionalOffersEmail;

    @SerializedName("MemberActivityEmail")
    protected boolean memberActivityEmail;

    @SerializedName("LowestPricesEmail")
    public boolean isEmailOptIn;

    @SerializedName("PriceHikeAlertEmail")
    public boolean isPriceHikeOptIn;

    /**
     * Uses empty strings rather than nulls, so two freshly built objects compare equal in
     * isSameAddress. The two protected flags keep Java's default of false.
     */
    public WsMemberAddressInfo() {
        this.address = "";
        this.address2 = "";
        this.city = "";
        this.country = "";
        this.email = "";
        this.firstName = "";
        this.lastName = "";
        this.postalCode = "";
        this.state = "";
        this.isEmailOptIn = false;
        this.isPriceHikeOptIn = false;
    }

    protected WsMemberAddressInfo(Parcel in) {
        this.address = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.postalCode = in.readString();
        this.state = in.readString();
        // Each flag is stored as one byte, and any nonzero byte reads as true. The four bytes must
        // follow the strings in the order they were written.
        this.isEmailOptIn = in.readByte() != 0;
        this.isPriceHikeOptIn = in.readByte() != 0;
        this.promotionalOffersEmail = in.readByte() != 0;
        this.memberActivityEmail = in.readByte() != 0;
    }

    /**
     * A null passed here is turned back into empty text the next time getAddress2 is called.
     */
    public void setAddress2( String address2 ) {
        this.address2 = address2;
    }

    public void setAddress( String address ) {
        this.address = address;
    }


    public void setCity( String city ) {
        this.city = city;
    }


    public void setCountry( String country ) {
        this.country = country;
    }


    public void setEmail( String email ) {
        this.email = email;
    }


    public void setFirstName( String firstName ) {
        this.firstName = firstName;
    }


    public void setLastName( String lastName ) {
        this.lastName = lastName;
    }


    public void setPostalCode( String postalCode ) {
        this.postalCode = postalCode;
    }


    public void setState( String state ) {
        this.state = state;
    }

    /**
     * Replaces a null with an empty string in the field itself before returning it. The other
     * string getters follow the same pattern.
     */
    public String getAddress() {
        if (this.address == null) {
            this.address = "";
        }
        return address;
    }

    public String getAddress2() {
        if (this.address2 == null) {
            this.address2 = "";
        }
        return address2;
    }

    public String getCity() {

        if (this.city == null) {
            this.city = "";
        }
        return city;
    }

    /**
     * Unlike the other getters, a null country defaults to USA rather than empty text. For
     * example, an object whose country is null compares equal to one whose country is USA.
     */
    public String getCountry() {
        if (this.country == null) {
            this.country = "USA";
        }
        return country;
    }

    public String getEmail() {
        if (this.email == null) {
            this.email = "";
        }
        return email;
    }

    public String getFirstName() {
        if (this.firstName == null) {
            this.firstName = "";
        }
        return firstName;
    }

    public String getLastName() {
        if (this.lastName == null) {
            this.lastName = "";
        }
        return lastName;
    }

    public String getPostalCode() {
        if (this.postalCode == null) {
            this.postalCode = "";
        }
        return postalCode;
    }

    public String getState() {
        if (this.state == null) {
            this.state = "";
        }
        return state;
    }

    public boolean isEmailOptIn() {
        return this.isEmailOptIn;
    }

    public boolean isPriceHikeOptIn() {
        return this.isPriceHikeOptIn;
    }

    public void setIsEmailOptIn( boolean isEmailOptIn ) {
        this.isEmailOptIn = isEmailOptIn;
    }

    public void setIsPriceHikeOptIn( boolean isPriceHikeOptIn ) {
        this.isPriceHikeOptIn = isPriceHikeOptIn;
    }

    /**
     * Compares the address fields of this object with those of the given object
     *
     * @param topic - other WsMemberAddressInfo object to compare with current object
     * @return <code>true</code> if all address fields are equal and <code>false</code> otherwise
     */

    public boolean isSameAddress( WsMemberAddressInfo topic ) {
        // All nine comparisons run before the loop, so both objects get every null string
        // normalized even when an early field differs. The opt-in flags take no part, and a null
        // topic throws NullPointerException.
        boolean[] group = {
                this.getAddress().equals( topic.getAddress() ),
                this.getAddress2().equals( topic.getAddress2() ),
                this.getCity().equals( topic.getCity() ),
                this.getCountry().equals( topic.getCountry() ),
                this.getEmail().equals( topic.getEmail() ),
                this.getFirstName().equals( topic.getFirstName() ),
                this.getLastName().equals( topic.getLastName() ),
                this.getPostalCode().equals( topic.getPostalCode() ),
                this.getState().equals( topic.getState() )
        };
        // Returns false at the first unequal entry. For example, objects that match on every field
        // except postal codes 12345 and 12346 give false.
        for( boolean item: group ) if( !item ) return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not the getters, so null strings are parceled as null and come
        // back as null rather than as defaults.
        dest.writeString(this.address);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.postalCode);
        dest.writeString(this.state);
        // Each flag becomes byte 1 or 0, in the order isEmailOptIn, isPriceHikeOptIn,
        // promotionalOffersEmail, memberActivityEmail, matching the reads.
        dest.writeByte((byte) (this.isEmailOptIn ? 1 : 0));
        dest.writeByte((byte) (this.isPriceHikeOptIn ? 1 : 0));
        dest.writeByte((byte) (this.promotionalOffersEmail ? 1 : 0));
        dest.writeByte((byte) (this.memberActivityEmail ? 1 : 0));
    }

    public static final Parcelable.Creator<WsMemberAddressInfo> CREATOR = new Parcelable.Creator<WsMemberAddressInfo>() {
        @Override
        public WsMemberAddressInfo createFromParcel(Parcel source) {
            return new WsMemberAddressInfo(source);
        }

        @Override
        public WsMemberAddressInfo[] newArray(int size) {
            return new WsMemberAddressInfo[size];
        }
    };
}
