/*
 * Holds a prize draw's texts, its dates as strings, winner count, points per entry and per report,
 * prize value, sponsor and id, and passes them between components as a Parcel. Only the end date
 * and points per entry have setters. Every other field here is filled only by the Parcel
 * constructor.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDraw implements Parcelable {
    private String description;
    private String endDate;
    private String explanation;
    private int numOfWinners;
    private String pointsDescription;
    private int pointsPerEntry;
    private int pointsPerReport;
    private String prizeText;
    private String prizeValue;
    private String startDate;
    private String title;
    private String ticketsText;
    private Sponsor sponsor;
    private int prizeDrawId;

    /**
     * The empty constructor leaves strings and the sponsor null and the numbers at zero until they
     * are filled.
     */
    public PrizeDraw() {
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getNumOfWinners() {
        return numOfWinners;
    }

    public String getPointsDescription() {
        return pointsDescription;
    }

    public int getPointsPerEntry() {
        return pointsPerEntry;
    }

    public int getPointsPerReport() {
        return pointsPerReport;
    }

    // Same value as getPrizeValue()
    public String getPrizeAmount() {
        return prizeValue;
    }

    public int getPrizeDrawId() {
        return prizeDrawId;
    }

    public String getPrizeText() {
        return prizeText;
    }

    public String getPrizeValue() {
        return prizeValue;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTicketsText() {
        return ticketsText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The end date stays a plain string, and no format is checked.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Replaces the stored points per entry without any range check.
     */
    public void setPointsPerEntry(int pointsPerEntry) {
        this.pointsPerEntry = pointsPerEntry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of these fourteen values is the Parcel layout. Strings and ints are
        // mixed, so a shift would read an int where a string was written and corrupt every later
        // field.
        dest.writeString(this.description);
        dest.writeString(this.endDate);
        dest.writeString(this.explanation);
        dest.writeInt(this.numOfWinners);
        dest.writeString(this.pointsDescription);
        dest.writeInt(this.pointsPerEntry);
        dest.writeInt(this.pointsPerReport);
        dest.writeString(this.prizeText);
        dest.writeString(this.prizeValue);
        dest.writeString(this.startDate);
        dest.writeString(this.title);
        dest.writeString(this.ticketsText);
        // The sponsor is nested as its own Parcelable; readParcelable in the constructor needs
        // Sponsor's class loader to find its CREATOR.
        dest.writeParcelable(this.sponsor, flags);
        // The id comes last on both sides, after the sponsor.
        dest.writeInt(this.prizeDrawId);
    }

    protected PrizeDraw(Parcel in) {
        // Reads in exactly the order of writeToParcel, so keep both lists aligned when adding a
        // field.
        this.description = in.readString();
        this.endDate = in.readString();
        this.explanation = in.readString();
        this.numOfWinners = in.readInt();
        this.pointsDescription = in.readString();
        this.pointsPerEntry = in.readInt();
        this.pointsPerReport = in.readInt();
        this.prizeText = in.readString();
        this.prizeValue = in.readString();
        this.startDate = in.readString();
        this.title = in.readString();
        this.ticketsText = in.readString();
        this.sponsor = in.readParcelable(Sponsor.class.getClassLoader());
        this.prizeDrawId = in.readInt();
    }

    public static final Parcelable.Creator<PrizeDraw> CREATOR = new Parcelable.Creator<PrizeDraw>() {
        @Override
        public PrizeDraw createFromParcel(Parcel source) {
            return new PrizeDraw(source);
        }

        @Override
        public PrizeDraw[] newArray(int size) {
            return new PrizeDraw[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
