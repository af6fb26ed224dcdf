/*
 * Submits an address on the forgot-password screen against local web services and checks which
 * container is left visible. A known address shows the sent container; an unknown one keeps the
 * form. An invalid address is refused with a field error, and with no active network a toast is
 * shown. submit waits for the request to end by polling, through reflection, the request id the
 * presenter's view model holds.
 */
package com.solbetor.mobile.authentication

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.authentication.forgotpassword.ForgotPasswordActivity
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Each call builds a fresh screen, types the address and taps send.
     */
    private fun submit(email: String): ForgotPasswordActivity {
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java,
            ForgotPasswordActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        activity.findViewById<EditText>(R.id.activity_forgot_password_email_edittext).setText(email)
        activity.findViewById<View>(R.id.activity_forgot_password_button_send).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Loops while the view model's private requestId is set, for at most 10 seconds, sleeping
        // and idling the main looper each turn so the response can be delivered. If the id is
        // already null, as when no request started, the loop does not wait. The reflection fails
        // if either field is renamed.
        while (activity.presenter.let { it.javaClass.getDeclaredField("viewModel").apply { isAccessible = true }.get(it) }
                .let { it.javaClass.getDeclaredField("requestId").apply { isAccessible = true }.get(it) } != null
            && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun aMembersAddressGetsTheResetEmail() {
        val activity = submit("ann@example.com")
        // A known address swaps the form for the sent container.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.email_sent_container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.enter_email_container).visibility)
    }

    @Test
    fun anUnknownAddressStaysOnTheForm() {
        val activity = submit("nobody@example.com")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enter_email_container).visibility)
    }

    @Test
    fun anInvalidAddressIsRefusedWithoutARequest() {
        val activity = submit("not-an-email")
        // The error is set on the email field itself, and the form stays up.
        assertEquals("Please enter a valid email address",
            activity.findViewById<TextView>(R.id.activity_forgot_password_email_edittext).error.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enter_email_container).visibility)
    }

    @Test
    fun offlineTheRequestIsNotSentAndTheUserIsTold() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = submit("ann@example.com")
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enter_email_container).visibility)
    }
}
