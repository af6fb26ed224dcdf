package com.solbetor.mobile.wallet.transactions.transactiondetails

import com.solbetor.mobile.common.entities.FavListMessage
import unnamed.AnalyticsSource

/**
 * The transaction details screen as its presenter drives it: the presenter's delegate
 * (`unnamed.TransactionDetailsDelegate`) and the screen's view are one interface, under the screen's name.
 * With the first commit's screen calls (the station's favourites, support's call, the messages).
 */
interface TransactionDetailsView {
    val analyticsSource: AnalyticsSource
    fun loadUrl(url: String)
    fun openResolve()
    fun openWallet()
    fun openLearnMore()
    fun closeDeepLinkedScreen()
    fun openCustomerSupport()
    fun openLogin()
    fun showFavouriteDialog()
    fun showFavouriteLists(favoritesLists: List<FavListMessage>, favoritesListForStation: Map<Int, Boolean>?)
    fun showGenericError()
    fun animateFavorite()
    fun animateUnfavorite()
    fun showFavorited()
    fun showUnfavorited()
    fun showToast(message: String)
    fun callSupport(supportNumber: String)
}
