package com.solbetor.mobile.wallet.clo.offers.list

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.ui.paging.Status
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.availableGasBack
import com.solbetor.mobile.common.webservices.apis.hasAvailableGasBack
import com.solbetor.mobile.common.webservices.apis.lifetimeGasBack
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.LoyaltyQueryProvider
import unnamed.OffersRepositoryDelegate

/**
 * The card-linked offers around the member (written from the screen's calls), a page at a time, or those a
 * search finds (Back clears a search first); none, or no known place, shows the empty view. Over them the member's
 * GasBack: how to redeem it while some is available, else the lifetime GasBack once some was earned, else the no-GasBack
 * note. Get started (card linking) shows while no card is linked, the gear (the linked cards) once one is. An offer
 * opens its details; its button activates an offer that needs it (the list is then read again).
 */
class OffersListPresenter(private val view: OffersListDelegate, private val lifecycleOwner: LifecycleOwner,
                          private val viewModel: OffersListViewModel, queries: LoyaltyQueryProvider,
                          private val locationManager: LocationManagerDelegate, distanceUtils: DistanceUtils,
                          private val offers: OffersRepositoryDelegate, private val wallet: WalletDataHolder,
                          private val api: LoyaltyApi.API = LoyaltyApi.api) : DefaultLifecycleObserver {
    private val disposables = CompositeDisposable()

    init {
        viewModel.init(queries, locationManager, distanceUtils)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) = search(viewModel.lastSearchQuery)

    override fun onResume(owner: LifecycleOwner) {
        showGasBack()
        loadCards()
    }

    override fun onDestroy(owner: LifecycleOwner) = disposables.clear()

    fun onSearchSubmitted(query: String) {
        view.hideKeyboard()
        search(query.trim())
    }

    /** Back clears a search (and lists all offers again) before it leaves the screen. */
    fun handleBackPressed(query: String): Boolean {
        if (query.isBlank()) return false
        view.clearSearch()
        view.hideKeyboard()
        search("")
        return true
    }

    fun onGetStartedClicked() = view.launchGasBackOnboarding()

    fun onGearIconClicked() = view.launchGasBackSettings()

    fun onHowToRedeemClicked() = view.launchGasBackHowItWorks()

    fun onGasBackContainerClicked() = view.launchGasBackTransactions()

    fun onOfferClicked(offer: SavingsOffer) = view.showOffer(offer)

    fun onOfferActionClicked(offer: SavingsOffer) {
        if (!offer.requiresActivation || offer.isActivated) return view.showOffer(offer)
        view.showBusy()
        disposables.add(offers.activate(offer).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onRefresh() }, { view.hideBusy(); view.showError(null, ::onRefresh) }))
    }

    fun onRetry() = viewModel.retry()

    fun onRefresh() = viewModel.refresh()

    private fun search(query: String) {
        viewModel.lastSearchQuery = query
        listOfNotNull(viewModel.offers, viewModel.networkState, viewModel.refreshState).forEach { it.removeObservers(lifecycleOwner) }
        if (locationManager.lastLocation == null) {
            view.hideListContainer()
            view.showEmptyContainer(false)
            view.disableRefresh()
            return
        }
        viewModel.searchOffers(query)
        viewModel.offers?.observe(lifecycleOwner, Observer { list ->
            view.setList(list)
            if (list.isEmpty() && viewModel.refreshState?.value?.status != Status.FAILED) {
                view.hideListContainer()
                view.showEmptyContainer(true)
            } else {
                view.hideEmptyContainer()
                view.showListContainer()
            }
        })
        viewModel.networkState?.observe(lifecycleOwner, Observer { view.setNetworkState(it) })
        viewModel.refreshState?.observe(lifecycleOwner, Observer { state ->
            when (state.status) {
                Status.RUNNING -> view.showBusy()
                Status.SUCCESS -> {
                    view.hideBusy()
                    view.enableRefresh()
                }
                Status.FAILED -> {
                    view.hideBusy()
                    view.hideEmptyContainer()
                    view.showListContainer()
                    view.showError(state.message, ::onRefresh)
                }
            }
        })
    }

    private fun showGasBack() {
        val status = wallet.walletStatus
        view.showAvailableGasBack(status.availableGasBack())
        when {
            status.hasAvailableGasBack() -> view.showHowDoIRedeemContainer()
            (status?.gasback?.lifetimeEarnings?.toFloatOrNull() ?: 0f) > 0f -> view.showLifetimeGasBack(status.lifetimeGasBack())
            else -> view.showNoGasBackContainer()
        }
    }

    private fun loadCards() {
        disposables.add(api.empyrCardsGet(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cards ->
                if (cards.cards.isNullOrEmpty()) {
                    view.hideGearIcon()
                    view.showGetStartedButton()
                } else {
                    view.hideGetStartedButton()
                    view.showGearIcon()
                }
            }, { }))
    }
}
