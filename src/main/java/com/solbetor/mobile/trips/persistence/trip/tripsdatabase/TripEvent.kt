package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

import com.solbetor.mobile.common.entities.WsEvent

/** A driving event of a trip (TripsEvent); type and severity are stored by their wire values. */
data class TripEvent(val tripId: String, val eventId: String, val wsEventType: String, val wsSeverity: String) {
    companion object {
        @JvmStatic
        fun create(tripId: String, events: List<WsEvent>) =
            events.map { TripEvent(tripId, it.eventId, it.wsEventType.value, it.wsSeverity.value) }
    }
}
