/*
 * Checks the cancel-parking modal against the local web services, which hold booking pw-1001 and
 * have no booking pw-unknown. The cancellation completes asynchronously, so the tests wait for the
 * modal to finish. They then read the latest toast for the outcome and the server's booking record
 * for whether cancelled_at was set. One test pauses and resumes the activity mid-request to show
 * that the result is still delivered after resume.
 */
package com.solbetor.mobile.parking

import android.widget.TextView
import com.solbetor.mobile.parking.cancelparking.CancelParkingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor
import unnamed.ParkingStrings
import unnamed.ParkingViewIds

/** The cancel-parking modal: cancelling asks the loyalty service to cancel the pass, then says how it went and closes. */
@RunWith(RobolectricTestRunner::class)
class CancelParkingTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The second argument is the cancellation deadline text, shown exactly as given in the
     * cancellationTime view.
     */
    private fun open(bookingId: String) = Robolectric.buildActivity(CancelParkingActivity::class.java,
        CancelParkingActivity.createIntent(app, bookingId, "Free cancellation until Dec 20, 8:00 AM")).setup().get()

    @Test
    fun cancellingCancelsThePassAndCloses() {
        val modal = open("pw-1001")
        assertEquals("Free cancellation until Dec 20, 8:00 AM", modal.findViewById<TextView>(ParkingViewIds.cancellationTime).text.toString())
        modal.findViewById<android.view.View>(ParkingViewIds.cancelButton).performClick()
        waitFor { modal.isFinishing }
        assertEquals(modal.getString(ParkingStrings.cancelParkingSuccess), ShadowToast.getTextOfLatestToast())
        // cancelled_at holds a non-null JSON value once the service has cancelled the pass.
        assertFalse(services.server.parkingBooking("pw-1001").get("cancelled_at").isJsonNull)
    }

    @Test
    fun aCancellationUnderWayWhenTheModalPausesEndsOnResume() {
        // Keeps the controller rather than the activity, so the test can drive the lifecycle.
        val controller = Robolectric.buildActivity(CancelParkingActivity::class.java,
            CancelParkingActivity.createIntent(app, "pw-1001", "Free cancellation until Dec 20, 8:00 AM")).setup()
        controller.get().findViewById<android.view.View>(ParkingViewIds.cancelButton).performClick()
        // The pause comes right after the click, so the request can finish while the modal is
        // paused; the result must still close the modal once it is resumed.
        controller.pause().resume()
        waitFor { controller.get().isFinishing }
        assertEquals(controller.get().getString(ParkingStrings.cancelParkingSuccess), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedCancellationSaysSoAndCloses() {
        val modal = open("pw-unknown")
        modal.findViewById<android.view.View>(ParkingViewIds.cancelButton).performClick()
        waitFor { modal.isFinishing }
        // An unknown booking id gets the error toast, but the modal still closes.
        assertEquals(modal.getString(ParkingStrings.cancelParkingError), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun goingBackClosesWithoutCancelling() {
        val modal = open("pw-1001")
        modal.findViewById<android.view.View>(ParkingViewIds.goBackTextView).performClick()
        assertEquals(true, modal.isFinishing)
        // Gson's get returns null for a missing member. Going back sends no cancellation, so the
        // record has no cancelled_at at all.
        assertNull(services.server.parkingBooking("pw-1001").get("cancelled_at"))
    }
}
