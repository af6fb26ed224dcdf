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
    fun getArityConfig(): ArityConfig
    /**
     * This may return null, so callers must cope with having no driving engine config.
     */
    fun getDrivingEngineConfig(): DrivingEngineConfig?
    fun getApplicationContext(): Context
    fun getRuntimeEnvironment(): RuntimeEnvironment
    fun getAuthenticationProvider(): AuthenticationProvider
    fun getHttpCache(): ArityHttpCache
    fun getDrivingEngineVersion(): String
    fun getKeepAliveInterval(): TimeConverter
    val isInitialized: Boolean
    val isEnabled: Boolean
    fun dataSaleOptOut()
    @get:Suppress("unused")
    val isInTrip: Boolean
    @get:Suppress("unused")
    val isRunning: Boolean

    val tripRecordingNotificationBuilder: NotificationCompat.Builder

    val tripDetectedNotificationBuilder: NotificationCompat.Builder
    /**
     * This is nullable, so a logging provider may be absent.
     */
    fun getLoggingProvider(): LoggingProvider?
    fun optOut()
    val isOptedIn: Boolean
    fun refreshTokens()
    fun logOut()
    fun shutdown()
    fun getSdkVersion(): String
    val reverseGeocoder: ReverseGeocoder
    /**
     * The intent is nullable, so implementations must accept a null broadcast intent.
     */
    fun onKeepAliveBroadcastReceived(intent: Intent?)
    fun onTokenRefreshSuccessful()
    fun onTokenRefreshFailed(exception: Exception)
    fun onAuthenticationSucceeded(userId: String, deviceId: String, orgId: String)
    fun onAuthenticationFailed(exception: Exception)
    fun onDataSaleOptOutSuccess()
    fun onDataSaleOptOutFailed(exception: Exception)

    @Serializable
    class ArityUser(
        val userId: String,
        val deviceId: String,
        val orgId: String,
    ) {
        // The tokens are not constructor parameters, so a user built from ids alone starts with
        // both tokens null until they are assigned.
        var mobileToken: String? = null
        var refreshToken: String? = null
    }
}
