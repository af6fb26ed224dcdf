/*
 * Builds the MobilityScoreEndpoint client by delegating creation to the injected Networking
 * instance.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.networking.Networking

class MobilityScoreProvider(
    private val networking: Networking
) {
    fun endpoint(): MobilityScoreEndpoint {
        return this.networking.create(MobilityScoreEndpoint::class.java)
    }
}
