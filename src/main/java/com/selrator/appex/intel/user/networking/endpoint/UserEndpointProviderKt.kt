package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun fetchUserEndpointModule(networking: Networking? = null) = module {
    // Koin's single builds the endpoint once per container, so the networking argument only
    // matters on first resolution.
    single {
        // Falls back to the authenticated networking instance from the container
        UserEndpointProvider(networking ?: get(named("NetworkingWithAuth"))).endpoint()
    }
}
