/*
 * Holds two ticket counts, available and purchased, with getters and setters, and passes them
 * through a Parcel as two ints.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDrawTickets implements Parcelable {

	/**
	 * Both counts start at 0 and are not range-checked, so the setters accept any int, negative
	 * values included.
	 */
	private int available;
	private int purchased;

	public PrizeDrawTickets() { }
	
	public int getAvailable() {
		return available;
	}
	
	public void setAvailable(int available) {
		this.available = available;
	}
	
	public int getPurchased() {
		return purchased;
	}
	
	public void setPurchased(int purchased) {
		this.purchased = purchased;
	}
	
	/**
	 * Reads available before purchased, matching writeToParcel. Both are ints, so swapping the
	 * order would exchange the two counts.
	 */
	protected PrizeDrawTickets(Parcel in) {
		available = in.readInt();
		purchased = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(available);
		dest.writeInt(purchased);
	}
	
	public static final Parcelable.Creator<PrizeDrawTickets> CREATOR = new Parcelable.Creator<PrizeDrawTickets>() {
		
		@Override
		public PrizeDrawTickets createFromParcel(Parcel source) {
			return new PrizeDrawTickets(source);
		}
		
		@Override
		public PrizeDrawTickets[] newArray(int size) {
			return new PrizeDrawTickets[size];
		}
	};
}
