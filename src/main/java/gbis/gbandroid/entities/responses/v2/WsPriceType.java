/*
 * Describes a price type by name, id and sort order, read from JSON by Gson and parcelled for
 * Android. It is ordered by its sort order through both Comparable and Sortable.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.Sortable;

public class WsPriceType implements Parcelable, Comparable, Sortable
{
    @SerializedName("Name")
    private String name;
    @SerializedName("Id")
    private int priceId;
    @SerializedName("SortOrder")
    private int sortOrder;

    public int getPriceId()
    {
        return priceId;
    }

    @Override
    public int getSortOrder()
    {
        return sortOrder;
    }

    protected WsPriceType(Parcel in)
    {
        name = in.readString();
        priceId = in.readInt();
        sortOrder = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeInt(priceId);
        dest.writeInt(sortOrder);
    }

    public static final Creator<WsPriceType> CREATOR = new Creator<WsPriceType>()
    {
        @Override
        public WsPriceType createFromParcel(Parcel in)
        {
            return new WsPriceType(in);
        }

        @Override
        public WsPriceType[] newArray(int size)
        {
            return new WsPriceType[size];
        }
    };

    @Override
    public int compareTo(Object another)
    {
        // An argument that is not a WsPriceType makes this cast throw ClassCastException.
        return compareSortOrder((WsPriceType) another);
    }

    public int compareSortOrder(WsPriceType another)
    {
        // The result is negative when this type comes first: sort orders 3 and 5 give 3 - 5 = -2,
        // so an ascending sort puts the lower sort order first.
        return this.getSortOrder() - another.getSortOrder();
    }
}
