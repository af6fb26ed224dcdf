/*
 * Carries one winner entry and moves it between Android components as a Parcelable. The entry
 * holds the winning member's general info, the prize text and image links, and start and end
 * dates. The car, city and member id getters read through the nested member info and fall back to
 * an empty string when it is absent. writeToParcel and the Parcel constructor handle the six
 * fields in one fixed order, which is what lets CREATOR rebuild the same values.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;

public class WinnersMessage implements Comparable<WinnersMessage>, Parcelable {
    private WsMemberGeneralInfo memberInfo;
    private String prize;
    /**
     * Starts as an empty string and has no setter here, so it changes only when restored from a
     * Parcel.
     */
    private String prizeImgUrl = "";
    private String endDate;
    private String startDate;
    private String imgUrl;

    public WinnersMessage() {

    }

    /**
     * Yields an empty string when no member info has been set, and otherwise whatever the member
     * info holds.
     */
    public String getCar() {
        return memberInfo != null ? memberInfo.getCar() : "";
    }

    public String getCityTitle() {
        return memberInfo != null ? memberInfo.getHomeArea() : "";
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the same object as getMemberInfo.
     */
    public WsMemberGeneralInfo getMember() {
        return memberInfo;
    }

    public String getMemberId() {
        return memberInfo != null ? memberInfo.getMemberId() : "";
    }

    public WsMemberGeneralInfo getMemberInfo() {
        return memberInfo;
    }

    public String getPrize() {
        return prize;
    }

    public String getPrizeUrl() {
        return prizeImgUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMemberInfo(WsMemberGeneralInfo member) {
        this.memberInfo = member;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    @Override
    public String toString() {
        return "Member: " + memberInfo + "\n"
                + "End Date: " + endDate + "\n"
                + "Prize: " + prize + "\n"
                + "Image URL: " + imgUrl + "\n"
                + "Prize Image URL: " + prizeImgUrl + "\n";
    }

    /**
     * Every pair compares equal, so a stable sort leaves winner messages in their existing order.
     */
    @Override
    public int compareTo(WinnersMessage objectToCompare) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor field for field, or values
        // land in the wrong fields when unparceled.
        dest.writeParcelable(this.memberInfo, flags);
        dest.writeString(this.prize);
        dest.writeString(this.prizeImgUrl);
        dest.writeString(this.endDate);
        dest.writeString(this.startDate);
        dest.writeString(this.imgUrl);
    }

    protected WinnersMessage(Parcel in) {
        // Passes WsMemberGeneralInfo's class loader so the nested Parcelable class can be resolved
        // when unparceling.
        this.memberInfo = in.readParcelable(WsMemberGeneralInfo.class.getClassLoader());
        this.prize = in.readString();
        this.prizeImgUrl = in.readString();
        this.endDate = in.readString();
        this.startDate = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<WinnersMessage> CREATOR = new Parcelable.Creator<WinnersMessage>() {
        @Override
        public WinnersMessage createFromParcel(Parcel source) {
            return new WinnersMessage(source);
        }

        @Override
        public WinnersMessage[] newArray(int size) {
            return new WinnersMessage[size];
        }
    };
}
