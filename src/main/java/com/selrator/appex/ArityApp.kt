/*
 * Declares what an initialized SDK offers: lifecycle calls, queries, updates and listener
 * registration. Asynchronous calls report through the nested listener types: QueryListener
 * delivers a value, UpdateListener reports success, and both share FailureListener's onFailure.
 * Methods with no listener return their value directly. Both init overloads and
 * registerDrivingEvents return ArityApp. logOut, optOut, restart and shutdown each come with and
 * without a callback.
 */
package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.DrivingEngineStatus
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
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.logging.ArityLogging
import java.util.Date

/**
 * An initialized Arity SDK, as [AritySDK.arity] returns it: start and stop, the driving engine,
 * trips, scores, commutes and the user's identifiers.
 */
interface ArityApp {
    /** How the SDK got its session on initialization. */
    enum class InitializationType { NEW, REAUTH, RECONNECT }

    /**
     * Base of QueryListener and UpdateListener, so every asynchronous call here ends either in its
     * success method or in onFailure.
     */
    interface FailureListener {
        fun onFailure(e: Exception)
    }

    /**
     * The result type is set per query; the pulse and fuel-efficiency queries use a nullable type,
     * so onResult may receive null there.
     */
    interface QueryListener<T> : FailureListener {
        fun onResult(result: T)
    }

    interface UpdateListener : FailureListener {
        fun onSuccess()
    }

    /**
     * On success the caller gets the ArityApp and which of NEW, REAUTH or RECONNECT took place; on
     * failure, an ArityInitializationFailure instead.
     */
    interface InitializationCallback {
        fun onArityInitializationSuccess(arityApp: ArityApp, initializationType: InitializationType)
        fun onArityInitializationFailure(failure: ArityInitializationFailure)
    }

    /**
     * Taken by the logOut, optOut and shutdown overloads that report when shutdown has completed.
     */
    interface ShutdownCallback {
        fun onArityShutdownCompleted()
    }

    /** The mobility score and fuel efficiency queries answer null where the server has none (204) for what was asked. */
    fun fetchDailyDriverPulse(since: Long, listener: QueryListener<DailyDriverPulse?>)
    /**
     * since is a Long here; the other overload takes a trip id and answers with a per-trip
     * FuelEfficiencyScoreDetail.
     */
    fun fetchFuelEfficiencyInfo(since: Long, listener: QueryListener<FuelEfficiencyScoreInfo?>)
    /**
     * since and until are Longs here. Overloads add a pageSize, or take the bounds as Strings
     * together with a dateFormatString.
     */
    fun fetchTrips(since: Long, until: Long, pageNumber: Int, listener: QueryListener<TripIntelInfo>)
    /**
     * All three identifiers are nullable; the other init overload takes only the callback.
     */
    fun init(orgId: String?, userId: String?, deviceId: String?, callback: InitializationCallback): ArityApp
    fun logOut()
    fun optOut()
    fun restart()
    fun shutdown()
    /**
     * Pulse for a range; the single-since overload and the per-trip overload, which answers with
     * DailyDriverPulseDetail, share the name.
     */
    fun fetchDailyDriverPulse(since: Long, until: Long, listener: QueryListener<DailyDriverPulse?>)
    fun fetchFuelEfficiencyInfo(tripId: String, listener: QueryListener<FuelEfficiencyScoreDetail?>)
    fun fetchTrips(since: Long, until: Long, pageNumber: Int, pageSize: Int, listener: QueryListener<TripIntelInfo>)
    fun fetchDailyDriverPulse(tripId: String, listener: QueryListener<DailyDriverPulseDetail?>)
    fun fetchTrips(since: String, until: String, dateFormatString: String, pageNumber: Int, listener: QueryListener<TripIntelInfo>)
    fun logOut(callback: ShutdownCallback)
    fun optOut(shutdownCallback: ShutdownCallback)
    fun restart(callback: InitializationCallback)
    fun shutdown(shutdownCallback: ShutdownCallback)
    fun fetchTrips(since: String, until: String, dateFormatString: String, pageNumber: Int, pageSize: Int, listener: QueryListener<TripIntelInfo>)
    fun init(callback: InitializationCallback): ArityApp
    fun dataSaleOptOut(listener: UpdateListener)
    /**
     * The fetch methods from here that take no listener return their value at once instead of
     * through a callback.
     */
    fun fetchAdId(): String
    fun fetchAllTrips(listener: QueryListener<TripIntelInfo>)
    fun fetchAppInstallIdentifier(): String
    fun fetchArityUser(): CoreArityProvider.ArityUser
    fun fetchCurrentDeviceCountry(): String
    fun fetchCurrentDeviceLanguage(): String
    fun fetchCurrentDeviceLocale(): String
    fun fetchDrivingEngineStatus(): DrivingEngineStatus
    fun fetchFrameworkVersionCode(): Int
    fun fetchFrameworkVersionName(): String
    fun fetchMetaData(): String
    fun fetchScore(listener: QueryListener<Score>)
    fun fetchSimpleScore(listener: QueryListener<Score>)
    fun fetchTripDetails(tripId: String, includeDetails: Boolean, listener: QueryListener<TripDetail>)
    fun fetchTripGeopointTrails(tripId: String, listener: QueryListener<TripGeopointDetail>)
    fun fetchUserCommutes(request: CommuteRequest, listener: QueryListener<UserCommutes>)
    fun getConfig(): ArityConfig
    /**
     * Nullable, so callers must handle the case where no logger is available.
     */
    fun getLogger(): ArityLogging?
    fun getTrialExpiration(): Date?
    fun isInTrial(): Boolean
    /**
     * These Boolean state queries answer at once.
     */
    fun isInTrip(): Boolean
    fun isInitialized(): Boolean
    fun isRunning(): Boolean
    fun isTrialExpired(): Boolean
    fun refreshTokens()
    /**
     * Returns ArityApp so registration can be chained; unregisterDrivingEvents takes the same
     * TripEvent to remove it.
     */
    fun registerDrivingEvents(listener: TripEvent): ArityApp
    fun registerExceptionListener(listener: ExceptionManager.ArityExceptionListener)
    fun registerTokenRefreshListener(listener: TokenRefreshListener)
    /**
     * Needs a TripRejectionReason; restoreTripToScoring undoes it with only the trip id.
     */
    fun removeTripFromScoring(tripId: String, rejectionReason: TripRejectionReason, listener: UpdateListener)
    fun restoreTripToScoring(tripId: String, listener: UpdateListener)
    /**
     * The String result is delivered through QueryListener, not returned.
     */
    fun saveUserCommute(commuteId: String, listener: QueryListener<String>)
    /**
     * Starts a trip described by MockConfig; stopTrip takes no arguments.
     */
    fun startMockTrip(mockConfig: MockConfig)
    fun stopTrip()
    fun unregisterDrivingEvents(listener: TripEvent)
    fun unregisterExceptionListener(listener: ExceptionManager.ArityExceptionListener)
    fun unregisterTokenRefreshListener(listener: TokenRefreshListener)
    fun updateAdId(adId: String, listener: UpdateListener)
    /**
     * metaData is nullable here, while fetchMetaData returns a non-null String.
     */
    fun updateMetaData(metaData: String?)
    /**
     * Sets a VehiclePassengerMode for one trip and reports through UpdateListener.
     */
    fun updateTripVehicleMode(tripId: String, vehicleMode: VehiclePassengerMode, listener: UpdateListener)
    fun uploadLogs()
}
