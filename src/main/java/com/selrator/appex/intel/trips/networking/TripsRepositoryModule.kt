/*
 * Builds a Koin module that registers one shared TripsRepositoryImpl, also bound as
 * TripsRepository. Each non-null argument is used in place of the instance Koin would otherwise
 * resolve. Networking is looked up under the "NetworkingWithAuth" qualifier, and the logger is
 * optional.
 */
@file:JvmName("TripsRepositoryImplKt")

package com.selrator.appex.intel.trips.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.appex.logging.ArityLogging

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/***
 * A Koin providerModule for the Trips Repository
 */
fun fetchTripRepoModule(
    sessionStore: SessionStore? = null,
    networking: Networking? = null,
    endpoint: TripsEndpoint? = null,
    converter: TripConverter? = null,
    exceptionManager: ExceptionManager? = null,
    logger: ArityLogging? = null,
) = module {
    single {
        TripsRepositoryImpl(
            sessionStore ?: get(),
            networking ?: get(named("NetworkingWithAuth")),
            endpoint ?: get(),
            converter ?: get(),
            exceptionManager ?: get(),
            try {
                // If no logger was passed, getOrNull gives null when nothing is registered, and
                // the catch also turns any resolution failure into null. Either way the repository
                // is built without a logger instead of failing.
                logger ?: getOrNull()
            } catch (e: Exception) {
                null
            },
        )
    } bind TripsRepository::class
}
