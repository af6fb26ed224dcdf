/*
 * Holds one fuel price as mapped by Gson from the JSON keys shown, and carries it between Android
 * components as a Parcelable. A positive value is the test for a real price: isValid and the lazy
 * parse in getTimeSpottedMs both need value > 0, and isEmpty is the exact opposite. The raw time
 * string is parsed into datetime on the first getTimeSpottedMs call and then cached. writeToParcel
 * and the Parcel constructor handle the same fields in the same order, since a Parcel carries no
 * field names.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.PriceSourceStamp;
import com.solbetor.mobile.common.utils.DateParser;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class WsPrice implements Parcelable {
    public static final int TYPE_ID_CREDIT = 1;
    public static final int TYPE_ID_CASH = 2;
    @SerializedName("Amount")
    private double value;
    @SerializedName("PriceTypeId")
    private int priceTypeId;
    @SerializedName("FuelGroupId")
    private int fuelGroupId;
    @SerializedName("FuelProductId")
    private int fuelProductId;
    @SerializedName("LoyaltyDiscount")
    private double loyaltyDiscount;
    @SerializedName("MemberId")
    private String memberId;
    @SerializedName("IsPrimaryFuelProduct")
    private boolean isPrimaryFuelProduct;
    @SerializedName("FuelProductName")
    private String fuelProductName;
    @SerializedName("FuelProductShortName")
    private String fuelProductShortName;
    @SerializedName("MaxValidPrice")
    private double maxValidPrice;
    @SerializedName("MinValidPrice")
    private double minValidPrice;
    @SerializedName("Time")
    private String time;
    @SerializedName("PriceHist2Id")
    private long priceHistId;
    @SerializedName("PriceSourceStamp")
    private PriceSourceStamp priceSourceStamp;
    /**
     * Has no SerializedName, so Gson would only match a key spelled datetime. Otherwise it is
     * filled by setDateTime, the lazy parse, the copy constructor or the Parcel.
     */
    private Date datetime;

    public static final Parcelable.Creator<WsPrice> CREATOR = new Parcelable.Creator<WsPrice>() {
        public WsPrice createFromParcel(Parcel in) {
            return new WsPrice(in);
        }

        public WsPrice[] newArray(int size) {
            return new WsPrice[size];
        }
    };

    public WsPrice() {
    }

    public double getValue() {
        return value;
    }

    public int getPriceTypeId() {
        return priceTypeId;
    }

    public int getFuelGroupId() {
        return fuelGroupId;
    }

    public double getLoyaltyDiscount() {
        return loyaltyDiscount;
    }

    public String getFuelProductName() {
        return fuelProductName;
    }

    String getFuelProductShortName() {
        return fuelProductShortName;
    }

    boolean isPrimaryFuelProduct() {
        return isPrimaryFuelProduct;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Same effect as setTime. Neither setter clears datetime, so once a date is cached, a new time
     * string is ignored by getTimeSpottedMs until setDateTime replaces the cached date.
     */
    public void setTimeSpotted(String timeSpotted) {
        time = timeSpotted;
    }

    public void setPriceTypeId(int priceTypeId) {
        this.priceTypeId = priceTypeId;
    }

    public void setFuelGroupId(int fuelGroupId) {
        this.fuelGroupId = fuelGroupId;
    }

    public int getFuelProductId() {
        return fuelProductId;
    }

    public void setFuelProductId(int fuelProductId) {
        this.fuelProductId = fuelProductId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Takes group, id, primary flag and the names that the product gives for countryCode. Every
     * other price field is left as it was.
     */
    protected void setFuelProductProperties(WsFuelProduct fuelProduct, String countryCode) {
        fuelGroupId = fuelProduct.getFuelGroupId();
        fuelProductId = fuelProduct.getId();
        fuelProductName = fuelProduct.getName(countryCode);
        fuelProductShortName = fuelProduct.getShortName(countryCode);
        isPrimaryFuelProduct = fuelProduct.isPrimary();
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Zero or negative counts as empty, e.g. 0.0 or -1.0.
     */
    public boolean isEmpty() {
        return value <= 0;
    }

    public void setIsPrimaryFuelProduct(boolean aIsPrimaryFuelProduct) {
        isPrimaryFuelProduct = aIsPrimaryFuelProduct;
    }

    public double getMaxValidPrice() {
        return maxValidPrice;
    }

    public double getMinValidPrice() {
        return minValidPrice;
    }

    /**
     * Returns epoch milliseconds, or 0 when there is no date. A cached datetime is returned
     * whatever the value is. With value 0 and nothing cached, no parse runs and 0 comes back. If
     * the parse yields null, the next call tries again.
     */
    public long getTimeSpottedMs() {
        // No price? No date
        if (value > 0 && datetime == null) {
            datetime = DateParser.parse(time);
        }
        return datetime != null ? datetime.getTime() : 0;
    }

    public void setDateTime(Date date) {
        datetime = date;
    }

    public long getPriceHistId() {
        return priceHistId;
    }

    public boolean isValid() {
        return value > 0;
    }

    public PriceSourceStamp getPriceSourceStamp() {
        return priceSourceStamp;
    }

    public void setPriceSourceStamp(PriceSourceStamp priceSourceStamp) {
        this.priceSourceStamp = priceSourceStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(value);
        dest.writeInt(priceTypeId);
        dest.writeInt(fuelGroupId);
        dest.writeInt(fuelProductId);
        dest.writeDouble(loyaltyDiscount);
        dest.writeString(memberId);
        dest.writeByte((byte) (isPrimaryFuelProduct ? 1 : 0));
        dest.writeString(fuelProductName);
        dest.writeString(fuelProductShortName);
        dest.writeDouble(maxValidPrice);
        dest.writeDouble(minValidPrice);
        dest.writeString(time);
        dest.writeLong(priceHistId);
        // A null datetime goes out as -1 and comes back as null, so a Date of exactly -1 ms would
        // also come back null.
        dest.writeLong(datetime != null ? datetime.getTime() : -1);
        // The stamp travels as its toString text and is rebuilt with PriceSourceStamp.valueOf, so
        // the two must stay inverse. A null stamp is written as a null string.
        dest.writeString(priceSourceStamp != null ? priceSourceStamp.toString() : null);
    }

    /**
     * Copies the source field by field. time becomes the decimal text of the source's
     * getTimeSpottedMs, e.g. "0" when the source has no positive value and no date, and that call
     * may first cache a parsed date on the source. datetime and priceSourceStamp end up referring
     * to the same objects as the source's fields.
     */
    public WsPrice(WsPrice aPrice) {
        value = aPrice.getValue();
        priceTypeId = aPrice.getPriceTypeId();
        fuelGroupId = aPrice.getFuelGroupId();
        fuelProductId = aPrice.getFuelProductId();
        loyaltyDiscount = aPrice.getLoyaltyDiscount();
        memberId = aPrice.getMemberId();
        isPrimaryFuelProduct = aPrice.isPrimaryFuelProduct();
        fuelProductName = aPrice.getFuelProductName();
        fuelProductShortName = aPrice.getFuelProductShortName();
        maxValidPrice = aPrice.getMaxValidPrice();
        minValidPrice = aPrice.getMinValidPrice();
        time = String.valueOf(aPrice.getTimeSpottedMs());
        datetime = aPrice.datetime;
        priceHistId = aPrice.getPriceHistId();
        priceSourceStamp = aPrice.getPriceSourceStamp();
    }

    /**
     * Any change here must be mirrored in writeToParcel, read for read.
     */
    protected WsPrice(Parcel in) {
        value = in.readDouble();
        priceTypeId = in.readInt();
        fuelGroupId = in.readInt();
        fuelProductId = in.readInt();
        loyaltyDiscount = in.readDouble();
        memberId = in.readString();
        isPrimaryFuelProduct = in.readByte() != 0;
        fuelProductName = in.readString();
        fuelProductShortName = in.readString();
        maxValidPrice = in.readDouble();
        minValidPrice = in.readDouble();
        time = in.readString();
        priceHistId = in.readLong();
        long dateTime = in.readLong();
        datetime = dateTime == -1 ? null : new Date(dateTime);
        String priceSourceStampStr = in.readString();
        priceSourceStamp = priceSourceStampStr != null ? PriceSourceStamp
                .valueOf(priceSourceStampStr) : null;
    }
}
