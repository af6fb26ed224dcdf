/*
 * Builds a Koin module that registers one shared TripIntelDetailConverterImpl under the
 * TripIntelDetailConverter type. An explicitly passed manager or geocoder wins; otherwise each is
 * fetched from Koin when the single is first created.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Defines dependencies for TripIntelDetailConverter
 */
internal fun fetchTripIntelDetailConverter(
    manager: ExceptionManager? = null,
    geocoder: ReverseGeocoder? = null
): Module =
    module {
        single {
            TripIntelDetailConverterImpl(
                manager ?: get<ExceptionManager>(),
                geocoder ?: get<ReverseGeocoder>()
            )
        } bind TripIntelDetailConverter::class
    }
