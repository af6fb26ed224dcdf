/*
 * Opens the registration modal in a given mode and checks its title for that mode, whether the
 * later button is shown, and which screen its sign-up and log-in buttons start. After a sign-in
 * through the local web services, a pause and resume makes the modal finish with RESULT_OK. The
 * later button makes it finish with RESULT_CANCELED.
 */
package com.solbetor.ui.registerlogindialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.RegistrationLoginMode
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn

/** The sign-up modal: its texts by mode, sign-up and log-in, closed as done once signed in, or canceled. */
@RunWith(RobolectricTestRunner::class)
class RegistrationModalActivityTest {
    /**
     * Keeps the local web services running around each test, and the sign-in below uses them.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the controller rather than the activity so a test can pause and resume it later.
     */
    private fun open(mode: RegistrationLoginMode) =
        Robolectric.buildActivity(RegistrationModalActivity::class.java, RegistrationModalActivity.createIntent(app, mode)).setup()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun signingUpFromTheChallengesClosesItAsDone() {
        val controller = open(RegistrationLoginMode.CHALLENGES)
        val activity = controller.get()
        assertEquals(app.getString(R.string.win_challenge_register_title), activity.text(R.id.win_register_title))
        // Challenges mode offers no later button.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.registration_modal_later_button).visibility)

        activity.findViewById<View>(R.id.win_register_sign_up_with_email_button).performClick()
        assertEquals("com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        // Back from signing in as ann on the password screen: the modal closes with its result OK.
        startAndSignIn("ann", "secret")
        // Cycling pause and resume after the sign-in is what makes the modal finish with OK.
        controller.pause().resume()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun recallsOfferLaterWhichCancels() {
        val activity = open(RegistrationLoginMode.RECALLS).get()
        assertEquals(app.getString(R.string.recalls_register_title), activity.text(R.id.win_register_title))
        // The log-in button starts the same email screen as sign-up, and the modal stays open.
        activity.findViewById<View>(R.id.win_register_login_here_button).performClick()
        assertEquals("com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(activity.isFinishing)

        // Recalls mode shows the later button, and tapping it cancels.
        activity.findViewById<View>(R.id.registration_modal_later_button).also { assertEquals(View.VISIBLE, it.visibility) }.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
