/*
 * Holds a coupon from the web service: its texts, image, redemption counts and limit, timer,
 * distance to the nearest associated store and the ids of the stations it applies to. The object
 * moves between components as a Parcelable, and writeToParcel and the Parcel constructor handle
 * the fields in one fixed order. endDateTime is a Date kept beside the endDate string, and it is
 * carried in the Parcel as milliseconds.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WsCoupon implements Parcelable
{
    /** The distance to the closest store that is associated to this coupon. */
    @SerializedName("ClosestStoreDistance")
    private double closestStoreDistance;

    /** The current number redemptions for the member. */
    @SerializedName("CurrentRedemptions")
    private int currentRedemptions;

    @SerializedName("Description")
    private String description;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("Id")
    private int id;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("TermsAndConditions")
    private String termsAndConditions;

    @SerializedName("Title")
    private String title;

    /** The maximum number of times the member can redeem the coupon. */
    @SerializedName("RedemptionLimit")
    private int redemptionLimit;

    /** The redemption timer of the coupon. */
    @SerializedName("RedemptionTimer")
    private int redemptionTimer;

    /** The list of station identifiers associated to a coupon. */
    @SerializedName("SmIds")
    private List<Integer> smIds;

    private Date endDateTime;

    protected WsCoupon(Parcel in) {
        this.closestStoreDistance = in.readDouble();
        this.currentRedemptions = in.readInt();
        this.description = in.readString();
        this.endDate = in.readString();
        this.id = in.readInt();
        this.imageUrl = in.readString();
        this.termsAndConditions = in.readString();
        this.title = in.readString();
        this.redemptionLimit = in.readInt();
        this.redemptionTimer = in.readInt();
        // The list is created before readList fills it, so smIds is never null after unparcelling.
        this.smIds = new ArrayList<>();
        in.readList(this.smIds, Integer.class.getClassLoader());
        // -1 marks a missing end date
        long tmpEndDateTime = in.readLong();
        this.endDateTime = tmpEndDateTime == -1 ? null : new Date(tmpEndDateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering, adding or removing a write here needs the same change in the constructor, or
        // every later field reads the wrong bytes.
        dest.writeDouble(this.closestStoreDistance);
        dest.writeInt(this.currentRedemptions);
        dest.writeString(this.description);
        dest.writeString(this.endDate);
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.termsAndConditions);
        dest.writeString(this.title);
        dest.writeInt(this.redemptionLimit);
        dest.writeInt(this.redemptionTimer);
        dest.writeList(this.smIds);
        // A Parcel long cannot hold null, so a missing date is written as the -1 that the
        // constructor checks for; otherwise the value is milliseconds since the epoch, as
        // Date.getTime returns.
        dest.writeLong(this.endDateTime != null ? this.endDateTime.getTime() : -1);
    }

    public static final Parcelable.Creator<WsCoupon> CREATOR = new Parcelable.Creator<WsCoupon>() {
        @Override
        public WsCoupon createFromParcel(Parcel source) {
            return new WsCoupon(source);
        }

        @Override
        public WsCoupon[] newArray(int size) {
            return new WsCoupon[size];
        }
    };
}
