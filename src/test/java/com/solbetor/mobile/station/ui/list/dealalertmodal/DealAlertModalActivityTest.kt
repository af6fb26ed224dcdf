/*
 * Turns the deal alert modal feature on, builds the modal, checks its title, body and button
 * texts, and checks that the button finishes the screen.
 */
package com.solbetor.mobile.station.ui.list.dealalertmodal

import android.widget.TextView
import com.solbetor.mobile.common.feature.DealAlertModalFeature
import com.solbetor.mobile.station.StationIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealAlertModalActivityTest {
    @Test
    fun showsTheDealAlertExperimentsTextsAndClosesOnItsButton() {
        // Turned on before the build, since setup() creates the screen at once.
        DealAlertModalFeature.turnOn()
        val activity = Robolectric.buildActivity(DealAlertModalActivity::class.java).setup().get()

        assertEquals("Extra fuel discounts are a tap away.", activity.findViewById<TextView>(StationIds.titleText).text.toString())
        assertEquals("Look for Deal Alerts at select stations to save up to 20¢ per gallon.",
            activity.findViewById<TextView>(StationIds.bodyText).text.toString())
        val button = activity.findViewById<TextView>(StationIds.closeButton)
        assertEquals("Okay", button.text.toString())

        button.performClick()
        assertTrue(activity.isFinishing)
    }
}
