/*
 * Holds a coupon from the JSON payload, including redemption counts, limit and timer, store ids
 * and terms. It converts its raw EndDate string into epoch milliseconds on demand. The parsed Date
 * is cached in endDateTime and also carried through the Parcel, so a restored coupon does not need
 * to parse again.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.utils.DateParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WsCoupon implements Parcelable
{
	@SerializedName("ClosestStoreDistance")
	private double closestStoreDistance;

	@SerializedName("CurrentRedemptions")
	private int currentRedemptions;

	@SerializedName("Description")
	private String description;

	@SerializedName("EndDate")
	private String endDate;

	@SerializedName("Id")
	private int id;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("RedemptionLimit")
	private int redemptionLimit;

	@SerializedName("RedemptionTimer")
	private int redemptionTimer;

	@SerializedName("SmIds")
	private List<Integer> smIds;

	@SerializedName("TermsAndConditions")
	private String termsAndConditions;

	@SerializedName("Title")
	private String title;

	/**
	 * Has no SerializedName key; it is filled by getEndDatedMs or restored from a Parcel.
	 */
	private Date endDateTime;

	public WsCoupon()
	{
	}

	public double getClosestStoreDistance()
	{
		return closestStoreDistance;
	}

	public int getCurrentRedemptions()
	{
		return currentRedemptions;
	}

	public String getDescription()
	{
		return description;
	}

	public String getEndDate()
	{
		return endDate;
	}

	/**
	 * Parses endDate with DateParser on the first call and caches the Date. If parsing yields
	 * null, the method returns 0 and the cache stays empty, so the next call tries to parse again.
	 */
	public long getEndDatedMs()
	{
		if(endDateTime == null)
		{
			endDateTime = DateParser.parse(this.endDate);
		}

		if(endDateTime == null)
		{
			return 0;
		}


		return endDateTime.getTime();
	}

	public int getId()
	{
		return id;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public int getRedemptionLimit()
	{
		return redemptionLimit;
	}

	public int getRedemptionTimer()
	{
		return redemptionTimer;
	}

	public List<Integer> getSmIds()
	{
		return smIds;
	}

	public String getTermsAndConditions()
	{
		return termsAndConditions;
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeDouble(this.closestStoreDistance);
		dest.writeInt(this.currentRedemptions);
		dest.writeString(this.description);
		dest.writeString(this.endDate);
		dest.writeInt(this.id);
		dest.writeString(this.imageUrl);
		dest.writeInt(this.redemptionLimit);
		dest.writeInt(this.redemptionTimer);
		dest.writeList(this.smIds);
		dest.writeString(this.termsAndConditions);
		dest.writeString(this.title);
		// writeLong cannot carry null, so a missing date is encoded as -1. The constructor turns
		// -1 back into null, which means a Date of exactly -1 ms would also come back unset and be
		// reparsed on demand.
		dest.writeLong(this.endDateTime != null ? this.endDateTime.getTime() : -1);
	}

	protected WsCoupon(Parcel in)
	{
		this.closestStoreDistance = in.readDouble();
		this.currentRedemptions = in.readInt();
		this.description = in.readString();
		this.endDate = in.readString();
		this.id = in.readInt();
		this.imageUrl = in.readString();
		this.redemptionLimit = in.readInt();
		this.redemptionTimer = in.readInt();
		// readList fills an existing list, so a fresh ArrayList is created first.
		this.smIds = new ArrayList<Integer>();
		in.readList(this.smIds, Integer.class.getClassLoader());
		this.termsAndConditions = in.readString();
		this.title = in.readString();
		long tmpEndDateTime = in.readLong();
		this.endDateTime = tmpEndDateTime == -1 ? null : new Date(tmpEndDateTime);
	}

	public static final Creator<WsCoupon> CREATOR = new Creator<WsCoupon>()
	{
		@Override
		public WsCoupon createFromParcel(Parcel source)
		{
			return new WsCoupon(source);
		}

		@Override
		public WsCoupon[] newArray(int size)
		{
			return new WsCoupon[size];
		}
	};
}
