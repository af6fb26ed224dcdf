package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

import java.util.UUID

/**
 * A point of a trip's route (TripsWaypoint; `id` is the trip's id). The service gives a point as
 * [latitude, longitude, time in ms]; the location is kept as "latitude,longitude".
 */
data class TripWaypoint(val wayPointId: String, val id: String, val tripLocationPoint: String, val timeStamp: Long) {
    companion object {
        @JvmStatic
        fun create(tripId: String, waypoints: List<List<Double?>?>) = waypoints.filter { it != null && it.size >= 2 }
            .map { TripWaypoint(UUID.randomUUID().toString(), tripId, locationPoint(it!!), it.getOrNull(2)?.toLong() ?: 0L) }

        @JvmStatic
        fun locationPoint(point: List<Double?>) = "${point[0]},${point[1]}"
    }
}
