/*
 * Converts trip data between the VehicleApi web-service model and the local Ws entities in both
 * directions. Most missing fields in toWsTrip are filled with defaults. A trip without an id gets
 * a random UUID, and that id is handed down to every event and its speeding info so they stay
 * linked. Each event also gets a fresh random id, which keys its speeding info.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.tripsdatabase.SpeedingInfo
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import java.util.UUID

/**
 * A null mode becomes DRIVER. toWsTrip calls this with ?., so a missing trip mode stays null
 * there.
 */
internal fun VehicleApi.TripUserMode?.toWsUserModeEnum(): WsUserModeEnum {
    return when (this) {
        null -> WsUserModeEnum.DRIVER
        VehicleApi.TripUserMode.DRIVER -> WsUserModeEnum.DRIVER
        VehicleApi.TripUserMode.PASSENGER -> WsUserModeEnum.PASSENGER
    }
}

/**
 * A null type becomes PERSONAL. toWsTrip calls this with ?., so a missing expense type stays null
 * there.
 */
internal fun VehicleApi.TripExpenseType?.toExpenseTypeEnum(): WsExpenseTypeEnum {
    return when (this) {
        null -> WsExpenseTypeEnum.PERSONAL
        VehicleApi.TripExpenseType.PERSONAL -> WsExpenseTypeEnum.PERSONAL
        VehicleApi.TripExpenseType.BUSINESS -> WsExpenseTypeEnum.BUSINESS
    }
}

/**
 * The else branch sends null, and any constant not listed, to PHONE_USE.
 */
internal fun VehicleApi.EventEventType?.toWsEventTypeEnum(): WsEventTypeEnum {
    return when (this) {
        VehicleApi.EventEventType.AGGRESSIVE_ACCELERATION -> WsEventTypeEnum.AGGRESSIVE_ACCELERATION
        VehicleApi.EventEventType.COLLISION -> WsEventTypeEnum.COLLISION
        VehicleApi.EventEventType.HARD_BRAKE -> WsEventTypeEnum.HARD_BRAKE
        VehicleApi.EventEventType.PHONE_USE -> WsEventTypeEnum.PHONE_USE
        VehicleApi.EventEventType.SPEEDING -> WsEventTypeEnum.SPEEDING
        else -> WsEventTypeEnum.PHONE_USE
    }
}

/**
 * A null severity is treated the same as an explicit NOT_AVAILABLE.
 */
internal fun VehicleApi.EventSeverity?.toWsEventSeverityEnum(): WsSeverityEnum {
    return when (this) {
        null -> WsSeverityEnum.NOT_AVAILABLE
        VehicleApi.EventSeverity.HIGH -> WsSeverityEnum.HIGH
        VehicleApi.EventSeverity.LOW -> WsSeverityEnum.LOW
        VehicleApi.EventSeverity.NOT_AVAILABLE -> WsSeverityEnum.NOT_AVAILABLE
    }
}

/**
 * A new id is generated on every call, so converting the same event twice yields two different
 * ids.
 */
internal fun VehicleApi.Event.toWsEvent(tripId: String): WsEvent {
    var eventId = UUID.randomUUID().toString()
    return WsEvent(
        eventId,
        this.eventType.toWsEventTypeEnum(),
        this.severity.toWsEventSeverityEnum(),
        this.startLocation,
        this.endLocation,
        this.speedingInfo?.toSpeedingInfo(tripId, eventId)
    )
}

/**
 * With a null receiver all three speeds become 0.0. toWsEvent only reaches this through ?., so
 * there the receiver is never null.
 */
internal fun VehicleApi.SpeedingInfo?.toSpeedingInfo(tripId: String, eventId: String): SpeedingInfo {
    return SpeedingInfo(
        tripId,
        eventId,
        this?.avgSpeed ?: 0.0,
        this?.maxSpeed ?: 0.0,
        this?.speedLimit ?: 0.0
    )
}

/**
 * monthString and monthId come from the caller and become empty strings when omitted. Missing
 * numbers become 0, except driverScore, which becomes -1. Null events and waypoints stay null.
 */
internal fun VehicleApi.Trip.toWsTrip(monthString: String? = null, monthId: String? = null): WsTrip {
    // A trip without an id gets a different generated id on each conversion.
    var tripId = this.id ?: UUID.randomUUID().toString()
    return WsTrip(
        tripId,
        this.startTimeMs ?: 0,
        this.endTimeMs ?: 0,
        this.userMode?.toWsUserModeEnum(),
        this.distanceMeters ?: 0.toDouble(),
        this.averageSpeed ?: 0.toDouble(),
        this.maxSpeed ?: 0.toDouble(),
        this.overallDriveScore ?: 0,
        this.fuelEfficiencyScore ?: 0,
        this.events?.map {
            it.toWsEvent(tripId)
        },
        this.waypoints,
        this.startAddress ?: "",
        this.endAddress ?: "",
        this.expenseType?.toExpenseTypeEnum(),
        this.driveId ?: "",
        monthString ?: "",
        monthId ?: "",
        this.driverScore ?: -1
    )
}

/**
 * monthString and monthId have no counterpart in VehicleApi.Trip, so they are dropped on the way
 * back.
 */
internal fun WsTrip.toVehicleApiTrip(): VehicleApi.Trip {
    // The driver score is left at its default value
    return VehicleApi.Trip(
        this.id,
        this.driveId,
        this.startTimeMs,
        this.endTimeMs,
        this.wsUserMode?.toUserMode(),
        this.distanceMeters,
        this.averageSpeed,
        this.maxSpeed,
        this.overallDriveScore,
        fuelEfficiencyScore = this.fuelEfficiencyScore,
        events = this.wsEvents?.map {
            it.toVehicleApiEvent()
        },
        waypoints = this.wsWaypoints,
        startAddress = this.startAddress,
        endAddress = this.endAddress,
        expenseType = this.wsExpenseType?.toVehicleApiExpenseType()
    )
}
