package com.mirefen.roottriptracking.services

import com.mirefen.roottriptracking.TripTrackingTestKit.drive
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.lastUploadedTrip
import com.mirefen.roottriptracking.TripTrackingTestKit.server
import com.mirefen.roottriptracking.lifecycle.LifecycleEvent
import com.mirefen.roottriptracking.lifecycle.TripEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripServiceTest {
    @Test
    fun drivingRecordsTripFromFedLocations() {
        val events = drive()

        val trips = synchronized(events) { events.filterIsInstance<TripEvent>() }
        // Exactly one start and one end, both for the same trip.
        assertEquals(listOf(LifecycleEvent.Name.TRIP_STARTED, LifecycleEvent.Name.TRIP_ENDED), trips.map { it.name })
        assertEquals(trips[0].trip.identifier, trips[1].trip.identifier)
        idleUntil { server.received.any { it.path == "/telematics_api/trips" } }
        val trip = JSONObject(server.received.last { it.path == "/telematics_api/trips" }.body).getJSONObject("trip")
        assertEquals("true", trip.getString("has_location"))
        // The five fixes give four 0.001° latitude steps, about 444 m in all, and 444 ÷ 1609.344 ≈
        // 0.2759, which is within the 0.001 tolerance.
        assertEquals(0.2755, trip.getString("distance").toDouble(), 0.001) // 4 x 111 m, in miles
    }

    @Test
    fun completedTripIsUploadedToS3() {
        val events = drive()

        idleUntil { synchronized(events) { events.any { it.name == LifecycleEvent.Name.TRIP_UPLOAD_SUCCEEDED } } }
        val json = lastUploadedTrip()
        // The last fix (i = 4) has latitude 30.2672 + 4 × 0.001 = 30.2712, so its text must appear
        // in the uploaded JSON. The JSON is also the failure message.
        assertTrue(json, json.contains("\"latitude\":30.2712"))
    }
}
