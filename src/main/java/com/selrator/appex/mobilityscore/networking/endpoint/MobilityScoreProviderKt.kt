/*
 * Provides a Koin module that exposes a single MobilityScoreEndpoint, built through
 * MobilityScoreProvider.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A non-null networking argument skips the Koin lookup; otherwise the named instance must be
 * registered, or resolution fails when the endpoint is first requested.
 */
fun fetchMobilityProviderModule(networking: Networking? = null): Module {
    return module {
        single<MobilityScoreEndpoint> {
            // Falls back to the authenticated networking instance registered in Koin
            val networking = networking ?: get(named("NetworkingWithAuth"))
            MobilityScoreProvider(networking).endpoint()
        }
    }
}
