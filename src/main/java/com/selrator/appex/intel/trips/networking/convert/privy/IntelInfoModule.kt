/*
 * Builds a Koin module whose single TripIntelInfoConverter is backed by StationRatingView, using
 * given dependencies or container lookups for any left null.
 */
@file:JvmName("TripIntelInfoConverterKt")

package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchTripIntelInfoConverterModule(
    exceptionManager: ExceptionManager? = null,
    geocoder: ReverseGeocoder? = null
) = module {
    single {
        // Anything asking Koin for TripIntelInfoConverter receives this one shared
        // StationRatingView.
        StationRatingView(
            exceptionManager ?: get(),
            geocoder ?: get()
        )
    } bind TripIntelInfoConverter::class
}
