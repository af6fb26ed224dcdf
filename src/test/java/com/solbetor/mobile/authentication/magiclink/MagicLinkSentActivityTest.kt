/*
 * Tests the screen shown after a login link is requested by email. open() builds the activity and
 * polls its view model every 20 ms, idling the main looper each time, for up to 10 seconds. It
 * stops once no request is pending and either the link is marked sent or a toast has appeared. The
 * tests then check the login links the server recorded, the screen's text, the toast, and the
 * request id kept in the data manager.
 */
package com.solbetor.mobile.authentication.magiclink

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.LoginState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices

/** Logging in by a link sent by email: from the password step's "email me a login link" to the identity service. */
@RunWith(RobolectricTestRunner::class)
class MagicLinkSentActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private fun open(intent: Intent): MagicLinkSentActivity {
        val activity = Robolectric.buildActivity(MagicLinkSentActivity::class.java, intent).setup().get()
        // The view model is where the pending request and the sent flag live, so the test reads
        // those instead of views.
        val viewModel = activity.getViewModel(MagicLinkSentViewModel::class.java) as MagicLinkSentViewModel
        val end = System.currentTimeMillis() + 10_000
        // && binds tighter than ||, so the loop keeps going while a request is pending, or while
        // the link is not yet sent and no toast has appeared. For example, with nothing pending,
        // the link not sent and no toast, it loops. The first toast ends it.
        while ((viewModel.pendingRequest != null || !viewModel.isLinkSent && ShadowToast.getLatestToast() == null)
            && System.currentTimeMillis() < end) {
            // Sleeping lets the request finish off the main thread, and idling delivers its result
            // to main-thread observers.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun theLinkGoesToTheMembersAddressFromThePasswordStep() {
        val password = Robolectric.buildActivity(EnterPasswordActivity::class.java,
            EnterPasswordActivity.createIntent(RuntimeEnvironment.getApplication(), "ann@example.com", LoginState.Default)).setup().get()
        // The password step itself starts the link screen, and the test below opens it with that
        // same intent, so the address comes through the real extras.
        password.findViewById<View>(R.id.emailLoginLinkButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = open(shadowOf(password).nextStartedActivity)
        // single() requires exactly one recorded link request, and its "email" field must be the
        // typed address.
        assertEquals("ann@example.com", services.server.loginLinks().single().get("email").asString)
        assertTrue(activity.findViewById<TextView>(R.id.descriptionText).text.contains("ann@example.com"))
        // A request id kept in the data manager shows the request was accepted.
        assertNotNull(AppComponent.getInstance().dataManagerDelegate.loginMagicLinkRequestId)
    }

    @Test
    fun anAddressOfNoMemberGetsNoLinkAndTheUserIsTold() {
        // The intent is built directly here, with an address that belongs to no member on the
        // server.
        val activity = open(MagicLinkSentActivity.createIntent(RuntimeEnvironment.getApplication(), "nobody@example.com",
            analyticsContext = "Login", loginLinkContext = "Sign_In"))
        // A refused address shows the generic error string as a toast. open() ends on that toast,
        // not on the link being sent.
        assertEquals(activity.getString(R.string.errorMessage), ShadowToast.getTextOfLatestToast())
        assertTrue(services.server.loginLinks().isEmpty())
        assertFalse((activity.getViewModel(MagicLinkSentViewModel::class.java) as MagicLinkSentViewModel).isLinkSent)
    }
}
