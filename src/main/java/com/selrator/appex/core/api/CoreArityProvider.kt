/*
 * Declares the contract for the SDK core: setup, configuration and auth access, trip and engine
 * state, notification builders, and lifecycle calls such as opt-out, log-out and shutdown. Request
 * methods such as refreshTokens, logOut and dataSaleOptOut sit beside callbacks named for their
 * success or failure. isInitialized, isEnabled and isOptedIn expose state for callers to check
 * before acting. The nested ArityUser carries the identity passed to initialize.
 */
package com.selrator.appex.core.api

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.logging.LoggingProvider
import kotlinx.serialization.Serializable

interface CoreArityProvider {
    val logExceptionsInRealtime: Boolean
    fun initialize()
    fun initialize(user: ArityUser)
    val arityConfig: ArityConfig
    val drivingEngineConfig: DrivingEngineConfig?
    val applicationContext: Context
    val runtimeEnvironment: RuntimeEnvironment
    val authenticationProvider: AuthenticationProvider
    val httpCache: ArityHttpCache
    val drivingEngineVersion: String
    val keepAliveInterval: TimeConverter
    val isInitialized: Boolean
    val isEnabled: Boolean
    fun dataSaleOptOut()
    /**
     * The use-site target puts the suppression on the getter only, not on the property as a whole.
     */
    @get:Suppress("unused")
    val isInTrip: Boolean
    @get:Suppress("unused")
    val isRunning: Boolean

    val tripRecordingNotificationBuilder: NotificationCompat.Builder

    val tripDetectedNotificationBuilder: NotificationCompat.Builder
    val loggingProvider: LoggingProvider?
    fun optOut()
    val isOptedIn: Boolean
    /**
     * The matching callbacks below take an Exception on failure, so a failed refresh is reported
     * through onTokenRefreshFailed rather than as a return value.
     */
    fun refreshTokens()
    fun logOut()
    fun shutdown()
    val sdkVersion: String
    val reverseGeocoder: ReverseGeocoder
    fun onKeepAliveBroadcastReceived(intent: Intent?)
    fun onTokenRefreshSuccessful()
    fun onTokenRefreshFailed(exception: Exception)
    fun onAuthenticationSucceeded(userId: String, deviceId: String, orgId: String)
    fun onAuthenticationFailed(exception: Exception)
    fun onDataSaleOptOutSuccess()
    fun onDataSaleOptOutFailed(exception: Exception)

    /**
     * The three ids are fixed at construction, while both tokens start null and can be assigned
     * later; because they have defaults, serialized input may leave them out.
     */
    @Serializable
    open class ArityUser(
        val userId: String,
        val deviceId: String,
        val orgId: String,
    ) {
        var mobileToken: String? = null
        var refreshToken: String? = null
    }
}
