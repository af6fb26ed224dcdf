/*
 * Holds a member's reporting record for a station and moves it as a Parcelable. The record has
 * days reported, consecutive days, last report date and text, member id, and a photo path that
 * Gson takes from the SmallPath key.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StationMember implements Parcelable {

	private String memberId;
	private int daysReported;
	private int consecutiveDays;
	private String lastReportedDate;
	private String lastReportedString;
	@SerializedName("SmallPath")
	private String photoUrl;

	public StationMember() {

	}

	public static final Parcelable.Creator<StationMember> CREATOR = new Parcelable.Creator<StationMember>() {
		public StationMember createFromParcel(Parcel in) {
			return new StationMember(in);
		}

		public StationMember[] newArray(int size) {
			return new StationMember[size];
		}
	};

	private StationMember(Parcel in) {
		super();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in an order that differs from the field declarations, with consecutive days
		// before days reported; readFromParcel follows this same order, and that match is what
		// must hold.
		dest.writeInt(consecutiveDays);
		dest.writeInt(daysReported);
		dest.writeString(lastReportedDate);
		dest.writeString(lastReportedString);
		dest.writeString(memberId);
		dest.writeString(photoUrl);
	}

	private void readFromParcel(Parcel in) {
		consecutiveDays = in.readInt();
		daysReported = in.readInt();
		lastReportedDate = in.readString();
		lastReportedString = in.readString();
		memberId = in.readString();
		photoUrl = in.readString();
	}
}
