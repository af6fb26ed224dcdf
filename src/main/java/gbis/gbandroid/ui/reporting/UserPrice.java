/*
 * A parcelable Price built from a fuel type and a price type, holding a user's entered value along
 * with a confirmed flag, a time text and a timestamp. Its key combines the fuel and price-type ids
 * through ReportingUtils and is computed on first use, then cached. The static helpers apply the
 * same combination to any Price. Parcelling writes and reads seven fields in one fixed order.
 */
package gbis.gbandroid.ui.reporting;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.entities.prices.Price;

import java.util.Date;

import unnamed.DateParser;
import unnamed.ReportingUtils;

public class UserPrice implements Parcelable, Price {
    
    private int priceId;
    /**
     * Boxed so that null can mark a key that has not been computed yet.
     */
    private Integer key;
    private int fuelTypeId = -1;
    private int priceTypeId = -1;
    private double originalPrice;
    /**
     * Stays -1 until set. isFree treats any value of zero or less as free, so a new UserPrice
     * built from ids alone is free.
     */
    private double price = -1;
    private String timeText = "";
    private boolean confirmed = false;
    private long timestamp = 0;
    
    public static int keyOf(Price price) {
        return UserPrice.combineKey(price.getFuelId(), price.getPriceId());
    }
    
    public static int combineKey(int fuelId, int priceId) {
        return ReportingUtils.combineKey(fuelId, priceId);
    }
    
    public static int[] splitKey(int key) {
        return ReportingUtils.splitKey(key);
    }
    
    public UserPrice(int currentTime, int fuelType, int priceType) {
        priceId = currentTime;
        fuelTypeId = fuelType;
        priceTypeId = priceType;
    }
    
    /**
     * Copies the ids and value from another Price. The other price's loyalty discount is stored in
     * originalPrice and returned by getLoyaltyDiscount.
     */
    public UserPrice(int currentTime, Price other) {
        priceId = currentTime;
        fuelTypeId = other.getFuelId();
        priceTypeId = other.getPriceId();
        originalPrice = other.getLoyaltyDiscount();
        price = other.getValue();
    }
    
    public final int getKey() {
        // Cached after the first call. The fuel and price-type ids are assigned only in
        // constructors, so the cached key stays valid.
        if (key == null) {
            key = combineKey(fuelTypeId, priceTypeId);
        }
        
        return key;
    }
    
    @Override
    public final int getFuelId() {
        return fuelTypeId;
    }
    
    @Override
    public final int getPriceId() {
        return priceTypeId;
    }
    
    @Override
    public final double getLoyaltyDiscount() {
        return originalPrice;
    }
    
    @Override
    public final double getValue() {
        return price;
    }
    
    @Override
    public final double getMaxValidPrice() {
        return Double.MAX_VALUE;
    }
    
    @Override
    public final double getMinValidPrice() {
        return 0;
    }
    
    @Override
    public final void setValue(double value) {
        this.price = value;
    }
    
    public final boolean isConfirmed() {
        return confirmed;
    }
    
    public final void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
    
    @Override
    public final boolean isFree() {
        return price <= 0;
    }
    
    protected UserPrice(Parcel in) {
        priceId = in.readInt();
        // The read order must match writeToParcel exactly. The cached key is restored from the
        // parcel rather than recomputed.
        key = in.readInt();
        fuelTypeId = in.readInt();
        priceTypeId = in.readInt();
        price = in.readDouble();
        timeText = in.readString();
        // Any non-zero byte reads as true.
        confirmed = in.readByte() != 0 ? true : false;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priceId);
        // Calls getKey rather than reading key, so a key that has not been computed is filled in
        // before it is written.
        dest.writeInt(getKey());
        dest.writeInt(fuelTypeId);
        dest.writeInt(priceTypeId);
        dest.writeDouble(price);
        dest.writeString(timeText);
        dest.writeByte((byte) (confirmed ? 1 : 0));
    }
    
    @Override
    public final String getMemberId() {
        return timeText;
    }
    
    @Override
    public final void setTime(String timeText) {
        // The parsed date sets only the timestamp, and unparseable text gives 0. The text itself
        // is stored through setMemberId.
        Date date = DateParser.parse(timeText);
        if (date == null) {
            timestamp = 0;
        } else {
            timestamp = date.getTime();
        }
        
    }
    
    @Override
    public final void setMemberId(String timeText) {
        this.timeText = timeText;
    }
    
    @Override
    public final long getTimeMillis() {
        return timestamp;
    }
    
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Required by Parcelable. createFromParcel goes through the protected Parcel constructor
     * above.
     */
    public static final Parcelable.Creator<UserPrice> CREATOR = new Parcelable.Creator<UserPrice>() {
        @Override
        public UserPrice createFromParcel(Parcel in) {
            return new UserPrice(in);
        }
        
        @Override
        public UserPrice[] newArray(int size) {
            return new UserPrice[size];
        }
    };
}
