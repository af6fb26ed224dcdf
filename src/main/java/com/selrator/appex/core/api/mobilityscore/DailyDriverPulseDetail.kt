/*
 * One trip's score, start time and driving events. Parcelize generates the Parcel code, while
 * Contextual fields need serializers registered at runtime.
 */
package com.selrator.appex.core.api.mobilityscore

import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class DailyDriverPulseDetail(
    val tripId: String,
    @Contextual val tripStart: DateConverter,
    val score: Int,
    val events: List<@Contextual DrivingEventType>
) : Parcelable
