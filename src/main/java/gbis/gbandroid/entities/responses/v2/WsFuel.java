/*
 * One fuel id with its list of prices, filled by Gson or rebuilt from a Parcel. Parceling writes
 * the id and then the list, and the Parcel constructor reads them back in that order; the list
 * elements are WsPrice objects, which parcel themselves.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsFuel implements Parcelable {

    @SerializedName("Id")
    private int fuelId;

    private ArrayList<WsPrice> prices;

    /**
     * Returns the internal list itself, so callers that modify it change this object.
     */
    public final ArrayList<WsPrice> getPrices() {
        return prices;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcel/Parcelable implementation
    ///////////////////////////////////////////////////////////////////////////

    protected WsFuel(Parcel in) {
        fuelId = in.readInt();
        prices = new ArrayList<>();
        // readList needs the WsPrice class loader to find its CREATOR when rebuilding each
        // element.
        in.readList(prices, WsPrice.class.getClassLoader());
    }

    public WsFuel(int fuelId, WsPrice price) {

        this.fuelId = fuelId;
        prices = new ArrayList<>();
        prices.add(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fuelId);
        dest.writeList(prices);
    }

    public static final Parcelable.Creator<WsFuel> CREATOR = new Parcelable.Creator<WsFuel>() {
        @Override
        public WsFuel createFromParcel(Parcel in) {
            return new WsFuel(in);
        }

        @Override
        public WsFuel[] newArray(int size) {
            return new WsFuel[size];
        }
    };
}
