/*
 * Carries the details of one prize draw through a Parcel: ten strings and three ints. Only the
 * points per entry and the end date have getters. The protected Parcel constructor, called through
 * CREATOR, reads strings and ints interleaved in exactly the order writeToParcel writes them.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDraw implements Parcelable {

    private String description;
    /**
     * The dates are kept as the text received, not parsed into a date type.
     */
    private String endDate;
    private String explanation;
    private int numOfWinners;
    private String pointsDescription;
    private String prizeText;
    private String prizeValue;
    private String startDate;
    private String title;
    private String ticketsText;
    private int pointsPerReport;
    private int pointsPerEntry;

    public int getPointsPerEntry() {
        return pointsPerEntry;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The mix of readString and readInt calls must line up with writeToParcel. Reading an int
     * where a string was written would misalign every field after it.
     */
    protected PrizeDraw(Parcel in) {
        description = in.readString();
        endDate = in.readString();
        explanation = in.readString();
        numOfWinners = in.readInt();
        pointsDescription = in.readString();
        prizeText = in.readString();
        prizeValue = in.readString();
        startDate = in.readString();
        title = in.readString();
        ticketsText = in.readString();
        pointsPerReport = in.readInt();
        pointsPerEntry = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(endDate);
        dest.writeString(explanation);
        dest.writeInt(numOfWinners);
        dest.writeString(pointsDescription);
        dest.writeString(prizeText);
        dest.writeString(prizeValue);
        dest.writeString(startDate);
        dest.writeString(title);
        dest.writeString(ticketsText);
        dest.writeInt(pointsPerReport);
        dest.writeInt(pointsPerEntry);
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
}
