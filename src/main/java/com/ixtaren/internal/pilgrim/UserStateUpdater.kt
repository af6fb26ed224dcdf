/*
 * Acts as a location feature that sends a user-state request to the server and throttles how often
 * it does so. A request is sent when no saved state exists, or when the user has moved far enough
 * and enough time has passed since the saved location. Failed requests are counted in shared
 * preferences and gate later attempts through an exponential backoff. On success, the state is
 * saved to user_state.json, non-empty metadata is stored, and a trigger match is passed to the
 * notifier.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import app.pilgrim.logging.ConnectivityMonitor
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.network.response.UserStateResponse
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.pilgrim.PilgrimSdkUserStateNotification
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import utils.LocationFileStore
import utils.LocationUtils

internal class UserStateUpdater : ViewModelDependencies {
    private lateinit var services: PilgrimComponents

    private lateinit var sdkPreferences: SdkPreferences
    private lateinit var monitor: ConnectivityMonitor

    /**
     * Always enabled, so the engine dispatches every location update here.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun clearStoredState(context: Context) {
        LocationFileStore.delete(context, "user_state.json")
    }

    override fun onRelease() {}

    /**
     * Must run before onLocationUpdate, because all three fields are lateinit;
     * PilgrimEngine.addFeatures makes this call.
     */
    override fun attach(context: Context, engine: PilgrimEngine, services: PilgrimComponents) {
        this.services = services
        sdkPreferences = services.sdkPreferences()
        monitor = services.connectivityMonitor()
    }

    override fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        val lastState = LastKnownUserStateStore[context]
        // Both limits must be exceeded: with minDistance 100 and minIntervalSeconds 60, a 150 m
        // move after 90 s updates, but a 150 m move after 30 s does not.
        var canUpdate = lastState == null
        if (lastState != null) {
            val minDistance = services.config().userState().minDistance
            val minIntervalSeconds = services.config().userState().minIntervalSeconds
            // Assumes the stored state carries a location; a null one throws here.
            if (LocationUtils.distance(lastState.location!!, newLocation) > minDistance) {
                if (newLocation.time - lastState.location!!.time >
                    TimeUnit.SECONDS.toMillis(minIntervalSeconds.toLong())
                ) {
                    canUpdate = true
                }
            }
        }
        if (!canUpdate) {
            return
        }
        val failedRetries = sdkPreferences.sharedPreferences().getInt(PREF_FAILED_RETRIES, 0)
        val failedSubmitTime =
            sdkPreferences.sharedPreferences().getLong(PREF_FAILED_SUBMIT_TIME, 0)
        val delayMillis = TimeUnit.SECONDS.toMillis(
            services.config().userState().minIntervalSeconds.toLong()
        )
        try {
            // Backoff applies only after at least one failure; the first attempt and attempts
            // after a success go straight to the request.
            if (failedRetries > 0) {
                if (!DateTimeUtils.hasNowPassedExponentialBackoff(
                        services.clock().currentTimeMillis(),
                        failedSubmitTime,
                        failedRetries,
                        delayMillis
                    )
                ) {
                    return
                }
            }
            val response =
                services.requestsProvider().userStateRequest(newLocation).execute() as UserStateResponse?
            if (response != null) {
                handleUserStateResponse(context, response, newLocation)
            }
            // Reset after any call that does not throw, including one that returns a null
            // response.
            sdkPreferences.setFailedRetries(0)
            sdkPreferences.setFailedSubmitTime(0)
        } catch (e: Exception) {
            // The submit time is stored only on the first failure, so the backoff is measured from
            // that first failure. For example, failing at time T and then again later leaves
            // retries at 2 and the time at T.
            if (failedRetries == 0) {
                sdkPreferences.setFailedSubmitTime(services.clock().currentTimeMillis())
            }
            sdkPreferences.setFailedRetries(failedRetries + 1)
        }
    }

    fun handleUserStateResponse(
        context: Context,
        response: UserStateResponse,
        newLocation: FoursquareLocation
    ) {
        val sdkPreferences = services.sdkPreferences()
        val state = response.state
        if (state != null) {
            // Saves the state together with the location that produced it, which later calls use
            // as the reference point for the distance and time checks.
            val newState = LastKnownUserState(response.state, newLocation)
            val typeToken = TypeToken.get(LastKnownUserState::class.java)
            LocationFileStore.write(context, "user_state.json", 0, newState, typeToken)
        }
        // Empty or missing metadata leaves the previously stored value unchanged.
        if (response.metadata != null && response.metadata!!.length > 0) {
            val metaData = response.metadata
            sdkPreferences.sharedPreferences()
                .edit().putString(PREF_META_DATA, metaData).apply()
        }
        val userState = response.state

        // Notify the client when the response matched a trigger.
        if (userState != null && response.matchedTrigger) {
            val notification =
                PilgrimSdkUserStateNotification(userState, response.changeEvents)
            val notifier = services.notifications().notifier()
            notifier.handleUserStateChange(context, notification)
        }
    }

    companion object {
        private const val PREF_FAILED_RETRIES = "pilgrimsdk_failed_user_state_request_retries"
        private const val PREF_FAILED_SUBMIT_TIME =
            "pilgrimsdk_failed_user_state_request_submit_time"
        private const val PREF_META_DATA = "user_state_meta_data"
    }
}
