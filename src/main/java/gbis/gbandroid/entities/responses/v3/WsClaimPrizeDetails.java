/*
 * Bundles what a prize claim needs: the claim token (JSON key ClaimPrizeToken, stored as a contest
 * entry), the member's address information and the instant-win contest. Gson fills it from JSON.
 * Parceling writes the three nested objects with writeValue and reads them back in the same order
 * through readFromParcel.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsClaimPrizeDetails implements Parcelable {
    @SerializedName("InstantWinContest")
    private WsInstantWinContest instantWinContest;
    @SerializedName("MemberInformation")
    private WsMemberAddressInfo memberInformation;
    @SerializedName("ClaimPrizeToken")
    private WsContestEntry entry;

    public WsContestEntry getEntry() {
        return entry;
    }

    public WsMemberAddressInfo getMemberInformation() {
        return memberInformation;
    }

    public WsInstantWinContest getInstantWinContest() {
        return instantWinContest;
    }

    /**
     * Delegates to readFromParcel so the reading order lives in one place, next to writeToParcel.
     */
    protected WsClaimPrizeDetails(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror writeToParcel: entry, memberInformation, instantWinContest. readValue
     * takes each class's loader to find the nested Parcelable's creator, and it yields null where
     * null was written.
     */
    protected void readFromParcel(Parcel in) {
        entry = (WsContestEntry) in.readValue(WsContestEntry.class.getClassLoader());
        memberInformation = (WsMemberAddressInfo) in.readValue(WsMemberAddressInfo.class.getClassLoader());
        instantWinContest = (WsInstantWinContest) in.readValue(WsInstantWinContest.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(entry);
        dest.writeValue(memberInformation);
        dest.writeValue(instantWinContest);
    }


    public static final Creator<WsClaimPrizeDetails> CREATOR = new Creator<WsClaimPrizeDetails>() {
        @Override
        public WsClaimPrizeDetails createFromParcel(Parcel in) {
            return new WsClaimPrizeDetails(in);
        }

        @Override
        public WsClaimPrizeDetails[] newArray(int size) {
            return new WsClaimPrizeDetails[size];
        }
    };


}
