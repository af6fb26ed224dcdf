package com.solbetor.mobile.savings.components.list

import com.solbetor.mobile.common.entities.SavingsOffer

/** The savings offers list: loading, failed, empty or the offers. */
interface SavingsListDelegate {
    fun showLoadingState()
    fun showErrorState()
    fun showEmptyState()
    fun showOffersList(offers: List<SavingsOffer>)
}
