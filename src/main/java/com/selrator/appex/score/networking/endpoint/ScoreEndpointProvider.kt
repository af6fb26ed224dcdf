package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Manager of [ScoreEndpoint].
 *
 * @param network Object to get access to networking to create endpoint with.
 */
internal class ScoreEndpointProvider(private val network: Networking) {
    /**
     * Provide a [ScoreEndpoint].
     *
     * @return [ScoreEndpoint] instance to access HTTP API calls.
     */
    fun endpoint(): ScoreEndpoint = network.create(ScoreEndpoint::class.java)
}
