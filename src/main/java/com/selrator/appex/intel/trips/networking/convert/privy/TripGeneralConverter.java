package com.selrator.appex.intel.trips.networking.convert.privy;

import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema;
import com.selrator.appex.core.api.trips.TripUpdateProperties;

import org.jetbrains.annotations.NotNull;

/**
 * TripsConverter resposible for converting datamodel related to [TripUpdateProperties]
 */
public interface TripGeneralConverter {

    /**
     * To Convert the TripUpdateProperties object to TripUpdatePropertiesSchema
     */
    @NotNull
    TripUpdatePropertiesSchema convert(@NotNull TripUpdateProperties propToUpdate);
}
