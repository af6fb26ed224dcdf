/*
 * Holds a member's profile and points figures. Numeric fields are set from Strings and parsed with
 * Integer.parseInt, so those setters throw NumberFormatException on null, blank or non-integer
 * input, while the getters return plain ints. copy() builds a new instance through the same
 * setters. writeToParcel and the Parcel constructor write and read all twelve fields in one shared
 * order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.utils.DateParser;

public class WsMember implements Parcelable {

    public WsMember() {
    }

    private String homeArea;
    private String joinDate;
    private int totalPoints;
    private String photoKey;
    private String memberId;
    private String carImage;
    private int overallRank;
    private int rank30Days;
    private int consecutiveDays;
    private int forumPosts;
    private int pointsToday;
    private int pointsBalance;


    //**************************************************************************
    //****** Getters and Setters
    //**************************************************************************


    public String getCar() {
        return carImage;
    }

    public void setCar(String mCar) {
        this.carImage = mCar;
    }

    public int getConsecutiveDays() {
        return this.consecutiveDays;
    }

    public void setConsecutiveDays(String mConsecutiveDays) {
        // Example: "7" gives 7, but " 7" and "7.0" throw, because parseInt neither trims nor
        // accepts decimals. When it throws, the field keeps its old value.
        this.consecutiveDays = Integer.parseInt(mConsecutiveDays);
    }

    public String getFormatedJoinDate() {
        // Formatting is left to DateParser.formatDate with the raw joinDate string, which is null
        // if it was never set.
        return DateParser.formatDate(this.joinDate);
    }

    public int getForumPosts() {
        return this.forumPosts;
    }

    public void setForumPosts(String mForumPosts) {
        this.forumPosts = Integer.parseInt(mForumPosts);
    }

    public String getHomeArea() {
        return this.homeArea;
    }

    public void setHomeArea(String mHomeArea) {
        this.homeArea = mHomeArea;
    }

    public String getJoinDate() {
        return this.joinDate;
    }

    public void setJoinDate(String mJoinDate) {
        this.joinDate = mJoinDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String mMemberId) {
        this.memberId = mMemberId;
    }

    public int getOverallRank() {
        return this.overallRank;
    }

    public void setOverallRank(String mOverallRank) {
        this.overallRank = Integer.parseInt(mOverallRank);
    }

    public int getOverallRank30Days() {
        return this.rank30Days;
    }

    public void setOverallRank30Days(String mOverallRank30Days) {
        this.rank30Days = Integer.parseInt(mOverallRank30Days);
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String mPhotoKey) {
        this.photoKey = mPhotoKey;
    }

    public int getPointsBalance() {
        return this.pointsBalance;
    }

    public void setPointsBalance(String mPointsBalance) {
        this.pointsBalance = Integer.parseInt(mPointsBalance);
    }

    public int getPointsToday() {
        return this.pointsToday;
    }

    public void setPointsToday(String mPointsToday) {
        this.pointsToday = Integer.parseInt(mPointsToday);
    }

    public int getTotalPoints() {
        return this.totalPoints;
    }

    public void setTotalPoints(String mTotalPoints) {
        this.totalPoints = Integer.parseInt(mTotalPoints);
    }


    @Override
    public String toString() {
        // homeArea is labelled "Site Name" here, and photoKey and memberId are left out of the
        // text.
        return "\nSite Name: " + this.homeArea
                + "\nJoin Date: " + this.joinDate
                + "\n\nTotal Points: " + this.totalPoints
                + "\nOverall Rank: " + this.overallRank
                + "\nOverall Rank 30 Days: " + this.rank30Days
                + "\nConsecutive Days: " + this.consecutiveDays
                + "\nForum Posts: " + this.forumPosts
                + "\nPoints Today: " + this.pointsToday
                + "\nPointsBalance: " + this.pointsBalance
                + "\nCar: " + this.carImage + "\n";
    }

    public WsMember copy() {
        // Each int goes through String.valueOf and back through a parsing setter, and that text
        // always parses; for example -3 becomes "-3" and then -3 again. photoKey and memberId are
        // not copied and stay null in the new member.
        WsMember newMember = new WsMember();
        newMember.setCar(this.carImage);
        newMember.setConsecutiveDays(String.valueOf(this.consecutiveDays));
        newMember.setForumPosts(String.valueOf(this.forumPosts));
        newMember.setJoinDate(this.joinDate);
        newMember.setOverallRank(String.valueOf(this.overallRank));
        newMember.setOverallRank30Days(String.valueOf(this.rank30Days));
        newMember.setPointsBalance(String.valueOf(this.pointsBalance));
        newMember.setPointsToday(String.valueOf(this.pointsToday));
        newMember.setHomeArea(this.homeArea);
        newMember.setTotalPoints(String.valueOf(this.totalPoints));
        return newMember;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format and matches the declaration order. The Parcel
        // constructor must read in the same order.
        dest.writeString(this.homeArea);
        dest.writeString(this.joinDate);
        dest.writeInt(this.totalPoints);
        dest.writeString(this.photoKey);
        dest.writeString(this.memberId);
        dest.writeString(this.carImage);
        dest.writeInt(this.overallRank);
        dest.writeInt(this.rank30Days);
        dest.writeInt(this.consecutiveDays);
        dest.writeInt(this.forumPosts);
        dest.writeInt(this.pointsToday);
        dest.writeInt(this.pointsBalance);
    }

    protected WsMember(Parcel in) {
        // These reads mirror writeToParcel one for one; a mismatch would shift every later value
        // into the wrong field.
        this.homeArea = in.readString();
        this.joinDate = in.readString();
        this.totalPoints = in.readInt();
        this.photoKey = in.readString();
        this.memberId = in.readString();
        this.carImage = in.readString();
        this.overallRank = in.readInt();
        this.rank30Days = in.readInt();
        this.consecutiveDays = in.readInt();
        this.forumPosts = in.readInt();
        this.pointsToday = in.readInt();
        this.pointsBalance = in.readInt();
    }

    /**
     * Android uses this to rebuild members and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WsMember> CREATOR = new Parcelable.Creator<WsMember>() {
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
