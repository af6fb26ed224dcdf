/*
 * Opens the transactions list against a local pay server started signed out, signing a member in
 * first when one is given, and reads the rows the RecyclerView has attached. The members supply
 * the cases: Cara has three transactions, Eve has 25 over two pages of 20 and 5, Dee has none, and
 * no sign-in gives a refused load. Sign-in happens before the wallet status initialisation and
 * before the activity is built. waitFor polls until each asynchronous load reaches the views.
 */
package com.solbetor.mobile.savings.transactions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.savings.transactions.list.TransactionsListActivity
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import servers.GbWebServer
import servers.startAndSignIn

/** The member's transactions, paged from the pay services under the wallet's GasBack overview (one opens its details); none; a failed load. */
@RunWith(RobolectricTestRunner::class)
class TransactionsListTest {
    /**
     * Set by each open(); tearDown stops it when a test opened the screen.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let { WalletTestKit.stopServer(it) }
    }

    /** The transactions screen, [user] signed in on the password screen (signed out without one). */
    private fun open(user: String?, password: String = ""): TransactionsListActivity {
        // The server starts with no member signed in; any sign-in then goes through
        // startAndSignIn.
        server = WalletTestKit.startServer(null, signedIn = false)
        if (user != null) startAndSignIn(user, password)
        WalletTestKit.runWalletStatusInit()
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(TransactionsListActivity::class.java,
            AppComponent.getInstance().intentDelegate.createTransactionsIntent(app)).setup().get()
    }

    /**
     * Only attached children are read, so rows scrolled out of view are missing, and children
     * without the view, such as the header row, are skipped.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Unlike isShown, this checks only the view's own visibility, not its ancestors'.
     */
    private fun View.shown() = visibility == View.VISIBLE

    @Test
    fun theTransactionsShowNewestFirstUnderTheGasBackOverviewAndOneOpens() {
        val activity = open("cara", "secret3")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        WalletTestKit.waitFor { list.texts(R.id.transactionLocation).size == 3 }
        assertEquals(listOf("Harbor Gas", "Main St Fuel", "Ridge Road Station"), list.texts(R.id.transactionLocation))
        assertEquals(listOf("$41.45", "$37.90", "$23.40"), list.texts(R.id.transactionAmount))
        assertEquals("$12.50", activity.findViewById<TextView>(R.id.availableGasBackValue).text.toString())
        assertEquals("Pending: $1.25", activity.findViewById<TextView>(R.id.pendingGasBackValue).text.toString())
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.transactionLocation)?.text == "Harbor Gas" }.performClick()
        // its details screen, titled with its place
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(TransactionDetailsActivity::class.java.name, details.component?.className)
        // The details intent carries the transaction's id and its place as the title.
        assertEquals("tx-102", details.getStringExtra("extra_transaction_id"))
        assertEquals("Harbor Gas", details.getStringExtra("title"))
    }

    @Test
    fun thePagesFollowOneAnotherToTheOldest() {
        val list = open("eve", "hunter2").findViewById<RecyclerView>(R.id.recyclerView)
        // the header row, then both pages (20 and 5) once the list reaches the first page's end
        WalletTestKit.waitFor { list.adapter!!.itemCount == 26 }
        // The newest, Stop 25, comes first after the header, so position p holds Stop (26 - p),
        // and the last position, 25, holds Stop 01.
        assertEquals("Stop 25", list.texts(R.id.transactionLocation).first())
        list.scrollToPosition(25)
        WalletTestKit.waitFor { "Stop 01" in list.texts(R.id.transactionLocation) }
    }

    @Test
    fun theHeaderScrolledAwayLeavesTheScreensTitleOverTheList() {
        val activity = open("eve", "hunter2")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // More than 20 items means the second page has arrived, since the first page and the
        // header make 21.
        WalletTestKit.waitFor { list.adapter!!.itemCount > 20 }
        // While the header shows, the screen's title is something else.
        assertNotEquals("Transactions", activity.title.toString())
        // By the same count, position 20 holds Stop 06, and scrolling there moves the header out
        // of view.
        list.scrollToPosition(20)
        WalletTestKit.waitFor { list.texts(R.id.transactionLocation).contains("Stop 06") }
        assertEquals("Transactions", activity.title.toString())
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun noTransactionsOffersTheWallet() {
        val activity = open("dee", "letmein")
        val none = activity.findViewById<View>(R.id.noTransactionsView)
        WalletTestKit.waitFor { none.shown() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recyclerView).visibility)
        none.findViewById<View>(R.id.action_button).performClick()
        // The empty view's button asks for the Savings screen.
        assertEquals("Savings", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))
    }

    @Test
    fun aRefusedLoadShowsTheErrorWhoseRetryAsksAgain() {
        // signed out: the pay services refuse the load
        val activity = open(null)
        val error = activity.findViewById<View>(R.id.savingsErrorView)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        WalletTestKit.waitFor { error.shown() }
        assertEquals(View.GONE, list.visibility)
        // Signing in before the retry lets the second request succeed.
        startAndSignIn("cara", "secret3")
        error.findViewById<View>(R.id.retryButton).performClick()
        WalletTestKit.waitFor { list.texts(R.id.transactionLocation).size == 3 }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun theMenusResetLeavesWhatItShowedAndTheMembersTransactionsComeBack() {
        val activity = open("cara", "secret3")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        WalletTestKit.waitFor { list.texts(R.id.transactionLocation).size == 3 }
        // Menu item 2 leaves the screen showing its no-transactions view.
        activity.onOptionsItemSelected(RoboMenuItem(2))
        WalletTestKit.waitFor { activity.findViewById<View>(R.id.noTransactionsView).shown() }
        activity.onOptionsItemSelected(RoboMenuItem(3))
        // resetContent: the rows leave at once (the header row stays) and the bar drops its title
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(activity.title.isNullOrEmpty())
        // The member's rows then come back, with the list visible again.
        WalletTestKit.waitFor { list.texts(R.id.transactionLocation).size == 3 && list.shown() }
    }
}
