/*
 * Models one fuel product with its prices, local names and per-country digit thresholds; Gson
 * fills it, it can also be built from a single WsPrice, and it is parceled between components.
 * When localNames is empty, name lookups borrow the local names of the product with the same id
 * from the repository cache. getName and getShortName store the resolved text in the field, so
 * later calls return it whatever language is passed. Prices are sorted once, lazily, on the first
 * getPrices call.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.SortOrdered;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.utils.PriceComparators;
import com.solbetor.mobile.common.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class WsFuelProduct implements Parcelable, SortOrdered {
	/**
	 * Has no JSON key; sortPrices sets it, and it is parceled so a restored product is not sorted
	 * again.
	 */
	private boolean pricesHaveBeenSorted;
	@SerializedName("Id")
	private int id;
	@SerializedName("FuelGroupId")
	private int fuelGroupId;
	@SerializedName("IsPrimary")
	private boolean isPrimary;
	@SerializedName("Name")
	private String name;
	@SerializedName("ShortName")
	private String shortName;
	@SerializedName("SortOrder")
	private int sortOrder;
	@SerializedName("Prices")
	private ArrayList<WsPrice> prices;
	@SerializedName("LocalNames")
	private ArrayList<WsLocalName> localNames;
	@SerializedName("LeadingDigitThresholdsForNumberOfDigits")
	private ArrayList<LeadingDigitThresholdsForNumberOfDigits> leadingDigitThresholdsForNumberOfDigits;

	/**
	 * Takes id, group, primary flag and names from the price, and makes it the only price.
	 * sortOrder stays 0 and localNames and thresholds stay null, so name lookups will go to the
	 * cache.
	 */
	public WsFuelProduct(WsPrice mainPrice) {
		id = mainPrice.getFuelProductId();
		fuelGroupId = mainPrice.getFuelGroupId();
		isPrimary = mainPrice.isPrimaryFuelProduct();
		name = mainPrice.getFuelProductName();
		shortName = mainPrice.getFuelProductShortName();
		prices = new ArrayList<>();
		prices.add(mainPrice);
	}

	/**
	 * Codes must match exactly, case included: "AUS" and "CAN" give 4, and every other code gives
	 * 0. A null language throws in the switch.
	 */
	public static int getDefaultLowestDigitThreshold(String language) {
		switch (language) {
			case "AUS":
			case "CAN":
				return 4;
			default:
				return 0;
		}
	}

	public int getFuelGroupId() {
		return fuelGroupId;
	}

	public int getId() {
		return id;
	}

	/**
	 * An entry from the server wins only if its country code equals language exactly, case
	 * included, unlike the case-insensitive local name lookups. Otherwise the default applies; for
	 * example "CAN" with no entry gives 4.
	 */
	public int getLeadingDigitThreshHold(String language) {
		if (!CollectionUtils.isEmpty(leadingDigitThresholdsForNumberOfDigits)) {
			for (LeadingDigitThresholdsForNumberOfDigits thresholds : leadingDigitThresholdsForNumberOfDigits) {
				if (thresholds.getCountryCode().equals(language)) {
					return thresholds.getValue();
				}
			}
		}
		return getDefaultLowestDigitThreshold(language);
	}

	public ArrayList<LeadingDigitThresholdsForNumberOfDigits> getLeadingDigitThresholdsForNumberOfDigits() {
		return leadingDigitThresholdsForNumberOfDigits;
	}

	/**
	 * The cached list is stored in this product, so later calls skip the cache. When no code
	 * matches, the first entry's value is returned, which needs a non-empty list.
	 */
	public String getLocalName(String language) {
		if (localNames == null || localNames.isEmpty()) {
			// Fall back to the local names of the cached fuel product with the same id
			WsFuelProduct product = (WsFuelProduct) ServiceLocator.getInstance().getRepository().getCache().getFuelProduct(id);
			localNames = product.getLocalNames();
		}
		for (WsLocalName txt : localNames) {
			if (txt.getCountryCode().equalsIgnoreCase(language)) {
				return txt.getValue();
			}
		}

		return localNames.get(0).getValue();
	}

	/**
	 * Same lookup and same cache fallback as getLocalName, but returns null instead of the first
	 * entry when no code matches.
	 */
	public String getLocalNameIfExists(String language) {
		if (localNames == null || localNames.isEmpty()) {
			// Fall back to the local names of the cached fuel product with the same id
			WsFuelProduct product = (WsFuelProduct) ServiceLocator.getInstance().getRepository().getCache().getFuelProduct(id);
			localNames = product.getLocalNames();
		}
		for (WsLocalName txt : localNames) {
			if (txt.getCountryCode().equalsIgnoreCase(language)) {
				return txt.getValue();
			}
		}

		return null;
	}

	public ArrayList<WsLocalName> getLocalNames() {
		return localNames;
	}

	/**
	 * Prefers positive values, and on a tie a price with type id 1. Trace for values 3.0, 0.0,
	 * 2.5: start at 3.0; 0.0 is skipped because it is not positive; 2.5 replaces it. A leading 0.0
	 * is replaced by the first positive value. An empty list gives null.
	 */
	public WsPrice getLowestPrice() {
		WsPrice lowestPrice = null;
		for (WsPrice currentPrice : prices) {
			if (lowestPrice == null) {
				lowestPrice = currentPrice;
				continue;
			} else if ((currentPrice.getValue() < lowestPrice.getValue() && currentPrice.getValue() > 0.0d)
					|| (lowestPrice.getValue() <= 0.0d && currentPrice.getValue() > 0.0d)){
				lowestPrice = currentPrice;
			} else if (lowestPrice.getValue() == currentPrice.getValue() && currentPrice.getPriceTypeId() == 1) {
				lowestPrice = currentPrice;
			}
		}

		return lowestPrice;
	}

	/**
	 * Resolves only once: an empty name is replaced by the local name for this language and kept
	 * for later calls.
	 */
	public String getName(String language) {
		if (StringUtils.isEmpty(name)) {
			name = getLocalName(language);
		}
		return name;
	}

	public WsPrice getPrice(int priceType) {
		for (WsPrice price : prices) {
			if (price.getPriceTypeId() == priceType) {
				return price;
			}
		}

		return null;
	}

	/**
	 * Sorts in place on the first call and returns the internal list itself.
	 */
	public ArrayList<WsPrice> getPrices() {
		sortPrices();
		return prices;
	}

	public String getShortName(String language) {
		if (StringUtils.isEmpty(shortName)) {
			shortName = getLocalName(language);
		}
		return shortName;
	}

	@Override
	public int getSortOrder() {
		return sortOrder;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	private void sortPrices() {
		if (!pricesHaveBeenSorted) {
			Collections.sort(prices, new PriceComparators.PriceComparator());
			pricesHaveBeenSorted = true;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the Parcel constructor's read order field for field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.fuelGroupId);
		dest.writeByte(this.isPrimary ? (byte) 1 : (byte) 0);
		dest.writeString(this.name);
		dest.writeString(this.shortName);
		dest.writeInt(this.sortOrder);
		dest.writeList(this.prices);
		dest.writeList(this.localNames);
		dest.writeList(this.leadingDigitThresholdsForNumberOfDigits);
		dest.writeByte(this.pricesHaveBeenSorted ? (byte) 1 : (byte) 0);
	}

	protected WsFuelProduct(Parcel in) {
		this.id = in.readInt();
		this.fuelGroupId = in.readInt();
		this.isPrimary = in.readByte() != 0;
		this.name = in.readString();
		this.shortName = in.readString();
		this.sortOrder = in.readInt();
		this.prices = new ArrayList<WsPrice>();
		in.readList(this.prices, WsPrice.class.getClassLoader());
		this.localNames = new ArrayList<WsLocalName>();
		in.readList(this.localNames, WsLocalName.class.getClassLoader());
		this.leadingDigitThresholdsForNumberOfDigits = new ArrayList<>();
		in.readList(this.leadingDigitThresholdsForNumberOfDigits, LeadingDigitThresholdsForNumberOfDigits.class.getClassLoader());
		this.pricesHaveBeenSorted = in.readByte() != 0;
	}

	public static final Creator<WsFuelProduct> CREATOR = new Creator<WsFuelProduct>() {
		@Override
		public WsFuelProduct createFromParcel(Parcel source) {
			return new WsFuelProduct(source);
		}

		@Override
		public WsFuelProduct[] newArray(int size) {
			return new WsFuelProduct[size];
		}
	};
}
