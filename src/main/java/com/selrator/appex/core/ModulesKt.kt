/*
 * Assembles the Koin modules the core layer needs: coreModules lists them, and fetchCoreModule
 * supplies shared preferences, a dispatcher and a coroutine scope. The exception manager module
 * gets no scope here, so it resolves the scope defined in fetchCoreModule, which runs on
 * Dispatchers.IO by default.
 */
package com.selrator.appex.core

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.di.fetchAuthenticationProviderModule
import com.selrator.appex.core.networking.fetchNetworkingModule
import com.selrator.appex.core.networking.di.fetchNetworkingCommonModule
import com.selrator.appex.core.networking.di.fetchNetworkingNoAuthModule
import com.selrator.appex.core.permission.fetchPermissionCheckerModule
import com.selrator.appex.core.receiver.fetchConfigurationReceiverModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The authentication provider is the only value passed in from outside; every other module is
 * built with its defaults.
 */
fun coreModules(authenticationProvider: AuthenticationProvider) = listOf(
    fetchCoreModule(),
    fetchExceptionManagerModule(),
    fetchNetworkingNoAuthModule(),
    fetchNetworkingModule(),
    fetchNetworkingCommonModule(),
    fetchPermissionCheckerModule(),
    fetchConfigurationReceiverModule(),
    fetchAuthenticationProviderModule(authenticationProvider)
)

/**
 * Each null argument falls back to a default, and coreModules passes none, so all defaults apply.
 */
private fun fetchCoreModule(
    context: Context? = null,
    preferencesName: String? = null,
    preferencesContext: Int? = null,
    coroutineContext: CoroutineDispatcher? = null,
    coroutineScope: CoroutineScope? = null
) = module(createdAtStart = false) {
    // With no context given, androidContext() needs Koin to have been started with an Android
    // context.
    single<SharedPreferences> {
        (context ?: androidContext()).getSharedPreferences(
            preferencesName ?: PREFERENCES_NAME,
            preferencesContext ?: PREFERENCES_CONTEXT
        )
    }
    single {
        coroutineContext ?: Dispatchers.IO
    }
    single {
        // Without a given scope or dispatcher, the scope uses the dispatcher resolved from the
        // single above.
        coroutineScope ?: CoroutineScope(coroutineContext ?: get<CoroutineDispatcher>())
    }
}

private const val PREFERENCES_NAME = "com.selrator.appex.preferences"

/**
 * MODE_PRIVATE keeps the preferences file readable only by this app.
 */
private const val PREFERENCES_CONTEXT = Context.MODE_PRIVATE
