package com.solbetor.mobile.common.di;

import android.util.SparseArray;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.utils.IdLookupCache;

/**
 * The server's id mappings (fuel products, fuel groups) that responses refer to by id
 * (written by the data part, which was blocked on it; the shared part owns it).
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

    default IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature> featureMappings() {
        return getFeatures();
    }

    default IdLookupCache<WsFuelProduct> getIdLookup() {
        return getFuelProductsMap();
    }
}
