/*
 * Describes an advertisement tied to a list of index ids, parsed by Gson, parceled between
 * components and exposed through WsListAd. The colour arrives as a string and is parsed into an
 * int only on the first getColour call, then cached in a nullable field. Parceling keeps both the
 * string and the cached value. A presence byte lets an unparsed colour stay null after the round
 * trip.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.ColourUtils;

public class WsListIndexAd implements Parcelable, WsListAd {

	@SerializedName("TrackingUrl") private String trackingUrl;
	@SerializedName("Type") private int type;
	@SerializedName("ClickUrl") private String clickUrl;
	@SerializedName("ImageUrl") private String imageUrl;
	@SerializedName("Color") private String colourString;
	@SerializedName("OpenExternalBrowser") private boolean openExternalBrowser;
	@SerializedName("Html") private String html;
	@SerializedName("IndexIds") private ArrayList<Integer> indexIds;
	@SerializedName("Id") private int id;
	
	/**
	 * Null means the colour string has not been parsed yet; getColour fills it.
	 */
	private Integer colour = null;
	
	public static final Creator<WsListIndexAd> CREATOR = new Creator<WsListIndexAd>() {
		@Override
		public WsListIndexAd createFromParcel(Parcel source) {
			return new WsListIndexAd(source);
		}

		@Override
		public WsListIndexAd[] newArray(int size) {
			return new WsListIndexAd[size];
		}
	};

	protected WsListIndexAd(Parcel in) {
		this.clickUrl = in.readString();
		this.colourString = in.readString();
		this.id = in.readInt();
		this.imageUrl = in.readString();
		this.indexIds = new ArrayList<Integer>();
		in.readList(indexIds, Integer.class.getClassLoader());
		this.trackingUrl = in.readString();
		this.type = in.readInt();
		// A presence byte comes before the colour: 0 means it was never parsed and no int follows;
		// otherwise the cached int is read.
		this.colour = (in.readByte() == 0) ? null : in.readInt();
		this.openExternalBrowser = in.readByte() != 0;
		this.html = in.readString();
	}

	@Override
	public String getClickUrl() {
		return clickUrl;
	}

	@Override
	public int getColour() {
		// Parses once and caches the result, so later calls skip ColourUtils; the cached Integer
		// is unboxed on return.
		if (colour == null) {
			colour = ColourUtils.parseColour(colourString);
		}
		
		return colour;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor field for field.
		dest.writeString(this.clickUrl);
		dest.writeString(this.colourString);
		dest.writeInt(this.id);
		dest.writeString(this.imageUrl);
		dest.writeList(this.indexIds);
		dest.writeString(this.trackingUrl);
		dest.writeInt(this.type);
		// Writes a lone 0 for an unparsed colour, or 1 followed by the int, matching the
		// conditional read in the constructor.
		if (colour == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(colour);
		}
		
		dest.writeByte((byte) (this.openExternalBrowser ? 1 : 0));
		dest.writeString(this.html);
	}
}
