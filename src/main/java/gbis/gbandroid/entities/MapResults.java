/*
 * Holds a map search result: station entries, a total count, location ads and an ads-on-top flag.
 * Gson fills the station and ad lists from the keys named in their annotations. The class travels
 * as a Parcelable whose read side mirrors the write order exactly.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MapResults implements Parcelable {

	@SerializedName("Stations")
	private List<ListMessage> listMessages;
	private int totalStations;
	@SerializedName("LocationAds")
	private List<AdLocation> locationAds;
	private boolean adsOnTop;
	
	public MapResults() {
		
	}
	
	public static final Parcelable.Creator<MapResults> CREATOR = new Parcelable.Creator<MapResults>() {
		public MapResults createFromParcel(Parcel in) {
	        return new MapResults(in);
	    }
	
	    public MapResults[] newArray(int size) {
	        return new MapResults[size];
	    }
	};
	
	private MapResults(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	public List<ListMessage> getListMessage() {
		return listMessages;
	}

	public int getTotalStations() {
		return totalStations;
	}

	/**
	 * Calls toString on listMessages directly, so the list must be set; after unparceling it
	 * always is.
	 */
	public String toString() {
		return "List Stations: " + listMessages.toString() + "\nTotal Stations: " + totalStations + "\n";
	}
	
	@Override
    public int describeContents() {
		return 0;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(listMessages);
		dest.writeInt(totalStations);
		dest.writeList(locationAds);
		// The flag is written as a one-element array, matching the length-one array readFromParcel
		// passes in.
		dest.writeBooleanArray(new boolean[]{ adsOnTop });
	}
	
    private void readFromParcel(Parcel in) {
		listMessages = new ArrayList<ListMessage>();
		in.readList(listMessages, ListMessage.class.getClassLoader());
		totalStations = in.readInt();

		locationAds = new ArrayList<AdLocation>();
		in.readList(locationAds, AdLocation.class.getClassLoader());

		boolean[] flags = new boolean[1];
		in.readBooleanArray(flags);
		adsOnTop = flags[0];
	}
}
