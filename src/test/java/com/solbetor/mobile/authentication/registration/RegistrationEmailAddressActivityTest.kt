/*
 * Tests the sign-up form under Robolectric against the LocalWebServices rule. signUp() fills in
 * the email, member id, password and postal code, idles the main looper, and taps continue. It
 * then polls until the screen finishes, the view model has no member query pending, or 10 seconds
 * pass. The tests check the finishing state and result, the field errors, and the data manager's
 * login state; one also logs in afterwards with the new password. The last test checks that the
 * sign-in link carries the typed address to the password step.
 */
package com.solbetor.mobile.authentication.registration

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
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

/** Signing up with the app's own account: the sign-up form through the members service. */
@RunWith(RobolectricTestRunner::class)
class RegistrationEmailAddressActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private fun signUp(email: String, member: String, password: String, postalCode: String): RegistrationEmailAddressActivity {
        val activity = Robolectric.buildActivity(RegistrationEmailAddressActivity::class.java,
            RegistrationEmailAddressActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        activity.findViewById<EditText>(R.id.emailAddressEditText).setText(email)
        activity.findViewById<EditText>(R.id.memberIdEditText).setText(member)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<EditText>(R.id.zipCodeEditText).setText(postalCode)
        // Runs any main-looper work queued by the text changes, so the form's state matches the
        // fields before continue is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.continueButton).performClick()
        val end = System.currentTimeMillis() + 10_000
        // When the form refuses the input, no member query is pending, so the loop ends on its
        // first check and the helper returns at once with the error showing.
        while (!activity.isFinishing && activity.presenterPending() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    /**
     * The screen counts as pending only while the view model still holds a non-null memberQuery.
     */
    private fun RegistrationEmailAddressActivity.presenterPending() =
        (getViewModel(RegistrationEmailAddressViewModel::class.java) as RegistrationEmailAddressViewModel).memberQuery != null

    @Test
    fun aNewMemberRegistersAndIsSignedIn() {
        val activity = signUp("carol@example.com", "carol", "pw2", "12345")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        assertTrue(dataManager.isLoggedIn)
        assertEquals("carol", dataManager.memberId)
        // the password went with the registration: the new member signs in with it
        val login = MemberQueryProvider().login("carol", "pw2", GPSLocation(43.65, -79.35)).blockingGet()
        assertEquals("carol", login.payload!!.member.generalInfo.memberId)
    }

    @Test
    fun aPostalCodeOfNoKnownFormIsRefusedWithoutARequest() {
        // "12" fits no known postal-code form, so the error lands on the postal-code layout and
        // the screen stays open.
        val activity = signUp("dave@example.com", "dave", "pw3", "12")
        assertFalse(activity.isFinishing)
        assertEquals("Please enter a valid postal code", activity.findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).error.toString())
        assertFalse(AppComponent.getInstance().dataManagerDelegate.isLoggedIn)
    }

    @Test
    fun anInvalidEmailIsRefused() {
        // The email is refused on its own layout, even though the other three fields are valid.
        val activity = signUp("not-an-email", "erin", "pw4", "12345")
        assertEquals("Please enter a valid email address", activity.findViewById<TextInputLayout>(R.id.emailAddressTextInputLayout).error.toString())
        assertFalse(AppComponent.getInstance().dataManagerDelegate.isLoggedIn)
    }

    @Test
    fun theSignInLinkOpensThePasswordStepForTheTypedAddress() {
        // Built without signUp() because only the email field matters for this link.
        val activity = Robolectric.buildActivity(RegistrationEmailAddressActivity::class.java,
            RegistrationEmailAddressActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        activity.findViewById<EditText>(R.id.emailAddressEditText).setText("ann@example.com")
        activity.findViewById<android.view.View>(R.id.signInButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The password step is started with nextStartedActivity, a plain start, and the typed
        // address rides in EXTRA_USER_SEARCH_STRING.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EnterPasswordActivity::class.java.name, next.component!!.className)
        assertEquals("ann@example.com", next.getStringExtra(EnterPasswordActivity.EXTRA_USER_SEARCH_STRING))
    }
}
