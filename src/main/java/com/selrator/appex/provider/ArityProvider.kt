/*
 * Wraps the Arity SDK lifecycle behind an open provider whose opt-in and enabled flags are
 * persisted in shared preferences held by the companion object, so every instance reads and writes
 * the same state. Callers use initialize, shutdown, logOut and optOut. Each of these either starts
 * the SDK through getArityApp, or flips the persisted flags and then asks the running ArityApp to
 * log an event, force a sync and stop. getArityApp returns null unless both flags are true;
 * otherwise it returns the running app or starts one with the cached org, user and device ids.
 * Most callback overrides are empty hooks for subclasses, while the initialization-success
 * callback reads the in-memory isOptingIn and isStarting flags to choose which event to log.
 */
package com.selrator.appex.provider

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import androidx.core.app.NotificationCompat

import com.selrator.appex.ArityApp
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.AritySDK
import com.selrator.appex.config.ArityDrivingEngineConfig
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.data.DefaultReverseGeocoder
import com.selrator.appex.logging.LoggingProvider
import com.selrator.appex.receiver.InternalKeepAliveReceiver

import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the API key and may override the open configuration values and callback hooks;
 * overridden values such as httpCache or keepAliveInterval are only read when arityConfig is first
 * built.
 */
open class ArityProvider(internal val apiKey: String) :
    CoreArityProvider,
    ArityApp.ShutdownCallback, ArityApp.InitializationCallback, ArityDriving.Listener {

    override val logExceptionsInRealtime: Boolean = false
    override val loggingProvider: LoggingProvider? = null
    /**
     * Passed into the SDK configuration as the receiver class used for keep-alive broadcasts.
     */
    private val keepAliveReceiverClass: Class<out BroadcastReceiver> =
        InternalKeepAliveReceiver::class.java

    /**
     * Assigned only by the init block below; startArity checks isInitialized on it before any SDK
     * start, and the lazy context users throw if it was never set.
     */
    final override lateinit var applicationContext: Context

    /**
     * Runs only when the global SDK object reports itself incubated; otherwise both the context
     * and the preferences stay unset, and any later read or write of the enabled or opted-in flags
     * throws ArityNotInitializedException.
     */
    init {
        if (AritySDK.global.isIncubated) {
            applicationContext = AritySDK.global.context

            // This writes the companion-level preferences, so constructing another provider
            // replaces the handle every instance uses; the fixed file name lets stored flags
            // survive process restarts.
            sharedPreferences = applicationContext.applicationContext
                .getSharedPreferences(
                    "arity_provider_shared_preferences",
                    Context.MODE_PRIVATE
                )
        }
    }

    final override val sdkVersion: String = "2.2.2"
    final override val drivingEngineVersion: String = "4.3.1"
    /**
     * Forwards authentication results to this provider's overridable hooks and logs, rather than
     * propagates, any exception a subclass throws from them.
     */
    final override val authenticationProvider: AuthenticationProvider =
        object : AnonymousAuthProvider(apiKey) {
            override fun onAuthenticationFailed(e: Exception) {
                try {
                    this@ArityProvider.onAuthenticationFailed(e)
                } catch (exception: Exception) {
                    Log.e("AritySDK", Log.getStackTraceString(exception))
                }
            }

            override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {
                try {
                    this@ArityProvider.onAuthenticationSucceeded(userId, orgId, deviceId)
                } catch (exception: Exception) {
                    Log.e("AritySDK", Log.getStackTraceString(exception))
                }
            }
        }

    /**
     * Built once, on first read, from whatever the open properties return at that moment; both
     * notifications are built from their builders at the same time, so later edits to those
     * builders do not reach this config.
     */
    final override val arityConfig: ArityConfig by lazy {
        ArityConfig.Builder()
            .setHttpCache(httpCache)
            .setDrivingEngineConfig(drivingEngineConfig)
            .setRecordingNotification(tripRecordingNotification)
            .setDetectedNotification(tripDetectedNotification)
            .setKeepAliveInterval(keepAliveInterval)
            .setKeepAliveReceiverClass(keepAliveReceiverClass)
            .setLoggingProvider(loggingProvider)
            .isLogExceptionsInRealtime(logExceptionsInRealtime)
            .build()
    }
    override val runtimeEnvironment: RuntimeEnvironment = RuntimeEnvironment.PRODUCTION
    final override val reverseGeocoder: ReverseGeocoder by lazy {
        // Lazy because applicationContext may still be unset at construction; reading this before
        // the context is assigned throws the lateinit access exception.
        DefaultReverseGeocoder().provideContext(applicationContext)
    }

    private val notificationProvider: DefaultNotificationProvider by lazy {
        DefaultNotificationProvider(applicationContext)
    }

    /**
     * Marked ongoing so the notification cannot be swiped away while it is shown.
     */
    private val tripRecordingNotification: Notification by lazy {
        tripRecordingNotificationBuilder.setOngoing(true).build()
    }

    private val tripDetectedNotification: Notification by lazy {
        tripDetectedNotificationBuilder.setOngoing(true).build()
    }

    /**
     * Open so subclasses can customise the builder before arityConfig turns it into a
     * notification.
     */
    override val tripDetectedNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createTripDetectedNotificationBuilder()
    }
    override val tripRecordingNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createTripRecordingNotificationBuilder()
    }

    /**
     * Default engine configuration with every builder value left at its default.
     */
    override val drivingEngineConfig: DrivingEngineConfig? = ArityDrivingEngineConfig.Builder()
        .build()

    override val httpCache: ArityHttpCache = ArityHttpCache(false)
    /**
     * Keep-alive period handed to the config: one hour.
     */
    override val keepAliveInterval: TimeConverter = TimeConverter(1, TimeUnit.HOURS)

    /**
     * Persisted "should be running" flag; reading or writing it throws when the preferences were
     * never set up.
     */
    private var enabled: Boolean
        get() = enabledPreference
        set(value) {
            enabledPreference = value
        }

    /**
     * Persisted consent flag, kept separately from enabled so a shutdown can stop the SDK without
     * withdrawing consent.
     */
    private var optedIn: Boolean
        get() = optedInPreference
        set(value) {
            optedInPreference = value
        }

    /**
     * In-memory only and reset on every process start; the success callback uses these to decide
     * which startup event to log.
     */
    private var isOptingIn: Boolean = false
    private var isStarting: Boolean = false

    /**
     * Ids handed to startAritySDK when getArityApp has to start the SDK; cleared after each
     * successful initialization and on disable.
     */
    private var orgId: String? = null
    private var userId: String? = null
    private var deviceId: String? = null

    /**
     * All flags are set before startArity so its gate passes and the success callback logs an
     * opt-in event. On an exception the failure hook is told and consent is withdrawn, while
     * enabled keeps the value set here.
     */
    private fun optIn() {
        try {
            isOptingIn = true
            optedIn = true
            enabled = true
            isStarting = true
            startArity()
        } catch (exception: Exception) {
            onArityInitializationFailure(
                ArityInitializationFailure(
                    cause = exception
                )
            )
            optedIn = false
            isOptingIn = false
        }
    }

    private fun start() {
        start(false)
    }

    /**
     * An already opted-in user is restarted with force, which turns enabled back on after a
     * shutdown; anyone else goes through the full opt-in.
     */
    final override fun initialize() {
        if (isOptedIn) {
            start(true)
        } else {
            optIn()
        }
    }

    /**
     * Without force, a provider left disabled by shutdown takes startArity's failure branch and
     * the hook receives the "currently shutdown" message; exceptions are reported to the hook, not
     * thrown.
     */
    private fun start(force: Boolean) {
        try {
            if (force) enabled = true

            isStarting = true
            startArity()
        } catch (exception: Exception) {
            onArityInitializationFailure(
                ArityInitializationFailure(
                    cause = exception
                )
            )
        }
    }

    /**
     * Stores the user's ids and runs the opt-in path even when the user is already opted in.
     */
    final override fun initialize(user: CoreArityProvider.ArityUser) {
        optIn(user.orgId, user.userId, user.deviceId)
    }

    private fun optIn(orgId: String?, userId: String?, deviceId: String?) {
        this.orgId = orgId
        this.userId = userId
        this.deviceId = deviceId

        optIn()
    }

    private fun clearReconnectInfo() {
        orgId = null
        userId = null
        deviceId = null
    }

    /**
     * Clears the running flag and the transient flags but keeps optedIn, so a later initialize
     * restarts without a new opt-in; onDone runs last, after all state is reset.
     */
    private fun disable(onDone: () -> Unit = {}) {
        enabled = false
        isStarting = false
        isOptingIn = false
        clearReconnectInfo()
        onDone()
    }

    /**
     * Also withdraws consent, so a later initialize goes through opt-in again.
     */
    private fun disableAndClear(onDone: () -> Unit = {}) {
        optedIn = false
        disable(onDone)
    }

    /**
     * Returns null unless the user is both opted in and enabled. Otherwise it asks the SDK for its
     * running app and, if that throws, starts the SDK with the cached ids and this provider as
     * both provider and initialization callback. If starting also throws, enabled is persisted as
     * false so the next call returns null instead of retrying, and the error is rethrown wrapped.
     */
    @Throws(ArityInitializationFailure::class, ArityNotInitializedException::class)
    private fun getArityApp(): ArityApp? {
        return if (optedIn && enabled) {
            try {
                AritySDK.arity()
            } catch (ex: Exception) {
                try {
                    startAritySDK(orgId, userId, deviceId, this, this)
                } catch (e: Exception) {
                    enabled = false
                    throw ArityNotInitializedException("Arity SDK Failed to initialize", e)
                }
            }
        } else {
            null
        }
    }

    /**
     * startArity calls this only when one of its two flags is false, so an opted-in user here
     * means the provider is disabled, which gets the shutdown message.
     */
    private fun notifyInitializationFailed() {
        if (!optedIn) {
            onArityInitializationFailure(
                ArityInitializationFailure(

                    "User is not opted in.  Please opt in before starting the AritySDK"
                )
            )
        } else {
            onArityInitializationFailure(
                ArityInitializationFailure(

                    "The AritySDK is currently shutdown.  Please call start with \"force\" = \"true\" to restart the SDK"
                )
            )
        }
    }

    /**
     * The listener forwards the result to the overridable hooks; when no app is available, neither
     * hook is called.
     */
    private fun optOutOfDS() {
        val listener = object : ArityApp.UpdateListener {
            override fun onFailure(e: Exception) {
                this@ArityProvider.onDataSaleOptOutFailed(e)
            }

            override fun onSuccess() {
                this@ArityProvider.onDataSaleOptOutSuccess()
            }
        }
        getArityApp()?.let {
            it.dataSaleOptOut(listener)
        }
    }

    /**
     * The context check comes before getArityApp so no SDK start is attempted without a context.
     * The else branch resets the transient flags so a later success callback is not logged as an
     * opt-in or start.
     */
    @Throws(ArityNotInitializedException::class)
    private fun startArity(): ArityApp? {
        return if (optedIn && enabled) {
            if (!this::applicationContext.isInitialized) throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")

            getArityApp()
        } else {
            isStarting = false
            isOptingIn = false
            notifyInitializationFailed()
            null
        }
    }

    /**
     * Public accessor that turns the null "not available" result into an exception.
     */
    @Throws(ArityInitializationFailure::class, ArityNotInitializedException::class)
    fun arity(): ArityApp {
        return getArityApp()
            ?: throw ArityNotInitializedException("AritySDK is currently shut down or not initialized.")
    }

    final override fun dataSaleOptOut() {
        optOutOfDS()
    }

    /**
     * Empty when the SDK is unavailable or reports no locale; reading it goes through
     * isInitialized and can therefore start the SDK.
     */
    val locale: String
        get() {
            var locale = ""
            if (isInitialized) {
                getArityApp()?.let { locale = it.fetchCurrentDeviceLocale() ?: "" }
            }
            return locale
        }
    final override val isEnabled: Boolean
        get() = enabled

    /**
     * Any exception from checking or starting the SDK is swallowed, and the answer falls back to
     * false.
     */
    final override val isInTrip: Boolean
        get() {
            try {
                if (isInitialized) {
                    getArityApp()?.let { return it.isInTrip() }
                }
            } catch (exception: Exception) {
                //Eat it since this means the SDK isn't started
            }
            return false
        }

    final override val isInitialized: Boolean
        get() {
            // getArityApp runs first, so reading this flag can itself start the SDK when the user
            // is opted in and enabled; the result is true only when the context is set and an app
            // was obtained.
            val app = getArityApp()
            try {
                return this::applicationContext.isInitialized && app != null
            } catch (exception: Exception) {
                //Do nothing and just return false
            }
            return false
        }

    final override val isOptedIn: Boolean
        get() = optedIn

    /**
     * Same pattern as isInTrip: false whenever the SDK is unavailable or the check throws.
     */
    final override val isRunning: Boolean
        get() {
            try {
                if (isInitialized) {
                    getArityApp()?.let { return it.isRunning() }
                }
            } catch (exception: Exception) {
                //Eat it since this means the SDK isn't started
            }
            return false
        }

    /**
     * Flags are cleared before the app is told to log out, so any getArityApp call made during the
     * logout returns null. With a logger, the logout runs only after the event is logged and a
     * forced sync completes, in nested callbacks; without one it runs at once. With no app, the
     * flags are cleared and the shutdown-completed hook is called directly.
     */
    final override fun logOut() {
        getArityApp()?.let { arityApp ->
            disableAndClear {
                arityApp.getLogger()?.let { logger ->
                    logger.logEvent(
                        tag = "appex_core.log_out",
                        message = "User has elected to log out of Arity services"
                    ) {
                        logger.forceSync("logOut called") {
                            arityApp.logOut()
                        }
                    }
                } ?: run {
                    arityApp.logOut()
                }
            }
        } ?: disableAndClear { onArityShutdownCompleted() }
    }

    override fun onArityInitializationFailure(e: ArityInitializationFailure) {}

    override fun onArityInitializationSuccess(
        arity: ArityApp,
        type: ArityApp.InitializationType
    ) {
        // Opt-in takes precedence when both transient flags are set, as they are after optIn; any
        // type other than NEW is logged as a reauthentication.
        if (isOptingIn) {
            isOptingIn = false

            if (type == ArityApp.InitializationType.NEW) {
                arity.getLogger()?.logEvent(
                    tag = "appex_core.opt_in.new_user",
                    message = "User Opted into Arity Services"
                )
            } else {
                // Indicates that the SDK could not recover from a failed refresh
                arity.getLogger()?.logEvent(
                    tag = "appex_core.opt_in.reauthenticated",
                    message = "User Opted into Arity Services after a failed refresh we could not recover from"
                )
            }
        } else if (isStarting) {
            isStarting = false

            arity.getLogger()?.logEvent(
                tag = "appex_core.startup_success",
                message = "Arity SDK Started"
            )
        }

        // Runs on every success, so a later restart through getArityApp passes null ids.
        clearReconnectInfo()
    }

    override fun onArityShutdownCompleted() {}

    /**
     * Withdrawing consent makes the next getArityApp return null until the user opts in again.
     */
    override fun onAuthenticationFailed(e: Exception) {
        Log.e("AritySDK", "Authentication Failed: ${Log.getStackTraceString(e)}")
        optedIn = false
        isOptingIn = false
    }

    override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {}
    override fun onDataSaleOptOutFailed(e: Exception) {}
    override fun onDataSaleOptOutSuccess() {}

    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        // Joins the missing permission names with a comma and a space, e.g. "A, B".
        Log.w(
            "Arity SDK",
            "Arity SDK Started, but could not initialize the Arity Driving Collection Engine due to the following missing permissions: " + missingPermissions.flattenToDelimitedString(
                ", "
            )
        )
    }

    override fun onDrivingEngineShutdown() {}
    override fun onDrivingEngineStartFailed(errorMsg: String) {}
    override fun onDrivingEngineStartSuccessful() {}
    final override fun onDrivingEngineTripStop() {}
    override fun onKeepAliveBroadcastReceived(intent: Intent?) {}
    override fun onTokenRefreshFailed(e: Exception) {}
    override fun onTokenRefreshSuccessful() {}

    /**
     * Mirrors logOut, with the same flag clearing, log and forced sync ordering, but ends with the
     * SDK's opt-out.
     */
    final override fun optOut() {
        getArityApp()?.let { arity ->
            disableAndClear {
                arity.getLogger()?.let { logger ->
                    // Force a log sync before opting out
                    logger.logEvent(
                        tag = "appex_core.opt_out",
                        message = "User has elected to opt out of Arity services"
                    ) {
                        logger.forceSync("optOut called") {
                            arity.optOut()
                        }
                    }
                } ?: run {
                    arity.optOut()
                }
            }
        } ?: disableAndClear { onArityShutdownCompleted() }
    }

    override fun refreshTokens() {
        getArityApp()?.let { it.refreshTokens() }
    }

    final override fun shutdown() {
        // Calls only disable, so consent survives and initialize later restarts with force; the
        // SDK itself is shut down after the event is logged and synced.
        getArityApp()?.let { arity ->
            disable()
            arity.getLogger()?.let { logger ->
                logger.logEvent(
                    tag = "appex_core.shutdown",
                    message = "User has elected to shutdown the Arity SDK"
                ) {
                    logger.forceSync("shutdown called") {
                        arity.shutdown()
                    }
                }
            } ?: run {
                arity.shutdown()
            }
        } ?: disable()
    }

    /**
     * Static state shared by every provider instance; the preferences handle sits behind the
     * Atomic delegate.
     */
    private companion object {
        private var sharedPreferences by Atomic<SharedPreferences?>()

        /**
         * Every failure from the SDK's init is rethrown as ArityNotInitializedException with the
         * original cause attached.
         */
        @Throws(ArityNotInitializedException::class)
        private fun startAritySDK(
            orgId: String?,
            userId: String?,
            mapId: String?,
            provider: ArityProvider,
            callback: ArityApp.InitializationCallback
        ) =
            try {
                AritySDK.with(provider).init(
                    orgId,
                    userId,
                    mapId,
                    callback
                )
            } catch (e: Exception) {
                throw ArityNotInitializedException("Unable to startAritySDK", e)
            }

        private var enabledPreference: Boolean
            get() = sharedPreferences?.let {
                it.getBoolean("arity_provider_should_be_running", false)
            } ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
            set(value) {
                sharedPreferences?.edit()
                    ?.putBoolean("arity_provider_should_be_running", value)
                    ?.apply()
                    ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
            }

        private var optedInPreference: Boolean
            get() = sharedPreferences?.let { preferences ->
                if (preferences.contains("arity_provider_opted_in")) {
                    preferences.getBoolean("arity_provider_opted_in", false)
                } else {
                    val isOptedIn =
                        preferences.contains("316497845621356874") && preferences.getString(
                            "316497845621356874",
                            null
                        ) != null
                    optedInPreference = isOptedIn
                    isOptedIn
                }
            } ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
            set(value) {
                sharedPreferences?.edit()
                    ?.putBoolean("arity_provider_opted_in", value)
                    ?.apply()
                    ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
            }
    }
}
