/*
 * Carries list filter settings, which are a price value, a distance value, a has-prices flag and
 * per-station-name include choices, and moves them between Android components as a Parcelable.
 * writeToParcel and readFromParcel handle the fields in the same order, and on read the name list
 * is rebuilt as a fresh ArrayList of StationNameFilter entries.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListStationFilter implements Parcelable {

	private double price;
	private double distance;
	private boolean hasPrices;
	private List<StationNameFilter> stationNames;

	public ListStationFilter(double price, double distance, boolean hasPrices, List<StationNameFilter> stationNames) {
		this.price = price;
		this.distance = distance;
		this.hasPrices = hasPrices;
		// Stores the caller's list itself, so later changes to that list show up in this filter.
		this.stationNames = stationNames;
	}

	public boolean hasPrices() {
		return hasPrices;
	}

	public ListStationFilter() {
		// Starts with an empty name list rather than null, so getStationNames can be iterated at
		// once.
		stationNames = new ArrayList<StationNameFilter>();
	}
	
	public static final Parcelable.Creator<ListStationFilter> CREATOR = new Parcelable.Creator<ListStationFilter>() {
		public ListStationFilter createFromParcel(Parcel in) {
	        return new ListStationFilter(in);
	    }
	
	    public ListStationFilter[] newArray(int size) {
	        return new ListStationFilter[size];
	    }
	};
	
	private ListStationFilter(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	@Override
    public int describeContents() {
		return 0;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(price);
		dest.writeDouble(distance);
		dest.writeBooleanArray(new boolean[]{ hasPrices });
		dest.writeList(stationNames);
	}
	
    private void readFromParcel(Parcel in) {
		price = in.readDouble();
		distance = in.readDouble();

		boolean[] flags = new boolean[1];
		in.readBooleanArray(flags);
		hasPrices = flags[0];

		stationNames = new ArrayList<StationNameFilter>();
		// The StationNameFilter class loader lets the parcel recreate each Parcelable entry.
		in.readList(stationNames, StationNameFilter.class.getClassLoader());
	}

	public double getDistance() {
		return distance;
	}

	public double getPrice() {
		return price;
	}

	public List<StationNameFilter> getStationNames() {
		return stationNames;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setHasPrices(boolean hasPrices) {
		this.hasPrices = hasPrices;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
