/*
 * Registers one ReconnectEndpoint singleton in Koin, built through ReconnectEndpointProvider from
 * a supplied Networking or, by default, the Networking qualified NetworkNoAuth.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchReconnectEndpointProviderModule(networking: Networking? = null): Module {
    return module {
        single<ReconnectEndpoint> {
            // Resolved when the singleton is first requested.
            val net = networking ?: get<Networking>(named("NetworkNoAuth"))
            ReconnectEndpointProvider(net).endpoint()
        } bind ReconnectEndpoint::class
    }
}
