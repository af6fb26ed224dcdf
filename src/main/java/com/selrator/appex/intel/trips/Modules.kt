/*
 * Gathers the trip intel Koin modules into one list so they can be loaded together, covering
 * converters, the ArityTrips implementation, the trips endpoint and the repository.
 */
package com.selrator.appex.intel.trips

import com.selrator.appex.intel.trips.networking.convert.fetchTripConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripGeneralConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripIntelInfoConverterModule
import com.selrator.appex.intel.trips.networking.endpoint.fetchTripsEndpointModule
import com.selrator.appex.intel.trips.networking.fetchTripRepoModule

/**
 * Each factory is called with no arguments, so fetchArityTripsModule takes its repository,
 * exception manager and scope from the container, and leaves provider and logging null if they are
 * not registered.
 */
val tripIntelModules = listOf(
    fetchTripGeneralConverterModule(),
    fetchTripIntelInfoConverterModule(),
    fetchTripDetailConverter(),
    fetchArityTripsModule(),
    fetchTripConverterModule(),
    fetchTripsEndpointModule(),
    fetchTripRepoModule()
)
