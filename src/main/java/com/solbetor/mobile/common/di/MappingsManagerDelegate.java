package com.solbetor.mobile.common.di;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v2.WsPriceType;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.utils.IdLookupCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The server's mappings as the stored config holds them (fuel products, fuel groups, price types) and the countries
 * prices are reported in, each with its price format.
 */
public class MappingsManagerDelegate {
    public static final WsCountry USA_COUNTRY = new WsCountry(1, "US", "USA", "United States", 2, "mi", "$");

    private static final List<WsCountry> COUNTRIES = Arrays.asList(USA_COUNTRY,
            new WsCountry(2, "CA", "CAN", "Canada", 1, "km", ""),
            new WsCountry(3, "AU", "AUS", "Australia", 1, "km", ""));

    private final DataManagerDelegate dataManager;

    @Inject
    public MappingsManagerDelegate(DataManagerDelegate dataManager) {
        this.dataManager = dataManager;
    }

    public IdLookupCache<WsFuelProduct> getFuelProductsMap() {
        IdLookupCache<WsFuelProduct> products = dataManager.getFuelProductLookup();
        return products == null ? new IdLookupCache<>() : products;
    }

    /** Null before a config stored any. */
    public IdLookupCache<WsFuelGroup> getFuelGroupsMap() {
        return dataManager.getFuelGroupLookup();
    }

    public List<Integer> getFuelGroupIds() {
        IdLookupCache<WsFuelGroup> groups = getFuelGroupsMap();
        return groups == null ? new ArrayList<>() : groups.keys();
    }

    public IdLookupCache<WsPriceType> getPriceTypesMap() {
        IdLookupCache<WsPriceType> types = dataManager.getPriceTypeLookup();
        return types == null ? new IdLookupCache<>() : types;
    }

    /** The countries prices are reported in. */
    public static List<WsCountry> getCountries() {
        return COUNTRIES;
    }

    /** The country with this short name or two-letter code ("USA"/"US", "CAN"/"CA", ...), in any case; null for one prices are not reported in. */
    public WsCountry getCountry(String shortName) {
        for (WsCountry country : COUNTRIES) {
            if (country.getShortName().equalsIgnoreCase(shortName) || country.getTwoCharCode().equalsIgnoreCase(shortName)) {
                return country;
            }
        }
        return null;
    }
}
