/*
 * Drives the step-up password screens against the local server for "ann-auth", started in setUp
 * and stopped in tearDown. The first test sends a wrong then a right password from one screen. It
 * waits first for an error dialog, then for the screen to finish and start the verified screen.
 * The second follows forgot-password to the reset screen, which it builds itself from its class,
 * and checks the server counted one reset request. Every check that follows a server call waits
 * with WalletTestKit.waitFor.
 */
package com.solbetor.mobile.wallet

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.wallet.stepup.StepUpPasswordResetActivity
import com.solbetor.mobile.wallet.stepup.StepUpPasswordVerifiedActivity
import com.solbetor.mobile.wallet.stepup.enterpassword.StepUpEnterPasswordActivity
import com.solbetor.mobile.wallet.stepup.resetpassword.StepUpResetPasswordActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.GbWebServer

/** Step-up: the member's password is confirmed with the pay services before a sensitive wallet change. */
@RunWith(RobolectricTestRunner::class)
class StepUpTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("ann-auth")
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    @Test
    fun wrongPasswordShowsTheErrorAndTheRightOneConfirms() {
        val activity = Robolectric.buildActivity(StepUpEnterPasswordActivity::class.java).setup().get()
        // With "guess", the screen stays open behind a dialog titled errorDialogTitle.
        activity.findViewById<EditText>(R.id.passwordEditText).setText("guess")
        activity.findViewById<TextView>(R.id.confirmButton).performClick()
        WalletTestKit.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(activity.getString(R.string.errorDialogTitle),
            shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title.toString())
        assertFalse(activity.isFinishing)

        // The same activity is reused: after the error the field can be retyped and confirmed
        // again.
        activity.findViewById<EditText>(R.id.passwordEditText).setText("secret")
        activity.findViewById<TextView>(R.id.confirmButton).performClick()
        WalletTestKit.waitFor { activity.isFinishing }
        // On success the entry screen finishes and the verified screen is the activity it started.
        assertEquals(StepUpPasswordVerifiedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgottenPasswordSendsTheResetEmail() {
        val enter = Robolectric.buildActivity(StepUpEnterPasswordActivity::class.java).setup().get()
        // Forgot password starts the reset screen at once; the test reads that start without
        // waiting.
        enter.findViewById<TextView>(R.id.forgotPasswordText).performClick()
        assertEquals(StepUpResetPasswordActivity::class.java.name, shadowOf(enter).nextStartedActivity.component!!.className)

        val reset = Robolectric.buildActivity(StepUpResetPasswordActivity::class.java).setup().get()
        reset.findViewById<TextView>(R.id.resetButton).performClick()
        WalletTestKit.waitFor { reset.isFinishing }
        // walletResetsRequested counts the reset calls the server received; exactly one means the
        // single tap sent one request.
        assertEquals(1, server.walletResetsRequested())
        assertEquals(StepUpPasswordResetActivity::class.java.name, shadowOf(reset).nextStartedActivity.component!!.className)
    }
}
