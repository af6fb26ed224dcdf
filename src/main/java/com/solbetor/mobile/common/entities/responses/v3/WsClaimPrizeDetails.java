/*
 * Bundles three nested objects, a WsContestEntry, a WsMemberAddressInfo and a WsInstantWinContest,
 * filled by Gson and carried as a Parcelable. All three are parcelled with writeParcelable and
 * read back with readParcelable in the same order. Each read uses its declared type's class loader
 * to locate the CREATOR. There are no setters, so values come from the constructor, Gson or the
 * parcel.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsClaimPrizeDetails implements Parcelable {
    /**
     * The field named entry is bound to the ClaimPrizeToken key, so the JSON name and the Java
     * name differ.
     */
    @SerializedName("ClaimPrizeToken")
    private WsContestEntry entry;
    @SerializedName("MemberInformation")
    private WsMemberAddressInfo memberInformation;
    @SerializedName("InstantWinContest")
    private WsInstantWinContest instantWinContest;

    public WsClaimPrizeDetails(WsContestEntry entry, WsMemberAddressInfo memberInformation,
                               WsInstantWinContest instantWinContest) {
        this.entry = entry;
        this.memberInformation = memberInformation;
        this.instantWinContest = instantWinContest;
    }

    public WsContestEntry getEntry() {
        return entry;
    }

    public WsInstantWinContest getInstantWinContest() {
        return instantWinContest;
    }

    public WsMemberAddressInfo getMemberInformation() {
        return memberInformation;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order entry, memberInformation, instantWinContest must match the Parcel constructor;
        // a null field is written as a null marker and read back as null.
        dest.writeParcelable(this.entry, flags);
        dest.writeParcelable(this.memberInformation, flags);
        dest.writeParcelable(this.instantWinContest, flags);
    }

    // Parcelable
    protected WsClaimPrizeDetails(Parcel in) {
        this.entry = in.readParcelable(WsContestEntry.class.getClassLoader());
        this.memberInformation = in.readParcelable(WsMemberAddressInfo.class.getClassLoader());
        this.instantWinContest = in.readParcelable(WsInstantWinContest.class.getClassLoader());
    }

    // Parcelable
    public static final Parcelable.Creator<WsClaimPrizeDetails> CREATOR = new Parcelable.Creator<WsClaimPrizeDetails>() {
        @Override
        public WsClaimPrizeDetails createFromParcel(Parcel source) {
            return new WsClaimPrizeDetails(source);
        }

        @Override
        public WsClaimPrizeDetails[] newArray(int size) {
            return new WsClaimPrizeDetails[size];
        }
    };
}
