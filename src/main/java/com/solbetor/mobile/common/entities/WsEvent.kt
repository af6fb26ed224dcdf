/*
 * Mutable driving event record; eventId is marked transient, so Java and default Gson
 * serialization skip it.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.tripsdatabase.SpeedingInfo

data class WsEvent(
    @Transient var eventId: String,
    var wsEventType: WsEventTypeEnum,
    var wsSeverity: WsSeverityEnum,
    var startLocation: List<Double?>?,
    var endLocation: List<Double?>?,
    var speedingInfo: SpeedingInfo?
)
