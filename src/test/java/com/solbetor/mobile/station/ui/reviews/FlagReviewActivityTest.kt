/*
 * Opens FlagReviewActivity with review id 42 and checks that both yes and cancel finish the
 * screen, each leaving a different close icon behind.
 */
package com.solbetor.mobile.station.ui.reviews

import android.content.Intent
import android.view.View
import android.widget.ImageView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlagReviewActivityTest {
    private fun open(): FlagReviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FlagReviewActivity::class.java).putExtra("ARG_REVIEW_ID", 42)
        return Robolectric.buildActivity(FlagReviewActivity::class.java, intent).setup().get()
    }

    /**
     * Robolectric's drawable shadow records the resource id it was created from, which identifies
     * the icon without comparing pixels.
     */
    private fun closeIcon(activity: FlagReviewActivity) =
        shadowOf(activity.findViewById<ImageView>(R.id.close).drawable).createdFromResId

    @Test
    fun yesFlagsTheReviewAndLeavesWithTheDarkClose() {
        val activity = open()
        activity.findViewById<View>(R.id.yes).performClick()

        // Finishing is asserted right after the click, with no idling, so the finish happens
        // within the click handler.
        assertTrue(activity.isFinishing)
        assertEquals(R.drawable.ic_x_black, closeIcon(activity))
    }

    @Test
    fun cancelLeavesWithTheLightClose() {
        val activity = open()
        activity.findViewById<View>(R.id.cancel).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(R.drawable.ic_x_light, closeIcon(activity))
    }
}
