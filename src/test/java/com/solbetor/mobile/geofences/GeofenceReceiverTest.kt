/*
 * Drives the geofence receiver directly with one Radar event at a time and checks two results: the
 * analytics event it writes to the in-memory log, and the entered flag kept by the dependency
 * graph's data manager. Entering with a numeric id sets the flag, and exiting clears it. A missing
 * geofence and confidence are logged as unknown and None. An id that is not a number still logs
 * the entry but leaves the flag unset.
 */
package com.solbetor.mobile.geofences

import com.solbetor.mobile.common.di.DependencyGraph
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.geofences.receivers.GeofenceReceiver
import io.radar.sdk.model.RadarEvent
import io.radar.sdk.model.RadarEvent.RadarEventConfidence
import io.radar.sdk.model.RadarEvent.RadarEventType
import io.radar.sdk.model.RadarGeofence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class GeofenceReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read asks the graph again rather than holding a delegate fetched before
     * the receiver ran.
     */
    private val data get() = DependencyGraph.getInstance().dataManagerDelegate

    /**
     * Wraps one event in an array on a new receiver, so each call tests a single event on its own.
     */
    private fun receive(type: RadarEventType, geofence: RadarGeofence?, confidence: RadarEventConfidence?) =
        GeofenceReceiver().onEventsReceived(app, arrayOf(RadarEvent(type, geofence, confidence)), null)

    /**
     * Takes the newest log entry and casts it to an event entry, which assumes the receiver's
     * write was the last one made.
     */
    private fun lastEvent() = MemoryAnalyticsLog.getEntries().last() as MemoryAnalyticsEventLogEntry

    @Test
    fun enteringAndLeavingAGeofenceIsTrackedAndRemembered() {
        receive(RadarEventType.USER_ENTERED_GEOFENCE, RadarGeofence("42", "station-7"), RadarEventConfidence.HIGH)
        assertEquals("Geofence_Entered", lastEvent().name)
        assertEquals("{Venue_ID=42, Venue_Description=station-7, GeofenceConfidence=High}", lastEvent().description)
        assertTrue(data.isGeofenceEntered())

        receive(RadarEventType.USER_EXITED_GEOFENCE, null, null)
        assertEquals("Geofence_Exited", lastEvent().name)
        // With a null geofence and confidence, the description falls back to unknown ids and None,
        // and the exit still clears the flag.
        assertEquals("{Venue_ID=unknown, Venue_Description=unknown, GeofenceConfidence=None}", lastEvent().description)
        assertFalse(data.isGeofenceEntered())
    }

    @Test
    fun aGeofenceIdThatIsNotANumberIsReportedAndLeavesTheStateAlone() {
        // "5f3a" is not a number, so the entry is still logged but the entered flag stays false.
        receive(RadarEventType.USER_ENTERED_GEOFENCE, RadarGeofence("5f3a", "x"), RadarEventConfidence.LOW)
        assertEquals("Geofence_Entered", lastEvent().name)
        assertFalse(data.isGeofenceEntered())
    }
}
