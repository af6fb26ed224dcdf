package com.selrator.appex.core.api.mobilityscore

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class DailyDriverPulseDetail(
    val tripId: String,
    @Contextual val tripStart: DateConverter,
    val score: Int,
    val events: List<@Contextual DrivingEventType>
)
