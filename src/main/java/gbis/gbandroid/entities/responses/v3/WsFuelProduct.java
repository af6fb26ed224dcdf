/*
 * Represents a fuel product with its prices and names per language. Prices are sorted lazily the
 * first time getPrices is called, and getBestPrice scans them for the lowest positive value.
 * Missing names fall back to a name looked up by the app's language. When this product has no
 * local names, that lookup goes through the config manager's fuel products, matched by id. An
 * instance comes from Gson, from a single price or from a parcel.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.App;
import unnamed.PriceComparators;
import unnamed.Sortable;

public class WsFuelProduct implements Parcelable, Sortable {
    @SerializedName("FuelGroupId")
    private int fuelGroupId;
    @SerializedName("Id")
    private int id;
    @SerializedName("IsPrimary")
    private boolean isPrimary;
    @SerializedName("Name")
    private String name;
    /**
     * Set after the first sort so later getPrices calls skip re-sorting. The flag is not parceled,
     * so an unparceled product sorts once again.
     */
    private boolean pricesHaveBeenSorted = false;
    @SerializedName("Prices")
    private ArrayList<WsPrice> prices;
    @SerializedName("ShortName")
    private String shortName;
    @SerializedName("SortOrder")
    private int sortOrder;
    @SerializedName("LocalNames")
    private ArrayList<WsLocalName> localNames;

    public int getId() {
        return this.id;
    }

    public int getFuelGroupId() {
        return this.fuelGroupId;
    }

    public boolean isPrimary() {
        return this.isPrimary;
    }

    /**
     * A null or empty name is replaced by the localized name and stored, so the lookup runs only
     * once unless it returns empty.
     */
    public String getName() {
        if (TextUtils.isEmpty(this.name)) {
            this.name = getLocalizedName();
        }
        return this.name;
    }

    public String getShortName() {
        if (TextUtils.isEmpty(this.shortName)) {
            this.shortName = getLocalizedName();
        }
        return this.shortName;
    }

    @Override
    public int getSortOrder() {
        return this.sortOrder;
    }

    /**
     * Returns the same list, sorted in place, not a copy.
     */
    public ArrayList<WsPrice> getPrices() {
        sortPrices();
        return this.prices;
    }

    public ArrayList<WsLocalName> getLocalNames() {
        return this.localNames;
    }

    public void setSortOrder(int sortOrder2) {
        this.sortOrder = sortOrder2;
    }

    // Lowest positive price wins; on a tie, a price of type 1 is preferred.
    public WsPrice getBestPrice() {
        WsPrice bestPrice = null;
        Iterator it = this.prices.iterator();
        while (it.hasNext()) {
            WsPrice price = (WsPrice) it.next();
            // Example with prices 3.0 (type 2), 0.0 (type 1) and 3.0 (type 1): the first is taken,
            // 0.0 is skipped as not positive, and the last replaces the first on the tie because
            // it is type 1. An empty list returns null. If no price is positive, the first stays
            // unless a later equal price has type 1.
            if (bestPrice == null || ((price.getPrice() < bestPrice.getPrice() && price.getPrice() > 0.0d) || ((bestPrice.getPrice() <= 0.0d && price.getPrice() > 0.0d) || (bestPrice.getPrice() == price.getPrice() && price.getPriceType() == 1)))) {
                bestPrice = price;
            }
        }
        return bestPrice;
    }

    /**
     * Returns the first price of the given type in current list order, or null when none matches.
     */
    public WsPrice findPriceOfType(int typeId) {
        Iterator it = this.prices.iterator();
        while (it.hasNext()) {
            WsPrice price = (WsPrice) it.next();
            if (price.getPriceType() == typeId) {
                return price;
            }
        }
        return null;
    }

    public String getLocalizedName() {
        return findLocalName(App.getInstance().getLanguage().getCode());
    }

    /**
     * When local names are missing, copies the list from the product with the same id in the
     * config manager's fuel products. A code with no match falls back to the first entry's name
     * rather than null.
     */
    public String findLocalName(String code) {
        if (this.localNames == null || this.localNames.isEmpty()) {
            this.localNames = ((WsFuelProduct) App.getInstance().getConfigManager().getFuelProducts().findById(this.id)).getLocalNames();
        }
        for (WsLocalName localName : this.localNames) {
            if (localName.getLanguageCode().equalsIgnoreCase(code)) {
                return localName.getName();
            }
        }
        return this.localNames.get(0).getName();
    }

    /**
     * Same lookup as findLocalName, but returns null when no entry matches the code.
     */
    public String findExactLocalName(String code) {
        if (this.localNames == null || this.localNames.isEmpty()) {
            this.localNames = ((WsFuelProduct) App.getInstance().getConfigManager().getFuelProducts().findById(this.id)).getLocalNames();
        }
        for (WsLocalName localName : this.localNames) {
            if (localName.getLanguageCode().equalsIgnoreCase(code)) {
                return localName.getName();
            }
        }
        return null;
    }

    private void sortPrices() {
        if (!this.pricesHaveBeenSorted) {
            Collections.sort(this.prices, new PriceComparators.PriceComparator());
            this.pricesHaveBeenSorted = true;
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Both lists are created empty
     * first because readList appends into them.
     */
    protected WsFuelProduct(Parcel in) {
        this.id = in.readInt();
        this.fuelGroupId = in.readInt();
        this.isPrimary = in.readByte() != 0;
        this.name = in.readString();
        this.shortName = in.readString();
        this.sortOrder = in.readInt();
        this.prices = new ArrayList<>();
        in.readList(this.prices, WsPrice.class.getClassLoader());
        this.localNames = new ArrayList<>();
        in.readList(this.localNames, WsLocalName.class.getClassLoader());
    }

    /**
     * Builds a product around one price, copying its identity and names from the price. sortOrder
     * stays 0 and localNames stays null, so any localized lookup goes through the config manager.
     */
    public WsFuelProduct(WsPrice price) {
        this.id = price.getFuelProductId();
        this.fuelGroupId = price.getFuelGroupId();
        this.isPrimary = price.isPrimaryFuelProduct();
        this.name = price.getFuelProductName();
        this.shortName = price.getFuelProductShortName();
        this.prices = new ArrayList<>();
        this.prices.add(price);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.fuelGroupId);
        dest.writeByte(this.isPrimary ? (byte) 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeInt(this.sortOrder);
        dest.writeList(this.prices);
        dest.writeList(this.localNames);
    }

    public static final Creator<WsFuelProduct> CREATOR = new Creator<WsFuelProduct>() {
        public WsFuelProduct createFromParcel(Parcel source) {
            return new WsFuelProduct(source);
        }

        public WsFuelProduct[] newArray(int size) {
            return new WsFuelProduct[size];
        }
    };
}
