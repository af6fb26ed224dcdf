package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.driving.DrivingEventType
import kotlinx.serialization.Serializable

/**
 * Serializable, so DrivingEventType and DrivingEventSeverity must also have serializers or this
 * class fails to compile.
 */
@Serializable
data class FuelEfficiencyScoreEvent (
    /**
     * Event type associated with a particular fuel inefficiency event.
     */
    val type: DrivingEventType,
    /**
     * Severity of the fuel inefficiency event type.
     */
    val severity: DrivingEventSeverity
)
