/*
 * Internal helper that delegates creation of a RegistrationEndpoint to the given Networking's
 * create method.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class RegistrationEndpointProvider(val networking: Networking) {

    fun endpoint(): RegistrationEndpoint {
        return networking.create(RegistrationEndpoint::class.java)
    }

}
