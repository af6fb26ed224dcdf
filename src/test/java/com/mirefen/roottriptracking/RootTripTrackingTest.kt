package com.mirefen.roottriptracking

import com.mirefen.roottriptracking.TripTrackingTestKit.activated
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootTripTrackingTest {
    @Test
    fun configureActivateAndDeactivate() {
        val sdk = activated()

        assertTrue(sdk.hasAccessToken())
        assertEquals("user-42", sdk.userId)
        assertTrue(sdk.isActive)
        assertTrue(sdk.isListeningForActivityChanges)
        assertTrue(sdk.configuredToAutoActivate())
        assertTrue(sdk.hasScheduledJobs())

        sdk.deactivate(app)

        assertFalse(sdk.isActive)
        assertFalse(sdk.isListeningForActivityChanges)
        assertFalse(sdk.configuredToAutoActivate())
        assertFalse(sdk.hasScheduledJobs())
    }
}
