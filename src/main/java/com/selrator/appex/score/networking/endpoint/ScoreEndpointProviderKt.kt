/*
 * Builds a Koin module holding one ScoreEndpoint singleton, created through ScoreEndpointProvider
 * from the supplied networking object or, when none is given, the container's authenticated
 * networking instance.
 */
package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module for Koin DI declaration of [ScoreEndpoint].
 */
@Suppress("FunctionName")
fun fetchScoreEndpointModule(networking: Networking? = null): Module =
    module {
        // Koin creates the singleton on first request.
        single<ScoreEndpoint> {
            (
                networking ?: get(
                    qualifier = named(
                        "NetworkingWithAuth"
                    )
                )
                )
                .let { ScoreEndpointProvider(it).endpoint() }
        } bind ScoreEndpoint::class
    }
