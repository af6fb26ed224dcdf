/*
 * Stores a venue's address, contact details and coordinates parsed from JSON. It implements
 * Distanceable by measuring from a given Location to the stored latitude and longitude through
 * DistanceUtils. The Parcel constructor hands off to readFromParcel, which reads the nine values
 * in the order writeToParcel writes them. The cached LatLng is not one of those values, so on a
 * rebuilt object the first getLatLng call builds it again from the floats.
 */
package gbis.gbandroid.entities.responses.v3;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.interfaces.Distanceable;

import unnamed.CountryUtils;
import unnamed.DistanceUtils;

/**
 * Venue object definition for a station
 */
public class WsVenueInfo implements Parcelable, Distanceable {

    /**
     * String fields start as empty strings, so an object whose JSON omits a key returns "" rather
     * than null. An explicit JSON null still overrides this.
     */
    @SerializedName("Country")
    private String country = "";

    @SerializedName("State")
    private String state = "";

    @SerializedName("City")
    private String city = "";

    @SerializedName("Address")
    private String address = "";

    @SerializedName("Zip")
    private String zip = "";

    @SerializedName("Phone")
    private String phone = "";

    @SerializedName("Name")
    private String name = "";

    @SerializedName("Lat")
    private float latitude;

    @SerializedName("Lng")
    private float longitude;

    /**
     * Lazily built cache for getLatLng; it has no SerializedName key and is not parceled.
     */
    private LatLng latlng;

    public WsVenueInfo() {
    }

    protected WsVenueInfo(Parcel in) {
        readFromParcel(in);
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * A null or empty country is replaced by "USA", and the replacement is stored in the field.
     * Later calls and later parcels therefore see "USA" too.
     */
    public String getCountry() {
        if (TextUtils.isEmpty(country)) {
            country = "USA";
        }
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored address unchanged; the context argument is not read.
     */
    public String getAddressForContext(Context context) {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Built once from the float coordinates and reused afterward. setLatLng replaces the cached
     * value but leaves the latitude and longitude fields, and so distanceFrom, unchanged.
     */
    public LatLng getLatLng() {
        if (latlng == null) {
            latlng = new LatLng(latitude, longitude);
        }
        return latlng;
    }

    public void setLatLng(LatLng latlng) {
        this.latlng = latlng;
    }

    /**
     * For example, city "Austin" and state "TX" give "Austin, TX"; if both are empty the result is
     * ", ".
     */
    public String getCityState() {
        return String.format("%s, %s", city, state);
    }

    /**
     * Passes the raw field, not getCountry, so an empty country reaches CountryUtils as empty
     * unless getCountry has already replaced it.
     */
    public int getCountryCode() {
        return CountryUtils.getCountryCode(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double distanceFrom(Location location) {
        // A null location yields Double.MAX_VALUE, so sorting by this distance puts such venues
        // after every measured one.
        return location == null ? Double.MAX_VALUE : DistanceUtils.distanceBetween(location.getLatitude(), location.getLongitude(),
                latitude, longitude);
    }

    public static final Parcelable.Creator<WsVenueInfo> CREATOR = new Parcelable.Creator<WsVenueInfo>() {
        public WsVenueInfo createFromParcel(Parcel in) {
            return new WsVenueInfo(in);
        }

        public WsVenueInfo[] newArray(int size) {
            return new WsVenueInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Defines the parcel layout that readFromParcel must follow: city, country, two floats,
        // then the five remaining strings.
        out.writeString(city);
        out.writeString(country);
        out.writeFloat(latitude);
        out.writeFloat(longitude);
        out.writeString(state);
        out.writeString(name);
        out.writeString(address);
        out.writeString(zip);
        out.writeString(phone);
    }

    /**
     * Public so an existing instance can be refilled. It overwrites every parceled field in write
     * order.
     */
    public void readFromParcel(Parcel in) {
        city = in.readString();
        country = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
        state = in.readString();
        name = in.readString();
        address = in.readString();
        zip = in.readString();
        phone = in.readString();
    }
}
