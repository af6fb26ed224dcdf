/*
 * Declares a Koin module that provides one shared ArityRegistrationImpl, also bound to
 * ArityRegistration. Each constructor argument comes from the matching parameter when it is set.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository

import kotlinx.coroutines.CoroutineScope

import org.koin.dsl.bind
import org.koin.dsl.module

// Each dependency left null is resolved from the Koin scope
internal fun fetchRegistrationModule(
  authenticationProvider: AuthenticationProvider? = null,
  sessionStore: SessionStore? = null,
  exceptionManager: ExceptionManager? = null,
  sessionTokenRefreshRepository: SessionTokenRefreshRepository? = null,
  scope: CoroutineScope? = null,
  tokenRefreshManager: TokenRefreshManager? = null
) = module {
    // The arguments do not follow the parameter order: the refresh repository and token manager
    // come before the exception manager and scope. The seventh argument has no override, so a
    // definition of its type must exist in the graph.
    single { ArityRegistrationImpl(authenticationProvider ?: get(),
        sessionStore ?: get(), sessionTokenRefreshRepository ?: get(), tokenRefreshManager ?: get(),
        exceptionManager ?: get(), scope ?: get(),get())
    } bind ArityRegistration::class
}
