/*
 * Starts the deep-link activity with VIEW intents and inspects the intent it starts next. With no
 * app screen showing, the link goes to the main screen as the deep_link_uri extra with no
 * animation, and the link activity finishes. A blocked scheme reaches the main screen without the
 * extra. With a screen already shown, the link becomes a tab extra. Once consent is stored, the
 * raw link is passed on and the task is cleared.
 */
package com.solbetor.ui.deeplinks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.solbetor.mobile.common.PreferencesDataManager
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.main.ui.MainActivity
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
class DeepLinkActivityTest {
    /**
     * setup() runs create, start and resume, so the link is already handled when the test reads
     * the started intent.
     */
    private fun open(url: String) = Robolectric.buildActivity(DeepLinkActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get()

    @Test
    fun coldLinkOpensMainScreenWithTheLinkAndFinishes() {
        val activity = open("solbetor://garage")

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("solbetor://garage", next.getStringExtra("deep_link_uri"))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NO_ANIMATION != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blockedLinkOpensMainScreenWithoutTheLink() {
        val next = shadowOf(open("javascript:alert(1)")).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertFalse(next.hasExtra("deep_link_uri"))
    }

    @Test
    fun linkWhileAppIsShownStartsTheTabDirectlyWithoutConsentAndClearsTheTaskWithIt() {
        // This activity is left started and never stopped within the test, so every later link
        // counts as arriving while the app is shown.
        Robolectric.buildActivity(Activity::class.java).create().start()  // a screen of the app is shown

        val direct = shadowOf(open("solbetor://garage")).nextStartedActivity
        assertEquals("Garage", direct.getStringExtra("extra_screen_to_show"))

        // After consent is accepted, the same link is no longer turned into a tab here. It goes
        // through as the raw link and clears the task.
        PreferencesDataManager(RuntimeEnvironment.getApplication()).setCuebiqConsent(CuebiqConsent.ACCEPTED)
        val cleared = shadowOf(open("solbetor://garage")).nextStartedActivity
        assertEquals("solbetor://garage", cleared.getStringExtra("deep_link_uri"))
        assertTrue(cleared.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
