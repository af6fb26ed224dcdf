/*
 * Checks the parking help screen, whose content comes from the parking experiment that
 * loadServedFeatures loads from the local web services. With the experiment, the phone text, the
 * FAQ page, the introduction link and the dial intent all come from it; without it, the screen
 * finishes during setup. Experiments are global, so the @After clears them and the experiment
 * can't carry over into the other test.
 */
package com.solbetor.mobile.parking

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.parking.help.HelpActivity
import com.solbetor.mobile.parking.introduction.ParkingIntroductionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ViewIds
import servers.loadServedFeatures

/** The parking help: the support phone and FAQ page from the parking experiment; without the experiment it closes. */
@RunWith(RobolectricTestRunner::class)
class ParkingHelpTest {
    @get:org.junit.Rule
    val services = servers.LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clear() = Experiments.instance.clear()

    private fun open() = Robolectric.buildActivity(HelpActivity::class.java, HelpActivity.createIntent(app)).setup().get()

    @Test
    fun helpShowsThePhoneAndOpensTheFaqAndHowItWorks() {
        loadServedFeatures()
        val help = open()
        assertEquals("Need more help? Call us at 555-0100", help.findViewById<TextView>(ViewIds.phoneNumberText).text.toString())

        help.findViewById<View>(ViewIds.btnContactUs).performClick()
        // nextStartedActivity hands out intents in start order, one per click, so each button's
        // intent is read right after its click.
        val faq = shadowOf(help).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, faq.component!!.className)
        assertEquals("https://example.com/help", faq.getStringExtra("URL"))

        help.findViewById<View>(ViewIds.btnHowItWorks).performClick()
        assertEquals(ParkingIntroductionActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)

        // Calling support through the presenter gives an ACTION_DIAL intent with a tel: URI built
        // from the same number.
        help.presenter.callSupport()
        val call = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:555-0100", call.dataString)
    }

    @Test
    fun withoutTheParkingExperimentHelpCloses() {
        // There is no loadServedFeatures here and so no experiment, and the screen finishes during
        // setup.
        assertTrue(open().isFinishing)
    }
}
