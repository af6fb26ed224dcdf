/*
 * Holds one fuel price record decoded from JSON by Gson and passes it between Android components
 * as a Parcelable. An amount of zero or less marks the price as missing, and that also stops
 * getTimeMillis from parsing the raw time text into the cached datetime. The parcel carries the
 * time text but not the cached date, so a rebuilt instance parses the time again on its first
 * getTimeMillis call. writeToParcel and readFromParcel must list the fields in the same order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import unnamed.DeviceInfo;

/**
 * Class wrapper for v3 <Price/>
 */
public class WsPrice implements Parcelable {

    /**
     * Values for priceTypeId; createStation in WsQuickServiceRestaurant sets TYPE_ID_CREDIT on its
     * placeholder price.
     */
    public static final int TYPE_ID_CREDIT = 1;
    public static final int TYPE_ID_CASH = 2;


    /**
     * A price amount of zero or below counts as missing in isPriceMissing, and getTimeMillis then
     * skips date parsing.
     */
    @SerializedName("Amount")
    private double value;
    @SerializedName("PriceTypeId")
    private int priceTypeId;
    @SerializedName("FuelGroupId")
    private int fuelGroupId;
    @SerializedName("FuelProductId")
    private int fuelProductId;
    @SerializedName("IsPrimaryFuelProduct")
    private boolean isPrimaryFuelProduct;
    /**
     * Raw time text from the service, parsed on demand by getTimeMillis; this, not datetime, is
     * what goes into a parcel.
     */
    @SerializedName("Time")
    private String time;
    @SerializedName("FuelProductName")
    private String fuelProductName;
    @SerializedName("FuelProductShortName")
    private String fuelProductShortName;
    /**
     * Set manually or parsed lazily from the time string; not written to a parcel.
     */
    private Date datetime;

    @SerializedName("MemberId")
    private String memberId;
    @SerializedName("PriceHist2Id")
    private long priceHistId;

    @SerializedName("MinValidPrice")
    private double minValidPrice;
    @SerializedName("MaxValidPrice")
    private double maxValidPrice;

    @SerializedName("LoyaltyDiscount")
    private double loyaltyDiscount;

    public String getMemberId() {
        return memberId;
    }

    public long getPriceHistId() {
        return priceHistId;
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

    public int getFuelProductId() {
        return fuelProductId;
    }


    public double getLoyaltyDiscount() {
        return loyaltyDiscount;
    }

    public boolean isPrimaryFuelProduct() {
        return isPrimaryFuelProduct;
    }

    public String getFuelProductName() {
        return fuelProductName;
    }

    public String getFuelProductShortName() {
        return fuelProductShortName;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPriceTypeId(int priceTypeId) {
        this.priceTypeId = priceTypeId;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    /**
     * Parses the time string only when a price is present and no date is set yet.
     * Returns 0 when no date is available.
     */
    public long getTimeMillis() {
        // Parsing happens at most until it yields a date: once datetime is non-null, later calls
        // reuse it. With value 0 and datetime null, nothing is parsed and 0 is returned.
        if (value > 0 && datetime == null) {
            datetime = DeviceInfo.parseDate(time);
        }
        // A null parse result gives 0 here and leaves datetime null, so the next call with a
        // positive amount tries to parse again.
        return datetime == null ? 0 : datetime.getTime();
    }


    /**
     * Zero and negative amounts both count as missing; the Double.MAX_VALUE amount set by
     * createStation counts as present.
     */
    public boolean isPriceMissing() {
        return value <= 0;
    }

    public double getMinValidPrice() {
        return minValidPrice;
    }

    public double getMaxValidPrice() {
        return maxValidPrice;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFuelGroupId(int fuelGroupId) {
        this.fuelGroupId = fuelGroupId;
    }

    public void setFuelProductId(int fuelProductId) {
        this.fuelProductId = fuelProductId;
    }

    public void setPrimaryFuelProduct(boolean isPrimaryFuelProduct) {
        this.isPrimaryFuelProduct = isPrimaryFuelProduct;
    }

    public WsPrice() {

    }

    /**
     * Copies fields through the getters; datetime and priceHistId are not copied.
     */
    public WsPrice(WsPrice price) {
        value = price.getValue();
        priceTypeId = price.getPriceTypeId();
        fuelGroupId = price.getFuelGroupId();
        fuelProductId = price.getFuelProductId();
        loyaltyDiscount = price.getLoyaltyDiscount();
        memberId = price.getMemberId();
        isPrimaryFuelProduct = price.isPrimaryFuelProduct();
        fuelProductName = price.getFuelProductName();
        fuelProductShortName = price.getFuelProductShortName();
        maxValidPrice = price.getMaxValidPrice();
        minValidPrice = price.getMinValidPrice();
        // The copy gets the source's epoch milliseconds as decimal text, for example "0" when the
        // source has no price or no parsable date. Calling getTimeMillis here may also set the
        // source's cached datetime.
        time = String.valueOf(price.getTimeMillis());
    }

    /**
     * Replaces only the five product fields; amount, type, member and time stay as they were.
     */
    public void applyFuelProduct(WsFuelProduct fuelProduct) {
        fuelGroupId = fuelProduct.getFuelGroupId();
        fuelProductId = fuelProduct.getId();
        fuelProductName = fuelProduct.getName();
        fuelProductShortName = fuelProduct.getShortName();
        isPrimaryFuelProduct = fuelProduct.isPrimary();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field must keep the same position as in readFromParcel; a new field has to be added
        // at the same point in both.
        dest.writeDouble(value);
        dest.writeInt(priceTypeId);
        dest.writeInt(fuelGroupId);
        dest.writeInt(fuelProductId);
        dest.writeDouble(loyaltyDiscount);
        dest.writeString(memberId);
        // The boolean travels as byte 1 or 0 and is read back as "not 0".
        dest.writeByte((byte) (isPrimaryFuelProduct ? 1 : 0));
        dest.writeString(fuelProductName);
        dest.writeString(fuelProductShortName);
        dest.writeDouble(maxValidPrice);
        dest.writeDouble(minValidPrice);
        dest.writeString(time);
    }

    /**
     * Delegates to readFromParcel, which can also refill an instance that already exists.
     */
    protected WsPrice(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Overwrites every parceled field but leaves datetime and priceHistId as they were, so a date
     * already cached on this instance keeps being returned by getTimeMillis.
     */
    public void readFromParcel(Parcel in) {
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
    }

    /**
     * Android uses this creator to rebuild instances from a parcel, through the protected Parcel
     * constructor.
     */
    public static final Creator<WsPrice> CREATOR = new Creator<WsPrice>() {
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
