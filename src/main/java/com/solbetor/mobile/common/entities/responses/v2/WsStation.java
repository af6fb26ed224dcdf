/*
 * Models a fuel station returned by the service. Gson fills it from the serialized names, and the
 * ad field passes through AdStationDeserializer. Most members are accessors; the logic centres on
 * fuelProducts: lookup by product id or by fuel group, collection of product and price-type ids,
 * and a one-time sort by mapped sort order in getFuelProducts. Equality and hashing use only the
 * id. Parcelable support writes fields in a fixed order that the Parcel constructor mirrors, and
 * an in-memory set tracks badge ad ids already seen.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.SortOrdered;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.AdStation;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.StationBrand;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.json.AdStationDeserializer;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.utils.IdLookupCache;
import com.solbetor.mobile.common.utils.PriceComparators;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import java.util.HashSet;

public class WsStation extends WsVenue implements Parcelable, SortOrdered {
	@SerializedName("Id")
	private int id;
	@SerializedName("Info")
	private WsStationInformation info;
	@SerializedName("FeatureIds")
	private ArrayList<Integer> featureIds;
	@SerializedName("FuelProducts")
	private List<WsFuelProduct> fuelProducts;
	@SerializedName("Ad")
	@JsonAdapter(AdStationDeserializer.class)
	private AdStation ad;
	@SerializedName("TopSpotters")
	private ArrayList<WsTopSpotter> topSpotters;
	@SerializedName("Hours")
	private WsHours hours;
	@SerializedName("FavListIds")
	private List<Integer> favoriteListIds;
	@SerializedName("Primary")
	private boolean primary;
	@SerializedName("IsNear")
	private boolean isnear;
	@SerializedName("Rating")
	private WsRating rating;
	@SerializedName("SortOrder")
	private int sortOrder;
	@SerializedName("InstantWinContests")
	private WsInstantWinContest instantWinContest;
	@SerializedName("Pay")
	private WsSolbeTorPayStatus pay;
	@SerializedName("Brandings")
	private List<StationBrand> brandings;
	private List<WsListStationAd> listAds;
	@SerializedName("Routing")
	private Routing routing;
	@SerializedName("RouteStyle")
	private WsRouteStyle routeStyle;
	@SerializedName("Offers")
	private List<WsOffer> offerList;

	/**
	 * Badge ad ids recorded through updateAdIdToSeenList. It is created at declaration, so it is
	 * present on instances built by either constructor.
	 */
	private HashSet<Integer> badgeAdsSeenList = new HashSet<>();

	// Set once fuelProducts have been sorted by the mapped sort order.
	private boolean fuelProductsHaveBeenSorted = false;

	public WsStation() {

	}

	/**
	 * Returns a new list, empty for a null or empty input, holding each Station's wrapped
	 * WsStation in input order.
	 */
	public static ArrayList<WsStation> fromStationList(List<Station> stationList) {
		ArrayList<WsStation> result = new ArrayList<>();
		if (CollectionUtils.isNullOrEmpty(stationList)) {
			return result;
		}

		for (Station station : stationList) {
			result.add(station.getStation());
		}
		return result;
	}

	/**
	 * Builds a new WsPrice from the given one, wraps it in a new WsFuelProduct and appends it,
	 * creating the list on first use.
	 */
	public void addFuel(WsPrice fuel) {
		WsPrice newElement = new WsPrice(fuel);
		WsFuelProduct fuelProduct = new WsFuelProduct(newElement);

		if (fuelProducts == null) {
			fuelProducts = new ArrayList<>();
		}

		fuelProducts.add(fuelProduct);
	}

	public void clearSeenList() {
		badgeAdsSeenList.clear();
	}

	@Override
	public boolean equals(Object o) {
		// Identity short-circuits. The exact class check means an instance of a subclass never
		// equals a plain WsStation. After that only the id is compared, so stations that differ in
		// prices or other fields are still equal.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WsStation station = (WsStation) o;

		return id == station.id;
	}

	public AdStation getAd() {
		return ad;
	}

	/**
	 * With no fuel products the result is empty and the optional ids are not consulted. Otherwise
	 * product ids come first in list order, followed by optional ids not yet present. For example,
	 * products [1, 2] with optional [2, 5] give [1, 2, 5].
	 */
	public List<Integer> getAvailableFuelProductsIds() {
		if (CollectionUtils.isNullOrEmpty(fuelProducts)) {
			return new ArrayList<>();
		}
		List<Integer> fuelProductsIds = new ArrayList<>(fuelProducts.size());
		for (WsFuelProduct fuelProductTmp : fuelProducts) {
			fuelProductsIds.add(fuelProductTmp.getId());
		}
		List<Integer> optionalFuelProductsIds = getOptionalFuelIds();
		for (int optionalId : optionalFuelProductsIds) {
			if (!fuelProductsIds.contains(optionalId)) {
				fuelProductsIds.add(optionalId);
			}
		}
		return fuelProductsIds;
	}

	/**
	 * Collects distinct price type ids across every product's prices in the order they are first
	 * seen. For example, one product with types 1 and 2 and another with 2 and 3 give [1, 2, 3].
	 */
	public List<Integer> getAvailablePriceIds() {
		if (CollectionUtils.isNullOrEmpty(fuelProducts)) {
			return new ArrayList<>();
		}
		List<Integer> priceIds = new ArrayList<>();
		for (WsFuelProduct fuelProductTmp : fuelProducts) {
			for (WsPrice wsPrice : fuelProductTmp.getPrices()) {
				if (!priceIds.contains(wsPrice.getPriceTypeId())) {
					priceIds.add(wsPrice.getPriceTypeId());
				}
			}
		}
		return priceIds;
	}

	public List<StationBrand> getBrandings() {
		return brandings;
	}

	public List<Integer> getFavoriteListIds() {
		return favoriteListIds;
	}

	/**
	 * Never returns null. When ids exist this is the station's own list; otherwise it is an
	 * immutable empty list, so callers should not add to it.
	 */
	public List<Integer> getFeatureIds() {
		return featureIds == null ? Collections.emptyList() : featureIds;
	}

	/**
	 * Matches on product id, not fuel group, and returns the first match in list order, or null.
	 */
	public WsFuelProduct getFuelProduct(int fuelId) {
		if (CollectionUtils.isNullOrEmpty(fuelProducts)) {
			return null;
		}

		for (int i = 0; i < fuelProducts.size(); ++i) {
			WsFuelProduct fuelProductTmp = fuelProducts.get(i);
			if (fuelProductTmp.getId() == fuelId) {
				return fuelProductTmp;
			}
		}

		return null;
	}

	/**
	 * On the first call with a non-null list, each product takes the sort order of the table entry
	 * with the same id, and products without an entry keep their own value. The list is then
	 * sorted in place and the flag is set, so later calls skip the work. The returned list is the
	 * station's own list, not a copy.
	 */
	public List<WsFuelProduct> getFuelProducts(MappingsManager mappingsManager) {
		if (!fuelProductsHaveBeenSorted && fuelProducts != null) {
			IdLookupCache<WsFuelProduct> table = mappingsManager.getIdLookup();
			for (WsFuelProduct fuelProduct : fuelProducts) {
				WsFuelProduct fp = table.get(fuelProduct.getId());
				if (fp != null) {
					fuelProduct.setSortOrder(fp.getSortOrder());
				}
			}
			Collections.sort(fuelProducts, new PriceComparators.SortOrderComparator());
			fuelProductsHaveBeenSorted = true;
		}

		return fuelProducts;
	}

	public WsHours getHours() {
		return hours;
	}

	@Override
	public WsStationInformation getInfo() {
		if (info == null) {
			// The null case is reported to the crash reporter on every call, but null is still
			// returned, so callers must check the result.
			ServiceLocator.getInstance().getCrashReporter().report(new Exception("Station " + id + " has null station information!"));
		}
		return info;
	}

	@Override
	public int getId() {
		return id;
	}

	public WsInstantWinContest getInstantWinContest() {
		return instantWinContest;
	}

	public List<WsListStationAd> getListAds() { return listAds; }

	/**
	 * A negative fuel type returns null at once. Otherwise the call delegates to the group's
	 * preferred product from getPrimaryFuelProduct and returns that product's lowest price.
	 */
	public WsPrice getLowestPrice(int fuelType) {
		if (fuelType < 0) {
			return null;
		}
		WsFuelProduct fuelProduct = getPrimaryFuelProduct(fuelType);
		if (fuelProduct == null) {
			return null;
		}
		return fuelProduct.getLowestPrice();
	}

	public List<WsOffer> getOfferList() {
		return offerList;
	}

	/**
	 * Maps the products that PriceComparators.OptionalFuels selects for this station to their ids,
	 * keeping the order in which they are returned.
	 */
	public final List<Integer> getOptionalFuelIds() {
		List<Integer> optionalFuelIds = new ArrayList<>();
		List<WsFuelProduct> wsFuelProducts = PriceComparators.OptionalFuels.getFuelProducts(this);
		for (WsFuelProduct fuelProduct : wsFuelProducts) {
			optionalFuelIds.add(fuelProduct.getId());
		}
		return optionalFuelIds;
	}

	public WsSolbeTorPayStatus getPay() {
		return pay;
	}

	/**
	 * The argument is compared with each product's fuel group id. The first pass looks for a
	 * product in that group marked primary. If none is found, the second pass takes the first
	 * product in the group. For example, with group 1 holding X (not primary) and then Y
	 * (primary), the result is Y; if neither were primary it would be X.
	 */
	public WsFuelProduct getPrimaryFuelProduct(int fuelId) {
		if (fuelProducts == null) {
			return null;
		}

		for (int i = 0; i < fuelProducts.size(); ++i) {
			WsFuelProduct fuel = fuelProducts.get(i);
			if (fuel.getFuelGroupId() == fuelId && fuel.isPrimary()) {
				return fuel;
			}
		}

		for (int i = 0; i < fuelProducts.size(); ++i) {
			WsFuelProduct fuel = fuelProducts.get(i);
			if (fuel.getFuelGroupId() == fuelId) {
				return fuel;
			}
		}

		return null;
	}

	public WsRating getRating() {
		return rating;
	}

	public WsRouteStyle getRouteStyle() {
		return routeStyle;
	}

	public Routing getRouting() {
		return routing;
	}

	@Override
	public int getSortOrder() {
		return sortOrder;
	}

	public List<WsTopSpotter> getTopSpotters() {
		return topSpotters;
	}

	/**
	 * Checks fuel group ids, not product ids, and returns true at the first match.
	 */
	public boolean hasFuelTypeId(int fuelType) {
		if (CollectionUtils.isNullOrEmpty(fuelProducts)) {
			return false;
		}

		for (int i = 0; i < fuelProducts.size(); ++i) {
			WsFuelProduct fuelProduct = fuelProducts.get(i);
			if (fuelProduct.getFuelGroupId() == fuelType) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, which keeps it consistent with equals.
		return Objects.hash(id);
	}

	/**
	 * The return is boxed, but contains yields a primitive, so the result is never null.
	 */
	public Boolean isBadgeAdAlreadyInSeenList(int adId) {
		return badgeAdsSeenList.contains(adId);
	}

	public boolean isNear() {
		return isnear;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setBrandings(List<StationBrand> brandings) {
		this.brandings = brandings;
	}

	public void setFuelProducts(List<WsFuelProduct> fuelProducts) {
		this.fuelProducts = fuelProducts;
	}

	public void setHours(WsHours hours) {
		this.hours = hours;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfo(WsStationInformation info) {
		this.info = info;
	}

	public void setInstantWinContest(WsInstantWinContest instantWinContest) {
		this.instantWinContest = instantWinContest;
	}

	public void setIsNear(boolean isNear) {
		this.isnear = isNear;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.primary = isPrimary;
	}

	public void setListAds(List<WsListStationAd> listAds) {
		this.listAds = listAds;
	}

	public void setPay(WsSolbeTorPayStatus pay) {
		this.pay = pay;
	}

	public void setRating(WsRating rating) {
		this.rating = rating;
	}

	public void setRouteStyle(WsRouteStyle routeStyle) {
		this.routeStyle = routeStyle;
	}

	public void setRouting(Routing routing) {
		this.routing = routing;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Adding an id that is already present leaves the set unchanged; clearSeenList empties it.
	 */
	public void updateAdIdToSeenList(int adId) {
		badgeAdsSeenList.add(adId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor line for line. Single objects go
		// through writeValue, which tags their type so that null also survives the round trip,
		// while lists go through writeList.
		dest.writeInt(this.id);
		dest.writeValue(this.info);
		dest.writeList(this.featureIds);
		dest.writeList(this.fuelProducts);
		dest.writeValue(this.ad);
		dest.writeList(this.topSpotters);
		dest.writeValue(this.hours);
		dest.writeList(this.favoriteListIds);
		// Booleans are written as byte 1 or 0, and the constructor treats only 1 as true.
		dest.writeByte((byte) (this.primary ? 1 : 0));
		dest.writeByte((byte) (this.isnear ? 1 : 0));
		dest.writeValue(this.rating);
		dest.writeInt(this.sortOrder);
		dest.writeList(this.listAds);
		dest.writeValue(this.instantWinContest);
		dest.writeValue(this.pay);
		dest.writeList(this.brandings);
		dest.writeValue(this.routing);
		dest.writeValue(this.routeStyle);
	}

	/**
	 * Each list gets a new ArrayList before readList because readList fills an existing list. A
	 * list that was null when written therefore comes back empty, not null.
	 */
	protected WsStation(Parcel in) {
		this.id = in.readInt();
		this.info = (WsStationInformation) in.readValue(WsStationInformation.class.getClassLoader());
		this.featureIds = new ArrayList<>();
		in.readList(this.featureIds, Integer.class.getClassLoader());
		this.fuelProducts = new ArrayList<>();
		in.readList(this.fuelProducts, WsFuelProduct.class.getClassLoader());
		this.ad = (AdStation) in.readValue(AdStation.class.getClassLoader());
		this.topSpotters = new ArrayList<>();
		in.readList(this.topSpotters, WsTopSpotter.class.getClassLoader());
		this.hours = (WsHours) in.readValue(WsHours.class.getClassLoader());
		this.favoriteListIds = new ArrayList<>();
		in.readList(this.favoriteListIds, Integer.class.getClassLoader());
		this.primary = in.readByte() == 1;
		this.isnear = in.readByte() == 1;
		this.rating = (WsRating) in.readValue(WsRating.class.getClassLoader());
		this.sortOrder = in.readInt();
		this.listAds = new ArrayList<>();
		in.readList(this.listAds, WsListAd.class.getClassLoader());
		this.instantWinContest = (WsInstantWinContest) in.readValue(WsInstantWinContest.class.getClassLoader());
		this.pay = (WsSolbeTorPayStatus) in.readValue(WsSolbeTorPayStatus.class.getClassLoader());
		this.brandings = new ArrayList<>();
		in.readList(this.brandings, StationBrand.class.getClassLoader());
		this.routing = (Routing) in.readValue(Routing.class.getClassLoader());
		this.routeStyle = (WsRouteStyle) in.readValue(WsRouteStyle.class.getClassLoader());
	}

	public static final Creator<WsStation> CREATOR = new Creator<WsStation>() {
		@Override
		public WsStation createFromParcel(Parcel source) {
			return new WsStation(source);
		}

		@Override
		public WsStation[] newArray(int size) {
			return new WsStation[size];
		}
	};
}
