/*
 * Builds a Koin module that registers one shared FuelEfficiencyRepositoryImpl under the
 * FuelEfficiencyRepository type, with optional overrides for its dependencies.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchFuelEfficiencyRepositoryModule(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: FuelEfficiencyEndpoint? = null,
    converter: FuelEfficiencyConverter? = null
): Module = module {
    single {
        // Each argument left null is resolved from the Koin graph; networking comes from the
        // binding named NetworkingWithAuth unless one is passed in.
        FuelEfficiencyRepositoryImpl(
            store ?: get(),
            networking ?: get(named("NetworkingWithAuth")),
            endpoint ?: get(),
            converter ?: get(),
        )
    } bind FuelEfficiencyRepository::class
}
