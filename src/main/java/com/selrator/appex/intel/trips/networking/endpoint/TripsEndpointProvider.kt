/*
 * Obtains a TripsEndpoint implementation by asking the injected Networking instance to create one.
 */
package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class TripsEndpointProvider(private val network: Networking) {
    fun endpoint(): TripsEndpoint {
        return network.create(TripsEndpoint::class.java)
    }
}
