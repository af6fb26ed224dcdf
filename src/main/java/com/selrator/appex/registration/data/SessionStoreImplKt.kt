package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.Moshi
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module helper for providing a fully initialized [SessionStoreImpl]. The params [encryption],
 * [moshi] encryption may be passed if valid objects are on hand, otherwise
 * the library's existing implementations will be used.
 */
fun fetchSessionStoreModule(
    sharedPreferences: SharedPreferences? = null,
    encryption: Encryption? = null,
    moshi: Moshi? = null,
    exceptionManager: ExceptionManager? = null
) = module {

    // One shared store, also bound to SessionStore. Any parameter left null is taken from Koin, so
    // each such type must be registered there.
    single {
        SessionStoreImpl(
            preferences = sharedPreferences ?: get(),
            encryption = encryption ?: get(),
            moshi = moshi ?: get(),
            exceptionManager = exceptionManager ?: get()
        )
    } bind SessionStore::class
}
