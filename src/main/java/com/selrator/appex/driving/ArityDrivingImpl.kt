package com.selrator.appex.driving

import android.content.Context
import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.callback.InternalSummaryEventCallback
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A helper class used for interaction with the Arity Driving Detection Engine
 *
 * @param context Context
 * @param configurationProvider Provides configuration to enable/disable API features.
 * */
internal class ArityDrivingImpl(
    private val exceptionManager: ExceptionManager,
    private val context: Context,
    private val sessionStore: SessionStore,
    private val drivingEngine: DrivingEngine,
    private val environment: RuntimeEnvironment,
    private val tokenRefreshManager: TokenRefreshManager,
    private val permissionCheck: PermissionCheck,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
    private val deviceSnapshot: DeviceSnapshot?
) : ArityDriving {
    companion object {
        /**
         * A null error string means "no error": fetchSessionAndInitDrivingEngine treats any
         * non-null value as the failure message to report.
         */
        private val INIT_SUCCESS: String? = null
        private const val DEFAULT_APP_VERSION = "0"
        private const val INIT_EXCEPTION_OCCURRED =
            "Unable to initialize AritySDK: An exception occurred while attempting to start the Arity Driving Collection Engine"
        private const val INIT_INVALID_SESSION =
            "Unable to initialize AritySDK: Arity Driving Collection Engine start Failed while attempting to initialize: Invalid User Session"
        private const val INIT_INCOMPATIBLE_DEVICE =
            "Unable to initialize AritySDK: This device is not compatible with the Arity Driving Collection Engine"
    }

    /**
     * A listener that will update the host application on the status of the Arity Driving
     * Detection Engine
     * */
    private var listener: ArityDriving.Listener? = null

    /**
     * A listener for general events triggered from the Driving Engine
     * */
    private val internalGeneralEventCallback: InternalGeneralEventCallback by lazy {
        // Created on first use, so registerDrivingEvents before start() and the engine setup share
        // the same instance.
        InternalGeneralEventCallback(
            this,
            sessionStore,
            tokenRefreshManager,
            exceptionManager,
            logger
        )
    }

    /**
     * A listener for a callback that is triggered when the Driving Engine has summary data
     * available
     * */
    private val internalSummaryEventCallback: InternalSummaryEventCallback by lazy {
        // Lazily created, and the same instance is handed to the engine and used for PostTripEvent
        // registration.
        InternalSummaryEventCallback(
            exceptionManager,
            scope
        )
    }

    /**
     * A local helper method used to attach a stored advertisingId to the Driving Engine. This is
     * normally done in the notifySuccessfulStart method, but can also be called directly for
     * manual resetting
     *
     * @return True if advertisingId was successfully attached
     * */
    private fun attachAdId(): Boolean =
        sessionStore.fetchAdId()?.let {
            // Returns false when no ad id is stored; otherwise it returns what setAdId reports.
            drivingEngine.setAdId(it)
        } ?: false

    /**
     * A local helper method used to validate that the required permissions have been granted to
     * the host application. If these permissions are not present, this method will manually
     * notify our [ArityDriving.Listener] of this
     * */
    private fun checkAndNotifyIfPermissionsMissing() {
        if (!permissionCheck.hasRequiredPermissions()) {
            try {
                // A throwing host listener is logged and reported so it cannot stop the start
                // sequence.
                listener?.onDrivingEngineMissingPermissions(permissionCheck.missingPermmissions())
            } catch (e: Exception) {
                logger?.logException("Notifying app about missing permissions failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }

        }
    }

    /**
     * A local helper method that finishes the start sequence by attempting to fetch a stored
     * session, and then using this session to try to initialize the DE. If this initialization
     * fails, then the listener will be notified, otherwise this will call the successful start
     * helper method
     *
     * @param config ArityConfig to be used
     * */
    private fun fetchSessionAndInitDrivingEngine(config: ArityConfig) {
        // Checks run in order: missing session, then device compatibility, and the engine is
        // initialized only when both pass.
        val drivingEngineInitError: String? =
            if (sessionStore.fetchSession() == null) {
                INIT_INVALID_SESSION
            } else if (DrivingEngineManagerWrapper.isDeviceCompatible(context)) {
                with(initializeDrivingEngine(config, sessionStore)) {
                    // With no exception message, the stack trace is used instead, giving e.g.
                    // "Unable to initialize AritySDK: ...Engine\n\t<message or trace>".
                    failure?.run { "$INIT_EXCEPTION_OCCURRED\n\t${message ?: Log.getStackTraceString(this)}" }
                        ?: INIT_SUCCESS
                }
            } else {
                INIT_INCOMPATIBLE_DEVICE
            }

        // Exceptions thrown by listener callbacks are caught here and reported instead of escaping
        // into the start coroutine.
        try {
            // The missing-permissions callback is sent before the start result, including when the
            // start succeeded.
            checkAndNotifyIfPermissionsMissing()
            listener?.let { listener ->
                if (drivingEngineInitError != null) {
                    listener.onDrivingEngineStartFailed(drivingEngineInitError)
                } else {
                    notifySuccessfulStart()
                }
            } ?: run { if (drivingEngineInitError == null) notifySuccessfulStart() }
        } catch (e: Exception) {
            logger?.logException("Fetch Session And Init Driving Engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * A sealed class used to represent the resulting state of the DE initialization. This normally
     * houses the [Exception] which caused a failure to initialize
     * */
    sealed class EngineStartupResult(val failure: Exception?) {
        /**
         * A new instance is created for each start. Its failure is always null, which is how
         * callers tell success apart.
         */
        internal class SUCCESS : EngineStartupResult(failure = null)
        internal class FAILURE(failure: Exception) : EngineStartupResult(failure)
    }

    /**
     * Initialize the Driving Engine
     *
     * @param config Config object used to configure this driving engine
     * */
    private fun initializeDrivingEngine(
        config: ArityConfig,
        store: SessionStore
    ): EngineStartupResult {
        return try {
            // The session is fetched again here, so a session that disappears after the earlier
            // check ends as FAILURE rather than a crash.
            val session = store.fetchSession()
                ?: throw Exception("Unable to locate a valid user session to pass to the driving engine")

            // All setup happens before startEngine(). A false return is turned into an exception,
            // so it yields FAILURE just like a thrown error.
            drivingEngine.apply {
                setContext(context)
                setEnvironment(environment)
                // The config is set on the callback before the callback is registered as the
                // engine's event listener.
                internalGeneralEventCallback.config = config
                setEventListener(internalGeneralEventCallback)
                setDataExchangeListener(internalSummaryEventCallback)
                addCredentials(
                    userId = session.userId,
                    token = session.mobileToken,
                    orgId = session.orgId,
                    deviceId = session.deviceId
                )
                // The engine is started only after the credentials have been added.
                setHostSDK()
                if (!startEngine()) {
                    throw Exception("Driving Engine startup failed with a false response")
                }
            }
            EngineStartupResult.SUCCESS()
        } catch (error: Exception) {
            logger?.logException("Initialize Driving Engine failed", error)
            exceptionManager.notifyExceptionOccurred(error)
            EngineStartupResult.FAILURE(error)
        }
    }

    /**
     * Helper method used to determine f driving is enabled by consulting the [configurationProvider]
     * @return true if driving is enabled.
     */
    private fun isDrivingEnabled() = configurationProvider?.let {
        // Without a provider, driving counts as enabled.
        it.fetch(Configuration.Driving.ENABLED)
    } ?: true

    /**
     * A local helper method used to notify the [listener] that the DE has successfully started.
     * This method will also ensure that the stored adId is pushed to the Driving Engine
     * */
    private fun notifySuccessfulStart() {
        try {
            // The stored ad id is pushed before the host hears of the successful start.
            attachAdId()
            listener?.onDrivingEngineStartSuccessful()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Used to fetch current status of the DrivingEngine. Driving Engine Start determines how that
     * status is set
     *
     * @return Current [DrivingEngineStatus]
     */
    override fun fetchDrivingEngineStatus(): DrivingEngineStatus {
        return drivingEngine.status
    }

    /**
     * Used to fetch whether the DrivingEngine is currently running
     *
     * @return Boolean Whether the [DrivingEngine] is currently running
     */
    override fun isDrivingEngineRunning(): Boolean {
        // Any status other than UNKNOWN or SHUTDOWN counts as running.
        return when (drivingEngine.status) {
            DrivingEngineStatus.UNKNOWN, DrivingEngineStatus.SHUTDOWN -> false
            else -> true
        }
    }

    /**
     * Used to check the current status of the DrivingEngine to determine if it is currently
     * engaged in a trip
     *
     * @return Boolean Whether the DE is currently in a trip
     */
    override fun isInTrip(): Boolean {
        return try {
            // A failed status read is reported and treated as not in a trip.
            drivingEngine.status == DrivingEngineStatus.DRIVING
        } catch (error: Exception) {
            logger?.logException("Checking if driving engine is in a trip failed", error)
            exceptionManager.notifyExceptionOccurred(error)
            false
        }
    }

    /**
     * A method used to assign the host applications [Listener] that will be updated whenever
     * the status of the Arity Driving Detection Engine changes
     *
     * @param listener The listener that will be updated whenever the status of the Arity
     * Driving Detection Engine changes
     */
    override fun listen(listener: ArityDriving.Listener) {
        this.listener = listener
    }

    override fun onTripRecordingStopped() {
        // Forwarded without a try block, so an exception from the host listener reaches the caller
        // of this method.
        listener?.onDrivingEngineTripStop()
    }

    /**
     * Used by the host application when the users credentials are no longer valid for use
     * with the current Driving Engine in place.
     *
     * The Detection Engine will be restarted with the credentials of the stored session.
     */
    override fun refreshUserCredentials() {
        try {
            // The engine is shut down, given the stored credentials, and started again. The
            // boolean returned by startEngine is not checked here.
            sessionStore.fetchSession()?.let {
                drivingEngine.run {
                    shutdown()
                    addCredentials(
                        userId = it.userId,
                        token = it.mobileToken,
                        orgId = it.orgId,
                        deviceId = it.deviceId
                    )
                    startEngine()
                }
            } ?: throw Exception("Unable to fetch user session while trying to update the driving engine")
        } catch (e: Exception) {
            logger?.logException("Refresh User Credentials failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Used to register an instance of [TripEvent] with the [InternalGeneralEventCallback]
     *
     * @param listener The instance of [TripEvent] that the SDK should send event data to
     */
    override fun registerDrivingEvents(listener: TripEvent) {
        internalGeneralEventCallback.registerListener(listener)
    }

    /**
     * Used to register an instance of [PostTripEvent] with the
     * [InternalSummaryEventCallback]
     *
     * @param listener The instance of [PostTripEvent] that the SDK should send event data to
     */
    override fun registerSummaryEvents(listener: PostTripEvent) {
        internalSummaryEventCallback.registerListener(listener)
    }

    /**
     * Used to request local Driving Engine logs
     */
    override fun requestLogs() {
        try {
            // Engine errors are reported and swallowed; the caller gets no signal of failure.
            drivingEngine.requestLogs()
        } catch (e: Exception) {
            logger?.logException("Request DE Logs Failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Used to stop the Driving Detection Engine from running
     */
    override fun shutdown() {
        try {
            // The listener hears of the shutdown only if the engine's shutdown call returned
            // without throwing.
            drivingEngine.shutdown()
            listener?.onDrivingEngineShutdown()
        } catch (e: Exception) {
            logger?.logException("Shutdown driving engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Used to start the Arity Driving Collection Engine
     *
     * @param config Requires configuration object used to set up driver info for
     * trip detection and user credentials
     */
    override fun start(config: ArityConfig) {
        // All start work runs on the scope, so start() returns before the engine is initialized
        // and every failure reaches the host only through the listener.
        scope.launch {
            try {
                if (!isDrivingEnabled()) {
                    // Driving is disabled by configuration
                    throw object : Exception() {}
                }
                fetchSessionAndInitDrivingEngine(config)
            } catch (error: Exception) {
                logger?.logException("Start driving engine failed", error)
                exceptionManager.notifyExceptionOccurred(error)
                listener?.onDrivingEngineStartFailed(
                    error.message ?: "Unknown error preventing driving engine from starting"
                )
            }
        }
    }

    /**
     * Used to start a mock trip by running the provided Mockfiles.
     *
     * @param mockFilesPath Folder path of the mock files on your Android device
     * @param loop Passed to the Driving Engine as the loop flag of the mock trip
     * @param factor Passed to the Driving Engine as the speed factor of the mock trip
     */
    override fun startMockTrip(mockFilesPath: String, loop: Boolean, factor: Double) {
        try {
            // Engine errors are reported to the exception manager and not rethrown to the caller.
            drivingEngine.startMockTrip(mockFilesPath, loop, factor)
        } catch (error: Exception) {
            logger?.logException("Start mock trip failed", error)
            exceptionManager.notifyExceptionOccurred(error)
        }
    }

    /**
     * A method used to stop listening to status changes from the Arity Driving Detection
     * Engine. This will clear the previous listener set by [ArityDriving.listen]
     */
    override fun stopListening() {
        // Only status callbacks stop; TripEvent and PostTripEvent registrations stay in place.
        listener = null
    }

    /**
     * Used to force the Driving Detection Engine to exit from a Driving state
     */
    override fun stopTrip() {
        try {
            // Engine errors are reported to the exception manager and not rethrown.
            drivingEngine.stopTrip()
        } catch (e: Exception) {
            logger?.logException("Stop trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Used to un register an instance of [TripEvent] with the
     * [InternalGeneralEventCallback]
     *
     * @param listener The instance of [TripEvent] to un register from the SDK
     */
    override fun unregisterDrivingEvents(listener: TripEvent) {
        internalGeneralEventCallback.unregisterListener(listener)
    }

    /**
     * Used to un register an instance of [PostTripEvent] with the
     * [InternalSummaryEventCallback]
     *
     * @param listener The instance of [PostTripEvent] to un register from the SDK
     */
    override fun unregisterSummaryEvents(listener: PostTripEvent) {
        internalSummaryEventCallback.unregisterListener(listener)
    }

    /**
     * Allows the host application to update the stored adId, and push this update down to the
     * Arity Driving Detection Engine
     *
     * @param adId An advertisingId that can be used to update the Arity Driving
     * Detection Engine
     */
    override fun updateAdId(adId: String): Boolean {
        return try {
            // The ad id is stored before attaching, so notifySuccessfulStart can still attach it
            // on a later start if this attach fails or returns false.
            sessionStore.storeAdId(adId)
            attachAdId()
        } catch (error: Exception) {
            logger?.logException("Update ad Id failed", error)
            exceptionManager.notifyExceptionOccurred(error)
            false
        }
    }
}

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
