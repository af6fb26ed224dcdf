/*
 * Builds a Koin module with one shared TripDetailConverterImpl bound to TripDetailConverter. It
 * uses the given ExceptionManager, or else one resolved from Koin.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripDetailConverter(exceptionManager: ExceptionManager? = null) = module {
	single {
		TripDetailConverterImpl(exceptionManager ?: get<ExceptionManager>())
	} bind TripDetailConverter::class
}
