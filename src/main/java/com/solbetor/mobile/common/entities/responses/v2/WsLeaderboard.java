/*
 * Holds one leaderboard response (area, date range, help text, member rows and a total count),
 * read from JSON by Gson and passed on as a Parcelable. Lookups for the viewing member's row scan
 * the members list by id, and copy gives a new board with its own list of the same member objects.
 * writeToParcel and the Parcel constructor share one field order, with helpText last, which
 * differs from the declaration order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsLeaderboard implements Parcelable {

    @SerializedName("Area")
    private String area;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("HelpText")
    private String helpText;

    @SerializedName("Members")
    private ArrayList<WsLeaderboardMember> members;

    @SerializedName("StartDate")
    private String startDate;

    /**
     * Count reported by the server; it is stored apart from members.size() and nothing here keeps
     * the two equal.
     */
    @SerializedName("TotalMembers")
    private int totalMembers;

    public WsLeaderboard() {
    }

    /**
     * members must be non-null here. The new list can be reordered or trimmed without touching
     * this board, but its WsLeaderboardMember objects are shared, so a change to a member shows in
     * both boards.
     */
    public WsLeaderboard copy() {
        WsLeaderboard wsLeaderboard = new WsLeaderboard();
        wsLeaderboard.setArea(area);
        wsLeaderboard.setEndDate(endDate);
        wsLeaderboard.setHelpText(helpText);
        wsLeaderboard.setMembers(new ArrayList<>(members));
        wsLeaderboard.setStartDate(startDate);
        wsLeaderboard.setTotalMembers(totalMembers);
        return wsLeaderboard;
    }

    public String getArea() {
        return area;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHelpText() {
        return helpText;
    }

    public ArrayList<WsLeaderboardMember> getMembers() {
        return members;
    }

    /**
     * Linear scan that returns the first member whose id equals memberId, or null when none match
     * or the list is empty; every member's id must be non-null.
     */
    public WsLeaderboardMember getOwnMember(String memberId) {
        for (WsLeaderboardMember member : members) {
            if (member.getMemberId()
                      .equals(memberId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Same match as getOwnMember but returns the index: with ids [a, b, c] and memberId b it
     * returns 1, and -1 when no id matches.
     */
    public int getOwnMemberPosition(String memberId) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i)
                       .getMemberId()
                       .equals(memberId)) {
                return i;
            }
        }
        return -1;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTotalMembers() {
        return totalMembers;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setMembers(ArrayList<WsLeaderboardMember> members) {
        this.members = members;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalMembers(int totalMembers) {
        this.totalMembers = totalMembers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area);
        dest.writeString(endDate);
        dest.writeList(members);
        dest.writeString(startDate);
        dest.writeInt(totalMembers);
        dest.writeString(helpText);
    }

    protected WsLeaderboard(Parcel in) {
        this.area = in.readString();
        this.endDate = in.readString();
        // A fresh list is filled by readList, so an unparcelled board always has a non-null
        // members list.
        this.members = new ArrayList<>();
        in.readList(this.members, WsLeaderboardMember.class.getClassLoader());
        this.startDate = in.readString();
        this.totalMembers = in.readInt();
        this.helpText = in.readString();
    }

    public static final Parcelable.Creator<WsLeaderboard> CREATOR = new Parcelable.Creator<WsLeaderboard>() {
        @Override
        public WsLeaderboard createFromParcel(Parcel source) {
            return new WsLeaderboard(source);
        }

        @Override
        public WsLeaderboard[] newArray(int size) {
            return new WsLeaderboard[size];
        }
    };
}
