package com.solbetor.mobile.savings.transactions.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import unnamed.PayQueryProvider

/** The member's transactions from the pay services, paged, with the loading states of the current source. */
class TransactionsListViewModel : ViewModel() {
    lateinit var transactionsSourceFactory: TransactionsDataSourceFactory
        private set
    lateinit var pagedTransactionLiveData: LiveData<PagedList<PaymentApi.Transaction>>
        private set
    /** The list's state: its first page's (a later page's loading or failure shows in the list's last row). */
    lateinit var transactionsNetworkState: LiveData<NetworkState>
        private set
    /** Each page's state, for the list's last row. */
    lateinit var pageNetworkState: LiveData<NetworkState>
        private set
    lateinit var refreshState: LiveData<NetworkState>
        private set

    /** Given the pay queries once (its screen's injector); the list loads when first observed. */
    fun init(queries: PayQueryProvider) {
        if (::transactionsSourceFactory.isInitialized) return
        transactionsSourceFactory = TransactionsDataSourceFactory { pageToken -> queries.fetchTransactions(pageToken) }
        pagedTransactionLiveData = LivePagedListBuilder(transactionsSourceFactory,
            PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build()
        transactionsNetworkState = transactionsSourceFactory.sourceLiveData.switchMap { it.initialLoad }
        pageNetworkState = transactionsSourceFactory.sourceLiveData.switchMap { it.networkState }
        refreshState = transactionsNetworkState
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
