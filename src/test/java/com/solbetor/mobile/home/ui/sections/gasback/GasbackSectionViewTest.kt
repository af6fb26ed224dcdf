/*
 * Checks the GasBack card on the home tab when signed out, when signed in, and under a Canadian
 * locale. Signed out, a tap must start the email registration screen among whatever the main
 * screen started. After startAndSignIn on the same activity, the next tap moves the backstack to
 * Savings. Under the en-rCA qualifiers the section is GONE.
 */
package com.solbetor.mobile.home.ui.sections.gasback

import android.view.View
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servers.startAndSignIn

/** The home feed's GasBack card on the main screen's home tab. */
@RunWith(RobolectricTestRunner::class)
class GasbackSectionViewTest {
    @get:Rule val services = servers.LocalWebServices()

    @Test
    fun signedOutItAsksToSignInSignedInItOpensGasBack() {
        val activity = openMainScreen()
        val card = activity.findViewById<View>(R.id.homeGasbackCardView)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_gasback_section).visibility)
        // Drains the activities started while the screen opened, so the list below holds only what
        // the tap started.
        while (shadowOf(activity).nextStartedActivity != null) { /* what the start opened before */ }
        card.performClick()
        // Runs the main looper so that work posted by the click is done before the started
        // activities are read.
        ShadowLooper.idleMainLooper()
        // the main screen's prompts (the location primer) may start around the tap: the sign-in is looked for among all started
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
        // Passes the list as the failure message, to show what started instead.
        assertTrue(started.toString(), RegistrationEmailAddressActivity::class.java.name in started)

        // Signs in without reopening, so the same card must pick up the new state on its next tap.
        startAndSignIn("ann", "secret")
        card.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Savings", activity.backstack.currentTag)
    }

    @Test
    @Config(qualifiers = "en-rCA")
    fun notShownWhereGasBackIsNotOffered() {
        val activity = openMainScreen()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_gasback_section).visibility)
    }
}
