/*
 * Represents one fuel station as a venue: its id, information block, feature ids, fuel products
 * with their prices, ad, top spotters, favourite list ids and flags, mostly filled from JSON by
 * Gson and parcelled field by field. Fuel products are at the centre. getFuelProducts sorts them
 * lazily on first access, using sort orders from the app's fuel product repository. The lookup
 * methods search them by product id or by fuel group id, and addPrice grows the list one price at
 * a time.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.AdStation;
import gbis.gbandroid.entities.FavouriteListIds;
import gbis.gbandroid.entities.responses.v3.WsFuelProduct;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;
import gbis.gbandroid.entities.responses.v3.WsPrice;
import gbis.gbandroid.entities.responses.v3.WsVenueInfo;
import gbis.gbandroid.entities.stitchedads.StitchedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.App;
import unnamed.BaseSparseArray;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.ErrorReporter;
import unnamed.FuelProductUtils;
import unnamed.Sortable;

public class WsStation extends WsVenue implements Parcelable, Sortable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Info")
    private WsStationInformation info;
    @SerializedName("FeatureIds")
    private ArrayList<Integer> featureIds;
    @SerializedName("FuelProducts")
    private List<WsFuelProduct> fuelProducts;
    @SerializedName("Ad")
    private AdStation ad;
    @SerializedName("TopSpotters")
    private ArrayList<WsTopSpotter> topSpotters;
    @SerializedName("FavListIds")
    private FavouriteListIds favoriteListIds;
    @SerializedName("Primary")
    private boolean primary;
    @SerializedName("IsNear")
    private boolean isnear;
    @SerializedName("SortOrder")
    private int sortOrder;
    private List<WsListStationAd> listAds;
    @SerializedName("InstantWinContests")
    private WsInstantWinContest instantWinContest;
    private StitchedAd stitchedAd;

    /**
     * Set once getFuelProducts has sorted the list. It is not parcelled, so a copy rebuilt from a
     * Parcel starts at false and sorts again on first access.
     */
    private boolean fuelProductsHaveBeenSorted;

    @Override
    public WsVenueInfo getVenueInfo() {
        return getInfo();
    }

    public WsStation() {
    }

    @Override
    public int getVenueId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A missing information block is reported and logged but not replaced, so callers still
     * receive null and must check for it.
     */
    public WsStationInformation getInfo() {

        if (info == null) {
            ErrorReporter.report(new Exception("Station " + id + " has null station information!"));
            Log.d(WsStation.class.getCanonicalName(), "Null station information on station " + id);
        }

        return this.info;
    }

    public void setInfo(WsStationInformation info) {
        this.info = info;
    }

    @NonNull
    public List<Integer> getFeatureIds() {
        // Never returns null: a missing list becomes an immutable empty list, so callers can
        // iterate without a check but cannot add to the result.
        return this.featureIds != null ? this.featureIds: Collections.<Integer>emptyList();
    }

    public List<WsFuelProduct> getFuelProducts()
    {
        // Runs at most once per instance, because the flag stays true once set; a null list is
        // returned as null and the flag is not set.
        if (!fuelProductsHaveBeenSorted && fuelProducts != null)
        {
            BaseSparseArray<WsFuelProduct> products = App.getInstance().getFuelProductRepository().getFuelProductsById();
            for (WsFuelProduct fuelProduct : fuelProducts)
            {
                // Each product takes the sort order of the repository entry with the same id, so
                // the comparator below sees the app-wide sort order rather than whatever the
                // response held.
                fuelProduct.setSortOrder(products.get(fuelProduct.getId()).getSortOrder());
            }
            // Sorts in place, so a list reference a caller obtained earlier also sees the new
            // order.
            Collections.sort(fuelProducts, new FuelProductUtils.FuelProductComparator());
            fuelProductsHaveBeenSorted = true;
        }

        return fuelProducts;
    }

    public void setFuelProducts(List<WsFuelProduct> fuelProducts) {
        this.fuelProducts = fuelProducts;
    }

    public AdStation getAd() {
        return this.ad;
    }

    public WsPrice getPriceForFuel(int fuelId) {
        WsPrice bestPrice = null;
        // A negative fuel id skips the search and gives null, as does a fuel group that has no
        // primary product.
        if (fuelId >= 0) {
            WsFuelProduct availableFuelProduct = findAvailableFuelProduct(fuelId);
            if (availableFuelProduct != null)
                bestPrice = availableFuelProduct.getBestPrice();
        }

        return bestPrice;
    }

    /**
     * Matches on the product's own id, unlike findAvailableFuelProduct and hasFuelProduct, which
     * match on the fuel group id. Returns the first match, or null when nothing matches or the
     * list is null.
     */
    public WsFuelProduct findFuelProduct(int productId) {
        if (fuelProducts == null)
            return null;
        for (WsFuelProduct fuelProduct : fuelProducts) {
            if (fuelProduct.getId() == productId)
                return fuelProduct;

        }
        return null;
    }

    public List<WsListStationAd> getListAds() {
        return listAds;
    }

    public void setListAds(List<WsListStationAd> listAds) {
        this.listAds = listAds;
    }

    public WsInstantWinContest getInstantWinContest() {
        return instantWinContest;
    }

    public void setInstantWinContest(WsInstantWinContest instantWinContest) {
        this.instantWinContest = instantWinContest;
    }

    public StitchedAd getStitchedAd() {
        return stitchedAd;
    }

    public void setStitchedAd(StitchedAd stitchedAd) {
        this.stitchedAd = stitchedAd;
    }

    /**
     *
     * @return true if the station is near. This flag comes from the server
     */
    public boolean isNear() {
        return isnear;
    }

    public void setNear(boolean isnear) {
        this.isnear = isnear;
    }

    public final List<Integer> getFuelProductIds() {
        List<Integer> ids = new ArrayList<>();
        // Which products count here is decided by FuelProductUtils.getAllFuelProducts; the ids
        // keep that helper's order and are not deduplicated.
        for (WsFuelProduct fuelProduct : FuelProductUtils.getAllFuelProducts(this)) {
            ids.add(fuelProduct.getId());
        }
        return ids;
    }

    /**
     *
     * @return all the ids from the available fuel products and from the primary ones. Once in a while,
     * primary fuel products are also available fuel products (meaning that they have prices), but not
     * always.
     */
    public List<Integer> getAllFuelProductIds() {
        // Starts with the station's own product ids and then appends any id from getFuelProductIds
        // that is not yet present: own ids [1, 2] and others [2, 4] give [1, 2, 4].
        List<Integer> ids = new ArrayList<>(fuelProducts.size());
        for (WsFuelProduct fuelProduct : fuelProducts) {
            ids.add(fuelProduct.getId());
        }

        for (int fpId : getFuelProductIds()) {
            if (!ids.contains(fpId)) {
                ids.add(fpId);
            }
        }

        return ids;
    }

    public List<Integer> getPriceIds() {
        // Collects each distinct price type id in first-seen order: a product with types 1 and 2
        // followed by one with types 2 and 3 gives [1, 2, 3].
        List<Integer> ids = new ArrayList<>();
        for (WsFuelProduct fuelProduct : fuelProducts) {
            for (WsPrice price : fuelProduct.getPrices()) {
                if (!ids.contains(price.getPriceTypeId())) {
                    ids.add(price.getPriceTypeId());
                }
            }
        }

        return ids;
    }

    public List<WsTopSpotter> getTopSpotters() {
        return topSpotters;
    }

    public FavouriteListIds getFavoriteListIds() {
        return favoriteListIds;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Reads fields in exactly the order that writeToParcel writes them, so a new field must be
     * added at the same position in both methods.
     */
    protected WsStation(Parcel in) {
        this.id = in.readInt();
        this.info = (WsStationInformation) in.readValue(WsStationInformation.class.getClassLoader());
        this.featureIds = new ArrayList<Integer>();
        in.readList(this.featureIds, Integer.class.getClassLoader());
        this.fuelProducts = new ArrayList<WsFuelProduct>();
        in.readList(this.fuelProducts, WsFuelProduct.class.getClassLoader());
        this.ad = (AdStation) in.readValue(AdStation.class.getClassLoader());
        this.topSpotters = new ArrayList<WsTopSpotter>();
        in.readList(this.topSpotters, WsTopSpotter.class.getClassLoader());
        // FavouriteListIds is filled through readList, so it has to be a List type; a fresh
        // instance is made first because readList appends to what it is given.
        this.favoriteListIds = new FavouriteListIds();
        in.readList(this.favoriteListIds, FavouriteListIds.class.getClassLoader());
        // Each flag is stored as one byte, 1 for true and 0 for false.
        this.primary = in.readByte() == 1;
        this.isnear = in.readByte() == 1;
        this.sortOrder = in.readInt();
        this.listAds = new ArrayList<WsListStationAd>();
        in.readList(this.listAds, WsListAd.class.getClassLoader());
        this.instantWinContest = (WsInstantWinContest) in.readValue(WsInstantWinContest.class.getClassLoader());
        this.stitchedAd = (StitchedAd) in.readValue(StitchedAd.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeValue(this.info);
        dest.writeList(this.featureIds);
        dest.writeList(this.fuelProducts);
        dest.writeValue(this.ad);
        dest.writeList(this.topSpotters);
        dest.writeList(this.favoriteListIds);
        dest.writeByte((byte) (this.primary ? 1 : 0));
        dest.writeByte((byte) (this.isnear ? 1 : 0));
        dest.writeInt(this.sortOrder);
        dest.writeList(this.listAds);
        dest.writeValue(this.instantWinContest);
        dest.writeValue(this.stitchedAd);
    }

    public static final Parcelable.Creator<WsStation> CREATOR = new Parcelable.Creator<WsStation>() {
        public WsStation createFromParcel(Parcel source) {
            return new WsStation(source);
        }

        public WsStation[] newArray(int size) {
            return new WsStation[size];
        }
    };

    public void addPrice(@NonNull final WsPrice price) {
        WsPrice priceRef = new WsPrice(price); // Clone the incoming entity.
        // Each call appends one new fuel product holding a single price, even when a product for
        // that fuel already exists; the list is created on first use.
        WsFuelProduct fuelProduct = new WsFuelProduct(priceRef);
        if (fuelProducts == null) {
            fuelProducts = new ArrayList<>();
        }
        fuelProducts.add(fuelProduct);
    }

    public WsFuelProduct findAvailableFuelProduct(int fuelId)
    {
        if (fuelProducts != null) {
            for(WsFuelProduct product : fuelProducts) {
                // Only a primary product in the requested fuel group counts, and the first one in
                // list order wins.
                if (product.getFuelGroupId() == fuelId && product.isPrimary()) {
                    return product;
                }
            }
        }
        return null;
    }

    public boolean hasFuelProduct(int fuelProductId) {
        // Compares the fuel group id, not the product id, and ignores the primary flag, so this
        // can be true where findAvailableFuelProduct returns null.
        if (!CollectionUtils.isEmpty(fuelProducts)) {
            for (int i = 0; i < fuelProducts.size(); i++) {
                if (fuelProducts.get(i).getFuelGroupId() == fuelProductId) {
                    return true;
                }
            }
        }

        return false;
    }

}
