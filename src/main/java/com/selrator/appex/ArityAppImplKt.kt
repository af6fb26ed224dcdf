/*
 * Builds a Koin module that registers ArityAppImpl under the ArityApp binding. Callers may pass in
 * any of its collaborators directly, and the rest are looked up in the Koin container when the
 * factory runs. Because it is a factory definition, each resolution of ArityApp builds a fresh
 * ArityAppImpl.
 */
package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every parameter defaults to null. Calling this with no arguments, as ArityGlobalImpl does, makes
 * each collaborator come from Koin.
 */
internal fun fetchArityAppModule(
    arityConfig: ArityConfig? = null,
    registration: ArityRegistration? = null,
    sessionStore: SessionStore? = null,
    driving: ArityDriving? = null,
    trips: ArityTrips? = null,
    score: ArityScore? = null,
    user: ArityUser? = null,
    exceptionManager: ExceptionManager? = null,
    keepAliveManager: KeepAliveManager? = null,
    killswitch: Killswitch? = null,
    configProvider: ConfigurationProvider? = null,
    configReceiver: ConfigurationReceiver? = null,
    fuelEfficiency: ArityFuelEfficiency? = null,
    mobilityScore: ArityMobilityScore? = null
) = module {
    // Explicit arguments win; anything missing is resolved from Koin
    factory {
        // configProvider and configReceiver use getOrNull, so they reach the constructor as null
        // when nothing is registered for their types. Every other get() throws if its type has no
        // definition.
        ArityAppImpl(
            config = arityConfig ?: get(),
            sessionStore = sessionStore ?: get(),
            driving = driving ?: get(),
            trips = trips ?: get(),
            score = score ?: get(),
            user = user ?: get(),
            exceptionManager = exceptionManager ?: get(),
            keepAliveManager = keepAliveManager ?: get(),
            registration = registration ?: get(),
            killswitch = killswitch ?: get(),
            configProvider = configProvider ?: getOrNull(),
            configReceiver = configReceiver ?: getOrNull(),
            fuelEfficiency = fuelEfficiency ?: get(),
            mobilityScore = mobilityScore ?: get<ArityMobilityScore>()
        )
    } bind ArityApp::class
}
