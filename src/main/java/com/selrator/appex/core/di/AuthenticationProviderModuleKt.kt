/*
 * Builds a Koin module that exposes a ready-made AuthenticationProvider as a lazy singleton. On
 * first resolution, it injects a session store and a registration repository into that provider.
 */
package com.selrator.appex.core.di

import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore

import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchAuthenticationProviderModule(
    authenticationProvider: AuthenticationProvider,
    store: SessionStore? = null,
    repository: RegistrationRepository? = null
) = module {
    single<AuthenticationProvider>(createdAtStart = false) {
        // Explicit arguments win; otherwise each dependency is resolved from the Koin graph, which
        // must then define it.
        val sessionStore = store ?: get()
        val registrationRepository = repository ?: get()

        authenticationProvider.provideRegistrationRepository(registrationRepository)
        authenticationProvider.provideSessionStore(sessionStore)

        authenticationProvider
    } bind AuthenticationProvider::class
}
