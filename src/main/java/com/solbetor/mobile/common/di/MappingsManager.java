package com.solbetor.mobile.common.di;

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

    /** The fuel products by id. */
    default IdLookupCache<WsFuelProduct> getIdLookup() {
        return getFuelProductsMap();
    }
}
