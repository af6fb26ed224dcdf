/*
 * Collects the converter, endpoint, repository and feature modules for fuel efficiency, each
 * called without arguments, so they can be loaded into the container together.
 */
package com.selrator.appex.fuel

import com.selrator.appex.fuel.networking.convert.fetchFuelEfficiencyConverterModule
import com.selrator.appex.fuel.networking.endpoint.fetchFuelEfficiencyEndpointModule
import com.selrator.appex.fuel.networking.fetchFuelEfficiencyRepositoryModule

val fuelEfficiencyModules = listOf(
    fetchFuelEfficiencyConverterModule(),
    fetchFuelEfficiencyEndpointModule(),
    fetchFuelEfficiencyRepositoryModule(),
    fetchArityFuelEfficiencyModule()
)
