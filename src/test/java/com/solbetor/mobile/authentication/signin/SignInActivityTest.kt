/*
 * Tests the sign-in screen under Robolectric against the LocalWebServices rule. open() builds it
 * from a title, an empty second string, the onboarding flag and a LoginState. The tests cover the
 * title and subtitle text, whether the skip button shows, a result coming back from the email
 * path, and a password login made in another activity closing this screen. They also cover
 * skipping, which asks first in the drives states and simply cancels otherwise.
 */
package com.solbetor.mobile.authentication.signin

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.main.ui.MainActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import servers.LocalWebServices
import servers.waitFor

/** The sign-in screen: its title, the email path, a sign-in announced while it shows, and skipping in the drives onboarding. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * LoginState.Default unless a test passes another state. The second createIntent argument is
     * always "" here.
     */
    private fun open(title: String, onboarding: Boolean, state: LoginState = LoginState.Default) =
        Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app, title, "", onboarding, state)).setup().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun emailPathThatComesBackSignedUpCompletesTheSignIn() {
        val activity = open("Log in to report prices", onboarding = false)
        assertEquals("Log in to report prices", text(activity, R.id.signInTitle))
        assertEquals(app.getString(R.string.sign_in_subtitle), text(activity, R.id.signInSubtitle))
        // With onboarding false the skip button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.signInSkipButton).visibility)

        activity.findViewById<View>(R.id.signInEmailButton).performClick()
        // The email button starts registration for a result, and the screen stays open while it
        // waits.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RegistrationEmailAddressActivity::class.java.name, started.intent.component?.className)
        assertFalse(activity.isFinishing)
        // Feeding RESULT_OK back through the shadow makes the screen finish with RESULT_OK too.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aPasswordSignInWhileItShowsClosesIt() {
        // An empty title falls back to the sign_in_title string.
        val activity = open("", onboarding = false)
        assertEquals(app.getString(R.string.sign_in_title), text(activity, R.id.signInTitle))
        // The password screen is built on its own, not started by the sign-in screen. The sign-in
        // screen still finishes with RESULT_OK, so it reacts to a login made elsewhere while it is
        // showing.
        val password = Robolectric.buildActivity(EnterPasswordActivity::class.java,
            EnterPasswordActivity.createIntent(app, "ann", LoginState.Default)).setup().get()
        password.findViewById<EditText>(R.id.passwordEditText).setText("secret")
        // Waits past the password field's debounce, the same 600 ms used in the password tests.
        val typed = System.currentTimeMillis() + 600
        waitFor { System.currentTimeMillis() > typed }
        password.findViewById<View>(R.id.loginWithPasswordButton).performClick()
        waitFor { activity.isFinishing }
        assertTrue(AppComponent.getInstance().dataManagerDelegate.isLoggedIn)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun skippingTheDrivesOnboardingAsksFirstThenGoesOn() {
        val activity = open("", onboarding = true, state = LoginState.DrivesOptInOnboarding)
        // In the drives onboarding state, back does not close the screen.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.signInSkipButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's message is the incentive string resource formatted with "$3" and "2¢".
        assertEquals(app.getString(R.string.sign_in_incentive_message, "$3", "2¢"), shadowOf(alert).message.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming opens MainActivity and finishes the sign-in screen.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)

        // Outside the drives states skipping just closes the screen.
        val plain = open("", onboarding = true)
        // In the default state skip shows no dialog. The screen finishes at once with
        // RESULT_CANCELED.
        plain.findViewById<View>(R.id.signInSkipButton).performClick()
        assertTrue(plain.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).resultCode)
    }
}
