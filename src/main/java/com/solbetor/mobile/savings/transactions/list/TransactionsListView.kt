package com.solbetor.mobile.savings.transactions.list

import androidx.paging.PagedList
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.webservices.apis.PaymentApi

/** The transactions list screen as its presenter drives it: the GasBack overview, the member's transactions and their states. */
interface TransactionsListView {
    fun setNetworkState(networkState: NetworkState?)
    fun applyBaseColor()
    fun applyOverviewColor()
    fun showRefreshing()
    fun hideRefreshing()
    fun showAvailableGasBack(availableGasBack: String)
    fun showPendingGasBack(pendingGasBack: String)
    fun showLifetimeSavings(lifetimeSavings: String)
    fun showAlternateTitle()
    fun showDefaultTitle()
    fun showContent()
    fun showError()
    fun showNoTransactions()
    fun showTransactions(pagedList: PagedList<PaymentApi.Transaction>?)
    fun close()
    fun openTransaction(transactionId: String, title: String?, poiId: Double?)
    fun openWallet()
    fun markResultChanged()
    /** The header row scrolled away: the bar's base colour and the screen's own title over the list. */
    fun resetHeaderView()
    /** The list itself shown again (no empty or error view over it). */
    fun resetListView()
    /** The list back at its top: the bar takes the overview's colour and no title (the header row names the list). */
    fun clearHeaderContent()
    /** The list's rows leave the screen (until the next page list comes). */
    fun clearListContent()
}
