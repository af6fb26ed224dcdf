/*
 * Creates the user endpoint by asking the injected networking object to build its interface.
 */
package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class UserEndpointProvider(
    private val network: Networking
) {

    fun endpoint(): UserEndpoint {
        return network.create(UserEndpoint::class.java)
    }
}
