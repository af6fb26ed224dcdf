/*
 * Feeds the SDK's activity receivers the broadcasts Play services would send: recognition results
 * through the kit's recognise and transition results through transition. Each test then checks
 * whether a TripService start was requested. nextStartedService removes the start it returns, so
 * each assertNull checks that nothing started since the previous check.
 */
package com.mirefen.roottriptracking.receivers

import android.content.Intent
import android.os.Looper
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.mirefen.roottriptracking.TripTrackingTestKit.activated
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.recognise
import com.mirefen.roottriptracking.receivers.activity.TransitionActivityReceiver
import com.mirefen.roottriptracking.services.TripService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityReceiversTest {
    /**
     * Wraps one IN_VEHICLE transition of the given type, with elapsed time 0, in the extra the
     * transition receiver reads. It then runs the looper so the receiver's work finishes before
     * the assertions.
     */
    private fun transition(type: Int) {
        val result = ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, type, 0)))
        app.sendBroadcast(Intent(app, TransitionActivityReceiver::class.java)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT", result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recognisedDrivingStartsTripServiceFromConfidence75() {
        activated()

        // A confidence of 74 is just below the accepted level. Next, a non-driving activity at 99
        // is also ignored. Then 75 is the first that starts the service.
        recognise(DetectedActivity.IN_VEHICLE, 74)
        assertNull(shadowOf(app).nextStartedService)
        recognise(DetectedActivity.ON_BICYCLE, 99)
        assertNull(shadowOf(app).nextStartedService)
        recognise(DetectedActivity.IN_VEHICLE, 75)
        assertEquals(TripService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun transitionIntoVehicleStartsTripServiceAndExitDoesNot() {
        activated()

        // An exit from IN_VEHICLE requests nothing, but an enter does.
        transition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        assertNull(shadowOf(app).nextStartedService)
        transition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
        assertEquals(TripService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun nothingStartsOnceDeactivated() {
        // After deactivate, even a confident driving result starts nothing.
        activated().deactivate(app)

        recognise(DetectedActivity.IN_VEHICLE, 90)
        assertNull(shadowOf(app).nextStartedService)
    }
}
