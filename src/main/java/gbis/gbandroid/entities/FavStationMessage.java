/*
 * Favourite-station entry that extends StationDetailed with member favourite id, match status,
 * comments, list id and two price comparison values, filled by Gson and passed as a Parcelable.
 * Its parcel format appends these six fields after the superclass's data and reads them back in
 * the same order.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FavStationMessage extends StationDetailed implements Comparable {

	private int memberFavId;
	
	@SerializedName("MSLMatchStatus")
	private int mslMatchStatus;
	
	private String comments;
	private int listId;
	private double diffFromAvg;
	private double siteAvg;

	/**
	 * Default constructor.
	 */
	public FavStationMessage() {

	}

	/**
	 * Creates a new instance of FavStationMessage class using a parcelable object.
	 * 
	 * @param source
	 *            Source parcelable.
	 */
	private FavStationMessage(Parcel source) {
		// Calls the overridden readFromParcel, which reads the StationDetailed fields before the
		// six added here.
		this.readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Order after the superclass data: int, int, string, int, double, double; readFromParcel
		// must follow it exactly.
		dest.writeInt(this.memberFavId);
		dest.writeInt(this.mslMatchStatus);
		dest.writeString(this.comments);
		dest.writeInt(this.listId);
		dest.writeDouble(this.diffFromAvg);
		dest.writeDouble(this.siteAvg);
	}
	
	@Override
	protected final void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.memberFavId = src.readInt();
		this.mslMatchStatus = src.readInt();
		this.comments = src.readString();
		this.listId = src.readInt();
		this.diffFromAvg = src.readDouble();
		this.siteAvg = src.readDouble();
	}

	/**
	 * Android reads this field to rebuild instances through the private constructor; newArray
	 * supplies typed arrays.
	 */
	public static final Parcelable.Creator<FavStationMessage> CREATOR = new Parcelable.Creator() {
		@Override
		public FavStationMessage createFromParcel(Parcel in) {
			return new FavStationMessage(in);
		}

		@Override
		public FavStationMessage[] newArray(int size) {
			return new FavStationMessage[size];
		}
	};

	@Override
	public int compareTo(Object other) {
		// Treats every argument as equal, so a stable sort keeps the original order.
		return 0;
	}

	@Override
	public String toString() {
		// Appends to the superclass text and prints the inherited stationId and timeOffset fields
		// as well.
		return super.toString() + "Member Favourite Id: " + memberFavId
				+ "\nMSL Match Status: " + mslMatchStatus
				+ "\nStation Id: " + stationId 
				+ "\nComments: " + comments 
				+ "\nList Id: " + listId 
				+ "\nDiff From Avg: " + diffFromAvg 
				+ "\nSite Avg: " + siteAvg 
				+ "\nTime Offset: " + timeOffset + "\n";
	}

	public int getMemberFavId() {
		return memberFavId;
	}

	public int getMslMatchStatus() {
		return mslMatchStatus;
	}
}
