package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig
import kotlin.math.min
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Trip stop detection limits read from the automotive trip stop remote config.
 */
internal class AutomotiveTripStopLimits {
    /**
     * Both values are looked up and decoded again on every read, so a remote config change applies
     * on the next access.
     */
    companion object {
        /**
         * Location duration in seconds from the automotive trip stop config, capped by the
         * decayed value when motion based location decay is active.
         */
        @JvmStatic
        val locationDurationSeconds: Int
            get() = cappedLocationDurationSeconds()

        /**
         * Location inactivity timeout from the automotive trip stop config, capped by the
         * decayed value when motion based location decay is active.
         */
        @JvmStatic
        val inactivityTimeout: Int
            get() = cappedInactivityTimeout()

        private fun cappedLocationDurationSeconds(): Int {
            val default = AutomotiveTripStopConfig()
            // A missing event, missing eventConfig or a decode failure all fall back to the
            // AutomotiveTripStopConfig defaults.
            val config = RemoteConfigManager
                .getEventByName("automotiveTripStop")?.config?.let {
                try { JsonConfigHolder.jsonO2.decodeFromJsonElement<AutomotiveTripStopConfig>(it) } catch (e: Exception) { null }
            } ?: default
            val raw = config.locationDurationSeconds
            // Decay can only lower the limit. With raw 300, a factor of 0.5 gives 150, while a
            // factor of 1.5 gives 450 and min keeps 300.
            return min(raw, raw.applyDecayIfActive())
        }

        private fun cappedInactivityTimeout(): Int {
            val default = AutomotiveTripStopConfig()
            val config = RemoteConfigManager
                .getEventByName("automotiveTripStop")?.config?.let {
                try { JsonConfigHolder.jsonO2.decodeFromJsonElement<AutomotiveTripStopConfig>(it) } catch (e: Exception) { null }
            } ?: default
            // Same fallback and cap as locationDurationSeconds.
            val raw = config.locationInactivityTimeout
            return min(raw, raw.applyDecayIfActive())
        }

        /**
         * Multiplies the value by the configured decay factor when motion based location decay
         * is enabled and the device is in motion with a hot decay session; otherwise returns it unchanged.
         */
        private fun Int.applyDecayIfActive(): Int {
            if (!FeatureFlags.motionBasedLocationDecay) return this
            // Decay applies only when both motion and a hot decay session hold. toInt truncates
            // toward zero, so 301 * 0.5 = 150.5 becomes 150.
            return if (DeviceStateProvider.getInstance().isDeviceInMotion && DeviceStateProvider.getInstance().isDecaySessionHot) {
                (this * DeviceStateProvider.getInstance().getConfiguredDecayFactor()).toInt()
            } else {
                this
            }
        }
    }
}
