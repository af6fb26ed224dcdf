/*
 * Wraps the fuel group list from a JSON response so it can be parceled as one object, and never
 * hands out a null list.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsFuelGroupConfig implements Parcelable {
	@SerializedName("FuelGroups")
	private ArrayList<WsFuelGroup> fuelGroups;

	public WsFuelGroupConfig() {
	}

	public ArrayList<WsFuelGroup> getFuelGroups() {
		// If the JSON lacked "FuelGroups", an empty list is created and kept, so later callers
		// share and can add to the same list.
		if (fuelGroups == null) {
			fuelGroups = new ArrayList<>();
		}
		return fuelGroups;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.fuelGroups);
	}

	protected WsFuelGroupConfig(Parcel in) {
		// A fresh list is needed because readList fills the list it is given.
		this.fuelGroups = new ArrayList<WsFuelGroup>();
		in.readList(this.fuelGroups, WsFuelGroup.class.getClassLoader());
	}

	public static final Creator<WsFuelGroupConfig> CREATOR = new Creator<WsFuelGroupConfig>() {
		@Override
		public WsFuelGroupConfig createFromParcel(Parcel source) {
			return new WsFuelGroupConfig(source);
		}

		@Override
		public WsFuelGroupConfig[] newArray(int size) {
			return new WsFuelGroupConfig[size];
		}
	};
}
