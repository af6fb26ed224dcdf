/*
 * Represents a fuel group with an id, a sort order and names per language. It orders by sort order
 * through compareTo and compareSortOrder, and it picks a display name by language code. Gson fills
 * it from JSON; parceling keeps the id, the sort order and the local names list.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.Language;
import unnamed.Sortable;

public class WsFuelGroup implements Parcelable, Comparable, Sortable {
    @SerializedName("FuelGroupId")
    private int fuelGroupId;
    @SerializedName("Id")
    private int id;
    @SerializedName("IsPrimary")
    private boolean isPrimary;
    @SerializedName("Name")
    private String name;
    private boolean pricesHaveBeenSorted;
    @SerializedName("Prices")
    private ArrayList<WsPrice> prices;
    @SerializedName("ShortName")
    private String shortName;
    @SerializedName("LocalNames")
    private ArrayList<WsLocalName> localNames;
    @SerializedName("SortOrder")
    private int sortOrder;

    /**
     * Casts the argument to WsFuelGroup, so comparing with any other type throws
     * ClassCastException.
     */
    public int compareTo(Object another) {
        return compareSortOrder((WsFuelGroup) another);
    }

    public int getId() {
        return this.id;
    }

    @Override
    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getLocalizedName(Language currentLanguage) {
        return findLocalName(currentLanguage.getCode());
    }

    /**
     * Matches the language code without regard to case, so "EN" matches "en". Returns the first
     * match in list order, or name when the list is null or no entry matches.
     */
    public String findLocalName(String code) {
        if (localNames == null) {
            return this.name;
        }
        for (WsLocalName localName : localNames) {
            if (localName.getLanguageCode().equalsIgnoreCase(code)) {
                return localName.getName();
            }
        }
        return this.name;
    }

    protected WsFuelGroup(Parcel in) {
        this.id = in.readInt();
        this.sortOrder = in.readInt();
        // readList appends into an existing list, so a fresh one is created first.
        this.localNames = new ArrayList<>();
        in.readList(this.localNames, WsLocalName.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sortOrder);
        dest.writeList(localNames);
    }

    public static final Creator<WsFuelGroup> CREATOR = new Creator<WsFuelGroup>() {
        public WsFuelGroup createFromParcel(Parcel source) {
            return new WsFuelGroup(source);
        }

        public WsFuelGroup[] newArray(int size) {
            return new WsFuelGroup[size];
        }
    };

    /**
     * Negative when this group sorts first: sort orders 2 and 5 give -3, so this group comes
     * before the other.
     */
    public int compareSortOrder(WsFuelGroup fuelGroup) {
        return getSortOrder() - fuelGroup.getSortOrder();
    }
}
