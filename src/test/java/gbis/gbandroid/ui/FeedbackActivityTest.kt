/*
 * Tests of the feedback screen with the local web-services rule in place: sending as a guest and
 * as a signed-in member, the validation errors, and the prompt on back. The activity is built
 * lazily, so startAndSignIn in the member test runs before the screen is created. submit() taps
 * the button and idles the main looper. The sending tests then poll until the screen finishes and
 * read the rule's server to check what arrived.
 */
package gbis.gbandroid.ui

import android.content.DialogInterface
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.support.v7.app.AlertDialog
import gbis.gbandroid.R
import gbis.gbandroid.ui.settings.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.startAndSignIn

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The first access to activity, whether through email, message or submit(), is what creates
     * it.
     */
    private val activity by lazy { Robolectric.buildActivity(FeedbackActivity::class.java).setup().get() }
    private val email get() = activity.findViewById<EditText>(R.id.emailEditText)
    private val message get() = activity.findViewById<EditText>(R.id.feedbackEditText)

    private fun submit() {
        activity.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGuestsFeedbackIsSentWithTheirEmailAndTheScreenCloses() {
        assertEquals(View.VISIBLE, email.visibility)
        email.setText("ann@example.com")
        message.setText("Prices at my station are wrong")
        submit()
        // The send completes later, so one idle is not enough: the loop sleeps 20 ms and idles the
        // looper again, for at most 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        // single() also checks that exactly one feedback request reached the server.
        val sent = services.server.feedback().single().getAsJsonObject("parameters")
        assertEquals("ann@example.com", sent.get("email").asString)
        // The message arrives Base64-encoded with no line wraps, so it is decoded before it is
        // compared.
        assertEquals("Prices at my station are wrong", String(Base64.decode(sent.get("message").asString, Base64.NO_WRAP)))
    }

    @Test
    fun aSignedInMemberSendsWithoutTheEmailField() {
        startAndSignIn("ann", "secret")
        assertEquals(View.GONE, email.visibility)
        message.setText("Great app")
        submit()
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(1, services.server.feedback().size)
    }

    @Test
    fun anEmptyMessageOrABadEmailIsNotSent() {
        email.setText("ann@example.com")
        submit()
        // With an email but no message, the error goes on the message field.
        assertEquals(activity.getString(R.string.messageError_feedbackEmpty), message.error.toString())

        message.setText("Hello")
        email.setText("not an email")
        submit()
        // Once a message is given, its error clears and the invalid email is flagged instead;
        // nothing is sent and the screen stays open.
        assertNull(message.error)
        assertEquals(activity.getString(R.string.messageError_emailInvalid), email.error.toString())
        assertFalse(activity.isFinishing)
        assertTrue(services.server.feedback().isEmpty())
    }

    @Test
    fun backWithAWrittenMessageAsksBeforeLeaving() {
        message.setText("Half written")
        // With a partly written message, back shows a confirmation dialog, and its positive button
        // lets the screen finish.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
