/*
 * Holds one location ad (address parts, brand, contact details, coordinates and click text) with
 * getters only, and parcels it for Android. getLatLng builds a LatLng from latitude and longitude
 * on its first call and reuses that object after. writeToParcel and the Parcel constructor share
 * one field order, which differs from the declaration order and must be kept in step.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class WsLocationAd implements Parcelable {
    private String address;
    private String address2;
    private String brand;
    private String brandId;
    private String phone;
    private String postalCode;
    private String city;
    private String state;
    private String country;
    private double latitude;
    private double longitude;
    private String url;
    private int adId;
    private String name;
    private String clickText;
    private LatLng latLng;


    public WsLocationAd() {
    }

    public int getAdId() {
        return adId;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }


    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getClickText() {
        return clickText;
    }

    public LatLng getLatLng() {
        // The LatLng is built once and cached. The cached object is also parcelled, so a restored
        // instance returns it without rebuilding. If getLatLng was never called before parcelling,
        // null is written and the LatLng is built lazily after restore.
        if (latLng == null) {
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }

    public Integer getBrandId() {
        // Integer.valueOf throws NumberFormatException both for null and for non-numeric text, so
        // both cases give -1. Example: "42" gives 42, "4a" gives -1 and null gives -1.
        try {
            return Integer.valueOf(brandId);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in this same order. writeString and
        // writeParcelable both accept null, and null comes back as null.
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
        dest.writeParcelable(this.latLng, flags);
    }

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
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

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
}
