/*
 * Pairs a contest campaign id with an entry token. Gson fills it from the CampaignId and Token
 * keys, the public constructor builds one directly, and it is parcelable.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsContestEntry implements Parcelable {
    @SerializedName("Token")
    private String token;
    @SerializedName("CampaignId")
    private int campaignId;

    /**
     * Takes the campaign id first and the token second, the reverse of the field order.
     */
    public WsContestEntry(int campaignId, String token) {
        this.token = token;
        this.campaignId = campaignId;
    }

    public String getToken() {
        return this.token;
    }

    public int getCampaignId() {
        return this.campaignId;
    }

    /**
     * Reads token then campaignId, matching writeToParcel; swapping either side would misread the
     * int as string data.
     */
    protected WsContestEntry(Parcel in) {
        this.token = in.readString();
        this.campaignId = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeInt(this.campaignId);
    }

    public static final Creator<WsContestEntry> CREATOR = new Creator<WsContestEntry>() {
        public WsContestEntry createFromParcel(Parcel source) {
            return new WsContestEntry(source);
        }

        public WsContestEntry[] newArray(int size) {
            return new WsContestEntry[size];
        }
    };
}
