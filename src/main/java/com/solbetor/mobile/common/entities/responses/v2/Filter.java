/*
 * Holds one filter entry mapped from JSON through the SerializedName keys, with plain getters and
 * setters. It passes between Android components as a Parcelable: writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor that CREATOR calls reads them back in that same
 * order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Filter implements Parcelable
{
	public static final String BADGE_AD_FILTER = "badgeAd";

	@SerializedName("FilterId")
	private int filterId;

	@SerializedName("Image")
	private String image;

	@SerializedName("ItemId")
	private String itemId;

	@SerializedName("Name")
	private String name;

	@SerializedName("FilterType")
	private String filterType;

	public int getFilterId()
	{
		return filterId;
	}

	public String getFilterType()
	{
		return filterType;
	}

	public String getImage()
	{
		return image;
	}

	public String getItemId()
	{
		return itemId;
	}

	public String getName()
	{
		return name;
	}

	public void setFilterId(int filterId)
	{
		this.filterId = filterId;
	}

	public void setFilterType(String filterType)
	{
		this.filterType = filterType;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The fields go out as one int followed by four strings. The Parcel constructor must read
		// them in exactly this sequence, so adding or reordering a field means changing both
		// places together.
		dest.writeInt(this.filterId);
		dest.writeString(this.image);
		dest.writeString(this.itemId);
		dest.writeString(this.name);
		dest.writeString(this.filterType);
	}

	/**
	 * Leaves every field at its default (0 or null) so the values can be filled in afterwards
	 * through the setters.
	 */
	public Filter()
	{
	}

	protected Filter(Parcel in)
	{
		this.filterId = in.readInt();
		this.image = in.readString();
		this.itemId = in.readString();
		this.name = in.readString();
		this.filterType = in.readString();
	}

	public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>()
	{
		@Override
		public Filter createFromParcel(Parcel source)
		{
			return new Filter(source);
		}

		@Override
		public Filter[] newArray(int size)
		{
			return new Filter[size];
		}
	};
}
