/*
 * Holds a venue's coordinates, postal address, phone, name and a result id, and passes them
 * between Android components as a Parcelable. The data is filled from JSON by Gson, built by the
 * full constructor or changed through setters. The string setters other than setResultId ignore
 * null or empty input, so a blank value never replaces one already held. getCountry falls back to
 * USA and stores that fallback. setCountryId looks up a country through the ServiceLocator's
 * country repository and feeds its short name to setCountry.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class WsVenueInfo implements Parcelable {

    @SerializedName("Lat")
    private double latitude;
    @SerializedName("Lng")
    private double longitude;
    /**
     * The text fields default to empty strings, while resultId alone defaults to null.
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
    @SerializedName("ResultId")
    private String resultId;

    public WsVenueInfo() {
    }

    /**
     * Latitude and longitude arrive as float and are widened to double. The other values are
     * stored exactly as given, without the empty checks the setters apply.
     */
    public WsVenueInfo(float latitude, float longitude, String country, String state, String city, String address, String zip, String phone, String name, String resultId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.state = state;
        this.city = city;
        this.address = address;
        this.zip = zip;
        this.phone = phone;
        this.name = name;
        this.resultId = resultId;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        // Reading the country has a side effect. When StringUtils.isEmpty reports the field empty,
        // USA is written into it and returned, and any later parceling carries USA.
        if (StringUtils.isEmpty(country)) {
            country = "USA";
        }
        return country;
    }

    /**
     * Returns the address field alone; the context argument is not read.
     */
    public String getFullAddress(Context context) {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getResultId() {
        return resultId;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    protected void setAddress(String address) {
        // Null or empty input is ignored and the old value kept, so a setter cannot clear a field.
        // The same guard appears in every string setter except setResultId.
        if (!StringUtils.isEmpty(address)) {
            this.address = address;
        }
    }

    protected void setCity(String city) {
        if (!StringUtils.isEmpty(city)) {
            this.city = city;
        }
    }

    protected void setCountry(String country) {
        if (!StringUtils.isEmpty(country)) {
            this.country = country;
        }
    }

    protected void setCountryId(int countryId) {
        // If the lookup yields null, the country is left unchanged. A non-null result passes its
        // short name through setCountry, whose empty check still applies.
        WsCountry c = ServiceLocator.getInstance().getCountryRepository().getCountries().get(countryId);
        if (c != null) {
            setCountry(c.getShortName());
        }
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    protected void setName(String name) {
        if (!StringUtils.isEmpty(name)) {
            this.name = name;
        }
    }

    public void setPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            this.phone = phone;
        }
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    protected void setState(String state) {
        if (!StringUtils.isEmpty(state)) {
            this.state = state;
        }
    }

    protected void setZip(String zip) {
        if (!StringUtils.isEmpty(zip)) {
            this.zip = zip;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.country);
        dest.writeString(this.state);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.zip);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.resultId);
    }

    /**
     * This constructor assigns the fields directly, without the setters' empty checks. A null
     * string written by writeToParcel therefore comes back as null rather than the empty default.
     */
    protected WsVenueInfo(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.country = in.readString();
        this.state = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.zip = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.resultId = in.readString();
    }

    public static final Parcelable.Creator<WsVenueInfo> CREATOR = new Parcelable.Creator<WsVenueInfo>() {
        @Override
        public WsVenueInfo createFromParcel(Parcel source) {
            return new WsVenueInfo(source);
        }

        @Override
        public WsVenueInfo[] newArray(int size) {
            return new WsVenueInfo[size];
        }
    };
}
