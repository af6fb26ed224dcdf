@file:JvmName("FuelEfficiencyEndpointProviderKt")

package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Provides an instance of [FuelEfficiencyEndpoint] using the following values
 *
 * @param[networking] The [Networking] implementation used to generate an implementation of [FuelEfficiencyEndpoint]
 */
internal fun fetchFuelEfficiencyEndpointModule(
    networking: Networking? = null
) = module {
    // Built lazily on first resolution, then the same endpoint instance is reused for every later
    // request.
    single {
        // An explicitly passed Networking wins. Otherwise a binding qualified "NetworkingWithAuth"
        // must be registered, or get throws at resolution time.
        val resolvedNetworking =
            networking ?: get<Networking>(named("NetworkingWithAuth"))
        com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpointProvider(resolvedNetworking)
            .endpoint()
    }
}
