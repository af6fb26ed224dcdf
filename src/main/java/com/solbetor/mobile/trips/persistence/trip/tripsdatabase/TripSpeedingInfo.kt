package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

import com.solbetor.mobile.common.entities.WsEvent
import java.util.UUID

/** The speeds of a speeding event (SpeedingInfo table); the web entities carry it on their events. */
data class TripSpeedingInfo(
    val speedInfoWayPointId: String,
    val tripId: String,
    val eventId: String,
    val avgSpeed: Double,
    val maxSpeed: Double,
    val speedLimit: Double
) {
    constructor(tripId: String, eventId: String, avgSpeed: Double, maxSpeed: Double, speedLimit: Double) :
        this(UUID.randomUUID().toString(), tripId, eventId, avgSpeed, maxSpeed, speedLimit)

    companion object {
        /** The speeding infos of the events that have one, under the trip and event they belong to. */
        @JvmStatic
        fun create(tripId: String, events: List<WsEvent>) =
            events.mapNotNull { event -> event.speedingInfo?.copy(tripId = tripId, eventId = event.eventId) }

        /** Fastest first. */
        @JvmStatic
        fun comparator(): Comparator<TripSpeedingInfo> = compareByDescending { it.maxSpeed }
    }
}
