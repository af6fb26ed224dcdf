package com.solbetor.mobile.common.tripsdatabase

import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip
import unnamed.TripsLocationPoint

/** A point of a drive's route. */
data class Waypoint(val lat: Double, val lng: Double, val timeMs: Long)

/** A driving event of a drive (its type and severity by their wire values). */
data class DriveEvent(val eventId: String, val type: String, val severity: String)

/** A stored trip as the trip detail screens show it: its summary, its route in time order and its events. */
data class DriveInfo(
    val id: String,
    val driveId: String,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val distanceMeters: Double,
    val startAddress: String,
    val endAddress: String,
    val expenseType: WsExpenseTypeEnum,
    val fuelEfficiencyScore: Int,
    val waypoints: List<Waypoint>,
    val events: List<DriveEvent>
) {
    companion object {
        @JvmStatic
        fun from(trip: Trip): DriveInfo {
            val info = trip.tripServerInfo
            val route = trip.waypoints.sortedBy { it.timeStamp }.mapNotNull { w ->
                TripsLocationPoint.parse(w.tripLocationPoint)?.let { Waypoint(it.latitude, it.longitude, w.timeStamp) }
            }
            return DriveInfo(info.id, info.driveId, info.startTimeMs, info.endTimeMs, info.distanceMeters, info.startAddress,
                info.endAddress, WsExpenseTypeEnum.fromValue(info.wsExpenseType) ?: WsExpenseTypeEnum.PERSONAL,
                info.fuelEfficiencyScore, route, trip.events.map { DriveEvent(it.eventId, it.wsEventType, it.wsSeverity) })
        }
    }
}
