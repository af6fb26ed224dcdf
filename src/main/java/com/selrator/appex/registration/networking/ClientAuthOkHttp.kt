/*
 * Exposes an OkHttp client whose cache can be cleared, and lets observers hear of its errors and
 * session refreshes; a listener supplies the new Session when a refresh starts.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.observable.BaseObservable
import com.selrator.appex.registration.networking.data.ArityErrorListener
import okhttp3.OkHttpClient

interface ClientAuthOkHttp : BaseObservable<ClientAuthOkHttp.Listener> {

    val client: OkHttpClient

    fun clearCache()

    interface Listener : ArityErrorListener {

        fun onSessionRefreshed(session: Session)

        // Throws AcquireException when no session can be acquired.
        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun onInitiateRefresh(): Session
    }
}
