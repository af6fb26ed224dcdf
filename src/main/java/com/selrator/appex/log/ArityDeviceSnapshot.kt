/*
 * Gathers app, OS, device, permission and session facts into one object that Koin serves as the
 * log device snapshot, the user agent source and the configuration setup model. The constructor
 * fills the companion's system services and package info, and every later read depends on that
 * having run. Because those fields live in the companion, each new instance replaces the values
 * that all instances see. Versions, make, model and carrier are computed once on first use, while
 * permission, network, trip and session values are read again on every access.
 */
package com.selrator.appex.log

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.filterIllegalChars
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import com.selrator.appex.core.api.CoreArityProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

@SuppressLint("NewApi")
class ArityDeviceSnapshot(
    private val context: Context,
    private val provider: ArityProvider,
    private val sessionStore: SessionStore
) : DeviceSnapshot, ConfigurationSetupModel, UserAgent {

    /**
     * These fields are shared by all instances and assigned in init, so reading one before any
     * instance exists throws UninitializedPropertyAccessException.
     */
    private companion object {
        private lateinit var packageInfo: PackageInfo
        private lateinit var connectivityManager: ConnectivityManager
        private lateinit var telephonyManager: TelephonyManager
    }

    init {
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // API 33 added the PackageInfoFlags overload, and older releases use the int flags call;
        // flags of 0 still return the version name and code read below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageInfo = context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            packageInfo = context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName,
                0
            )
        }
    }

    /**
     * Joins the SDK, engine, OS, device, carrier and app fields into three groups, for example
     * appex(...); android(...); client(...);, and passes the result through filterIllegalChars
     * with the listed letters, digits and punctuation.
     */
    private val uaString: String by lazy {
        ("appex(${sdkVersion}, ${drivingEngineVersion}); " +
                "android(${osVersion}, $osApi, ${make}, $model, $carrier); " +
                "client($appPackage, $appVersion, $appVersionCode);").filterIllegalChars(
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789(),;:-."
        )
    }

    /**
     * Delegates to uaString, so the text is built once, and later changes such as a new carrier do
     * not show up in it.
     */
    override val userAgentString: String by lazy { uaString }

    override val sdkVersion = BuildConfigWrapper.INSTANCE.getAritySDKVersion

    override val drivingEngineVersion = BuildConfigWrapper.INSTANCE.getDrivingEngineVersion

    override val appPackage: String by lazy { context.applicationContext.packageName }

    override val appVersion: String by lazy {
        packageInfo.versionName
    }

    /**
     * longVersionCode exists from API 28 (P); on older releases the int versionCode is widened to
     * Long. The OS level is read through BuildConfigWrapper rather than from Build directly.
     */
    override val appVersionCode by lazy {
        if (BuildConfigWrapper.INSTANCE.getOSSDKVersion >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    }

    override val applicationState: DeviceSnapshot.ApplicationState
        get() = ApplicationStateMonitor.currentState()

    override val deviceId: String
        get() = session?.deviceId.orEmpty()

    /**
     * Unlike deviceId, this value comes from the store's unique identifier rather than from the
     * session, so it does not depend on a session being stored.
     */
    override val id: String
        get() = sessionStore.fetchUniqueDeviceIdentifier()

    override val isEnabled: Boolean
        get() = provider.isEnabled

    override val isInATrip: Boolean
        get() = provider.isInTrip

    override val isOptedIn: Boolean
        get() = provider.isOptedIn

    override val isRunning: Boolean
        get() = provider.isRunning

    override val locale: String
        get() = provider.locale

    /**
     * With coarse and fine both granted, the result is always or in_use depending on background
     * access. Coarse alone gives restricted_coarse, fine alone gives restricted_fine, and neither
     * gives denied. Any exception from the checks yields unknown.
     */
    override val locationPermission: String
        get() = try {
            val coarseLocation = PermissionWrapper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            val fineLocation = PermissionWrapper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            val backgroundLocation = PermissionWrapper.hasBackgroundLocation(context)
            when {
                coarseLocation && fineLocation -> if (backgroundLocation) {
                    "always"
                } else {
                    "in_use"
                }
                coarseLocation -> "restricted_coarse"
                fineLocation -> "restricted_fine"
                else -> "denied"
            }
        } catch (e: Exception) {
            "unknown"
        }

    override val make: String by lazy { BuildConfigWrapper.INSTANCE.getPhoneManufacturer }

    override val model: String by lazy { BuildConfigWrapper.INSTANCE.getPhoneModel }

    /**
     * The TelephonyManager comes from the companion set in init, and the name is cached after the
     * first read.
     */
    override val carrier: String by lazy { telephonyManager.getNetworkOperatorName() }

    override val motionAndFitnessPermission: String
        get() = try {
            // Before API 29 (Q), activity recognition is not a runtime permission, so the result
            // is granted without a check.
            if (BuildConfigWrapper.INSTANCE.getOSSDKVersion < Build.VERSION_CODES.Q ||
                PermissionWrapper.hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)
            ) {
                "granted"
            } else {
                "denied"
            }
        } catch (e: Exception) {
            "unknown"
        }

    /**
     * Without ACCESS_NETWORK_STATE the answer is unknown. Otherwise a metered active network reads
     * as mobile and an unmetered one as wifi.
     */
    override val networkType: String
        get() = if (PermissionWrapper.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            if (connectivityManager.isActiveNetworkMetered) "mobile" else "wifi"
        } else {
            "unknown"
        }

    override val orgId: String
        get() = session?.orgId.orEmpty()

    override val osVersion: String by lazy { BuildConfigWrapper.INSTANCE.getOSVersionString }

    override val osApi: Int by lazy { BuildConfigWrapper.INSTANCE.getOSSDKVersion }

    /**
     * The session is fetched from sessionStore on each access; deviceId, orgId and userId each
     * call this getter, so reading all three queries the store three times and yields empty
     * strings when no session is stored.
     */
    override val session: DeviceSnapshot.DeviceSession?
        get() = sessionStore.fetchSession()?.run {
            DeviceSnapshot.DeviceSession(orgId, userId, deviceId)
        }

    override val userId: String
        get() = session?.userId.orEmpty()
}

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
    // Registers the passed provider under both CoreArityProvider and ArityProvider, so either
    // lookup returns this same instance.
    single<ArityProvider> { provider } binds arrayOf(
        CoreArityProvider::class,
        ArityProvider::class,
    )
    // Creates one snapshot per container and exposes it as DeviceSnapshot, UserAgent and
    // ConfigurationSetupModel. The fallbacks are resolved when the single is first requested.
    single<ArityDeviceSnapshot> {
        val appContext: Context = context ?: androidContext()
        val store: SessionStore = sessionStore ?: get<SessionStore>()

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
