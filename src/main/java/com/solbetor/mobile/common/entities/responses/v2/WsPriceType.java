/*
 * Holds one price type read by Gson from JSON (Id, Name, SortOrder) and carries it between Android
 * components through a Parcel. Its natural order follows the sort order, and it also exposes that
 * value through SortOrdered.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.SortOrdered;
import com.google.gson.annotations.SerializedName;

public class WsPriceType implements Parcelable, Comparable<WsPriceType>, SortOrdered {

    public static final Creator<WsPriceType> CREATOR = new Creator<WsPriceType>() {
        @Override
        public WsPriceType createFromParcel(Parcel in) {
            return new WsPriceType(in);
        }

        @Override
        public WsPriceType[] newArray(int size) {
            return new WsPriceType[size];
        }
    };
    @SerializedName("Id")
    private int priceId;
    @SerializedName("Name")
    private String name;
    @SerializedName("SortOrder")
    private int sortOrder;

    public WsPriceType(int priceId, String name, int sortOrder) {
        this.priceId = priceId;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public int getPriceId() {
        return priceId;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as int, string, int. The Parcel constructor reads them back in exactly
        // this order, so adding a field means changing both methods together.
        dest.writeInt(priceId);
        dest.writeString(name);
        dest.writeInt(sortOrder);
    }

    @Override
    public int compareTo(WsPriceType o) {
        // A negative result puts this first. For example, sort orders 2 and 5 give 2 - 5 = -3, so
        // the type with 2 sorts ahead of the one with 5.
        return getSortOrder() - o.getSortOrder();
    }

    /**
     * Called by CREATOR to rebuild an instance from the values that writeToParcel wrote.
     */
    protected WsPriceType(Parcel in) {
        priceId = in.readInt();
        name = in.readString();
        sortOrder = in.readInt();
    }
}
