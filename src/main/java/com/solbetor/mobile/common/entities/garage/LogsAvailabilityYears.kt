/*
 * Wraps availability stats under a "years" key; the API stats object converts by converting its
 * nested years field.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.google.gson.annotations.SerializedName

data class LogsAvailabilityYears(
    @SerializedName("years")
    val years: LogsAvailabilityStats
) {

}

fun VehicleApi.LogsAvailabilityStats.toRepoType(): LogsAvailabilityYears =
    LogsAvailabilityYears(
        this.years.toRepoType()
    )
