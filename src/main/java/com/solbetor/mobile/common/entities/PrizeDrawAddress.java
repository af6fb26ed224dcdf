/*
 * Holds a postal address of six string fields and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The setters fill an instance built
 * with the no-argument constructor.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDrawAddress implements Parcelable {
	
    private String address1;
    private String address2;
    private String city;
    private String country;
    private String postalCode;
    private String state;
    
    /**
     * Reads the six strings in exactly the order writeToParcel writes them. All fields are strings
     * and the Parcel keeps no names, so swapping two reads would silently put, say, the city into
     * country.
     */
    protected PrizeDrawAddress(Parcel in) {
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        country = in.readString();
        postalCode = in.readString();
        state = in.readString();
    }
    
    /**
     * Leaves every field null until its setter runs.
     */
    public PrizeDrawAddress() {
    	
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(postalCode);
        dest.writeString(state);
    }
    
    /**
     * Android uses this to rebuild instances, and PrizeMemberInfo's readValue call goes through it
     * to restore a nested address.
     */
    public static final Parcelable.Creator<PrizeDrawAddress> CREATOR = new Parcelable.Creator<PrizeDrawAddress>() {
    	
        @Override
        public PrizeDrawAddress createFromParcel(Parcel source) {
            return new PrizeDrawAddress(source);
        }
        
        @Override
        public PrizeDrawAddress[] newArray(int size) {
            return new PrizeDrawAddress[size];
        }
    };
    
    public String getAddress1() {
        return address1;
    }
    
    public void setAddress1(String address1) {
        this.address1 = address1;
    }
    
    public String getAddress2() {
        return address2;
    }
    
    public void setAddress2(String address2) {
        this.address2 = address2;
    }
    
    public String getCity() {
        return city;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public String getCountry() {
        return country;
    }
    
    public void setCountry(String country) {
        this.country = country;
    }
    
    public String getPostalCode() {
        return postalCode;
    }
    
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
    
    public String getState() {
        return state;
    }
    
    public void setState(String state) {
        this.state = state;
    }
}
