/*
 * Tests StripePaymentActivity, with the Stripe API host pointed at the local server so both the
 * saved card and the charge come from it. For cara-auth, the test waits until the pay button names
 * the saved card and the table has filled. It checks the rows, prices and fee text, then pays and
 * reads the single charge the server recorded. For eve-auth, who has no saved card, the button
 * opens Stripe's PaymentMethodsActivity and nothing is charged. The last test bills the bank again
 * before paying; the charge is then refused with a toast and the screen stays open.
 */
package com.solbetor.mobile.wallet.nsf.resolve.stripe

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.nsf.resolve.ThankYouDialogActivity
import com.solbetor.mobile.wallet.views.TransactionList
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import com.stripe.android.view.PaymentMethodsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.GbWebServer
import servers.StripeApiHost
import unnamed.PayQueryProvider

/** The unpaid balance paid by card: the member's saved card from Stripe (its key from the pay services), the pay services charge it. */
@RunWith(RobolectricTestRunner::class)
class StripePaymentTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        // The Stripe host is reset so later tests do not call a server that is about to stop.
        StripeApiHost.reset()
        server?.let { WalletTestKit.stopServer(it) }
    }

    /**
     * The local val shadows the field from here on. Inside also, the local is not yet in scope, so
     * it is the field that gets assigned, which lets tearDown stop this server.
     */
    private fun open(member: String): StripePaymentActivity {
        val server = WalletTestKit.startServer(member).also { server = it }
        // This must run before the status init and the build, so every Stripe call the screen
        // makes reaches the local server.
        StripeApiHost.pointAt(server)
        WalletTestKit.runWalletStatusInit()
        return Robolectric.buildActivity(StripePaymentActivity::class.java,
            StripePaymentActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
    }

    /**
     * Collects the text of one view id from each row, skipping rows that lack that view.
     */
    private fun TransactionList.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun theSavedCardPaysTheUnpaidTransactionsWithTheirFees() {
        val activity = open("cara-auth")
        val pay = activity.findViewById<Button>(R.id.paywithcard_main_action_button)
        val table = activity.findViewById<TransactionList>(R.id.transactionList)
        // The button label and the table load separately, so the test waits for both.
        WalletTestKit.waitFor { pay.text == "Pay with Visa ending in 4242" && table.childCount > 0 }
        assertEquals(listOf("Ridge Road Station", "Returned payment fee", "Card fee", "Total"), table.texts(R.id.tableRowName))
        // The fee follows the $0.30 + 2.9% rule in ResolveTest's text. 23.40 + 5.00 = 28.40, and
        // 2.9% of 28.40 is 0.8236; adding 0.30 gives 1.1236, shown as $1.12. The total is 28.40 +
        // 1.12 = 29.52.
        assertEquals(listOf("$23.40", "$5.00", "$1.12", "$29.52"), table.texts(R.id.tableRowPrice))
        assertEquals("Paying by card adds a card fee of $1.12.", activity.findViewById<TextView>(R.id.paywithcard_fee_info_text).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.secondary).visibility)

        pay.performClick()
        // The screen finishes once the charge succeeds, so this wait is what orders the checks
        // below after the payment.
        WalletTestKit.waitFor { activity.isFinishing }
        // single also proves the click charged exactly once. The amount is the shown total in
        // cents: $29.52 is 2952.
        val payment = server!!.walletCardPayments().single()
        assertEquals("card_cara", payment.get("source").asString)
        assertEquals(2952L, payment.get("amountCents").asLong)
        assertEquals(ThankYouDialogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun withoutASavedCardPayOpensStripesCardChoice() {
        val activity = open("eve-auth")
        // The label is only final once loading ends.
        WalletTestKit.waitFor { activity.findViewById<View>(R.id.loadingIndicator).visibility != View.VISIBLE }
        val pay = activity.findViewById<Button>(R.id.paywithcard_main_action_button)
        assertEquals("Pay with card", pay.text.toString())
        pay.performClick()
        assertEquals(PaymentMethodsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Opening the card choice alone must not charge anything.
        assertTrue(server!!.walletCardPayments().isEmpty())
    }

    @Test
    fun aBalanceThatChangedMeanwhileIsNotChargedAndTheScreenSaysSo() {
        val activity = open("cara-auth")
        val pay = activity.findViewById<Button>(R.id.paywithcard_main_action_button)
        WalletTestKit.waitFor { pay.text == "Pay with Visa ending in 4242" && activity.findViewById<TransactionList>(R.id.transactionList).childCount > 0 }
        // the bank is billed again for the unpaid transaction (the retry modal's call) before the card pays
        val graph = AppComponent.getInstance()
        // blockingGet waits for the call, so the balance on the server has changed before the pay
        // click.
        PayQueryProvider(WalletStatusQueryProvider(graph.dataManagerDelegate, graph.walletDataHolder)).fetchTransaction("tx-7").blockingGet()
        pay.performClick()
        // A toast is how the refusal shows; the wait ends on its exact text.
        WalletTestKit.waitFor { ShadowToast.getTextOfLatestToast() == "Your card payment could not be completed. Please try again." }
        // The screen stays open so the member can try again, and the server recorded no charge.
        assertFalse(activity.isFinishing)
        assertTrue(server!!.walletCardPayments().isEmpty())
    }
}
