/*
 * Holds a location advertisement: address parts, brand, contact details, click text and URL, and
 * coordinates both as separate latitude and longitude and as a Maps LatLng. It has no getters or
 * JSON annotations and carries its data only through parceling. The Parcel constructor reads the
 * fields in the order writeToParcel writes them. The declaration order differs, which has no
 * effect on the parcel format.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class WsLocationAd implements Parcelable {   
    private String clickText;
    private String url;
    private int adId;
    private String address;
    private String address2;
    private String brand;//brand name
    private String brandId;
    private String city;
    private String country;
    private double latitude;
    private double longitude;
    /**
     * Stored and parceled independently of latitude and longitude; nothing in this class derives
     * one from the other.
     */
    private LatLng latLng;
    private String name;
    private String phone;
    private String postalCode;
    private String state;

    public static final Creator<WsLocationAd> CREATOR = new Creator<WsLocationAd>() {
        @Override
        public WsLocationAd createFromParcel(Parcel source) {
            return new WsLocationAd(source);
        }

        @Override
        public WsLocationAd[] newArray(int size) {
            return new WsLocationAd[size];
        }
    };

    /**
     * Reads strings and doubles in writeToParcel's order; reordering any of them misaligns every
     * later field.
     */
    protected WsLocationAd(Parcel in) {
        this.adId = in.readInt();
        this.address = in.readString();
        this.address2 = in.readString();
        this.brand = in.readString();
        this.brandId = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.name = in.readString();
        this.phone = in.readString();
        this.postalCode = in.readString();
        this.state = in.readString();
        this.url = in.readString();
        this.clickText = in.readString();
        // readValue restores either null or the LatLng written by writeValue; the Maps class
        // loader lets Parcel instantiate that type.
        this.latLng = (LatLng) in.readValue(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order mirrors the constructor. latLng goes last through writeValue, which records a type
        // tag so a null value also round-trips.
        dest.writeInt(this.adId);
        dest.writeString(this.address);
        dest.writeString(this.address2);
        dest.writeString(this.brand);
        dest.writeString(this.brandId);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.postalCode);
        dest.writeString(this.state);
        dest.writeString(this.url);
        dest.writeString(this.clickText);
        dest.writeValue(this.latLng);
    }
}
