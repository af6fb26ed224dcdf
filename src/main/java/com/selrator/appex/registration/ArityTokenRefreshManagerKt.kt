package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module helper for providing a fully initialized [ArityTokenRefreshManager]. The param [authenticationProvider]
 * may be passed if it needs to be overridden,
 * [tokenRefreshRepo] may be passed if it needs to be overridden,
 * [registrationRepo] may be passed if it needs to be overridden,
 * [exceptionManager] may be passed if it needs to be overridden.
 */
fun fetchTokenRefreshManagerModule(
    authenticationProvider: AuthenticationProvider? = null,
    registrationRepo: RegistrationRepository? = null,
    tokenRefreshRepo: SessionTokenRefreshRepository? = null,
    exceptionManager: ExceptionManager? = null,
    session: SessionStore? = null,
    logging: ArityLogging? = null,
) = module {

    // One shared instance, also bound to TokenRefreshManager so both types resolve to it. Each
    // override falls back to Koin, and resolution fails if that type is not registered. Logging
    // alone uses getOrNull, so it may be absent.
    single<ArityTokenRefreshManager> {
        // Arguments go in constructor order, which differs from the helper's parameter order:
        // tokenRefreshRepo comes before registrationRepo.
        ArityTokenRefreshManager(
            authenticationProvider ?: get(),
            tokenRefreshRepo ?: get(),
            registrationRepo ?: get(),
            session ?: get(),
            exceptionManager ?: get(),
            logging ?: getOrNull()
        )
    } bind TokenRefreshManager::class
}
