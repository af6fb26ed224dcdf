package com.selrator.appex.intel.trips.networking.convert.privy;

import com.selrator.appex.core.api.schema.trips.TripSummarySchema;
import com.selrator.appex.core.api.trips.TripIntelInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * TripsConverter resposible for converting datamodel related to [TripIntelInfo]
 */
public interface TripIntelInfoConverter {

    /**
     * To Convert the TripSummarySchema to passed out public TripIntelInfo object.
     */
    @NotNull
    TripIntelInfo convert(@NotNull TripSummarySchema trip,
                          int distanceUnit);

    /**
     * To Convert the TripSummarySchema list to passed out public TripIntelInfo object.
     */
    @NotNull
    TripIntelInfo convert(@NotNull List<TripSummarySchema> trip);
}
