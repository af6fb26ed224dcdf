package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.google.gson.annotations.SerializedName

/**
 * Log Availability Stats
 * Contains lists of years where logs are available or not
 */
data class LogsAvailabilityStats(
    @SerializedName("have_logs")
    val haveLogs: List<Int>,

    @SerializedName("not_have_logs")
    val noLogs: List<Int>
) {

}

/**
 * Copies both year lists as they are, without filtering, sorting or checking for overlap.
 */
fun VehicleApi.LogsAvailabilityStats.Years.toRepoType(): LogsAvailabilityStats =
    LogsAvailabilityStats(
        this.haveLogs,
        this.notHaveLogs
    )
