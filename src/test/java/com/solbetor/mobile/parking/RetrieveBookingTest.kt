/*
 * Opens the booking-retrieval screen for a booking id while the local web services rule answers
 * its lookup, then checks both outcomes. A found pass that has ended starts the expired-pass
 * screen and finishes the retrieval screen. An unknown id finishes it with a toast. Both tests
 * poll with waitFor because the lookup completes after setup.
 */
package com.solbetor.mobile.parking

import android.widget.TextView
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesActivity
import com.solbetor.mobile.parking.details.retrieve.RetrieveBookingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor
import unnamed.ViewIds

/** A pass found from a link to it: its pass screen opens, or the screen says it can't be found. */
@RunWith(RobolectricTestRunner::class)
class RetrieveBookingTest {
    /**
     * Each test gets the rule's local services, and what pw-0901 and pw-none return comes from
     * that server's data.
     */
    @get:Rule
    val services = LocalWebServices()

    private fun open(bookingId: String) = Robolectric.buildActivity(RetrieveBookingActivity::class.java,
        RetrieveBookingActivity.createIntent(RuntimeEnvironment.getApplication(), bookingId)).setup().get()

    @Test
    fun aLinkedPassThatEndedOpensAsAnExpiredPass() {
        val screen = open("pw-0901")
        // The lookup answers later, so the test polls until a started activity is recorded before
        // reading the status text.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("Pass found", screen.findViewById<TextView>(ViewIds.statusText).text.toString())
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ExpiredPassesActivity::class.java.name, opened.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownPassIsNotFound() {
        val screen = open("pw-none")
        // An unknown id starts no activity to wait on, so finishing is the signal. After that, the
        // latest toast holds the not-found message.
        waitFor { screen.isFinishing }
        assertEquals("We couldn't find that parking pass.", ShadowToast.getTextOfLatestToast())
    }
}
