/*
 * Builds a Koin module holding one shared TripGeneralConverterImpl bound as TripGeneralConverter,
 * using the given ExceptionManager or else one resolved from the container.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripGeneralConverterModule(manager: ExceptionManager? = null): Module =
    module {
        single {
            TripGeneralConverterImpl(manager ?: get())
        } bind TripGeneralConverter::class
    }
