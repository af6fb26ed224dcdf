/*
 * Builds a Koin module that registers one RegistrationRepositoryImpl, also resolvable as
 * RegistrationRepository. Each constructor argument comes from the matching parameter when it is
 * non-null, otherwise from the Koin graph; networking falls back to the instance qualified
 * "NetworkNoAuth".
 */
@file:JvmName("RegistrationRepositoryImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module to expose the [RegistrationRepository].
 * This module can be customized to include all dependencies of the [RegistrationRepository]
 */
fun fetchRegistrationRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    registrationEndpoint: RegistrationEndpoint? = null,
    reconnectEndpoint: ReconnectEndpoint? = null,
    converter: SessionConverter? = null
) =
    module {
        // A single definition is created on first lookup and then shared, so the captured
        // overrides are read at that moment.
        single {
            RegistrationRepositoryImpl(
                networking ?: get(named("NetworkNoAuth")),
                sessionStore ?: get(),
                registrationEndpoint ?: get(),
                reconnectEndpoint ?: get(),
                converter ?: get()
            )
        } bind RegistrationRepository::class
    }
