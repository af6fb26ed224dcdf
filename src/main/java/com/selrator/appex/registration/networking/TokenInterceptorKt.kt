/*
 * Registers TokenInterceptor as a singleton under the "TokenInterceptor" qualifier, bound as
 * Interceptor, using the given SessionStore or else the container's.
 */
@file:JvmName("TokenInterceptorKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import okhttp3.Interceptor

fun fetchTokenInterceptorModule(store: SessionStore? = null) = module {
    single(named("TokenInterceptor")) {
        TokenInterceptor(store ?: get<SessionStore>())
    } bind Interceptor::class
}
