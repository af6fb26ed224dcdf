/*
 * Describes a station's contest entry: whether the member may enter, the entry token,
 * instructions, prize winners text, logo URLs, the station id and tracking pixel URLs, all mapped
 * by Gson from JSON keys. The parcel form carries the permission flag, entry, instructions, prize
 * winners, logo URL and station id. writeToParcel and the parcel constructor must keep that order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsContestEntryDetails implements Parcelable {
    @SerializedName("ContestEntryToken")
    private WsContestEntry entry;
    @SerializedName("EntryInstructions")
    private String entryInstructions;
    @SerializedName("IsAllowedToEnterContest")
    private boolean isAllowedToEnterContest;
    @SerializedName("LogoImageUrl")
    private String logoImageUrl;
    @SerializedName("PrizeWinners")
    private String prizeWinners;
    @SerializedName("RelativeLogoImageUrl")
    private String relativeLogoImageUrl;
    @SerializedName("StationId")
    private int stationId;
    @SerializedName("ViewedTrackingPixelUrl")
    private String viewedTrackingPixelUrl;
    @SerializedName("ClickedTrackingPixelUrl")
    private String clickedTrackingPixelUrl;

    public String getViewedTrackingPixelUrl() {
        return viewedTrackingPixelUrl;
    }

    /**
     * Replaces the viewed tracking pixel URL. The other fields change only through Gson or the
     * parcel constructor.
     */
    public void setViewedTrackingPixelUrl(String viewedTrackingPixelUrl) {
        this.viewedTrackingPixelUrl = viewedTrackingPixelUrl;
    }

    public String getClickedTrackingPixelUrl() {
        return clickedTrackingPixelUrl;
    }

    public boolean isAllowedToEnterContest() {
        return this.isAllowedToEnterContest;
    }

    public WsContestEntry getEntry() {
        return this.entry;
    }

    public String getEntryInstructions() {
        return this.entryInstructions;
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl;
    }

    public int getStationId() {
        return this.stationId;
    }

    /**
     * The boolean comes first as one byte, nonzero meaning true. The nested entry is read with
     * readValue and the WsContestEntry loader so that it matches writeValue in writeToParcel.
     */
    protected WsContestEntryDetails(Parcel in) {
        this.isAllowedToEnterContest = in.readByte() != 0;
        this.entry = (WsContestEntry) in.readValue(WsContestEntry.class.getClassLoader());
        this.entryInstructions = in.readString();
        this.prizeWinners = in.readString();
        this.logoImageUrl = in.readString();
        this.stationId = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false as a single byte, ahead of the nested entry.
        dest.writeByte(this.isAllowedToEnterContest ? (byte) 1 : 0);
        dest.writeValue(this.entry);
        dest.writeString(this.entryInstructions);
        dest.writeString(this.prizeWinners);
        dest.writeString(this.logoImageUrl);
        dest.writeInt(this.stationId);
    }

    public static final Creator<WsContestEntryDetails> CREATOR = new Creator<WsContestEntryDetails>() {
        public WsContestEntryDetails createFromParcel(Parcel source) {
            return new WsContestEntryDetails(source);
        }

        public WsContestEntryDetails[] newArray(int size) {
            return new WsContestEntryDetails[size];
        }
    };
}
