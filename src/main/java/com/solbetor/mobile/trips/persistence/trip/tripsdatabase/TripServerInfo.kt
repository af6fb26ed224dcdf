package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import com.solbetor.mobile.common.entities.WsTrip
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/** A trip's row in TripsInfo: the server's summary of it (TripsDatabase_Impl's schema). */
data class TripServerInfo(
    val id: String,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val wsUserMode: String?,
    val distanceMeters: Double,
    val averageSpeed: Double,
    val maxSpeed: Double,
    val overallDriveScore: Int,
    val fuelEfficiencyScore: Int,
    val startAddress: String,
    val endAddress: String,
    val wsExpenseType: String,
    val driveId: String
) {
    companion object {
        /** A missing expense type is stored as personal, as the web entity's mappings default it. */
        @JvmStatic
        fun fromWsTrip(trip: WsTrip) = TripServerInfo(
            trip.id, trip.startTimeMs, trip.endTimeMs, trip.wsUserMode?.value, trip.distanceMeters,
            trip.averageSpeed, trip.maxSpeed, trip.overallDriveScore, trip.fuelEfficiencyScore,
            trip.startAddress, trip.endAddress, (trip.wsExpenseType ?: WsExpenseTypeEnum.PERSONAL).value, trip.driveId
        )

        /** Stores the trip's expense type (work or personal), off the main thread. */
        @JvmStatic
        fun storeExpenseType(info: TripServerInfo, type: WsExpenseTypeEnum): Completable = Completable.fromAction {
            TripsDatabase.companion.getDATABASE().tripDao().updateTripServerInfo(info.copy(wsExpenseType = type.value))
        }.subscribeOn(Schedulers.io())
    }
}
