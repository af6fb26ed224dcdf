/*
 * Builds a Koin module that provides one MobilityScoreRepositoryImpl and also exposes it as
 * MobilityScoreRepository. Any non-null argument replaces the matching Koin lookup, so callers can
 * supply their own dependencies.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityScoreRepo(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    endpoint: MobilityScoreEndpoint? = null,
    converter: MobilityScoreConverter? = null,
) = module {
    single<MobilityScoreRepositoryImpl> {
        // Networking is looked up under the NetworkingWithAuth qualifier, while the other three
        // dependencies resolve by type.
        MobilityScoreRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = sessionStore ?: get(),
            endpoint = endpoint ?: get(),
            converter = converter ?: get(),
        )
    } bind MobilityScoreRepository::class
}
