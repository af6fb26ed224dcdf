package com.solbetor.mobile.common.tripsdatabase

/** The web entities' name for the trips database's speeding row (trips/persistence/trip/tripsdatabase). */
typealias SpeedingInfo = com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripSpeedingInfo
