/*
 * Tests ResolveActivity for the cara-auth member: the unpaid transactions with their fee and
 * total, the fee explanation, and where each choice in the resolve dialog leads. Each test opens
 * the screen and waits for the transaction table to fill before it acts. A choice is always made
 * through choose, which opens the dialog and clicks one of its buttons. The server field lets
 * tearDown stop the server a test started.
 */
package com.solbetor.mobile.wallet.nsf.resolve

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.nsf.resolve.stripe.StripePaymentActivity
import com.solbetor.mobile.wallet.nsf.retrytransactionsmodal.RetryTransactionsConfirmationModalActivity
import com.solbetor.mobile.wallet.views.TransactionList
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** The unpaid balance's resolution: what is due and its fees; bill the bank again or pay by card. */
@RunWith(RobolectricTestRunner::class)
class ResolveTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let { WalletTestKit.stopServer(it) }
    }

    /**
     * The server and the status init must come before setup, since the screen shows the status's
     * unpaid balance.
     */
    private fun open(): ResolveActivity {
        server = WalletTestKit.startServer("cara-auth")
        WalletTestKit.runWalletStatusInit()
        return Robolectric.buildActivity(ResolveActivity::class.java, ResolveActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
    }

    /**
     * The resolve button shows a DialogFragment under the tag "RESOLVE_DIALOG_TAG". The first idle
     * commits that fragment before the lookup; if no fragment has the tag, the cast fails. The
     * second idle lets the chosen button's work, such as starting an activity, run before the
     * caller checks.
     */
    private fun ResolveActivity.choose(button: Int) {
        findViewById<View>(R.id.resolveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.findFragmentByTag("RESOLVE_DIALOG_TAG") as DialogFragment
        dialog.requireView().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theUnpaidBalanceShowsWithItsFeesAndACardPaysIt() {
        val activity = open()
        // The rows arrive asynchronously, so reading the table before it has children would find
        // nothing.
        WalletTestKit.waitFor { activity.findViewById<TransactionList>(R.id.transactionList).childCount > 0 }
        val table = activity.findViewById<TransactionList>(R.id.transactionList)
        // mapNotNull skips children without a tableRowName view.
        val names = (0 until table.childCount).mapNotNull { table.getChildAt(it).findViewById<TextView>(R.id.tableRowName)?.text?.toString() }
        // This table lists no card fee; the card fee only joins the rows on the card payment
        // screen.
        assertEquals(listOf("Ridge Road Station", "Returned payment fee", "Total"), names)
        assertEquals("Your bank returned these payments; a returned payment adds a fee of $5.00. Paying by card adds a card fee of $0.30 + 2.9%.",
            activity.findViewById<TextView>(R.id.learnMoreText).text.toString())
        activity.choose(R.id.resolvePayWithCardButton)
        assertEquals(StripePaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun billingTheBankAgainAsksForConfirmation() {
        val activity = open()
        WalletTestKit.waitFor { activity.findViewById<TransactionList>(R.id.transactionList).childCount > 0 }
        // Billing the bank again does not start right away; it first goes through a confirmation
        // modal.
        activity.choose(R.id.resolveRetryButton)
        assertEquals(RetryTransactionsConfirmationModalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
