/*
 * Holds prize draw point counts (awarded, balance and total) plus a balance text, and passes all
 * four between components as a Parcel.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDrawPoints implements Parcelable {
    /**
     * These defaults give a fresh instance zero counts and an empty, non-null text.
     */
    private int awarded = 0;
    private int balance = 0;
    private int total = 0;
    private String pointBalanceText = "";

    public PrizeDrawPoints() {
    }

    public int getBalance() {
        return balance;
    }

    public int getTotal() {
        return total;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields go into the Parcel in declaration order, including awarded and the text,
        // which have no getters, so they survive the round trip.
        dest.writeInt(this.awarded);
        dest.writeInt(this.balance);
        dest.writeInt(this.total);
        dest.writeString(this.pointBalanceText);
    }

    protected PrizeDrawPoints(Parcel in) {
        this.awarded = in.readInt();
        this.balance = in.readInt();
        this.total = in.readInt();
        this.pointBalanceText = in.readString();
    }

    public static final Parcelable.Creator<PrizeDrawPoints> CREATOR = new Parcelable.Creator<PrizeDrawPoints>() {
        @Override
        public PrizeDrawPoints createFromParcel(Parcel source) {
            return new PrizeDrawPoints(source);
        }

        @Override
        public PrizeDrawPoints[] newArray(int size) {
            return new PrizeDrawPoints[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
