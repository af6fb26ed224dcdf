/*
 * Builds a Logs entity from the API logs object by converting each POI with the given log type; a
 * null POI list yields an empty list.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.LogType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.google.gson.annotations.SerializedName

data class Logs(
    @SerializedName("logPoi")
    val logs: List<LogPOI>
) {
}

fun VehicleApi.Logs.toRepoType(logType: LogType): Logs {
    val logs = this.logPoi?.map { it.toRepoType(logType) } ?: emptyList()
    return Logs(logs)
}
