/*
 * Describes a fuel grade from the response: a group id, a display name and a sort position.
 * Sorting uses compareTo, which orders by ascending sortOrder, while getTypeLabel maps the group
 * id to a short fixed label.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsFuelType implements Parcelable, Comparable {

    @SerializedName("Id")
    private int groupId;

    @SerializedName("Name")
    private String name;

    @SerializedName("SortOrder")
    private int sortOrder;

    public final String getName() {
        return name;
    }

    public final String getTypeLabel() {

        // Group ids 1 to 4 map to Reg, Mid, Prem and Diesel; any other id, including 0 when the Id
        // key was absent, yields ???.
        switch (groupId) {

            case 1:
                return "Reg";
            case 2:
                return "Mid";
            case 3:
                return "Prem";
            case 4:
                return "Diesel";
        }
        return "???";
    }

    public final int getGroupId() {
        return groupId;
    }

    public WsFuelType(int groupId, String name, int sortOrder) {

        this.groupId = groupId;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Sorter
    ///////////////////////////////////////////////////////////////////////////

    private int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int compareTo(Object o) {
        return compareSortOrder((WsFuelType) o);
    }

    private int compareSortOrder(WsFuelType in) {
        // The difference is negative, zero or positive as this type sorts before, with or after
        // the other; sortOrder 1 against 3 gives -2.
        return getSortOrder() - in.getSortOrder();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcel/Parcelable implementation
    ///////////////////////////////////////////////////////////////////////////

    protected WsFuelType(Parcel in) {
        // The read order, name then groupId then sortOrder, must match writeToParcel.
        name = in.readString();
        groupId = in.readInt();
        sortOrder = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(groupId);
        dest.writeInt(sortOrder);
    }

    public static final Parcelable.Creator<WsFuelType> CREATOR = new Parcelable.Creator<WsFuelType>() {
        @Override
        public WsFuelType createFromParcel(Parcel in) {
            return new WsFuelType(in);
        }

        @Override
        public WsFuelType[] newArray(int size) {
            return new WsFuelType[size];
        }
    };
}
