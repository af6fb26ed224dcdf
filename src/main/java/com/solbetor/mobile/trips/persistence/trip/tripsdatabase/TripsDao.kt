package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

/** The trips database's reads and writes (TripsDao_Impl); inserts refuse a row whose key is already stored. */
interface TripsDao {
    fun insertTripServerInfo(infos: List<TripServerInfo>)
    fun insertTripEvents(events: List<TripEvent>)
    fun insertTripSpeedingInfo(infos: List<TripSpeedingInfo>)
    fun insertTripWaypoints(waypoints: List<TripWaypoint>)
    fun insertTripEventWayPoints(wayPoints: List<TripEventWayPoint>)
    fun updateTripServerInfo(info: TripServerInfo)
    fun deleteTrip(info: TripServerInfo)
    fun deleteAll()
    fun getTripById(tripId: String): Trip?
    /** Newest first. */
    fun getAllTrips(): List<Trip>
    fun getTrips(pageSize: Int, offset: Int): List<Trip>
}
