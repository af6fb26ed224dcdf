/*
 * Checks the three taps on the redeem screen in order: the info link opens the in-app web view,
 * the action button starts another activity, and close finishes the screen.
 */
package com.solbetor.mobile.savings

import android.content.Intent
import android.view.View
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.savings.clo.howtoredeem.HowToRedeemGasBackActivity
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
class HowToRedeemGasBackActivityTest {
    private fun open(): HowToRedeemGasBackActivity = Robolectric.buildActivity(HowToRedeemGasBackActivity::class.java,
        HowToRedeemGasBackActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

    @Test
    fun infoLinkOpensTheFaqAndCloseFinishes() {
        val activity = open()
        activity.findViewById<View>(R.id.redeemInfoLink).performClick()
        // nextStartedActivity removes intents in the order they were started, so each read here
        // returns the intent from the tap just before it.
        val faq: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, faq.component?.className)

        activity.findViewById<View>(R.id.redeemActionButton).performClick()
        // Only the fact that an intent was started is checked here, not which screen it targets.
        assertTrue(shadowOf(activity).nextStartedActivity != null)

        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
