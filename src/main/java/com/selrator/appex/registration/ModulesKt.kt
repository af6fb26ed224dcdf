/*
 * Gathers the registration feature's Koin modules into one list so they can be loaded together.
 * Every helper is called with its defaults, so none gets an override. Each definition therefore
 * takes its dependencies from the Koin container when it is resolved.
 */
package com.selrator.appex.registration

import com.selrator.appex.registration.data.fetchSessionStoreModule
import com.selrator.appex.registration.encryption.fetchCipherWrapperModule
import com.selrator.appex.registration.encryption.fetchEncoderModule
import com.selrator.appex.registration.encryption.fetchEncryptionModule
import com.selrator.appex.registration.encryption.fetchEncryptionParamsModule
import com.selrator.appex.registration.networking.fetchClientAuthModule
import com.selrator.appex.registration.networking.fetchClientCache
import com.selrator.appex.registration.networking.fetchHttpLoggingInterceptor
import com.selrator.appex.registration.networking.fetchRegistrationRepositoryModule
import com.selrator.appex.registration.networking.fetchSessionInterceptorModule
import com.selrator.appex.registration.networking.fetchTokenRefreshModule
import com.selrator.appex.registration.networking.fetchTokenInterceptorModule
import com.selrator.appex.registration.networking.fetchUserAgentModule
import com.selrator.appex.registration.networking.convert.fetchSessionConverterModule
import com.selrator.appex.registration.networking.di.fetchAuthorizedNetworkModule
import com.selrator.appex.registration.networking.endpoint.fetchReconnectEndpointProviderModule
import com.selrator.appex.registration.networking.endpoint.fetchRegistrationEndpointModule

/**
 * For example, fetchTokenRefreshManagerModule() gets all-null arguments. Its single then resolves
 * the authentication provider, both repositories, the session store and the exception manager with
 * get(), which fails if any of them is undefined. Logging uses getOrNull(), so it may be absent.
 */
val registrationModules = listOf(
    fetchAuthorizedNetworkModule(),
    fetchCacheModule(),
    fetchCipherWrapperModule(),
    fetchClientAuthModule(),
    fetchClientCache(),
    fetchEncoderModule(),
    fetchEncryptionModule(),
    fetchEncryptionParamsModule(),
    fetchReconnectEndpointProviderModule(),
    fetchRegistrationEndpointModule(),
    fetchRegistrationModule(),
    fetchRegistrationRepositoryModule(),
    fetchSessionConverterModule(),
    fetchSessionInterceptorModule(),
    fetchSessionStoreModule(),
    fetchTokenInterceptorModule(),
    fetchTokenRefreshManagerModule(),
    fetchTokenRefreshModule(),
    fetchUserAgentModule(),
    fetchHttpLoggingInterceptor(),
)
