package com.solbetor.mobile.common.di;

import android.util.SparseArray;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.utils.IdLookupCache;

/**
 * The server's id mappings (fuel products, fuel groups) that responses refer to by id.
 */
public interface MappingsManager {
    IdLookupCache<WsFuelProduct> getFuelProductsMap();

    IdLookupCache<WsFuelGroup> getFuelGroupsMap();

    /** The feature types (amenities, ...) by id. */
    IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature> getFeatures();

    /** The cached mappings (fuel products, ...) by id. */
    interface Repository {
        Cache getCache();
    }

    interface Cache {
        Object getFuelProduct(int id);
    }

    interface CountryRepository {
        SparseArray<WsCountry> getCountries();
    }

    /** The fuel products by id. */
    // details: the feature types under the names the amenities read them by
    default IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature> getFeatureLookup() {
        return getFeatures();
    }

    // Edit a station: the feature types and territories under the names its tabs read them by
    default IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature> getFeaturesMap() {
        return getFeatures();
    }

    default java.util.List<com.solbetor.mobile.common.entities.Territory> getTerritoriesList() {
        return getTerritories();
    }

    default IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature> featureMappings() {
        return getFeatures();
    }

    /** Account: the countries registration knows, by id (0 United States, 1 Canada, 2 Australia). */
    WsCountry DEFAULT_COUNTRY = new WsCountry(0, "US", "USA", "United States", 3, "miles", "$");
    WsCountry[] REGISTRATION_COUNTRIES = {DEFAULT_COUNTRY, new WsCountry(1, "CA", "CAN", "Canada", 1, "km", "$"),
            new WsCountry(2, "AU", "AUS", "Australia", 1, "km", "$")};

    default WsCountry getCountry(int id) {
        for (WsCountry country : REGISTRATION_COUNTRIES) if (country.getId() == id) return country;
        return DEFAULT_COUNTRY;
    }

    /** The country of a two- or three-letter code, or null. */
    default WsCountry getCountryByCode(String code) {
        for (WsCountry country : REGISTRATION_COUNTRIES) {
            if (country.getShortName().equalsIgnoreCase(code) || country.getTwoCharCode().equalsIgnoreCase(code)) return country;
        }
        return null;
    }

    /** Stations (suggest): the id of a country's code (as getCountryByCode), 0 (United States) for an unknown one. */
    default int getCountryId(String code) {
        WsCountry country = getCountryByCode(code);
        return country == null ? DEFAULT_COUNTRY.getId() : country.getId();
    }

    /** Instant win: the registration countries by id. */
    default SparseArray<WsCountry> getCountries() {
        SparseArray<WsCountry> countries = new SparseArray<>();
        for (WsCountry country : REGISTRATION_COUNTRIES) countries.put(country.getId(), country);
        return countries;
    }

    /** Instant win: the territories of every registration country in the last config (none here). */
    default java.util.List<com.solbetor.mobile.common.entities.Territory> getTerritories() {
        return java.util.Collections.emptyList();
    }

    default IdLookupCache<WsFuelProduct> getIdLookup() {
        return getFuelProductsMap();
    }
}
