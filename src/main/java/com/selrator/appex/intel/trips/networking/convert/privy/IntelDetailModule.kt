/*
 * Builds a Koin module with a single IntelDetailConverterImpl exposed as TripIntelDetailConverter.
 * Each argument left null is resolved from the container when the singleton is created.
 */
@file:JvmName("TripIntelDetailConverterKt")

package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchTripIntelDetailConverter(
    exceptionManager: ExceptionManager? = null,
    geocoder: ReverseGeocoder? = null
) = module {
    single {
        IntelDetailConverterImpl(exceptionManager ?: get(), geocoder ?: get())
    } bind TripIntelDetailConverter::class
}
