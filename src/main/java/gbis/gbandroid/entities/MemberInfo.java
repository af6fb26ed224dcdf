/*
 * Holds a member's contact details and email opt-in flags, filled from JSON by Gson under the
 * serialized names and passed between components as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, with each boolean stored as one byte.
 * matches compares two instances field by field.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MemberInfo implements Parcelable {
    /**
     * Strings start empty, so a key absent from the JSON still leaves a non-null value for matches
     * to call equals on.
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
    @SerializedName("LowestPricesEmail")
    protected boolean isEmailOptIn = false;
    @SerializedName("PriceHikeAlertEmail")
    protected boolean isPriceHikeOptIn = false;

    public MemberInfo() {}

    /**
     * The field order here must mirror writeToParcel; reading one string out of place shifts every
     * later field, for example city would receive the country value.
     */
    protected MemberInfo(Parcel in) {
        address = in.readString();
        address2 = in.readString();
        city = in.readString();
        country = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        postalCode = in.readString();
        state = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        isEmailOptIn = in.readByte() != 0;
        isPriceHikeOptIn = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        dest.writeByte((byte) (isEmailOptIn ? 1 : 0));
        dest.writeByte((byte) (isPriceHikeOptIn ? 1 : 0));
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            return new MemberInfo(in);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };

    public final String getAddress() {
        return address;
    }

    public final String getAddress2() {
        return address2;
    }

    public final String getCity() {
        return city;
    }

    public final String getCountry() {
        return country;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getPostalCode() {
        return postalCode;
    }

    public final String getState() {
        return state;
    }

    public final boolean isEmailOptIn() {
        return isEmailOptIn;
    }

    public final boolean isPriceHikeOptIn() {
        return isPriceHikeOptIn;
    }

    /**
     * info must be non-null, and so must this object's string fields, since equals is called on
     * them. All eleven comparisons are evaluated before the scan; for two members who differ only
     * in city, checks[2] is false and the result is false.
     */
    public final boolean matches(final MemberInfo info) {
        final boolean [] checks = new boolean [] { getAddress().equals(info.getAddress()), getAddress2().equals(info.getAddress2()), getCity().equals(info.getCity()), getCountry().equals(info.getCountry()), getEmail().equals(info.getEmail()), getFirstName().equals(info.getFirstName()), getLastName().equals(info.getLastName()), getPostalCode().equals(info.getPostalCode()),
        getState().equals(info.getState()), isEmailOptIn() == info.isEmailOptIn(), isPriceHikeOptIn() == info.isPriceHikeOptIn() };

        for (final boolean check : checks) {
            if (!check) {
                return false;
            }
        }

        return true;
    }
}
