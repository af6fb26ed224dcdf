package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

/** A stored trip with the rows that belong to it (the event way points and speeding infos are sorted by the reader). */
data class Trip(
    val tripServerInfo: TripServerInfo,
    val events: List<TripEvent>,
    val waypoints: List<TripWaypoint>,
    val eventWayPoints: MutableList<TripEventWayPoint>,
    val speedingInfo: MutableList<TripSpeedingInfo>
)
