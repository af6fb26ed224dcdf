/*
 * Aggregates a list of trips into one summary of count, distance, duration and braking and
 * speeding event totals, computing each sum lazily on first access.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.parcelize.Parcelize

@Parcelize
@kotlinx.serialization.Serializable
data class TripInfoRequestSummary(
    private val trips: List<TripInfo>
) : Parcelable {
    /**
     * Set at construction, unlike the lazy totals; an empty list yields zero for every figure.
     */
    val tripCount: Int = trips.size

    val totalDistance: DistanceConverter by lazy {
        DistanceConverter(trips.sumOf { it.totalDistance.toMiles() })
    }

    val speedingEventCount: Int by lazy {
        trips.sumOf { it.speedingCount }
    }

    val extremeBrakingEventCount: Int by lazy {
        trips.sumOf { it.extremeBrakingCount }
    }

    val hardBrakingEventCount: Int by lazy {
        trips.sumOf { it.hardBrakingCount }
    }

    val totalDuration: TimeConverter by lazy {
        // Each trip's duration is converted to whole Int seconds before summing, then wrapped as
        // seconds.
        TimeConverter(trips.sumOf { it.duration.toSeconds().toInt() }, java.util.concurrent.TimeUnit.SECONDS)
    }
}
