package com.solbetor.mobile.trips.detail.eventlist

import com.solbetor.mobile.common.tripsdatabase.DriveInfo
import com.solbetor.mobile.common.tripsdatabase.TripEventDetail
import com.solbetor.mobile.common.tripsdatabase.TripEventKey
import unnamed.TripFormat

/**
 * A drive's timeline: where and when it started, where and when it ended, and its arrival: reached, or incomplete
 * when the drive has no route, or only estimated while the drive has no end yet.
 */
class TripEventListPresenter(private val view: TripEventListContract) {

    fun loadDriveInfo(driveInfo: DriveInfo) {
        view.clearEvents()
        view.setStartAddress(driveInfo.startAddress)
        view.setStartTime(TripFormat.time(driveInfo.startTimeMs))
        view.setEndAddress(driveInfo.endAddress)
        view.setEndTime(if (driveInfo.endTimeMs > 0) TripFormat.time(driveInfo.endTimeMs) else "")
        view.showDashedLine()
        val state = when {
            driveInfo.endTimeMs <= 0 -> TripEventDetail.State.PENDING
            driveInfo.waypoints.size < 2 -> TripEventDetail.State.CANCELLED
            else -> TripEventDetail.State.COMPLETED
        }
        view.addEvent(mapOf(TripEventKey.ARRIVAL to TripEventDetail(driveInfo.endTimeMs, state)).entries.first())
    }
}
