/*
 * Opens the retry-transactions modal after starting the test server for one account and loading
 * its wallet status, then submits and checks where the modal goes. With unpaid transactions, the
 * modal names the bank and the amount, bills through the server, opens the main screen's Savings
 * tab and reports an analytics event. With nothing unpaid, submitting just finishes the modal.
 */
package com.solbetor.mobile.wallet

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.wallet.nsf.retrytransactionsmodal.RetryTransactionsConfirmationModalActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer
import unnamed.MemoryAnalyticsLog

/** Insufficient funds: retrying the unpaid transactions with the bank in use, through the pay services. */
@RunWith(RobolectricTestRunner::class)
class NsfRetryTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    /**
     * The server is started and the status loaded before setup, because the billing message is
     * asserted straight after the modal is built.
     */
    private fun openModal(authId: String): RetryTransactionsConfirmationModalActivity {
        server = WalletTestKit.startServer(authId)
        WalletTestKit.runWalletStatusInit()
        return Robolectric.buildActivity(RetryTransactionsConfirmationModalActivity::class.java).setup().get()
    }

    @Test
    fun retryingBillsTheBankInUseAndGoesToTheWallet() {
        MemoryAnalyticsLog.clear()
        val modal = openModal("cara-auth")
        // The expected message is built from the same format resource, using the account name and
        // amount held for this member.
        assertEquals(modal.getString(R.string.confirmation_modal_billing_message, "Everyday Checking", "$23.40"),
            modal.findViewById<TextView>(R.id.billingMessage).text.toString())
        modal.findViewById<View>(R.id.submitButton).performClick()
        // Billing waits on the server. peek polls without consuming, so the intent is still there
        // for nextStartedActivity below.
        WalletTestKit.waitFor { shadowOf(modal).peekNextStartedActivity() != null }
        val next = shadowOf(modal).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("Savings", next.getStringExtra("extra_screen_to_show"))
        assertTrue(MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
            .any { it.name == "Pay_NSF_Retry_Confirm_Opened" })
        // billed again, the transaction is no longer unpaid
        WalletTestKit.runWalletStatusInit()
        // After the reload the disposition's transaction list must be empty. Each !! fails the
        // test if a level of the status is missing.
        assertTrue(com.solbetor.mobile.common.di.AppComponent.getInstance().walletStatusProvider.walletStatus!!.disposition!!.transactions!!.isEmpty())
    }

    @Test
    fun nothingUnpaidClosesTheModal() {
        val modal = openModal("ann-auth")
        // This account holds no unpaid transactions, so submit only closes the modal.
        modal.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(modal.isFinishing)
    }
}
