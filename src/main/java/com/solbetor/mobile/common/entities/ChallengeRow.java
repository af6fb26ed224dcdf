/*
 * Wraps one WsChallenge as a challenge-type row in the challenges list. It tags the base row with
 * RowType.Challenge and carries the challenge through a Parcel after the base row's own data.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;

public class ChallengeRow extends BaseChallengesRow implements Parcelable {
    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<ChallengeRow> CREATOR = new Creator<ChallengeRow>() {
        @Override
        public ChallengeRow createFromParcel(Parcel source) {
            return new ChallengeRow(source);
        }

        @Override
        public ChallengeRow[] newArray(int size) {
            return new ChallengeRow[size];
        }
    };

    private WsChallenge challenge;

    /**
     * The row type is fixed here; callers only supply the challenge.
     */
    public ChallengeRow(WsChallenge challenge) {
        super(RowType.Challenge);
        this.challenge = challenge;
    }

    public WsChallenge getChallenge() {
        return challenge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base row data is written first and read first in the Parcel constructor; changing either
     * order breaks unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.challenge, flags);
    }

    protected ChallengeRow(Parcel in) {
        super(in);
        this.challenge = in.readParcelable(WsChallenge.class.getClassLoader());
    }
}
