package gbis.gbandroid.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**Response that holds information about the member's current standing in the contest.*/
public class Contests implements Parcelable {

    /**The member's id.*/
    @SerializedName("MemberId")
    String memberId;

    /**The total tickets the member has purchased.*/
    @SerializedName("TicketsPurchased")
    private int ticketsPurchased;

    /**The member's points balance.*/
    @SerializedName("PointsBalance")
    private int pointsBalance;

    /**The amount of tickets the member has available.*/
    @SerializedName("TicketsAvailable")
    private int ticketsAvailable;

    /**
     * Only the available ticket count has a getter. The other fields are still written so they
     * survive parcelling.
     */
    public int getTicketsAvailable() {
        return ticketsAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four fields in fixed order. The constructor reads memberId first, then the three counts
        // in the same order.
        dest.writeString(this.memberId);
        dest.writeInt(this.ticketsPurchased);
        dest.writeInt(this.pointsBalance);
        dest.writeInt(this.ticketsAvailable);
    }

    public Contests() {
    }

    protected Contests(Parcel in) {
        this.memberId = in.readString();
        this.ticketsPurchased = in.readInt();
        this.pointsBalance = in.readInt();
        this.ticketsAvailable = in.readInt();
    }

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
}
