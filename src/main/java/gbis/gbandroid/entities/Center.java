/*
 * Carries a latitude and longitude pair that can pass between components as a parcel and prints as
 * "lat,lng".
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** The centre of a list search (written from ListResults, which keeps it and parcels it). */
public class Center implements Parcelable {
	private double latitude;
	private double longitude;

	public Center() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them, and swapping either side would
	 * exchange latitude and longitude.
	 */
	private Center(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }

	public static final Parcelable.Creator<Center> CREATOR = new Parcelable.Creator<Center>() {
		public Center createFromParcel(Parcel in) {
			return new Center(in);
		}

		public Center[] newArray(int size) {
			return new Center[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	/**
	 * For example, 40.5 and -73.25 give "40.5,-73.25".
	 */
	public String toString() {
		return latitude + "," + longitude;
	}
}
