/*
 * Holds one analysed drive as a flat row; create copies each field of the SDK's AnalyzedDriveInfo
 * unchanged and adds the start and end addresses, which the caller supplies.
 */
package com.solbetor.mobile.trips.persistence.trip.zendrivedatabase

import com.gallevo.sdk.AnalyzedDriveInfo

/** A drive the detection SDK analysed (table TripInformation), with the addresses it started and ended at. */
data class TripInformation(
    val driveId: String,
    val averageSpeed: Double,
    val distanceMeters: Double,
    val driveType: Int,
    val endTimeMillis: Long,
    val maxSpeed: Double,
    val score: Int,
    val sessionId: String?,
    val startTimeMillis: Long,
    val trackingId: String?,
    val userMode: Int?,
    val startAddress: String,
    val endAddress: String
) {
    companion object {
        /**
         * The addresses are the only values not taken from info; sessionId, trackingId and
         * userMode pass through as given, null included.
         */
        fun create(info: AnalyzedDriveInfo, startAddress: String, endAddress: String) = TripInformation(info.driveId,
            info.averageSpeed, info.distanceMeters, info.driveType, info.endTimeMillis, info.maxSpeed, info.score,
            info.sessionId, info.startTimeMillis, info.trackingId, info.userMode, startAddress, endAddress)
    }
}
