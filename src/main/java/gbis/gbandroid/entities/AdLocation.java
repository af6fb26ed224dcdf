/*
 * Parcelable record of an ad's location: brand, address parts, phone, coordinates, URL and click
 * text, with no getters. The parcel layout is one int, ten strings, two doubles and then two more
 * strings, and readFromParcel mirrors writeToParcel field for field.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AdLocation implements Parcelable{
	
	private int adId;
	private String brand;
	private String brandId;
	private String name;
	private String address;
	private String address2;
	private String city;
	private String state;
	private String postalCode;
	private String country;
	private String phone;
	private double latitude;
	private double longitude;
	private String url;
	private String clickText;
	
	
	public AdLocation(){}
	
	private AdLocation(Parcel source){
		// Any exception while reading is printed and swallowed, so a short or mismatched parcel
		// gives an object with the fields read so far and default values for the rest.
		try{
			this.readFromParcel(source);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(adId);
		dest.writeString(brand);
		dest.writeString(brandId);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(address2);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(postalCode);
		dest.writeString(country);
		dest.writeString(phone);
		// The coordinates sit as doubles between the phone and url strings; reading them at any
		// other point shifts every later field.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(url);
		dest.writeString(clickText);
	}
	
	private void readFromParcel(Parcel src){
		this.adId = src.readInt(); 
		this.brand = src.readString();
		this.brandId = src.readString();
		this.name = src.readString();
		this.address = src.readString();
		this.address2 = src.readString();
		this.city = src.readString();
		this.state = src.readString();
		this.postalCode = src.readString();
		this.country = src.readString();
		this.phone = src.readString();
		this.latitude = src.readDouble();
		this.longitude = src.readDouble();
		this.url = src.readString();
		this.clickText = src.readString();
	}
	
	/**
	 * Android uses this to rebuild instances through the private constructor; newArray supplies
	 * typed arrays.
	 */
	public static final Parcelable.Creator<AdLocation> CREATOR = new Parcelable.Creator() {
		@Override
		public AdLocation createFromParcel(Parcel in) {
			return new AdLocation(in);
		}

		@Override
		public AdLocation[] newArray(int size) {
			return new AdLocation[size];
		}
	};

}
