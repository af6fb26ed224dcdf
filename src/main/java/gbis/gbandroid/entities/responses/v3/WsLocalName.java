/*
 * Holds one localized name as a country code and a value string parsed from JSON. It parcels the
 * two strings as countryCode then value, and the Parcel constructor reads them in that same order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsLocalName implements Parcelable {
    @SerializedName("CountryCode")
    private String countryCode;

    @SerializedName("Value")
    private String value;

    public String getCountryCode() {
        return countryCode;
    }

    public String getValue() {
        return value;
    }

    /**
     * Used by CREATOR. Either field comes back null if it was null when written, because no
     * defaults are applied here.
     */
    protected WsLocalName(Parcel in) {
        this.countryCode = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        dest.writeString(this.value);
    }

    public static final Parcelable.Creator<WsLocalName> CREATOR = new Parcelable.Creator<WsLocalName>() {
        @Override
        public WsLocalName createFromParcel(Parcel source) {
            return new WsLocalName(source);
        }

        @Override
        public WsLocalName[] newArray(int size) {
            return new WsLocalName[size];
        }
    };
}
