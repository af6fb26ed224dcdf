/*
 * Links a coupon to one store, with the store name, the station id and the URL of the barcode
 * image for that store. Fields are parcelled in the order barcode URL, coupon id, station id and
 * store name, and the Parcel constructor must read them in that order.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsCouponStore implements Parcelable {

    @SerializedName("BarcodeImageUrl")
    private String barcodeImageUrl;

    @SerializedName("CouponId")
    private int couponId;

    @SerializedName("SmId")
    private int smId;

    @SerializedName("StoreName")
    private String storeName;

    protected WsCouponStore(Parcel in) {
        this.barcodeImageUrl = in.readString();
        this.couponId = in.readInt();
        this.smId = in.readInt();
        this.storeName = in.readString();
    }

    public String getBarcodeImageUrl() {
        return barcodeImageUrl;
    }

    /**
     * Returns the SmId value from the JSON, which the class exposes as the station id.
     */
    public int getStationId() {
        return smId;
    }

    public String getStoreName() {
        return storeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.barcodeImageUrl);
        dest.writeInt(this.couponId);
        dest.writeInt(this.smId);
        dest.writeString(this.storeName);
    }

    public static final Parcelable.Creator<WsCouponStore> CREATOR = new Parcelable.Creator<WsCouponStore>() {
        @Override
        public WsCouponStore createFromParcel(Parcel source) {
            return new WsCouponStore(source);
        }

        @Override
        public WsCouponStore[] newArray(int size) {
            return new WsCouponStore[size];
        }
    };
}
