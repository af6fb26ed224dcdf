/*
 * Checks that each of the two buttons on EnableLocationActivity sets the activity's result and
 * finishes it: OK for enable, cancelled for skip.
 */
package com.solbetor.mobile.main.ui

import android.app.Activity
import android.view.View
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnableLocationActivityTest {
    /**
     * Every call builds a fresh activity through setup(), clicks the view with the given id and
     * returns the activity so the test can read its result code.
     */
    private fun clickOn(id: Int): EnableLocationActivity {
        val activity = Robolectric.buildActivity(EnableLocationActivity::class.java).setup().get()
        activity.findViewById<View>(id).performClick()
        return activity
    }

    @Test
    fun enableReportsOk() {
        val activity = clickOn(R.id.enableLocationButton)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipReportsCancelled() {
        val activity = clickOn(R.id.skipLocationButton)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
