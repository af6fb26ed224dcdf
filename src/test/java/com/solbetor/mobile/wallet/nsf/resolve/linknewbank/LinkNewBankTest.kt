/*
 * Tests LinkNewBankActivity, which the resolve dialog's relink button opens. The first test walks
 * from ResolveActivity through the dialog, then builds the new screen from the intent that was
 * started. It checks the billed bank's name, the description text, and that the action button
 * opens EnrollmentActivity in its new-bank mode. The second test rewrites the wallet status in the
 * shared data holder so every transaction awaits settlement. The screen then shows a warning, and
 * the button starts PendingTransactionsModal for a result before enrollment follows.
 */
package com.solbetor.mobile.wallet.nsf.resolve.linknewbank

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.savings.enrollment.EnrollmentActivity
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.modals.PendingTransactionsModal
import com.solbetor.mobile.wallet.nsf.resolve.ResolveActivity
import com.solbetor.mobile.wallet.views.TransactionList
import gbis.gbandroid.R
import io.solbetor.webservices.model.TransactionDisposition
import io.solbetor.webservices.model.TransactionDispositionAction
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

/** The unpaid balance's "link a new bank": the bank billed, then enrolment's bank page in its new-bank mode. */
@RunWith(RobolectricTestRunner::class)
class LinkNewBankTest {
    /**
     * Set by each test; tearDown stops it.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let { WalletTestKit.stopServer(it) }
    }

    /**
     * Clicks the action button and drains the main looper so the start it causes is recorded. It
     * returns the button so the caller can also check its label.
     */
    private fun LinkNewBankActivity.pressAction(): Button =
        findViewById<Button>(R.id.linkBankActionButton).also { it.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theResolutionsNewBankShowsTheBankBilledAndOpensBankLinking() {
        server = WalletTestKit.startServer("cara-auth")
        WalletTestKit.runWalletStatusInit()
        // Same path as ResolveTest's choose: the dialog under "RESOLVE_DIALOG_TAG" is reached only
        // after idling, and the relink button's start only after a second idle.
        val resolve = Robolectric.buildActivity(ResolveActivity::class.java, ResolveActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        WalletTestKit.waitFor { resolve.findViewById<TransactionList>(R.id.transactionList).childCount > 0 }
        resolve.findViewById<View>(R.id.resolveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = resolve.supportFragmentManager.findFragmentByTag("RESOLVE_DIALOG_TAG") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.resolveRelinkBankButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(resolve).nextStartedActivity
        assertEquals(LinkNewBankActivity::class.java.name, intent.component?.className)

        // Built from the intent the resolve screen started, so its extras are the ones the real
        // flow passes.
        val activity = Robolectric.buildActivity(LinkNewBankActivity::class.java, intent).setup().get()
        assertEquals("Everyday Checking", activity.findViewById<TextView>(R.id.friendlyBankNameTextView).text.toString())
        assertEquals(activity.getString(R.string.wallet_nsf_link_new_bank_description),
            activity.findViewById<TextView>(R.id.linkBankInfoTextView).text.toString())
        assertEquals("Link a new bank", activity.pressAction().text.toString())
        val linking = shadowOf(activity).nextStartedActivity
        assertEquals(EnrollmentActivity::class.java.name, linking.component?.className)
        // The default is false, so the assertion also fails when the extra is missing.
        assertTrue(linking.getBooleanExtra("arg_is_linking_new_bank", false))
    }

    @Test
    fun transactionsAwaitingSettlementAreToldOfBeforeBankLinking() {
        // The holder comes from the app's graph, the same instance the screens read the status
        // from.
        val holder = AppComponent.getInstance().getWalletDataHolder()
        server = WalletTestKit.startServer("cara-auth")
        WalletTestKit.runWalletStatusInit()
        val status = holder.walletStatus
        // Fails here if the cara-auth status has no disposition or no transactions, since the edit
        // needs both.
        val disposition = status.disposition!!
        // copy keeps the rest of the status and disposition as loaded. Each transaction's
        // disposition is replaced with AWAIT_SETTLEMENT, and this happens before setup so the
        // screen sees the edited status.
        holder.setWalletStatus(status.copy(disposition = disposition.copy(transactions = disposition.transactions!!.map {
            it.copy(disposition = TransactionDisposition(action = TransactionDispositionAction.AWAIT_SETTLEMENT))
        })))
        val activity = Robolectric.buildActivity(LinkNewBankActivity::class.java, LinkNewBankActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertEquals(activity.getString(R.string.wallet_nsf_link_new_bank_warning),
            activity.findViewById<TextView>(R.id.linkBankInfoTextView).text.toString())
        activity.pressAction()
        // The modal is started for a result, so it is read from the for-result queue, not
        // nextStartedActivity.
        val modal = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PendingTransactionsModal::class.java.name, modal.intent.component?.className)
        // Answering the modal with RESULT_CANCELED and no data still leads to enrollment, so
        // cancelling the notice does not stop the linking.
        shadowOf(activity).receiveResult(modal.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals(EnrollmentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
