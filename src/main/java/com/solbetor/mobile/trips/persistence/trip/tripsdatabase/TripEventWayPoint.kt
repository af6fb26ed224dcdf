package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

import com.solbetor.mobile.common.entities.WsEvent
import java.util.UUID

/** A route point that lies on an event (TripsEventWaypoint): the stretch the event covers. */
data class TripEventWayPoint(
    val eventWayPointId: String,
    val tripId: String,
    val eventId: String,
    val tripLocationPoint: String,
    val tripsTimestamp: Long
) {
    companion object {
        /**
         * For each event, the route's points from the one nearest its start location to the one nearest its end
         * location. An event without a route (or without locations) keeps its own start and end points.
         */
        @JvmStatic
        fun create(tripId: String, waypoints: List<List<Double?>?>?, events: List<WsEvent>): List<TripEventWayPoint> {
            val route = waypoints.orEmpty().filterNotNull().filter { it.size >= 2 && it[0] != null && it[1] != null }
            return events.flatMap { event ->
                val start = event.startLocation
                val end = event.endLocation ?: start
                val points = if (route.isEmpty() || start == null || end == null) listOfNotNull(start, end).filter { it.size >= 2 }
                else {
                    val from = nearest(route, start)
                    val to = nearest(route, end)
                    route.subList(minOf(from, to), maxOf(from, to) + 1)
                }
                points.map { TripEventWayPoint(UUID.randomUUID().toString(), tripId, event.eventId,
                    TripWaypoint.locationPoint(it), it.getOrNull(2)?.toLong() ?: 0L) }
            }
        }

        private fun nearest(route: List<List<Double?>>, point: List<Double?>): Int = route.indices.minByOrNull {
            val dLat = route[it][0]!! - (point.getOrNull(0) ?: 0.0)
            val dLng = route[it][1]!! - (point.getOrNull(1) ?: 0.0)
            dLat * dLat + dLng * dLng
        } ?: 0

        /** In the order they were driven. */
        @JvmStatic
        fun comparator(): Comparator<TripEventWayPoint> = compareBy { it.tripsTimestamp }
    }
}
