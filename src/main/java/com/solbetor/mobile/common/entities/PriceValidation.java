/*
 * Holds nine numeric settings for price checks: expected regular and diesel prices, common
 * increases and decreases for each, midgrade and premium offsets, and a radius. Values arrive
 * through setters or a Parcel. toString, writeToParcel and the Parcel constructor all walk them in
 * the same fixed order. Only the numbers are stored here; nothing in this class compares a price
 * against them.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceValidation implements Parcelable {
	private double expectedRegularPrice;
	private double commonIncreaseRegular;
	private double commonDecreaseRegular;
	private double offsetMidgrade;
	private double offsetPremium;
	private double expectedDieselPrice;
	private double commonIncreaseDiesel;
	private double commonDecreaseDiesel;
	private double radius;

	/**
	 * Each field starts at 0.0 until its setter runs.
	 */
	public PriceValidation() {
		

	}

	public double getCommonDecreaseDiesel() {
		return commonDecreaseDiesel;
	}

	public double getCommonDecreaseRegular() {
		return commonDecreaseRegular;
	}

	public double getCommonIncreaseDiesel() {
		return commonIncreaseDiesel;
	}

	public double getCommonIncreaseRegular() {
		return commonIncreaseRegular;
	}
	
	public double getExpectedDieselPrice() {
		return expectedDieselPrice;
	}
	
	public double getExpectedRegularPrice() {
		return expectedRegularPrice;
	}

	public double getOffsetMidgrade() {
		return offsetMidgrade;
	}

	public double getOffsetPremium() {
		return offsetPremium;
	}
	
	public double getRadius() {
		return radius;
	}

	/**
	 * Setters store values without a range check, so negative or NaN values pass through.
	 */
	public void setCommonDecreaseDiesel(double commonDecreaseDiesel) {
		this.commonDecreaseDiesel = commonDecreaseDiesel;
	}
	
	public void setCommonDecreaseRegular(double commonDecreaseRegular) {
		this.commonDecreaseRegular = commonDecreaseRegular;
	}

	public void setCommonIncreaseDiesel(double commonIncreaseDiesel) {
		this.commonIncreaseDiesel = commonIncreaseDiesel;
	}

	public void setCommonIncreaseRegular(double commonIncreaseRegular) {
		this.commonIncreaseRegular = commonIncreaseRegular;
	}

	public void setExpectedDieselPrice(double expectedDieselPrice) {
		this.expectedDieselPrice = expectedDieselPrice;
	}
	
	public void setExpectedRegularPrice(double expectedRegularPrice) {
		this.expectedRegularPrice = expectedRegularPrice;
	}

	public void setOffsetMidgrade(double offsetMidgrade) {
		this.offsetMidgrade = offsetMidgrade;
	}

	public void setOffsetPremium(double offsetPremium) {
		this.offsetPremium = offsetPremium;
	}
	
	public void setRadius(double radius) {
		this.radius = radius;
	}

	@Override
	public String toString() {
		// Builds one labelled line per setting. A fresh instance prints each value as 0.0, e.g.
		// "Radius: 0.0", and setRadius(5) changes that line to "Radius: 5.0".
		StringBuilder builder = new StringBuilder();
		builder.append("Expected Regular Price: ").append(this.expectedRegularPrice).append("\n");
		builder.append("Common Increase Regular: ").append(this.commonIncreaseRegular).append("\n");
		builder.append("Common Decrease Regular: ").append(this.commonDecreaseRegular).append("\n");
		builder.append("Offset Midgrade: ").append(this.offsetMidgrade).append("\n");
		builder.append("Offset Premium: ").append(this.offsetPremium).append("\n");
		builder.append("Expected Diesel Price: ").append(this.expectedDieselPrice).append("\n");
		builder.append("Common Increase Diesel: ").append(this.commonIncreaseDiesel).append("\n");
		builder.append("Common Decrease Diesel: ").append(this.commonDecreaseDiesel).append("\n");
		builder.append("Radius: ").append(this.radius).append("\n");

		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel layout is these nine doubles in this order. The constructor reads by
		// position, so adding, removing or reordering a write without the matching read shifts
		// every later value into the wrong field.
		dest.writeDouble(this.expectedRegularPrice);
		dest.writeDouble(this.commonIncreaseRegular);
		dest.writeDouble(this.commonDecreaseRegular);
		dest.writeDouble(this.offsetMidgrade);
		dest.writeDouble(this.offsetPremium);
		dest.writeDouble(this.expectedDieselPrice);
		dest.writeDouble(this.commonIncreaseDiesel);
		dest.writeDouble(this.commonDecreaseDiesel);
		dest.writeDouble(this.radius);
	}

	protected PriceValidation(Parcel in) {
		// Reads back by position: the first double becomes the expected regular price and the
		// ninth the radius, mirroring writeToParcel.
		this.expectedRegularPrice = in.readDouble();
		this.commonIncreaseRegular = in.readDouble();
		this.commonDecreaseRegular = in.readDouble();
		this.offsetMidgrade = in.readDouble();
		this.offsetPremium = in.readDouble();
		this.expectedDieselPrice = in.readDouble();
		this.commonIncreaseDiesel = in.readDouble();
		this.commonDecreaseDiesel = in.readDouble();
		this.radius = in.readDouble();
	}

	/**
	 * Android rebuilds instances from a Parcel through this field, so it must stay public static
	 * final under the name CREATOR.
	 */
	public static final Creator<PriceValidation> CREATOR = new Creator<PriceValidation>() {
		@Override
		public PriceValidation createFromParcel(Parcel source) {
			return new PriceValidation(source);
		}

		@Override
		public PriceValidation[] newArray(int size) {
			return new PriceValidation[size];
		}
	};
}
