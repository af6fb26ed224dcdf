/*
 * Drives the older LoginActivity, RegistrationActivity and EmailInUseActivity against the members
 * service that the LocalWebServices rule serves. Helpers type into fields, click and idle the
 * looper, then waitFor either the activity finishing or an error appearing, because replies arrive
 * off the main thread. Outcomes are read from the data manager's memberId and isLoggedIn and from
 * the error texts. The tests rely on the local service accepting ann with "secret" and refusing
 * the name erin.
 */
package gbis.gbandroid.ui.authentication

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.Registration
import gbis.gbandroid.R
import gbis.gbandroid.ui.authentication.emailinuse.EmailInUseActivity
import gbis.gbandroid.ui.authentication.login.LoginActivity
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The older sign-in, sign-up and email-in-use screens against the local members service. */
@RunWith(RobolectricTestRunner::class)
class OldSignInTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A getter, so the data manager is read from the current AppComponent on every use rather than
     * captured when the test is built.
     */
    private val dataManager get() = AppComponent.getInstance().dataManagerDelegate

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** ButterKnife takes clicks again once the main looper has run (a click left pending would block the next tests'). */
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fills both fields and presses log in. It returns once the activity has either finished
     * (success) or shown its error view, whichever comes first.
     */
    private fun signIn(member: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = activity.window.decorView
        root.type(R.id.usernameEditText, member)
        root.type(R.id.passwordField, password)
        root.click(R.id.loginButton)
        waitFor { activity.isFinishing || activity.findViewById<View>(R.id.errorMessageTextView).visibility == View.VISIBLE }
        return activity
    }

    /**
     * Reads the text of the shared error view on the sign-in screen.
     */
    private fun error(activity: LoginActivity) = activity.findViewById<TextView>(R.id.errorMessageTextView).text.toString()

    @Test
    fun aMemberSignsInWithTheirPassword() {
        assertTrue(signIn("ann", "secret").isFinishing)
        // A successful sign-in stores the typed member name as memberId.
        assertEquals("ann", dataManager.memberId)
    }

    @Test
    fun aWrongPasswordShowsTheServicesMessage() {
        val activity = signIn("ann", "wrong")
        assertFalse(activity.isFinishing)
        // The text comes from the service's reply, not from a string resource.
        assertEquals("Invalid member name or password", error(activity))
        assertFalse(dataManager.isLoggedIn)
    }

    @Test
    fun emptyFieldsAreNotSent() {
        val activity = signIn("", "secret")
        // An empty name is rejected locally, so the message is the app's own string resource and
        // the error view ends the wait at once.
        assertEquals(activity.getString(R.string.messageError_loginEmpty), error(activity))
    }

    /**
     * Runs step one, and step two only if step two became visible. A step-one rejection therefore
     * returns early with nothing typed in step two.
     */
    private fun register(email: String, password: String, member: String, zip: String): RegistrationActivity {
        val activity = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        val root = activity.window.decorView
        root.type(R.id.stepOneEmailText, email)
        root.type(R.id.passwordEditText, password)
        root.click(R.id.stepOneSignUpButton)
        if (activity.findViewById<View>(R.id.stepTwoContainer).visibility != View.VISIBLE) return activity
        root.type(R.id.usernameEditText, member)
        root.type(R.id.zipEditText, zip)
        root.click(R.id.doneButton)
        // The wait ends on success (finishing) or on an error on either step-two field, whether
        // local or from the service.
        waitFor { activity.isFinishing || activity.findViewById<EditText>(R.id.usernameEditText).error != null
                || activity.findViewById<EditText>(R.id.zipEditText).error != null }
        return activity
    }

    @Test
    fun aNewMemberRegistersInTwoStepsAndIsSignedIn() {
        assertTrue(register("newbie@example.com", "secret1", "newbie", "12345").isFinishing)
        assertEquals("newbie", dataManager.memberId)
    }

    @Test
    fun stepOneRefusesABadEmailAndAShortPassword() {
        // A bad email and a three-character password are both flagged in the same pass, and step
        // two stays hidden.
        val activity = register("not-an-email", "abc", "", "")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.stepTwoContainer).visibility)
        assertEquals(activity.getString(R.string.messageError_emailInvalid), activity.findViewById<EditText>(R.id.stepOneEmailText).error.toString())
        assertEquals(activity.getString(R.string.messageError_passwordLength), activity.findViewById<EditText>(R.id.passwordEditText).error.toString())
    }

    @Test
    fun aTakenMemberNameShowsTheServicesMessage() {
        // The service refuses erin, and its message is shown on the member name field.
        val activity = register("other@example.com", "secret1", "erin", "12345")
        assertFalse(activity.isFinishing)
        assertEquals("Member name is not available", activity.findViewById<EditText>(R.id.usernameEditText).error.toString())
    }

    @Test
    fun aUsZipIsCheckedBeforeSending() {
        // "1234" has four digits and fails the local zip check. The member name field has no
        // error, so the service's name check reported nothing.
        val activity = register("other@example.com", "secret1", "other", "1234")
        assertEquals(activity.getString(R.string.messageError_zipInvalid), activity.findViewById<EditText>(R.id.zipEditText).error.toString())
        assertNull(activity.findViewById<EditText>(R.id.usernameEditText).error)
    }

    @Test
    fun backOnStepTwoReturnsToStepOne() {
        // Empty name and zip stop on a field error at step two, so the back press happens on step
        // two.
        val activity = register("newbie@example.com", "secret1", "", "")
        // On step two, back shows step one again instead of closing the screen.
        activity.onBackPressed()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stepOneContainer).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aSocialAccountsEmailInUseOffersToLinkIt() {
        // A registration with an email and a social token makes the screen offer linking, with the
        // username field pre-filled with the email.
        val registration = Registration().apply { email = "ann@example.com"; setSocialToken(2, "token") }
        val activity = Robolectric.buildActivity(EmailInUseActivity::class.java,
            EmailInUseActivity.createIntentWithRegistration(RuntimeEnvironment.getApplication(), registration)).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_link_accounts_link_account_container).visibility)
        assertEquals(activity.getString(R.string.label_youCanLinkGoogle),
            activity.findViewById<TextView>(R.id.activity_link_accounts_link_description).text.toString())
        assertEquals("ann@example.com", activity.findViewById<EditText>(R.id.activity_link_accounts_link_account_username_edit_text).text.toString())
    }

    @Test
    fun linkingWithAWrongPasswordShowsTheServicesMessage() {
        val registration = Registration().apply { email = "ann@example.com"; setSocialToken(2, "token") }
        val activity = Robolectric.buildActivity(EmailInUseActivity::class.java,
            EmailInUseActivity.createIntentWithRegistration(RuntimeEnvironment.getApplication(), registration)).setup().get()
        val root = activity.window.decorView
        root.type(R.id.activity_link_accounts_link_account_username_edit_text, "ann")
        root.type(R.id.activity_link_accounts_link_account_password_edit_text, "wrong")
        // The link request replies asynchronously, so the test waits for its error view to show.
        root.click(R.id.activity_link_accounts_link_button)
        val error = activity.findViewById<TextView>(R.id.activity_link_accounts_link_account_error)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("Invalid member name or password", error.text.toString())
        assertFalse(dataManager.isLoggedIn)
    }

    @Test
    fun aCancelledGoogleSignInLeavesTheSignInScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.window.decorView.click(R.id.googleButton)
        // The Google button starts an activity for a result with the GOOGLE_SIGN_IN action.
        val google = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.action)
        // A cancelled result with no data is fed back as if the user backed out.
        shadowOf(activity).receiveResult(google.intent, android.app.Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // takeIf maps a progress dialog that is present but no longer added to null, so this
        // passes when the dialog is either gone or dismissed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("LoginActivityProgressDialog")?.takeIf { it.isAdded })
        assertFalse(dataManager.isLoggedIn)
    }

    @Test
    fun anEmailAloneOffersAnotherTry() {
        val activity = Robolectric.buildActivity(EmailInUseActivity::class.java,
            EmailInUseActivity.createIntentWithEmail(RuntimeEnvironment.getApplication(), "ann@example.com")).setup().get()
        // An intent with only an email shows the try-again section and hides the linking one.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_link_accounts_try_again_container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_link_accounts_link_account_container).visibility)
    }
}
