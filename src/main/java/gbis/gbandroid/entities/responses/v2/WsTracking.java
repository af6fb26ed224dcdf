/*
 * Holds two tracking URLs, one for impressions and one for clicks. Both are parcelled as strings,
 * impression first and then click.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsTracking implements Parcelable {

	@SerializedName("ImpressionTrackingUrl")
	private String impressionTrackingUrl;
	
	@SerializedName("ClickTrackingUrl")
	private String clickTrackingUrl;
	
	/**
	 * Reads in the same order writeToParcel writes. Swapping either side would swap the two URLs.
	 */
	protected WsTracking(android.os.Parcel in) {
		this.impressionTrackingUrl = in.readString();
		this.clickTrackingUrl = in.readString();
	}

	@Override
	public int describeContents() {return 0;}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(this.impressionTrackingUrl);
		dest.writeString(this.clickTrackingUrl);
	}
	
	public static final Creator<WsTracking> CREATOR = new Creator<WsTracking>() {
		@Override
		public WsTracking createFromParcel(android.os.Parcel source) {
			return new WsTracking(source);
		}

		@Override
		public WsTracking[] newArray(int size) {
			return new WsTracking[size];
		}
	};
}
