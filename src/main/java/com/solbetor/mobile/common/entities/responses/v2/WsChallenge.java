/*
 * Holds one challenge record from the JSON payload, covering text, artwork, link, points,
 * progress, completion state and member count, and carries it across Android components as a
 * Parcelable. Only getters are exposed, so values come from deserialization or from a Parcel.
 * writeToParcel and the Parcel constructor form a matched pair that must list all thirteen fields
 * in the same order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallenge implements Parcelable
{
	@SerializedName("Color")
	private String color;

	@SerializedName("Description")
	private String description;

	/**
	 * The end date stays the raw string from the payload; this class does no date parsing.
	 */
	@SerializedName("EndDate")
	private String endDate;

	@SerializedName("Frequency")
	private String frequency;

	@SerializedName("Id")
	private int id;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("IsCompleted")
	private boolean isCompleted;

	/**
	 * The JSON key is DeepLinkUrl, but the field and its getter use the name linkUrl.
	 */
	@SerializedName("DeepLinkUrl")
	private String linkUrl;

	@SerializedName("LinkLabel")
	private String linkLabel;

	@SerializedName("MembersCompleted")
	private int membersCompleted;

	@SerializedName("Points")
	private int points;

	/**
	 * Kept as the double received from the payload; no range is enforced here.
	 */
	@SerializedName("Progress")
	private double progress;

	@SerializedName("Title")
	private String title;

	public WsChallenge()
	{
	}

	public String getColor()
	{
		return color;
	}

	public String getDescription()
	{
		return description;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getFrequency()
	{
		return frequency;
	}

	public int getId()
	{
		return id;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getLinkLabel()
	{
		return linkLabel;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public int getMembersCompleted()
	{
		return membersCompleted;
	}

	public int getPoints()
	{
		return points;
	}

	public double getProgress()
	{
		return progress;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isCompleted()
	{
		return isCompleted;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.color);
		dest.writeString(this.description);
		dest.writeString(this.endDate);
		dest.writeString(this.frequency);
		dest.writeInt(this.id);
		dest.writeString(this.imageUrl);
		// The flag is stored as byte 1 or 0, and the constructor treats any nonzero byte as true.
		dest.writeByte(this.isCompleted ? (byte) 1 : (byte) 0);
		dest.writeString(this.linkUrl);
		dest.writeString(this.linkLabel);
		dest.writeInt(this.membersCompleted);
		dest.writeInt(this.points);
		dest.writeDouble(this.progress);
		dest.writeString(this.title);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote. A mismatch would shift every later value
	 * into the wrong field or the wrong type.
	 */
	protected WsChallenge(Parcel in)
	{
		this.color = in.readString();
		this.description = in.readString();
		this.endDate = in.readString();
		this.frequency = in.readString();
		this.id = in.readInt();
		this.imageUrl = in.readString();
		this.isCompleted = in.readByte() != 0;
		this.linkUrl = in.readString();
		this.linkLabel = in.readString();
		this.membersCompleted = in.readInt();
		this.points = in.readInt();
		this.progress = in.readDouble();
		this.title = in.readString();
	}

	public static final Parcelable.Creator<WsChallenge> CREATOR = new Parcelable.Creator<WsChallenge>()
	{
		@Override
		public WsChallenge createFromParcel(Parcel source)
		{
			return new WsChallenge(source);
		}

		@Override
		public WsChallenge[] newArray(int size)
		{
			return new WsChallenge[size];
		}
	};
}
