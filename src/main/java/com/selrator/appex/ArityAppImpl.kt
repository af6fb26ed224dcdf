/*
 * Starts, stops and resets the driving SDK, and passes data queries and updates on to the trips,
 * score, user, fuel efficiency and mobility score components. Startup is a chain of callbacks.
 * init asks registration to register, onSuccessfulRegistration starts the driving engine, the
 * engine's start callbacks call notifySDKStartedSuccessfully, and the stored success lambda
 * finally reaches the client; a failed registration instead reaches the failure lambda and then a
 * shutdown. Most queries and updates run through checkKillswitch, which runs them only while the
 * killswitch is off and sends errors to the listener and to exceptionManager. The started,
 * initialized and reconnect flags and the two callback lambdas are shared state in Atomic
 * delegates, written by these callbacks; getLogger returns a logger only while the SDK is marked
 * started.
 */
package com.selrator.appex

import android.util.Log
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Besides implementing ArityApp, this instance listens for driving, registration, token refresh,
 * exception and application state events, so its own override methods are the callbacks that move
 * it through startup and shutdown. Most public entry points catch Exception and pass it to
 * exceptionManager.notifyExceptionOccurred rather than throwing to the caller.
 */
internal class ArityAppImpl(
    private val config: ArityConfig,
    private val registration: ArityRegistration,
    private val driving: ArityDriving,
    private val trips: ArityTrips,
    private val score: ArityScore,
    private val exceptionManager: ExceptionManager,
    private val user: ArityUser,
    private val configProvider: ConfigurationProvider?,
    sessionStore: SessionStore,
    private val keepAliveManager: KeepAliveManager,
    killswitch: Killswitch,
    private val configReceiver: ConfigurationReceiver?,
    private val fuelEfficiency: ArityFuelEfficiency,
    private val mobilityScore: ArityMobilityScore
) : ArityApp,
    ArityDriving.Listener,
    ArityRegistration.RegistrationListener,
    TokenRefreshListener,
    ExceptionManager.ArityExceptionListener,
    ApplicationStateMonitor.Listener {
    /**
     * Koin's inject() is lazy, so the logger is resolved on the first read in getLogger; that read
     * sits in a try, so a resolution error gives a null logger.
     */
    private companion object : KoinKomponent {
        val injectedLogger: ArityLogging by inject()
    }

    /**
     * Only sessions whose orgId is in this list may use refreshTokens; any other org is reported
     * through onTokenRefreshFailed.
     */
    private val refreshableOrgs = listOf("placeholder-org-1", "placeholder-org-2")
    /**
     * True when init got a session with an empty mobileToken; onArityInitializationSucceeded reads
     * it to choose RECONNECT over NEW and then clears it, and a failed initialization clears it
     * too.
     */
    private var isInReconnectMode by Atomic(false)
    /**
     * Both lambdas default to no-ops, so a result that arrives before any attachCallback call goes
     * nowhere.
     */
    private var initSuccessLambda by Atomic<(ArityApp, ArityApp.InitializationType) -> Unit>({ _, _ -> })
    private var initFailureLambda by Atomic<(ArityInitializationFailure) -> Unit>({})
    /**
     * The constructor values are kept as read-only Atomic-delegated properties and are never
     * replaced here.
     */
    private val sessionStore by Atomic(sessionStore)
    private val killswitch by Atomic(killswitch)

    /**
     * Created on first use rather than during construction.
     */
    private val provider: ArityProvider by lazy { AritySDK.provider }

    /**
     * isInitializedFlag backs isInitialized and is cleared by init, logout and opt-out, while
     * isSdkStarted backs isRunning and getLogger and is cleared by init and every shutdown. Within
     * this class both become true only in notifySDKStartedSuccessfully and
     * onArityInitializationSucceeded.
     */
    private var isInitializedFlag by Atomic(false)
    private var isSdkStarted by Atomic(false)

    /**
     * The component calls the listener's onFailure or onResult; a killswitch block or an exception
     * thrown while starting the query also ends in onFailure.
     */
    override fun fetchDailyDriverPulse(
        since: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse?>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(
                since,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun fetchFuelEfficiencyInfo(
        since: Long,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreInfo?>
    ) {
        checkKillswitch(listener) {
            fuelEfficiency.queryFuelEfficiencyInfo(
                since,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    /**
     * Named arguments put success before failure here, while the pageSize overload passes them by
     * position with failure first; pageNumber is passed to queryTrips as its offset.
     */
    override fun fetchTrips(
        since: Long,
        until: Long,
        pageNumber: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            trips.queryTrips(
                startTime = since,
                endTime = until,
                offset = pageNumber,
                onSuccess = { listener.onResult(it) },
                onFailure = { listener.onFailure(it) }
            )
        }
    }

    /**
     * A Session is built only when all three ids are non-null, and its tokens are empty. Because
     * the mobileToken is empty, init(Session) sets isInReconnectMode, so a later success is
     * reported as RECONNECT. Example: orgId "o", userId "u" and deviceId null give register(this)
     * with no ids, and a success is reported as NEW.
     */
    override fun init(
        orgId: String?,
        userId: String?,
        deviceId: String?,
        callback: ArityApp.InitializationCallback
    ): ArityApp {
        return try {
            attachCallback(callback)
            init(
                if (userId != null && orgId != null && deviceId != null) {
                    Session(
                        userId,
                        deviceId,
                        orgId,
                        mobileToken = "",
                        refreshToken = ""
                    )
                } else {
                    null
                }
            )
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            // The instance is returned even when init throws; the error reaches only
            // exceptionManager, and neither initialization lambda is called from here.
            this
        }
    }

    /**
     * The no-argument logOut, optOut and shutdown all report completion through
     * provider.onArityShutdownCompleted, so the first of them to run resolves the lazy
     * AritySDK.provider.
     */
    override fun logOut() {
        try {
            executeLogOut(provider::onArityShutdownCompleted)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun optOut() {
        try {
            executeOptOut(provider::onArityShutdownCompleted)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun restart() {
        try {
            // The provider goes to the restart overload that takes an initialization callback, so
            // it is told both of the shutdown and of the new initialization result.
            restart(provider)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun shutdown() {
        try {
            // removeInstance is true, so the completion callback is handed to
            // AritySDK.removeInstance, which decides when it runs.
            shutdown(true, provider::onArityShutdownCompleted)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun fetchDailyDriverPulse(
        since: Long,
        until: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse?>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(
                since,
                until,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun fetchFuelEfficiencyInfo(
        tripId: String,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreDetail?>
    ) {
        checkKillswitch(listener) {
            fuelEfficiency.queryFuelEfficiencyInfoForTrip(
                tripId,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    /**
     * Positional order here is failure lambda, then success lambda.
     */
    override fun fetchTrips(
        since: Long,
        until: Long,
        pageNumber: Int,
        pageSize: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            trips.queryTrips(
                since,
                until,
                pageNumber,
                pageSize,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun fetchDailyDriverPulse(
        tripId: String,
        listener: ArityApp.QueryListener<DailyDriverPulseDetail?>
    ) {
        // In this overload the trip id picks which mobility score detail comes back.
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(
                tripId,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageNumber: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            // A new SimpleDateFormat is built on every call from the caller's pattern, so no
            // instance of this non-thread-safe class is shared between queries.
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            // Both strings are parsed with the default locale and time zone. Text that cannot be
            // parsed throws ParseException, the query never runs, and the listener's onFailure is called.
            val sinceMillis = dateFormat.parse(since).time
            // Date.time is epoch milliseconds, so the query gets the same kind of bounds that the
            // numeric overloads take.
            val untilMillis = dateFormat.parse(until).time
            trips.queryTrips(
                sinceMillis,
                untilMillis,
                pageNumber,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun logOut(callback: ArityApp.ShutdownCallback) {
        // The caller's callback is reached only after two passes. executeLogOut first shuts down
        // without removing the instance and clears data, then its completion calls the public
        // shutdown, which shuts down again with removeInstance true before calling the callback.
        // AritySDK.removeInstance is called in both passes.
        executeLogOut { shutdown(shutdownCallback = callback) }
    }

    override fun optOut(shutdownCallback: ArityApp.ShutdownCallback) {
        // Same two-pass order as logOut(callback), except that registration.optOut completes
        // before the instance is removed.
        executeOptOut { shutdown(shutdownCallback = shutdownCallback) }
    }

    override fun restart(callback: ArityApp.InitializationCallback) {
        // While the killswitch is on, nothing happens and the callback is never called. Otherwise,
        // once shutdown completes, the provider is told first, then init attaches the given
        // callback and registers without ids.
        if (!killswitch.enabled()) {
            shutdown(true) {
                provider.onArityShutdownCompleted()
                init(callback)
            }
        }
    }

    override fun shutdown(shutdownCallback: ArityApp.ShutdownCallback) {
        shutdown(true) { shutdownCallback.onArityShutdownCompleted() }
    }

    private fun optOut(shutdownCallback: () -> Unit) = executeOptOut(shutdownCallback)

    /**
     * The started flag is cleared first, so getLogger returns null for the rest of shutdown; then
     * the engine and keep-alive scheduling stop and this instance's exception and token listeners
     * are removed. With removeInstance, completion goes through AritySDK.removeInstance; otherwise
     * notifyArityShutdown runs it at once. If any step throws, the error is logged and reported
     * and the completion callback is not called.
     */
    private fun shutdown(removeInstance: Boolean = false, shutdownCallback: () -> Unit = {}) {
        try {
            isSdkStarted = false
            driving.shutdown()
            keepAliveManager.cancel()

            uninstallListeners()

            if (removeInstance) {
                AritySDK.removeInstance { shutdownCallback() }
            } else {
                notifyArityShutdown { shutdownCallback() }
            }
        } catch (e: Exception) {
            Log.e("Arity", Log.getStackTraceString(e))
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageNumber: Int,
        pageSize: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            // Unparseable text takes the same path as in the overload without pageSize and ends in
            // the listener's onFailure.
            val sinceMillis = dateFormat.parse(since).time
            val untilMillis = dateFormat.parse(until).time
            trips.queryTrips(
                sinceMillis,
                untilMillis,
                pageNumber,
                pageSize,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun init(callback: ArityApp.InitializationCallback): ArityApp {
        return try {
            attachCallback(callback)
            // With no session, isInReconnectMode is set false, so a success is reported as NEW.
            init(null)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            this
        }
    }

    /**
     * Both flags are reset before registering, so isRunning and isInitialized read false until the
     * startup chain completes. Registration answers through onSuccessfulRegistration or
     * onFailedRegistration on this instance.
     */
    private fun init(session: Session?): ArityAppImpl {
        setInitialized(false)
        isSdkStarted = false

        // Example: the init overload with ids always builds a Session with mobileToken "", so this
        // is true for it; init(null) gives false.
        isInReconnectMode = (session != null) && session.mobileToken.isEmpty()
        when {
            session != null -> registration.register(
                session.orgId,
                session.userId,
                session.deviceId,
                this
            )
            else -> registration.register(this)
        }

        // Register for events
        installListeners()
        return this@ArityAppImpl
    }

    private fun addExceptionListener(listener: ExceptionManager.ArityExceptionListener) =
        exceptionManager.registerListener(listener)

    private fun attachCallback(callback: ArityApp.InitializationCallback) {
        // Each call replaces both lambdas, so only the most recent caller's callback hears the
        // outcome.
        initSuccessLambda = { arityApp, initializationType ->
            callback.onArityInitializationSuccess(arityApp, initializationType)
        }
        initFailureLambda = { failure -> callback.onArityInitializationFailure(failure) }
    }

    /**
     * Returns true only when action ran without throwing. With the killswitch on, a listener gets
     * the disabled exception through onFailure; with no listener the exception is thrown and
     * caught below, so it only reaches exceptionManager. An exception from killswitch.enabled
     * itself also lands there.
     */
    private fun checkKillswitch(
        listener: ArityApp.FailureListener? = null,
        action: () -> Unit
    ): Boolean {
        var executed = false
        try {
            if (!killswitch.enabled()) {
                // Anything the action throws, including a date parse error, goes to the
                // listener if there is one and then to exceptionManager.
                try {
                    action()
                } catch (e: Exception) {
                    listener?.onFailure(e)
                    throw e
                }
                executed = true
            } else {
                val ex =
                    Exception("SDK is disabled.  If you were in a trial, your trial has expired.  Otherwise, the killswitch has been enabled for your org")
                if (listener != null) {
                    listener.onFailure(ex)
                } else {
                    throw ex
                }
            }
        } catch (e: Exception) {
            // Every exception leaving the guarded block ends here, including one rethrown after
            // the listener was told, and none reaches the caller.
            exceptionManager.notifyExceptionOccurred(e)
        }

        return executed
    }

    /**
     * The clearing runs inside the shutdown completion, in this order: initialized flag off,
     * config provider shut down, all session data cleared, instance removed, and finally the given
     * callback. registration.clearCache runs after shutdown returns.
     */
    private fun executeLogOut(shutdownCallback: () -> Unit) {
        try {
            shutdown(
                removeInstance = false,
                shutdownCallback = {
                    setInitialized(false)
                    configProvider?.shutdown()

                    sessionStore.clearAllData()

                    AritySDK.removeInstance { notifyArityShutdown(shutdownCallback) }
                }
            )

            registration.clearCache()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Unlike logout, this does not clear session data; completion waits for registration.optOut
     * before the instance is removed and the callback runs.
     */
    private fun executeOptOut(shutdownCallback: () -> Unit) {
        try {
            shutdown(
                removeInstance = false,
                shutdownCallback = {
                    setInitialized(false)
                    registration.optOut { AritySDK.removeInstance { notifyArityShutdown(shutdownCallback) } }
                }
            )
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Each of these getters reads the session again and returns an empty string when there is no
     * session or it cannot be read.
     */
    private fun fetchCurrentDeviceId(): String = getSession()?.deviceId ?: ""

    private fun fetchCurrentMobileToken(): String = getSession()?.mobileToken ?: ""

    private fun fetchCurrentOrgId(): String = getSession()?.orgId ?: ""

    private fun fetchCurrentRefreshToken(): String = getSession()?.refreshToken ?: ""

    private fun fetchCurrentUserId(): String = getSession()?.userId ?: ""

    private fun getSession(): Session? = try {
        sessionStore.fetchSession()
    } catch (e: Exception) {
        // A session that cannot be read is treated as no session.
        null
    }

    /**
     * uninstallListeners undoes both registrations, and every shutdown calls it, so a later init
     * can install them again without duplicates from this instance.
     */
    private fun installListeners() {
        try {
            exceptionManager.registerListener(this)
            registration.registerSessionTokenListener(this)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun logMissingPermissions(list: List<String>) {
        // Nothing is logged while the logger is null, that is, before startup completes; the
        // missing permission names go into one param, built by flattenToDelimitedString with "|".
        getLogger()?.let { logger ->
            val params: MutableMap<String, String> = mutableMapOf()
            params["permissions.missing_permissions"] = list.flattenToDelimitedString("|")

            logger.logEvent(
                tag = "permissions.missing_required_permissions",
                message = "Required Permissions are missing which prevent trip collection",
                params =  params
            )
        }
    }

    /**
     * The callback runs synchronously in this call, and anything it throws is reported rather than
     * allowed to escape.
     */
    private fun notifyArityShutdown(shutdownCallback: () -> Unit) {
        try {
            shutdownCallback()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Both engine start callbacks call this, so the SDK counts as started whether or not the
     * engine itself started; the flags set here are set again in onArityInitializationSucceeded.
     */
    private fun notifySDKStartedSuccessfully() {
        setInitialized(true)
        isSdkStarted = true
        try {
            onArityInitializationSucceeded()
        }
        // Catch all exceptions coming from the client app
        catch (e: Exception) {
            getLogger()?.logException(
                "Callback to Arity provider 'onArityInitializationSucceeded' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun onArityInitializationFailed(errorMessage: String?) {
        try {
            // Example: a null message gives ArityInitializationFailure() with no message. The
            // client is told before the reconnect flag is cleared and shutdown(true) stops
            // everything and removes the instance.
            initFailureLambda(errorMessage?.let { ArityInitializationFailure(it) } ?: ArityInitializationFailure())
            isInReconnectMode = false
            shutdown(true)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun onArityInitializationSucceeded() {
        try {
            isSdkStarted = true
            setInitialized(true)
            // Subscribing here is what makes onDeviceStateChanged log app state changes.
            ApplicationStateMonitor.subscribe(this@ArityAppImpl)
            // Example: a success after init("o", "u", "d", callback) is RECONNECT, and after
            // init(callback) it is NEW. The flag is cleared before the client is called, so the
            // next initialization starts from false.
            val initializationType = when (isInReconnectMode) {
                true -> ArityApp.InitializationType.RECONNECT
                false -> ArityApp.InitializationType.NEW
            }
            isInReconnectMode = false
            initSuccessLambda(this, initializationType)
            if (initializationType == ArityApp.InitializationType.REAUTH) {
                getLogger()?.logEvent(
                    tag = "exception.token_refresh_failed",
                    message = "User reauthorization executed after failed token refresh"
                )
            }

        } catch (e: Exception) {
            getLogger()?.logException("On Arity Initialization Succeeded failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun removeExceptionListener(listener: ExceptionManager.ArityExceptionListener) =
        exceptionManager.unregisterListener(listener)

    private fun uninstallListeners() {
        try {
            exceptionManager.unregisterListener(this)
            registration.unregisterSessionTokenListener(this)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * A failed update is reported to both the listener and exceptionManager, while the query
     * methods report component failures only to the listener.
     */
    internal fun updateTrip(properties: TripUpdateProperties, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            trips.updateTrip(
                properties,
                {
                    listener.onFailure(it)
                    exceptionManager.notifyExceptionOccurred(it)
                },
                { listener.onSuccess() }
            )
        }
    }

    /**
     * Sends the data sale opt-out request; the result is reported to [listener].
     */
    override fun dataSaleOptOut(listener: ArityApp.UpdateListener) {
        // Not guarded by the killswitch, so it runs even while the SDK is disabled; an exception
        // thrown synchronously by registration reaches only exceptionManager, not the listener.
        try {
            registration.dataSaleOptOut(
                { listener.onFailure(it) },
                { listener.onSuccess() }
            )
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun fetchAdId(): String {
        // Returns an empty string when no ad id is stored.
        return sessionStore.fetchAdId() ?: ""
    }

    override fun fetchAllTrips(listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            trips.queryAllTrips(
                onSuccess =
                { listener.onResult(it) },
                onFailure =
                { listener.onFailure(it) }
            )
        }
    }

    override fun fetchAppInstallIdentifier(): String {
        return try {
            // On failure the error is reported and an empty string is returned.
            sessionStore.fetchUniqueDeviceIdentifier()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            ""
        }
    }

    /**
     * Each field comes from its own session read, so all five are empty strings when no session
     * can be read.
     */
    override fun fetchArityUser(): CoreArityProvider.ArityUser = CoreArityUser.Builder()
        .userId(fetchCurrentUserId())
        .deviceId(fetchCurrentDeviceId())
        .orgId(fetchCurrentOrgId())
        .mobileToken(fetchCurrentMobileToken())
        .refreshToken(fetchCurrentRefreshToken())
        .build()

    override fun fetchCurrentDeviceCountry(): String = Locale.getDefault().country

    override fun fetchCurrentDeviceLanguage(): String = Locale.getDefault().language

    /**
     * Example: language "en" and country "US" give "en_US"; a locale with no country gives "en_".
     */
    override fun fetchCurrentDeviceLocale(): String =
        "${fetchCurrentDeviceLanguage()}_${fetchCurrentDeviceCountry()}"

    override fun fetchDrivingEngineStatus(): DrivingEngineStatus =
        driving.fetchDrivingEngineStatus()

    override fun fetchFrameworkVersionCode(): Int = BuildConfig.VERSION_CODE

    override fun fetchFrameworkVersionName(): String = "2.2.2"

    override fun fetchMetaData(): String {
        return sessionStore.fetchMetaData() ?: ""
    }

    override fun fetchScore(listener: ArityApp.QueryListener<Score>) {
        checkKillswitch(listener) {
            score.queryScore(
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun fetchSimpleScore(listener: ArityApp.QueryListener<Score>) {
        checkKillswitch(listener) {
            score.querySimpleScore(
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun fetchTripDetails(
        tripId: String,
        includeDetails: Boolean,
        listener: ArityApp.QueryListener<TripDetail>
    ) {
        checkKillswitch(listener) {
            // includeDetails chooses between the query that returns events and the plain detail
            // query.
            if (includeDetails) {
                trips.queryTripDetailsWithEvents(tripId, { listener.onFailure(it) }, { listener.onResult(it) })
            } else {
                trips.queryTripDetails(tripId, { listener.onFailure(it) }, { listener.onResult(it) })
            }
        }
    }

    override fun fetchTripGeopointTrails(
        tripId: String,
        listener: ArityApp.QueryListener<TripGeopointDetail>
    ) {
        checkKillswitch(listener) {
            trips.fetchTripGeopointTrails(
                tripId = tripId,
                onSuccess = { listener.onResult(it) },
                onFailure = { listener.onFailure(it) }
            )
        }
    }

    override fun fetchUserCommutes(
        request: CommuteRequest,
        listener: ArityApp.QueryListener<UserCommutes>
    ) {
        checkKillswitch(listener) {
            user.queryUserBehavior(
                request,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    override fun getConfig(): ArityConfig = config

    /**
     * Returns the internal Arity Logger.
     **/
    override fun getLogger(): ArityLogging? =
        try {
            // This is null whenever the SDK is not marked started, so every getLogger()?. call in
            // this class is skipped before startup completes and after any shutdown.
            if (isSdkStarted) injectedLogger else null
        } catch (e: Exception) {
            null
        }

    override fun getTrialExpiration(): Date? = killswitch.expirationDate

    override fun isInTrial(): Boolean = killswitch.isTrial

    override fun isInTrip(): Boolean {
        return try {
            // Any error counts as not in a trip; updateAdId depends on this to pick its failure
            // message.
            driving.isInTrip()
        } catch (ignore: Exception) {
            false
        }
    }

    override fun isInitialized(): Boolean = isInitializedFlag

    override fun isRunning(): Boolean = isSdkStarted

    /**
     * This is the same killswitch check that blocks the guarded queries.
     */
    override fun isTrialExpired(): Boolean = killswitch.enabled()

    override fun onDeviceStateChanged(state: DeviceSnapshot.ApplicationState) {
        // Called through the ApplicationStateMonitor subscription made in
        // onArityInitializationSucceeded.
        getLogger()?.logEvent(
            tag = "app.state.changed",
            message = "Application entered the $state"
        )
    }

    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        try {
            // The client is told first; if its callback throws, logMissingPermissions is skipped.
            provider.onDrivingEngineMissingPermissions(missingPermissions)
            logMissingPermissions(missingPermissions)
        }
        // Catch all exceptions coming from the client app
        catch (e: Exception) {
            getLogger()?.logException(
                "Callback to Arity provider 'onDrivingEngineMissingPermissions' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun onDrivingEngineShutdown() {
        try {
            // Only passes the event to the client; no flags change here.
            provider.onDrivingEngineShutdown()
        }
        // Catch all exceptions coming from the client app
        catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun onDrivingEngineStartFailed(errorMsg: String) {
        try {
            provider.onDrivingEngineStartFailed(errorMsg)
        }
        // Catch all exceptions coming from the client app
        catch (e: Exception) {
            // On the first start isSdkStarted is still false at this point, so getLogger returns
            // null and a failing client callback reaches only exceptionManager.
            getLogger()?.logException(
                "Callback to Arity provider 'onDrivingEngineStartFailed' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
        /*
            A driving engine start failure is treated as non fatal; the remaining
            sdk services are still brought up.
         */
        notifySDKStartedSuccessfully()
    }

    override fun onDrivingEngineStartSuccessful() {
        try {
            // As with the failed-start callback, the logger is still null here during the first
            // start.
            provider.onDrivingEngineStartSuccessful()
        }
        // Catch all exceptions coming from the client app
        catch (e: Exception) {
            getLogger()?.logException(
                "Callback to Arity provider 'onDrivingEngineStartSuccessful' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }

        notifySDKStartedSuccessfully()
    }

    override fun onDrivingEngineTripStop() {
        // Clear the registration cache after each trip.
        registration.clearCache()
    }

    /**
     * Exception encountered during normal operation of the SDK
     */
    override fun onExceptionOccurred(ex: Exception) {
        // Intentionally empty.
    }

    override fun onFailedRegistration(exception: ArityInitializationFailure) {
        try {
            // The registration failure message, possibly null, is all that is passed on.
            onArityInitializationFailed(exception.message)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun onSuccessfulRegistration(session: Session) {
        try {
            // The listener is attached before start so that the engine's start callbacks reach
            // this instance. With no configProvider the engine starts at once; otherwise the start
            // is handed to setup as its callback.
            driving.listen(this@ArityAppImpl)
            configProvider?.setup { driving.start(config) }
                ?: driving.start(config)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }

        try {
            // This step has its own try, so the receiver and keep-alive scheduling still run when
            // engine startup throws.
            configReceiver?.registerReceiver()
            keepAliveManager.schedule()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun onTokenRefreshComplete(
        oldSessionDetails: TokenRefreshListener.SessionDetails,
        newSessionDetails: TokenRefreshListener.SessionDetails
    ) {
        // While the killswitch is on, nothing restarts and the disabled exception reaches only
        // exceptionManager, yet the success event below is still logged. Otherwise the client
        // hears of the refresh before the engine is listened to again, given the new credentials
        // and restarted with the stored config.
        checkKillswitch {
            provider.onTokenRefreshSuccessful()
            with(driving) {
                listen(this@ArityAppImpl)
                refreshUserCredentials()
                start(this@ArityAppImpl.config)
            }
        }
        getLogger()?.logEvent(
            tag = "appex_core.token_refresh",
            message = "Successfully refreshed session token"
        )
    }

    override fun onTokenRefreshFailed(ex: Exception) {
        try {
            getLogger()?.logEvent(
                tag = "appex_core.token_refresh.failure",
                message = "Session Token Refresh Failure: ${ex.message}"
            )
            // The provider is shut down before it is told of the failure; both steps run even when
            // there is no logger.
            provider.shutdown()
            provider.onTokenRefreshFailed(ex)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun onTokenRefreshStart(sessionDetails: TokenRefreshListener.SessionDetails) {
        getLogger()?.logEvent(
            tag = "appex_core.token_refresh.start",
            message = "Attempting to refresh user's tokens"
        )
    }

    /**
     * Requests a manual refresh of the session tokens. This method does not return a result;
     * the outcome is reported through the [TokenRefreshListener] callbacks.
     *
     * Only the orgs in [refreshableOrgs] may refresh manually, for all others
     * [onTokenRefreshFailed] is called.
     */
    override fun refreshTokens() {
        val session = getSession()
        // Example: a session whose orgId is not in refreshableOrgs, or no readable session at all,
        // leads to onTokenRefreshFailed and so to provider.shutdown. Only listed orgs reach
        // registration.refreshSession, whose result comes back through the token refresh
        // callbacks.
        if (session != null) {
            if (refreshableOrgs.contains(session.orgId)) {
                registration.refreshSession()
            } else {
                onTokenRefreshFailed(
                    Exception("${session.orgId} is not allowed to manually refresh session tokens, this is a testing feature only")
                )
            }
        } else {
            onTokenRefreshFailed(
                Exception("${getSession()?.orgId ?: "<unknown>"} is not allowed to manually refresh session tokens, this is a testing feature only")
            )
        }
    }

    override fun registerDrivingEvents(listener: TripEvent): ArityApp {
        // With no listener, a killswitch block reaches only exceptionManager; the instance is
        // still returned for chaining.
        checkKillswitch {
            driving.registerDrivingEvents(listener)
        }
        return this@ArityAppImpl
    }

    override fun registerExceptionListener(listener: ExceptionManager.ArityExceptionListener) =
        addExceptionListener(listener)

    internal fun registerSummaryEvents(listener: PostTripEvent): ArityApp {
        checkKillswitch {
            driving.registerSummaryEvents(listener)
        }
        return this@ArityAppImpl
    }

    override fun registerTokenRefreshListener(listener: TokenRefreshListener) =
        registration.registerSessionTokenListener(listener)

    override fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        listener: ArityApp.UpdateListener
    ) {
        // Failures reach both the listener and exceptionManager, as in updateTrip.
        checkKillswitch(listener) {
            trips.rejectTrip(
                tripId = tripId,
                reason = rejectionReason,
                onSuccess = { listener.onSuccess() },
                onFailure = {
                    listener.onFailure(it)
                    exceptionManager.notifyExceptionOccurred(it)
                }
            )
        }
    }

    override fun restoreTripToScoring(tripId: String, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            trips.restoreTrip(
                tripId = tripId,
                onSuccess = { listener.onSuccess() },
                onFailure = {
                    listener.onFailure(it)
                    exceptionManager.notifyExceptionOccurred(it)
                }
            )
        }
    }

    override fun saveUserCommute(commuteId: String, listener: ArityApp.QueryListener<String>) {
        checkKillswitch(listener) {
            user.saveCommute(
                commuteId,
                { listener.onFailure(it) },
                { listener.onResult(it) }
            )
        }
    }

    /**
     * Public, so code outside this class can also change what isInitialized reports.
     */
    fun setInitialized(initialized: Boolean) {
        this.isInitializedFlag = initialized
    }

    override fun startMockTrip(mockConfig: MockConfig) {
        checkKillswitch {
            // The mock files are written before the engine is told to start the mock trip with
            // mockConfig.mockDirectory.
            mockConfig.writeFilesToMockDirectory()
            driving.startMockTrip(mockConfig.mockDirectory, mockConfig.isFastMock, mockConfig.cadence)
        }
    }

    override fun stopTrip() {
        try {
            // Not guarded by the killswitch, so a trip can be stopped while the SDK is disabled.
            driving.stopTrip()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * The unregister calls are not guarded by the killswitch and do not catch exceptions.
     */
    override fun unregisterDrivingEvents(listener: TripEvent) =
        driving.unregisterDrivingEvents(listener)

    override fun unregisterExceptionListener(listener: ExceptionManager.ArityExceptionListener) =
        removeExceptionListener(listener)

    internal fun unregisterSummaryEvents(listener: PostTripEvent) =
        driving.unregisterSummaryEvents(listener)

    override fun unregisterTokenRefreshListener(listener: TokenRefreshListener) =
        registration.unregisterSessionTokenListener(listener)

    override fun updateAdId(adId: String, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            // Runs inside the killswitch guard; on failure the message says whether a trip is in
            // progress.
            val success = driving.updateAdId(adId)
            if (success) {
                getLogger()?.logEvent(
                    tag = "user_authorization.idfa",
                    message = "New ad id provided to the SDK"
                )
                listener.onSuccess()
            } else {
                val message = when (isInTrip()) {
                    true -> "Unable to provide an updated ad id.  Driving engine in currently in a trip."
                    else -> "Unable to provide an updated ad id."
                }
                getLogger()?.logEvent(
                    tag = "exception.adId.update_failed",
                    message = message
                )
                listener.onFailure(Exception(message))
            }
        }
    }

    override fun updateMetaData(metaData: String?) {
        // A null value is stored too and clears the meta data; the two log events differ only in
        // tag and message.
        sessionStore.storeMetaData(metaData)
        if (metaData != null) {
            getLogger()?.logEvent(
                tag = "user_authorization.meta_data.updated",
                message = "New meta data provided to the SDK"
            )
        } else {
            getLogger()?.logEvent(
                tag = "user_authorization.meta_data.removed",
                message = "Meta data cleared from the SDK"
            )
        }
    }

    override fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: ArityApp.UpdateListener
    ) {
        // checkKillswitch runs the action object just as it runs the lambdas elsewhere; the object
        // is given this instance and the listener.
        checkKillswitch(listener, UpdateTripVehicleModeAction(tripId, vehicleMode, this, listener))
    }

    override fun uploadLogs() {
        // With a started SDK, logs are synced first and driving.requestLogs runs in forceSync's
        // callback; with no logger, requestLogs runs at once.
        getLogger()?.let {
            it.forceSync("uploadLogs Requested By Client App") { driving.requestLogs() }
        } ?: driving.requestLogs()
    }
}
