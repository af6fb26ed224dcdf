package com.selrator.appex.log

import android.content.Context
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * A module providing the given [ArityProvider] and the [ArityDeviceSnapshot]
 * sent along with logging.
 *
 * When [context] or [sessionStore] is null, it is resolved from the container.
 */
fun deviceSnapshotModule(
    provider: ArityProvider,
    context: Context? = null,
    sessionStore: SessionStore? = null,
): Module = module {
    // The same passed-in instance is returned for lookups by either CoreArityProvider or
    // ArityProvider.
    single<ArityProvider> { provider } binds arrayOf(
        CoreArityProvider::class,
        ArityProvider::class,
    )
    single<ArityDeviceSnapshot> {
        // The fallback runs when the single is first created, so androidContext() must already be
        // registered if no context was passed.
        val appContext: Context = context ?: androidContext()
        val store: SessionStore = sessionStore ?: get<SessionStore>()

        // This one snapshot instance also serves DeviceSnapshot, UserAgent and
        // ConfigurationSetupModel lookups.
        ArityDeviceSnapshot(
            appContext,
            provider,
            store
        )
    } binds arrayOf(
        DeviceSnapshot::class,
        UserAgent::class,
        ConfigurationSetupModel::class,
    )
}
