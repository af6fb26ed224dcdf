/*
 * Checks the analytics events sent around uploading a trip's metadata file, using the kit's
 * drive(). The analytics handler is installed in the before hook, so it is in place before the
 * trip starts and sees every upload event.
 */
package com.mirefen.roottriptracking.analytics

import com.mirefen.roottriptracking.TripTrackingTestKit.captureAnalytics
import com.mirefen.roottriptracking.TripTrackingTestKit.drive
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripMetadataAnalyticsTest {
    @Test
    fun metadataPostIsTrackedFromStartToSuccess() {
        lateinit var events: MutableList<AnalyticsEvent>
        drive(before = { events = captureAnalytics(it) })

        // The upload finishes after drive() returns, so the test waits for it. The list is
        // synchronized, so it is read under its own lock while handlers may still be adding to it.
        idleUntil { synchronized(events) { events.any { it.eventId == "Meta Data Upload Succeeded" } } }
        val metadata = synchronized(events) { events.filter { it.eventId.startsWith("Meta Data Upload") } }
        assertEquals(listOf("Meta Data Upload Started", "Meta Data Upload Succeeded"), metadata.map { it.eventId })
        // The start and success events must name the same file, so they describe one upload and
        // not two.
        assertEquals(metadata[0].properties.getString("fileName"), metadata[1].properties.getString("fileName"))
        assertTrue(metadata[0].properties.getString("fileName").endsWith(".json.gz"))
        // The success event carries fileSize -1 as the value this test expects.
        assertEquals(-1, metadata[1].properties.getInt("fileSize"))
    }
}
