/*
 * Wraps the app's price-reporting settings, which arrive under the PriceReporting JSON key. Both
 * the outer config and the nested WsPriceReporting are Parcelable and Serializable, so the object
 * can travel through Android Parcels or Java serialization. When parcelled, the outer object hands
 * the nested value to writeParcelable and reads it back through the nested CREATOR, so both types
 * must keep their parcel formats in step.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WsAppConfig implements Parcelable, Serializable
{
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible class
	 * changes, instead of failing with a mismatched computed id.
	 */
	private static final long serialVersionUID = -3766349242822131135L;

	@SerializedName("PriceReporting")
	WsPriceReporting priceReporting;

	public WsAppConfig()
	{
	}

	public static class WsPriceReporting implements Parcelable, Serializable
	{
		private static final long serialVersionUID = -2997621833899249890L;

		@SerializedName("QuickReportRange")
		double quickReportRange;

		public WsPriceReporting()
		{
		}

		public double getQuickReportRange()
		{
			return quickReportRange;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeDouble(this.quickReportRange);
		}

		protected WsPriceReporting(Parcel in)
		{
			this.quickReportRange = in.readDouble();
		}

		public static final Parcelable.Creator<WsPriceReporting> CREATOR = new Parcelable.Creator<WsPriceReporting>()
		{
			@Override
			public WsPriceReporting createFromParcel(Parcel source)
			{
				return new WsPriceReporting(source);
			}

			@Override
			public WsPriceReporting[] newArray(int size)
			{
				return new WsPriceReporting[size];
			}
		};
	}

	public WsPriceReporting getPriceReporting()
	{
		return priceReporting;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(this.priceReporting, flags);
	}

	protected WsAppConfig(Parcel in)
	{
		// The WsPriceReporting class loader lets the Parcel find the nested CREATOR. A null
		// priceReporting written by writeParcelable is read back as null.
		this.priceReporting = in.readParcelable(WsPriceReporting.class.getClassLoader());
	}

	public static final Parcelable.Creator<WsAppConfig> CREATOR = new Parcelable.Creator<WsAppConfig>()
	{
		@Override
		public WsAppConfig createFromParcel(Parcel source)
		{
			return new WsAppConfig(source);
		}

		@Override
		public WsAppConfig[] newArray(int size)
		{
			return new WsAppConfig[size];
		}
	};
}
