package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Provides an instance of [FuelEfficiencyEndpoint] using the given [Networking] instance
 *
 * @property[network] The Networking instance used to generate an implementation
 */
internal class FuelEfficiencyEndpointProvider(private val network: Networking) {

    /**
     * Generates an instance of [FuelEfficiencyEndpoint]
     *
     * @return A proxy implementation of [FuelEfficiencyEndpoint].
     */
    fun endpoint(): FuelEfficiencyEndpoint {
        // Returns a runtime-generated implementation of the endpoint interface. The Koin module
        // below builds it once as a single.
        return network.create(FuelEfficiencyEndpoint::class.java)
    }
}
