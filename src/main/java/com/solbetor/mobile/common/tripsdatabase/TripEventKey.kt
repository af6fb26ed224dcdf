package com.solbetor.mobile.common.tripsdatabase

/** A stop on a drive's timeline (the detail screen lists its arrival). */
enum class TripEventKey { ARRIVAL }

/**
 * When a timeline stop happens and how sure it is: reached (COMPLETED), still ahead (PENDING, an estimate) or
 * reached without a recorded route (CANCELLED: the drive's recording is incomplete).
 */
data class TripEventDetail(val timeMs: Long, val state: State) {
    enum class State { COMPLETED, PENDING, CANCELLED }
}

typealias EventKey = TripEventKey
typealias EventValue = TripEventDetail
