/*
 * Holds a member's prize points, as awarded, balance and total counts plus a balance text, and
 * carries them through a Parcel. Only balance can be read or set from outside.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDrawPoints implements Parcelable {
	
	/**
	 * These start at 0 and the empty string, so a new instance has no null text; a Parcel that
	 * held null text still yields null.
	 */
	private int awarded = 0;
	private int balance = 0;
	private int total = 0;
	private String pointBalanceText = "";

	public PrizeDrawPoints() { }
	
	protected PrizeDrawPoints(Parcel in) {
		awarded = in.readInt();
		balance = in.readInt();
		total = in.readInt();
		pointBalanceText = in.readString();
	}
	
	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	public int getBalance() {
		return balance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(awarded);
		dest.writeInt(balance);
		dest.writeInt(total);
		dest.writeString(pointBalanceText);
	}
	
    public static final Parcelable.Creator<PrizeDrawPoints> CREATOR = new Parcelable.Creator<PrizeDrawPoints>() {
        
        @Override
        public PrizeDrawPoints createFromParcel(Parcel source) {
            return new PrizeDrawPoints(source);
        }

        @Override
        public PrizeDrawPoints[] newArray(int size) {
            return new PrizeDrawPoints[size];
        }
    };
}
