/*
 * Builds a Koin module that registers one shared TripConverterImpl, also bound as TripConverter.
 * Each non-null argument replaces the instance Koin would otherwise resolve.
 */
@file:JvmName("TripConverterImplKt")

package com.selrator.appex.intel.trips.networking.convert

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter

import org.koin.dsl.bind
import org.koin.dsl.module

/***
 * A Koin providerModule for the Trips Converter
 */
fun fetchTripConverterModule(
    tripIntelInfoConverter: TripIntelInfoConverter? = null,
    tripDetailConverter: TripDetailConverter? = null,
    tripGeneralConverter: TripGeneralConverter? = null,
    exceptionManager: ExceptionManager? = null,
    ) = module {
    // The three delegate converters and the ExceptionManager must be supplied here or registered
    // elsewhere, because a failed get() stops creation of the converter.
    single {
        TripConverterImpl(
            tripIntelInfoConverter ?: get(),
            tripDetailConverter ?: get(),
            tripGeneralConverter ?: get(),
            exceptionManager ?: get(),
        )
    } bind TripConverter::class
}
