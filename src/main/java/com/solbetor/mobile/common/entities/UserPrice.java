package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.utils.DateParser;
import com.solbetor.mobile.common.utils.PriceIds;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class UserPrice extends WsPrice implements Parcelable {
    private int stationId;
    private Integer id;
    private boolean validated = false;
    private long timeSpottedMs = 0L;

    public UserPrice(int stationId, WsFuelProduct product, int priceTypeId, String tierName) {
        super();
        this.stationId = stationId;
        setFuelProductProperties(product, tierName);
        setPriceTypeId(priceTypeId);
    }

    /**
     * Example: fuel product 12 and price type 3 give "12-3".
     */
    public static String generateMapId(int fuelProductId, int priceTypeId) {
        return fuelProductId + "-" + priceTypeId;
    }

    public static int generatePriceId(WsPrice price) {
        return generatePriceId(price.getFuelProductId(), price.getPriceTypeId());
    }

    /**
     * Reverses generatePriceId through PriceIds.decode.
     */
    public static int[] parsePriceId(int priceId) {
        return PriceIds.decode(priceId);
    }

    public int getId() {
        // Computed on the first call and then cached; changing the fuel product or price type
        // afterwards does not update it, and a parcelled copy carries the cached value or null.
        if (id == null) {
            id = generatePriceId(getFuelProductId(), getPriceTypeId());
        }
        return id;
    }

    @Override
    public double getMaxValidPrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getMinValidPrice() {
        return 0d;
    }

    public int getStationId() {
        return stationId;
    }

    @Override
    public long getTimeSpottedMs() {
        return timeSpottedMs;
    }

    @Override
    public boolean isEmpty() {
        return getValue() <= 0d;
    }

    public boolean isValidated() {
        return validated;
    }

    @Override
    public void setTimeSpotted(String timeSpotted) {
        // A null result from DateParser stores 0 rather than keeping the previous time.
        Date date = DateParser.parseDate(timeSpotted);
        if (date == null) {
            timeSpottedMs = 0L;
        } else {
            timeSpottedMs = date.getTime();
        }
    }

    public void setTimeSpottedMs(long timeSpottedMs) {
        this.timeSpottedMs = timeSpottedMs;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.stationId);
        // writeValue keeps a null id, and readValue returns it as null, so the id is still built
        // lazily after unparcelling.
        dest.writeValue(this.id);
        dest.writeByte(this.validated ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeSpottedMs);
    }

    public static int generatePriceId(int fuelProductId, int priceTypeId) {
        return PriceIds.encode(fuelProductId, priceTypeId);
    }

    /**
     * Copies the base price through WsPrice's copy constructor and only adds the station id;
     * validated starts false.
     */
    public UserPrice(int stationId, WsPrice price) {
        super(price);
        this.stationId = stationId;
    }

    /**
     * Reads in the order writeToParcel writes, after WsPrice has consumed its own part of the
     * parcel.
     */
    protected UserPrice(Parcel in) {
        super(in);
        this.stationId = in.readInt();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.validated = in.readByte() != 0;
        this.timeSpottedMs = in.readLong();
    }

    public static final Creator<UserPrice> CREATOR = new Creator<UserPrice>() {
        @Override
        public UserPrice createFromParcel(Parcel source) {
            return new UserPrice(source);
        }

        @Override
        public UserPrice[] newArray(int size) {
            return new UserPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
