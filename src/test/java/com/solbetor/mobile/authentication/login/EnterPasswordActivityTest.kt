/*
 * Tests the password step of login under Robolectric against the LocalWebServices rule. signIn()
 * builds the screen for a user name or email and types the password. It waits past the field's
 * debounce, taps login, then waits until the screen either finishes or shows an error. The tests
 * read the outcome from the activity's finishing state and result, the input layout's error, and
 * the data manager's login state and member.
 */
package com.solbetor.mobile.authentication.login

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.LoginState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** Signing in with the app's own account: the password step through the Smart Lock manager to the members service. */
@RunWith(RobolectricTestRunner::class)
class EnterPasswordActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Returns in either end state, finished or showing an error, and leaves each test to assert
     * which one it expected.
     */
    private fun signIn(member: String, password: String): EnterPasswordActivity {
        val activity = Robolectric.buildActivity(EnterPasswordActivity::class.java,
            EnterPasswordActivity.createIntent(RuntimeEnvironment.getApplication(), member, LoginState.Default)).setup().get()
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        // the typed password reaches the presenter after the field's 300 ms debounce
        val typed = System.currentTimeMillis() + 600
        waitFor { System.currentTimeMillis() > typed }
        activity.findViewById<android.view.View>(R.id.loginWithPasswordButton).performClick()
        // A successful login finishes the screen, and a refused one sets the layout error. Waiting
        // for either one lets the same helper serve both kinds of test.
        waitFor { activity.isFinishing || activity.findViewById<TextInputLayout>(R.id.textInputLayout).error != null }
        return activity
    }

    @Test
    fun theServersMemberSignsInByEmailWithTheirAddress() {
        // The search string is an email, yet the member id that ends up stored is "ann", so an
        // address is accepted in place of a member name.
        val activity = signIn("ann@example.com", "secret")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        assertTrue(dataManager.isLoggedIn)
        assertEquals("ann", dataManager.memberId)
        assertEquals("ann@example.com", dataManager.currentMember!!.addressInfo.email)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        // A wrong password keeps the screen open with the error, and no login state is recorded.
        val activity = signIn("ann", "wrong")
        assertFalse(activity.isFinishing)
        assertEquals("Invalid member name or password", activity.findViewById<TextInputLayout>(R.id.textInputLayout).error.toString())
        assertFalse(AppComponent.getInstance().dataManagerDelegate.isLoggedIn)
    }

    @Test
    fun withoutAUserNameTheLoginAsksForOne() {
        // A null user name is passed, so the screen has no member to log in as.
        val activity = Robolectric.buildActivity(EnterPasswordActivity::class.java,
            EnterPasswordActivity.createIntent(RuntimeEnvironment.getApplication(), null, LoginState.Default)).setup().get()
        activity.findViewById<EditText>(R.id.passwordEditText).setText("secret")
        activity.findViewById<android.view.View>(R.id.loginWithPasswordButton).performClick()
        // Runs the main-looper work posted by the click before the progress view is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // no sign-in starts (a toast asks for the user name)
        assertNotEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.progress).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anEmptyPasswordIsNotSent() {
        // An empty password ends with the error set on the layout, so signIn() returns through its
        // error branch.
        val activity = signIn("ann", "")
        assertEquals("Please enter your password", activity.findViewById<TextInputLayout>(R.id.textInputLayout).error.toString())
        assertFalse(AppComponent.getInstance().dataManagerDelegate.isLoggedIn)
    }
}
