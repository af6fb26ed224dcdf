package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;

import com.solbetor.mobile.common.LeaderboardRowModel;

/**
 * Top-spotter entry. Only member has an explicit serialized name; the other fields bind by their
 * field names.
 */
public class WsTopSpotter implements LeaderboardRowModel, android.os.Parcelable {
	private int consecutiveDaysReported;
	
	private int daysReportedInLast30;
	
	private boolean isChamp;
	
	private String lastTimeReported;
	
	@SerializedName("Member")
	protected WsMemberGeneralInfo member;

	/**
	 * Shows the count of reporting days in the last 30 as text, e.g. 12 gives "12".
	 */
	public String getDisplayValue() {
		return String.valueOf(getDaysReportedInLast30());
	}

	/**
	 * Returns null when there is no member; getMemberId behaves the same way.
	 */
	@Override
	public String getPhotoKey() {
		return getMember() != null ? getMember().getPhotoKey() : null;
	}

	public String getMemberId() {
		return getMember() != null ? getMember().getMemberId() : null;
	}

	public boolean hasChampBadge() {
		return isChamp();
	}

	/**
	 * Entries of this type are never highlighted.
	 */
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public String getMemberName() {
		return getMemberId();
	}

	@Override
	public String getScore() {
		return getDisplayValue();
	}

	@Override
	public boolean isRankedInLeaderBoard() {
		return isHighlighted();
	}

	@Override
	public boolean isSpotterChamp() {
		return hasChampBadge();
	}

	@Override
	public String totalPoints() {
		return getDisplayValue();
	}

	/**
	 * Returns the number of days in the last 30 on which the member reported
	 * 
	 * @return The number of reporting days
	 */
	public int getDaysReportedInLast30() {
		return daysReportedInLast30;
	}

    /**
     * Returns whether this Top Spotter is a Top Spotter Champ or not
     *
     * 
     * @return {@code true} in case this Top Spotter is a Champ, {@code false} otherwise
     */
    public boolean isChamp() {
        return isChamp;
    }
	
	/**
	 * Retrieves the Member details of this Top Spotter
	 * 
	 * 
	 * @return The member info class
	 */
	public WsMemberGeneralInfo getMember() {
		return member;
	}

	@Override public int describeContents() { return 0; }

	/**
	 * Field order must match the Parcel constructor. Member goes through writeValue, so a null
	 * member is written as null and read back as null.
	 */
	@Override public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeInt(this.consecutiveDaysReported);
		dest.writeInt(this.daysReportedInLast30);
		dest.writeByte((byte) (this.isChamp ? 0x01 : 0x00));
		dest.writeString(this.lastTimeReported);
		dest.writeValue(this.member);
	}

	/**
	 * Mirrors writeToParcel field by field. Member is read with its own class loader so the cast
	 * below gets the right type.
	 */
	protected WsTopSpotter(android.os.Parcel in) {
		this.consecutiveDaysReported = in.readInt();
		this.daysReportedInLast30 = in.readInt();
		this.isChamp = in.readByte() != 0x00;
		this.lastTimeReported = in.readString();
		this.member = (WsMemberGeneralInfo) in.readValue(WsMemberGeneralInfo.class.getClassLoader());
	}

	@SuppressWarnings("unused") public static final Creator<WsTopSpotter> CREATOR = new Creator<WsTopSpotter>() {
		@Override public WsTopSpotter createFromParcel(android.os.Parcel source) {return new WsTopSpotter(source);}

		@Override public WsTopSpotter[] newArray(int size) {return new WsTopSpotter[size];}
	};
}
