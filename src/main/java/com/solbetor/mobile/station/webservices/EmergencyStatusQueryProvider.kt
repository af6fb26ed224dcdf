package com.solbetor.mobile.station.webservices

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.EmergencyStatusUpdate
import javax.inject.Inject

/** Sends a station's emergency-status updates to the POI service as this device (its trip-taker guid). */
class EmergencyStatusQueryProvider @Inject constructor(private val dataManagerDelegate: DataManagerDelegate) {
    fun bulkUpdate(updates: List<EmergencyStatusUpdate>) =
        EmergencyStatusWebServices.getService().updateEmergencyStatus(updates, dataManagerDelegate.deviceId)
}
