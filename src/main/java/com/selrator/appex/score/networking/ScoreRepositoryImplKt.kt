/*
 * Builds a Koin module that registers one shared ScoreRepositoryImpl, resolvable as
 * ScoreRepository. A non-null argument is captured and used in place of the matching Koin lookup,
 * and lookups run only when the singleton is first created.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchScoreRepoModule(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: ScoreEndpoint? = null,
    converter: ScoreConverter? = null,
): Module {
    return module {
        // Any dependency not supplied by the caller is resolved from Koin.
        single {
            ScoreRepositoryImpl(
                networking = networking ?: get(named("NetworkingWithAuth")),
                sessionStore = store ?: get(),
                scoreEndpoint = endpoint ?: get(),
                converter = converter ?: get(),
            )
        } bind ScoreRepository::class
    }
}
