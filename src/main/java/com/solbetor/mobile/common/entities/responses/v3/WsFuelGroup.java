/*
 * Holds one fuel group as Gson fills it from JSON keys, and carries it between Android components
 * as a Parcelable. Display names come from the localNames list, matched by country code, with the
 * plain name as fallback; getAnyLocalName adds one more fallback step. Groups sort by sortOrder
 * through compareTo. A static helper maps a fuel grade name to a numeric group id. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solbetor.mobile.common.SortOrdered;
import com.solbetor.mobile.common.entities.responses.moa.FuelGrade;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsFuelGroup implements Parcelable, Comparable<WsFuelGroup>, SortOrdered {
    @SerializedName("Id")
    private int id;
    @SerializedName("SortOrder")
    private int sortOrder;
    @SerializedName("LocalNames")
    private ArrayList<WsLocalName> localNames;
    @SerializedName("FuelGroupId")
    private int fuelGroupId;
    @SerializedName("IsPrimary")
    private boolean isPrimary;
    @SerializedName("Name")
    private String name;
    @SerializedName("ShortName")
    private String shortName;
    @SerializedName("Prices")
    private ArrayList<WsPrice> prices;
    private boolean pricesHaveBeenSorted;

    public WsFuelGroup(int id, ArrayList<WsLocalName> localNames, int sortOrder) {
        this.id = id;
        this.localNames = localNames;
        this.sortOrder = sortOrder;
    }

    /**
     * Wraps the single name in a one-entry local name list keyed by countryCode, so
     * getLocalName(countryCode) returns it. The name field itself stays null.
     */
    public WsFuelGroup(int id, String name, String countryCode, int sortOrder) {
        WsLocalName txt = new WsLocalName(countryCode, name);

        ArrayList<WsLocalName> localNames = new ArrayList<>();
        localNames.add(txt);

        this.id = id;
        this.localNames = localNames;
        this.sortOrder = sortOrder;
    }

    /**
     * getLocalName already returns the name field when no code matches, so the later steps only
     * run when that result is empty. Example: no match and name null gives the first local name's
     * value; an empty list then gives name.
     */
    public String getAnyLocalName(String countryCode) {
        String result;

        result = getLocalName(countryCode);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        if (!CollectionUtils.isEmpty(localNames)) {
            return localNames.get(0).getValue();
        }

        return name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Matches country codes ignoring case, and the first match wins. localNames is iterated
     * directly, so it must not be null here.
     */
    public String getLocalName(String language) {
        for (WsLocalName txt : localNames) {
            if (txt.getCountryCode().equalsIgnoreCase(language)) {
                return txt.getValue();
            }
        }

        return name;
    }

    public ArrayList<WsLocalName> getLocalNames() {
        return localNames;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels are read by position, not by key, so this order must match the Parcel constructor
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sortOrder);
        dest.writeList(this.localNames);
        dest.writeInt(this.fuelGroupId);
        dest.writeByte(this.isPrimary ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeList(this.prices);
        dest.writeByte(this.pricesHaveBeenSorted ? (byte) 1 : (byte) 0);
    }

    protected WsFuelGroup(Parcel in) {
        this.id = in.readInt();
        this.sortOrder = in.readInt();
        // readList appends into the list it is given, so a fresh list is created first.
        this.localNames = new ArrayList<WsLocalName>();
        in.readList(this.localNames, WsLocalName.class.getClassLoader());
        this.fuelGroupId = in.readInt();
        this.isPrimary = in.readByte() != 0;
        this.name = in.readString();
        this.shortName = in.readString();
        this.prices = new ArrayList<WsPrice>();
        in.readList(this.prices, WsPrice.class.getClassLoader());
        this.pricesHaveBeenSorted = in.readByte() != 0;
    }

    public static final Creator<WsFuelGroup> CREATOR = new Creator<WsFuelGroup>() {
        @Override
        public WsFuelGroup createFromParcel(Parcel source) {
            return new WsFuelGroup(source);
        }

        @Override
        public WsFuelGroup[] newArray(int size) {
            return new WsFuelGroup[size];
        }
    };

    /**
     * Compares exactly against each FuelGrade name, case included, so fuelName must be non-null.
     * E15 and UNL88 both map to 8. Any name that matches nothing gets 1, the same as Regular; for
     * example "Kerosene" gives 1.
     */
    public static int fromFuelNameToFuelGroupId(String fuelName) {
        if (fuelName.equals(FuelGrade.Diesel.INSTANCE.getName())) {
            return 4;
        } else if (fuelName.equals(FuelGrade.Regular.INSTANCE.getName())) {
            return 1;
        } else if (fuelName.equals(FuelGrade.Midgrade.INSTANCE.getName())) {
            return 2;
        } else if (fuelName.equals(FuelGrade.Premium.INSTANCE.getName())) {
            return 3;
        } else if (fuelName.equals(FuelGrade.E85.INSTANCE.getName())) {
            return 5;
        } else if (fuelName.equals(FuelGrade.E10.INSTANCE.getName())) {
            return 6;
        } else if (fuelName.equals(FuelGrade.LPG.INSTANCE.getName())) {
            return 7;
        } else if (fuelName.equals(FuelGrade.E15.INSTANCE.getName()) || fuelName.equals(FuelGrade.UNL88.INSTANCE.getName())) {
            return 8;
        } else {
            return 1;
        }
    }

    /**
     * Returns a negative value when this group's sortOrder is smaller, so sorting puts lower
     * sortOrder first; for example 2 against 5 gives -3.
     */
    @Override
    public int compareTo(WsFuelGroup o) {
        return getSortOrder() - o.getSortOrder();
    }
}
