/*
 * Hosts the savings transactions list, where the injected presenter drives the screen by calling
 * the TransactionsListView methods below. Those methods switch between the list, the empty view
 * and the error view, set header texts, colors and titles, and feed a PagedList to the adapter.
 * Adapter row callbacks, swipe-to-refresh, the error view's retry and the empty view's action all
 * route back into the presenter. Header visibility is reported through a child attach listener,
 * which showTransactions registers on the RecyclerView, while an app bar offset listener fades the
 * overview, and onDestroy detaches both. On finish, a flag set through markResultChanged decides
 * which result code the caller receives.
 */
package com.solbetor.mobile.savings.transactions.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.components.error.SavingsErrorView
import com.google.android.material.appbar.AppBarLayout
import java.io.InputStreamReader
import javax.inject.Inject
import unnamed.ActivityCloser

class TransactionsListActivity : BaseActivity(), TransactionsListView {

    /**
     * Builds a plain explicit intent that starts this screen and carries no extras.
     */
    companion object IntentFactory {

        fun newIntent(context: Context): Intent = Intent(context, TransactionsListActivity::class.java)
    }

    @Inject
    lateinit var presenter: TransactionsListPresenter
    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Null until onInitializeViews creates it, so the view callbacks use safe calls and do nothing
     * if the presenter calls them earlier.
     */
    private var adapter: TransactionsListAdapter? = null
    /**
     * Starts false, is set true only by markResultChanged, is never reset, and is read by finish
     * to choose the result code.
     */
    private var resultChanged: Boolean = false

    private val contextName = "Savings"
    private val screenNameValue = "Savings_Transactions_List"

    /**
     * Reacts only to the TransactionsHeaderView row: attaching it clears the presenter's observer,
     * detaching it resets the presenter's views, and every other row is ignored.
     */
    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (view is TransactionsHeaderView) {
                presenter.clearObserver()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            if (view is TransactionsHeaderView) {
                presenter.resetViews()
            }
        }
    }

    // Fades the overview out as the app bar collapses
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val alpha = (appBarLayout.totalScrollRange.toFloat() - Math.abs(verticalOffset)) / appBarLayout.totalScrollRange.toFloat()
        // With a totalScrollRange of 200, an offset of -50 gives (200 - 50) / 200 = 0.75, and a
        // fully collapsed offset of -200 gives 0, so the overview becomes invisible.
        findViewById<LinearLayout>(ViewIds.overviewContainer).alpha = alpha
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and unregistered at the end of finish.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        updateStatusBarColor(ColorIds.baseColor)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Item id 1 loads the bundled sample data, id 2 calls loadTransactions with null, and id 3
     * resets the presenter's filter; any other id goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                loadFakeTransactions()
                true
            }
            2 -> {
                presenter.loadTransactions(null)
                true
            }
            3 -> {
                presenter.resetFilter()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Loads the canned transactions response bundled in the assets
    private fun loadFakeTransactions() {
        // Reads the whole asset as UTF-8, and use closes the reader even if reading throws.
        val text = InputStreamReader(assets.open("fake-responses/payment/{account_id}/transactions/get.yaml"), Charsets.UTF_8).use { it.readText() }
        // Everything after the last "body: |" marker is taken as JSON, so "headers: x body:
        // |{...}" yields "{...}", and text without the marker is parsed whole.
        val body = text.split("body: |").last()
        // Gson maps the JSON onto PaymentApi.Transactions, and the presenter receives this parsed
        // object where menu item 2 passes null.
        val transactions = GsonInstances.gson.fromJson<PaymentApi.Transactions>(body, PaymentApi.Transactions::class.java)
        presenter.loadTransactions(transactions)
    }

    override fun onDestroy() {
        // Detaches the listeners added in onInitializeViews and showTransactions before
        // super.onDestroy, so neither keeps calling into this activity or its presenter afterward.
        findViewById<RecyclerView>(ViewIds.recyclerView).removeOnChildAttachStateChangeListener(childAttachListener)
        findViewById<AppBarLayout>(ViewIds.transactionsListAppBarLayout).removeOnOffsetChangedListener(offsetChangedListener)
        super.onDestroy()
    }

    override val analyticsContext: String = contextName
    override fun getAppBarLayout(): AppBarLayout = findViewById(ViewIds.transactionsListAppBarLayout)

    override fun getLayoutId(): Int = LayoutIds.activityTransactionsList

    override val screenName: String = screenNameValue

    override fun getToolbar(): Toolbar? = findViewById(ViewIds.transactionsListToolbar)

    override fun onInitializeViews() {
        // Retry taps on the network state row and taps on a transaction row both go straight to
        // the presenter.
        adapter = TransactionsListAdapter(
                presenter::onRetry,
                presenter::onTransactionClicked
        )

        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(TransactionsListDividerItemDecoration(this))
        // The presenter is itself the refresh listener, so a swipe notifies it directly, and it
        // later calls hideRefreshing to stop the spinner.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener(presenter)
        findViewById<AppBarLayout>(ViewIds.transactionsListAppBarLayout).addOnOffsetChangedListener(offsetChangedListener)
        findViewById<SavingsErrorView>(ViewIds.savingsErrorView).retryClickedCallback = presenter::onRetry
        findViewById<NoTransactionsView>(ViewIds.noTransactionsView).actionButtonClickedCallback = presenter::onNoTransactionRedirectAction
    }

    /**
     * Forwarded to the adapter, and does nothing if called before onInitializeViews has run.
     */
    override fun setNetworkState(networkState: NetworkState?) {
        adapter?.setNetworkState(networkState)
    }

    override fun applyBaseColor() {
        window.statusBarColor = ContextCompat.getColor(this, ColorIds.baseColor)
        findViewById<AppBarLayout>(ViewIds.transactionsListAppBarLayout).setBackgroundColor(ContextCompat.getColor(this, ColorIds.baseColor))
    }

    override fun applyOverviewColor() {
        window.statusBarColor = ContextCompat.getColor(this, ColorIds.overviewColor)
        findViewById<AppBarLayout>(ViewIds.transactionsListAppBarLayout).setBackgroundColor(ContextCompat.getColor(this, ColorIds.overviewColor))
    }

    override fun hideRefreshing() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
    }

    override fun showAvailableGasBack(availableGasBack: String) {
        findViewById<TextView>(ViewIds.availableGasBackValue).text = availableGasBack
    }

    override fun showAlternateTitle() {
        title = getString(StringIds.transactionsAlternateTitle)
    }

    override fun showDefaultTitle() {
        title = getString(StringIds.transactionsDefaultTitle)
    }

    override fun showContent() {
        findViewById<RecyclerView>(ViewIds.recyclerView).visible()
        findViewById<NoTransactionsView>(ViewIds.noTransactionsView).gone()
        findViewById<SavingsErrorView>(ViewIds.savingsErrorView).gone()
    }

    /**
     * Also stops the refresh spinner, which showContent and showNoTransactions leave as it is.
     */
    override fun showError() {
        findViewById<RecyclerView>(ViewIds.recyclerView).gone()
        findViewById<NoTransactionsView>(ViewIds.noTransactionsView).gone()
        findViewById<SavingsErrorView>(ViewIds.savingsErrorView).visible()
        hideRefreshing()
    }

    override fun showLifetimeSavings(lifetimeSavings: String) {
        findViewById<TextView>(ViewIds.lifetimeSavingsValue).text = lifetimeSavings
    }

    override fun showNoTransactions() {
        findViewById<RecyclerView>(ViewIds.recyclerView).gone()
        findViewById<NoTransactionsView>(ViewIds.noTransactionsView).visible()
        findViewById<SavingsErrorView>(ViewIds.savingsErrorView).gone()
    }

    override fun showPendingGasBack(pendingGasBack: String) {
        // Made visible on every call because nothing in this class hides it again, and the value
        // is inserted into the pendingGasBackFormat string.
        findViewById<TextView>(ViewIds.pendingGasBackValue).visible()
        findViewById<TextView>(ViewIds.pendingGasBackValue).text = getString(StringIds.pendingGasBackFormat, pendingGasBack)
    }

    override fun showRefreshing() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = true
    }

    override fun showTransactions(pagedList: PagedList<PaymentApi.Transaction>?) {
        findViewById<RecyclerView>(ViewIds.recyclerView).visible()
        findViewById<NoTransactionsView>(ViewIds.noTransactionsView).gone()
        findViewById<SavingsErrorView>(ViewIds.savingsErrorView).gone()

        // A null list is accepted and empties the adapter, as clearListContent does.
        adapter?.submitList(pagedList)

        // Posted to run on a later pass of the main thread queue rather than inside this call.
        // Removing the listener before adding it keeps a single registration however often this
        // runs, so each header attach or detach reaches the presenter once.
        findViewById<RecyclerView>(ViewIds.recyclerView).post {
            findViewById<RecyclerView>(ViewIds.recyclerView).run {
                scrollToPosition(0)
                removeOnChildAttachStateChangeListener(childAttachListener)
                addOnChildAttachStateChangeListener(childAttachListener)
            }
        }
    }

    override fun close() {
        finish()
    }

    /**
     * setResult must run before super.finish so that the code reaches the caller, and
     * markResultChanged switches it from RESULT_OK to the custom code 1884.
     */
    override fun finish() {
        if (resultChanged) {
            setResult(1884)
        } else {
            setResult(Activity.RESULT_OK)
        }
        super.finish()

        // Unregisters only after the base finish has run.
        ActivityCloser.unregister(this)
    }

    override fun openTransaction(transactionId: String, title: String?, poiId: Double?) {
        startActivity(intentDelegate.getTransactionDetailsIntent(this, transactionId, title, poiId))
    }

    override fun openWallet() {
        startActivity(intentDelegate.getWalletIntent(this))
    }

    override fun markResultChanged() {
        this.resultChanged = true
    }

    /**
     * The opposite of clearHeaderContent: this restores the base color with the default title,
     * while that applies the overview color with no title.
     */
    override fun resetHeaderView() {
        applyBaseColor()
        showDefaultTitle()
    }

    /**
     * Restores list visibility only, leaving the adapter's data untouched, unlike
     * clearListContent.
     */
    override fun resetListView() = showContent()

    override fun clearHeaderContent() {
        applyOverviewColor()
        // A null title leaves the toolbar without a title while the overview colors are shown.
        title = null
    }

    override fun clearListContent() {
        // Submitting null empties the adapter, and a later showTransactions call fills it again.
        adapter?.submitList(null)
    }
}
