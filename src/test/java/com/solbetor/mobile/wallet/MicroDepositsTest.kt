/*
 * Runs the micro-deposit confirmation screen against a test web server through WalletTestKit.
 * openScreen starts the server for one account id, loads the wallet status and then builds the
 * screen. submit fills both amount fields and presses Submit. Server replies arrive
 * asynchronously, so results are awaited with waitFor before any assertion. tearDown stops
 * whichever server a test started.
 */
package com.solbetor.mobile.wallet

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.wallet.microdeposits.ConfirmMicroDepositActivity
import com.solbetor.mobile.wallet.modals.HelpModalActivity
import gbis.gbandroid.R
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.InstrumentBankStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer
import unnamed.MemoryAnalyticsLog

/** Confirming a bank's micro-deposits with the pay services: the success step, wrong or missing amounts, no deposits. */
@RunWith(RobolectricTestRunner::class)
class MicroDepositsTest {
    /**
     * Set by openScreen and null until then, which tearDown tolerates.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    /**
     * The order matters. The server must be up before runWalletStatusInit queries it, and the
     * status is loaded before the screen is set up last.
     */
    private fun openScreen(authId: String = "ann-auth"): ConfirmMicroDepositActivity {
        server = WalletTestKit.startServer(authId)
        WalletTestKit.runWalletStatusInit()
        val intent = ConfirmMicroDepositActivity.createIntent(RuntimeEnvironment.getApplication(), false)
        return Robolectric.buildActivity(ConfirmMicroDepositActivity::class.java, intent).setup().get()
    }

    /**
     * Writes the raw text into both fields and leaves all validation to the screen.
     */
    private fun ConfirmMicroDepositActivity.submit(first: String, second: String) {
        findViewById<TextView>(R.id.microDeposit1).text = first
        findViewById<TextView>(R.id.microDeposit2).text = second
        findViewById<View>(R.id.buttonConfirmMicroDepositSubmit).performClick()
    }

    /**
     * Returns the layout's error as a string, or null when none is set, so an unflagged field can
     * be checked against null.
     */
    private fun ConfirmMicroDepositActivity.error(layout: Int) = findViewById<TextInputLayout>(layout).error?.toString()

    @Test
    fun theDepositsSentConfirmTheBank() {
        MemoryAnalyticsLog.clear()
        val screen = openScreen()
        // in either order
        screen.submit("0.34", "0.12")
        // The step shown once the deposits are confirmed.
        val success = screen.findViewById<View>(R.id.successStepViewFragmentSuccessStep)
        // Confirmation goes through the server, so the success step only appears after its reply;
        // waitFor polls until then.
        WalletTestKit.waitFor { success.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.linearLayoutConfirmMicroDepositConfirmation).visibility)
        // The screen reports completion as this named event. It is found in memory because the log
        // was cleared at the start of the test.
        assertTrue(MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
            .any { it.name == "Pay_Wallet_MicroDeposit_Complete_Opened" })
        // the wallet the service answers now: the bank in use, the account ready
        WalletTestKit.runWalletStatusInit()
        // After confirming, the single instrument must be IN_USE and the account
        // READY_TO_TRANSACT, which shows the server recorded the confirmation.
        val wallet = AppComponent.getInstance().walletStatusProvider.walletStatus!!
        assertEquals(InstrumentBankStatus.IN_USE, wallet.instruments!!.single().bankStatus)
        assertEquals(AccountStatus.READY_TO_TRANSACT, wallet.accountStatus)
        // Close finishes the screen.
        screen.findViewById<View>(R.id.imageViewConfirmMicroDepositClose).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun wrongAmountsMarkBothFields() {
        val screen = openScreen()
        // These amounts don't match the deposits, so both fields get the same wrong-amount title
        // and the success step stays hidden.
        screen.submit("0.10", "0.20")
        val wrong = screen.getString(R.string.pay_error_wrong_amount_entered_title)
        // Only the first field is awaited; once it is set, the second is checked directly.
        WalletTestKit.waitFor { screen.error(R.id.textInputLayoutConfirmMicroDepositFirstTransactionInfo) == wrong }
        assertEquals(wrong, screen.error(R.id.textInputLayoutConfirmMicroDepositSecondTransactionInfo))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.successStepViewFragmentSuccessStep).visibility)
    }

    @Test
    fun aMissingAmountIsFlaggedBeforeAsking() {
        val screen = openScreen()
        // An empty second field is flagged right away without waiting on the server, and the
        // filled first field gets no error.
        screen.submit("0.12", "")
        assertEquals(screen.getString(R.string.confirm_deposit_error_text), screen.error(R.id.textInputLayoutConfirmMicroDepositSecondTransactionInfo))
        assertEquals(null, screen.error(R.id.textInputLayoutConfirmMicroDepositFirstTransactionInfo))
    }

    @Test
    fun withoutABankBeingVerifiedTheScreenCloses() {
        // With this account id there is no bank under verification, and submitting finishes the
        // screen.
        val screen = openScreen("cara-auth")
        screen.submit("0.12", "0.34")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun noDepositsOpensTheirHelp() {
        val screen = openScreen()
        // The cancel text opens HelpModalActivity in NO_MICRO_DEPOSIT mode, passed under the
        // help_modal_mode extra.
        screen.findViewById<View>(R.id.textViewConfirmMicroDepositCancel).performClick()
        val help = shadowOf(screen).nextStartedActivity
        assertEquals(HelpModalActivity::class.java.name, help.component!!.className)
        assertEquals(HelpModalActivity.Mode.NO_MICRO_DEPOSIT, help.getSerializableExtra("help_modal_mode"))
    }
}
