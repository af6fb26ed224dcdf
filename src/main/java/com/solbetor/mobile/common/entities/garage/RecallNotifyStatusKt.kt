/*
 * Converts the local recall notify status to the web-service form: ids copy over and the status
 * string goes through toRecallNotifyStatusStatus.
 */
@file:JvmName("RecallNotifyStatusKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.common.webservices.apis.toRecallNotifyStatusStatus

fun RecallNotifyStatus.toVehicleApiType(): VehicleApi.RecallNotifyStatus {
  return VehicleApi.RecallNotifyStatus(
    vehicleGuid = vehicleId,
    recallId = recallId,
    status = status.toRecallNotifyStatusStatus()
  )
}
