package com.mirefen.roottriptracking.services

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.DetectedActivity
import com.mirefen.roottriptracking.TripTrackingTestKit
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.recognise
import com.mirefen.roottriptracking.TripTrackingTestKit.server
import com.mirefen.roottriptracking.lifecycle.LifecycleEvent
import com.mirefen.roottriptracking.lifecycle.TripEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class TripServiceTest {
    private val events = mutableListOf<LifecycleEvent>()

    /** A drive as the app meets it: driving detected, the trip service started, fixes fed, then still for the grace period. */
    private fun drive(): String {
        val sdk = TripTrackingTestKit.activated()
        sdk.setTripTrackerLifecycleHandler { synchronized(events) { events.add(it) } }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        recognise(DetectedActivity.IN_VEHICLE)
        val start = shadowOf(app).nextStartedService
        assertEquals(TripService::class.java.name, start.component?.className)
        Robolectric.buildService(TripService::class.java, start).create().startCommand(0, 1)
        assertTrue(TripService.isTrackingTrip())

        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        for (i in 0 until 5) {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 30.2672 + i * 0.001; longitude = -97.7431; speed = 15f; accuracy = 5f
                time = System.currentTimeMillis() + i * 1000; elapsedRealtimeNanos = i * 1_000_000_000L
            })
        }
        shadowOf(Looper.getMainLooper()).idle()

        recognise(DetectedActivity.STILL)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        assertTrue(!TripService.isTrackingTrip())
        val ended = synchronized(events) { events.filterIsInstance<TripEvent>().map { it.name to it.trip.identifier } }
        assertEquals(listOf(LifecycleEvent.Name.TRIP_STARTED, LifecycleEvent.Name.TRIP_ENDED), ended.map { it.first })
        return ended[0].second
    }

    @Test
    fun drivingRecordsTripFromFedLocations() {
        drive()
        idleUntil { server.received.any { it.path == "/telematics_api/trips" } }
        val trip = JSONObject(server.received.last { it.path == "/telematics_api/trips" }.body).getJSONObject("trip")
        assertEquals("true", trip.getString("has_location"))
        assertEquals(0.2755, trip.getString("distance").toDouble(), 0.001) // 4 x 111 m, in miles
    }

    @Test
    fun completedTripIsUploadedToS3() {
        drive()
        idleUntil { events.any { it.name == LifecycleEvent.Name.TRIP_UPLOAD_SUCCEEDED } }
        val key = server.objects.keys.single { it.startsWith("telematics-trips/") }
        val json = GZIPInputStream(server.objects.getValue(key).inputStream()).reader().readText()
        assertTrue(json, json.contains("\"latitude\":30.2712"))
    }
}
