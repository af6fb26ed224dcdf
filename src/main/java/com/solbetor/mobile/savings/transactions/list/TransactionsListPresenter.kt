package com.solbetor.mobile.savings.transactions.list

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.ui.paging.Status
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import org.threeten.bp.OffsetDateTime
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

/**
 * Watches its owner's lifecycle from construction and also serves as the swipe-to-refresh
 * listener, so one swipe invalidates the current transactions data source.
 */
class TransactionsListPresenter(
        viewDelegate: TransactionsListView,
        viewModelDelegate: ViewModelDelegate,
        lifecycleOwner: LifecycleOwner,
        private val analyticsDelegate: AnalyticsDelegate,
        private val analyticsSource: AnalyticsSource,
        private val walletUtilsDelegate: WalletUtilsDelegate,
        private val dataManagerDelegate: DataManagerDelegate) : DefaultLifecycleObserver, SwipeRefreshLayout.OnRefreshListener {

    private var pagedTransactions: LiveData<PagedList<PaymentApi.Transaction>>? = null

    private val view = viewDelegate

    private val lifecycleOwner = lifecycleOwner

    /**
     * Lazy so the view model is only fetched on first use in onCreate, not while the presenter is
     * being constructed.
     */
    private val viewModel: TransactionsListViewModel by lazy {
        viewModelDelegate.getViewModel(TransactionsListViewModel::class.java) as TransactionsListViewModel
    }

    init {
        // An owner already past CREATED is brought up to its current state on registration, so
        // onCreate can run during construction.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Re-evaluates the list state whenever the paged list or its network state changes
        val transactionsState = MediatorLiveData<Any>()
        // The emitted value is never used; the mediator only lets one observer react to either the
        // paged list or the network state changing.
        transactionsState.addSource(viewModel.pagedTransactionLiveData) {
            transactionsState.value = it
        }
        transactionsState.addSource(viewModel.transactionsNetworkState) {
            transactionsState.value = it
        }
        transactionsState.observe(lifecycleOwner, Observer<Any> {
            // Read from the view model because the emission may be the paged list. A missing
            // network state has a null status and falls to the error branch.
            val networkState = viewModel.transactionsNetworkState.value as NetworkState?
            when (networkState?.status) {
                Status.SUCCESS -> {
                    view.hideRefreshing()
                    // A successful load with a null or empty list shows the empty state instead of
                    // the list.
                    if ((viewModel.pagedTransactionLiveData.value as Collection<PaymentApi.Transaction>?)?.isNotEmpty() == true) {
                        view.showTransactions(viewModel.pagedTransactionLiveData.value as PagedList<PaymentApi.Transaction>?)
                        // Only the first item in the list is checked for the recent-transaction
                        // callback.
                        viewModel.pagedTransactionLiveData.value?.firstOrNull()?.let {
                            val created = it.created
                            if (created != null && OffsetDateTime.parse(created).plusDays(1L).isAfter(OffsetDateTime.now())) {
                                // A transaction of the last day changes what the wallet shows: the screen's
                                // result tells its caller so.
                                view.markResultChanged()
                            }
                        }
                    } else {
                        view.showNoTransactions()
                    }
                }
                Status.RUNNING -> view.showRefreshing()
                else -> view.showError()
            }
        })
        // The first page's state is the refresh spinner's; each page's state the list's last row.
        viewModel.refreshState.observe(lifecycleOwner, Observer { networkState ->
            if (networkState?.status == Status.RUNNING) view.showRefreshing() else view.hideRefreshing()
        })
        viewModel.pageNetworkState.observe(lifecycleOwner, Observer { view.setNetworkState(it) })
        // The overview over the list (the wallet's GasBack and savings); the view's next-transaction and
        // payment-subject calls named parts no version of the screen or the view model has.
        view.showAvailableGasBack(walletUtilsDelegate.getPrimaryText())
        if (walletUtilsDelegate.hasPendingGasBack()) view.showPendingGasBack(walletUtilsDelegate.getSecondaryText())
        view.showLifetimeSavings(walletUtilsDelegate.getLifetimeSavings())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Builds a paged list from the given transactions, independent of the view model's source.
     * Each call replaces the field but leaves earlier observers attached until clearObserver runs.
     * Null or empty results show the empty state.
     */
    fun loadTransactions(transactions: PaymentApi.Transactions?) {
        val dataSource = TransactionsDataSourceFactory(transactions)
        val builder = LivePagedListBuilder(dataSource, PagedList.Config.Builder().apply {
            setPageSize(20)
            setInitialLoadSizeHint(20)
        }.build())
        pagedTransactions = builder.build()
        pagedTransactions?.observe(lifecycleOwner, Observer {
            if (it == null || it.isEmpty()) {
                view.showNoTransactions()
            } else {
                view.showTransactions(it)
            }
        })
    }

    /** The wallet intent opens the savings tab, where a member without a wallet is offered enrolment. */
    fun onNoTransactionRedirectAction() {
        view.openWallet()
    }

    fun onRetry() {
        view.showContent()
        // Without a current data source only the view reacts; nothing is reloaded.
        viewModel.transactionsSourceFactory.sourceLiveData.value?.retry()
    }

    /** The transaction's details, titled with its place (the station as poi id). */
    fun onTransactionClicked(transaction: PaymentApi.Transaction) {
        transaction.id?.let {
            view.openTransaction(it, transaction.interpretedData?.displayLocationName ?: transaction.location?.name,
                transaction.locationId?.toDoubleOrNull())
        }
    }

    /**
     * Detaches the list from loadTransactions first, so it stops updating the view before the view
     * model's pages reload.
     */
    fun clearObserver() {
        // Detach pagedTransactions observer
        pagedTransactions?.removeObservers(lifecycleOwner)
        // Refresh the loaded pages
        onRefresh()
    }

    fun resetViews() {
        view.resetHeaderView()
        view.resetListView()
    }

    fun resetContent() {
        view.clearHeaderContent()
        view.clearListContent()
    }

    /**
     * The screen's (debug) menu: the member's own transactions again, as when the header comes back; what the
     * menu loaded leaves the screen first (resetContent), the list starting again from its top.
     */
    fun resetFilter() {
        resetContent()
        clearObserver()
    }

    /**
     * refreshes the loaded pages
     */
    override fun onRefresh() {
        // No-op when no data source has been created yet.
        viewModel.transactionsSourceFactory.sourceLiveData.value?.invalidate()
    }
}
