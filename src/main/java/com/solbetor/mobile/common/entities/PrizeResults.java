/*
 * Pairs a member's prize info with a prize draw and derives how many price reports the member
 * still needs for the next draw entry. Both parts are parceled in a fixed order, member info
 * first.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeResults implements Parcelable {
    private PrizeMemberInfo memberInfo;
    private PrizeDraw prizeDraw;

    public PrizeResults() {
    }

    public PrizeDraw getPrizeDraw() {
        return prizeDraw;
    }

    public PrizeMemberInfo getPrizeMemberInfo() {
        return memberInfo;
    }

    /**
     * Requires memberInfo and prizeDraw to be set. Points past the last full entry are subtracted
     * from the entry cost, then divided by points per report and rounded up. With a balance of
     * 130, 100 per entry and 20 per report: 100 - 30 = 70, and ceil(70 / 20.0) = 4. A balance that
     * is an exact multiple, such as 200, leaves a full 100 points to earn and gives 5 reports.
     */
    public int getReportPricesTillNextEntry() {
        int currentPoints = memberInfo.getPointBalance();
        int pointsPerEntry = prizeDraw.getPointsPerEntry();
        int pointsPerReport = prizeDraw.getPointsPerReport();

        int pointsTillNextEntry = pointsPerEntry - (currentPoints % pointsPerEntry);
        int pricesToReport = (int) Math.ceil((float) pointsTillNextEntry / pointsPerReport);

        return pricesToReport;
    }

    public void setMemberInfo(PrizeMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setPrizeDraw(PrizeDraw prizeDraw) {
        this.prizeDraw = prizeDraw;
    }

    /*
        --Parcels Start Here--
     */


    protected PrizeResults(Parcel in) {
        this.memberInfo = in.readParcelable(PrizeMemberInfo.class.getClassLoader());
        this.prizeDraw = in.readParcelable(PrizeDraw.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.memberInfo, flags);
        dest.writeParcelable(this.prizeDraw, flags);
    }

    public static final Parcelable.Creator<PrizeResults> CREATOR = new Parcelable.Creator<PrizeResults>() {
        @Override
        public PrizeResults createFromParcel(Parcel source) {
            return new PrizeResults(source);
        }

        @Override
        public PrizeResults[] newArray(int size) {
            return new PrizeResults[size];
        }
    };
}
