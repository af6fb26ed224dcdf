/*
 * Only getView returns a value, an AnalyticsSource. Each other method is a one-way command from
 * presenter to screen.
 */
package com.solbetor.mobile.wallet.clo.offers.list

import androidx.paging.PagedList
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.ui.paging.NetworkState
import kotlin.reflect.KFunction0
import unnamed.AnalyticsSource

/** The card-linked offers list as its presenter drives it (written from `OffersListActivity`). */
interface OffersListDelegate {
    fun getView(): AnalyticsSource
    fun setList(pagedList: PagedList<SavingsOffer>)
    fun setNetworkState(networkState: NetworkState)
    fun showBusy()
    fun hideBusy()
    fun enableRefresh()
    fun disableRefresh()
    fun showListContainer()
    fun hideListContainer()
    /**
     * The presenter passes false when there is no last known location, and true when the loaded
     * list is empty.
     */
    fun showEmptyContainer(locationServicesAreEnabled: Boolean)
    fun hideEmptyContainer()
    /**
     * The callback is the action the error offers to rerun; the presenter passes its own
     * onRefresh. The message may be null, as after a failed activation.
     */
    fun showError(message: String?, refreshCallback: KFunction0<Unit>)
    fun showGetStartedButton()
    fun hideGetStartedButton()
    fun showGearIcon()
    fun hideGearIcon()
    fun showAvailableGasBack(availableGasBack: String)
    fun showLifetimeGasBack(lifetimeGasBack: String)
    fun showHowDoIRedeemContainer()
    fun showNoGasBackContainer()
    fun clearSearch()
    fun hideKeyboard()
    fun showOffer(offer: SavingsOffer)
    fun launchGasBackOnboarding()
    fun launchGasBackSettings()
    fun launchGasBackHowItWorks()
    fun launchGasBackTransactions()
}
