/*
 * Represents one leaderboard row as a LeaderboardRowModel. Gson fills the ranks, points, value,
 * dates and member info, while ownerIndex and isChamp are set only through setters or the parcel.
 * The row methods turn numeric fields into display strings and decide ranking by comparing
 * localRank with ownerIndex. writeToParcel and the Parcel constructor handle ten values in one
 * shared order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.LeaderboardRowModel;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import com.google.gson.annotations.SerializedName;

public class WsLeaderboardMember implements Parcelable, LeaderboardRowModel {

    /**
     * Stays -1 until setOwnerIndex is called; isRankedInLeaderBoard compares it with localRank.
     */
    private int ownerIndex = -1;
    private boolean isChamp = false;
    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("LocalRank")
    private int localRank;

    @SerializedName("Local30DayRank")
    private int local30dayRank;

    @SerializedName("Points30Day")
    private int points30Day;

    @SerializedName("MemberId")
    private String memberId;

    @SerializedName("MemberInfo")
    private WsMemberGeneralInfo memberInfo;

    /**
     * Read from the JSON key Value; getScore shows it as text.
     */
    @SerializedName("Value")
    private int prices;

    @SerializedName("StartDate")
    private String startDate;

    /**
     * Builds a row from general member info alone: memberId is copied from it, the ranks and
     * points stay 0 and the dates stay null. generalInfo must be non-null.
     */
    public WsLeaderboardMember(WsMemberGeneralInfo generalInfo) {
        this.memberId = generalInfo.getMemberId();
        memberInfo = generalInfo;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getLocal30dayRank() {
        return local30dayRank;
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

    @Override
    public String getMemberName() {
        return memberId;
    }

    public int getOwnerIndex() {
        return ownerIndex;
    }

    @Override
    public String getPhotoKey() {
        // Delegates to memberInfo, so memberInfo must be non-null.
        return getMemberInfo().getPhotoKey();
    }

    public int getPoints30Day() {
        return points30Day;
    }

    public int getPrices() {
        return prices;
    }

    @Override
    public String getScore() {
        // For a value of 120 this returns "120".
        return String.valueOf(getPrices());
    }

    public String getStartDate() {
        return startDate;
    }

    @Override
    public boolean isRankedInLeaderBoard() {
        // With ownerIndex 4, a localRank of 4 gives true and any other rank gives false; while
        // ownerIndex is still -1, only a localRank of -1 matches.
        return getLocalRank() == getOwnerIndex();
    }

    @Override
    public boolean isSpotterChamp() {
        return isChamp;
    }

    public void setChamp(boolean champ) {
        isChamp = champ;
    }

    public void setLocal30dayRank(int local30dayRank) {
        this.local30dayRank = local30dayRank;
    }

    public void setOwnerIndex(int ownerIndex) {
        this.ownerIndex = ownerIndex;
    }

    public void setPoints30Day(int points30Day) {
        this.points30Day = points30Day;
    }

    @Override
    public String totalPoints() {
        // Shows the 30-day points, not prices, as text: 350 points give "350".
        return String.valueOf(this.getPoints30Day());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endDate);
        dest.writeInt(localRank);
        dest.writeInt(local30dayRank);
        dest.writeInt(points30Day);
        dest.writeString(memberId);
        dest.writeParcelable(memberInfo, flags);
        dest.writeInt(prices);
        dest.writeString(startDate);
        dest.writeInt(ownerIndex);
        // The flag travels as a byte, 1 or 0, and the constructor reads any non-zero byte as true.
        dest.writeByte(isChamp ? (byte) 1 : (byte) 0);
    }

    protected WsLeaderboardMember(Parcel in) {
        this.endDate = in.readString();
        this.localRank = in.readInt();
        this.local30dayRank = in.readInt();
        this.points30Day = in.readInt();
        this.memberId = in.readString();
        // Uses the WsMemberGeneralInfo class loader so the nested parcelable can be rebuilt; this
        // read must stay between memberId and prices to match writeToParcel.
        this.memberInfo = in.readParcelable(WsMemberGeneralInfo.class.getClassLoader());
        this.prices = in.readInt();
        this.startDate = in.readString();
        this.ownerIndex = in.readInt();
        this.isChamp = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WsLeaderboardMember> CREATOR = new Parcelable.Creator<WsLeaderboardMember>() {
        @Override
        public WsLeaderboardMember createFromParcel(Parcel source) {
            return new WsLeaderboardMember(source);
        }

        @Override
        public WsLeaderboardMember[] newArray(int size) {
            return new WsLeaderboardMember[size];
        }
    };
}
