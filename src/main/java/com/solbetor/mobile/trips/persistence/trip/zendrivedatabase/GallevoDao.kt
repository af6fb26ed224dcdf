package com.solbetor.mobile.trips.persistence.trip.zendrivedatabase

import unnamed.DrivingEventEntity
import unnamed.WaypointEntity

/** The detection SDK's drive store (GallevoDao_Impl); inserts refuse a drive already stored. */
interface GallevoDao {
    /** Every stored drive with its rows (a list the caller may sort). */
    fun getAllTrips(): MutableList<GallevoTrip>

    /** The drive's route and events go with it (ON DELETE CASCADE). */
    fun deleteTrip(tripId: String)

    fun insertTripInformation(infos: List<TripInformation>)

    fun insertWaypoints(waypoints: List<WaypointEntity>)

    fun insertDrivingEvents(events: List<DrivingEventEntity>)
}
