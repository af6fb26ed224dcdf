package com.selrator.appex.driving

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Any argument passed here is used as is. A null argument falls back to resolving that dependency
 * from Koin when the singleton is first built.
 */
fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
    deviceSnapshot: DeviceSnapshot? = null
) = module {

    // The instance is created once, on first request. The overrides were captured when this module
    // was built.
    single {
        val koinContext = context ?: androidContext()
        val store = sessionStore ?: get<SessionStore>()
        val dem = drivingEngine ?: get<DrivingEngine>()
        val env = environment ?: get<RuntimeEnvironment>()
        val exceptionMgr = exceptionManager ?: get<ExceptionManager>()
        val tokenRefresh = tokenRefreshManager ?: get<TokenRefreshManager>()
        // Required dependencies use get, which throws if nothing is bound. The resolution of the
        // ArityDriving instance then fails.
        val coroutineScope = scope ?: get<CoroutineScope>()
        val check = permissionCheck ?: get<PermissionCheck>()
        // Optional: stays null when nothing is bound.
        val config = configurationProvider ?: getOrNull<ConfigurationProvider>()
        // Also swallows exceptions thrown while creating a bound logger, not only a missing
        // binding.
        val myLogger: ArityLogging? = try {
            logger ?: getOrNull<ArityLogging>()
        } catch (e: Exception) {
            // Logging is optional; fall back to no logger
            null
        }
        val snapshot = deviceSnapshot ?: getOrNull<DeviceSnapshot>()

        // Arguments are positional, so this order must match the constructor, not the parameter
        // list above.
        ArityDrivingImpl(
            exceptionMgr,
            koinContext,
            store,
            dem,
            env,
            tokenRefresh,
            check,
            coroutineScope,
            config,
            myLogger,
            snapshot

        )
    } bind ArityDriving::class
}
