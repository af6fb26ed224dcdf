/*
 * Represents one leaderboard entry, parsed by Gson and parceled between components, and adapts it
 * to TopSpotterInfo. isChamp and ownerIndex are local state set by callers after parsing. They are
 * not written to the Parcel, so a parceled copy comes back with false and -1. isOwner compares the
 * entry's local rank with the index given to setOwnerIndex.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;

import unnamed.TopSpotterInfo;

public class WsLeaderboardMember implements TopSpotterInfo, Parcelable {

    @SerializedName("EndDate") private String endDate;
    @SerializedName("LocalRank") private int localRank;
    @SerializedName("MemberId") private String memberId;
    @SerializedName("MemberInfo") private WsMemberGeneralInfo memberInfo;
    /**
     * Holds the JSON Value field, returned by getPrices.
     */
    @SerializedName("Value") private int prices;
    @SerializedName("StartDate") private String startDate;

    private boolean isChamp = false;
    /**
     * Stays -1 until setOwnerIndex is called, so by default isOwner is false unless the local rank
     * is also -1.
     */
    private int ownerIndex = -1;

    public static final Creator<WsLeaderboardMember> CREATOR = new Creator<WsLeaderboardMember>() {
        @Override
        public WsLeaderboardMember createFromParcel(Parcel source) {
            return new WsLeaderboardMember(source);
        }

        @Override
        public WsLeaderboardMember[] newArray(int size) {
            return new WsLeaderboardMember[size];
        }
    };

    protected WsLeaderboardMember(Parcel in) {
        this.endDate = in.readString();
        this.localRank = in.readInt();
        this.memberId = in.readString();
        this.memberInfo = in.readParcelable(WsMemberGeneralInfo.class.getClassLoader());
        this.prices = in.readInt();
        this.startDate = in.readString();
    }

    public int getLocalRank() {
        return localRank;
    }

    public String getMemberId() {
        return memberId;
    }

    public WsMemberGeneralInfo getMemberInfo() {
        return memberInfo;
    }

    public int getPrices() {
        return prices;
    }

    /**
     * Decimal text of the value; for example, 42 becomes "42".
     */
    @Override
    public String getPricesString() {
        return String.valueOf(getPrices());
    }

    /**
     * Uses the member info's photo key as the name, so memberInfo must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public String getMemberName() {
        return getMemberInfo().getPhotoKey();
    }

    @Override
    public String getMemberIdValue() {
        return this.memberId;
    }

    @Override
    public boolean isChamp() {
        return isChamp;
    }

    public void setChamp(boolean isChamp) {
        this.isChamp = isChamp;
    }

    /**
     * True when the local rank equals the index given to setOwnerIndex. Example: rank 5 with owner
     * index 5 is the owner, and rank 5 with owner index 3 is not.
     */
    @Override
    public boolean isOwner() {
        return getLocalRank() == ownerIndex;
    }

    public void setOwnerIndex(int index) {
        this.ownerIndex = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endDate);
        dest.writeInt(this.localRank);
        dest.writeString(this.memberId);
        dest.writeParcelable(this.memberInfo, flags);
        dest.writeInt(this.prices);
        dest.writeString(this.startDate);
    }
}
