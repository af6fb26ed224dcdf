/*
 * Holds a member's profile and points summary, mapped from JSON keys and carried as a Parcelable.
 * The summary covers home area, join date, photo key, member id and car image strings, plus six
 * integer counters for points, ranks and day counts. The integer setters take text and parse it,
 * while the getters return the stored int. copy builds an independent instance field by field, and
 * toString renders a labelled multi-line report. writeToParcel and the Parcel constructor must
 * keep the same eleven-field order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsMemberGeneralInfo implements Parcelable {

    @SerializedName("HomeArea")
    private String	homeArea;

    @SerializedName("JoinDate")
    private String	joinDate;

    @SerializedName("TotalPoints")
    private int totalPoints;

    @SerializedName("PhotoKey")
    private String	photoKey;

    @SerializedName("MemberId")
    private String	memberId;

    @SerializedName("CarImage")
    private String	carImage;

    @SerializedName("OverallRank")
    private int overallRank;

    @SerializedName("Rank30Days")
    private int rank30Days;

    @SerializedName("ConsecutiveDays")
    private int consecutiveDays;

    @SerializedName("PointsToday")
    private int pointsToday;

    @SerializedName("PointsBalance")
    private int pointsBalance;

    public static final Creator<WsMemberGeneralInfo> CREATOR = new Creator<WsMemberGeneralInfo>() {
        @Override
        public WsMemberGeneralInfo createFromParcel(Parcel in) {
            return new WsMemberGeneralInfo(in);
        }

        @Override
        public WsMemberGeneralInfo[] newArray(int size) {
            return new WsMemberGeneralInfo[size];
        }
    };

    public WsMemberGeneralInfo() {

    }

    /**
     * All eleven fields are assigned. The strings are immutable and the rest are primitives, so
     * later setter calls on either object do not affect the other.
     */
    public WsMemberGeneralInfo copy() {
        WsMemberGeneralInfo clone = new WsMemberGeneralInfo();

        clone.carImage = carImage;
        clone.consecutiveDays = consecutiveDays;
        clone.joinDate = joinDate;
        clone.overallRank = overallRank;
        clone.rank30Days = rank30Days;
        clone.pointsBalance = pointsBalance;
        clone.pointsToday = pointsToday;
        clone.homeArea = homeArea;
        clone.totalPoints = totalPoints;
        clone.photoKey = photoKey;
        clone.memberId = memberId;

        return clone;
    }

    /**
     * Returns the value mapped from the CarImage key; setCar writes the same field.
     */
    public String getCar() {
        return carImage;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public String getHomeArea() {
        return homeArea;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getOverallRank() {
        return overallRank;
    }

    /**
     * Reads rank30Days, mapped from the Rank30Days key.
     */
    public int getOverallRank30Days() {
        return rank30Days;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public int getPointsToday() {
        return pointsToday;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setCar(String car) {
        this.carImage = car;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
     * out-of-int-range text, and the field then keeps its old value. For example, "12" stores 12,
     * while "12.0" or " 12" throws. The same holds for every int setter below.
     */
    public void setConsecutiveDays(String consecutiveDays) {
        this.consecutiveDays = Integer.parseInt(consecutiveDays);
    }

    public void setHomeArea(String homeArea) {
        this.homeArea = homeArea;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOverallRank(String overallRank) {
        this.overallRank = Integer.parseInt(overallRank);
    }


    public void setOverallRank30Days(String overallRank30Days) {
        this.rank30Days = Integer.parseInt(overallRank30Days);
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public void setPointsBalance(String pointsBalance) {
        this.pointsBalance = Integer.parseInt(pointsBalance);
    }

    public void setPointsToday(String pointsToday) {
        this.pointsToday = Integer.parseInt(pointsToday);
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = Integer.parseInt(totalPoints);
    }

    /**
     * homeArea is labelled "Site Name", and photoKey and memberId are left out. A null string
     * prints as "null", and a blank line separates the dates from the counters.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nSite Name: ");
        sb.append(homeArea);
        sb.append("\nJoin Date: ");
        sb.append(joinDate);
        sb.append("\n\nTotal Points: ");
        sb.append(totalPoints);
        sb.append("\nOverall Rank: ");
        sb.append(overallRank);
        sb.append("\nOverall Rank 30 Days: ");
        sb.append(rank30Days);
        sb.append("\nConsecutive Days: ");
        sb.append(consecutiveDays);
        sb.append("\nPoints Today: ");
        sb.append(pointsToday);
        sb.append("\nPointsBalance: ");
        sb.append(pointsBalance);
        sb.append("\nCar: ");
        sb.append(carImage);
        sb.append("\n");

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly, because ints and strings read out of
     * order would misread every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeArea);
        dest.writeString(joinDate);
        dest.writeInt(totalPoints);
        dest.writeString(photoKey);
        dest.writeString(memberId);
        dest.writeString(carImage);
        dest.writeInt(overallRank);
        dest.writeInt(rank30Days);
        dest.writeInt(consecutiveDays);
        dest.writeInt(pointsToday);
        dest.writeInt(pointsBalance);
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected WsMemberGeneralInfo(Parcel in) {
        homeArea = in.readString();
        joinDate = in.readString();
        totalPoints = in.readInt();
        photoKey = in.readString();
        memberId = in.readString();
        carImage = in.readString();
        overallRank = in.readInt();
        rank30Days = in.readInt();
        consecutiveDays = in.readInt();
        pointsToday = in.readInt();
        pointsBalance = in.readInt();
    }
}
