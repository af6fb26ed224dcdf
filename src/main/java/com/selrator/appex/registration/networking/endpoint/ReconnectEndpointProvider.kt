/*
 * Delegates creation of a ReconnectEndpoint to the given Networking's create method on each
 * endpoint() call.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

class ReconnectEndpointProvider(val networking: Networking) {

    fun endpoint(): ReconnectEndpoint {
        return networking.create(ReconnectEndpoint::class.java)
    }

}
