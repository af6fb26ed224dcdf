/*
 * Tests that a YextGeofence survives conversion to a Play services Geofence and back, and that ids
 * with another prefix or too few fields are not read.
 */
package com.pelvera.internal

import com.google.android.gms.location.Geofence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YextGeofenceTest {
    @Test
    fun regionTravelsThroughThePlayServicesGeofenceId() {
        val fence = YextGeofence(40.5, -74.25, 150f)
        val back = YextGeofence(fence.toGeofence())

        // The expected id is "YS-GEO", then latitude, longitude, radius, -1 and 3, where 3 is the
        // ENTER|EXIT mask (1|2) that the transitionType assertion below checks.
        assertEquals("YS-GEO,40.5,-74.25,150.0,-1,3", back.identifier)
        assertEquals(40.5, back.latitude, 0.0)
        assertEquals(-74.25, back.longitude, 0.0)
        assertEquals(150f, back.radius)
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT, back.transitionType)
        // Equality covers the radius, so two fences at the same point with radii 150 and 200
        // differ.
        assertEquals(fence, back)
        assertNotEquals(fence, YextGeofence(40.5, -74.25, 200f))
    }

    @Test
    fun idsOfOtherSdksOrOfAnotherShapeAreNotRead() {
        // Both a foreign prefix and a "YS-GEO" id with only two values leave the identifier null.
        assertNull(YextGeofence("OTHER,1,2,3,4,5").identifier)
        assertNull(YextGeofence("YS-GEO,1,2").identifier)
    }
}
