/*
 * Describes a country by its codes, names, distance units, price precision and price prefix, and
 * turns the precision and prefix into a DecimalFormat for showing prices. The format is built on
 * the first getDecimalFormat call and cached in the object. It is also written into a Parcel,
 * while the copy constructor leaves it unset so the copy builds its own. toString returns the full
 * name.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class WsCountry implements Parcelable
{
	private static final String DECIMAL_FORMAT = "#.";

	private static final String ZERO = "0";

	private int id;

	private String twoCharCode;

	private String shortName;

	private String fullName;

	private int precision;

	private String distanceUnits;

	private final String pricePrefix;

	/**
	 * The cached formatter is null until getDecimalFormat first builds it, or when it is restored
	 * from a Parcel that held null.
	 */
	private DecimalFormat decimalFormat;

	public WsCountry(int id, String twoCharCode, String shortName, String fullName, int precision, String distanceUnits, String pricePrefix)
	{
		this.id = id;
		this.twoCharCode = twoCharCode;
		this.shortName = shortName;
		this.fullName = fullName;
		this.precision = precision;
		this.distanceUnits = distanceUnits;
		this.pricePrefix = pricePrefix;
	}

	/**
	 * The pattern is the prefix, then "#.", then one "0" per unit of precision. Precision 2 gives
	 * the prefix followed by "#.00", so 1.5 is shown as 1.50 after the prefix. Precision 0 or less
	 * appends no zeros.
	 */
	private DecimalFormat generateDecimalFormat()
	{
		StringBuilder decimalFormat = new StringBuilder(this.pricePrefix + DECIMAL_FORMAT);

		for(int i = 0; i < this.precision; i++)
		{
			decimalFormat.append(ZERO);
		}

		return new DecimalFormat(decimalFormat.toString());
	}

	/**
	 * Builds the format on first use and returns that same instance on every later call.
	 */
	public DecimalFormat getDecimalFormat()
	{
		if(this.decimalFormat == null)
		{
			this.decimalFormat = generateDecimalFormat();
		}
		return this.decimalFormat;
	}

	public String getDistanceUnits()
	{
		return distanceUnits;
	}

	public String getFullName()
	{
		return fullName;
	}

	public int getId()
	{
		return id;
	}

	public int getPrecision()
	{
		return precision;
	}

	public String getPricePrefix() { return pricePrefix; }

	public String getShortName()
	{
		return shortName;
	}

	public String getTwoCharCode()
	{
		return twoCharCode;
	}

	@Override
	public String toString()
	{
		return this.fullName;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeValue tags each value with its type so that readValue in the Parcel constructor can
		// restore it. This order, including the cached format between precision and distanceUnits,
		// must match the constructor.
		dest.writeValue(this.id);
		dest.writeValue(this.twoCharCode);
		dest.writeValue(this.shortName);
		dest.writeValue(this.fullName);
		dest.writeValue(this.precision);
		dest.writeValue(this.decimalFormat);
		dest.writeValue(this.distanceUnits);
		dest.writeValue(this.pricePrefix);
	}

	public WsCountry(WsCountry input)
	{
		this.id = input.getId();
		this.twoCharCode = input.getTwoCharCode();
		this.shortName = input.getShortName();
		this.fullName = input.getFullName();
		this.precision = input.getPrecision();
		this.distanceUnits = input.getDistanceUnits();
		this.pricePrefix = input.getPricePrefix();
	}

	protected WsCountry(Parcel in)
	{
		// The int fields were boxed by writeValue, so they are cast back to Integer and unboxed.
		this.id = (Integer) in.readValue(Integer.class.getClassLoader());
		this.twoCharCode = (String) in.readValue(String.class.getClassLoader());
		this.shortName = (String) in.readValue(String.class.getClassLoader());
		this.fullName = (String) in.readValue(String.class.getClassLoader());
		this.precision = (Integer) in.readValue(Integer.class.getClassLoader());
		this.decimalFormat = (DecimalFormat) in.readValue(DecimalFormat.class.getClassLoader());
		this.distanceUnits = (String) in.readValue(String.class.getClassLoader());
		this.pricePrefix = (String) in.readValue(String.class.getClassLoader());
	}

	public static final Parcelable.Creator<WsCountry> CREATOR = new Parcelable.Creator<WsCountry>()
	{
		@Override
		public WsCountry createFromParcel(Parcel source)
		{
			return new WsCountry(source);
		}

		@Override
		public WsCountry[] newArray(int size)
		{
			return new WsCountry[size];
		}
	};
}
