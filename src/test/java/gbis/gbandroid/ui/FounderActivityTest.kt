/*
 * Tests of the founder screen, built lazily from its createIntent: the share icon starts a chooser
 * and leaves the screen open, and a tap on the container finishes the screen.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.view.View
import gbis.gbandroid.R
import gbis.gbandroid.ui.registration.FounderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FounderActivityTest {
    private val activity by lazy {
        Robolectric.buildActivity(FounderActivity::class.java, FounderActivity.createIntent(RuntimeEnvironment.getApplication()))
            .setup().get()
    }

    @Test
    fun theShareIconSharesTheAppAndKeepsTheScreen() {
        activity.findViewById<View>(R.id.activity_founder_share_icon_layout).performClick()
        // The share goes through a chooser that wraps the send intent; the send intent sits in
        // EXTRA_INTENT and carries the app's share text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.shell_share_app_text), send.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aTapOnTheBackgroundOrCloseClosesIt() {
        // Clicking the container finishes the activity at once, with no looper idle needed.
        activity.findViewById<View>(R.id.activity_founder_container).performClick()
        assertTrue(activity.isFinishing)
    }
}
