/*
 * Builds the safe-driving opted-in and opted-out activities under different default locales. It
 * reads their body text to see which country's introduction was chosen: United States for the US
 * locale, Canada for the Canadian one and Australia for the UK one. The default locale is global
 * JVM state, so it is saved when the test instance is built and restored after each test.
 */
package com.solbetor.mobile.trips

import android.widget.TextView
import com.solbetor.mobile.trips.safedriving.optedin.SafeDrivingOptedInActivity
import com.solbetor.mobile.trips.safedriving.optedout.SafeDrivingOptedOutActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ViewIds

/** The safe-driving opted-in and opted-out screens: the introduction follows the member's country. */
@RunWith(RobolectricTestRunner::class)
class SafeDrivingScreensTest {
    private val locale = Locale.getDefault()

    @After
    fun tearDown() = Locale.setDefault(locale)

    /**
     * Returns the view's text as a String, so the contains checks can look for a country name.
     */
    private fun body(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun optedInShowsTheUsIntroductionAndLetsGoCloses() {
        Locale.setDefault(Locale.US)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SafeDrivingOptedInActivity::class.java,
            SafeDrivingOptedInActivity.createIntent(app)).setup().get()
        // The first argument is the failure message, so a failing run prints the body text that
        // was shown.
        assertTrue(body(activity, ViewIds.optedInBodyTextView), body(activity, ViewIds.optedInBodyTextView).contains("United States"))
        activity.findViewById<android.view.View>(ViewIds.letsGoButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun canadianMembersGetTheCanadianIntroductionAndOthersTheAustralianOne() {
        val app = RuntimeEnvironment.getApplication()
        Locale.setDefault(Locale.CANADA)
        val canadian = Robolectric.buildActivity(SafeDrivingOptedOutActivity::class.java,
            SafeDrivingOptedOutActivity.createIntent(app)).setup().get()
        assertTrue(body(canadian, ViewIds.optedOutBodyTextView).contains("Canada"))
        // The first activity is not reused; a second one is set up after the locale change and
        // must pick the other introduction.
        Locale.setDefault(Locale.UK)
        val other = Robolectric.buildActivity(SafeDrivingOptedOutActivity::class.java,
            SafeDrivingOptedOutActivity.createIntent(app)).setup().get()
        assertTrue(body(other, ViewIds.optedOutBodyTextView).contains("Australia"))
    }
}
