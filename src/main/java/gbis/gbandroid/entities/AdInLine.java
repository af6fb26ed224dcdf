/*
 * Inline ad holding HTML, colours, a link URL, height and position, filled by Gson and passed
 * between components as a Parcelable. writeToParcel and readFromParcel must keep the same order,
 * four strings then position then height, or values land in the wrong fields.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdInLine implements Parcelable {
	
	private String html;
	private String backgroundColor;
	
	/**
	 * Gson maps the JSON key BorderColor to this field, while the parcel code and getter call it
	 * strokeColor.
	 */
	@SerializedName("BorderColor")
	private String strokeColor;
	
	private String url;
	private int height;
	private int position;

	@Override
	public String toString() {
		return "HTML: " + html + "\nBck Color: " + backgroundColor + "\nStroke Color: " + strokeColor
				+ "\nURL: " + url + "\nHeight: " + height + "\nPosition: " + position + "\n";
	}
	
	/**
	 * Default Constructor
	 */
	public AdInLine(){ }
	
	/**
	 * Constructor
	 */
	private AdInLine(Parcel source){
		this.readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.backgroundColor);
		dest.writeString(this.strokeColor);
		dest.writeString(this.url);
		dest.writeString(this.html);
		dest.writeInt(this.position);
		dest.writeInt(this.height);
	}
	
	/**
	 * Reads in exactly the write order; swapping position and height here would silently swap the
	 * two ints.
	 */
	private void readFromParcel(Parcel src){
		this.backgroundColor = src.readString();
		this.strokeColor = src.readString();
		this.url = src.readString();
		this.html = src.readString();
		this.position = src.readInt();
		this.height = src.readInt();
	}

	/**
	 * Android reads this static CREATOR field to rebuild instances, going through the private
	 * Parcel constructor; newArray supplies typed arrays.
	 */
	public static final Parcelable.Creator<AdInLine> CREATOR = new Parcelable.Creator() {
		@Override
		public AdInLine createFromParcel(Parcel in) {
			return new AdInLine(in);
		}

		@Override
		public AdInLine[] newArray(int size) {
			return new AdInLine[size];
		}
	};

	public int getHeight() {
		return height;
	}

	public String getHtml() {
		return html;
	}

	public int getPosition() {
		return position;
	}

	public String getUrl() {
		return url;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getStrokeColor() {
		return strokeColor;
	}
}
