/*
 * Holds four point counts read by Gson from the Awarded, Balance, Remaining and Total JSON fields,
 * and moves them between components as a Parcelable; it has no getters.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsPricePoints implements Parcelable {

	@SerializedName("Awarded")
	private int pointsAwarded;

	@SerializedName("Balance")
	private int pointsBalance;

	@SerializedName("Remaining")
	private int pointsRemaining;

	@SerializedName("Total")
	private int pointsTotal;

	public static final Creator<WsPricePoints> CREATOR = new Creator<WsPricePoints>() {

		@Override
		public WsPricePoints createFromParcel(Parcel source) {
			return new WsPricePoints(source);
		}

		@Override
		public WsPricePoints[] newArray(int size) {
			return new WsPricePoints[size];
		}
	};

	/**
	 * Reads the four ints in writeToParcel's order: awarded, balance, remaining, total.
	 */
	protected WsPricePoints(Parcel in) {
		this.pointsAwarded = in.readInt();
		this.pointsBalance = in.readInt();
		this.pointsRemaining = in.readInt();
		this.pointsTotal = in.readInt();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the constructor. Since all four are ints, swapping two writes would
		// silently swap their values without any error.
		dest.writeInt(this.pointsAwarded);
		dest.writeInt(this.pointsBalance);
		dest.writeInt(this.pointsRemaining);
		dest.writeInt(this.pointsTotal);
	}
}
