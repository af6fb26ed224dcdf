/*
 * Holds a station's score record from the web service: ids, tier, update date and value. Only the
 * tier is exposed, and the whole record moves through a Parcel whose write and read orders must
 * match field for field.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsStationScore implements Parcelable
{
	@SerializedName("Id")
	private int id;
	@SerializedName("SmId")
	private int stationId;
	@SerializedName("Tier")
	private int tier;
	/**
	 * Kept as the raw string from the service. It is not parsed into a date.
	 */
	@SerializedName("UpdateDt")
	private String updateDate;
	@SerializedName("Value")
	private double value;

	/**
	 * No-arg constructor for Gson, which fills the fields from JSON.
	 */
	protected WsStationScore() {}

	@Override
	public int describeContents() { return 0; }

	public final int getTier() { return tier; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is id, stationId, tier, updateDate, value. The Parcel constructor reads in the
		// same order.
		dest.writeInt(id);
		dest.writeInt(stationId);
		dest.writeInt(tier);
		dest.writeString(updateDate);
		dest.writeDouble(value);
	}

	public static final Parcelable.Creator<WsStationScore> CREATOR = new Parcelable.Creator<WsStationScore>() {
		@Override
		public WsStationScore createFromParcel(Parcel source) { return new WsStationScore(source); }
		@Override
		public WsStationScore[] newArray(int size) { return new WsStationScore[size]; }
	};

	protected WsStationScore(Parcel in) {
		id = in.readInt();
		stationId = in.readInt();
		tier = in.readInt();
		updateDate = in.readString();
		value = in.readDouble();
	}
}
