/*
 * Builds a Koin module that holds one shared TripsEndpoint, made through TripsEndpointProvider.
 */
package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripsEndpointModule(networking: Networking? = null): Module {
    return module {
        single<TripsEndpoint> {
            // A Networking passed in is used first; otherwise Koin resolves the instance
            // registered under the NetworkingWithAuth qualifier.
            TripsEndpointProvider(
                networking ?: get(
                    qualifier = named("NetworkingWithAuth")
                )
            ).endpoint()
        } bind TripsEndpoint::class
    }
}
