/*
 * Represents a fuel price entered or held on the device for one station, built on WsPrice and
 * passed between Android components as a Parcelable. It keeps its own station id, price id,
 * pending flag and a millisecond timestamp. The timestamp replaces the parent's time: setTime
 * parses a string into it and getTimeMillis returns it. Parceling writes the parent's fields
 * first, then this class's four fields.
 */
package gbis.gbandroid.ui.station.reporting;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.entities.responses.v3.WsFuelProduct;
import gbis.gbandroid.entities.responses.v3.WsPrice;

import java.util.Date;

import unnamed.DeviceInfo;

public class UserPrice extends WsPrice implements Parcelable {
    private boolean pending = false;
    /**
     * Milliseconds since the epoch; 0 means never set, or set from a string that could not be
     * parsed.
     */
    private long timestamp = 0;

    private int stationId;
    private Integer priceId;

    /**
     * Builds an entry for the given product and price type with no value source beyond them;
     * priceId stays null and timestamp stays 0.
     */
    public UserPrice(int stationId, WsFuelProduct fuelProduct, int priceTypeId) {
        this.stationId = stationId;
        applyFuelProduct(fuelProduct);
        setPriceTypeId(priceTypeId);
    }

    public UserPrice(int stationId, WsPrice price) {
        super(price);
        this.stationId = stationId;
    }

    protected UserPrice(Parcel in) {
        super();
        readFromParcel(in);
    }

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public long getTimeMillis() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean isPriceMissing() {
        // Zero or negative counts as missing, so a value of 0.0 or -1.5 both report a missing
        // price.
        return getValue() <= 0.0d;
    }

    @Override
    public double getMaxValidPrice() {
        // With a minimum of 0 and Double.MAX_VALUE as maximum, these limits give no practical
        // upper bound.
        return Double.MAX_VALUE;
    }

    @Override
    public double getMinValidPrice() {
        return 0;
    }

    @Override
    public void setTime(String timeString) {
        // A string the parser rejects sets timestamp to 0 rather than keeping an older value.
        Date date = DeviceInfo.parseDate(timeString);
        if (date == null) {
            timestamp = 0;
        } else {
            timestamp = date.getTime();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Read in exactly the order writeToParcel writes: superclass fields, stationId, priceId,
        // pending, then timestamp.
        super.readFromParcel(in);
        stationId = in.readInt();
        priceId = in.readInt();
        pending = in.readByte() != 0;
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(stationId);
        // A null priceId is written as 0, so the int slot is always present and the read order in
        // readFromParcel stays aligned.
        dest.writeInt(priceId == null ? 0 : priceId);
        dest.writeByte((byte) (pending ? 1 : 0));
        dest.writeLong(timestamp);
    }

    public static final Creator<UserPrice> CREATOR = new Creator<UserPrice>() {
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
