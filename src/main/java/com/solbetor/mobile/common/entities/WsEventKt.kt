/*
 * Converts a WsEvent into VehicleApi.Event, mapping type and severity through enum extensions and
 * speeding info through SpeedingInfoMapper.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.tripsdatabase.SpeedingInfoMapper
import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun WsEvent.toVehicleApiEvent(): VehicleApi.Event {
    // A null speedingInfo stays null instead of being mapped.
    return VehicleApi.Event(
        eventType = this.wsEventType.toVehicleApiEventType(),
        startLocation = this.startLocation,
        endLocation = this.endLocation,
        severity = this.wsSeverity.toVehicleApiSeverity(),
        speedingInfo = this.speedingInfo?.let { SpeedingInfoMapper.map(it) }
    )
}
