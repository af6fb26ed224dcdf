/*
 * Opens OfferUnavailableModalActivity from a plain explicit intent, without a factory, and clicks
 * offerCloseButton to check that the activity finishes.
 */
package com.solbetor.mobile.trips

import android.content.Intent
import android.view.View
import com.solbetor.mobile.trips.unavailablemodal.OfferUnavailableModalActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ViewIds

/** The offer-unavailable modal: its close button leaves. */
@RunWith(RobolectricTestRunner::class)
class OfferUnavailableModalTest {
    @Test
    fun closeLeavesTheModal() {
        val app = RuntimeEnvironment.getApplication()
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        val modal = Robolectric.buildActivity(OfferUnavailableModalActivity::class.java,
            Intent(app, OfferUnavailableModalActivity::class.java)).setup().get()
        modal.findViewById<View>(ViewIds.offerCloseButton).performClick()
        assertTrue(modal.isFinishing)
    }
}
