/*
 * Checks where the card-expiration support screens send the member by reading the intents they
 * start. open builds ContactSupportActivity, clicks the given button and then idles the main
 * looper so posted work runs before the started-activity queue is read. CompleteActivity is built
 * directly and answered by its ok button or by back, without the debounce wait.
 */
package com.solbetor.mobile.savings.cardexpiration

import android.os.Looper
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.savings.cardexpiration.complete.CompleteActivity
import com.solbetor.mobile.savings.cardexpiration.support.ContactSupportActivity
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardExpirationSupportTest {
    private fun open(button: Int) = Robolectric.buildActivity(ContactSupportActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        it.findViewById<android.view.View>(button).performClick()
        // Idling runs whatever the click posted; without it the shadow's queue could still be
        // empty when the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun submittingATicketReturnsToSavingsThenOpensTheRequestForm() {
        val activity = open(R.id.submitTicketButton)
        val form = shadowOf(activity).nextStartedActivity // the latest first: the form opens over the main screen
        assertEquals(WebViewActivity::class.java.name, form.component?.className)
        // Only the path suffix is pinned, so the host of the form's URL can vary.
        assertTrue(form.getStringExtra("URL")!!.endsWith("/requests/new"))
        // The second pop yields the earlier start, which is the main screen opened on the savings
        // tab.
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(MainTags.SAVINGS.tag, main.getStringExtra("extra_screen_to_show"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doneOnlyReturnsToSavings() {
        val activity = open(R.id.doneButton)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A null second pop shows that done starts the main screen and nothing more.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun completeReturnsToSavingsOnOkAndOnBack() {
        val ok = Robolectric.buildActivity(CompleteActivity::class.java).setup().get()
        ok.findViewById<android.view.View>(R.id.okayButton).performClick()
        assertEquals(MainTags.SAVINGS.tag, shadowOf(ok).nextStartedActivity.getStringExtra("extra_screen_to_show"))
        assertTrue(ok.isFinishing)

        val back = Robolectric.buildActivity(CompleteActivity::class.java).setup().get()
        // Back must behave like the ok button: the main screen is started and the activity
        // finishes.
        back.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(back).nextStartedActivity.component?.className)
        assertTrue(back.isFinishing)
    }
}
