/*
 * Gson-mapped price entry that implements Price, so Fuel and FuelGroup can file it by fuel id and
 * price id. The Time string is kept as received and turned into a Date only on demand by
 * getTimeMillis, which caches the result in datetime. Instances can also be copied from any Price
 * or rebuilt from a Parcel; neither path carries datetime, so it is parsed again when next needed.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.prices.Price;

import java.util.Date;

import com.solbetor.mobile.common.utils.DateParser;

public class WsPrice implements Parcelable, Price {

    /**
     * Cache of the parsed Time string; it is not parceled and is filled only by getTimeMillis.
     */
    private Date datetime;

    @SerializedName("Id")
    private int priceId;

    @SerializedName("LoyaltyDiscount")
    private double loyaltyDiscount;

    @SerializedName("MaxValidPrice")
    private double maxValidPrice;

    @SerializedName("MemberId")
    private String memberId;

    @SerializedName("MinValidPrice")
    private double minValidPrice;

    @SerializedName("Amount")
    private double value;

    @SerializedName("FuelId")
    private int fuelId;

    @SerializedName("Time")
    private String time;

    @Override
    public final String getMemberId() {
        return memberId;
    }

    @Override
    public final double getValue() {
        return value;
    }

    @Override
    public final long getTimeMillis() {
        // Parsing happens only for a positive value, so a free price (value 0 or below) reports 0
        // and its time string is never read; a parse that gives null also reports 0 and is tried
        // again on the next call.
        if (value > 0 && datetime == null) datetime = DateParser.parse(time);
        return datetime == null ? 0 : datetime.getTime();
    }

    @Override
    public final double getMinValidPrice() {
        return minValidPrice;
    }

    @Override
    public final double getMaxValidPrice() {
        return maxValidPrice;
    }

    @Override
    public final int getPriceId() {
        return priceId;
    }

    @Override
    public final int getFuelId() {
        return fuelId;
    }

    @Override
    public final double getLoyaltyDiscount() {
        return loyaltyDiscount;
    }

    @Override
    public final boolean isFree() {
        // Free means any value at or below zero, the values Fuel.getCheapestPrice never switches
        // to.
        return value <= 0;
    }

    @Override
    public final void setValue(double value) {
        this.value = value;
    }

    @Override
    public final void setTime(String time) {
        this.time = time;
    }

    @Override
    public final void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    ///////////////////////////////////////////////////////////////////////
    // Parcelable/Parcel impl
    ///////////////////////////////////////////////////////////////////////

    protected WsPrice(Parcel in) {
        // Field order here must stay in step with writeToParcel, which writes the same eight
        // values in this sequence.
        value = in.readDouble();
        priceId = in.readInt();
        fuelId = in.readInt();
        loyaltyDiscount = in.readDouble();
        memberId = in.readString();
        maxValidPrice = in.readDouble();
        minValidPrice = in.readDouble();
        time = in.readString();
    }

    protected WsPrice(Price p) {
        value = p.getValue();
        priceId = p.getPriceId();
        fuelId = p.getFuelId();
        loyaltyDiscount = p.getLoyaltyDiscount();
        memberId = p.getMemberId();
        maxValidPrice = p.getMaxValidPrice();
        minValidPrice = p.getMinValidPrice();
        // The time is stored as the decimal text of the source's millisecond timestamp, and the
        // copy's datetime starts unset.
        time = String.valueOf(p.getTimeMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(value);
        dest.writeInt(priceId);
        dest.writeInt(fuelId);
        dest.writeDouble(loyaltyDiscount);
        dest.writeString(memberId);
        dest.writeDouble(maxValidPrice);
        dest.writeDouble(minValidPrice);
        dest.writeString(time);
    }

    public static final Parcelable.Creator<WsPrice> CREATOR = new Parcelable.Creator<WsPrice>() {
        @Override
        public WsPrice createFromParcel(Parcel in) {
            return new WsPrice(in);
        }

        @Override
        public WsPrice[] newArray(int size) {
            return new WsPrice[size];
        }
    };
}
