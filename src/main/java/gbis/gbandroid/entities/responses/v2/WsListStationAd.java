/*
 * Describes an advertisement tied to a list of station ids, read by Gson from its JSON fields,
 * parceled between components and exposed through WsListAd. getColour turns the colour string into
 * an int on first use and keeps it in a nullable cache. writeToParcel and the Parcel constructor
 * share one field order and carry the cache behind a presence byte, so a parsed colour survives
 * parceling and an unparsed one stays null. The station id list has its own getter.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.ColourUtils;

public class WsListStationAd implements Parcelable, WsListAd {

	@SerializedName("TrackingUrl") private String trackingUrl;
	@SerializedName("Type") private int type;
	@SerializedName("ClickUrl") private String clickUrl;
	@SerializedName("ImageUrl") private String imageUrl;
	@SerializedName("Color") private String colourString;
	@SerializedName("OpenExternalBrowser") private boolean openExternalBrowser;
	@SerializedName("Html") private String html;
	@SerializedName("StationIds") private ArrayList<Integer> stationIds;
	@SerializedName("Id") private int id;
	
	/**
	 * Cache for the parsed colour; null until the first getColour call.
	 */
	private Integer colour = null;
	
	public static final Creator<WsListStationAd> CREATOR = new Creator<WsListStationAd>() {
		@Override
		public WsListStationAd createFromParcel(Parcel source) {
			return new WsListStationAd(source);
		}

		@Override
		public WsListStationAd[] newArray(int size) {
			return new WsListStationAd[size];
		}
	};

	protected WsListStationAd(Parcel in) {
		this.clickUrl = in.readString();
		this.colourString = in.readString();
		this.id = in.readInt();
		this.imageUrl = in.readString();
		this.stationIds = new ArrayList<Integer>();
		in.readList(stationIds, Integer.class.getClassLoader());
		this.trackingUrl = in.readString();
		this.type = in.readInt();
		// 0 marks a colour that was never parsed and has no int after it; any other byte is
		// followed by the cached int.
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
		// Only the first call parses colourString; each later call returns the cached int.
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
	
	/**
	 * Returns the list read from StationIds itself, not a copy, so changes made by callers affect
	 * this ad; after parceling it is always a non-null list.
	 */
	public ArrayList<Integer> getStationIds(){
		return stationIds;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write lines up with a read in the Parcel constructor, in the same order.
		dest.writeString(this.clickUrl);
		dest.writeString(this.colourString);
		dest.writeInt(this.id);
		dest.writeString(this.imageUrl);
		dest.writeList(this.stationIds);
		dest.writeString(this.trackingUrl);
		dest.writeInt(this.type);
		// Writes 0 for no cached colour, or 1 and then the int, so the constructor knows whether
		// to read an int.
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
