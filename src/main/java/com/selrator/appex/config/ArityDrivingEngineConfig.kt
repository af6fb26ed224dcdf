package com.selrator.appex.config

import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * Immutable settings for the driving engine. Instances come only from the no-argument constructor,
 * which uses every default, or from Builder.build().
 */
class ArityDrivingEngineConfig private constructor(
    override val minSpeed: SpeedConverter,
    override val maxSpeed: SpeedConverter,
    override val speedLimit: SpeedConverter,
    override val tripStopDelayDuration: TimeConverter,
    override val tripStopSpeed: SpeedConverter,
    override val minTripDuration: TimeConverter,
    override val minTripDistance: DistanceConverter,
    override val maxTripDuration: TimeConverter,
    override val maxTripDistance: DistanceConverter,
    override val minBatteryLevelWhileCharging: Int,
    override val minBatteryLevelUnplugged: Int,
    override val minSpeedWindow: TimeConverter
) : DrivingEngineConfig {

    /**
     * Both the no-argument constructor and Builder start from these defaults, so an unconfigured
     * Builder builds the same values as ArityDrivingEngineConfig().
     */
    private companion object {
        private val defaultMinSpeed = SpeedConverter(20.0)

        private val defaultMaxSpeed = SpeedConverter(125.0)

        private val defaultSpeedLimit = SpeedConverter(80.0)

        private val defaultTripStopDelayDuration = TimeConverter(6, TimeUnit.MINUTES)   // 6 minutes

        private val defaultTripStopSpeed = SpeedConverter(20.0)

        private val defaultMinTripDuration = TimeConverter(3, TimeUnit.MINUTES)         // 3 minutes

        private val defaultMinTripDistance = DistanceConverter(0.186411, DistanceConverter.DistanceUnit.MILE)  // 0.3 km = ~0.186411 miles

        private val defaultMaxTripDuration = TimeConverter(12, TimeUnit.HOURS)            // 12 hours

        private val defaultMaxTripDistance = DistanceConverter(1000.0, DistanceConverter.DistanceUnit.MILE)    // 1000 miles

        private val defaultMinSpeedWindow = TimeConverter(180, TimeUnit.SECONDS)        // 3 minutes

        private const val defaultMinBatteryLevelWhileCharging = 3                    // 3 percent

        private const val defaultMinBatteryLevelUnplugged = 10                       // 10 percent
    }

    /**
     * Shortcut for a configuration with every default applied.
     */
    constructor() : this (
        defaultMinSpeed,
        defaultMaxSpeed,
        defaultSpeedLimit,
        defaultTripStopDelayDuration,
        defaultTripStopSpeed,
        defaultMinTripDuration,
        defaultMinTripDistance,
        defaultMaxTripDuration,
        defaultMaxTripDistance,
        defaultMinBatteryLevelWhileCharging,
        defaultMinBatteryLevelUnplugged,
        defaultMinSpeedWindow
    )

    /**
     * Every setter overwrites one field and returns this Builder for chaining. A field that is
     * never set keeps its default. Nothing checks one value against another, such as minSpeed
     * against maxSpeed.
     */
    class Builder() {

        private var minSpeed = defaultMinSpeed
        private var maxSpeed = defaultMaxSpeed
        private var speedLimit = defaultSpeedLimit
        private var minSpeedWindow = defaultMinSpeedWindow
        private var stopTripDelayDuration = defaultTripStopDelayDuration
        private var stopTripSpeed = defaultTripStopSpeed
        private var minTripDuration = defaultMinTripDuration
        private var minTripDistance = defaultMinTripDistance
        private var maxTripDuration = defaultMaxTripDuration
        private var maxTripDistance = defaultMaxTripDistance
        private var minBatteryLevelWhileCharging = defaultMinBatteryLevelWhileCharging
        private var minBatteryLevelUnplugged = defaultMinBatteryLevelUnplugged

        /**
         * @param speed [SpeedConverter] capable of conveying the minimum speed used.
         */
        fun setMinSpeed(
            speed: SpeedConverter
        ) = apply {
            this.minSpeed = speed
        }

        /**
         * @param speed [SpeedConverter] capable of conveying the maximum speed used.
         */
        fun setMaxSpeed(
            speed: SpeedConverter
        ): Builder {
            this.maxSpeed = speed
            return this
        }

        /**
         * @param speed [SpeedConverter] capable of conveying the speed limit used.
         */
        fun setSpeedLimit(
            speed: SpeedConverter
        ): Builder {
            this.speedLimit = speed
            return this
        }

        /**
         * @param duration [TimeConverter] capable of conveying the duration length
         * to be used for timing the stop of reporting motion events once a trip is thought to have ended.
         */
        fun setStopTripDelayDuration(
            duration: TimeConverter
        ): Builder {
            this.stopTripDelayDuration = duration
            return this
        }

        /**
         * @param speed [SpeedConverter] capable of conveying the trip stop speed.
         */
        fun tripStopSpeed(
            speed: SpeedConverter
        ): Builder {
            this.stopTripSpeed = speed
            return this
        }

        /**
         * @param duration [TimeConverter] capable of conveying the duration length of the window interval
         * used to validate the min speed at which a trip can be started.
         */
        fun setMinSpeedWindow(
            duration: TimeConverter
        ): Builder {
            this.minSpeedWindow = duration
            return this
        }

        /**
         * @param duration [TimeConverter] capable of conveying the minimum trip duration span.
         */
        fun setMinTripDuration(
            duration: TimeConverter
        ): Builder {
            this.minTripDuration = duration
            return this
        }

        /**
         * @param distance [DistanceConverter] capable of conveying the minimum trip distance span.
         */
        fun setMinTripDistance(
            distance: DistanceConverter
        ): Builder {
            this.minTripDistance = distance
            return this
        }

        /**
         * @param duration [TimeConverter] capable of conveying the maximum trip duration span.
         */
        fun setMaxTripDuration(
            duration: TimeConverter
        ): Builder {
            this.maxTripDuration = duration
            return this
        }

        /**
         * @param distance [DistanceConverter] capable of conveying the maximum trip distance span.
         */
        fun setMaxTripDistance(
            distance: DistanceConverter
        ): Builder {
            this.maxTripDistance = distance
            return this
        }

        // Only 1 through 100 inclusive is kept. 0, negatives or anything above 100 silently become
        // 3, so 0 gives 3 and 100 gives 100. The setter never throws.
        fun setMinBatteryLevelWhileCharging(value: Int): Builder {
            this.minBatteryLevelWhileCharging = if (value > 100 || value < 1) {
                defaultMinBatteryLevelWhileCharging
            } else {
                value
            }
            return this
        }

        // Same 1 through 100 inclusive check. An out-of-range value is replaced by a companion
        // default instead of being rejected, and the setter never throws.
        fun setMinBatteryLevelUnplugged(value: Int): Builder {
            this.minBatteryLevelUnplugged = if (value > 100 || value < 1) {
                defaultMinBatteryLevelUnplugged
            } else {
                value
            }
            return this
        }

        // Arguments are positional and must follow the private constructor's order. minSpeedWindow
        // goes last even though the Builder declares it fourth. Swapping two arguments of the same
        // converter type would still compile.
        fun build(): DrivingEngineConfig {
            return ArityDrivingEngineConfig(
                minSpeed,
                maxSpeed,
                speedLimit,
                stopTripDelayDuration,
                stopTripSpeed,
                minTripDuration,
                minTripDistance,
                maxTripDuration,
                maxTripDistance,
                minBatteryLevelWhileCharging,
                minBatteryLevelUnplugged,
                minSpeedWindow
            )
        }
    }
}
