/*
 * Holds one establishment's location, address and contact fields as read from JSON by Gson, and
 * moves them between Android components through a Parcel. The setters keep the empty-string
 * defaults when given empty input, the coordinate getters feed a cached map point and a distance
 * helper, and the country string picks a country type. writeToParcel and readFromParcel must keep
 * the same field order, because the Parcel is read back by position.
 */
package gbis.gbandroid.entities.responses.v3;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.interfaces.Distanceable;

import unnamed.DistanceFormatter;

public class WsEstablishmentInfo implements Parcelable, Distanceable
{
	/**
	 * Stored as floats, so coordinates keep less precision than the doubles that Location reports.
	 */
	@SerializedName("Lat")
	private float latitude;
	@SerializedName("Lng")
	private float longitude;
	/**
	 * The string fields start as empty strings, so the getters return "" rather than null until a
	 * setter or Gson fills them.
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

	/**
	 * Built on first call to getLatLng and reused after that. setLatitude and setLongitude do not
	 * clear it.
	 */
	private LatLng latlng;

	/**
	 * No-arg constructor, used for instances built in code or by deserialization.
	 */
	public WsEstablishmentInfo() {}
	/**
	 * Used by CREATOR to rebuild an instance from a Parcel.
	 */
	protected WsEstablishmentInfo(Parcel in) { readFromParcel(in); }

	public final float getLatitude()          { return latitude; }
	public final float getLongitude()         { return longitude; }
	public final String getCountry()          { return country; }
	public final String getCity()             { return city; }
	public final String getState()            { return state; }
	public final String getName()             { return name; }
	public final String getAddress()          { return address; }
	/**
	 * Returns the plain street address for now. The Context parameter lets subclasses build a
	 * display form of their own.
	 */
	public String getDisplayAddress(Context context) { return address; }
	public final String getZip()              { return zip; }
	public final String getPhone()            { return phone; }

	/**
	 * Each string setter ignores null or empty input, so an existing value, or the "" default, is
	 * never overwritten by a blank one.
	 */
	public void setCity(String value)    { if (!TextUtils.isEmpty(value)) this.city = value; }
	public void setState(String value)   { if (!TextUtils.isEmpty(value)) this.state = value; }
	public final void setLatitude(float value)   { latitude = value; }
	public final void setLongitude(float value)  { longitude = value; }
	public final void setCountry(String value)   { if (!TextUtils.isEmpty(value)) this.country = value; }
	public final void setPhone(String value)     { if (!TextUtils.isEmpty(value)) this.phone = value; }
	public void setZip(String value)     { if (!TextUtils.isEmpty(value)) this.zip = value; }
	public void setName(String value)     { if (!TextUtils.isEmpty(value)) this.name = value; }
	public void setAddress(String value)     { if (!TextUtils.isEmpty(value)) this.address = value; }

	/**
	 * Creates the LatLng from the current float coordinates on the first call and returns that
	 * same object on later calls.
	 */
	public final LatLng getLatLng() {
		if (latlng == null) {
			latlng = new LatLng(latitude, longitude);
		}
		return latlng;
	}

	/**
	 * Joins city and state with a comma, e.g. "Boston" and "MA" give "Boston, MA". When both are
	 * empty the result is ", ".
	 */
	public final String getCityState() {
		return String.format("%s, %s", city, state);
	}

	/**
	 * Returns 0 when the country exactly matches the app's USA mapping string, and 1 for any other
	 * value, including "".
	 */
	public final int getCountryType() {
		return country.equals(GBApplication.getInstance().getString(R.string.mappings_usa)) ? 0 : 1;
	}

	/**
	 * With no location this returns Double.MAX_VALUE, so an establishment whose distance is
	 * unknown sorts after all the others.
	 */
	public final double distanceFrom(Location location) {
		if (location == null) {
			return Double.MAX_VALUE;
		}

		// The device position is passed first and the establishment's float coordinates second.
		return DistanceFormatter.calculateDistance(location.getLatitude(), location.getLongitude(), latitude, longitude);
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here must match readFromParcel exactly: city, country, latitude, longitude,
		// state, name, address, zip, phone.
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

	public static final Parcelable.Creator<WsEstablishmentInfo> CREATOR = new Parcelable.Creator<WsEstablishmentInfo>() {
		@Override
		public WsEstablishmentInfo createFromParcel(Parcel source) { return new WsEstablishmentInfo(source); }
		@Override
		public WsEstablishmentInfo[] newArray(int size) { return new WsEstablishmentInfo[size]; }
	};

	/**
	 * Reads the fields back in the same order writeToParcel wrote them. Changing one side without
	 * the other scrambles the values.
	 */
	public final void readFromParcel(Parcel in) {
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
