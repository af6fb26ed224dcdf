/*
 * Builds a Koin module with one SessionTokenRefreshRepository singleton. Each argument left null
 * is resolved from the container inside the definition, so callers can pass fakes for any subset
 * of the three.
 */
@file:JvmName("SessionTokenRefreshRepositoryImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTokenRefreshModule(
    networking: Networking? = null,
    endpoint: TokenRefreshEndpoint? = null,
    store: SessionStore? = null
) = module {
    single {
        val netChecked = networking ?: get<Networking>(named("NetworkNoAuth"))
        // The endpoint comes from whichever Networking was chosen, so an injected Networking also
        // supplies the endpoint unless an endpoint is given too.
        val endChecked = endpoint ?: netChecked.create(TokenRefreshEndpoint::class.java)
        val storeChecked = store ?: get<SessionStore>()

        SessionTokenRefreshRepositoryImpl(endChecked, netChecked, storeChecked)
    } bind SessionTokenRefreshRepository::class
}
