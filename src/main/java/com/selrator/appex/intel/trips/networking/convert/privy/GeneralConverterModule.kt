/*
 * Builds a Koin module with one shared TripGeneralConverterImpl bound to TripGeneralConverter; a
 * passed ExceptionManager replaces the container lookup.
 */
@file:JvmName("TripGeneralConverterKt")

package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchTripGeneralConverterModule(
    exceptionManager: ExceptionManager? = null
) = module {
    single {
        TripGeneralConverterImpl(exceptionManager ?: get())
    } bind TripGeneralConverter::class
}
