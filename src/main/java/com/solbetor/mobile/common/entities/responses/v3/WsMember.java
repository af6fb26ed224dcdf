/*
 * Collects a member's profile from a JSON response: general info, leaderboard, address, social
 * network ids, contests and subscriptions. Each nested object is parceled through its own
 * Parcelable code, and the id list is parceled as a plain list. writeToParcel and the Parcel
 * constructor use the same order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.Contests;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsMember implements Parcelable {
	@SerializedName("General")
	private WsMemberGeneralInfo generalInfo;
	@SerializedName("Leaderboard")
	private WsLeaderboard leaderboard;
	@SerializedName("Address")
	private WsMemberAddressInfo addressInfo;
	@SerializedName("SocialNetworks")
	private ArrayList<Integer> socialNetworkIds;
	/**
	 * Package-private, unlike the other fields, so code in this package can set it directly as
	 * well as through setContests.
	 */
	@SerializedName("Contests")
	Contests contests;
	@SerializedName("Subscriptions")
	private WsMemberSubscriptions subscriptions;

	public WsMember() {
	}

	public WsMemberAddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(WsMemberAddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public Contests getContests() {
		return contests;
	}

	public WsMemberGeneralInfo getGeneralInfo() {
		return generalInfo;
	}

	public WsLeaderboard getLeaderboard() {
		return leaderboard;
	}

	public ArrayList<Integer> getSocialNetworkIds() {
		return socialNetworkIds;
	}

	public WsMemberSubscriptions getSubscriptions() {
		return subscriptions;
	}

	public void setContests(Contests contests) {
		this.contests = contests;
	}

	/**
	 * Copies into a new ArrayList, so later changes to the caller's list do not show here. A null
	 * argument throws NullPointerException.
	 */
	public void setSocialNetworkIds(List<Integer> socialNetworkIds) {
		this.socialNetworkIds = new ArrayList<>(socialNetworkIds);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every nested object goes through writeParcelable, so each one may be null and comes back
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.generalInfo, flags);
		dest.writeParcelable(this.leaderboard, flags);
		dest.writeParcelable(this.addressInfo, flags);
		dest.writeList(this.socialNetworkIds);
		dest.writeParcelable(this.contests, flags);
		dest.writeParcelable(this.subscriptions, flags);
	}

	protected WsMember(Parcel in) {
		this.generalInfo = in.readParcelable(WsMemberGeneralInfo.class.getClassLoader());
		this.leaderboard = in.readParcelable(WsLeaderboard.class.getClassLoader());
		this.addressInfo = in.readParcelable(WsMemberAddressInfo.class.getClassLoader());
		// readList fills the list it is given, so a fresh list is created before reading.
		this.socialNetworkIds = new ArrayList<Integer>();
		in.readList(this.socialNetworkIds, Integer.class.getClassLoader());
		this.contests = in.readParcelable(Contests.class.getClassLoader());
		this.subscriptions = in.readParcelable(WsMemberSubscriptions.class.getClassLoader());
	}

	public static final Creator<WsMember> CREATOR = new Creator<WsMember>() {
		@Override
		public WsMember createFromParcel(Parcel source) {
			return new WsMember(source);
		}

		@Override
		public WsMember[] newArray(int size) {
			return new WsMember[size];
		}
	};
}
