/*
 * Carries the count of new coupons reported by the web service, parcelled as a single int.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsCouponConfig implements Parcelable {

    /**
     * The "TotalNewCoupons" value in the JSON response.
     */
    @SerializedName("TotalNewCoupons")
    private int totalNewCoupons;

    /**
     * Returns the total number of new coupons.
     * @return The total number.
     */
    public int getTotalNewCoupons() {
        return totalNewCoupons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalNewCoupons);
    }

    /**
     * Public no-argument constructor; the count stays at 0 unless the object is filled from JSON
     * or a Parcel.
     */
    public WsCouponConfig() {
    }

    protected WsCouponConfig(Parcel in) {
        // Reads back the one int that writeToParcel writes; a count missing from the JSON stays 0,
        // which looks the same as a real 0.
        this.totalNewCoupons = in.readInt();
    }

    public static final Parcelable.Creator<WsCouponConfig> CREATOR = new Parcelable.Creator<WsCouponConfig>() {
        @Override
        public WsCouponConfig createFromParcel(Parcel source) {
            return new WsCouponConfig(source);
        }

        @Override
        public WsCouponConfig[] newArray(int size) {
            return new WsCouponConfig[size];
        }
    };
}
