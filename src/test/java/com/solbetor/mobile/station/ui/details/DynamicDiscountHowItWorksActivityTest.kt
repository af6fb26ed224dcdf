/*
 * Checks how the how-it-works screen ends: confirm finishes it with RESULT_OK, close finishes it
 * with RESULT_CANCELED, and the feedback button leaves it open. Each test builds a fresh activity
 * through open(), so no result code carries over from another test.
 */
package com.solbetor.mobile.station.ui.details

import android.app.Activity
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DynamicDiscountHowItWorksActivityTest {
    private fun open() = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()

    @Test
    fun confirmFinishesWithOk() {
        val activity = open()
        activity.findViewById<android.view.View>(StationIds.confirmButton).performClick()
        assertTrue(activity.isFinishing)
        // The shadow reports the result code the activity set.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun closeCancelsAndFeedbackStays() {
        val activity = open()
        activity.findViewById<android.view.View>(StationIds.sendFeedbackButton).performClick()
        // Checked before close is clicked, so the finishing seen next comes from close alone.
        assertFalse(activity.isFinishing)
        activity.findViewById<android.view.View>(StationIds.closeButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
