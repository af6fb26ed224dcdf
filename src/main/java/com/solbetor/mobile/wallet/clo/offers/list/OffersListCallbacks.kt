/*
 * Wraps presenter methods as named function objects. This lets the screen hand the presenter's
 * handlers to OffersAdapter, which takes plain functions, and to SwipeRefreshLayout. Each invoke
 * forwards straight to one presenter method and returns its result.
 */
package com.solbetor.mobile.wallet.clo.offers.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.common.entities.SavingsOffer

/* The screen's callbacks into its presenter, by the names `OffersListActivity` gives them. */

class OfferClickReference(private val presenter: OffersListPresenter) : (SavingsOffer) -> Unit {
    /**
     * Matches OffersAdapter's offerClicked parameter. OfferActionReference matches offerAction,
     * and RetryReference matches retry.
     */
    override fun invoke(offer: SavingsOffer) = presenter.onOfferClicked(offer)
}

class OfferActionReference(private val presenter: OffersListPresenter) : (SavingsOffer) -> Unit {
    override fun invoke(offer: SavingsOffer) = presenter.onOfferActionClicked(offer)
}

class RetryReference(private val presenter: OffersListPresenter) : () -> Unit {
    override fun invoke() = presenter.onRetry()
}

class GearIconClickReference(private val presenter: OffersListPresenter) : () -> Unit {
    override fun invoke() = presenter.onGearIconClicked()
}

class HowToRedeemClickReference(private val presenter: OffersListPresenter) : () -> Unit {
    override fun invoke() = presenter.onHowToRedeemClicked()
}

class GasBackContainerClickReference(private val presenter: OffersListPresenter) : () -> Unit {
    override fun invoke() = presenter.onGasBackContainerClicked()
}

class RefreshReference(private val presenter: OffersListPresenter) : () -> Unit {
    override fun invoke() = presenter.onRefresh()
}

/**
 * Adapts any no-argument function, such as a RefreshReference, to SwipeRefreshLayout's listener,
 * so a pull-to-refresh calls that function.
 */
class RefreshListener(private val refresh: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = refresh()
}
