/*
 * Links a member to an account on a social network, decoded from JSON and passed between Android
 * components as a Parcelable. Only the network id has a getter; the other four fields are just
 * carried through parcels. Both parcel methods handle the same five fields in the same order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsSocialMember implements Parcelable {

	/**
	 * The add date is kept as raw text and is never parsed here.
	 */
	@SerializedName("AddDt")
	private String addDate;
	@SerializedName("Id")
	private int id;
	@SerializedName("MemberId")
	private String memberId;
	@SerializedName("SocialMemberId")
	private String socialMemberId;
	@SerializedName("SocialNetworkId")
	private int socialNetworkId;

	public int getSocialNetworkId() {
		return socialNetworkId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor: string, int, string, string, int.
		dest.writeString(addDate);
		dest.writeInt(id);
		dest.writeString(memberId);
		dest.writeString(socialMemberId);
		dest.writeInt(socialNetworkId);
	}

	protected WsSocialMember(Parcel in) {
		addDate = in.readString();
		id = in.readInt();
		memberId = in.readString();
		socialMemberId = in.readString();
		socialNetworkId = in.readInt();
	}

	/**
	 * No-argument constructor that Gson can use when it decodes the JSON.
	 */
	public WsSocialMember() {
	}

	/**
	 * Android uses this creator to rebuild instances from a parcel.
	 */
	public static final Creator<WsSocialMember> CREATOR = new Creator<WsSocialMember>() {
		@Override
		public WsSocialMember createFromParcel(Parcel in) {
			return new WsSocialMember(in);
		}

		@Override
		public WsSocialMember[] newArray(int size) {
			return new WsSocialMember[size];
		}
	};
}
