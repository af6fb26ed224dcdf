/*
 * Holds a member's contest ticket and points counts, read from JSON through Gson and passed
 * between components as a Parcelable. All counts are plain ints with no range checks, so negative
 * or zero values pass through unchanged. The parcel order is member id, tickets purchased, points
 * balance, tickets available. It differs from the declaration order and must match between
 * writeToParcel and the Parcel constructor.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Contests implements Parcelable {

    public static final Parcelable.Creator<Contests> CREATOR = new Parcelable.Creator<Contests>() {
        @Override
        public Contests createFromParcel(Parcel source) {
            return new Contests(source);
        }

        @Override
        public Contests[] newArray(int size) {
            return new Contests[size];
        }
    };

    public Contests() {
    }

    @SerializedName("TicketsPurchased")
    private int ticketsPurchased;
    /**
     * Package-private, unlike the other fields, and null when "MemberId" is absent from the JSON.
     */
    @SerializedName("MemberId")
    String memberId;
    @SerializedName("PointsBalance")
    private int pointsBalance;
    @SerializedName("TicketsAvailable")
    private int ticketsAvailable;

    public String getMemberId() {
        return memberId;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public int getTicketsAvailable() {
        return ticketsAvailable;
    }

    public int getTicketsPurchased() {
        return ticketsPurchased;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public void setTicketsAvailable(int ticketsAvailable) {
        this.ticketsAvailable = ticketsAvailable;
    }

    public void setTicketsPurchased(int ticketsPurchased) {
        this.ticketsPurchased = ticketsPurchased;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeInt(this.ticketsPurchased);
        dest.writeInt(this.pointsBalance);
        dest.writeInt(this.ticketsAvailable);
    }

    /**
     * Reads the three ints back in write order; swapping two reads would mix up the counts without
     * any error.
     */
    protected Contests(Parcel in) {
        this.memberId = in.readString();
        this.ticketsPurchased = in.readInt();
        this.pointsBalance = in.readInt();
        this.ticketsAvailable = in.readInt();
    }
}
