/*
 * Models an instant-win contest parsed from JSON, with its sponsor, prize, brand, station ids and
 * nested entry details, and makes it Parcelable. receivedDate has no JSON key annotation and is
 * stamped by callers through setReceivedDate. writeToParcel and the Parcel constructor handle the
 * same fields in the same order: the ints and strings, then the station list, the nested
 * parcelable, prizeAmount and finally receivedDate. A field added to one must go in at the same
 * position in the other.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsInstantWinContest implements Parcelable {
    @SerializedName("CampaignId")
    private int campaignId;

    @SerializedName("ViewedTrackingPixelUrl")
    private String viewedTrackingPixelUrl;

    @SerializedName("ClickedTrackingPixelUrl")
    private String clickedTrackingPixelUrl;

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
     * Holds whatever long the caller passes to setReceivedDate, and travels through parcels as the
     * last value, written with writeLong.
     */
    private long receivedDate;

    public int getCampaignId() {
        return campaignId;
    }

    public String getCampaignSponsorName() {
        return campaignSponsorName;
    }

    public String getPrize() {
        return prize;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getReportingPricesMessage() {
        return reportingPricesMessage;
    }

    public List<Integer> getStationIds() {
        return stationIds;
    }

    public WsContestEntryDetails getContestEntryDetails() {
        return contestEntryDetails;
    }

    public long getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(long receivedDate) {
        this.receivedDate = receivedDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.campaignId);
        dest.writeString(this.campaignSponsorName);
        dest.writeString(this.prize);
        dest.writeInt(this.brandId);
        dest.writeString(this.reportingPricesMessage);
        dest.writeList(this.stationIds);
        // writeParcelable records the object's class with it, so a null contestEntryDetails is
        // kept. It is read back with the WsContestEntryDetails class loader.
        dest.writeParcelable(this.contestEntryDetails, flags);
        dest.writeInt(this.prizeAmount);
        dest.writeLong(this.receivedDate);
    }

    public static final Parcelable.Creator<WsInstantWinContest> CREATOR = new Parcelable.Creator<WsInstantWinContest>() {
        @Override
        public WsInstantWinContest createFromParcel(Parcel source) {
            return new WsInstantWinContest(source);
        }

        @Override
        public WsInstantWinContest[] newArray(int size) {
            return new WsInstantWinContest[size];
        }
    };

    protected WsInstantWinContest(Parcel in) {
        this.campaignId = in.readInt();
        this.campaignSponsorName = in.readString();
        this.prize = in.readString();
        this.brandId = in.readInt();
        this.reportingPricesMessage = in.readString();
        // A fresh list is made first because readList fills an existing list rather than returning
        // one. The rebuilt object therefore never has a null stationIds, though the list may be
        // empty.
        this.stationIds = new ArrayList<>();
        //noinspection unchecked
        in.readList( this.stationIds, Integer.class.getClassLoader() );
        // Must come after the station list and before prizeAmount, since that is the position
        // writeToParcel used.
        this.contestEntryDetails = in.readParcelable(WsContestEntryDetails.class.getClassLoader());
        this.prizeAmount = in.readInt();
        this.receivedDate = in.readLong();
    }
}
