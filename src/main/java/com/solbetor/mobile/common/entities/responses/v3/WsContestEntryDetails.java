/*
 * Describes whether and how a user may enter a contest, as Gson maps it from JSON. It holds the
 * entry token nested as a WsContestEntry, text for the instructions and winners, logo URLs, a
 * station id and tracking-pixel URLs. Every field can be set after construction. writeToParcel and
 * the Parcel constructor move all nine fields in one shared order, so the object can be passed
 * between Android components.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsContestEntryDetails implements Parcelable
{
    @SerializedName("IsAllowedToEnterContest")
    private       boolean            isAllowedToEnterContest;
    /**
     * The JSON key "ContestEntryToken" holds an object with Token and CampaignId, which Gson maps
     * into a WsContestEntry.
     */
    @SerializedName("ContestEntryToken")
    private       WsContestEntry     entry;
    @SerializedName("EntryInstructions")
    private       String             entryInstructions;
    @SerializedName("PrizeWinners")
    private       String             prizeWinners;
    @SerializedName("LogoImageUrl")
    private       String             logoImageUrl;
    @SerializedName("StationId")
    private       int                stationId;
    @SerializedName("RelativeLogoImageUrl")
    private       String             relativeLogoImageUrl;
    /**
     * Filled from "ViewedTrackingPixelUrls". The constructor and setter store the list reference
     * they are given, and the getter returns it, so a caller's changes show up here.
     */
    @SerializedName("ViewedTrackingPixelUrls")
    private       List<String>       impressionTrackingUrls;
    @SerializedName("ClickedTrackingPixelUrl")
    private       String             clickedTrackingPixelUrl;

    /**
     * Stores every argument as passed, including the tracking URL list reference; none of them is
     * checked for null.
     */
    public WsContestEntryDetails(boolean isAllowedToEnterContest,
                                 WsContestEntry entry, String entryInstructions,
                                 String prizeWinners, String logoImageUrl,
                                 int stationId, String relativeLogoImageUrl,
                                 List<String> impressionTrackingUrls,
                                 String clickedTrackingPixelUrl)
    {
        this.isAllowedToEnterContest = isAllowedToEnterContest;
        this.entry = entry;
        this.entryInstructions = entryInstructions;
        this.prizeWinners = prizeWinners;
        this.logoImageUrl = logoImageUrl;
        this.stationId = stationId;
        this.relativeLogoImageUrl = relativeLogoImageUrl;
        this.impressionTrackingUrls = impressionTrackingUrls;
        this.clickedTrackingPixelUrl = clickedTrackingPixelUrl;
    }

    public String getClickedTrackingPixelUrl()
    {
        return clickedTrackingPixelUrl;
    }

    public WsContestEntry getEntry()
    {
        return entry;
    }

    public String getEntryInstructions()
    {
        return entryInstructions;
    }

    public List<String> getImpressionTrackingUrls()
    {
        return impressionTrackingUrls;
    }

    public String getLogoImageUrl()
    {
        return logoImageUrl;
    }

    public String getPrizeWinners()
    {
        return prizeWinners;
    }

    public String getRelativeLogoImageUrl()
    {
        return relativeLogoImageUrl;
    }

    public int getStationId()
    {
        return stationId;
    }

    public boolean isAllowedToEnterContest()
    {
        return isAllowedToEnterContest;
    }

    /**
     * Lets code override the eligibility flag after parsing; writeToParcel writes the current
     * value.
     */
    public void setAllowedToEnterContest(boolean allowedToEnterContest)
    {
        isAllowedToEnterContest = allowedToEnterContest;
    }

    public void setClickedTrackingPixelUrl(String clickedTrackingPixelUrl)
    {
        this.clickedTrackingPixelUrl = clickedTrackingPixelUrl;
    }

    public void setEntry(WsContestEntry entry)
    {
        this.entry = entry;
    }

    public void setEntryInstructions(String entryInstructions)
    {
        this.entryInstructions = entryInstructions;
    }

    public void setImpressionTrackingUrls(List<String> impressionTrackingUrls)
    {
        this.impressionTrackingUrls = impressionTrackingUrls;
    }

    public void setLogoImageUrl(String logoImageUrl)
    {
        this.logoImageUrl = logoImageUrl;
    }

    public void setPrizeWinners(String prizeWinners)
    {
        this.prizeWinners = prizeWinners;
    }

    public void setRelativeLogoImageUrl(String relativeLogoImageUrl)
    {
        this.relativeLogoImageUrl = relativeLogoImageUrl;
    }

    public void setStationId(int stationId)
    {
        this.stationId = stationId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the flag as one byte, then the entry through writeParcelable so its class is
     * recorded, then the strings, the station id and the URL list. This order is the contract with
     * the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte(this.isAllowedToEnterContest ? (byte)1 : (byte)0);
        dest.writeParcelable(this.entry, flags);
        dest.writeString(this.entryInstructions);
        dest.writeString(this.prizeWinners);
        dest.writeString(this.logoImageUrl);
        dest.writeInt(this.stationId);
        dest.writeString(this.relativeLogoImageUrl);
        dest.writeStringList(this.impressionTrackingUrls);
        dest.writeString(this.clickedTrackingPixelUrl);
    }

    /**
     * Mirrors writeToParcel field by field. A nonzero first byte means the user is allowed to
     * enter, and the entry is resolved with WsContestEntry's class loader.
     */
    protected WsContestEntryDetails(Parcel in)
    {
        this.isAllowedToEnterContest = in.readByte() != 0;
        this.entry = in.readParcelable(WsContestEntry.class.getClassLoader());
        this.entryInstructions = in.readString();
        this.prizeWinners = in.readString();
        this.logoImageUrl = in.readString();
        this.stationId = in.readInt();
        this.relativeLogoImageUrl = in.readString();
        // createStringArrayList builds a new list from the strings that writeStringList wrote, so
        // the rebuilt object does not share a list with the sender.
        this.impressionTrackingUrls = in.createStringArrayList();
        this.clickedTrackingPixelUrl = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild the object, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<WsContestEntryDetails> CREATOR = new Parcelable.Creator<WsContestEntryDetails>()
    {
        @Override
        public WsContestEntryDetails createFromParcel(Parcel source)
        {
            return new WsContestEntryDetails(source);
        }

        @Override
        public WsContestEntryDetails[] newArray(int size)
        {
            return new WsContestEntryDetails[size];
        }
    };
}
