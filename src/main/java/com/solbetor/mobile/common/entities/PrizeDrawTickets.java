/*
 * Holds a pair of ticket counts, available and purchased, as a mutable bean that can be passed
 * between Android components as a Parcelable. The Parcel constructor reads the two ints in the
 * same order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDrawTickets implements Parcelable {
    private int available;
    private int purchased;

    public PrizeDrawTickets() {
    }

    public int getAvailable() {
        return available;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    /*
        --Parcels Start Here--
     */

    protected PrizeDrawTickets(Parcel in) {
        // The read order must match writeToParcel, available first and then purchased; swapping
        // either side would silently exchange the two counts.
        available = in.readInt();
        purchased = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.available);
        dest.writeInt(this.purchased);
    }

    public static final Creator<PrizeDrawTickets> CREATOR = new Creator<PrizeDrawTickets>() {
        @Override
        public PrizeDrawTickets createFromParcel(Parcel source) {
            return new PrizeDrawTickets(source);
        }

        @Override
        public PrizeDrawTickets[] newArray(int size) {
            return new PrizeDrawTickets[size];
        }
    };
}
