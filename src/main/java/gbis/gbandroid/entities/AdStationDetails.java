/*
 * Adds display colours, position and height to AdStation and extends its parcel format by
 * appending these four fields after the superclass's data. Writing and reading both call super
 * first, so the base fields come before the added ones in both directions.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AdStationDetails extends AdStation {
	private String backgroundColor;
	private String borderColor;
	private int position;
	private int height;

	public final int getPosition() {
		return position;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Default Constructor
	 */
	public AdStationDetails() {
	}

	/**
	 * Constructor
	 */
	private AdStationDetails(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(backgroundColor);
		dest.writeString(borderColor);
		dest.writeInt(position);
		dest.writeInt(height);
	}

	@Override
	protected final void readFromParcel(Parcel src) {
		// This override is what the private constructor calls, so the base fields are read before
		// the two strings and two ints added here.
		super.readFromParcel(src);
		backgroundColor = src.readString();
		borderColor = src.readString();
		position = src.readInt();
		height = src.readInt();
	}

	/**
	 * A CREATOR on this subclass makes rebuilding go through this type's own constructor, so the
	 * added fields are read too.
	 */
	public static final Parcelable.Creator<AdStationDetails> CREATOR = new Parcelable.Creator() {
		@Override
		public AdStationDetails createFromParcel(Parcel in) {
			return new AdStationDetails(in);
		}

		@Override
		public AdStationDetails[] newArray(int size) {
			return new AdStationDetails[size];
		}
	};

}
