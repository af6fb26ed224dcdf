package com.selrator.appex.driving.dem

import android.content.Context

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.coreengine.driving.ICoreEngineDataExchange

interface DrivingEngine {
    companion object {
        /**
         * Reads and writes go through the Atomic delegate, and the private setter means only the
         * two functions below change it.
         */
        internal var isMockTrip: Boolean by Atomic(false)
            private set

        /**
         * Called by startMockTrip before the simulation starts, so the flag is already set when
         * that simulation begins.
         */
        internal fun mockTripInitiated() {
            isMockTrip = true
        }

        /**
         * A no-op when no mock trip is flagged, so repeated or unmatched calls are harmless.
         */
        internal fun mockTripComplete() {
            if (isMockTrip) {
                isMockTrip = false
            }
        }
    }

    /**
     * Status of the engine
     */
    val status: DrivingEngineStatus

    /**
     * Stop recording and shut down the engine.
     */
    fun shutdown()

    /**
     * Start Engine.
     * Returns true if engine was started successfully else returns false.
     */
    fun startEngine(): Boolean

    /**
     * Set the adId. Returns false if the engine rejected it.
     */
    fun setAdId(advertiserId: String): Boolean

    /**
     * Set runtime environment to staging or prod environment
     */
    fun setEnvironment(environment: RuntimeEnvironment)

    /**
     * Set engine internal events callback
     */
    fun setEventListener(callback: InternalGeneralEventCallback)

    /**
     * Set engine internal events data exchange callback
     */
    fun setDataExchangeListener(callback: ICoreEngineDataExchange): Boolean

    /**
     * Set host sdk info
     */
    fun setHostSDK(): Boolean

    /**
     * Set android context
     */
    fun setContext(context: Context)

    /**
     * Add credentials to engine
     */
    fun addCredentials(userId: String, deviceId: String, orgId: String, token: String)

    /**
     * Stop recording driving trip
     */
    fun stopTrip()

    /**
     * Make engine request logs
     */
    fun requestLogs()

    /**
     * Start a mock driving trip.
     */
    fun startMockTrip(mockFilesPath: String, repeat: Boolean, speed: Double)
}
