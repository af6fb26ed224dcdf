package com.ixtaren.internal.stopdetection

import android.content.Context
import android.net.wifi.ScanResult
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimConfigLogger
import com.ixtaren.pilgrim.PilgrimCachedFileCollection
import com.google.gson.reflect.TypeToken
import app.pilgrim.logging.ConnectivityMonitor
import radar.RadarSpeedStrategy

/**
 * Abstract base class for speed strategies used to detect motion and stop locations.
 *
 * This class defines the interface and behavior that all speed strategies must implement.
 * It also provides a loader for retrieving the appropriate strategy implementation.
 */
abstract class BaseSpeedStrategy {
    /**
     * Enum representing the possible motion states detected by a speed strategy.
     */
    enum class MotionState {
        /**
         * isMoving is true for MOVING alone, so callers that branch on it treat UNKNOWN the same
         * as STOPPED.
         */
        STOPPED, MOVING, UNKNOWN;

        /**
         * @return Returns true if this motion state indicates movement.
         */
        fun isMoving() = this == MOVING
    }

    /**
     * Returns the current motion state.
     *
     * @return The last known [MotionState].
     */
    abstract fun getMotionState(): MotionState

    /**
     * Processes new sensor data (location, motion, Wi-Fi scans) to update motion state.
     *
     * @param location Latest known location, or null.
     * @param motionData Optional Google motion reading.
     * @param wifiPowerMap List of Wi-Fi scan results.
     * @param components Pilgrim component context for logging, configuration, etc.
     */
    @Throws(Exception::class)
    abstract fun processSensorData(location: FoursquareLocation?, motionData: GoogleMotionReading?, wifiPowerMap: List<ScanResult>, components: PilgrimComponents)

    /**
     * Initializes the speed strategy with required environment and monitor context.
     *
     * @param context Android context used to access system services or files.
     * @param monitor Network or connectivity monitor to assist strategy behavior.
     */
    @Throws(Exception::class)
    abstract fun initialize(context: Context, monitor: ConnectivityMonitor)

    /**
     * Validates a given location using speed strategy rules.
     *
     * @param location The [FoursquareLocation] to validate.
     * @param configAndLogger Configuration provider with logging capability.
     * @return A [LocationValidity] status object indicating whether the location is valid.
     */
    abstract fun validateLocation(location: FoursquareLocation?, configAndLogger: PilgrimConfigLogger): LocationValidity

    /**
     * The most recent known valid location.
     */
    abstract val lastLocation: FoursquareLocation?

    /**
     * Human-readable name of the strategy implementation.
     */
    abstract val strategyName: String

    /**
     * Loader utility for instantiating the speed strategy from cached storage.
     *
     * @property configAndLogger Used for logging and configuration access.
     */
    class StrategyLoader(private val configAndLogger: PilgrimConfigLogger) {
        /**
         * Attempts to load a [BaseSpeedStrategy] from the cached motion state.
         * Falls back to a default [RadarSpeedStrategy] if none is available.
         *
         * @param context Android context for accessing cached motion state.
         * @return A [BaseSpeedStrategy] instance.
         */
        fun loadStrategy(context: Context): BaseSpeedStrategy {
            // Stays null unless parsing succeeds, so a throw at either step below leaves it null
            // and the fallback applies.
            var radarSpeedStrategy: RadarSpeedStrategy? = null
            try {
                // Reading the cached state and parsing it share one try block. A failure in
                // either, such as a missing file or malformed JSON, is swallowed and never reaches
                // the caller.
                val radarMotionState = PilgrimCachedFileCollection.loadRadarMotionState(context)
                radarSpeedStrategy = Fson.fromJson(radarMotionState, TypeToken.get(RadarSpeedStrategy::class.java))
            } catch (ex: Exception) {
                // fall back to a fresh strategy below
            }

            // Covers both a swallowed exception and a parse that yields null, so this method
            // always returns a strategy instance; the fallback is a default-constructed one.
            return radarSpeedStrategy ?: RadarSpeedStrategy()
        }

    }
}
