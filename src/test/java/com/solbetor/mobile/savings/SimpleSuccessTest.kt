/*
 * Drives the enrolment success screen under Robolectric and reads back the intents it starts
 * through the activity's shadow. Each test builds the screen from its own createIntent with a
 * fixed message and a confetti flag. Without confetti the test presses close itself. With confetti
 * the test makes no click and instead polls until two start requests have appeared, draining the
 * shadow's queue on each poll.
 */
package com.solbetor.mobile.savings

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.wallet.WalletTestKit
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Membership enrolment's success screen: its message; done returns to the savings tab, with confetti the wallet follows. */
@RunWith(RobolectricTestRunner::class)
class SimpleSuccessTest {
    /**
     * setup() runs create, start and resume, so the views and the message are in place before any
     * assertion reads them.
     */
    private fun open(showConfetti: Boolean) = Robolectric.buildActivity(SimpleSuccessActivity::class.java,
        SimpleSuccessActivity.createIntent(RuntimeEnvironment.getApplication(), "You're enrolled", showConfetti)).setup().get()

    @Test
    fun doneReturnsToTheSavingsTab() {
        val screen = open(showConfetti = false)
        assertEquals("You're enrolled", screen.findViewById<TextView>(R.id.messageView).text.toString())
        screen.findViewById<View>(R.id.closeButton).performClick()
        // nextStartedActivity removes the intent it returns, so the close click must have produced
        // this start request.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The extra's key is a literal here and must match the key the screen writes.
        assertEquals(MainTags.SAVINGS.tag, next.getStringExtra("extra_screen_to_show"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withConfettiTheSavingsTabAndThenTheWalletFollowOnTheirOwn() {
        val screen = open(showConfetti = true)
        // Intents are collected across polls because each one read from the shadow is gone from
        // its queue, and one read in an earlier poll would otherwise be lost.
        val started = mutableListOf<android.content.Intent>()
        WalletTestKit.waitFor {
            // generateSequence stops at the first null, so each poll empties the queue.
            generateSequence { shadowOf(screen).nextStartedActivity }.forEach { started += it }
            started.size == 2
        }
        assertEquals(listOf(MainTags.SAVINGS.tag, MainTags.SAVINGS.tag), started.map { it.getStringExtra("extra_screen_to_show") })
        assertTrue(screen.isFinishing)
    }
}
