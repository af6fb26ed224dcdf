/*
 * Pairs a station name with an included flag for a list filter and parcels both, the name first
 * and the flag as a one-element boolean array.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StationNameFilter implements Parcelable {

	private String stationName;
	private boolean included;

	/**
	 * Stores both values as given; a null name is kept and parcels as a null string.
	 */
	public StationNameFilter(String stationName, boolean included) {
		this.stationName = stationName;
		this.included = included;
	}

	/**
	 * Leaves the name null and the flag false.
	 */
	public StationNameFilter() {
		
	}
	
	public static final Parcelable.Creator<StationNameFilter> CREATOR = new Parcelable.Creator<StationNameFilter>() {
		public StationNameFilter createFromParcel(Parcel in) {
	        return new StationNameFilter(in);
	    }
	
	    public StationNameFilter[] newArray(int size) {
	        return new StationNameFilter[size];
	    }
	};
	
	private StationNameFilter(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	@Override
    public int describeContents() {
		return 0;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stationName);
		dest.writeBooleanArray(new boolean[]{ included });
	}

	private void readFromParcel(Parcel in) {
		stationName = in.readString();
		
		// The array must have length one to match the array writeToParcel wrote.
		boolean[] flags = new boolean[1];
		in.readBooleanArray(flags);
		included = flags[0];
	}

	public String getStationName() {
		return stationName;
	}

	public boolean isIncluded() {
		return included;
	}

	public void setInclude(boolean included) {
		this.included = included;
	}
}
