/*
 * Opens the enterprise-station modal from its own intent builder, taps its close icon, and checks
 * that the screen is finishing with a cancelled result.
 */
package com.solbetor.mobile.station.ui.list

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.solbetor.mobile.station.StationIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnterpriseStationModalActivityTest {
    @Test
    fun closeIconLeavesThroughBackAndFinishes() {
        val intent = EnterpriseStationModalActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(EnterpriseStationModalActivity::class.java, intent).setup().get()

        // The close icon's id comes from StationIds rather than from an R class.
        activity.findViewById<android.view.View>(StationIds.closeIcon).performClick()

        assertTrue(activity.isFinishing)
        // Back leaves through finishAfterTransition (OK), which ends in finish(): the last word is CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
