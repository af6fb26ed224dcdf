package com.solbetor.mobile.trips.persistence.trip.zendrivedatabase

import unnamed.DrivingEventEntity
import unnamed.WaypointEntity

/** A stored drive with its route and events, in the order they were recorded. */
data class GallevoTrip(
    val tripInformation: TripInformation,
    val waypoints: List<WaypointEntity>,
    val events: List<DrivingEventEntity>
) {
    companion object {
        /** Newest drive first. */
        fun comparator(): Comparator<GallevoTrip> = compareByDescending { it.tripInformation.startTimeMillis }
    }
}
