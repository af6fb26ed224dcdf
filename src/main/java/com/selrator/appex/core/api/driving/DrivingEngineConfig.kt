/*
 * Read-only driving engine settings: speed, distance and duration thresholds held as converter
 * values, so each can be read in any unit, plus two battery levels held as plain integers.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

interface DrivingEngineConfig {
    val speedLimit: SpeedConverter
    val minSpeed: SpeedConverter
    val maxSpeed: SpeedConverter
    val minTripDistance: DistanceConverter
    val maxTripDistance: DistanceConverter
    val minTripDuration: TimeConverter
    val maxTripDuration: TimeConverter
    val tripStopSpeed: SpeedConverter
    val tripStopDelayDuration: TimeConverter
    val minSpeedWindow: TimeConverter
    val minBatteryLevelUnplugged: Int
    val minBatteryLevelWhileCharging: Int
}
