package com.solbetor.mobile.trips

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.trips.safedriving.optedin.SafeDrivingOptedInActivity
import com.solbetor.mobile.trips.safedriving.optedout.SafeDrivingOptedOutActivity
import com.solbetor.mobile.trips.safedriving.primer.SafeDrivingPrimerActivity
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import servers.startAndSignIn
import servers.waitFor
import unnamed.ViewIds

/** The safe-driving primer: opting in signs the member in as a driver and starts the detection. */
@RunWith(RobolectricTestRunner::class)
class SafeDrivingPrimerTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Detection is stopped before the screen opens, so any started state seen afterwards comes
     * from the button under test.
     */
    private fun openPrimer(signedIn: Boolean): SafeDrivingPrimerActivity {
        if (signedIn) startAndSignIn("ann@example.com", "secret")
        BatteryStateHandler.stop()
        return Robolectric.buildActivity(SafeDrivingPrimerActivity::class.java, SafeDrivingPrimerActivity.createIntent(app)).setup().get()
    }

    @Test
    fun imInStoresTheDriverIdStartsDetectionAndOpensOptedIn() {
        val primer = openPrimer(true)
        primer.findViewById<android.view.View>(ViewIds.imInButton).performClick()
        waitFor { primer.isFinishing }
        assertEquals(SafeDrivingOptedInActivity::class.java.name, shadowOf(primer).nextStartedActivity.component!!.className)
        assertTrue(BatteryStateHandler.isStarted)
        // Only the driver- prefix of the stored id is checked.
        assertTrue(AppComponent.getInstance().dataManagerDelegate.gallevoDriverId!!.startsWith("driver-"))
    }

    @Test
    fun refusedOptInShowsAnErrorAndKeepsThePrimer() {
        val primer = openPrimer(false)
        primer.findViewById<android.view.View>(ViewIds.imInButton).performClick()
        // The toast is the signal that the failed opt-in has been handled, so the test waits for
        // it before checking that nothing else changed.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(primer.getString(unnamed.StringIds.errorMessage_generic), ShadowToast.getTextOfLatestToast())
        assertFalse(primer.isFinishing)
        assertTrue(primer.findViewById<android.view.View>(ViewIds.contentContainer).isShown)
        assertFalse(BatteryStateHandler.isStarted)
        assertNull(AppComponent.getInstance().dataManagerDelegate.gallevoDriverId)
    }

    @Test
    fun notInterestedStopsDetectionAndOpensOptedOut() {
        val primer = openPrimer(true)
        // Detection is started by hand after openPrimer stopped it, so the check after the click
        // shows that "not interested" stops it.
        BatteryStateHandler.start()
        primer.findViewById<android.view.View>(ViewIds.notInterestedButton).performClick()
        assertEquals(SafeDrivingOptedOutActivity::class.java.name, shadowOf(primer).nextStartedActivity.component!!.className)
        assertFalse(BatteryStateHandler.isStarted)
        assertTrue(primer.isFinishing)
    }
}
