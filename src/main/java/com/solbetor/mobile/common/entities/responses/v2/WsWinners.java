/*
 * Carries a list of winner messages, which can be passed through a Parcel. A leading flag byte
 * keeps a null list separate from an empty one across the round trip.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.WinnersMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WsWinners implements Parcelable {

    public List<WinnersMessage> winners;

    /**
     * Returns an empty list instead of null, so callers can iterate without a null check.
     */
    public List<WinnersMessage> getWinners() {
        if(this.winners == null)
            return Collections.emptyList();
        return this.winners;
    }

    protected WsWinners(Parcel in) {
        // A flag byte of 0x01 means a list follows, and 0x00 means the list was null. The reader
        // must match the byte writeToParcel emits.
        if (in.readByte() == 0x01) {
            winners = new ArrayList<>();
            in.readList(winners, WinnersMessage.class.getClassLoader());
        } else {
            winners = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (winners == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(winners);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<WsWinners> CREATOR = new Creator<WsWinners>() {
        @Override
        public WsWinners createFromParcel(Parcel in) {
            return new WsWinners(in);
        }

        @Override
        public WsWinners[] newArray(int size) {
            return new WsWinners[size];
        }
    };
}
