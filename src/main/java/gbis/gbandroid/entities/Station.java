package gbis.gbandroid.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.utils.DateUtils;

/**
 * The oldest replies' station (written from its subclasses ListMessage and StationDetailed and the oldest
 * screens): where it is, its brand and the time offset of its prices. Subclasses write their own fields to
 * a parcel after these and read them back in the same order.
 */
public abstract class Station implements Parcelable {

	protected int stationId;
	protected String stationName;
	protected int gasBrandId;
	protected int gasBrandVersion;
	protected String address;
	protected String crossStreet;
	protected boolean notIntersection;
	protected String city;
	protected String state;
	protected String country;
	protected String postalCode;
	protected double latitude;
	protected double longitude;
	protected int timeOffset;

	public int getStationId() { return stationId; }
	public void setStationId(int stationId) { this.stationId = stationId; }
	public String getStationName() { return stationName; }
	public void setStationName(String stationName) { this.stationName = stationName; }
	public int getGasBrandId() { return gasBrandId; }
	public void setGasBrandId(int gasBrandId) { this.gasBrandId = gasBrandId; }
	public int getGasBrandVersion() { return gasBrandVersion; }
	public String getAddress() { return address; }
	public String getCrossStreet() { return crossStreet; }
	public boolean isNotIntersection() { return notIntersection; }
	public String getCity() { return city; }
	public String getState() { return state; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getPostalCode() { return postalCode; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public int getTimeOffset() { return timeOffset; }
	public void setTimeOffset(int timeOffset) { this.timeOffset = timeOffset; }

	/** The station's price of the fuel (one of R.array.fuelValues), 0 when it has none. */
	public abstract double getPrice(Context context, String fuel);

	/** When the price of the fuel was seen (the service's date text), null when it has none. */
	public abstract String getTimeSpotted(Context context, String fuel);

	/** How long ago the price of the fuel was seen, in the station's time zone; "" when it has none. */
	public String getTimeSpottedConverted(Context context, String fuel) {
		String time = getTimeSpotted(context, fuel);
		return time == null || time.equals("") ? "" : DateUtils.compareDateToNow(DateUtils.toDateFormat(time), timeOffset);
	}

	public String toString() {
		return "Station Id: " + stationId + "\nStation Name: " + stationName + "\nGas Brand Id: " + gasBrandId
				+ "\nAddress: " + address + "\nCross Street: " + crossStreet + "\nCity: " + city + "\nState: " + state
				+ "\nCountry: " + country + "\nLatitude: " + latitude + "\nLongitude: " + longitude + "\n";
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(stationId);
		dest.writeString(stationName);
		dest.writeInt(gasBrandId);
		dest.writeInt(gasBrandVersion);
		dest.writeString(address);
		dest.writeString(crossStreet);
		dest.writeInt(notIntersection ? 1 : 0);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(country);
		dest.writeString(postalCode);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(timeOffset);
	}

	protected void readFromParcel(Parcel in) {
		stationId = in.readInt();
		stationName = in.readString();
		gasBrandId = in.readInt();
		gasBrandVersion = in.readInt();
		address = in.readString();
		crossStreet = in.readString();
		notIntersection = in.readInt() == 1;
		city = in.readString();
		state = in.readString();
		country = in.readString();
		postalCode = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		timeOffset = in.readInt();
	}
}
