/*
 * Pairs a country code with the display text for that country, as used by the local name lookups
 * of fuel groups and products. It parcels the two strings in the order countryCode, value.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsLocalName implements Parcelable {
	@SerializedName("CountryCode")
	private String countryCode;
	@SerializedName("Value")
	private String value;

	public WsLocalName(String countryCode, String value) {
		this.value = value;
		this.countryCode = countryCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.countryCode);
		dest.writeString(this.value);
	}

	/**
	 * Reads in the same order writeToParcel writes, countryCode first.
	 */
	protected WsLocalName(Parcel in) {
		this.countryCode = in.readString();
		this.value = in.readString();
	}

	public static final Creator<WsLocalName> CREATOR = new Creator<WsLocalName>() {
		@Override
		public WsLocalName createFromParcel(Parcel source) {
			return new WsLocalName(source);
		}

		@Override
		public WsLocalName[] newArray(int size) {
			return new WsLocalName[size];
		}
	};
}
