/*
 * Opens the trips summary screen under Robolectric with a chosen location permission and recording
 * state, then presses its buttons. After each press it checks both BatteryStateHandler.isStarted
 * and which of the on and off buttons is shown. The open helper sets the permission and recording
 * state before building the activity, so the screen's first layout reflects them. Resuming without
 * location goes through a permission request. The test answers that request by calling
 * onRequestPermissionsResult itself, since Robolectric shows no system dialog.
 */
package com.solbetor.mobile.trips

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.solbetor.mobile.trips.summary.TripsSummaryActivity
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppResources
import unnamed.TripsToggleDelegate

/** The trips summary: one button resumes trip recording while it is paused, the other pauses it. */
@RunWith(RobolectricTestRunner::class)
class TripsSummaryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * locationGranted defaults to true, so only the permission tests pass false.
     */
    private fun open(recording: Boolean, locationGranted: Boolean = true): TripsSummaryActivity {
        if (locationGranted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        else shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (recording) BatteryStateHandler.start() else BatteryStateHandler.stop()
        return Robolectric.buildActivity(TripsSummaryActivity::class.java, TripsSummaryActivity.Companion.createIntent(app)).setup().get()
    }

    private fun TripsSummaryActivity.button(id: Int) = findViewById<View>(id)

    @Test
    fun resumeAndPauseSwitchRecordingAndTheButtonShown() {
        val screen = open(recording = false)
        assertTrue(screen.button(AppResources.id.turnTripsOnButton).isShown)
        assertFalse(screen.button(AppResources.id.turnTripsOffButton).isShown)

        // Only one of the two buttons is shown at a time, and they swap on each press.
        screen.button(AppResources.id.turnTripsOnButton).performClick()
        assertTrue(BatteryStateHandler.isStarted)
        assertTrue(screen.button(AppResources.id.turnTripsOffButton).isShown)
        assertFalse(screen.button(AppResources.id.turnTripsOnButton).isShown)

        screen.button(AppResources.id.turnTripsOffButton).performClick()
        assertFalse(BatteryStateHandler.isStarted)
        assertTrue(screen.button(AppResources.id.turnTripsOnButton).isShown)
    }

    @Test
    fun resumingWithoutLocationAsksForItAndResumesOnceGranted() {
        val screen = open(recording = false, locationGranted = false)
        screen.button(AppResources.id.turnTripsOnButton).performClick()
        // Without location, the press asks for fine location under the delegate's request code
        // instead of starting recording.
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(TripsToggleDelegate.LOCATION_REQUEST_CODE, request.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        assertFalse(BatteryStateHandler.isStarted)

        // Grants in the shadow before delivering the result, so any permission check the screen
        // makes then also passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(BatteryStateHandler.isStarted)
        assertTrue(screen.button(AppResources.id.turnTripsOffButton).isShown)
    }

    @Test
    fun aRefusedPermissionLeavesRecordingPaused() {
        val screen = open(recording = false, locationGranted = false)
        screen.button(AppResources.id.turnTripsOnButton).performClick()
        // A DENIED result for the same request code leaves recording stopped and the resume button
        // in place.
        screen.onRequestPermissionsResult(TripsToggleDelegate.LOCATION_REQUEST_CODE,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(BatteryStateHandler.isStarted)
        assertTrue(screen.button(AppResources.id.turnTripsOnButton).isShown)
    }

    @Test
    fun aRunningRecordingShowsPauseAndCloseFinishes() {
        val screen = open(recording = true)
        assertTrue(screen.button(AppResources.id.turnTripsOffButton).isShown)
        // With recording running, the close button finishes the screen.
        screen.button(AppResources.id.closeButton).performClick()
        assertTrue(screen.isFinishing)
    }
}
