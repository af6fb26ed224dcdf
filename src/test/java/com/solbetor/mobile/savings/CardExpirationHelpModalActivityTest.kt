/*
 * Opens the card expiration help modal and checks its help text. The text must carry exactly one
 * clickable span, over the word "FAQs", and invoking that span starts a view of the help article.
 * After the debounce window, the confirm button finishes the modal with RESULT_OK.
 */
package com.solbetor.mobile.savings

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.savings.cardexpiration.cardonthewaymodal.CardExpirationHelpModalActivity
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardExpirationHelpModalActivityTest {
    @Test
    fun faqLinkOpensTheArticleAndConfirmReturnsOk() {
        val activity = Robolectric.buildActivity(CardExpirationHelpModalActivity::class.java,
            CardExpirationHelpModalActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val help = activity.findViewById<TextView>(R.id.helpText)
        val text = help.text as Spanned
        // single() fails the test if the help text has no clickable span or more than one.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("FAQs", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        // The span's onClick is called directly with the text view as its widget, instead of
        // simulating a touch on the text.
        span.onClick(help)
        assertEquals("https://help.example/hc/en-us/articles/360038541313-Card-Expiration",
            shadowOf(activity).nextStartedActivity.dataString)

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        activity.findViewById<View>(R.id.confirmButton).performClick()
        // Confirm both finishes the modal and sets RESULT_OK, so a caller waiting for a result
        // sees a positive answer.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
