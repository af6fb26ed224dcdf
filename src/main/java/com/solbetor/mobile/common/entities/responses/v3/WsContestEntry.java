/*
 * Pairs a campaign id with a token and carries them across Android components as a Parcelable. The
 * values come either from JSON keys through Gson or from the constructor. They are fixed after
 * construction, since the class has only getters.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsContestEntry implements Parcelable
{
    @SerializedName("Token")
    private String token;
    @SerializedName("CampaignId")
    private int    campaignId;

    /**
     * Takes the campaign id first, the reverse of the token-then-id order used in the parcel.
     */
    public WsContestEntry(int campaignId, String token)
    {
        this.token = token;
        this.campaignId = campaignId;
    }

    public int getCampaignId()
    {
        return campaignId;
    }


    public String getToken()
    {
        return token;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.token);
        dest.writeInt(this.campaignId);
    }

    /**
     * Must read the token and then campaignId, the order in which writeToParcel writes them.
     */
    protected WsContestEntry(Parcel in)
    {
        this.token = in.readString();
        this.campaignId = in.readInt();
    }

    public static final Creator<WsContestEntry> CREATOR = new Creator<WsContestEntry>()
    {
        @Override
        public WsContestEntry createFromParcel(Parcel source)
        {
            return new WsContestEntry(source);
        }

        @Override
        public WsContestEntry[] newArray(int size)
        {
            return new WsContestEntry[size];
        }
    };
}
