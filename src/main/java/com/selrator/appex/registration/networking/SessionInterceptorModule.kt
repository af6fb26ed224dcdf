/*
 * Builds a Koin module that registers one SessionInterceptorImpl under the "SessionInterceptor"
 * qualifier, also bound to SessionInterceptor. Any non-null parameter replaces the graph lookup
 * for that dependency.
 */
@file:JvmName("SessionInterceptorImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module to expose the [SessionInterceptor].
 * This module can be customized to include all dependencies of the [SessionInterceptorImpl]
 */
fun fetchSessionInterceptorModule(
    killswitch: Killswitch? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null
) =
    module {
        single(named("SessionInterceptor")) {
            // The last two arguments are named because the constructor takes tokenRefreshManager
            // before exceptionManager, the reverse of this function's parameter order.
            SessionInterceptorImpl(
                killswitch ?: get(),
                sessionStore ?: get(),
                exceptionManager = exceptionManager ?: get(),
                tokenRefreshManager = tokenRefreshManager ?: get()
            )
        } bind SessionInterceptor::class
    }
