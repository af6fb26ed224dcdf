/*
 * Declares the two network-to-result conversions: trip details tagged with a caller-supplied trip
 * id, and a trip's GPS trail schema into an ordered list of geopoints.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripGeopoint
import com.selrator.appex.core.api.trips.TripIntelDetail

/**
 * Converts network objects to results
 */
internal interface TripIntelDetailConverter {

    fun convert(
        tripId: String,
        schema: TripDetailsSchema
    ): TripIntelDetail

    fun convert(
        gpsEndpoints: TripGeopointSchema
    ): List<TripGeopoint>
}
