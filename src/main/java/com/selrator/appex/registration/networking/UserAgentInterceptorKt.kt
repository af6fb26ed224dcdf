/*
 * Defines the header names that UserAgentInterceptor writes. Also provides a Koin module that
 * registers the interceptor as a singleton qualified "UserAgentInterceptor" and bound as
 * Interceptor.
 */
@file:JvmName("UserAgentInterceptorKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import okhttp3.Interceptor

const val HTTP_HEADER_UA_STRING = "User-Agent"
const val HTTP_HEADER_LIFETIME_GUID = "lifetimeGUID"
const val HTTP_HEADER_SESSION_GUID = "sessionGUID"
const val HTTP_HEADER_CUSTOM_GUID = "customGUID"

fun fetchUserAgentModule() = module {
    single(named("UserAgentInterceptor")) {
        // getOrNull lets the interceptor be built with no SessionStore registered, while get()
        // still requires a UserAgent.
        val sessionStore: SessionStore? = getOrNull()
        UserAgentInterceptor(get(), sessionStore)
    } bind Interceptor::class
}
