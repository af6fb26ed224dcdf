/*
 * Describes one instant-win contest campaign taken from a JSON response: sponsor, prize text and
 * amount, brand, a message for reporting prices, station ids and entry details. It also keeps a
 * local receivedDate that has no JSON key. The full constructor stamps receivedDate with the
 * current time, and setters can replace any field afterwards. Parceling writes the ints and
 * strings, the station id list, the nested entry details and then the time stamp, and the Parcel
 * constructor reads them back in that same order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WsInstantWinContest implements Parcelable {
    @SerializedName("CampaignId")
    private int campaignId;

    @SerializedName("CampaignSponsorName")
    private String campaignSponsorName;

    @SerializedName("Prize")
    private String prize;

    @SerializedName("BrandId")
    private int brandId;

    @SerializedName("ReportingPricesMessage")
    private String reportingPricesMessage;

    @SerializedName("StationIds")
    private List<Integer> stationIds;

    @SerializedName("ContestEntryDetails")
    private WsContestEntryDetails contestEntryDetails;

    @SerializedName("PrizeAmount")
    private int prizeAmount;

    /**
     * Milliseconds since the epoch. It is set when the full constructor runs, replaced by
     * setReceivedDate, and carried through parceling.
     */
    private long receivedDate;

    public WsInstantWinContest(int campaignId, String campaignSponsorName, String prize, int brandId, String reportingPricesMessage, List<Integer> stationIds, WsContestEntryDetails contestEntryDetails, int prizeAmount) {
        this.campaignId = campaignId;
        this.campaignSponsorName = campaignSponsorName;
        this.prize = prize;
        this.brandId = brandId;
        this.reportingPricesMessage = reportingPricesMessage;
        this.stationIds = stationIds;
        this.contestEntryDetails = contestEntryDetails;
        this.prizeAmount = prizeAmount;
        // Calendar.getInstance() uses the default time zone, but getTimeInMillis is the same epoch
        // count in any zone.
        receivedDate = Calendar.getInstance().getTimeInMillis();
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public String getCampaignSponsorName() {
        return campaignSponsorName;
    }

    public WsContestEntryDetails getContestEntryDetails() {
        return contestEntryDetails;
    }

    public String getPrize() {
        return prize;
    }

    public int getPrizeAmount() {
        return prizeAmount;
    }

    public long getReceivedDate() {
        return receivedDate;
    }

    public String getReportingPricesMessage() {
        return reportingPricesMessage;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this contest.
     */
    public List<Integer> getStationIds() {
        return stationIds;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignSponsorName(String campaignSponsorName) {
        this.campaignSponsorName = campaignSponsorName;
    }

    public void setContestEntryDetails(WsContestEntryDetails contestEntryDetails) {
        this.contestEntryDetails = contestEntryDetails;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setPrizeAmount(int prizeAmount) {
        this.prizeAmount = prizeAmount;
    }

    public void setReceivedDate(long receivedDate) {
        this.receivedDate = receivedDate;
    }

    public void setReportingPricesMessage(String reportingPricesMessage) {
        this.reportingPricesMessage = reportingPricesMessage;
    }

    public void setStationIds(List<Integer> stationIds) {
        this.stationIds = stationIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.campaignId);
        dest.writeString(this.campaignSponsorName);
        dest.writeString(this.prize);
        dest.writeInt(this.brandId);
        dest.writeString(this.reportingPricesMessage);
        dest.writeList(this.stationIds);
        // writeParcelable also records the class, so readParcelable can rebuild it with the given
        // class loader; a null value round-trips as null.
        dest.writeParcelable(this.contestEntryDetails, flags);
        dest.writeInt(this.prizeAmount);
        dest.writeLong(this.receivedDate);
    }

    protected WsInstantWinContest(Parcel in) {
        this.campaignId = in.readInt();
        this.campaignSponsorName = in.readString();
        this.prize = in.readString();
        this.brandId = in.readInt();
        this.reportingPricesMessage = in.readString();
        // readList appends, so a fresh list is created; the boxed Integers are read back with
        // Integer's class loader.
        this.stationIds = new ArrayList<Integer>();
        in.readList(this.stationIds, Integer.class.getClassLoader());
        this.contestEntryDetails = in.readParcelable(WsContestEntryDetails.class.getClassLoader());
        this.prizeAmount = in.readInt();
        this.receivedDate = in.readLong();
    }

    public static final Creator<WsInstantWinContest> CREATOR = new Creator<WsInstantWinContest>() {
        @Override
        public WsInstantWinContest createFromParcel(Parcel source) {
            return new WsInstantWinContest(source);
        }

        @Override
        public WsInstantWinContest[] newArray(int size) {
            return new WsInstantWinContest[size];
        }
    };
}
