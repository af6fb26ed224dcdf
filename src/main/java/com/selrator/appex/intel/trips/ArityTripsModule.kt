@file:JvmName("ArityTripsImplKt")

package com.selrator.appex.intel.trips

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides an INTERNAL implementation of the [ArityTrips] interface.
 *
 * @param[repository] The inner workings of TripIntel
 * @param[manager] Exception Manager
 * @param[scope] Coroutine Scope
 * @param[provider] Configuration Provider
 * @param[logging] Arity Logging
 */
internal fun fetchArityTripsModule(
    repository: TripsRepository? = null,
    manager: ExceptionManager? = null,
    scope: CoroutineScope? = null,
    provider: ConfigurationProvider? = null,
    logging: ArityLogging? = null
) = module {
    // Registered once and also bound as ArityTrips. Callers resolving the interface get this same
    // ArityTripsImpl instance.
    single {
        // Repository, manager and scope are required, and get throws if none is registered.
        // Provider and logging may end up null.
        ArityTripsImpl(
            repository ?: get<TripsRepository>(),
            manager ?: get<ExceptionManager>(),
            scope ?: get<CoroutineScope>(),
            provider ?: getOrNull<ConfigurationProvider>(),
            try {
                // getOrNull covers a missing definition. The try also absorbs exceptions thrown
                // while creating ArityLogging, so trips still resolves without logging.
                logging ?: getOrNull<ArityLogging>()
            } catch (e: Exception) {
                null
            }
        )
    } bind ArityTrips::class
}
