/*
 * Carries three strings, a details text, its color and a click URL, that can travel as a
 * Parcelable or through Java serialization. There are no setters, so the public constructor leaves
 * every field null. Here only the Parcel constructor assigns them, reading in the order
 * writeToParcel writes.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Modal implements Parcelable,Serializable {
	
	/**
	 * Keeps Java serialization able to read earlier streams of this class as long as the value
	 * stays unchanged.
	 */
	private static final long serialVersionUID = -6151984531692835878L;
	
	private String details;
	private String detailsColor;
	private String clickUrl;
	
	public String getDetails() {
		return details;
	}

	public String getDetailsColor() {
		return detailsColor;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public Modal() { }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(details);
		dest.writeString(detailsColor);
		dest.writeString(clickUrl);
	}
	
	public static final Parcelable.Creator<Modal> CREATOR = new Parcelable.Creator<Modal>() {
		
		@Override
		public Modal createFromParcel(Parcel source) {
			return new Modal(source);
		}
		
		@Override
		public Modal[] newArray(int size) {
			return new Modal[size];
		}
	};
	
	protected Modal(Parcel in) {
		details = in.readString();
		detailsColor = in.readString();
		clickUrl = in.readString();
	}
}
